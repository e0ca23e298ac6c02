package com.zalrador.firenze.webui.actions.admin.monitoring.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.forms.admin.monitoring.discovery.DiscoverComputersForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Discovery through DiscoverComputersAction: a DiscoverComputers request over 127.0.0.1 to the
 * Statistics Server started by WebuiTestSupport, its answer (the computers found, less those
 * already registered) kept in the form for the results page.
 */
public class DiscoveryTest {

    private static int statisticsServerPort;

    @BeforeClass
    public static void start() throws Exception {
        WebuiTestSupport.startManagers();
        statisticsServerPort = WebuiTestSupport.startStatisticsServer();
    }

    @Test
    public void discoveryAnswersWithResults() throws Exception {
        HttpSession session = WebuiTestSupport.session();
        DiscoverComputersForm form = new DiscoverComputersForm();
        form.setAgent("127.0.0.1:" + statisticsServerPort);
        form.setDiscoveryType("Unix");
        form.setStartIP1("127");
        form.setStartIP2("0");
        form.setStartIP3("0");
        form.setStartIP4("1");
        form.setEndIP4("2");
        form.setRequestId("discovery1");
        HttpServletRequest req = WebuiTestSupport.request("/Monitoring/ManageDataCollection/DiscoverComputers/discoverComputers.do", session, "webuiSubmit", "Discover");
        assertEquals("default", new DiscoverComputersAction().execute(WebuiTestSupport.mapping("default", "success", "cancel"), form, req, null).getName());
        assertNull(req.getAttribute("EXCEPTION"));
        assertEquals(Boolean.TRUE, req.getAttribute("showResults"));
        assertNotNull(form.getDiscoveredList()); // the hosts of 127.0.0.1-2 with a Unix port (22, 512) open
        assertEquals(form, session.getAttribute(DiscoverComputersAction.formName));
    }
}
