/*
 * Turns collector definitions into statistics responses. The constructor wraps each DataSource in
 * a DataSourceCtrl, checks all their statistics together, and builds a lowercase name-to-index map
 * and a sorted copy of the statistics. For each request, getStatistics prepares one DataIterator
 * per source and joins their rows side by side into string arrays, placing each value by its
 * statistic's column number. It then merges the per-source state parameters and applies filters.
 * Finally it builds either a full table response or, when one column is requested, a single
 * service-condition status row. The state parameters carry the no-data counter and the
 * last-success flag from one call to the next.
 */
package com.zalrador.firenze.dc.gp;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.datastore.Operator;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.CollectorProperties;
import com.zalrador.firenze.common.model.collector.DataSource;
import com.zalrador.firenze.common.model.common.Columns;
import com.zalrador.firenze.common.model.common.Context;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Row;
import com.zalrador.firenze.common.model.common.Rows;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.model.common.Statistic;
import com.zalrador.firenze.common.model.ss.GetStatistics;
import com.zalrador.firenze.common.model.ss.GetStatisticsResponse;
import com.zalrador.firenze.common.model.ss.Trace;
import com.zalrador.firenze.common.rdb.SlaStatus;
import com.zalrador.firenze.common.rdb.StatisticsType;
import com.zalrador.firenze.common.rdb.TraceType;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.ParameterUtils;
import com.zalrador.firenze.dc.CollectorLogger;
import com.zalrador.firenze.dc.TraceLogger;
import com.zalrador.firenze.dc.access.NetFlowRunner;
import com.zalrador.firenze.dc.access.SnmpTrapRunner;
import com.zalrador.firenze.dc.access.SyslogRunner;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

/**
 * After construction an instance holds only final configuration; the state of each call travels in
 * the StateParameters passed to getStatistics and returned in the response.
 */
public class GenericParser
{
	/**
	 * Header shared by every service-condition response; the static block below fills it once, and
	 * each such response is given this same instance.
	 */
	private static final Columns MONITOR_COLUMNS = new Columns();
	/**
	 * Default for RequestIntervalSeconds, added to the properties only when a single column is
	 * requested without state parameters.
	 */
	public static final String DEF_REQUEST_INTERVAL = "5";

	static
	{
		MONITOR_COLUMNS.addColumn("Status");
		MONITOR_COLUMNS.addColumn("ResponseTime");
		MONITOR_COLUMNS.addColumn("CurrentValue");
		MONITOR_COLUMNS.addColumn("Detail");
	}

	/**
	 * The comma-split primary key, e.g. "host,port" becomes {"host","port"}; it is an empty array
	 * when none is configured, and every DataSourceCtrl receives it.
	 */
	private final String[] primaryKeys;
	/**
	 * embeddedTimestamp decides whether index 0 of a row is the SampleTime slot, which shifts
	 * where every column lands; failIfNoData turns empty table results into errors.
	 */
	private final boolean embeddedTimestamp, failIfNoData;
	private final DataSourceCtrl[] sources;
	/**
	 * statistics keeps source order and is what statNameToIndex points into; sortedStatistics
	 * fixes the column order of table responses.
	 */
	private final Statistic[] statistics, sortedStatistics;
	private final String primaryKey, application, component, collectionType, version;
	private final Map statNameToIndex = new Hashtable();

	/**
	 * Order matters here: sources and embeddedTimestamp must be set before validateSources runs,
	 * because it reads both. The map and sorted copy are then built from its result. Invalid
	 * definitions surface as IllegalArgumentException or IllegalStateException, not
	 * FirenzeException.
	 */
	public GenericParser(CollectorProperties op) throws FirenzeException
	{
		this.primaryKey = op.getPrimaryKey();
		this.primaryKeys = primaryKey == null ? new String[0] : primaryKey.split(",");

		Collection models = op.getDataSource();
		this.sources = new DataSourceCtrl[models.size()];
		Iterator i = models.iterator();
		int count = 0;
		while(i.hasNext())
			this.sources[count] = new DataSourceCtrl((DataSource)(i.next()), primaryKeys, count++);

		this.application = op.getApplication();
		this.component = op.getComponent();
		this.collectionType = op.getCollectionType();
		this.version = op.getVersion();
		this.failIfNoData = op.getFailIfNoData();
		this.embeddedTimestamp = op.getSampleTimeColumn();
		this.statistics = validateSources();
		for(int j = 0; j < statistics.length; j++)
			statNameToIndex.put(statistics[j].getName().toLowerCase(), new Integer(j));
		this.sortedStatistics = new Statistic[this.statistics.length];
		// A copy is sorted so that statistics keeps definition order for index lookups while
		// responses use the sorted order.
		System.arraycopy(statistics, 0, sortedStatistics, 0, this.statistics.length);
		Arrays.sort(sortedStatistics);
	}

