package com.zalrador.firenze.webui.actions.admin.monitoring.datacollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.rdb.TestRepository;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.forms.admin.monitoring.datacollection.AddAppOnMdForm;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Adding an application on a managed device: AddAppOnMdAction refuses an empty device name.
 */
public class DataCollectionTest {
    @BeforeClass
    public static void start() throws Exception {
        WebuiTestSupport.startManagers();
        TestRepository.open();
        ComponentsManager.startup();
    }

    @Test
    public void emptyDeviceNameIsRefused() throws Exception {
        HttpSession session = WebuiTestSupport.session();
        session.setAttribute("webuiLastApplication", "Unix"); // as LoginAction sets it
        AddAppOnMdForm form = new AddAppOnMdForm();
        AddAppOnMdAction action = new AddAppOnMdAction();
        HttpServletRequest open = WebuiTestSupport.request("/Monitoring/ManageDataCollection/ManageApplications/addApplicationOnMd.do",
                session, "webuiAddApp", "Add", "managedDevices", "127.0.0.1", "application", "Unix");
        assertEquals("default", action.execute(WebuiTestSupport.mapping("default", "success", "failure", "cancel"), form, open, null).getName());

        form.getNewConfig().setManagedDevice(" ");
        form.setNewAgentComputer("127.0.0.1");
        form.setNewAgentPort("7220");
        HttpServletRequest submit = WebuiTestSupport.request("/Monitoring/ManageDataCollection/ManageApplications/addApplicationOnMd.do",
                session, "webuiSubmit", "Save");
        assertEquals("default", action.execute(WebuiTestSupport.mapping("default", "success", "failure", "cancel"), form, submit, null).getName());
        ActionMessages errors = (ActionMessages) submit.getAttribute(Globals.ERROR_KEY);
        boolean empty = false;
        for (Iterator it = errors.get("newConfigs[0].managedDevice"); it.hasNext();)
            empty |= "ModifyAppOnMdForm.managedDevice.empty".equals(((ActionMessage) it.next()).getKey());
        assertTrue(errors.toString(), empty);
    }
}
