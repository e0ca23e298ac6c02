package com.zalrador.firenze.webui.controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.model.webui.Role;
import com.zalrador.firenze.common.model.webui.Security;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The access rules of a role as webui_roles.xml holds them: the menu functions (FunctionsManager)
 * and the managed devices and applications (PrivilegeManager) a role may use.
 */
public class RoleRulesTest {

    @BeforeClass
    public static void start() throws Exception {
        WebuiTestSupport.startManagers();
    }

    private static Role role(String accessRights) throws Exception {
        String xml = "<Security><Role Name=\"r\"><AccessRights>" + accessRights
                + "</AccessRights></Role></Security>";
        Security security = (Security) WebuiUtils.getXutil().unmarshal(xml);
        return security.getRole("r");
    }

    @Test
    public void allowRuleGrantsOnlyTheListedGroupsAndFunctions() throws Exception {
        Role role = role("<GroupAccessRight Type=\"Allow\">"
                + "<Group Name=\"Dashboards\"/>"
                + "<Group Name=\"Administration\"><Subgroup Name=\"Security\"><Function Name=\"Users\"/></Subgroup></Group>"
                + "</GroupAccessRight>");
        assertTrue(FunctionsManager.isFunctionAllowed(role, "Dashboards", "EventRunGroup", "chooseEventMonitor"));
        assertTrue(FunctionsManager.isFunctionAllowed(role, "Administration", "Security", "Users"));
        assertFalse(FunctionsManager.isFunctionAllowed(role, "Administration", "Security", "Roles"));
        assertFalse(FunctionsManager.isFunctionAllowed(role, "Reports", "ReportRun", "runReport"));
    }

    @Test
    public void denyRuleRemovesOnlyTheListedFunction() throws Exception {
        Role role = role("<GroupAccessRight Type=\"Deny\">"
                + "<Group Name=\"Administration\"><Subgroup Name=\"Security\"><Function Name=\"Roles\"/></Subgroup></Group>"
                + "</GroupAccessRight>");
        assertFalse(FunctionsManager.isFunctionAllowed(role, "Administration", "Security", "Roles"));
        assertTrue(FunctionsManager.isFunctionAllowed(role, "Administration", "Security", "Users"));
        assertTrue(FunctionsManager.isFunctionAllowed(role, "Reports", "ReportRun", "runReport"));
        assertFalse(FunctionsManager.isFunctionAllowed(null, "Reports", "ReportRun", "runReport"));
    }

    @Test
    public void deviceAndApplicationRulesOfARole() throws Exception {
        Role role = role("<ManagedDeviceAccessRight Type=\"Deny\"><ManagedDevice Name=\"md1\"/></ManagedDeviceAccessRight>"
                + "<ApplicationAccessRight Type=\"Allow\"><Application Name=\"Unix\"/></ApplicationAccessRight>");
        assertFalse(PrivilegeManager.isManagedDeviceAllowed(role, "md1"));
        assertTrue(PrivilegeManager.isManagedDeviceAllowed(role, "md2"));
        assertTrue(PrivilegeManager.isApplicationAllowed(role, "Unix"));
        assertFalse(PrivilegeManager.isApplicationAllowed(role, "Syslog"));
        assertTrue(PrivilegeManager.isApplicationAllowed(role("") , "Syslog"));
    }
}
