package com.zalrador.firenze.webui.actions.admin.monitoring.dataanalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.common.model.engine.Rule;
import com.zalrador.firenze.common.model.engine.RuleParameters;
import com.zalrador.firenze.common.model.engine.Task;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.TestRepository;
import com.zalrador.firenze.engine.EngineTestHome;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.DeploymentManager;
import com.zalrador.firenze.webui.controller.EngineManager;
import com.zalrador.firenze.webui.controller.ViewManager;
import com.zalrador.firenze.webui.controller.reports.ReportsTestSupport;
import com.zalrador.firenze.webui.forms.admin.monitoring.dataanalysis.AddParameterForm;
import com.zalrador.firenze.webui.forms.admin.monitoring.dataanalysis.SetParametersForm;
import com.zalrador.firenze.webui.model.Tree;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Data analysis: rule parameters through ListParametersAction, their context values through
 * ShowContextAction and EditContextAction and tasks through TaskStatusAction, listed from the
 * repository and changed through the Engine's parameter and task requests (the Engine started as EngineMain builds it
 * behind its licence check).
 */
public class DataAnalysisTest {

    @BeforeClass
    public static void start() throws Exception {
        WebuiTestSupport.startManagers();
        EngineTestHome.start();
        TestRepository.open();
        WebuiTestSupport.startConsolidator();
        ComponentsManager.getDefaultRulesEngine().setPort(Integer.getInteger("TcpPort").intValue());
    }

    private static RuleParameter parameter(String name, String level, String context, String value) {
        RuleParameter param = new RuleParameter();
        param.setName(name);
        param.setApplication("Unix");
        param.setComponent("FileSystem");
        param.setType("Integer");
        param.setCurrentValue(value);
        param.getRuleParameterContext().setLevel(level);
        param.getRuleParameterContext().setValue(context);
        return param;
    }

    private static RuleParameter listed(String name) throws Exception {
        HttpServletRequest list = WebuiTestSupport.request("/Monitoring/ManageParameters/listParameters.do", WebuiTestSupport.session(),
                "application", "Unix", "task", "*", "rule", "*");
        assertEquals("reload", new ListParametersAction().execute(WebuiTestSupport.mapping("reload", "success"), null, list, null).getName());
        for (Object p : (List<?>) list.getAttribute("RULEPARAMETERS"))
            if (name.equals(((RuleParameter) p).getName()))
                return (RuleParameter) p;
        return null;
    }

    @Test
    public void changedDefaultParameterIsHeldByTheEngine() throws Exception {
        // a default as a rule pack sets it through the Engine's parameter request
        RuleParameters params = new RuleParameters();
        params.addRuleParameter(parameter("DiskFullPct", "None", "", "90"));
        params.setCount(1);
        EngineManager.setParameters(params);
        assertEquals("90", listed("DiskFullPct").getCurrentValue());

        HttpServletRequest save = WebuiTestSupport.request("/Monitoring/ManageParameters/listParameters.do", WebuiTestSupport.session(),
                "application", "Unix", "task", "*", "rule", "*", "saveChanges", "Save", "DiskFullPct", "95");
        assertEquals("success", new ListParametersAction().execute(WebuiTestSupport.mapping("reload", "success"), null, save, null).getName());
        assertEquals("95", listed("DiskFullPct").getCurrentValue());
    }

    @Test
    public void contextValueIsShownBesideTheDefault() throws Exception {
        RuleParameters params = new RuleParameters();
        params.addRuleParameter(parameter("CpuBusyPct", "None", "", "80"));
        params.addRuleParameter(parameter("CpuBusyPct", "ManagedDevice", "127.0.0.1", "70"));
        params.setCount(2);
        EngineManager.setParameters(params);

        HttpServletRequest show = WebuiTestSupport.request("/Monitoring/ManageParameters/showContext.do", WebuiTestSupport.session(),
                "application", "Unix", "task", "*", "rule", "*", "paramComponent", "FileSystem", "editParam", "CpuBusyPct");
        assertEquals("reload", new ShowContextAction().execute(WebuiTestSupport.mapping("reload", "success", "failure"), null, show, null).getName());
        assertEquals("80", ((RuleParameter) show.getAttribute("DEFAULTPARAMETER")).getCurrentValue());
        RuleParameter specific = (RuleParameter) ((List<?>) show.getAttribute("RULEPARAMETERS")).get(0);
        assertEquals("127.0.0.1", specific.getRuleParameterContext().getValue());
        assertEquals("70", specific.getCurrentValue());
    }

    private static Task listedTask(HttpServletRequest req, String name) throws Exception {
        assertEquals("default", new TaskStatusAction().execute(WebuiTestSupport.mapping("default", "failure", "detail", "cancel"), null, req, null).getName());
        for (Task t : (Task[]) req.getAttribute("TASKS"))
            if (name.equals(t.getName()))
                return t;
        return null;
    }

