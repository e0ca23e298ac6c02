package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.ListUpgradesImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class ListUpgrades extends ListUpgradesImpl {
	public ListUpgrades() {
	}

	public ListUpgrades(String xml) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
		xutil.unmarshal(this, xml);
	}
}
