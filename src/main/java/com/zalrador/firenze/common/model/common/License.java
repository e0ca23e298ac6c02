/*
 * License model built from XML, left empty, or given a root Capability directly.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.impl.LicenseImpl;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class License extends LicenseImpl {

	public static final String USE_ANYWHERE = "UseAnywhere";

	public License(String xml) throws XmlUtilException {
		super(xml);
	}

	public License() {
	}

	/**
	 * Assigns the given Capability without copying it, so later changes to that object show in
	 * this license.
	 */
	public License(Capability root) {
		this.capability = root;
	}

	/**
	 * No validation is performed.
	 */
	public void validate() throws ValidateException {
	}

	public License clone() {
		try {
			License newObj = (License) super.clone();
			CloneUtil.autoClone(this, newObj, License.class);
			return newObj;
		} catch (CloneNotSupportedException e) {
			// A failure is rethrown unchecked, so clone never returns null.
			throw new RuntimeException("Clone not supported",e);
		}
	}
}
