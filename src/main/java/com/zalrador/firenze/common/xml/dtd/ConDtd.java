/*
 * Adds a success string and two ManagedDevice attribute names to the consolidator protocol
 * constants.
 */
package com.zalrador.firenze.common.xml.dtd;

public interface ConDtd extends ConsolidatorProtocolDtdConstants
{
	public static final String	Success_STR = "Success";

	public static final String	ManagedDevice_Active_ATTR = "Active";

	public static final String	ManagedDevice_InActiveDate_ATTR = "InActiveDate";
}
