package com.zalrador.firenze.dc.discovery;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.collector.Query;
import com.zalrador.firenze.common.model.collector.WmiV2;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.dtd.CollectorDtdConstants;
import com.zalrador.firenze.dc.DataEnvelope;
import com.zalrador.firenze.dc.access.WinPerfCounterInput;
import com.zalrador.firenze.dc.access.WmiV2Input;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base Exchange 2000 / 2003 / (2007) application handler<br>
 * 
 */
public class ExchangeEnvironment extends ApplicationEnvironment implements CollectorDtdConstants {
	/**
	 * Captures the instance name between the parentheses of a typeperf counter path, e.g.
	 * "\\host\Network Interface(Intel NIC)\Bytes Total/sec" yields "Intel NIC".
	 */
	private static Pattern nicPatternTypeperf = Pattern
			.compile(".*\\\\Network Interface\\((.*)\\)\\\\Bytes Total\\/sec.*");
	/**
	 * Matches "Version" with an optional space followed by major and minor digits, e.g. "Version
	 * 5.2 build" yields groups "5" and "2"; only one digit is allowed on each side of the dot.
	 */
	private static Pattern versionPattern = Pattern.compile("^Version ?(\\d)\\.(\\d).*$");

	static final String NETWORK_INTERFACE = "Network Interface";

	// a counter in 2003 which is not in 2000
	private static final String EXCHANGE_2003_COUNTER = "Store Out Queue Length";
	// a counter in 2000 which is not in 2003
	private static final String EXCHANGE_2000_COUNTER = "Store Out Que Len";

	// the name of the NIC which is not in the list of NICs of outgoing traffic
	// in the response to the command "TYPEPERF /SC 1 /SI 1 "\Network
	// Interface(*)\Bytes Total/sec"
	// (1 second interval)
	private static final String NON_HARDWARE_NIC = "MS TCP Loopback interface";

	// this is a platform where exchange runs.
	static final String PLATFORM = "Platform";

	// the token is used to substitute a NIC name into a command-line or
	// monitoring plan
	private static final String NIC_NAME_TOKEN = "~NIC_NAME~";
	public static final String EXCHANGE = "Exchange";

	/**
	 * static objects, for internal use in this class
	 */
	private static final WmiV2 WMIV2_WINDOWS_VERSION_DISCOVERY = new WmiV2();
	private static final Query QUERY_WINDOWS_VERSION_DISCOVERY = new Query();
	private static final Input INPUT_WINDOWS_VERSION_DISCOVERY = new Input();
	private static final WmiV2 WMIV2_EXCHANGE_VERSION_DISCOVERY = new WmiV2();
	private static final Query QUERY_EXCHANGE_VERSION_DISCOVERY = new Query();
	private static final Input INPUT_EXCHANGE_VERSION_DISCOVERY = new Input();
	private static final WmiV2 WMIV2_EXCHANGE_SERVICES_DISCOVERY = new WmiV2();
	private static final Query QUERY_EXCHANGE_SERVICES_DISCOVERY = new Query();
	private static final Input INPUT_EXCHANGE_SERVICES_DISCOVERY = new Input();
	private static final WmiV2 WMIV2_NIC_DISCOVERY = new WmiV2();
	private static final Query QUERY_NIC_DISCOVERY = new Query();
	private static final Input INPUT_NIC_DISCOVERY = new Input();
	

