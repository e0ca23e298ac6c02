package com.zalrador.firenze.studio.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.config.PropertyManager;
import com.zalrador.firenze.common.config.PropertyManagerDelegate;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.model.collector.EventUse;
import com.zalrador.firenze.common.model.collector.StatisticUse;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.engine.Rule;
import com.zalrador.firenze.common.model.engine.Task;
import com.zalrador.firenze.common.rd.RDConfig;
import com.zalrador.firenze.common.rd.RequestServer;
import com.zalrador.firenze.studio.DisplayController;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.MainSplitPane;
import com.zalrador.firenze.studio.SolutionsTree;
import com.zalrador.firenze.studio.TreeController;
import com.zalrador.firenze.studio.datasource.EventUsePanel;
import com.zalrador.firenze.studio.datasource.StatisticUsePanel;
import com.zalrador.firenze.studio.rule.action.DisableTaskPanel;
import com.zalrador.firenze.studio.solution.Solution;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JToggleButton;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Loads a working copy of two applications through the Studio's own controllers (as AppFrame does
 * after its licence check), edits elements through their panels and saves them.
 */
public class StudioWorkingCopyTest {
    private static File wc;

    @BeforeClass
    public static void loadWorkingCopy() throws Exception {
        File root = new File("target/studio-test").getAbsoluteFile();
        FirenzeFileIO.deleteFile(root);
        wc = new File(root, "wc");
        File home = new File(root, "home");
        new File(home, "lib/mibs").mkdirs();
        // the install tree's error catalogue and log settings
        FirenzeFileIO.copyDir(new File("dist/common/config"), new File(home, "common/config"));
        write(new File(root, "studio_properties.xml"), "<Properties Count=\"2\">"
                + "<Property Name=\"WorkingDir\" Type=\"String\">" + wc.getPath() + "</Property>"
                + "<Property Name=\"NumBackups\" Type=\"Integer\">1</Property></Properties>");
        write(new File(wc, "schedules/Every5Minutes.xml"),
                "<Schedule Name=\"Every5Minutes\" Description=\"Every 5 minutes\"><Interval>300</Interval>"
                + "<TimesOfDay>08:00-18:00</TimesOfDay></Schedule>");
        write(new File(wc, "schedules/Weekdays.xml"), "<Schedule Name=\"Weekdays\" Description=\"Spring weekdays\">"
                + "<TimeOfDay>08:00:00</TimeOfDay><Calendar><DaysOfWeek>Monday,Wednesday,Friday</DaysOfWeek>"
                + "<MonthsOfYear>March,April,May</MonthsOfYear></Calendar></Schedule>");
        for (String app : new String[] {"One", "Two"}) {
            write(new File(wc, "applications/" + app + "/config/Solution.xml"), "<Application Name=\"" + app
                    + "\" Prefix=\"" + app + "_\" Type=\"LayeredApp\" Revision=\"1.0\" Description=\""
                    + app + " application\" InstancesSupported=\"no\"><RegisterScript></RegisterScript><Version>5.1</Version></Application>");
        }
        write(new File(wc, "applications/Two/tasks/Two_Other.xml"),
                "<Task Name=\"Two_Other\" Application=\"Two\" Description=\"Other task\" ScheduleType=\"OnRequest\" ErrorTolerance=\"Failure\" ErrorAction=\"DisableTask\"><RuleNames Count=\"0\"/></Task>");
        File app1 = new File(wc, "applications/One");
        write(new File(app1, "tasks/One_Task1.xml"), "<Task Name=\"One_Task1\" Application=\"One\" Description=\"Checks the load\" "
                + "ScheduleType=\"Scheduled\"><ScheduleName>Every5Minutes</ScheduleName><RuleNames Count=\"1\"><RuleName>One_Rule1</RuleName></RuleNames></Task>");
        write(new File(app1, "rules/One_Rule1.xml"), "<Rule Name=\"One_Rule1\" Description=\"Logs the load\"><Sql Name=\"load\">select 1 from dual</Sql>"
                + "<Action Name=\"write\"><log File=\"load.log\"><Text>load is high</Text></log></Action></Rule>");
        write(new File(app1, "params/One_Threshold.xml"),
                "<RuleParameter Name=\"Threshold\" Application=\"One\" Type=\"Integer\" FactoryValue=\"90\" Description=\"Load threshold\"><RuleParameterContext Level=\"None\"/><LegalValues Count=\"0\"/></RuleParameter>");
        write(new File(app1, "applicationProperties/One_Port.xml"), "<Property Name=\"Port\" Type=\"Integer\" Description=\"Agent port\">8080</Property>");
        write(new File(app1, "collectors/One_Load.xml"), "<StudioCollector Name=\"One_Load\" Description=\"Load average\">"
                + "<ConsolidatorCollection DataLifeDays=\"30\" ScheduleName=\"Every5Minutes\"><Collection Application=\"One\" Component=\"Load\"/></ConsolidatorCollection>"
                + "<CollectorProperties Application=\"One\" Component=\"Load\" CollectionType=\"Scalar\"><DataSource Name=\"DS_1\" Description=\"uptime\">"
                + "<Input><Command>cat /proc/loadavg</Command></Input><Delimiter>\\s+</Delimiter><Statistics Count=\"3\"><Statistic Name=\"Load1\" "
                + "DisplayName=\"Load 1 min\" Position=\"1\" ColumnNumber=\"1\" ColumnSize=\"10\" DataType=\"Real\"/>"
                + "<Statistic Name=\"Runs\" DisplayName=\"Run count\" Position=\"4\" ColumnNumber=\"2\" ColumnSize=\"10\" DataType=\"Real\" DataSubType=\"Precision:2\" StatisticsType=\"Count\"/>"
                + "<Statistic Name=\"Boot\" DisplayName=\"Boot time\" Position=\"5\" ColumnNumber=\"3\" ColumnSize=\"30\" DataType=\"String\" DataSubType=\"Date\"/></Statistics></DataSource>"
                + "</CollectorProperties></StudioCollector>");
        System.setProperty("java.awt.headless", "true");
        System.setProperty("FIRENZE_HOME", home.getPath());
        System.setProperty("ConfigFileLocation", new File(root, "studio_properties.xml").getPath());

        new MainSplitPane();
        TreeController.updateNode(SolutionsTree.ROOT);
        SolutionsTree tree = DisplayController.getInstance().getSolutionsTree();
        for (Solution solution : ChangeableController.getAllSolutions()) {
            tree.createSolutionNode(solution);
        }
        // a first save writes the working copy in the Studio's own form
        save();
    }

