/*
 * Backs a Struts page that adds or edits an application's data-collection configs on managed
 * devices through a statistics agent. All state that must survive between requests lives in the
 * serializable FormData, which the page posts back as the "formData" parameter and reset restores
 * before Struts applies the request's properties. initForm loads the application, optional
 * component and existing configs. Later application or component changes are only recorded by
 * their setters and applied in validate. validate then checks the configs, licences and instance
 * names and probes the chosen or newly entered agent. Existing configs, configs being added (index
 * 0 is the primary one) and configs to delete are kept in three separate lists.
 */
package com.zalrador.firenze.webui.forms.admin.monitoring.datacollection;

import com.zalrador.firenze.common.client.connector.IncompatibleVersionException;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollections;
import com.zalrador.firenze.common.model.ss.Applications;
import com.zalrador.firenze.common.model.webui.StatisticsServer;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.LicenseManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.components.ComponentInteractionManager;
import com.zalrador.firenze.webui.model.ApplicationConfig;
import com.zalrador.firenze.webui.model.CollectionConfig;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.ValidationUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Struts form; each getter/setter pair is a request property, and most of them read or write the
 * shared FormData rather than fields of their own.
 */
public class AddAppOnMdForm extends ActionForm {
	
	// Data that needs to be retained from the initial request to the final submit.
	public static class FormData implements Serializable {
		/**
		 * Random number rendered as text, regenerated by the constructor and by every initForm
		 * call.
		 */
		String          requestId;
		String          agent;
		String          application;
		ApplicationConfig appConfig;
		FirenzeProperties appProperties;
		String          component;
		ConsolidatorCollections collections;
		/**
		 * Existing configs shown for editing in multi-instance mode; validateConfigs checks every
		 * entry and getDeletedConfig scans them for renamed instances.
		 */
		ArrayList<CollectionConfig>	   configs        = new ArrayList<CollectionConfig>();
		/**
		 * Accumulates configs to remove: entries taken out by deleteConfig, bare instance names
		 * from addDeletedInstance, and old-name copies of renamed configs from getDeletedConfig.
		 */
		ArrayList          deletedConfigs = new ArrayList();
        /**
         * Compared in validate with oldMultiple to detect a switch between modes.
         */
        Boolean            multiple       = Boolean.FALSE;  // Multi- or Single-Instance
        /**
         * Configs being added; index 0 is the primary one returned by getNewConfig(), which yields
         * null while the list is empty.
         */
        ArrayList<CollectionConfig>    newConfigs     = new ArrayList<CollectionConfig>();
		boolean            valuesChanged  = false;
		/**
		 * When TRUE, validateConfigs also checks device names and the licence for newConfigs[0].
		 */
		Boolean            isAdd          = Boolean.FALSE; // Add new instance

		String[]           severities;
		String[]           facilities;
		/**
		 * Filled by validateNewInstanceInput with a name that no new config already uses.
		 */
		String             newInstance;  //Application specific new instance name
		String             newLogfile;

		String             newAgentComputer;
		/**
		 * Kept as text so that a non-numeric entry can be reported by validate instead of failing
		 * during request population.
		 */
		String             newAgentPort    = "7220";
        boolean            creatingFirstRemoteAgent = false;
	}
	/**
	 * Replaced as a whole by reset when the request carries serialized form data.
	 */
	FormData data = new FormData();
	
	/**
	 * Set by modifyConfig to a one-element array holding the index being edited.
	 */
	Integer[] editConfigIndex = null;
	/**
	 * Pending application change; it is not part of FormData, so reset clears it and only
	 * setApplication on the current request can set it again.
	 */
	String newApp             = null;
	String newComponent       = null;
	/**
	 * Previous value of multiple, captured by setMultiple or set to TRUE by initForm; while null,
	 * validate does not look for a mode switch.
	 */
	private Boolean       oldMultiple   = null;
	final boolean     useCannonicalName = true;
	private CollectionConfig[] registeredConfigs;
	private boolean newAgentUseSsl      = false;
	
	/**
	 * Whole-string match of one or more word characters, dots, parentheses, hyphens or spaces;
	 * used for event log names.
	 */
	private static final String ADDITIONAL_EVENTLOG_TEST_PATTERN_STRING = "^[\\w\\.\\(\\)\\- ]+$";
	
	public AddAppOnMdForm() {
		// Stored as "location:port", the form that getAgentLocation and getAgentPort later split
		// at the first colon.
		data.agent = getDefaultAgent().getLocation() + ":" + getDefaultAgent().getPort();
		data.requestId = Math.random() + "";
	}

	/**
	 * Each config gets its own clone of the application properties, so editing one config's values
	 * never changes another's or the shared defaults.
	 */
	private CollectionConfig createConfig() {
		CollectionConfig cfg = new CollectionConfig();
		if(this.getAppProperties() != null) {
			cfg.setProperties(this.getAppProperties().clone());
		}
		return cfg;
	}

