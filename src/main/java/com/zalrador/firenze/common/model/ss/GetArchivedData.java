/*
 * Adds an empty constructor and one that parses an XML string, both delegating to the parent.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.xml.XmlUtilException;

public class GetArchivedData
	extends com.zalrador.firenze.common.model.ss.impl.GetArchivedDataImpl {

	public GetArchivedData() {
		super();
	}
	public GetArchivedData(final String xml) throws XmlUtilException {
		super(xml);
	}

}
