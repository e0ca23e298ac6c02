package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.RestartServiceImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class RestartService extends RestartServiceImpl implements IExecutable {
	public RestartService() {
	}

	public RestartService(String xml) throws XmlUtilException {
		super(xml);
	}
}
