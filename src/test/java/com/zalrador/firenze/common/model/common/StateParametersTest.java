package com.zalrador.firenze.common.model.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The parser gives each data source a clone of the collection's state and merges the clones
 * afterwards; the next collection cooks its values against what the merge kept.
 */
public class StateParametersTest {
	private static Map<Integer, Object> values(Object v) {
		Map<Integer, Object> m = new HashMap<Integer, Object>();
		m.put(1, v);
		return m;
	}

	@Test
	public void clonesAreIndependentAndMergeKeepsEachSourcesUpdates() throws Exception {
		StateParameters state = new StateParameters();
		state.setAttribute("IsRegistration", true);
		state.addPreviousValues(0, "row", values(10));
		state.addPreviousValues(1, "row", values(20));

		StateParameters source0 = state.clone();
		StateParameters source1 = state.clone();
		source0.getPreviousValues(0, "row").put(1, 11);
		source0.addPreviousValues(0, "row", source0.getPreviousValues(0, "row"));
		source1.addPreviousValues(1, "row", values(21));
		assertEquals(10, state.getPreviousValues(0, "row").get(1));

		StateParameters merged = new StateParameters();
		merged.mergePreviousValues(source1);
		merged.mergePreviousValues(source0);
		assertEquals(11, merged.getPreviousValues(0, "row").get(1));
		assertEquals(21, merged.getPreviousValues(1, "row").get(1));
		assertEquals(Boolean.TRUE, merged.getAttribute("IsRegistration"));

		merged.cleansePreviousValues(Collections.EMPTY_SET);
		assertNull(merged.getPreviousValues(0, "row"));
		assertFalse(merged.hasPreviousValues());
		assertTrue(state.hasPreviousValues());
	}
}