    private static void write(File file, String text) throws Exception {
        FirenzeFileIO.saveToFile(file, text, true);
    }

    private static ChangeInfo save() throws Exception {
        ChangeInfo changes = ChangeableController.detectChanges(PrefixManager.loadedAppPrefixes());
        ChangeableController.saveAllChanges(changes);
        return changes;
    }

    private static String read(String path) throws Exception {
        return FirenzeFileIO.fileToString(new File(wc, path));
    }

    /** The text components, combo boxes and buttons under a component, in tree order. */
    private static <T> List<T> find(Component c, Class<T> type, List<T> out) {
        if (type.isInstance(c)) {
            out.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                find(child, type, out);
            }
        }
        return out;
    }

    private static JTextComponent field(Component panel, String text) {
        for (JTextComponent t : find(panel, JTextComponent.class, new ArrayList<JTextComponent>())) {
            if (text.equals(t.getText())) {
                return t;
            }
        }
        throw new AssertionError("no field holds " + text);
    }

    private static void edit(Element kind, String name, String from, String to) throws Exception {
        IElementWithPanel element = kind.get(name);
        assertNotNull(kind + " " + name + " is loaded", element);
        field((Component) element.getPanel(), from).setText(to);
    }

    @Test
    public void bothApplicationsAreLoaded() {
        assertTrue(Element.SOLUTION.getNames().contains("One_One"));
        assertTrue(Element.SOLUTION.getNames().contains("Two_Two"));
        assertTrue(Element.TASK.getNames().contains("Two_Other"));
        assertTrue(Element.TASK.getNames().contains("One_Task1"));
        assertTrue(Element.RULE.getNames().contains("One_Rule1"));
    }

    @Test
    public void eachElementKindIsEditedAndSaved() throws Exception {
        edit(Element.TASK, "One_Task1", "Checks the load", "Checks the load often");
        edit(Element.RULE, "One_Rule1", "Logs the load", "Logs a high load");
        edit(Element.SCHEDULE, "Every5Minutes", "Every 5 minutes", "Five-minutely");
        edit(Element.RULE_PARAMETER, "One_Threshold", "Load threshold", "Highest load");
        edit(Element.APPLICATION_PROPERTY, "One_Port", "Agent port", "Port of the agent");
        edit(Element.COLLECTOR, "One_Load", "Load average", "Load averages");
        edit(Element.SOLUTION, "One_One", "One application", "The first application");
        save();

        assertEquals("Checks the load often", new Task(read("applications/One/tasks/One_Task1.xml")).getDescription());
        assertEquals("Logs a high load", new Rule(read("applications/One/rules/One_Rule1.xml")).getDescription());
        String schedule = read("schedules/Every5Minutes.xml");
        assertTrue(schedule, schedule.contains("Five-minutely"));
        assertTrue("the interval keeps its window", schedule.contains("<TimesOfDay>08:00-18:00</TimesOfDay>"));
        assertTrue(read("applications/One/params/One_Threshold.xml").contains("Highest load"));
        assertTrue(read("applications/One/applicationProperties/One_Port.xml").contains("Port of the agent"));
        String collector = read("applications/One/collectors/One_Load.xml");
        assertTrue(collector.contains("Load averages"));
        assertTrue("data source and statistic stay in the collector", collector.contains("Load1") && collector.contains("DS_1"));
        assertTrue(read("applications/One/config/Solution.xml").contains("The first application"));
        assertFalse("nothing left unsaved", ChangeableController.detectChanges(PrefixManager.loadedAppPrefixes()).anyChanged());
        assertTrue("the working copy was backed up first", new File(wc.getParentFile(), "backup").list().length == 1);
    }

    @Test
    public void editedPanelsKeepVersionsErrorSettingsAndStatisticTypes() throws Exception {
        edit(Element.SOLUTION, "Two_Two", "Two application", "The second application");
        edit(Element.TASK, "Two_Other", "Other task", "Another task");
        edit(Element.STATISTIC, "One_LoadDS_1Runs", "Run count", "Runs so far");
        edit(Element.STATISTIC, "One_LoadDS_1Boot", "Boot time", "Booted at");
        save();
        assertTrue(read("applications/Two/config/Solution.xml").contains("<Version>5.1</Version>"));
        Task task = new Task(read("applications/Two/tasks/Two_Other.xml"));
        assertEquals("Failure", task.getErrorTolerance());
        assertEquals("DisableTask", task.getErrorAction());
        String collector = read("applications/One/collectors/One_Load.xml");
        assertTrue("a Count statistic keeps its Real type", collector.contains("DataSubType=\"Precision:2\""));
        assertTrue("a String statistic keeps its Date subtype", collector.contains("DataSubType=\"Date\""));
    }

    @Test
    public void aScheduleKeepsAllItsDaysAndMonths() throws Exception {
        edit(Element.SCHEDULE, "Weekdays", "Spring weekdays", "Weekdays in spring");
        save();
        String schedule = read("schedules/Weekdays.xml");
        assertTrue(schedule, schedule.contains("Weekdays in spring"));
        for (String day : new String[] {"Monday", "Wednesday", "Friday", "March", "April", "May"}) {
            assertTrue(day + " stays in " + schedule, schedule.contains(day));
        }
    }

    @Test
    public void actionPanelValuesReachTheSavedRule() throws Exception {
        Component rulePanel = (Component) Element.RULE.get("One_Rule1").getPanel();
        // open the statement editors
        for (JToggleButton b : find(rulePanel, JToggleButton.class, new ArrayList<JToggleButton>())) {
            if (!b.isSelected()) {
                b.doClick();
            }
        }
        JComboBox typeBox = null;
        for (JComboBox box : find(rulePanel, JComboBox.class, new ArrayList<JComboBox>())) {
            if ("log".equals(box.getSelectedItem())) {
                typeBox = box;
            }
        }
        assertNotNull("the Action's type box", typeBox);
        typeBox.setSelectedItem("disableTask");
        DisableTaskPanel panel = find(rulePanel, DisableTaskPanel.class, new ArrayList<DisableTaskPanel>()).get(0);
        List<JComboBox> boxes = find(panel, JComboBox.class, new ArrayList<JComboBox>());
        boxes.get(0).setSelectedItem("Two_Other");
        boxes.get(1).setSelectedItem("Stop");
        find(panel, JTextComponent.class, new ArrayList<JTextComponent>()).get(1).setText("operator");
        save();

        String rule = read("applications/One/rules/One_Rule1.xml");
        assertTrue(rule, rule.contains("<disableTask"));
        assertTrue(rule, rule.contains("Two_Other"));
        assertTrue(rule, rule.contains("Execution=\"Stop\""));
        assertTrue(rule, rule.contains("User=\"operator\""));
        assertFalse("the log sub-element was replaced", rule.contains("<log"));
    }

    @Test
    public void anEventWithAnOperatorTheStudioDoesNotOfferOpensWithTheFirstOperator() throws Exception {
        StatisticUsePanel statistic = new StatisticUsePanel(new StatisticUse(new ArrayList<EventUse>(), null, "Load1",
                "Load 1 min", "Integer", false), null);
        EventUse saved = new EventUse("High", "Major", ">=", false, "90", "", "Load high", "The load is high");
        EventUse reopened = new EventUsePanel("Integer", statistic, saved).currentState();
        assertEquals("High Major > 90", reopened.getName() + " " + reopened.getSeverity() + " "
                + reopened.getOperator() + " " + reopened.getLeftOperand());
    }

    @Test
    public void anInvalidNameIsRefusedOnSave() throws Exception {
        Component panel = (Component) Element.RULE_PARAMETER.get("One_Threshold").getPanel();
        JTextComponent name = field(panel, "Threshold");
        name.setText("9 bad name");
        ChangeInfo changes = save();
        assertTrue(changes.requiresAttention());
        assertFalse(read("applications/One/params/One_Threshold.xml").contains("9 bad name"));
        assertEquals(1, new File(wc, "applications/One/params").list().length);
        name.setText("Threshold");
    }

    @Test
    public void theWebuiUpdateSendsTheDatabaseCredentialsInTheBody() throws Exception {
        // the management station answers GetProperties with the database credentials
        ServerSocket free = new ServerSocket(0);
        int stationPort = free.getLocalPort();
        free.close();
        PropertyManager stationProps = new PropertyManager(new FirenzeProperties());
        stationProps.setProperty("DatabaseUser", "dba");
        stationProps.setProperty("DatabasePassword", "secret");
        RequestServer station = new RequestServer(new RDConfig(10000, stationPort, 2, "/common/common-protocol.dtd",
                "com.zalrador.firenze.common.model.common"));
        station.registerDelegate(new PropertyManagerDelegate(stationProps));
        station.start();
        final String[] seen = new String[2];
        HttpServer webui = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        webui.createContext("/webui/Studio/deploy", exchange -> {
            seen[0] = exchange.getRequestURI().toString();
            seen[1] = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        webui.start();
        FirenzeConfig.setProperty(DeployAction.PROP_MGMT_STN_PORT, String.valueOf(stationPort));
        Method deployToWebui = DeployAction.class.getDeclaredMethod("deployToWebui", File.class, Object[].class, String.class, int.class);
        deployToWebui.setAccessible(true);
        try {
            deployToWebui.invoke(null, wc, new Object[] {Element.SOLUTION.get("One_One")}, "127.0.0.1", webui.getAddress().getPort());
        } finally {
            webui.stop(0);
            station.shutdown();
        }
        assertFalse(seen[0], seen[0].contains("secret"));
        assertTrue(seen[1], seen[1].contains("username=dba&password=secret"));
    }
}
