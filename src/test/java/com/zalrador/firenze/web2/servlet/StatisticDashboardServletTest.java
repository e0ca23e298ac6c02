package com.zalrador.firenze.web2.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.engine.EngineTestHome;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.DeploymentManager;

import java.sql.Connection;
import java.sql.PreparedStatement;

import net.sf.json.JSONObject;

import org.junit.Test;

public class StatisticDashboardServletTest {

    /**
     * The Unix application's parameters, registered with the engine (started as EngineMain builds it behind
     * its licence check) as the web UI deploys them, are the thresholds the real-time dashboard marks.
     */
    @Test
    public void unixDashboardMarksTheShippedThresholds() throws Exception {
        WebuiTestSupport.startManagers();
        EngineTestHome.start();
        Connection conn = EngineTestHome.db();
        try {
            PreparedStatement agent = conn.prepareStatement("insert into Agents (AgentId, AgentDns, TcpPort) values (?, ?, ?)");
            agent.setInt(1, 1);
            agent.setString(2, "127.0.0.1");
            agent.setInt(3, 7220);
            agent.executeUpdate();
            PreparedStatement md = conn.prepareStatement("insert into ManagedDevices (AgentId, ManagedDeviceDns, CanonicalDns) values (?, ?, ?)");
            md.setInt(1, 1);
            md.setString(2, "dash-unix");
            md.setString(3, "dash-unix");
            md.executeUpdate();
        } finally {
            conn.close();
        }
        WebuiTestSupport.startConsolidator();
        ComponentsManager.getDefaultRulesEngine().setPort(Integer.getInteger("TcpPort").intValue());
        DeploymentManager.registerEngineAssets("Unix");

        JSONObject root = JSONObject.fromObject(Web2TestSupport.post(new StatisticDashboardServlet(), "op", "start",
                "app", "Unix", "dev", "dash-unix", "intf", ""));
        assertTrue(root.toString(), root.getBoolean("success"));
        JSONObject pageScan = root.getJSONArray("rows").getJSONObject(1).getJSONArray("widgets").getJSONObject(4);
        assertEquals("200", pageScan.getString("thresholdValue"));
        assertEquals("300", pageScan.getString("maxValue"));
    }
}
