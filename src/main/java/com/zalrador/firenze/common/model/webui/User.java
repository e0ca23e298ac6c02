/*
 * User model that derives whether a password is used from its authenticate-via settings and
 * defaults the archived report group to "admin".
 */
package com.zalrador.firenze.common.model.webui;

import com.zalrador.firenze.common.utils.StringUtils;

import java.io.Serializable;

public class User extends com.zalrador.firenze.common.model.webui.impl.UserImpl implements Serializable {
	public boolean hasPassword;
	
	public boolean getHasPassword() {
		return usesPassword();
	}
	public boolean usesPassword() {
		// True when either authenticate-via value counts as whitespace per
		// StringUtils.isWhiteSpace.
		return StringUtils.isWhiteSpace(getAuthenticateViaComputers()) || StringUtils.isWhiteSpace(getAuthenticateViaUser());
	}
	
    public String getArchivedReportGroup() {
    	if( archivedReportGroup == null )
    		return "admin";
    	
    	return archivedReportGroup;
	}
	
	
}
