/*
 * Adds names for the Request, Response and Content elements, their attributes and fixed values
 * such as result, keep-alive, visibility and status-type strings, on top of the generated common
 * protocol constants. Several constants share text, for example Success_STR and
 * Response_Result_Success_VAL.
 */
package com.zalrador.firenze.common.xml.dtd;

public interface CommonDtd extends GeneratedCommonProtocolDtdConstants
{
	public static final String	Response_ELEM = "Response";	   	

	public static final String	Content_ELEM = "Content";

	public static final String	Content_Encryption_ATTR = "Encryption";

	public static final String	Content_Licence_ATTR = "Licence";

	public static final String	Content_KeepAlive_ATTR = "KeepAlive";

	public static final String	Content_KeepAlive_Yes_VAL = "yes";

	public static final String	Content_KeepAlive_No_VAL = "no";

	public static final String	Response_Computer_ATTR = "Computer";

	public static final String	Response_Timestamp_ATTR = "Timestamp";

	public static final String	Response_RequestId_ATTR = "RequestId";

	/**
	 * Plain strings whose text equals some attribute names above, so either constant matches the
	 * same value.
	 */
	public static final String	RequestId_STR = "RequestId";

	public static final String	Success_STR = "Success";

	public static final String	Timestamp_STR = "Timestamp";

	public static final String	Collection_Instance_Default_VAL = "defaultInstance";

	public static final String 	Property_Visibility_User_STR = "User";

	public static final String 	Property_Visibility_Admin_STR = "Admin";

	public static final String getStatus_Type_Full_VAL = "Full";

	public static final String getStatus_Type_Progress_VAL = "Progress";

	public static final String getStatus_Type_Brief_VAL = "Brief";


	/**
	 * Request element and its attribute names.
	 */
	public static final String Request_ELEM = "Request";

	public static final String Request_Operation_ATTR = "Operation";

	public static final String Request_RequestId_ATTR = "RequestId";

	public static final String Request_Timestamp_ATTR = "Timestamp";

	public static final String Request_Client_ATTR = "Client";

	/**
	 * Success_STR holds the same text as the success value, so a comparison against either
	 * matches.
	 */
	public static final String Response_Result_ATTR = "Result";

	public static final String Response_Result_Success_VAL = "Success";

	public static final String Response_Result_Warning_VAL = "Warning";




}
