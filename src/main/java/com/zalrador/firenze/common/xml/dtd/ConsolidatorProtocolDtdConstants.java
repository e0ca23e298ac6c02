/*
 * Holds the fixed vocabulary of an XML request/response protocol as String constants: element
 * names, attribute names, the values an attribute may take, and the value named as an attribute's
 * default. Identifiers follow Parent_ELEM, Parent_Attribute_ATTR, Parent_Attribute_value_VAL and
 * Parent_Attribute__DEFAULT. The identifier records which element an attribute or value belongs
 * to, while the string holds only the bare name that appears in the XML. A leading block of _STR
 * literals holds words used in many places, and many value and default constants refer to them
 * instead of repeating the text. There is no state or behaviour. Every field is a compile-time
 * constant, so code that uses one gets its text inlined when it compiles.
 */
package com.zalrador.firenze.common.xml.dtd;

/**
 * The interface has no access modifier, so only types in the com.zalrador.firenze.common.xml.dtd
 * package can name it or implement it; implementing it lets those types use the constants without
 * qualification. Interface fields are public, static and final whether or not the modifiers are
 * written. Because each value is inlined into the classes that use it, changing a string here
 * takes effect in those classes only after they are recompiled.
 */
interface ConsolidatorProtocolDtdConstants 
{
    /**
     * Shared words, each named after its own text plus _STR. They are sorted by character code, so
     * capitalised words come before the underscore-led names, and those come before lower-case
     * words. The rest of the file is a second run sorted the same way, which is why names like
     * Client_CollectionCount_ATTR sit just before Client_ELEM. Keeping both runs in that order
     * keeps constants for the same element next to each other.
     */
    public static final String Active_STR = "Active";
    public static final String Admin_STR = "Admin";
    public static final String Agent_STR = "Agent";
    public static final String Application_STR = "Application";
    public static final String Boolean_STR = "Boolean";
    public static final String Brief_STR = "Brief";
    public static final String Client_STR = "Client";
    public static final String Code_STR = "Code";
    public static final String Column_STR = "Column";
    public static final String Component_STR = "Component";
    public static final String Count_STR = "Count";
    public static final String Description_STR = "Description";
    public static final String DisplayName_STR = "DisplayName";
    public static final String Duration_STR = "Duration";
    public static final String Error_STR = "Error";
    public static final String Full_STR = "Full";
    public static final String Id_STR = "Id";
    public static final String Instance_STR = "Instance";
    public static final String Integer_STR = "Integer";
    public static final String Level_STR = "Level";
    public static final String Link_STR = "Link";
    public static final String MaintenanceSchedule_STR = "MaintenanceSchedule";
    public static final String ManagedDevice_STR = "ManagedDevice";
    public static final String MeasuredObjectId_STR = "MeasuredObjectId";
    public static final String Name_STR = "Name";
    public static final String ObjectName_STR = "ObjectName";
    public static final String Operation_STR = "Operation";
    public static final String Operator_STR = "Operator";
    public static final String Position_STR = "Position";
    public static final String Reason_STR = "Reason";
    public static final String RequestId_STR = "RequestId";
    public static final String Required_STR = "Required";
    public static final String Result_STR = "Result";
    public static final String SampleTime_STR = "SampleTime";
    public static final String Schedule_STR = "Schedule";
    public static final String ServiceCondition_STR = "ServiceCondition";
    public static final String ServiceLevelAgreement_STR = "ServiceLevelAgreement";
    public static final String State_STR = "State";
    public static final String Status_STR = "Status";
    public static final String String_STR = "String";
    public static final String Success_STR = "Success";
    public static final String SuspendSchedule_STR = "SuspendSchedule";
    public static final String Timestamp_STR = "Timestamp";
    public static final String Type_STR = "Type";
    public static final String UseSsl_STR = "UseSsl";
    public static final String User_STR = "User";
    public static final String Version_STR = "Version";
    public static final String Visibility_STR = "Visibility";
    /**
     * A Java identifier cannot begin with a digit, so the text "0" is named with a leading
     * underscore. It is referenced both as the only listed Calculation Precision value and as that
     * attribute's default.
     */
    public static final String _0_STR = "0";
    /**
     * The comma is spelled out in the identifier because a comma cannot appear in a Java name.
     * Property_Delimiter__DEFAULT and Property_Delimiter__comma__VAL both point here, so the
     * delimiter default and its one listed value are the same "," text.
     */
    public static final String _comma__STR = ",";
    /**
     * The lower-case words that follow feed the enumerated _VAL constants: the six service status
     * words, the four arithmetic operator words, and the yes/no pair used by the flag attributes.
     */
    public static final String adHocMaintenance_STR = "adHocMaintenance";
    public static final String degraded_STR = "degraded";
    public static final String divBy_STR = "divBy";
    public static final String down_STR = "down";
    public static final String good_STR = "good";
    public static final String maintenance_STR = "maintenance";
    public static final String minus_STR = "minus";
    /**
     * Flag attributes across the file take the text "yes" or "no", not "true" or "false". A worked
     * case: Boolean.parseBoolean("yes") returns false, so these values have to be compared as
     * text, for example with yes_STR.equals(value), and not parsed as Java booleans.
     */
    public static final String no_STR = "no";
    public static final String plus_STR = "plus";
    public static final String times_STR = "times";
    public static final String unacceptable_STR = "unacceptable";
    public static final String yes_STR = "yes";
    /**
     * From here on the constants are grouped by element. Parent_ELEM is the element's own name.
     * Parent_X_ATTR is an attribute of that element. Parent_X_v_VAL is one allowed value of that
     * attribute. Parent_X__DEFAULT is the value named as its default; the double underscore keeps
     * default names apart from _VAL names.
     */
    public static final String Calculation_ELEM = "Calculation";
    public static final String Calculation_OperandRHS_ATTR = "OperandRHS";
    /**
     * Both the default and the yes value refer to yes_STR. A worked case:
     * Calculation_OperandRHS__DEFAULT.equals(Calculation_OperandRHS_yes_VAL) is true, because both
     * resolve to "yes". The same holds by identity, since compile-time String constants are
     * interned.
     */
    public static final String Calculation_OperandRHS__DEFAULT = yes_STR;
    public static final String Calculation_OperandRHS_no_VAL = no_STR;
    public static final String Calculation_OperandRHS_yes_VAL = yes_STR;
    public static final String Calculation_Operand_ATTR = "Operand";
    public static final String Calculation_Operator_ATTR = "Operator";
    /**
     * Calculation offers four operator words: divBy, minus, plus and times. They point at the same
     * shared _STR words that RawColumns_Operator uses, and RawColumns adds a fifth, concatenate,
     * which Calculation does not list.
     */
    public static final String Calculation_Operator_divBy_VAL = divBy_STR;
    public static final String Calculation_Operator_minus_VAL = minus_STR;
    public static final String Calculation_Operator_plus_VAL = plus_STR;
    public static final String Calculation_Operator_times_VAL = times_STR;
    /**
     * The Precision value list holds just "0", and the default is the same _0_STR constant, so the
     * listed value and the default cannot drift apart.
     */
    public static final String Calculation_Precision_0_VAL = _0_STR;
    public static final String Calculation_Precision_ATTR = "Precision";
    public static final String Calculation_Precision__DEFAULT = _0_STR;
    public static final String Calendar_ELEM = "Calendar";
    public static final String Capability_ELEM = "Capability";
    /**
     * Capability's four attributes (Enabled, ExpirationDate, Name, NumAllowed) come with no _VAL
     * constants, so this file places no limit on their text.
     */
    public static final String Capability_Enabled_ATTR = "Enabled";
    public static final String Capability_ExpirationDate_ATTR = "ExpirationDate";
    public static final String Capability_Name_ATTR = "Name";
    public static final String Capability_NumAllowed_ATTR = "NumAllowed";
    /**
     * The Client_ prefix ties CollectionCount to the Client element. Client_ELEM and Client_STR
     * carry the same text, "Client", and Collection_Client_ATTR reuses that word as an attribute
     * name on another element.
     */
    public static final String Client_CollectionCount_ATTR = "CollectionCount";
    public static final String Client_ELEM = "Client";
    /**
     * The attribute text "Count" is declared separately for many container elements, such as
     * Clients, Collections, Columns, Operations, Rows and Statistics. Each constant holds the same
     * string. Only the prefix records which element it belongs to, because XML attribute names are
     * scoped to their element.
     */
    public static final String Clients_Count_ATTR = "Count";
    public static final String Clients_ELEM = "Clients";
    /**
     * A clustered service condition carries paired thresholds, a count and a percentage for both
     * the good level and the degraded level, plus a Name. Nothing here fixes their numeric format.
     */
    public static final String ClusteredServiceCondition_DegradedLevelCount_ATTR = "DegradedLevelCount";
    public static final String ClusteredServiceCondition_DegradedLevelPct_ATTR = "DegradedLevelPct";
    public static final String ClusteredServiceCondition_ELEM = "ClusteredServiceCondition";
    public static final String ClusteredServiceCondition_GoodLevelCount_ATTR = "GoodLevelCount";
    public static final String ClusteredServiceCondition_GoodLevelPct_ATTR = "GoodLevelPct";
    public static final String ClusteredServiceCondition_Name_ATTR = "Name";
    /**
     * Collection's identifying attributes (Application, Client, Component, Instance,
     * ManagedDevice) recur with the same text on deleteCollection. loadData uses Application,
     * Component, Instance and ManagedDevice without Client. Collection also adds CollectionId and
     * LastRetrieval.
     */
    public static final String Collection_Application_ATTR = "Application";
    public static final String Collection_Client_ATTR = "Client";
    public static final String Collection_CollectionId_ATTR = "CollectionId";
    public static final String Collection_Component_ATTR = "Component";
    public static final String Collection_ELEM = "Collection";
    public static final String Collection_Instance_ATTR = "Instance";
    public static final String Collection_LastRetrieval_ATTR = "LastRetrieval";
    public static final String Collection_ManagedDevice_ATTR = "ManagedDevice";
    public static final String Collections_Count_ATTR = "Count";
    public static final String Collections_ELEM = "Collections";
    public static final String Column_ELEM = "Column";
    public static final String Columns_Count_ATTR = "Count";
    public static final String Columns_ELEM = "Columns";
    /**
     * ConsolidatorCollection has four yes/no flags whose defaults differ. Active and
     * LastCollectionSuccess default to "yes", while Optional and Required default to "no". A
     * reader of an element that omits one of these would take the matching __DEFAULT value.
     */
    public static final String ConsolidatorCollection_Active_ATTR = "Active";
    public static final String ConsolidatorCollection_Active__DEFAULT = yes_STR;
    public static final String ConsolidatorCollection_Active_no_VAL = no_STR;
    public static final String ConsolidatorCollection_Active_yes_VAL = yes_STR;
    public static final String ConsolidatorCollection_Agent_ATTR = "Agent";
    public static final String ConsolidatorCollection_AuxiliaryComponents_ATTR = "AuxiliaryComponents";
    public static final String ConsolidatorCollection_DataLifeDays_ATTR = "DataLifeDays";
    public static final String ConsolidatorCollection_ELEM = "ConsolidatorCollection";
    public static final String ConsolidatorCollection_LastCollectionSuccess_ATTR = "LastCollectionSuccess";
    public static final String ConsolidatorCollection_LastCollectionSuccess__DEFAULT = yes_STR;
    public static final String ConsolidatorCollection_LastCollectionSuccess_no_VAL = no_STR;
    public static final String ConsolidatorCollection_LastCollectionSuccess_yes_VAL = yes_STR;
    public static final String ConsolidatorCollection_LogDetailLevel_ATTR = "LogDetailLevel";
    public static final String ConsolidatorCollection_Optional_ATTR = "Optional";
    public static final String ConsolidatorCollection_Optional__DEFAULT = no_STR;
    public static final String ConsolidatorCollection_Optional_no_VAL = no_STR;
    public static final String ConsolidatorCollection_Optional_yes_VAL = yes_STR;
    public static final String ConsolidatorCollection_Required_ATTR = "Required";
    public static final String ConsolidatorCollection_Required__DEFAULT = no_STR;
    public static final String ConsolidatorCollection_Required_no_VAL = no_STR;
    public static final String ConsolidatorCollection_Required_yes_VAL = yes_STR;
    public static final String ConsolidatorCollection_ScheduleName_ATTR = "ScheduleName";
    /**
     * The port attribute names are SsSslPort and SsTcpPort on this element. setAgentPort uses the
     * different strings SslTcpPort and TcpPort, so constants from one element cannot stand in for
     * the other.
     */
    public static final String ConsolidatorCollection_SsSslPort_ATTR = "SsSslPort";
    public static final String ConsolidatorCollection_SsTcpPort_ATTR = "SsTcpPort";
    public static final String ConsolidatorCollection_Tolerance_ATTR = "Tolerance";
    public static final String ConsolidatorCollection_UseSsl_ATTR = "UseSsl";
    public static final String ConsolidatorCollections_Count_ATTR = "Count";
    public static final String ConsolidatorCollections_ELEM = "ConsolidatorCollections";
    public static final String Content_ELEM = "Content";
    /**
     * The attribute text here is "Licence", while License_ELEM holds "License". XML names match
     * character for character, so each constant must be used with the element it is declared for.
     */
    public static final String Content_Encryption_ATTR = "Encryption";
    /**
     * KeepAlive takes "yes" or "no" and defaults to "no".
     */
    public static final String Content_KeepAlive_ATTR = "KeepAlive";
    public static final String Content_KeepAlive__DEFAULT = no_STR;
    public static final String Content_KeepAlive_no_VAL = no_STR;
    public static final String Content_KeepAlive_yes_VAL = yes_STR;
    public static final String Content_Licence_ATTR = "Licence";
    public static final String Context_ELEM = "Context";
    /**
     * Context's Unit values are written as literals rather than shared words: bytes, errors, etc,
     * kilobytes, recordNumber, rows and timestamp, seven in all. MaxLagTimeMinutes takes no listed
     * values.
     */
    public static final String Context_MaxLagTimeMinutes_ATTR = "MaxLagTimeMinutes";
    public static final String Context_Unit_ATTR = "Unit";
    public static final String Context_Unit_bytes_VAL = "bytes";
    public static final String Context_Unit_errors_VAL = "errors";
    public static final String Context_Unit_etc_VAL = "etc";
    public static final String Context_Unit_kilobytes_VAL = "kilobytes";
    public static final String Context_Unit_recordNumber_VAL = "recordNumber";
    public static final String Context_Unit_rows_VAL = "rows";
    public static final String Context_Unit_timestamp_VAL = "timestamp";
    public static final String CurrentExecution_ELEM = "CurrentExecution";
    public static final String Data_ELEM = "Data";
    /**
     * DateTimeFormat has two yes/no flags, Duration and IfParseFailsUseOriginal. Both default to
     * "no".
     */
    public static final String DateTimeFormat_Duration_ATTR = "Duration";
    public static final String DateTimeFormat_Duration__DEFAULT = no_STR;
    public static final String DateTimeFormat_Duration_no_VAL = no_STR;
    public static final String DateTimeFormat_Duration_yes_VAL = yes_STR;
    public static final String DateTimeFormat_ELEM = "DateTimeFormat";
    public static final String DateTimeFormat_IfParseFailsUseOriginal_ATTR = "IfParseFailsUseOriginal";
    public static final String DateTimeFormat_IfParseFailsUseOriginal__DEFAULT = no_STR;
    public static final String DateTimeFormat_IfParseFailsUseOriginal_no_VAL = no_STR;
    public static final String DateTimeFormat_IfParseFailsUseOriginal_yes_VAL = yes_STR;
    public static final String DaysOfMonth_ELEM = "DaysOfMonth";
    public static final String DaysOfWeek_ELEM = "DaysOfWeek";
    public static final String Duration_ELEM = "Duration";
    public static final String EndDate_ELEM = "EndDate";
    /**
     * ErrorCause and Error declare the same five attribute names: Code, Component, Link,
     * ObjectName and Operation. They are written as literals, but the strings equal the shared
     * Code_STR, Component_STR, Link_STR, ObjectName_STR and Operation_STR words, so either
     * constant compares equal against parsed text.
     */
    public static final String ErrorCause_Code_ATTR = "Code";
    public static final String ErrorCause_Component_ATTR = "Component";
    public static final String ErrorCause_ELEM = "ErrorCause";
    public static final String ErrorCause_Link_ATTR = "Link";
    public static final String ErrorCause_ObjectName_ATTR = "ObjectName";
    public static final String ErrorCause_Operation_ATTR = "Operation";
    public static final String ErrorParam_Description_ATTR = "Description";
    public static final String ErrorParam_ELEM = "ErrorParam";
    /**
     * ErrorParam pairs an Index with a Description. ErrorTemplates is declared only as an element
     * name.
     */
    public static final String ErrorParam_Index_ATTR = "Index";
    public static final String ErrorTemplates_ELEM = "ErrorTemplates";
    public static final String Error_Code_ATTR = "Code";
    public static final String Error_Component_ATTR = "Component";
    public static final String Error_ELEM = "Error";
    public static final String Error_Link_ATTR = "Link";
    public static final String Error_ObjectName_ATTR = "ObjectName";
    public static final String Error_Operation_ATTR = "Operation";
    /**
     * The element names that follow, such as Exception, GeneratedBy, Interval and the Last*
     * elements, have no attribute constants here.
     */
    public static final String Exception_ELEM = "Exception";
    public static final String GeneratedBy_ELEM = "GeneratedBy";
    public static final String Interval_ELEM = "Interval";
    public static final String LastCompletion_ELEM = "LastCompletion";
    public static final String LastExecution_ELEM = "LastExecution";
    public static final String LastStatus_ELEM = "LastStatus";
    public static final String License_ELEM = "License";
    /**
     * License carries a Version attribute, and LicensedDevice carries a Name. LicensedDevices is
     * the container element.
     */
    public static final String License_Version_ATTR = "Version";
    public static final String LicensedDevice_ELEM = "LicensedDevice";
    public static final String LicensedDevice_Name_ATTR = "Name";
    public static final String LicensedDevices_ELEM = "LicensedDevices";
    public static final String LogEntries_ELEM = "LogEntries";
    public static final String LogEntry_ELEM = "LogEntry";
    /**
     * LogEntry is described by Level, ThreadId and Time. LogFile adds LastModified and SizeKb.
     * None of these has listed values.
     */
    public static final String LogEntry_Level_ATTR = "Level";
    public static final String LogEntry_ThreadId_ATTR = "ThreadId";
    public static final String LogEntry_Time_ATTR = "Time";
    public static final String LogFile_ELEM = "LogFile";
    public static final String LogFile_LastModified_ATTR = "LastModified";
    public static final String LogFile_SizeKb_ATTR = "SizeKb";
    public static final String MaintenanceSchedule_ELEM = "MaintenanceSchedule";
    /**
     * ManagedDevice's Active attribute lists "yes" and "no" as values, and the element also has
     * InActiveDate and Name. Its Active attribute differs from ConsolidatorCollection's, which
     * also has a default entry.
     */
    public static final String ManagedDevice_Active_ATTR = "Active";
    public static final String ManagedDevice_Active_no_VAL = no_STR;
    public static final String ManagedDevice_Active_yes_VAL = yes_STR;
    public static final String ManagedDevice_ELEM = "ManagedDevice";
    public static final String ManagedDevice_InActiveDate_ATTR = "InActiveDate";
    public static final String ManagedDevice_Name_ATTR = "Name";
    /**
     * ManagedDevices is the container for ManagedDevice elements and carries its own Count.
     */
    public static final String ManagedDevices_Count_ATTR = "Count";
    public static final String ManagedDevices_ELEM = "ManagedDevices";
    public static final String Message_ELEM = "Message";
    public static final String MonthsOfYear_ELEM = "MonthsOfYear";
    public static final String Object_ELEM = "Object";
    public static final String Operation_ELEM = "Operation";
    /**
     * Operation is named with Name and Version. Operations is its container with a Count.
     */
    public static final String Operation_Name_ATTR = "Name";
    public static final String Operation_Version_ATTR = "Version";
    public static final String Operations_Count_ATTR = "Count";
    public static final String Operations_ELEM = "Operations";
    public static final String OsApplication_ELEM = "OsApplication";
    public static final String OsApplication_Name_ATTR = "Name";
    /**
     * Parameter has Description, Name and Operator attributes. Unlike Calculation and RawColumns,
     * Parameter's Operator has no listed values in this file.
     */
    public static final String Parameter_Description_ATTR = "Description";
    public static final String Parameter_ELEM = "Parameter";
    public static final String Parameter_Name_ATTR = "Name";
    public static final String Parameter_Operator_ATTR = "Operator";
    public static final String Parameters_Count_ATTR = "Count";
    public static final String Parameters_ELEM = "Parameters";
    public static final String Properties_Count_ATTR = "Count";
    public static final String Properties_ELEM = "Properties";
    /**
     * Property is the richest element. Five yes/no flags have defaults: Encrypted "no", Modifiable
     * "yes", MultiInstance "no", Required "no" and SetOnReboot "no". It also has value-bearing
     * attributes such as AdHocValue, DefaultValue, EnumeratedValues, NextReboot and SubstMarker.
     */
    public static final String Property_AdHocValue_ATTR = "AdHocValue";
    public static final String Property_DefaultValue_ATTR = "DefaultValue";
    public static final String Property_Delimiter_ATTR = "Delimiter";
    /**
     * Worked case: an element that omits Delimiter would use Property_Delimiter__DEFAULT, which is
     * "," through _comma__STR. That is also the single delimiter value listed.
     */
    public static final String Property_Delimiter__DEFAULT = _comma__STR;
    public static final String Property_Delimiter__comma__VAL = _comma__STR;
    public static final String Property_Description_ATTR = "Description";
    public static final String Property_ELEM = "Property";
    public static final String Property_Encrypted_ATTR = "Encrypted";
    public static final String Property_Encrypted__DEFAULT = no_STR;
    public static final String Property_Encrypted_no_VAL = no_STR;
    public static final String Property_Encrypted_yes_VAL = yes_STR;
    /**
     * EnumeratedValues and Delimiter are separate attributes. How the text of one is split using
     * the other is not defined by these constants.
     */
    public static final String Property_EnumeratedValues_ATTR = "EnumeratedValues";
    public static final String Property_Modifiable_ATTR = "Modifiable";
    public static final String Property_Modifiable__DEFAULT = yes_STR;
    public static final String Property_Modifiable_no_VAL = no_STR;
    public static final String Property_Modifiable_yes_VAL = yes_STR;
    public static final String Property_MultiInstance_ATTR = "MultiInstance";
    public static final String Property_MultiInstance__DEFAULT = no_STR;
    public static final String Property_MultiInstance_no_VAL = no_STR;
    public static final String Property_MultiInstance_yes_VAL = yes_STR;
    public static final String Property_Name_ATTR = "Name";
    public static final String Property_NextReboot_ATTR = "NextReboot";
    public static final String Property_Required_ATTR = "Required";
    public static final String Property_Required__DEFAULT = no_STR;
    public static final String Property_Required_no_VAL = no_STR;
    public static final String Property_Required_yes_VAL = yes_STR;
    public static final String Property_SetOnReboot_ATTR = "SetOnReboot";
    public static final String Property_SetOnReboot__DEFAULT = no_STR;
    public static final String Property_SetOnReboot_no_VAL = no_STR;
    public static final String Property_SetOnReboot_yes_VAL = yes_STR;
    public static final String Property_SubstMarker_ATTR = "SubstMarker";
    /**
     * Type lists four values: Boolean, Integer, Number and String. The default is written as the
     * literal "String", yet it is the same interned constant as String_STR and
     * Property_Type_String_VAL, so equals and == both hold among the three.
     */
    public static final String Property_Type_ATTR = "Type";
    public static final String Property_Type_Boolean_VAL = "Boolean";
    public static final String Property_Type_Integer_VAL = "Integer";
    public static final String Property_Type_Number_VAL = "Number";
    public static final String Property_Type_String_VAL = "String";
    public static final String Property_Type__DEFAULT = "String";
    /**
     * Visibility takes "Admin" or "User" and defaults to the literal "User".
     * getProperties_Visibility declares the same two values and the same default text.
     */
    public static final String Property_Visibility_ATTR = "Visibility";
    public static final String Property_Visibility_Admin_VAL = "Admin";
    public static final String Property_Visibility_User_VAL = "User";
    public static final String Property_Visibility__DEFAULT = "User";
    public static final String RawColumn_ELEM = "RawColumn";
    /**
     * RawColumn is positioned by a Position attribute. RawColumns groups them and names an
     * Operator.
     */
    public static final String RawColumn_Position_ATTR = "Position";
    public static final String RawColumns_ELEM = "RawColumns";
    public static final String RawColumns_Operator_ATTR = "Operator";
    /**
     * RawColumns lists five operators: concatenate, divBy, minus, plus and times. Only concatenate
     * is a literal; the other four point at the shared words also used by Calculation.
     */
    public static final String RawColumns_Operator_concatenate_VAL = "concatenate";
    public static final String RawColumns_Operator_divBy_VAL = divBy_STR;
    public static final String RawColumns_Operator_minus_VAL = minus_STR;
    public static final String RawColumns_Operator_plus_VAL = plus_STR;
    public static final String RawColumns_Operator_times_VAL = times_STR;
    public static final String RegExp_ELEM = "RegExp";
    /**
     * RegExp carries a ParenMatch attribute. RejectMatch and Remedy nearby are declared only as
     * element names.
     */
    public static final String RegExp_ParenMatch_ATTR = "ParenMatch";
    public static final String RegistrationProgress_ELEM = "RegistrationProgress";
    /**
     * RegistrationProgress has four attributes: Error, Id, Num and Remaining. The Progress value
     * of getStatus's Type sits alongside them in the same vocabulary.
     */
    public static final String RegistrationProgress_Error_ATTR = "Error";
    public static final String RegistrationProgress_Id_ATTR = "Id";
    public static final String RegistrationProgress_Num_ATTR = "Num";
    public static final String RegistrationProgress_Remaining_ATTR = "Remaining";
    public static final String RejectMatch_ELEM = "RejectMatch";
    public static final String Remedy_ELEM = "Remedy";
    /**
     * Request carries Client, Operation, RequestId and Timestamp. Response carries Computer,
     * RequestId and Timestamp. Both use the same "RequestId" and "Timestamp" strings, also
     * available as RequestId_STR and Timestamp_STR.
     */
    public static final String Request_Client_ATTR = "Client";
    public static final String Request_ELEM = "Request";
    public static final String Request_Operation_ATTR = "Operation";
    public static final String Request_RequestId_ATTR = "RequestId";
    public static final String Request_Timestamp_ATTR = "Timestamp";
    public static final String Requests_Count_ATTR = "Count";
    public static final String Requests_ELEM = "Requests";
    public static final String Response_Computer_ATTR = "Computer";
    public static final String Response_ELEM = "Response";
    public static final String Response_RequestId_ATTR = "RequestId";
    public static final String Response_Timestamp_ATTR = "Timestamp";
    public static final String Row_ELEM = "Row";
    public static final String Rows_Count_ATTR = "Count";
    public static final String Rows_ELEM = "Rows";
    /**
     * Schedule is described by Description, DisplayName and Name. ServiceLevelAgreement,
     * ConsolidatorCollection and the set...Schedule operations refer to schedules through their
     * own attributes.
     */
    public static final String Schedule_Description_ATTR = "Description";
    public static final String Schedule_DisplayName_ATTR = "DisplayName";
    public static final String Schedule_ELEM = "Schedule";
    public static final String Schedule_Name_ATTR = "Name";
    public static final String ServiceConditionName_ELEM = "ServiceConditionName";
    public static final String ServiceConditionNames_Count_ATTR = "Count";
    public static final String ServiceConditionNames_ELEM = "ServiceConditionNames";
    public static final String ServiceConditionStatus_ELEM = "ServiceConditionStatus";
    /**
     * ServiceConditionStatus lists six Status values: adHocMaintenance, degraded, down, good,
     * maintenance and unacceptable. ServiceLevelAgreementStatus below lists the same six through
     * the same shared _STR words, so the two status sets compare equal value by value.
     */
    public static final String ServiceConditionStatus_MeasuredObjectId_ATTR = "MeasuredObjectId";
    public static final String ServiceConditionStatus_SampleTime_ATTR = "SampleTime";
    public static final String ServiceConditionStatus_ServiceCondition_ATTR = "ServiceCondition";
    public static final String ServiceConditionStatus_Service_ATTR = "Service";
    public static final String ServiceConditionStatus_Status_ATTR = "Status";
    public static final String ServiceConditionStatus_Status_adHocMaintenance_VAL = adHocMaintenance_STR;
    public static final String ServiceConditionStatus_Status_degraded_VAL = degraded_STR;
    public static final String ServiceConditionStatus_Status_down_VAL = down_STR;
    public static final String ServiceConditionStatus_Status_good_VAL = good_STR;
    public static final String ServiceConditionStatus_Status_maintenance_VAL = maintenance_STR;
    public static final String ServiceConditionStatus_Status_unacceptable_VAL = unacceptable_STR;
    public static final String ServiceConditionStatus_Value_ATTR = "Value";
    /**
     * ServiceCondition ties a Column to a ServiceLevelAgreement by name through its attributes.
     */
    public static final String ServiceCondition_Column_ATTR = "Column";
    public static final String ServiceCondition_ELEM = "ServiceCondition";
    public static final String ServiceCondition_Name_ATTR = "Name";
    public static final String ServiceCondition_ServiceLevelAgreement_ATTR = "ServiceLevelAgreement";
    public static final String ServiceLevelAgreementName_ELEM = "ServiceLevelAgreementName";
    public static final String ServiceLevelAgreementNames_Count_ATTR = "Count";
    public static final String ServiceLevelAgreementNames_ELEM = "ServiceLevelAgreementNames";
    public static final String ServiceLevelAgreementStatus_ELEM = "ServiceLevelAgreementStatus";
    public static final String ServiceLevelAgreementStatus_MeasuredObjectId_ATTR = "MeasuredObjectId";
    public static final String ServiceLevelAgreementStatus_Name_ATTR = "Name";
    public static final String ServiceLevelAgreementStatus_SampleTime_ATTR = "SampleTime";
    public static final String ServiceLevelAgreementStatus_Status_ATTR = "Status";
    public static final String ServiceLevelAgreementStatus_Status_adHocMaintenance_VAL = adHocMaintenance_STR;
    public static final String ServiceLevelAgreementStatus_Status_degraded_VAL = degraded_STR;
    public static final String ServiceLevelAgreementStatus_Status_down_VAL = down_STR;
    public static final String ServiceLevelAgreementStatus_Status_good_VAL = good_STR;
    public static final String ServiceLevelAgreementStatus_Status_maintenance_VAL = maintenance_STR;
    public static final String ServiceLevelAgreementStatus_Status_unacceptable_VAL = unacceptable_STR;
    /**
     * ServiceLevelAgreement names its CollectionSchedule, MaintenanceSchedule and SuspendSchedule
     * as attributes, beside Description, Name and SuspendReason. None has listed values.
     */
    public static final String ServiceLevelAgreement_CollectionSchedule_ATTR = "CollectionSchedule";
    public static final String ServiceLevelAgreement_Description_ATTR = "Description";
    public static final String ServiceLevelAgreement_ELEM = "ServiceLevelAgreement";
    public static final String ServiceLevelAgreement_MaintenanceSchedule_ATTR = "MaintenanceSchedule";
    public static final String ServiceLevelAgreement_Name_ATTR = "Name";
    public static final String ServiceLevelAgreement_SuspendReason_ATTR = "SuspendReason";
    public static final String ServiceLevelAgreement_SuspendSchedule_ATTR = "SuspendSchedule";
    public static final String ServiceLevelAgreements_Count_ATTR = "Count";
    public static final String ServiceLevelAgreements_ELEM = "ServiceLevelAgreements";
    public static final String ServiceLevelContract_ELEM = "ServiceLevelContract";
    public static final String Skew_ELEM = "Skew";
    public static final String StartDate_ELEM = "StartDate";
    public static final String StateParameters_ELEM = "StateParameters";
    /**
     * StateParameters carries one yes/no flag, Persist, that defaults to "no".
     */
    public static final String StateParameters_Persist_ATTR = "Persist";
    public static final String StateParameters_Persist__DEFAULT = no_STR;
    public static final String StateParameters_Persist_no_VAL = no_STR;
    public static final String StateParameters_Persist_yes_VAL = yes_STR;
    public static final String State_ELEM = "State";
    /**
     * Statistic describes one column of data: ColumnNumber, ColumnSize, Position, DataType and
     * DataSubType, along with naming attributes such as Name, DisplayName, Description and
     * Default.
     */
    public static final String Statistic_ColumnNumber_ATTR = "ColumnNumber";
    public static final String Statistic_ColumnSize_ATTR = "ColumnSize";
    public static final String Statistic_ComputeDerivative_ATTR = "ComputeDerivative";
    public static final String Statistic_ComputeDerivative__DEFAULT = no_STR;
    public static final String Statistic_ComputeDerivative_no_VAL = no_STR;
    public static final String Statistic_ComputeDerivative_yes_VAL = yes_STR;
    public static final String Statistic_DataSubType_ATTR = "DataSubType";
    public static final String Statistic_DataType_ATTR = "DataType";
    /**
     * DataType lists Boolean, Integer, Real and String. This set differs from Property's Type
     * list, which has Number instead of Real.
     */
    public static final String Statistic_DataType_Boolean_VAL = "Boolean";
    public static final String Statistic_DataType_Integer_VAL = "Integer";
    public static final String Statistic_DataType_Real_VAL = "Real";
    public static final String Statistic_DataType_String_VAL = "String";
    public static final String Statistic_Default_ATTR = "Default";
    public static final String Statistic_Description_ATTR = "Description";
    public static final String Statistic_DisplayName_ATTR = "DisplayName";
    public static final String Statistic_ELEM = "Statistic";
    public static final String Statistic_Name_ATTR = "Name";
    public static final String Statistic_Position_ATTR = "Position";
    /**
     * StatisticsType lists twenty-four values, written as literals. XML matching is
     * case-sensitive, so text such as "perf_elapsed_time" would equal none of them; the exact
     * spelling, including underscores and digits, must be kept.
     */
    public static final String Statistic_StatisticsType_ATTR = "StatisticsType";
    public static final String Statistic_StatisticsType_Configuration_VAL = "Configuration";
    public static final String Statistic_StatisticsType_Count_VAL = "Count";
    public static final String Statistic_StatisticsType_Level_VAL = "Level";
    public static final String Statistic_StatisticsType_Percent100_VAL = "Percent100";
    public static final String Statistic_StatisticsType_Perf_100nsec_Timer_Inv_VAL = "Perf_100nsec_Timer_Inv";
    public static final String Statistic_StatisticsType_Perf_100nsec_Timer_VAL = "Perf_100nsec_Timer";
    public static final String Statistic_StatisticsType_Perf_Average_Timer_VAL = "Perf_Average_Timer";
    public static final String Statistic_StatisticsType_Perf_Counter_100ns_Queuelen_Type_VAL = "Perf_Counter_100ns_Queuelen_Type";
    public static final String Statistic_StatisticsType_Perf_Counter_Bulk_Count_VAL = "Perf_Counter_Bulk_Count";
    public static final String Statistic_StatisticsType_Perf_Counter_Counter_Recip_VAL = "Perf_Counter_Counter_Recip";
    public static final String Statistic_StatisticsType_Perf_Counter_Counter_VAL = "Perf_Counter_Counter";
    public static final String Statistic_StatisticsType_Perf_Elapsed_Time_VAL = "Perf_Elapsed_Time";
    public static final String Statistic_StatisticsType_Perf_Precision_100ns_Timer_VAL = "Perf_Precision_100ns_Timer";
    public static final String Statistic_StatisticsType_Perf_Sample_Fraction_VAL = "Perf_Sample_Fraction";
    public static final String Statistic_StatisticsType_SignedCount_VAL = "SignedCount";
    public static final String Statistic_StatisticsType_State_VAL = "State";
    public static final String Statistic_StatisticsType_StatusChange_VAL = "StatusChange";
    public static final String Statistic_StatisticsType_Wmi100nsFreq_VAL = "Wmi100nsFreq";
    public static final String Statistic_StatisticsType_Wmi100nsTime_VAL = "Wmi100nsTime";
    public static final String Statistic_StatisticsType_WmiBase_VAL = "WmiBase";
    public static final String Statistic_StatisticsType_WmiObjectFreq_VAL = "WmiObjectFreq";
    public static final String Statistic_StatisticsType_WmiObjectTime_VAL = "WmiObjectTime";
    public static final String Statistic_StatisticsType_WmiPerfFreq_VAL = "WmiPerfFreq";
    public static final String Statistic_StatisticsType_WmiPerfTime_VAL = "WmiPerfTime";
    /**
     * Truncate and ComputeDerivative are both yes/no flags on Statistic that default to "no".
     */
    public static final String Statistic_Truncate_ATTR = "Truncate";
    public static final String Statistic_Truncate__DEFAULT = no_STR;
    public static final String Statistic_Truncate_no_VAL = no_STR;
    public static final String Statistic_Truncate_yes_VAL = yes_STR;
    public static final String Statistics_Count_ATTR = "Count";
    public static final String Statistics_ELEM = "Statistics";
    public static final String Substitution_ELEM = "Substitution";
    /**
     * Substitution's two flags have opposite defaults: IfNoMatchUseOriginal is "no" and
     * ReplaceGroupOnly is "yes". ReplaceWith holds free text.
     */
    public static final String Substitution_IfNoMatchUseOriginal_ATTR = "IfNoMatchUseOriginal";
    public static final String Substitution_IfNoMatchUseOriginal__DEFAULT = no_STR;
    public static final String Substitution_IfNoMatchUseOriginal_no_VAL = no_STR;
    public static final String Substitution_IfNoMatchUseOriginal_yes_VAL = yes_STR;
    public static final String Substitution_ReplaceGroupOnly_ATTR = "ReplaceGroupOnly";
    public static final String Substitution_ReplaceGroupOnly__DEFAULT = yes_STR;
    public static final String Substitution_ReplaceGroupOnly_no_VAL = no_STR;
    public static final String Substitution_ReplaceGroupOnly_yes_VAL = yes_STR;
    public static final String Substitution_ReplaceWith_ATTR = "ReplaceWith";
    public static final String SuspendSchedule_ELEM = "SuspendSchedule";
    /**
     * SuspendSchedule's Reason attribute has the same text as setSuspendSchedule_Reason_ATTR and
     * shutdown_Reason_ATTR.
     */
    public static final String SuspendSchedule_Reason_ATTR = "Reason";
    public static final String TaskStatus_ELEM = "TaskStatus";
    public static final String TaskStatus_Name_ATTR = "Name";
    public static final String Tasks_Count_ATTR = "Count";
    public static final String Tasks_ELEM = "Tasks";
    public static final String TimeOfDay_ELEM = "TimeOfDay";
    public static final String TimesOfDay_ELEM = "TimesOfDay";
    public static final String Transaction_ELEM = "Transaction";
    /**
     * Transaction carries a Latency attribute. Transformation and WeeksOfMonth are declared only
     * as element names.
     */
    public static final String Transaction_Latency_ATTR = "Latency";
    public static final String Transformation_ELEM = "Transformation";
    public static final String WeeksOfMonth_ELEM = "WeeksOfMonth";
    /**
     * Operation elements start in lower case, and many come with a matching ...Response element.
     * Most responses name a Result attribute whose listed value and default are both the text
     * "Success".
     */
    public static final String deleteAgentResponse_ELEM = "deleteAgentResponse";
    public static final String deleteAgentResponse_Result_ATTR = "Result";
    /**
     * The value is written as the literal "Success" while the default points at Success_STR. Both
     * are the same interned string.
     */
    public static final String deleteAgentResponse_Result_Success_VAL = "Success";
    public static final String deleteAgentResponse_Result__DEFAULT = Success_STR;
    public static final String deleteAgent_ELEM = "deleteAgent";
    public static final String deleteAgent_Name_ATTR = "Name";
    /**
     * deleteCollectionResponse adds a Count attribute beside Result. registerCollectionResponse
     * has the same pair.
     */
    public static final String deleteCollectionResponse_Count_ATTR = "Count";
    public static final String deleteCollectionResponse_ELEM = "deleteCollectionResponse";
    public static final String deleteCollectionResponse_Result_ATTR = "Result";
    public static final String deleteCollectionResponse_Result_Success_VAL = "Success";
    public static final String deleteCollectionResponse_Result__DEFAULT = Success_STR;
    public static final String deleteCollection_Application_ATTR = "Application";
    public static final String deleteCollection_Client_ATTR = "Client";
    public static final String deleteCollection_Component_ATTR = "Component";
    public static final String deleteCollection_ELEM = "deleteCollection";
    public static final String deleteCollection_Instance_ATTR = "Instance";
    public static final String deleteCollection_ManagedDevice_ATTR = "ManagedDevice";
    public static final String deleteConsolidationResponse_ELEM = "deleteConsolidationResponse";
    public static final String deleteConsolidationResponse_Result_ATTR = "Result";
    public static final String deleteConsolidationResponse_Result_Success_VAL = "Success";
    public static final String deleteConsolidationResponse_Result__DEFAULT = Success_STR;
    public static final String deleteConsolidation_Application_ATTR = "Application";
    public static final String deleteConsolidation_Component_ATTR = "Component";
    public static final String deleteConsolidation_ELEM = "deleteConsolidation";
    public static final String deleteManagedDeviceResponse_ELEM = "deleteManagedDeviceResponse";
    public static final String deleteManagedDeviceResponse_Result_ATTR = "Result";
    public static final String deleteManagedDeviceResponse_Result_Success_VAL = "Success";
    public static final String deleteManagedDeviceResponse_Result__DEFAULT = Success_STR;
    public static final String deleteManagedDevice_ELEM = "deleteManagedDevice";
    public static final String deleteManagedDevice_Name_ATTR = "Name";
    public static final String deleteServiceLevelAgreementResponse_ELEM = "deleteServiceLevelAgreementResponse";
    public static final String deleteServiceLevelAgreementResponse_Result_ATTR = "Result";
    public static final String deleteServiceLevelAgreementResponse_Result_Success_VAL = "Success";
    public static final String deleteServiceLevelAgreementResponse_Result__DEFAULT = Success_STR;
    public static final String deleteServiceLevelAgreement_ELEM = "deleteServiceLevelAgreement";
    public static final String deleteServiceLevelAgreement_Name_ATTR = "Name";
    public static final String getLicenseStatusResponse_ELEM = "getLicenseStatusResponse";
    public static final String getLicenseStatusResponse_Result_ATTR = "Result";
    public static final String getLicenseStatusResponse_Result_Success_VAL = "Success";
    public static final String getLicenseStatusResponse_Result__DEFAULT = Success_STR;
    public static final String getLicenseStatusResponse_Type_ATTR = "Type";
    public static final String getLicenseStatus_ELEM = "getLicenseStatus";
    public static final String getLicenseStatus_Type_ATTR = "Type";
    /**
     * getLicenseStatus's Type takes "Brief" or "Full" and defaults to "Brief" through Brief_STR.
     * The response declares its own Type attribute with the same text.
     */
    public static final String getLicenseStatus_Type_Brief_VAL = "Brief";
    public static final String getLicenseStatus_Type_Full_VAL = "Full";
    public static final String getLicenseStatus_Type__DEFAULT = Brief_STR;
    public static final String getLogResponse_ELEM = "getLogResponse";
    public static final String getLogResponse_Result_ATTR = "Result";
    public static final String getLogResponse_Result_Success_VAL = "Success";
    public static final String getLogResponse_Result__DEFAULT = Success_STR;
    public static final String getLog_ELEM = "getLog";
    public static final String getPropertiesResponse_ELEM = "getPropertiesResponse";
    public static final String getPropertiesResponse_Result_ATTR = "Result";
    public static final String getPropertiesResponse_Result_Success_VAL = "Success";
    public static final String getPropertiesResponse_Result__DEFAULT = Success_STR;
    public static final String getProperties_ELEM = "getProperties";
    /**
     * The Visibility filter on getProperties uses the same Admin and User values as Property's
     * Visibility attribute.
     */
    public static final String getProperties_Visibility_ATTR = "Visibility";
    public static final String getProperties_Visibility_Admin_VAL = "Admin";
    public static final String getProperties_Visibility_User_VAL = "User";
    public static final String getProperties_Visibility__DEFAULT = "User";
    public static final String getServiceConditionStatusResponse_ELEM = "getServiceConditionStatusResponse";
    public static final String getServiceConditionStatus_ELEM = "getServiceConditionStatus";
    /**
     * IncludeClustered defaults to "yes". ServiceLevelAgreement is the other attribute that
     * getServiceConditionStatus names.
     */
    public static final String getServiceConditionStatus_IncludeClustered_ATTR = "IncludeClustered";
    public static final String getServiceConditionStatus_IncludeClustered__DEFAULT = yes_STR;
    public static final String getServiceConditionStatus_IncludeClustered_no_VAL = no_STR;
    public static final String getServiceConditionStatus_IncludeClustered_yes_VAL = yes_STR;
    public static final String getServiceConditionStatus_ServiceLevelAgreement_ATTR = "ServiceLevelAgreement";
    public static final String getServiceLevelAgreementStatusResponse_ELEM = "getServiceLevelAgreementStatusResponse";
    public static final String getServiceLevelAgreementStatus_ELEM = "getServiceLevelAgreementStatus";
    public static final String getStatusResponse_ELEM = "getStatusResponse";
    public static final String getStatusResponse_Result_ATTR = "Result";
    public static final String getStatusResponse_Result_Success_VAL = "Success";
    public static final String getStatusResponse_Result__DEFAULT = Success_STR;
    public static final String getStatusResponse_Type_ATTR = "Type";
    public static final String getStatus_ELEM = "getStatus";
    public static final String getStatus_Type_ATTR = "Type";
    public static final String getStatus_Type_Brief_VAL = "Brief";
    public static final String getStatus_Type_Full_VAL = "Full";
    /**
     * getStatus lists a third Type value, Progress, beyond Brief and Full. Its default is still
     * Brief_STR.
     */
    public static final String getStatus_Type_Progress_VAL = "Progress";
    public static final String getStatus_Type__DEFAULT = Brief_STR;
    public static final String listCollectionsResponse_ELEM = "listCollectionsResponse";
    public static final String listCollectionsResponse_Result_ATTR = "Result";
    public static final String listCollectionsResponse_Result_Success_VAL = "Success";
    public static final String listCollectionsResponse_Result__DEFAULT = Success_STR;
    public static final String listCollections_ELEM = "listCollections";
    public static final String listCollections_ManagedDevice_ATTR = "ManagedDevice";
    public static final String listCollections_Type_ATTR = "Type";
    public static final String listCollections_Type_Brief_VAL = "Brief";
    public static final String listCollections_Type_Full_VAL = "Full";
    /**
     * listCollections defaults its Type to "Full" through Full_STR, while getStatus and
     * getLicenseStatus default to "Brief". The same attribute name carries different defaults
     * depending on the element.
     */
    public static final String listCollections_Type__DEFAULT = Full_STR;
    public static final String listManagedDevicesResponse_ELEM = "listManagedDevicesResponse";
    public static final String listManagedDevicesResponse_Result_ATTR = "Result";
    public static final String listManagedDevicesResponse_Result_Success_VAL = "Success";
    public static final String listManagedDevicesResponse_Result__DEFAULT = Success_STR;
    public static final String listManagedDevices_ELEM = "listManagedDevices";
    public static final String listOperationsResponse_ELEM = "listOperationsResponse";
    public static final String listOperationsResponse_Result_ATTR = "Result";
    public static final String listOperationsResponse_Result_Success_VAL = "Success";
    public static final String listOperationsResponse_Result__DEFAULT = Success_STR;
    public static final String listOperations_ELEM = "listOperations";
    public static final String loadDataResponse_ELEM = "loadDataResponse";
    /**
     * loadDataResponse reports NumLoaded and NumRejected. Unlike most responses here, it declares
     * no Result attribute.
     */
    public static final String loadDataResponse_NumLoaded_ATTR = "NumLoaded";
    public static final String loadDataResponse_NumRejected_ATTR = "NumRejected";
    public static final String loadData_Application_ATTR = "Application";
    public static final String loadData_Component_ATTR = "Component";
    public static final String loadData_ELEM = "loadData";
    public static final String loadData_Instance_ATTR = "Instance";
    public static final String loadData_ManagedDevice_ATTR = "ManagedDevice";
    public static final String registerCollectionResponse_Count_ATTR = "Count";
    public static final String registerCollectionResponse_ELEM = "registerCollectionResponse";
    public static final String registerCollectionResponse_Result_ATTR = "Result";
    public static final String registerCollectionResponse_Result_Success_VAL = "Success";
    public static final String registerCollectionResponse_Result__DEFAULT = Success_STR;
    public static final String registerCollection_ELEM = "registerCollection";
    public static final String registerCollection_Id_ATTR = "Id";
    /**
     * registerCollection's Verify flag defaults to "yes", and Id is its other attribute.
     */
    public static final String registerCollection_Verify_ATTR = "Verify";
    public static final String registerCollection_Verify__DEFAULT = yes_STR;
    public static final String registerCollection_Verify_no_VAL = no_STR;
    public static final String registerCollection_Verify_yes_VAL = yes_STR;
    public static final String registerServiceLevelAgreementResponse_ELEM = "registerServiceLevelAgreementResponse";
    public static final String registerServiceLevelAgreementResponse_Result_ATTR = "Result";
    public static final String registerServiceLevelAgreementResponse_Result_Success_VAL = "Success";
    public static final String registerServiceLevelAgreementResponse_Result__DEFAULT = Success_STR;
    public static final String registerServiceLevelAgreement_ELEM = "registerServiceLevelAgreement";
    public static final String registerServiceLevelContractResponse_ELEM = "registerServiceLevelContractResponse";
    public static final String registerServiceLevelContractResponse_Result_ATTR = "Result";
    public static final String registerServiceLevelContractResponse_Result_Success_VAL = "Success";
    public static final String registerServiceLevelContractResponse_Result__DEFAULT = Success_STR;
    public static final String registerServiceLevelContract_ELEM = "registerServiceLevelContract";
    public static final String restartResponse_ELEM = "restartResponse";
    public static final String restartResponse_Result_ATTR = "Result";
    public static final String restartResponse_Result_Success_VAL = "Success";
    public static final String restartResponse_Result__DEFAULT = Success_STR;
    /**
     * restartResponse and shutdownResponse each declare a State attribute next to Result.
     */
    public static final String restartResponse_State_ATTR = "State";
    public static final String setAgentPortResponse_ELEM = "setAgentPortResponse";
    public static final String setAgentPortResponse_Result_ATTR = "Result";
    public static final String setAgentPortResponse_Result_Success_VAL = "Success";
    public static final String setAgentPortResponse_Result__DEFAULT = Success_STR;
    public static final String setAgentPort_Agent_ATTR = "Agent";
    public static final String setAgentPort_ELEM = "setAgentPort";
    /**
     * setAgentPort names the agent and sets SslTcpPort, TcpPort and UseSsl. The "UseSsl" text
     * equals UseSsl_STR and ConsolidatorCollection_UseSsl_ATTR.
     */
    public static final String setAgentPort_SslTcpPort_ATTR = "SslTcpPort";
    public static final String setAgentPort_TcpPort_ATTR = "TcpPort";
    public static final String setAgentPort_UseSsl_ATTR = "UseSsl";
    public static final String setMaintenanceScheduleResponse_ELEM = "setMaintenanceScheduleResponse";
    public static final String setMaintenanceScheduleResponse_Result_ATTR = "Result";
    public static final String setMaintenanceScheduleResponse_Result_Success_VAL = "Success";
    public static final String setMaintenanceScheduleResponse_Result__DEFAULT = Success_STR;
    public static final String setMaintenanceSchedule_ELEM = "setMaintenanceSchedule";
    public static final String setMaintenanceSchedule_Schedule_ATTR = "Schedule";
    public static final String setPropertiesResponse_ELEM = "setPropertiesResponse";
    public static final String setPropertiesResponse_Result_ATTR = "Result";
    public static final String setPropertiesResponse_Result_Success_VAL = "Success";
    /**
     * setPropertiesResponse lists two Result values, Success and Warning.
     */
    public static final String setPropertiesResponse_Result_Warning_VAL = "Warning";
    public static final String setProperties_ELEM = "setProperties";
    public static final String setSuspendScheduleResponse_ELEM = "setSuspendScheduleResponse";
    public static final String setSuspendScheduleResponse_Result_ATTR = "Result";
    public static final String setSuspendScheduleResponse_Result_Success_VAL = "Success";
    public static final String setSuspendScheduleResponse_Result__DEFAULT = Success_STR;
    public static final String setSuspendSchedule_ELEM = "setSuspendSchedule";
    public static final String setSuspendSchedule_Reason_ATTR = "Reason";
    /**
     * setSuspendSchedule carries Reason, Schedule and User attributes.
     */
    public static final String setSuspendSchedule_Schedule_ATTR = "Schedule";
    public static final String setSuspendSchedule_User_ATTR = "User";
    public static final String shutdownResponse_ELEM = "shutdownResponse";
    public static final String shutdownResponse_Result_ATTR = "Result";
    public static final String shutdownResponse_Result_Success_VAL = "Success";
    public static final String shutdownResponse_Result__DEFAULT = Success_STR;
    public static final String shutdownResponse_State_ATTR = "State";
    /**
     * shutdown carries Authorization and Reason. Its response reports Result and State.
     */
    public static final String shutdown_Authorization_ATTR = "Authorization";
    public static final String shutdown_ELEM = "shutdown";
    public static final String shutdown_Reason_ATTR = "Reason";
    public static final String synchronizeCollectionsResponse_ELEM = "synchronizeCollectionsResponse";
    public static final String synchronizeCollectionsResponse_Result_ATTR = "Result";
    public static final String synchronizeCollectionsResponse_Result_Success_VAL = "Success";
    public static final String synchronizeCollectionsResponse_Result__DEFAULT = Success_STR;
    /**
     * synchronizeCollections identifies its target through an Agent attribute, the same text as
     * setAgentPort_Agent_ATTR and Agent_STR.
     */
    public static final String synchronizeCollections_Agent_ATTR = "Agent";
    public static final String synchronizeCollections_ELEM = "synchronizeCollections";
}
