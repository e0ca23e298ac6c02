/*
 * Drives a Struts form for adding or changing the collection configurations an application has on
 * managed devices, and registers them through DeploymentManager. execute reads the request's
 * button parameters (cancel, done, back, saveChanges, addConfig, the SnmpTrap user buttons,
 * removeConfig) to edit the form's config lists. It then either redisplays the page after filling
 * per-application choices, or on submit calls submitForm and sorts any registration failure in
 * saveRegistrationErrors. Between requests the form lives in the session under formName.
 * Subclasses must call setIsAdd before execute runs, since several branches unbox isAdd and a null
 * Boolean would throw NullPointerException.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.datacollection;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.ErrorCause;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollections;
import com.zalrador.firenze.common.model.webui.MonitoredApplication;
import com.zalrador.firenze.common.model.webui.StatisticsServer;
import com.zalrador.firenze.common.rdb.SchedulesTable;
import com.zalrador.firenze.common.scheduler.FirenzeSchedule;
import com.zalrador.firenze.common.tcpip.TcpUtils;
import com.zalrador.firenze.common.utils.EventLogType;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.utils.SyslogFacility;
import com.zalrador.firenze.common.utils.SyslogSeverity;
import com.zalrador.firenze.common.utils.SyslogUtils;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.DeploymentManager;
import com.zalrador.firenze.webui.controller.InternetMacroManager;
import com.zalrador.firenze.webui.controller.LicenseManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.WebuiOperationException;
import com.zalrador.firenze.webui.controller.components.ComponentInteractionManager;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.forms.admin.monitoring.datacollection.AddAppOnMdForm;
import com.zalrador.firenze.webui.model.CollectionConfig;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Base class for StrutsAction which modifies the applications currently registered on a set of MDs.
 */
	public class AbstractModifyAppOnMdAction extends Action
	{
		/**
		 * Session attribute name under which the form is kept between requests; cancel, done and
		 * success remove it, and redisplays store it back.
		 */
		public static final String formName = "AddAppOnMdForm";
		
		/**
		 * Add mode (true) versus modify mode (false); it decides how addConfigs,
		 * eventLogAppSpecialCases and syslogAppSpecialCases treat the configs, and is copied onto
		 * the form on each request.
		 */
		private Boolean isAdd;
		
		public Boolean getIsAdd()
		{
			return isAdd;
		}
		
		/**
		 * Called by subclasses to fix the mode before requests are handled.
		 */
		protected void setIsAdd(Boolean b)
		{
			this.isAdd = b;
		}
		/**
		 * Cause code marking a failed collection registration; its object name becomes the key
		 * under which saveRegistrationErrors groups the causes that follow.
		 */
		public static final String ERROR_REGISTRATION_FAILED = "Error.ConsolidatorRegistrationFailed";
		/**
		 * Cause code that restarts the collected cause chain in saveRegistrationErrors, so the
		 * chain keeps only the causes from the last such entry on.
		 */
		public static final String ERROR_COLLECTION_REGISTRATION_FAILED = "Error.DelegateError.StatisticsServer.COLLECTION_REGISTRATION_FAILED";
		
		/**
		 * Handles one request of the flow. Cancel and done return at once; the editing buttons
		 * then change the form. The request ends in one of four ways: a redisplay on "default"
		 * after initForm or a non-submit, a validation failure on "default", a submission
		 * forwarding to "failure" when non-optional collections failed, or "success" otherwise.
		 */
		@SuppressWarnings("unchecked")
		public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res) 
		{
			//check for cancel and back request
			if (ActionUtils.isCancel(req))
			{
				// Dropping the session form makes the next visit start from a fresh form.
				req.getSession().removeAttribute(formName);
				ActionUtils.setStatus(req, "Canceled.");
				
				// determine the forward target
				ActionForward oldForward = actionMapping.findForward("cancel");
				
				// The table type the list page came from is passed back so it reopens the same
				// table.
				return (ActionUtils.getNewActionForward(oldForward, "?tableType="
						+ req.getParameter("tableType")));
			}
			
			// end this action and go to the summary page
			if (req.getParameter("done") != null)
			{				
				req.getSession().removeAttribute(formName);
				ActionUtils.setStatus(req, "Some applications monitored successfully");
				
				// determine the forward target
				ActionForward oldForward = actionMapping.findForward("cancel");
				
				// Unlike cancel, this forward also carries doUpdate=yes.
				return (ActionUtils.getNewActionForward(oldForward, "?tableType="
						+ req.getParameter("tableType") + "&doUpdate=yes"));
			}
			
			// replace action form with cached copy
			if (req.getParameter("back") != null)
			{
				// The back button sends the earlier form serialized in the "actionForm" parameter.
				// When it deserializes, it replaces the submitted form and is stored in the scope
				// the mapping names, so later code and the page see the restored values. If
				// deserialization gives null, the submitted form is kept.
				String formStr = req.getParameter("actionForm");
				Object obj = ActionUtils.deserialize(formStr);
				if (obj != null)
				{
					actionForm = (ActionForm) obj;
					
					if (actionMapping.getScope().equals("request"))
						req.setAttribute(actionMapping.getName(), actionForm);
					else
						req.getSession().setAttribute(actionMapping.getName(), actionForm);
				}								
			}
				
			AddAppOnMdForm form = (AddAppOnMdForm) actionForm;
			// A missing form is replaced by an empty one so the lookups below have an object to
			// work on.
			if (form == null) form = new AddAppOnMdForm();
			
			//get the last monitored app from the cookie
			String lastApplication = ActionUtils.getLastApplication(req);
			// Only set when the application comes from the cookie and is Transaction; it steers
			// the re-initialisation branch further down.
			String lastTransactionComponent = null;
		
			//if the application is null then from saved cookie id is set
			if (form.getApplication() == null)
			{
				//set the application from the cookie
				form.setApplication(lastApplication);
				//in case of transaction get the last component used
				if (lastApplication.equalsIgnoreCase("Transaction"))
				{
					lastTransactionComponent = ActionUtils.getLastTransactionComponent(req);
				}
			}
			
			// Read after the cookie fallback, so it holds the cookie's application when the form
			// had none. It is used later to choose the re-initialisation branch and to ask which
			// devices the application manages.
			String application = form.getApplication();
            
            //setting the isAdd value
            form.setIsAdd(getIsAdd());
			
            // Save applies the properties of the edited config to every config whose index is in
            // editConfigIndex; e.g. indexes [0, 2] give configs 0 and 2 the new properties while
            // config 1 is untouched. On validation errors nothing is applied and the errors are
            // shown.
            if(req.getParameter("saveChanges") != null)
            {
                ActionErrors errors = form.validateConfigs(true);
                if (errors.isEmpty())
                {
                    CollectionConfig newConfig = form.getNewConfig();
                    
                    for(int i=0; i < form.getEditConfigIndex().length ; i++)
                    {
                        int configIdx = form.getEditConfigIndex()[i];
                        CollectionConfig cfg = form.getConfig(configIdx);
                        cfg.setProperties(newConfig.getProperties());
                    }
                    
                    // Clearing newConfig and the selection ends the edit; valuesChanged tells
                    // submitForm that the list differs from what is registered.
                    form.setNewConfig(null);
                    form.setValuesChanged(true);
                    form.setEditConfigIndex(null);
                }
                else
                {
                    saveErrors(req, errors);
                }
                
                //set the last transaction component
                if (form.getApplication().equalsIgnoreCase("Transaction"))
                {
                	// Stores the component so a later request can restore it through
                	// getLastTransactionComponent.
                	ActionUtils.setLastTransactionComponent(req, form.getComponent());	 
                }
            }
            
			if (req.getParameter("addConfig") != null)
			{		
				// addConfigs validates and appends a config to the form's list.
				addConfigs(req, form);
			}
            
            //check all the parameter starting with addUser_ shift to new user
            if(form.getApplication() != null && form.getApplication().equalsIgnoreCase("SnmpTrap"))
            {
                // Only the first parameter that contains "addUser_" and no dot is acted on; the
                // text after its first underscore is passed as the index, e.g. "addUser_2" gives
                // "2".
                String strIdx, key;
                for(Iterator keyIterator = req.getParameterMap().keySet().iterator(); keyIterator.hasNext(); ) 
                {
                    key = (String) keyIterator.next();
                    if (((key.indexOf("addUser_") != -1) && (((key.indexOf(".")) == -1))))
    	            {
                    	strIdx  = key.substring(key.indexOf("_")+1);
                        form.addMultiAppProperties(strIdx);
                        break;
    	            }
                }
                //remove the user of the first parameter starting with removeUser_
                for(Iterator keyIterator = req.getParameterMap().keySet().iterator(); keyIterator.hasNext(); ) 
                {
                    key = (String) keyIterator.next();
            		// Same rule for "removeUser_": "removeUser_1" removes entry "1", and at most
            		// one removal happens per request.
            		if (((key.indexOf("removeUser_") != -1) && (((key.indexOf(".")) == -1))))
    	            {
                    	strIdx  = key.substring(key.indexOf("_")+1);
                        form.removeMultiAppProperties(strIdx);
                        break;
    	            }
                }
            }
            //prepare the form for delete config
            if (req.getParameter("removeConfig") != null && form.getEditConfigIndex() != null)
            {
                // Indexes are sorted ascending and deleted from the highest down, so each removal
                // leaves the positions still to delete unchanged. E.g. selection [3, 1] becomes
                // [1, 3] and config 3 goes before config 1; removing 1 first would have shifted
                // the old config 3 to index 2.
                Integer[] deleteList = form.getEditConfigIndex();
                Arrays.sort(deleteList);
                
                for (int i = deleteList.length-1;i>=0;i--)
                {
                    int deleteIndex = deleteList[i];
                    form.deleteConfig(deleteIndex);
                    form.setValuesChanged(true);
                }
                
                form.setEditConfigIndex(null);
            }

			// Exposes the form to the page under the same name as formName.
			req.setAttribute("AddAppOnMdForm", form);
			
			// reinitialize the form for the last used transaction component
			if (application == null && lastTransactionComponent != null)
			{
				form.initForm(lastApplication, lastTransactionComponent, null);
			}
			else if (application != null &&
					 form.getNewApp() != null &&
					 form.getNewApp().equalsIgnoreCase("Transaction") &&
					 ActionUtils.getLastTransactionComponent(req) != null )
			{
				// When the user picks Transaction as the new application and a component is
				// stored, the form is reinitialised for that component.
				lastTransactionComponent = ActionUtils.getLastTransactionComponent(req);
				form.initForm("Transaction", lastTransactionComponent, null);
			}
			else
			{
			
				// Validation runs on every pass through this branch, but its errors only matter on
				// submit; a plain redisplay ignores them.
				ActionErrors e = form.validate(actionMapping, req);
				
				if(ActionUtils.isSubmit(req))
				{
					if (!e.isEmpty())
					{
						saveErrors(req, e);
						ActionUtils.setStatus(req, "Adding " + form.getApplication() + " failed");
						return actionMapping.findForward("default");
					}
					// For WindowsEventLog the collected configs must also pass validateConfigs
					// before anything is registered.
					if ("WindowsEventLog".equalsIgnoreCase(form.getApplication()))
					{
						e = form.validateConfigs(true);
						if (!e.isEmpty())
						{
							saveErrors(req, e);
							ActionUtils.setStatus(req, "Adding " + form.getApplication() + " failed");
							return actionMapping.findForward("default");
						}
					}
				}
				else
				{
					// Not a submit: fill the per-application choices and keep the form in the
					// session for the next step.
					eventLogAppSpecialCases(req, form);
					internetAppSpecialCases(req, form);
					syslogAppSpecialCases(req, form);
					req.getSession().setAttribute(formName, form);
					return actionMapping.findForward("default");
				}
				
				// Stays false when submitForm succeeds or when every failed collection belongs to
				// an optional component; in both cases the request ends as a success.
				boolean nonOptionalErrors = false;
				try
				{
					// On failure submitForm throws before the Transaction component is remembered.
					submitForm(form);
			
					if (form.getApplication().equalsIgnoreCase("Transaction"))
					{
						ActionUtils.setLastTransactionComponent(req, form.getComponent());
					}
				}
                catch (WebuiOperationException ex)
				{
					// The SLA helper runs before the failure status is set, so the status it
					// writes is replaced by the "failed" message.
					nonOptionalErrors = saveRegistrationErrors(req, form, ex);
					if (nonOptionalErrors)
					{
						if (checkSlaLicense(req))
						{
							addSlaForRegisteredCollection(req, form);
						}
							
						ActionUtils.setError(req, ex, "Errors while adding applications.");
						ActionUtils.setStatus(req, "Adding " + form.getApplication() + " failed");
					}
				}
				
				//if it is Windows/Unix/NetworkDevice add a Ping transaction for each registered machine that has none yet
				if ("Windows".equalsIgnoreCase(form.getApplication()) ||
					"Unix".equalsIgnoreCase(form.getApplication()) ||
					"NetworkDevice".equalsIgnoreCase(form.getApplication()))
				{
					// The Ping step runs whether or not submission failed. A machine counts as
					// successful when the device of one of its registered configs is now among the
					// devices MonitoringController reports as managed for the application.
					Set<String> registeredDevices =
						MonitoringController.getInstance().getManagedDevices(application);
					
					ArrayList successfulMachines = new ArrayList();
					for (int i = 0; i < form.getRegisteredConfigs().length; i++)
					{
						if (registeredDevices.contains(form.getRegisteredConfigs()[i].getManagedDevice()))
						{
							successfulMachines.add(form.getRegisteredConfigs()[i].getManagedDevice());
						}
					}
					// agent settings are taken from the first registered config
					String agentComputer = "";
					// These defaults never reach a deployment: with no registered configs the
					// successful list is empty, so no Ping config is built.
					int agentPort        = 7220;
					int   agentSslPort   = 0;
					Boolean useSsl       = false;
					
					if (form.getRegisteredConfigs().length > 0)
					{
						agentComputer   = form.getRegisteredConfigs()[0].getAgentName();
						agentPort       = form.getRegisteredConfigs()[0].getAgentPort();
						agentSslPort    = form.getRegisteredConfigs()[0].getAgentSslPort();
						useSsl          = form.getRegisteredConfigs()[0].getUseSsl();
					}
					// Used as a set of devices that already have a Ping or PingCritical
					// transaction; the transaction list is only fetched when some machine
					// succeeded.
					HashMap alreadyRegisteredPingDevices = new HashMap();
					
					if (successfulMachines.size() > 0)
					{
						Collection<MonitoredApplication> registeredTransactionDevices =
							MonitoringController.getInstance().getMonitoredApps("Transaction");
						Iterator iter = registeredTransactionDevices.iterator();
						while (iter.hasNext()) 
						{
							MonitoredApplication monitoredApp = (MonitoredApplication) iter.next();
							if ("Ping".equals(monitoredApp.getPrimaryCollection().getComponent()) ||
								"PingCritical".equals(monitoredApp.getPrimaryCollection().getComponent()))
							{
								alreadyRegisteredPingDevices.put(monitoredApp.getManagedDevice(), monitoredApp.getManagedDevice());
							}
						}
					}
					
					// Keeps machines without an existing Ping transaction; e.g. successful [dev1,
					// dev2] with dev2 already pinged leaves [dev1].
					ArrayList pingMachinesToRegister = new ArrayList();
					
					Iterator iter = successfulMachines.iterator();
					while (iter.hasNext())
					{
						String machine = (String) iter.next();
						if (!alreadyRegisteredPingDevices.containsKey(machine))
						{
							pingMachinesToRegister.add(machine);
						}
					}
					
					String[] pingDevicesToRegister = (String[]) pingMachinesToRegister.toArray(new String[pingMachinesToRegister.size()]);
					// One empty property set is created and passed to every Ping config.
					FirenzeProperties props = new FirenzeProperties();
					try
					{
						CollectionConfig[] collectionConfigs = new CollectionConfig[pingDevicesToRegister.length];
						for (int i = 0; i < pingDevicesToRegister.length; i++)
						{
							CollectionConfig cfg = new CollectionConfig();
							cfg.setAgentName(agentComputer);
							cfg.setAgentPort(agentPort);
							cfg.setAgentSslPort(agentSslPort);
							cfg.setUseSsl(useSsl);
							cfg.setManagedDevice(pingDevicesToRegister[i]);
							cfg.setProperties(props);
							cfg.setInstance("Ping");
							collectionConfigs[i] = cfg;
						}
						
						// Deployment is skipped when nothing is left; a failure is only logged and
						// does not change the forward.
						if (pingDevicesToRegister.length > 0)
						{
							DeploymentManager.deploySolution("Transaction",
									 "Ping",
									 collectionConfigs,
									 form.getRequestId());
						}
					}
					catch (WebuiOperationException ex)
					{
						StaticLogger.logError("Error registering Ping Transaction in conjunction with " + application, ex);						
					}					
				}
				// Checked after the Ping step, so Ping transactions may be registered even when
				// the main registration failed.
				if (nonOptionalErrors)
				{
					return actionMapping.findForward("failure");
				}
								
				req.getSession().removeAttribute(formName);
				ActionUtils.setStatus(req, "Application "+ form.getApplication() + " monitored successfully");
				
				// determine the forward target
				ActionForward oldForward = actionMapping.findForward("success");
				
				return (ActionUtils.getNewActionForward(oldForward, "?tableType="
						+ req.getParameter("tableType") + "&doUpdate=yes"));
			}
			
            // Reached only after one of the initForm branches above: prepare the choices and
            // redisplay.
            eventLogAppSpecialCases(req, form);
			internetAppSpecialCases(req, form);
			syslogAppSpecialCases(req, form);
			req.getSession().setAttribute(formName, form);
			return actionMapping.findForward("default");
		}
	
		// fills the macro and schedule choices of the Internet application configs
		private void internetAppSpecialCases(HttpServletRequest req, AddAppOnMdForm form) {
			if (form.getApplication().equalsIgnoreCase("Internet")) {
				// Pick new config combined with existing configs, if present
				ArrayList<CollectionConfig> cfgs = new ArrayList<>(form.getConfigs());
				cfgs.add(form.getNewConfig());
				
				//iterate the lists
				for (CollectionConfig cfg : cfgs) {
					if (cfg != null && cfg.getProperties() != null) {
						Property macro = cfg.getProperties().getPropertyByName("Macro");
						
						// The Macro choices come from InternetMacroManager; a whitespace-only
						// result becomes an empty list.
						String vals = InternetMacroManager.getInternetMacroEnumeratedValues();
						if(StringUtils.isWhiteSpace(vals)) vals = "";
						macro.setEnumeratedValues(vals);
						
						// The minimum interval defaults to 900 and is replaced by the
						// MinMacroInterval setting; a config error keeps the default and is
						// logged. The setting is read again for each config.
						int minMacroInterval = 900;
						try {
							minMacroInterval = FirenzeConfig.getIntPropNonNegative("MinMacroInterval", minMacroInterval);
						} catch (ConfigException ex) {
							StaticLogger.logError("Using default value for MinMacroInterval", ex);
						}
						
						Property scheduleProp = cfg.getProperties().getPropertyByName("Schedule");
						
						// only global schedules with at least the minimum macro interval
						SortedSet<String> filteredNames = new TreeSet<String>();
						try {
							for (FirenzeSchedule schedule : SchedulesTable.getGlobalSchedules()) {
								if ((schedule.getInterval() != null) && (schedule.getInterval().intValue() >= minMacroInterval)) {
									filteredNames.add(schedule.getSchedule().getName());
								}
							}
							
							scheduleProp.setEnumeratedValues(StringUtils.join(filteredNames, ","));
						}
						catch(FirenzeException e) {
							StaticLogger.logError("Error initializing Internet Macro global schedule property ", e);
						}
					}
				}
			}
		}
		
		private void addConfigs(HttpServletRequest req, AddAppOnMdForm form) {
			// Validation errors are saved for display but do not stop the addition.
			ActionErrors errors = form.validateConfigs(false);
			saveErrors(req, errors);
			// Applications other than WindowsEventLog, SnmpTrap and Syslog append a clone of
			// newConfig, or of config 0 when none is pending. For those three only modify mode
			// adds here; in add mode they get nothing from this method.
			if (!"WindowsEventLog".equalsIgnoreCase(form.getApplication()) &&
					!"SnmpTrap".equalsIgnoreCase(form.getApplication()) && !"Syslog".equalsIgnoreCase(form.getApplication()))
			{
				CollectionConfig newConfig = form.getNewConfig();
				if (newConfig == null) 
				{
					newConfig = (CollectionConfig) form.getConfig(0).clone();
				}					
				
                if(newConfig != null)
                {
                    // The new config reuses the device of config 0, or of the first deleted config
                    // when the list is empty, so at least one of them must exist.
                    if(form.getConfigs().size() > 0)
                    {
                        newConfig.setManagedDevice(form.getConfig(0).getManagedDevice());
                    }
                    else
                    {
                        //if a config is deleted then it will be in DeletedConfig list
                        newConfig.setManagedDevice(form.getDeletedConfig()[0].getManagedDevice());
                    }
                    // Added configs of ordinary applications get an empty instance name.
                    newConfig.setInstance("");
                    //add config
                    form.getConfigs().add((CollectionConfig)newConfig.clone());
                    form.setNewConfig(null);
                    form.setValuesChanged(true);
                    form.setEditConfigIndex(null);
                }
			}
			else if (!isAdd)
			{
				CollectionConfig newConfig = form.getNewConfig();
				if (newConfig != null) 
				{
                    if(form.getConfigs().size() > 0)
                    {
                        newConfig.setManagedDevice(form.getConfig(0).getManagedDevice());
                    }
                    else
                    {
                        //if a config is deleted then it will be in DeletedConfig list
                        newConfig.setManagedDevice(form.getDeletedConfig()[0].getManagedDevice());
                    }
					// In modify mode the pending config gets the instance "EventLog " and is
					// appended as a clone; removeNewConfig then clears the pending one.
					newConfig.setInstance("EventLog ");
					//add config
					form.getConfigs().add((CollectionConfig)newConfig.clone());
					form.removeNewConfig();
					form.setValuesChanged(true);
					form.setEditConfigIndex(null);
				}
				else
				{
					//Create config with machine name and properties - no logfile
					newConfig = new CollectionConfig();
					
					//managed device
					if (form.getConfigs().size() > 0)
					{
						newConfig.setManagedDevice(form.getConfig(0).getManagedDevice());
					}
					else
					{
						//if a config is deleted then it will be in DeletedConfig list
						newConfig.setManagedDevice(form.getDeletedConfig()[0].getManagedDevice());
					}
					
					// Same instance name and device rule as a pending config; the properties start
					// from the application's defaults.
					newConfig.setInstance("EventLog ");
					
					//Initialize properties
					FirenzeProperties appProps = form.getAppProperties();
					FirenzeProperties fp = appProps.clone();	
					
					newConfig.setProperties(fp);
					
                    //add config
                    form.getConfigs().add((CollectionConfig)newConfig.clone());
                    form.setValuesChanged(true);
                    form.setEditConfigIndex(null);				
				}
			}
		}
		
		/**
		 * Builds the WindowsEventLog config lists shown on the page and does nothing for other
		 * applications. With addConfig pressed it appends a config for the log file and instance
		 * typed by the user once validateNewInstanceInput passes; otherwise it sets up the three
		 * standard logs.
		 */
		private void eventLogAppSpecialCases(HttpServletRequest req, AddAppOnMdForm form) {
			if ("WindowsEventLog".equalsIgnoreCase(form.getApplication())) {
				if (req.getParameter("addConfig") != null) {
					if (isAdd) {
						// Add mode: the new config has only the typed instance name and the
						// application's default properties with LogFile set to the typed file.
						// Invalid input saves errors and adds nothing.
						ActionErrors errors = form.validateNewInstanceInput();
						if (errors.isEmpty()) {
							String newLogfile = form.getNewLogfile();
							String newInstance = form.getNewInstance();
							
							CollectionConfig newConfig = new CollectionConfig();
							newConfig.setInstance(newInstance);
							//Initialize properties
							FirenzeProperties appProps = form.getAppProperties();
							FirenzeProperties fp = appProps.clone();
							
							fp.getPropertyByName("LogFile").setValue(newLogfile);
							newConfig.setProperties(fp);
							
							form.addNewConfig(newConfig);				
						} else {
							saveErrors(req, errors);
						}
					} else {
						// Modify mode rebuilds newConfigs: first a clone of config 0, then clones
						// of the earlier new configs, then the typed one. The typed config starts
						// from a clone of config 0, so it inherits that config's device and agent
						// fields, but its properties are replaced by defaults with the new
						// LogFile.
						CollectionConfig[] oldNewConfigs = form.getNewConfigs();					
						form.setNewConfigs(new CollectionConfig[0]);
						
						CollectionConfig cfg0 = (CollectionConfig) form.getConfig(0).clone();
						form.addNewConfig(cfg0);
						
						for (int i = 0; i < oldNewConfigs.length; i++) {
							CollectionConfig cfg = (CollectionConfig) oldNewConfigs[i].clone();
							form.addNewConfig(cfg);						
						}
						
						ActionErrors errors = form.validateNewInstanceInput();
						if (errors.isEmpty()) {
							String newLogfile = form.getNewLogfile();
							String newInstance = form.getNewInstance();
							
							CollectionConfig newConfig = (CollectionConfig) cfg0.clone();
							newConfig.setInstance(newInstance);
							//Initialize properties
							FirenzeProperties appProps = form.getAppProperties();
							FirenzeProperties fp = appProps.clone();
							
							fp.getPropertyByName("LogFile").setValue(newLogfile);
							newConfig.setProperties(fp);
							
							form.addNewConfig(newConfig);				
						} else {
							saveErrors(req, errors);
						}					
					}
				} else 	if (isAdd && form.getNewConfigs().length <= 1) {
					// Create standard configs							
					ArrayList<CollectionConfig> configs = new ArrayList<CollectionConfig>();
					
					FirenzeProperties appProps = form.getAppProperties();
					String md = form.getNewConfig(0).getManagedDevice();
					
					CollectionConfig cfg = new CollectionConfig();
					cfg.setInstance("EventLog Application");
					FirenzeProperties fp = appProps.clone();
					fp.getPropertyByName("LogFile").setValue("Application");
					cfg.setProperties(fp);
					cfg.setManagedDevice(md);					
					configs.add(cfg);
					
					cfg = new CollectionConfig();
					cfg.setInstance("EventLog System");
					fp = appProps.clone();
					fp.getPropertyByName("LogFile").setValue("System");
					fp.getPropertyByName("Event Deny List").setValue("4319,8032");
					cfg.setProperties(fp);
					cfg.setManagedDevice(md);
					configs.add(cfg);
					
					cfg = new CollectionConfig();
					cfg.setInstance("EventLog Security");
					fp = appProps.clone();
					fp.getPropertyByName("LogFile").setValue("Security");
					fp.getPropertyByName("Type Allow List").setValue(EventLogType.FAILUREAUDIT.displayName());
					fp.getPropertyByName("IsFrozen").setValue("true");
					cfg.setProperties(fp);
					cfg.setManagedDevice(md);
					configs.add(cfg);
					
                    CollectionConfig[] cfgs = configs.toArray(new CollectionConfig[configs.size()]);						
					form.setNewConfigs(cfgs);
				} else if (!isAdd) {
					// Modify mode recomputes newConfigs from the stored configs on every
					// redisplay. A config counts as standard only when both LogFile and instance
					// match, e.g. LogFile "System" with instance "EventLog System"; LogFile
					// "System" under another instance name is kept as non-standard.
					FirenzeProperties appProps = form.getAppProperties();
					ArrayList<CollectionConfig> existingNonStandardConfigs = new ArrayList<CollectionConfig>();
					
					CollectionConfig applicationCfg = null;
					CollectionConfig systemCfg = null;
					CollectionConfig securityCfg = null;
					
					int count = form.getConfigs().size();
					
					for (Iterator iter = form.getConfigs().iterator(); iter.hasNext(); ) {
						CollectionConfig cfg = (CollectionConfig) iter.next();
						
						CollectionConfig cfgClone = (CollectionConfig) cfg.clone();					
						
						String logfile = cfg.getProperties().getPropertyByName("LogFile").getValue();
						String instance = cfg.getInstance();
						
						if ("Application".equalsIgnoreCase(logfile) && "EventLog Application".equalsIgnoreCase(instance)) {
							applicationCfg = cfgClone;
						} else if ("System".equalsIgnoreCase(logfile) && "EventLog System".equalsIgnoreCase(instance)) {
							systemCfg = cfgClone;
						} else if ("Security".equalsIgnoreCase(logfile) && "EventLog Security".equalsIgnoreCase(instance)) {
							securityCfg = cfgClone;
						} else {
							existingNonStandardConfigs.add(cfgClone);
						}
					}				
					
					// Create (default) standard configs, if missing
					if (applicationCfg == null) {
						applicationCfg = new CollectionConfig();
						applicationCfg.setInstance("EventLog Application");
						FirenzeProperties fp = appProps.clone();
						fp.getPropertyByName("LogFile").setValue("Application");
						fp.getPropertyByName("IsFrozen").setValue("true");
						applicationCfg.setProperties(fp);
						count++;
					}
					
					if (systemCfg == null) {
						systemCfg = new CollectionConfig();
						systemCfg.setInstance("EventLog System");
						FirenzeProperties fp = appProps.clone();
						fp.getPropertyByName("LogFile").setValue("System");
						fp.getPropertyByName("Event Deny List").setValue("4319,8032");
						fp.getPropertyByName("IsFrozen").setValue("true");
						systemCfg.setProperties(fp);
						count++;
					}
					
					if (securityCfg == null) {
						securityCfg = new CollectionConfig();
						securityCfg.setInstance("EventLog Security");
						FirenzeProperties fp = appProps.clone();
						fp.getPropertyByName("LogFile").setValue("Security");
						fp.getPropertyByName("Type Allow List").setValue(EventLogType.FAILUREAUDIT.displayName());
						fp.getPropertyByName("IsFrozen").setValue("true");
						securityCfg.setProperties(fp);
						count++;
					}
					
					// Overall (sorted) list: (1) Application, (2) System, (3) Security, and (4) all non-standard configs
					CollectionConfig[] cfgs = new CollectionConfig[count];				
					cfgs[0] = applicationCfg;
					cfgs[1] = systemCfg;
					cfgs[2] = securityCfg;
					
					int i = 3;
					for (CollectionConfig c : existingNonStandardConfigs) {
						cfgs[i] = c;	
						i++;
					}
					
					form.setNewConfigs(cfgs);
				}
			}
		}
		
		// sets the facility and severity choices and, when modifying, the selected values
		private void syslogAppSpecialCases(HttpServletRequest req, AddAppOnMdForm form) 
		{
			if (form.getApplication().equalsIgnoreCase("Syslog"))
			{
				// Both choice lists go on the request for the page.
				req.setAttribute("facilitiesList", SyslogFacility.SYSLOGFACILITY_DISPLAYNAMELIST);
				req.setAttribute("severitiesList", SyslogSeverity.SYSLOGSEVERITY_DISPLAYNAMELIST);
				
				// In modify mode the stored Severity and Facility values, comma-separated numbers,
				// are turned back into display names through the reverse maps. Entries that are
				// not integers are skipped, e.g. "3,x,5" yields the names for 3 and 5. submitForm
				// performs the opposite mapping.
				if (!isAdd) {
					String sev = form.getNewConfig(0).getProperties().getPropertyByName("Severity").getValue();
					ArrayList severity = new ArrayList();
					for(String str: sev.split(",")){
						try{
							int intVal=Integer.parseInt(str);
							severity.add(SyslogUtils.SYSLOG_SEVERITY_REVERSE_MAP.get(intVal));
						}catch(NumberFormatException ex){							
						}
					}
					form.setSeverities((String[]) severity.toArray(new String[0]));
					
					String fac = form.getNewConfig(0).getProperties().getPropertyByName("Facility").getValue();
					ArrayList facility = new ArrayList();
					for(String str: fac.split(",")){
						try{
							int intVal=Integer.parseInt(str);
							facility.add(SyslogUtils.SYSLOG_FACILITY_REVERSE_MAP.get(intVal));
						}catch(NumberFormatException ex){							
						}
					}
					form.setFacilities((String[]) facility.toArray(new String[0]));
					
				}
			}
		}
	
		//updates the status message for the registered collections
		private void addSlaForRegisteredCollection(HttpServletRequest req, AddAppOnMdForm form)
		{
			//handle the status message. Cancel if none of the list was added
			// Otherwise add to success list and show success
			
	        String mdList = "";
			ArrayList newCfgs = new ArrayList();
	        for (Iterator iter = newCfgs.iterator(); iter.hasNext(); ) 
	        {
				CollectionConfig c = (CollectionConfig) iter.next();
				if (!StringUtils.isWhiteSpace(mdList))
					mdList = mdList + ",";
				
				mdList = mdList +  c.getManagedDevice();
			}
	
	        // Ends the flow by removing the session form; execute then replaces the status set
	        // here with its failure status.
	        req.getSession().removeAttribute(formName);
	        
			if (StringUtils.isWhiteSpace(mdList)) 
	        {
	        	ActionUtils.setStatus(req, "Canceled");
	        } 
	        else 
	        {
	           ActionUtils.setStatus(req, "Application "+ form.getApplication() + " monitored successfully");
	        }
		}
		
		/**
		 * Hook for subclasses. Returning true makes submitForm register the multiple-config list,
		 * and attempt deletion of old instances, even when valuesChanged is false.
		 */
		protected boolean submitIfNotChanged() {
			return true;
		}
		
		/**
		 * Sorts the errors of a failed submission for the failure page and decides whether the
		 * failure counts. Errors with a collection-registration cause are grouped per failed
		 * collection; all others go to "otherErrors". Returns true when any other error exists or
		 * a failed collection's component is not optional in the solution; an empty error list
		 * gives false.
		 */
		private boolean saveRegistrationErrors(HttpServletRequest req, AddAppOnMdForm form, WebuiOperationException ex) 
		{
			ConsolidatorCollections appCollections = SolutionsManager.getCollections(form.getApplication());
			
			// The solution's collection definitions go on the request; their optional flags are
			// read further down.
			req.setAttribute("appCollections", appCollections);
			
			try
			{
				ConsolidatorCollections consolidatorCollections = MonitoringController.getInstance().listCollections();
				
				HashMap registeredCollections = new HashMap();
				
				for (Iterator it = consolidatorCollections.getConsolidatorCollection().iterator(); it.hasNext(); )
				{
					ConsolidatorCollection col = (ConsolidatorCollection) it.next();
					// Keys have the form device:instance:application:component, e.g.
					// "dev1:inst1:app1:comp1". If listing fails, the trace is printed and
					// "registeredCollections" is not set.
					registeredCollections.put(col.getCollection().getManagedDevice() + ":" + col.getCollection().getInstance() + ":" +col.getCollection().getApplication() + ":" + col.getCollection().getComponent(), col);				
				}
				
				req.setAttribute("registeredCollections", registeredCollections);
			}
			catch (FirenzeException e)
			{
				e.printStackTrace();
			}
			
			ArrayList nonCollectionErrors = new ArrayList();
			HashMap collectionErrors = new HashMap();
		
			for (Iterator it = ex.getErrors().iterator(); it.hasNext(); ) 
			{
				FirenzeError error = (FirenzeError) it.next();
			
				boolean collectorFailedError = false;
				ArrayList errorChain = new ArrayList();
				String key = null;
				
				// Causes are scanned in order. The registration-failed code sets the key from its
				// object name; the collection code clears the chain; once either has been seen,
				// every later cause, including the matching one, is appended. E.g. causes [A, REG
				// with object k, B] store k mapped to [REG, B].
				for (Iterator it2 = error.getErrorCause().iterator(); it2.hasNext(); ) 
				{				
					ErrorCause cause = (ErrorCause) it2.next();
					if (StringUtils.equalsNullSafe(cause.getCode(),
							ERROR_REGISTRATION_FAILED)) 
					{
						collectorFailedError = true;
						key = cause.getObjectName();
					}

					if (StringUtils.equalsNullSafe(cause.getCode(),
							ERROR_COLLECTION_REGISTRATION_FAILED)) 
					{
						collectorFailedError = true;
						errorChain.clear();
					}

					if (collectorFailedError) 
					{
						errorChain.add(cause);
					}
				}

				if (collectorFailedError) 
				{
					// A later error with the same key replaces the earlier chain; a chain started
					// only by the collection code is stored under a null key.
					collectionErrors.put(key, errorChain);
				} 
				else 
				{
					nonCollectionErrors.add(error);
				}
			}
			
			req.setAttribute("otherErrors", nonCollectionErrors);
			req.setAttribute("collectionErrors", collectionErrors);
			
			boolean nonOptionalCollectorErrors = true;
			
			if (nonCollectionErrors.isEmpty()) 
			{
				nonOptionalCollectorErrors = false;
				
				HashSet optionalComponents = new HashSet();
				
				// Optional components are only checked when every error is collection-related.
				for (Iterator it = appCollections.getConsolidatorCollection().iterator(); it.hasNext(); ) 
				{
					ConsolidatorCollection col = (ConsolidatorCollection) it.next();
					if (col.getOptional()) 
					{
						optionalComponents.add(col.getCollection().getComponent());
					}
				}
                
				// the component is the last part of the error key
				for (Iterator it = collectionErrors.keySet().iterator(); it.hasNext(); ) 
				{
					String key = (String) it.next();
					// For example "dev1:inst1:app1:comp1" gives "comp1", and a key without a colon
					// is taken whole. One non-optional component is enough to return true.
					String component = key.substring(key.lastIndexOf(':') + 1);
					if (!optionalComponents.contains(component)) 
					{
						nonOptionalCollectorErrors = true;
						break;
					}
				}
			}
			
			return nonOptionalCollectorErrors;
		}
		
		/**
		 * Works out the agent host and ports, updates the Internet macro on that agent, then
		 * registers configs through DeploymentManager. With getMultiple (except WindowsEventLog)
		 * the whole edited list is sent; otherwise the new configs, expanded to one per listed
		 * managed device. The configs sent are stored as registeredConfigs for the Ping step in
		 * execute, and deployment exceptions propagate to execute.
		 */
		private void submitForm(AddAppOnMdForm form)
            throws WebuiOperationException
		{					
			String agentStr = form.getAgent();
			
			String agentComputer;
			boolean useSsl;
			int agentPort;
			int agentSslPort;
			
			// No agent chosen: the typed host and port are stored on the form as "host:port" and
			// the host is probed. If it answers, its reported ports are used with the typed SSL
			// choice; otherwise the typed port is used with SSL off. A non-numeric port is
			// swallowed by the probe, but the fallback parseInt then throws NumberFormatException.
			if (StringUtils.isNullString(agentStr)) 
			{
				agentComputer = form.getNewAgentComputer();
				String agentPortStr = form.getNewAgentPort();
				form.setAgent(agentComputer + ":" + agentPortStr);
				useSsl = form.isNewAgentUseSsl();
				
				ComponentInteractionManager.AgentInfo info = null;
				try {					
					info = ComponentInteractionManager.isAgent(agentComputer, Integer.parseInt(agentPortStr));					
				} catch (NumberFormatException e) {
				} catch (IOException e) {
				} catch (FirenzeException e) {
				}
				
				if ((info != null) && info.isAvailable()) {
					agentPort = info.getPort();
					agentSslPort = info.getSslPort();
				} else {
					agentPort = Integer.parseInt(agentPortStr);
					agentSslPort = 0;
					useSsl = false;
				}	
			} 
			else
			{
				// A chosen agent is "host:port" split at the first colon, so the string must
				// contain one. Ports and SSL of a registered agent with that host take precedence;
				// only when the lookup fails or returns null is the port from the string used,
				// with SSL off.
				agentComputer = agentStr.substring(0, agentStr.indexOf(':'));
				String agentPortStr = agentStr.substring(agentStr.indexOf(':') + 1);
				
				StatisticsServer ss = null;
				try {
					ss = ComponentsManager.getAgent(agentComputer);
				} catch (FirenzeException e) {
					// Nop - will use default values
				}
				
				if (ss != null) {
					agentPort = ss.getPort();
					agentSslPort = ss.getSslPort();
					useSsl = ss.isUseSsl();
				} else {
					agentPort = Integer.parseInt(agentPortStr);					
					agentSslPort = 0;
					useSsl = false;
				}				
			}
			
			//if the application is Internet the macro on the agent must be updated
			if (form.getApplication().equalsIgnoreCase("Internet"))
			{
				CollectionConfig cfg = form.getNewConfig();
				if (cfg != null)
				{
					// The macro of the pending config is pushed to the agent with the ports
					// resolved above; a failure is logged and registration continues.
					String macro = cfg.getProperties().getPropertyByName("Macro").getValue();
					
					try {
						StatisticsServer ss = new StatisticsServer();
						ss.setLocation(agentComputer);
						ss.setPort(agentPort);
						ss.setSslPort(agentSslPort);
						ss.setUseSsl(useSsl);
						InternetMacroManager.updateInternetMacro(ss, macro);
					} catch (FirenzeException e) {
						StaticLogger.logError("Error updating internet macro for agent " + agentComputer, e);						
					}
				}
			}
			
			if (form.getMultiple() && !"WindowsEventLog".equalsIgnoreCase(form.getApplication()))
			{
				//Multiple config added
				//Get all existing ones and delete them
				//add them

				// update agent settings on all configs
				for (Iterator it2 = form.getConfigs().iterator(); it2.hasNext(); )
				{
					CollectionConfig cfg = (CollectionConfig) it2.next();
	
					cfg.setAgentName(agentComputer);
					cfg.setAgentPort(agentPort);
					cfg.setAgentSslPort(agentSslPort);
					cfg.setUseSsl(new Boolean(useSsl));
				}
				
				// Deletion and registration happen when the list changed or submitIfNotChanged
				// allows it; otherwise nothing is sent and registeredConfigs keeps its previous
				// value.
				if (form.getValuesChanged() || submitIfNotChanged())
				{
					deleteOldInstances(form);
	
					form.setRegisteredConfigs(form.getConfigs().toArray(new CollectionConfig[0]));
					DeploymentManager.deploySolution(form.getApplication(), form.getComponent(), form.getRegisteredConfigs(), form.getRequestId());
				}
			}
			else
			{
				if("NetFlow".equalsIgnoreCase(form.getApplication()) || 
						"SnmpTrap".equalsIgnoreCase(form.getApplication())||
						"Syslog".equalsIgnoreCase(form.getApplication()))
				{
					//the managed device is the agent computer, or the local host name for the loopback address
					if ("127.0.0.1".equalsIgnoreCase(agentComputer))
					{
						form.getNewConfig(0).setManagedDevice(getLocalHostName());
					} 
					else 
					{
						form.getNewConfig(0).setManagedDevice(agentComputer);
					}
				}
				
				if("Syslog".equalsIgnoreCase(form.getApplication()))
				{
					// Selected names are mapped to numbers and joined, and the leading comma is
					// cut off, e.g. names for 3 and 5 give ",3,5" and then "3,5". At least one
					// severity and one facility must be selected, or substring(1) on an empty
					// string throws StringIndexOutOfBoundsException.
					String sev = "";
					for(String str: form.getSeverities()){
						sev+=","+SyslogUtils.SYSLOG_SEVERITY_MAP.get(str);
					}
					form.getNewConfig(0).getProperties().getPropertyByName("Severity").setValue(sev.substring(1));
					
					String fac = "";
					for(String str: form.getFacilities()){
						fac+=","+SyslogUtils.SYSLOG_FACILITY_MAP.get(str);
					}
					form.getNewConfig(0).getProperties().getPropertyByName("Facility").setValue(fac.substring(1));
				}
				
				CollectionConfig[] cfgs = form.getNewConfigs();
				ArrayList<CollectionConfig> configs = new ArrayList<CollectionConfig>();
				
			    //the managed device field may contain a list of devices
				String[] mdList = StringUtils.splitCommaOrSpaceDelimiter(cfgs[0].getManagedDevice());
				
				// When the first config yields no device names, the first config with a non-null
				// device supplies the list.
				if (mdList.length == 0) 
				{
					//try to find an entry with md
					for (int i = 0; i < cfgs.length; i++) 
					{
						if (cfgs[i].getManagedDevice() != null) 
						{
							mdList = StringUtils.splitCommaOrSpaceDelimiter(cfgs[i].getManagedDevice());
							break;
						}
					}
				}
	
				// Agent settings are set before cfg0 is cloned, so every copy made below carries
				// them.
				for (int i = 0; i < cfgs.length; i++) 
				{
					cfgs[i].setAgentName(agentComputer);
					cfgs[i].setAgentPort(agentPort);
					cfgs[i].setAgentSslPort(agentSslPort);
					cfgs[i].setUseSsl(new Boolean(useSsl));
				}
				
				CollectionConfig cfg0 = (CollectionConfig) cfgs[0].clone();
				
				if (!"WindowsEventLog".equalsIgnoreCase(form.getApplication()))
				{
					// Several devices replace all new configs by clones of config 0, one per
					// device, so any other new configs are dropped. With a single device the array
					// is sent as it is.
					if (mdList != null && mdList.length > 1) 
					{
						cfgs = new CollectionConfig[mdList.length];
					
						for (int i = 0; i < cfgs.length; i++) 
						{
							cfgs[i] = (CollectionConfig) cfg0.clone();
							cfgs[i].setManagedDevice(mdList[i]);
						}
					}
				}
				else
				{
					//only non frozen configs are registered, once for each managed device
					for (int i = 0; i < cfgs.length; i++)
					{										
						Property p =  cfgs[i].getProperties().getPropertyByName("IsFrozen");
						// Each non-frozen config is cloned once per device, e.g. two unfrozen logs
						// on three devices give six configs. IsFrozen matches "true" in any letter
						// case, and frozen configs are not sent.
						if ((p == null || !"True".equalsIgnoreCase(p.getValue())) && (mdList != null))
						{
							for (int j = 0; j < mdList.length; j++)
							{
								CollectionConfig cfg = (CollectionConfig) cfgs[i].clone();
								cfg.setManagedDevice(mdList[j]);
								configs.add(cfg);
							}					
						}
					}
					//delete old instances if values have changed or unchanged values are submitted too
					if ((form.getMultiple() &&  form.getValuesChanged()) || submitIfNotChanged())
					{
						deleteOldInstances(form);
					}
	                cfgs = configs.toArray(new CollectionConfig[configs.size()]);
				}
				
				// execute's Ping step reads these back.
				form.setRegisteredConfigs(cfgs);

				DeploymentManager.deploySolution(form.getApplication(), form.getComponent(), cfgs, form.getRequestId());
			}
		}
	
		/**
		 * Hook for subclasses; the default false turns deleteOldInstances into a no-op.
		 */
		protected boolean getDeleteOldInstances() 
		{
			return false;
		}
		
		private void deleteOldInstances(AddAppOnMdForm form) throws WebuiOperationException 
        {
			if(!getDeleteOldInstances()) return;	        
            
            //event log application?
			if (!"WindowsEventLog".equalsIgnoreCase(form.getApplication()))
			{
				// Ordinary applications delete only the configs the user removed, and only when
				// the application supports instances.
				if(form.getAppConfig().isInstancesSupported())
                {
                    CollectionConfig[] deletedInstances = form.getDeletedConfig();
                    MonitoringController.getInstance().deleteCollections(form.getApplication(), deletedInstances);
                }
			}
			else
			{
                //event log: delete all the existing configs
                CollectionConfig[] deletedInstances = form.getConfigs().
                toArray(new CollectionConfig[form.getConfigs().size()]);
    
                // All current configs are removed because submitForm registers the rebuilt
                // event-log list right after this call.
                MonitoringController.getInstance().deleteCollections(form.getApplication(), deletedInstances);
			}
		}
		
        /**
         * False when SLA is disabled in the license or the license cannot be read.
         */
        private boolean checkSlaLicense(HttpServletRequest req)
		{
			try
			{
				if(!LicenseManager.getLicense().getSlaEnabled())
				{
					return false;
				}
			}
			catch(FirenzeException ex)
			{
				return false;
			}
			return true;
		}
		
		/**
		 * Name used as the managed device when the agent is the loopback address: the local host's
		 * canonical name, or "localhost" when it cannot be resolved, then passed through
		 * TcpUtils.getCannonicalHostName.
		 */
		public static String getLocalHostName()
		{
			String canonicalHostName = null;
			
			try
			{
				canonicalHostName =  InetAddress.getLocalHost().getCanonicalHostName();
			}
			catch (UnknownHostException ex)
			{
				canonicalHostName = "localhost";
			}
			
			return TcpUtils.getCannonicalHostName(canonicalHostName);
		}		
		
	}
