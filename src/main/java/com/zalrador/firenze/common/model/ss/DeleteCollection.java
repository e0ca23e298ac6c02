/*
 * Adds an empty constructor and an XML-string constructor that both delegate directly to the
 * parent class.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.xml.XmlUtilException;

public class DeleteCollection
	extends com.zalrador.firenze.common.model.ss.impl.DeleteCollectionImpl {

	public DeleteCollection() {
		super();
	}
	public DeleteCollection(final String xml) throws XmlUtilException {
		super(xml);
		
	}

}
