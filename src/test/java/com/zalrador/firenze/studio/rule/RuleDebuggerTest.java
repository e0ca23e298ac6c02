package com.zalrador.firenze.studio.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.engine.EngineTestHome;
import com.zalrador.firenze.studio.DisplayController;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.MainSplitPane;
import com.zalrador.firenze.studio.PrintableNode;
import com.zalrador.firenze.studio.QueriesTree;
import com.zalrador.firenze.studio.SolutionsTree;
import com.zalrador.firenze.studio.TreeController;
import com.zalrador.firenze.studio.engine.ConnectAction;
import com.zalrador.firenze.studio.io.ChangeableController;
import com.zalrador.firenze.studio.solution.Solution;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rule debugger of the rule editor (Load, Step, Cancel through RunControls, RunController and
 * the Studio's Engine client) against an Engine started as EngineMain starts it after its licence
 * check, on a working copy loaded through the Studio's own controllers.
 */
public class RuleDebuggerTest {
    private static RulePanel rulePanel;

    @BeforeClass
    public static void startEngineAndStudio() throws Exception {
        EngineTestHome.start();
        EngineTestHome.sql("create table DbgLoad (Host varchar(31), Load fixed(10,2))");
        Connection conn = EngineTestHome.db();
        try {
            PreparedStatement insert = conn.prepareStatement("insert into DbgLoad values (?, ?)");
            String[] hosts = {"a", "b", "c"};
            double[] loads = {1.5, 2.0, 3.0};
            for (int i = 0; i < hosts.length; i++) {
                insert.setString(1, hosts[i]);
                insert.setDouble(2, loads[i]);
                insert.executeUpdate();
            }
        } finally {
            conn.close();
        }

        File wc = new File("target/studio-debug-test/wc").getAbsoluteFile();
        FirenzeFileIO.deleteFile(wc.getParentFile());
        write(new File(wc, "schedules/Hourly.xml"), "<Schedule Name=\"Hourly\"><Interval>3600</Interval></Schedule>");
        File app = new File(wc, "applications/One");
        write(new File(app, "config/Solution.xml"), "<Application Name=\"One\" Prefix=\"One_\" Type=\"LayeredApp\""
                + " Revision=\"1.0\" Description=\"One application\" InstancesSupported=\"no\"><RegisterScript></RegisterScript></Application>");
        write(new File(app, "tasks/One_Task1.xml"), "<Task Name=\"One_Task1\" Application=\"One\" ScheduleType=\"Scheduled\">"
                + "<ScheduleName>Hourly</ScheduleName><RuleNames Count=\"1\"><RuleName>One_Rule1</RuleName></RuleNames></Task>");
        write(new File(app, "rules/One_Rule1.xml"), "<Rule Name=\"One_Rule1\" Description=\"Busiest host\">"
                + "<Sql Name=\"Hosts\">select Host, Load from DbgLoad</Sql>"
                + "<Sql Name=\"Busiest\">select Host from DbgLoad where Load = $Compute(Maximum,Load,Hosts)</Sql></Rule>");

        // The Studio's settings that the engine's configuration does not hold (system properties
        // come before the configuration file).
        System.setProperty("WorkingDir", wc.getPath());
        System.setProperty("EngineDns", "127.0.0.1");
        System.setProperty("EnginePort", System.getProperty("TcpPort"));
        System.setProperty("java.awt.headless", "true");

        new MainSplitPane();
        TreeController.updateNode(SolutionsTree.ROOT);
        SolutionsTree tree = DisplayController.getInstance().getSolutionsTree();
        for (Solution solution : ChangeableController.getAllSolutions()) {
            tree.createSolutionNode(solution);
        }
        rulePanel = (RulePanel) Element.RULE.get("One_Rule1").getPanel();
    }

    private static void write(File file, String text) throws Exception {
        FirenzeFileIO.saveToFile(file, text, true);
    }

    private static void click(String label) {
        JButton button = button(rulePanel.getRunControls(), label);
        assertNotNull(label, button);
        assertTrue(label + " is enabled", button.isEnabled());
        button.doClick();
    }

    private static JButton button(Component c, String label) {
        if (c instanceof JButton && label.equals(((JButton) c).getText())) {
            return (JButton) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                JButton b = button(child, label);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** What the queries tree shows under the given name after the last response, or null. */
    private static String shown(String name) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) QueriesTree.getInstance().getModel().getRoot();
        for (Enumeration e = root.children(); e.hasMoreElements();) {
            Object node = e.nextElement();
            if (node instanceof PrintableNode && name.equals(node.toString())) {
                return ((PrintableNode) node).getWhatToPrint();
            }
        }
        return null;
    }

    @Test
    public void ruleOfTwoStatementsStepsTwiceThenCancels() throws Exception {
        click("Load");
        RunController controller = rulePanel.getRunController();
        assertNotNull("the Engine accepted the rule", controller.getRuleInfo());

        click("Step");
        String first = shown("LastStatementResult");
        assertNotNull(first);
        assertTrue(first, first.contains("RowCount=\"3\""));
        assertTrue(first, first.contains("select Host, Load from DbgLoad"));
        assertEquals("InProgress", controller.getRuleInfo().getStatus());

        click("Step");
        String second = shown("LastStatementResult");
        assertTrue(second, second.contains("RowCount=\"1\""));
        assertTrue("the Engine resolved the statement: " + second,
                second.contains("select Host from DbgLoad where Load = 3"));
        assertEquals("Success", controller.getRuleInfo().getStatus());

        click("Cancel");
        assertNull(controller.getRuleInfo());
        assertTrue(button(rulePanel.getRunControls(), "Load").isEnabled());
        try {
            ConnectAction.getInstance().getEngine().stepCurrentRule();
            fail("the Engine still holds the cancelled session");
        } catch (FirenzeException expected) {
            // the session is gone
        }
    }
}