	/**
	 * Forwards every request field, including the registration flag, to the full getStatistics.
	 */
	public GetStatisticsResponse execute(GetStatistics param) throws FirenzeException
	{
		return getStatistics(param.getManagedDevice(), param.getProperties(),
				param.getParameters(), param.getStateParameters(), param.getThorough(),
				param.getColumn(), param.getCollectionId(), param.isRegistration());
	}

	/**
	 * Shortcut for calls that are not registrations.
	 */
	GetStatisticsResponse getStatistics(String md, FirenzeProperties p, Parameters sp,
			StateParameters i, boolean thorough, String column, Integer collectionId)
			throws FirenzeException
	{
		return getStatistics(md, p, sp, i, thorough, column, collectionId, false);
	}

	/**
	 * A null column asks for the full table, and failures are thrown. A non-null column asks for
	 * one service-condition row, and any exception becomes a DOWN row instead. The state
	 * parameters i may be null on entry.
	 */
	GetStatisticsResponse getStatistics(String md, FirenzeProperties p, Parameters sp,
			StateParameters i, boolean thorough, String column, Integer collectionId, boolean isRegistration)
			throws FirenzeException
	{
		// -1 means no iterator reported a response time; otherwise this ends as the largest
		// response time among the sources.
		double respTime = -1;
		// True if any source requires cooking; an empty service-condition result is then absorbed
		// once instead of being reported as DOWN.
		boolean requiresCooking = false;
		for (int j = 0; j < sources.length; j++)
		{
			if (sources[j].requiresCooking())
			{
				requiresCooking = true;
				break;
			}
		}

		// Stays true only when neither catch block runs; the finally block reads it to record
		// success or failure in the state parameters.
		boolean fail = true;
		try
		{
			// effective stateparameters but after the datasourcectrl gets a chance to override
			int width = 0;
			// Rows are as wide as all iterator widths added up, e.g. sources of width 3 and 2 give
			// 5-element rows; a null iterator adds nothing.
			DataIterator[] iters = new DataIterator[sources.length];
			StateParameters[] si = new StateParameters[sources.length];

			// a service condition without state parameters may lack the RequestIntervalSeconds property
			if (column != null && i == null)
				p.addPropertyIfAbsent("RequestIntervalSeconds", DEF_REQUEST_INTERVAL);

			for (int j = 0; j < sources.length; j++)
			{
				// Each source gets its own copy, or a fresh object when none was passed, so one
				// source's changes cannot leak into another's before the merge.
				StateParameters sourceStateParameters = i == null ? new StateParameters() : i.clone();

				iters[j] = sources[j].prepareData(md, p, sp, sourceStateParameters, thorough, collectionId);

				if (CollectorLogger.superDebug())
					CollectorLogger.logDebugExt("DataSource " + j + " prepared data " + iters[j]);

				width += iters[j] == null ? 0 : iters[j].width();

				si[j] = sourceStateParameters;

				if (iters[j] != null)
					respTime = Math.max(respTime, iters[j].getResponseSeconds());
			}

			// From here on i refers to the merged or per-source copy, not the caller's object, so
			// later counter changes and the success flag go to the object placed in the response.
			if (sources.length > 1) {
				for (int j = si.length - 1; j >= 0; j--) {
					if (si[j] != null) {
						CollectorLogger.logInfo("GenericParser: dataSources.length > 1, eachStateParameters[" + j + "]=" + si[j].toString());
					}
				}
				i = mergeStateParameters(si);
				CollectorLogger.logInfo("GenericParser: dataSources.length > 1, mergeStateParameters, stateParams=" + i.toString());
			} else {
				i = si[0];
				CollectorLogger.logInfo("GenericParser: dataSources.length == 1, stateParams=" + i.toString());
			}

			Vector rows = new Vector();
			// Each pass builds one combined row. Once a source returns null or rejects its row,
			// the later sources in that pass only skip, which keeps all iterators aligned, and the
			// incomplete row is dropped. If any iterator is null, moreRows is false and no rows
			// are built.
			while (moreRows(iters))
			{
				String[] row = new String[width];
				boolean last = false;
				for (int j = 0; j < iters.length; j++)
				{
					if (iters[j].width() != 0)
					{
						if (last)
						{
							iters[j].skip();
							continue;
						}
						try
						{
							Object[] iterRow = iters[j].next();
							if (iterRow == null)
								last = true;
							else
								loadArray(iterRow, sources[j].getStatistics().getStatistic(), row, embeddedTimestamp);
						}
						catch (RowRejectException rwx)
						{
							// A rejected row is logged and, when there is a collection id, traced
							// as an error; only that row is dropped and the loop goes on.
							CollectorLogger.logError(application + component + " rejecting row for md " + md, rwx);

							// Add trace in case log level is Error or Warn
							if (collectionId != null)
							{
								Trace t = new Trace(collectionId.intValue(), TraceType.ERROR, FirenzeUtils.allMessages(rwx));
								TraceLogger.log(t);
							}

							last = true;
						}
					}
				}

				if (!last)
					rows.add(row);
			}

			// handle registration failures for regular collectors
			if ( application.equals("Transaction") && isRegistration
					&& column == null
					&& !component.equals("UnixScript")
					&& !component.equals("WinScript") )
			{
				// a status of "0" in the first row means failure; column 3 holds the error detail
				String[] firstRow = (String[]) rows.firstElement();
				// With no rows, firstElement throws NoSuchElementException, which the generic
				// catch below wraps in a FirenzeException.
				if ("0".equals(firstRow[0]))
				{
					throw new FirenzeException(firstRow[2]);
				}
			}

			// These runners are constructed and not stored, so only their constructors take part
			// in a registration.
			if (isRegistration && "NetFlow".equals(application)) {
				new NetFlowRunner(md, p, isRegistration);
			}
			if (isRegistration && "SnmpTrap".equals(application)) {
				new SnmpTrapRunner(md, p, isRegistration);
			}
			if (isRegistration && "Syslog".equals(application)) {
				new SyslogRunner(md, p, isRegistration);
			}
			// special filtering to remove low level processes for Windows and Unix
			//
			// for Windows PROCESS_CPU_PCT >= 1 and PRIVATE_BYTES >= 209715200 (default 200MB)
			// for Unix PROCESS_CPU_TIME >= 1 (ms) and PROCESS_MEM_PCT >= 2 (percentage)
			//
			// the thresholds can be overridden through configuration properties
			//   example   ProcessMinMemoryMB=200
			if ("Process".equals(component)
					&& ("Windows".equals(application) || "Unix".equals(application))) {
				// Thresholds are turned into strings because Parameter takes its compared value as
				// a string.
				String ProcessMinCpuPct = FirenzeConfig.getIntProp("ProcessMinCpuPct", 1).toString();
				String ProcessMinMemoryMB = FirenzeConfig.getIntProp("ProcessMinMemoryMB", 200).toString();
				Long processMinMemoryBytes = 209715200L;
				try {
					long mb = Long.parseLong(ProcessMinMemoryMB);
					// The default of 200 gives 200 * 1024 * 1024 = 209715200 bytes, the same as
					// the fallback the catch keeps when the value does not parse as a long.
					processMinMemoryBytes = mb * 1024L * 1024L;
				} catch (NumberFormatException nfe) {
					processMinMemoryBytes = 209715200L;
				}

				String ProcessMinCpuMs = FirenzeConfig.getIntProp("ProcessMinCpuMs", 1).toString();
				String ProcessMinMemoryPct = FirenzeConfig.getIntProp("ProcessMinMemoryPct", 2).toString();

				Parameter cpu;
				Parameter memory;
				if ("Windows".equals(application)) {
					cpu = new Parameter("PROCESS_CPU_PCT", Operator.GREATEREQUAL.toString(), ProcessMinCpuPct);
					memory = new Parameter("PRIVATE_BYTES", Operator.GREATEREQUAL.toString(), processMinMemoryBytes.toString());
				} else {
					cpu = new Parameter("PROCESS_CPU_TIME", Operator.GREATEREQUAL.toString(), ProcessMinCpuMs);
					memory = new Parameter("PROCESS_MEM_PCT", Operator.GREATEREQUAL.toString(), ProcessMinMemoryPct);
				}

				Parameters params = new Parameters();

				params.addParameter(cpu);
				params.addParameter(memory);
				// Non-standard mode keeps a process row when either parameter accepts it and
				// removes it otherwise, e.g. a Windows process at 0 percent CPU can still stay if
				// the memory test accepts its private bytes.
				filterOnParameters(rows, params, true);
			}

			// The caller's parameters are applied in standard mode: every data-query parameter
			// must accept a row, or the row is removed.
			filterOnParameters(rows, sp);

			if (column == null)
			{
				if (rows.isEmpty())
				{
					if (failIfNoData)
					{
						// Without a collection id, or in a registration with no previous values,
						// an empty result fails at once. Otherwise the counter tolerates one empty
						// collection, and the second in a row fails. It fails as a
						// RowRejectException when the context counts errors with a value other
						// than "0".
						if (collectionId == null
								|| ((isRegistration) && !i.hasPreviousValues()))
							throw new FirenzeException("Collection " + md + "."
									+ application + "." + component
									+ " collected but no statistic rows were returned");

						i.incrementNoDataReturnedCount();
						if (i.getNoDataReturnedCount() > 1)
						{
							Context context = i.getContext();
							if ((context != null)
									&& ("errors".equalsIgnoreCase(context.getUnit()))
									&& (!"0".equals(context.getValue())))
								throw new RowRejectException("Collection " + md + "."
										+ application + "." + component
										+ " collected but the current and prior collections returned no rows.");
							throw new FirenzeException("Collection " + md + "."
								+ application + "." + component
								+ " collected but the current and prior collections returned no rows.");
						}
					}
					else if (collectionId != null) // in case RITs or others return nothing
					{
						Trace t = new Trace(collectionId.intValue(),
								TraceType.ACTIVATED,
								"Succeeded but returned no rows");
						TraceLogger.log(t);
					}
				}
				else
					i.resetNoDataReturnedCount();

				return generateResponseObject(sortedStatistics, rows, i, md, application, component, respTime);
			}
			else
			{
				// Only the requested column is kept. For Transaction the ResponseTime column is
				// kept too, and its last value later replaces the measured response time.
				DataTypeAndValues dAndV = selectOnly(column, rows, statistics);

				// get response time if needed
				DataTypeAndValues dAndVTrans = null;
				if (application.equals("Transaction"))
					dAndVTrans = selectOnly("ResponseTime", rows, statistics);

				return generateServiceConditionResponseObject(respTime, dAndV, dAndVTrans, i, sp,
						md, application, component, requiresCooking, null);
			}
		}
		catch (FirenzeException lx)
		{
			// Table mode rethrows the exception unchanged, including the no-data errors thrown
			// above; service-condition mode turns it into a DOWN row carrying its messages.
			fail = false;
			if (column == null)
			{
				CollectorLogger.logInfo("GenericParser: throw FirenzeException", lx);
				throw lx;
			}

			return generateServiceConditionResponseObject(respTime, null, null, i, sp, md, application,
					component, requiresCooking, lx);
		}
		catch (Exception x)
		{
			// Any other exception is wrapped in a FirenzeException in table mode, or reported as a
			// DOWN row in service-condition mode.
			fail = false;
			if (column == null)
			{
				CollectorLogger.logInfo("GenericParser: throw Exception", x);
				throw new FirenzeException("Failed to produce and parse statistics.", x);
			}

			return generateServiceConditionResponseObject(respTime, null, null, i, sp, md,
					application, component, requiresCooking, x);
		}
		finally
		{
			// the state parameters may still be absent if preparing the data failed
			if (i != null)
			{
				if (fail)
					i.setLastCollectionSucceeded(Boolean.TRUE);
				else
					i.setLastCollectionSucceeded(Boolean.FALSE);
			}
		}
	}

