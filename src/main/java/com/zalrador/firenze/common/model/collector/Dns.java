package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.DnsImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Dns extends DnsImpl {
	public Dns() {
	}

	public Dns(String xml) throws XmlUtilException {
		super(xml);
	}
}
