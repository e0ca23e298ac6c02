/*
 * Collection of operations whose count is always taken from the size of the operations list
 * instead of being stored.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.OperationsImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Operations extends OperationsImpl {
	public Operations() {
	}

	public Operations(String xml) throws XmlUtilException {
		super(xml);
	}

	public void setCount(int count) {

	}

	public int getCount() {
		return operations.size();
	}

}
