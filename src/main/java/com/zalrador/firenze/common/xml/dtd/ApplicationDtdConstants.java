/*
 * Names the Application element, its attributes and their allowed values, plus the Version and
 * RegisterScript elements, as string constants. The yes and no literals are declared once and
 * reused by the value and default constants of both yes/no attributes, so those constants always
 * hold identical text.
 */
package com.zalrador.firenze.common.xml.dtd;

public interface ApplicationDtdConstants
{
	public static final String	Application_ELEM = "Application";	   	

	public static final String	Application_Name_ATTR = "Name";

	public static final String	Application_Revision_ATTR = "Revision";

	public static final String	Application_Type_ATTR = "Type";

	public static final String 	Application_Type_BaseOSApp_VAL = "BaseOSApp";

	public static final String 	Application_Type_LayeredApp_VAL = "LayeredApp";

	public static final String 	Application_Type_SnmpApp_VAL = "SnmpApp";

	public static final String	Application_InstancesSupported_ATTR = "InstancesSupported";

	/**
	 * Shared literals; the InstancesSupported and RegisterComponentsSeparately constants below
	 * point at these, so comparing against either gives the same result.
	 */
	public static final String	yes_STR = "yes";

	public static final String 	no_STR = "no";

	/**
	 * Same string as the no value, so an unset InstancesSupported compares equal to
	 * Application_InstancesSupported_no_VAL.
	 */
	public static final String 	Application_InstancesSupported__DEFAULT = no_STR;

	public static final String 	Application_InstancesSupported_no_VAL = no_STR;

	public static final String 	Application_InstancesSupported_yes_VAL = yes_STR;

	public static final String	Application_DefaultInstance_ATTR = "DefaultInstance";	   	

	public static final String	Application_Prefix_ATTR = "Prefix";	   	

	public static final String	Application_ComponentFieldTitle_ATTR = "ComponentFieldTitle";	   	

	public static final String	Application_Description_ATTR = "Description";	   	

	public static final String	Application_RegisterComponentsSeparately_ATTR = "RegisterComponentsSeparately";

	/**
	 * Same string as the no value of this attribute.
	 */
	public static final String 	Application_RegisterComponentsSeparately__DEFAULT = no_STR;

	public static final String 	Application_RegisterComponentsSeparately_no_VAL = no_STR;

	public static final String 	Application_RegisterComponentsSeparately_yes_VAL = yes_STR;

	public static final String	Version_ELEM = "Version";

	public static final String	RegisterScript_ELEM = "RegisterScript";   

}
