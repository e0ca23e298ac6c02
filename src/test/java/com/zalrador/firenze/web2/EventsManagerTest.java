package com.zalrador.firenze.web2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.model.engine.Event;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.TestRepository;
import com.zalrador.firenze.engine.EngineTestHome;
import com.zalrador.firenze.engine.rdb.EventsTable;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.controller.ComponentsManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

public class EventsManagerTest {

    private static void execute(String sql, Object... values) throws Exception {
        Connection conn = RdbControl.getConnection();
        PreparedStatement st = conn.prepareStatement(sql);
        try {
            for (int i = 0; i < values.length; i++) {
                st.setObject(i + 1, values[i]);
            }
            st.executeUpdate();
        } finally {
            RdbUtils.cleanUpJdbc(null, st, conn);
        }
    }

    private static String eventId(String device) throws Exception {
        Connection conn = RdbControl.getConnection();
        PreparedStatement st = conn.prepareStatement("SELECT Id FROM Events WHERE ManagedDevice = ?");
        st.setString(1, device);
        ResultSet rs = st.executeQuery();
        try {
            rs.next();
            return rs.getString(1);
        } finally {
            RdbUtils.cleanUpJdbc(rs, st, conn);
        }
    }

    /** The web UI's managers, and the engine on the repository its events are stored in. */
    @BeforeClass
    public static void start() throws Exception {
        WebuiTestSupport.startManagers();
        EngineTestHome.start();
        TestRepository.open();
        ComponentsManager.startup();
        ComponentsManager.getDefaultRulesEngine().setPort(Integer.getInteger("TcpPort").intValue());
    }

    /** The open application events stored in the last hours come out as JSON for the web2 event list, with their text. */
    @Test
    public void openEventsOfStoredRows() throws Exception {
        String device = "web2-ev01-" + System.nanoTime();
        execute("INSERT INTO Events (DateTime, Application, Component, ManagedDevice, Instance, MeasuredObject, Name, Severity, EventXml) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", new Timestamp(System.currentTimeMillis() - 60000), "Unix", "FileSystem", device, "", "/var",
                "FileSystemFull", "Critical",
                "<Event Name=\"FileSystemFull\"><BriefText>/var is 91% full</BriefText><FullText>/var on the computer is 91% full</FullText></Event>");
        try {
            JSONObject events = EventsManager.getEventsDWR("Application", 2, 100);
            String text = events.toString();
            assertTrue(text, text.contains(device));
            assertTrue(text, text.contains("FileSystemFull"));

            assertEquals("/var on the computer is 91% full", EventsManager.getFullTextDWR(eventId(device)));
        } finally {
            execute("DELETE FROM Events WHERE ManagedDevice = ?", device);
        }
    }

    /**
     * Acknowledging an event from the web2 list has the engine (started as EngineMain builds it behind its licence
     * check) suppress it: it is listed among the suppressed events until it is enabled again.
     */
    @Test
    public void acknowledgedEventIsSuppressedUntilEnabled() throws Exception {
        String device = "web2-ack01-" + System.nanoTime();
        Event event = new Event(); // as the engine stores it
        event.setApplication("Unix");
        event.setComponent("FileSystem");
        event.setManagedDeviceName(device);
        event.setInstance("");
        event.setMeasuredObject("/tmp");
        event.setName("FileSystemFull");
        event.setSeverity("Major");
        event.setBriefText("/tmp is full");
        Date now = new Date();
        event.setDateTime(now);
        EventsTable.insertEvent(now, "Unix", "FileSystem", device, "", "/tmp", "FileSystemFull", "Major", event.toXml(), null, null);
        try {
            String id = eventId(device);
            assertEquals("{\"SuppressedEvent\":{\"Result\":\"Success\"}}", EventsManager.suppressEventDWR(id, 2, "admin").toString());
            String suppressed = EventsManager.getSuppressedEventsDWR(2, 100).toString();
            assertTrue(suppressed, suppressed.contains(device));
            assertTrue(!EventsManager.getDisabledEventsDWR(2, 100).toString().contains(device));

            EventsManager.enableEventDWR(id);
            assertTrue(!EventsManager.getSuppressedEventsDWR(2, 100).toString().contains(device));
        } finally {
            execute("DELETE FROM EventShutoff WHERE ManagedDevice = ?", device);
            execute("DELETE FROM Events WHERE ManagedDevice = ?", device);
        }
    }
}
