package com.zalrador.firenze.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.zalrador.firenze.common.model.engine.SetEventRule;
import com.zalrador.firenze.common.rd.RDConfig;
import com.zalrador.firenze.common.rd.RequestServer;
import com.zalrador.firenze.common.rd.delegate.IDelegate;
import com.zalrador.firenze.common.rd.delegate.OperationInfo;
import com.zalrador.firenze.common.tcpip.ResponseWriter;
import com.zalrador.firenze.common.utils.CommandUtils;
import com.zalrador.firenze.engine.eventrule.EngineEventRuleException;
import com.zalrador.firenze.engine.eventrule.EventRuleMgr;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The engine's jobs through the delegates that EngineRequestServer registers, sent over TCP with
 * the product's client.
 */
public class EngineJobsTest {

    @BeforeClass
    public static void startEngine() throws Exception {
        EngineTestHome.start();
        EngineTestHome.sql("create table EngLoad (Host varchar(31), Load fixed(10,2))");
        EngineTestHome.sql("insert into EngLoad values (?, ?)", "a", 1.5);
        EngineTestHome.sql("insert into EngLoad values (?, ?)", "b", 2.0);
        EngineTestHome.sql("insert into EngLoad values (?, ?)", "c", 3.0);
    }

    private static String send(String xml) throws Exception {
        return EngineTestHome.send(xml);
    }

    private static void assertSuccess(String response) {
        assertTrue(response, response.indexOf("<Error") < 0 && response.indexOf("Result=\"Warning\"") < 0);
    }

    private static String taskXml(String name, String[] rules) {
        StringBuffer sb = new StringBuffer("<Task Name=\"" + name + "\" ScheduleType=\"OnRequest\" Application=\"Unix\""
                + " Component=\"\" ErrorTolerance=\"PartialFailure\" ErrorAction=\"AbortRule\" LogDetailLevel=\"Detail\">"
                + "<RuleNames Count=\"" + rules.length + "\">");
        for (int i = 0; i < rules.length; i++) {
            sb.append("<RuleName>").append(rules[i]).append("</RuleName>");
        }
        return sb.append("</RuleNames></Task>").toString();
    }

    /** Runs an OnRequest task and returns its LastStatus from getStatus once it has finished. */
    private static String runTask(String name) throws Exception {
        assertSuccess(send("<executeTask>" + name + "</executeTask>"));
        Pattern p = Pattern.compile("<TaskStatus Name=\"" + name + "\"\\s*>\\s*<State>([^<]*)</State>.*?<LastStatus>([^<]*)</LastStatus>",
                Pattern.DOTALL);
        for (int i = 0; i < 300; i++) {
            Thread.sleep(100);
            Matcher m = p.matcher(send("<getStatus Type=\"Full\"/>"));
            if (m.find() && m.group(1).indexOf("Executing") < 0 && m.group(2).indexOf("Never") < 0) {
                return m.group(2);
            }
        }
        throw new AssertionError("task " + name + " did not finish");
    }

    /** Row count of a table, or of the rows of a where clause with its values as parameters. */
    private static int count(String table, Object... values) throws Exception {
        Connection conn = EngineTestHome.db();
        try {
            PreparedStatement st = conn.prepareStatement("select count(*) from " + table);
            for (int i = 0; i < values.length; i++) {
                st.setObject(i + 1, values[i]);
            }
            ResultSet rs = st.executeQuery();
            rs.next();
            return rs.getInt(1);
        } finally {
            conn.close();
        }
    }

