package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.DoUpgradeImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class DoUpgrade extends DoUpgradeImpl {
	public DoUpgrade() {
	}

	public DoUpgrade(String xml) throws XmlUtilException {
		super(xml);
	}
}