	/**
	 * Uses the first statistic whose name matches, ignoring case, and copies that slot from every
	 * row in row order. For example, column 2 reads index 1 without an embedded timestamp and
	 * index 2 with one. Throws when no statistic matches.
	 */
	private DataTypeAndValues selectOnly(String name, Vector rows, Statistic[] stats)
			throws FirenzeException
	{
		String dataType = null;
		int found = -1;

		for (int i = 0; i < stats.length; i++)
		{
			if (stats[i].getName().equalsIgnoreCase(name))
			{
				// The index mirrors loadArray: the column number itself with an embedded
				// timestamp, otherwise the column number minus 1.
				found = stats[i].getColumnNumber() - (embeddedTimestamp ? 0 : 1);
				dataType = stats[i].getDataType();
				break;
			}
		}

		if (found < 0)
			throw new FirenzeException("Column " + name + " not found in " + stats);

		// An empty row vector yields an empty values array, which the service-condition builder
		// treats as no data.
		String[] retVal = new String[rows.size()];
		int j = 0;
		for (Iterator i = rows.iterator(); i.hasNext();)
		{
			String[] row = (String[]) i.next();
			retVal[j] = row[found];
			j++;
		}

		return new DataTypeAndValues(dataType, retVal);
	}

	/**
	 * Standard mode: a row must be accepted by every data-query parameter.
	 */
	void filterOnParameters(Collection rows, Parameters params)
		throws FirenzeException
	{
		filterOnParameters(rows, params, false);
	}

