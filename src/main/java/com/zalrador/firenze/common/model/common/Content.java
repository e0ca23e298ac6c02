/*
 * Extends the base content model with an empty constructor and one that fills it from an XML
 * document.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.ContentImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Content extends ContentImpl {
	public Content() {
		
	}
	
	public Content(String XMLDocument) throws XmlUtilException {
		super(XMLDocument);
	}
}
