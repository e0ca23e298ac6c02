/*
 * Edits one statistic dashboard configuration across requests, keeping a working copy in the
 * session under "stDbConfig". Each request first applies row renames to that copy, then saves it
 * through StatisticDashboardManager when "webuiSubmit" is present and forwards to "done".
 * Otherwise the copy is loaded as a clone of the stored config, or created when "new" is given,
 * and any widget or row move or removal is applied to it. Because the copy is put in the session
 * before those edits and the same object is changed, the session holds the edited state for the
 * next request. The result is shown through the "default" forward.
 */
package com.zalrador.firenze.webui.actions.statisticdashboard;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.StatisticDashboardManager;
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

public class ManageWidgetsAction extends Action {

	/**
	 * Used only to log CloneNotSupportedException thrown by the up and down moves, which are
	 * otherwise ignored.
	 */
	private static final FirenzeLogger logErr = ErrorLogger.getLogger();

	@Override
	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res) {
		String configName = req.getParameter("configName");
		String description = req.getParameter("description");
		String rowIndex = req.getParameter("idxR");
		String widgetIndex = req.getParameter("idxW");
		String rowName = req.getParameter("rowName");
		
		StatisticDashboardConfig config = (StatisticDashboardConfig) req.getSession().getAttribute("stDbConfig");
		// A blank or missing request name falls back to the session copy's name, so later lookups
		// and messages still have a name.
		if (StringUtils.isWhiteSpace(configName) && config != null) {
			configName = config.getName();
		}
		
		String[] widgetRowName = null;
		
	  	// The comma-separated "rowNames" parameter wins over repeated "widgetRowName" values; for
	  	// example "Sales,Traffic" names row 0 "Sales" and row 1 "Traffic".
	  	if (req.getParameter("rowNames") != null) {
			widgetRowName = req.getParameter("rowNames").split(",");
		} else {
			widgetRowName = req.getParameterValues("widgetRowName");
		}
		
		if (widgetRowName != null) {
			// Names are applied by position starting at row 0, and only when a session copy with
			// at least one row exists.
			if (config != null && config.getWidgetRow().size() > 0) {
				int idx = 0;
				for (String name : widgetRowName) {
					config.getWidgetRowByIndex(idx).setName(name);
					idx++;
				}
			}
		}
		
		// Runs after the list renames, so a single "rowName" for row "idxR" overrides the name
		// that row got from the list; a non-numeric "idxR" makes parseInt throw
		// NumberFormatException.
		if (rowName != null && rowIndex != null && rowIndex.length() > 0) { 
			if (config != null) {
				config.getWidgetRowByIndex(Integer.parseInt(rowIndex)).setName(rowName);
			}
		} 
		
		req.getParameter("mdName");
        req.getParameter("appName");
        
		// On submit the stored entry is removed by the session copy's name and the copy is added
		// back. Once saved, the session copy is dropped, so the next request reloads it from the
		// manager; when saving fails, the page is shown again with the session copy kept.
		if (req.getParameter("webuiSubmit") != null && configName != null && config != null) {
			StatisticDashboardManager.removeStatisticDashboardConfigByName(config.getName());
			try {
				StatisticDashboardManager.addStatisticDashboardConfig(config);
				StatisticDashboardManager.saveStatisticDashboardConfig();
				req.getSession().setAttribute("configName", config.getName());
		        req.getSession().removeAttribute("stDbConfig");
				ActionUtils.setStatus(req, "Statistic dashboard " + config.getName() + " saved successfully");
				return actionMapping.findForward("done");
			}
			catch (FirenzeException e) {
				ActionUtils.setError(req, e, "Error while saving statistic dashboard " + configName + ".");
				ActionUtils.setStatus(req, "Saving statistic dashboard " + configName + " failed");
			}
		}
		
		try {
			// A stored config is looked up only when there is no session copy: first by the
			// request name, then by the session "configName" that a save here or in
			// ModifyWidgetAction leaves behind.
			if (config == null) {
				StatisticDashboardConfig savedConfig = null;
				savedConfig = StatisticDashboardManager.getStatisticDashboardConfig(configName);
				if (savedConfig == null && req.getSession().getAttribute("configName") != null) {
					configName = (String) req.getSession().getAttribute("configName");
					savedConfig = StatisticDashboardManager.getStatisticDashboardConfig(configName);
				}

				if (savedConfig != null) {
					// Edits go to a clone, so the stored config is replaced only when the copy is
					// submitted.
					config = savedConfig.clone();
				} else {
					// A missing config is created empty, with the request description, only for a
					// "new" request with a name; otherwise the thrown exception is caught below
					// and config stays null.
					if (req.getParameter("new") != null && configName != null) {
						config = new StatisticDashboardConfig();
						config.setName(configName);
						config.setDescription(description);
					} else {
						throw new FirenzeException("There is not statistic dashboard with the name " + configName);
					}
				}
			}
		}
		catch (FirenzeException e) {
			ActionUtils.setError(req, e, "Error while loading statistic dashboard " + configName + ".");
			ActionUtils.setStatus(req, "Loading statistic dashboard " + configName + " failed");
		}
		

        // Stored before the edits below because they change this same object; a null config here
        // removes the attribute, as the Servlet API defines for null values.
        req.getSession().setAttribute("stDbConfig", config);
		
		/* Moving and removing widgets */
		if (req.getParameter("left") != null || 
				req.getParameter("right") != null ||
				req.getParameter("up") != null || 
				req.getParameter("down") != null ||
				req.getParameter("remove") != null
		) {
			// Both indexes must be present and are parsed as int; the widget is looked up only
			// when the row exists.
			if (configName != null && config != null && rowIndex != null && widgetIndex != null ) {
				int rowIdx = Integer.parseInt(rowIndex);
				int widgetIdx = Integer.parseInt(widgetIndex);
				
				WidgetRow row = config.getWidgetRowByIndex(rowIdx);
				Widget widget = null;
						
				if (row != null) {
	        		widget = row.getWidgetByIndex(widgetIdx);
				}
					
				// Only the first parameter found in the order left, right, up, down, remove takes
				// effect.
				if (widget != null) {
					if (req.getParameter("left") != null) {
						// The boolean passed to moveWidget is true for "left" and false for
						// "right".
						row.moveWidget(widgetIdx, true);
					}
					else if (req.getParameter("right") != null) {
						row.moveWidget(widgetIdx, false);
					}
					else if (req.getParameter("up") != null) {
						// The target row is one index lower for "up" and one higher for "down";
						// for example a widget in row 2 goes to row 1 or row 3.
						try { config.moveWidgetUpDown(widgetIdx, row, widget, (rowIdx-1)); } catch (CloneNotSupportedException e) { logErr.log("Error while cloning configuration object", e); }
					}
					else if (req.getParameter("down") != null) {
						try { config.moveWidgetUpDown(widgetIdx, row, widget, (rowIdx+1)); } catch (CloneNotSupportedException e) { logErr.log("Error while cloning configuration object", e); }
					}
					else if (req.getParameter("remove") != null) {
						row.removeWidget(widget);
						// Removing a row's last widget also removes the row, so no empty row is
						// left.
						if (row.getWidget().size() == 0) {
							config.removeWidgetRow(row);
						}
					}
				}
			}
			// Set whenever a move or remove parameter is present, even if no widget was found or a
			// move only logged an error.
			ActionUtils.setStatus(req, "Statistic dashboard updated successfully");
		}
		
		if (req.getParameter("upRow") != null || 
				req.getParameter("downRow") != null ||
				req.getParameter("removeRow") != null
		) {
			// Row operations need only "idxR"; "upRow" targets rowIdx-1 and "downRow" targets
			// rowIdx+1.
			if (configName != null && config != null && rowIndex != null) {
				int rowIdx = Integer.parseInt(rowIndex);
				
				WidgetRow row = config.getWidgetRowByIndex(rowIdx);
						
				if (row != null) {
					if (req.getParameter("upRow") != null) {
						try { config.moveRowUpDown(rowIdx, row, (rowIdx-1)); } catch (CloneNotSupportedException e) { logErr.log("Error while cloning configuration object", e); }
					}
					else if (req.getParameter("downRow") != null) {
						try { config.moveRowUpDown(rowIdx, row, (rowIdx+1)); } catch (CloneNotSupportedException e) { logErr.log("Error while cloning configuration object", e); }
					}
					else if (req.getParameter("removeRow") != null) {
						config.removeWidgetRow(row);
					}
				}
			}
			ActionUtils.setStatus(req, "Statistic dashboard updated successfully");
		}
		
		String appSupportedInstance = SolutionsManager.getInstanceSupportedApplication();
		req.setAttribute("appSupportedInstance", appSupportedInstance);
		
		req.setAttribute("configName", configName);
		// Null after a failed load, in which case the page gets the error set above.
		req.setAttribute("selectedDashboard", config);
		
		return actionMapping.findForward("default");
	}

}
