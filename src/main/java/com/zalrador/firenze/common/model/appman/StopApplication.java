package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.StopApplicationImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class StopApplication extends StopApplicationImpl {
	public StopApplication() {
	}

	public StopApplication(String xml) throws XmlUtilException {
		super(xml);
	}
}
