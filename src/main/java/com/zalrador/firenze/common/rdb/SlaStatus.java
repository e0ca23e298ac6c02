package com.zalrador.firenze.common.rdb;

import java.util.Hashtable;

/**
 * Type-safe enumeration for an SLA status. The constants provided in this class take on status values ranging from -3 to
 * 3.
 */
public class SlaStatus implements Comparable {
	
	/**
	 * Must be declared before the constants, because each constructor registers itself here during
	 * static initialization.
	 */
	private static final Hashtable statusHash = new Hashtable();
	public static final SlaStatus HEALTHY = new SlaStatus(3,"good"); // should always be numerically greater than all other statuses, to facilitate clean aggregation
	public static final SlaStatus DEGRADED = new SlaStatus(2,"degraded");
	public static final SlaStatus UNACCEPTABLE = new SlaStatus(1,"unacceptable");
	public static final SlaStatus DOWN = new SlaStatus(-1,"down");
	public static final SlaStatus REGULAR_MAINTENANCE = new SlaStatus(-2,"maintenance");
	public static final SlaStatus ADHOC_MAINTENANCE = new SlaStatus(-3,"adHocMaintenance");
	/**
	 * A single shared array is returned for every regular maintenance row, so callers must not
	 * modify it.
	 */
	private static final String[] MAINTENANCE_ROW = new String[]{
		REGULAR_MAINTENANCE + "",REGULAR_MAINTENANCE + "",
		"0",
		"",
		""
	}; // to create a row of data, denoting a regular (planned) maintenance event
	
	private final int status;
	private final String name;

	private SlaStatus(int status, String name) {
		this.status = status;
		this.name = name;
		// Keyed by numeric status; a duplicate value would overwrite the earlier entry.
		statusHash.put(new Integer(status), this);
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return status + "";
	}

	public int asInt() {
		return status;
	}

	public int compareTo(Object o) {
		// Subtraction cannot overflow, since all values lie between -3 and 3.
		return status - ((SlaStatus) o).status;
	}
	
	public static String[] getRow(SlaStatus status, String detail) {
		if (REGULAR_MAINTENANCE.equals(status))
			return MAINTENANCE_ROW;
		else if (ADHOC_MAINTENANCE.equals(status))
			return new String[]{
				ADHOC_MAINTENANCE + "",ADHOC_MAINTENANCE + "",
				"0",
				"",
				detail
			};
		else
			throw new IllegalArgumentException("No row is associated with status " + status);
	}
	
	public static SlaStatus getInstance(String s) {
		// Throws NumberFormatException for non-numeric text. Returns null for a number with no
		// status, for example 0.
		return (SlaStatus)statusHash.get(new Integer(s));
	}
	public static SlaStatus getInstance(Integer i) {
		return (SlaStatus)statusHash.get(i);
	}


	/**
	 * For example, DEGRADED (2) aggregated with DOWN (-1) yields DOWN; maintenance and down values
	 * always outrank any healthy status. On equal values, other is returned.
	 */
	public SlaStatus aggregate(SlaStatus other) { // selects the status with the lower numerical value
		if (status < other.status) {
			return this;
		}
		return other;
	}
}
