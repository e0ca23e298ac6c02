package com.zalrador.firenze.web2;

import static org.junit.Assert.assertEquals;

import com.zalrador.firenze.common.utils.FirenzeUtils;

import java.io.File;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;

public class CollectionsManagerTest {

    /** A dashboard saved for a user comes back through the JSON that the web2 UI reads. */
    @Test
    public void savedDashboardIsReturnedAsJson() throws Exception {
        if (System.getProperty("FIRENZE_HOME") == null) {
            System.setProperty("FIRENZE_HOME", new File("target/web2-test-home").getAbsolutePath());
        }
        String user = "dashboard-test-user";
        File saved = new File(FirenzeUtils.getFirenzeHome(), "tomcat/webapps/webui/web2.0/dashboards/" + user + ".xml");
        try {
            CollectionsManager.updateDashboardsDWR(user, new String[] {
                    "Servers;High CPU;Unix;Cpu;HighCpu;web01,web02",
                    "Servers;Disk full;Unix;Disk;DiskFull;web01"});
            JSONObject root = CollectionsManager.getDashboardsDWR(user);

            JSONArray dashboards = root.getJSONArray("Dashboards");
            assertEquals(2, dashboards.size()); // the empty entry first, then the saved dashboard
            JSONObject dash = dashboards.getJSONObject(1);
            assertEquals("Servers", dash.getString("Name"));
            JSONArray problems = dash.getJSONArray("Problems");
            assertEquals(2, problems.size());
            assertEquals("High CPU", problems.getJSONObject(0).getString("displayName"));
            assertEquals("web01,web02", problems.getJSONObject(0).getString("Computers"));
            assertEquals("DiskFull", problems.getJSONObject(1).getString("Event"));
        } finally {
            saved.delete();
        }
    }
}
