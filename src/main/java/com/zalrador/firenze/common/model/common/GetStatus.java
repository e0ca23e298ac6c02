/*
 * Status request model whose type is set to "Brief" when neither construction nor the parsed XML
 * supplies one.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.GetStatusImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class GetStatus extends GetStatusImpl {

	public GetStatus() {
		if (type == null) {	type = "Brief";	}
	}

	public GetStatus(String xml) throws XmlUtilException {
		super(xml);
		if (type == null) {
			type = "Brief";
		}
	}
	public boolean isBrief() {
		// The comparison is exact and case-sensitive, so isBrief is false for any other string.
		return getType().equals("Brief");
	}
}
