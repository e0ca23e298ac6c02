package com.zalrador.firenze.webui.actions.admin.monitoring.datacollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.error.ErrorResponseException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.TestRepository;
import com.zalrador.firenze.engine.EngineTestHome;
import com.zalrador.firenze.common.model.common.RegistrationProgress;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.ConsolidatorManager;
import com.zalrador.firenze.webui.controller.WebuiOperationException;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.forms.admin.monitoring.datacollection.AddAppOnMdForm;
import com.zalrador.firenze.webui.model.CollectionConfig;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Adding an application on a managed device: AddAppOnMdAction refuses an empty device name; past the
 * form (and the licence check of its screen) the configuration goes to MonitoringController, with a
 * Consolidator and a Statistics Server started by WebuiTestSupport. Applications monitored before
 * (the web UI's monitoring store) are modified and removed as far as the Consolidator; its registration
 * progress, as the add page polls it.
 */
public class DataCollectionTest {
    @BeforeClass
    public static void start() throws Exception {
        WebuiTestSupport.startManagers();
        EngineTestHome.start(); // its database is the one TestRepository and the Consolidator share with SlaTest
        TestRepository.open();
        WebuiTestSupport.startConsolidator(); // starts ComponentsManager, pointed at it
        statisticsServerPort = WebuiTestSupport.startStatisticsServer();
    }

    private static int statisticsServerPort;

    /**
     * The Unix pack's FileSystem collection goes to the Consolidator, which builds its consolidation
     * from the Statistics Server's collector and then refuses the collection at its licence check.
     */
    @Test
    public void addedApplicationRegistersItsCollection() throws Exception {
        // the configuration AddAppOnMdAction hands on through DeploymentManager.deploySolution
        CollectionConfig cfg = new CollectionConfig();
        cfg.setManagedDevice("127.0.0.1");
        cfg.setInstance("defaultInstance");
        cfg.setProperties(new FirenzeProperties());
        cfg.setAgentName("127.0.0.1");
        cfg.setAgentPort(statisticsServerPort);
        cfg.setUseSsl(Boolean.FALSE);
        String refused = null;
        try {
            MonitoringController.getInstance().registerCollections(new CollectionConfig[] {cfg}, "Unix", "1.0");
        } catch (WebuiOperationException e) {
            for (Object ex : e.getExceptions())
                if (ex instanceof ErrorResponseException)
                    refused = ((ErrorResponseException) ex).getCauseError().toXml();
        }
        assertTrue(refused, refused != null && refused.contains("ObjectName=\"127.0.0.1:defaultInstance:Unix:FileSystem\"")
                && refused.contains("Failed to find license file"));
        Connection conn = RdbControl.getConnection();
        try {
            PreparedStatement st = conn.prepareStatement("select KeyColumns from Consolidations where Application = ? and Component = ?");
            st.setString(1, "Unix");
            st.setString(2, "FileSystem");
            ResultSet rs = st.executeQuery();
            assertTrue(rs.next());
            assertEquals("MountedOn", rs.getString(1));
        } finally {
            conn.close();
        }
    }

    /**
     * Adding Unix on a computer with the Statistics Server as its agent: the form finds the agent
     * running, then refuses the device at the web UI's licence check (and, as a local name, at the
     * name check) before anything goes to the Consolidator.
     */
    @Test
    public void addedApplicationIsRefusedAtTheLicenceCheck() throws Exception {
        HttpSession session = WebuiTestSupport.session();
        session.setAttribute("webuiLastApplication", "Unix");
        AddAppOnMdForm form = new AddAppOnMdForm();
        AddAppOnMdAction action = new AddAppOnMdAction();
        HttpServletRequest open = WebuiTestSupport.request("/Monitoring/ManageDataCollection/ManageApplications/addApplicationOnMd.do",
                session, "webuiAddApp", "Add", "managedDevices", "127.0.0.1", "application", "Unix");
        assertEquals("default", action.execute(WebuiTestSupport.mapping("default", "success", "failure", "cancel"), form, open, null).getName());
        form.setAgent("127.0.0.1:" + statisticsServerPort);
        HttpServletRequest submit = WebuiTestSupport.request("/Monitoring/ManageDataCollection/ManageApplications/addApplicationOnMd.do",
                session, "webuiSubmit", "Save");
        assertEquals("default", action.execute(WebuiTestSupport.mapping("default", "success", "failure", "cancel"), form, submit, null).getName());
        ActionMessages errors = (ActionMessages) submit.getAttribute(Globals.ERROR_KEY);
        assertEquals(errors.toString(), 0, errors.size("agent"));
        String licence = null;
        for (Iterator it = errors.get("newConfigs[0].managedDevice"); it.hasNext();) {
            ActionMessage m = (ActionMessage) it.next();
            if ("ModifyAppOnMdForm.managedDevice.license".equals(m.getKey()))
                licence = String.valueOf(m.getValues()[2]);
        }
        assertEquals(errors.toString(), "A valid license is not loaded.", licence);
        assertEquals("Adding Unix failed", submit.getAttribute("webuiRequestStatus"));
        assertTrue(MonitoringController.getInstance().getMonitoredApps("127.0.0.1", "Unix").isEmpty());
    }

    @Test
    public void emptyDeviceNameIsRefused() throws Exception {
        HttpSession session = WebuiTestSupport.session();
        session.setAttribute("webuiLastApplication", "Unix"); // as LoginAction sets it
        AddAppOnMdForm form = new AddAppOnMdForm();
        AddAppOnMdAction action = new AddAppOnMdAction();
        HttpServletRequest open = WebuiTestSupport.request("/Monitoring/ManageDataCollection/ManageApplications/addApplicationOnMd.do",
                session, "webuiAddApp", "Add", "managedDevices", "127.0.0.1", "application", "Unix");
        assertEquals("default", action.execute(WebuiTestSupport.mapping("default", "success", "failure", "cancel"), form, open, null).getName());

        form.getNewConfig().setManagedDevice(" ");
        form.setNewAgentComputer("127.0.0.1");
        form.setNewAgentPort("7220");
        HttpServletRequest submit = WebuiTestSupport.request("/Monitoring/ManageDataCollection/ManageApplications/addApplicationOnMd.do",
                session, "webuiSubmit", "Save");
        assertEquals("default", action.execute(WebuiTestSupport.mapping("default", "success", "failure", "cancel"), form, submit, null).getName());
        ActionMessages errors = (ActionMessages) submit.getAttribute(Globals.ERROR_KEY);
        boolean empty = false;
        for (Iterator it = errors.get("newConfigs[0].managedDevice"); it.hasNext();)
            empty |= "ModifyAppOnMdForm.managedDevice.empty".equals(((ActionMessage) it.next()).getKey());
        assertTrue(errors.toString(), empty);
    }

    private static File monitoringStore() {
        return new File(WebuiTestSupport.webappHome, "config/webui_monitoring.xml");
    }

    /** the monitoring store as a licensed run left it: Unix on each device; the controller reads it at start */
    private static void monitored(String... mds) throws Exception {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<MonitoredApplications>\n");
        for (String md : mds)
            xml.append("<MonitoredApplication Application=\"Unix\" ManagedDevice=\"").append(md)
                    .append("\" Instance=\"defaultInstance\"><CollectionSettings Component=\"FileSystem\" Enabled=\"yes\"/></MonitoredApplication>\n");
        Files.write(monitoringStore().toPath(), xml.append("</MonitoredApplications>\n").toString().getBytes("ISO-8859-1"));
        MonitoringController.startup();
    }

    @Test
    public void monitoredApplicationIsModifiedAndRemovedUpToTheConsolidator() throws Exception {
        monitored("127.0.0.1", "localhost");
        HttpSession session = WebuiTestSupport.session();
        String page = "/Monitoring/ManageDataCollection/ManageApplications/modifyApplicationOnMd.do";
        AddAppOnMdForm form = new AddAppOnMdForm();
        HttpServletRequest open = WebuiTestSupport.request(page, session, "modifyAppProps", "yes", "managedDevices", "localhost", "application", "Unix");
        assertEquals("default", new ModifyAppOnMdAction().execute(WebuiTestSupport.mapping("default", "success", "failure", "cancel"), form, open, null).getName());
        assertEquals("localhost", form.getNewConfig().getManagedDevice());

        form.setAgent("127.0.0.1:" + statisticsServerPort);
        HttpServletRequest submit = WebuiTestSupport.request(page, session, "webuiSubmit", "Save");
        String forward = new ModifyAppOnMdAction().execute(WebuiTestSupport.mapping("default", "success", "failure", "cancel"), form, submit, null).getName();
        // the changed collection goes back to the Consolidator, which refuses it: the page shows the failure
        assertEquals("failure", forward);
        assertEquals("Adding Unix failed", submit.getAttribute("webuiRequestStatus"));
        assertFalse(MonitoringController.getInstance().getMonitoredApps("localhost", "Unix").isEmpty());

        // removing asks the Consolidator first; it never registered localhost (refused at its licence
        // check), so the removal fails there and the store keeps the application
        HttpServletRequest remove = WebuiTestSupport.request("/Monitoring/ManageDataCollection/ManageApplications/removeApplicationOnMd.do",
                session, "webuiSubmit", "Remove", "remove", "localhost#Unix#defaultInstance");
        assertEquals("/success?doUpdate=yes",
                new RemoveAppOnMdAction().execute(WebuiTestSupport.mapping("default", "success", "cancel"), null, remove, null).getPath());
        assertEquals("Removing applications failed", remove.getAttribute("webuiRequestStatus"));
        String refused = null;
        for (Object e : ((WebuiOperationException) session.getAttribute("EXCEPTION")).getExceptions())
            if (e instanceof ErrorResponseException)
                refused = ((ErrorResponseException) e).getCauseError().toXml();
        assertTrue(refused, refused != null && refused.contains("Unknown managed device localhost"));
        String stored = new String(Files.readAllBytes(monitoringStore().toPath()), "ISO-8859-1");
        assertTrue(stored, stored.contains("ManagedDevice=\"localhost\""));
    }

    @Test
    public void registrationProgressIsPolledFromTheConsolidator() throws Exception {
        CollectionConfig cfg = new CollectionConfig();
        cfg.setManagedDevice("127.0.0.1");
        cfg.setInstance("defaultInstance");
        cfg.setProperties(new FirenzeProperties());
        cfg.setAgentName("127.0.0.1");
        cfg.setAgentPort(statisticsServerPort);
        cfg.setUseSsl(Boolean.FALSE);
        try {
            MonitoringController.getInstance().registerCollections(new CollectionConfig[] {cfg}, "Unix", "progress-1");
        } catch (WebuiOperationException refusedAtTheLicenceCheck) {
            // as in addedApplicationRegistersItsCollection
        }
        RegistrationProgress progress = ConsolidatorManager.getRegistrationProgress();
        assertEquals("progress-1", progress.getId());
        assertEquals(1, progress.getNum());
        assertEquals(0, progress.getRemaining());
        assertEquals(1, progress.getError());
    }

    /**
     * Removing an agent the Consolidator does not know: its answer reads as the server and operation
     * of the Error.Client.errorResponseReceived template.
     */
    @Test
    public void refusedAgentRemovalNamesTheServerAndOperation() throws Exception {
        String message = null;
        try {
            ConsolidatorManager.deleteAgent("no-such-agent");
        } catch (ErrorResponseException e) {
            message = e.getError().getMessage();
        }
        assertEquals("Consolidator 127.0.0.1:" + ComponentsManager.getDefaultConsolidator().getPort()
                + " answered the Delete agent no-such-agent request with an error.", message);
    }
}
