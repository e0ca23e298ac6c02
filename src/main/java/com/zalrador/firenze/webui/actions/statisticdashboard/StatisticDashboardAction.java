/*
 * Handles the statistic dashboard page. It first checks whether the dashboard should be closed,
 * then applies the form's save, delete, switch or create-new action. Next it settles which
 * configuration to show: a saved one, a temporary one, or none. For the chosen one it registers
 * collection and fetches statistics before forwarding to "default". Saved and temporary
 * configurations are kept apart by StatisticDashboardManager, and saving a temporary one under a
 * name moves it into the saved set. Save and delete errors only set a status and the page still
 * renders, while errors during display forward to "failure".
 */
package com.zalrador.firenze.webui.actions.statisticdashboard;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.actions.common.AbstractAction;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.StatisticDashboardManager;
import com.zalrador.firenze.webui.forms.statisticdashboard.StatisticDashboardForm;
import com.zalrador.firenze.webui.model.dashboard.StatisticDashboardConfig;
import com.zalrador.firenze.webui.utils.ActionUtils;

import de.laures.cewolf.taglib.util.DatasetProductionTimeStore;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class StatisticDashboardAction extends AbstractAction {

    /**
     * Reserved name that saveConfig rejects as a new configuration name.
     */
    private static final String NEW = "(new)";

    private static final FirenzeLogger logServer = ServerLogger.getLogger();

    /*
      * (non-Javadoc)
      *
      * @see
      * com.zalrador.firenze.webui.actions.common.AbstractAction#execute(org.apache
      * .struts.action.ActionMapping, org.apache.struts.action.ActionForm,
      * javax.servlet.http.HttpServletRequest,
      * javax.servlet.http.HttpServletResponse)
      */
    @Override
    public ActionForward execute(final ActionMapping actionMapping, final ActionForm actionForm,
            final HttpServletRequest req, final HttpServletResponse res) {

    	StatisticDashboardForm form = (StatisticDashboardForm) actionForm;
    	
    	String refresh = req.getParameter("refresh");
    	// The view gets the raw request value; the local variable is reused below for the form's
    	// refresh interval.
    	req.setAttribute("refresh", refresh);
    	
        // Dropped on every request, so a value from an earlier request never carries into this
        // one.
        req.getSession().removeAttribute("stDbConfig");

        // "done" cleans up the manager's dashboard state and clears cewolf's dataset production
        // time store, then forwards without looking at the form action; a cleanup exception does
        // not prevent the forward.
        if (req.getParameter("done") != null) {
            try {
				StatisticDashboardManager.cleanUpDashboard();
				DatasetProductionTimeStore.getInstance().clear();
            } catch (FirenzeException ex1) {
            }
            return actionMapping.findForward("done");
        }
        
        // The outer try catches FirenzeException from switching, creating and showing
        // configurations and forwards to "failure". The inner try catches save and delete errors
        // so the dashboard is still shown.
        try {
        try {
            if (form.getAction().equalsIgnoreCase("saveConfig")) {
                try {
                    saveConfig(req, form);
                    ActionUtils.setStatus(req, "Statistic dashboard "+ form.getConfigName() + " saved successfully");
                } catch (FirenzeException ex) {
                	ActionUtils.setError(req, ex, "Error while saving statistic dashboard.");
                    ActionUtils.setStatus(req, "Saving statistic dashboard failed");
                }
            } else if (form.getAction().equalsIgnoreCase("deleteConfig")) {
                // After a delete, the first remaining configuration becomes the selection; if
                // picking it raised an exception, the user leaves through "done".
                deleteConfig(form);
                if (!setDefaultConfig(req, form))
                	return actionMapping.findForward("done");
            }
        } catch (FirenzeException ex) {
        	 ActionUtils.setError(req, ex, "Error while saving statistic dashboard.");
        	 ActionUtils.setStatus(req, "Saving statistic dashboard failed");
        }
        
        // Copies the chosen saved configuration's description and refresh into the form; an
        // unknown name only sets NoConfigFound.
        if (form.getAction().equalsIgnoreCase("changeConfig")) {
           setConfig(req, form, form.getConfigName());
         }

        // Builds a temporary configuration from the request parameters. For inst, the literal text
        // "null" or "_null_" or a blank value becomes a real null. For mo only the two literals
        // count, so mo="" is passed on as "".
        if (form.getAction().equalsIgnoreCase("createNew")) {
        		String app = req.getParameter("app");
        		String comp = req.getParameter("comp");
        		String md = req.getParameter("md");
        		String inst = req.getParameter("inst");
        		
        		if (inst.equalsIgnoreCase("null") || inst.equalsIgnoreCase("_null_") || StringUtils.isWhiteSpace(inst))
        			inst = null;
        		
        		String mo = req.getParameter("mo");
        		if (mo.equalsIgnoreCase("null") || mo.equalsIgnoreCase("_null_"))
        			mo = null;
        		String stat = req.getParameter("stat");
        
        		StatisticDashboardConfig tempConfig = StatisticDashboardManager.createNewStatisticDashboard(app, comp, stat, md, inst, mo);
                // The temporary configuration's name becomes the selection, so the temporary
                // lookup below finds it; its refresh starts at "10".
                form.setConfigName(tempConfig.getName());
                form.setDescription("temporary configuration");
                form.setRefresh("10");
                req.setAttribute("tempConfig", tempConfig);
        }
        
        // A "configName" session attribute overrides the form's selection and is removed, so it
        // applies to one request only.
        String savedName = (String ) req.getSession().getAttribute("configName");
        if (savedName != null) {
           setConfig(req, form, savedName);
           form.setConfigName(savedName);
           req.getSession().removeAttribute("configName");
        }

        req.setAttribute("dashboardConfigs",  StatisticDashboardManager.getStatisticDashboardConfig());
        String configName = form.getConfigName();
        refresh = form.getRefresh();

        // Without a form value, statistics are collected with a refresh of "10".
        if (refresh == null) {
        	refresh = "10";
        }
        
        /* check for requested configuration */
        if (StatisticDashboardManager.getStatisticDashboardConfig(form.getConfigName()) != null) {
        	
            req
                    .setAttribute("selectedConfig", configName);
            StatisticDashboardConfig config = StatisticDashboardManager.getStatisticDashboardConfig(configName);
            
            StatisticDashboardManager.registerCollectionForDashboard(config, refresh);
            StatisticDashboardManager.getStatisticForDashboard(config, refresh);
            
        } else if (StatisticDashboardManager.getStatisticDashboardConfig_temp(form.getConfigName()) != null) {
		
			 req.setAttribute("selectedConfig", configName);
			 StatisticDashboardConfig config = StatisticDashboardManager.getStatisticDashboardConfig_temp(configName);
		     // Replaces any tempConfig set by createNew with the object found by name.
		     req.setAttribute("tempConfig", config);
		     StatisticDashboardManager.registerCollectionForDashboard(config, refresh);
			 StatisticDashboardManager.getStatisticForDashboard(config, refresh);
        }  else {
            	// Neither lookup matched: the view falls back to "DefaultDashboard" and
            	// NoConfigFound carries the unmatched name, which may be null.
            	req.setAttribute("selectedConfig", "DefaultDashboard");
            	req.setAttribute("NoConfigFound", form.getConfigName());
        }
        } catch (FirenzeException ex) {
        	ActionUtils.setError(req, ex, "Error while showing statistic dashboards.");
        	ActionUtils.setStatus(req, "Showing statistic dashboard failed");
        	return actionMapping.findForward("failure");
        }

        // Placed after the try, so it is set on every path that reaches the "default" forward.
        String appSupportedInstance = SolutionsManager.getInstanceSupportedApplication();
        req.setAttribute("appSupportedInstance", appSupportedInstance);
        return actionMapping.findForward("default");
    }
    
 
    /**
     * Path depends on the form. A non-blank newConfigName must be unused and not "(new)". If
     * selectedDashboardName names a saved configuration, that one is cloned under the new name;
     * otherwise the selected saved configuration gets the form's description and refresh and keeps
     * its old name. With no new name, the selected saved configuration is updated, or a temporary
     * one named by selectedDashboardName is moved to the saved set. The configurations are then
     * persisted and the form is reloaded from the result.
     */
    private void saveConfig(HttpServletRequest req,
            StatisticDashboardForm form) throws FirenzeException {
        StatisticDashboardConfig config = null;
       
        if (!StringUtils.isNullString(form.getNewConfigName())) {
            // Compared after trimming, so " Ops " clashes with an existing "Ops".
            if (StatisticDashboardManager.getStatisticDashboardConfig(form.getNewConfigName().trim()) != null) {
                // there is already an configuration with that name
                throw new FirenzeException("Error.webui.EventMonitorAction.saveConfig.nameAlreadyExists", new String[0]);
            }
            if (NEW.equals(form.getNewConfigName().trim()))
            	throw new FirenzeException(RB.getString("INVALID_EVENTCONFIG_NAME"));
            
            config = new StatisticDashboardConfig();

            String parentConfigName = req.getParameter("selectedDashboardName");
            
            // A parent name that is given but unknown fails with noConfigExists.
            if (!StringUtils.isNullString(parentConfigName)) {
            	// user chose another configuration to derive from
            	StatisticDashboardConfig parentConfig = StatisticDashboardManager.getStatisticDashboardConfig(parentConfigName);            
            	if (parentConfig == null)
            		throw new FirenzeException("Error.webui.EventMonitorAction.saveConfig.noConfigExists", new String[0]);
            	config = parentConfig.clone();
            	config.setName(form.getNewConfigName().trim());
            	config.setDescription(form.getDescription().trim());
            	config.setRefreshTime(form.getRefresh());
                StatisticDashboardManager.addStatisticDashboardConfig(config);
        	} else {
        		// new without derivation
        		config = StatisticDashboardManager.getStatisticDashboardConfig(form.getConfigName());
        		if (config != null) {
        		config.setDescription(form.getDescription());
                config.setRefreshTime(form.getRefresh());
        		}
        		
        	}
        } else {

            config = StatisticDashboardManager.getStatisticDashboardConfig(form.getConfigName());
            if (config == null && req.getParameter("selectedDashboardName")!= null) { // create it based on selectedDashboardName
            	String oldConfigName = req.getParameter("selectedDashboardName");
            	 // Only the temporary set is searched. A match is removed from it before being
            	 // added to the saved set, so the configuration ends up in one set only.
            	 config = StatisticDashboardManager.getStatisticDashboardConfig_temp(oldConfigName);
            	 if (config != null) {
            		 StatisticDashboardManager.removeStatisticDashboardConfig_temp(config);
            		 if (form.getConfigName()!=null)
            			 config.setName(form.getConfigName());
            		 if (form.getDescription()!=null)
            			 config.setDescription(form.getDescription());
            		 config.setRefreshTime(form.getRefresh());
            		 StatisticDashboardManager.addStatisticDashboardConfig(config);
            	 }
            } 
            // Applies the form's description and refresh to whichever configuration was found,
            // including a saved one found by name.
            if (config != null) {
            	config.setDescription(form.getDescription());
            	config.setRefreshTime(form.getRefresh());
            }
        }

        // Any path that found nothing fails here, before anything is persisted.
        if (config == null) {
            throw new FirenzeException("Error.webui.EventMonitorAction.saveConfig.noConfigExists", new String[0]);
        }
        
        StatisticDashboardManager.saveStatisticDashboardConfig();

        // Clearing newConfigName keeps the next submit out of the new-name branch; a repeat would
        // otherwise fail with nameAlreadyExists.
        form.setConfigName(config.getName());
        form.setDescription(config.getDescription());
        form.setRefresh(config.getRefreshTime());
        form.setNewConfigName("");
        
    }


	/**
	 * Rejects "DefaultDashboard" and unknown names; only saved configurations are looked up and
	 * removed.
	 */
	private void deleteConfig(StatisticDashboardForm form)
			throws FirenzeException {
		if ("DefaultDashboard".equals(form.getConfigName())) {
			throw new FirenzeException("Error.webui.EventMonitorAction.deleteConfig.cantDeleteDefault", new String[0]);
		}
		StatisticDashboardConfig config = StatisticDashboardManager.getStatisticDashboardConfig(form.getConfigName());
		if (config == null) {
			throw new FirenzeException("Error.webui.EventMonitorAction.deleteConfig.noConfigAvailable", new String[0]);
		}
		StatisticDashboardManager.removeStatisticDashboardConfig(config);
	}

	
	/**
	 * Selects the first configuration in the manager's collection. When the collection is null it
	 * sets NoConfigFound to "true" and still returns true. It returns false when any exception is
	 * raised, for example NoSuchElementException from next() on an empty collection.
	 */
	private boolean setDefaultConfig(HttpServletRequest request, StatisticDashboardForm form) throws FirenzeException {
       
        try {
        	if (StatisticDashboardManager.getStatisticDashboardConfig() != null) {
        		String name = ((StatisticDashboardConfig) StatisticDashboardManager.getStatisticDashboardConfig().iterator().next()).getName();
        		form.setConfigName(name);
        	} else {
        		request.setAttribute("NoConfigFound", "true");
    		}
        	return true;
        } catch (Exception ex) {
        }
        return false;
	
	}
	
	

	/**
	 * Loads the named saved configuration's description and refresh into the form; for an unknown
	 * name it sets NoConfigFound to "true" and leaves the form fields unchanged.
	 */
	private void setConfig(HttpServletRequest request, StatisticDashboardForm form, String configName)
			throws FirenzeException {
		
		
	    StatisticDashboardConfig defConfig = StatisticDashboardManager.getStatisticDashboardConfig(configName);

	    if (defConfig == null) {
	    	defConfig = StatisticDashboardManager.getStatisticDashboardConfig("DefaultDashboard");
	    	request.setAttribute("NoConfigFound", "true");
	    } else {
	    	form.setDescription(defConfig.getDescription());
	    	form.setRefresh(defConfig.getRefreshTime());
	    }

	}
	
}
