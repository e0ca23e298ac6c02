package com.zalrador.firenze.webui.actions.admin.security.login;

import com.zalrador.firenze.common.model.webui.Role;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.web2.servlet.ScheduleServlet;
import com.zalrador.firenze.webui.controller.LicenseManager;
import com.zalrador.firenze.webui.controller.PrivilegeManager;

import java.net.InetAddress;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * LoginFilter sends the sessionless schedule page (web2.0/index_schedule.jsp) here. While
 * ExtjsScheduleReportsTask runs a report it opens that page from this host: the session gets the
 * user who scheduled the report (ScheduleServlet.curSchedReportArgs "user") and the role
 * the licence gives that user, as at a login.
 */
public class ScheduleLoginAction extends Action
{
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception
	{
		String userName = ScheduleServlet.curSchedReportArgs.optString("user");
		User user = userName.length() == 0 ? null : PrivilegeManager.getUser(userName);
		if (user != null && InetAddress.getByName(req.getRemoteAddr()).isLoopbackAddress())
		{
			Role role = LicenseManager.isLicenseValid() ? PrivilegeManager.getRole(user) : PrivilegeManager.getUnlicensedRole();
			HttpSession session = req.getSession(true);
			session.setAttribute("webuiUser", user);
			session.setAttribute("webuiRole", role);
			session.setAttribute("loginTime", new java.util.Date());
		}
		return mapping.findForward("default");
	}
}
