package com.zalrador.firenze.webui.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.model.webui.AccessRights;
import com.zalrador.firenze.common.model.webui.Group;
import com.zalrador.firenze.common.model.webui.GroupAccessRight;
import com.zalrador.firenze.common.model.webui.Role;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.controller.PrivilegeManager;

import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * LoginFilter finds the report functions of webui_functions.xml from the report pages' URLs: the
 * unlicensed role is refused them, a role that holds them gets them.
 */
public class ReportAccessTest {
    private static final String REPORTS = "/Reports/ReportRun/defaultReports.do";

    @BeforeClass
    public static void start() throws Exception {
        WebuiTestSupport.startManagers();
    }

    private static HttpSession session(Role role) throws Exception {
        HttpSession session = WebuiTestSupport.session();
        session.setAttribute("webuiUser", PrivilegeManager.getUser("admin"));
        session.setAttribute("webuiRole", role);
        return session;
    }

    @Test
    public void unlicensedRoleIsRefusedAReportPage() throws Exception {
        assertFalse(WebuiTestSupport.passesLoginFilter(REPORTS, session(PrivilegeManager.getUnlicensedRole())));
        assertEquals("/jsp/public/illegalAccess.jsp", WebuiTestSupport.forwards.get(0));
    }

    @Test
    public void roleHoldingTheReportFunctionsGetsIt() throws Exception {
        GroupAccessRight rights = new GroupAccessRight();
        rights.setType("Allow");
        Group reports = new Group();
        reports.setName("Reports");
        rights.addGroup(reports);
        Role role = new Role();
        role.setName("reports");
        role.setAccessRights(new AccessRights());
        role.getAccessRights().setGroupAccessRight(rights);
        assertTrue(WebuiTestSupport.passesLoginFilter(REPORTS, session(role)));
        assertTrue(WebuiTestSupport.passesLoginFilter("/Reports/ConfigureReports/index.do", session(role)));
        assertFalse(WebuiTestSupport.passesLoginFilter("/Administration/Licensing/DisplayLicense/displayLicense.do", session(role)));
    }

    @Test
    public void helpTopicsAskForALogin() throws Exception {
        assertFalse(WebuiTestSupport.passesLoginFilter("/Help/help.do", WebuiTestSupport.session()));
        assertEquals("/public/index.do", WebuiTestSupport.forwards.get(0));
    }
}
