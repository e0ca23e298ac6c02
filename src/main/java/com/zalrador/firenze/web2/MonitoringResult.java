/*
 * Pairs a JSON data object with a map of collection errors, both set once by the constructor and
 * returned unchanged by the getters.
 */
package com.zalrador.firenze.web2;

import java.util.HashMap;

import net.sf.json.JSONObject;

public class MonitoringResult {

	private JSONObject data;
	private HashMap collectionErrors;
	
	public MonitoringResult (JSONObject data, HashMap collectionErrors) {
		this.data = data;
		this.collectionErrors = collectionErrors;
	}
	public JSONObject getData() {
		return data;
	}
	public HashMap getErrors() {
		return collectionErrors;
	}
	
}
