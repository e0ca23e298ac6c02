package com.zalrador.firenze.web2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.TestRepository;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;

import net.sf.json.JSONObject;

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

    /** The open application events stored in the last hours come out as JSON for the web2 event list, with their text. */
    @Test
    public void openEventsOfStoredRows() throws Exception {
        TestRepository.open();
        String device = "web2-ev01-" + System.nanoTime();
        execute("INSERT INTO Events (DateTime, Application, Component, ManagedDevice, Instance, MeasuredObject, Name, Severity, EventXml) "
                + "VALUES (?, 'Unix', 'FileSystem', ?, '', '/var', 'FileSystemFull', 'Critical', "
                + "'<Event Name=\"FileSystemFull\"><BriefText>/var is 91% full</BriefText><FullText>/var on the computer is 91% full</FullText></Event>')",
                new Timestamp(System.currentTimeMillis() - 60000), device);
        try {
            JSONObject events = EventsManager.getEventsDWR("Application", 2, 100);
            String text = events.toString();
            assertTrue(text, text.contains(device));
            assertTrue(text, text.contains("FileSystemFull"));

            Connection conn = RdbControl.getConnection();
            java.sql.Statement st = conn.createStatement();
            java.sql.ResultSet rs = st.executeQuery("SELECT Id FROM Events WHERE ManagedDevice = '" + device + "'");
            rs.next();
            String id = rs.getString(1);
            RdbUtils.cleanUpJdbc(rs, st, conn);
            assertEquals("/var on the computer is 91% full", EventsManager.getFullTextDWR(id));
        } finally {
            execute("DELETE FROM Events WHERE ManagedDevice = ?", device);
        }
    }

    /** An event acknowledged for some hours is listed among the suppressed events with its expiry. */
    @Test
    public void acknowledgedEventIsListedAsSuppressed() throws Exception {
        TestRepository.open();
        String device = "web2-ack01-" + System.nanoTime();
        execute("INSERT INTO EventShutoff (DateTime, Application, Component, ManagedDevice, Instance, MeasuredObject, Name, Severity, "
                + "Expiration, WebuiUser, Comments) VALUES (?, 'Unix', 'FileSystem', ?, '', '/var', 'FileSystemFull', 'Critical', ?, 'admin', '')",
                new Timestamp(System.currentTimeMillis()), device, new Timestamp(System.currentTimeMillis() + 3600000L));
        try {
            String text = EventsManager.getSuppressedEventsDWR(2, 100).toString();
            assertTrue(text, text.contains(device));
            assertTrue(text, text.contains("FileSystemFull"));
            assertTrue(text, !EventsManager.getDisabledEventsDWR(2, 100).toString().contains(device));
        } finally {
            execute("DELETE FROM EventShutoff WHERE ManagedDevice = ?", device);
        }
    }
}
