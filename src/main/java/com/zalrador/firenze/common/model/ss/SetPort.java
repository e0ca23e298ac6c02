/*
 * Public model type over SetPortImpl: the no-argument constructor makes an empty instance, and the
 * String constructor hands XML to the superclass, which may throw XmlUtilException.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.SetPortImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class SetPort extends SetPortImpl {
	public SetPort() { super(); }
	public SetPort(String xml) throws XmlUtilException {
		super(xml);
	}
}
