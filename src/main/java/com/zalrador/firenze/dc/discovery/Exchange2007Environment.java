package com.zalrador.firenze.dc.discovery;

/**
 * Class for handling Exchange 2007
 */
public class Exchange2007Environment extends ExchangeEnvironment {
	public static final String EXCHANGE_2007 = "Exchange2007";

	/**
	 * Declare to ExchangeEnvironment that it's Exchange 2007.
	 * @return "2007"
	 */
	@Override
	protected String getExpectedVersion() {
		// A non-blank value here makes ExchangeEnvironment skip WMI, service and typeperf version
		// discovery and use "2007" directly in the Platform property.
		return "2007";
	}
	
	/**
	 * Null constructor.<br>
	 * Create a new Exchange2007Environment object.
	 */
	public Exchange2007Environment() {
		this(EXCHANGE_2007);
	}

	/**
	 * Constructor.<br>
	 * Create a new Exchange2007Environment object.
	 * 
	 * @param name
	 *            Name of the Exchange Environment.
	 */
	protected Exchange2007Environment(String name) {
		super(name);
	}
}
