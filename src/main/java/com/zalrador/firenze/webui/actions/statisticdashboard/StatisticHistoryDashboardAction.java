/*
 * Shows a history chart for one statistic. Request parameters describe a Widget (chart type,
 * application, component, statistic, device, instance, measured object, thresholds, Y range), and
 * the form supplies the time window and zoom. The window starts as SlaManager's "Today" range. An
 * update or zoom uses the form's full window, while an interval refresh keeps the form's start and
 * moves the end to today's range end. A valid window is queried from a table named after
 * application and component and loaded into the widget's series; on zoom the series kept in the
 * form is reused instead of querying again.
 */
package com.zalrador.firenze.webui.actions.statisticdashboard;

import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.actions.common.AbstractAction;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;
import com.zalrador.firenze.webui.controller.consolidator.StatisticQueryManager;
import com.zalrador.firenze.webui.controller.reports.QueryConfig;
import com.zalrador.firenze.webui.forms.statisticdashboard.HistoricalDataForm;
import com.zalrador.firenze.webui.model.dashboard.TimeSeriesData;
import com.zalrador.firenze.webui.model.dashboard.Widget;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.ValidationUtils;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class StatisticHistoryDashboardAction extends AbstractAction {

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

    	
        HistoricalDataForm form = (HistoricalDataForm) actionForm;
        String isZoom = req.getParameter("isZoom");
        
        // Base chart size scaled by zoom and truncated: zoom "1.5" gives 1200x900, and a
        // non-numeric zoom keeps 800x600 even though the raw string is still exposed as "zoom".
        int width = 800;
        int height = 600;
    
		String zoom = "1";
		if(form.getZoom() != null)
			zoom = form.getZoom();
		req.setAttribute("zoom", zoom);
      	try {
    		double dZoom = Double.parseDouble(zoom);
    		width = (int) (width * dZoom);
    		height = (int) (height * dZoom);
      	} catch (NumberFormatException ex1) {}
  	  	req.setAttribute("width", width);
  	  	req.setAttribute("height", height);
  	  	
  	  	// A fresh Widget per request; its thresholds and Y range may be replaced from the form
  	  	// below.
  	  	Widget w = new Widget();
  	  	
  	  	w.setChartType(req.getParameter("chartType"));
  	  	w.setApplication(req.getParameter("application"));
  	  	w.setComponent(req.getParameter("component"));
  	  	w.setStatistic(req.getParameter("statistic"));
  	  	w.setDisplayStatisticName(req.getParameter("displayStatisticName"));
  	  	w.setManagedDevice(req.getParameter("managedDevice"));
  	  	w.setInstance(req.getParameter("instance"));
  	   	w.setMeasuredObject(req.getParameter("measuredObject"));
  	    	
  	  	w.setWarningValue(req.getParameter("warningValue"));
  	  	w.setCriticalValue(req.getParameter("criticalValue"));
  	  	w.setMinYValue(req.getParameter("minYValue"));
  	  	w.setMaxYValue(req.getParameter("maxYValue"));
  	  	
        String refreshInt = req.getParameter("refreshHistory");
      	req.setAttribute("refreshInt", refreshInt);
      	
    	// The table name joins the prefix with application and component, e.g. "app" and "Db" give
    	// "d_appDb".
    	String table = "d_" + w.getApplication() + w.getComponent();
    	
	    // The split calls below expect "date time;date time", with hours and minutes as the first
	    // two colon-separated fields of the time.
	    String timeRange = SlaManager.getInstance().setTimeRange("Today");
	    String from = timeRange.split(";")[0];
	    String to = timeRange.split(";")[1];
	    
        // For an explicit update or a zoom, the form's start and end are used with seconds fixed
        // at ":00", and the widget's thresholds and Y range come from the form.
        if (WebuiUtils.getParamOrAttribute(req, "update") != null  || !StringUtils.isWhiteSpace(isZoom) ) {
			from = form.getStartDate() + " " + form.getStartHour() + ":" + form.getStartMinute() + ":00";
		    to = form.getEndDate() + " " + form.getEndHour() + ":" + form.getEndMinute()  + ":00";
		    w.setMinYValue(form.getMinYValue());
		    w.setMaxYValue(form.getMaxYValue());
		    w.setWarningValue(form.getWarningValue());
		    w.setCriticalValue(form.getCriticalValue());
	    } else {
	    
	    	// First display, with neither refresh nor zoom: the form is seeded from today's range
	    	// and from the widget's request values, so later requests post them back.
	    	if (StringUtils.isWhiteSpace(refreshInt) && StringUtils.isWhiteSpace(isZoom)) { // start anzeige
	    		form.setStartDate(from.split(" ")[0]);
	    		form.setEndDate(to.split(" ")[0]);
	    		form.setStartHour(from.split(" ")[1].split(":")[0]);
	    		form.setEndHour(to.split(" ")[1].split(":")[0]);
	    		form.setStartMinute(from.split(" ")[1].split(":")[1]);
	    		form.setEndMinute(to.split(" ")[1].split(":")[1]);
	    		form.setMinYValue(w.getMinYValue());
	  		    form.setMaxYValue(w.getMaxYValue());
	  		    form.setWarningValue(w.getWarningValue());
	  		    form.setCriticalValue(w.getCriticalValue());
	    	} else {		// interval refresh
	    		 
	    		 // Interval refresh: the user's start is kept while the end follows today's range
	    		 // and is written into the form for validation and the next refresh.
	    		 from = form.getStartDate() + " " + form.getStartHour() + ":" + form.getStartMinute() + ":00";
	    		 form.setEndDate(to.split(" ")[0]);
	    		 form.setEndHour(to.split(" ")[1].split(":")[0]);
	    		 form.setEndMinute(to.split(" ")[1].split(":")[1]);
	    		 w.setMinYValue(form.getMinYValue());
	    		 w.setMaxYValue(form.getMaxYValue());
	    		 w.setWarningValue(form.getWarningValue());
	    		 w.setCriticalValue(form.getCriticalValue());
	    	}
	    }

	    boolean formValid = true;
	    ActionErrors errors = new ActionErrors();
	    // Validates the form fields that the branches above filled; on a refresh this pairs the
	    // user's start with today's end.
	    String errorMessage = ValidationUtils.validateDateTime(form.getStartDate(), form.getEndDate(), form.getStartHour() + ":" + form.getStartMinute(), form.getEndHour() + ":" + form.getEndMinute());
		if (!StringUtils.isWhiteSpace(errorMessage)) {
			formValid = false;
			errors.add("dateRange", new ActionError("CommonErrors.blank", errorMessage));
			saveErrors(req, errors);
            ActionUtils.setStatus(req, "Validating widget parameters failed");
		}
		
		if (formValid) {
		  // Emptied before refilling, so a new query or zoom does not append to earlier values.
		  TimeSeriesData tsData = w.getHistoryData();
		  if (tsData != null) 
   		     tsData.clearAllValues();
		  if (!StringUtils.isWhiteSpace(isZoom) && form.getTsData() != null) { // reuse data on zoom
		     tsData.getXValues().addAll(form.getTsData().getXValues());
		     tsData.getYValues().addAll(form.getTsData().getYValues());
		  } else {
			// A blank instance is queried as "defaultInstance" and a blank measured object as "".
			String instance = StringUtils.isWhiteSpace(w.getInstance()) ? "defaultInstance" : w.getInstance();
			String mo = StringUtils.isWhiteSpace(w.getMeasuredObject()) ? "" : w.getMeasuredObject();
		    QueryConfig qc = StatisticQueryManager.getResults(table, w.getStatistic(), w.getApplication(), w.getComponent(), w.getManagedDevice(), instance, mo, from, to);
		    if (qc != null) {
		  	  ResultSet rs = qc.getResultSet();
		  	  try {
		  		// Each row adds StatValue to the Y list and SampleTime to the X list in row order,
		  		// keeping both lists index-aligned. The form keeps the series so a later zoom can
		  		// reuse it.
		  		while(rs.next()) {
		  			tsData.addYValues(new Double(rs.getDouble("StatValue")));
		  			tsData.addXValues(rs.getTimestamp("SampleTime"));
		  		}
		  		form.setTsData(tsData);
		  	  } catch (SQLException ex) {
		  	  }
		    }
		  }
		}
    	// Set on every path, including a failed validation.
    	String appSupportedInstance = SolutionsManager.getInstanceSupportedApplication();
        req.setAttribute("appSupportedInstance", appSupportedInstance);
		req.setAttribute("widget", w);
                        
        return actionMapping.findForward("default");
    }
}
