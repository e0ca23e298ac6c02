/*
 * Exposes SetAgentPortImpl in the consolidator package, passing through its empty constructor and
 * its XML-parsing constructor.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.SetAgentPortImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class SetAgentPort extends SetAgentPortImpl {
	public SetAgentPort() {
		super();
	}

	public SetAgentPort(String xml) throws XmlUtilException {
		super(xml);
	}
}