	// nonStandardFiltering keeps a row if any parameter accepts it; otherwise every parameter must accept the row
	void filterOnParameters(Collection rows, Parameters params, boolean nonStandardFiltering)
		throws FirenzeException
	{
		// A null or empty parameter list leaves the rows untouched in either mode. Rows are
		// removed through the iterator, so the collection must support removal.
		if (params == null || params.getParameter() == null
				|| params.getParameter().isEmpty())
			return;

		rowLoop:
		for (Iterator i = rows.iterator(); i.hasNext();)
		{
			String[] row = (String[]) i.next();
			int statNum = 0;

			for (Iterator j = params.getParameter().iterator(); j.hasNext();)
			{
				Parameter p = (Parameter) j.next();

				// Only data-query parameters filter. In non-standard mode a row whose parameters
				// are all skipped here still reaches the removal at the end.
				if (!p.isDataQueryParam())
					continue;

				// check whether any statistic uses column zero
				boolean zeroColumn = false;
				// The result depends only on the statistics, so it is the same for every row and
				// parameter.
				for (int sIndex = 0; sIndex < statistics.length; sIndex++)
				{
					if (statistics[sIndex].getColumnNumber() == 0)
					{
						zeroColumn = true;
						break;
					}
				}

				// An unknown statistic name aborts the whole filtering with an exception instead
				// of just rejecting one row.
				Integer o = (Integer) statNameToIndex.get(p.getNameLowerCase());
				if (o == null)
					throw new FirenzeException("Statistic " + p.getNameLowerCase()
							+ " is not part of this collection.");
				statNum = o.intValue();
				
				// zeroColumn means first column is current value and 0 is sample timestamp
				String value;
				// With a column-0 statistic, column numbers index the row directly; otherwise they
				// shift down by one, e.g. column 3 reads row[2].
				if (zeroColumn) {
					value = row[statistics[statNum].getColumnNumber()];
				} else {
					value = row[statistics[statNum].getColumnNumber() - 1];
				}

				boolean accepted = false;
				try
				{
					Operator op = Operator.getInstance((p.getOperator()));

					Object[] args;
					// equals, in and notin compare case insensitively
					if (op == Operator.EQUALS || op == Operator.IN || op == Operator.NOTIN) {
						args = ParameterUtils.getArgs(op, value.toLowerCase(), p.getValue().toLowerCase());
					} else {
						args = ParameterUtils.getArgs(op, value, p.getValue());
					}
					accepted = Operator.test(op, args, statistics[statNum].getDataType());
				}
				catch (FirenzeException lx)
				{
					// the parameter does not accept the row, but note it
					CollectorLogger.logInfo("Validate exception on row " + Arrays.asList(row), lx);
				}

				// Non-standard mode keeps the row at the first accepting parameter; standard mode
				// removes it at the first rejecting one. Either way the remaining parameters for
				// that row are skipped.
				if (nonStandardFiltering)
				{
					if (accepted)
					{
						if (CollectorLogger.superDebug())
							CollectorLogger.log("Filter (non standard) is accepting row '"
									+ Arrays.asList(row) + "' based on parameter " + p);
						continue rowLoop;
					}
				}
				else
				{
					if (!accepted)
					{
						if (CollectorLogger.superDebug())
							CollectorLogger.log("Filter is rejecting row '" + Arrays.asList(row)
									+ "' based on parameter " + p);
						i.remove();
						continue rowLoop;
					}
				}
			} // each parameter

			// In standard mode, reaching this point means every data-query parameter accepted the
			// row, so it stays.
			if (nonStandardFiltering)
			{
				// then that means no parms accepted the statistics so punt
				if (CollectorLogger.superDebug())
					CollectorLogger.log("Filter (non standard) is rejecting row '"
							+ Arrays.asList(row) + "'");
				i.remove();
			}

		}
	}

