/*
 * Lets an administrator delete archived report groups that have no users, through one Struts
 * action that handles both the form and its submit. `execute` first checks that the package's
 * function is allowed, then acts on the request event. A submit removes the selected groups. A
 * cancel forwards without changes. Any other event, and a failed submit, rebuilds the list of
 * groups that can be removed and shows the page again. `doDefault` needs the request attribute
 * "archivedReportGroupUserMap" to hold a `MultiMap` from group name to users once
 * `buildSortedArchivedReportGroups` returns, because it reads that map without a null check.
 */
package com.zalrador.firenze.webui.actions.admin.security.archivedReportGroups;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.webui.ArchivedReportGroup;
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

public class RemoveArchivedReportGroupsAction extends Action
{
	/**
	 * Request attribute key for the list of archived report groups that can be removed.
	 */
	public static final String REQ_ARCHIVED_REPORT_GROUP_LIST = "emptyArchivedReportGroupsList";

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res)
	{
		// Check for allowed.
		if (!FunctionsManager.isAllowedForPackage(getClass()))
		{
			return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");
		}

		// A failed submit does not return here: it falls through to `doDefault`, so the page shows
		// the error together with a fresh list.
		if (ActionUtils.isSubmit(req))
		{
			try
			{
				doSubmit(req);
				return mapping.findForward("success");
			}
			catch (FirenzeException e)
			{
				ActionUtils.setError(req, e, "Error removing archived report groups");
				ActionUtils.setStatus(req, "Removing archived report groups failed");
			}
		}
		else if (ActionUtils.isCancel(req))
		{
			doCancel(req);
			return mapping.findForward("cancel");
		}

		// All other events just default to the first display of the page.
		try
		{
			doDefault(req);
		}
		catch (FirenzeException e)
		{
			ActionUtils.setError(req, e, "Error loading archived report groups list");
			ActionUtils.setStatus(req, "Loading archived report groups list failed");
			return mapping.findForward("error");
		}

		return mapping.findForward("default");
	}

	/**
	 * Only groups with no users are removed. Groups that still have users are skipped and their
	 * names are joined into `errorStr`. For example, selecting A (no users) and B (one user)
	 * removes A, saves, sets the success status, and then throws an error naming "B", which
	 * `execute` turns into a failure status.
	 */
	public void doSubmit(HttpServletRequest req) throws FirenzeException
	{
		String[] archivedReportGroupsToRemove = req.getParameterValues("archivedReportGroups");
		if (archivedReportGroupsToRemove == null || archivedReportGroupsToRemove.length == 0)
		{
			throw new FirenzeException(RB.getString("NO_ARCHIVED_REPORT_GROUPS_SELECTED_ERROR"));
		}

		String errorStr = "";
		String deletedArchivedReportGroupList = "";

    	for (int i=0;i<archivedReportGroupsToRemove.length;i++)
    	{
	    	// A null list and an empty list both count as "no users", so the group is removed.
	    	List users = PrivilegeManager.getUsers(archivedReportGroupsToRemove[i]);
    		if (users != null && users.size()>0)
	    	{
    			if (errorStr.length()>0)
    				errorStr += " ,";
    			errorStr += archivedReportGroupsToRemove[i];
	    	}
    		else
    		{
    			ArchivedReportGroup deletedArchivedReportGroup = PrivilegeManager.getArchivedReportGroup(archivedReportGroupsToRemove[i]);
    			PrivilegeManager.removeArchivedReportGroup(deletedArchivedReportGroup);
	    		if (deletedArchivedReportGroupList.length()>0)
	    			deletedArchivedReportGroupList += " ,";
	    		deletedArchivedReportGroupList += archivedReportGroupsToRemove[i];
    		}
    	}

		// Security is saved before the partial-failure exception is thrown, so removals made in
		// this loop persist even when some selected groups were skipped.
		PrivilegeManager.saveSecurity();
		ActionUtils.setStatus(req, "Archived report groups removed successfully");

		if (errorStr.length()>0)
		{
			throw new FirenzeException(RB.getString("REMOVE_ARCHIVED_REPORT_GROUPS_ERROR", errorStr));
		}
	}

	public void doCancel(HttpServletRequest req)
	{
		// Do nothing for cancel.
	}

	public void doDefault(HttpServletRequest req) throws FirenzeException
	{
		List sortedArchivedReportGroupsList = ListArchivedReportGroupsAction.buildSortedArchivedReportGroups(req);

		// This map is filled as a side effect of building the sorted list above, and its keys are
		// group names.
		MultiMap userArchivedReportGroupMap = (MultiMap)req.getAttribute("archivedReportGroupUserMap");

		Iterator i = sortedArchivedReportGroupsList.iterator();
		while (i.hasNext())
		{
			ArchivedReportGroup archivedReportGroup = (ArchivedReportGroup)i.next();

			Collection users = userArchivedReportGroupMap.getValues(archivedReportGroup.getName());
			// The group named "admin" is never offered for removal, even when it has no users.
			if ((users != null && (users.isEmpty() == false)) || archivedReportGroup.getName().equals("admin")) // groups with users attached and the admin group can't be deleted
			{
				i.remove();
			}
		}

		// The JSP reads the filtered list under this key, so only groups that pass the checks
		// above become selectable.
		req.setAttribute(REQ_ARCHIVED_REPORT_GROUP_LIST, sortedArchivedReportGroupsList);
	}
}
