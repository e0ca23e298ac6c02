package com.zalrador.firenze.webui.actions.admin.diagnostics;

import static org.junit.Assert.assertEquals;

import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.TestRepository;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.actions.admin.diagnostics.displaylogs.DisplayLogAction;
import com.zalrador.firenze.webui.forms.admin.diagnostics.displaylogs.DisplayLogForm;
import com.zalrador.firenze.webui.model.CollectionTrace;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The collection log of a component, as the Consolidator writes it to ConsolidatorTraces, shown by
 * DisplayLogAction for the device, application, component and time span typed into its form.
 */
public class DisplayLogTest {
    @BeforeClass
    public static void start() throws Exception {
        WebuiTestSupport.startManagers();
        TestRepository.open();
    }

    private static void insert(Connection conn, String sql, Object... values) throws Exception {
        PreparedStatement st = conn.prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            st.setObject(i + 1, values[i]);
        st.executeUpdate();
        st.close();
    }

    private static long id(Connection conn, String sql, String value) throws Exception {
        PreparedStatement st = conn.prepareStatement(sql);
        st.setString(1, value);
        ResultSet rs = st.executeQuery();
        rs.next();
        long id = rs.getLong(1);
        st.close();
        return id;
    }

    @Test
    public void componentLogIsDisplayed() throws Exception {
        Calendar cal = Calendar.getInstance();
        cal.set(2026, Calendar.MARCH, 4, 10, 30, 0);
        Connection conn = RdbControl.getConnection();
        insert(conn, "insert into ManagedDevices (ManagedDeviceDns) values (?)", "logged.example");
        insert(conn, "insert into Consolidations (Application, Component) values (?, ?)", "Unix", "LogDisk");
        insert(conn, "insert into Collections (ManagedDeviceId, ConsolidationId, Instance) values (?, ?, ?)",
                id(conn, "select ManagedDeviceId from ManagedDevices where ManagedDeviceDns = ?", "logged.example"),
                id(conn, "select ConsolidationId from Consolidations where Component = ?", "LogDisk"), "defaultInstance");
        insert(conn, "insert into ConsolidatorTraces (Component, ComponentId, TraceTime, Trace, TraceType) values (?, ?, ?, ?, ?)",
                "Collection", id(conn, "select CollectionId from Collections where Instance = ?", "defaultInstance"),
                new Timestamp(cal.getTimeInMillis()), "Loaded 12 rows", 0);
        conn.close();

        DisplayLogForm form = new DisplayLogForm();
        form.setFirenzeComponent("consolidator");
        form.setManagedDevice("logged.example");
        form.setConsolidatorApp("Unix");
        form.setComponent("LogDisk");
        form.setYear("2026");
        form.setMonth("3");
        form.setDate("4");
        form.setStartHour("10");
        form.setStartMinute("0");
        form.setEndHour("11");
        form.setEndMinute("0");
        HttpServletRequest req = WebuiTestSupport.request("/Administration/Diagnostics/DisplayLogs/displayLog.do",
                WebuiTestSupport.session(), "firenzeComponent", "consolidator", "webuiSubmit", "Display");
        assertEquals("collectionTraces", new DisplayLogAction().execute(WebuiTestSupport.mapping("default", "collectionTraces", "failure"),
                form, req, null).getName());
        CollectionTrace[] traces = (CollectionTrace[]) req.getAttribute("COLLECTIONTRACES");
        assertEquals(1, traces.length);
        assertEquals("Loaded 12 rows", traces[0].getMessage());
    }
}
