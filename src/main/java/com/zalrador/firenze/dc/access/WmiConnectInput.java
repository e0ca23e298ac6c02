/*
 * Tests whether a device answers WMI queries by running a WmiV2Input bound to root/cimv2 and
 * reporting the outcome as one data row. Only getFormattedData works; getRawData always throws.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.collector.WmiV2;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.dc.DataEnvelope;

public class WmiConnectInput extends AbstractInput {

	private final WmiV2Input wmiInput;

	/**
	 * The probe uses its own Input with only the namespace set, so settings in the given input do
	 * not shape the query.
	 */
	public WmiConnectInput(Input input) {
		super(input);
		Input altInput = new Input();
		WmiV2 wmiV2 = new WmiV2();
		wmiV2.setNamespace("root/cimv2");
		altInput.setWmiV2(wmiV2);

		wmiInput = new WmiV2Input(altInput);

	}

	@Override
	public DataEnvelope getRawData(String managedDeviceDns, FirenzeProperties mdProps, Parameters params, StateParameters stateParams, boolean thorough) throws FirenzeException {
		throw new UnsupportedOperationException("Only getFormattedData() is supported.");
	}

	/**
	 * Returns a single row holding the status (1 on success, 0 on failure) and a message for the WMI connection attempt.
	 */
	@Override
	public DataEnvelope getFormattedData(String managedDeviceDns, FirenzeProperties mdProps, Parameters params, StateParameters stateParams, boolean thorough) throws FirenzeException {
		long start = System.currentTimeMillis();
		int status;
		String message;

		// The returned data is ignored; success means no FirenzeException was thrown, and other
		// exception types propagate.
		try {
			wmiInput.getRawData(managedDeviceDns, mdProps, params, stateParams, true);
			status = 1;
			message = "WMI connect succeeded";
		} catch (FirenzeException e) {
			status = 0;
			message = "Remote shell connection failed. " + FirenzeUtils.allMessages(e);
		}
		// The elapsed time covers the whole attempt, whether it succeeded or failed.
		return new DataEnvelope(new String[][] { { status + "", message } }, System.currentTimeMillis() - start);

	}

}
