/*
 * Contract for objects that can render themselves as an XML string.
 */
package com.zalrador.firenze.common.xml;

public abstract interface IXmlable {

	public abstract String toXml();
}
