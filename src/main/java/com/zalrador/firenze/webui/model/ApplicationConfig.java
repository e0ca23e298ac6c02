/*
 * Adds boolean helpers that only read fields inherited from Application, whether left at defaults
 * by the no-argument constructor or filled from the string given to the second, which can throw
 * XmlUtilException.
 */
package com.zalrador.firenze.webui.model;

import com.zalrador.firenze.common.model.application.Application;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;

// Extend application so we can add helper methods

public class ApplicationConfig extends Application {

	public ApplicationConfig(){
		super();
	}
	public ApplicationConfig(String s) throws XmlUtilException {
		super(s);
	}
	/**
	 * True only for the text "yes" in any letter case, such as "YES"; null, "no" or any other
	 * value gives false.
	 */
	public boolean isRegisterSeparately() {
		return registerComponentsSeparately != null && registerComponentsSeparately.equalsIgnoreCase("yes");
	}
	public boolean isInstancesSupported() {
		return instancesSupported;
	}
	public boolean isDefaultInstanceSupported() {
		return defaultInstance != null;
	}
	/**
	 * Compares the inherited type with the literal "BaseOSApp" through the project's null-safe
	 * helper.
	 */
	public boolean isBaseOsApp() {
		return StringUtils.equalsNullSafe("BaseOSApp", super.type);
	}
	
	

}
