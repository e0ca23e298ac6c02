/*
 * Holds the component, response and error kept by ComponentResponse, plus a second response and
 * error pair for the application, a status response and an untyped property map. Every value is
 * fixed in the constructor and only read back afterwards.
 */
package com.zalrador.firenze.webui.model;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.GetStatusResponse;
import com.zalrador.firenze.common.model.webui.IComponent;
import com.zalrador.firenze.common.xml.IXmlable2;

import java.util.Map;

public class AppmanUpgradeResponse extends ComponentResponse {

	private IXmlable2 appResponse;
	private FirenzeException appError;
	private Map firenzeProperties;
	private GetStatusResponse statusResponse;
	
	/**
	 * Argument order differs from field order: statusResponse comes before appError, so callers
	 * must pass them in that position.
	 */
	public AppmanUpgradeResponse(
		IComponent comp,
		IXmlable2 response,
		FirenzeException error,
		IXmlable2 appResponse,
		GetStatusResponse statusResponse,
		FirenzeException appError,
		Map props
	) {
		super(comp, response, error);
		this.appResponse = appResponse;
		this.appError = appError;
		this.firenzeProperties = props;
		this.statusResponse = statusResponse;
	}
	public FirenzeException getAppError() {
		return appError;
	}
	public IXmlable2 getAppResponse() {
		return appResponse;
	}
	public Map getProperties() {
		return firenzeProperties;
	}
	public GetStatusResponse getStatusResponse() {
		return statusResponse;
	}

}
