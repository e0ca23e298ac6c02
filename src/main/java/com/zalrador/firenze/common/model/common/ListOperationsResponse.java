/*
 * Response model for listing operations, created empty or from an XML string that the superclass
 * constructor parses.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.ListOperationsResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class ListOperationsResponse extends ListOperationsResponseImpl {

	public ListOperationsResponse() {
	}

	public ListOperationsResponse(String xml) throws XmlUtilException {
		super(xml);
	}

}
