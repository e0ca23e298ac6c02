/*
 * Request model for listing operations, created empty or from an XML string that the superclass
 * constructor parses.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.ListOperationsImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class ListOperations extends ListOperationsImpl {

	public ListOperations() {
	}

	public ListOperations(String xml) throws XmlUtilException {
		super(xml);
	}

}
