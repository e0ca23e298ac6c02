/*
 * Response model for a license status request, built empty or by parsing an XML string in the
 * superclass constructor.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.GetLicenseStatusResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class GetLicenseStatusResponse extends GetLicenseStatusResponseImpl {
	public GetLicenseStatusResponse(String xml) throws XmlUtilException {
		super(xml);
	}

	public GetLicenseStatusResponse() {
	}

}
