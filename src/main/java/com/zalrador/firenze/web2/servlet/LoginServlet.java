/*
 * Logs a user in from the "name" and "password" parameters and answers with JSON holding
 * "success", "hint", "error" and "user". On success it replaces any old session with a new one and
 * stores the user, remote host, login time, role, main menu, last application and an optional view
 * restriction. Other servlets read these attributes. The role depends on whether the license is
 * valid. Any role other than "admin" or "Unlicensed User" is refused, and that session is torn
 * down. Each failure path ends the request after one JSON reply.
 */
package com.zalrador.firenze.web2.servlet;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.model.webui.Role;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.LicenseManager;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

public class LoginServlet extends HttpServlet {

	public LoginServlet() {
	}

	public void doPost(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {

		PrintWriter pw = null;
		pw = httpServletResponse.getWriter();
		
		String userName = httpServletRequest.getParameter("name");
		String password = httpServletRequest.getParameter("password");

		String hint = "";

		User user;
		try {

			// A FirenzeException from either call counts as a failed login, including one from
			// getPackageType.
			user = PrivilegeManager.getUser(userName, password);
			LicenseManager.getPackageType();

		} catch (FirenzeException e) {
			// The stored hint is sent back with the failure reply. If the lookup fails or returns
			// null, the hint is an empty string.
			try {
				hint = PrivilegeManager.getUserHint(userName);
			} catch (FirenzeException dontCare) {
			    hint = "";
			}
			
			if (hint == null)
				hint = "";
			
			httpServletRequest.getSession().removeAttribute("LoginForm");
			httpServletRequest.getSession().invalidate();
			
			JSONObject jsobj = new JSONObject();
			jsobj.put("success", false);
			jsobj.put("hint", hint);
			jsobj.put("error", "Invalid username and password");
			jsobj.put("user", "");
			pw.print(jsobj.toString());
			return;
		}

    	// Any existing session is dropped and a new one is created, so a successful login always
    	// gets a new session id.
    	if (httpServletRequest.getSession(false) != null)
    		httpServletRequest.getSession(false).invalidate();
    	httpServletRequest.getSession(true).setAttribute("webuiUser", user);
    	// The host and time are read back by LogoutServlet for its log line.
    	httpServletRequest.getSession().setAttribute("webuiRemoteHost", httpServletRequest.getRemoteHost());
    	httpServletRequest.getSession().setAttribute("loginTime", new Date());
    	
    	ActivityLogger.getLogger().log("User "+user.getName()+" is logged in on host " + httpServletRequest.getRemoteHost() );

		boolean licensed = true;
		Role role;
		try {
			if (LicenseManager.isLicenseValid())
				role = PrivilegeManager.getRole(user);
			else
				role = PrivilegeManager.getUnlicensedRole();
		} catch (FirenzeException e1) {
			// These record the error on the request; the client still gets the JSON reply below.
			ActionUtils.setError(httpServletRequest, e1, "Error loading the user role");
			ActionUtils.setStatus(httpServletRequest, "Loading the user role failed");
				
			JSONObject jsobj = new JSONObject();
			jsobj.put("success", false);
			jsobj.put("hint", "");
			jsobj.put("error", "Error loading the user role");
			jsobj.put("user", user.getName());
			pw.print(jsobj.toString());
			return;
		}

		// The menu is built from the role chosen above, so a valid license gives the user's own
		// role's menu.
		httpServletRequest.getSession().setAttribute("webuiMainMenu", FunctionsManager.getMenubar(role, user));
		
	    httpServletRequest.getSession().setAttribute("webuiRole", role);
	    
	    // Only users with the admin role (or the unlicensed role) are allowed to log in
		if ("admin".compareTo(role.getName()) != 0 && "Unlicensed User".compareTo(role.getName()) != 0) {
			
	    	// The ad hoc directory is deleted before invalidate because its path needs the session
	    	// id.
	    	String sessionId = httpServletRequest.getSession().getId();
	    	deleteSlaAdhocSessionDir(sessionId);
	    	httpServletRequest.getSession().invalidate();
	    	
			JSONObject jsobj = new JSONObject();
			jsobj.put("success", false);
			jsobj.put("hint", "");
			jsobj.put("error", "The user must have the admin role");
			jsobj.put("user", user.getName());
			pw.print(jsobj.toString());
			return;
		}

		// "Windows" is preferred as the last application; otherwise the first name is used, and an
		// empty list makes get(0) throw IndexOutOfBoundsException.
		ArrayList<String> appNames = new ArrayList<String>(Arrays.asList(SolutionsManager.getApplicationNames()));
		if (appNames.contains("Windows"))
			ActionUtils.setLastApplication(httpServletRequest, "Windows");
		else {
			ActionUtils.setLastApplication(httpServletRequest, appNames.get(0));
		}		
		
		// Only a restricted user gets this attribute; its absence means no restriction.
		if (user.getRestrict())
			httpServletRequest.getSession().setAttribute("restrictToView", "yes");
		
		JSONObject jsobj = new JSONObject();
		jsobj.put("success", true);
		jsobj.put("hint", "");
		jsobj.put("error", "");
		jsobj.put("user", user.getName());
		pw.print(jsobj.toString());
		return;
	}
	
	/**
	 * Deletes FIRENZE_WEBAPP_HOME/slas/adhoc/<sessionId>. Any exception from the delete is
	 * swallowed, so login and logout carry on regardless.
	 */
	private void deleteSlaAdhocSessionDir(String sessionId) {

    	File slaDashboardDir = new File(System.getProperty("FIRENZE_WEBAPP_HOME"), "slas");
    	File adhocslaDashboardDir = new File(slaDashboardDir, "adhoc");
    	File sessionDir = new File(adhocslaDashboardDir, sessionId);

    	// Remove the current session's ad hoc SLA directory
    	if (sessionDir != null) {
    		try {
    			FirenzeFileIO.deleteFile(sessionDir);
    		} catch (Exception ex) {
    		}
    	}
	}
	
}