	public List<CollectionConfig> getConfigs() {
		// Returns the live list, so callers' changes affect what validate checks.
		return data.configs;
	}
	
	public String getAgent() {
		return data.agent;
	}

	public void setAgent(String agent) {
		data.agent = agent;
		if (StringUtils.isNullString(agent)) {
		}
	}

	public Collection getAgentList() throws FirenzeException {
		return ComponentsManager.getRemoteAgents();
	}

	public StatisticsServer getDefaultAgent() {
		return ComponentsManager.getDefaultStatisticsServer();
	}

	public String getApplication() {
		return data.application;
	}

    public String getNewApp() {
    	return newApp;
    }

	/**
	 * Only records a change; the application is loaded later in validate via initApplication.
	 * Posting the value already loaded leaves newApp null, so nothing is reinitialized.
	 */
	public void setApplication(String application) {
    	if (!StringUtils.equalsNullSafe(data.application, application)) {
    		newApp = application;
    	}
	}
	
	/**
	 * Initializes the form for the given application and component.
	 * If configs are given, they are edited: for applications supporting
	 * instances they become the list of existing configs, otherwise the
	 * first one becomes the new config.
	 * @param application
	 * @param component
	 * @param configs
	 */
    
    public void initForm(String application,String component, CollectionConfig[] configs) {
    	// Returns at once when the application is unchanged; otherwise reloads its settings and
    	// resets every config already in the lists.
    	this.initApplication(application);
    	// Clears any pending change so validate does not reinitialize the application just loaded.
    	newApp = null;
    	if(component!=null)
    	{
    		// Runs after initApplication because it looks up collections for data.application.
    		this.initComponent(component);
    		newComponent = null; 
    	}
    	// The configs are added only after initialization, so the reset done by initApplication
    	// does not overwrite their properties or instance names.
    	if (configs != null) {
    		for(int i = 0; i < configs.length; i++) {
    			// Remembering the current instance name lets getDeletedConfig later spot renamed
    			// instances and delete them under their old name.
    			configs[i].setOldInstanceName( configs[i].getInstance());
    		}
    		// data.appConfig must be non-null here. Setting oldMultiple to TRUE lets validate
    		// notice if the user later switches to single-instance, and the fresh new config
    		// inherits the first existing config's managed device.
    		if (data.appConfig.isInstancesSupported()) {
    			data.configs.addAll(Arrays.asList(configs));  
    			data.multiple = Boolean.TRUE;
    			oldMultiple   = Boolean.TRUE;
    			setNewConfig(createConfig());
    			getNewConfig().setManagedDevice(configs[0].getManagedDevice());
    		} else {
    			// Modify the config[0]
    			setNewConfig(configs[0]);
    		}
    		// The SSL port is used only when SSL is on and the SSL port is non-zero; for example
    		// name "h1", port 9000, SSL port 9443 with SSL on gives agent "h1:9443".
    		if (configs[0].getAgentName() != null && configs[0].getAgentPort() != 0) {
    			if (configs[0].getUseSsl() && configs[0].getAgentSslPort() != 0) {
    				this.setAgent(configs[0].getAgentName()+ ":" +configs[0].getAgentSslPort());
    			} else {
    				this.setAgent(configs[0].getAgentName()+ ":" +configs[0].getAgentPort());
    			}
    		}
    	}
    	data.requestId = Math.random() + "";
    }
    
    public void initForm(String application, CollectionConfig[] configs) {
    	this.initForm(application, null, configs);
    }
    
    /**
     * No-op when the component is unchanged. Otherwise it reloads the application's config and
     * collections and takes the properties of the first collection whose component matches; if
     * none matches, appProperties keeps its previous value before the configs are reset.
     */
    private void initComponent(String component) {
        if (StringUtils.equalsNullSafe(data.component, component)) {
            return;
        }
    	data.component = component;
    	data.appConfig = SolutionsManager.getApplicationConfig(data.application);
    	data.collections = SolutionsManager.getCollections(data.application);   	

    	Iterator it = data.collections.getConsolidatorCollection().iterator();
    	while (it.hasNext()) {
    		ConsolidatorCollection c = (ConsolidatorCollection)it.next();
    		if (StringUtils.equalsNullSafe(c.getCollection().getComponent(), component)) {
    			data.appProperties = c.getCollection().getProperties(); 
    			break;
    		}
    	}
    	initConfigsWithNewAppProperties();
    }

