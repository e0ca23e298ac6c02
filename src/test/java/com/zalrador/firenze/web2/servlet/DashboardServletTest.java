package com.zalrador.firenze.web2.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.TestRepository;
import com.zalrador.firenze.webui.controller.reports.ReportsTestSupport;

import java.sql.Connection;
import java.sql.Statement;
import java.sql.Timestamp;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;

public class DashboardServletTest {

    /**
     * A widget over the disk samples of two computers counts the one above the event's limit as critical and
     * the other as good, and lists both with their last value in its details.
     */
    @Test
    public void widgetCountsComputersBySeverityOfStoredRows() throws Exception {
        TestRepository.open();
        String full = "dash-full-" + System.nanoTime();
        String half = "dash-half-" + System.nanoTime();
        Timestamp sample = new Timestamp(System.currentTimeMillis() - 120000L);
        Connection conn = RdbControl.getConnection();
        Statement st = conn.createStatement();
        try {
            st.execute("CREATE TABLE IF NOT EXISTS D_DASHTESTDISK (MEASUREDOBJECTID INTEGER, SAMPLETIME TIMESTAMP, KBYTES INTEGER, "
                    + "USEDKBYTES INTEGER)");
            ReportsTestSupport.execute(conn, "INSERT INTO Consolidations (Application, Component) VALUES (?, ?)", "DashTest", "Disk");
            for (String device : new String[] {full, half}) {
                ReportsTestSupport.execute(conn, "INSERT INTO ManagedDevices (AgentId, ManagedDeviceDns) VALUES (?, ?)", 1, device);
                ReportsTestSupport.execute(conn, "INSERT INTO Collections (ManagedDeviceId, ConsolidationId, Instance, Deleted) SELECT m.ManagedDeviceId, "
                        + "c.ConsolidationId, ?, ? FROM ManagedDevices m, Consolidations c WHERE m.ManagedDeviceDns = ? AND c.Application = ?",
                        "", 0, device, "DashTest");
                ReportsTestSupport.execute(conn, "INSERT INTO MeasuredObjects (CollectionId, ObjectName) SELECT c.CollectionId, ? FROM Collections c, "
                        + "ManagedDevices m WHERE c.ManagedDeviceId = m.ManagedDeviceId AND m.ManagedDeviceDns = ?", "/", device);
                ReportsTestSupport.execute(conn, "INSERT INTO D_DASHTESTDISK SELECT mo.MeasuredObjectId, ?, ?, ? FROM MeasuredObjects mo, "
                        + "Collections c, ManagedDevices m WHERE mo.CollectionId = c.CollectionId AND c.ManagedDeviceId = m.ManagedDeviceId "
                        + "AND m.ManagedDeviceDns = ?", sample, 1000, device == full ? 950 : 500, device);
            }
            String config = "[{application:'DashTest', component:'Disk', group:'All', usesInstance:'false', usesObject:'false', "
                    + "objectColName:'', eventList:[{severity:'Critical', statistic:'usedkbytes*100/kbytes - 90', operator:'>', "
                    + "parameter:'', interval:'01:00'}], chartStatistic:'usedkbytes*100/kbytes', chartInterval:'01:00', chartSortOrder:'desc'}]";

            JSONObject root = JSONObject.fromObject(Web2TestSupport.post(new DashboardServlet(), "op", "GetWidgetData",
                    "configStr", config, "user", "admin"));

            JSONArray pie = root.getJSONArray("pieChartData").getJSONArray(0);
            assertEquals("[\"critical\",\"1\"]", pie.getJSONArray(0).toString());
            assertEquals("[\"good\",\"1\"]", pie.getJSONArray(3).toString());
            JSONArray details = root.getJSONArray("detailChartData").getJSONArray(0);
            assertEquals(2, details.size());
            assertEquals(full, details.getJSONArray(0).getString(0));
            assertEquals(95.0, details.getJSONArray(0).getDouble(1), 0.001);
            assertTrue(root.toString(), root.getJSONArray("pieChartTooltipData").toString().contains(full));
        } finally {
            String md = "(SELECT ManagedDeviceId FROM ManagedDevices WHERE ManagedDeviceDns IN (?, ?))";
            String co = "(SELECT CollectionId FROM Collections WHERE ManagedDeviceId IN " + md + ")";
            st.execute("DELETE FROM D_DASHTESTDISK");
            ReportsTestSupport.execute(conn, "DELETE FROM MeasuredObjects WHERE CollectionId IN " + co, full, half);
            ReportsTestSupport.execute(conn, "DELETE FROM Collections WHERE ManagedDeviceId IN " + md, full, half);
            ReportsTestSupport.execute(conn, "DELETE FROM ManagedDevices WHERE ManagedDeviceDns IN (?, ?)", full, half);
            ReportsTestSupport.execute(conn, "DELETE FROM Consolidations WHERE Application = ?", "DashTest");
            RdbUtils.cleanUpJdbc(null, st, conn);
        }
    }

    /** The widget data of widgets over an empty disk table of the DashCheck application. */
    private static JSONObject emptyDiskWidgets(String... widgets) throws Exception {
        TestRepository.open();
        Connection conn = RdbControl.getConnection();
        Statement st = conn.createStatement();
        try {
            st.execute("CREATE TABLE D_DASHCHECKDISK (MEASUREDOBJECTID INTEGER, SAMPLETIME TIMESTAMP, KBYTES INTEGER, USEDKBYTES INTEGER)");
            ReportsTestSupport.execute(conn, "INSERT INTO Consolidations (Application, Component) VALUES (?, ?)", "DashCheck", "Disk");
            return JSONObject.fromObject(Web2TestSupport.post(new DashboardServlet(), "op", "GetWidgetData",
                    "configStr", "[" + String.join(",", widgets) + "]", "user", "admin"));
        } finally {
            ReportsTestSupport.execute(conn, "DELETE FROM Consolidations WHERE Application = ?", "DashCheck");
            st.execute("DROP TABLE D_DASHCHECKDISK");
            RdbUtils.cleanUpJdbc(null, st, conn);
        }
    }

    private static String diskWidget(String statistic, String chartStatistic) {
        return "{application:'DashCheck', component:'Disk', group:'All', usesInstance:'false', usesObject:'false', objectColName:'', "
                + "eventList:[{severity:'Critical', statistic:'" + statistic + "', operator:'>', parameter:'', interval:'01:00'}], "
                + "chartStatistic:'" + chartStatistic + "', chartInterval:'01:00', chartSortOrder:'desc'}";
    }

    /** An event statistic is an expression of the component's columns; one naming a column of another table fails its widget. */
    @Test
    public void eventStatisticOfAnotherTableFailsTheWidget() throws Exception {
        JSONArray pie = emptyDiskWidgets(diskWidget("usedkbytes*100/kbytes", ""), diskWidget("md.manageddeviceid", "")).getJSONArray("pieChartData");
        assertTrue(pie.get(0) instanceof JSONArray);
        assertEquals(Boolean.FALSE, pie.get(1));
    }

    /** The details' chart statistic likewise. */
    @Test
    public void chartStatisticOfAnotherTableFailsTheWidget() throws Exception {
        JSONArray details = emptyDiskWidgets(diskWidget("usedkbytes", "usedkbytes"), diskWidget("usedkbytes", "md.manageddeviceid"))
                .getJSONArray("detailChartData");
        assertTrue(details.get(0) instanceof JSONArray);
        assertEquals(Boolean.FALSE, details.get(1));
    }
}
