/*
 * Checks whether a URL can be fetched and, when an ExpectedContentPattern property is present,
 * whether the fetched content matches it, reporting the outcome as a transaction response with
 * code 1 or 0. getFormattedData takes the pattern property out of mdProps, fetches through the
 * static HttpInput.getRawData, puts the property back in a finally block, and then runs
 * checkExpectedContent on the fetched data. Only the formatted path is supported. main runs five
 * threads that each loop forever over two fetches.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.dc.DataEnvelope;

import java.io.IOException;
import java.util.ArrayList;

/**
 * An Input that checks whether a URL is available and, optionally, whether
 * its content matches the "ExpectedContentPattern" property.
 */

public class HttpStatusInput extends HttpInput {
	public static final int SUCCESS_CODE = 200;
	
	public HttpStatusInput(Input input) {
		super(input);
	}
	/**
	 * Only 'getFormattedData()' is supported. 
	 */
	@Override
	public DataEnvelope getRawData(
			String managedDeviceDns,
			FirenzeProperties mdProps, 
			Parameters params,
			StateParameters stateParams,
			boolean thorough)
	throws FirenzeException {
		throw new UnsupportedOperationException("Only getFormattedData() is supported.");
	}
	
	@Override
	public DataEnvelope getFormattedData(
			String managedDeviceDns,
			FirenzeProperties mdProps, 
			Parameters params,
			StateParameters stateParams,
			boolean thorough)
	throws FirenzeException {
		// Start time used only on the unavailable-URL path; the other path takes its duration from
		// mdProps instead.
		final long t0 = System.currentTimeMillis();
		int resultCode;
		String resultString;
		ArrayList rawData = null;
		
		// The content check is done here, so keep it out of the raw fetch
		Property expectedContentProp = mdProps.getPropertyByName("ExpectedContentPattern");
		// The pattern is optional, so there may be nothing to take out or restore.
		if (expectedContentProp != null) {
			// This changes the caller's mdProps; the finally block below re-adds the property, so
			// the caller gets it back whether the fetch returns or throws.
			mdProps.removeProperty(expectedContentProp);
		}

		try {
			rawData = HttpInput.getRawData(managedDeviceDns, mdProps);
		} 
		catch(BadResponseCodeException ex) {
			final long duration = System.currentTimeMillis() - t0;
			// A bad response code is a result, not an error: code 0 with the message, and the
			// duration is measured here, e.g. t0 = 1000 and a current time of 1350 give 350.
			return DataEnvelope.transactionResponse(0, 
					"The url is unavailable: " + ex.getMessage(), duration);
		}
		catch (IOException ex) {
			throw new FirenzeException(ex);
		}
		catch (FirenzeException ex) {
			// Rethrown unchanged; the finally block still restores the pattern property first.
			throw ex;
		}
		finally {
			if (expectedContentProp != null) {
				mdProps.addProperty(expectedContentProp);
			}
		}
		
		try {
			// The property has been restored by now, so the content check sees the pattern; a
			// FirenzeException from the check becomes code 0 instead of propagating.
			checkExpectedContent(rawData, mdProps);
			resultCode = 1;
			resultString = "Verified URL content";
		}
		catch (FirenzeException ex) {
			resultCode = 0;
			resultString = "URL content did not match"; 
		}
		// Duration is parsed from the "duration" value in mdProps, not computed from t0.
		return DataEnvelope.transactionResponse(resultCode, resultString, Integer.parseInt(mdProps.safeGetValue("duration")));
	}
	
	
	/**
	 * Just for testing
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) 
	throws Exception {
		final Input meta = new Input();
		final HttpStatusInput output = new HttpStatusInput(meta);
		
		// All five threads share this Runnable and the one HttpStatusInput instance, but each loop
		// pass builds its own props.
		Runnable r = new Runnable() {
			public void run() {
				while(true) {
					FirenzeProperties props = new FirenzeProperties();
					props.addProperty("Path", "/Archives/edgar/data/789019/000119312507170817/d10k.htm");
					props.addProperty("Protocol", "HTTP");
					props.addProperty("ExpectedContentPattern", "");
					props.addProperty("Port", "80");
					try {
						output.getFormattedData("www.sec.gov", props, null, 
							new StateParameters(),
							false).getFormattedData();
					}
					catch(FirenzeException ex) {
						ex.printStackTrace();
					}
					// Dividing by 1000.0 gives a fractional value, so a duration of 2500 prints as
					// 2.5.
					System.out.println("duration 1 is " + Integer.parseInt(props.safeGetValue("duration")) / 1000.0);

					props.addProperty("Path", "/table.csv?s=ibm&d=3&e=8&f=2008&g=d&a=0&b=2&c=1962&ignore=.csv");
					props.addProperty("Protocol", "HTTP");
					props.addProperty("ExpectedContentPattern", "");
					props.addProperty("Port", "80");
					try {
						output.getFormattedData("ichart.finance.yahoo.com", props, 
							null, new StateParameters(), 
							false).getFormattedData();
					}
					catch(FirenzeException ex) {
						ex.printStackTrace();
					}
					System.out.println("duration 2 is " + Integer.parseInt(props.safeGetValue("duration")) / 1000.0);
				}
			}
		};
		
		new Thread(r).start();
		new Thread(r).start();
		new Thread(r).start();
		new Thread(r).start();
		new Thread(r).start();
	}
	
	
	
}