    /**
     * For applications registered separately, the first collection supplies the properties, and
     * its component is only recorded through setComponent, so it is applied by the next validate.
     * Applications without a config or collections take the else branch and use the
     * application-wide properties with no component.
     */
    private void initApplication(String application) {
        if (StringUtils.equalsNullSafe(application, data.application)) {
            return;
        }
        data.application = application;
    	data.appConfig = SolutionsManager.getApplicationConfig(application);
    	data.collections = SolutionsManager.getCollections(application);
    	if(data.appConfig!= null && data.collections!=null && data.appConfig.isRegisterSeparately()) {
    		Iterator it = data.collections.getConsolidatorCollection().iterator();
    		data.appProperties = null;
    		if(it.hasNext()) {
    			ConsolidatorCollection c = (ConsolidatorCollection)it.next();
    			setComponent(c.getCollection().getComponent());
    			data.appProperties = c.getCollection().getProperties(); 
    		}
    		if (data.appProperties == null) {
        		// Make empty properties 
    			data.appProperties = new FirenzeProperties();
    		}
    		initConfigsWithNewAppProperties();
    	} else {
    		data.component = null;
    		data.appProperties = SolutionsManager.getApplicationProperties(application);
    		initConfigsWithNewAppProperties();
    	}
    	
    }
    
    /**
     * Overwrites the properties and instance name of every existing config and of the primary new
     * config, discarding values entered earlier; appProperties must be non-null because it is
     * cloned. Creates the primary new config if the list is empty.
     */
    private void initConfigsWithNewAppProperties() {
    	String newInstanceName = "defaultInstance";
    	Iterator it = data.configs.iterator();
    	while(it.hasNext()){
    		CollectionConfig cfg = (CollectionConfig)it.next();
    		cfg.setProperties(this.getAppProperties().clone());
    		cfg.setInstance(newInstanceName);
    	}
    	
    	if(getNewConfig() == null) {
    		setNewConfig(createConfig());
    		getNewConfig().setInstance(newInstanceName);
    	} else {
        	getNewConfig().setProperties(this.getAppProperties().clone());
        	getNewConfig().setInstance(newInstanceName);
    	}
    }
    /**
     * Reset this form's fields.
     * 
     * @param actionMapping The actionMapping being used.
     * @param req The HttpServletRequest object being used.
     */
    public void reset(ActionMapping actionMapping, HttpServletRequest req) {
    	newApp = null; // set again by setApplication only on the request that changes the application
    	// Struts calls reset before populating properties, so the restored state is in place when
    	// the request's setters run against it. A value that deserializes to null leaves the
    	// current data untouched.
    	String oldFormObjectStr = req.getParameter("formData");
    	if (oldFormObjectStr != null){
    		FormData obj=(FormData) ActionUtils.deserialize(oldFormObjectStr);
    		if (obj != null)
    			this.data = obj;
    	}
    }

    public FormData getData() {
		return data;
	}

