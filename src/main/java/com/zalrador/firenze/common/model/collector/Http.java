package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.HttpImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Http extends HttpImpl {
	public Http() {
	}

	public Http(String xml) throws XmlUtilException {
		super(xml);
	}
}
