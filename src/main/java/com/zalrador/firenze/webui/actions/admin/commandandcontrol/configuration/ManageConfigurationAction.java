package com.zalrador.firenze.webui.actions.admin.commandandcontrol.configuration;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.webui.IComponent;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.actions.admin.commandandcontrol.CAndCConstants;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.WebuiOperationException;
import com.zalrador.firenze.webui.controller.components.ComponentInteractionManager;
import com.zalrador.firenze.webui.forms.admin.commandandcontrol.configuration.ComponentConfigForm;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

/**
 * This Action is used to setup and display the configuration
 * information for a component and to save any changes back to
 * the component. The logic for saving is in doSubmit().
 *
 */
public class ManageConfigurationAction extends Action {

	/**
	 * Property names shared by all components; they are split off into a separate list and, on
	 * save, pushed to every component.
	 */
	public static final String[] COMMON_PROPS = new String[]{"DatabaseName", "DatabaseURL", "DatabaseDriver",
															  "UseMailServer", "MailServer", "MailServerPort",
															  "MailServerUser", "MailServerAuthenticationMethod",
															  "MailServerPassword", "MailServerUseSsl",
															  "AuthenticateCommunication", "ResponsetimeinMilliseconds"};
	public static final String ATTR_PROPS = "manageConfigProperties";
	public static final String ATTR_COMMON_PROPS = "manageConfigCommonProperties";
	public static final String ATTR_SHOW_COMMON_PROPS = "manageConfigShowCommonProps";
	public static final String ATTR_FORM = "ManageConfigurationForm";
	public static final String ATTR_COMMON_PROP_ERRORS = "commonPropsErrors";

