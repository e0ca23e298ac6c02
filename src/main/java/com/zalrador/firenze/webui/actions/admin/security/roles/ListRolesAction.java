/*
 * Builds the role list sorted by the request's sort settings and a map from each role to its
 * users, keeping both in the session for the roles pages. The action itself only runs that build,
 * forwarding to success, or to error with messages set when the build throws.
 */
package com.zalrador.firenze.webui.actions.admin.security.roles;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.common.util.MultiMap;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.model.SortInfo;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.BeanComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

public class ListRolesAction extends Action {

	public static final String SORT_INFO = "roleSortInfo";
	public static final String SORTED_ROLES = "sortedRoles";
	public static final String ROLE_USER_MAP = "roleUserMap";

	public ActionForward execute(ActionMapping mapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res) {

		if(!FunctionsManager.isAllowedForPackage(this.getClass())) {
			return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");
		}

		try {
            buildSortedRoles(req);
		}
		catch (FirenzeException e) {
			ActionUtils.setError(req, e, "Error loading roles list");
			ActionUtils.setStatus(req, "Loading roles list failed");

			return mapping.findForward("error");
		}

		return mapping.findForward("success");
	}
	/**
	 * Also called by the display and removal actions, which rely on the returned list being the
	 * same object stored under SORTED_ROLES.
	 */
	public static List buildSortedRoles( HttpServletRequest req)
	    throws FirenzeException
	{
	        SortInfo sortInfo = SortInfo.buildSortInfo( req, "name", "asc", SORT_INFO);

	        req.getSession().removeAttribute( SORTED_ROLES);
	        // Copies the roles into a new list so sorting does not reorder PrivilegeManager's
	        // collection.
	        List sortRoles = new ArrayList( PrivilegeManager.getRoles());
	        Collections.sort( sortRoles, new BeanComparator( sortInfo));
	        req.getSession().setAttribute( SORTED_ROLES, sortRoles);

	        List users = PrivilegeManager.getUsers();
	        // Groups users by the value of getRole(), so a role with no users gets no entry.
	        MultiMap map = new MultiMap();
	        for (Iterator iterator = users.iterator(); iterator.hasNext();) {
	            User item = (User) iterator.next();
	            map.put( item.getRole(), item);
	        }
	        req.getSession().setAttribute( ROLE_USER_MAP, map); // used to check for 'empty' roles

	        Comparator userNameComparator = new BeanComparator( "name", "asc", "String");
	        // Sorts each role's users by name after the map is already in the session, so it
	        // relies on the entries' lists being the map's own.
	        for (Iterator iterator1 = map.entrySet().iterator(); iterator1.hasNext();) {
	                Map.Entry item = (Map.Entry) iterator1.next();
	                List userList = (List) item.getValue();
	                Collections.sort( userList, userNameComparator);
	        }

	        return sortRoles;
	}
}
