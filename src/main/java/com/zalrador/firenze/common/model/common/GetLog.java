/*
 * Log request model, created empty or from an XML string that the superclass constructor parses.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.GetLogImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class GetLog extends GetLogImpl {

	public GetLog() {
	}
	public GetLog(String xml) throws XmlUtilException {
		super(xml);
	}

}
