/*
 * Exposes SetAgentPortResponseImpl in the consolidator package, passing through its empty
 * constructor and its XML-parsing constructor, which may throw XmlUtilException.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.SetAgentPortResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class SetAgentPortResponse extends SetAgentPortResponseImpl {
	public SetAgentPortResponse() {
		super();
	}

	public SetAgentPortResponse(String xml) throws XmlUtilException {
		super(xml);
	}

}