	private static final WmiV2Input WMIV2INPUT_WINDOWS_VERSION_DISCOVERY;
	private static final WmiV2Input WMIV2INPUT_EXCHANGE_VERSION_DISCOVERY; 
	private static final WmiV2Input WMIV2INPUT_EXCHANGE_SERVICES_DISCOVERY;
	private static final WmiV2Input WMIV2INPUT_NIC_DISCOVERY; 

	
	//
	// Set up the static objects for internal use
	//
	static {
		WMIV2_WINDOWS_VERSION_DISCOVERY.setNamespace("root/cimv2");
		QUERY_WINDOWS_VERSION_DISCOVERY.setText("Select Version from Win32_OperatingSystem");
		QUERY_WINDOWS_VERSION_DISCOVERY.setDelimiter(";");
		QUERY_WINDOWS_VERSION_DISCOVERY.setFailIfNoData("no");
		QUERY_WINDOWS_VERSION_DISCOVERY.addPropertyName("Version");
		WMIV2_WINDOWS_VERSION_DISCOVERY.addQuery(QUERY_WINDOWS_VERSION_DISCOVERY);
		INPUT_WINDOWS_VERSION_DISCOVERY.setWmiV2(WMIV2_WINDOWS_VERSION_DISCOVERY);

		WMIV2_EXCHANGE_VERSION_DISCOVERY.setNamespace("root/microsoftexchangev2");
		QUERY_EXCHANGE_VERSION_DISCOVERY.setText("Select * from Exchange_Mailbox");
		QUERY_EXCHANGE_VERSION_DISCOVERY.setDelimiter(";");
		QUERY_EXCHANGE_VERSION_DISCOVERY.setFailIfNoData("no");
		QUERY_EXCHANGE_VERSION_DISCOVERY.setCollectionFlag("33");
		QUERY_EXCHANGE_VERSION_DISCOVERY.addPropertyName("MailboxGUID");
		WMIV2_EXCHANGE_VERSION_DISCOVERY.addQuery(QUERY_EXCHANGE_VERSION_DISCOVERY);
		INPUT_EXCHANGE_VERSION_DISCOVERY.setWmiV2(WMIV2_EXCHANGE_VERSION_DISCOVERY);

		WMIV2_EXCHANGE_SERVICES_DISCOVERY.setNamespace("root/cimv2");
		QUERY_EXCHANGE_SERVICES_DISCOVERY.setText("Select Name from Win32_Service");
		QUERY_EXCHANGE_SERVICES_DISCOVERY.setDelimiter(";");
		QUERY_EXCHANGE_SERVICES_DISCOVERY.setFailIfNoData("no");
		QUERY_EXCHANGE_SERVICES_DISCOVERY.setCollectionFlag("31");
		QUERY_EXCHANGE_SERVICES_DISCOVERY.addPropertyName("Name");
		WMIV2_EXCHANGE_SERVICES_DISCOVERY.addQuery(QUERY_EXCHANGE_SERVICES_DISCOVERY);
		INPUT_EXCHANGE_SERVICES_DISCOVERY.setWmiV2(WMIV2_EXCHANGE_SERVICES_DISCOVERY);

		WMIV2_NIC_DISCOVERY.setNamespace("root/cimv2");
		QUERY_NIC_DISCOVERY.setText("Select * from Win32_PerfRawData_Tcpip_NetworkInterface");
		QUERY_NIC_DISCOVERY.setDelimiter(";");
		QUERY_NIC_DISCOVERY.setFailIfNoData("no");
		QUERY_NIC_DISCOVERY.addPropertyName("Name");
		WMIV2_NIC_DISCOVERY.addQuery(QUERY_NIC_DISCOVERY);
		INPUT_NIC_DISCOVERY.setWmiV2(WMIV2_NIC_DISCOVERY);
		
		// The WmiV2Input wrappers are created only after each Input is fully configured, so the
		// static block must keep this order.
		WMIV2INPUT_WINDOWS_VERSION_DISCOVERY = new WmiV2Input(INPUT_WINDOWS_VERSION_DISCOVERY); 
		WMIV2INPUT_EXCHANGE_VERSION_DISCOVERY =  new WmiV2Input(INPUT_EXCHANGE_VERSION_DISCOVERY);
		WMIV2INPUT_EXCHANGE_SERVICES_DISCOVERY = new WmiV2Input(INPUT_EXCHANGE_SERVICES_DISCOVERY);
		WMIV2INPUT_NIC_DISCOVERY = new WmiV2Input(INPUT_NIC_DISCOVERY);			

	}

