/*
 * Provides an empty constructor and one built from an XML string, and both just hand off to the
 * parent class.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.xml.XmlUtilException;

public class DeleteCollectionResponse
	extends com.zalrador.firenze.common.model.ss.impl.DeleteCollectionResponseImpl {

	public DeleteCollectionResponse() {
		super();
	}
	public DeleteCollectionResponse(final String xml) throws XmlUtilException {
		super(xml);
	}

}