	/**
	 * Walks from the last entry to the first, so the last context set is that of the lowest-index
	 * source that has one. For contexts counting errors, the value becomes the largest parsed so
	 * far, e.g. "2" and "5" give "5"; null or unparsable values count as 0. Previous values from
	 * every non-null entry are merged. Returns null only if all entries are null.
	 */
	private StateParameters mergeStateParameters(StateParameters[] sArr)
	{
		StateParameters retVal = null;
		int maxContextV = 0;
		for (int i = sArr.length - 1; i >= 0; i--)
		{
			if (sArr[i] == null) continue;

			if (retVal == null) retVal = new StateParameters();

			Context context = sArr[i].getContext();
			if (context != null)
				retVal.setContext(context);

			if ((context != null)
					&& ("errors".equalsIgnoreCase(context.getUnit())))
			{
				int contextV = 0;
				try
				{
					if (context.getValue() != null)
						contextV = Integer.parseInt(context.getValue());
				}
				catch (NumberFormatException e)
				{
					contextV = 0;
				}
				maxContextV = maxContextV > contextV ? maxContextV : contextV;
				retVal.mergePreviousValues(sArr[i]);
				retVal.getContext().setValue(new Integer(maxContextV).toString());
			}
			else
				retVal.mergePreviousValues(sArr[i]);
		}

		return retVal;
	}

