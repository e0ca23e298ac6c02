package com.zalrador.firenze.webui.actions.actionrules.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.engine.CommandAction;
import com.zalrador.firenze.common.model.engine.EventRule;
import com.zalrador.firenze.engine.EngineTestHome;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.controller.ActionRulesManager;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.actions.servlet.ExportCorrelatedEventsServlet;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.forms.actionrules.ModifyCorrelatedEventForm;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Correlated events added, modified and removed through their actions: each is the engine's event
 * rule Fze_CE_<name> (the engine started as EngineMain builds it behind its licence check), and
 * exported as CSV by the exportCorrelatedEvents.csv servlet.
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

    private static void add(String name) throws Exception {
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
        form.setMyformname(name);
        form.setDescription("disk storm");
        form.setBrieftext("disk storm");
        form.setManageddevicename("127.0.0.1");
        form.setCoolOff("5");
        HttpServletRequest save = WebuiTestSupport.request(PAGE, WebuiTestSupport.session(), "webuiSubmit", "Save");
        assertEquals("success", new AddCorrelatedEventAction().execute(WebuiTestSupport.mapping("default", "success", "failure", "cancel"),
                form, save, null).getName());
    }

    @Test
    public void correlatedEventIsAddedModifiedAndRemovedInTheEngine() throws Exception {
        add("DiskStorm");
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

    /** the request as a browser sends it (user-agent header), recording where it is forwarded */
    private static HttpServletRequest browser(final HttpServletRequest req, final List<String> forwards) {
        return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class[] {HttpServletRequest.class},
                new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) throws Exception {
                        if ("getHeader".equals(m.getName()))
                            return "Mozilla/5.0";
                        if ("getRequestDispatcher".equals(m.getName())) {
                            forwards.add((String) a[0]);
                            return Proxy.newProxyInstance(RequestDispatcher.class.getClassLoader(), new Class[] {RequestDispatcher.class},
                                    new InvocationHandler() {
                                        public Object invoke(Object q, Method n, Object[] b) {
                                            return null;
                                        }
                                    });
                        }
                        if ("getSession".equals(m.getName()) && a != null && Boolean.FALSE.equals(a[0]))
                            return req.getSession().getAttribute("webuiUser") == null ? null : req.getSession();
                        return m.invoke(req, a);
                    }
                });
    }

    @Test
    public void correlatedEventsAreExportedAsCsv() throws Exception {
        add("VarStorm");
        try {
            final StringWriter body = new StringWriter();
            final PrintWriter writer = new PrintWriter(body);
            HttpServletResponse res = (HttpServletResponse) Proxy.newProxyInstance(HttpServletResponse.class.getClassLoader(),
                    new Class[] {HttpServletResponse.class}, new InvocationHandler() {
                        public Object invoke(Object p, Method m, Object[] a) {
                            return "getWriter".equals(m.getName()) ? writer : null;
                        }
                    });
            List<String> forwards = new ArrayList<String>();
            HttpSession session = WebuiTestSupport.session();
            new ExportCorrelatedEventsServlet().doGet(browser(WebuiTestSupport.request(
                    "/Actions/ManageCorrelatedEvents/exportCorrelatedEvents.csv", session), forwards), res);
            assertEquals("/jsp/public/login/login.jsp?loginLink=yes", forwards.get(0));
            assertEquals("", body.toString());

            session.setAttribute("webuiUser", PrivilegeManager.getUser("admin"));
            new ExportCorrelatedEventsServlet().doGet(browser(WebuiTestSupport.request(
                    "/Actions/ManageCorrelatedEvents/exportCorrelatedEvents.csv", session), forwards), res);
            String[] lines = body.toString().split("\r?\n");
            assertTrue(lines[0], lines[0].startsWith("Name,Description,Schedule,"));
            String line = null;
            for (String l : lines)
                if (l.startsWith("Fze_CE_VarStorm,"))
                    line = l;
            assertTrue(body.toString(), line != null && line.startsWith("Fze_CE_VarStorm,disk storm,") && line.contains(",Unix,FileSystem,All,"));
        } finally {
            ActionRulesManager.deleteEventRule("Fze_CE_VarStorm");
        }
    }

    @Test
    public void exportQuotesValuesAndLeavesOutStoredSecrets() throws Exception {
        add("KeyStorm");
        try {
            EventRule rule = ActionRulesManager.getEventRule("Fze_CE_KeyStorm");
            rule.setDescription("disk, storm");
            CommandAction cmd = new CommandAction();
            cmd.setName("restart");
            cmd.setCommand("restart.sh");
            cmd.setProperties(new FirenzeProperties());
            cmd.getProperties().addProperty("Username", "ops");
            cmd.getProperties().addProperty("Password", "s3cret");
            rule.getEventAction().addCommandAction(cmd);
            ActionRulesManager.setEventRule(rule);

            final StringWriter body = new StringWriter();
            final PrintWriter writer = new PrintWriter(body);
            HttpServletResponse res = (HttpServletResponse) Proxy.newProxyInstance(HttpServletResponse.class.getClassLoader(),
                    new Class[] {HttpServletResponse.class}, new InvocationHandler() {
                        public Object invoke(Object p, Method m, Object[] a) {
                            return "getWriter".equals(m.getName()) ? writer : null;
                        }
                    });
            HttpSession session = WebuiTestSupport.session();
            session.setAttribute("webuiUser", PrivilegeManager.getUser("admin"));
            new ExportCorrelatedEventsServlet().doGet(browser(WebuiTestSupport.request(
                    "/Actions/ManageCorrelatedEvents/exportCorrelatedEvents.csv", session), new ArrayList<String>()), res);
            assertTrue(body.toString(), body.toString().contains("\nFze_CE_KeyStorm,\"disk, storm\","));
            assertTrue(body.toString(), body.toString().contains(",restart.sh,") && body.toString().contains(",ops,"));
            assertFalse(body.toString(), body.toString().contains("s3cret"));
        } finally {
            ActionRulesManager.deleteEventRule("Fze_CE_KeyStorm");
        }
    }
}
