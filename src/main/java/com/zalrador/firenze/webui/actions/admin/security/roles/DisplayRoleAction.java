/*
 * Shows one role: it rebuilds the sorted roles list, finds the requested role by name, optionally
 * steps to a neighbour, and stores the role, its position and prev/next flags as request
 * attributes. It then adds the role's function tree, plus per-application and per-device allow
 * lists with the policy that governs each. A FirenzeException while listing sets error and status
 * messages and goes to the error forward.
 */
package com.zalrador.firenze.webui.actions.admin.security.roles;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.ss.Application;
import com.zalrador.firenze.common.model.ss.Applications;
import com.zalrador.firenze.common.model.webui.Role;
import com.zalrador.firenze.webui.controller.ConsolidatorManager;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.model.Tree;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

public class DisplayRoleAction extends Action {
	public static final String DIR_NEXT = "next";
	public static final String DIR_PREV = "previous";
	/**
	 * Policy keys written to request attributes; ALLOW_ALL is used when the role has no access
	 * right of that kind at all.
	 */
	public static final String SECURITY_POLICY_ALLOW_ALL = "DisplayRoleAction.AllowAll";
	public static final String SECURITY_POLICY_ALLOW_ALL_BUT = "DisplayRoleAction.AllowAllExceptListed";
	public static final String SECURITY_POLICY_ALLOW_ONLY = "DisplayRoleAction.AllowOnlyListed";

