/*
 * Edits one report instance in a Struts form. setInstance loads the named template and a clone of
 * the instance, and init then finds the reserved MANAGED_DEVICES and TIME_CONDITION query
 * parameters and copies the instance's flags into fields. It also builds an absolute and a
 * relative range that share one day filter and one time filter. The time, day and range accessors
 * read and write straight through to those objects, so init must run after setInstance and before
 * the accessors are used. validate checks the name on create, the absolute dates and the
 * time-of-day window. resetFormValues clears all of this state.
 */
package com.zalrador.firenze.webui.forms.reporting;

import com.zalrador.firenze.common.model.reports.AbsoluteRange;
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
import com.zalrador.firenze.common.model.reports.Values;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.webui.controller.ReportManager;
import com.zalrador.firenze.webui.controller.ViewManager;
import com.zalrador.firenze.webui.controller.reports.ParameterManager;
import com.zalrador.firenze.webui.controller.reports.ReportConstants;
import com.zalrador.firenze.webui.model.ParameterValueConfig;
import com.zalrador.firenze.webui.utils.ValidationUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class ReportConfigForm extends ActionForm implements ReportConstants {

	// Types of time ranges
	public static final String TIME_RANGE_RELATIVE = "relative";
	/**
	 * These are the two values that getTimeRangeType returns and that setTimeRangeType accepts.
	 * Any other string leaves the range unchanged.
	 */
	public static final String TIME_RANGE_ABSOLUTE = "absolute";

	// The default days of week to be used for the day filter.
	public static final String[] DEFAULT_DAY_FILTER = {
		"Monday",
		"Tuesday",
		"Wednesday",
		"Thursday",
		"Friday",
		"Saturday",
		"Sunday",
	};

	/**
	 * When cloning succeeds, this is the object returned by ReportInstance.clone, not the one that
	 * ReportManager holds.
	 */
	private ReportInstance instance; // The instance being edited

	private ReportTemplate template;


	// The 'MANAGED_DEVICES' query parameter.
	private QueryParameter managedDevicesParam;

	// The 'TIME_CONDITION' query parameter contains 'absoluteRange' and 'relativeRange' elements.
	private QueryParameter timeConditionParam;

	// Other 'TIME_CONDITION' related fields...

	private DayFilter dayFilter;
	/**
	 * After init, the absolute and relative ranges both point at this same DayFilter and
	 * TimeFilter. Day and hour choices therefore survive a switch between range types.
	 */
	private TimeFilter timeFilter;
	private AbsoluteRange absoluteRange;
	private RelativeRange relativeRange;
	
	/**
	 * Filled from the TOP_N_ROWS report parameter in init. Its setter changes only this field and
	 * not the instance.
	 */
	private String topNRows;

	private String selectedTreeNode = null;

	private String viewName = ViewManager.DEFAULT_VIEW;


	private static XmlBindUtil xutil = null;

	/**
	 * The exclude-holidays checkbox state.
	 */
	private boolean excludeHolidays;

	/**
	 * The show-trend-line checkbox state.
	 */
	private boolean showTrendLine;

	/**
	 * The show-healthy-computers checkbox state.
	 */
	private boolean showHealthyComputers;

	/**
	 * The number of events to annotate the report with.
	 */
	private int numEventAnnotations;

	/**
	 * The name of the report.
	 */
	private String reportName;

	/**
	 * The location of the legend.
	 */
	private String legendLocation;

	/**
	 * The list of all the severities.
	 */
	public static final String[] SEVERITY_LIST = {
			"Critical",
			"Major",
			"Minor",
			"Warning",
			"Cleared"
	};

	/**
	 * Any other exception during validation makes this return null, which Struts treats as no
	 * errors.
	 */
	@Override
	public ActionErrors validate(ActionMapping actionMapping, HttpServletRequest request)
	{
		// Errors are collected in a single ActionErrors object, so every failed check is reported
		// together rather than stopping at the first.
		try {
			ActionErrors errors = new ActionErrors();
			// The action comes from the raw request parameter, because the form has no action
			// field.
			String actionName = request.getParameter("action");
			if (actionName != null)
			{
				if (actionName.equalsIgnoreCase("create"))
				{
//					Validate name
					if (StringUtils.isWhiteSpace(reportName))
						errors.add("reportName", new ActionError("ReportInstanceForm.name.empty"));
					// Checked only when the whitespace check above has not reported an empty
					// name, so a null name never reaches here.
					else if (reportName.length() > 100)
						errors.add("reportName", new ActionError("ReportInstanceForm.name.long"));
					else if (!ValidationUtils.isReportName(reportName))
						errors.add("reportName", new ActionError("ReportInstanceForm.name.bad"));
				}
			}

			if(timeConditionParam!=null)
			{
				// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead
				// of raising ParseException. For example, a month of 13 moves into the next year.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

				if(StringUtils.equalsNullSafe(getTimeRangeType(), 	TIME_RANGE_RELATIVE))
				{
				}

				if(StringUtils.equalsNullSafe(getTimeRangeType(), TIME_RANGE_ABSOLUTE)) //Check for absolute range
				{
					Date start = null;
					Date end = null;
					// An empty date and a date that will not parse get different messages, and the
					// order check below runs only when both dates parse.
					if (ValidationUtils.isEmpty(getAbsoluteStart()))
						errors.add("absoluteStart", new ActionError("ReportInstanceForm.date.empty"));
					else
					{
						try
						{
							start = dateFormat.parse(getAbsoluteStart());
						}
						catch (ParseException e)
						{
							errors.add("absoluteStart", new ActionError("ReportInstanceForm.date.invalid"));
						}
					}
					if (ValidationUtils.isEmpty(getAbsoluteEnd()))
						errors.add("absoluteEnd", new ActionError("ReportInstanceForm.date.empty"));
					else
					{
						try
						{
							end = dateFormat.parse(getAbsoluteEnd());
						}
						catch (ParseException e)
						{
							errors.add("absoluteEnd", new ActionError("ReportInstanceForm.date.invalid"));
						}
					}
					if (start != null && end != null)
					{
						// Date.after is strict, so a start date equal to the end date passes.
						if (start.after(end))
							errors.add("absoluteEnd", new ActionError("ReportInstanceForm.absoluteEnd.invalid"));
					}

				}
				//Validate Time Filters
				try
				{

					String startTimeValue = getTimeFilterStart();
					String endTimeValue = getTimeFilterEnd();
					// A missing value is turned into a ParseException so that it reaches the same
					// error message as an unparseable time.
					if (startTimeValue == null || endTimeValue == null)
						throw new ParseException("missing time filter value", 0);

					//append 0 minutes if only the hour is present
					if(startTimeValue.indexOf(":")==-1)
						startTimeValue = startTimeValue.concat(":00");

					// A bare hour gets ":00" added. The default filter "0" to "24" becomes "0:00"
					// and "24:00", and lenient parsing reads 24:00 as midnight of the next day, so
					// the default window passes the check.
					if(endTimeValue.indexOf(":")==-1)
						endTimeValue    = endTimeValue.concat(":00");

					Date startTime 	= timeFormat.parse(startTimeValue);
					Date endTime 	= timeFormat.parse(endTimeValue);

					// The start time must be strictly earlier than the end time, so equal times
					// are rejected.
					if(!startTime.before(endTime))
						errors.add("timeFilterEnd", new ActionError("ReportInstanceForm.timeFilterEnd.invalid"));

				}
				catch (ParseException e)
				{
					// A time that is missing or will not parse is reported as a form error.
					errors.add("timeFilterEnd", new ActionError("ReportInstanceForm.timeFilterEnd.invalid"));
				}
			}

			return errors;
		}
		catch (Exception ex)
		{
			// Returning null here lets the request continue even though validation failed
			// unexpectedly.
			return(null);
		}
	}


	/**
	 * Needs setInstance to have run first for the instance fields. Without an instance, it still
	 * builds a standalone TIME_CONDITION parameter with default filters so that the time accessors
	 * work, but nothing is attached to an instance.
	 */
	public void init()
	{
		if (instance != null)
		{

//			 Pick out the reserved query parameters.
			for (Iterator it = instance.getQueryParameters().getQueryParameter().iterator(); it.hasNext(); )
			{
				QueryParameter param = (QueryParameter)it.next();
				boolean reserved = false;

				for (int i = 0; i < QueryParameter.RESERVED_PARAMS.length; i++)
				{

					if (StringUtils.equalsNullSafe(QueryParameter.RESERVED_PARAMS[i], param.getName()))
					{
						reserved = true;

						if (StringUtils.equalsNullSafe("MANAGED_DEVICES", param.getName()))
						{
							managedDevicesParam = param;
							// After init, the managed devices parameter always has a Values
							// object, even when the stored instance had none.
							if (managedDevicesParam.getValues() == null)
							{
								managedDevicesParam.setValues(new Values());
							}
						}

						if (StringUtils.equalsNullSafe("TIME_CONDITION", param.getName()))
						{
							timeConditionParam = param;
							if (timeConditionParam.getTimeCondition() == null)
							{
								timeConditionParam.setTimeCondition(new TimeCondition());
							}
						}

					}
				}
			}

//			 Initialize the UI fields with the values from the instance
			if (instance.getShowTrendLine() != null)
			{
				// The three Boolean flags are unboxed only when they are set, so a missing value
				// keeps the field's current state.
				showTrendLine = instance.getShowTrendLine();
			}

			if (instance.getExcludeHolidays() != null)
			{
				excludeHolidays = instance.getExcludeHolidays();
			}

			if (instance.getShowHealthyComputers() != null)
			{
				showHealthyComputers = instance.getShowHealthyComputers();
			}

			numEventAnnotations = instance.getNumEventAnnotations();
			
			// When TOP_N_ROWS is absent, topNRows keeps its previous value.
			if ( instance.getReportParameters().getReportParameter( "TOP_N_ROWS" ) != null ) {
				topNRows = instance.getReportParameters().getReportParameter( "TOP_N_ROWS" ).getValue();
			}
		}

		// Runs when the instance has no TIME_CONDITION parameter or there is no instance at all.
		// The new parameter is not added to the instance's query parameters.
		if (timeConditionParam == null)
		{
			timeConditionParam = new QueryParameter();
			timeConditionParam.setName("TIME_CONDITION");
			timeConditionParam.setTimeCondition(new TimeCondition());
		}

		if (timeConditionParam != null)
		{
			// If both ranges are present, the relative range's filters are taken, because they are
			// assigned second and overwrite the absolute ones.
			if (timeConditionParam.getTimeCondition().getAbsoluteRange() != null)
			{
				absoluteRange = timeConditionParam.getTimeCondition().getAbsoluteRange();
				dayFilter = absoluteRange.getDayFilter();
				timeFilter = absoluteRange.getTimeFilter();
			}
			else
			{
				absoluteRange = new AbsoluteRange();
			}

			if (timeConditionParam.getTimeCondition().getRelativeRange() != null)
			{
				relativeRange = timeConditionParam.getTimeCondition().getRelativeRange();
				dayFilter = relativeRange.getDayFilter();
				timeFilter = relativeRange.getTimeFilter();
			}
			else
			{
				relativeRange = new RelativeRange();
			}

			// A missing day filter defaults to all seven days in DEFAULT_DAY_FILTER.
			if (dayFilter == null)
			{
				dayFilter = new DayFilter();
				dayFilter.setValues(new Values());
				dayFilter.getValues().setValues(DEFAULT_DAY_FILTER);
			}

			if (timeFilter == null)
			{
				// A missing time filter defaults to the whole day, from hour 0 to hour 24.
				timeFilter = new TimeFilter();
				timeFilter.setEnd("24");
				timeFilter.setStart("0");
			}

			// A time condition that has neither range becomes relative, so getTimeRangeType
			// returns "relative" for new conditions.
			if (timeConditionParam.getTimeCondition().getAbsoluteRange() == null &&
					timeConditionParam.getTimeCondition().getRelativeRange() == null)
			{
				timeConditionParam.getTimeCondition().setRelativeRange(relativeRange);
			}

			// Both ranges are linked to the same filter objects, so setDayFilter and
			// setTimeFilterStart/End change both at once.
			if (absoluteRange != null)
			{
				absoluteRange.setDayFilter(dayFilter);
				absoluteRange.setTimeFilter(timeFilter);
			}

			if (relativeRange != null)
			{
				relativeRange.setDayFilter(dayFilter);
				relativeRange.setTimeFilter(timeFilter);
			}
		}
	}

	/**
	 * Afterwards the time, day and device accessors return null or empty values until setInstance
	 * and init run again. viewName and selectedTreeNode are not cleared.
	 */
	public void resetFormValues()
	{
		instance = null;
		template = null;
		managedDevicesParam = null;
		timeConditionParam = null;
		dayFilter = null;
		timeFilter = null;
		absoluteRange = null;
		relativeRange = null;
		topNRows	= null;
		showTrendLine = false;
		showHealthyComputers = false;
		excludeHolidays = false;
		numEventAnnotations = 0;
		reportName = "";
		legendLocation = "bottom";
	}

	/**
	 * Nothing is cleared before Struts fills the form, so values carry over between requests until
	 * resetFormValues is called.
	 */
	public void reset(ActionMapping mappings, HttpServletRequest req)
	{
	}

	public ReportTemplate getTemplate()
	{
		return this.template;
	}

	public ReportInstance getInstance()
	{
		return this.instance;
	}

	public void setInstance(String name)
	{
		// Expects "template--instance". The split limit of 2 keeps later separators in the
		// instance name, so "a--b--c" gives template "a" and instance "b--c". A name with no
		// separator throws ArrayIndexOutOfBoundsException.
		String[] tempIns = name.split("--", 2);
		this.template = ReportManager.getReportTemplates().getReportTemplate(tempIns[0]);
		this.instance = ReportManager.getReportInstances().getReportInstance(tempIns[0], tempIns[1]);
		try
		{
			// If cloning is not supported, the form edits the object that ReportManager returned.
			this.instance = (ReportInstance)this.instance.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			// keep the uncloned instance
		}
	}

	public String[] getQueryParameter(String paramName)
	{
		// As a side effect, this creates an empty QueryParameters on the instance when there is
		// none. It returns null when the parameter or its values are missing.
		if (this.instance != null && paramName != null)
		{
			if (this.instance.getQueryParameters() == null)
			{
				this.instance.setQueryParameters(new QueryParameters());
			}
			QueryParameter param = this.instance.getQueryParameters().getQueryParameter(paramName);
			if (param != null && param.getValues() != null)
			{
				return(param.getValues().getValues());
			}
		}
		return(null);
	}

	public String getReportParameter(String paramName)
	{
		if (this.instance != null && paramName != null)
		{
			if (this.instance.getReportParameters() == null)
			{
				this.instance.setReportParameters(new ReportParameters());
			}
			ReportParameter param = this.instance.getReportParameters().getReportParameter(paramName);
			if (param != null)
			{
				return(param.getValue());
			}
		}
		return(null);
	}

	public void setReportParameter(String paramName, String value)
	{
		// A null value is ignored rather than stored. A parameter that does not exist yet is
		// created and added before its value is set.
		if (this.instance != null && value != null && paramName != null)
		{
			if (this.instance.getReportParameters() == null)
			{
				this.instance.setReportParameters(new ReportParameters());
			}
			ReportParameter param = this.instance.getReportParameters().getReportParameter(paramName);
			if (param == null)
			{
				param = new ReportParameter();
				param.setName(paramName);

				this.instance.getReportParameters().addReportParameter(param);
			}
			param.setValue(value);
		}
	}

	public String[] getManagedDevices()
	{
		return(getManagedDevices(null));
	}

	public String[] getManagedDevices(String component)
	{
		// Needs template to be set whenever managedDevicesParam is set, because the application is
		// read from it. It returns an empty array rather than null when there is no
		// MANAGED_DEVICES parameter.
		if (this.managedDevicesParam != null)
		{
			ParameterValueConfig config = new ParameterValueConfig();
			config.application = this.template.getApplication();

			return(ParameterManager.getValues(this.managedDevicesParam, config, component));
		}
		return(new String[]{});
	}

	public DayFilter getDayFilterAsObject()
	{
		return this.dayFilter;
	}

	public TimeFilter getTimeFilterAsObject()
	{
		return this.timeFilter;
	}

	public String getTimeFilterStart()
	{
		// The guard tests timeConditionParam but then reads timeFilter, relying on init having set
		// both together.
		if (this.timeConditionParam != null)
		{
			return this.timeFilter.getStart();
		}

		return(null);
	}

	public void setTimeFilterStart(String s)
	{
		if (this.timeConditionParam != null)
		{
			this.timeFilter.setStart(s);
		}
	}

	public String getTimeFilterEnd()
	{
		if (this.timeConditionParam != null)
		{
			return this.timeFilter.getEnd();
		}

		return(null);
	}

	public void setTimeFilterEnd(String s)
	{
		if (this.timeConditionParam != null)
		{
			this.timeFilter.setEnd(s);
		}

	}

	public String[] getDayFilter()
	{
		if (this.timeConditionParam != null)
		{
			return this.dayFilter.getValues().getValues();
		}

		return(new String[]{});
	}

	public void setDayFilter(String[] days)
	{
		// Writes into the shared DayFilter, so the days apply to whichever range type is active.
		if (this.timeConditionParam != null)
		{
			this.dayFilter.getValues().setValues(days);
		}
	}

	// Can be "absolute" or "relative"
	public String getTimeRangeType()
	{
		// Absolute is checked first. An empty string is returned when there is no time condition
		// parameter or when neither range is attached, and validate then skips the absolute date
		// checks.
		if (this.timeConditionParam != null)
		{
			if (this.timeConditionParam.getTimeCondition().getAbsoluteRange() != null)
			{
				return TIME_RANGE_ABSOLUTE;
			}

			if (this.timeConditionParam.getTimeCondition().getRelativeRange() != null)
			{
				return TIME_RANGE_RELATIVE;
			}
		}

		return("");
	}

	// This can be "absolute" or "relative"
	public void setTimeRangeType(String s)
	{
		// Only one range is attached to the time condition at a time. The detached range stays in
		// its field, so values entered for it come back if the type is switched again.
		if (this.timeConditionParam != null)
		{
			if (StringUtils.equalsNullSafe(TIME_RANGE_ABSOLUTE, s))
			{
				this.timeConditionParam.getTimeCondition().setRelativeRange(null);
				this.timeConditionParam.getTimeCondition().setAbsoluteRange(absoluteRange);
			}
			else if (StringUtils.equalsNullSafe(TIME_RANGE_RELATIVE, s))
			{
				this.timeConditionParam.getTimeCondition().setRelativeRange(relativeRange);
				this.timeConditionParam.getTimeCondition().setAbsoluteRange(null);
			}
		}
	}

	public String getRelativeType()
	{
		// Reads the relativeRange field even while that range is detached, so these values persist
		// whatever range type is active.
		if (this.relativeRange != null)
		{
			return this.relativeRange.getType();
		}

		return(null);
	}

	public void setRelativeType(String s)
	{
		if (this.relativeRange != null)
		{
			this.relativeRange.setType(s);
		}
	}

	public int getRelativeCount()
	{
		if (this.relativeRange != null)
		{
			return this.relativeRange.getCount();
		}

		return(0);
	}

	public void setRelativeCount(int count)
	{
		if (this.relativeRange != null)
		{
			this.relativeRange.setCount(count);
		}
	}

	public String getAbsoluteStart()
	{
		// Reads the absoluteRange field even while that range is detached. validate parses these
		// strings as yyyy-MM-dd only when the range type is absolute.
		if (this.absoluteRange != null)
		{
			return this.absoluteRange.getStartDate();
		}

		return(null);
	}

	public void setAbsoluteStart(String s)
	{
		if (this.absoluteRange != null)
		{
			this.absoluteRange.setStartDate(s);
		}
	}

	public String getAbsoluteEnd()
	{
		if (this.absoluteRange != null)
		{
			return this.absoluteRange.getEndDate();
		}

		return(null);
	}

	public void setAbsoluteEnd(String s)
	{
		if (this.absoluteRange != null)
		{
			this.absoluteRange.setEndDate(s);
		}
	}

	public String getReportName()
	{
		return this.reportName;
	}

	public void setReportName(String s)
	{
		// On a create action, validate rejects a name that is blank, longer than 100 characters or
		// not accepted by ValidationUtils.isReportName.
		this.reportName = s;
	}

	/**
	 * @return the numEventAnnotations
	 */
	public int getNumEventAnnotations() {
		return numEventAnnotations;
	}

	/**
	 * @param i the numEventAnnotations to set
	 */
	public void setNumEventAnnotations(int i) {
		this.numEventAnnotations = i;
	}

	/**
	 * @return the excludeHolidays
	 */
	public boolean getExcludeHolidays() {
		return excludeHolidays;
	}

	/**
	 * @param b the excludeHolidays to set
	 */
	public void setExcludeHolidays(boolean b) {
		this.excludeHolidays = b;
	}

	/**
	 * @return the showTrendLine
	 */
	public boolean getShowTrendLine() {
		return showTrendLine;
	}

	/**
	 * @param b the showTrendLine to set
	 */
	public void setShowTrendLine(boolean b) {
		this.showTrendLine = b;
	}

	/**
	 * @return the showHealthyComputers
	 */
	public boolean getShowHealthyComputers() {
		return showHealthyComputers;
	}

	/**
	 * @param b the showHealthyComputers to set
	 */
	public void setShowHealthyComputers(boolean b) {
		this.showHealthyComputers = b;
	}

	/**
	 * @return Value for top N
	 */
	public String getTopNRows() { return topNRows; }
	
	/**
	 * @param topNRowsN Value for top N
	 */
	public void setTopNRows( String topNRowsN ) { topNRows = topNRowsN; }

	/**
	 * @return the selectedTreeNode
	 */
	public String getSelectedTreeNode() {
		return selectedTreeNode;
	}

	/**
	 * @param selectedTreeNode the selectedTreeNode to set
	 */
	public void setSelectedTreeNode(String selectedTreeNode) {
		this.selectedTreeNode = selectedTreeNode;
	}

	/**
	 * @return the viewName
	 */
	public String getViewName() {
		return viewName;
	}

	/**
	 * @param viewName the viewName to set
	 */
	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	/**
	 * @return the legendLocation
	 */
	public String getLegendLocation() {
		return legendLocation;
	}

	/**
	 * @param legendLocation the legendLocation to set
	 */
	public void setLegendLocation(String legendLocation) {
		this.legendLocation = legendLocation;
	}
}
