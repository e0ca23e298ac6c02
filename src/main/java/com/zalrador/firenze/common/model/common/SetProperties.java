package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.SetPropertiesImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class SetProperties extends SetPropertiesImpl {
	public SetProperties() {
	}

	public SetProperties(String xml) throws XmlUtilException {
		super(xml);
	}
}