	/**
	 * Return the expected version that should be being measured.<br/>
	 * Overridden by subclasses; a non-blank value is used as the Exchange version
	 * and skips the version discovery.
	 * @return an empty string, so that the version is discovered.<br/>
	 * If you override this class, do not overwrite the internal Input objects
	 * that have to do with checking versions.  Instead, overwrite getExpectedVersion().
	 */
	protected String getExpectedVersion() {
		return "";
	}
	
	/**
	 * Null constructor.<br>
	 * Create a new ExchangeEnvironment object.
	 */
	public ExchangeEnvironment() {
		this(EXCHANGE);
	}

	/**
	 * Constructor.<br>
	 * Create a new ExchangeEnvironment object.
	 * 
	 * @param name
	 *            Name of the Exchange Environment.
	 */
	protected ExchangeEnvironment(String name) {
		// Platform and Network Interface are the properties that discoverProperties fills in;
		// addSubstitutionParams requires Network Interface to be present.
		super(name, new String[] { PLATFORM, NETWORK_INTERFACE }, EMPTY_STR_ARR);
	}

	@Override
	public void addSubstitutionParams(Parameters params, FirenzeProperties props) throws FirenzeException {
		// An existing NIC token is left untouched, so a caller-supplied value wins over the
		// discovered property.
		if (params.containsParameter(NIC_NAME_TOKEN)) {
			return;
		}

		Property networkInterface = props.getPropertyByName(NETWORK_INTERFACE);
		if (networkInterface == null) {
			throw new FirenzeException("Properties " + props.toXml() + " should have contained a value for "
					+ NETWORK_INTERFACE);
		}

		// Every occurrence of ~NIC_NAME~ in commands or plans is replaced with the discovered NIC
		// name.
		params.addParameter(new Parameter(NIC_NAME_TOKEN, "SUBSTITUTION", networkInterface
				.getValue()));
	}

	@Override
	public FirenzeProperties[] discoverInstances(FirenzeProperties props, String md) throws FirenzeException {
		StaticLogger.logDebug("Looking for Exchange version on " + md);
		String[] response = WinPerfCounterInput.listPerfCounters(md, "Epoxy", props, true);
		String s = StringUtils.join(response, " ");
		// Any counter containing "Store Out" matches both the 2000 and the 2003 counter names, so
		// one blank instance is returned and discoverProperties fills it in.
		if (s.indexOf("Store Out") >= 0) {
			// the platform is not known until discoverProperties is called;
			// return a blank instance so that discoverProperties fills it in.
			FirenzeProperties instanceProps = new FirenzeProperties();
			return new FirenzeProperties[] { instanceProps };
		}

		return new FirenzeProperties[0];
	}

