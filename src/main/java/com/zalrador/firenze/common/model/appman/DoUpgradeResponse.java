package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.DoUpgradeResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class DoUpgradeResponse extends DoUpgradeResponseImpl {
	public DoUpgradeResponse() {
	}

	public DoUpgradeResponse(String xml) throws XmlUtilException {
		super(xml);
	}
}
