package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.JavaImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Java extends JavaImpl {
	public Java() {
	}

	public Java(String xml) throws XmlUtilException {
		super(xml);
	}
}
