package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.ApplicationImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Application extends ApplicationImpl {
	public Application() {
	}

	public Application(String xml) throws XmlUtilException {
		super(xml);
	}
}