	/**
     * Validate this form's fields and return errors.
     * 
     * @param actionMapping The actionMapping being used.
     * @param req The HttpServletRequest object being used.
     * 
     * @return A List of ActionErrors with validation errors.
     */
    @Override
    public ActionErrors validate(ActionMapping actionMapping, HttpServletRequest req) {

		ActionErrors e = new ActionErrors();

    	// Only acts on a real switch. Switching to multiple copies config 0 into the new-config
    	// slot through modifyConfig, which also marks index 0 as being edited. Switching to single
    	// puts a clone of config 0 in that slot.
    	if (oldMultiple != null && data.multiple != null && !data.multiple.equals(oldMultiple)) {
    		// State of multiple has changed.
    		if (data.multiple.booleanValue()) {
    			// Changed to multiple state; copy config/managedDevice to first one of the configs.
    			if (data.configs.size() > 0)
    				modifyConfig(0);
    		} else {
    			// Changed to single-instance; copy instance/managedDevice/properties of first config to the
    			// new config.
    			if (data.configs.size() > 0)
    				setNewConfig((CollectionConfig)getConfig(0).clone());
    		}
    	}
    	
    	// Pending application and component changes are applied after the mode switch, so their
    	// reset of properties and instance names wins over the copied values.
    	if (!StringUtils.isWhiteSpace(newApp))
    		initApplication(newApp);
    	
    	if (!StringUtils.isWhiteSpace(newComponent))
    		initComponent(newComponent);
    	
    	// When submitting multiple instances, only the existing configs are validated.
    	if (newApp == null && newComponent == null && getAppConfig() != null ) {
    		// The new config is validated too unless this is a submit in multi-instance mode with
    		// existing configs; then only the existing configs are checked.
    		if(data.configs.isEmpty() || !ActionUtils.isSubmit(req)|| !getMultiple()){
    			e.add(validateConfigs(true));
  			} else {
  				e.add(validateConfigs(false));
  			}
  		}
    	
    	if (getAppConfig() == null) {
    		e.add("application", new ActionError("ModifyAppOnMdForm.application.empty"));
    	}

        // validate Agent
        if (StringUtils.isNullString(data.agent)) {
 	   		
 			// Make sure port is valid.
 			int port = 0;
 			if (!ValidationUtils.isValidInteger(data.newAgentPort)) {
 			    e.add("newAgentPort", new ActionError("AddAppOnMdForm.newAgentPort.invalid"));
 			} else {
 			    port = Integer.parseInt(data.newAgentPort);
	 			// For example "abc" or "0" gives an invalid-port error; port stays 0, so the host
	 			// is not probed and a not-running error for the host is added as well.
	 			if (port <= 0)
	 			    e.add("newAgentPort", new ActionError("AddAppOnMdForm.newAgentPort.invalid"));
 			}
 			// Make sure the hostname resolves and an agent is running on this host.
 			if (StringUtils.isNullString(data.newAgentComputer)) {
 			    e.add("newAgentComputer", new ActionError("ModifyAppOnMdForm.managedDevice.empty"));
 			} else {
 				boolean agentRunning = false;
 				String  exceptionMsg = null;
 				// I/O and Firenze failures are swallowed and leave agentRunning false; only a
 				// version mismatch keeps its message so that the more specific error can be shown.
 				if (port > 0) {
 					try {
 						agentRunning = 
		                	ComponentInteractionManager.isAgent(data.newAgentComputer, port).isAvailable();
	                } catch (IncompatibleVersionException ex) {
	                	exceptionMsg = ex.getMessage();
	                } catch (IOException ex) {
	                } catch (FirenzeException ex) {
	                }
 				}
	 			if (!agentRunning) {
	 				if (!StringUtils.isNullString(exceptionMsg)) {
	 			        e.add("newAgentComputer", new ActionError("ModifyAppOnMdForm.agent.incompatibleVersion", exceptionMsg));
	 				} else {
	 			    	e.add("newAgentComputer", new ActionError("ModifyAppOnMdForm.agentName.notRunning", data.newAgentComputer));
	 				}
	 			}
 			}
        } else {
        	// Existing agent selected; make sure it is running and authenticated.
			ComponentInteractionManager.AgentInfo info = null;
        	// data.agent must be "host:port" with a numeric port; parse errors from
        	// getAgentLocation and getAgentPort are not caught here.
        	try {
				info = ComponentInteractionManager.isAgent(getAgentLocation(), getAgentPort());
	        } catch (IOException ex) {
	        } catch (FirenzeException ex) {
	        }
	        // A failed probe leaves info null and is reported the same way as an agent that is not
	        // running.
	        if (info == null || !info.isRunning())
	        	e.add("agent", new ActionError("ModifyAppOnMdForm.agent.notRunning"));
	        else if (!info.isAuthenticated())
	        	e.add("agent", new ActionError("ModifyAppOnMdForm.agent.notAuthenticated"));
        }
    	
    	return e;
    }
    
