package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.StopServiceImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class StopService extends StopServiceImpl implements IExecutable {
	public StopService() {
	}

	public StopService(String xml) throws XmlUtilException {
		super(xml);
	}
}
