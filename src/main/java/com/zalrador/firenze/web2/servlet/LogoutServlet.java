/*
 * Logs a user out by writing an activity log line, deleting the session's ad hoc SLA directory,
 * invalidating the session and replying with {"success": true}. The log line uses the user, host
 * and login time stored at login.
 */
package com.zalrador.firenze.web2.servlet;

import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.model.webui.User;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

public class LogoutServlet extends HttpServlet {

	public LogoutServlet() {
	}

	public void doPost(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
		
		PrintWriter pw = null;
		pw = httpServletResponse.getWriter();
		
		try{
			    	// If the session holds no user, for example after it expired, the cast value
			    	// is null and the NullPointerException falls to the catch, which logs a
			    	// generic message instead.
			    	ActivityLogger.getLogger().log("User "+((User) httpServletRequest.getSession().getAttribute("webuiUser")).getName()+
					    	" is logged out on host " + 
					    	httpServletRequest.getSession().getAttribute("webuiRemoteHost") +
					    	"(login date/time: "+httpServletRequest.getSession().getAttribute("loginTime")+")");
		}catch(Exception ex){
			
	    	ActivityLogger.getLogger().log("User is logged out. Session is expired.");
		}
		
    	// getSession() creates a session if none exists, so an id is always available here; the
    	// directory must be removed before invalidate.
    	String sessionId = httpServletRequest.getSession().getId();
    	deleteSlaAdhocSessionDir(sessionId);

    	httpServletRequest.getSession().invalidate();
    	
		JSONObject jsobj = new JSONObject();
		jsobj.put("success", true);
		
		pw.print(jsobj.toString());
		
	}
	
	/**
	 * Removes FIRENZE_WEBAPP_HOME/slas/adhoc/<sessionId>, and any exception from the delete is
	 * ignored.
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
