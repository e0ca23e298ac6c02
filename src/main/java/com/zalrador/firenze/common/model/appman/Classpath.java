package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.ClasspathImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Classpath extends ClasspathImpl {
	public Classpath() {
	}

	public Classpath(String xml) throws XmlUtilException {
		super(xml);
	}
}