	@Override
	public void discoverProperties(FirenzeProperties props, String md) throws FirenzeException {
		String exchangeVersion = getExpectedVersion();
		String windowsVersion = "";
		String nicName = "";

		StaticLogger.logDebug("Investigating Windows version via WMI on " + md);
		String[] response;
		// Get the Windows version
		try {
			FirenzeProperties mdProps = new FirenzeProperties();  //empty, since we're not going to use the parameters
			// A WMI failure is not fatal here; the catch below falls back to "w2003". An empty
			// result would instead throw ArrayIndexOutOfBounds at response[0], which is not
			// caught.
			DataEnvelope result = WMIV2INPUT_WINDOWS_VERSION_DISCOVERY.getRawData(md, mdProps, null, null, true);
			response = result.getRawDataArray();
			String val = WindowsEnvironment.parseOsVersion(response[0]);
			StaticLogger.logDebug("Discovered version Windows " + val + " on " + md);

			windowsVersion = val;

		} catch (FirenzeException e) {
			// getting the server version failed, just assume Windows 2003
			StaticLogger.logDebug("Error attempting to read Windows version, assume Windows 2003 on " + md);
			windowsVersion = "w2003";
		}
		
		// Subclasses with a fixed expected version skip the whole WMI and service probe.
		if (StringUtils.isWhiteSpace(exchangeVersion)) {
			//if we don't yet know what version to look for, look for that in WMI
			StaticLogger.logDebug("Investigating exchange version via WMI on " + md);
			try {
				FirenzeProperties mdProps = new FirenzeProperties();  //empty, since we're not going to use the parameters
				DataEnvelope result = WMIV2INPUT_EXCHANGE_VERSION_DISCOVERY.getRawData(md, mdProps, null, null, true);
				response = result.getRawDataArray();
				// any successful answer of the Exchange namespace, even an empty one,
				// is taken as Exchange 2003
				StaticLogger.logDebug("Discovered version Exchange 2003 on " + md);
				// The response content is never inspected; any query that succeeds, even one
				// returning no rows, counts as Exchange 2003.
				exchangeVersion = "2003";
			} catch (FirenzeException e) {
				StaticLogger.logDebug("WMI error attempting to read Exchange version on " + md + ". " + e);
	
				// Didn't get anything, fall back to services probe
				StaticLogger.logDebug("Investigating existing Exchange services on " + md);
	
				try {
					FirenzeProperties mdProps = new FirenzeProperties();  //empty, since we're not going to use the parameters
					DataEnvelope result = WMIV2INPUT_EXCHANGE_SERVICES_DISCOVERY.getRawData(md, mdProps, null, null, true);
					response = result.getRawDataArray();
					// Response looks like
					// Name;
					// Default SMTP VS
					// Exchange Event Log
					// ExchangeDS
					// ExchangeIS
					// ExchangeMGMT
	
					loop: for (int i = 0; i < response.length; i++) {
						// Note: basically are looking for general services like "ExchangeMGMT"
						// Microsoft Exchange Management Service
	
						if (response[i].indexOf("MSExchangeMGMT") != -1) {
							StaticLogger.logDebug("Discovered Exchange service " + response[i] + " on " + md
									+ ". Setting the version to " + "2000" + ".");
	
							// set exchange version
							exchangeVersion = "2000";
							break loop;
						} else {
							continue loop;
						}
					}
	
					if (StringUtils.isWhiteSpace(exchangeVersion)) {
						StaticLogger.logDebug("Did not find Exchange service MSExchangeMGMT on " + md
								+ ". It does not appear to be running Exchange.");
					}
	
				} catch (FirenzeException innere) {
					// couldn't get services, punt
					StaticLogger.logDebug("Error attempting to read services on " + md + ". "
							+ "Can't determine what version of "
							+ "Exchange is running, or even whether Exchange is running at all.");
				}
	
			}
		}
		
		// This runs when neither the expected version nor the WMI and service probes produced a
		// version. The 2000 counter is tested first, so if both counter names appear the result is
		// "2000".
		if (StringUtils.isWhiteSpace(exchangeVersion)) {

			// For 2000/2003 fall back to checking for a known perf counter
			try {
				StaticLogger.logDebug("Investigating Exchange version via typeperf for " + md);
				response = WinPerfCounterInput.listPerfCounters(md, "Epoxy", props, true);
				String s = StringUtils.join(response, " ");
	
				if ( s.indexOf(EXCHANGE_2000_COUNTER) >= 0) {
					exchangeVersion = "2000";
					StaticLogger.logDebug("Discovered version Exchange 2000 on " + md);
				} else if ( s.indexOf(EXCHANGE_2003_COUNTER) >= 0) {
					exchangeVersion = "2003";
					StaticLogger.logDebug("Discovered version Exchange 2003 on " + md);
				} else {
					StaticLogger.logDebug("Typeperf failed to find either 2000 or 2003 counter of Exchange on " + md);
				}
	
			} catch (FirenzeException fe) {
				StaticLogger.logDebug("Typeperf failed to discover version of Exchange on " + md + ". " + fe);
	
			}
		}
		
			
		if (StringUtils.isWhiteSpace(exchangeVersion)) {
			// Punt
			StaticLogger.logDebug("Punt:  gave up finding version of Exchange on " + md);
			// The message names only 2000 and 2003; subclasses never reach this point because
			// their expected version is non-blank.
			throw new FirenzeException("Device " + md
					+ " does not appear to be running either Exchange 2000 or Exchange 2003");
		} else {
			// Both branches currently store the same value, e.g. "2003-w2003", as version, a
			// hyphen, then the Windows version.
			if ("2007".equalsIgnoreCase(getExpectedVersion())) {
				props.addProperty(PLATFORM, exchangeVersion  + "-" + windowsVersion);
			} else {
				props.addProperty(PLATFORM, exchangeVersion + "-" + windowsVersion);
			}

		}

		// get the nic name
		// we are getting the NIC's name in 2 flavors - one for WMI counters and
		// the other one for perf counters

		// query the names of NICs
		try {
			
			FirenzeProperties mdProps = new FirenzeProperties();  //empty, since we're not going to use the parameters
			DataEnvelope result = WMIV2INPUT_NIC_DISCOVERY.getRawData(md, mdProps, null, null, true);
			response = result.getRawDataArray();

			StaticLogger.logDebug("Collected WMI " + NETWORK_INTERFACE + " on " + md);

			// The first WMI entry that is not the loopback interface wins, and the method returns
			// immediately; an empty or loopback-only result falls through to typeperf.
			for (int i = 0; i < response.length; i++) {
				if ( response[i].indexOf(NON_HARDWARE_NIC) < 0 ) {
					nicName = response[i];
					StaticLogger.logDebug("Discovered network card " + nicName + " on device " + md);
					props.addProperty(NETWORK_INTERFACE, nicName);
					return;
				}
			}
		} catch (FirenzeException e) {
			// getting Network Interface via WMIV2 failed, punt to typeperf
			StaticLogger.logDebug(
					"WMI error attempting to collect the " + NETWORK_INTERFACE + " on " + md + ". " + e);
		}

		// nicName can be non-blank here only if the WMI loop set it without returning, which that
		// loop never does, so the else branch cannot be reached.
		if (StringUtils.isWhiteSpace(nicName)) {
			//try with typeperf
			
            String[] result = WinPerfCounterInput.listPerfCounters(md, NETWORK_INTERFACE, props, true);

			// we don't know exactly what the output will look like so go through
			// the lines until we find the one we need
            
            loop: for (int i = 0; i < result.length; i++) {

				// Loopback lines are skipped, and lines that do not match the counter pattern,
				// such as headers, are ignored.
				if (result[i].indexOf(NON_HARDWARE_NIC) < 0) {
					Matcher m = nicPatternTypeperf.matcher(result[i]);
					if (m.matches()) {
						nicName = m.group(1);
						StaticLogger.logDebug("Discovered network card " + nicName + " on device " + md);
						props.addProperty(NETWORK_INTERFACE, nicName);
						break loop;
					}
				}

			}
	

			// Failing to find any NIC is fatal, and the raw typeperf output is included in the
			// message for diagnosis.
			if (StringUtils.isWhiteSpace(nicName)) {
				throw new FirenzeException("Failed to find a network card in input " + Arrays.asList(result));
			}
		} else {
			//if we got here, we should have gotten a "return" statement from inside the try.  If not, something's wrong
			throw new FirenzeException("Should not get here.");
		}
	
	}
	
	public static void main(String[] args) throws FirenzeException {
		FirenzeProperties props = new FirenzeProperties();
		(new ExchangeEnvironment()).discoverProperties(props, "exchange-host.example");
		System.out.println("Discovered props: " + props.toXml());
	}
}
