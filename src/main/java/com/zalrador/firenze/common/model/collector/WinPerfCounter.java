package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.WinPerfCounterImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class WinPerfCounter extends WinPerfCounterImpl {
	public WinPerfCounter() {
	}

	public WinPerfCounter(String xml) throws XmlUtilException {
		super(xml);
	}
}
