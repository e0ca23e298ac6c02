/*
 * Status response model, created empty, from XML, or from a properties set and collections that
 * are attached only when they are non-null.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.GetStatusResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class GetStatusResponse extends GetStatusResponseImpl {

	public GetStatusResponse() {
	}

	public GetStatusResponse(String xml) throws XmlUtilException {
		super(xml);
	}

	public GetStatusResponse(FirenzeProperties props,FirenzeCollections collections) {
		this();
		// Null arguments are skipped, so those fields stay as the no-argument constructor left
		// them.
		if(props != null){
			setProperties(props);
		}
        if(collections != null){
			setCollections(collections);
		}
	}

}
