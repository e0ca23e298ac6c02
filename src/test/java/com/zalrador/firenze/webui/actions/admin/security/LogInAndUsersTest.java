package com.zalrador.firenze.webui.actions.admin.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.model.webui.Role;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.actions.admin.security.login.LoginAction;
import com.zalrador.firenze.webui.actions.admin.security.users.AddUserAction;
import com.zalrador.firenze.webui.actions.admin.security.users.ModifyUserAction;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.filter.LoginFilter;
import com.zalrador.firenze.webui.forms.admin.security.users.AddUserForm;
import com.zalrador.firenze.webui.forms.admin.security.users.ModifyUserForm;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.nio.file.Files;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMessages;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Log-in through LoginAction and LoginFilter, and adding and modifying users through their
 * actions against webui_roles.xml. No licence is installed, so a log-in gets the unlicensed role.
 */
public class LogInAndUsersTest {
    private static LoginFilter filter;

    @BeforeClass
    public static void start() throws Exception {
        WebuiTestSupport.startManagers();
        // an install without the SLA event monitor, whose listing asks the licence for the SLA flag
        java.nio.file.Path monitors = new File(WebuiTestSupport.webappHome, "config/webui_eventmonitors.xml").toPath();
        java.util.List<String> lines = new java.util.ArrayList<String>();
        for (String l : Files.readAllLines(monitors, java.nio.charset.StandardCharsets.ISO_8859_1))
            if (!l.contains("Type=\"SLA\""))
                lines.add(l);
        Files.write(monitors, lines, java.nio.charset.StandardCharsets.ISO_8859_1);
        final ServletContext context = WebuiTestSupport.servletContext();
        filter = new LoginFilter();
        filter.init((FilterConfig) java.lang.reflect.Proxy.newProxyInstance(FilterConfig.class.getClassLoader(),
                new Class[] {FilterConfig.class}, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) {
                        return "getServletContext".equals(m.getName()) ? context : null;
                    }
                }));
    }

    private static boolean passes(String path, HttpSession session) throws Exception {
        final boolean[] passed = {false};
        FilterChain chain = new FilterChain() {
            public void doFilter(ServletRequest req, ServletResponse res) {
                passed[0] = true;
            }
        };
        WebuiTestSupport.forwards.clear();
        filter.doFilter(WebuiTestSupport.request(path, session), (javax.servlet.http.HttpServletResponse) java.lang.reflect.Proxy.newProxyInstance(
                LogInAndUsersTest.class.getClassLoader(), new Class[] {javax.servlet.http.HttpServletResponse.class}, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) {
                        return null;
                    }
                }), chain);
        return passed[0];
    }

    @Test
    public void adminLogsInAndTheFilterLetsInOnlyTheUnlicensedFunctions() throws Exception {
        HttpSession session = WebuiTestSupport.session();
        assertFalse(passes("/Administration/Licensing/DisplayLicense/displayLicense.do", session));
        assertEquals("/public/index.do", WebuiTestSupport.forwards.get(0));

        HttpServletRequest req = WebuiTestSupport.request("/public/login.do", session, "name", "admin", "password", "firenze", "hitEnter", "");
        ActionForward forward = new LoginAction().execute(WebuiTestSupport.mapping("success", "failure", "unlicensed"), null, req, null);
        assertEquals("unlicensed", forward.getName());
        assertEquals("admin", ((User) session.getAttribute("webuiUser")).getName());
        assertEquals("Unlicensed User", ((Role) session.getAttribute("webuiRole")).getName());

        assertTrue(passes("/Administration/Licensing/DisplayLicense/displayLicense.do", session));
        assertFalse(passes("/Administration/Security/ManageUsers/listUsers.do", session));
        assertEquals("/jsp/public/illegalAccess.jsp", WebuiTestSupport.forwards.get(0));
    }

    @Test
    public void badPasswordIsRefused() throws Exception {
        HttpSession session = WebuiTestSupport.session();
        HttpServletRequest req = WebuiTestSupport.request("/public/login.do", session, "name", "admin", "password", "wrong", "hitEnter", "");
        ActionForward forward = new LoginAction().execute(WebuiTestSupport.mapping("success", "failure", "unlicensed"), null, req, null);
        assertEquals("failure", forward.getName());
        assertNull(session.getAttribute("webuiUser"));
        assertNotNull(req.getAttribute(Globals.ERROR_KEY));
    }

    private static HttpSession adminSession() throws Exception {
        HttpSession session = WebuiTestSupport.session();
        session.setAttribute("webuiUser", PrivilegeManager.getUser("admin"));
        return session;
    }

    @Test
    public void usersAreAddedAndModifiedInTheRolesFile() throws Exception {
        HttpSession session = adminSession();
        AddUserForm add = new AddUserForm();
        add.setName("operator1");
        add.setFullName("Operator One");
        add.setEmail("operator1@localhost");
        add.setRole("admin");
        add.setArchivedReportGroup("admin");
        add.setNewPassword("secret1");
        add.setNoEmail(true);
        HttpServletRequest req = WebuiTestSupport.request("/Administration/Security/ManageUsers/addUser.do", session, "webuiSubmit", "Add");
        ActionForward forward = new AddUserAction().execute(WebuiTestSupport.mapping("success", "default", "cancel", "error"), add, req, null);
        assertEquals("success", forward.getName());
        File roles = new File(WebuiTestSupport.webappHome, "config/webui_roles.xml");
        assertTrue(new String(Files.readAllBytes(roles.toPath()), "ISO-8859-1").contains("operator1"));
        assertEquals("operator1", PrivilegeManager.getUser("operator1", "secret1").getName());

        ModifyUserForm modify = new ModifyUserForm();
        modify.setName("operator1");
        modify.setFullName("Operator Number One");
        modify.setEmail("operator1@localhost");
        modify.setRole("admin");
        modify.setArchivedReportGroup("admin");
        modify.setNoEmail(true);
        req = WebuiTestSupport.request("/Administration/Security/ManageUsers/modifyUser.do", session, "webuiSubmit", "Save", "name", "operator1");
        forward = new ModifyUserAction().execute(WebuiTestSupport.mapping("success", "default", "cancel", "error"), modify, req, null);
        assertEquals("success", forward.getName());
        assertTrue(new String(Files.readAllBytes(roles.toPath()), "ISO-8859-1").contains("Operator Number One"));
    }

    @Test
    public void aTakenUserNameIsRefused() throws Exception {
        AddUserForm add = new AddUserForm();
        add.setName("admin");
        add.setFullName("Another Admin");
        add.setEmail("admin2@localhost");
        add.setRole("admin");
        add.setArchivedReportGroup("admin");
        add.setNoEmail(true);
        HttpServletRequest req = WebuiTestSupport.request("/Administration/Security/ManageUsers/addUser.do", adminSession(), "webuiSubmit", "Add");
        ActionForward forward = new AddUserAction().execute(WebuiTestSupport.mapping("success", "default", "cancel", "error"), add, req, null);
        assertEquals("default", forward.getName());
        ActionMessages errors = (ActionMessages) req.getAttribute(Globals.ERROR_KEY);
        assertEquals("AddUserAction.name.userExists", ((org.apache.struts.action.ActionMessage) errors.get().next()).getKey());
        assertEquals("Administrator", PrivilegeManager.getUser("admin").getFullName());
    }
}