	@Override
	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm,
			HttpServletRequest req, HttpServletResponse res) {
		if (!FunctionsManager.isAllowedForPackage(getClass()))
			return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");

		String host = req.getParameter(CAndCConstants.PARAM_LOCATION);
		String portStr = req.getParameter(CAndCConstants.PARAM_PORT);
		String type = req.getParameter(CAndCConstants.PARAM_COMPONENTTYPE);
		String advancedStr = req.getParameter("advanced");
		boolean advanced = false;
		if (advancedStr != null && advancedStr.equalsIgnoreCase("true"))
			advanced = true;

		// When present, "webuiAdvanced" overrides "advanced"; any value other than "true" turns
		// advanced off.
		if(req.getParameter("webuiAdvanced") != null) {
			advanced = StringUtils.equalsNullSafe("true", req.getParameter("webuiAdvanced"));
		}
		
		int port = 0;
		try {
			port = Integer.parseInt(portStr);
		} catch (NumberFormatException e) {
			// nothing duh
		}

		if (host == null || portStr == null)
			return actionMapping.findForward("empty"); // should probably do
															// something
															// different

		ActionErrors errors = null;
		// A form built for another component is not validated, since its values belong to that
		// component; the form is reloaded instead.
		boolean compChanged = isComponentChanged(host, port, type, (ComponentConfigForm) actionForm);
		if (!compChanged) {
			errors = actionForm.validate(null,req);
			
			if(errors != null && !errors.isEmpty()) {
				// Adds a general marker so the page can flag that some properties failed
				// validation.
				errors.add("propertyErrors", new ActionError("ManageConfigurationAction.propertyErrors"));
			}
			
			// first save the validate errors to the request
			saveErrors(req, errors);
		}

		// then call the appropriate methods after a save or a cancel
		try {
			// Cancel is checked before submit and discards the session copies so the next visit
			// reloads from the component.
			if (ActionUtils.isCancel(req)) {
				cleanupSession(req);
				return actionMapping.findForward("empty");
			}
			
			if (!ActionUtils.isSubmit(req)) {
				// this will pass on to form if there is no submit
				doSetupConfig(host, port, type, advanced, req, (ComponentConfigForm) actionForm);
				
				return actionMapping.findForward("form");
			}
			
			try {
				doSetupConfig(host, port, type, advanced, req, (ComponentConfigForm) actionForm);
				
				// Nothing is saved when the component changed or validation failed; the reloaded
				// form is shown again.
				if(compChanged || (errors != null && !errors.isEmpty())) {
					return actionMapping.findForward("form");	
				}
				
				// Runs after doSetupConfig, which ensures the original properties it compares
				// against are in the session.
				doSubmit(host, port, type, advanced, req, (ComponentConfigForm) actionForm);

				cleanupSession(req);

				ActionUtils.setStatus(req, "Configuration saved successfully");
				return actionMapping.findForward("empty");
			} catch (FirenzeException e) {
				ActionUtils.setError(req, e, "Errors occurred while saving configuration to components.");
				ActionUtils.setStatus(req, "Saving configuration were failed");
				return actionMapping.findForward("form");
			}
		} catch (FirenzeException e) {
			ActionUtils.setError(req, e, "Errors occurred while loading configuration from components.");
			ActionUtils.setStatus(req, "Loading configuration were failed");
			return actionMapping.findForward("empty");
		}
	}

	/**
	 * Handles logic for saving the configuration to the component
	 * when the "Save" button is clicked.
	 *
	 * @param host
	 * @param port
	 * @param type
	 * @param showAdvanced
	 * @param req
	 * @param form
	 * @throws FirenzeException
	 */
	private void doSubmit(String host, int port, String type, boolean showAdvanced, HttpServletRequest req,
			ComponentConfigForm form) throws FirenzeException {
		// Snapshot stored by doSetupConfig; only properties whose value differs from it are sent
		// back.
		FirenzeProperties originalProps = (FirenzeProperties) req.getSession()
			.getAttribute(ATTR_PROPS);
		
		FirenzeProperties props = new FirenzeProperties();
		
		Iterator it = form.getProperties().iterator();
		while (it.hasNext()) {
			Property item = (Property) it.next();
			
			// Names not in the snapshot are always sent; unmodifiable ones are never sent.
			Property originalProp = originalProps.getPropertyByName(item.getName());
			if (originalProp == null) {
				props.addProperty(item);
				continue;
			}
			
			if (originalProp.getModifiable()){
				// For set-on-reboot properties the pending reboot value, not the current value, is
				// the comparison baseline.
				if (originalProp.getSetOnReboot()
						&& !StringUtils.equalsNullSafe(item.getValue(), originalProp.getNextReboot()))
					props.addProperty(item);
				else if (!StringUtils.equalsNullSafe(item.getValue(), originalProp.getValue()))
					props.addProperty(item);
			}
		}
		
		// handle setting values back into components
		ComponentInteractionManager.setProperties(props, host, port, type);

		// Called after the component's own properties are saved, so a common property failure does
		// not undo that save.
		setCommonProps(req, form);
	}
	
	
	/**
	 * Update changed common properties on every component of the firenze system.
	 * @param req
	 * @param form
	 * @throws WebuiOperationException
	 */
	private void setCommonProps(HttpServletRequest req, ComponentConfigForm form) throws WebuiOperationException {
		// Unlike doSubmit, this compares with equals on the submitted value, so a null value would
		// throw here.
		FirenzeProperties originalProps = (FirenzeProperties) req.getSession().getAttribute(ATTR_COMMON_PROPS);
		FirenzeProperties commonProps = new FirenzeProperties();

		Iterator it = form.getCommonProperties().iterator();
		while (it.hasNext()) {
			Property item = (Property) it.next();
			Property originalProp = originalProps.getPropertyByName(item.getName());
			if ( originalProp == null 
					|| (originalProp.getSetOnReboot() && !item.getValue().equals(originalProp.getNextReboot()))
					|| !item.getValue().equals(originalProp.getValue()) ) {
				commonProps.addProperty(item);
			}
		}
		
		// Nothing changed, so no component is contacted.
		if (commonProps.getProperty().isEmpty()){
			return;
		}
		
		/**
		 * @todo make this multi-threaded
		 */
		
		WebuiOperationException wox = new WebuiOperationException("Error.webui.ManageConfigurationAction.SetCommonProperties", null);

		// Failures are collected per component so one unreachable component does not stop updates
		// to the others.
		ArrayList components = new ArrayList();
		
		try {
			components.addAll( ComponentsManager.getRemoteAgents() );	
		} catch (FirenzeException e) {
			wox.addException(e);
		}
		
		components.addAll( ComponentsManager.getComponents().getApplicationManager() );
		components.addAll( ComponentsManager.getComponents().getConsolidator() );
		components.addAll( ComponentsManager.getComponents().getRulesEngine() );
		components.addAll( ComponentsManager.getComponents().getStatisticsServer() );
		components.addAll( ComponentsManager.getComponents().getWebui() );

		it = components.iterator();
		while(it.hasNext()){
			IComponent item = (IComponent) it.next();
			try {
				FirenzeProperties props = ComponentInteractionManager.getProperties(item);
				// Trims each component's property list down to only the common properties whose
				// value actually differs.
				Iterator propsIt = props.getProperty().iterator();
				while(propsIt.hasNext()){
					Property prop = (Property) propsIt.next();
					
					Property commonProp = commonProps.getPropertyByName(prop.getName());
					if(commonProp==null){
						props.removeProperty(prop);
						continue;
					}
					
					if(!StringUtils.equalsNullSafe(prop.getValue(), commonProp.getValue())){
						prop.setValue(commonProp.getValue());
					} else {
						props.removeProperty(prop);
					}
				}
				
				// Components that already hold every new value receive no update.
				if(!props.getProperty().isEmpty()){
					ComponentInteractionManager.setProperties(props, item.getLocation(), item.getPreferredPort(), item.getType());
				}
			} catch (FirenzeException e) {
				wox.addException(e);
				e.printStackTrace();
			}			
		}
		
		// Reported as an error but not thrown, so the save still counts as successful.
		if (!wox.isEmpty()) {
			ActionUtils.setError(req, wox, "Unable to update common properties.  Component properties were saved.");
		}
	}

	/**
	 * Remove temporary storage in the session.
	 *
	 * @param req
	 */
	private void cleanupSession(HttpServletRequest req) {
		// The common properties snapshot is left in the session and not cleared here.
		req.getSession().setAttribute(ATTR_PROPS, null);
		req.getSession().setAttribute(ATTR_FORM, null);
	}

	private boolean isComponentChanged(String host, int port, String type,
			ComponentConfigForm form) {
		// Compares the requested component against the one the session form was built for.
		IComponent comp = ComponentsManager.getComponent(host, port, type);
		return !comp.equals(form.getComponent());
	}

	/**
	 * Handles logic for querying the component for its
	 * current configuration and loading that information into
	 * the session.
	 *
	 * @param host
	 * @param port
	 * @param type
	 * @param showAdvanced
	 * @param req
	 */
	private void doSetupConfig(String host, int port, String type, boolean showAdvanced,
			HttpServletRequest req, ComponentConfigForm form) throws FirenzeException{
		FirenzeProperties props = (FirenzeProperties) req.getSession().getAttribute(ATTR_PROPS);
		FirenzeProperties commonProps = (FirenzeProperties) req.getSession().getAttribute(ATTR_COMMON_PROPS);
		IComponent comp = ComponentsManager.getComponent(host, port, type);
		
		// if the component is not alive then throw an exception
		if (!ComponentInteractionManager.isComponentAlive(host, port, type)) {
			// Thrown before any session state changes, so a stopped component leaves the previous
			// form intact.
			throw new FirenzeException("The component must be running");
		}
		
		// Only when no form is passed in; one is built from the session snapshots and bound to the
		// component.
		if (form == null) {
			form = new ComponentConfigForm(props, commonProps);
			form.setComponent(comp);
			
			req.getSession().setAttribute(ATTR_FORM, form);
		}

		// if the component or the properties have changed
		if (!comp.equals(form.getComponent()) || props == null 
				|| commonProps == null ) {
			// Reload from the component when it differs from the form's, or when either snapshot
			// is missing.
			form.getProperties().clear();
			form.getCommonProperties().clear();
			
			form.setComponent(comp);

			// get the remote sever properties
			props = ComponentInteractionManager.getProperties(comp);

			// since we return a clone of the original list of properties
			// we need to remove the commong properties so they are not
			// set on an update

			commonProps = new FirenzeProperties();
			
			// Moves each common property out of the component list, so props and commonProps never
			// share a name.
			for (int i = 0; i < COMMON_PROPS.length; i++) {
				Property p = props.getPropertyByName(COMMON_PROPS[i]);
				if (p != null) {
					commonProps.addProperty(p);
					props.removeProperty(p);
				}
			}

			// we set a clone here so that we can retain the original
			// object which will allow for comparisons later on in the save
			req.getSession().setAttribute(ATTR_PROPS, props.clone());
			// Clones are stored so later edits to the form items, which share objects with props,
			// do not alter the snapshots used for comparison.
			req.getSession().setAttribute(ATTR_COMMON_PROPS, commonProps.clone());
		}
		
		// Form items are filled only when the counts differ; items with matching names are never
		// replaced.
		if (form.getProperties().size() != props.getProperty().size()) {
			// add anything extra
			Iterator it = props.getProperty().iterator();
			while (it.hasNext()) {
				
				Property item = (Property) it.next();
				// Shows a pending reboot value in place of the current one.
				if(item.getSetOnReboot() && !StringUtils.isNullString(item.getNextReboot()))
					item.setValue(item.getNextReboot());
				
				Iterator it2 = form.getProperties().iterator();
				boolean found = false;
				
				while (it2.hasNext()) {
					Property formItem = (Property) it2.next();
					
					if (item.getName().equals(formItem.getName())) {
						found = true;
						break;
					}
				}
				
				if (!found) {
					form.getProperties().add(item);
				}
			}
		}
		
		// Same merge as above, for the common properties.
		if (form.getCommonProperties().size() != commonProps.getProperty().size()) {
			Iterator it = commonProps.getProperty().iterator();
			while (it.hasNext()) {
				Property item = (Property) it.next();
				
				if(item.getSetOnReboot() && !StringUtils.isNullString(item.getNextReboot()))
					item.setValue(item.getNextReboot());

				Iterator it2 = form.getCommonProperties().iterator();
				boolean found = false;
				
				while (it2.hasNext()) {
					Property formItem = (Property) it2.next();
					
					if (item.getName().equals(formItem.getName())) {
						found = true;
						break;
					}
				}
				
				if (!found) {
					form.getCommonProperties().add(item);
				}
			}
		}

		// Stored again because a form built here replaces the one passed in, and later requests
		// need it.
		req.getSession().setAttribute(ATTR_FORM, form);

		// place these objects in the request object to hand them to
		// the JSP appropriately
		req.setAttribute(ATTR_SHOW_COMMON_PROPS, new Boolean(form.getCommonProperties().size() > 0));
		req.setAttribute(CAndCConstants.PARAM_LOCATION, host);
		req.setAttribute(CAndCConstants.PARAM_PORT, new Integer(port));
		req.setAttribute(CAndCConstants.PARAM_COMPONENTTYPE, type);
		req.setAttribute("advanced", new Boolean(showAdvanced));
	}
}
