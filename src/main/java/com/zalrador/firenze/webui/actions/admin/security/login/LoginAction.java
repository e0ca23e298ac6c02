/*
 * Handles a login attempt. It authenticates the name and password, moves the session contents into
 * a fresh session, then stores the user, role, menu bar, default application and restriction flags
 * there. When the license is invalid, an unlicensed role is used and the request ends at
 * "unlicensed". Otherwise it redirects to the page saved before login, or to the first function
 * the role may use, with special cases for the event-monitor pop-up and for javascript function
 * URLs. A failed authentication either shows the password hint or invalidates the session and
 * reports the error.
 */
package com.zalrador.firenze.webui.actions.admin.security.login;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.model.webui.Role;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.LicenseManager;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.WebuiConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LoginAction extends Action implements WebuiConstants
{
	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm,HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse)
	{
		String userName = httpServletRequest.getParameter("name");
		String password = httpServletRequest.getParameter("password");

		User user;

		// authenticate
		try
		{
			user = PrivilegeManager.getUser(userName, password);
		}
		catch (FirenzeException e)
		{
			// If "Show Hint" pressed, display the hint.
			if (httpServletRequest.getParameter("showHint") != null && httpServletRequest.getParameter("hitEnter").length() == 0)
			{
				try
				{
					String hint = PrivilegeManager.getUserHint(userName);
					httpServletRequest.setAttribute("hint", hint);
					httpServletRequest.setAttribute("hintWasAsked", true);
					return actionMapping.findForward("failure");
				}
				catch (FirenzeException ex)
				{
					ActionUtils.setError(httpServletRequest, ex, "Error showing the user hint");
					ActionUtils.setStatus(httpServletRequest, "Showing the user hint failed");
					return actionMapping.findForward("failure");
				}
			}

			// After a failed login the whole session is dropped, so no state from the failed
			// attempt carries over.
			httpServletRequest.getSession().removeAttribute("LoginForm");
			httpServletRequest.getSession().invalidate();

			ActionErrors errors = new ActionErrors();
			errors.add("name", new ActionError("LoginAction.name.bad", e.getError().getMessage()));
			saveErrors(httpServletRequest, errors);
			ActionUtils.setError(httpServletRequest, e, "Error logging in");
			ActionUtils.setStatus(httpServletRequest, "Logging in failed");

			return actionMapping.findForward("failure");
		}

		// Every attribute of the old session, including "currentUrl", is copied into a newly
		// created session. The session id therefore changes at login while stored values are kept.
		HttpSession oldSession = httpServletRequest.getSession(false);
		Map<String, Object> oldAttributes = new HashMap<String, Object>();
		if (oldSession != null)
		{
			Enumeration<?> names = oldSession.getAttributeNames();
			while (names.hasMoreElements())
			{
				String name = (String) names.nextElement();
				oldAttributes.put(name, oldSession.getAttribute(name));
			}
			oldSession.invalidate();
		}
		HttpSession newSession = httpServletRequest.getSession(true);
		for (Map.Entry<String, Object> entry : oldAttributes.entrySet())
		{
			newSession.setAttribute(entry.getKey(), entry.getValue());
		}
		// The code below reads the session through `getSession()`, which now returns this new
		// session.
		newSession.setAttribute("webuiUser", user);
		httpServletRequest.getSession().setAttribute("webuiRemoteHost", httpServletRequest.getRemoteHost());
		httpServletRequest.getSession().setAttribute("loginTime", new Date());

		// Log the user login.
		ActivityLogger.getLogger().log("User " + user.getName() + " is logged in on host " + httpServletRequest.getRemoteHost());

		//
		// Try to set up the role.
		Role role;
		boolean licensed = true;

		try
		{
			// When the license is invalid, an unlicensed role is still set up along with its menu
			// bar. `licensed` then sends the request to "unlicensed" at the end instead of
			// redirecting.
			if (LicenseManager.isLicenseValid())
			{
				role = PrivilegeManager.getRole(user);
			}
			else
			{
				role = PrivilegeManager.getUnlicensedRole();
				licensed = false;
			}
		}
		catch (FirenzeException e)
		{
			ActionUtils.setError(httpServletRequest, e, "Error loading the user role");
			ActionUtils.setStatus(httpServletRequest, "Loading the user role failed");
			return actionMapping.findForward("failure");
		}

		httpServletRequest.getSession().setAttribute("webuiMainMenu", FunctionsManager.getMenubar(role, user));
		httpServletRequest.getSession().setAttribute("webuiRole", role);

		// Try to set up the default application.
		ArrayList<String> appNames = new ArrayList<String>(Arrays.asList(SolutionsManager.getApplicationNames()));
		// "Windows" is preferred as the last-used application when it exists. Otherwise the first
		// application name returned is used.
		if (appNames.contains("Windows"))
		{
			ActionUtils.setLastApplication(httpServletRequest, "Windows");
		}
		else
		{
			ActionUtils.setLastApplication(httpServletRequest, appNames.get(0));
		}

		// Mark restricted users in the session
		if (user.getRestrict())
		{
			httpServletRequest.getSession().setAttribute("restrictToView", "yes");
		}

		// Support for forwarding to the page requested before login
		String currentUrl;
		// A "loginLink" parameter means the user chose to log in from the welcome page, so any
		// saved page is ignored and the default function page is used.
		if (StringUtils.isNullString(httpServletRequest.getParameter("loginLink"))) 
		{
			currentUrl = (String)httpServletRequest.getSession().getAttribute("currentUrl");
		}
		else
		{
			currentUrl = null;
		}

		if (licensed)
		{
			if (currentUrl != null)
			{
				String ctxPath = httpServletRequest.getContextPath();
				// The saved URL includes the context path, but a redirecting `ActionForward` path
				// is context-relative. For example, context "/webui" and "/webui/reports/x.do"
				// become "/reports/x.do".
				if (currentUrl.startsWith(ctxPath))
				{
					currentUrl = currentUrl.substring(ctxPath.length());
				}
				ActionForward forward = new ActionForward(currentUrl, true);
				return forward;

			}
			else
			{
				// Otherwise go to a function the role is allowed to use
				String url = FunctionsManager.getAllowedFunctionURL(role);
				if (url != null) 
				{
		        	String eventMonitorRestriction = user.getEventMonitorRestriction();
	        		// A user with an event-monitor restriction whose first allowed function is the
	        		// event-monitor chooser goes back to the login page with pop-up attributes
	        		// set, instead of being redirected.
	        		if ("/Dashboards/EventRunGroup/chooseEventMonitor.do".equals(url) && !StringUtils.isWhiteSpace(eventMonitorRestriction)) 
	        		{
	                	httpServletRequest.setAttribute("webuiPopUpEventMonitor", "true");
	                	httpServletRequest.setAttribute("eventMonitorRestriction", eventMonitorRestriction);
	                	ActionForward forward = new ActionForward("/jsp/public/login/login.jsp");
	        			return forward;
	        		}

	        		// The Windows event log viewer is opened the same way, as a pop-up with the
	        		// fixed restriction "WindowsEventLog".
	        		if (url.indexOf("openWindowsEventLogViewer()") > -1) 
					{
	                	httpServletRequest.setAttribute("webuiPopUpEventMonitor", "true");
	                	String restriction = "WindowsEventLog";
	                	httpServletRequest.setAttribute("eventMonitorRestriction", restriction);
	                	ActionForward forward = new ActionForward("/jsp/public/login/login.jsp");
	        			return forward;
	        		}

	        		// A javascript: URL cannot be redirected to, so the user goes to the main page
	        		// instead.
	        		if (url.startsWith("javascript"))
					{
						ActionForward forward = new ActionForward("/jsp/main.jsp");
						return forward;
					}
		        	ActionForward forward = new ActionForward(url, true);
		        	return forward;
				}
				
				// This is reached only when the role has no allowed function URL.
				return actionMapping.findForward("success");
			}
		}
		else
		{
			ActionUtils.setStatus(httpServletRequest, "WebUI is unlicensed");
			return actionMapping.findForward("unlicensed");
		}

	}

}
