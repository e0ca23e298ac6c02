/*
 * Defines the string names of the elements, attributes and allowed attribute values of a
 * request/response XML vocabulary as constants. Each element has an X_ELEM constant; attribute Y
 * of element X has X_Y_ATTR; an allowed value v of that attribute has X_Y_v_VAL; its default has
 * X_Y__DEFAULT; and v_STR is a bare literal with no element tie. Every field is implicitly public,
 * static and final. Because each is a compile-time constant, its text is copied into each class
 * that uses it, so changing a value means recompiling those classes too. The interface has no
 * public modifier, so it can be named only inside its own package.
 */
package com.zalrador.firenze.common.xml.dtd;

/**
 * Common Infrastructure Requests DTD Constants
 */

interface GeneratedCommonProtocolDtdConstants {

    //Elements
    String Calculation_ELEM = "Calculation";
    /**
     * In every _ELEM constant the text is the identifier with _ELEM removed, so Calendar_ELEM is
     * the tag Calendar; keeping that match lets a reader go from tag text in a document straight
     * to its constant.
     */
    String Calendar_ELEM = "Calendar";
    String Capability_ELEM = "Capability";
    String Client_ELEM = "Client";
    /**
     * Several tags come as a plural container and a singular item, such as Clients and Client or
     * Collections and Collection. Clients, Collections, Columns, Operations, Parameters,
     * Properties, Rows, Statistics and Tasks each have a Count attribute constant in the attribute
     * section.
     */
    String Clients_ELEM = "Clients";
    String Collection_ELEM = "Collection";
    String Collections_ELEM = "Collections";
    String Column_ELEM = "Column";
    String Columns_ELEM = "Columns";
    String Content_ELEM = "Content";
    String Context_ELEM = "Context";
    String CurrentExecution_ELEM = "CurrentExecution";
    String Data_ELEM = "Data";
    String DateTimeFormat_ELEM = "DateTimeFormat";
    /**
     * DaysOfMonth, DaysOfWeek, MonthsOfYear, WeeksOfMonth, TimesOfDay and TimeOfDay sit beside
     * Schedule, StartDate, EndDate, Interval and Duration as schedule-related tag names; only
     * Schedule and SuspendSchedule have attribute constants below.
     */
    String DaysOfMonth_ELEM = "DaysOfMonth";
    String DaysOfWeek_ELEM = "DaysOfWeek";
    String Duration_ELEM = "Duration";
    String EndDate_ELEM = "EndDate";
    String ErrorCause_ELEM = "ErrorCause";
    String ErrorParam_ELEM = "ErrorParam";
    String ErrorTemplates_ELEM = "ErrorTemplates";
    /**
     * Error and ErrorCause are separate tags, but the attribute section gives both the same five
     * attributes: Code, Component, Link, ObjectName and Operation.
     */
    String Error_ELEM = "Error";
    String Exception_ELEM = "Exception";
    String GeneratedBy_ELEM = "GeneratedBy";
    String Interval_ELEM = "Interval";
    String LastCompletion_ELEM = "LastCompletion";
    String LastExecution_ELEM = "LastExecution";
    String LastStatus_ELEM = "LastStatus";
    String License_ELEM = "License";
    String LicensedDevice_ELEM = "LicensedDevice";
    String LicensedDevices_ELEM = "LicensedDevices";
    String LogEntries_ELEM = "LogEntries";
    String LogEntry_ELEM = "LogEntry";
    String LogFile_ELEM = "LogFile";
    String MaintenanceSchedule_ELEM = "MaintenanceSchedule";
    String Message_ELEM = "Message";
    String MonthsOfYear_ELEM = "MonthsOfYear";
    String Object_ELEM = "Object";
    String Operation_ELEM = "Operation";
    String Operations_ELEM = "Operations";
    String OsApplication_ELEM = "OsApplication";
    String Parameter_ELEM = "Parameter";
    String Parameters_ELEM = "Parameters";
    String Properties_ELEM = "Properties";
    String Property_ELEM = "Property";
    String RawColumn_ELEM = "RawColumn";
    String RawColumns_ELEM = "RawColumns";
    String RegExp_ELEM = "RegExp";
    String RegistrationProgress_ELEM = "RegistrationProgress";
    String RejectMatch_ELEM = "RejectMatch";
    String Remedy_ELEM = "Remedy";
    String Row_ELEM = "Row";
    String Rows_ELEM = "Rows";
    String Schedule_ELEM = "Schedule";
    String ServiceCondition_ELEM = "ServiceCondition";
    String Skew_ELEM = "Skew";
    String StartDate_ELEM = "StartDate";
    String StateParameters_ELEM = "StateParameters";
    String State_ELEM = "State";
    String Statistic_ELEM = "Statistic";
    String Statistics_ELEM = "Statistics";
    String Substitution_ELEM = "Substitution";
    String SuspendSchedule_ELEM = "SuspendSchedule";
    String TaskStatus_ELEM = "TaskStatus";
    String Tasks_ELEM = "Tasks";
    String TimeOfDay_ELEM = "TimeOfDay";
    String TimesOfDay_ELEM = "TimesOfDay";
    String Transaction_ELEM = "Transaction";
    String Transformation_ELEM = "Transformation";
    String WeeksOfMonth_ELEM = "WeeksOfMonth";
    /**
     * The lower-case names are request tags, each with an XResponse partner, such as getLog and
     * getLogResponse; restart appears only as restartResponse.
     */
    String getLicenseStatusResponse_ELEM = "getLicenseStatusResponse";
    String getLicenseStatus_ELEM = "getLicenseStatus";
    String getLogResponse_ELEM = "getLogResponse";
    String getLog_ELEM = "getLog";
    String getPropertiesResponse_ELEM = "getPropertiesResponse";
    String getProperties_ELEM = "getProperties";
    String getStatusResponse_ELEM = "getStatusResponse";
    String getStatus_ELEM = "getStatus";
    String listOperationsResponse_ELEM = "listOperationsResponse";
    String listOperations_ELEM = "listOperations";
    String restartResponse_ELEM = "restartResponse";
    String setPropertiesResponse_ELEM = "setPropertiesResponse";
    String setProperties_ELEM = "setProperties";
    String shutdownResponse_ELEM = "shutdownResponse";
    String shutdown_ELEM = "shutdown";
    //Attributes
    String Calculation_OperandRHS_ATTR = "OperandRHS";
    String Calculation_Operand_ATTR = "Operand";
    String Calculation_Operator_ATTR = "Operator";
    String Calculation_Precision_ATTR = "Precision";
    /**
     * Capability carries a name, an enabled flag, an expiration date and an allowed count. None of
     * these has enumerated value or default constants in the value section.
     */
    String Capability_Enabled_ATTR = "Enabled";
    String Capability_ExpirationDate_ATTR = "ExpirationDate";
    String Capability_Name_ATTR = "Name";
    String Capability_NumAllowed_ATTR = "NumAllowed";
    /**
     * The singular Client tag carries CollectionCount, while the plural Clients tag carries the
     * plain Count.
     */
    String Client_CollectionCount_ATTR = "CollectionCount";
    String Clients_Count_ATTR = "Count";
    String Collection_Application_ATTR = "Application";
    String Collection_Client_ATTR = "Client";
    String Collection_CollectionId_ATTR = "CollectionId";
    String Collection_Component_ATTR = "Component";
    String Collection_Instance_ATTR = "Instance";
    String Collection_LastRetrieval_ATTR = "LastRetrieval";
    String Collection_ManagedDevice_ATTR = "ManagedDevice";
    String Collections_Count_ATTR = "Count";
    String Columns_Count_ATTR = "Count";
    String Content_Encryption_ATTR = "Encryption";
    String Content_KeepAlive_ATTR = "KeepAlive";
    String Content_Licence_ATTR = "Licence";
    String Context_MaxLagTimeMinutes_ATTR = "MaxLagTimeMinutes";
    String Context_Unit_ATTR = "Unit";
    String DateTimeFormat_Duration_ATTR = "Duration";
    String DateTimeFormat_IfParseFailsUseOriginal_ATTR = "IfParseFailsUseOriginal";
    String ErrorCause_Code_ATTR = "Code";
    String ErrorCause_Component_ATTR = "Component";
    String ErrorCause_Link_ATTR = "Link";
    String ErrorCause_ObjectName_ATTR = "ObjectName";
    String ErrorCause_Operation_ATTR = "Operation";
    String ErrorParam_Description_ATTR = "Description";
    String ErrorParam_Index_ATTR = "Index";
    /**
     * These five mirror the ErrorCause_ constants above with the same texts, so code that reads
     * one tag's attributes can use the same strings for the other.
     */
    String Error_Code_ATTR = "Code";
    String Error_Component_ATTR = "Component";
    String Error_Link_ATTR = "Link";
    String Error_ObjectName_ATTR = "ObjectName";
    String Error_Operation_ATTR = "Operation";
    String LicensedDevice_Name_ATTR = "Name";
    String License_Version_ATTR = "Version";
    String LogEntry_Level_ATTR = "Level";
    String LogEntry_ThreadId_ATTR = "ThreadId";
    String LogEntry_Time_ATTR = "Time";
    String LogFile_LastModified_ATTR = "LastModified";
    String LogFile_SizeKb_ATTR = "SizeKb";
    String Operation_Name_ATTR = "Name";
    String Operation_Version_ATTR = "Version";
    String Operations_Count_ATTR = "Count";
    String OsApplication_Name_ATTR = "Name";
    String Parameter_Description_ATTR = "Description";
    String Parameter_Name_ATTR = "Name";
    String Parameter_Operator_ATTR = "Operator";
    String Parameters_Count_ATTR = "Count";
    String Properties_Count_ATTR = "Count";
    /**
     * Property has fifteen attribute constants, the most of any element. Seven of them, Encrypted,
     * Modifiable, MultiInstance, Required, SetOnReboot, Delimiter and Type, and also Visibility,
     * get value and default constants in the value section.
     */
    String Property_AdHocValue_ATTR = "AdHocValue";
    String Property_DefaultValue_ATTR = "DefaultValue";
    String Property_Delimiter_ATTR = "Delimiter";
    String Property_Description_ATTR = "Description";
    String Property_Encrypted_ATTR = "Encrypted";
    String Property_EnumeratedValues_ATTR = "EnumeratedValues";
    String Property_Modifiable_ATTR = "Modifiable";
    String Property_MultiInstance_ATTR = "MultiInstance";
    String Property_Name_ATTR = "Name";
    String Property_NextReboot_ATTR = "NextReboot";
    String Property_Required_ATTR = "Required";
    String Property_SetOnReboot_ATTR = "SetOnReboot";
    String Property_SubstMarker_ATTR = "SubstMarker";
    String Property_Type_ATTR = "Type";
    String Property_Visibility_ATTR = "Visibility";
    /**
     * Position belongs to each RawColumn item, while Operator belongs to the RawColumns container.
     * So one operator applies to the whole set of raw columns listed under it.
     */
    String RawColumn_Position_ATTR = "Position";
    String RawColumns_Operator_ATTR = "Operator";
    String RegExp_ParenMatch_ATTR = "ParenMatch";
    String RegistrationProgress_Error_ATTR = "Error";
    String RegistrationProgress_Id_ATTR = "Id";
    String RegistrationProgress_Num_ATTR = "Num";
    String RegistrationProgress_Remaining_ATTR = "Remaining";
    String Rows_Count_ATTR = "Count";
    String Schedule_Description_ATTR = "Description";
    String Schedule_DisplayName_ATTR = "DisplayName";
    String Schedule_Name_ATTR = "Name";
    String ServiceCondition_Column_ATTR = "Column";
    String ServiceCondition_Name_ATTR = "Name";
    String ServiceCondition_ServiceLevelAgreement_ATTR = "ServiceLevelAgreement";
    String StateParameters_Persist_ATTR = "Persist";
    String Statistic_ColumnNumber_ATTR = "ColumnNumber";
    String Statistic_ColumnSize_ATTR = "ColumnSize";
    String Statistic_ComputeDerivative_ATTR = "ComputeDerivative";
    String Statistic_DataSubType_ATTR = "DataSubType";
    String Statistic_DataType_ATTR = "DataType";
    String Statistic_Default_ATTR = "Default";
    String Statistic_Description_ATTR = "Description";
    String Statistic_DisplayName_ATTR = "DisplayName";
    String Statistic_Name_ATTR = "Name";
    String Statistic_Position_ATTR = "Position";
    String Statistic_StatisticsType_ATTR = "StatisticsType";
    String Statistic_Truncate_ATTR = "Truncate";
    String Statistics_Count_ATTR = "Count";
    String Substitution_IfNoMatchUseOriginal_ATTR = "IfNoMatchUseOriginal";
    String Substitution_ReplaceGroupOnly_ATTR = "ReplaceGroupOnly";
    String Substitution_ReplaceWith_ATTR = "ReplaceWith";
    String SuspendSchedule_Reason_ATTR = "Reason";
    String TaskStatus_Name_ATTR = "Name";
    String Tasks_Count_ATTR = "Count";
    String Transaction_Latency_ATTR = "Latency";
    /**
     * Each of the eight response tags has a Result attribute constant. getStatus and
     * getLicenseStatus carry a Type attribute on both the request and the response tag.
     */
    String getLicenseStatusResponse_Result_ATTR = "Result";
    String getLicenseStatusResponse_Type_ATTR = "Type";
    String getLicenseStatus_Type_ATTR = "Type";
    String getLogResponse_Result_ATTR = "Result";
    String getPropertiesResponse_Result_ATTR = "Result";
    String getProperties_Visibility_ATTR = "Visibility";
    String getStatusResponse_Result_ATTR = "Result";
    String getStatusResponse_Type_ATTR = "Type";
    String getStatus_Type_ATTR = "Type";
    String listOperationsResponse_Result_ATTR = "Result";
    String restartResponse_Result_ATTR = "Result";
    String restartResponse_State_ATTR = "State";
    String setPropertiesResponse_Result_ATTR = "Result";
    String shutdownResponse_Result_ATTR = "Result";
    String shutdownResponse_State_ATTR = "State";
    /**
     * shutdown is the only request tag here with an Authorization attribute; shutdownResponse and
     * restartResponse both add a State attribute next to Result.
     */
    String shutdown_Authorization_ATTR = "Authorization";
    String shutdown_Reason_ATTR = "Reason";
    //Values
    String Admin_STR = "Admin";
    String Boolean_STR = "Boolean";
    String Brief_STR = "Brief";
    /**
     * The double underscore marks a default whose name has no value part. Its text always matches
     * one of the attribute's _VAL constants: here Calculation_OperandRHS__DEFAULT equals
     * Calculation_OperandRHS_yes_VAL.
     */
    String Calculation_OperandRHS__DEFAULT = "yes";
    String Calculation_OperandRHS_no_VAL = "no";
    String Calculation_OperandRHS_yes_VAL = "yes";
    /**
     * Calculation allows four operators. RawColumns below allows the same four plus concatenate.
     */
    String Calculation_Operator_divBy_VAL = "divBy";
    String Calculation_Operator_minus_VAL = "minus";
    String Calculation_Operator_plus_VAL = "plus";
    String Calculation_Operator_times_VAL = "times";
    /**
     * Precision lists a single enumerated value, "0", and its default is that same "0".
     */
    String Calculation_Precision__DEFAULT = "0";
    String Calculation_Precision_0_VAL = "0";
    String Client_STR = "Client";
    String Code_STR = "Code";
    String Column_STR = "Column";
    String Component_STR = "Component";
    /**
     * Each yes/no attribute here has a no_VAL, a yes_VAL and a __DEFAULT. Only OperandRHS,
     * Property Modifiable and Substitution ReplaceGroupOnly default to "yes"; KeepAlive and the
     * remaining yes/no attributes default to "no".
     */
    String Content_KeepAlive__DEFAULT = "no";
    String Content_KeepAlive_no_VAL = "no";
    String Content_KeepAlive_yes_VAL = "yes";
    /**
     * Context Unit has seven allowed values and, unlike the yes/no attributes, no __DEFAULT
     * constant.
     */
    String Context_Unit_bytes_VAL = "bytes";
    String Context_Unit_errors_VAL = "errors";
    String Context_Unit_etc_VAL = "etc";
    String Context_Unit_kilobytes_VAL = "kilobytes";
    String Context_Unit_recordNumber_VAL = "recordNumber";
    String Context_Unit_rows_VAL = "rows";
    String Context_Unit_timestamp_VAL = "timestamp";
    String Count_STR = "Count";
    String DateTimeFormat_Duration__DEFAULT = "no";
    String DateTimeFormat_Duration_no_VAL = "no";
    String DateTimeFormat_Duration_yes_VAL = "yes";
    String DateTimeFormat_IfParseFailsUseOriginal__DEFAULT = "no";
    String DateTimeFormat_IfParseFailsUseOriginal_no_VAL = "no";
    String DateTimeFormat_IfParseFailsUseOriginal_yes_VAL = "yes";
    String Description_STR = "Description";
    String DisplayName_STR = "DisplayName";
    String Duration_STR = "Duration";
    String Error_STR = "Error";
    String Full_STR = "Full";
    String Integer_STR = "Integer";
    String Level_STR = "Level";
    String Link_STR = "Link";
    String Name_STR = "Name";
    String ObjectName_STR = "ObjectName";
    String Operation_STR = "Operation";
    String Operator_STR = "Operator";
    String Position_STR = "Position";
    /**
     * A comma can't be part of a Java identifier, so the value slot is spelled _comma_, giving a
     * double underscore on each side. The delimiter's default and its only listed value are both
     * ",".
     */
    String Property_Delimiter__DEFAULT = ",";
    String Property_Delimiter__comma__VAL = ",";
    String Property_Encrypted__DEFAULT = "no";
    String Property_Encrypted_no_VAL = "no";
    String Property_Encrypted_yes_VAL = "yes";
    String Property_Modifiable__DEFAULT = "yes";
    String Property_Modifiable_no_VAL = "no";
    String Property_Modifiable_yes_VAL = "yes";
    String Property_MultiInstance__DEFAULT = "no";
    String Property_MultiInstance_no_VAL = "no";
    String Property_MultiInstance_yes_VAL = "yes";
    String Property_Required__DEFAULT = "no";
    String Property_Required_no_VAL = "no";
    String Property_Required_yes_VAL = "yes";
    String Property_SetOnReboot__DEFAULT = "no";
    String Property_SetOnReboot_no_VAL = "no";
    String Property_SetOnReboot_yes_VAL = "yes";
    /**
     * Property Type allows Boolean, Integer, Number and String and defaults to String.
     */
    String Property_Type__DEFAULT = "String";
    String Property_Type_Boolean_VAL = "Boolean";
    String Property_Type_Integer_VAL = "Integer";
    String Property_Type_Number_VAL = "Number";
    String Property_Type_String_VAL = "String";
    /**
     * Property Visibility and the getProperties request's Visibility use the same pair, Admin and
     * User, and both default to User.
     */
    String Property_Visibility__DEFAULT = "User";
    String Property_Visibility_Admin_VAL = "Admin";
    String Property_Visibility_User_VAL = "User";
    String RawColumns_Operator_concatenate_VAL = "concatenate";
    String RawColumns_Operator_divBy_VAL = "divBy";
    String RawColumns_Operator_minus_VAL = "minus";
    String RawColumns_Operator_plus_VAL = "plus";
    String RawColumns_Operator_times_VAL = "times";
    String Reason_STR = "Reason";
    String Result_STR = "Result";
    String State_STR = "State";
    String Statistic_ComputeDerivative__DEFAULT = "no";
    String Statistic_ComputeDerivative_no_VAL = "no";
    String Statistic_ComputeDerivative_yes_VAL = "yes";
    /**
     * Statistic DataType has four values like Property Type, but it uses Real where Property Type
     * uses Number. It has no __DEFAULT constant.
     */
    String Statistic_DataType_Boolean_VAL = "Boolean";
    String Statistic_DataType_Integer_VAL = "Integer";
    String Statistic_DataType_Real_VAL = "Real";
    String Statistic_DataType_String_VAL = "String";
    /**
     * StatisticsType has twenty-four allowed values, up to WmiPerfTime, and no __DEFAULT constant.
     * A new type name needs its own _VAL line here.
     */
    String Statistic_StatisticsType_Configuration_VAL = "Configuration";
    String Statistic_StatisticsType_Count_VAL = "Count";
    String Statistic_StatisticsType_Level_VAL = "Level";
    String Statistic_StatisticsType_Percent100_VAL = "Percent100";
    String Statistic_StatisticsType_Perf_100nsec_Timer_Inv_VAL = "Perf_100nsec_Timer_Inv";
    String Statistic_StatisticsType_Perf_100nsec_Timer_VAL = "Perf_100nsec_Timer";
    String Statistic_StatisticsType_Perf_Average_Timer_VAL = "Perf_Average_Timer";
    String Statistic_StatisticsType_Perf_Counter_100ns_Queuelen_Type_VAL = "Perf_Counter_100ns_Queuelen_Type";
    String Statistic_StatisticsType_Perf_Counter_Bulk_Count_VAL = "Perf_Counter_Bulk_Count";
    String Statistic_StatisticsType_Perf_Counter_Counter_Recip_VAL = "Perf_Counter_Counter_Recip";
    String Statistic_StatisticsType_Perf_Counter_Counter_VAL = "Perf_Counter_Counter";
    String Statistic_StatisticsType_Perf_Elapsed_Time_VAL = "Perf_Elapsed_Time";
    String Statistic_StatisticsType_Perf_Precision_100ns_Timer_VAL = "Perf_Precision_100ns_Timer";
    String Statistic_StatisticsType_Perf_Sample_Fraction_VAL = "Perf_Sample_Fraction";
    String Statistic_StatisticsType_SignedCount_VAL = "SignedCount";
    String Statistic_StatisticsType_State_VAL = "State";
    String Statistic_StatisticsType_StatusChange_VAL = "StatusChange";
    String Statistic_StatisticsType_Wmi100nsFreq_VAL = "Wmi100nsFreq";
    String Statistic_StatisticsType_Wmi100nsTime_VAL = "Wmi100nsTime";
    String Statistic_StatisticsType_WmiBase_VAL = "WmiBase";
    String Statistic_StatisticsType_WmiObjectFreq_VAL = "WmiObjectFreq";
    String Statistic_StatisticsType_WmiObjectTime_VAL = "WmiObjectTime";
    String Statistic_StatisticsType_WmiPerfFreq_VAL = "WmiPerfFreq";
    String Statistic_StatisticsType_WmiPerfTime_VAL = "WmiPerfTime";
    String Statistic_Truncate__DEFAULT = "no";
    String Statistic_Truncate_no_VAL = "no";
    String Statistic_Truncate_yes_VAL = "yes";
    String StateParameters_Persist__DEFAULT = "no";
    String StateParameters_Persist_no_VAL = "no";
    String StateParameters_Persist_yes_VAL = "yes";
    String String_STR = "String";
    String Substitution_IfNoMatchUseOriginal__DEFAULT = "no";
    String Substitution_IfNoMatchUseOriginal_no_VAL = "no";
    String Substitution_IfNoMatchUseOriginal_yes_VAL = "yes";
    String Substitution_ReplaceGroupOnly__DEFAULT = "yes";
    String Substitution_ReplaceGroupOnly_no_VAL = "no";
    String Substitution_ReplaceGroupOnly_yes_VAL = "yes";
    String Success_STR = "Success";
    String Type_STR = "Type";
    String User_STR = "User";
    String Version_STR = "Version";
    String Visibility_STR = "Visibility";
    /**
     * An identifier can't start with a digit, so the literal "0" is named with a leading
     * underscore; _comma__STR on the next line spells out "," for the same reason.
     */
    String _0_STR = "0";
    String _comma__STR = ",";
    String divBy_STR = "divBy";
    /**
     * Every response's Result allows "Success". setPropertiesResponse alone also allows "Warning"
     * and has no __DEFAULT line. The getLicenseStatus and getStatus requests' Type allows Brief
     * and Full and defaults to Brief.
     */
    String getLicenseStatusResponse_Result_Success_VAL = "Success";
    String getLicenseStatusResponse_Result__DEFAULT = "Success";
    String getLicenseStatus_Type_Brief_VAL = "Brief";
    String getLicenseStatus_Type_Full_VAL = "Full";
    String getLicenseStatus_Type__DEFAULT = "Brief";
    String getLogResponse_Result_Success_VAL = "Success";
    String getLogResponse_Result__DEFAULT = "Success";
    String getPropertiesResponse_Result_Success_VAL = "Success";
    String getPropertiesResponse_Result__DEFAULT = "Success";
    String getProperties_Visibility_Admin_VAL = "Admin";
    String getProperties_Visibility_User_VAL = "User";
    String getProperties_Visibility__DEFAULT = "User";
    String getStatusResponse_Result_Success_VAL = "Success";
    String getStatusResponse_Result__DEFAULT = "Success";
    String getStatus_Type_Brief_VAL = "Brief";
    String getStatus_Type_Full_VAL = "Full";
    String getStatus_Type__DEFAULT = "Brief";
    String listOperationsResponse_Result_Success_VAL = "Success";
    String listOperationsResponse_Result__DEFAULT = "Success";
    String minus_STR = "minus";
    /**
     * no_STR and yes_STR carry the same text as every no_VAL and yes_VAL constant above.
     */
    String no_STR = "no";
    String plus_STR = "plus";
    String restartResponse_Result_Success_VAL = "Success";
    String restartResponse_Result__DEFAULT = "Success";
    String setPropertiesResponse_Result_Success_VAL = "Success";
    String setPropertiesResponse_Result_Warning_VAL = "Warning";
    String shutdownResponse_Result_Success_VAL = "Success";
    String shutdownResponse_Result__DEFAULT = "Success";
    String times_STR = "times";
    String yes_STR = "yes";
}