    @Test
    public void taskRunsItsRulesAndReportsStatus() throws Exception {
        assertSuccess(send("<setRule User=\"test\" Comment=\"sum\"><Rule Name=\"SumLoad\" ErrorTolerance=\"None\" ErrorAction=\"AbortRule\">"
                + "<Sql Name=\"Load\">select Host, Load from EngLoad</Sql>"
                + "<Action ResultSet=\"Load\" Mode=\"Single\" CoolOff=\"No\"><setResultSet Name=\"Load\" Open=\"Overwrite\">EngLoadCopy</setResultSet></Action>"
                + "<Action ResultSet=\"Load\" Mode=\"Single\" CoolOff=\"No\"><log File=\"sumload\" Open=\"Overwrite\">"
                + "<Text>Total $Compute(Sum,Load,Load) Max $Compute(Maximum,Load,Load)</Text></log></Action>"
                + "</Rule></setRule>"));
        assertSuccess(send("<setRule><Rule Name=\"HighLoad\">"
                + "<Sql Name=\"EngHigh\" Type=\"Repository\">select Host from EngLoad where Load &gt; 1.8</Sql>"
                + "<Action ResultSet=\"True\" CoolOff=\"No\"><log File=\"highload\" Open=\"Overwrite\">"
                + "<Text>$If(2 &gt; 1,busy,idle)</Text></log></Action>"
                + "</Rule></setRule>"));
        assertSuccess(send("<setTask User=\"test\">" + taskXml("LoadTask", new String[] {"SumLoad", "HighLoad"}) + "</setTask>"));

        assertEquals("Success", runTask("LoadTask"));
        assertEquals(3, count("EngLoadCopy"));
        assertEquals(2, count("EngHigh"));
        String sum = new String(Files.readAllBytes(new File(EngineTestHome.logDir(), "sumload.log").toPath()));
        assertTrue(sum, sum.indexOf("Total 6.5 Max 3") >= 0);
        String high = new String(Files.readAllBytes(new File(EngineTestHome.logDir(), "highload.log").toPath()));
        assertTrue(high, high.indexOf("busy") >= 0);

        assertTrue(send("<getTask>LoadTask</getTask>").indexOf("<RuleName>HighLoad</RuleName>") >= 0);
        assertTrue(send("<listTasks>Load%</listTasks>").indexOf("LoadTask") >= 0);

        String log = send("<getTaskLog TaskName=\"LoadTask\"/>");
        assertSuccess(log);
        assertTrue(log, log.indexOf("<LogEntry") >= 0);
    }

    @Test
    public void taskNamingAMissingRuleFails() throws Exception {
        assertSuccess(send("<setTask>" + taskXml("BrokenTask", new String[] {"NoSuchRule"}) + "</setTask>"));
        assertEquals("Failure", runTask("BrokenTask"));
    }

    @Test
    public void runningTaskDisabledAfterAnUpdateStaysDisabled() throws Exception {
        assertSuccess(send("<setRule><Rule Name=\"SlowRule\"><Action ResultSet=\"True\" CoolOff=\"No\">"
                + "<runCommand Command=\"sleep\" Wait=\"Yes\"><Arguments Count=\"1\"><Argument>2</Argument></Arguments></runCommand>"
                + "</Action></Rule></setRule>"));
        String task = taskXml("SlowTask", new String[] {"SlowRule"});
        assertSuccess(send("<setTask>" + task + "</setTask>"));
        assertSuccess(send("<executeTask>SlowTask</executeTask>"));
        Pattern state = Pattern.compile("<TaskStatus Name=\"SlowTask\"\\s*>\\s*<State>([^<]*)</State>");
        Matcher m = null;
        for (int i = 0; i < 50 && (m == null || m.group(1).indexOf("Executing") < 0); i++) {
            Thread.sleep(100);
            m = state.matcher(send("<getStatus Type=\"Full\"/>"));
            assertTrue(m.find());
        }
        assertSuccess(send("<setTask>" + task + "</setTask>"));
        assertSuccess(send("<disableTask>SlowTask</disableTask>"));
        for (int i = 0; i < 100 && !"Disabled".equals(m.group(1)); i++) {
            Thread.sleep(100);
            m = state.matcher(send("<getStatus Type=\"Full\"/>"));
            assertTrue(m.find());
        }
        assertEquals("Disabled", m.group(1));
    }

    @Test
    public void scheduledTaskRunsOnItsSchedule() throws Exception {
        assertSuccess(send("<setSchedule><Schedule Name=\"EverySecond\"><Interval>1</Interval></Schedule></setSchedule>"));
        assertSuccess(send("<setRule><Rule Name=\"Tick\"><Sql Name=\"EngTicks\" Type=\"Repository\" Open=\"Append\">"
                + "select '$DateTime' as T from TrueTable</Sql></Rule></setRule>"));
        assertSuccess(send("<setTask><Task Name=\"Ticker\" ScheduleType=\"Scheduled\" Application=\"Unix\" Component=\"\">"
                + "<ScheduleName>EverySecond</ScheduleName><RuleNames Count=\"1\"><RuleName>Tick</RuleName></RuleNames></Task></setTask>"));
        for (int i = 0; i < 100 && countOrNone("EngTicks") < 2; i++) {
            Thread.sleep(100);
        }
        assertSuccess(send("<disableTask Execution=\"Stop\">Ticker</disableTask>"));
        assertTrue(countOrNone("EngTicks") >= 2);
    }

