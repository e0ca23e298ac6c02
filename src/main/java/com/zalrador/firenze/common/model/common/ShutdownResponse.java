package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.ShutdownResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class ShutdownResponse extends ShutdownResponseImpl {
	public ShutdownResponse() {
	}

	public ShutdownResponse(String xml) throws XmlUtilException {
		super(xml);
	}
}
