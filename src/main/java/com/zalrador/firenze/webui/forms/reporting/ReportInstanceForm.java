package com.zalrador.firenze.webui.forms.reporting;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.reports.AbsoluteRange;
import com.zalrador.firenze.common.model.reports.Chart;
import com.zalrador.firenze.common.model.reports.DayFilter;
import com.zalrador.firenze.common.model.reports.QueryParameter;
import com.zalrador.firenze.common.model.reports.QueryParameters;
import com.zalrador.firenze.common.model.reports.RelativeRange;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportParameter;
import com.zalrador.firenze.common.model.reports.ReportParameters;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.common.model.reports.TimeCondition;
import com.zalrador.firenze.common.model.reports.TimeFilter;
import com.zalrador.firenze.common.model.reports.Value;
import com.zalrador.firenze.common.model.reports.Values;
import com.zalrador.firenze.common.model.webui.View;
import com.zalrador.firenze.common.utils.EventLogType;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.utils.SyslogFacility;
import com.zalrador.firenze.common.utils.SyslogSeverity;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.webui.controller.ReportManager;
import com.zalrador.firenze.webui.controller.ViewManager;
import com.zalrador.firenze.webui.controller.reports.ParameterManager;
import com.zalrador.firenze.webui.controller.reports.ReportConstants;
import com.zalrador.firenze.webui.controller.reports.macrohandler.DatabaseHandler;
import com.zalrador.firenze.webui.controller.reports.macrohandler.DhcpHandler;
import com.zalrador.firenze.webui.controller.reports.macrohandler.DiskHandler;
import com.zalrador.firenze.webui.controller.reports.macrohandler.MultiObjectHandler;
import com.zalrador.firenze.webui.model.ParameterValueConfig;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.ValidationUtils;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class ReportInstanceForm extends ActionForm implements ReportConstants {

    private static final FirenzeLogger logServer = ServerLogger.getLogger();
    private static final FirenzeLogger logErr = ErrorLogger.getLogger();
    private static final FirenzeLogger logActivity = ActivityLogger.getLogger();

    // timeout for session attribute set
    private static long SAVE_INSTANCE_TIME = 1800000L;

    // key value for session attribute set
    private static int REPORTID = 1;

    public static final String TIME_RANGE_RELATIVE = "relative";

    public static final String TIME_RANGE_ABSOLUTE = "absolute";

    public static final String[] DEFAULT_DAY_FILTER = {
        "Monday",
        "Tuesday",
        "Wednesday",
        "Thursday",
        "Friday"
    };

    private ReportInstance instance;

    private ReportTemplate template;

    /**
     * The MANAGED_DEVICES query parameter of the instance. Its values are
     * read and written by the getManagedDevices and setManagedDevices methods,
     * which check whether the parameter is null.
     */
    private QueryParameter managedDevicesParam;
    private QueryParameter managedDevicesParamRun;

    private QueryParameter timeConditionParam;

    private DayFilter dayFilter;
    private TimeFilter timeFilter;

    private AbsoluteRange absoluteRange;
    private RelativeRange relativeRange;

    private String sortColumn;
    private String topNRows;
    
    private String selectedTreeNode = null;

    private String viewName = ViewManager.DEFAULT_VIEW;

    /**
     * When true, the managed device setters leave the parameter values unchanged.
     */
    private boolean defaultBatch = false;

    // private static xutil to save the partial report to disk.
    private static XmlBindUtil xutil = null;

    static {
        if (xutil == null) {
            try {
                xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
                xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.reports");
                xutil.getCommon().setThrowExceptionOnError(true);
            }
            catch (XmlUtilException ex) {
                ex.printStackTrace();
            }
        }

    }

    // single report | report group
    private String reportType = "single";

    // Event type report fields
    private TreeMap appsCompsEvents;

    private QueryParameter logfilesParam;

    private QueryParameter applicationsParam;
    private QueryParameter componentsParam;
    private QueryParameter eventsParam;

    private QueryParameter severitiesParam;

    private String queryParameterSeverities;

    private String queryParameterFacilities;

    private QueryParameter facilitiesParam;

    private String[] logfilesList;
    private String[] applicationsList;
    private String[] componentsList;
    private String[] eventsList;
    private String[] severitiesList;

    private String logfileValue;
    private String applicationValue;
    private String componentValue;
    private String eventValue;

    public static final String[] SEVERITY_LIST = {
            "Critical",
            "Major",
            "Minor",
            "Warning",
            "Cleared"
    };

    public ActionErrors validate(ActionMapping actionMapping, HttpServletRequest request) {

        try
        {

            ActionErrors errors = new ActionErrors();

            if (StringUtils.isWhiteSpace(instance.getName())) {
                errors.add("instanceName", new ActionError("ReportInstanceForm.name.empty"));
            }
            else if (instance.getName().length() > 100) {
                errors.add("instanceName", new ActionError("ReportInstanceForm.name.long"));
            }

            if (!ValidationUtils.isReportName(instance.getName())) {
                errors.add("instanceName", new ActionError("ReportInstanceForm.name.bad"));
            }

            if (timeConditionParam != null) {
                // here, we want to validate the start and end date/time filters

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");


                if (StringUtils.equalsNullSafe(getTimeRangeType(), TIME_RANGE_RELATIVE)) {
                    // nothing to check for relative ranges
                }

                if (StringUtils.equalsNullSafe(getTimeRangeType(), TIME_RANGE_ABSOLUTE)) {
                    Date start = null;
                    Date end = null;

                    if (ValidationUtils.isEmpty(getAbsoluteStart())) {
                        errors.add("absoluteStart", new ActionError("ReportInstanceForm.date.empty"));
                    }
                    else {
                        try {
                            start = dateFormat.parse(getAbsoluteStart());
                        }
                        catch (ParseException e) {
                            errors.add("absoluteStart", new ActionError("ReportInstanceForm.date.invalid"));
                        }
                    }

                    if (ValidationUtils.isEmpty(getAbsoluteEnd())) {
                        errors.add("absoluteEnd", new ActionError("ReportInstanceForm.date.empty"));
                    }
                    else {
                        try {
                            end = dateFormat.parse(getAbsoluteEnd());
                        }
                        catch (ParseException e) {
                            errors.add("absoluteEnd", new ActionError("ReportInstanceForm.date.invalid"));
                        }
                    }

                    if (start != null && end != null && start.after(end)) {
                        errors.add("absoluteEnd", new ActionError("ReportInstanceForm.absoluteEnd.invalid"));
                    }
                }

                try {
                    String startTimeValue = getTimeFilterStart();
                    String endTimeValue = getTimeFilterEnd();
                    if (startTimeValue.indexOf(":") == -1) {
                        startTimeValue = startTimeValue.concat(":00");
                    }
                    if (endTimeValue.indexOf(":") == -1) {
                        endTimeValue = endTimeValue.concat(":00");
                    }
                    Date startTime = timeFormat.parse(startTimeValue);
                    Date endTime = timeFormat.parse(endTimeValue);
                    
                    if (!startTime.before(endTime)) {
                        errors.add("timeFilterEnd", new ActionError("ReportInstanceForm.timeFilterEnd.invalid"));
                    }
                }
                catch (ParseException e) {
                    errors.add("timeFilterEnd", new ActionError("ReportInstanceForm.timeFilterEnd.invalid"));
                }

            }

            return errors;

        }

        // A form that cannot be checked is not valid: the failure is reported as an error.
        catch (Exception ex) {
            ActionErrors errors = new ActionErrors();
            errors.add("commonError", new ActionError("CommonErrors.fullText", "The report settings could not be checked: " + ex));
            return errors;
        }

    }

    public ActionErrors validateBatch(ActionMapping actionMapping, HttpServletRequest request) {
        try {
            ActionErrors errors = new ActionErrors();

            if (instance.getDeliveryOptions() == null) {
                return null;
            }

            String[] emailArray = instance.getDeliveryOptions().getEmail().getValues().getValues();

            for (int i = 0; i < emailArray.length; i ++) {
                if (!ValidationUtils.isEmail(emailArray[i])) {
                    errors.add("email", new ActionError("ReportInstanceForm.email.bad", emailArray[i]));
                }
            }

            return errors;
        }

        catch (Exception ex) {
            return null;
        }
    }

    public void init() {

        Iterator it = instance.getQueryParameters().getQueryParameter().iterator();

        while (it.hasNext()) {
            QueryParameter param = (QueryParameter) it.next();

            boolean reserved = false;

            for (int i = 0; i < QueryParameter.RESERVED_PARAMS.length; i ++) {
                if (StringUtils.equalsNullSafe(QueryParameter.RESERVED_PARAMS[i], param.getName())) {
                    reserved = true;

                    if (StringUtils.equalsNullSafe("MANAGED_DEVICES", param.getName())) {
                        managedDevicesParam = param;
                        if (managedDevicesParam.getValues() == null) {
                            // even though a param exists, there might not be any values for it
                            // in that case, set it to an empty Values object for now, so that
                            // at least things like MoLevels will know that type of param exists...
                            managedDevicesParam.setValues(new Values());
                        }

                        managedDevicesParamRun = param;
                        if (managedDevicesParamRun.getValues() == null) {
                            // even though a param exists, there might not be any values for it
                            // in that case, set it to an empty Values object for now, so that
                            // at least things like MoLevels will know that type of param exists...
                            managedDevicesParamRun.setValues(new Values());
                        }

                    }

                    if (StringUtils.equalsNullSafe("TIME_CONDITION", param.getName())) {
                        timeConditionParam = param;
                        if (timeConditionParam.getTimeCondition() == null) {
                            // even though a param exists, there might not be any values for it
                            // in that case, set it to an empty object for now, so that
                            // at least things like Time Range will know that type of param exists...
                            timeConditionParam.setTimeCondition(new TimeCondition());
                        }
                    }

                }
            }

            if (StringUtils.equalsNullSafe("LOGFILES", param.getName())) {

                Values values = param.getValues();
                if (values != null && values.getCount() == 1) {
                    logfileValue = values.getValues()[0];
                }

                logfilesParam = param;
            }

            if (StringUtils.equalsNullSafe("APPLICATIONS", param.getName())) {

                Values values = param.getValues();
                if (values != null && values.getCount() == 1) {
                    applicationValue = values.getValues()[0];
                }

                applicationsParam = param;
            }

            if (StringUtils.equalsNullSafe("COMPONENTS", param.getName())) {
                
                Values values = param.getValues();
                if (values != null && values.getCount() == 1) {
                    componentValue = values.getValues()[0];
                }

                componentsParam = param;
            }
            
            if (StringUtils.equalsNullSafe("EVENTS", param.getName())) {

                Values values = param.getValues();
                if (values != null && values.getCount() == 1) {
                    eventValue = values.getValues()[0];
                }

                eventsParam = param;
            }
            
            if (StringUtils.equalsNullSafe("SEVERITIES", param.getName())) {
                Values values = param.getValues();
                if (values != null) {
                    queryParameterSeverities = StringUtils.join(values.getValues(), ",");
                }

                severitiesParam = param;
            }


            if (StringUtils.equalsNullSafe("FACILITIES", param.getName())) {

                Values values = param.getValues();
                if (values != null) {
                    queryParameterFacilities = StringUtils.join(values.getValues(), ",");
                }

                facilitiesParam = param;
            }
        }

        if (timeConditionParam != null) {

            // init our dayFilter and timeFilter objects
            if (timeConditionParam.getTimeCondition().getAbsoluteRange() != null) {
                absoluteRange = timeConditionParam.getTimeCondition().getAbsoluteRange();
                dayFilter = absoluteRange.getDayFilter();
                timeFilter = absoluteRange.getTimeFilter();
            }
            else {
                // No Data found for absoluteRange
                absoluteRange = new AbsoluteRange();
            }

            if (timeConditionParam.getTimeCondition().getRelativeRange() != null) {
                relativeRange = timeConditionParam.getTimeCondition().getRelativeRange();
                dayFilter = relativeRange.getDayFilter();
                timeFilter = relativeRange.getTimeFilter();
            }
            else {
                // No Data found for relativeRange
                relativeRange = new RelativeRange();
            }

            // fall back to default day and time filters
            if (dayFilter == null) {
                dayFilter = new DayFilter();
                dayFilter.setValues(new Values());
                dayFilter.getValues().setValues(DEFAULT_DAY_FILTER);
            }

            if (timeFilter == null) {
                timeFilter = new TimeFilter();
                timeFilter.setEnd("18");
                timeFilter.setStart("8");
            }
            
            if(timeConditionParam.getTimeCondition().getAbsoluteRange() == null && 
            		timeConditionParam.getTimeCondition().getRelativeRange() == null )
            {
            	timeConditionParam.getTimeCondition().setRelativeRange(relativeRange);
            }
            if(absoluteRange != null)
            {
            	absoluteRange.setDayFilter(dayFilter);
            	absoluteRange.setTimeFilter(timeFilter);
            }
            
            if(relativeRange != null)
            {
            	relativeRange.setDayFilter(dayFilter);
            	relativeRange.setTimeFilter(timeFilter);
            }
            
        }

    }

    public void reset(ActionMapping mappings, HttpServletRequest req) {
        HttpSession session = req.getSession();

        instance = null;
        template = null;
        
        managedDevicesParam = null;
        managedDevicesParamRun = null;
        timeConditionParam = null;

        dayFilter = null;
        timeFilter = null;

        absoluteRange = null;
        relativeRange = null;

        topNRows = null;
        
        if (mappings.getPath().endsWith("configureReports")) {

    		if (instance == null && req.getParameter("instance") != null) {
                // We are assuming that the template will always be present
                // i.e. you can't have an orphaned instance
                String instanceId = req.getParameter("instance");
                String[] tempIns= instanceId.split("--",2);
                template = ReportManager.getReportTemplates().getReportTemplate(tempIns[0]);
                instance = ReportManager.getReportInstances().getReportInstance(tempIns[0],tempIns[1]);
            }

            if (instance == null) {
                return;
            }

            init();
            ActionUtils.resetCheckboxFields(req, this);

        } else {

            File reportsDir = new File(System.getProperty("FIRENZE_WEBAPP_HOME"), "reports");
            File reportDefsDir = new File(reportsDir, "definitions");
            if (reportDefsDir != null)
                reportDefsDir.mkdir();

    		// write expired report forms from the session to disk
    		saveOldReports(reportDefsDir, req.getSession());

    		// remember the name of the current view
            viewName = ((View)req.getSession().getAttribute("webuiCurrentView")).getName();

            boolean foundInSession = false;

            // Try to get out of session scope
            String reportIdRun = null;

            String reportId = WebuiUtils.getParamOrAttribute(req,"reportId");
            if (reportId != null) {
                // look for instance in the session
                instance = (ReportInstance)(session.getAttribute(reportId));
                reportIdRun = (String) session.getAttribute(reportId+"_run");
                if (instance == null) {

                    reportId = (String)req.getAttribute("reportId");
                    if (reportId != null) {
                        instance = (ReportInstance)(session.getAttribute(reportId));
                    }
                }

                if(instance == null)
                {
                	// look for instance on the disk
                	instance = loadInstanceFromDisk(reportDefsDir, reportId);
                	if (instance != null) {
                		// put in the session
                		session.setAttribute(reportId,instance);
	           	        session.setAttribute(reportId+"-creationTime",new Long(System.currentTimeMillis()));
                	}
                }
                
                if (instance != null) {

                    foundInSession = true;
                    template = ReportManager.getReportTemplates().getReportTemplate(instance.getReportTemplate());
                    req.setAttribute("reportId",reportId);
                }
            }

            if (instance == null && req.getParameter("instance") != null) {
                // We are assuming that the template will always be present
                // i.e. you can't have an orphaned instance
                String instanceId = req.getParameter("instance");
                String[] tempIns= instanceId.split("--",2);
                template = ReportManager.getReportTemplates().getReportTemplate(tempIns[0]);
                instance = ReportManager.getReportInstances().getReportInstance(tempIns[0],tempIns[1]);
            }
     		
     		// This is done for "viewing a single previously generated report" requests
            if (instance == null && req.getParameter("archive") != null) {
                String reportDirStr = req.getParameter("reportDir");
    			try {
    				File reportDir = new File(reportDirStr);
    				if (isInsideDir(reportsDir, reportDir)) {
    					instance = ReportManager.getGeneratedReportInstance(reportDir);
    					template = ReportManager.getReportTemplates().getReportTemplate(instance.getReportTemplate());
    				}
    			} catch (FirenzeException ex1) {
    			}
            }
                
            if (instance == null) {
                return;
            }

            if (req.getParameter("configure") != null || req.getParameter("run") != null ||
                req.getParameter("batch") != null || req.getParameter("copy") != null ||
                (reportId != null && reportIdRun != null)) {

                // Use a cloned copy of the instance, both in and out of session scope.
                try {
                    instance = (ReportInstance)instance.clone();
                    if (reportId != null)
                        session.setAttribute(reportId,instance);
                } catch (CloneNotSupportedException ex) {}
            }

            defaultBatch = false;
            init();
            ActionUtils.resetCheckboxFields(req, this);

            if (!foundInSession) {
                synchronized(this) {
                    reportId = getNextReportId();
                    session.setAttribute(reportId,instance);
                    session.setAttribute(reportId+"-creationTime",new Long(System.currentTimeMillis()));
                    req.setAttribute("reportId",reportId);
                }
            }
        }
    }

	/**
	 * Writes to disk the report instances stored in the session whose form has expired,
	 * and removes them from the session. Each instance is saved as REPORTID.xml, where
	 * REPORTID is the key with which the object was stored in the session (1 to REPORTID-1).
	 */
	private void saveOldReports(File dir, HttpSession session) { 
		Enumeration enumeration = session.getAttributeNames(); 
		while (enumeration.hasMoreElements()) { 
			String key = (String) enumeration.nextElement();

			for (int i = 1; i<REPORTID; i++) {
				if (key.equals(Integer.toString(i)))  {
					Object obj = session.getAttribute(key);
					Long creationTime = (Long) session.getAttribute(key+"-creationTime"); 
					// If instance is older than the configured expiry time, write it to disk 
					if (creationTime != null && obj != null && obj instanceof ReportInstance) {
						try { 
							if ((System.currentTimeMillis()-creationTime) > getExpiredReportFormMinutes()) { 
								ReportInstance ins = (ReportInstance) obj; 
								File insFile = new File(dir, key+".xml");
								OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(insFile)); 
								xutil.marshal(writer, ins); 
								writer.close(); 
								session.removeAttribute(key); 
								session.removeAttribute(key+"-creationTime");

							}
						} catch (Exception e) {
							e.printStackTrace();
						} 
					} 
				}
			}
		}
	}


	/**
	 * @return long The configured time, in milliseconds, to keep a report form in the session.
	 */
	private long getExpiredReportFormMinutes() {
		int min = 30;
		try {
			min = FirenzeConfig.getIntProp("ExpiredReportFormMinutes", 30);
		} catch (Exception ex) {
			logErr.log("Using default value for ExpiredReportFormMinutes", ex);
		}
		return min * 60 * 1000;
	}

    
    /**
	 * This method retrieves from disk the ReportInstance with name reportId.
	 * It is assumed that such report was previously saved by method
	 * 'saveOldReports'. 
	 */
    private ReportInstance loadInstanceFromDisk(File dir, String reportId) {
    	ReportInstance instance = null;    	
    	if (dir.exists()) {
            File[] defsFiles = dir.listFiles();
            for (int i = 0; i < defsFiles.length; i ++) {
            	if (defsFiles[i].getName().equals(reportId+".xml")) {
            		FileReader reader = null;
    				try {
    					reader = new FileReader(defsFiles[i]);
						try {			
							instance = (ReportInstance) xutil.unmarshal(reader);
							
							return instance;
						} catch (XmlUtilException ex) {
							// a saved report that cannot be unmarshalled is ignored
							return null;
						}
					} catch (FileNotFoundException e) {
						return null;
					} finally {
						if (reader != null) {
							try {
								reader.close();
							} catch (IOException e) {
							}
						}
					}
				}
            }
        }
		return instance; // will return null	
    }
    
    
    /**
     * @return true if the given file is the given base directory or lies below it.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String base = baseDir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(base) || path.startsWith(base + File.separator);
        } catch (IOException ex) {
            return false;
        }
    }

	public static synchronized String getNextReportId() {
        return(String.valueOf(REPORTID++));
	}

	public ReportInstance getInstance() {
        return instance;
    }

    public ReportTemplate getTemplate() {
        return template;
    }

    public void setInstance(String name) {
    }


    /**
     * Return the values for the queryParameter instance with the given name.
     * @param paramName The name of the of queryParameter to get.
     * @return An array of ReportInstance QueryParameter values.
     */
    public String[] getQueryParameter(String paramName) {

        if (instance != null && paramName != null) {
            if (instance.getQueryParameters() == null) {
                // we must instantiate the queryParameters object if it doesn't exist
                instance.setQueryParameters(new QueryParameters());
            }
            QueryParameter param = instance.getQueryParameters().getQueryParameter(paramName);
            if (param != null && param.getValues() != null) {
                return param.getValues().getValues();
            }
        }

        return null;
    }

    /**
     * If the first value is a Macro, return the first value resolved from it,
     * otherwise return the ReportInstance QueryParameter values.
	 * 
     * @param paramName The name of the of queryParameter to get.
     * @return An array of ReportInstance QueryParameter values.
     */
    public String[] getQueryParameterByName(String paramName) {

        if (instance != null && paramName != null) {
            if (instance.getQueryParameters() == null) {
                // we must instantiate the queryParameters object if it doesn't exist
                instance.setQueryParameters(new QueryParameters());
            }
            QueryParameter param = instance.getQueryParameters().getQueryParameter(paramName);
            if (param != null && param.getValues() != null &&
            		param.getValues().getValue().get(0).getMacro()) {
            	return ParameterManager.getFirstMacroQueryValueFromParameter(param, 
                        template.getApplication());
            }
            else return getQueryParameter(paramName);
        }

        return null;
    }

    
    /**
     * Sets the queryParameter instance with the given name, adding it if it does not already exists.
     * @param paramName The name of the query parameter to set.
     * @param values The values to set to queryParameter with the given param name.
     */
    public void setQueryParameter(String paramName, String[] values) {

        if (instance != null && values != null && paramName != null) {
            if (instance.getQueryParameters() == null) {
                // we must instantiate the queryParameters object if it doesn't exist
                instance.setQueryParameters(new QueryParameters());
            }

            // search for queryParameter with the given name
            QueryParameter param = instance.getQueryParameters().getQueryParameter(paramName);

            if (param == null) {
                param = new QueryParameter();
                param.setName(paramName);
                instance.getQueryParameters().addQueryParameter(param);
            }

            if (param.getValues() == null) {
                // we must initialize values object if it doesn't exist yet
                param.setValues(new Values());
            }

            // now we must initialize the array of values, so that it can be properly filled
            param.getValues().clearValues();

            // fill the array with the given values
            for (int i = 0; i < values.length; i ++) {
                Value v = new Value();
                v.setValue(values[i]);
                param.getValues().addValue(v);
            }
        }
    }

    /**
     * Gets the value for the given reportParameter name
     * @param paramName The name of the reportParameter to get
     * @return The string value of the reportParameter, or null if the parameter doesn't exist
     */
    public String getReportParameter(String paramName) {

        if (instance != null && paramName != null) {
            if (instance.getReportParameters() == null) {
                // we must instantiate the reportParameters object if it doesn't exist
                instance.setReportParameters(new ReportParameters());
            }

            ReportParameter param = instance.getReportParameters().getReportParameter(paramName);

            return param != null ? param.getValue() : null;
        }

        return null;
    }

    /**
     * Sets the reportParameter instance with the given name, adding it if it does not already exists.
     * @param paramName The name of the report parameter to set.
     * @param value The value to set to reportParameter with the given param name.
     */
    public void setReportParameter(String paramName, String value) {

        if (instance != null && value != null && paramName != null) {
            if (instance.getReportParameters() == null) {
                // we must instantiate the reportParameters object if it doesn't exist
                instance.setReportParameters(new ReportParameters());
            }

            // search for reportParameter with the given name
            ReportParameter param = instance.getReportParameters().getReportParameter(paramName);

            if (param == null) {
                param = new ReportParameter();
                param.setName(paramName);
                instance.getReportParameters().addReportParameter(param);
            }

            param.setValue(value);
        }
    }

    // note : when setManagedDevices is called, we do NOT recreate a QueryParameter object
    // to hold the values. Instead, we only set the values on the managedDevicesParam.

    /**
     * Returns an array of String containing managed devices
     * @return An array of String containing managed devices
     */
    public String[] getManagedDevices() {
        return getManagedDevices(null);
    }

    /**
     * Returns an array of String containing managed devices
     * @return An array of String containing managed devices
     */
    public String[] getManagedDevices(String component) {
        if (managedDevicesParam != null) {
            ParameterValueConfig config = new ParameterValueConfig();
            config.application = template.getApplication();
            return ParameterManager.getValues(managedDevicesParam, config, component);
        }
        else {
            return new String[0];
        }
    }

    /**
     * Sets the array of managed devices (EntityPaths) for this report instance to the
     * values specified in the given array
     * @param mds Array of managed device EntityPaths to add to the report
     */
    public void setManagedDevices(String[] mds) {

        String[] noDupMds = null;
        if (mds != null) {
        	noDupMds = StringUtils.removeDuplicates(mds);
        }
        
        if (managedDevicesParam != null && noDupMds != null && !defaultBatch) {

            ParameterValueConfig config = new ParameterValueConfig();
            config.application = template.getApplication();
            managedDevicesParam.getValues().setValues(noDupMds);

        }

    }

    public String[] getManagedDevicesRun() {
        return getManagedDevicesRun(null);
    }

    /**
     * Returns an array of String containing managed devices
     * @return An array of String containing managed devices
     */
    public String[] getManagedDevicesRun(String component) {
        if (managedDevicesParamRun != null) {
            ParameterValueConfig config = new ParameterValueConfig();
            config.application = template.getApplication();

            return ParameterManager.getValues(managedDevicesParamRun, config, component);
        }
        else{
                return new String[0];
        }
    }

    /**
     * Sets the array of managed devices (EntityPaths) for this report instance to the
     * values specified in the given array
     * @param mds Array of managed device EntityPaths to add to the report
     */
    public void setManagedDevicesRun(String[] mds) {

        String[] noDupMds = null;
        if (mds != null) {
            noDupMds = StringUtils.removeDuplicates(mds);
        }
        
      if (managedDevicesParamRun != null && noDupMds != null && !defaultBatch) {
            ParameterValueConfig config = new ParameterValueConfig();
            config.application = template.getApplication();
            managedDevicesParamRun.getValues().setValues(noDupMds);

            String application = template.getApplication();
            String mdsString = "";
            String[] values = null;

            // Join the devices as a quoted list
            for (int index = 0; index <= noDupMds.length - 1; index ++) {
                mdsString = mdsString + "','" + noDupMds[index];
            }
            if (mdsString.length() > 0) {
                mdsString = mdsString.substring(3);
            }

            // Multiple instance database MOs
            if (application.equalsIgnoreCase("Oracle")
                    || application.equalsIgnoreCase("SQLServer")
                    || application.equalsIgnoreCase("MySQL")) {

                if (instance.getReportTemplate().indexOf("Detail") > 0)
                    values = DatabaseHandler.getFirstInstance(noDupMds,application);
                else {
                    values = DatabaseHandler.getInstances(noDupMds,application, true);
                }
            } 	

            if (values != null && values.length > 0) {
                if (!isDetail() && !template.getName().equalsIgnoreCase("MySQLDetailTablespaceFree")) {
                    setQueryParameter("DATABASE",values);
                } else {
                    setQueryParameter("DATABASE",new String [] { values[0] });}
            }

            values = null;

            // Multiple disk and Nic MOs
            if (    application.equalsIgnoreCase("Windows") || application.equalsIgnoreCase("Unix")) {

                if (template.getComponent() == null) {
                    values = DiskHandler.getDisksOnly(mdsString, application);
                }
                else {
                    values = MultiObjectHandler.getObjects(mdsString,application, template.getComponent());
                }
            }
            else if (application.equalsIgnoreCase("Dhcp")) {
                values = DhcpHandler.getSubnetAddrOnly(mdsString, application);
            }
            else if (application.equalsIgnoreCase("NetworkDevice")) {
                values = MultiObjectHandler.getObjects(mdsString, application, template.getComponent(),true);
            }
            else if (template.getCustomLevel().equalsIgnoreCase("MoLevel") &&
                             template.getComponent() != null) {
                values = MultiObjectHandler.getObjects(mdsString, application, template.getComponent());
            }
            // Per device ManagedObject handler
            else if (application.equalsIgnoreCase("Syslog") ||
                            application.equalsIgnoreCase("SnmpTrap") ) {
                values = MultiObjectHandler.getObjects(mdsString, application, template.getComponent());
            }

            if ((getQueryParameter("MEASURED_OBJECTS")) != null && values != null && values.length > 0) {
                Values instanceValues = template.getReportInstance().getQueryParameters().getQueryParameter("MEASURED_OBJECTS").getValues();
                if (instanceValues.getCount() > 0 && instanceValues.getValue().get(0).getMacro() == true) {
                    if (instanceValues.getValue().get(0).getValue().equalsIgnoreCase("FIRST_MO")) {
                        values = new String [] {values[0]};}
                    else if (instanceValues.getValue().get(0).getValue().endsWith("_TOP_MO")) {
                        String moNumber = instanceValues.getValue().get(0).getValue().replaceAll("_TOP_MO","");
                        int moN = 0;
                        try {
                            moN = new Integer(Integer.parseInt(moNumber));
                        } catch(NumberFormatException ex) {
                            moN = 0;
                        }
                        // never take more objects than are available
                        moN = Math.max(0, Math.min(moN, values.length));
                        values = (Arrays.asList(values).subList(0, moN)).toArray(new String[0]);
                    }
                }
                setQueryParameter("MEASURED_OBJECTS",values);
            }
        }
    }

    public String[] getSortColumns() {
        if (template == null || template.getQueries() == null || template.getQueries().getQueryParameters() == null) {
            return null;
        }
        // Look for the query parameter which contains the enumerated list of data fields
        Iterator i = template.getQueries().getQueryParameters().getQueryParameter().iterator();

        while (i.hasNext()) {
            QueryParameter qparam = (QueryParameter)i.next();
            if (qparam.getName().equals("SORT_COLUMN")) {
                // Return a comma delimited list turned into String[]
                String values = qparam.getEnumeratedValues();
                return values.split(",");
            }
        }

        return null;
    }

    /**
     * Return the start of the time filter
     */
    public String getTimeFilterStart() {
        if (timeConditionParam != null) {
            return timeFilter.getStart();
        }
        return null;
    }

    /**
     * Set the start of the time filter
     * @param s
     */
    public void setTimeFilterStart(String s) {
        if (timeConditionParam != null) {
            timeFilter.setStart(s);
        }
    }

    /**
     * Return the end of the time filter
     */
    public String getTimeFilterEnd() {
        if (timeConditionParam != null) {
            return timeFilter.getEnd();
        }
        return null;
    }

    /**
     * Set the end of the time filter
     * @param s
     */
    public void setTimeFilterEnd(String s) {
        if (timeConditionParam != null) {
            timeFilter.setEnd(s);
        }
    }

    public String[] getDayFilter() {
        if (timeConditionParam != null) {
            return dayFilter.getValues().getValues();
        }
        return new String[0];
    }

    public void setDayFilter(String[] days) {
        if (timeConditionParam != null) {
            dayFilter.getValues().setValues(days);
        }
    }

    public String getTimeRangeType() {
        if (timeConditionParam != null) {
            if (timeConditionParam.getTimeCondition().getAbsoluteRange() != null) {
                return TIME_RANGE_ABSOLUTE;
            }
            else if (timeConditionParam.getTimeCondition().getRelativeRange() != null) {
                return TIME_RANGE_RELATIVE;
            }
        }
        return "";
    }

    public void setTimeRangeType(String s) {

        if (timeConditionParam != null) {
            if (StringUtils.equalsNullSafe(TIME_RANGE_ABSOLUTE, s)) {
                    timeConditionParam.getTimeCondition().setRelativeRange(null);
                    timeConditionParam.getTimeCondition().setAbsoluteRange(absoluteRange);
            }
            else if (StringUtils.equalsNullSafe(TIME_RANGE_RELATIVE, s)) {
                    timeConditionParam.getTimeCondition().setRelativeRange(relativeRange);
                    timeConditionParam.getTimeCondition().setAbsoluteRange(null);
            }
        }
    }

    public String getRelativeType() {
        if (relativeRange != null) {
            return relativeRange.getType();
        }
        return null;
    }

    public void setRelativeType(String s) {
        if (relativeRange != null) {
            relativeRange.setType(s);
        }
    }

    public int getRelativeCount() {
        if (relativeRange != null) {
            return relativeRange.getCount();
        }
        return 0;
    }

    public void setRelativeCount(int s) {
        if (relativeRange != null) {
            relativeRange.setCount(s);
        }
    }

    public String getAbsoluteStart() {
        if (absoluteRange != null) {
            return absoluteRange.getStartDate();
        }
        return null;
    }

    public void setAbsoluteStart(String s) {
        if (absoluteRange != null) {
            absoluteRange.setStartDate(s);
        }
    }

    public String getAbsoluteEnd() {
        if (absoluteRange != null) {
            return absoluteRange.getEndDate();
        }
        return null;
    }

    public void setAbsoluteEnd(String s) {
        if (absoluteRange != null) {
            absoluteRange.setEndDate(s);
        }
    }

    public boolean getTimeConditionRuntime() {
        if (timeConditionParam != null) {
            return timeConditionParam.getRuntime();
        }
        return false;
    }

    public void setTimeConditionRuntime(boolean b) {
        if (timeConditionParam != null) {
            timeConditionParam.setRuntime(new Boolean(b));
        }
    }

    public String getInstanceName() {
        return instance.getName();
    }

    public void setInstanceName(String s) {
        if (instance != null) {
        	String newName = StringUtils.condenseWhiteSpace(s);
            instance.setName(newName);
        }
    }

    public boolean getRunBatch() {
        return instance.getBatch();
    }

    public void setRunBatch(boolean b) {
        instance.setBatch(new Boolean(b));
    }

    public boolean getAttachZip() {
        return instance.getAttachZip();
    }

    public void setAttachZip(boolean b) {
        instance.setAttachZip(new Boolean(b));
    }


    public String getScheduleName() {

        Schedule schedule = instance.getSchedule();

        return schedule != null ? schedule.getName() : null;

    }

    public void setScheduleName(String name) {

        Schedule schedule = ReportManager.getSchedule(name);
        instance.setSchedule(schedule);

    }

    public Collection getScheduleList() {
        return ReportManager.getSchedules();
    }


    public String getEmail() {
        return StringUtils.join(instance.getDeliveryOptions().getEmail().getValues().getValues(), ", ");
    }

    public void setEmail(String str) {
        String[] s = StringUtils.splitCommaOrSpaceDelimiter(str);

        instance.getDeliveryOptions().getEmail().getValues().clearValues();

        for (int i = 0; i < s.length; i ++) {
            if (!ValidationUtils.isEmpty(s[i])) {
                Value v = new Value();
                v.setValue(s[i]);

                instance.getDeliveryOptions().getEmail().getValues().addValue(v);
            }
        }
    }

    public String getRetentionDays() {
        return instance.getRetentionDays();
    }

    public void setRetentionDays(String s) {
        instance.setRetentionDays(s);
    }

    public String getTopNRows() {
    	if(instance != null && instance.getReportParameters() !=null){
        Iterator i = instance.getReportParameters().getReportParameter().iterator();
        while (i.hasNext()) {
            ReportParameter rparam = (ReportParameter)i.next();
            if ("TOP_N_ROWS".equals(rparam.getName())) {
               return rparam.getValue();
            }
        }
    	}
        return null;
    }

    public void setTopNRows(String topNRows) {
        if (instance != null) {
            if (instance.getReportParameters() == null) {
                ReportParameters reportParams = new ReportParameters();
                instance.setReportParameters(reportParams);
            }
            ReportParameter param = null;

             Iterator i = instance.getReportParameters().getReportParameter().iterator();
             while (i.hasNext()) {
                ReportParameter reportParam = (ReportParameter)i.next();
                if (reportParam.getName().equals("TOP_N_ROWS")) {
                   reportParam.setValue(topNRows);
                   return;
                }
             }

            if (param == null) {
                param = new ReportParameter();
                param.setName("TOP_N_ROWS");
                param.setValue(topNRows);
                instance.getReportParameters().addReportParameter(param);
            }
        }
    }

    public String getSortColumn() {
    	if(instance != null && instance.getQueryParameters() !=null){
        Iterator i = instance.getQueryParameters().getQueryParameter().iterator();
        while (i.hasNext()) {
            QueryParameter qparam = (QueryParameter)i.next();
            if ("SORT_COLUMN".equals(qparam.getName())) {
               return qparam.getValues().getValues()[0];
            }
        }
    	}
        return null;
    }

    public void setSortColumn(String sortColumn) {
        if (instance != null) {
            if (instance.getQueryParameters() == null) {
                QueryParameters qParams = new QueryParameters();
                instance.setQueryParameters(qParams);
            }
            QueryParameter param = null;

            Value v = new Value();
            v.setValue(sortColumn);

            Iterator i = instance.getQueryParameters().getQueryParameter().iterator();

            while (i.hasNext()) {
                 QueryParameter qparam = (QueryParameter)i.next();
                 if (qparam.getName().equals("SORT_COLUMN")) {

                     if (qparam.getValues() == null) {
                         qparam.setValues(new Values());
                     }
                     qparam.getValues().clearValues();
                     qparam.getValues().addValue(v);

                     return;
                 }
            }

            if (param == null) {
                param = new QueryParameter();
                param.setName("SORT_COLUMN");
                param.setValues(new Values());
                param.getValues().addValue(v);
                instance.getQueryParameters().addQueryParameter(param);
            }
        }
    }

    public String getSelectedTreeNode() {
        return selectedTreeNode;
    }

    public void setSelectedTreeNode(String selectedTreeNode) {
        this.selectedTreeNode = selectedTreeNode;
    }

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    /**
     * Whether the instance generates a detailed report; always false.
     */
    private boolean isDetail() { 
        return false;
    } 

    /**
     * @return true if the template has a chart of type "Time"
     */
    private boolean isTimeLine() {

        try {
        Iterator i = template.getCharts().getChart().iterator();
        while (i.hasNext())
        {
        Chart chart = (Chart)i.next();
         if(chart.getType().equalsIgnoreCase("Time")) {return true;};
        }
        return false;
        } catch(Exception ex) {return false;}

    }

    public void setReportType(String s) {
        reportType = s;
    }

    public String getReportType() {
        return reportType;
    }

    public TreeMap getAppsCompsEvents() {
        return appsCompsEvents;
    }

    public void setAppsCompsEvents(TreeMap map) {
        appsCompsEvents = map;
    }

    public String getQueryParameterSeverities() {
        return queryParameterSeverities;
    }

    public void setQueryParameterSeverities(String s) {
        queryParameterSeverities = s;
    }

    public String getQueryParameterFacilities() {
        return queryParameterFacilities;
    }

    public void setQueryParameterFacilities(String s) {
        queryParameterFacilities = s;
    }


    public String[] getApplicationsList() {
        TreeMap appsCompsEvents = getAppsCompsEvents();

        String[] apps = (String[])appsCompsEvents.keySet().toArray(new String[appsCompsEvents.keySet().size()]);

        if (apps != null) {
            return apps;
        }

        return new String[0];
    }

    public String[] getComponentsList() {

        if (applicationValue == null || applicationValue.equals("*") || applicationValue.equals("%")) {
            return new String[0];
        }

        TreeMap appsCompsEvents = getAppsCompsEvents();

        TreeMap compsMap = (TreeMap)appsCompsEvents.get(applicationValue);

        if (compsMap != null) {
            // Transform in an array of Strings
            String[] comps = (String[])compsMap.keySet().toArray(new String[compsMap.keySet().size()]);
            if (comps != null) {
                return comps;
            }
        }

        return new String[0];
    }

    public String[] getEventsList() {

        if (applicationValue == null || applicationValue.equals("*") || applicationValue.equals("%")) {
            return new String[0];
        }

        TreeMap appsCompsEvents = getAppsCompsEvents();
        if (appsCompsEvents != null) {

            TreeMap compsMap = (TreeMap)appsCompsEvents.get(applicationValue);

            if (compsMap != null) {

                if (componentValue == null || componentValue.equals("*")|| componentValue.equals("%")) {

                    ArrayList eventsList = new ArrayList();

                    Iterator iter = compsMap.values().iterator();

                    while (iter.hasNext()) {
                        Collection eventsSet = (Collection)iter.next();
                        eventsList.addAll(eventsSet);
                    }

                    // Transform in an array of Strings
                    String[] events = (String[])eventsList.toArray(new String[eventsList.size()]);
                    if (events != null) {
                        return events;
                    }
                }
                // Use the specific component string
                else {
                    Collection eventsSet = (Collection)compsMap.get(componentValue);

                    if (eventsSet != null) {
                        // Transform in an array of Strings
                        String[] events = (String[])eventsSet.toArray(new String[eventsSet.size()]);
                        if (events != null) {
                          	if("WindowsEventLog".equals(this.getTemplate().getApplication())) {
                    			for(int i=0; i<events.length; i++) {
                    				events[i] = events[i].replace("Event_", "");
                    			}
                    		}
                            return events;
                        }
                    }
                }
            }
        }

        return new String[0];
    }

    public String[] getLogfilesList() {
        // fixed list of Windows event logs
         return new String[] {"Application", "Security", "System"};
    }

    public String[] getSeveritiesList() {
        // EventLog applications use the event log types, Syslog applications
        // use the syslog severities, all others the default SEVERITY_LIST
        String application = this.getTemplate().getApplication();

        if (application != null && application.indexOf("EventLog") != -1) {
            return EventLogType.EVENTLOGTYPES_DISPLAYNAMELIST;
        }
        else if (application != null && application.indexOf("Syslog") != -1) {
            return SyslogSeverity.SYSLOGSEVERITY_DISPLAYNAMELIST;
        }

        return SEVERITY_LIST;
    }
    
    public String[] getFacilitiesList() {
        return SyslogFacility.SYSLOGFACILITY_DISPLAYNAMELIST;
    }
    
}
