/*
 * Chooses the welcome-page target. A session that already holds "webuiUser" goes to "loggedIn",
 * and everyone else goes to "default".
 */
package com.zalrador.firenze.webui.actions.admin.security.login;

import com.zalrador.firenze.common.model.webui.User;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PublicWelcomePageAction extends Action
{
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res)
	{
	  // Passing `false` avoids creating a session just to check whether someone is logged in.
	  HttpSession session = req.getSession(false);
	  if (session != null)
	  {
		  User user = (User)session.getAttribute("webuiUser");
          if (user != null)
          {
              return mapping.findForward("loggedIn");
          }
	  }
	  // `LoginAction` also ignores "currentUrl" when "loginLink" is present. Clearing it here
	  // means a deliberate login lands on the default function page rather than an earlier
	  // requested page.
	  if(req.getParameter("loginLink") != null)
	  {
		  // user deliberately has chosen to log in, during normal (re)logins
		  // there is no loginLink parameter
		  req.getSession().setAttribute("currentUrl", null);
	  }
	
	  return mapping.findForward("default");  
	}
}
