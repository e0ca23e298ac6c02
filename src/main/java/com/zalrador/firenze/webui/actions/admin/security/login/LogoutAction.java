/*
 * Logs a user out. It writes an activity log entry with the user name, host and login time taken
 * from the session, deletes that session's ad hoc SLA directory, and invalidates the session. An
 * "auto" request parameter selects the "auto" forward instead of "success".
 */
package com.zalrador.firenze.webui.actions.admin.security.login;

import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.webui.utils.WebuiConstants;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LogoutAction extends Action implements WebuiConstants
{
	public ActionForward execute(ActionMapping actionMapping,
								  ActionForm actionForm,
								  HttpServletRequest httpServletRequest,
								  HttpServletResponse httpServletResponse)
	{
		try
		{
			// If the session has expired, "webuiUser" is missing and the cast call throws. The
			// catch below then logs a generic message instead.
			ActivityLogger.getLogger().log("User " + ((User) httpServletRequest.getSession().getAttribute("webuiUser")).getName() + " is logged out on host " + httpServletRequest.getSession().getAttribute("webuiRemoteHost") + "(login date/time: " + httpServletRequest.getSession().getAttribute("loginTime") + ")");
		}
		catch (Exception ex)
		{
			// for cases when session has expired
			ActivityLogger.getLogger().log("User" + " is logged out. Session is expired.");
		}

		// `getSession()` creates a new session when none exists, so an expired session yields an
		// id whose directory will not be present.
		String sessionId = httpServletRequest.getSession().getId();
		// The directory is keyed by the session id, so it must be deleted before invalidation
		// while the id is still at hand.
		deleteSlaAdhocSessionDir(sessionId);
		httpServletRequest.getSession().invalidate();
		
        if (httpServletRequest.getParameter("auto") != null) 
		{
        	return actionMapping.findForward("auto");
		}
        else 
		{
	        return actionMapping.findForward("success");
    	}
	}
	
	/**
	 * Deletes FIRENZE_WEBAPP_HOME/slas/adhoc/<sessionId>. Any exception during deletion is
	 * ignored, so a failure here never blocks logout.
	 */
	private void deleteSlaAdhocSessionDir(String sessionId)
	{
    	File slaDashboardDir = new File(System.getProperty("FIRENZE_WEBAPP_HOME"), "slas");
    	File adhocslaDir = new File(slaDashboardDir, "adhoc");
    	File sessionSlaDir = new File(adhocslaDir, sessionId);
		if(sessionSlaDir != null)
		{
			try 
			{
				FirenzeFileIO.deleteFile(sessionSlaDir);
			} 
			catch (Exception ex) {}
		}    	
	}
}
