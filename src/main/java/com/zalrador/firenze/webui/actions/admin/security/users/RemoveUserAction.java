/*
 * Handles the form that deletes one or more user accounts. A cancel request, or a submit with no
 * names checked, goes to the cancel forward. Otherwise every checked name is validated first, and
 * users are deleted through PrivilegeManager only when no name fails and the action parameter
 * equals the remove value. A FirenzeException goes to the error forward with status text, and
 * every other path returns to the default forward.
 */
package com.zalrador.firenze.webui.actions.admin.security.users;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.utils.ActionUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RemoveUserAction extends Action implements UsersConstants
{
    // constants
    public static final String USER_LIST = "removeUsersList";
    public static final String CONFIRM_ACTION = "doConfirm";
    public static final String REMOVE_ACTION = "doRemove";

    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
    {
			// Cancel is tested before submit, so it takes priority when a request carries both.
			if (ActionUtils.isCancel(request)) {
				return mapping.findForward("cancel");
			}
     if (ActionUtils.isSubmit(request))
     {     
      String[] userNames = request.getParameterValues("names");
      String action = request.getParameter("action");
      ActionErrors errs = new ActionErrors();   
      
      // if user came here w/o checking a single name
      if (userNames == null || userNames.length == 0) {
    	  // With no names checked there is nothing to validate or remove, so this is handled like
    	  // a cancel.
    	  return mapping.findForward("cancel");
      }
      
      try {
	      // validate parameters
	      validateParams(userNames, errs, request);
	      if (errs.size() > 0)
	      {
	       // errors found, return
	       saveErrors(request, errs);
	       return mapping.findForward("default");
	      } else if (action == null) {
	    	  // this should never happen
	    	  return mapping.findForward("default");
	      }
	      
	      // no errors so remove items
	      if (action.equals(REMOVE_ACTION)) {
	    	    // Each name is looked up again inside removeUsers; validation has already
	    	    // confirmed that every one exists.
	    	    removeUsers(userNames);
		        // set success message
		        ActionUtils.setStatus(request, "Users removed successfully.");
			    // return to manage users, this should repopulate the list
			    return mapping.findForward("success");
	      }
     } catch (FirenzeException ex) {
    	 ActionUtils.setError(request, ex,  "Error removing users");
    	 ActionUtils.setStatus(request, "Removing users failed");
    	 return mapping.findForward("error");
     }
     // A submit whose action is any other value, including the confirm value, redisplays the page
     // through the default forward.
     return mapping.findForward("default");
    } else
    {
     return mapping.findForward("default");
    }
   }     
    
 private void validateParams(String[] userNames,  ActionErrors errs, HttpServletRequest request) throws FirenzeException
 {
	 // One error entry is added for each offending name, so two unknown names give two entries
	 // under the webui key.
	 for (int i=0; i<userNames.length; i++) {
		 User u = PrivilegeManager.getUser(userNames[i]);
		 if (u == null) {
			errs.add("webui", new ActionError("UserAction.name.userNotExists"));
		 } else {
			 // The logged-in user is read from the webuiUser session attribute and compared by
			 // name, so the caller can never remove their own account.
			 User sessionUser = (User) request.getSession().getAttribute("webuiUser");
			 // check to make sure user would not delete himself
			 if (u.getName().equals(sessionUser.getName())) {
				 errs.add("webui", new ActionError("UserAction.cantRemoveAdmin"));
			 }
		 }
	 }
}

private void removeUsers(String[] userNames) throws FirenzeException
 {
	 for (int i=0; i<userNames.length; i++) {
		 User u = PrivilegeManager.getUser(userNames[i]);
		 PrivilegeManager.removeUser(u);
	 }
}

}