	public static final String REQ_NEXT_AVAILABLE = "next";
	public static final String REQ_PREV_AVAILABLE = "prev";
	public static final String REQ_ROLE = "role";
	public static final String REQ_ROLE_INDEX = "roleIndex";
	public static final String REQ_FUNCTION_TREE = "functionTree";
	public static final String REQ_APP_LIST = "applicationList";
	public static final String REQ_MD_LIST = "managedDeviceList";
	public static final String REQ_APP_POLICY = "applicationPolicy";
	public static final String REQ_MD_POLICY = "managedDevicePolicy";

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) {

		// Checked before anything else; if FunctionsManager refuses this class, the request is
		// redirected to the illegal-access page without loading roles.
		if(!FunctionsManager.isAllowedForPackage(this.getClass()))
			return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");

		String roleName = req.getParameter("name");
		String direction = req.getParameter("direction");
		List sorted;
		try {
			// Uses the same sorting the roles list applies and refreshes the session copy, so next
			// and previous follow that order.
			sorted = ListRolesAction.buildSortedRoles(req);
		}
		catch (FirenzeException e) {
			ActionUtils.setError( req, e, "Error loading roles list");
			ActionUtils.setStatus( req, "Loading roles list failed");
			return mapping.findForward("error");
		}

		// find roleName in the list and step to its neighbour in the requested direction, if there is one
		Role selectedRole = null;
		// Counts the roles passed before a match, so on finding roleName it equals that role's
		// position.
		int roleIndex = 0;

		for (ListIterator it = sorted.listIterator(); it.hasNext();) {
			Role role = (Role) it.next();

			if (!role.getName().equals(roleName)) {
				roleIndex++;
				continue;
			}

			// Example with [A, B, C], name B, direction previous: next() returned B with the
			// cursor at 2, the first previous() gives B again, the second gives A, and roleIndex
			// drops from 1 to 0.
			if (direction != null && direction.equals(DIR_PREV) && it.hasPrevious()) {

				selectedRole = (Role) it.previous();
				if (it.hasPrevious()) { // previous() first returns the current role again, so step back once more
					selectedRole = (Role) it.previous();
				}
				roleIndex--;
			} else if (direction != null && direction.equals(DIR_NEXT) && it.hasNext()) {
				// With name B, next() gives C and roleIndex rises from 1 to 2; no direction, an
				// unknown direction or no neighbour keeps the matched role.
				selectedRole = (Role) it.next();
				roleIndex++;
			} else
				selectedRole = role;

			break;
		}

		// Reached when no name matches, including a missing name parameter; falls back to the
		// first role, which needs the list to be non-empty.
		if (selectedRole == null) // couldn't find it
		{
			selectedRole = (Role) sorted.get(0); // just get first
			roleIndex = 0;
		}

		req.setAttribute(REQ_ROLE, selectedRole);
		req.setAttribute(REQ_ROLE_INDEX, new Integer(roleIndex));
		// Flags are the string yes or null; for three roles, index 0 sets only next and index 2
		// sets only prev.
		req.setAttribute(REQ_PREV_AVAILABLE, (roleIndex > 0) ? "yes" : null);
		req.setAttribute(REQ_NEXT_AVAILABLE, (roleIndex < sorted.size() - 1) ? "yes" : null);

		// Outside the try because setupFunctionTree declares no FirenzeException, while the device
		// and application lists can fail.
		setupFunctionTree(selectedRole, req);
		try {
			setupMdList(selectedRole, req);
			setupAppList(selectedRole, req);
		}
		catch (FirenzeException e) {
			ActionUtils.setError( req, e, "Error listing computers or applications");
			ActionUtils.setStatus( req, "Listing computers or applications failed");
			return mapping.findForward("error");
		}

		return mapping.findForward("success");
	}
	/**
	 * Builds one AccessRightsPair per application from PrivilegeManager's answer for this role.
	 * With no application access right on the role, only ALLOW_ALL is set and no list is stored;
	 * otherwise the list is stored and isDefaultAllow picks allow-all-but-listed when true or
	 * allow-only-listed when false.
	 */
	static void setupAppList( Role role, HttpServletRequest req)
	throws FirenzeException
	{
		Applications apps = SolutionsManager.getApplications();

		AccessRightsPair right;
		ArrayList accessList = new ArrayList( apps.getApplication().size());
		for (Iterator iterator = apps.getApplication().iterator(); iterator.hasNext();) {
			Application item = (Application) iterator.next();

			right = new AccessRightsPair( item.getName(), PrivilegeManager.isApplicationAllowed( role, item.getName()));
			accessList.add( right);
		}

		if (role.getAccessRights().getApplicationAccessRight() == null) {
			req.setAttribute(REQ_APP_POLICY, SECURITY_POLICY_ALLOW_ALL);
		}
		else {
			req.setAttribute(REQ_APP_LIST, accessList);

			if(role.getAccessRights().getApplicationAccessRight().isDefaultAllow())
				req.setAttribute(REQ_APP_POLICY, SECURITY_POLICY_ALLOW_ALL_BUT);
			else
				req.setAttribute(REQ_APP_POLICY, SECURITY_POLICY_ALLOW_ONLY);
		}
	}
	/**
	 * Same scheme as setupAppList, over the managed device names from ConsolidatorManager and the
	 * role's managed-device access right.
	 */
	static void setupMdList( Role role, HttpServletRequest req)
	throws FirenzeException
	{
		String[] mds = ConsolidatorManager.getManagedDevices();

		AccessRightsPair right;
		ArrayList accessList = new ArrayList( mds.length);
		for (int i = 0; i < mds.length; i++) {
			right = new AccessRightsPair( mds[i], PrivilegeManager.isManagedDeviceAllowed( role, mds[i]));
			accessList.add( right);
		}

		if (role.getAccessRights().getManagedDeviceAccessRight() == null) {
			req.setAttribute(REQ_MD_POLICY, SECURITY_POLICY_ALLOW_ALL);
		}
		else {
			req.setAttribute(REQ_MD_LIST, accessList);

			if(role.getAccessRights().getManagedDeviceAccessRight().isDefaultAllow())
				req.setAttribute(REQ_MD_POLICY, SECURITY_POLICY_ALLOW_ALL_BUT);
			else
				req.setAttribute(REQ_MD_POLICY, SECURITY_POLICY_ALLOW_ONLY);
		}
	}

	static void setupFunctionTree(Role role, HttpServletRequest req) {
		Tree tree = FunctionsManager.getRolesTree(role);
		req.setAttribute(REQ_FUNCTION_TREE, tree);
	}

}
