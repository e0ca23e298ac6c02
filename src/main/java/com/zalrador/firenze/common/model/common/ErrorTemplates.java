/*
 * Holds error templates in an insertion-ordered map keyed by error code; lookups go by code, and
 * getError() lists the templates in the order they were first added.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.ErrorTemplatesImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Holds a collection of {@link FirenzeError} templates keyed by error code.
 */
public class ErrorTemplates extends ErrorTemplatesImpl {

	LinkedHashMap errors = new LinkedHashMap();
	
	public ErrorTemplates() {
		
	}
	
	/*
	* Builds the templates from an XML document
	*/
	public ErrorTemplates(String XMLDocument) throws XmlUtilException {
		
		super(XMLDocument);
		
	}
	
	/**
	 * A repeated code replaces the earlier template but keeps its place in the order.
	 */
	public void addError(FirenzeError error) {
		errors.put(error.getCode(), error); 
	}
	
	public void clearErrors() { 
		errors.clear();
	}

	/**
	 * Returns a new list, so editing it leaves the map unchanged.
	 */
	public ArrayList getError() { 
		return new ArrayList(errors.values());
	}
	
	public void removeError(FirenzeError error) {
		errors.remove(error.getCode()); 
	}
	
	public FirenzeError getError(String code) {
		return (FirenzeError)errors.get(code);
	}
}
