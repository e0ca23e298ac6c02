/*
 * Operation model, created empty or from an XML string that the superclass constructor parses.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.OperationImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Operation extends OperationImpl {
	public Operation() {
	}

	public Operation(String xml) throws XmlUtilException {
		super(xml);
	}
}
