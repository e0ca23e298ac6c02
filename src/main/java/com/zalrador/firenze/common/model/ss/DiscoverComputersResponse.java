/*
 * Gives an empty constructor and an XML-string constructor, and each one only calls the matching
 * parent constructor.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.xml.XmlUtilException;

public class DiscoverComputersResponse 
	extends com.zalrador.firenze.common.model.ss.impl.DiscoverComputersResponseImpl {
	public DiscoverComputersResponse() {
		super();
	}
	public DiscoverComputersResponse(final String xml) throws XmlUtilException {
		super(xml);
	}

}
