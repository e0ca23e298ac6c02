/*
 * Deletes selected roles that have no users, reports those that still have users, and otherwise
 * lists the roles that may be removed. A submit runs doSubmit and forwards to success; if it
 * throws, error messages are set and control falls through to rebuild the default list. Cancel
 * forwards straight to cancel; any other request shows the default list, or the error forward if
 * it cannot be built.
 */
package com.zalrador.firenze.webui.actions.admin.security.roles;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.webui.Role;
import com.zalrador.firenze.common.util.MultiMap;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

public class RemoveRoles extends Action {

	public static final String REQ_ROLE_LIST = "emptyRolesList";

	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res) {

		if(!FunctionsManager.isAllowedForPackage(this.getClass()))
			return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");

		if (ActionUtils.isSubmit(req)) {
			try {
				doSubmit(req);
				return actionMapping.findForward("success");
			}
			catch (FirenzeException e1) {
				ActionUtils.setError( req, e1, "Error removing roles");
				ActionUtils.setStatus(req, "Removing roles failed");
			}
		}
		else if (ActionUtils.isCancel(req)) {
			doCancel(req);
			return actionMapping.findForward("cancel");
		}

		try {
			doDefault(req);
		}
		catch (FirenzeException e) {
			ActionUtils.setError( req, e, "Error loading roles list");
			ActionUtils.setStatus(req, "Loading roles list failed");
			return actionMapping.findForward("error");
		}
		return actionMapping.findForward("default");
	}

	/**
	 * Removes each named role only when PrivilegeManager finds no users for it, then saves the
	 * security data once for the whole batch.
	 */
	public void doSubmit(HttpServletRequest req) throws FirenzeException {

		String[] rolesToRemove = req.getParameterValues("roles");

		// An empty selection throws before anything is removed or saved.
		if ((rolesToRemove == null) || (rolesToRemove.length == 0))
			throw new FirenzeException(RB.getString( "NO_ROLES_SELECTED_ERROR"));

		String errorStr = "";
		String deletedRoleList = "";
		for(int i=0; i < rolesToRemove.length; i++) {
			List users = PrivilegeManager.getUsers( rolesToRemove[i]);
			if((users == null) || users.size() <= 0) {
				Role deletedRole = PrivilegeManager.getRole( rolesToRemove[i]);
				PrivilegeManager.getSecurity().removeRole( deletedRole);
				if( deletedRoleList.length() > 0)
					deletedRoleList = deletedRoleList + " ,";
				deletedRoleList = deletedRoleList + rolesToRemove[i];
			}
			else {
				// Names still in use are joined with " ,", so X and Y give "X ,Y" in the error
				// message.
				if( errorStr.length() > 0)
					errorStr = errorStr + " ,";
				errorStr = errorStr + rolesToRemove[i];
			}
		}

		// Saves even when some roles were skipped, so the removable ones stay deleted; the
		// exception below then makes execute show the error and the list again.
		PrivilegeManager.saveSecurity();

		ActionUtils.setStatus( req, "Roles removed successfully");

		if( errorStr.length() > 0) {
			throw new FirenzeException(RB.getString("REMOVE_ROLES_ERROR", errorStr));
		}
	}

	public void doCancel(HttpServletRequest request)
	{
	}

	public void doDefault(HttpServletRequest req) throws FirenzeException
	{
		List sortedRolesList = ListRolesAction.buildSortedRoles( req);

 		// Read back from the session, where buildSortedRoles stored it just above.
 		MultiMap userRoleMap = (MultiMap) req.getSession().getAttribute( ListRolesAction.ROLE_USER_MAP);

		for (Iterator it = sortedRolesList.iterator(); it.hasNext();) {
			Role role = (Role) it.next();
			Collection users = userRoleMap.getValues(role.getName());
			// Drops roles that have users, and permanent roles, when the map holds a collection
			// for them; it.remove() edits the same list buildSortedRoles put in the session.
			if( (users != null) && (!(users.isEmpty()) || role.getPermanent())) { 
                it.remove();
			}
		}

		req.setAttribute( REQ_ROLE_LIST, sortedRolesList);
	}
}
