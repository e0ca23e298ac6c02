package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.WmiImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Wmi extends WmiImpl {
	public Wmi() {
	}

	public Wmi(String xml) throws XmlUtilException {
		super(xml);
	}
}
