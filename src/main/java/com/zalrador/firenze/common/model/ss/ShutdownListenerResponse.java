/*
 * Public model type over ShutdownListenerResponseImpl; the default constructor gives an empty
 * response, and the String constructor forwards XML text to the superclass, propagating any
 * XmlUtilException it throws.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.ShutdownListenerResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class ShutdownListenerResponse extends ShutdownListenerResponseImpl {
	public ShutdownListenerResponse() { super(); }
	public ShutdownListenerResponse(String xml) throws XmlUtilException {
		super(xml);
	}
}
