/*
 * Request model for license status whose getType reports "Brief" when no type was set.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.GetLicenseStatusImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class GetLicenseStatus extends GetLicenseStatusImpl {
	public GetLicenseStatus(String xml) throws XmlUtilException {
		super(xml);
	}

	public GetLicenseStatus() {
	}
	public String getType() {
		// The default is only returned and never stored, so the underlying value stays null.
		String type = super.getType();
		if (type ==null) { type = "Brief"; }

		return type;
	}

}
