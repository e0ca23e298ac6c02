package com.zalrador.firenze.webui.actions.admin.monitoring.dataanalysis;

import static org.junit.Assert.assertEquals;

import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.common.model.engine.RuleParameters;
import com.zalrador.firenze.common.model.engine.Task;
import com.zalrador.firenze.common.rdb.TestRepository;
import com.zalrador.firenze.engine.EngineTestHome;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.EngineManager;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Data analysis: rule parameters through ListParametersAction, their context values through
 * ShowContextAction and tasks through TaskStatusAction, listed from the repository and changed
 * through the Engine's parameter and task requests (the Engine started as EngineMain builds it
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
}
