package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.ShutdownImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Shutdown extends ShutdownImpl {
	public Shutdown() {
	}

	public Shutdown(String xml) throws XmlUtilException {
		super(xml);
	}
}
