package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.RestartApplicationResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class RestartApplicationResponse extends RestartApplicationResponseImpl {
	public RestartApplicationResponse() {
	}

	public RestartApplicationResponse(String xml) throws XmlUtilException {
		super(xml);
	}
}
