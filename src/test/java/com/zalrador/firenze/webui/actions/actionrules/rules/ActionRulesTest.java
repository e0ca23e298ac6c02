package com.zalrador.firenze.webui.actions.actionrules.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.zalrador.firenze.common.model.engine.EventRule;
import com.zalrador.firenze.engine.EngineTestHome;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.controller.ActionRulesManager;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.forms.actionrules.ModifyActionRuleForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Adding action rules through AddActionRuleAction: the rule goes to the engine (started as
 * EngineMain builds it behind its licence check) as event rule Fze_AR_<name>.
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
}
