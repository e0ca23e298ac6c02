package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.ApplicationToRestartImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class ApplicationToRestart extends ApplicationToRestartImpl {
	public ApplicationToRestart() {
	}

	public ApplicationToRestart(String xml) throws XmlUtilException {
		super(xml);
	}
}
