package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.StateParametersImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * State a collection keeps from one run to the next, in memory: named attributes, the raw values
 * of the previous run per data source position and row key, the count of runs in a row that
 * returned no data, and whether the last run succeeded. Only Context and Persist go to XML.
 */
public class StateParameters extends StateParametersImpl {
	private HashMap<String, Object> attributes = new HashMap<String, Object>();
	private HashMap<Integer, HashMap<String, Map<Integer, Object>>> previousValues =
			new HashMap<Integer, HashMap<String, Map<Integer, Object>>>();
	/** Positions whose previous values were stored since this object was made or cloned. */
	private HashSet<Integer> updatedPositions = new HashSet<Integer>();
	private int noDataReturnedCount;
	private Boolean lastCollectionSucceeded;

	public StateParameters() {
	}

	public StateParameters(String xml) throws XmlUtilException {
		super(xml);
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public Boolean lastCollectionSucceeded() {
		return lastCollectionSucceeded;
	}

	public void setLastCollectionSucceeded(Boolean succeeded) {
		this.lastCollectionSucceeded = succeeded;
	}

	public boolean hasPreviousValues() {
		for (Iterator<HashMap<String, Map<Integer, Object>>> it = previousValues.values().iterator(); it.hasNext();) {
			if (!it.next().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the raw values by column index stored for the row key at the data source position,
	 *         or null if there are none
	 */
	public Map<Integer, Object> getPreviousValues(int position, String key) {
		HashMap<String, Map<Integer, Object>> byKey = previousValues.get(position);
		return byKey == null ? null : byKey.get(key);
	}

	public void addPreviousValues(int position, String key, Map<Integer, Object> values) {
		HashMap<String, Map<Integer, Object>> byKey = previousValues.get(position);
		if (byKey == null) {
			byKey = new HashMap<String, Map<Integer, Object>>();
			previousValues.put(position, byKey);
		}
		byKey.put(key, values);
		updatedPositions.add(position);
	}

	/**
	 * Drops the previous values of every row key not in keysToKeep.
	 */
	public void cleansePreviousValues(Set keysToKeep) {
		for (Iterator<HashMap<String, Map<Integer, Object>>> it = previousValues.values().iterator(); it.hasNext();) {
			it.next().keySet().retainAll(keysToKeep);
		}
	}

	/**
	 * Takes over the attributes of other and its previous values: those of the positions other
	 * stored since it was cloned, and those of positions this object does not have yet.
	 */
	public void mergePreviousValues(StateParameters other) {
		attributes.putAll(other.attributes);
		for (Iterator<Map.Entry<Integer, HashMap<String, Map<Integer, Object>>>> it = other.previousValues.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Integer, HashMap<String, Map<Integer, Object>>> e = it.next();
			if (other.updatedPositions.contains(e.getKey()) || !previousValues.containsKey(e.getKey())) {
				previousValues.put(e.getKey(), new HashMap<String, Map<Integer, Object>>(e.getValue()));
			}
		}
	}

	public int getNoDataReturnedCount() {
		return noDataReturnedCount;
	}

	public void incrementNoDataReturnedCount() {
		noDataReturnedCount++;
	}

	public void resetNoDataReturnedCount() {
		noDataReturnedCount = 0;
	}

	public StateParameters clone() throws CloneNotSupportedException {
		StateParameters copy = (StateParameters) super.clone();
		copy.attributes = new HashMap<String, Object>(attributes);
		copy.previousValues = new HashMap<Integer, HashMap<String, Map<Integer, Object>>>();
		for (Iterator<Map.Entry<Integer, HashMap<String, Map<Integer, Object>>>> it = previousValues.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Integer, HashMap<String, Map<Integer, Object>>> e = it.next();
			HashMap<String, Map<Integer, Object>> byKey = new HashMap<String, Map<Integer, Object>>();
			for (Iterator<Map.Entry<String, Map<Integer, Object>>> k = e.getValue().entrySet().iterator(); k.hasNext();) {
				Map.Entry<String, Map<Integer, Object>> row = k.next();
				byKey.put(row.getKey(), new HashMap<Integer, Object>(row.getValue()));
			}
			copy.previousValues.put(e.getKey(), byKey);
		}
		copy.updatedPositions = new HashSet<Integer>();
		return copy;
	}
}