	/**
	 * Zero-width iterators are ignored. The result is true only when at least one non-empty
	 * iterator exists and all of them have more. A null or exhausted one gives false, and so does
	 * a set of only zero-width iterators.
	 */
	private static boolean moreRows(DataIterator[] iters)
	{
		boolean more = false;
		for (int i = 0; i < iters.length; i++)
		{
			if ((iters[i] != null) && (iters[i].width() == 0))
				continue;
			if ((iters[i] == null) || (!iters[i].hasMore())) return false;

			more = true;
		}

		return more;
	}

	/**
	 * The i-th source value is formatted by the i-th statistic and stored at that statistic's
	 * column number, minus one without an embedded timestamp, e.g. column 4 goes to dest[3]. Cast
	 * and string-index errors become RowRejectException, so the caller drops only this row.
	 */
	private static void loadArray(Object[] src, ArrayList stats, String[] dest,
			boolean embeddedTimestamp) throws ParseException, FirenzeException
	{
		if (CollectorLogger.superDebug())
			CollectorLogger.logDebugExt("LoadArray src: " + Arrays.asList(src) + " dest: "
					+ Arrays.asList(dest));

		for (int i = 0; i < stats.size(); i++)
		{
			int j = embeddedTimestamp ? 0 : 1;
			Statistic s = (Statistic) stats.get(i);
			try
			{
				dest[s.getColumnNumber() - j] = s.format(src[i], s.getTruncate());
			}
			catch (ClassCastException ex)
			{
				throw new RowRejectException("Error formatting " + src[i] + " for " + s, ex);
			}
			catch (StringIndexOutOfBoundsException ex)
			{
				throw new RowRejectException("Error formatting " + src[i] + " for " + s, ex);
			}
		}
	}

