/*
 * Extends the base error parameter model with a no-argument constructor and one that fills it from
 * an XML document.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.ErrorParamImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class ErrorParam extends ErrorParamImpl {
	public ErrorParam() {
		
	}
	
	public ErrorParam(String XMLDocument) throws XmlUtilException {
		super(XMLDocument);
	}
}
