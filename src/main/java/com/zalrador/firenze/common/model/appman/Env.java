package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.EnvImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Env extends EnvImpl {
	public Env() {
	}

	public Env(String xml) throws XmlUtilException {
		super(xml);
	}
}
