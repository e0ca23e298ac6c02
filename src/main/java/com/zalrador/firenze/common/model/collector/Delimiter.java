package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.DelimiterImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Delimiter extends DelimiterImpl {
	public Delimiter() {
	}

	public Delimiter(String xml) throws XmlUtilException {
		super(xml);
	}
}
