package com.zalrador.firenze.webui.actions.admin.monitoring.datacollection.computers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.TestRepository;
import com.zalrador.firenze.engine.EngineTestHome;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.MapManager;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Computers: a managed device (as a registration leaves it in the repository, with its agent) is listed with its
 * attributes by MonitoredComputersAction, displayed by DisplayComputerAction and removed by RemoveComputersAction
 * through the Consolidator started by WebuiTestSupport.
 */
public class ComputersTest {

    @BeforeClass
    public static void start() throws Exception {
        WebuiTestSupport.startManagers();
        // the web UI's record of Unix monitored on it, as a registration of a licensed install leaves it
        Files.write(new File(WebuiTestSupport.webappHome, "config/webui_monitoring.xml").toPath(), ("<MonitoredApplications>"
                + "<MonitoredApplication Application=\"Unix\" Instance=\"defaultInstance\" ManagedDevice=\"localhost\">"
                + "<CollectionSettings Component=\"FileSystem\" Primary=\"yes\"/></MonitoredApplication></MonitoredApplications>").getBytes("ISO-8859-1"));
        EngineTestHome.start();
        TestRepository.open();
        Connection conn = RdbControl.getConnection();
        try {
            PreparedStatement agent = conn.prepareStatement("insert into Agents (AgentId, AgentDns, TcpPort) values (?, ?, ?)");
            agent.setInt(1, 9100);
            agent.setString(2, "localhost");
            agent.setInt(3, 7220);
            agent.executeUpdate();
            PreparedStatement md = conn.prepareStatement("insert into ManagedDevices (ManagedDeviceId, AgentId, ManagedDeviceDns, CanonicalDns) values (?, ?, ?, ?)");
            md.setInt(1, 9101);
            md.setInt(2, 9100);
            md.setString(3, "localhost");
            md.setString(4, "localhost");
            md.executeUpdate();
            PreparedStatement att = conn.prepareStatement("insert into Attributes (ManagedDeviceId, Location) values (?, ?)");
            att.setInt(1, 9101);
            att.setString(2, "Lab");
            att.executeUpdate();
        } finally {
            conn.close();
        }
        WebuiTestSupport.startConsolidator();
        MapManager.startup();
        ComponentsManager.getDefaultRulesEngine().setPort(Integer.getInteger("TcpPort").intValue());
        SlaManager.startup(); // a removed computer leaves the SLA samples
    }

    @Test
    public void computerIsListedDisplayedAndRemoved() throws Exception {
        HttpServletRequest list = WebuiTestSupport.request("/Monitoring/ManageDataCollection/ManageComputers/manageComputers.do", WebuiTestSupport.session());
        assertEquals("default", new MonitoredComputersAction().execute(WebuiTestSupport.mapping("default"), null, list, null).getName());
        assertTrue(((Map<?, ?>) list.getAttribute("attributes")).containsKey("localhost"));
        assertTrue(Arrays.asList((String[]) list.getAttribute("listLocation")).contains("Lab"));

        // a device with no collections has no status map at the Consolidator's repository
        HttpServletRequest display = WebuiTestSupport.request("/Monitoring/DisplayDataCollection/DisplayComputers/displayComputer.do",
                WebuiTestSupport.session(), "managedDevice", "localhost");
        assertEquals("default", new DisplayComputerAction().execute(WebuiTestSupport.mapping("default", "cancel"), null, display, null).getName());
        assertNull(display.getAttribute("EXCEPTION"));
        assertEquals(Boolean.FALSE, display.getAttribute("MODIFY"));
        assertTrue(((Map<?, ?>) display.getAttribute("statusMap")).isEmpty());

        // removing its application: nothing is registered at the Consolidator (its licence check refuses
        // registrations), the web UI's record goes
        HttpServletRequest apps = WebuiTestSupport.request("/Monitoring/ManageDataCollection/ManageComputers/removeAppsOnComputer.do",
                WebuiTestSupport.session(), "managedDevice", "localhost");
        assertEquals("default", new RemoveAppsOnComputerAction().execute(WebuiTestSupport.mapping("default", "success"), null, apps, null).getName());
        assertNull(apps.getAttribute("EXCEPTION"));
        assertEquals(1, MonitoringController.getInstance().getMonitoredAppsOnMd("localhost").size());
        HttpServletRequest removeApp = WebuiTestSupport.request("/Monitoring/ManageDataCollection/ManageComputers/removeAppsOnComputer.do",
                WebuiTestSupport.session(), "managedDevice", "localhost", "webuiSubmit", "Remove", "remove", "Unix#defaultInstance");
        assertEquals("success", new RemoveAppsOnComputerAction().execute(WebuiTestSupport.mapping("default", "success"), null, removeApp, null).getName());
        assertNull(removeApp.getAttribute("EXCEPTION"));
        assertTrue(MonitoringController.getInstance().getMonitoredAppsOnMd("localhost").isEmpty());

        HttpServletRequest remove = WebuiTestSupport.request("/Monitoring/ManageDataCollection/ManageComputers/removeComputers.do", WebuiTestSupport.session(),
                "webuiSubmit", "Remove", "managedDevices", "localhost");
        assertEquals("success", new RemoveComputersAction().execute(WebuiTestSupport.mapping("default", "success", "failure", "cancel"),
                null, remove, null).getName());
        Connection conn = RdbControl.getConnection();
        try {
            PreparedStatement st = conn.prepareStatement("select * from ManagedDevices where ManagedDeviceDns = ?");
            st.setString(1, "localhost");
            assertFalse(st.executeQuery().next());
        } finally {
            conn.close();
        }
    }
}
