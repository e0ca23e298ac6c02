package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.ApplicationsImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Applications extends ApplicationsImpl {
	public Applications() {
	}

	public Applications(String xml) throws XmlUtilException {
		super(xml);
	}
}
