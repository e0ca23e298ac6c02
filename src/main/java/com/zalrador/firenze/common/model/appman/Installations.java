package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.InstallationsImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Installations extends InstallationsImpl {
	public Installations() {
	}

	public Installations(String xml) throws XmlUtilException {
		super(xml);
	}
}