    /**
     * Error property names carry each config's list index, for example "config[2].instance", so
     * the page can point at the failing row.
     */
    public ActionErrors validateConfigs(boolean validateNewConfig) {
    	ActionErrors e = new ActionErrors();
    	int i = 0;
    	
    	// validate configs
    	Iterator it = data.configs.iterator();
    	// i is the position of the current config and must advance exactly once per pass to keep
    	// error names matched to rows.
    	while (it.hasNext()) {
            CollectionConfig config = (CollectionConfig)it.next();

            checkMdName(e, config.getManagedDevice(), "config["+i+"].managedDevice");
				            
    		// Instance names must be non-blank and at most 45 characters, but only for
    		// applications that support instances.
    		if (this.getAppConfig().isInstancesSupported()) {
	            if (StringUtils.isNullString(config.getInstance()))
	                e.add("config["+i+"].instance", new ActionError("AddAppOnMdForm.instance.invalid"));
	            else if (config.getInstance().length() > 45)
					e.add("config["+i+"].instance", new ActionError("AddAppOnMdForm.instance.long"));
	        }
    	
            if (config.getProperties() != null) {
	            Collection props = config.getProperties().getProperty();
				e.add(ValidationUtils.validateProperties(props,"config["+i+"].properties"));
            }
    		
            // make sure machines don't have duplicate instances
            Iterator it2 = data.configs.iterator();
            while (it2.hasNext()) {
            	CollectionConfig otherConfig = (CollectionConfig)it2.next();
            	if (otherConfig != config) {
	            	if (StringUtils.equalsNullSafe(config.getManagedDevice(), otherConfig.getManagedDevice()) &&
	            		StringUtils.equalsNullSafe(config.getInstance(), otherConfig.getInstance()))
	            	e.add("config["+i+"].instance", new ActionError("AddAppOnMdForm.managedDevice.duplicate"));
            	}
            }
            
    		i++;
    	}
    		
    	// validate new config
    	if (validateNewConfig && getNewConfig() != null) {
    		CollectionConfig[] newCfgs = getNewConfigs();
    		HashSet instanceNames = new HashSet();
    		for(int j=0; j<newCfgs.length; j++){
    			CollectionConfig newCfg = newCfgs[j];
    			if(newCfg == null)
    				continue;
    			
	    		// Only the first new config, in add mode, is checked for device names and licence
	    		// coverage.
	    		if (getIsAdd() && j == 0) {
		            checkMdName(e, newCfg.getManagedDevice(), "newConfigs["+j+"].managedDevice");
		            
		            // Check that the license covers all managed devices.
		            ArrayList mds = new ArrayList();
		            // The licence list holds each device split out of the new config plus the
		            // unsplit managedDevice string of every existing config.
		            mds.addAll(Arrays.asList(StringUtils.splitCommaOrSpaceDelimiter(newCfg.getManagedDevice())));
		    		Iterator it1 = data.configs.iterator();
		    		while (it1.hasNext()) {
		                CollectionConfig config = (CollectionConfig)it1.next();
		    			mds.add(config.getManagedDevice());
		    		}
		            int sockets = 0;
		    		// For VMware a numeric "Sockets" property selects the socket-based licence
		    		// check; a missing or non-numeric value leaves 0 and falls back to the
		    		// device-count check.
		    		if ("VMware".equalsIgnoreCase(data.application)) {
		    			// Determine if this is a socket-based configuration
		    			FirenzeProperties mdProps = newCfg.getProperties();
		    			Property socketsProp = mdProps.getPropertyByName("Sockets");
		    			if (socketsProp != null) {
		    				String socketsStr = socketsProp.getValue();
		    	    		try {
								sockets = Integer.parseInt(socketsStr);
		    	    		} catch (NumberFormatException ex) {
		    	    			sockets = 0;
		    	    		}
		    			}
		    		}
		            try {
		            	if (sockets == 0)
		            		LicenseManager.validateManagedDevices(
		            			(String[])mds.toArray(new String[0]), data.application);
		            	else
		            		LicenseManager.validateManagedDevices(
				            			(String[])mds.toArray(new String[0]), data.application, sockets);
		            } catch (FirenzeException ex) {
		                e.add("newConfigs["+j+"].managedDevice",
		                	new ActionError("ModifyAppOnMdForm.managedDevice.license",
		                		getNewConfig().getManagedDevice(), data.application,
		                		ex.getMessage()));
		            }
	            }

	    		// Frozen event log configs skip every remaining check for this entry, including
	    		// instance and property validation. Otherwise "Application" and then "APPLICATION"
	    		// make the second entry a duplicate.
	    		if(StringUtils.equalsNullSafe(data.application, "WindowsEventLog")){
		    		//validate the unique Event Instance 
		    		Property pFrozen = newCfg.getProperties().getPropertyByName("IsFrozen");
		    		if (pFrozen != null && "True".equalsIgnoreCase(pFrozen.getValue())) {
		    			continue;
		    		}
		    		String instance = newCfg.getInstance();
		    		if(!StringUtils.isWhiteSpace(instance)){
		    			if(instanceNames.contains(instance.toUpperCase())){
		    				e.add("newConfigs["+j+"].instance", new ActionError("AddAppOnMdForm.logfile.duplicate", instance));
		    			} else {
		    				instanceNames.add(instance.toUpperCase());
		    			}
		    		}
	    		}
	
	    		// '/' is never allowed in an instance name, ':' is allowed only for Transaction,
	    		// and names are limited to 45 characters.
	    		if (this.getAppConfig().isInstancesSupported()) {
		            if (StringUtils.isNullString(newCfg.getInstance()))
		                e.add("newConfigs["+j+"].instance", new ActionError("AddAppOnMdForm.instance.invalid"));
		            // '/' is not allowed in instance names.
		            if (newCfg.getInstance() != null && StringUtils.isRestrictedChar(newCfg.getInstance(), "/"))
		                e.add("newConfigs["+j+"].instance", new ActionError("AddAppOnMdForm.instance.restrictedChar", new String("/")));            

		            if (!StringUtils.equalsNullSafe(data.application, "Transaction")) {
		            	// ':' is not allowed in instance names, except for Transaction instances.
		            	if (newCfg.getInstance() != null && StringUtils.isRestrictedChar(newCfg.getInstance(), ":")) {
		            		e.add("newConfigs["+j+"].instance", new ActionError("AddAppOnMdForm.instance.restrictedChar", new String(":")));            
		            	}
		            }
		            if (newCfg.getInstance() != null && newCfg.getInstance().length() > 45) {
						e.add("newConfigs["+j+"].instance", new ActionError("AddAppOnMdForm.instance.long"));
		            }
		        }
	
		        // Unlike existing configs, new configs are validated against the application
		        // config through the three-argument overload.
		        if (newCfg.getProperties() != null) {
		            Collection props = newCfg.getProperties().getProperty();
					e.add(ValidationUtils.validateProperties(
							getAppConfig(), props, "newConfigs["+j+"].properties"));
		        }
	    	}	
    	}
    	return e;
    }
    
