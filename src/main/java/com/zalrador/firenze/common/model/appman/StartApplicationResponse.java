package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.StartApplicationResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class StartApplicationResponse extends StartApplicationResponseImpl {
	public StartApplicationResponse() {
	}

	public StartApplicationResponse(String xml) throws XmlUtilException {
		super(xml);
	}
}
