/*
 * Delete-event-rule response that is built empty or by parsing an XML string, which may throw
 * XmlUtilException.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.DeleteEventRuleResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class DeleteEventRuleResponse extends
		DeleteEventRuleResponseImpl {

	public DeleteEventRuleResponse() {
	}

	public DeleteEventRuleResponse(String xml) throws XmlUtilException {
		super(xml);
	}
}
