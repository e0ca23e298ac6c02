/*
 * Response model for a log request, created empty or from an XML string that the superclass
 * constructor parses.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.GetLogResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class GetLogResponse extends GetLogResponseImpl {
	public GetLogResponse() {
	}

	public GetLogResponse(String xml) throws XmlUtilException {
		super(xml);
	}
}
