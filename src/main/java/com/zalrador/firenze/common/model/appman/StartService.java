package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.StartServiceImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class StartService extends StartServiceImpl implements IExecutable {
	public StartService() {
	}

	public StartService(String xml) throws XmlUtilException {
		super(xml);
	}
}
