/*
 * Looks up users, roles and archived report groups by name, case-insensitively, returning the
 * first match or null. The overloads taking a User first read that user's stored role or group
 * name.
 */
package com.zalrador.firenze.common.model.webui;

import java.util.Iterator;

public class Security extends com.zalrador.firenze.common.model.webui.impl.SecurityImpl {
	
	public User getUser(String name) {
		Iterator iter = getUser().iterator();
		while (iter.hasNext()) {
			User user = (User) iter.next();
			if (user.getName().equalsIgnoreCase(name)) {
				return user;
			}
		}
		return null;
	}
	
	public Role getRole(User user) {
		return getRole(user.getRole());
	}
	
    /**
     * roleName is trimmed before comparing, so it must not be null.
     */
    public Role getRole(String roleName) {
        Iterator iter = getRole().iterator();
        while (iter.hasNext()) {
            Role role = (Role) iter.next();
            if (role.getName().equalsIgnoreCase(roleName.trim())) {
                return role;
            }
        }
        return null;
    }

	/**
	 * User.getArchivedReportGroup supplies "admin" when unset, so such users resolve to that
	 * group.
	 */
	public ArchivedReportGroup getArchivedReportGroup(User user) {
		return getArchivedReportGroup(user.getArchivedReportGroup());
	}
	
	   /**
	    * A null name returns null early, before the trim below could throw.
	    */
	   public ArchivedReportGroup getArchivedReportGroup(String archivedReportGroupName) {
		   
		   if ( archivedReportGroupName == null )
			   return null;
		   
	        Iterator iter = getArchivedReportGroup().iterator();
	        while (iter.hasNext()) {
	        	ArchivedReportGroup archivedReportGroup = (ArchivedReportGroup) iter.next();
	            if (archivedReportGroup.getName().equalsIgnoreCase(archivedReportGroupName.trim())) {
	                return archivedReportGroup;
	            }
	        }
	        return null;
	    }

	
}
