package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.RestartApplicationImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class RestartApplication extends RestartApplicationImpl {
	public RestartApplication() {
	}

	public RestartApplication(String xml) throws XmlUtilException {
		super(xml);
	}
}
