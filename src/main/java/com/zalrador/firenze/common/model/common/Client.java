/*
 * Extends the base client model with an empty constructor and one that fills it from an XML
 * document.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.ClientImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Client extends ClientImpl {
	public Client() {
	}

	public Client(String XMLDocument) throws XmlUtilException {
		super(XMLDocument);
	}
}
