/*
 * Groups application type values: TYPES lists the base OS and layered types, while the SNMP type
 * is kept apart as SnmpType.
 */
package com.zalrador.firenze.common.xml.dtd;

public interface AppDtd extends ApplicationDtdConstants
{
	public static final String[] TYPES = {Application_Type_BaseOSApp_VAL,
										  Application_Type_LayeredApp_VAL};


	public static final String 	SnmpType = Application_Type_SnmpApp_VAL;
}
