/*
 * Changes one widget of a stored statistic dashboard. Without "webuiSubmit", the request
 * parameters are copied into the ModifyWidgetForm and into request attributes, so the edit page
 * shows them through the "default" forward. On submit, the config is fetched by name from
 * StatisticDashboardManager and the widget is found by the "idxR" row and "idxW" widget indexes.
 * The form values are written onto that widget, then all configs are saved. The session copy used
 * by ManageWidgetsAction is dropped before forwarding to "done", so the manage page reloads the
 * changed config. The session must hold a "webuiCurrentView".
 */
package com.zalrador.firenze.webui.actions.statisticdashboard;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.webui.View;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.StatisticDashboardManager;
import com.zalrador.firenze.webui.forms.statisticdashboard.ModifyWidgetForm;
import com.zalrador.firenze.webui.model.dashboard.StatisticDashboardConfig;
import com.zalrador.firenze.webui.model.dashboard.Widget;
import com.zalrador.firenze.webui.model.dashboard.WidgetRow;
import com.zalrador.firenze.webui.utils.ActionUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ModifyWidgetAction extends Action {

    @Override
    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res) {

        ModifyWidgetForm form = (ModifyWidgetForm) actionForm;

        // A missing "webuiCurrentView" session attribute makes the next line throw
        // NullPointerException.
        View currentView = (View) req.getSession().getAttribute("webuiCurrentView");
        form.setViewName(currentView.getName());

        String application = req.getParameter("application");
        String component = req.getParameter("component");
        String statistic = req.getParameter("statistic");
        String managedDevice = req.getParameter("managedDevice");
        String instance = req.getParameter("instance");
        String measuredObject = req.getParameter("measuredObject");
        String chartType = req.getParameter("chartType");
        String warningValue = req.getParameter("warningValue");
        String criticalValue = req.getParameter("criticalValue");
        String minYValue = req.getParameter("minYValue");
        String maxYValue = req.getParameter("maxYValue");

        String configName = req.getParameter("configName");
        String rowIndex = req.getParameter("idxR");
        String widgetIndex = req.getParameter("idxW");

        // The indexes and name are echoed as request attributes so the edit page can send them
        // back on submit.
        req.setAttribute("idxR", rowIndex);
        req.setAttribute("idxW", widgetIndex);
        req.setAttribute("configName", configName);

        if (req.getParameter("webuiSubmit") != null) {
            configName = ((String) req.getAttribute("configName"));
            rowIndex = (String) req.getAttribute("idxR");
            widgetIndex = (String) req.getAttribute("idxW");
            boolean widgetSaved = false;
            if (configName != null && rowIndex != null && widgetIndex != null) {
                StatisticDashboardConfig config = null;
                try {
                    // The config comes from the manager, not the session copy, so unsaved edits on
                    // the manage page are not part of this save.
                    config = StatisticDashboardManager.getStatisticDashboardConfig(configName);
                } catch (FirenzeException e) {
                    ActionUtils.setError(req, e, "Error while loading statistic dashboard " + configName + ".");
                    ActionUtils.setStatus(req, "Loading statistic dashboard " + configName + " failed");
                }
                // The indexes are parsed as int only when a config was loaded; a non-numeric index
                // throws NumberFormatException.
                WidgetRow row = config != null ? config.getWidgetRowByIndex(Integer.parseInt(rowIndex)) : null;
                Widget widget = null;
                
                if (row != null) {
                    widget = row.getWidgetByIndex(Integer.parseInt(widgetIndex));
                }

                if (widget != null) {
                	
                	// For an application that does not support instances, the instance is forced
                	// to "defaultInstance" before the comparison, so such widgets always hold that
                	// value.
                	if (!StatisticDashboardManager.isInstanceSupported(form.getApplication())) {
                		instance = "defaultInstance";
                	}
                	
                	// The data source fields (application, component, statistic, device, instance,
                	// measured object) are replaced only when compareTo reports a difference; the
                	// collection is cleared only in that case, so an unchanged source keeps it.
                	if (!widget.compareTo(form.getApplication(), form.getComponent(), form.getStatistic(), form.getManagedDevice(), instance, form.getMeasuredObject())) {
                		
                		widget.setCollection(null);
                		
	                    widget.setApplication(form.getApplication());
	                    widget.setComponent(form.getComponent());
	                    widget.setStatistic(form.getStatistic());
	                    // A blank display name from the form keeps the widget's current one.
	                    if (!StringUtils.isWhiteSpace(form.getDisplayStatisticName())) {
	                    	widget.setDisplayStatisticName(form.getDisplayStatisticName());
	                    }
	                    widget.setManagedDevice(form.getManagedDevice());
	                    widget.setInstance(instance);
	                    widget.setMeasuredObject(form.getMeasuredObject());
                	}
                    // Chart type, thresholds and Y-axis bounds are applied whether or not the data
                    // source changed.
                    widget.setChartType(form.getChartType());
                    widget.setWarningValue(form.getWarningValue());
                    widget.setCriticalValue(form.getCriticalValue());
                    widget.setMinYValue(form.getMinYValue());
                    widget.setMaxYValue(form.getMaxYValue());
                    widgetSaved = true;
                }
            }
            // Runs even when the config, row or widget was not found. The success status is set
            // only when the widget was modified and saved.
            try {
                StatisticDashboardManager.saveStatisticDashboardConfig();
            }
            catch (FirenzeException e) {
                // A failed save clears the flag so the success status below is not set over the
                // error.
                widgetSaved = false;
                ActionUtils.setError(req, e, "Error while saving statistic dashboard.");
                ActionUtils.setStatus(req, "Saving statistic dashboard failed");
            }
            // Lets ManageWidgetsAction find this config by name once its session copy is gone.
            req.getSession().setAttribute("configName", configName);
            // Dropped so the manage screen reloads the modified config instead of saving its stale copy.
            req.getSession().removeAttribute("stDbConfig");
            if (widgetSaved) {
                ActionUtils.setStatus(req, "Statistic dashboard " + configName + " saved successfully");
            }
            return actionMapping.findForward("done");
        }

        // Not a submit: the form is filled from raw request parameters, including the unadjusted
        // instance, to show the values being edited.
        form.setChartType(chartType);
        form.setApplication(application);
        form.setComponent(component);
        form.setStatistic(statistic);
        form.setInstance(instance);
        form.setManagedDevice(managedDevice);
        form.setMeasuredObject(measuredObject);
        form.setWarningValue(warningValue);
        form.setCriticalValue(criticalValue);
        form.setMinYValue(minYValue);
        form.setMaxYValue(maxYValue);
        
        // The same values are also exposed as request attributes for the page.
        req.setAttribute("application", application);
        req.setAttribute("component", component);
        req.setAttribute("statistic", statistic);
        req.setAttribute("instance", instance);
        req.setAttribute("managedDevice", managedDevice);
        req.setAttribute("measuredObject", measuredObject);
        req.setAttribute("warningValue", warningValue);
        req.setAttribute("criticalValue", criticalValue);
        req.setAttribute("minYValue", minYValue);
        req.setAttribute("maxYValue", maxYValue);

        // Exposed so the page can tell which application supports instances.
        String appSupportedInstance = SolutionsManager.getInstanceSupportedApplication();
		req.setAttribute("appSupportedInstance", appSupportedInstance);
        
        return actionMapping.findForward("default");
    }

}
