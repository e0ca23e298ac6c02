package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.ExecImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Exec extends ExecImpl {
	public Exec() {
	}

	public Exec(String xml) throws XmlUtilException {
		super(xml);
	}
}
