/*
 * Extends the base column list so its count always follows the list size, and lets the whole list
 * be replaced at once.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.ColumnsImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.ArrayList;

public class Columns extends ColumnsImpl {
	public Columns() {
	}

	public Columns(String XMLDocument) throws XmlUtilException {
		super(XMLDocument);
	}
	
	public void setCount(int count) {
		// Ignored; the count is derived from the list size.
	}
	public int getCount() {
		return columns.size();
	}
	
	/**
	 * Keeps the given list itself rather than a copy, so later changes to it show in getCount.
	 */
	public void setColumns(ArrayList newColumns) {
		columns = newColumns;
	}
}
