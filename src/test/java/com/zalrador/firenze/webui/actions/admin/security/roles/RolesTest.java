package com.zalrador.firenze.webui.actions.admin.security.roles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.model.webui.Role;
import com.zalrador.firenze.common.rdb.TestRepository;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.controller.PrivilegeManager;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionForward;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Adding a role through AddRoleAction as the add page posts it (its lists of applications and of
 * the repository's computers built on the way), then listing it with ListRolesAction.
 */
public class RolesTest {
    @BeforeClass
    public static void start() throws Exception {
        WebuiTestSupport.startManagers();
        TestRepository.open();
    }

    private static ActionForward add(HttpSession session, String... params) {
        HttpServletRequest req = WebuiTestSupport.request("/Administration/Security/ManageRoles/addRole.do", session, params);
        ActionForward forward = new AddRoleAction().execute(WebuiTestSupport.mapping("success", "default", "cancel", "error"), null, req, null);
        if ("default".equals(forward.getName()))
            assertNotNull(req.getAttribute("functionTree"));
        return forward;
    }

    @Test
    public void namedRoleIsAddedAndListed() throws Exception {
        HttpSession session = WebuiTestSupport.session();
        assertEquals("default", add(session).getName());
        assertEquals("success", add(session, "role", "operators", "description", "Operators", "webuiSubmit", "Add").getName());
        assertEquals("Operators", PrivilegeManager.getRole("operators").getDescription());

        HttpServletRequest req = WebuiTestSupport.request("/Administration/Security/ManageRoles/listRoles.do", session);
        assertEquals("success", new ListRolesAction().execute(WebuiTestSupport.mapping("success", "error"), null, req, null).getName());
        boolean listed = false;
        for (Object r : (List<?>) session.getAttribute("sortedRoles"))
            listed |= "operators".equals(((Role) r).getName());
        assertTrue(listed);
    }

    @Test
    public void refusedAddLeavesTheModifiedRoleAlone() throws Exception {
        HttpSession session = WebuiTestSupport.session();
        assertEquals("success", add(session, "role", "viewers", "description", "Viewers", "webuiSubmit", "Add").getName());
        assertEquals("default", add(session, "role", "viewers", "description", "Refused", "webuiSubmit", "Add").getName());
        String[][] modify = {{"role", "viewers"}, {"role", "viewers", "webuiSubmit", "Save"}};
        for (int i = 0; i < modify.length; i++)
            new ModifyRoleAction().execute(WebuiTestSupport.mapping("success", "default", "cancel", "error"), null,
                    WebuiTestSupport.request("/Administration/Security/ManageRoles/modifyRole.do", session, modify[i]), null);
        assertEquals("Viewers", PrivilegeManager.getRole("viewers").getDescription());
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        HttpSession session = WebuiTestSupport.session();
        HttpServletRequest req = WebuiTestSupport.request("/Administration/Security/ManageRoles/addRole.do", session, "role", "", "webuiSubmit", "Add");
        assertEquals("default", new AddRoleAction().execute(WebuiTestSupport.mapping("success", "default", "cancel", "error"), null, req, null).getName());
        assertNotNull(req.getAttribute(Globals.ERROR_KEY));
        assertNull(PrivilegeManager.getRole(""));
    }
}
