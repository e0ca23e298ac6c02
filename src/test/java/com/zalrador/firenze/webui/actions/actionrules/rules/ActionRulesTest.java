package com.zalrador.firenze.webui.actions.actionrules.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.model.engine.EventRule;
import com.zalrador.firenze.engine.EngineTestHome;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.controller.ActionRulesManager;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.forms.actionrules.CopyActionRuleForm;
import com.zalrador.firenze.webui.forms.actionrules.ModifyActionRuleForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Adding action rules through AddActionRuleAction: the rule goes to the engine (started as
 * EngineMain builds it behind its licence check) as event rule Fze_AR_<name>; copied under a new
 * name through CopyActionRuleAction.
 */
public class ActionRulesTest {

    @BeforeClass
    public static void start() throws Exception {
        WebuiTestSupport.startManagers();
        EngineTestHome.start();
        ComponentsManager.startup();
        ComponentsManager.getDefaultRulesEngine().setPort(Integer.getInteger("TcpPort").intValue());
    }

    @AfterClass
    public static void removeRules() throws Exception {
        ActionRulesManager.deleteEventRule("Fze_AR_DiskWatch");
        ActionRulesManager.deleteEventRule("Fze_AR_VarWatch");
        ActionRulesManager.deleteEventRule("Fze_AR_VarWatchToo");
    }

    private static ActionForward add(String name, String component) throws Exception {
        HttpServletRequest open = WebuiTestSupport.request("/Actions/ManageActionRules/addActionRule.do", WebuiTestSupport.session());
        ModifyActionRuleForm form = new ModifyActionRuleForm();
        form.reset(null, open);
        assertEquals("default", new AddActionRuleAction().execute(WebuiTestSupport.mapping("default"), form, open, null).getName());
        // the page keeps the form's state; its submit sets the fields
        HttpServletRequest req = WebuiTestSupport.request("/Actions/ManageActionRules/addActionRule.do",
                WebuiTestSupport.session(), "webuiSubmit", "Save");
        form.setMyformname(name);
        form.setDescription("disk events");
        form.setApplication("Unix");
        form.setComponent(component);
        form.setSeverity("0");
        form.setCoolOff("5");
        return new AddActionRuleAction().execute(WebuiTestSupport.mapping("default", "success", "failure", "cancel"),
                form, req, null);
    }

    @Test
    public void addedRuleIsHeldByTheEngine() throws Exception {
        assertEquals("success", add("DiskWatch", "Disk").getName());
        EventRule rule = ActionRulesManager.getEventRule("Fze_AR_DiskWatch");
        assertNotNull(rule);
        assertEquals("Disk", rule.getEventCondition().get(0).getEventFilter().getComponent());

        HttpServletRequest show = WebuiTestSupport.request("/Actions/DisplayActionRules/displayActionRule.do",
                WebuiTestSupport.session(), "name", "DiskWatch");
        ModifyActionRuleForm shown = new ModifyActionRuleForm();
        shown.reset(null, show);
        assertEquals("default", new DisplayActionRuleAction().execute(WebuiTestSupport.mapping("default", "failure"), shown, show, null).getName());
        assertEquals("Disk", shown.getComponent());
    }

    @Test
    public void ruleWithAnInvalidExpressionIsRefused() throws Exception {
        assertEquals("failure", add("BadWatch", "Disk[").getName());
        assertNull(ActionRulesManager.getEventRule("Fze_AR_BadWatch"));
    }

    private static HttpServletRequest copy(String oldName, String newName) throws Exception {
        HttpServletRequest save = WebuiTestSupport.request("/Actions/ManageActionRules/copyActionRule.do",
                WebuiTestSupport.session(), "action", "saveActionRule");
        CopyActionRuleForm form = new CopyActionRuleForm();
        form.setOldName(oldName);
        form.setNewName(newName);
        save.setAttribute("forward", new CopyActionRuleAction().execute(
                WebuiTestSupport.mapping("default", "success", "failure", "reload"), form, save, null).getName());
        return save;
    }

    @Test
    public void ruleIsCopiedUnderANewName() throws Exception {
        assertEquals("success", add("VarWatch", "FileSystem").getName());
        HttpServletRequest open = WebuiTestSupport.request("/Actions/ManageActionRules/copyActionRule.do",
                WebuiTestSupport.session(), "action", "default", "oldName", "VarWatch");
        CopyActionRuleForm form = new CopyActionRuleForm();
        assertEquals("default", new CopyActionRuleAction().execute(WebuiTestSupport.mapping("default"), form, open, null).getName());
        assertEquals("Copy_of_VarWatch", form.getNewName());
        assertEquals("Fze_AR_", open.getAttribute("attPrefix"));

        assertEquals("success", copy("VarWatch", "VarWatchToo").getAttribute("forward"));
        EventRule copied = ActionRulesManager.getEventRule("Fze_AR_VarWatchToo");
        assertEquals("FileSystem", copied.getEventCondition().get(0).getEventFilter().getComponent());
        assertNotNull(ActionRulesManager.getEventRule("Fze_AR_VarWatch"));

        HttpServletRequest taken = copy("VarWatch", "VarWatchToo");
        assertEquals("reload", taken.getAttribute("forward"));
        assertTrue(String.valueOf(taken.getAttribute("nameError")).contains("already exists"));
        assertEquals("Required field.", copy("VarWatch", " ").getAttribute("nameError"));
        HttpServletRequest gone = copy("NoSuchRule", "NoSuchRuleToo");
        assertEquals("failure", gone.getAttribute("forward"));
        assertNull(ActionRulesManager.getEventRule("Fze_AR_NoSuchRuleToo"));
    }
}
