package com.zalrador.firenze.webui.actions.actionrules.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalrador.firenze.common.model.engine.EventRule;
import com.zalrador.firenze.engine.EngineTestHome;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.controller.ActionRulesManager;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.forms.actionrules.ModifyCorrelatedEventForm;

import javax.servlet.http.HttpServletRequest;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Correlated events added, modified and removed through their actions: each is the engine's event
 * rule Fze_CE_<name> (the engine started as EngineMain builds it behind its licence check).
 */
public class CorrelatedEventsTest {

    @BeforeClass
    public static void start() throws Exception {
        WebuiTestSupport.startManagers();
        EngineTestHome.start();
        ComponentsManager.startup();
        ComponentsManager.getDefaultRulesEngine().setPort(Integer.getInteger("TcpPort").intValue());
    }

    private static final String PAGE = "/Actions/ManageCorrelatedEvents/addCorrelatedEvent.do";

    @Test
    public void correlatedEventIsAddedModifiedAndRemovedInTheEngine() throws Exception {
        ModifyCorrelatedEventForm form = new ModifyCorrelatedEventForm();
        HttpServletRequest open = WebuiTestSupport.request(PAGE, WebuiTestSupport.session());
        form.reset(null, open);
        assertEquals("default", new AddCorrelatedEventAction().execute(WebuiTestSupport.mapping("default"), form, open, null).getName());
        // the page sets the condition's fields, then adds it
        form.setEcname("diskEvents");
        form.setEcapplication("Unix");
        form.setEccomponent("FileSystem");
        HttpServletRequest add = WebuiTestSupport.request(PAGE, WebuiTestSupport.session(), "addCondition", "Add");
        assertEquals("default", new AddCorrelatedEventAction().execute(WebuiTestSupport.mapping("default"), form, add, null).getName());
        form.setMyformname("DiskStorm");
        form.setDescription("disk storm");
        form.setBrieftext("disk storm");
        form.setManageddevicename("127.0.0.1");
        form.setCoolOff("5");
        HttpServletRequest save = WebuiTestSupport.request(PAGE, WebuiTestSupport.session(), "webuiSubmit", "Save");
        assertEquals("success", new AddCorrelatedEventAction().execute(WebuiTestSupport.mapping("default", "success", "failure", "cancel"),
                form, save, null).getName());
        EventRule rule = ActionRulesManager.getEventRule("Fze_CE_DiskStorm");
        assertEquals("disk storm", rule.getDescription());
        assertEquals("FileSystem", rule.getEventCondition().get(0).getEventFilter().getComponent());

        ModifyCorrelatedEventForm shown = new ModifyCorrelatedEventForm();
        HttpServletRequest modify = WebuiTestSupport.request("/Actions/ManageCorrelatedEvents/modifyCorrelatedEvent.do",
                WebuiTestSupport.session(), "name", "DiskStorm");
        shown.reset(null, modify);
        assertEquals("default", new ModifyCorrelatedEventAction().execute(WebuiTestSupport.mapping("default", "failure"), shown, modify, null).getName());
        assertEquals(1, shown.getEventConditions().size());
        shown.setDescription("many disk events");
        HttpServletRequest resave = WebuiTestSupport.request("/Actions/ManageCorrelatedEvents/modifyCorrelatedEvent.do",
                WebuiTestSupport.session(), "webuiSubmit", "Save");
        assertEquals("success", new ModifyCorrelatedEventAction().execute(WebuiTestSupport.mapping("default", "success", "failure", "cancel"),
                shown, resave, null).getName());
        assertEquals("many disk events", ActionRulesManager.getEventRule("Fze_CE_DiskStorm").getDescription());

        HttpServletRequest remove = WebuiTestSupport.request("/Actions/ManageCorrelatedEvents/removeCorrelatedEvent.do",
                WebuiTestSupport.session(), "names", "DiskStorm", "removeSubmit", "Remove");
        assertEquals("success", new RemoveCorrelatedEventAction().execute(WebuiTestSupport.mapping("success", "failure", "reload", "cancel"),
                null, remove, null).getName());
        assertNull(ActionRulesManager.getEventRule("Fze_CE_DiskStorm"));
    }
}
