/*
 * Answers XML requests to list, start, stop and restart the managed applications, writing one XML
 * reply per request to the given ResponseWriter. execute reads the request's element name and
 * hands the raw request to the matching handler. Each handler parses its request type, calls the
 * ApplicationManager, then builds its reply from the manager's current view of the application, so
 * the state it reports is read after the action. Failures become ErrorResponse replies instead of
 * exceptions: a malformed request maps to REQUEST_FORMAT, and a FirenzeException maps to
 * OPERATION_EXCEPTION. Without an upgrade provider, the reported version is 0.0.0 and no
 * application shows upgrades.
 */
package com.zalrador.firenze.appman.app;

import com.zalrador.firenze.appman.upgrade.IUpgradeInfoProvider;
import com.zalrador.firenze.common.error.ErrorManager;
import com.zalrador.firenze.common.error.ErrorResponse;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.appman.Application;
import com.zalrador.firenze.common.model.appman.FirenzeApp;
import com.zalrador.firenze.common.model.appman.ListApplicationsResponse;
import com.zalrador.firenze.common.model.appman.RestartApplication;
import com.zalrador.firenze.common.model.appman.RestartApplicationResponse;
import com.zalrador.firenze.common.model.appman.StartApplication;
import com.zalrador.firenze.common.model.appman.StartApplicationResponse;
import com.zalrador.firenze.common.model.appman.StopApplication;
import com.zalrador.firenze.common.model.appman.StopApplicationResponse;
import com.zalrador.firenze.common.rd.RdErrorCode;
import com.zalrador.firenze.common.rd.delegate.AbstractDelegate;
import com.zalrador.firenze.common.rd.delegate.OperationInfo;
import com.zalrador.firenze.common.tcpip.ResponseWriter;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class AppControlDelegate extends AbstractDelegate {
    public static final String LIST_APPLICATIONS = "listApplications";
    public static final String START_APPLICATION = "startApplication";
    public static final String STOP_APPLICATION = "stopApplication";
    public static final String RESTART_APPLICATION = "restartApplication";
    public static final String GET_STARTUP_LOG = "getApplicationStartupLog";
    /**
     * Operation names and their versions, as returned by getOperations. The array is static, so
     * every instance returns the same array.
     */
    private static OperationInfo[] operations = { new OperationInfo(LIST_APPLICATIONS, "1.0.0"),
                                      new OperationInfo(START_APPLICATION, "1.0.0"),
                                      new OperationInfo(STOP_APPLICATION, "1.0.0"),
                                      new OperationInfo(RESTART_APPLICATION, "1.0.0"),
                                      new OperationInfo(GET_STARTUP_LOG, "1.0.0") };
    private ApplicationManager appManager;
    /**
     * Null until setUpgradeProvider is called. Each reply reads this field afresh, so a provider
     * set later takes effect on the next request.
     */
    private IUpgradeInfoProvider upgradeProvider;

    
    public AppControlDelegate(ApplicationManager provider) {
        this.appManager = provider;
    }

    public OperationInfo[] getOperations() {
        return operations;
    }

    public void shutdown() {

    }


    /**
     * Dispatches on the request's root element name, compared with the operation constants. Any
     * name without a branch below gets an UNSUPPORTED_OPERATION error reply, and no handler runs.
     */
    public void execute(String request, ResponseWriter writer) {
        CharSequence op = ParserUtils.getElementName(request);
        if (op.equals(LIST_APPLICATIONS)) {
            doListApps(request, writer);
        } else if (op.equals(START_APPLICATION)) {
            doStartApp(request, writer);
        } else if (op.equals(STOP_APPLICATION)) {
            doStopApp(request, writer);
        } else if (op.equals(RESTART_APPLICATION)) {
            doRestartApp(request, writer);
        } else {
            writer.write(ErrorManager.getDefaultManager()
                         .getErrorResponse(RdErrorCode.UNSUPPORTED_OPERATION).toXml());
        }
    }
    
    /**
     * The request text is not read. The reply says Success with the version plus one entry per
     * configured application. A FirenzeException while building the entries replaces it with an
     * OPERATION_EXCEPTION reply, so a partial list is never written.
     */
    public void doListApps(String request, ResponseWriter writer) {        
        try { 
            ListApplicationsResponse res = new ListApplicationsResponse();
            res.setResult("Success");
            if (upgradeProvider != null) {
                res.setVersion(upgradeProvider.getLocalVersion());
            } else {
                res.setVersion("0.0.0");
            }
            FirenzeApp[] apps = getAppObjects();
            for (int i = 0; i < apps.length; i++) {
                res.addFirenzeApp(apps[i]);
            }
            writer.write(res.toXml());
        } catch (FirenzeException ex) {
            ErrorResponse eres = ErrorManager.getDefaultManager().getErrorResponse(RdErrorCode.OPERATION_EXCEPTION);
            eres.setException(ex);
            writer.write(eres.toXml());
        }        
    }
    
    /**
     * If the manager's start() has not yet run, appManager.start(name) returns without acting, yet
     * the reply still says Success with the application's current state. An unknown name still
     * fails when the reply entry is looked up, and becomes an OPERATION_EXCEPTION reply.
     */
    public void doStartApp(String request, ResponseWriter writer) {        
        try {
            StartApplication req = new StartApplication(request);
            String name = req.getName();
            appManager.start(name);
            StartApplicationResponse res = new StartApplicationResponse();
            res.setResult("Success");
            res.setFirenzeApp(getAppObject(name));
            writer.write(res.toXml());
        } catch (XmlUtilException ex) {
            // Request text that the StartApplication parser rejects is reported as a format error,
            // kept apart from failures of the action itself.
            ErrorResponse eres = ErrorManager.getDefaultManager().getErrorResponse(RdErrorCode.REQUEST_FORMAT);
            eres.setException(ex);
            writer.write(eres.toXml());
        } catch (FirenzeException ex) {
            ErrorResponse eres = ErrorManager.getDefaultManager().getErrorResponse(RdErrorCode.OPERATION_EXCEPTION);
            eres.setException(ex);
            writer.write(eres.toXml());
        }        
    }
    
    /**
     * Unlike start and restart, the manager stops an application whether or not its own start()
     * has run.
     */
    public void doStopApp(String request, ResponseWriter writer) {        
        try {
            StopApplication req = new StopApplication(request);
            String name = req.getName();
            appManager.stop(name);
            StopApplicationResponse res = new StopApplicationResponse();
            res.setResult("Success");
            res.setFirenzeApp(getAppObject(name));
            writer.write(res.toXml());
        } catch (XmlUtilException ex) {
            ErrorResponse eres = ErrorManager.getDefaultManager().getErrorResponse(RdErrorCode.REQUEST_FORMAT);
            eres.setException(ex);
            writer.write(eres.toXml());
        } catch (FirenzeException ex) {
            ErrorResponse eres = ErrorManager.getDefaultManager().getErrorResponse(RdErrorCode.OPERATION_EXCEPTION);
            eres.setException(ex);
            writer.write(eres.toXml());
        }        
    }
    
    /**
     * Follows the same flow as doStartApp. Before the manager's start() has run, the restart is
     * likewise skipped without error.
     */
    public void doRestartApp(String request, ResponseWriter writer) {
        try {
            RestartApplication req = new RestartApplication(request);
            String name = req.getName();
            appManager.restart(name);
            RestartApplicationResponse res = new RestartApplicationResponse();
            res.setResult("Success");
            res.setFirenzeApp(getAppObject(name));
            writer.write(res.toXml());
        } catch (XmlUtilException ex) {
            ErrorResponse eres = ErrorManager.getDefaultManager().getErrorResponse(RdErrorCode.REQUEST_FORMAT);
            eres.setException(ex);
            writer.write(eres.toXml());
        } catch (FirenzeException ex) {
            ErrorResponse eres = ErrorManager.getDefaultManager().getErrorResponse(RdErrorCode.OPERATION_EXCEPTION);
            eres.setException(ex);
            writer.write(eres.toXml());
        }        
    }
    
    private FirenzeApp getAppObject(String name) throws FirenzeException {
        Application app = appManager.getApplication(name);
        return makeApp(app);
    }
    
    /**
     * Converts every configured application, in the order listApplications returns them. One
     * failing conversion aborts the whole list.
     */
    private FirenzeApp[] getAppObjects() throws FirenzeException {
        Application[] apps = appManager.listApplications();
        FirenzeApp[] fapps = new FirenzeApp[apps.length];
        for (int i = 0; i < apps.length; i++) {
            fapps[i] = makeApp(apps[i]);
        }
        return fapps;
    }


    /**
     * The running state is asked of the manager at this moment. Upgrade availability comes from
     * the provider, or is false when no provider is set.
     */
    private FirenzeApp makeApp(Application app) throws FirenzeException {
        FirenzeApp fapp = new FirenzeApp();
        fapp.setName(app.getName());
        fapp.setRunning(appManager.isRunning(app.getName()));
        if (upgradeProvider != null) {
            fapp.setUpgradesAvailable(upgradeProvider.isUpgradeRequired(app.getName()));
        } else {
            fapp.setUpgradesAvailable(false);
        }
        return fapp;
    }

    public void setUpgradeProvider(IUpgradeInfoProvider upgradeProvider) {
        this.upgradeProvider = upgradeProvider;
    }

    public IUpgradeInfoProvider getUpgradeProvider() {
        return upgradeProvider;
    }
}
