package com.zalrador.firenze.webui.actions.admin.monitoring.datacollection.computers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.TestRepository;
import com.zalrador.firenze.engine.EngineTestHome;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.MapManager;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Computers: a managed device (as a registration leaves it in the repository, with its agent) is listed with its
 * attributes by MonitoredComputersAction and removed by RemoveComputersAction through the
 * Consolidator started by WebuiTestSupport.
 */
public class ComputersTest {

    @BeforeClass
    public static void start() throws Exception {
        WebuiTestSupport.startManagers();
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
    public void computerIsListedAndRemoved() throws Exception {
        HttpServletRequest list = WebuiTestSupport.request("/Monitoring/ManageDataCollection/ManageComputers/manageComputers.do", WebuiTestSupport.session());
        assertEquals("default", new MonitoredComputersAction().execute(WebuiTestSupport.mapping("default"), null, list, null).getName());
        assertTrue(((Map<?, ?>) list.getAttribute("attributes")).containsKey("localhost"));
        assertTrue(Arrays.asList((String[]) list.getAttribute("listLocation")).contains("Lab"));

        HttpServletRequest remove = WebuiTestSupport.request("/Monitoring/ManageDataCollection/ManageComputers/removeComputers.do", WebuiTestSupport.session(),
                "webuiSubmit", "Remove", "managedDevices", "localhost");
        assertEquals("success", new RemoveComputersAction().execute(WebuiTestSupport.mapping("default", "success", "failure", "cancel"),
                null, remove, null).getName());
        Connection conn = RdbControl.getConnection();
        try {
            assertFalse(conn.createStatement().executeQuery("select * from ManagedDevices where ManagedDeviceDns = 'localhost'").next());
        } finally {
            conn.close();
        }
    }
}