    /**
     * For WindowsEventLog only, derives a unique instance name from the entered log file name;
     * other applications get an empty error list and newInstance is left alone.
     */
    public ActionErrors validateNewInstanceInput() {
    	ActionErrors e = new ActionErrors();
    	if(StringUtils.equalsNullSafe(data.application, "WindowsEventLog")) {
    		CollectionConfig[] newCfgs = getNewConfigs();
    		String newLogfile = data.newLogfile; 
    		CollectionConfig newCfg; 
    		int newCfgsLen = newCfgs.length;
			if (StringUtils.isWhiteSpace(newLogfile))
			    e.add("addApp.addInstance", new ActionError("AddAppOnMdForm.logfile.empty"));
			else if (!Pattern.matches( ADDITIONAL_EVENTLOG_TEST_PATTERN_STRING, newLogfile)) {
			    e.add("addApp.addInstance", new ActionError("AddAppOnMdForm.logfile.invalidChars"));
			} else {
    			// The name is "EventLog " plus the log file name; the 45-character limit is
    			// checked on this name.
    			String newInstance = "EventLog " + newLogfile;
    			if(newInstance.length()>45){
    				e.add("addApp.addInstance", new ActionError("AddAppOnMdForm.instance.long"));
    			} else {
    				boolean isDuplicate = false;
    				int suffix = 2;
    				// Rescans from the start after each rename, matching without regard to case.
    				// With log file "Setup" and existing instances "EventLog Setup" and "eventlog
    				// setup2", the name becomes "EventLog Setup2", then "EventLog Setup3", which
    				// is stored.
    				do{
    					// check instanceName uniqueness in the given CollectionConfig[]
    					isDuplicate = false;
    					for(int i=0; i<newCfgsLen; i++){
    						newCfg = newCfgs[i];
    						if(newInstance.equalsIgnoreCase(newCfg.getInstance())){
    							isDuplicate = true;
    							newInstance = "EventLog " + newLogfile + suffix;
    							suffix++;
    							break;
    						}
    					}
    				} while(isDuplicate);
    				data.newInstance = newInstance;
    			}
    		}
    	}
    	return e;
    }
    
    /**
     * With a blank agent the host comes from the new-agent fields, otherwise from the text before
     * the first colon; in both cases the port text is parsed first, so a non-numeric port throws
     * before a host is returned.
     */
    private String getAgentLocation() {
    	String agentLocation;
    	if (StringUtils.isNullString(data.agent)) {
    		Integer.parseInt(data.newAgentPort);
    		agentLocation = data.newAgentComputer;
    	} else {
    		Integer.parseInt(data.agent.substring(data.agent.indexOf(':')+1));
    		agentLocation = data.agent.substring(0, data.agent.indexOf(':'));
    	}
    	return agentLocation;
    }
    
    /**
     * Same split as getAgentLocation, but returns the number after the first colon or the parsed
     * new-agent port.
     */
    private int getAgentPort() {
    	int agentPort;
    	if (StringUtils.isNullString(data.agent)) {
    		agentPort = Integer.parseInt(data.newAgentPort);
    		String agentLocation = data.newAgentComputer;
    	} else {
    		agentPort = Integer.parseInt(data.agent.substring(data.agent.indexOf(':')+1));
    		String agentLocation = data.agent.substring(0, data.agent.indexOf(':'));
    	}
    	return agentPort;
    }
    
    /**
     * A null string gives one empty error and false. Otherwise it splits the comma- or
     * space-separated list and checks each entry, so every empty or localhost entry adds its own
     * error under the same property name.
     */
    private boolean checkMdName(ActionErrors errors, String mdString, String propName) {
    	boolean ok = true;
    	
    	if (mdString == null) {
    		errors.add(propName, new ActionError("ModifyAppOnMdForm.managedDevice.empty"));
        	return false;
    	}
    	String[] mdList = StringUtils.splitCommaOrSpaceDelimiter(mdString);
		if (mdList == null || mdList.length == 0)
    		errors.add(propName, new ActionError("ModifyAppOnMdForm.managedDevice.empty"));
		
		// Check each managed device name
    	for(int i=0; i<mdList.length; i++) {
    		String md = mdList[i];
	        if (ValidationUtils.isEmpty(md)) {
	    		errors.add(propName, new ActionError("ModifyAppOnMdForm.managedDevice.empty"));
	    		ok = false;
	        } else if (ValidationUtils.isLocalhost(md)) {
	    		errors.add(propName, new ActionError("ModifyAppOnMdForm.managedDevice.localhost", md));
	    		ok = false;
	        }
    	}
   		return ok;
    }
    
	public String getNewAgentComputer() {
		return data.newAgentComputer;
	}

	public void setNewAgentComputer(String newAgentComputer) {
		data.newAgentComputer = newAgentComputer;
	}

	public String getNewAgentPort() {
		return data.newAgentPort;
	}

	public void setNewAgentPort(String newAgentPort) {
		data.newAgentPort = newAgentPort;
	}

