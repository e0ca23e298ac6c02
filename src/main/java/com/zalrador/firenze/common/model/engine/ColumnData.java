/*
 * Column data that is built empty or parsed from XML, and whose toString returns its XML
 * serialization.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.ColumnDataImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class ColumnData extends ColumnDataImpl {

	public ColumnData() {
	}

	public ColumnData(String xml) throws XmlUtilException {
		super(xml);
	}

	public String toString() {
		return toXml();
	}
}
