package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.SyspropertyImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Sysproperty extends SyspropertyImpl {
	public Sysproperty() {
	}

	public Sysproperty(String xml) throws XmlUtilException {
		super(xml);
	}
}
