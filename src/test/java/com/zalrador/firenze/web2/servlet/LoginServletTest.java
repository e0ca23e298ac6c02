package com.zalrador.firenze.web2.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.common.model.webui.Role;
import com.zalrador.firenze.webui.utils.SimpleServletResponse;

import java.io.ByteArrayOutputStream;

import javax.servlet.http.HttpSession;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

public class LoginServletTest {

    @BeforeClass
    public static void managers() throws Exception {
        WebuiTestSupport.startManagers();
    }

    private static JSONObject login(HttpSession session, String password) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SimpleServletResponse res = new SimpleServletResponse(out);
        new LoginServlet().doPost(WebuiTestSupport.request("/web2.0/public/login", session, "name", "admin", "password", password), res);
        res.getWriter().flush();
        return JSONObject.fromObject(out.toString("UTF-8"));
    }

    /** The right password logs the user in; with no licence the session gets the unlicensed role. */
    @Test
    public void goodPasswordLogsIn() throws Exception {
        HttpSession session = WebuiTestSupport.session();
        JSONObject answer = login(session, "firenze");
        assertTrue(answer.toString(), answer.getBoolean("success"));
        assertEquals("admin", answer.getString("user"));
        assertEquals("Unlicensed User", ((Role) session.getAttribute("webuiRole")).getName());
    }

    /** A wrong password is refused and leaves no user in the session. */
    @Test
    public void badPasswordIsRefused() throws Exception {
        HttpSession session = WebuiTestSupport.session();
        JSONObject answer = login(session, "wrong");
        assertFalse(answer.getBoolean("success"));
        assertEquals("Invalid username and password", answer.getString("error"));
        assertNull(session.getAttribute("webuiUser"));
    }
}
