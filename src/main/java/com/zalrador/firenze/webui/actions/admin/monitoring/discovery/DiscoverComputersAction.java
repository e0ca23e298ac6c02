/*
 * Runs a computer discovery wizard in the web UI. It scans an IP range through a monitoring agent,
 * then registers the devices the user picks, both for monitoring and for a Ping transaction. The
 * action reads the agent as "host:port" from the form and branches on request parameters: a submit
 * runs the port scan, "monitorApplication" deploys solutions for the selected devices, and "done"
 * or cancel ends the wizard. Between requests the form is kept in the session under formName, so
 * the scan results can be shown again when a later request fails validation.
 * filterAlreadyRegistered and DiscoveredComputerComparator shape the scan response into the sorted
 * list the form displays.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.discovery;

import com.zalrador.firenze.client.ss.SimpleStatisticsServerClient;
import com.zalrador.firenze.common.client.connector.TcpSocketClient;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.ErrorCause;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.ss.DiscoverComputers;
import com.zalrador.firenze.common.model.ss.DiscoverComputersResponse;
import com.zalrador.firenze.common.model.ss.DiscoveredComputer;
import com.zalrador.firenze.common.model.ss.Discovery;
import com.zalrador.firenze.common.model.ss.PortScan;
import com.zalrador.firenze.common.model.webui.MonitoredApplication;
import com.zalrador.firenze.common.model.webui.StatisticsServer;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.DeploymentManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.WebuiOperationException;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.forms.admin.monitoring.discovery.DiscoverComputersForm;
import com.zalrador.firenze.webui.model.CollectionConfig;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DiscoverComputersAction extends Action
{
    /**
     * Session attribute key under which the form is stored between requests and removed when the
     * wizard ends with done or cancel.
     */
    public static final String formName = "DiscoverComputersForm";

    /**
     * The branch order matters: a submit is checked first, then "monitorApplication", then done or
     * cancel. Any request that matches none of them, or any submit, falls through to the "default"
     * forward at the end.
     */
    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res) {

        DiscoverComputersForm form = (DiscoverComputersForm) actionForm;

        //discovery type passed in via request parameter
        String type = req.getParameter("discoveryType");
        if (type != null) {
            // The request parameter uses the solution name "NetworkDevice", but the form and the
            // scan code compare against the display name "Network Devices". The monitorApplication
            // branch maps it back before it deploys.
            if (type.equals("NetworkDevice")) {
                type = "Network Devices";                                                            
            }
            form.setDiscoveryType(type);
        }

        // The agent string must contain a colon. For example, "srv01:8080" gives computer "srv01"
        // and port 8080. Without a colon, indexOf returns -1 and substring(0, -1) throws before
        // any branch runs.
        String agentStr = form.getAgent();
        String agentComputer = agentStr.substring(0, agentStr.indexOf(':'));
        String agentPortStr = agentStr.substring(agentStr.indexOf(':') + 1);
        int agentPort = Integer.parseInt(agentPortStr);

        //validate the form
        ActionErrors errs = new ActionErrors();

        // Only the submit path validates the form and runs the scan. The parsed agent host and
        // port are used both here and in the monitorApplication branch.
        if (ActionUtils.isSubmit(req)) {

            errs = form.validate(actionMapping, req);
            if (errs.isEmpty()) {

                //Discover
                try {
                    // One connection to the agent is built for this request. The third argument is
                    // 10 * 60 * 1000, which is 600000.
                    TcpSocketClient connector = new TcpSocketClient(agentComputer, agentPort, 10 * 60 * 1000);
                    SimpleStatisticsServerClient ssclient = new SimpleStatisticsServerClient(connector);

                    DiscoverComputers discComputers = new DiscoverComputers();
                    Discovery discovery = new Discovery();
                    PortScan portScan = new PortScan();

                    String startIP1 = form.getStartIP1();
                    String startIP2 = form.getStartIP2();
                    String startIP3 = form.getStartIP3();
                    String startIP4 = form.getStartIP4();
                    String endIP4 = form.getEndIP4();

                    portScan.setStartIp(startIP1 + "." + startIP2 + "." + startIP3 + "." + startIP4);
                    portScan.setEndIp(startIP1 + "." + startIP2 + "." + startIP3 + "." + endIP4);
                    
                    String discoveryType = form.getDiscoveryType();
                    // Each discovery type selects the ports to probe: 135 for Windows, 22 and 512
                    // for Unix, and 161 plus a CommunityString parameter for network devices. Any
                    // other type leaves the ports unset.
                    if ("Windows".equals(discoveryType)) {
                        portScan.setPorts("135");
                    } else if ("Unix".equals(discoveryType)) {
                        portScan.setPorts("22,512");
                    } else if ("Network Devices".equals(discoveryType)) {
                        portScan.setPorts("161");
                        Parameters params = new Parameters();
                        Parameter param = new Parameter();
                        param.setName("CommunityString");
                        String communityString = form.getCommunityString();
                        param.setValue(communityString);
                        params.addParameter(param);
                        portScan.setParameters(params);
                    }

                    discovery.setPortScan(portScan);
                    discComputers.setDiscovery(discovery);                    
                    // The form's request id goes with the scan request and is passed again to each
                    // later deploySolution call.
                    discComputers.setId(form.getRequestId());

                    String responseStr = ssclient.submitRequest("WebuiId", discComputers.toXml());
                    // The agent reply is classified by its root element. An "Error" root is
                    // wrapped and reported, and any other root is parsed as a
                    // DiscoverComputersResponse.
                    if ("Error".equals(ParserUtils.getElementName(responseStr))) {
                        ActionUtils.setError(req, new FirenzeException(new FirenzeError(responseStr)), "Errors while discovering computers.");
                        ActionUtils.setStatus(req, "Discovering " + form.getDiscoveryType() + " failed");
                    }
                    else {
                        DiscoverComputersResponse discoveryResponse = new DiscoverComputersResponse(responseStr);

                        //remove already registered collections from list
                        Set<DiscoveredComputer> filteredComputers = filterAlreadyRegistered(discoveryResponse.getDiscovery());
                        // The filtered set is copied into an array so it can be sorted by name,
                        // case-insensitively, before the form holds it.
                        DiscoveredComputer ds[] = new DiscoveredComputer[filteredComputers.size()];
                        int i = 0;
                        for (Iterator iter = filteredComputers.iterator(); iter.hasNext();) {
                            DiscoveredComputer item = (DiscoveredComputer) iter.next();
                            ds[i++] = item;
                        }
                        Arrays.sort(ds, new DiscoveredComputerComparator());
                        form.setDiscoveredList(ds);
                        // This flag tells the view to render the discovered list. The
                        // invalid-selection path below sets it too.
                        req.setAttribute("showResults", Boolean.TRUE);
                    }
                }
                catch (Exception e) {
                    ActionUtils.setError(req, new FirenzeException(e), "Errors while adding applications.");
                    ActionUtils.setStatus(req, "Discovering " + form.getDiscoveryType() + " failed");
                }

            }
            // The form is stored even when validation or discovery failed, so the discovered list
            // survives into the next request.
            req.getSession().setAttribute(formName, form);
            saveErrors(req, errs);

        } else if (req.getParameter("monitorApplication") != null) {            
            // This path deploys the chosen solution to every selected device, then adds a Ping
            // transaction for each device that succeeded and has no ping collection yet.
            errs = form.validate(actionMapping, req);
            if (errs.isEmpty()) {

                StatisticsServer ss = null;
                // A failed agent lookup is swallowed. The code then keeps the form's port, uses
                // that same port for SSL, and leaves SSL off.
                try {
                    ss = ComponentsManager.getAgent(agentComputer);
                } catch (FirenzeException e) {                                        
                }
                int agentSslPort = agentPort;
                boolean useSsl = false;
                if (ss != null) {
                    agentPort = ss.getPort();
                    agentSslPort = ss.getSslPort();
                    useSsl = ss.isUseSsl();                    
                }
                
                // Windows deploys with an empty property set. Network Devices is renamed to the
                // "NetworkDevice" solution, and its template properties are filled from the form.
                // Unix fills its SSH credential properties.
                FirenzeProperties props = new FirenzeProperties();
                String application = form.getDiscoveryType();
                if ("Network Devices".equals(application)) {
                    application = "NetworkDevice";
                    props = SolutionsManager.getApplicationProperties(application);
                    props.getPropertyByName("TimeoutSeconds").setValue(form.getTimeoutSeconds());
                    props.getPropertyByName("Retries").setValue(form.getRetries());
                    props.getPropertyByName("Community").setValue(form.getCommunityString());
                    props.getPropertyByName("Port").setValue("161");
                } else if ("Unix".equals(application)) {
                    props = SolutionsManager.getApplicationProperties(application);
                    props.getPropertyByName("Username").setValue(form.getUsername());
                    props.getPropertyByName("Password").setValue(form.getPassword());
                    props.getPropertyByName("SshPort").setValue(form.getSshPort());
                    props.getPropertyByName("SshPrivateKey").setValue(form.getSshPrivateKey());
                }
                String[] selectedDevices = form.getSelectedDevices();

                Map collectionErrors = new HashMap();
                WebuiOperationException nonCollectionEx = null;
                try {
                    // Each selected device gets its own CollectionConfig, but all of them share
                    // the one props object and the same agent settings.
                    CollectionConfig[] collectionConfigs = new CollectionConfig[selectedDevices.length];
                    for (int i = 0; i < selectedDevices.length; i++) {
                        CollectionConfig cfg = new CollectionConfig();
                        cfg.setAgentName(agentComputer);
                        cfg.setAgentPort(agentPort);
                        cfg.setAgentSslPort(agentSslPort);
                        cfg.setUseSsl(useSsl);
                        cfg.setManagedDevice(selectedDevices[i]);
                        cfg.setProperties(props);
                        collectionConfigs[i] = cfg;
                    }
                    DeploymentManager.deploySolution(application, null, collectionConfigs, form.getRequestId());
                                       
                } catch (WebuiOperationException ex) {
                    // The thrown errors are sorted. Collector registration failures are grouped
                    // per managed device in collectionErrors, and every other error goes into
                    // nonCollectionErrors.
                    List nonCollectionErrors = new ArrayList();
                    Iterator it = ex.getErrors().iterator();
                    while (it.hasNext()) {
                        FirenzeError error = (FirenzeError) it.next();
                        boolean collectorFailedError = false; // identifies one of the specific errors we're looking for
                        List errorChain = new ArrayList();    // the chain of error causes associated with the specific error
                        String md = null;                     // name of managed device from "<md>:<component>" object
                                                              // in ConsolidationRegistationFailedError
                        String component = null;              // consolidation component
                        // Once a matching cause code is seen, every later cause of the same error
                        // is added to the chain. COLLECTION_REGISTRATION_FAILED clears the chain
                        // first, so the chain starts at the last such cause. Causes [A,
                        // COLLECTION_REGISTRATION_FAILED, B] give the chain
                        // [COLLECTION_REGISTRATION_FAILED, B].
                        for (Iterator it2 = error.getErrorCause().iterator(); it2.hasNext() ; ) {
                            ErrorCause cause = (ErrorCause) it2.next();
                            if (StringUtils.equalsNullSafe(cause.getCode(), "Error.ConsolidatorRegistrationFailed")) {
                                collectorFailedError = true;
                                String objectName = cause.getObjectName();
                                // The object name is split at its first and last colon.
                                // "host1:x:Cpu" gives md "host1" and component "Cpu".
                                md = objectName.substring(0, objectName.indexOf(":"));
                                component = objectName.substring(objectName.lastIndexOf(":") + 1);
                            }
                            if (StringUtils.equalsNullSafe(cause.getCode(), "Error.DelegateError.StatisticsServer.COLLECTION_REGISTRATION_FAILED")) {
                                collectorFailedError = true;
                                errorChain.clear(); // drop the causes collected before this one
                            }
                            if (collectorFailedError) {
                                errorChain.add(cause);
                            }
                        }
                        
                        // A previous error may have already created the outer-level exception
                        WebuiOperationException webuiEx = (WebuiOperationException) collectionErrors.get(md);
                        if (webuiEx == null) {
                            webuiEx = new WebuiOperationException("Error.webui.DeploymentManager.deploySolution", 
                                    new String[] { application, md, agentComputer });
                        }
                        
                        // The clone keeps only the chain of causes. For a non-collector error the
                        // chain is empty, and the exception built here is discarded; the full
                        // original error goes to nonCollectionErrors instead.
                        FirenzeError leanError = error.clone();
                        leanError.clearErrorCauses();
                        for (Iterator iter = errorChain.iterator(); iter.hasNext();) {
                            ErrorCause cause = (ErrorCause) iter.next();
                            leanError.addErrorCause(cause);                            
                        }
                        leanError.setMessage("Error registering " + application + " " + component);
                        webuiEx.addException(new FirenzeException(leanError));
                        if (collectorFailedError) {
                            collectionErrors.put(md, webuiEx);                            
                        } else {
                            nonCollectionErrors.add(error);
                        }
                    }                    
                    // This exception is always created in the catch, but it is reported only when
                    // some non-collector error exists. The Ping catch below reuses it, which keeps
                    // the application's message arguments.
                    nonCollectionEx = new WebuiOperationException("Error.webui.DeploymentManager.deploySolution", 
                            new String[] { application, "selected", agentComputer });
                    for (Iterator iter = nonCollectionErrors.iterator(); iter.hasNext();) {
                        FirenzeError item = (FirenzeError) iter.next();
                        nonCollectionEx.addException(new FirenzeException(item));
                    }

                    // Maps each device name to its grouped exception so the view can list
                    // registration failures per device.
                    req.setAttribute("collectionErrors", collectionErrors);
                    if (nonCollectionErrors.size() > 0) {                                   
                        ActionUtils.setError(req, nonCollectionEx, "Errors while adding applications.");
                    }
                    ActionUtils.setStatus(req, "Monitoring " + application + " completed with one or more errors");
                }
                
                //determine if any failed so they can be reported
                Set<String> registeredDevices = MonitoringController.getInstance().getManagedDevices(application);
                Map applicationFailures = new HashMap();
                List successfulMachines = new ArrayList();
                for (int i = 0; i < selectedDevices.length; i++) {
                    if (!registeredDevices.contains(selectedDevices[i])) {
                        applicationFailures.put(selectedDevices[i], selectedDevices[i]);
                    } else {
                        successfulMachines.add(selectedDevices[i]);
                    }
                }
                
                // Ping collections deploy with a fresh, empty property set, separate from the
                // application properties above.
                props = new FirenzeProperties();

                Map alreadyRegisteredPingDevices = new HashMap();
                Collection<MonitoredApplication> registeredTransactionDevices = MonitoringController.getInstance().getMonitoredApps("Transaction");
                // Existing "Ping" or "PingCritical" transaction collections count as already
                // registered. The registry is only scanned when at least one device succeeded.
                if (successfulMachines.size() > 0) {
                    for (Iterator iter = registeredTransactionDevices.iterator(); iter.hasNext();) {
                        MonitoredApplication monitoredApp = (MonitoredApplication) iter.next();
                        if ("Ping".equals(monitoredApp.getPrimaryCollection().getComponent())
                                || "PingCritical".equals(monitoredApp.getPrimaryCollection().getComponent()))
                        {
                            alreadyRegisteredPingDevices.put(monitoredApp.getManagedDevice(), monitoredApp.getManagedDevice());
                        }
                    }
                }
                List pingMachinesToRegister = new ArrayList();
                // Only devices whose application deployment succeeded, and which have no ping
                // collection, are queued for a Ping.
                for (Iterator iter = successfulMachines.iterator(); iter.hasNext();) {
                    String machine = (String) iter.next();
                    if (!alreadyRegisteredPingDevices.containsKey(machine)) {
                        pingMachinesToRegister.add(machine);
                    }
                }
                
                //devices that still need a ping registered
                String[] pingDevicesToRegister = (String[]) pingMachinesToRegister.toArray(new String[pingMachinesToRegister.size()]);
                try {
                    CollectionConfig[] collectionConfigs = new CollectionConfig[pingDevicesToRegister.length];
                    for (int i = 0; i < pingDevicesToRegister.length; i++) {
                        CollectionConfig cfg = new CollectionConfig();
                        cfg.setAgentName(agentComputer);
                        cfg.setAgentPort(agentPort);
                        cfg.setAgentSslPort(agentSslPort);
                        cfg.setUseSsl(useSsl);
                        cfg.setManagedDevice(pingDevicesToRegister[i]);
                        cfg.setProperties(props);
                        // The instance name "Ping" is set on each config, while deploySolution
                        // below is given the "Transaction" solution and the "Ping" component.
                        cfg.setInstance("Ping");
                        collectionConfigs[i] = cfg;
                    }

                    // With nothing to register, the deploy call is skipped, so an empty config
                    // array never reaches the DeploymentManager.
                    if (pingDevicesToRegister.length > 0) {
                        DeploymentManager.deploySolution("Transaction", "Ping", collectionConfigs, form.getRequestId());
                    }
                                       
                } catch (WebuiOperationException ex) {
                    // This triage mirrors the one above, but it takes no component name and sets a
                    // fixed message.
                    List nonCollectionErrors = new ArrayList();
                    Iterator it = ex.getErrors().iterator();
                    while (it.hasNext()) {
                        FirenzeError error = (FirenzeError) it.next();
                        boolean collectorFailedError = false; // identifies one of the specific errors we're looking for
                        List errorChain = new ArrayList();    // the chain of error causes associated with the specific error
                        String md = null;                     // name of managed device from "<md>:<component>" object
                        // in ConsolidationRegistationFailedError
                        for (Iterator it2 = error.getErrorCause().iterator(); it2.hasNext() ; ) {
                            ErrorCause cause = (ErrorCause) it2.next();
                            if (StringUtils.equalsNullSafe(cause.getCode(), "Error.ConsolidatorRegistrationFailed")) {
                                collectorFailedError = true;
                                String objectName = cause.getObjectName();
                                md = objectName.substring(0, objectName.indexOf(":"));
                            }
                            if (StringUtils.equalsNullSafe(cause.getCode(), "Error.DelegateError.StatisticsServer.COLLECTION_REGISTRATION_FAILED")) {
                                collectorFailedError = true;
                                errorChain.clear(); // drop the causes collected before this one
                            }
                            if (collectorFailedError) {
                                errorChain.add(cause);
                            }
                        }

                        // A previous error may have already created the outer-level exception
                        WebuiOperationException webuiEx = (WebuiOperationException) collectionErrors.get(md + "_Ping");
                        if (webuiEx == null) {
                            webuiEx = new WebuiOperationException("Error.webui.DeploymentManager.deploySolution", 
                                    new String[] { "Transaction", md, agentComputer });
                        }

                        FirenzeError leanError = error.clone();
                        leanError.clearErrorCauses();
                        for (Iterator iter = errorChain.iterator(); iter.hasNext();) {
                            ErrorCause cause = (ErrorCause) iter.next();
                            leanError.addErrorCause(cause);                            
                        }
                        leanError.setMessage("Error registering Ping Transaction");
                        webuiEx.addException(new FirenzeException(leanError));
                        if (collectorFailedError) {
                            collectionErrors.put(md + "_Ping", webuiEx);                            
                        } else {
                            nonCollectionErrors.add(error);
                        }
                    }                    
                    // When the application deployment had already thrown, the ping non-collector
                    // errors are added to that same exception. Otherwise a Transaction-labelled
                    // one is created here.
                    if (nonCollectionEx == null) {
                        nonCollectionEx = new WebuiOperationException("Error.webui.DeploymentManager.deploySolution", 
                                new String[] { "Transaction", "selected", agentComputer });
                    }
                    for (Iterator iter = nonCollectionErrors.iterator(); iter.hasNext();) {
                        FirenzeError item = (FirenzeError) iter.next();
                        nonCollectionEx.addException(new FirenzeException(item));
                    }

                    // Puts the same shared map on the request again, now holding both application
                    // and ping entries.
                    req.setAttribute("collectionErrors", collectionErrors);
                    if (nonCollectionErrors.size() > 0) {                                   
                        ActionUtils.setError(req, nonCollectionEx, "Errors while adding applications.");
                    }
                    ActionUtils.setStatus(req, "Monitoring " + application + " completed with one or more errors");
                }
                
                // After deployment only the "Ping" component is checked. Devices that had
                // PingCritical were never queued, so they cannot appear as failures.
                Set<String> registeredPingDevices = new HashSet<String>();
                registeredTransactionDevices = MonitoringController.getInstance().getMonitoredApps("Transaction");
                for (Iterator iter = registeredTransactionDevices.iterator(); iter.hasNext();) {
                    MonitoredApplication monitoredApp = (MonitoredApplication) iter.next();
                    if ("Ping".equals(monitoredApp.getPrimaryCollection().getComponent())) {
                        registeredPingDevices.add(monitoredApp.getManagedDevice());
                    }
                }
                
                Map pingFailures = new HashMap();
                // A ping failure is any device that was queued for a Ping but is still not
                // registered with one.
                for (int i = 0; i < pingDevicesToRegister.length; i++) {
                    if (!registeredPingDevices.contains(pingDevicesToRegister[i])) {
                        pingFailures.put(pingDevicesToRegister[i], pingDevicesToRegister[i]);
                    }                    
                }

                req.setAttribute("discoveredApp", application);
                req.setAttribute("applicationFailures", applicationFailures);
                req.setAttribute("totalFailed", applicationFailures.size());
                // Successes are derived from the selected count. Five selected devices with two
                // failures report three succeeded.
                req.setAttribute("totalSucceeded", (selectedDevices.length - applicationFailures.size()));
                req.setAttribute("pingAlreadyRegistered", alreadyRegisteredPingDevices);
                req.setAttribute("pingFailures", pingFailures);
                // This session flag is left for later requests.
                req.getSession().setAttribute("updateMap", Boolean.TRUE);

                return actionMapping.findForward("success");
            } else {
                // Validation failed, so the discovered list is copied from the session copy of the
                // form. The results table can then be shown again with the errors.
                if (req.getSession().getAttribute(formName) != null){
                    DiscoverComputersForm myForm = (DiscoverComputersForm) req.getSession().getAttribute(formName);
                    form.setDiscoveredList(myForm.getDiscoveredList());                    
                }
                req.getSession().setAttribute(formName, form);
                req.setAttribute("showResults", Boolean.TRUE);
                saveErrors(req, errs);
            }
        } else {
            //done or cancel
            if (req.getParameter("done") != null) {
                // Done and cancel both drop the session form. Done also adds "?&doUpdate=yes" to
                // the cancel forward.
                req.getSession().removeAttribute(formName);
                ActionUtils.setStatus(req, "Discovery completed");
                ActionForward oldForward = actionMapping.findForward("cancel");
                return ActionUtils.getNewActionForward(oldForward, "?&doUpdate=yes");
            } else if (ActionUtils.isCancel(req)) {
                req.getSession().removeAttribute(formName);
                ActionUtils.setStatus(req, "Canceled");
                return actionMapping.findForward("cancel");
            }
        }
        // Reached after a submit, after a failed monitorApplication validation, or when a request
        // matches no branch. It redisplays the wizard page.
        return actionMapping.findForward("default");
    }

    /**
     * Orders computers by name, ignoring case, by comparing upper-cased copies. "alpha" sorts
     * before "Beta".
     */
    private class DiscoveredComputerComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            String d1 = ((DiscoveredComputer) o1).getName().toUpperCase();
            String d2 = ((DiscoveredComputer) o2).getName().toUpperCase();
            return d1.compareTo(d2);
        }
    }

    /**
     * Drops every discovered computer whose name is already managed as Windows, Unix or
     * NetworkDevice. It merges entries that DiscoveredComputer's equals and hashCode treat as the
     * same computer.
     */
    private static Set<DiscoveredComputer> filterAlreadyRegistered(Collection<Discovery> discoveries) {
        Set windowsRegistered = MonitoringController.getInstance().getManagedDevices("Windows");
        Set unixRegistered = MonitoringController.getInstance().getManagedDevices("Unix");
        Set networkDeviceRegistered = MonitoringController.getInstance().getManagedDevices("NetworkDevice");

        HashMap<DiscoveredComputer, DiscoveredComputer> retVal = new HashMap<DiscoveredComputer, DiscoveredComputer>();
        Iterator<Discovery> iter = discoveries.iterator();
        //start with your ips, iter over each discoveredcomputer in it
        while (iter.hasNext()) {
            Discovery item = iter.next();
            for (DiscoveredComputer elem : item.getDiscoveredComputer()) {
                if (!windowsRegistered.contains(elem.getName()) &&
                    !unixRegistered.contains(elem.getName()) &&
                    !networkDeviceRegistered.contains(elem.getName()))
                {
                    // The first instance seen stays in the map, and its ports string grows with
                    // each duplicate. "135" merged with "22" becomes "135,22".
                    if (retVal.containsKey(elem)) {
                        //if it already exists in list, just add your port to the port on the list
                        DiscoveredComputer identical = retVal.get(elem);
                        identical.setPorts(identical.getPorts() + "," + elem.getPorts());
                    }
                    else {
                        retVal.put(elem,elem);
                    }
                }
            }
        }
        // Returns the key set of the map, so each computer appears once and carries the merged
        // ports.
        return retVal.keySet();
    }

}
