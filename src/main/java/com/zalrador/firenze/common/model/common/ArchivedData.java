/*
 * Adds nothing to ArchivedDataImpl; both the empty constructor and the XML-string constructor pass
 * straight through to it.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.ArchivedDataImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class ArchivedData extends ArchivedDataImpl {

	public ArchivedData() {
		super();
	}

	
	public ArchivedData(String xml) throws XmlUtilException {
		super(xml);
	}
}
