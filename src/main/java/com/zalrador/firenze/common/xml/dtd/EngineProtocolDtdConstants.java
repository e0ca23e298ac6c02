/*
 * Holds the fixed strings that name the elements, attributes and allowed attribute values of a
 * request and response message format, so that code which reads or writes those messages can use
 * named constants instead of retyping the text. The suffix of each name gives its role. _ELEM is
 * an element name and _ATTR an attribute name. _VAL is one allowed value of an attribute,
 * __DEFAULT is the value given as that attribute's default, and _STR is a loose word that belongs
 * to no one element. The segment before the suffix names the owner, so Task_ErrorAction_ATTR,
 * Task_ErrorAction_AbortRule_VAL and Task_ErrorAction__DEFAULT all describe the ErrorAction
 * attribute of the Task element. The interface has no methods and no mutable state; it is a flat
 * table of compile-time constants.
 */
package com.zalrador.firenze.common.xml.dtd;

/**
 * Because this is an interface, every field is implicitly public, static and final. A class can
 * implement it to use the names unqualified, or other code can write
 * EngineProtocolDtdConstants.Task_ELEM. Each initializer is a constant expression, so javac copies
 * the text into every class that uses it. Changing a value here therefore has no effect on already
 * compiled callers until they are rebuilt. Compile-time constant strings are interned, so ==
 * between two constants of equal text is true, but text parsed from a message is a new String;
 * compare with equals.
 */
