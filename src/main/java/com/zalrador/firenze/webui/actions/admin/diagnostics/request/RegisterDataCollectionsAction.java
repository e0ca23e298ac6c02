/*
 * Registers monitoring for the applications described by the posted "xml" parameter. Each entry
 * first gets its agent configured, and then engine schedules and assets are registered once per
 * distinct application name. Collections are registered only if none of those steps reported an
 * error. Errors gather in a single WebuiOperationException that is reported through
 * ActionUtils.setError, and the action always forwards to "default".
 */
package com.zalrador.firenze.webui.actions.admin.diagnostics.request;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.webui.MonitoredApplication;
import com.zalrador.firenze.common.model.webui.MonitoredApplications;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.webui.controller.DeploymentManager;
import com.zalrador.firenze.webui.controller.WebuiOperationException;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.HashSet;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Registers the data collections described by the posted MonitoredApplications xml.
 */
public class RegisterDataCollectionsAction extends Action {

    private static final FirenzeLogger logServer = ServerLogger.getLogger();
    private static final FirenzeLogger logErr = ErrorLogger.getLogger();
    /**
     * Records the progress steps of registerApps.
     */
    private static final FirenzeLogger logActivity = ActivityLogger.getLogger();

    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res){
        String requestXml = req.getParameter("xml");
        // Without an "xml" parameter nothing is registered and no error is set.
        if (requestXml != null) {
            MonitoredApplications apps = null;
            try {
                apps = new MonitoredApplications(requestXml);
            } catch (XmlUtilException e) {
                // A parse failure leaves apps null, so registration is skipped but the normal
                // forward still happens.
                ActionUtils.setError( req, e, "Unable to parse MonitoredApplications xml.");
            }
            if (apps != null) {
                registerApps(req, apps);
            }
        }
        return actionMapping.findForward("default");
    }

    private void registerApps(HttpServletRequest req, MonitoredApplications apps) {

        //collect application names and configure agents
        HashSet appNames = new HashSet();
        // Every entry gets configureAgent, including repeated application names; the HashSet keeps
        // each name once, so the later steps run once per application.
        Iterator it = apps.getMonitoredApplication().iterator();
        while (it.hasNext()) {
            MonitoredApplication ma = (MonitoredApplication)it.next();
            appNames.add(ma.getApplication());
            MonitoringController.getInstance().configureAgent(ma);
        }

        // Acts as an accumulator: later steps add their failures to it, and isEmpty() decides
        // whether to continue and whether to report.
        WebuiOperationException wox = new WebuiOperationException("Error.webui.DeploymentManager.registerTasks", new String[]{"all apps"});
        Iterator iter = appNames.iterator();
        while (iter.hasNext()) {
            String app = (String)iter.next();
            logActivity.log("Registering engine assets for app " + app);

            // The accumulator itself is handed over, so any errors added here also count toward
            // the check below.
            DeploymentManager.registerEngineSchedules(app, wox);
            try {
                DeploymentManager.registerEngineAssets(app);
            } catch (FirenzeException e) {
                wox.addException(e);
            }
        }
        // A failure for any single application skips collection registration for all of them.
        if (wox.isEmpty()) { //continue if assets registered successfully.
            logActivity.log("Registering collections");
            try {
                MonitoringController.getInstance().registerCollections(apps.getMonitoredApplication(), "");
            } catch (FirenzeIoException e) {
                wox.addException(e);
            } catch (WebuiOperationException e) {
                // Replacing the accumulator loses nothing, because in this branch it was still
                // empty.
                wox = e;
            }
        } else {
            logActivity.log("Engine assets didn't register, skipping collections");
        }

        if (!wox.isEmpty()) {
            ActionUtils.setError( req, wox, "Unable to complete registration");
        }
    }

}