    @Test
    public void disabledTaskIsDisabledInTheEngine() throws Exception {
        // a task as a rule pack sets it through the Engine's task request
        EngineManager.registerTask(new Task("<Task Name=\"DiskCheck\" ScheduleType=\"OnRequest\" Application=\"Unix\" Component=\"\""
                + " ErrorTolerance=\"PartialFailure\" ErrorAction=\"AbortRule\" LogDetailLevel=\"Detail\">"
                + "<RuleNames Count=\"1\"><RuleName>DiskRule</RuleName></RuleNames></Task>"));
        HttpServletRequest list = WebuiTestSupport.request("/Monitoring/ManageParameters/taskStatus.do", WebuiTestSupport.session(), "application", "Unix");
        assertEquals(Task.STATE_ENABLED, listedTask(list, "DiskCheck").getStatusDescription());

        HttpServletRequest disable = WebuiTestSupport.request("/Monitoring/ManageParameters/taskStatus.do", WebuiTestSupport.session(),
                "application", "Unix", "disableTasks", "Disable", "chosenTasks", "DiskCheck");
        assertEquals(Task.STATE_DISABLED, listedTask(disable, "DiskCheck").getStatusDescription());
    }

    /**
     * A parameter set for one computer through the context page: the computers come from the
     * repository's collections of the component (127.0.0.1 with Unix FileSystem, as a registration
     * leaves it), the checked one gets the value in the Engine.
     */
    @Test
    public void contextValueIsSetForTheCheckedComputer() throws Exception {
        Connection conn = RdbControl.getConnection();
        try {
            ReportsTestSupport.execute(conn, "insert into ManagedDevices (ManagedDeviceId, ManagedDeviceDns, CanonicalDns) values (?, ?, ?)", 9201, "127.0.0.1", "127.0.0.1");
            ReportsTestSupport.execute(conn, "insert into Attributes (ManagedDeviceId) values (?)", 9201);
            ReportsTestSupport.execute(conn, "insert into Consolidations (ConsolidationId, Application, Component) values (?, ?, ?)", 9202, "Unix", "FileSystem");
            ReportsTestSupport.execute(conn, "insert into Collections (CollectionId, ManagedDeviceId, ConsolidationId, Instance) values (?, ?, ?, ?)", 9203, 9201, 9202, "defaultInstance");
        } finally {
            conn.close();
        }
        RuleParameters params = new RuleParameters();
        params.addRuleParameter(parameter("InodeFullPct", "ManagedDevice", "", "90")); // set per computer
        params.setCount(1);
        EngineManager.setParameters(params);
        ViewManager.startup();
        HttpSession session = WebuiTestSupport.session();
        session.setAttribute("webuiCurrentView", ViewManager.getView(ViewManager.DEFAULT_VIEW));
        ActionMapping mapping = WebuiTestSupport.mapping("reload", "success", "failure");
        String[] page = {"application", "Unix", "task", "*", "rule", "*", "paramComponent", "FileSystem", "editParam", "InodeFullPct"};
        HttpServletRequest open = WebuiTestSupport.request("/Monitoring/ManageParameters/editContext.do", session, page);
        AddParameterForm form = new AddParameterForm();
        form.reset(mapping, open); // as Struts does before each request
        assertEquals("reload", new EditContextAction().execute(mapping, form, open, null).getName());
        assertTrue(((Set<?>) open.getAttribute("COMPUTERSLIST")).contains("127.0.0.1"));

        ArrayList<String> ids = new ArrayList<String>(); // the page's checkbox of each computer
        Tree.getCheckboxIds((Tree) form.getTrees().get(0), new boolean[0], new int[] {0}, ids);
        List<String> save = new ArrayList<String>(Arrays.asList(page));
        Collections.addAll(save, "webuiSubmit", "Save", "checkbox_treeTable0" + ids.get(0), "on");
        form.setParamValue("85");
        ActionForward saved = new EditContextAction().execute(mapping, form,
                WebuiTestSupport.request("/Monitoring/ManageParameters/editContext.do", session, save.toArray(new String[0])), null);
        assertTrue(saved.getPath(), saved.getRedirect() && saved.getPath().startsWith("/Monitoring/ManageParameters/editContext.do?"));
        String value = null;
        for (RuleParameter p : EngineManager.listParameters("Unix", "FileSystem", "InodeFullPct"))
            if ("127.0.0.1".equals(p.getRuleParameterContext().getValue()))
                value = p.getCurrentValue();
        assertEquals("85", value);
    }

