/*
 * Serves the event monitor page. It first copies the request parameters into the form and applies
 * any event monitor restriction on the user. On a "changeConfig" action, setConfig reloads every
 * filter from the named config. It then picks the view and monitor type and builds the device tree
 * for that type. It collects sorted filter choices from the folded events, drops SLA configs when
 * SLA is unlicensed, and publishes all of this as request attributes. Any FirenzeException
 * forwards to "failure"; otherwise it forwards to "default".
 */
package com.zalrador.firenze.webui.actions.eventmonitor;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.engine.Event;
import com.zalrador.firenze.common.model.webui.EventMonitorConfig;
import com.zalrador.firenze.common.model.webui.Role;
import com.zalrador.firenze.common.model.webui.UIManagedDevice;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.common.model.webui.View;
import com.zalrador.firenze.common.utils.EventLogType;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.actions.common.AbstractAction;
import com.zalrador.firenze.webui.controller.EventMonitorManager;
import com.zalrador.firenze.webui.controller.LicenseManager;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.controller.ViewManager;
import com.zalrador.firenze.webui.forms.eventmonitor.EventMonitorForm;
import com.zalrador.firenze.webui.model.FoldedEvent;
import com.zalrador.firenze.webui.model.Tree;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.SlaUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EventMonitorAction extends AbstractAction {
	/**
	 * Request attribute names for the restricted config name and its filters; they are set only
	 * for users with an event monitor restriction.
	 */
	public static final String REQ_EVENT_MONITOR_RESTRICTION = "eventMonitorRestriction";
	public static final String REQ_CONFIG_APP = "configApplication";
	public static final String REQ_CONFIG_COMPONENT = "configComponent";
	public static final String REQ_CONFIG_EVENT_NAME = "configEventName";
	public static final String REQ_CONFIG_SEVERITY = "configSeverity";
	public static final String REQ_CONFIG_SEVERITY_AS_COLOR = "configSeverityAsColor";

	/**
	 * This is the main action called from the Struts framework.
	 * 
	 * @param actionMapping
	 *            ActionMapping
	 * @param actionForm
	 *            ActionForm
	 * @param req
	 *            HttpServletRequest
	 * @param res
	 *            HttpServletResponse
	 * @return ActionForward
	 */
	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm,
			HttpServletRequest req, HttpServletResponse res) {
		EventMonitorForm form = (EventMonitorForm) actionForm;
		FoldedEvent[] events = null;

		// Each set orders strings with StringUtils.CASE_INSENSITIVE_COMPARATOR, and a TreeSet
		// keeps one entry for strings that comparator treats as equal.
		TreeSet<String> eventNames = new TreeSet<String>(
				StringUtils.CASE_INSENSITIVE_COMPARATOR);
		TreeSet<String> componentNames = new TreeSet<String>(
				StringUtils.CASE_INSENSITIVE_COMPARATOR);
		TreeSet<String> eventObjects = new TreeSet<String>(
				StringUtils.CASE_INSENSITIVE_COMPARATOR);

		// A non-blank "where" marks an ad hoc query. It turns off auto refresh, forces select-all,
		// turns off the open-only filter and ignores tree selection, and it makes setConfig blank
		// the filters.
		boolean hasWhereClause = !StringUtils.isWhiteSpace(req
				.getParameter("where"));//A where clause has been strung in

		if (hasWhereClause) {
			// a query was given, turn off auto refresh
			form.setRefresh("0");
		}

		// Reset on every request, so select-all holds only when "selectAll" is sent or a query is
		// present.
		form.setSelectAll(false);
		
		if (req.getParameter("selectAll") != null || hasWhereClause) {
			form.setSelectAll(true);
		}
		if (req.getParameter("action") != null) {
			form.setAction(req.getParameter("action"));
		}
		if (req.getParameter("configName") != null) {
			form.setConfigName(req.getParameter("configName"));
		}

		// Each "...Real" parameter overrides its form flag only when present; Boolean.valueOf
		// gives true only for "true", ignoring case, and false for anything else.
		if (req.getParameter("showDisabledReal") != null) {
			form.setShowDisabled(Boolean.valueOf(req.getParameter("showDisabledReal")));
		}

		if (req.getParameter("showAcknowledgedReal") != null) {
			form.setShowAcknowledged(Boolean.valueOf(req
					.getParameter("showAcknowledgedReal")));
		}

		if (req.getParameter("showMapReal") != null) {
			form.setShowMap(Boolean.valueOf(req.getParameter("showMapReal")));
		}

		//This is a special case:  If we are doing a query DO NOT SHOW OPEN EVENTS
		if (req.getParameter("showOpenEventsReal") != null) {
			// A query always wins: showOpenEventsReal=true together with a non-blank where yields
			// false.
			form.setShowOpenEvents(Boolean.valueOf(
					req.getParameter("showOpenEventsReal")).booleanValue()
					&& !hasWhereClause);
		}

		if (req.getParameter("showClosedEventsReal") != null) {
			form.setShowClosedEvents(Boolean.valueOf(
					req.getParameter("showClosedEventsReal")).booleanValue());
		}
		if (req.getParameter("showHistoryReal") != null) {
			form.setShowHistory(Boolean.valueOf(req
					.getParameter("showHistoryReal")));
		}

		if (req.getParameter("hideHealthyReal") != null) {
			form.setHideHealthyMds(Boolean.valueOf(req
					.getParameter("hideHealthyReal")));
		}

		if (req.getParameter("selectedTreeNode") != null) {
			if (!hasWhereClause) {
				form.setSelectedTreeNode(req.getParameter("selectedTreeNode"));
			}
		}

		if (req.getParameter("hardRefreshTriggers") != null) {
			form.setHardRefreshTriggers(req.getParameter("hardRefreshTriggers"));
		}

		// Management station clock, as epoch milliseconds.
		req.setAttribute("managementStationTime", new Date().getTime());

		User tuser = (User) req.getSession().getAttribute("webuiUser");
		try {
			// The session user is looked up again by name so the restriction read below is the one
			// PrivilegeManager returns.
			User user = PrivilegeManager.getUser(tuser.getName());
			String eventMonitorRestriction = user
					.getEventMonitorRestriction();
			if (!StringUtils.isWhiteSpace(eventMonitorRestriction)) {
				//A user is restricted to a type of event monitor
				//record this in the action form
				if ("refresh".equals(req.getParameter("action"))
						&& !eventMonitorRestriction.equals(req
								.getParameter("configName")))
					//on a refresh for another config, switch back to the restricted config
					form.setAction("changeConfig");

				// A restricted user is always pinned to the restricted config, whatever configName
				// the request asked for.
				form.setConfigName(eventMonitorRestriction);
				req.setAttribute(REQ_EVENT_MONITOR_RESTRICTION, user
						.getEventMonitorRestriction());

				// When the lookup returns null, only the config name and the restriction attribute
				// are set.
				EventMonitorConfig config = EventMonitorManager
						.getEventMonitorConfig(eventMonitorRestriction);

				//copy each filter set in the configuration into the request and the form
				if (config != null) {
				if (!StringUtils.isNullString(config.getApplication())) {
					req.setAttribute(REQ_CONFIG_APP, config.getApplication());
					form.setApplication(config.getApplication());
					
				}
				if (!StringUtils.isNullString(config.getComponent())) {
					req.setAttribute(REQ_CONFIG_COMPONENT, config
							.getComponent());
					form.setComponent(config.getComponent());
					
				}
				if (!StringUtils.isNullString(config.getEventName())) {
					req.setAttribute(REQ_CONFIG_EVENT_NAME, config
							.getEventName());
					form.setEventName(config.getEventName());
				}
				// "(all)" means no severity filter, so severity is copied only when the config
				// names specific levels.
				if (!"(all)".equals(config.getSeverityAsColor())) {
					req.setAttribute(REQ_CONFIG_SEVERITY, config.getSeverity());
					req.setAttribute(REQ_CONFIG_SEVERITY_AS_COLOR, config
							.getSeverityAsColor());
					form.setSeverity(config.getSeverity());
				}
				}
			}
		} catch (FirenzeException ex) {
			ActionUtils.setError(req, ex, "Error while getting user information.");
			return actionMapping.findForward("failure");
		}

		try {
			// The form action must be non-null here. A "changeConfig" action overwrites the
			// filters copied from the parameters above with the config's values.
			if (form.getAction().equalsIgnoreCase("changeConfig"))
				setConfig(req, form, form.getConfigName());

			// An unknown view name falls back to the default view, and the form is updated so
			// later requests use it.
			View view = ViewManager.getView(form.getViewName());
			if (view == null) {
				view = ViewManager.getView(ViewManager.DEFAULT_VIEW);
				form.setViewName(ViewManager.DEFAULT_VIEW);
			}

			// Type is filled only when the form has none. With configType=SLA the application
			// filter becomes "SLA"; with CorrelatedEvents it becomes "Correlated Event". Without
			// the parameter, the type is "Application".
			if (form.getType() == null) {
				String type = req.getParameter("configType");
				if (type != null) {
					if(type.equalsIgnoreCase("SLA")){ //THIS IS A SPECIAL CASE. 
						form.setApplication("SLA");
					} 
					if(type.equalsIgnoreCase("CorrelatedEvents")){ //THIS IS A SPECIAL CASE.
						form.setApplication("Correlated Event");
					}
					form.setType(type);
				} else {
					form.setType("Application");

				}
			}//End if form type = null

			req.setAttribute("configType", form.getType());

			req.setAttribute("where", req.getParameter("where"));
			String where = req.getParameter("where");

			Role role = (Role) req.getSession().getAttribute("webuiRole");

			// Whether events may be disabled is decided per session role name.
			boolean permit = EventMonitorManager
					.permitEventDisabling(role.getName());

			

			req.setAttribute("canDisableEvents", permit);

			Tree tree;
			// Log-type monitors get a tree restricted by an Application parameter naming the log
			// source, for example SyslogLog uses "Syslog"; every other type gets the full tree of
			// the view.
			if (form.getType().equalsIgnoreCase("SnmpTrapLog")){
				// get the parameters for Snmp Trap configurations
				Parameter filter = new Parameter("Application", "", "SnmpTrap");
				tree = ViewManager.buildTreeFilter(view, filter, null);
			} else if (form.getType().equalsIgnoreCase("WindowsEventLog")){
				// get the parameters for Windows Event Log configurations
				Parameter filter = new Parameter("Application", "", "WindowsEventLog");
				tree = ViewManager.buildTreeFilter(view, filter, null);
			} else if (form.getType().equalsIgnoreCase("SyslogLog")){
				// get the parameters for Syslog Log configurations
				Parameter filter = new Parameter("Application", "", "Syslog");
				tree = ViewManager.buildTreeFilter(view, filter, null);
			} else {//Build tree for all other configurations
				tree = ViewManager.buildTree(view, null);
			}
		
			req.setAttribute("viewTree", tree);


				// Starts as an empty array, so all later loops and attributes handle a list of
				// zero events.
				events = new FoldedEvent[0];
				

				// The array is copied into an ArrayList because the list from Arrays.asList is
				// fixed-size and its iterator cannot remove. Removing through the iterator avoids
				// ConcurrentModificationException.
				if (form.getType().equalsIgnoreCase("CorrelatedEvents")) {
					// filter out all of the AR_'s
					ArrayList<FoldedEvent> eventsList = new ArrayList<FoldedEvent>(
							Arrays.asList(events));
					Iterator<FoldedEvent> iter = eventsList.iterator();
					while (iter.hasNext()) {
						FoldedEvent event = iter.next();
						if (event.getDefaultEvent().getName().startsWith("Fze_AR_")) {
							iter.remove();
						}
					}

					events = eventsList.toArray(new FoldedEvent[0]);
				}
			

			// Log file choices are seeded with three standard log names; the measured objects of
			// Windows events are added to them, and duplicates that differ only in case collapse.
			TreeSet<String> logFiles = new TreeSet<String>(
					StringUtils.CASE_INSENSITIVE_COMPARATOR);
			logFiles.add("Application");
			logFiles.add("Security");
			logFiles.add("System");

			TreeSet<String> ipAddressList = new TreeSet<String>(
					StringUtils.CASE_INSENSITIVE_COMPARATOR);

			// Inner events are adjusted by type. For SLA, the component is replaced by its display
			// name when one exists. For correlated events, the event object becomes the device
			// name and "Fze_CE_" is stripped, e.g. "Fze_CE_Disk" becomes "Disk". For log types,
			// the measured object is collected.
			for (int i = 0; i < events.length; i++) {
				FoldedEvent event = events[i]; 
				Iterator<Event> iter = event.getEvents().iterator();
				while (iter.hasNext()) {
					Event ev = iter.next();
					if (form.getType().equalsIgnoreCase("SLA")) {
						String compName = ev.getComponent();
						if (SlaUtils.getDisplayName(compName) != null)
							ev.setComponent(SlaUtils.getDisplayName(compName));
					} else if (form.getType()
							.equalsIgnoreCase("CorrelatedEvents")) {
						ev.setEventObject(ev.getManagedDeviceName());
						ev.setName(ev.getName().replaceAll("Fze_CE_", ""));
					} else if (form.getType().equalsIgnoreCase("WindowsEventLog")) {
						String logFile = ev.getMeasuredObject();
						logFiles.add(logFile);
					} else if (form.getType().equalsIgnoreCase("SnmpTrapLog")) {
						ipAddressList.add(ev.getMeasuredObject());
					}
				}
				
				// Event objects are collected only for correlated monitors; names and components
				// are collected for every type.
				if (form.getType().equalsIgnoreCase("CorrelatedEvents"))
					eventObjects.add(event.getDefaultEvent().getEventObject());
				
				eventNames.add(event.getDefaultEvent().getName());
				componentNames.add(event.getDefaultEvent().getComponent());
			}

			

			// drop the SLA event monitors when SLA is not licensed
			ArrayList<EventMonitorConfig> configs = new ArrayList<EventMonitorConfig>(
					Arrays.asList(EventMonitorManager
							.getEventMonitorConfigFiltered()));
			// The config list is copied into an ArrayList so SLA-type configs can be removed
			// through the iterator when the license lacks SLA.
			if (!LicenseManager.getLicense().getSlaEnabled()) {
				Iterator<EventMonitorConfig> iter = configs.iterator();
				while (iter.hasNext()) {
					EventMonitorConfig config = iter.next();
					if (config.getType().equalsIgnoreCase("SLA")) {
						iter.remove();
					}
				}
			}// End if LicenseManager....

			

			req.setAttribute("eventMonitorConfigs", configs
					.toArray(new EventMonitorConfig[0]));
			req.setAttribute("EVENTS", events);
			req.setAttribute("eventNames", eventNames);
			req.setAttribute("componentNames", componentNames);
			req.setAttribute("eventObjects", eventObjects);

			// The Windows event type choices are a fixed list of five display names, in this
			// order.
			req.setAttribute("EVENTTYPES", Arrays.asList(new String[] {
					EventLogType.ERROR.displayName(),
					EventLogType.WARNING.displayName(),
					EventLogType.INFORMATION.displayName(),
					EventLogType.SUCCESSAUDIT.displayName(),
					EventLogType.FAILUREAUDIT.displayName() }));
			req.setAttribute("LOGFILES", logFiles);

			req.setAttribute("IpAddressList", ipAddressList);
			// The OID choices are published as an empty set.
			req.setAttribute("OIDList", new TreeSet<String>(StringUtils.CASE_INSENSITIVE_COMPARATOR));

			// sortOrder is forwarded only when sent. sortColumn falls back to "date" when the
			// parameter is null or empty according to StringUtils.isNullString.
			if (req.getParameter("sortOrder") != null) {
				req.setAttribute("sortOrder", req.getParameter("sortOrder"));
			}

			if (StringUtils.isNullString(req.getParameter("sortColumn"))) {
				req.setAttribute("sortColumn", "date");//Default sort column
			} else {
				req.setAttribute("sortColumn", req.getParameter("sortColumn"));
			}

			// If the selected config no longer exists, the page selects "Applications" and
			// receives the missing name under NoConfigFound.
			if(EventMonitorManager.getEventMonitorConfig(form.getConfigName())!=null){
				req.setAttribute("selectedConfig", form.getConfigName());
			}else{
				//the selected event monitor no longer exists
				req.setAttribute("selectedConfig", "Applications");
				req.setAttribute("NoConfigFound", form.getConfigName());

			}//End if/else()

		
		} catch (FirenzeException ex) {
			// Both an error and a status message are set before forwarding to "failure".
			ActionUtils.setError(req, ex, "Error while getting events.");
			ActionUtils.setStatus(req, "Getting events failed");
			return actionMapping.findForward("failure");
		}

		return actionMapping.findForward("default");
	}

	/**
	 * Loads the default "Applications" event monitor configuration into the form.
	 * 
	 * @param request a HttpServletRequest
	 * @param form EventMonitorForm
	 * @throws FirenzeException
	 */
	private void setDefaultConfig(HttpServletRequest request,
			EventMonitorForm form) throws FirenzeException {
		// Delegates to setConfig with the built-in "Applications" config.
		setConfig(request, form, "Applications");
	}

	/**
	 * Loads the named event monitor configuration into the form.
	 * 
	 * @param request a HttpServletRequest
	 * @param form EventMonitorForm
	 * @param configName a String
	 * @throws FirenzeException
	 */
	private void setConfig(HttpServletRequest request, EventMonitorForm form,
			String configName) throws FirenzeException {
		// An unknown name falls back to "Applications" and sets NoConfigFound to "true". This
		// relies on the "Applications" config existing, since defConfig is dereferenced without a
		// further check.
		EventMonitorConfig defConfig = EventMonitorManager
				.getEventMonitorConfig(configName);
		boolean hasWhereClause = !StringUtils.isWhiteSpace(request
				.getParameter("where"));//A where clause has been strung in

		if (defConfig == null) {
			defConfig = EventMonitorManager.getEventMonitorConfig("Applications");
			request.setAttribute("NoConfigFound", "true");
		}

		// Under a query, application, component and event name are blanked, refresh is "0",
		// severity lists all six levels, time range is "1440", open-only and closed-only are off,
		// and no managed devices are loaded; otherwise every value comes from the config.
		form.setApplication(hasWhereClause ? "" : defConfig.getApplication());
		form.setComponent(hasWhereClause ? "" : defConfig.getComponent());
		form.setConfigName(defConfig.getName());
		form.setRefresh(hasWhereClause ? "0" : defConfig.getRefreshTime());//Turning off autorefresh
		form.setSeverity(hasWhereClause ? "Critical,Major,Minor,Warning,Indeterminate,Cleared": defConfig.getSeverity());
		// Only the exact, case-sensitive string "Yes" turns history folding and hiding of healthy
		// devices on.
		form.setShowHistory("Yes".equals(defConfig.getFoldedEvent()) ? Boolean.TRUE
						: Boolean.FALSE);
		form.setHideHealthyMds("Yes".equals(defConfig.getHideHealthyMD()) ? Boolean.TRUE
				: Boolean.FALSE);

		form.setTimeRange(hasWhereClause ? "1440" : defConfig.getTimeRange());
		form.setEventName(hasWhereClause ? "": defConfig.getEventName());//Turning off event name filter
		// new Boolean(String) is true only for "true", ignoring case, so a null or other value
		// leaves the filter off.
		form.setShowOpenEvents(hasWhereClause ? false
				: new Boolean(defConfig.getShowOpenEventsOnly())
						.booleanValue());//Show All events does not show only open events
		form.setShowClosedEvents(hasWhereClause ? false
				: new Boolean(defConfig.getShowClosedEventsOnly())
						.booleanValue());

		// A blank config type defaults to "Application".
		if (StringUtils.isWhiteSpace(defConfig.getType())) {
			form.setType("Application");//The default is applications
		} else {
			form.setType(defConfig.getType());
		}

		form.setShowDisabled(defConfig.getShowDisabled());
		form.setShowAcknowledged(defConfig.getShowAcknowledged());
		form.setShowMap(defConfig.getShowMap());

		form.setViewName(defConfig.getView());
		form.setDescription(defConfig.getDescription());
		// When the session has restrictToView "yes", the config's view is replaced by the
		// session's current view; webuiCurrentView must then be set.
		String restrictToView = (String)request.getSession().getAttribute("restrictToView");
		if (restrictToView != null && restrictToView.equalsIgnoreCase("yes")){
			View currentView = (View)request.getSession().getAttribute("webuiCurrentView");
			form.setViewName(currentView.getName());
		}//End if restrictToView = yes
		
		// Windows configs store event types in severity as a comma list; "Error,Warning" becomes
		// ["Error", "Warning"]. The component holds the log file, and a blank component gives an
		// empty log file.
		if ("WindowsEventLog".equals(defConfig.getType())) {
			String severity = form.getSeverity();
			String[] eventTypes = severity.split(",");
			form.setSelectedEventTypes(eventTypes);

			String component = form.getComponent();
			if (!StringUtils.isWhiteSpace(component)) {
				form.setLogfile(component);//Setting logfile to component value
			} else {
				form.setLogfile("");
			}//End if()
		}//End if Windows Event Log
		
		// Syslog configs store the address in the component. Unless the component already equals
		// "Syslog" (null-safe, ignoring case), its value moves to ipaddress and the component
		// becomes "Syslog".
		if ("SyslogLog".equals(defConfig.getType())) {
			String component = form.getComponent();
			if (!StringUtils.equalsIgnoreCaseNullSafe(component, "Syslog")) {
				form.setIpaddress(component);
				form.setComponent("Syslog");
			}//End if component does not equal Syslog
		}//End if SyslogLog configuration
		
		if ("SnmpTrapLog".equals(defConfig.getType())) {
			String value = form.getComponent();
			if (!StringUtils.equalsIgnoreCaseNullSafe(value, "SnmpTrap")) {
				form.setIpaddress(value);
				form.setComponent("SnmpTrap");
			}//End if value is not equal to SnmpTrap
			// SNMP trap configs hold the OID in severity; a non-blank value moves to oid and
			// severity is cleared.
			value = form.getSeverity();
			if (!StringUtils.isWhiteSpace(value)) {
				form.setOid(value);
				form.setSeverity("");
			}//End if value is not whitespace
		}//End if configuration is SnmpTrapLog

		// The previous device selection, tree node and selected device are cleared before the
		// config's devices are added, so no choices from an earlier config remain. Devices are
		// added only when no query is present.
		form.clearManagedDevices();
		form.setSelectedTreeNode(null);
		form.setSelectedMd("");
		if (!hasWhereClause) {
			Iterator<UIManagedDevice> iter = defConfig.getManagedDevice()
					.iterator();
			while (iter.hasNext()) {
				UIManagedDevice md = iter.next();
				form.addManagedDevice(md.getName());
			}
		}//End if hasWhereClause == false
	}//End setConfig()

}//End class EventMonitorAction