	/**
	 * Column names follow the order of the sorted statistics. A row is logged and dropped if its
	 * length differs from the statistic count or if it holds a null, such as a slot no source
	 * filled.
	 */
	private static GetStatisticsResponse generateResponseObject(Statistic[] stats,
			Vector rows, StateParameters i, String md, String application, String component,
			double respTime)
	{
		Arrays.sort(stats);
		GetStatisticsResponse response = new GetStatisticsResponse();
		response.setManagedDevice(md);
		response.setApplication(application);
		response.setComponent(component);
		response.setResult("Success");
		response.setStateParameters(i);

		Columns c = new Columns();
		for (int j = 0; j < stats.length; j++)
			c.addColumn(stats[j].getName());

		response.setColumns(c);

		Rows rs = new Rows();
		Row row;
		int len = stats.length;

		for (Iterator j = rows.iterator(); j.hasNext();)
		{
			row = new Row();
			String[] strArr = (String[]) j.next();
			if (strArr.length != len)
			{
				CollectorLogger.logError("Error in collector " + application + component
						+ ", the result does not have " + len + " columns: "
						+ Arrays.asList(strArr));
				continue;
			}

			for (int k = 0; k < strArr.length; k++)
			{
				if (strArr[k] == null)
				{
					CollectorLogger.logError("Error in collector " + application + component
							+ ", a column was null: " + Arrays.asList(strArr));
					// A null row marks the row as dropped once the loop breaks.
					row = null;
					break;
				}
				row.addData(strArr[k]);
			}

			if (row != null)
				rs.addRow(row);
		}

		response.setRows(rs);
		return response;
	}

	// service conditions report a single statistic with status, response time, value and detail (MONITOR_COLUMNS)
	private static GetStatisticsResponse generateServiceConditionResponseObject(double respTime,
			DataTypeAndValues dt, DataTypeAndValues trans, StateParameters i, Parameters params,
			String md, String application, String component, boolean requiresCooking,
			Exception lxOrNull) throws FirenzeException
	{
		ParameterUtils.StatusValueDetail sAndV;
		String value = null;
		Exception lx = lxOrNull;
		// With no error and no values, a source that requires cooking gets one empty response
		// while the no-data counter is not yet positive, and the counter is incremented. Any later
		// empty result becomes an error.
		if (lx == null && dt.values.length == 0)
		{
			if (i.getNoDataReturnedCount() <= 0 && requiresCooking)
			{
				i.incrementNoDataReturnedCount();
				GetStatisticsResponse response = new GetStatisticsResponse();
				response.setRows(new Rows());
				response.setStateParameters(i);
				return response;
			}
			lx = new Exception("Collection produced no result after parsing.");
		}

		if (lx == null)
		{
			// The last value stands for the current reading, e.g. values {"3","7"} report "7".
			value = dt.values[dt.values.length - 1];
			Double transV = new Double(0);
			if (trans != null)
			{
				try
				{
					// An unparsable ResponseTime leaves the measured response time in place.
					transV = Double.parseDouble(trans.values[trans.values.length - 1]);
					respTime = transV.doubleValue();
				}
				catch (NumberFormatException e)
				{
				}
			}

			// Status comes from evaluating the parameters against the value and response time;
			// without parameters the value is reported as HEALTHY with an empty detail.
			if (params != null && !params.getParameter().isEmpty())
				sAndV = ParameterUtils.evaluateStatus(value, respTime, params, dt.dataType);
			else
				sAndV = new ParameterUtils.StatusValueDetail(SlaStatus.HEALTHY, value, "");
		}
		else
		{
			StaticLogger.logInfo("Generating monitor error detail.", lx);

			// Error!
			String detail = FirenzeUtils.allMessages(lx);
			// An error gives DOWN with an empty value, and the messages of the whole exception
			// chain become the detail.
			sAndV = new ParameterUtils.StatusValueDetail(SlaStatus.DOWN, "", detail);
		}

		GetStatisticsResponse response = new GetStatisticsResponse();
		response.setApplication(application);
		response.setManagedDevice(md);
		response.setComponent(component);
		response.setColumns(MONITOR_COLUMNS);
		response.setStateParameters(i);

		Rows rows = new Rows();
		rows.addRow(getSlaRow(sAndV.getStatus(), respTime, (lx != null ? "" : value), sAndV.getDetail()));

		response.setRows(rows);
		return response;
	}

	// Returns a 5-column row.
	public static final Row getSlaRow(SlaStatus status, double respTimeSeconds, String value,
			String detail)
	{
		Row row = new Row();
		// The status is written twice, for the Status and StatusChange columns of the
		// Consolidator's Sla Store, which inserts ConsecutiveDownMinutes after them.
		row.addData(status + "");
		row.addData(status + "");
		// Concatenation stringifies the double, e.g. the -1 used when no time was measured becomes
		// "-1.0".
		row.addData(respTimeSeconds + "");
		row.addData(value);
		row.addData(detail);
		return row;
	}