    /** the detail page of an on-request task (no schedule) with its rules' descriptions, and its disable button */
    @Test
    public void taskDetailShowsItsRules() throws Exception {
        EngineManager.registerRule(new Rule("<Rule Name=\"InodeRule\" Description=\"inodes in use\"><Sql>select * from TrueTable</Sql></Rule>"));
        EngineManager.registerTask(new Task("<Task Name=\"InodeCheck\" ScheduleType=\"OnRequest\" Application=\"Unix\" Component=\"\""
                + " ErrorTolerance=\"PartialFailure\" ErrorAction=\"AbortRule\" LogDetailLevel=\"Detail\">"
                + "<RuleNames Count=\"1\"><RuleName>InodeRule</RuleName></RuleNames></Task>"));
        HttpServletRequest detail = WebuiTestSupport.request("/Monitoring/ManageTasks/taskStatus.do", WebuiTestSupport.session(),
                "application", "Unix", "taskname", "InodeCheck", "status", String.valueOf(Task.ENABLED_INT));
        assertEquals("detail", new TaskStatusAction().execute(WebuiTestSupport.mapping("default", "failure", "detail", "cancel"), null, detail, null).getName());
        assertEquals("InodeCheck", ((Task) detail.getAttribute("TASK")).getName());
        assertEquals(Task.STATE_ENABLED, detail.getAttribute("STATUS_DESCRIPTION"));
        EngineManager.RuleDescription[] rules = (EngineManager.RuleDescription[]) detail.getAttribute("ruleDescriptions");
        assertEquals("inodes in use", rules[0].getDescription());

        HttpServletRequest disable = WebuiTestSupport.request("/Monitoring/ManageTasks/taskStatus.do", WebuiTestSupport.session(),
                "application", "Unix", "taskname", "InodeCheck", "status", "disable", "taskDetailSubmit", "Save");
        assertEquals(Task.STATE_DISABLED, listedTask(disable, "InodeCheck").getStatusDescription());
    }

    /**
     * A value of one of the shipped Unix thresholds added for one computer on the parameters page
     * takes that parameter's definition: the Engine keeps it with its component and level, and the
     * default still lists.
     */
    @Test
    public void addedValueTakesTheParameterDefinition() throws Exception {
        DeploymentManager.registerEngineAssets("Unix");
        SetParametersForm form = new SetParametersForm();
        form.setApplication("Unix");
        form.setName("PageScanRateMax");
        form.setContext("web01");
        form.setValue("350");
        final HttpServletRequest page = WebuiTestSupport.request("/Monitoring/ManageParameters/setParameters.do", WebuiTestSupport.session(),
                "application", "Unix", "name", "PageScanRateMax", "context", "web01", "value", "350", "addParam", "Add");
        HttpServletRequest add = (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class[] {HttpServletRequest.class},
                new InvocationHandler() { // with the parameter names, which the action reads for its row buttons
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        return "getParameterNames".equals(method.getName()) ? Collections.enumeration(page.getParameterMap().keySet()) : method.invoke(page, args);
                    }
                });
        assertEquals("reload", new SetParametersAction().execute(WebuiTestSupport.mapping("reload", "cancel", "failure"), form, add, null).getName());
        RuleParameter added = null;
        for (RuleParameter p : (RuleParameter[]) add.getAttribute("RULEPARAMETERS"))
            if ("PageScanRateMax".equals(p.getName()) && "web01".equals(p.getRuleParameterContext().getValue()))
                added = p;
        assertEquals("350", added.getCurrentValue());
        assertEquals("FileSystem", added.getComponent());
        assertEquals("ManagedDevice", added.getRuleParameterContext().getLevel());
        assertEquals("200", listed("PageScanRateMax").getCurrentValue());
    }

    /** A widget's statistic history is read from its component's view; a name that is no column of it is refused before the query. */
    @Test
    public void widgetHistoryTakesOnlyAStatisticOfTheComponent() throws Exception {
        Connection conn = RdbControl.getConnection();
        try {
            conn.createStatement().execute("CREATE TABLE HistCheckDisk (ManagedDevice VARCHAR(100), Instance VARCHAR(46), "
                    + "MeasuredObject VARCHAR(255), SampleTime TIMESTAMP, UsedPct INTEGER)");
            ReportsTestSupport.execute(conn, "INSERT INTO Consolidations (Application, Component) VALUES (?, ?)", "HistCheck", "Disk");
            assertEquals(0, EngineManager.getStatisticHistoryForWidgets("HistCheck", "Disk", "UsedPct * 2", new String[] {"web01"}).length);
            try {
                EngineManager.getStatisticHistoryForWidgets("HistCheck", "Disk", "Severity", new String[] {"web01"});
                fail("no such statistic");
            } catch (FirenzeException expected) {
                assertNull(expected.getCause());
            }
        } finally {
            ReportsTestSupport.execute(conn, "DELETE FROM Consolidations WHERE Application = ?", "HistCheck");
            conn.createStatement().execute("DROP TABLE HistCheckDisk");
            RdbUtils.cleanUpJdbc(conn);
        }
    }
}
