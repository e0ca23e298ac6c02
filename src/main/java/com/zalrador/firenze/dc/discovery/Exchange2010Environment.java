package com.zalrador.firenze.dc.discovery;

/**
 * <code>Exchange2010Environment</code>
 * 
 */
public class Exchange2010Environment extends ExchangeEnvironment {
	public static final String EXCHANGE_2010 = "Exchange2010";

	/**
	 * Declare to ExchangeEnvironment that it's Exchange 2010.
	 * @return "2010"
	 */
	@Override
	protected String getExpectedVersion() {
		// A non-blank value here makes ExchangeEnvironment skip WMI, service and typeperf version
		// discovery and use "2010" directly in the Platform property.
		return "2010";
	}
	
	/**
	 * Null constructor.<br>
	 * Create a new Exchange2010Environment object.
	 */
	public Exchange2010Environment() {
		this(EXCHANGE_2010);
	}

	/**
	 * Constructor.<br>
	 * Create a new Exchange2010Environment object.
	 * 
	 * @param name
	 *            Name of the Exchange Environment.
	 */
	protected Exchange2010Environment(String name) {
		super(name);
	}
}
