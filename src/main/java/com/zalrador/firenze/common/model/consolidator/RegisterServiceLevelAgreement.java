/*
 * Thin subclass of RegisterServiceLevelAgreementImpl whose String constructor hands the XML to the
 * parent for unmarshalling and propagates XmlUtilException.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.RegisterServiceLevelAgreementImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class RegisterServiceLevelAgreement
        extends RegisterServiceLevelAgreementImpl {
	public RegisterServiceLevelAgreement() {
	}

	public RegisterServiceLevelAgreement(String xml) throws XmlUtilException {
		super(xml);
	}
}