public interface EngineProtocolDtdConstants
{
	// Element and Attribute name constants
	public static final String AbortRule_STR = "AbortRule";
	/**
	 * The _STR block holds bare words, and most later _VAL constants repeat the same text as
	 * separate literals rather than referring to these fields. For example, changing AbortTask_STR
	 * would leave Action_ErrorAction_AbortTask_VAL, Task_ErrorAction_AbortTask_VAL and the other
	 * AbortTask values unchanged. Only a handful of _STR fields, such as no_STR, yes_STR, _0_STR
	 * and _STR, are referenced by name further down.
	 */
	public static final String AbortTask_STR = "AbortTask";
	public static final String Active_STR = "Active";
	public static final String Admin_STR = "Admin";
	public static final String Agent_STR = "Agent";
	public static final String Append_STR = "Append";
	public static final String Application_STR = "Application";
	public static final String BeginDate_STR = "BeginDate";
	/**
	 * The same text is declared again as Property_Type_Boolean_VAL, RuleParameter_Type_Boolean_VAL
	 * and Statistic_DataType_Boolean_VAL. These are independent declarations whose strings happen
	 * to match, so String.equals treats them as equal, but editing one does not change the others.
	 */
	public static final String Boolean_STR = "Boolean";
	public static final String Brief_STR = "Brief";
	public static final String Client_STR = "Client";
	public static final String Code_STR = "Code";
	public static final String Column_STR = "Column";
	/**
	 * Command also appears as Command_ELEM and as runCommand_Command_ATTR with identical text.
	 * Only the suffix of the constant's name tells whether the word is meant as an element name or
	 * an attribute name; the string itself carries no such marker.
	 */
	public static final String Command_STR = "Command";
	public static final String Comment_STR = "Comment";
	public static final String Component_STR = "Component";
	public static final String Computer_STR = "Computer";
	public static final String Context_STR = "Context";
	public static final String Continue_STR = "Continue";
	/**
	 * The text Count is reused very widely: in every container's _Count_ATTR (Arguments, Clients,
	 * Tasks and others), in three response Count attributes, and as
	 * Statistic_StatisticsType_Count_VAL. A bare "Count" string taken from a message therefore
	 * does not by itself show which of these roles it played.
	 */
	public static final String Count_STR = "Count";
	public static final String Debug_STR = "Debug";
	public static final String Delete_STR = "Delete";
	public static final String Delimiter_STR = "Delimiter";
	public static final String Description_STR = "Description";
	public static final String Detail_STR = "Detail";
	public static final String DisableTask_STR = "DisableTask";
	public static final String DisplayName_STR = "DisplayName";
	public static final String Duration_STR = "Duration";
	public static final String Enabled_STR = "Enabled";
	public static final String EndDate_STR = "EndDate";
	public static final String Engine_STR = "Engine";
	/**
	 * Error_STR, Error_ELEM and RegistrationProgress_Error_ATTR all hold Error. When a value is
	 * checked against this word, the owner-specific constant makes the intended role clear even
	 * though any of the three would compare equal.
	 */
	public static final String Error_STR = "Error";
	public static final String ErrorAction_STR = "ErrorAction";
	public static final String ErrorTolerance_STR = "ErrorTolerance";
	public static final String EventName_STR = "EventName";
	public static final String EventParameters_STR = "EventParameters";
	public static final String Execution_STR = "Execution";
	public static final String Expiration_STR = "Expiration";
	/**
	 * Failure, None and PartialFailure are the three ErrorTolerance words used by several owners,
	 * and Success is the usual Result word. Each owner declares its own copies further down, so
	 * these _STR fields are not the single source for those values.
	 */
	public static final String Failure_STR = "Failure";
	public static final String First_STR = "First";
	public static final String Full_STR = "Full";
	public static final String GroupBy_STR = "GroupBy";
	public static final String Host_STR = "Host";
	public static final String Hourly_STR = "Hourly";
	public static final String Id_STR = "Id";
	public static final String If_STR = "If";
	public static final String Instance_STR = "Instance";
	public static final String Integer_STR = "Integer";
	public static final String Interval_STR = "Interval";
	public static final String LastModified_STR = "LastModified";
	public static final String Level_STR = "Level";
	public static final String Link_STR = "Link";
	public static final String Location_STR = "Location";
	/**
	 * LogDetailLevel is an attribute name for ConsolidatorCollection, Task and loadRule. Only Task
	 * and loadRule declare the five level values, and only loadRule declares a default, so the set
	 * of accepted words depends on which element carries the attribute.
	 */
	public static final String LogDetailLevel_STR = "LogDetailLevel";
	public static final String Maintain_STR = "Maintain";
	public static final String MaintenanceSchedule_STR = "MaintenanceSchedule";
	public static final String ManagedDevice_STR = "ManagedDevice";
	public static final String ManagedDeviceName_STR = "ManagedDeviceName";
	public static final String MaxLength_STR = "MaxLength";
	public static final String MeasuredObject_STR = "MeasuredObject";
	public static final String MeasuredObjectId_STR = "MeasuredObjectId";
	public static final String Memory_STR = "Memory";
	public static final String Mode_STR = "Mode";
	public static final String Multiple_STR = "Multiple";
	public static final String Name_STR = "Name";
	/**
	 * This capitalised No is not the lower-case no of no_STR; String.equals is case-sensitive, so
	 * "No".equals("no") is false. getTaskLog_PageDetails, runCommand_Wait and runScript_Wait use
	 * the capitalised pair, while most other yes/no attributes use the lower-case pair. A value
	 * must be compared against the constants of its own group.
	 */
	public static final String No_STR = "No";
	public static final String None_STR = "None";
	public static final String Normal_STR = "Normal";
	public static final String ObjectName_STR = "ObjectName";
	public static final String Open_STR = "Open";
	public static final String Operation_STR = "Operation";
	public static final String Operator_STR = "Operator";
	public static final String Overwrite_STR = "Overwrite";
	/**
	 * PartialFailure is both an ErrorTolerance value and a LastStatementResult_Result value, and
	 * it is the declared default of Task_ErrorTolerance. The word itself is the same in all three
	 * places; only the owning constant indicates which attribute it came from.
	 */
	public static final String PartialFailure_STR = "PartialFailure";
	public static final String PerRecord_STR = "PerRecord";
	public static final String Port_STR = "Port";
	public static final String Position_STR = "Position";
	public static final String Preserve_STR = "Preserve";
	public static final String Reason_STR = "Reason";
	public static final String Repository_STR = "Repository";
	public static final String RequestId_STR = "RequestId";
	public static final String Required_STR = "Required";
	public static final String ResultSet_STR = "ResultSet";
	public static final String Result_STR = "Result";
	public static final String RowCount_STR = "RowCount";
	public static final String Rows_STR = "Rows";
	public static final String Rule_STR = "Rule";
	public static final String SampleTime_STR = "SampleTime";
	public static final String ScheduleName_STR = "ScheduleName";
	/**
	 * Schedule_STR equals Schedule_ELEM and the Schedule attribute names of deleteTask,
	 * setMaintenanceSchedule and setSuspendSchedule. Those are separate literals, so this field is
	 * not the one to edit if one of those attribute names has to change.
	 */
	public static final String Schedule_STR = "Schedule";
	public static final String ServiceCondition_STR = "ServiceCondition";
	public static final String ServiceLevelAgreement_STR = "ServiceLevelAgreement";
	public static final String SessionId_STR = "SessionId";
	public static final String Severity_STR = "Severity";
	public static final String Single_STR = "Single";
	public static final String State_STR = "State";
	public static final String Status_STR = "Status";
	public static final String Stop_STR = "Stop";
	/**
	 * StringUnchecked_STR has the same text as RuleParameter_Type_StringUnchecked_VAL and
	 * RuleParameter_Type__DEFAULT. Neither of those refers to this field, so the three stay equal
	 * only as long as each literal is edited in step.
	 */
	public static final String StringUnchecked_STR = "StringUnchecked";
	public static final String String_STR = "String";
	public static final String Success_STR = "Success";
	public static final String SuspendSchedule_STR = "SuspendSchedule";
	public static final String TaskName_STR = "TaskName";
	public static final String Task_STR = "Task";
	public static final String Timeout_STR = "Timeout";
	public static final String Timestamp_STR = "Timestamp";
	public static final String Type_STR = "Type";
	/**
	 * User is used in three unrelated roles: as a Visibility value for Property and getProperties,
	 * as a Variable_Type value, and as an attribute name on disableEvent, disableTask, enableTask,
	 * setRule, setSchedule, setSuspendSchedule and setTask.
	 */
	public static final String User_STR = "User";
	public static final String UseSsl_STR = "UseSsl";
	public static final String Version_STR = "Version";
	public static final String Visibility_STR = "Visibility";
	public static final String Wait_STR = "Wait";
	public static final String Warning_STR = "Warning";
	/**
	 * Yes_STR is the capitalised partner of No_STR and matches the Yes values of
	 * getTaskLog_PageDetails, runCommand_Wait and runScript_Wait. It does not equal yes_STR.
	 */
	public static final String Yes_STR = "Yes";
	/**
	 * Calculation_Precision_0_VAL and Calculation_Precision__DEFAULT are both defined as this
	 * field, so they follow any edit to it. The value is text, not a number, so arithmetic needs a
	 * parse first; for example, Integer.parseInt(_0_STR) yields the int 0.
	 */
	public static final String _0_STR = "0";
	/**
	 * RuleParameter_Application__DEFAULT, RuleParameter_Application__VAL,
	 * RuleParameter_Component__DEFAULT and RuleParameter_Component__VAL are all defined as this
	 * field. Those four therefore always hold the same text as _STR and change with it.
	 */
	public static final String _STR = "";
	/**
	 * Property_Delimiter__comma__VAL and Property_Delimiter__DEFAULT hold the same comma but are
	 * separate literals, not references to this field. In names, _comma_ stands in for the
	 * character, which cannot appear in a Java identifier.
	 */
	public static final String _comma__STR = ",";
	/**
	 * The lower-case words from here to unacceptable_STR match the ServiceConditionStatus_Status
	 * and ServiceLevelAgreementStatus_Status values. Those groups declare their own literals, and
	 * maintenance_STR, the sixth word of that set, is declared further down in the file.
	 */
	public static final String adHocMaintenance_STR = "adHocMaintenance";
	public static final String degraded_STR = "degraded";
	/**
	 * divBy_STR matches Calculation_Operator_divBy_VAL and RawColumns_Operator_divBy_VAL. Its
	 * companion words minus_STR, times_STR and plus_STR are declared near the end of the interface
	 * rather than next to it.
	 */
	public static final String divBy_STR = "divBy";
	public static final String down_STR = "down";
	public static final String good_STR = "good";
	/**
	 * Unlike most _STR fields, this one is referenced by name from many yes/no groups, for example
	 * Content_KeepAlive_no_VAL and Property_Encrypted__DEFAULT. Editing its text changes all of
	 * those at once in every class recompiled against the interface.
	 */
	public static final String no_STR = "no";
	public static final String unacceptable_STR = "unacceptable";
	/**
	 * Every __DEFAULT defined as this field, such as Calculation_OperandRHS__DEFAULT,
	 * ConsolidatorCollection_Active__DEFAULT and Substitution_ReplaceGroupOnly__DEFAULT, shares
	 * its text. Switching such a default to no_STR flips it without touching any literal.
	 */
	public static final String yes_STR = "yes";
	/**
	 * From here on names follow Owner_Attribute_SUFFIX. An _ELEM value is the owner segment, so
	 * ActionResult_ELEM is "ActionResult". An _ATTR value is the attribute segment, so
	 * Action_CoolOff_ATTR is "CoolOff". A _VAL value is the last segment before the suffix, so
	 * Action_Mode_Single_VAL is "Single".
	 */
	public static final String ActionResult_ELEM = "ActionResult";
	public static final String ActionRules_ELEM = "ActionRules";
	public static final String Action_CoolOff_ATTR = "CoolOff";
	public static final String Action_Description_ATTR = "Description";
	public static final String Action_ELEM = "Action";
	/**
	 * The three Action_ErrorAction values below are AbortRule, AbortTask and DisableTask. No
	 * Action_ErrorAction__DEFAULT is declared here, while Task_ErrorAction__DEFAULT is, so this
	 * interface supplies a default for the Task attribute but not for the Action one.
	 */
	public static final String Action_ErrorAction_ATTR = "ErrorAction";
	public static final String Action_ErrorAction_AbortRule_VAL = "AbortRule";
	public static final String Action_ErrorAction_AbortTask_VAL = "AbortTask";
	public static final String Action_ErrorAction_DisableTask_VAL = "DisableTask";
	/**
	 * The same three tolerance words, Failure, None and PartialFailure, recur for Action,
	 * EventDefinition, ResultsSql, Rule, Sql and Task. Each owner declares its own copies, so
	 * adding a fourth value to one owner's group does not make it valid for the others.
	 */
	public static final String Action_ErrorTolerance_ATTR = "ErrorTolerance";
	public static final String Action_ErrorTolerance_Failure_VAL = "Failure";
	public static final String Action_ErrorTolerance_None_VAL = "None";
	public static final String Action_ErrorTolerance_PartialFailure_VAL = "PartialFailure";
	/**
	 * An attribute named If is also declared for EventDefinition, ResultsSql, Rule, Sql and Text.
	 * All six constants hold equal text, so any of them matches the attribute; the owner prefix
	 * only records which element the code means to read.
	 */
	public static final String Action_If_ATTR = "If";
	/**
	 * Mode accepts Multiple or Single. Action_Mode__DEFAULT is a separate literal equal to
	 * Action_Mode_Single_VAL, not a reference to it, so changing the Single value alone would
	 * leave the default pointing at the old text.
	 */
	public static final String Action_Mode_ATTR = "Mode";
	public static final String Action_Mode_Multiple_VAL = "Multiple";
	public static final String Action_Mode_Single_VAL = "Single";
	public static final String Action_Mode__DEFAULT = "Single";
	public static final String Action_Name_ATTR = "Name";
	/**
	 * ResultSet is also the text of ResultSet_STR, ResultSet_ELEM, EventDefinition_ResultSet_ATTR
	 * and resolveQuery_ResultSet_ATTR. A string equal to this constant does not show whether it
	 * named an element or an attribute.
	 */
	public static final String Action_ResultSet_ATTR = "ResultSet";
	public static final String Application_ELEM = "Application";
	public static final String Argument_ELEM = "Argument";
	public static final String Argument_Name_ATTR = "Name";
	/**
	 * Container elements such as Arguments, Clients, Collections, Columns and ColumnNames each
	 * have a Count attribute constant, and every one of them holds "Count". They are
	 * interchangeable as text and differ only in which element constant they are used with.
	 */
	public static final String Arguments_Count_ATTR = "Count";
	public static final String Arguments_ELEM = "Arguments";
	/**
	 * BriefText is declared twice with equal text, once as an element name and once with the _STR
	 * suffix. CorrelatedEventDefinition_BriefText_ATTR uses the same word as an attribute.
	 */
	public static final String BriefText_ELEM = "BriefText";
	public static final String BriefText_STR = "BriefText";
	public static final String Calculation_ELEM = "Calculation";
	/**
	 * Its default and both allowed values are defined through yes_STR and no_STR rather than
	 * literals, so they follow those two fields. With the current text, the default is "yes".
	 */
	public static final String Calculation_OperandRHS_ATTR = "OperandRHS";
	public static final String Calculation_OperandRHS__DEFAULT = yes_STR;
	public static final String Calculation_OperandRHS_no_VAL = no_STR;
	public static final String Calculation_OperandRHS_yes_VAL = yes_STR;
	public static final String Calculation_Operand_ATTR = "Operand";
	/**
	 * The four operator words are divBy, minus, plus and times, all starting in lower case.
	 * RawColumns_Operator allows these four plus concatenate, so a value valid for RawColumns may
	 * not be among the Calculation values.
	 */
	public static final String Calculation_Operator_ATTR = "Operator";
	public static final String Calculation_Operator_divBy_VAL = "divBy";
	public static final String Calculation_Operator_minus_VAL = "minus";
	public static final String Calculation_Operator_plus_VAL = "plus";
	public static final String Calculation_Operator_times_VAL = "times";
	/**
	 * Only one Precision value is declared, and both it and the default are _0_STR. The interface
	 * lists no other precision text, so any other number must be handled outside these constants.
	 */
	public static final String Calculation_Precision_ATTR = "Precision";
	public static final String Calculation_Precision_0_VAL = _0_STR;
	public static final String Calculation_Precision__DEFAULT = _0_STR;
	public static final String Calendar_ELEM = "Calendar";
	/**
	 * Capability carries Enabled, ExpirationDate, Name and NumAllowed. No _VAL or __DEFAULT
	 * constants are declared for any of them, so this interface places no limit on their text.
	 */
	public static final String Capability_ELEM = "Capability";
	public static final String Capability_Enabled_ATTR = "Enabled";
	public static final String Capability_ExpirationDate_ATTR = "ExpirationDate";
	public static final String Capability_Name_ATTR = "Name";
	public static final String Capability_NumAllowed_ATTR = "NumAllowed";
	public static final String Context_ELEM = "Context";
	/**
	 * The unit Minutes appears only in the attribute's name. The constant is just the attribute
	 * name, and the value read under it is a string that callers must convert themselves.
	 */
	public static final String Context_MaxLagTimeMinutes_ATTR = "MaxLagTimeMinutes";
	/**
	 * The seven Unit values, from bytes to timestamp, all start in lower case, unlike most _VAL
	 * sets, which start with a capital. Matching is case-sensitive, so "Rows" would not equal
	 * Context_Unit_rows_VAL. There is also no default declared for Unit.
	 */
	public static final String Context_Unit_ATTR = "Unit";
	public static final String Context_Unit_bytes_VAL = "bytes";
	public static final String Context_Unit_errors_VAL = "errors";
	public static final String Context_Unit_etc_VAL = "etc";
	public static final String Context_Unit_kilobytes_VAL = "kilobytes";
	public static final String Context_Unit_recordNumber_VAL = "recordNumber";
	public static final String Context_Unit_rows_VAL = "rows";
	public static final String Context_Unit_timestamp_VAL = "timestamp";
	/**
	 * Client carries CollectionCount, while Clients carries the plain Count. These are two
	 * different attribute names on two different elements, even though both hold counts of
	 * something.
	 */
	public static final String Client_CollectionCount_ATTR = "CollectionCount";
	public static final String Client_ELEM = "Client";
	public static final String Clients_Count_ATTR = "Count";
	public static final String Clients_ELEM = "Clients";
	/**
	 * The clustered condition has Count and Pct forms for both the degraded and the good level,
	 * giving four attribute constants with no value sets or defaults. Only Name is shared with
	 * ServiceCondition.
	 */
	public static final String ClusteredServiceCondition_DegradedLevelCount_ATTR = "DegradedLevelCount";
	public static final String ClusteredServiceCondition_DegradedLevelPct_ATTR = "DegradedLevelPct";
	public static final String ClusteredServiceCondition_ELEM = "ClusteredServiceCondition";
	public static final String ClusteredServiceCondition_GoodLevelCount_ATTR = "GoodLevelCount";
	public static final String ClusteredServiceCondition_GoodLevelPct_ATTR = "GoodLevelPct";
	public static final String ClusteredServiceCondition_Name_ATTR = "Name";
	/**
	 * Collection's Application, Client, Component, Instance and ManagedDevice attributes use the
	 * same words as the deleteCollection attributes. Each group declares its own literals of equal
	 * text.
	 */
	public static final String Collection_Application_ATTR = "Application";
	public static final String Collection_Client_ATTR = "Client";
	public static final String Collection_CollectionId_ATTR = "CollectionId";
	public static final String Collection_Component_ATTR = "Component";
	public static final String Collection_ELEM = "Collection";
	public static final String Collection_Instance_ATTR = "Instance";
	/**
	 * LastRetrieval is an attribute of Collection only. No format is declared for its value, so
	 * the text read under it is whatever the message sends.
	 */
	public static final String Collection_LastRetrieval_ATTR = "LastRetrieval";
	public static final String Collection_ManagedDevice_ATTR = "ManagedDevice";
	public static final String Collections_Count_ATTR = "Count";
	public static final String Collections_ELEM = "Collections";
	public static final String ColumnData_ELEM = "ColumnData";
	public static final String ColumnName_ELEM = "ColumnName";
	public static final String ColumnNames_Count_ATTR = "Count";
	public static final String ColumnNames_ELEM = "ColumnNames";
	/**
	 * Column_ELEM, Column_STR and ServiceCondition_Column_ATTR all hold "Column"; only the suffix
	 * of the constant shows the intended role. Columns, ColumnNames and ColumnData are separate
	 * element names.
	 */
	public static final String Column_ELEM = "Column";
	public static final String Columns_Count_ATTR = "Count";
	public static final String Columns_ELEM = "Columns";
	/**
	 * CommandAction, EmailAction, PagerAction, SMSAction and SnmpAction each declare their own
	 * Name attribute constant. Every one holds "Name", so a single attribute-lookup string serves
	 * all five.
	 */
	public static final String CommandAction_ELEM = "CommandAction";
	public static final String CommandAction_ManagedDevice_ATTR = "ManagedDevice";
	public static final String CommandAction_Name_ATTR = "Name";
	public static final String Command_ELEM = "Command";
	public static final String Component_ELEM = "Component";
	/**
	 * The four yes/no attributes of ConsolidatorCollection differ in default: Active and
	 * LastCollectionSuccess default to yes_STR, while Optional and Required default to no_STR.
	 * Re-pointing a __DEFAULT line at the other field flips that default for every recompiled
	 * caller.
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
	 * ConsolidatorCollection spells its ports SsSslPort and SsTcpPort, while setAgentPort uses
	 * SslTcpPort and TcpPort. The exact attribute text differs between the two elements, so the
	 * constants are not interchangeable.
	 */
	public static final String ConsolidatorCollection_SsSslPort_ATTR = "SsSslPort";
	public static final String ConsolidatorCollection_SsTcpPort_ATTR = "SsTcpPort";
	public static final String ConsolidatorCollection_Tolerance_ATTR = "Tolerance";
	/**
	 * UseSsl is declared as an attribute here and on setAgentPort, but no _VAL or __DEFAULT
	 * constants exist for it in either group. This differs from the yes/no attributes just above
	 * it, which have both.
	 */
	public static final String ConsolidatorCollection_UseSsl_ATTR = "UseSsl";
	public static final String ConsolidatorCollections_Count_ATTR = "Count";
	public static final String ConsolidatorCollections_ELEM = "ConsolidatorCollections";
	public static final String ConsumeAction_ELEM = "ConsumeAction";
	public static final String Content_ELEM = "Content";
	/**
	 * Content declares Encryption, KeepAlive and Licence. Of the three, only KeepAlive has
	 * declared values and a default, which is no_STR.
	 */
	public static final String Content_Encryption_ATTR = "Encryption";
	public static final String Content_KeepAlive_ATTR = "KeepAlive";
	public static final String Content_KeepAlive__DEFAULT = no_STR;
	public static final String Content_KeepAlive_no_VAL = no_STR;
	public static final String Content_KeepAlive_yes_VAL = yes_STR;
	/**
	 * The attribute text is spelled Licence, while License_ELEM and getLicenseStatus use License.
	 * Element and attribute names must match character for character, so the two spellings are
	 * distinct names.
	 */
	public static final String Content_Licence_ATTR = "Licence";
	/**
	 * CorrelatedEventDefinition has eight attribute constants, from BriefText to Severity,
	 * including ExpirationMinutes. EventDefinition uses Expiration instead, so the two elements
	 * store expiry under different attribute names.
	 */
	public static final String CorrelatedEventDefinition_BriefText_ATTR = "BriefText";
	public static final String CorrelatedEventDefinition_Component_ATTR = "Component";
	public static final String CorrelatedEventDefinition_ELEM = "CorrelatedEventDefinition";
	public static final String CorrelatedEventDefinition_EventParameters_ATTR = "EventParameters";
	public static final String CorrelatedEventDefinition_ExpirationMinutes_ATTR = "ExpirationMinutes";
	public static final String CorrelatedEventDefinition_Instance_ATTR = "Instance";
	public static final String CorrelatedEventDefinition_ManagedDeviceName_ATTR = "ManagedDeviceName";
	public static final String CorrelatedEventDefinition_MeasuredObject_ATTR = "MeasuredObject";
	public static final String CorrelatedEventDefinition_Severity_ATTR = "Severity";
	public static final String CurrentExecution_ELEM = "CurrentExecution";
	public static final String DashboardStatistics_ELEM = "DashboardStatistics";
	public static final String Data_ELEM = "Data";
	/**
	 * DateTimeFormat has two yes/no attributes, Duration and IfParseFailsUseOriginal. Both default
	 * to no_STR and both take their values from the shared yes_STR and no_STR fields.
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
	public static final String DateTime_ELEM = "DateTime";
	/**
	 * DaysOfMonth, DaysOfWeek, MonthsOfYear, TimesOfDay and WeeksOfMonth are element names with no
	 * attribute constants. They are spread through the list by alphabetical position rather than
	 * grouped together.
	 */
	public static final String DaysOfMonth_ELEM = "DaysOfMonth";
	public static final String DaysOfWeek_ELEM = "DaysOfWeek";
	public static final String Duration_ELEM = "Duration";
	/**
	 * EmailAction declares Name and Recipients. No delimiter constant is paired with Recipients
	 * here, unlike Property and EventParameters, which each have a Delimiter attribute.
	 */
	public static final String EmailAction_ELEM = "EmailAction";
	public static final String EmailAction_Name_ATTR = "Name";
	public static final String EmailAction_Recipients_ATTR = "Recipients";
	/**
	 * EndDate exists as this element, as EndDate_STR, and as compressTable_EndDate_ATTR and
	 * transformTable_EndDate_ATTR. All four hold the same text.
	 */
	public static final String EndDate_ELEM = "EndDate";
	/**
	 * ErrorCause and Error declare the same five attribute names, Code, Component, Link,
	 * ObjectName and Operation, with identical text. A reader for one element's attributes can
	 * therefore match the other's by value.
	 */
	public static final String ErrorCause_Code_ATTR = "Code";
	public static final String ErrorCause_Component_ATTR = "Component";
	public static final String ErrorCause_ELEM = "ErrorCause";
	public static final String ErrorCause_Link_ATTR = "Link";
	public static final String ErrorCause_ObjectName_ATTR = "ObjectName";
	public static final String ErrorCause_Operation_ATTR = "Operation";
	public static final String ErrorParam_Description_ATTR = "Description";
	/**
	 * ErrorParam carries Description and Index. Index is the only attribute with that name in the
	 * interface, and no range is declared for it.
	 */
	public static final String ErrorParam_ELEM = "ErrorParam";
	public static final String ErrorParam_Index_ATTR = "Index";
	public static final String ErrorTemplates_ELEM = "ErrorTemplates";
	public static final String Error_Code_ATTR = "Code";
	public static final String Error_Component_ATTR = "Component";
	public static final String Error_ELEM = "Error";
	public static final String Error_Link_ATTR = "Link";
	public static final String Error_ObjectName_ATTR = "ObjectName";
	public static final String Error_Operation_ATTR = "Operation";
	/**
	 * EventAction uses CoolOffMinutes, while Action uses CoolOff. A lookup written with one
	 * constant will not find the other element's attribute.
	 */
	public static final String EventAction_CoolOffMinutes_ATTR = "CoolOffMinutes";
	public static final String EventAction_ELEM = "EventAction";
	public static final String EventAlgebraClause_ELEM = "EventAlgebraClause";
	/**
	 * The three clause operators, and, not and or, are lower-case. They are unrelated to the
	 * Calculation and RawColumns operators and to Parameter_Operator, which has no declared
	 * values.
	 */
	public static final String EventAlgebraClause_Operator_ATTR = "Operator";
	public static final String EventAlgebraClause_Operator_and_VAL = "and";
	public static final String EventAlgebraClause_Operator_not_VAL = "not";
	public static final String EventAlgebraClause_Operator_or_VAL = "or";
	public static final String EventConditionAlgebra_ELEM = "EventConditionAlgebra";
	public static final String EventConditionName_ELEM = "EventConditionName";
	public static final String EventConditionStatus_ELEM = "EventConditionStatus";
	/**
	 * EventConditionStatus carries NumEvents, Satisfied and SinceDateTime. Only Satisfied has
	 * declared values, and it defaults to no_STR.
	 */
	public static final String EventConditionStatus_NumEvents_ATTR = "NumEvents";
	public static final String EventConditionStatus_Satisfied_ATTR = "Satisfied";
	public static final String EventConditionStatus_Satisfied__DEFAULT = no_STR;
	public static final String EventConditionStatus_Satisfied_no_VAL = no_STR;
	public static final String EventConditionStatus_Satisfied_yes_VAL = yes_STR;
	public static final String EventConditionStatus_SinceDateTime_ATTR = "SinceDateTime";
	/**
	 * EventCondition's Consecutive flag defaults to no_STR. MinEvents and PastMinutes have no
	 * declared values or defaults, so their numeric text is not constrained by this interface.
	 */
	public static final String EventCondition_Consecutive_ATTR = "Consecutive";
	public static final String EventCondition_Consecutive__DEFAULT = no_STR;
	public static final String EventCondition_Consecutive_no_VAL = no_STR;
	public static final String EventCondition_Consecutive_yes_VAL = yes_STR;
	public static final String EventCondition_Description_ATTR = "Description";
	public static final String EventCondition_ELEM = "EventCondition";
	public static final String EventCondition_MinEvents_ATTR = "MinEvents";
	public static final String EventCondition_Name_ATTR = "Name";
	public static final String EventCondition_PastMinutes_ATTR = "PastMinutes";
	/**
	 * EventDefinition repeats Action's Description, ErrorAction, ErrorTolerance, If, Mode, Name
	 * and ResultSet constants with identical text. It lacks CoolOff and adds AllNames, Expiration
	 * and Severity. Its Mode default, like Action's, is Single.
	 */
	public static final String EventDefinition_AllNames_ATTR = "AllNames";
	public static final String EventDefinition_Description_ATTR = "Description";
	public static final String EventDefinition_ELEM = "EventDefinition";
	public static final String EventDefinition_ErrorAction_ATTR = "ErrorAction";
	public static final String EventDefinition_ErrorAction_AbortRule_VAL = "AbortRule";
	public static final String EventDefinition_ErrorAction_AbortTask_VAL = "AbortTask";
	public static final String EventDefinition_ErrorAction_DisableTask_VAL = "DisableTask";
	public static final String EventDefinition_ErrorTolerance_ATTR = "ErrorTolerance";
	public static final String EventDefinition_ErrorTolerance_Failure_VAL = "Failure";
	public static final String EventDefinition_ErrorTolerance_None_VAL = "None";
	public static final String EventDefinition_ErrorTolerance_PartialFailure_VAL = "PartialFailure";
	public static final String EventDefinition_Expiration_ATTR = "Expiration";
	public static final String EventDefinition_If_ATTR = "If";
	public static final String EventDefinition_Mode_ATTR = "Mode";
	public static final String EventDefinition_Mode_Multiple_VAL = "Multiple";
	public static final String EventDefinition_Mode_Single_VAL = "Single";
	public static final String EventDefinition_Mode__DEFAULT = "Single";
	public static final String EventDefinition_Name_ATTR = "Name";
	public static final String EventDefinition_ResultSet_ATTR = "ResultSet";
	public static final String EventDefinition_Severity_ATTR = "Severity";
	/**
	 * EventFilter has seven attribute constants, from Application to Severity. No value set is
	 * declared for EventFilter_Severity_ATTR, so this interface does not tie it to the six
	 * Event_Severity values.
	 */
	public static final String EventFilter_Application_ATTR = "Application";
	public static final String EventFilter_Component_ATTR = "Component";
	public static final String EventFilter_Computer_ATTR = "Computer";
	public static final String EventFilter_ELEM = "EventFilter";
	public static final String EventFilter_EventName_ATTR = "EventName";
	public static final String EventFilter_Instance_ATTR = "Instance";
	public static final String EventFilter_MeasuredObject_ATTR = "MeasuredObject";
	public static final String EventFilter_Severity_ATTR = "Severity";
	public static final String EventInfo_ELEM = "EventInfo";
	public static final String EventName_ELEM = "EventName";
	/**
	 * EventParameters carries Delimiter, ParamNames, ParamValues, Rule and Task. Unlike
	 * Property_Delimiter, no default delimiter is declared for it here.
	 */
	public static final String EventParameters_Delimiter_ATTR = "Delimiter";
	public static final String EventParameters_ELEM = "EventParameters";
	public static final String EventParameters_ParamNames_ATTR = "ParamNames";
	public static final String EventParameters_ParamValues_ATTR = "ParamValues";
	public static final String EventParameters_Rule_ATTR = "Rule";
	public static final String EventParameters_Task_ATTR = "Task";
	public static final String EventResult_ELEM = "EventResult";
	/**
	 * EventRuleStatus carries LastModified, LastTriggered and Name. LastModified also names a
	 * LogFile attribute, and LastModified_STR holds the same text.
	 */
	public static final String EventRuleStatus_ELEM = "EventRuleStatus";
	public static final String EventRuleStatus_LastModified_ATTR = "LastModified";
	public static final String EventRuleStatus_LastTriggered_ATTR = "LastTriggered";
	public static final String EventRuleStatus_Name_ATTR = "Name";
	public static final String EventRule_Description_ATTR = "Description";
	public static final String EventRule_ELEM = "EventRule";
	/**
	 * ForThisMd has no declared values. IsForEachMd, declared next, has yes/no values and defaults
	 * to no_STR.
	 */
	public static final String EventRule_ForThisMd_ATTR = "ForThisMd";
	public static final String EventRule_IsForEachMd_ATTR = "IsForEachMd";
	public static final String EventRule_IsForEachMd__DEFAULT = no_STR;
	public static final String EventRule_IsForEachMd_no_VAL = no_STR;
	public static final String EventRule_IsForEachMd_yes_VAL = yes_STR;
	public static final String EventRule_Name_ATTR = "Name";
	public static final String EventRule_ScheduleName_ATTR = "ScheduleName";
	public static final String Event_ELEM = "Event";
	public static final String Event_Expiration_ATTR = "Expiration";
	public static final String Event_Name_ATTR = "Name";
	/**
	 * Six severity values follow, from Cleared to Warning, in alphabetical order. The interface
	 * defines no ranking among them, so any ordering used for comparison has to come from
	 * elsewhere. Warning_STR holds the same text as Event_Severity_Warning_VAL.
	 */
	public static final String Event_Severity_ATTR = "Severity";
	public static final String Event_Severity_Cleared_VAL = "Cleared";
	public static final String Event_Severity_Critical_VAL = "Critical";
	public static final String Event_Severity_Indeterminate_VAL = "Indeterminate";
	public static final String Event_Severity_Major_VAL = "Major";
	public static final String Event_Severity_Minor_VAL = "Minor";
	public static final String Event_Severity_Warning_VAL = "Warning";
	public static final String Exception_ELEM = "Exception";
	public static final String FullTextDef_ELEM = "FullTextDef";
	public static final String FullText_ELEM = "FullText";
	public static final String GeneratedBy_ELEM = "GeneratedBy";
	public static final String Instance_ELEM = "Instance";
	public static final String Interval_ELEM = "Interval";
	public static final String LastCompletion_ELEM = "LastCompletion";
	public static final String LastExecution_ELEM = "LastExecution";
	public static final String LastStatementResult_ELEM = "LastStatementResult";
	/**
	 * LastStatementResult_Result allows Failure, PartialFailure and Success.
	 * stepRuleResponse_RuleStatus uses Failure and Success too, but has InProgress in place of
	 * PartialFailure.
	 */
	public static final String LastStatementResult_LastStatementIndex_ATTR = "LastStatementIndex";
	public static final String LastStatementResult_Result_ATTR = "Result";
	public static final String LastStatementResult_Result_Failure_VAL = "Failure";
	public static final String LastStatementResult_Result_PartialFailure_VAL = "PartialFailure";
	public static final String LastStatementResult_Result_Success_VAL = "Success";
	public static final String LastStatus_ELEM = "LastStatus";
	public static final String LeftOperand_ELEM = "LeftOperand";
	public static final String LegalValue_ELEM = "LegalValue";
	/**
	 * LegalValues has a Count attribute, while LegalValue has none. The pattern of a plural
	 * container with Count around singular entries repeats for many element pairs in this
	 * interface.
	 */
	public static final String LegalValues_Count_ATTR = "Count";
	public static final String LegalValues_ELEM = "LegalValues";
	/**
	 * License declares only Version. LicensedDevices, unlike ManagedDevices, has no Count
	 * attribute constant, and LicensedDevice carries only Name.
	 */
	public static final String License_ELEM = "License";
	public static final String License_Version_ATTR = "Version";
	public static final String LicensedDevice_ELEM = "LicensedDevice";
	public static final String LicensedDevice_Name_ATTR = "Name";
	public static final String LicensedDevices_ELEM = "LicensedDevices";
	public static final String Location_ELEM = "Location";
	public static final String LogEntries_ELEM = "LogEntries";
	/**
	 * LogEntry carries Level, ThreadId and Time. Level also names RuleParameterContext_Level_ATTR
	 * and Statistic_StatisticsType_Level_VAL with the same text.
	 */
	public static final String LogEntry_ELEM = "LogEntry";
	public static final String LogEntry_Level_ATTR = "Level";
	public static final String LogEntry_ThreadId_ATTR = "ThreadId";
	public static final String LogEntry_Time_ATTR = "Time";
	public static final String LogFile_ELEM = "LogFile";
	public static final String LogFile_LastModified_ATTR = "LastModified";
	/**
	 * SizeKb states its unit only in the attribute name. The value under it is plain text that
	 * callers convert themselves.
	 */
	public static final String LogFile_SizeKb_ATTR = "SizeKb";	
	public static final String MaintenanceSchedule_ELEM = "MaintenanceSchedule";
	public static final String ManagedDeviceName_ELEM = "ManagedDeviceName";
	/**
	 * ManagedDevice_Active has yes/no values taken from yes_STR and no_STR. Unlike
	 * ConsolidatorCollection_Active, it has no __DEFAULT constant.
	 */
	public static final String ManagedDevice_Active_ATTR = "Active";
	public static final String ManagedDevice_Active_no_VAL = no_STR;
	public static final String ManagedDevice_Active_yes_VAL = yes_STR;
	public static final String ManagedDevice_ELEM = "ManagedDevice";
	public static final String ManagedDevice_InActiveDate_ATTR = "InActiveDate";
	public static final String ManagedDevice_Name_ATTR = "Name";
	/**
	 * ManagedDevices_Count_ATTR pairs with the ManagedDevices container; ManagedDevice_ELEM and
	 * ManagedDeviceName_ELEM are separate element names with different text.
	 */
	public static final String ManagedDevices_Count_ATTR = "Count";
	public static final String ManagedDevices_ELEM = "ManagedDevices";	
	public static final String MeasuredObject_ELEM = "MeasuredObject";
	public static final String Message_ELEM = "Message";
	public static final String MonthsOfYear_ELEM = "MonthsOfYear";
	public static final String NotificationDefinition_ELEM = "NotificationDefinition";
	public static final String Object_ELEM = "Object";
	public static final String Operation_ELEM = "Operation";
	public static final String Operation_Name_ATTR = "Name";
	/**
	 * Operation_ELEM holds the same text as Operation_STR, Request_Operation_ATTR,
	 * Error_Operation_ATTR and ErrorCause_Operation_ATTR. Operation_Version_ATTR shares its text
	 * with License_Version_ATTR and Version_STR.
	 */
	public static final String Operation_Version_ATTR = "Version";
	public static final String Operations_Count_ATTR = "Count";
	public static final String Operations_ELEM = "Operations";	
	public static final String OsApplication_ELEM = "OsApplication";
	public static final String OsApplication_Name_ATTR = "Name";
	/**
	 * PagerAction and SMSAction share Host, MaxLength, Name and Port. PagerAction adds
	 * PagerNumber, and SMSAction adds Domain and PhoneNumber. MaxLength_STR and Port_STR match the
	 * shared names.
	 */
	public static final String PagerAction_ELEM = "PagerAction";
	public static final String PagerAction_Host_ATTR = "Host";
	public static final String PagerAction_MaxLength_ATTR = "MaxLength";
	public static final String PagerAction_Name_ATTR = "Name";
	public static final String PagerAction_PagerNumber_ATTR = "PagerNumber";
	public static final String PagerAction_Port_ATTR = "Port";
	public static final String PagerActions_Count_ATTR = "Count";
	public static final String PagerActions_ELEM = "PagerActions";	
	/**
	 * Parameter carries Description, Name and Operator. Unlike Calculation and EventAlgebraClause,
	 * no operator values are declared for Parameter_Operator.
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
	 * Property has fifteen attribute constants, from AdHocValue to Visibility. Only Delimiter,
	 * Encrypted, Modifiable, MultiInstance, Required, SetOnReboot, Type and Visibility have
	 * declared values or defaults.
	 */
	public static final String Property_AdHocValue_ATTR = "AdHocValue";
	public static final String Property_DefaultValue_ATTR = "DefaultValue";
	public static final String Property_Delimiter_ATTR = "Delimiter";
	/**
	 * Both the single declared delimiter value and the default are a comma. Each is its own
	 * literal rather than a reference to _comma__STR.
	 */
	public static final String Property_Delimiter__comma__VAL = ",";
	public static final String Property_Delimiter__DEFAULT = ",";
	public static final String Property_Description_ATTR = "Description";
	public static final String Property_ELEM = "Property";
	/**
	 * Of Property's five yes/no flags, only Modifiable defaults to yes_STR. Encrypted,
	 * MultiInstance, Required and SetOnReboot default to no_STR.
	 */
	public static final String Property_Encrypted_ATTR = "Encrypted";
	public static final String Property_Encrypted__DEFAULT = no_STR;
	public static final String Property_Encrypted_no_VAL = no_STR;
	public static final String Property_Encrypted_yes_VAL = yes_STR;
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
	 * Property_Type offers Number, while RuleParameter_Type offers Float and Statistic_DataType
	 * offers Real. These three type vocabularies are distinct, so a value valid in one group is
	 * not automatically listed in another.
	 */
	public static final String Property_Type_ATTR = "Type";
	public static final String Property_Type_Boolean_VAL = "Boolean";
	public static final String Property_Type_Integer_VAL = "Integer";
	public static final String Property_Type_Number_VAL = "Number";
	public static final String Property_Type_String_VAL = "String";
	public static final String Property_Type__DEFAULT = "String";
	/**
	 * Admin and User are the two Visibility values, and the default is User.
	 * getProperties_Visibility repeats the same pair and the same default.
	 */
	public static final String Property_Visibility_ATTR = "Visibility";
	public static final String Property_Visibility_Admin_VAL = "Admin";
	public static final String Property_Visibility_User_VAL = "User";
	public static final String Property_Visibility__DEFAULT = "User";
	public static final String RawColumn_ELEM = "RawColumn";
	/**
	 * RawColumn carries only Position, and Statistic_Position_ATTR and Position_STR hold the same
	 * text. No numeric range for the position is declared here.
	 */
	public static final String RawColumn_Position_ATTR = "Position";
	public static final String RawColumns_ELEM = "RawColumns";
	public static final String RawColumns_Operator_ATTR = "Operator";
	public static final String RawColumns_Operator_concatenate_VAL = "concatenate";
	public static final String RawColumns_Operator_divBy_VAL = "divBy";
	public static final String RawColumns_Operator_minus_VAL = "minus";
	public static final String RawColumns_Operator_plus_VAL = "plus";
	public static final String RawColumns_Operator_times_VAL = "times";
	public static final String RegExp_ELEM = "RegExp";
	/**
	 * RegExp declares ParenMatch as its only attribute. No value set is given, so the text read
	 * under it is not limited by these constants.
	 */
	public static final String RegExp_ParenMatch_ATTR = "ParenMatch";
	/**
	 * RegistrationProgress carries Error, Id, Num and Remaining. Id also names attributes of
	 * disableEvent, enableEvent and registerCollection.
	 */
	public static final String RegistrationProgress_ELEM = "RegistrationProgress";
	public static final String RegistrationProgress_Error_ATTR = "Error";
	public static final String RegistrationProgress_Id_ATTR = "Id";
	public static final String RegistrationProgress_Num_ATTR = "Num";
	public static final String RegistrationProgress_Remaining_ATTR = "Remaining";
	public static final String RejectMatch_ELEM = "RejectMatch";
	/**
	 * RelatedEvent carries Description and Name. RelatedEvents carries Count, following the same
	 * container pattern as the other plural elements.
	 */
	public static final String RelatedEvent_Description_ATTR = "Description";
	public static final String RelatedEvent_ELEM = "RelatedEvent";
	public static final String RelatedEvent_Name_ATTR = "Name";
	public static final String RelatedEvents_Count_ATTR = "Count";
	public static final String RelatedEvents_ELEM = "RelatedEvents";
	public static final String Remedy_ELEM = "Remedy";
	/**
	 * Request carries Client, Operation, RequestId and Timestamp. Response carries Computer,
	 * RequestId and Timestamp, so RequestId and Timestamp are the attribute names both sides
	 * share.
	 */
	public static final String Request_Client_ATTR = "Client";
	public static final String Request_ELEM = "Request";
	public static final String Request_Operation_ATTR = "Operation";
	public static final String Request_RequestId_ATTR = "RequestId";
	public static final String Request_Timestamp_ATTR = "Timestamp";
	public static final String ResolvedQueries_ELEM = "ResolvedQueries";
	public static final String ResolvedQuery_ELEM = "ResolvedQuery";
	public static final String Response_Computer_ATTR = "Computer";
	public static final String Response_ELEM = "Response";
	public static final String Response_RequestId_ATTR = "RequestId";
	public static final String Response_Timestamp_ATTR = "Timestamp";
	/**
	 * ResultSetTable names its set through ResultSetName, while ResultSet and setResultSet use
	 * Name. The text differs, so the two lookups are not interchangeable.
	 */
	public static final String ResultSetTable_ELEM = "ResultSetTable";
	public static final String ResultSetTable_ResultSetName_ATTR = "ResultSetName";
	public static final String ResultSet_ELEM = "ResultSet";
	public static final String ResultSet_Name_ATTR = "Name";
	/**
	 * RowCount is an attribute of both ResultSet and SqlResult, and RowCount_STR holds the same
	 * text. Rows is a separate element and resolveQuery attribute.
	 */
	public static final String ResultSet_RowCount_ATTR = "RowCount";
	public static final String ResultSets_ELEM = "ResultSets";		
	public static final String ResultsSqlResult_ELEM = "ResultsSqlResult";
	public static final String ResultsSql_Description_ATTR = "Description";
	/**
	 * ResultsSql carries the same ErrorAction and ErrorTolerance value sets as Action, plus
	 * Description, If and Name. It has no Mode attribute and no defaults.
	 */
	public static final String ResultsSql_ELEM = "ResultsSql";
	public static final String ResultsSql_ErrorAction_ATTR = "ErrorAction";
	public static final String ResultsSql_ErrorAction_AbortRule_VAL = "AbortRule";
	public static final String ResultsSql_ErrorAction_AbortTask_VAL = "AbortTask";
	public static final String ResultsSql_ErrorAction_DisableTask_VAL = "DisableTask";
	public static final String ResultsSql_ErrorTolerance_ATTR = "ErrorTolerance";
	public static final String ResultsSql_ErrorTolerance_Failure_VAL = "Failure";
	public static final String ResultsSql_ErrorTolerance_None_VAL = "None";
	public static final String ResultsSql_ErrorTolerance_PartialFailure_VAL = "PartialFailure";
	public static final String ResultsSql_If_ATTR = "If";
	public static final String ResultsSql_Name_ATTR = "Name";
	public static final String RightOperand_ELEM = "RightOperand";
	public static final String Row_ELEM = "Row";
	public static final String Rows_Count_ATTR = "Count";
	public static final String Rows_ELEM = "Rows";
	public static final String RuleName_ELEM = "RuleName";
	public static final String RuleNames_Count_ATTR = "Count";	
	public static final String RuleNames_ELEM = "RuleNames";	
	/**
	 * HideInstance defaults to yes_STR. The four Level values are Instance, ManagedDevice,
	 * MeasuredObject and None, the same words as the compressTable and transformTable GroupBy
	 * values. Level has no default here, while both GroupBy attributes default to ManagedDevice.
	 */
	public static final String RuleParameterContext_ELEM = "RuleParameterContext";
	public static final String RuleParameterContext_HideInstance_ATTR = "HideInstance";
	public static final String RuleParameterContext_HideInstance__DEFAULT = yes_STR;
	public static final String RuleParameterContext_HideInstance_no_VAL = no_STR;
	public static final String RuleParameterContext_HideInstance_yes_VAL = yes_STR;
	public static final String RuleParameterContext_InstanceDisplayName_ATTR = "InstanceDisplayName";
	public static final String RuleParameterContext_Level_ATTR = "Level";
	public static final String RuleParameterContext_Level_Instance_VAL = "Instance";
	public static final String RuleParameterContext_Level_ManagedDevice_VAL = "ManagedDevice";
	public static final String RuleParameterContext_Level_MeasuredObject_VAL = "MeasuredObject";
	public static final String RuleParameterContext_Level_None_VAL = "None";
	public static final String RuleParameterContext_ManagedDeviceDisplayName_ATTR = "ManagedDeviceDisplayName";
	public static final String RuleParameterContext_MeasuredObjectDisplayName_ATTR = "MeasuredObjectDisplayName";
	/**
	 * The Application and Component attributes each declare a default and a single value, and all
	 * four constants refer to _STR. The double underscore before DEFAULT and before VAL marks,
	 * respectively, a default and a value whose name segment is empty.
	 */
	public static final String RuleParameter_Application_ATTR = "Application";
	public static final String RuleParameter_Application__DEFAULT = _STR;
	public static final String RuleParameter_Application__VAL = _STR;
	public static final String RuleParameter_Component_ATTR = "Component";
	public static final String RuleParameter_Component__DEFAULT = _STR;
	public static final String RuleParameter_Component__VAL = _STR;
	public static final String RuleParameter_CurrentValue_ATTR = "CurrentValue";
	public static final String RuleParameter_Description_ATTR = "Description";
	public static final String RuleParameter_ELEM = "RuleParameter";
	public static final String RuleParameter_FactoryValue_ATTR = "FactoryValue";
	public static final String RuleParameter_MaximumValue_ATTR = "MaximumValue";
	public static final String RuleParameter_MinimumValue_ATTR = "MinimumValue";
	public static final String RuleParameter_Name_ATTR = "Name";
	public static final String RuleParameter_StatisticExpr_ATTR = "StatisticExpr";
	/**
	 * RuleParameter_Type declares seven values, from Boolean to StringUnchecked, and the default
	 * is StringUnchecked. This is the only type group here that includes Enumerated, StringRegEx
	 * and StringSplitQuoted.
	 */
	public static final String RuleParameter_Type_ATTR = "Type";
	public static final String RuleParameter_Type_Boolean_VAL = "Boolean";
	public static final String RuleParameter_Type_Enumerated_VAL = "Enumerated";
	public static final String RuleParameter_Type_Float_VAL = "Float";
	public static final String RuleParameter_Type_Integer_VAL = "Integer";
	public static final String RuleParameter_Type_StringRegEx_VAL = "StringRegEx";
	public static final String RuleParameter_Type_StringSplitQuoted_VAL = "StringSplitQuoted";
	public static final String RuleParameter_Type_StringUnchecked_VAL = "StringUnchecked";
	public static final String RuleParameter_Type__DEFAULT = "StringUnchecked";
	public static final String RuleParameter_UnitMeasure_ATTR = "UnitMeasure";
	public static final String RuleParameters_Count_ATTR = "Count";
	public static final String RuleParameters_ELEM = "RuleParameters";	
	public static final String Rule_Component_ATTR = "Component";
	public static final String Rule_Description_ATTR = "Description";
	public static final String Rule_ELEM = "Rule";
	/**
	 * Rule_ErrorAction is the only ErrorAction group with AbortIteration, giving it four values
	 * against three for Action, EventDefinition, ResultsSql, Sql, Task and stepRuleResponse.
	 * Unlike Task, Rule has no ErrorAction default.
	 */
	public static final String Rule_ErrorAction_ATTR = "ErrorAction";
	public static final String Rule_ErrorAction_AbortIteration_VAL = "AbortIteration";
	public static final String Rule_ErrorAction_AbortRule_VAL = "AbortRule";
	public static final String Rule_ErrorAction_AbortTask_VAL = "AbortTask";
	public static final String Rule_ErrorAction_DisableTask_VAL = "DisableTask";
	public static final String Rule_ErrorTolerance_ATTR = "ErrorTolerance";
	public static final String Rule_ErrorTolerance_Failure_VAL = "Failure";
	public static final String Rule_ErrorTolerance_None_VAL = "None";
	public static final String Rule_ErrorTolerance_PartialFailure_VAL = "PartialFailure";
	/**
	 * ForEach is an attribute of Rule only. No value set is declared for it.
	 */
	public static final String Rule_ForEach_ATTR = "ForEach";
	public static final String Rule_If_ATTR = "If";
	public static final String Rule_Name_ATTR = "Name";	
	public static final String SMSAction_Domain_ATTR = "Domain";
	public static final String SMSAction_ELEM = "SMSAction";
	public static final String SMSAction_Host_ATTR = "Host";
	public static final String SMSAction_MaxLength_ATTR = "MaxLength";
	public static final String SMSAction_Name_ATTR = "Name";
	/**
	 * SMSAction names its number PhoneNumber, while PagerAction uses PagerNumber. Each attribute
	 * is read under its own constant.
	 */
	public static final String SMSAction_PhoneNumber_ATTR = "PhoneNumber";
	public static final String SMSAction_Port_ATTR = "Port";
	public static final String SMSActions_Count_ATTR = "Count";
	public static final String SMSActions_ELEM = "SMSActions";	
	/**
	 * ScheduleName also names attributes of ConsolidatorCollection and EventRule, and
	 * ScheduleName_STR holds the same text. ScheduleNames adds a Count.
	 */
	public static final String ScheduleName_ELEM = "ScheduleName";
	public static final String ScheduleNames_Count_ATTR = "Count";
	public static final String ScheduleNames_ELEM = "ScheduleNames";
	public static final String Schedule_Description_ATTR = "Description";
	public static final String Schedule_DisplayName_ATTR = "DisplayName";
	public static final String Schedule_ELEM = "Schedule";
	public static final String Schedule_Name_ATTR = "Name";	
	public static final String ServiceConditionName_ELEM = "ServiceConditionName";
	public static final String ServiceConditionNames_Count_ATTR = "Count";
	public static final String ServiceConditionNames_ELEM = "ServiceConditionNames";	
	/**
	 * ServiceConditionStatus carries MeasuredObjectId, SampleTime, Service, ServiceCondition,
	 * Status and Value. Its six Status values are the same lower-case words as
	 * ServiceLevelAgreementStatus, including adHocMaintenance, which has an inner capital.
	 */
	public static final String ServiceConditionStatus_ELEM = "ServiceConditionStatus";
	public static final String ServiceConditionStatus_MeasuredObjectId_ATTR = "MeasuredObjectId";
	public static final String ServiceConditionStatus_SampleTime_ATTR = "SampleTime";
	public static final String ServiceConditionStatus_ServiceCondition_ATTR = "ServiceCondition";
	public static final String ServiceConditionStatus_Service_ATTR = "Service";
	public static final String ServiceConditionStatus_Status_ATTR = "Status";
	public static final String ServiceConditionStatus_Status_adHocMaintenance_VAL = "adHocMaintenance";
	public static final String ServiceConditionStatus_Status_degraded_VAL = "degraded";
	public static final String ServiceConditionStatus_Status_down_VAL = "down";
	public static final String ServiceConditionStatus_Status_good_VAL = "good";
	public static final String ServiceConditionStatus_Status_maintenance_VAL = "maintenance";
	public static final String ServiceConditionStatus_Status_unacceptable_VAL = "unacceptable";
	public static final String ServiceConditionStatus_Value_ATTR = "Value";
	/**
	 * ServiceCondition carries Column, Name and ServiceLevelAgreement. The last is also the text
	 * of ServiceLevelAgreement_ELEM, ServiceLevelAgreement_STR and
	 * getServiceConditionStatus_ServiceLevelAgreement_ATTR.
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
	public static final String ServiceLevelAgreementStatus_Status_adHocMaintenance_VAL = "adHocMaintenance";
	public static final String ServiceLevelAgreementStatus_Status_degraded_VAL = "degraded";
	public static final String ServiceLevelAgreementStatus_Status_down_VAL = "down";
	public static final String ServiceLevelAgreementStatus_Status_good_VAL = "good";
	public static final String ServiceLevelAgreementStatus_Status_maintenance_VAL = "maintenance";
	public static final String ServiceLevelAgreementStatus_Status_unacceptable_VAL = "unacceptable";
	/**
	 * ServiceLevelAgreement carries six attributes, from CollectionSchedule to SuspendSchedule.
	 * SuspendReason is distinct from SuspendSchedule_Reason_ATTR and
	 * setSuspendSchedule_Reason_ATTR, which are both plain Reason.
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
	/**
	 * ServiceLevelContract has no attribute constants. registerServiceLevelContract and its
	 * response are separate element names declared later.
	 */
	public static final String ServiceLevelContract_ELEM = "ServiceLevelContract";
	public static final String Skew_ELEM = "Skew";
	public static final String SnmpAction_ELEM = "SnmpAction";
	public static final String SnmpAction_Name_ATTR = "Name";
	/**
	 * SnmpAction carries Name and TrapNumber. No numeric range for TrapNumber is declared here.
	 */
	public static final String SnmpAction_TrapNumber_ATTR = "TrapNumber";
	public static final String SqlResult_ELEM = "SqlResult";
	public static final String SqlResult_Name_ATTR = "Name";
	public static final String SqlResult_RowCount_ATTR = "RowCount";
	/**
	 * SqlResult_Type allows four words, Memory, Other, Repository and Update, and has no default.
	 * Sql_Type declares only Memory and Repository, with Memory as its default.
	 */
	public static final String SqlResult_Type_ATTR = "Type";
	public static final String SqlResult_Type_Memory_VAL = "Memory";
	public static final String SqlResult_Type_Other_VAL = "Other";
	public static final String SqlResult_Type_Repository_VAL = "Repository";
	public static final String SqlResult_Type_Update_VAL = "Update";
	public static final String SqlStatement_Description_ATTR = "Description";
	public static final String SqlStatement_ELEM = "SqlStatement";
	public static final String SqlStatement_Name_ATTR = "Name";
	public static final String SqlStatements_Count_ATTR = "Count";
	public static final String SqlStatements_ELEM = "SqlStatements";
	public static final String Sql_Description_ATTR = "Description";
	public static final String Sql_ELEM = "Sql";
	public static final String Sql_ErrorAction_ATTR = "ErrorAction";
	public static final String Sql_ErrorAction_AbortRule_VAL = "AbortRule";
	public static final String Sql_ErrorAction_AbortTask_VAL = "AbortTask";
	public static final String Sql_ErrorAction_DisableTask_VAL = "DisableTask";
	public static final String Sql_ErrorTolerance_ATTR = "ErrorTolerance";
	public static final String Sql_ErrorTolerance_Failure_VAL = "Failure";
	public static final String Sql_ErrorTolerance_None_VAL = "None";
	public static final String Sql_ErrorTolerance_PartialFailure_VAL = "PartialFailure";
	public static final String Sql_If_ATTR = "If";
	public static final String Sql_Name_ATTR = "Name";
	/**
	 * Sql_Open defaults to Overwrite, while log_Open and setResultSet_Open default to Append. The
	 * three groups share the two value words but not the default, so each must be read through its
	 * own __DEFAULT constant.
	 */
	public static final String Sql_Open_ATTR = "Open";
	public static final String Sql_Open_Append_VAL = "Append";
	public static final String Sql_Open_Overwrite_VAL = "Overwrite";
	public static final String Sql_Open__DEFAULT = "Overwrite";
	public static final String Sql_Type_ATTR = "Type";
	public static final String Sql_Type_Memory_VAL = "Memory";
	public static final String Sql_Type_Repository_VAL = "Repository";
	public static final String Sql_Type__DEFAULT = "Memory";
	public static final String StartDate_ELEM = "StartDate";
	public static final String StateParameters_ELEM = "StateParameters";
	/**
	 * Persist is StateParameters' only attribute. Its yes/no values and its no default all refer
	 * to the shared yes_STR and no_STR fields.
	 */
	public static final String StateParameters_Persist_ATTR = "Persist";
	public static final String StateParameters_Persist__DEFAULT = no_STR;
	public static final String StateParameters_Persist_no_VAL = no_STR;
	public static final String StateParameters_Persist_yes_VAL = yes_STR;
	public static final String State_ELEM = "State";
	public static final String Statistic_ColumnNumber_ATTR = "ColumnNumber";
	public static final String Statistic_ColumnSize_ATTR = "ColumnSize";
	/**
	 * Statistic's two yes/no flags, ComputeDerivative and Truncate, both default to no_STR.
	 * DataType allows Boolean, Integer, Real and String and has no default.
	 */
	public static final String Statistic_ComputeDerivative_ATTR = "ComputeDerivative";
	public static final String Statistic_ComputeDerivative__DEFAULT = no_STR;
	public static final String Statistic_ComputeDerivative_no_VAL = no_STR;
	public static final String Statistic_ComputeDerivative_yes_VAL = yes_STR;
	public static final String Statistic_DataSubType_ATTR = "DataSubType";
	public static final String Statistic_DataType_ATTR = "DataType";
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
	 * StatisticsType declares twenty-four values and no default. Several values contain
	 * underscores in their own text, for example Perf_Counter_Counter. Splitting a constant's name
	 * on underscores therefore does not recover the value segment for this group; read the
	 * assigned string instead.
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
	public static final String Statistic_Truncate_ATTR = "Truncate";
	public static final String Statistic_Truncate__DEFAULT = no_STR;
	public static final String Statistic_Truncate_no_VAL = no_STR;
	public static final String Statistic_Truncate_yes_VAL = yes_STR;
	public static final String Statistics_Count_ATTR = "Count";
	public static final String Statistics_ELEM = "Statistics";	
	/**
	 * Substitution's IfNoMatchUseOriginal defaults to no_STR, and ReplaceGroupOnly defaults to
	 * yes_STR. ReplaceWith has no declared values.
	 */
	public static final String Substitution_ELEM = "Substitution";
	public static final String Substitution_IfNoMatchUseOriginal_ATTR = "IfNoMatchUseOriginal";
	public static final String Substitution_IfNoMatchUseOriginal__DEFAULT = no_STR;
	public static final String Substitution_IfNoMatchUseOriginal_no_VAL = no_STR;
	public static final String Substitution_IfNoMatchUseOriginal_yes_VAL = yes_STR;
	public static final String Substitution_ReplaceGroupOnly_ATTR = "ReplaceGroupOnly";
	public static final String Substitution_ReplaceGroupOnly__DEFAULT = yes_STR;
	public static final String Substitution_ReplaceGroupOnly_no_VAL = no_STR;
	public static final String Substitution_ReplaceGroupOnly_yes_VAL = yes_STR;
	public static final String Substitution_ReplaceWith_ATTR = "ReplaceWith";
	/**
	 * SuspendSchedule carries Reason, as does setSuspendSchedule. Both hold the same text as
	 * Reason_STR.
	 */
	public static final String SuspendSchedule_ELEM = "SuspendSchedule";
	public static final String SuspendSchedule_Reason_ATTR = "Reason";
	public static final String TaskName_ELEM = "TaskName";
	public static final String TaskNames_Count_ATTR = "Count";
	public static final String TaskNames_ELEM = "TaskNames";
	public static final String TaskStatus_ELEM = "TaskStatus";
	public static final String TaskStatus_Name_ATTR = "Name";
	/**
	 * Task is the only element here with declared defaults for both ErrorAction and
	 * ErrorTolerance: AbortRule and PartialFailure. InitialState defaults to Enabled.
	 * LogDetailLevel and ScheduleType list values but declare no default.
	 */
	public static final String Task_Application_ATTR = "Application";
	public static final String Task_Component_ATTR = "Component";
	public static final String Task_Description_ATTR = "Description";
	public static final String Task_ELEM = "Task";
	public static final String Task_ErrorAction_ATTR = "ErrorAction";
	public static final String Task_ErrorAction_AbortRule_VAL = "AbortRule";
	public static final String Task_ErrorAction_AbortTask_VAL = "AbortTask";
	public static final String Task_ErrorAction_DisableTask_VAL = "DisableTask";
	public static final String Task_ErrorAction__DEFAULT = "AbortRule";
	public static final String Task_ErrorTolerance_ATTR = "ErrorTolerance";
	public static final String Task_ErrorTolerance_Failure_VAL = "Failure";
	public static final String Task_ErrorTolerance_None_VAL = "None";
	public static final String Task_ErrorTolerance_PartialFailure_VAL = "PartialFailure";
	public static final String Task_ErrorTolerance__DEFAULT = "PartialFailure";
	public static final String Task_InitialState_ATTR = "InitialState";
	public static final String Task_InitialState_Disabled_VAL = "Disabled";
	public static final String Task_InitialState_Enabled_VAL = "Enabled";
	public static final String Task_InitialState__DEFAULT = "Enabled";
	/**
	 * Task and loadRule list the same five LogDetailLevel words, but only
	 * loadRule_LogDetailLevel__DEFAULT exists, naming Detail.
	 * ConsolidatorCollection_LogDetailLevel_ATTR has no value list at all.
	 */
	public static final String Task_LogDetailLevel_ATTR = "LogDetailLevel";
	public static final String Task_LogDetailLevel_Debug_VAL = "Debug";
	public static final String Task_LogDetailLevel_Detail_VAL = "Detail";
	public static final String Task_LogDetailLevel_None_VAL = "None";
	public static final String Task_LogDetailLevel_Normal_VAL = "Normal";
	public static final String Task_LogDetailLevel_Required_VAL = "Required";
	public static final String Task_MaximumDuration_ATTR = "MaximumDuration";
	public static final String Task_Name_ATTR = "Name";
	/**
	 * ScheduleType allows OnRequest, Scheduled and StartUp. All three start with a capital, and no
	 * default is declared.
	 */
	public static final String Task_ScheduleType_ATTR = "ScheduleType";
	public static final String Task_ScheduleType_OnRequest_VAL = "OnRequest";
	public static final String Task_ScheduleType_Scheduled_VAL = "Scheduled";
	public static final String Task_ScheduleType_StartUp_VAL = "StartUp";
	public static final String Tasks_Count_ATTR = "Count";
	public static final String Tasks_ELEM = "Tasks";
	/**
	 * Text carries If, Location and Type. Type allows Once or PerRecord and defaults to PerRecord,
	 * a separate literal from PerRecord_STR.
	 */
	public static final String Text_ELEM = "Text";
	public static final String Text_If_ATTR = "If";
	public static final String Text_Location_ATTR = "Location";
	public static final String Text_Type_ATTR = "Type";
	public static final String Text_Type_Once_VAL = "Once";
	public static final String Text_Type_PerRecord_VAL = "PerRecord";
	public static final String Text_Type__DEFAULT = "PerRecord";
	public static final String TimeOfDay_ELEM = "TimeOfDay";
	public static final String TimesOfDay_ELEM = "TimesOfDay";
	public static final String Transaction_ELEM = "Transaction";
	/**
	 * Transaction carries only Latency. Its value has no declared format here.
	 */
	public static final String Transaction_Latency_ATTR = "Latency";
	public static final String Transformation_ELEM = "Transformation";
	public static final String Variable_ELEM = "Variable";
	public static final String Variable_Name_ATTR = "Name";
	/**
	 * Variable's ReferenceType allows OnCreation or OnReference, and its Type allows System or
	 * User. Neither attribute has a default.
	 */
	public static final String Variable_ReferenceType_ATTR = "ReferenceType";
	public static final String Variable_ReferenceType_OnCreation_VAL = "OnCreation";
	public static final String Variable_ReferenceType_OnReference_VAL = "OnReference";
	public static final String Variable_Type_ATTR = "Type";
	public static final String Variable_Type_System_VAL = "System";
	public static final String Variable_Type_User_VAL = "User";
	public static final String Variables_ELEM = "Variables";
	public static final String WeeksOfMonth_ELEM = "WeeksOfMonth";
	public static final String Where_ELEM = "Where";
	/**
	 * From here the operation element names begin in lower case. Many of them have a matching name
	 * plus Response element, whose Result attribute has Success as its only value and as its
	 * default. Some, such as getResultSet and runCommand, have no response constant.
	 */
	public static final String cancelRuleResponse_ELEM = "cancelRuleResponse";
	public static final String cancelRuleResponse_Result_ATTR = "Result";
	public static final String cancelRuleResponse_Result_Success_VAL = "Success";
	public static final String cancelRuleResponse_Result__DEFAULT = "Success";
	public static final String cancelRule_ELEM = "cancelRule";
	public static final String cancelRule_SessionId_ATTR = "SessionId";
	/**
	 * cleanTable carries only CleanDate. No date format is declared for its value.
	 */
	public static final String cleanTable_CleanDate_ATTR = "CleanDate";
	public static final String cleanTable_ELEM = "cleanTable";
	public static final String clearTaskLogResponse_ELEM = "clearTaskLogResponse";
	public static final String clearTaskLogResponse_Result_ATTR = "Result";
	public static final String clearTaskLogResponse_Result_Success_VAL = "Success";
	public static final String clearTaskLogResponse_Result__DEFAULT = "Success";
	public static final String clearTaskLog_ELEM = "clearTaskLog";
	public static final String clearTaskLog_TaskName_ATTR = "TaskName";
	/**
	 * compressTable carries BeginDate, EndDate, GroupBy, Interval and Type. Interval is both an
	 * attribute name and one of the three Type values, so compressTable_Interval_ATTR and
	 * compressTable_Type_Interval_VAL hold the same text in different roles. Type defaults to
	 * Hourly and GroupBy to ManagedDevice.
	 */
	public static final String compressTable_BeginDate_ATTR = "BeginDate";
	public static final String compressTable_ELEM = "compressTable";
	public static final String compressTable_EndDate_ATTR = "EndDate";
	public static final String compressTable_GroupBy_ATTR = "GroupBy";
	public static final String compressTable_GroupBy_Instance_VAL = "Instance";
	public static final String compressTable_GroupBy_ManagedDevice_VAL = "ManagedDevice";
	public static final String compressTable_GroupBy_MeasuredObject_VAL = "MeasuredObject";
	public static final String compressTable_GroupBy_None_VAL = "None";
	public static final String compressTable_GroupBy__DEFAULT = "ManagedDevice";
	public static final String compressTable_Interval_ATTR = "Interval";
	public static final String compressTable_Type_ATTR = "Type";
	public static final String compressTable_Type_Daily_VAL = "Daily";
	public static final String compressTable_Type_Hourly_VAL = "Hourly";
	public static final String compressTable_Type_Interval_VAL = "Interval";
	public static final String compressTable_Type__DEFAULT = "Hourly";
	public static final String deleteAgentResponse_ELEM = "deleteAgentResponse";
	public static final String deleteAgentResponse_Result_ATTR = "Result";
	public static final String deleteAgentResponse_Result_Success_VAL = "Success";
	public static final String deleteAgentResponse_Result__DEFAULT = "Success";
	public static final String deleteAgent_ELEM = "deleteAgent";
	public static final String deleteAgent_Name_ATTR = "Name";
	/**
	 * deleteCollectionResponse adds a Count attribute alongside Result. registerCollectionResponse
	 * and resolveQueryResponse do the same.
	 */
	public static final String deleteCollectionResponse_Count_ATTR = "Count";
	public static final String deleteCollectionResponse_ELEM = "deleteCollectionResponse";
	public static final String deleteCollectionResponse_Result_ATTR = "Result";
	public static final String deleteCollectionResponse_Result_Success_VAL = "Success";
	public static final String deleteCollectionResponse_Result__DEFAULT = "Success";
	/**
	 * deleteCollection identifies its target through Application, Client, Component, Instance and
	 * ManagedDevice. deleteConsolidation uses only Application and Component.
	 */
	public static final String deleteCollection_Application_ATTR = "Application";
	public static final String deleteCollection_Client_ATTR = "Client";
	public static final String deleteCollection_Component_ATTR = "Component";
	public static final String deleteCollection_ELEM = "deleteCollection";
	public static final String deleteCollection_Instance_ATTR = "Instance";
	public static final String deleteCollection_ManagedDevice_ATTR = "ManagedDevice";
	public static final String deleteConsolidationResponse_ELEM = "deleteConsolidationResponse";
	public static final String deleteConsolidationResponse_Result_ATTR = "Result";
	public static final String deleteConsolidationResponse_Result_Success_VAL = "Success";
	public static final String deleteConsolidationResponse_Result__DEFAULT = "Success";
	public static final String deleteConsolidation_Application_ATTR = "Application";
	public static final String deleteConsolidation_Component_ATTR = "Component";
	public static final String deleteConsolidation_ELEM = "deleteConsolidation";
	public static final String deleteEventRuleResponse_ELEM = "deleteEventRuleResponse";
	public static final String deleteEventRuleResponse_Result_ATTR = "Result";
	public static final String deleteEventRuleResponse_Result_Success_VAL = "Success";
	public static final String deleteEventRuleResponse_Result__DEFAULT = "Success";
	public static final String deleteEventRule_ELEM = "deleteEventRule";
	public static final String deleteManagedDeviceResponse_ELEM = "deleteManagedDeviceResponse";
	public static final String deleteManagedDeviceResponse_Result_ATTR = "Result";
	public static final String deleteManagedDeviceResponse_Result_Success_VAL = "Success";
	public static final String deleteManagedDeviceResponse_Result__DEFAULT = "Success";
	public static final String deleteManagedDevice_ELEM = "deleteManagedDevice";
	public static final String deleteManagedDevice_Name_ATTR = "Name";
	/**
	 * deleteParameterResponse allows Success or Warning and declares no default.
	 * setParameterResponse and setPropertiesResponse follow the same two-value pattern.
	 */
	public static final String deleteParameterResponse_ELEM = "deleteParameterResponse";
	public static final String deleteParameterResponse_Result_ATTR = "Result";
	public static final String deleteParameterResponse_Result_Success_VAL = "Success";
	public static final String deleteParameterResponse_Result_Warning_VAL = "Warning";
	public static final String deleteParameter_ELEM = "deleteParameter";
	/**
	 * deleteResultSet has no attribute constants and no matching response element. getResultSet
	 * and setResultSet likewise have no response constant.
	 */
	public static final String deleteResultSet_ELEM = "deleteResultSet";
	public static final String deleteRuleResponse_ELEM = "deleteRuleResponse";
	public static final String deleteRuleResponse_Result_ATTR = "Result";
	public static final String deleteRuleResponse_Result_Success_VAL = "Success";
	public static final String deleteRuleResponse_Result__DEFAULT = "Success";
	public static final String deleteRule_ELEM = "deleteRule";
	public static final String deleteScheduleResponse_ELEM = "deleteScheduleResponse";
	public static final String deleteScheduleResponse_Result_ATTR = "Result";
	public static final String deleteScheduleResponse_Result_Success_VAL = "Success";
	public static final String deleteScheduleResponse_Result__DEFAULT = "Success";
	public static final String deleteSchedule_ELEM = "deleteSchedule";
	public static final String deleteServiceLevelAgreementResponse_ELEM = "deleteServiceLevelAgreementResponse";
	public static final String deleteServiceLevelAgreementResponse_Result_ATTR = "Result";
	
