package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.ServiceImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Service extends ServiceImpl {
	public Service() {
	}

	public Service(String xml) throws XmlUtilException {
		super(xml);
	}
}
