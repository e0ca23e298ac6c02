package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.ArgImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Arg extends ArgImpl {
	public Arg() {
	}

	public Arg(String xml) throws XmlUtilException {
		super(xml);
	}
}
