package com.zalrador.firenze.touch.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.TestRepository;
import com.zalrador.firenze.webui.utils.SimpleServletRequest;
import com.zalrador.firenze.webui.utils.SimpleServletResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.servlet.http.HttpSession;

import net.sf.json.JSONObject;

import org.junit.Test;

public class GzipServletTest {

    /** A logged-in touch client gets the open events stored in the database as gzip-encoded JSON. */
    @Test
    public void eventsOfLastHoursAsGzippedJson() throws Exception {
        TestRepository.open();
        String device = "touch-web01-" + System.nanoTime();
        Connection conn = RdbControl.getConnection();
        PreparedStatement st = conn.prepareStatement("INSERT INTO Events (DateTime, Application, Component, ManagedDevice, "
                + "Instance, MeasuredObject, Name, Severity, EventXml) VALUES (?, 'Unix', 'FileSystem', ?, '', '/var', 'FileSystemFull', "
                + "'Critical', '<Event Name=\"FileSystemFull\"><BriefText>/var is 75% full</BriefText></Event>')");
        try {
            st.setTimestamp(1, new Timestamp(System.currentTimeMillis() - 60000));
            st.setString(2, device);
            st.executeUpdate();
        } finally {
            RdbUtils.cleanUpJdbc(null, st, conn);
        }

        final Map<String, String> params = new HashMap<String, String>();
        params.put("method", "events");
        params.put("type", "Application");
        params.put("hours", "2");
        params.put("severity", "Critical,Major,Minor,Warning,Informational");
        params.put("maxEvents", "100");
        params.put("minEventID", "0");
        SimpleServletRequest req = new SimpleServletRequest() {
            public String getParameter(String name) {
                return params.get(name);
            }
        };
        HttpSession session = req.getSession(true);
        session.setAttribute("webuiUser", "admin");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SimpleServletResponse res = new SimpleServletResponse(out);
        try {
            new GzipServlet().doGet(req, res);
        } finally {
            Connection c = RdbControl.getConnection();
            PreparedStatement del = c.prepareStatement("DELETE FROM Events WHERE ManagedDevice = ?");
            del.setString(1, device);
            del.executeUpdate();
            RdbUtils.cleanUpJdbc(null, del, c);
        }

        assertEquals(out.toString("UTF-8"), 0x1f, out.toByteArray()[0] & 0xff); // gzip
        ByteArrayOutputStream json = new ByteArrayOutputStream();
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(out.toByteArray()));
        byte[] buf = new byte[4096];
        for (int n = in.read(buf); n > 0; n = in.read(buf)) json.write(buf, 0, n);
        String text = json.toString("UTF-8");
        JSONObject root = JSONObject.fromObject(text);
        assertTrue(text, root.toString().contains(device));
        assertTrue(text, root.toString().contains("FileSystemFull"));
        assertTrue(text, root.toString().contains("/var is 75% full"));
    }
}
