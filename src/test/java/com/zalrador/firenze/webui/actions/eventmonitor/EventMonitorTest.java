package com.zalrador.firenze.webui.actions.eventmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.model.engine.Event;
import com.zalrador.firenze.engine.EngineTestHome;
import com.zalrador.firenze.engine.rdb.EventsTable;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.EngineManager;
import com.zalrador.firenze.webui.controller.EventMonitorManager;
import com.zalrador.firenze.webui.controller.ViewManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Iterator;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The event monitor's events from the database (EventMonitorManager's DWR query, as the page
 * polls it), and acknowledging one: the engine (started as EngineMain builds it behind its licence
 * check) moves it into EventShutoff, and the monitor shows it acknowledged by the user, until it is
 * enabled again.
 */
public class EventMonitorTest {

    @BeforeClass
    public static void start() throws Exception {
        WebuiTestSupport.startManagers();
        EngineTestHome.start();
        ComponentsManager.startup();
        ComponentsManager.getDefaultRulesEngine().setPort(Integer.getInteger("TcpPort").intValue());
        ViewManager.startup();
        EventMonitorManager.startup();
    }

    private static Event find(boolean showAcknowledged) throws Exception {
        EventMonitorManager.FoldedEventHolder holder = EventMonitorManager.getFoldedEventsDWR("Application", true, false,
                false, showAcknowledged, showAcknowledged, "", "", "Unix", "Critical,Major", "1440", true, false,
                ViewManager.DEFAULT_VIEW);
        for (Iterator it = holder.getFoldedEvents().iterator(); it.hasNext();) {
            com.zalrador.firenze.webui.model.FoldedEvent fe = (com.zalrador.firenze.webui.model.FoldedEvent) it.next();
            if ("LoadHigh".equals(fe.getDefaultEvent().getName()))
                return fe.getDefaultEvent();
        }
        return null;
    }

    @Test
    public void eventsAreListedAcknowledgedAndEnabledAgain() throws Exception {
        Event event = new Event();
        event.setApplication("Unix");
        event.setComponent("Cpu");
        event.setManagedDeviceName("127.0.0.1");
        event.setInstance("");
        event.setMeasuredObject("cpu0");
        event.setName("LoadHigh");
        event.setSeverity("Critical");
        event.setBriefText("load is high");
        Date now = new Date();
        event.setDateTime(now);
        EventsTable.insertEvent(now, "Unix", "Cpu", "127.0.0.1", "", "cpu0", "LoadHigh", "Critical", event.toXml(), null, null);

        Event listed = find(false);
        assertEquals("127.0.0.1", listed.getManagedDeviceName());

        EngineManager.disableEvent(listed.getId(), 2, "admin", "looking at it");
        Connection conn = EngineTestHome.db();
        try {
            ResultSet rs = conn.createStatement().executeQuery("select WebuiUser, Expiration from EventShutoff where Name = 'LoadHigh'");
            assertTrue(rs.next());
            assertEquals("admin", rs.getString(1));
            assertTrue(rs.getTimestamp(2) != null);
        } finally {
            conn.close();
        }
        Event acknowledged = find(true);
        assertTrue(acknowledged.getDisabled());
        assertEquals("admin", acknowledged.getUser());

        EngineManager.enableEvent(acknowledged.getId());
        conn = EngineTestHome.db();
        try {
            assertFalse(conn.createStatement().executeQuery("select Id from EventShutoff where Name = 'LoadHigh'").next());
        } finally {
            conn.close();
        }
    }
}