	/**
	 * Runs from the constructor and throws unchecked exceptions. It requires at least one source,
	 * column numbers unique across all sources, and a valid statistic in each place. A SampleTime
	 * statistic must exist, at column 0, exactly when embeddedTimestamp is set. Each required
	 * statistics type must be among the types gathered. Returns all statistics in source order.
	 */
	private Statistic[] validateSources()
	{
		// at least one data source is required
		if (sources.length == 0)
			throw new IllegalArgumentException("At least one datasource must be provided.");

		Vector allStats = new Vector();
		for (int i = 0; i < sources.length; i++)
			allStats.addAll(sources[i].getStatistics().getStatistic());

		// collect statistic types, check column numbers are unique and validate each statistic
		TreeSet allOutputPositions = new TreeSet();
		HashSet existingStatisticsTypes = new HashSet();
		for (Iterator i = allStats.iterator(); i.hasNext();)
		{
			Statistic stat = (Statistic) i.next();
			String statType = stat.getStatisticsType();

			if (!existingStatisticsTypes.contains(statType))
				existingStatisticsTypes.add(statType);

			// TreeSet.add returns false for a repeated number, e.g. two statistics both at column
			// 3, even across different sources.
			if (!allOutputPositions.add(new Integer(stat.getColumnNumber())))
				throw new IllegalStateException(
						"ColumnNumbers must be unique and sequential but "
								+ +stat.getColumnNumber()
								+ " was found more than once among Statistics " + allStats);
			try
			{
				stat.validate();
			}
			catch (ValidateException e)
			{
				IllegalStateException ex = new IllegalStateException(
						"The collector definition is invalid.");
				ex.initCause(e);
				throw ex;
			}
		}

		// find sample time if any and validate it
		boolean containsSampleTimeStat = false;

		for (Iterator i = allStats.iterator(); i.hasNext();)
		{
			Statistic stat = (Statistic) i.next();
			if (stat.getName().equalsIgnoreCase("SampleTime"))
			{
				containsSampleTimeStat = true;

				if (stat.getColumnNumber() != 0)
					throw new IllegalStateException(
							"The sampletime statistic must have a column index of 0.");
				break;
			}
		}

		if (!containsSampleTimeStat && embeddedTimestamp)
			throw new IllegalStateException(
					"A sampletime statistic must be defined when the sampletime attribute is true but "
							+ "' none was found among statistics " + allStats);
		else if (containsSampleTimeStat && !embeddedTimestamp)
			throw new IllegalStateException(
					"A statistic with the name 'SampleTime' may not be defined unless the SampleTimeColumn "
							+ " attribute is 'yes'");

		// check required types
		for (Iterator i = allStats.iterator(); i.hasNext();)
		{
			Statistic stat = (Statistic) i.next();
			try
			{
				// Required types are matched by name against the getStatisticsType values gathered
				// in the first pass.
				StatisticsType[] statTypesRequired = stat.toColumn().getStatisticsType()
						.getRequiredTypes();
				for (int j = 0, k = statTypesRequired.length; j < k; j++)
				{
					StatisticsType statTypeReq = statTypesRequired[j];
					if (!existingStatisticsTypes.contains(statTypeReq.getName()))
						throw new IllegalStateException("A statistic with the name '"
								+ stat.getName() + "' requires statistic '"
								+ statTypeReq.getName() + "' which could not be found");
				}
			}
			catch (FirenzeException lx)
			{
				IllegalStateException ex = new IllegalStateException(
						"The StatisticsType of the statistic could not be determined.");
				ex.initCause(lx);
				throw ex;
			}
		}

		return (Statistic[]) allStats.toArray(new Statistic[allStats.size()]);
	}

	/**
	 * Pairs a statistic's data type with its values, one per row in row order; the enclosing class
	 * reads the fields directly.
	 */
	private static class DataTypeAndValues
	{
		private final String dataType;
		private final String[] values;

		public DataTypeAndValues(String dt, String[] vals)
		{
			this.dataType = dt;
			this.values = vals;
		}
	}
}
