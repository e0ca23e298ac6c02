package com.zalrador.firenze.common.model;

/**
 * A protocol request envelope that can give its XML form.
 */
public interface IRequest {
	String getXml();
}