	public Applications getAppList() {
		return SolutionsManager.getApplications();
	}

	public ApplicationConfig getAppConfig() {
		return data.appConfig;
	}

	public void setAppConfig(ApplicationConfig appConfig) {
		data.appConfig = appConfig;
	}

	public Boolean getMultiple() {
		return data.multiple;
	}

	/**
	 * The old value must be captured before overwriting, because validate compares the two to
	 * detect a mode switch.
	 */
	public void setMultiple(Boolean multiple) {
		oldMultiple = data.multiple;
		data.multiple = multiple;
	}

	public Boolean getIsAdd() {
		return data.isAdd;
	}
	
	public void setIsAdd(Boolean b) {
		data.isAdd = b;
	}

	public String getRequestId() {
		return data.requestId;
	}
	
	public void setRequestId(String s) {
		data.requestId = s;
	}

	public FirenzeProperties getAppProperties() {
		return data.appProperties;
	}

	public void setAppProperties(FirenzeProperties appProperties) {
		data.appProperties = appProperties;
	}
	
	/**
	 * Clones the default application properties, keeps only the multi-instance ones, and appends
	 * them to newConfigs[0] with the index as suffix, for example "Host" with strIdx "2" becomes
	 * "Host_2". newConfigs must not be empty.
	 */
	public void addMultiAppProperties(String strIdx) {
		FirenzeProperties defaultProp =  SolutionsManager.getApplicationProperties(data.application);
		FirenzeProperties moreProperties = new FirenzeProperties();
		for (Iterator i=defaultProp.clone().getPropertyValues().iterator(); i.hasNext(); ) {
			Property prop = (Property) i.next();
			if (prop.getMultiInstance()) {
				prop.setName(prop.getName() + "_" + strIdx);
				moreProperties.addProperty(prop);
			}
		}
		FirenzeProperties prop = data.newConfigs.get(0).getProperties();
		prop.addProperties(moreProperties);
		data.newConfigs.get(0).setProperties(prop);
	}
	
	/**
	 * Removes from newConfigs[0] every property whose name ends in "_" plus the given index,
	 * undoing addMultiAppProperties for that index.
	 */
	public void removeMultiAppProperties(String strIdx) {
		for (Iterator iter=data.newConfigs.get(0).getProperties().getPropertyValues().iterator(); iter.hasNext(); ) {
			Property prop = (Property) iter.next();
			if (prop.getName().endsWith("_" + strIdx))
				iter.remove();
		}
	}
	
	public CollectionConfig getNewConfig() {
		return getNewConfig(0);
	}

    /**
     * An out-of-range index yields null instead of an exception.
     */
    public CollectionConfig getNewConfig(int index) {
        try {
            return data.newConfigs.get(index);
        } catch (IndexOutOfBoundsException iooe) {
            return null;
        }
    }

    public CollectionConfig[] getNewConfigs() {
        return data.newConfigs.toArray(new CollectionConfig[data.newConfigs.size()]);
    }

    /**
     * null empties the list; into an empty list the config is appended; otherwise it replaces slot
     * 0.
     */
    public void setNewConfig(CollectionConfig newConfig) {
        if (newConfig != null) {
            if (data.newConfigs.size() == 0) {
                data.newConfigs.add(newConfig);
            } else {
                setNewConfig(newConfig, 0);
            }
        } else {
            data.newConfigs = new ArrayList();
        }
    }

    /**
     * An out-of-range index is ignored, so this cannot append to the list.
     */
    public void setNewConfig(CollectionConfig newConfig, int index) {
        try {
            data.newConfigs.set(index, newConfig);
        } catch (IndexOutOfBoundsException iooe) {
        }
    }

    public void setNewConfigs(CollectionConfig[] newConfig) {
        // Copied into a new ArrayList because the list from Arrays.asList is fixed-size and later
        // add or remove calls would fail on it.
        data.newConfigs = new ArrayList(Arrays.asList(newConfig));
    }

    /**
     * A null argument still adds a blank config, so the list always grows by one.
     */
    public void addNewConfig(CollectionConfig newConfig) {
        if (newConfig != null) {
            data.newConfigs.add(newConfig);
        } else {
            data.newConfigs.add(new CollectionConfig());
        }
    }

    public void removeNewConfig() {
        removeNewConfig(0);
    }

    /**
     * An out-of-range index is ignored.
     */
    public void removeNewConfig(int index) {
        try {
            data.newConfigs.remove(index);
        } catch (IndexOutOfBoundsException iooe) {
        }
    }

    /**
     * An invalid index throws from ArrayList.remove; the removed config is kept for deletion only
     * when the application supports instances, which needs appConfig to be set.
     */
    public void deleteConfig(int deleteIndex) {
    	CollectionConfig config = data.configs.remove(deleteIndex);
    	if (config != null && data.appConfig.isInstancesSupported())
    		data.deletedConfigs.add(config);
    }

