package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.HttpStatusImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class HttpStatus extends HttpStatusImpl {
	public HttpStatus() {
	}

	public HttpStatus(String xml) throws XmlUtilException {
		super(xml);
	}
}
