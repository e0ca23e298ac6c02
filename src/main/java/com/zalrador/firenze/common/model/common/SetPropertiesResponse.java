package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.SetPropertiesResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class SetPropertiesResponse extends SetPropertiesResponseImpl {
	public SetPropertiesResponse() {
	}

	public SetPropertiesResponse(String xml) throws XmlUtilException {
		super(xml);
	}
}
