/*
 * Holds the settings of an event monitor page as a Struts form bean: which managed devices to
 * show, filter text, severities, event log types, time range, refresh interval and several display
 * flags. Struts calls reset before it fills the bean from request parameters through the setters.
 * The action code then reads the values back through the getters. Managed devices live in one list
 * that is reached through array, collection and indexed accessors. The view name comes from the
 * session's current view whenever reset runs.
 */
package com.zalrador.firenze.webui.forms.eventmonitor;

import com.zalrador.firenze.common.model.webui.View;
import com.zalrador.firenze.common.utils.EventLogType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class EventMonitorForm extends ActionForm
{
	/**
	 * Raw list of device name strings. It is only cleared or changed in place and never replaced,
	 * so the collection returned by getManagedDevicesCollection stays live and shows every later
	 * change made through the other device methods.
	 */
	private ArrayList managedDevices = new ArrayList();
	private String application = null;
	private String component = null;
	private String eventName = null;
	private String eventObject = null;
	private String timeRange = "60";
	/**
	 * Several severities are kept as one comma-separated string. The getter and setter pass it
	 * through unchanged, so any splitting happens in the code that reads it.
	 */
	private String severity = "Critical,Major,Minor,Warning,Indeterminate";
	private String viewName = null;
	private String configName = null;
	private String type = null;
	private String description = null;
	private String newConfigName = null;
	private String selectedConfigType = null;
	private String refresh = "60";
	private Boolean showHistory = Boolean.FALSE;
	private Boolean showOpenEvents = Boolean.TRUE;
	private Boolean showClosedEvents = Boolean.FALSE;
	private Boolean showDisabled = Boolean.FALSE;
	private Boolean showAcknowledged = Boolean.FALSE;
	private Boolean showMap = Boolean.FALSE;
	private String action = "refresh";
	private String selectedTreeNode = null;
	private Boolean hideHealthyMds = Boolean.TRUE;
	private Boolean isMore = Boolean.FALSE;
	private String selectedMd = null;
	private String hardRefreshTriggers = "";
	private String[] eventTypes = new String[] {
		EventLogType.ERROR.displayName(),
		EventLogType.WARNING.displayName(),
		EventLogType.INFORMATION.displayName(),
		EventLogType.SUCCESSAUDIT.displayName(),
		EventLogType.FAILUREAUDIT.displayName(),
	};
	/**
	 * Starts with the same five display names as eventTypes, so every event log type is selected
	 * until a request supplies its own list.
	 */
	private String[] selectedEventTypes = new String[] {
		EventLogType.ERROR.displayName(),
		EventLogType.WARNING.displayName(),
		EventLogType.INFORMATION.displayName(),
		EventLogType.SUCCESSAUDIT.displayName(),
		EventLogType.FAILUREAUDIT.displayName(),
	};
	private String logfile = null;
	private String ipaddress = null;
	private String oid = null;
	/**
	 * A primitive boolean, unlike the Boolean flags above, so isSelectAll never returns null. It
	 * is also not restored by reset.
	 */
	private boolean selectAll = false;

	public void setSelectAll(boolean b)
	{
		selectAll = b;
	}

	public boolean isSelectAll()
	{
		return(selectAll);
	}

	public Collection getManagedDevicesCollection()
	{
		return(managedDevices);
	}

	/**
	 * Builds a new array on each call, so changing the returned array does not change the stored
	 * list.
	 */
	public String[] getManagedDevices()
	{
		return((String[])managedDevices.toArray(new String[]{}));
	}

	/**
	 * The list is cleared before the new names are copied in. If the array is null, Arrays.asList
	 * throws NullPointerException and the list is left empty.
	 */
	public void setManagedDevices(String[] c)
	{
		managedDevices.clear();
		managedDevices.addAll(Arrays.asList(c));
	}

	public void clearManagedDevices()
	{
		managedDevices.clear();
	}

	public void addManagedDevice(String name)
	{
		managedDevices.add(name);
	}

	/**
	 * Throws IndexOutOfBoundsException for an index outside 0 to size minus 1.
	 */
	public String getManagedDevice(int idx)
	{
		return((String)managedDevices.get(idx));
	}

	/**
	 * An index outside the current range appends instead of placing the value at that position.
	 * With two entries, setManagedDevice(5, "x") stores "x" at index 2, and a negative index also
	 * appends.
	 */
	public void setManagedDevice(int idx, String s)
	{
		if (idx < managedDevices.size() && idx >= 0)
			managedDevices.set(idx, s);
		else
			managedDevices.add(s);
	}

	public String getApplication()
	{
		return(this.application);
	}

	public String getComponent()
	{
		return(this.component);
	}

	public String getEventName()
	{
		return(this.eventName);
	}

	public String getEventObject()
	{
		return(this.eventObject);
	}

	public String getSeverity()
	{
		return(this.severity);
	}

	public String getTimeRange()
	{
		return(this.timeRange);
	}

	public void setTimeRange(String timeRange)
	{
		this.timeRange = timeRange;
	}

	public void setSeverity(String severity)
	{
		this.severity = severity;
	}

	public void setEventName(String eventName)
	{
		this.eventName = eventName;
	}

	public void setEventObject(String eventObject)
	{
		this.eventObject = eventObject;
	}

	public void setComponent(String component)
	{
		this.component = component;
	}

	public void setApplication(String application)
	{
		this.application = application;
	}

	public String getConfigName()
	{
		return(this.configName);
	}

	public void setConfigName(String configName)
	{
		this.configName = configName;
	}

	public String getNewConfigName()
	{
		return(this.newConfigName);
	}

	public void setNewConfigName(String newConfigName)
	{
		this.newConfigName = newConfigName;
	}

	public String getSelectedConfigType()
	{
		return(this.selectedConfigType);
	}

	public void setSelectedConfigType(String selectedConfigType)
	{
		this.selectedConfigType = selectedConfigType;
	}

	public String getRefresh()
	{
		return refresh;
	}

	public void setRefresh(String refresh)
	{
		this.refresh = refresh;
	}

	public Boolean getShowHistory()
	{
		return showHistory;
	}

	public void setShowHistory(Boolean showHistory)
	{
		this.showHistory = showHistory;
	}

	public Boolean getShowDisabled()
	{
		return(this.showDisabled);
	}

	public void setShowDisabled(Boolean showDisabled)
	{
		this.showDisabled = showDisabled;
	}

	public Boolean getShowAcknowledged()
	{
		return showAcknowledged;
	}

	public void setShowAcknowledged(Boolean showAcknowledged)
	{
		this.showAcknowledged = showAcknowledged;
	}

	public Boolean getShowMap()
	{
		return showMap;
	}

	public void setShowMap(Boolean showMap)
	{
		this.showMap = showMap;
	}

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	/**
	 * Restores five display flags to their field defaults before Struts copies the new request
	 * values in. showOpenEvents, showClosedEvents, isMore, selectAll and the text fields are not
	 * touched here, so they keep whatever values the bean already holds.
	 */
	public void reset(ActionMapping actionMapping, HttpServletRequest req)
	{
		showHistory = Boolean.FALSE;
		hideHealthyMds = Boolean.TRUE;
		showDisabled = Boolean.FALSE;
		showAcknowledged = Boolean.FALSE;
		showMap = Boolean.FALSE;
		// getSession() creates a session if none exists. When no "webuiCurrentView" attribute is
		// set, viewName keeps its previous value.
		View view = (View)req.getSession().getAttribute("webuiCurrentView");
		if (view != null)
			viewName = view.getName();
	}

	public String getAction()
	{
		return action;
	}

	public void setAction(String action)
	{
		this.action = action;
	}

	public String getSelectedTreeNode()
	{
		return selectedTreeNode;
	}

	public void setSelectedTreeNode(String selectedTreeNode)
	{
		this.selectedTreeNode = selectedTreeNode;
	}

	public Boolean getHideHealthyMds()
	{
		return hideHealthyMds;
	}

	public void setHideHealthyMds(Boolean hideHealthyMds)
	{
		this.hideHealthyMds = hideHealthyMds;
	}

	public Boolean getShowOpenEvents()
	{
		return showOpenEvents;
	}

	public void setShowOpenEvents(Boolean showOpenEvents)
	{
		this.showOpenEvents = showOpenEvents;
	}

	public Boolean getShowClosedEvents()
	{
		return showClosedEvents;
	}

	public void setShowClosedEvents(Boolean showClosedEvents)
	{
		this.showClosedEvents = showClosedEvents;
	}

	public void setIsMore(Boolean b)
	{
		isMore = b;
	}

	public Boolean getIsMore()
	{
		return(isMore);
	}

	public String getType()
	{
		return(this.type);
	}

	public void setType(String s)
	{
		this.type = s;
	}

	public String getSelectedMd()
	{
		return selectedMd;
	}

	public void setSelectedMd(String selectedMd)
	{
		this.selectedMd = selectedMd;
	}

	public String getHardRefreshTriggers()
	{
		return hardRefreshTriggers;
	}

	public void setHardRefreshTriggers(String hardRefreshTriggers)
	{
		this.hardRefreshTriggers = hardRefreshTriggers;
	}

	public String[] getSelectedEventTypes()
	{
		return(this.selectedEventTypes);
	}

	/**
	 * Stores the caller's array itself, so later changes to that array show through
	 * getSelectedEventTypes.
	 */
	public void setSelectedEventTypes(String[] s)
	{
		this.selectedEventTypes = s;
	}

	public void setDescription(String s)
	{
		this.description = s;
	}

	public String getDescription()
	{
		return(this.description);
	}

	public String getLogfile()
	{
		return(this.logfile);
	}

	public void setLogfile(String s)
	{
		this.logfile = s;
	}

	public String getIpaddress()
	{
		return(this.ipaddress);
	}

	public void setIpaddress(String s)
	{
		this.ipaddress = s;
	}

	public String getOid()
	{
		return(this.oid);
	}

	public void setOid(String s)
	{
		this.oid = s;
	}
}