	public static final String deleteServiceLevelAgreementResponse_Result_Success_VAL = "Success";
	public static final String deleteServiceLevelAgreementResponse_Result__DEFAULT = "Success";
	public static final String deleteServiceLevelAgreement_ELEM = "deleteServiceLevelAgreement";
	public static final String deleteServiceLevelAgreement_Name_ATTR = "Name";
	public static final String deleteTaskResponse_ELEM = "deleteTaskResponse";
	public static final String deleteTaskResponse_Result_ATTR = "Result";
	public static final String deleteTaskResponse_Result_Success_VAL = "Success";
	public static final String deleteTaskResponse_Result__DEFAULT = "Success";
	public static final String deleteTask_ELEM = "deleteTask";
	/**
	 * deleteTask has three attributes with defaults: Execution defaults to Continue, while Rules
	 * and Schedule both allow Delete or Preserve and default to Delete.
	 */
	public static final String deleteTask_Execution_ATTR = "Execution";
	public static final String deleteTask_Execution_Continue_VAL = "Continue";
	public static final String deleteTask_Execution_Stop_VAL = "Stop";
	public static final String deleteTask_Execution__DEFAULT = "Continue";
	public static final String deleteTask_Rules_ATTR = "Rules";
	public static final String deleteTask_Rules_Delete_VAL = "Delete";
	public static final String deleteTask_Rules_Preserve_VAL = "Preserve";
	public static final String deleteTask_Rules__DEFAULT = "Delete";
	public static final String deleteTask_Schedule_ATTR = "Schedule";
	public static final String deleteTask_Schedule_Delete_VAL = "Delete";
	public static final String deleteTask_Schedule_Preserve_VAL = "Preserve";
	public static final String deleteTask_Schedule__DEFAULT = "Delete";
	public static final String disableEventResponse_ELEM = "disableEventResponse";
	public static final String disableEventResponse_Result_ATTR = "Result";
	public static final String disableEventResponse_Result_Success_VAL = "Success";
	public static final String disableEventResponse_Result__DEFAULT = "Success";
	/**
	 * disableEvent carries Duration, Id and User, while enableEvent carries only Id. The two
	 * requests share only the Id attribute name.
	 */
	public static final String disableEvent_Duration_ATTR = "Duration";
	public static final String disableEvent_ELEM = "disableEvent";
	public static final String disableEvent_Id_ATTR = "Id";
	public static final String disableEvent_User_ATTR = "User";
	public static final String disableTaskResponse_ELEM = "disableTaskResponse";
	public static final String disableTaskResponse_Result_ATTR = "Result";
	public static final String disableTaskResponse_Result_Success_VAL = "Success";
	public static final String disableTaskResponse_Result__DEFAULT = "Success";
	/**
	 * disableTask carries Comment, Execution and User, with Execution defaulting to Continue.
	 * enableTask carries Comment and User but no Execution attribute.
	 */
	public static final String disableTask_Comment_ATTR = "Comment";
	public static final String disableTask_ELEM = "disableTask";
	public static final String disableTask_Execution_ATTR = "Execution";
	public static final String disableTask_Execution_Continue_VAL = "Continue";
	public static final String disableTask_Execution_Stop_VAL = "Stop";
	public static final String disableTask_Execution__DEFAULT = "Continue";
	public static final String disableTask_User_ATTR = "User";
	public static final String enableEventResponse_ELEM = "enableEventResponse";
	public static final String enableEventResponse_Result_ATTR = "Result";
	public static final String enableEventResponse_Result_Success_VAL = "Success";
	public static final String enableEventResponse_Result__DEFAULT = "Success";
	public static final String enableEvent_ELEM = "enableEvent";
	public static final String enableEvent_Id_ATTR = "Id";
	public static final String enableTaskResponse_ELEM = "enableTaskResponse";
	public static final String enableTaskResponse_Result_ATTR = "Result";
	public static final String enableTaskResponse_Result_Success_VAL = "Success";
	public static final String enableTaskResponse_Result__DEFAULT = "Success";
	public static final String enableTask_Comment_ATTR = "Comment";
	public static final String enableTask_ELEM = "enableTask";
	public static final String enableTask_User_ATTR = "User";
	public static final String executeTaskResponse_ELEM = "executeTaskResponse";
	public static final String executeTaskResponse_Result_ATTR = "Result";
	public static final String executeTaskResponse_Result_Success_VAL = "Success";
	public static final String executeTaskResponse_Result__DEFAULT = "Success";
	public static final String executeTask_ELEM = "executeTask";
	/**
	 * getEventRuleStatus has no attribute constants. Its response, like
	 * getServiceConditionStatusResponse and getServiceLevelAgreementStatusResponse, declares no
	 * Result attribute.
	 */
	public static final String getEventRuleStatus_ELEM = "getEventRuleStatus";
	public static final String getEventRuleStatusResponse_ELEM = "getEventRuleStatusResponse";
	public static final String getLicenseStatus_ELEM = "getLicenseStatus";
	/**
	 * getLicenseStatus and getStatus each allow Brief or Full and default to Brief. Their response
	 * elements each carry a Type attribute as well as Result.
	 */
	public static final String getLicenseStatus_Type_ATTR = "Type";
	public static final String getLicenseStatus_Type_Brief_VAL = "Brief";
	public static final String getLicenseStatus_Type_Full_VAL = "Full";
	public static final String getLicenseStatus_Type__DEFAULT = "Brief";
	public static final String getLicenseStatusResponse_ELEM = "getLicenseStatusResponse";
	public static final String getLicenseStatusResponse_Result_ATTR = "Result";
	public static final String getLicenseStatusResponse_Result_Success_VAL = "Success";
	public static final String getLicenseStatusResponse_Result__DEFAULT = "Success";
	public static final String getLicenseStatusResponse_Type_ATTR = "Type";
	public static final String getLog_ELEM = "getLog";
	public static final String getLogResponse_ELEM = "getLogResponse";
	public static final String getLogResponse_Result_ATTR = "Result";
	public static final String getLogResponse_Result_Success_VAL = "Success";
	public static final String getLogResponse_Result__DEFAULT = "Success";
	/**
	 * getParameter carries Application, Component and Context. Context also names an element and
	 * Context_STR, all with the same text.
	 */
	public static final String getParameter_Application_ATTR = "Application";
	public static final String getParameter_Component_ATTR = "Component";
	public static final String getParameter_Context_ATTR = "Context";
	public static final String getParameter_ELEM = "getParameter";
	public static final String getParameterResponse_ELEM = "getParameterResponse";
	public static final String getParameterResponse_Result_ATTR = "Result";
	public static final String getParameterResponse_Result_Success_VAL = "Success";
	public static final String getParameterResponse_Result__DEFAULT = "Success";
	public static final String getProperties_ELEM = "getProperties";
	public static final String getProperties_Visibility_ATTR = "Visibility";
	public static final String getProperties_Visibility_Admin_VAL = "Admin";
	public static final String getProperties_Visibility_User_VAL = "User";
	public static final String getProperties_Visibility__DEFAULT = "User";
	public static final String getPropertiesResponse_ELEM = "getPropertiesResponse";
	public static final String getPropertiesResponse_Result_ATTR = "Result";
	public static final String getPropertiesResponse_Result_Success_VAL = "Success";
	public static final String getPropertiesResponse_Result__DEFAULT = "Success";
	public static final String getResultSet_ELEM = "getResultSet";
	public static final String getResultSet_Name_ATTR = "Name";
	public static final String getRule_ELEM = "getRule";
	public static final String getRuleResponse_ELEM = "getRuleResponse";
	public static final String getRuleResponse_Result_ATTR = "Result";
	public static final String getRuleResponse_Result_Success_VAL = "Success";
	public static final String getRuleResponse_Result__DEFAULT = "Success";
	public static final String getSchedule_ELEM = "getSchedule";
	public static final String getScheduleResponse_ELEM = "getScheduleResponse";
	public static final String getScheduleResponse_Result_ATTR = "Result";
	public static final String getScheduleResponse_Result_Success_VAL = "Success";
	public static final String getScheduleResponse_Result__DEFAULT = "Success";
	public static final String getServiceConditionStatus_ELEM = "getServiceConditionStatus";
	/**
	 * IncludeClustered defaults to yes_STR and takes its values from yes_STR and no_STR. The
	 * request's other attribute is ServiceLevelAgreement.
	 */
	public static final String getServiceConditionStatus_IncludeClustered_ATTR = "IncludeClustered";
	public static final String getServiceConditionStatus_IncludeClustered__DEFAULT = yes_STR;
	public static final String getServiceConditionStatus_IncludeClustered_no_VAL = no_STR;
	public static final String getServiceConditionStatus_IncludeClustered_yes_VAL = yes_STR;
	public static final String getServiceConditionStatus_ServiceLevelAgreement_ATTR = "ServiceLevelAgreement";
	public static final String getServiceConditionStatusResponse_ELEM = "getServiceConditionStatusResponse";
	public static final String getServiceLevelAgreementStatus_ELEM = "getServiceLevelAgreementStatus";
	public static final String getServiceLevelAgreementStatusResponse_ELEM = "getServiceLevelAgreementStatusResponse";
	public static final String getStatus_ELEM = "getStatus";
	public static final String getStatus_Type_ATTR = "Type";
	public static final String getStatus_Type_Brief_VAL = "Brief";
	public static final String getStatus_Type_Full_VAL = "Full";
	public static final String getStatus_Type__DEFAULT = "Brief";
	public static final String getStatusResponse_ELEM = "getStatusResponse";
	public static final String getStatusResponse_Result_ATTR = "Result";
	public static final String getStatusResponse_Result_Success_VAL = "Success";
	public static final String getStatusResponse_Result__DEFAULT = "Success";
	public static final String getStatusResponse_Type_ATTR = "Type";
	public static final String getTask_ELEM = "getTask";
	public static final String getTaskLog_ELEM = "getTaskLog";
	/**
	 * getTaskLog carries eight attributes, from BeginTime to TaskName. PageDetails uses
	 * capitalised Yes and No and defaults to No, so the lower-case yes_STR and no_STR do not match
	 * it.
	 */
	public static final String getTaskLog_BeginTime_ATTR = "BeginTime";
	public static final String getTaskLog_Date_ATTR = "Date";
	public static final String getTaskLog_EndSeek_ATTR = "EndSeek";
	public static final String getTaskLog_EndTime_ATTR = "EndTime";
	public static final String getTaskLog_PageDetails_ATTR = "PageDetails";
	public static final String getTaskLog_PageDetails_No_VAL = "No";
	public static final String getTaskLog_PageDetails_Yes_VAL = "Yes";
	public static final String getTaskLog_PageDetails__DEFAULT = "No";
	public static final String getTaskLog_RecordsPerPage_ATTR = "RecordsPerPage";
	public static final String getTaskLog_StartSeek_ATTR = "StartSeek";
	public static final String getTaskLog_TaskName_ATTR = "TaskName";
	public static final String getTaskLogResponse_ELEM = "getTaskLogResponse";
	public static final String getTaskLogResponse_Count_ATTR = "Count";
	public static final String getTaskLogResponse_Result_ATTR = "Result";
	public static final String getTaskLogResponse_Result_Success_VAL = "Success";
	public static final String getTaskLogResponse_Result__DEFAULT = "Success";
	public static final String getTaskResponse_ELEM = "getTaskResponse";
	public static final String getTaskResponse_Result_ATTR = "Result";
	public static final String getTaskResponse_Result_Success_VAL = "Success";
	public static final String getTaskResponse_Result__DEFAULT = "Success";
	public static final String listCollections_ELEM = "listCollections";
	/**
	 * listCollections can be narrowed by ManagedDevice. The other list requests declare no
	 * attribute constants.
	 */
	public static final String listCollections_ManagedDevice_ATTR = "ManagedDevice";
	public static final String listCollectionsResponse_ELEM = "listCollectionsResponse";
	public static final String listCollectionsResponse_Result_ATTR = "Result";
	public static final String listCollectionsResponse_Result_Success_VAL = "Success";
	public static final String listCollectionsResponse_Result__DEFAULT = "Success";
	public static final String listEventRules_ELEM = "listEventRules";
	public static final String listEventRulesResponse_ELEM = "listEventRulesResponse";
	public static final String listManagedDevices_ELEM = "listManagedDevices";
	public static final String listManagedDevicesResponse_ELEM = "listManagedDevicesResponse";
	public static final String listManagedDevicesResponse_Result_ATTR = "Result";
	public static final String listManagedDevicesResponse_Result_Success_VAL = "Success";
	public static final String listManagedDevicesResponse_Result__DEFAULT = "Success";
	public static final String listOperations_ELEM = "listOperations";
	public static final String listOperationsResponse_ELEM = "listOperationsResponse";
	public static final String listOperationsResponse_Result_ATTR = "Result";
	public static final String listOperationsResponse_Result_Success_VAL = "Success";
	public static final String listOperationsResponse_Result__DEFAULT = "Success";
	public static final String listRules_ELEM = "listRules";
	public static final String listRulesResponse_ELEM = "listRulesResponse";
	public static final String listRulesResponse_Result_ATTR = "Result";
	public static final String listRulesResponse_Result_Success_VAL = "Success";
	public static final String listRulesResponse_Result__DEFAULT = "Success";
	public static final String listSchedules_ELEM = "listSchedules";
	public static final String listSchedulesResponse_ELEM = "listSchedulesResponse";
	public static final String listSchedulesResponse_Result_ATTR = "Result";
	public static final String listSchedulesResponse_Result_Success_VAL = "Success";
	public static final String listSchedulesResponse_Result__DEFAULT = "Success";
	public static final String listTasks_ELEM = "listTasks";
	public static final String listTasksResponse_ELEM = "listTasksResponse";
	public static final String listTasksResponse_Result_ATTR = "Result";
	public static final String listTasksResponse_Result_Success_VAL = "Success";
	public static final String listTasksResponse_Result__DEFAULT = "Success";
	public static final String loadData_ELEM = "loadData";
	public static final String loadDataResponse_ELEM = "loadDataResponse";
	/**
	 * loadRule carries LastRuleBeginTime, LogDetailLevel, RuleBeginTime and Timeout, and its
	 * response adds SessionId. cancelRule, publishResultSet, resolveQuery and stepRule each
	 * declare a SessionId attribute with the same text.
	 */
	public static final String loadRule_ELEM = "loadRule";
	public static final String loadRule_LastRuleBeginTime_ATTR = "LastRuleBeginTime";
	public static final String loadRule_LogDetailLevel_ATTR = "LogDetailLevel";
	public static final String loadRule_LogDetailLevel_Debug_VAL = "Debug";
	public static final String loadRule_LogDetailLevel_Detail_VAL = "Detail";
	public static final String loadRule_LogDetailLevel_None_VAL = "None";
	public static final String loadRule_LogDetailLevel_Normal_VAL = "Normal";
	public static final String loadRule_LogDetailLevel_Required_VAL = "Required";
	public static final String loadRule_LogDetailLevel__DEFAULT = "Detail";
	public static final String loadRule_RuleBeginTime_ATTR = "RuleBeginTime";
	public static final String loadRule_Timeout_ATTR = "Timeout";
	public static final String loadRuleResponse_ELEM = "loadRuleResponse";
	public static final String loadRuleResponse_Result_ATTR = "Result";
	public static final String loadRuleResponse_Result_Success_VAL = "Success";
	public static final String loadRuleResponse_Result__DEFAULT = "Success";
	public static final String loadRuleResponse_SessionId_ATTR = "SessionId";
	/**
	 * These loadData attributes are declared after the loadRule group, away from loadData_ELEM.
	 * They reuse Application, Component, Instance and ManagedDevice text found on Collection and
	 * deleteCollection.
	 */
	public static final String loadData_Application_ATTR = "Application";
	public static final String loadData_Component_ATTR = "Component";
	public static final String loadData_Instance_ATTR = "Instance";
	public static final String loadData_ManagedDevice_ATTR = "ManagedDevice";
	public static final String log_ELEM = "log";
	/**
	 * log carries File and Open. Open allows Append or Overwrite and defaults to Append, the same
	 * default as setResultSet_Open.
	 */
	public static final String log_File_ATTR = "File";
	public static final String log_Open_ATTR = "Open";
	public static final String log_Open_Append_VAL = "Append";
	public static final String log_Open_Overwrite_VAL = "Overwrite";
	public static final String log_Open__DEFAULT = "Append";
	/**
	 * loadDataResponse reports NumLoaded and NumRejected. It declares no Result attribute, unlike
	 * most other response elements.
	 */
	public static final String loadDataResponse_NumLoaded_ATTR = "NumLoaded";
	public static final String loadDataResponse_NumRejected_ATTR = "NumRejected";
	public static final String logResponse_ELEM = "logResponse";
	public static final String logResponse_Result_ATTR = "Result";
	public static final String logResponse_Result_Success_VAL = "Success";
	public static final String logResponse_Result__DEFAULT = "Success";
	/**
	 * maintenance_STR is the sixth word of the service-status set and is declared here, apart from
	 * the other five status _STR fields. minus_STR likewise belongs with divBy_STR.
	 */
	public static final String maintenance_STR = "maintenance";
	public static final String minus_STR = "minus";
	public static final String publishResultSet_ELEM = "publishResultSet";
	public static final String publishResultSet_SessionId_ATTR = "SessionId";
	public static final String publishResultSetResponse_ELEM = "publishResultSetResponse";
	public static final String publishResultSetResponse_Result_ATTR = "Result";
	public static final String publishResultSetResponse_Result_Success_VAL = "Success";
	public static final String publishResultSetResponse_Result__DEFAULT = "Success";
	public static final String registerCollection_ELEM = "registerCollection";
	public static final String registerCollection_Id_ATTR = "Id";
	/**
	 * registerCollection carries Id and Verify. Verify defaults to yes_STR, and the response adds
	 * Count beside Result.
	 */
	public static final String registerCollection_Verify_ATTR = "Verify";
	public static final String registerCollection_Verify__DEFAULT = yes_STR;
	public static final String registerCollection_Verify_no_VAL = no_STR;
	public static final String registerCollection_Verify_yes_VAL = yes_STR;
	public static final String registerCollectionResponse_Count_ATTR = "Count";
	public static final String registerCollectionResponse_ELEM = "registerCollectionResponse";
	public static final String registerCollectionResponse_Result_ATTR = "Result";
	public static final String registerCollectionResponse_Result_Success_VAL = "Success";
	public static final String registerCollectionResponse_Result__DEFAULT = "Success";
	public static final String registerServiceLevelAgreement_ELEM = "registerServiceLevelAgreement";
	public static final String registerServiceLevelAgreementResponse_ELEM = "registerServiceLevelAgreementResponse";
	public static final String registerServiceLevelAgreementResponse_Result_ATTR = "Result";
	public static final String registerServiceLevelAgreementResponse_Result_Success_VAL = "Success";
	public static final String registerServiceLevelAgreementResponse_Result__DEFAULT = "Success";
	public static final String registerServiceLevelContract_ELEM = "registerServiceLevelContract";
	public static final String registerServiceLevelContractResponse_ELEM = "registerServiceLevelContractResponse";
	public static final String registerServiceLevelContractResponse_Result_ATTR = "Result";
	public static final String registerServiceLevelContractResponse_Result_Success_VAL = "Success";
	public static final String registerServiceLevelContractResponse_Result__DEFAULT = "Success";
	public static final String resolveQuery_ELEM = "resolveQuery";
	public static final String resolveQuery_ResultSet_ATTR = "ResultSet";
	/**
	 * resolveQuery's Rows allows All or First and defaults to First. Rows_STR and Rows_ELEM hold
	 * the same text.
	 */
	public static final String resolveQuery_Rows_ATTR = "Rows";
	public static final String resolveQuery_Rows_All_VAL = "All";
	public static final String resolveQuery_Rows_First_VAL = "First";
	public static final String resolveQuery_Rows__DEFAULT = "First";
	public static final String resolveQuery_SessionId_ATTR = "SessionId";
	public static final String resolveQueryResponse_Count_ATTR = "Count";
	public static final String resolveQueryResponse_ELEM = "resolveQueryResponse";
	public static final String resolveQueryResponse_Result_ATTR = "Result";
	public static final String resolveQueryResponse_Result_Success_VAL = "Success";
	public static final String resolveQueryResponse_Result__DEFAULT = "Success";
	public static final String restartResponse_ELEM = "restartResponse";
	public static final String restartResponse_Result_ATTR = "Result";
	public static final String restartResponse_Result_Success_VAL = "Success";
	public static final String restartResponse_Result__DEFAULT = "Success";
	/**
	 * restartResponse and shutdownResponse each carry a State attribute beside Result. No State
	 * values are declared for either.
	 */
	public static final String restartResponse_State_ATTR = "State";
	public static final String runCommand_Command_ATTR = "Command";
	public static final String runCommand_ELEM = "runCommand";
	public static final String runCommand_Timeout_ATTR = "Timeout";
	/**
	 * runCommand and runScript each have Timeout and Wait. Wait uses capitalised Yes and No and
	 * defaults to No in both groups.
	 */
	public static final String runCommand_Wait_ATTR = "Wait";
	public static final String runCommand_Wait_No_VAL = "No";
	public static final String runCommand_Wait_Yes_VAL = "Yes";
	public static final String runCommand_Wait__DEFAULT = "No";
	public static final String runScript_ELEM = "runScript";
	public static final String runScript_Script_ATTR = "Script";
	public static final String runScript_Timeout_ATTR = "Timeout";
	public static final String runScript_Wait_ATTR = "Wait";
	public static final String runScript_Wait_No_VAL = "No";
	public static final String runScript_Wait_Yes_VAL = "Yes";
	public static final String runScript_Wait__DEFAULT = "No";
	/**
	 * sendMail's five attributes, BCC, CC, From, Subject and To, have no declared values or
	 * defaults. No delimiter constant is declared for the address lists.
	 */
	public static final String sendMail_BCC_ATTR = "BCC";
	public static final String sendMail_CC_ATTR = "CC";
	public static final String sendMail_ELEM = "sendMail";
	public static final String sendMail_From_ATTR = "From";
	public static final String sendMail_Subject_ATTR = "Subject";
	public static final String sendMail_To_ATTR = "To";
	public static final String sendRequest_Computer_ATTR = "Computer";
	public static final String sendRequest_ELEM = "sendRequest";
	/**
	 * sendRequest's Process allows Consolidator or Engine and defaults to Engine. Computer, its
	 * other attribute, also appears on EventFilter and Response.
	 */
	public static final String sendRequest_Process_ATTR = "Process";
	public static final String sendRequest_Process_Consolidator_VAL = "Consolidator";
	public static final String sendRequest_Process_Engine_VAL = "Engine";
	public static final String sendRequest_Process__DEFAULT = "Engine";
	public static final String setAgentPort_Agent_ATTR = "Agent";
	/**
	 * setAgentPort carries Agent, SslTcpPort, TcpPort and UseSsl, and none has declared values.
	 * synchronizeCollections also carries Agent.
	 */
	public static final String setAgentPort_ELEM = "setAgentPort";
	public static final String setAgentPort_SslTcpPort_ATTR = "SslTcpPort";
	public static final String setAgentPort_TcpPort_ATTR = "TcpPort";
	public static final String setAgentPort_UseSsl_ATTR = "UseSsl";
	public static final String setAgentPortResponse_ELEM = "setAgentPortResponse";
	public static final String setAgentPortResponse_Result_ATTR = "Result";
	public static final String setAgentPortResponse_Result_Success_VAL = "Success";
	public static final String setAgentPortResponse_Result__DEFAULT = "Success";
	public static final String setEventRule_ELEM = "setEventRule";
	public static final String setEventRuleResponse_ELEM = "setEventRuleResponse";
	public static final String setEventRuleResponse_Result_ATTR = "Result";
	public static final String setEventRuleResponse_Result_Success_VAL = "Success";
	public static final String setEventRuleResponse_Result__DEFAULT = "Success";
	public static final String setMaintenanceSchedule_ELEM = "setMaintenanceSchedule";
	/**
	 * setMaintenanceSchedule carries only Schedule. setSuspendSchedule carries Reason, Schedule
	 * and User.
	 */
	public static final String setMaintenanceSchedule_Schedule_ATTR = "Schedule";
	public static final String setMaintenanceScheduleResponse_ELEM = "setMaintenanceScheduleResponse";
	public static final String setMaintenanceScheduleResponse_Result_ATTR = "Result";
	public static final String setMaintenanceScheduleResponse_Result_Success_VAL = "Success";
	public static final String setMaintenanceScheduleResponse_Result__DEFAULT = "Success";
	public static final String setParameter_ELEM = "setParameter";
	public static final String setParameterResponse_ELEM = "setParameterResponse";
	public static final String setParameterResponse_Result_ATTR = "Result";
	public static final String setParameterResponse_Result_Success_VAL = "Success";
	public static final String setParameterResponse_Result_Warning_VAL = "Warning";
	public static final String setProperties_ELEM = "setProperties";
	public static final String setPropertiesResponse_ELEM = "setPropertiesResponse";
	public static final String setPropertiesResponse_Result_ATTR = "Result";
	public static final String setPropertiesResponse_Result_Success_VAL = "Success";
	public static final String setPropertiesResponse_Result_Warning_VAL = "Warning";
	/**
	 * setResultSet's Close allows Delete or Maintain and defaults to Maintain. Its Open defaults
	 * to Append, unlike Sql_Open's default of Overwrite.
	 */
	public static final String setResultSet_Close_ATTR = "Close";
	public static final String setResultSet_Close_Delete_VAL = "Delete";
	public static final String setResultSet_Close_Maintain_VAL = "Maintain";
	public static final String setResultSet_Close__DEFAULT = "Maintain";
	public static final String setResultSet_ELEM = "setResultSet";
	public static final String setResultSet_Name_ATTR = "Name";
	public static final String setResultSet_Open_ATTR = "Open";
	public static final String setResultSet_Open_Append_VAL = "Append";
	public static final String setResultSet_Open_Overwrite_VAL = "Overwrite";
	public static final String setResultSet_Open__DEFAULT = "Append";
	/**
	 * setRule, setSchedule and setTask each carry Comment and User, with identical text in all
	 * three groups.
	 */
	public static final String setRule_Comment_ATTR = "Comment";
	public static final String setRule_ELEM = "setRule";
	public static final String setRule_User_ATTR = "User";
	public static final String setRuleResponse_ELEM = "setRuleResponse";
	public static final String setRuleResponse_Result_ATTR = "Result";
	public static final String setRuleResponse_Result_Success_VAL = "Success";
	public static final String setRuleResponse_Result__DEFAULT = "Success";
	public static final String setSchedule_Comment_ATTR = "Comment";
	public static final String setSchedule_ELEM = "setSchedule";
	public static final String setSchedule_User_ATTR = "User";
	public static final String setScheduleResponse_ELEM = "setScheduleResponse";
	public static final String setScheduleResponse_Result_ATTR = "Result";
	public static final String setScheduleResponse_Result_Success_VAL = "Success";
	public static final String setScheduleResponse_Result__DEFAULT = "Success";
	public static final String setSuspendSchedule_ELEM = "setSuspendSchedule";
	public static final String setSuspendSchedule_Reason_ATTR = "Reason";
	public static final String setSuspendSchedule_Schedule_ATTR = "Schedule";
	public static final String setSuspendSchedule_User_ATTR = "User";
	public static final String setSuspendScheduleResponse_ELEM = "setSuspendScheduleResponse";
	public static final String setSuspendScheduleResponse_Result_ATTR = "Result";
	public static final String setSuspendScheduleResponse_Result_Success_VAL = "Success";
	public static final String setSuspendScheduleResponse_Result__DEFAULT = "Success";
	public static final String setTask_Comment_ATTR = "Comment";
	public static final String setTask_ELEM = "setTask";
	public static final String setTask_User_ATTR = "User";
	public static final String setTaskResponse_ELEM = "setTaskResponse";
	public static final String setTaskResponse_Result_ATTR = "Result";
	public static final String setTaskResponse_Result_Success_VAL = "Success";
	public static final String setTaskResponse_Result__DEFAULT = "Success";
	public static final String shutdown_ELEM = "shutdown";
	/**
	 * shutdown carries Authorization and Reason. No values are declared for either attribute.
	 */
	public static final String shutdown_Authorization_ATTR = "Authorization";
	public static final String shutdown_Reason_ATTR = "Reason";
	public static final String shutdownResponse_ELEM = "shutdownResponse";
	public static final String shutdownResponse_State_ATTR = "State";
	public static final String shutdownResponse_Result_ATTR = "Result";
	public static final String shutdownResponse_Result_Success_VAL = "Success";
	public static final String shutdownResponse_Result__DEFAULT = "Success";
	public static final String stepRule_ELEM = "stepRule";
	public static final String stepRule_SessionId_ATTR = "SessionId";
	public static final String stepRuleResponse_ELEM = "stepRuleResponse";
	public static final String stepRuleResponse_CurrentIteration_ATTR = "CurrentIteration";
	/**
	 * stepRuleResponse_ErrorAction lists AbortRule, AbortTask and DisableTask but not
	 * AbortIteration, which Rule_ErrorAction allows. CurrentIteration and TotalIterations have no
	 * declared values.
	 */
	public static final String stepRuleResponse_ErrorAction_ATTR = "ErrorAction";
	public static final String stepRuleResponse_ErrorAction_AbortRule_VAL = "AbortRule";
	public static final String stepRuleResponse_ErrorAction_AbortTask_VAL = "AbortTask";
	public static final String stepRuleResponse_ErrorAction_DisableTask_VAL = "DisableTask";
	public static final String stepRuleResponse_Result_ATTR = "Result";
	public static final String stepRuleResponse_Result_Success_VAL = "Success";
	public static final String stepRuleResponse_Result__DEFAULT = "Success";
	public static final String stepRuleResponse_RuleStatus_ATTR = "RuleStatus";
	public static final String stepRuleResponse_RuleStatus_Failure_VAL = "Failure";
	public static final String stepRuleResponse_RuleStatus_InProgress_VAL = "InProgress";
	public static final String stepRuleResponse_RuleStatus_Success_VAL = "Success";
	public static final String stepRuleResponse_TotalIterations_ATTR = "TotalIterations";
	public static final String synchronizeCollectionsResponse_ELEM = "synchronizeCollectionsResponse";
	public static final String synchronizeCollectionsResponse_Result_ATTR = "Result";
	public static final String synchronizeCollectionsResponse_Result_Success_VAL = "Success";
	public static final String synchronizeCollectionsResponse_Result__DEFAULT = "Success";
	public static final String synchronizeCollections_Agent_ATTR = "Agent";
	public static final String synchronizeCollections_ELEM = "synchronizeCollections";
	/**
	 * times_STR belongs with divBy_STR and minus_STR. plus_STR, the fourth of these words, is
	 * declared after the transformTable group at the very end.
	 */
	public static final String times_STR = "times";
	public static final String transformTable_BeginDate_ATTR = "BeginDate";
	public static final String transformTable_ELEM = "transformTable";
	public static final String transformTable_EndDate_ATTR = "EndDate";
	/**
	 * transformTable shares BeginDate, EndDate and the four GroupBy values with compressTable,
	 * again defaulting GroupBy to ManagedDevice. It adds NewTable and has no Type or Interval
	 * attribute.
	 */
	public static final String transformTable_GroupBy_ATTR = "GroupBy";
	public static final String transformTable_GroupBy_Instance_VAL = "Instance";
	public static final String transformTable_GroupBy_ManagedDevice_VAL = "ManagedDevice";
	public static final String transformTable_GroupBy_MeasuredObject_VAL = "MeasuredObject";
	public static final String transformTable_GroupBy_None_VAL = "None";
	public static final String transformTable_GroupBy__DEFAULT = "ManagedDevice";
	public static final String transformTable_NewTable_ATTR = "NewTable";

	// Attribute value constants
	public static final String plus_STR = "plus";
}
