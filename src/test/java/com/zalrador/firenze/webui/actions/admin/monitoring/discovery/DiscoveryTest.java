package com.zalrador.firenze.webui.actions.admin.monitoring.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.rdb.TestRepository;
import com.zalrador.firenze.engine.EngineTestHome;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.WebuiOperationException;
import com.zalrador.firenze.webui.forms.admin.monitoring.discovery.DiscoverComputersForm;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Discovery through DiscoverComputersAction: a DiscoverComputers request over 127.0.0.1 to the
 * Statistics Server started by WebuiTestSupport, its answer (the computers found, less those
 * already registered) kept in the form for the results page, and the deploy of a solution on a
 * computer of the results.
 */
public class DiscoveryTest {

    private static int statisticsServerPort;

    @BeforeClass
    public static void start() throws Exception {
        WebuiTestSupport.startManagers();
        EngineTestHome.start(); // the Engine that deploying hands the solution's engine assets to
        TestRepository.open();
        WebuiTestSupport.startConsolidator();
        ComponentsManager.getDefaultRulesEngine().setPort(Integer.getInteger("TcpPort").intValue());
        statisticsServerPort = WebuiTestSupport.startStatisticsServer();
        ComponentsManager.getDefaultStatisticsServer().setPort(statisticsServerPort); // the agent on 127.0.0.1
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

    /**
     * Monitoring Unix on a computer chosen from the results: the collections go through the
     * Statistics Server on 127.0.0.1 to the Consolidator, whose licence check refuses them; the
     * refusal is reported for the computer.
     */
    @Test
    public void deployedSolutionReportsTheRefusal() throws Exception {
        DiscoverComputersForm form = new DiscoverComputersForm();
        form.setAgent("127.0.0.1:" + statisticsServerPort);
        form.setDiscoveryType("Unix");
        form.setSelectedDevices(new String[] {"127.0.0.1"});
        form.setUsername("firenze");
        form.setSshPort("22");
        HttpServletRequest req = WebuiTestSupport.request("/Monitoring/ManageDataCollection/DiscoverComputers/discoverComputers.do",
                WebuiTestSupport.session(), "monitorApplication", "Monitor");
        assertEquals("success", new DiscoverComputersAction().execute(WebuiTestSupport.mapping("default", "success", "cancel"), form, req, null).getName());
        assertEquals("Monitoring Unix completed with one or more errors", req.getAttribute("webuiRequestStatus"));
        assertEquals(1, req.getAttribute("totalFailed"));
        String refusal = "";
        for (Object e : ((WebuiOperationException) ((Map<?, ?>) req.getAttribute("collectionErrors")).get("127.0.0.1")).getExceptions())
            refusal += ((FirenzeException) e).getError().toXml();
        assertTrue(refusal, refusal.contains("Error registering Unix FileSystem") && refusal.contains("Failed to find license file"));
    }
}
