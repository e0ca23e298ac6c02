package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.StopApplicationResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class StopApplicationResponse extends StopApplicationResponseImpl {
	public StopApplicationResponse() {
	}

	public StopApplicationResponse(String xml) throws XmlUtilException {
		super(xml);
	}
}
