package com.zalrador.firenze.common.model;

/**
 * A protocol response envelope that can give its XML form.
 */
public interface IResponse {
	String getXml();
}
