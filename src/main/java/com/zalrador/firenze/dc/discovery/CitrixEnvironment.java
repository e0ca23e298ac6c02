/*
 * Checks whether Citrix is present on a device by querying WMI for services whose display name
 * starts with Citrix. It also records a Platform property that combines the expected Citrix
 * version with the detected Windows version. The WMI input is built once in the static block and
 * shared by every call. discoverProperties throws when the query returns no rows, and
 * discoverInstances always returns an empty array, so this environment reports no separate
 * instances.
 */
package com.zalrador.firenze.dc.discovery;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.collector.Query;
import com.zalrador.firenze.common.model.collector.WmiV2;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.xml.dtd.CollectorDtdConstants;
import com.zalrador.firenze.dc.DataEnvelope;
import com.zalrador.firenze.dc.access.WmiV2Input;

public class CitrixEnvironment extends ApplicationEnvironment implements CollectorDtdConstants {

	public static final String PROP_PLATFORM = "Platform";

	public static final String CITRIX = "Citrix";

	public CitrixEnvironment() {
		super(CITRIX, new String[] { PROP_PLATFORM }, EMPTY_STR_ARR);
	}

	/**
	 * Subclasses override this to change the prefix of the Platform value; with a detected OS of
	 * w2003 the value here becomes 4.5-w2003.
	 */
	protected String getExpectedVersion() {
		return "4.5";
	}

	private static final WmiV2 WMIV2_CITRIX_INSTALLED_DISCOVERY = new WmiV2();

	private static final Query QUERY_CITRIX_INSTALLED_DISCOVERY = new Query();

	private static final Input INPUT_CITRIX_INSTALLED_DISCOVERY = new Input();

	private static final WmiV2Input WMIV2INPUT_CITRIX_INSTALLED_DISCOVERY;
	static {
		WMIV2_CITRIX_INSTALLED_DISCOVERY.setNamespace("root/cimv2");
		QUERY_CITRIX_INSTALLED_DISCOVERY.setText("Select * from Win32_Service where DisplayName like 'Citrix%'");
		QUERY_CITRIX_INSTALLED_DISCOVERY.setDelimiter(";");
		// An empty result is not treated as a query failure; the emptiness check in
		// discoverProperties turns it into the not-installed error instead.
		QUERY_CITRIX_INSTALLED_DISCOVERY.setFailIfNoData("no");
		QUERY_CITRIX_INSTALLED_DISCOVERY.addPropertyName("Name");
		WMIV2_CITRIX_INSTALLED_DISCOVERY.addQuery(QUERY_CITRIX_INSTALLED_DISCOVERY);
		INPUT_CITRIX_INSTALLED_DISCOVERY.setWmiV2(WMIV2_CITRIX_INSTALLED_DISCOVERY);
		WMIV2INPUT_CITRIX_INSTALLED_DISCOVERY = new WmiV2Input(INPUT_CITRIX_INSTALLED_DISCOVERY);
	}

	public void discoverProperties(FirenzeProperties mdProps, String md) throws FirenzeException {
		String windowsVersion = "";
		try {
			// If the OS lookup fails, the code falls back to w2003 rather than aborting discovery.
			windowsVersion = WindowsEnvironment.discoverOsVersion(new FirenzeProperties(), md);
		} catch (FirenzeException e) {
			windowsVersion = "w2003";
		}
		// Platform is written before the installation check, so mdProps keeps it even when the
		// method then throws.
		mdProps.addProperty(PROP_PLATFORM, getExpectedVersion() + "-" + windowsVersion);
		DataEnvelope de = WMIV2INPUT_CITRIX_INSTALLED_DISCOVERY.getRawData(md, mdProps, new Parameters(),
				new StateParameters(), true);
		String[] data = de.getRawDataArray();
		if ((data == null) || (data.length <= 0))
			throw new FirenzeException("Citrix is not installed on computer " + md);
	}

	public FirenzeProperties[] discoverInstances(FirenzeProperties mdProps, String md) throws FirenzeException {
		return new FirenzeProperties[0];
	}
}
