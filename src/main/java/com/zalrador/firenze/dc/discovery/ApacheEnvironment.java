/*
 * Detects Apache on a device by fetching its status page over HTTP. Port and path fall back to
 * defaults when the caller has not set them. discoverProperties only fills those defaults.
 * discoverInstances also sets the expected-content pattern in the caller's properties, passes them
 * to HttpInput.getRawData, and reports one instance carrying the port, or none when any exception
 * occurs.
 */
package com.zalrador.firenze.dc.discovery;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.dc.access.HttpInput;

import java.util.Arrays;

public class ApacheEnvironment extends ApplicationEnvironment {
	public static final String PROP_PORT = "Port";

	public static final String PROP_PATH = "Path";

	public static final String DEF_PATH = "server-status?auto";

	public static final String EXPECTED_CONTENT_PATTERN = "Total Accesses:.*";

	public static final String APACHE = "Apache";

	public ApacheEnvironment() {
		super(APACHE, new String[] { PROP_PORT, PROP_PATH }, new String[] { PROP_PORT });
	}

	public void discoverProperties(FirenzeProperties mdProps, String md) {
		// Port 80 is only a fallback, so a port already present in mdProps is kept.
		mdProps.addPropertyIfAbsent(PROP_PORT, "80");
		mdProps.addPropertyIfAbsent(PROP_PATH, DEF_PATH);
	}

	public FirenzeProperties[] discoverInstances(FirenzeProperties mdProps, String md) throws FirenzeException {
		try {
			mdProps.addPropertyIfAbsent(PROP_PATH, DEF_PATH);
			mdProps.addPropertyIfAbsent("ExpectedContentPattern", EXPECTED_CONTENT_PATTERN);
			HttpInput.getRawData(md, mdProps);
			FirenzeProperties instanceProps = new FirenzeProperties();
			instanceProps.addProperty(mdProps.getPropertyByName(PROP_PORT));
			return new FirenzeProperties[] { instanceProps };
		} catch (Exception e) {
			return new FirenzeProperties[0];
		}
	}

	/**
	 * Manual check that probes a sample host with empty properties and prints the instances
	 * returned.
	 */
	public static void main(String[] args) throws Exception {
		System.out.println("Result is " + Arrays.asList(new ApacheEnvironment().discoverInstances(new FirenzeProperties(),
				"web1.corp.example")));
	}
}
