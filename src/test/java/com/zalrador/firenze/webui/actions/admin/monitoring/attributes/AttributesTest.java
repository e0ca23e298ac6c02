package com.zalrador.firenze.webui.actions.admin.monitoring.attributes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.TestRepository;
import com.zalrador.firenze.engine.EngineTestHome;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.forms.admin.monitoring.attributes.ModifyAttributeForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Modifying a computer's attributes through ModifyAttributesAction: the page is filled from the
 * repository's Attributes row and its submit writes the row back.
 */
public class AttributesTest {

    @BeforeClass
    public static void start() throws Exception {
        WebuiTestSupport.startManagers();
        EngineTestHome.start();
        TestRepository.open();
        Connection conn = RdbControl.getConnection();
        try {
            PreparedStatement md = conn.prepareStatement("insert into ManagedDevices (ManagedDeviceId, ManagedDeviceDns) values (?, ?)");
            md.setInt(1, 9201);
            md.setString(2, "127.0.0.1");
            md.executeUpdate();
            PreparedStatement att = conn.prepareStatement("insert into Attributes (ManagedDeviceId, ProcessorCount, CpuSpeedMhz, MemoryMb, StorageGb, Location) values (?, ?, ?, ?, ?, ?)");
            att.setInt(1, 9201);
            att.setInt(2, 4);
            att.setInt(3, 2000);
            att.setInt(4, 8192);
            att.setInt(5, 500);
            att.setString(6, "Lab");
            att.executeUpdate();
        } finally {
            conn.close();
        }
    }

    @Test
    public void editedAttributesAreStored() throws Exception {
        HttpSession session = WebuiTestSupport.session();
        ModifyAttributeForm form = new ModifyAttributeForm();
        HttpServletRequest open = WebuiTestSupport.request("/Monitoring/ManageDataCollection/ModifyAttributes/modifyAttributes.do", session, "managedDevice", "127.0.0.1");
        assertEquals("default", new ModifyAttributesAction().execute(WebuiTestSupport.mapping("default", "success", "failure", "cancel"),
                form, open, null).getName());
        assertEquals("Lab", form.getLocation());
        assertEquals("4", form.getProcessorCount());

        form.setLocation("Rack 2");
        HttpServletRequest save = WebuiTestSupport.request("/Monitoring/ManageDataCollection/ModifyAttributes/modifyAttributes.do", session,
                "webuiSubmit", "Save", "managedDevices", "127.0.0.1");
        assertEquals("success", new ModifyAttributesAction().execute(WebuiTestSupport.mapping("default", "success", "failure", "cancel"),
                form, save, null).getName());
        Connection conn = RdbControl.getConnection();
        try {
            PreparedStatement st = conn.prepareStatement("select Location, ProcessorCount from Attributes where ManagedDeviceId = ?");
            st.setInt(1, 9201);
            ResultSet rs = st.executeQuery();
            assertTrue(rs.next());
            assertEquals("Rack 2", rs.getString(1));
            assertEquals(4, rs.getInt(2));
        } finally {
            conn.close();
        }
    }

    /** Copying attributes takes the source's descriptive fields; each target keeps its own hardware fields and contact e-mail. */
    @Test
    public void copiedAttributesKeepTheTargetsHardwareAndEmail() throws Exception {
        Connection conn = RdbControl.getConnection();
        try {
            for (int id = 9202; id <= 9203; id++) {
                PreparedStatement md = conn.prepareStatement("insert into ManagedDevices (ManagedDeviceId, ManagedDeviceDns) values (?, ?)");
                md.setInt(1, id);
                md.setString(2, "copy-" + id);
                md.executeUpdate();
                PreparedStatement att = conn.prepareStatement("insert into Attributes (ManagedDeviceId, ProcessorCount, ContactEmail, Location) values (?, ?, ?, ?)");
                att.setInt(1, id);
                att.setInt(2, id - 9200);
                att.setString(3, id + "@example.com");
                att.setString(4, "Room " + id);
                att.executeUpdate();
            }
        } finally {
            conn.close();
        }
        HttpServletRequest copy = WebuiTestSupport.request("/Monitoring/ManageDataCollection/ModifyAttributes/copyAttributes.do", WebuiTestSupport.session(),
                "copyAttributes", "Copy", "managedDevicesFrom", "copy-9202", "managedDevices", "copy-9203");
        assertEquals("success", new CopyAttributesAction().execute(WebuiTestSupport.mapping("default", "success", "failure", "cancel"),
                null, copy, null).getName());
        conn = RdbControl.getConnection();
        try {
            PreparedStatement st = conn.prepareStatement("select Location, ProcessorCount, ContactEmail from Attributes where ManagedDeviceId = ?");
            st.setInt(1, 9203);
            ResultSet rs = st.executeQuery();
            assertTrue(rs.next());
            assertEquals("Room 9202", rs.getString(1));
            assertEquals(3, rs.getInt(2));
            assertEquals("9203@example.com", rs.getString(3));
        } finally {
            conn.close();
        }
    }
}
