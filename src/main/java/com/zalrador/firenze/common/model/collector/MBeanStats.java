/*
 * MBeanStats model built either empty or from an XML string; the XML constructor can throw
 * XmlUtilException.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.MBeanStatsImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class MBeanStats extends MBeanStatsImpl {



	/**
	 * Default ctor.
	 */
	public MBeanStats() {
		super();
	}

	public MBeanStats(String xml) throws XmlUtilException {
		super(xml);
	}

}
