package com.zalrador.firenze.webui.actions.admin.security.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalrador.firenze.common.model.webui.Role;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.web2.servlet.ScheduleServlet;
import com.zalrador.firenze.webui.WebuiTestSupport;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class ScheduleLoginActionTest {

    @BeforeClass
    public static void managers() throws Exception {
        WebuiTestSupport.startManagers();
    }

    @After
    public void noRun() {
        ScheduleServlet.curSchedReportArgs = new JSONObject();
    }

    private static String open(HttpSession session, final String remoteAddr) throws Exception {
        HttpServletRequest req = new HttpServletRequestWrapper(WebuiTestSupport.request("/web2.0/index_schedule.do", session)) {
            public String getRemoteAddr() {
                return remoteAddr;
            }
        };
        return new ScheduleLoginAction().execute(WebuiTestSupport.mapping("default"), null, req, null).getPath();
    }

    /** While a scheduled report runs, the schedule page opened from this host gets the session of the report's user. */
    @Test
    public void schedulerGetsTheReportUsersSession() throws Exception {
        ScheduleServlet.curSchedReportArgs = JSONObject.fromObject("{\"user\": \"admin\", \"filename\": \"r1\"}");
        HttpSession session = WebuiTestSupport.session();
        assertEquals("/default", open(session, "127.0.0.1"));
        assertEquals("admin", ((User) session.getAttribute("webuiUser")).getName());
        // no licence: the role is the unlicensed one, as at a login
        assertEquals("Unlicensed User", ((Role) session.getAttribute("webuiRole")).getName());
    }

    /** Outside a run, or from another host, the page gets no user. */
    @Test
    public void noSessionOutsideARunOrFromAnotherHost() throws Exception {
        HttpSession session = WebuiTestSupport.session();
        open(session, "127.0.0.1");
        assertNull(session.getAttribute("webuiUser"));

        ScheduleServlet.curSchedReportArgs = JSONObject.fromObject("{\"user\": \"admin\"}");
        open(session, "192.0.2.7");
        assertNull(session.getAttribute("webuiUser"));
    }
}