    @Test
    public void stopEndsAHungActionAtOnce() throws Exception {
        assertSuccess(send("<setSchedule><Schedule Name=\"EverySecond\"><Interval>1</Interval></Schedule></setSchedule>"));
        assertSuccess(send("<setRule><Rule Name=\"HungRule\"><Action ResultSet=\"True\" CoolOff=\"No\">"
                + "<runCommand Command=\"sleep\" Wait=\"No\"><Arguments Count=\"1\"><Argument>30</Argument></Arguments></runCommand>"
                + "</Action></Rule></setRule>"));
        assertSuccess(send("<setTask><Task Name=\"HungTask\" ScheduleType=\"Scheduled\" Application=\"Unix\" Component=\"\">"
                + "<ScheduleName>EverySecond</ScheduleName><RuleNames Count=\"1\"><RuleName>HungRule</RuleName></RuleNames></Task></setTask>"));
        Pattern executing = Pattern.compile("<TaskStatus Name=\"HungTask\"\\s*>\\s*<State>Executing");
        for (int i = 0; i < 100 && !executing.matcher(send("<getStatus Type=\"Full\"/>")).find(); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(1000);
        long start = System.currentTimeMillis();
        assertSuccess(send("<disableTask Execution=\"Stop\">HungTask</disableTask>"));
        assertTrue(System.currentTimeMillis() - start < 10000);
    }

    private static int countOrNone(String table) throws Exception {
        try {
            return count(table);
        } catch (java.sql.SQLException e) {
            return 0;
        }
    }

    @Test
    public void rulesAreStoredListedAndDeleted() throws Exception {
        assertSuccess(send("<setRule><Rule Name=\"Keep1\"><Sql>select * from TrueTable</Sql></Rule></setRule>"));
        assertTrue(send("<getRule>Keep1</getRule>").indexOf("Name=\"Keep1\"") >= 0);
        assertTrue(send("<listRules>Keep%</listRules>").indexOf("<RuleName>Keep1</RuleName>") >= 0);
        assertSuccess(send("<deleteRule>Keep1</deleteRule>"));
        assertFalse(send("<listRules>Keep%</listRules>").indexOf("Keep1") >= 0);
    }

    @Test
    public void schedulesAreStoredAndBadOnesRefused() throws Exception {
        assertSuccess(send("<setSchedule><Schedule Name=\"Every5\"><Interval>300</Interval></Schedule></setSchedule>"));
        assertTrue(send("<getSchedule>Every5</getSchedule>").indexOf("<Interval>300</Interval>") >= 0);
        assertTrue(send("<listSchedules>Every%</listSchedules>").indexOf("Every5") >= 0);
        String bad = send("<setSchedule><Schedule Name=\"Bad\"><Interval>often</Interval></Schedule></setSchedule>");
        assertTrue(bad, bad.indexOf("<Error") >= 0);
        assertSuccess(send("<deleteSchedule>Every5</deleteSchedule>"));
    }

    @Test
    public void parametersAreSetReadAndDeleted() throws Exception {
        String params = "<RuleParameters Count=\"1\"><RuleParameter Name=\"CpuLimit\" Application=\"Unix\" Component=\"\""
                + " Type=\"Integer\" CurrentValue=\"90\" FactoryValue=\"80\"><RuleParameterContext Level=\"None\"/></RuleParameter></RuleParameters>";
        assertSuccess(send("<setParameter>" + params + "</setParameter>"));
        String got = send("<getParameter Application=\"Unix\">CpuLimit</getParameter>");
        assertTrue(got, got.indexOf("CurrentValue=\"90\"") >= 0);
        assertSuccess(send("<deleteParameter>" + params + "</deleteParameter>"));
        assertFalse(send("<getParameter Application=\"Unix\">CpuLimit</getParameter>").indexOf("CurrentValue=\"90\"") >= 0);
    }

    @Test
    public void eventRulesFireOnEventsThatCanBeDisabled() throws Exception {
        assertSuccess(send("<setEventRule><EventRule Name=\"DiskFull\" Description=\"disk full on a host\">"
                + "<EventCondition Name=\"c1\" MinEvents=\"1\" PastMinutes=\"10\"><EventFilter Application=\"Unix\" EventName=\"DiskFull\"/></EventCondition>"
                + "<EventConditionAlgebra><EventAlgebraClause Operator=\"and\"><LeftOperand><EventConditionName>c1</EventConditionName></LeftOperand>"
                + "<RightOperand><EventConditionName>c1</EventConditionName></RightOperand></EventAlgebraClause></EventConditionAlgebra>"
                + "<CorrelatedEventDefinition Component=\"Disk\" ManagedDeviceName=\"host1\" Severity=\"Critical\" BriefText=\"disk full\"/>"
                + "<EventAction CoolOffMinutes=\"0\"/></EventRule></setEventRule>"));
        assertTrue(send("<listEventRules>Disk.*</listEventRules>").indexOf("DiskFull") >= 0);

        assertSuccess(send("<setRule><Rule Name=\"DiskRule\"><Sql>select * from TrueTable</Sql>"
                + "<EventDefinition Name=\"DiskFull\" Severity=\"Critical\"><Application>Unix</Application><Component>Disk</Component>"
                + "<ManagedDeviceName>host1</ManagedDeviceName><MeasuredObject>sda</MeasuredObject><BriefText>sda is full</BriefText>"
                + "</EventDefinition></Rule></setRule>"));
        assertSuccess(send("<setTask>" + taskXml("DiskTask", new String[] {"DiskRule"}) + "</setTask>"));
        assertEquals("Success", runTask("DiskTask"));
        assertTrue(send("<getEventRuleStatus>DiskFull</getEventRuleStatus>").indexOf("LastTriggered=") >= 0);
        assertEquals(1, count("Events where Application = ? and Name = ?", "Correlated Event", "DiskFull"));

        Connection conn = EngineTestHome.db();
        String id;
        try {
            PreparedStatement st = conn.prepareStatement("select Id from Events where Application = ? and Name = ?");
            st.setString(1, "Unix");
            st.setString(2, "DiskFull");
            ResultSet rs = st.executeQuery();
            assertTrue(rs.next());
            id = rs.getString(1);
        } finally {
            conn.close();
        }
        assertSuccess(send("<disableEvent Id=\"" + id + "\" User=\"test\" Comments=\"maintenance\" Duration=\"2\"/>"));
        assertEquals(1, count("EventShutoff"));
        String again = send("<disableEvent Id=\"" + id + "\" User=\"test\" Comments=\"maintenance\" Duration=\"2\"/>");
        assertTrue(again, again.indexOf("already disabled") >= 0);
        assertSuccess(send("<enableEvent Id=\"" + id + "\"/>"));
        assertEquals(0, count("EventShutoff"));

        assertSuccess(send("<deleteEventRule>DiskFull</deleteEventRule>"));
        assertFalse(send("<listEventRules>Disk.*</listEventRules>").indexOf("DiskFull") >= 0);
    }

    @Test
    public void eventRuleWithoutDefinitionIsLoadedAndFires() throws Exception {
        assertSuccess(send("<setEventRule><EventRule Name=\"NoDef\">"
                + "<EventCondition Name=\"c1\" MinEvents=\"1\" PastMinutes=\"10\"><EventFilter Application=\"Unix\" EventName=\"NoDefEv\"/></EventCondition>"
                + "<EventConditionAlgebra><EventAlgebraClause Operator=\"and\"><LeftOperand><EventConditionName>c1</EventConditionName></LeftOperand>"
                + "<RightOperand><EventConditionName>c1</EventConditionName></RightOperand></EventAlgebraClause></EventConditionAlgebra>"
                + "<EventAction CoolOffMinutes=\"0\"/></EventRule></setEventRule>"));
        assertSuccess(send("<setRule><Rule Name=\"NoDefRule\"><Sql>select * from TrueTable</Sql>"
                + "<EventDefinition Name=\"NoDefEv\" Severity=\"Critical\"><Application>Unix</Application><Component>Disk</Component>"
                + "<ManagedDeviceName>host1</ManagedDeviceName><BriefText>x</BriefText></EventDefinition></Rule></setRule>"));
        assertSuccess(send("<setTask>" + taskXml("NoDefTask", new String[] {"NoDefRule"}) + "</setTask>"));
        assertEquals("Success", runTask("NoDefTask"));
        String status = send("<getEventRuleStatus>NoDef</getEventRuleStatus>");
        assertTrue(status, status.indexOf("LastTriggered=") >= 0 && status.indexOf("NumEvents=\"0\"") >= 0);
    }

    @Test
    public void debuggerStepsARule() throws Exception {
        String load = send("<loadRule Timeout=\"60\" LogDetailLevel=\"Detail\"><Rule Name=\"Dbg\">"
                + "<Sql Name=\"Rows\">select Host, Load from EngLoad</Sql>"
                + "<Action ResultSet=\"Rows\" CoolOff=\"No\"><deleteResultSet>Rows</deleteResultSet></Action></Rule>"
                + taskXml("DbgTask", new String[] {"Dbg"}) + "</loadRule>");
        assertSuccess(load);
        Matcher m = Pattern.compile("SessionId=\"(\\d+)\"").matcher(load);
        assertTrue(load, m.find());
        String session = m.group(1);
        String step = send("<stepRule SessionId=\"" + session + "\"/>");
        assertTrue(step, step.indexOf("RowCount=\"3\"") >= 0);
        assertSuccess(send("<cancelRule SessionId=\"" + session + "\"/>"));
        assertTrue(send("<stepRule SessionId=\"" + session + "\"/>").indexOf("<Error") >= 0);
    }

    @Test
    public void statusAndOperationsAreServed() throws Exception {
        String status = send("<getStatus Type=\"Brief\"/>");
        assertSuccess(status);
        assertTrue(status, status.indexOf("StartTime") >= 0);
        String ops = send("<listOperations/>");
        assertTrue(ops, ops.indexOf("setEventRule") >= 0);
        assertTrue(ops, ops.indexOf("loadRule") >= 0);
        assertTrue(ops, ops.indexOf("getTaskLog") >= 0);
        assertTrue(ops, ops.indexOf("executeTask") >= 0);
    }

    @Test
    public void logRequestWritesItsText() throws Exception {
        assertSuccess(send("<log File=\"fromrequest\" Open=\"Overwrite\"><Text>hello engine</Text></log>"));
        String text = new String(Files.readAllBytes(new File(EngineTestHome.logDir(), "fromrequest.log").toPath()));
        assertTrue(text, text.indexOf("hello engine") >= 0);
    }

    @Test
    public void sendRequestSubstitutesEachRow() throws Exception {
        File dir = EngineTestHome.logDir().getParentFile();
        String[] hosts = {"a", "b", "c"};
        for (int i = 0; i < hosts.length; i++) {
            Files.write(new File(dir, "sr_" + hosts[i] + ".xml").toPath(),
                    ("<Rule Name=\"SrFrom_" + hosts[i] + "\"><Sql>select * from TrueTable</Sql></Rule>").getBytes());
        }
        assertSuccess(send("<setRule><Rule Name=\"SrRule\"><Sql Name=\"Hosts\">select Host from EngLoad</Sql>"
                + "<Action ResultSet=\"Hosts\" Mode=\"Multiple\" CoolOff=\"No\" ErrorTolerance=\"Failure\"><sendRequest Computer=\"127.0.0.1\">"
                + "<setRule User=\"u_{Host}\"><Location>" + dir.toURI() + "sr_{Host}.xml</Location></setRule></sendRequest></Action></Rule></setRule>"));
        assertSuccess(send("<setTask>" + taskXml("SrTask", new String[] {"SrRule"}) + "</setTask>"));
        runTask("SrTask");
        String rules = send("<listRules>SrFrom%</listRules>");
        assertTrue(rules, rules.indexOf("SrFrom_b") >= 0 && rules.indexOf("SrFrom_c") >= 0);
        assertEquals(1, count("Rules where Name = ? and LastModUser = ?", "SrFrom_c", "u_c"));
    }

    @Test
    public void perDeviceSecondarySetByRequestIsNotListedAsARule() throws Exception {
        String body = "<EventCondition Name=\"c1\" MinEvents=\"1\" PastMinutes=\"10\"><EventFilter Application=\"Unix\" EventName=\"PerHostEv\"/></EventCondition>"
                + "<EventConditionAlgebra><EventAlgebraClause Operator=\"and\"><LeftOperand><EventConditionName>c1</EventConditionName></LeftOperand>"
                + "<RightOperand><EventConditionName>c1</EventConditionName></RightOperand></EventAlgebraClause></EventConditionAlgebra>"
                + "<EventAction CoolOffMinutes=\"0\"/></EventRule></setEventRule>";
        assertSuccess(send("<setEventRule><EventRule Name=\"PerHost\" IsForEachMd=\"yes\">" + body));
        assertSuccess(send("<setEventRule><EventRule Name=\"PerHost#host1\" IsForEachMd=\"yes\" ForThisMd=\"host1\">" + body));
        String list = send("<listEventRules>PerHost.*</listEventRules>");
        assertTrue(list, list.indexOf("\"PerHost\"") >= 0);
        assertFalse(list, list.indexOf("PerHost#host1") >= 0);
    }

    @Test
    public void commandForAWindowsDeviceWithItsOwnAgentKeepsItsQuotes() throws Exception {
        final StringBuffer received = new StringBuffer();
        ServerSocket s = new ServerSocket(0);
        int agentPort = s.getLocalPort();
        s.close();
        RequestServer agent = new RequestServer(new RDConfig(10000, agentPort, 2, "/common/common-protocol.dtd",
                "com.zalrador.firenze.common.model.common"));
        agent.registerDelegate(new IDelegate() {
            public OperationInfo[] getOperations() {
                return new OperationInfo[] {new OperationInfo("setCollectorProperties", "1.0.0"),
                        new OperationInfo("getStatistics", "1.0.0")};
            }

            public void shutdown() {
            }

            public void execute(String request, ResponseWriter writer) {
                received.append(request);
            }
        });
        agent.start();
        try {
            EngineTestHome.sql("insert into Agents (AgentDns, TcpPort, SslPort) values (?, ?, ?)", "localhost", agentPort, 0);
            EngineTestHome.sql("insert into ManagedDevices (AgentId, ManagedDeviceDns) select AgentId, ? from Agents where AgentDns = ?",
                    "localhost", "localhost");
            CommandUtils.remoteExec("localhost", "echo \"hi\"", null);
        } finally {
            agent.shutdown();
        }
        assertTrue(received.toString(), received.indexOf("<Command>echo &quot;hi&quot;</Command>") >= 0);
    }

    /** An event rule on the event name, with the given attributes. */
    private static String eventRuleXml(String attributes, String eventName) {
        return "<setEventRule><EventRule " + attributes + ">"
                + "<EventCondition Name=\"c1\" MinEvents=\"1\" PastMinutes=\"10\"><EventFilter Application=\"Unix\" EventName=\"" + eventName + "\"/></EventCondition>"
                + "<EventConditionAlgebra><EventAlgebraClause Operator=\"and\"><LeftOperand><EventConditionName>c1</EventConditionName></LeftOperand>"
                + "<RightOperand><EventConditionName>c1</EventConditionName></RightOperand></EventAlgebraClause></EventConditionAlgebra>"
                + "<EventAction CoolOffMinutes=\"0\"/></EventRule></setEventRule>";
    }

    @Test
    public void eventRulesAreListedWhileOthersAreSetAndDeleted() throws Exception {
        final EventRuleMgr mgr = EventRuleMgr.getInstance();
        final Exception[] failure = new Exception[1];
        Thread changer = new Thread() {
            public void run() {
                try {
                    for (int i = 0; i < 100; i++) {
                        mgr.setEventRule(new SetEventRule(eventRuleXml("Name=\"Churn" + i % 5 + "\"", "ChurnEv")));
                        mgr.deleteEventRule("Churn" + i % 5);
                    }
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        };
        changer.start();
        while (changer.isAlive()) {
            mgr.listEventRules(null);
            mgr.getEventRuleStatus(null);
        }
        assertNull(failure[0]);
    }

    @Test
    public void eventRuleThatCannotBeStoredIsNotKept() throws Exception {
        StringBuffer desc = new StringBuffer();
        for (int i = 0; i < 300; i++) {
            desc.append('d');
        }
        String set = send(eventRuleXml("Name=\"LongDesc\" Description=\"" + desc + "\"", "LongDescEv"));
        assertTrue(set, set.indexOf("<Error") >= 0);
        assertFalse(send("<listEventRules>LongDesc</listEventRules>").indexOf("LongDesc") >= 0);
    }

    @Test
    public void perDeviceSecondaryWithoutItsPrimaryIsRefused() throws Exception {
        try {
            EventRuleMgr.getInstance().setEventRule(new SetEventRule(
                    eventRuleXml("Name=\"NoPrimary#host1\" IsForEachMd=\"yes\" ForThisMd=\"host1\"", "NoPrimaryEv")));
            fail();
        } catch (EngineEventRuleException expected) {
        }
    }

    @Test
    public void forEachRuleWhoseConditionsNameTwoComputersLeavesTheRuleItWouldReplace() throws Exception {
        assertSuccess(send(eventRuleXml("Name=\"TwoMd\" IsForEachMd=\"yes\"", "TwoMdEv")));
        String bad = send("<setEventRule><EventRule Name=\"TwoMd\" IsForEachMd=\"yes\">"
                + "<EventCondition Name=\"c1\" MinEvents=\"1\" PastMinutes=\"10\"><EventFilter Computer=\"a\" EventName=\"TwoMdEv\"/></EventCondition>"
                + "<EventCondition Name=\"c2\" MinEvents=\"1\" PastMinutes=\"10\"><EventFilter Computer=\"b\" EventName=\"TwoMdEv\"/></EventCondition>"
                + "<EventConditionAlgebra><EventAlgebraClause Operator=\"and\"><LeftOperand><EventConditionName>c1</EventConditionName></LeftOperand>"
                + "<RightOperand><EventConditionName>c2</EventConditionName></RightOperand></EventAlgebraClause></EventConditionAlgebra>"
                + "<EventAction CoolOffMinutes=\"0\"/></EventRule></setEventRule>");
        assertTrue(bad, bad.indexOf("different computer values") >= 0);
        assertTrue(send("<listEventRules>TwoMd</listEventRules>").indexOf("TwoMd") >= 0);
        assertEquals(1, count("EventRules where Name = ?", "TwoMd"));
    }

    @Test
    public void refreshedScheduleKeepsAPerDeviceSecondaryReadBeforeItsPrimary() throws Exception {
        assertSuccess(send("<setSchedule><Schedule Name=\"RefSched\"><Interval>300</Interval></Schedule></setSchedule>"));
        String attributes = "IsForEachMd=\"yes\" ScheduleName=\"RefSched\"";
        assertSuccess(send(eventRuleXml("Name=\"RefMd\" " + attributes, "RefMdEv")));
        assertSuccess(send(eventRuleXml("Name=\"RefMd#host1\" ForThisMd=\"host1\" " + attributes, "RefMdEv")));
        // the primary's row written again after the secondary's, so that a plain scan reads the secondary first
        EngineTestHome.sql("update EventRules set Name = 'RefMdOld' where Name = 'RefMd'");
        EngineTestHome.sql("insert into EventRules select 'RefMd', Description, EventRuleXml, LastModified, LastTriggered, Schedule"
                + " from EventRules where Name = 'RefMdOld'");
        EngineTestHome.sql("delete from EventRules where Name = 'RefMdOld'");
        EventRuleMgr.getInstance().refreshEventRulesSchedules("RefSched");
        assertEquals(1, count("EventRules where Name = ?", "RefMd#host1"));
    }

    @Test
    public void ruleWhoseScheduleIsGoneLeavesTheOthersToLoadAtStart() throws Exception {
        assertSuccess(send("<setSchedule><Schedule Name=\"GoneSched\"><Interval>300</Interval></Schedule></setSchedule>"));
        assertSuccess(send(eventRuleXml("Name=\"LoadA\" ScheduleName=\"GoneSched\"", "LoadEv")));
        assertSuccess(send(eventRuleXml("Name=\"LoadB\"", "LoadEv")));
        assertSuccess(send("<deleteSchedule>GoneSched</deleteSchedule>"));
        Constructor<EventRuleMgr> atStart = EventRuleMgr.class.getDeclaredConstructor();
        atStart.setAccessible(true);
        assertTrue(atStart.newInstance().listEventRules("LoadB").toXml().indexOf("LoadB") >= 0);
    }

    @Test
    public void replacementNamingAnUnknownScheduleLeavesTheRuleItWouldReplace() throws Exception {
        assertSuccess(send(eventRuleXml("Name=\"Replaced\"", "ReplacedEv")));
        String bad = send(eventRuleXml("Name=\"Replaced\" ScheduleName=\"NoSuchSched\"", "ReplacedEv"));
        assertTrue(bad, bad.indexOf("NoSuchSched") >= 0);
        assertTrue(send("<listEventRules>Replaced</listEventRules>").indexOf("Replaced") >= 0);
        assertEquals(1, count("EventRules where Name = ?", "Replaced"));
    }
}
