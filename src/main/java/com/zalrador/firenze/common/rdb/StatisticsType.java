package com.zalrador.firenze.common.rdb;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.utils.StringUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class StatisticsType implements Comparable{
	
	/**
	 * Registry of every type by lower-cased name, filled by the constructor. It must be declared
	 * before the constants below, or static initialization order would leave it null when the
	 * first constant registers itself.
	 */
	private static Hashtable allTypes = new Hashtable();

	/**
	 * Shared empty array for types with no required types. It is declared before the constants
	 * because they reference it during class initialization.
	 */
	private static final StatisticsType[] ZERO_LENGTH_STATISTICSTYPE_ARRAY = new StatisticsType[0];


	/**
	 * A configuration value. The opposite of a statistic. These are intended for data that changes infrequently, like
	 * operating system.
	 */
	public static final StatisticsType CONFIGURATION = new StatisticsType("Configuration");

	/**
	 * Level data. This is the intermediate representation after the base statistics pass through a corresponding
	 * LevelCalculator. Level data is used across time and is the basis of thresholds.
	 */
	public static final StatisticsType LEVEL = new StatisticsType("Level");

	/**
	 * A count of some metric in an interval over time.
	 */
	public static final StatisticsType COUNT = new StatisticsType("Count", true, ZERO_LENGTH_STATISTICSTYPE_ARRAY, new StatisticsLogic.CountLogic(), true);

	/**
	 * A signed count of some metric in an interval over time. Like {@link #COUNT}, but
	 * positive or negative increments may be added.
	 */
	public static final StatisticsType SIGNED_COUNT = new StatisticsType("SignedCount", true, ZERO_LENGTH_STATISTICSTYPE_ARRAY, new StatisticsLogic.SignedCountLogic(), true);

	/**
	 * A measurement of a change in status. A 0 represents no change
	 * and values greater than 0 represent a change.
	 */
	public static final StatisticsType STATUS_CHANGE = new StatisticsType("StatusChange", true, ZERO_LENGTH_STATISTICSTYPE_ARRAY, new StatisticsLogic.StatusChangeLogic(), false);

	/**
	 * A single sampling of state. This is simply the recent state of some metric.
	 */
	public static final StatisticsType STATE = new StatisticsType("State");

	/**
	 * A way of storing percentages between 0 and 1 within the COUNT structure.
	 */
	public static final StatisticsType PERCENT100 = new StatisticsType("Percent100", true, ZERO_LENGTH_STATISTICSTYPE_ARRAY, new StatisticsLogic.Percent100Logic(), true);

	/**
	 * Marker type, not persisted. The sub-type of Object / sample.
	 */
	public static final StatisticsType WMIOBJFREQ = new StatisticsType("WmiObjectFreq", false);

	/**
	 * Marker type, not persisted. The sub-type of Object. The time of the object.
	 */
	public static final StatisticsType WMIOBJTIME = new StatisticsType("WmiObjectTime", false);

	/**
	 * Marker type, not persisted. The sub-type of Object sampling. The frequency when the perf happened.
	 */
	public static final StatisticsType WMIPERFFREQ = new StatisticsType("WmiPerfFreq", false);

	/**
	 * Marker type, not persisted. The sub-type of Object sampling. The time when the perf happened.
	 */
	public static final StatisticsType WMIPERFTIME = new StatisticsType("WmiPerfTime", false);

	/**
	 * Marker type, not persisted. The sub-type of Object. Usually the interval for a 100 NS sample.
	 */
	public static final StatisticsType WMI100NSFREQ = new StatisticsType("Wmi100nsFreq", false);

	/**
	 * Marker type, not persisted. The sub-type of Object. Usually the time for a 100 NS sample.
	 */
	public static final StatisticsType WMI100NSTIME = new StatisticsType("Wmi100nsTime", false);

	/**
	 * Marker type, not persisted. The sub-type of Object. Usually the interval for a base sample.
	 */
	public static final StatisticsType WMIBASE = new StatisticsType("WmiBase", false);

	/**
	 * A sampling of a perf permon type of 100NS queue length. This data is used to compute another metric.
	 * This data is cooked in the agent.
	 */
	public static final StatisticsType PERF_COUNTER_100NS_QUEUELEN_TYPE = new StatisticsType("Perf_Counter_100ns_Queuelen_Type", true,
			new StatisticsType[]{StatisticsType.WMI100NSTIME}, new StatisticsLogic.PerfCount100NsQueuelenLogic(), true);

	/**
	 * A sampling of a perf permon type of counter. This data is used to compute another metric.
	 * This data is cooked in the agent.
	 */
	public static final StatisticsType PERF_COUNTER_COUNTER = new StatisticsType("Perf_Counter_Counter", true,
			new StatisticsType[]{StatisticsType.WMIPERFFREQ, StatisticsType.WMIPERFTIME},
			new StatisticsLogic.PerfCounterCounterLogic(), true);

	/**
	 * A sampling of a perf permon type of bulk count. This data is used to compute another metric.
	 * This data is cooked in the agent.
	 */
	public static final StatisticsType PERF_COUNTER_BULK_COUNT = new StatisticsType("Perf_Counter_Bulk_Count", true,
			new StatisticsType[]{StatisticsType.WMIPERFFREQ, StatisticsType.WMIPERFTIME},
			new StatisticsLogic.PerfCounterCounterLogic(), true);

    /**
     * A sampling of a 100-ns timer. Basically a counter.
     */
    public static final StatisticsType PERF_100NSEC_TIMER = new StatisticsType("Perf_100nsec_Timer", true,
            new StatisticsType[]{WMI100NSTIME},new StatisticsLogic.PerfCount100NsTimerLogic(), true);

    /**
     * A sampling of a precision 100-ns timer. This is a counter.
     */
    public static final StatisticsType PERF_PRECISION_100NS_TIMER = new StatisticsType("Perf_Precision_100ns_Timer", true,
            new StatisticsType[]{WMI100NSTIME},new StatisticsLogic.PerfCount100NsTimerLogic(), true);

	/**
	 * A sampling of a 100-ns inverse timer. This data is used to compute another metric.
	 * This data is cooked in the agent.
	 */
	public static final StatisticsType PERF_100NSEC_TIMER_INV  = new StatisticsType("Perf_100nsec_Timer_Inv", true,
		new StatisticsType[]{WMI100NSTIME},new StatisticsLogic.PerfCount100NsTimerInvLogic(), true);

    /**
     * A sampling of a perf permon elapsed time. This data is used to compute another metric.
     * This data is cooked in the agent.
     */
    public static final StatisticsType PERF_ELAPSED_TIME = new StatisticsType("Perf_Elapsed_Time", true,
            new StatisticsType[]{WMIOBJFREQ, WMIOBJTIME}, new StatisticsLogic.PerfElapsedTimeLogic(), true);

    /**
     * A sampling of an inverse perf permon counter. This data is used to compute another metric.
     * This data is cooked in the agent.
     */
    public static final StatisticsType PERF_COUNTER_COUNTER_RECIP = new StatisticsType("Perf_Counter_Counter_Recip", true,
                new StatisticsType[]{WMIPERFFREQ, WMIPERFTIME}, new StatisticsLogic.PerfCounterCounterRecipLogic(), true);

    /**
     * A sampling of a perf permon sample fraction. This data is used to compute another metric.
     * This data is cooked in the agent.
     */
    public static final StatisticsType PERF_SAMPLE_FRACTION = new StatisticsType("Perf_Sample_Fraction", true,
                new StatisticsType[]{WMIBASE}, new StatisticsLogic.PerfSampleFractionLogic(), true);

	/**
	 * A sampling of a perf permon sample average timer. This data is used to compute another metric.
	 * This data is cooked in the agent.
	 */
	public static final StatisticsType PERF_AVERAGE_TIMER = new StatisticsType("Perf_Average_Timer", true,
				new StatisticsType[]{WMIPERFFREQ, WMIBASE}, new StatisticsLogic.PerfAverageTimerLogic(), true);

	/**
	 * Automatically generated set of all types that are required by some other type.
	 */
	public static Set ACCESSORY_STATISTICS;

	static {
		// Runs after every constant above is built, so allTypes is complete here. Constants
		// declared after this block would be left out of ACCESSORY_STATISTICS. TreeSet orders by
		// compareTo, which compares names; duplicates such as WMIPERFFREQ, required by several
		// types, collapse to one entry.
		TreeSet set = new TreeSet();
		for (Iterator iterator = allTypes.values().iterator(); iterator.hasNext(); ) {
			StatisticsType item = (StatisticsType) iterator.next();
			set.addAll(Arrays.asList((item.getRequiredTypes())));
		}

		// Wrapped so callers cannot change the derived set.
		ACCESSORY_STATISTICS = Collections.unmodifiableSet(set);
	}

	private final String name;
	private final boolean persists;
	private final boolean isCookedByAgent;
	private final StatisticsType[] requiredTypes;
	private final StatisticsLogic logic;

	/**
	 * Default is persisted, with no required types, no logic, and not cooked by the agent.
	 */
	private StatisticsType(String name) {
		this(name, true);
	}

	private StatisticsType(String name, boolean persists) {
		this(name, persists, ZERO_LENGTH_STATISTICSTYPE_ARRAY);
	}

	private StatisticsType(String name, boolean persists, StatisticsType[] requiredTypes) {
		this(name, persists, requiredTypes, null);
	}

	private StatisticsType(String name, boolean persists, StatisticsType[] requiredTypes, StatisticsLogic logic) {
		this(name, persists, requiredTypes, logic, false);
	}

	/**
	 * All other constructors delegate here, so every instance is registered. A later type whose
	 * name matches an earlier one, ignoring case, replaces the earlier one in the registry.
	 */
	private StatisticsType(String name, boolean persists, StatisticsType[] requiredTypes, StatisticsLogic logic, boolean isCookedByAgent) {
		this.name = name;
		this.persists = persists;
		this.requiredTypes = requiredTypes;
		this.logic = logic;
		this.isCookedByAgent = isCookedByAgent;

		// The key is lower-cased so parseType can match names without regard to case.
		allTypes.put(name.toLowerCase(), this);
	}

	public String getName() {
		return name;
	}

	public boolean getPersists() {
		return persists;
	}

	public boolean isCookedByAgent() {
		return isCookedByAgent;
	}

	public StatisticsLogic getStatisticsLogic() {
		return logic;
	}

	/**
	 * Returns the internal array itself, so a caller that writes to it changes this constant.
	 */
	public StatisticsType[] getRequiredTypes() {
		return requiredTypes;
	}

	public String toString() {
		return "StatisticsType[" + name + "]";
	}

	/**
	 * Lookup ignores case and surrounding whitespace: " level " resolves to LEVEL. Blank input and
	 * unknown names both throw rather than return null.
	 */
	public static StatisticsType parseType(String typeStr) throws FirenzeException {
		if (StringUtils.isWhiteSpace(typeStr)) {
			throw new FirenzeException("Type cannot be empty.");
		}

		// Lower-casing before trimming gives the same key as the constructor, which lower-cases
		// but does not trim.
		StatisticsType result = (StatisticsType) allTypes.get(typeStr.toLowerCase().trim());

		if (result == null) {
			throw new FirenzeException("Type '" + typeStr + "' was not found. "
				+ " The allowed Types are " + allTypes.values());
		}

		return result;

	}

	/**
	 * Ordering is by exact, case-sensitive name. A non-StatisticsType argument throws
	 * ClassCastException.
	 */
	public int compareTo(Object o) {
		return name.compareTo(((StatisticsType) o).name);
	}
}
