package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.PmiTypeLoadImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class PmiTypeLoad extends PmiTypeLoadImpl {
	public PmiTypeLoad() {
	}

	public PmiTypeLoad(String xml) throws XmlUtilException {
		super(xml);
	}
}
