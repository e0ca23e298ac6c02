/*
 * Exposes an empty constructor and one that builds from XML, both passing straight to the parent.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.xml.XmlUtilException;

public class DeleteClient
	extends com.zalrador.firenze.common.model.ss.impl.DeleteClientImpl {

	public DeleteClient() {
		super();
	}
	public DeleteClient(final String xml) throws XmlUtilException {
		super(xml);
	}

}
