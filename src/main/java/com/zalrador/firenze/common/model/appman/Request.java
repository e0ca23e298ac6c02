package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.RequestImpl;
import com.zalrador.firenze.common.model.IRequest;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Request extends RequestImpl implements IRequest {
	public Request() {
	}

	public Request(String xml) throws XmlUtilException {
		super(xml);
	}

	public String getXml() {
		return toXml();
	}
}
