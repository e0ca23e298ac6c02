package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.CheckServiceImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class CheckService extends CheckServiceImpl implements IExecutable {
	public CheckService() {
	}

	public CheckService(String xml) throws XmlUtilException {
		super(xml);
	}
}
