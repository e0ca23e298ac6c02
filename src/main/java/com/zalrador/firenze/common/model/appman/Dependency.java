package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.DependencyImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Dependency extends DependencyImpl {
	public Dependency() {
	}

	public Dependency(String xml) throws XmlUtilException {
		super(xml);
	}
}