    /**
     * The old-name copies are appended to deletedConfigs itself on each call, not only returned.
     */
    public CollectionConfig[] getDeletedConfig() {
    	// Configs whose instance was renamed are also deleted under their old instance name.
    	Iterator iter = data.configs.iterator();
    	while(iter.hasNext()){
    		CollectionConfig config = (CollectionConfig)iter.next();
    		if(config.getOldInstanceName() != null && !config.getOldInstanceName().equals(config.getInstance())){
    			CollectionConfig oldConfig = (CollectionConfig) config.clone();
    			oldConfig.setInstance(oldConfig.getOldInstanceName());
    	        data.deletedConfigs.add(oldConfig);
    	    }
    	}
    	return (CollectionConfig[]) data.deletedConfigs.toArray(new CollectionConfig[data.deletedConfigs.size()]);
    }
    
    public void setDeletedConfig(CollectionConfig[] arr) {
        data.deletedConfigs = new ArrayList(Arrays.asList(arr));
    }

    public void modifyConfig(int index) {
    	// The index must be valid, since getConfig returns null outside the list; the clone keeps
    	// edits apart from the existing config until they are applied.
    	setNewConfig((CollectionConfig) getConfig(index).clone());
        editConfigIndex = new Integer[] { new Integer(index) };
    }

	public boolean getValuesChanged() {
		return data.valuesChanged;
	}

	public void setValuesChanged(boolean valuesChanged) {
		data.valuesChanged = valuesChanged;
	}

	/**
	 * A config holding only an instance name, enough to mark that instance for deletion.
	 */
	public void addDeletedInstance(String instance) {
		CollectionConfig cfg = new CollectionConfig();
		cfg.setInstance(instance);
    	data.deletedConfigs.add(cfg);
	}
    
    public Integer[] getEditConfigIndex() {
        return editConfigIndex;
    }

    public void setEditConfigIndex(Integer[] editConfigIndex) {
        this.editConfigIndex = editConfigIndex;
    }
    
    /**
     * Out-of-range indexes, including negatives, return null.
     */
    public CollectionConfig getConfig(int i) {
    	if (i < 0 || i >= data.configs.size())
    		return null;
    	return data.configs.get(i);
    }
    
    /**
     * Several devices each become an existing config with cloned application properties, for
     * example {"a","b"} adds two configs. A single device goes into the primary new config
     * instead, and an empty array changes nothing.
     */
    public void setInitialMdList(String[] strings) {
    	if (strings.length > 1) {
    		for(int i=0; i<strings.length; i++) {
    			CollectionConfig cfg = createConfig();
    			cfg.setManagedDevice(strings[i]);
    			cfg.setNonCannonicalName(strings[i]);
    			data.configs.add(cfg);
    		}
    	} else if (strings.length == 1) {
    		CollectionConfig cfg = getNewConfig(); 
    		if(cfg == null){
    			cfg = new CollectionConfig();
    		}
    		cfg.setManagedDevice(strings[0]); 
    		cfg.setNonCannonicalName(strings[0]);
    		setNewConfig(cfg);
    	}
    }

	public boolean getUseCannonicalName() {
		return useCannonicalName;
	}
	
	public CollectionConfig[] getRegisteredConfigs() {
		return registeredConfigs;
	}
	
	public void setRegisteredConfigs(CollectionConfig[] c) {
		registeredConfigs = c;
	}
	
	public boolean isNewAgentUseSsl() {
		return newAgentUseSsl;
	}
	
	public void setNewAgentUseSsl(boolean newAgentUseSsl) {
		this.newAgentUseSsl = newAgentUseSsl;
	}
	public String getComponent() {
		return data.component;
	}
	public void setComponent(String component) {
        // Like setApplication, only records the change; initComponent applies it during validate.
        if (!StringUtils.equalsNullSafe(data.component, component)) {
			newComponent= component;
    		}
	}
	public ConsolidatorCollections getCollections() {
		return data.collections;
	}
	public String getNewInstance() {
		return data.newInstance;
	}

	public void setNewInstance(String s) {
		data.newInstance = s;
	}
	
	public String getNewLogfile() {
		return data.newLogfile;
	}

	public void setNewLogfile(String s) {
		data.newLogfile = s;
	}
	
	public void setFacilities(String[] f) {
		data.facilities = f;
	}
	
	public String[] getFacilities() {
		return data.facilities;
	}
	
	public void setSeverities(String[] s) {
		data.severities = s;
	}
	
	public String[] getSeverities() {
		return data.severities;
	}
	public boolean getCreatingFirstRemoteAgent() {
		return data.creatingFirstRemoteAgent;
	}

	public void setCreatingFirstRemoteAgent(boolean creatingFirstRemoteAgent) {
		data.creatingFirstRemoteAgent = creatingFirstRemoteAgent;
	}
}
