package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.ResponseImpl;
import com.zalrador.firenze.common.model.IResponse;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Response extends ResponseImpl implements IResponse {
	public Response() {
	}

	public Response(String xml) throws XmlUtilException {
		super(xml);
	}

	public String getXml() {
		return toXml();
	}
}
