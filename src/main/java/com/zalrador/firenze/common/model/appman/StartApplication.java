package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.StartApplicationImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class StartApplication extends StartApplicationImpl {
	public StartApplication() {
	}

	public StartApplication(String xml) throws XmlUtilException {
		super(xml);
	}
}
