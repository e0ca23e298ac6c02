/*
 * Supplies an empty constructor and one that reads an XML string, both passing straight to the
 * parent.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.xml.XmlUtilException;

public class DiscoverComputers
	extends com.zalrador.firenze.common.model.ss.impl.DiscoverComputersImpl {
	public DiscoverComputers() {
		super();
	}
	public DiscoverComputers(final String xml) throws XmlUtilException {
		super(xml);
	}
}
