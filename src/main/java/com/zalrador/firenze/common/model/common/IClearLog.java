/*
 * Contract for a clear-log request that can render itself as XML.
 */
package com.zalrador.firenze.common.model.common;

public  interface IClearLog  {
	  String toXml();
}
