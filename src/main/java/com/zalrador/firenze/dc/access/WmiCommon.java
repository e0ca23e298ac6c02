/*
 * Builds the WQL where clauses and timestamp strings used to query Windows event log entries and
 * SQL Server error logs over WMI. getEventLogWhereClause works on a copy of the device properties:
 * it takes out the type list and the log-file list, groups the remaining "X Allow"/"X Deny"
 * properties by base name, and joins them after a TimeWritten bound. That bound comes from
 * getTimestampStateParameter, which reuses a timestamp already stored in the state context or else
 * stores the current time there. getGivenTimeAsContext does the formatting: flag 3 selects the WMI
 * datetime form and any other flag selects a plain date-time form. The shared SimpleDateFormat
 * instances are locked around each use because that class keeps mutable state while formatting.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.common.Context;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.EventLogUtils;
import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.utils.StringUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WmiCommon {
	/**
	 * Used when no type list is given, or when the list is exactly "Error".
	 */
	private static final String DEFAULT_EVENTLOG_TYPE = "EventType = 1";

	/**
	 * Used when no LogFile property is given, so only the Application log is queried.
	 */
	private static final String DEFAULT_EVENTLOG_LOGFILE = "(LogFile = 'Application')";

	/**
	 * Produces the 14 digits of the WMI datetime; ".000000" and a signed three-digit minute offset
	 * are appended to it.
	 */
	private static SimpleDateFormat NtlogeventDateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	private static SimpleDateFormat SQLServerErrLogDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	// Timezone offset in minutes from GMT; a negative number means west of GMT.
	private static DecimalFormat NtlogeventTzoffsetFormat = new DecimalFormat("+000;-000");

	/**
	 * Splits a property name into a base name and Allow/Deny. For example, "Source Allow List"
	 * gives "Source" and "Allow", and "EventCode_Deny" gives "EventCode" and "Deny". matches()
	 * must cover the whole name, so names without Allow or Deny are skipped.
	 */
	private static Pattern FILTER_PROPERTY_PATTERN = Pattern.compile("(.*?)[_ ]?(Allow|Deny)[_ ]?(List)?");

	/**
	 * An optional minus sign followed by digits; only values like this are emitted unquoted.
	 */
	private static final Pattern INTEGER_PATTERN = Pattern.compile("-?\\d+");

	private static final FirenzeLogger LOGGER = FirenzeLogManager.getLogger(WmiCommon.class);

	/**
	 * Collects the allow and deny lists for one base name. dataType is "String" unless the name
	 * starts with "Event", in which case values go through toWqlNumber.
	 */
	class FilterProperty {
		public String name;
		public String allow;
		public String deny;
		public String dataType;

		public FilterProperty(final String name, final String allow, final String deny, final String dataType) {
			this.name = name;
			this.allow = allow;
			this.deny = deny;
			this.dataType = dataType;
		}

		public FilterProperty(String name) {
			this(name, null, null, "String");
		}

		public FilterProperty() {
			this(null, null, null, "String");
		}
	}

	/**
	 * Result has the form " where (TimeWritten > '<ts>') AND <logfiles> AND <types>", followed by
	 * any allow/deny groups. It starts with a space and does not change mdProps.
	 */
	String getEventLogWhereClause(final FirenzeProperties mdProps, final Parameters params, final StateParameters sp) {

		StringBuffer workBuf = new StringBuffer("");
		StringBuffer typeListBuf = new StringBuffer("");
		StringBuffer logFileBuf = new StringBuffer("");
		StringBuffer otherFilters = new StringBuffer("");

		String timeWritten = null;

		String typeList = null;
		String fileList = null;

		HashMap<String, FilterProperty> filterProperties = new HashMap<String, FilterProperty>();

		// The properties that are consumed are removed from this copy, so they are not picked up
		// again by the filter loop and the caller's set stays intact.
		FirenzeProperties localmdProps = mdProps.clone();

		Property p = localmdProps.getPropertyByName("Type Allow List");
		if (p != null) {
			typeList = p.getValue();
			localmdProps.removeProperty(p);
		}

		p = localmdProps.getPropertyByName("LogFile");
		if (p != null) {
			fileList = p.getValue();
			localmdProps.removeProperty(p);
		}

		p = localmdProps.getPropertyByName("IsFrozen");
		if (p != null) {
			localmdProps.removeProperty(p);
		}

		for (Iterator i = localmdProps.getProperty().iterator(); i.hasNext();) {

			p = (Property) i.next();
			String name = p.getName();

			Matcher m = FILTER_PROPERTY_PATTERN.matcher(name);

			if (m.matches()) {

				FilterProperty fp;

				String n = m.group(1);
				String ad = m.group(2);

				// Allow and deny entries with the same base name merge into one FilterProperty. A
				// second entry of the same kind overwrites the first, depending on iteration
				// order.
				if (filterProperties.containsKey(n)) {
					fp = filterProperties.get(n);
				} else {
					fp = new FilterProperty(n);
				}

				if ("Allow".equalsIgnoreCase(ad)) {
					fp.allow = p.getValue();
				} else {
					fp.deny = p.getValue();
				}
				if (n.startsWith("Event")) {
					fp.dataType = "Integer";
				}

				filterProperties.put(n, fp);
			}
		}

		if (!StringUtils.isWhiteSpace(typeList)) {
			// These shortcuts fire only on exact text; "Warning,Error" or added spaces go through
			// the tokenizer branch instead.
			if ("Error".equals(typeList)) {
				typeListBuf.append(DEFAULT_EVENTLOG_TYPE);
			} else if ("Error,Warning".equals(typeList)) {
				typeListBuf.append("EventType <= 2");
			} else {
				StringTokenizer st = new StringTokenizer(typeList, ",");
				Integer num;
				String val;
				int j = 0;
				while (st.hasMoreTokens()) {
					// Each token is trimmed and lowercased before the map lookup. For example, "a,
					// b" becomes "(EventType = <a> OR EventType = <b>)".
					val = st.nextToken().trim().toLowerCase();
					num = EventLogUtils.EVENTLOG_TYPE_MAP.get(val);
					if (j > 0) {
						typeListBuf.append(" OR ");
					}
					typeListBuf.append("EventType = ").append(num);
					j++;
				}
				typeListBuf.insert(0, "(");
				typeListBuf.append(")");

			}
		}

		// A missing or whitespace-only type list falls back to errors only.
		if (typeListBuf.length() == 0) {
			typeListBuf.append(DEFAULT_EVENTLOG_TYPE);
		}

		if (!StringUtils.isWhiteSpace(fileList)) {
			StringTokenizer st = new StringTokenizer(fileList, ",");
			String val;
			int j = 0;
			while (st.hasMoreTokens()) {
				val = st.nextToken().trim();
				if (j > 0) {
					logFileBuf.append(" OR ");
				}
				// For example, "Application, System" becomes "(LogFile = 'Application' OR LogFile
				// = 'System')".
				logFileBuf.append("LogFile = ").append(toWqlString(val));
				j++;
			}
			logFileBuf.insert(0, "(");
			logFileBuf.append(")");
		}

		if (logFileBuf.length() == 0) {
			logFileBuf.append(DEFAULT_EVENTLOG_LOGFILE);
		}

		// Flag 3 selects the WMI datetime form. This call may store a new timestamp context in sp.
		timeWritten = getTimestampStateParameter(params, sp, 3);

		if (timeWritten == null) {
			throw new IllegalStateException("TimeWritten is null.");
		}

		workBuf.append(" where ");

		workBuf.append("(TimeWritten > '").append(timeWritten).append("')");

		workBuf.append(" AND ").append(logFileBuf).append(" AND ").append(typeListBuf);

		// HashMap order is unspecified, so the order of filter groups in the clause can differ
		// between runs.
		for (FilterProperty fp : filterProperties.values()) {
			int otherFiltersStartLength = otherFilters.length();
			// Maps the display name to a WMI property name, falling back to the name itself when
			// it is not in the map.
			String wmiPropertyName = EventLogUtils.EVENTVIEWER_WMIPROPERTY_MAP.get(fp.name);
			if (wmiPropertyName == null) {
				wmiPropertyName = fp.name;
			}

			// When both lists are set, only allow is used. Allow values are joined with OR and
			// "=", while deny values are joined with AND and "!=".
			if (!StringUtils.isWhiteSpace(fp.allow)) {
				StringTokenizer st = new StringTokenizer(fp.allow, ",");
				String val;
				int j = 0;
				while (st.hasMoreTokens()) {
					val = st.nextToken().trim();
					if (j > 0) {
						otherFilters.append(" OR ");
					}
					if (fp.dataType.equals("String")) {
						otherFilters.append(wmiPropertyName).append(" = ").append(toWqlString(val));
					} else {
						otherFilters.append(wmiPropertyName).append(" = ").append(toWqlNumber(val));
					}
					j++;
				}
				// The opening parenthesis is inserted where this group began, so the second group
				// becomes " AND (EventCode != 5)" after the first group's "(...)".
				if (otherFiltersStartLength > 0) {
					otherFilters.insert(otherFiltersStartLength, " AND (");
				} else {
					otherFilters.insert(otherFiltersStartLength, "(");
				}
				otherFilters.append(")");
			} else if (!StringUtils.isWhiteSpace(fp.deny)) {
				StringTokenizer st = new StringTokenizer(fp.deny, ",");
				String val;
				int j = 0;
				while (st.hasMoreTokens()) {
					val = st.nextToken().trim();
					if (j > 0) {
						otherFilters.append(" AND ");
					}
					if (fp.dataType.equals("String")) {
						otherFilters.append(wmiPropertyName).append(" != ").append(toWqlString(val));
					} else {
						otherFilters.append(wmiPropertyName).append(" != ").append(toWqlNumber(val));
					}
					j++;
				}
				if (otherFiltersStartLength > 0) {
					otherFilters.insert(otherFiltersStartLength, " AND (");
				} else {
					otherFilters.insert(otherFiltersStartLength, "(");
				}
				otherFilters.append(")");
			}
		}
		if (otherFilters.length() > 0) {
			workBuf.append(" AND ").append(otherFilters);
			otherFilters = new StringBuffer();
		}

		return workBuf.toString();
	}

	/**
	 * Double quotes are rejected because WmiInput wraps the whole clause in double quotes.
	 * Backslashes are doubled before quotes are escaped, so the added escapes are not doubled
	 * again: a'b\c becomes 'a\'b\\c'.
	 */
	private static String toWqlString(final String value) {
		if (value.indexOf('"') != -1) {
			throw new IllegalArgumentException("Double quotes are not supported in filter values: " + value);
		}
		return "'" + value.replace("\\", "\\\\").replace("'", "\\'") + "'";
	}

	/**
	 * "-12" passes through unquoted, while "12a" is quoted as a string.
	 */
	private static String toWqlNumber(final String value) {
		if (INTEGER_PATTERN.matcher(value).matches()) {
			return value;
		}
		return toWqlString(value);
	}

	/**
	 * A context is reused only if it has a non-null value and the unit "timestamp". Otherwise the
	 * current time is stored as a new context. When sp is null, the replacement object is local,
	 * so the new context is lost to the caller.
	 */
	String getTimestampStateParameter(final Parameters params, StateParameters sp, int specialCaseFlag) {

		String timeStamp = null;

		if (sp == null) {
			sp = new StateParameters();
			LOGGER.logDebug("StateParameters was null");
		}

		Context cntxt = sp.getContext();

		if (cntxt == null) {
			LOGGER.logDebug("Context was null");
		} else if (cntxt.getValue() == null) {
			LOGGER.logDebug("Context value was null");
		} else if (!"timestamp".equals(cntxt.getUnit())) {
			LOGGER.logDebug("Context not a timestamp");
		} else {
			timeStamp = cntxt.getValue();
			LOGGER.logDebug("Existing context, value=" + timeStamp);
		}

		if (timeStamp == null) {
			Context context = new Context();

			timeStamp = getCurrentTimeAsContext(specialCaseFlag);
			context.setValue(timeStamp);
			context.setUnit("timestamp");
			LOGGER.logDebug("Creating context, setting value=" + context.getValue());
			sp.setContext(context);
		}

		return timeStamp;

	}

	// hack to support SQL server inputs and event viewer inputs getting the time properly
	String getCurrentTimeAsContext(final int specialCaseFlag, final int hourOffset) {

		Calendar calendar = Calendar.getInstance();
		// hourOffset may be negative; for example, -1 gives one hour before now.
		calendar.add(Calendar.HOUR_OF_DAY, hourOffset);
		return getGivenTimeAsContext(specialCaseFlag, calendar);

	}

	// hack to support SQL server inputs and event viewer inputs getting the time properly
	String getCurrentTimeAsContext(final int specialCaseFlag) {

		Calendar calendar = Calendar.getInstance();
		return getGivenTimeAsContext(specialCaseFlag, calendar);

	}

	// hack to support SQL server inputs and event viewer inputs getting the time properly
	String getGivenTimeAsContext(final int specialCaseFlag, final Calendar calendar) {
		String dateTime;
		Date date = calendar.getTime();
		if (specialCaseFlag == 3) {
			synchronized (NtlogeventDateTimeFormat) {
				dateTime = NtlogeventDateTimeFormat.format(date).concat(".000000");
			}
			// Zone plus DST offset, in milliseconds, divided by 60000 gives minutes. UTC+5:30
			// without DST gives 19800000 / 60000 = 330, formatted as "+330"; -300 is formatted as
			// "-300".
			int wmiStyleOffset = (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 60000;
			dateTime = dateTime.concat(NtlogeventTzoffsetFormat.format(wmiStyleOffset));

		} else {
			// Any other flag, such as the 14 used for SQLServerErrLog, gives "yyyy-MM-dd
			// HH:mm:ss".
			synchronized (SQLServerErrLogDateTimeFormat) {
				dateTime = SQLServerErrLogDateTimeFormat.format(date);
			}
		}
		return dateTime;
	}

	/**
	 * A newline follows every row, including the last one; an empty array gives "".
	 */
	protected String toString(String[] rawdata) {

		StringBuffer sbuf = new StringBuffer();

		for (int i = 0; i < rawdata.length; i++) {
			String row = rawdata[i];
			sbuf.append(row);
			sbuf.append(FirenzeConstants.NEWLINE);

		}

		return sbuf.toString();
	}

	/**
	 * Prints the current WMI-style date and the zone offset. Unlike getGivenTimeAsContext, this
	 * offset leaves out DST.
	 */
	public static void main(String[] args) {

		String dateTime;

		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();
		double d = 0;

		synchronized (NtlogeventDateTimeFormat) {
			dateTime = NtlogeventDateTimeFormat.format(date).concat(".000000");
		}
		int wmiStyleOffset = calendar.get(Calendar.ZONE_OFFSET) / 60000;
		System.out.println(dateTime);
		System.out.println(wmiStyleOffset);
		d = wmiStyleOffset;
		System.out.println(NtlogeventTzoffsetFormat.format(d));

		System.out.println(calendar.get(Calendar.ZONE_OFFSET));

	}
}
