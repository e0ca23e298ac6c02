package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.FirenzeAppImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class FirenzeApp extends FirenzeAppImpl {
	public FirenzeApp() {
	}

	public FirenzeApp(String xml) throws XmlUtilException {
		super(xml);
	}
}
