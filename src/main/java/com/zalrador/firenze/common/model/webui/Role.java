/*
 * Role model that trims names when they are set and clones with its own accessRights.clone()
 * result instead of a shared reference.
 */
package com.zalrador.firenze.common.model.webui;

public class Role extends com.zalrador.firenze.common.model.webui.impl.RoleImpl implements Cloneable {	
    
	public Role clone() {
		Role newRole = null;
		
		try {
			newRole = (Role)super.clone();
			if(accessRights != null)
			   newRole.accessRights = accessRights.clone();
		} catch (CloneNotSupportedException ex) {
			// A clone failure yields null rather than an exception.
			return null;
		}
		
		return newRole;
	}
    
    public void setName(String s) {
        super.setName(s.trim());
    }
}
