/*
 * Holds one component with the response and error produced for it, set once in the constructor and
 * only read afterwards; AppmanUpgradeResponse extends it with application-level results.
 */
package com.zalrador.firenze.webui.model;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.webui.IComponent;
import com.zalrador.firenze.common.xml.IXmlable2;

public class ComponentResponse {

	private IComponent component;
	private IXmlable2 response;
	private FirenzeException error;
	
	public ComponentResponse(IComponent comp, IXmlable2 response, FirenzeException error) {
		this.component = comp;
		this.response = response;
		this.error = error;
	}

	public IComponent getComponent() {
		return component;
	}
	public IXmlable2 getResponse() {
		return response;
	}
	public FirenzeException getError() {
		return error;
	}
	
}
