/*
 * Offers an empty constructor and one that parses an XML string, and both simply call the parent.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.xml.XmlUtilException;

public class DeleteClientResponse
	extends com.zalrador.firenze.common.model.ss.impl.DeleteClientResponseImpl {

	public DeleteClientResponse() {
		super();
	}
	public DeleteClientResponse(final String xml) throws XmlUtilException {
		super(xml);
	}

}
