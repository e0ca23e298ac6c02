/*
 * Holds, as String constants, the element names, attribute names, allowed attribute values and
 * attribute defaults of an XML vocabulary, so code in this package that reads or writes those
 * documents can use a checked identifier instead of a repeated literal. The name of each constant
 * gives its role: Element_ELEM names an element, Element_Attr_ATTR one of its attributes,
 * Element_Attr_value_VAL an allowed value of that attribute, and Element_Attr__DEFAULT the value
 * named as its default. The opening _STR group is keyed only by the text it holds. There is no
 * state and no behaviour, so nothing here depends on call order or on any other member.
 */
package com.zalrador.firenze.common.xml.dtd;

/**
 * The interface has no access modifier, so only types in this package can see it, either by
 * implementing it to use the names unqualified or by qualifying them. Every field of an interface
 * is implicitly public, static and final, and each one here is a compile-time constant. Java
 * therefore copies the literal into each class that uses it, so after a value changes, every user
 * must be recompiled or it keeps the old text.
 */
interface AppmanDtdConstants {

	/**
	 * Each _STR name is built from its text alone, so one constant can stand for any element,
	 * attribute or value with the same spelling. For example, Name_STR, Application_Name_ATTR and
	 * Operation_Name_ATTR all hold "Name". Text that is not a legal Java identifier is spelled out
	 * in the name: "0" becomes _0_STR because an identifier cannot start with a digit, and ","
	 * becomes _comma__STR.
	 */
	String 	Admin_STR                                = "Admin",
			Append_STR                               = "Append",
			Application_STR                          = "Application",
			BeginTime_STR                            = "BeginTime",
			Boolean_STR                              = "Boolean",
			Brief_STR                                = "Brief",
			Client_STR                               = "Client",
			Code_STR                                 = "Code",
			Component_STR                            = "Component",
			Count_STR                                = "Count",
			Date_STR                                 = "Date",
			Description_STR                          = "Description",
			Dir_STR                                  = "Dir",
			Duration_STR                             = "Duration",
			Enabled_STR                              = "Enabled",
			EndSeek_STR                              = "EndSeek",
			EndTime_STR                              = "EndTime",
			File_STR                                 = "File",
			Full_STR                                 = "Full",
			Integer_STR                              = "Integer",
			Key_STR                                  = "Key",
			Level_STR                                = "Level",
			Link_STR                                 = "Link",
			LocalVersion_STR                         = "LocalVersion",
			Name_STR                                 = "Name",
			Newenvironment_STR                       = "Newenvironment",
			ObjectName_STR                           = "ObjectName",
			Operation_STR                            = "Operation",
			Operator_STR                             = "Operator",
			Output_STR                               = "Output",
			PageDetails_STR                          = "PageDetails",
			Position_STR                             = "Position",
			Precision_STR                            = "Precision",
			RecordsPerPage_STR                       = "RecordsPerPage",
			RequestId_STR                            = "RequestId",
			Result_STR                               = "Result",
			Running_STR                              = "Running",
			ServerVersion_STR                        = "ServerVersion",
			StartSeek_STR                            = "StartSeek",
			State_STR                                = "State",
			String_STR                               = "String",
			Success_STR                              = "Success",
			Timeout_STR                              = "Timeout",
			Timestamp_STR                            = "Timestamp",
			Type_STR                                 = "Type",
			User_STR                                 = "User",
			Value_STR                                = "Value",
			Version_STR                              = "Version",
			Visibility_STR                           = "Visibility",
			_0_STR                                   = "0",
			_comma__STR                              = ",",
			divBy_STR                                = "divBy",
			minus_STR                                = "minus",
			no_STR                                   = "no",
			plus_STR                                 = "plus",
			times_STR                                = "times",
			yes_STR                                  = "yes";



	// ELEMENT: Application
	String	Application_ELEM                                   = "Application";
	/**
	 * Attribute constants hold only the bare attribute name. Application_Enabled_ATTR and
	 * Capability_Enabled_ATTR are both "Enabled", so the element context comes from the code that
	 * uses them, not from the string.
	 */
	String	Application_Enabled_ATTR                           = "Enabled",
			Application_Name_ATTR                              = "Name";
	/**
	 * Matching with String.equals is case-sensitive. An Enabled attribute read as "Yes" matches
	 * neither Application_Enabled_no_VAL nor Application_Enabled_yes_VAL, so code that compares
	 * against these two must decide what to do when neither matches. No __DEFAULT is declared for
	 * this attribute.
	 */
	String	Application_Enabled_no_VAL                         = "no",
			Application_Enabled_yes_VAL                        = "yes";
	/**
	 * StartupLog has no _VAL or __DEFAULT constant, so this interface places no limit on its
	 * content.
	 */
	String	Application_StartupLog_ATTR                        = "StartupLog";

	// ELEMENT: Applications
	String	Applications_ELEM                                  = "Applications";

	// ELEMENT: ArchivedData
	String	ArchivedData_ELEM                                  = "ArchivedData";
	/**
	 * The same "Timestamp" text also serves as the attribute on Request, Response and UpgradeTask,
	 * so one reader written with any of these constants finds the attribute on all of them.
	 */
	String	ArchivedData_Timestamp_ATTR                        = "Timestamp";

	// ELEMENT: Arg
	String	Arg_ELEM                                           = "Arg";
	/**
	 * Arg and Jvmarg declare the same pair of attributes, File and Value, with the same text, so a
	 * helper written against one pair works on both elements.
	 */
	String	Arg_File_ATTR                                      = "File",
			Arg_Value_ATTR                                     = "Value";

	// ELEMENT: BeginTime
	String	BeginTime_ELEM                                     = "BeginTime";
	/**
	 * This declaration is a separate statement, but that has no effect: separate and comma-joined
	 * declarations compile to the same constants.
	 */
	String	BeginTime_Description_ATTR                          = "Description";
	/**
	 * Flag and Timeformat carry no value or default constants, so any accepted forms for them are
	 * not listed here.
	 */
	String	BeginTime_Flag_ATTR                                = "Flag",
			BeginTime_Timeformat_ATTR                          = "Timeformat";

	// ELEMENT: Calculation
	String	Calculation_ELEM                                   = "Calculation";
	/**
	 * Calculation gives its attribute names and, further down, its allowed values and defaults.
	 * RawColumns repeats the Operator and Precision names with the same text.
	 */
	String	Calculation_OperandRHS_ATTR                        = "OperandRHS",
			Calculation_Operand_ATTR                           = "Operand",
			Calculation_Operator_ATTR                          = "Operator",
			Calculation_Precision_ATTR                         = "Precision";
	/**
	 * These are the four allowed Operator tokens, spelled as words and not symbols. A document
	 * carrying "+" matches none of them. The matching _STR constants (divBy_STR, minus_STR,
	 * plus_STR, times_STR) hold the same text.
	 */
	String	Calculation_Operator_divBy_VAL                     = "divBy",
			Calculation_Operator_minus_VAL                     = "minus",
			Calculation_Operator_plus_VAL                      = "plus",
			Calculation_Operator_times_VAL                     = "times";
	/**
	 * A worked case: a Calculation with no Precision attribute yields "0" from
	 * Calculation_Precision__DEFAULT. That is a String, so a caller needing a number still has to
	 * parse it, for example with Integer.parseInt. OperandRHS defaults to "yes", one of the few
	 * yes/no attributes here whose default is yes.
	 */
	String	Calculation_OperandRHS__DEFAULT                    = "yes",
			Calculation_Precision__DEFAULT                     = "0";
	/**
	 * The two OperandRHS values. The "yes" default above is one of them, so a reader that fills in
	 * the default gets a value inside this set.
	 */
	String	Calculation_OperandRHS_no_VAL                      = "no",
			Calculation_OperandRHS_yes_VAL                     = "yes";
	/**
	 * The only Precision value listed is "0", yet Precision also has a __DEFAULT. A listed value
	 * is not proof that the attribute is limited to that value, so do not reject other digits on
	 * the strength of this constant alone.
	 */
	String	Calculation_Precision_0_VAL                        = "0";

	// ELEMENT: Calendar
	String	Calendar_ELEM                                      = "Calendar";

	// ELEMENT: Capability
	String	Capability_ELEM                                    = "Capability";
	/**
	 * Capability declares each attribute in its own statement. Unlike Application, its Enabled
	 * attribute has no yes/no value constants here.
	 */
	String	Capability_Enabled_ATTR                            = "Enabled";
	/**
	 * ExpirationDate and NumAllowed hold only attribute names. Any date format or numeric range
	 * for their content is not defined in this interface.
	 */
	String	Capability_ExpirationDate_ATTR                     = "ExpirationDate";
	String	Capability_Name_ATTR                               = "Name";
	/**
	 * Like every attribute value, NumAllowed arrives as text. Integer.parseInt would throw
	 * NumberFormatException on text such as "ten", so a caller that parses it must handle that
	 * case.
	 */
	String	Capability_NumAllowed_ATTR                         = "NumAllowed";

	// ELEMENT: CheckService
	String	CheckService_ELEM                                  = "CheckService";

	// ELEMENT: Classpath
	String	Classpath_ELEM                                     = "Classpath";

	// ELEMENT: Client
	String	Client_ELEM                                        = "Client";
	/**
	 * CollectionCount on Client sits apart from the plain "Count" attribute used by the container
	 * elements such as Clients and Collections.
	 */
	String	Client_CollectionCount_ATTR                        = "CollectionCount";

	// ELEMENT: Clients
	String	Clients_ELEM                                       = "Clients";
	/**
	 * The plain Count attribute is declared on Clients, Collections, Columns, Operations,
	 * Parameters, Properties, Rows, Statistics, Tasks and two log responses, always with the text
	 * "Count". Count_STR holds the same text.
	 */
	String	Clients_Count_ATTR                                 = "Count";

	// ELEMENT: Collection
	String	Collection_ELEM                                    = "Collection";
	/**
	 * Collection names six attributes. Application, Client and Component reuse text that also
	 * appears elsewhere as element names (Application_ELEM, Client_ELEM) or attribute names
	 * (ErrorCause_Component_ATTR).
	 */
	String	Collection_Application_ATTR                        = "Application",
			Collection_Client_ATTR                             = "Client",
			Collection_Component_ATTR                          = "Component",
			Collection_Instance_ATTR                           = "Instance",
			Collection_LastRetrieval_ATTR                      = "LastRetrieval",
			Collection_ManagedDevice_ATTR                      = "ManagedDevice";

	// ELEMENT: Collections
	String	Collections_ELEM                                   = "Collections";
	/**
	 * Same text as Clients_Count_ATTR. Because every string literal is interned in Java, these
	 * constants are even the same object, but text parsed from a document is a different object,
	 * so compare with equals, not ==.
	 */
	String	Collections_Count_ATTR                             = "Count";

	// ELEMENT: Column
	String	Column_ELEM                                        = "Column";

	// ELEMENT: Columns
	String	Columns_ELEM                                       = "Columns";
	/**
	 * Columns has a Count attribute, but Column itself declares no attributes here.
	 */
	String	Columns_Count_ATTR                                 = "Count";

	// ELEMENT: Content
	String	Content_ELEM                                       = "Content";
	/**
	 * Content declares three attributes, but only KeepAlive has value and default constants.
	 */
	String	Content_Encryption_ATTR                            = "Encryption",
			Content_KeepAlive_ATTR                             = "KeepAlive",
			Content_Licence_ATTR                               = "Licence";
	/**
	 * KeepAlive accepts "no" and "yes", and the default declared next is "no", so a missing
	 * attribute reads the same as an explicit no.
	 */
	String	Content_KeepAlive_no_VAL                           = "no",
			Content_KeepAlive_yes_VAL                          = "yes";
	String	Content_KeepAlive__DEFAULT                         = "no";

	// ELEMENT: Context
	String	Context_ELEM                                       = "Context";
	/**
	 * Unit is the only attribute declared for Context.
	 */
	String	Context_Unit_ATTR                                  = "Unit";
	/**
	 * The six Unit values are listed in alphabetical order, so their order here carries no
	 * meaning. "etc" is a literal allowed value, not an abbreviation for further entries.
	 */
	String	Context_Unit_bytes_VAL                             = "bytes",
			Context_Unit_etc_VAL                               = "etc",
			Context_Unit_kilobytes_VAL                         = "kilobytes",
			Context_Unit_recordNumber_VAL                      = "recordNumber",
			Context_Unit_rows_VAL                              = "rows",
			Context_Unit_timestamp_VAL                         = "timestamp";

	// ELEMENT: CurrentExecution
	String	CurrentExecution_ELEM                              = "CurrentExecution";

	// ELEMENT: Data
	String	Data_ELEM                                          = "Data";

	// ELEMENT: DateTimeFormat
	String	DateTimeFormat_ELEM                                = "DateTimeFormat";
	/**
	 * DateTimeFormat has two yes/no attributes, and both default to "no" further down.
	 */
	String	DateTimeFormat_Duration_ATTR                       = "Duration",
			DateTimeFormat_IfParseFailsUseOriginal_ATTR        = "IfParseFailsUseOriginal";
	String	DateTimeFormat_Duration_no_VAL                     = "no",
			DateTimeFormat_Duration_yes_VAL                    = "yes";
	/**
	 * Worked case: a DateTimeFormat element with neither attribute resolves Duration to "no" and
	 * IfParseFailsUseOriginal to "no". Both defaults lie within the value pairs declared around
	 * them.
	 */
	String	DateTimeFormat_Duration__DEFAULT                   = "no",
			DateTimeFormat_IfParseFailsUseOriginal__DEFAULT    = "no";
	String	DateTimeFormat_IfParseFailsUseOriginal_no_VAL      = "no",
			DateTimeFormat_IfParseFailsUseOriginal_yes_VAL     = "yes";

	// ELEMENT: DaysOfMonth
	String	DaysOfMonth_ELEM                                   = "DaysOfMonth";

	// ELEMENT: DaysOfWeek
	String	DaysOfWeek_ELEM                                    = "DaysOfWeek";

	// ELEMENT: Dependency
	String	Dependency_ELEM                                    = "Dependency";
	/**
	 * FileGroupName on Dependency shares the text "Name" with nothing else; the FileGroup element
	 * itself uses a plain Name attribute.
	 */
	String	Dependency_FileGroupName_ATTR                      = "FileGroupName",
			Dependency_RestartOnUpgrade_ATTR                   = "RestartOnUpgrade";
	/**
	 * The value pair for RestartOnUpgrade.
	 */
	String	Dependency_RestartOnUpgrade_no_VAL                 = "no",
			Dependency_RestartOnUpgrade_yes_VAL                = "yes";
	/**
	 * RestartOnUpgrade defaults to "yes". Together with OperandRHS, Modifiable and
	 * ReplaceGroupOnly, it is one of the four yes/no defaults here that is yes rather than no, so
	 * a generic "missing means no" rule would be wrong for it.
	 */
	String	Dependency_RestartOnUpgrade__DEFAULT               = "yes";

	// ELEMENT: Description
	String	Description_ELEM                                   = "Description";

	// ELEMENT: Duration
	String	Duration_ELEM                                      = "Duration";

	// ELEMENT: EndDate
	String	EndDate_ELEM                                       = "EndDate";

	// ELEMENT: Env
	String	Env_ELEM                                           = "Env";
	/**
	 * Env and Sysproperty declare the same three attributes, File, Key and Value, with the same
	 * text.
	 */
	String	Env_File_ATTR                                      = "File",
			Env_Key_ATTR                                       = "Key",
			Env_Value_ATTR                                     = "Value";

	// ELEMENT: ErrorCause
	String	ErrorCause_ELEM                                    = "ErrorCause";
	/**
	 * ErrorCause and Error declare the same five attribute names, so one routine can read either
	 * element using either set of constants.
	 */
	String	ErrorCause_Code_ATTR                               = "Code",
			ErrorCause_Component_ATTR                          = "Component",
			ErrorCause_Link_ATTR                               = "Link",
			ErrorCause_ObjectName_ATTR                         = "ObjectName",
			ErrorCause_Operation_ATTR                          = "Operation";

	// ELEMENT: ErrorParam
	String	ErrorParam_ELEM                                    = "ErrorParam";
	/**
	 * Index arrives as text like every attribute. This interface gives it no range or default.
	 */
	String	ErrorParam_Description_ATTR                        = "Description",
			ErrorParam_Index_ATTR                              = "Index";

	// ELEMENT: ErrorTemplates
	String	ErrorTemplates_ELEM                                = "ErrorTemplates";

	// ELEMENT: Error
	String	Error_ELEM                                         = "Error";
	/**
	 * The same five names as ErrorCause_*_ATTR. Code_STR, Component_STR, Link_STR, ObjectName_STR
	 * and Operation_STR hold the same text.
	 */
	String	Error_Code_ATTR                                    = "Code",
			Error_Component_ATTR                               = "Component",
			Error_Link_ATTR                                    = "Link",
			Error_ObjectName_ATTR                              = "ObjectName",
			Error_Operation_ATTR                               = "Operation";

	// ELEMENT: Exception
	String	Exception_ELEM                                     = "Exception";

	// ELEMENT: Exec
	String	Exec_ELEM                                          = "Exec";
	/**
	 * Exec and Java share Append, Description, Dir, Newenvironment, Output and Timeout. Exec adds
	 * Executable, Os and Vmlauncher.
	 */
	String	Exec_Append_ATTR                                   = "Append",
			Exec_Description_ATTR                              = "Description",
			Exec_Dir_ATTR                                      = "Dir",
			Exec_Executable_ATTR                               = "Executable",
			Exec_Newenvironment_ATTR                           = "Newenvironment",
			Exec_Os_ATTR                                       = "Os",
			Exec_Output_ATTR                                   = "Output",
			Exec_Timeout_ATTR                                  = "Timeout",
			Exec_Vmlauncher_ATTR                               = "Vmlauncher";
	/**
	 * Exec lists yes/no values for Append, Newenvironment and Vmlauncher but declares no __DEFAULT
	 * for any of them, so code handling a missing attribute cannot take a fallback from this
	 * interface.
	 */
	String	Exec_Append_no_VAL                                 = "no",
			Exec_Append_yes_VAL                                = "yes",
			Exec_Newenvironment_no_VAL                         = "no",
			Exec_Newenvironment_yes_VAL                        = "yes",
			Exec_Vmlauncher_no_VAL                             = "no",
			Exec_Vmlauncher_yes_VAL                            = "yes";

	// ELEMENT: FileGroup
	String	FileGroup_ELEM                                     = "FileGroup";
	/**
	 * FileGroup_Name_ATTR and Dependency_FileGroupName_ATTR are different texts, "Name" and
	 * "FileGroupName".
	 */
	String	FileGroup_Name_ATTR                                = "Name";

	// ELEMENT: FirenzeApp
	String	FirenzeApp_ELEM                                    = "FirenzeApp";
	/**
	 * FirenzeApp declares Name, Running and UpgradesAvailable. Running_STR holds the same text as
	 * the Running attribute.
	 */
	String	FirenzeApp_Name_ATTR                               = "Name",
			FirenzeApp_Running_ATTR                            = "Running",
			FirenzeApp_UpgradesAvailable_ATTR                  = "UpgradesAvailable";
	/**
	 * Both FirenzeApp flags have yes/no values and no default constant.
	 */
	String	FirenzeApp_Running_no_VAL                          = "no",
			FirenzeApp_Running_yes_VAL                         = "yes",
			FirenzeApp_UpgradesAvailable_no_VAL                = "no",
			FirenzeApp_UpgradesAvailable_yes_VAL               = "yes";

	// ELEMENT: GeneratedBy
	String	GeneratedBy_ELEM                                   = "GeneratedBy";

	// ELEMENT: Installation
	String	Installation_ELEM                                  = "Installation";
	/**
	 * Build, MajorVersion, MinorVersion and Patch are attribute names only. Their contents are
	 * text, so comparing versions by string order would rank "10" before "9".
	 */
	String	Installation_Build_ATTR                             = "Build",
			Installation_FirenzeHome_ATTR                      = "FirenzeHome",
			Installation_MajorVersion_ATTR                     = "MajorVersion",
			Installation_MinorVersion_ATTR                     = "MinorVersion",
			Installation_Patch_ATTR                            = "Patch";

	// ELEMENT: Installations
	String	Installations_ELEM                                 = "Installations";

	// ELEMENT: Interval
	String	Interval_ELEM                                      = "Interval";

	// ELEMENT: Java
	String	Java_ELEM                                          = "Java";
	/**
	 * Java adds Classname, Fork, Jar, Javahome and Maxmemory to the attributes it shares with
	 * Exec.
	 */
	String	Java_Append_ATTR                                   = "Append",
			Java_Classname_ATTR                                = "Classname",
			Java_Description_ATTR                              = "Description",
			Java_Dir_ATTR                                      = "Dir",
			Java_Fork_ATTR                                     = "Fork",
			Java_Jar_ATTR                                      = "Jar",
			Java_Javahome_ATTR                                 = "Javahome",
			Java_Maxmemory_ATTR                                = "Maxmemory",
			Java_Newenvironment_ATTR                           = "Newenvironment",
			Java_Output_ATTR                                   = "Output",
			Java_Timeout_ATTR                                  = "Timeout";
	/**
	 * Java lists yes/no values for Append, Fork and Newenvironment. The Append and Newenvironment
	 * pairs match Exec's pairs in text, but there is no default for any of them.
	 */
	String	Java_Append_no_VAL                                 = "no",
			Java_Append_yes_VAL                                = "yes",
			Java_Fork_no_VAL                                   = "no",
			Java_Fork_yes_VAL                                  = "yes",
			Java_Newenvironment_no_VAL                         = "no",
			Java_Newenvironment_yes_VAL                        = "yes";

	// ELEMENT: Jvmarg
	String	Jvmarg_ELEM                                        = "Jvmarg";
	/**
	 * The same File and Value pair as Arg.
	 */
	String	Jvmarg_File_ATTR                                   = "File",
			Jvmarg_Value_ATTR                                  = "Value";

	// ELEMENT: LastCompletion
	String	LastCompletion_ELEM                                = "LastCompletion";

	// ELEMENT: LastExecution
	String	LastExecution_ELEM                                 = "LastExecution";

	// ELEMENT: LastStatus
	String	LastStatus_ELEM                                    = "LastStatus";

	// ELEMENT: License
	String	License_ELEM                                       = "License";
	/**
	 * License declares only Version. Version_STR and Operation_Version_ATTR hold the same text.
	 */
	String	License_Version_ATTR                               = "Version";

	// ELEMENT: LicensedDevice
	String	LicensedDevice_ELEM                                = "LicensedDevice";
	/**
	 * LicensedDevices, the container, declares no attributes of its own; each LicensedDevice
	 * carries a Name.
	 */
	String	LicensedDevice_Name_ATTR                           = "Name";

	// ELEMENT: LicensedDevices
	String	LicensedDevices_ELEM                               = "LicensedDevices";

	// ELEMENT: LogEntries
	String	LogEntries_ELEM                                    = "LogEntries";

	// ELEMENT: LogEntry
	String	LogEntry_ELEM                                      = "LogEntry";
	/**
	 * LogEntry names Level, ThreadId and Time. None of them has value constants, so the allowed
	 * levels are not fixed here.
	 */
	String	LogEntry_Level_ATTR                                = "Level",
			LogEntry_ThreadId_ATTR                             = "ThreadId",
			LogEntry_Time_ATTR                                 = "Time";

	// ELEMENT: Message
	String	Message_ELEM                                       = "Message";

	// ELEMENT: MonthsOfYear
	String	MonthsOfYear_ELEM                                  = "MonthsOfYear";

	// ELEMENT: Native
	String	Native_ELEM                                        = "Native";
	/**
	 * DefaultPlatform is the only attribute declared for Native.
	 */
	String	Native_DefaultPlatform_ATTR                        = "DefaultPlatform";

	// ELEMENT: Object
	String	Object_ELEM                                        = "Object";

	// ELEMENT: Operation
	String	Operation_ELEM                                     = "Operation";
	/**
	 * Operation carries Name and Version. Operations, declared next, carries Count.
	 */
	String	Operation_Name_ATTR                                = "Name",
			Operation_Version_ATTR                             = "Version";

	// ELEMENT: Operations
	String	Operations_ELEM                                    = "Operations";
	String	Operations_Count_ATTR                              = "Count";

	// ELEMENT: PageInfo
	String	PageInfo_ELEM                                      = "PageInfo";
	/**
	 * TotalRecords is text. With no default declared, a missing attribute yields no number from
	 * this interface.
	 */
	String	PageInfo_TotalRecords_ATTR                         = "TotalRecords";

	// ELEMENT: Page
	String	Page_ELEM                                          = "Page";
	/**
	 * Page shares StartSeek and EndSeek with the paged log requests further down, and
	 * StartSeek_STR and EndSeek_STR hold the same text.
	 */
	String	Page_EndSeek_ATTR                                  = "EndSeek",
			Page_StartSeek_ATTR                                = "StartSeek";

	// ELEMENT: Parameter
	String	Parameter_ELEM                                     = "Parameter";
	/**
	 * Parameter has an Operator attribute with no value set. Only Calculation and RawColumns list
	 * operator tokens, so this one is not limited to divBy, minus, plus and times by anything
	 * here.
	 */
	String	Parameter_Description_ATTR                         = "Description",
			Parameter_Name_ATTR                                = "Name",
			Parameter_Operator_ATTR                            = "Operator";

	// ELEMENT: Parameters
	String	Parameters_ELEM                                    = "Parameters";
	String	Parameters_Count_ATTR                              = "Count";

	// ELEMENT: PathElement
	String	PathElement_ELEM                                   = "PathElement";
	/**
	 * File is the only attribute of PathElement. Classpath declares none.
	 */
	String	PathElement_File_ATTR                              = "File";

	// ELEMENT: Program
	String	Program_ELEM                                       = "Program";

	// ELEMENT: Properties
	String	Properties_ELEM                                    = "Properties";
	String	Properties_Count_ATTR                              = "Count";

	// ELEMENT: Property
	String	Property_ELEM                                      = "Property";
	/**
	 * Property has the widest attribute set in this interface. Its value sets and defaults follow,
	 * but they are not in the order of this list: Delimiter's default comes last.
	 */
	String	Property_DefaultValue_ATTR                         = "DefaultValue",
			Property_Delimiter_ATTR                            = "Delimiter",
			Property_Description_ATTR                          = "Description",
			Property_Encrypted_ATTR                            = "Encrypted",
			Property_EnumeratedValues_ATTR                     = "EnumeratedValues",
			Property_Modifiable_ATTR                           = "Modifiable",
			Property_Name_ATTR                                 = "Name",
			Property_NextReboot_ATTR                           = "NextReboot",
			Property_SetOnReboot_ATTR                          = "SetOnReboot",
			Property_Type_ATTR                                 = "Type",
			Property_Visibility_ATTR                           = "Visibility";
	/**
	 * The comma cannot appear in an identifier, so the value part of the name is written _comma_.
	 * Property_Delimiter__DEFAULT holds the same ",".
	 */
	String	Property_Delimiter__comma__VAL                     = ",";
	/**
	 * Encrypted is a yes/no attribute with the default declared next.
	 */
	String	Property_Encrypted_no_VAL                          = "no",
			Property_Encrypted_yes_VAL                         = "yes";
	/**
	 * Worked case: a Property without Encrypted resolves to "no" via this constant, which equals
	 * Property_Encrypted_no_VAL.
	 */
	String	Property_Encrypted__DEFAULT                        = "no";
	/**
	 * Modifiable is a yes/no attribute with the default declared next.
	 */
	String	Property_Modifiable_no_VAL                         = "no",
			Property_Modifiable_yes_VAL                        = "yes";
	/**
	 * Unlike Encrypted and SetOnReboot, Modifiable defaults to "yes", so an omitted attribute here
	 * means the opposite of an omitted Encrypted.
	 */
	String	Property_Modifiable__DEFAULT                       = "yes";
	/**
	 * SetOnReboot is a yes/no attribute with the default declared next.
	 */
	String	Property_SetOnReboot_no_VAL                        = "no",
			Property_SetOnReboot_yes_VAL                       = "yes";
	/**
	 * The default for SetOnReboot is "no".
	 */
	String	Property_SetOnReboot__DEFAULT                      = "no";
	/**
	 * Property types are Boolean, Integer, Number and String, while Statistic data types are
	 * Boolean, Integer, Real and String. A check written against one set rejects "Number" or
	 * "Real" from the other.
	 */
	String	Property_Type_Boolean_VAL                          = "Boolean",
			Property_Type_Integer_VAL                          = "Integer",
			Property_Type_Number_VAL                           = "Number",
			Property_Type_String_VAL                           = "String";
	/**
	 * A Property with no Type resolves to "String", which equals Property_Type_String_VAL.
	 */
	String	Property_Type__DEFAULT                             = "String";
	/**
	 * The same Admin/User pair is declared for getProperties, also with a "User" default.
	 */
	String	Property_Visibility_Admin_VAL                      = "Admin",
			Property_Visibility_User_VAL                       = "User";
	String	Property_Visibility__DEFAULT                       = "User";
	/**
	 * This default sits apart from its value constant, but holds the same ",".
	 */
	String	Property_Delimiter__DEFAULT                        = ",";

	// ELEMENT: RawColumn
	String	RawColumn_ELEM                                     = "RawColumn";
	/**
	 * Position is text. RawColumn has no range or default for it here, and Statistic has its own
	 * Position attribute with the same text.
	 */
	String	RawColumn_Position_ATTR                            = "Position";

	// ELEMENT: RawColumns
	String	RawColumns_ELEM                                    = "RawColumns";
	String	RawColumns_Operator_ATTR                           = "Operator",
			RawColumns_Precision_ATTR                          = "Precision";
	/**
	 * The same four operator tokens as Calculation, with identical text, so either set of
	 * constants matches the other's values.
	 */
	String	RawColumns_Operator_divBy_VAL                      = "divBy",
			RawColumns_Operator_minus_VAL                      = "minus",
			RawColumns_Operator_plus_VAL                       = "plus",
			RawColumns_Operator_times_VAL                      = "times";
	String	RawColumns_Precision_0_VAL                         = "0";
	/**
	 * Worked case: RawColumns without Precision resolves to "0", the same as Calculation.
	 */
	String	RawColumns_Precision__DEFAULT                      = "0";

	// ELEMENT: RegExp
	String	RegExp_ELEM                                        = "RegExp";
	/**
	 * ParenMatch is the only attribute declared for RegExp, with no value constants.
	 */
	String	RegExp_ParenMatch_ATTR                             = "ParenMatch";

	// ELEMENT: Remedy
	String	Remedy_ELEM                                        = "Remedy";

	// ELEMENT: Request
	String	Request_ELEM                                       = "Request";
	/**
	 * Request carries Client, Operation, RequestId and Timestamp. Response, declared next, shares
	 * RequestId and Timestamp with it in the same text.
	 */
	String	Request_Client_ATTR                                = "Client",
			Request_Operation_ATTR                             = "Operation",
			Request_RequestId_ATTR                             = "RequestId",
			Request_Timestamp_ATTR                             = "Timestamp";

	// ELEMENT: Response
	String	Response_ELEM                                      = "Response";
	/**
	 * Computer appears only on Response. Matching RequestId text between a Request and a Response
	 * is left to the code that uses these names.
	 */
	String	Response_Computer_ATTR                             = "Computer",
			Response_RequestId_ATTR                            = "RequestId",
			Response_Timestamp_ATTR                            = "Timestamp";

	// ELEMENT: RestartService
	String	RestartService_ELEM                                = "RestartService";

	// ELEMENT: Row
	String	Row_ELEM                                           = "Row";

	// ELEMENT: Rows
	String	Rows_ELEM                                          = "Rows";
	/**
	 * Row declares no attributes; only its container Rows has Count.
	 */
	String	Rows_Count_ATTR                                    = "Count";

	// ELEMENT: Schedule
	String	Schedule_ELEM                                      = "Schedule";
	/**
	 * Schedule declares Description and Name. The calendar elements that follow, such as
	 * StartDate, EndDate and the various Of-lists, declare no attributes here.
	 */
	String	Schedule_Description_ATTR                           = "Description",
			Schedule_Name_ATTR                                 = "Name";

	// ELEMENT: Service
	String	Service_ELEM                                       = "Service";

	// ELEMENT: Skew
	String	Skew_ELEM                                          = "Skew";

	// ELEMENT: StartDate
	String	StartDate_ELEM                                     = "StartDate";

	// ELEMENT: StartService
	String	StartService_ELEM                                  = "StartService";

	// ELEMENT: StateParameters
	String	StateParameters_ELEM                               = "StateParameters";

	// ELEMENT: State
	String	State_ELEM                                         = "State";

	// ELEMENT: Statistic
	String	Statistic_ELEM                                     = "Statistic";
	/**
	 * Statistic lists eleven attributes. Only ComputeDerivative, DataType and StatisticsType get
	 * value constants, and only ComputeDerivative gets a default.
	 */
	String	Statistic_ColumnNumber_ATTR                        = "ColumnNumber",
			Statistic_ColumnSize_ATTR                          = "ColumnSize",
			Statistic_ComputeDerivative_ATTR                   = "ComputeDerivative",
			Statistic_DataSubType_ATTR                         = "DataSubType",
			Statistic_DataType_ATTR                            = "DataType",
			Statistic_Default_ATTR                             = "Default",
			Statistic_Description_ATTR                         = "Description",
			Statistic_DisplayName_ATTR                         = "DisplayName",
			Statistic_Name_ATTR                                = "Name",
			Statistic_Position_ATTR                            = "Position",
			Statistic_StatisticsType_ATTR                      = "StatisticsType";
	/**
	 * The DataType values here include "Real" where Property types use "Number".
	 */
	String	Statistic_ComputeDerivative_no_VAL                 = "no",
			Statistic_ComputeDerivative_yes_VAL                = "yes",
			Statistic_DataType_Boolean_VAL                     = "Boolean",
			Statistic_DataType_Integer_VAL                     = "Integer",
			Statistic_DataType_Real_VAL                        = "Real",
			Statistic_DataType_String_VAL                      = "String";
	/**
	 * StatisticsType tokens must match character for character, including underscores, digits and
	 * case, because the constant names mirror the text exactly. For example,
	 * Statistic_StatisticsType_Percent100_VAL holds "Percent100". The list is alphabetical, so its
	 * order carries no meaning.
	 */
	String	Statistic_StatisticsType_Configuration_VAL         = "Configuration",
			Statistic_StatisticsType_Count_VAL                 = "Count",
			Statistic_StatisticsType_Level_VAL                 = "Level",
			Statistic_StatisticsType_Percent100_VAL            = "Percent100",
			Statistic_StatisticsType_Perf_100nsec_Timer_VAL    = "Perf_100nsec_Timer",
			Statistic_StatisticsType_Perf_100nsec_Timer_Inv_VAL = "Perf_100nsec_Timer_Inv",
			Statistic_StatisticsType_Perf_Average_Timer_VAL    = "Perf_Average_Timer",
			Statistic_StatisticsType_Perf_Counter_100ns_Queuelen_Type_VAL = "Perf_Counter_100ns_Queuelen_Type",
			Statistic_StatisticsType_Perf_Counter_Bulk_Count_VAL = "Perf_Counter_Bulk_Count",
			Statistic_StatisticsType_Perf_Counter_Counter_Recip_VAL = "Perf_Counter_Counter_Recip",
			Statistic_StatisticsType_Perf_Counter_Counter_VAL  = "Perf_Counter_Counter",
			Statistic_StatisticsType_Perf_Elapsed_Time_VAL     = "Perf_Elapsed_Time",
			Statistic_StatisticsType_Perf_Precision_100ns_Timer_VAL = "Perf_Precision_100ns_Timer",
			Statistic_StatisticsType_Perf_Sample_Fraction_VAL  = "Perf_Sample_Fraction",
			Statistic_StatisticsType_SignedCount_VAL           = "SignedCount",
			Statistic_StatisticsType_State_VAL                 = "State",
			Statistic_StatisticsType_StatusChange_VAL          = "StatusChange",
			Statistic_StatisticsType_Wmi100nsFreq_VAL          = "Wmi100nsFreq",
			Statistic_StatisticsType_Wmi100nsTime_VAL          = "Wmi100nsTime",
			Statistic_StatisticsType_WmiBase_VAL               = "WmiBase",
			Statistic_StatisticsType_WmiObjectFreq_VAL         = "WmiObjectFreq",
			Statistic_StatisticsType_WmiObjectTime_VAL         = "WmiObjectTime",
			Statistic_StatisticsType_WmiPerfFreq_VAL           = "WmiPerfFreq",
			Statistic_StatisticsType_WmiPerfTime_VAL           = "WmiPerfTime";
	/**
	 * The default for ComputeDerivative is "no", one of the two ComputeDerivative values declared
	 * above.
	 */
	String	Statistic_ComputeDerivative__DEFAULT               = "no";

	// ELEMENT: Statistics
	String	Statistics_ELEM                                    = "Statistics";
	/**
	 * Statistics carries Count, like the other container elements.
	 */
	String	Statistics_Count_ATTR                              = "Count";

	// ELEMENT: StopService
	String	StopService_ELEM                                   = "StopService";

	// ELEMENT: Substitution
	String	Substitution_ELEM                                  = "Substitution";
	/**
	 * Substitution declares two yes/no attributes and ReplaceWith, which has no value constants.
	 */
	String	Substitution_IfNoMatchUseOriginal_ATTR             = "IfNoMatchUseOriginal",
			Substitution_ReplaceGroupOnly_ATTR                 = "ReplaceGroupOnly",
			Substitution_ReplaceWith_ATTR                      = "ReplaceWith";
	/**
	 * The two yes/no pairs for Substitution.
	 */
	String	Substitution_IfNoMatchUseOriginal_no_VAL           = "no",
			Substitution_IfNoMatchUseOriginal_yes_VAL          = "yes",
			Substitution_ReplaceGroupOnly_no_VAL               = "no",
			Substitution_ReplaceGroupOnly_yes_VAL              = "yes";
	/**
	 * The two Substitution defaults differ: a missing IfNoMatchUseOriginal reads "no", while a
	 * missing ReplaceGroupOnly reads "yes".
	 */
	String	Substitution_IfNoMatchUseOriginal__DEFAULT         = "no",
			Substitution_ReplaceGroupOnly__DEFAULT             = "yes";

	// ELEMENT: Sysproperty
	String	Sysproperty_ELEM                                   = "Sysproperty";
	/**
	 * The same File, Key and Value attributes as Env.
	 */
	String	Sysproperty_File_ATTR                              = "File",
			Sysproperty_Key_ATTR                               = "Key",
			Sysproperty_Value_ATTR                             = "Value";

	// ELEMENT: TaskStatus
	String	TaskStatus_ELEM                                    = "TaskStatus";
	/**
	 * TaskStatus declares Name as its only attribute.
	 */
	String	TaskStatus_Name_ATTR                               = "Name";

	// ELEMENT: Task
	String	Task_ELEM                                          = "Task";
	/**
	 * Task declares five attributes. UpgradePhase has a value set, while UpgradeSequence,
	 * VersionAdded and VersionRemoved are free text here.
	 */
	String	Task_ClassName_ATTR                                = "ClassName",
			Task_UpgradePhase_ATTR                             = "UpgradePhase",
			Task_UpgradeSequence_ATTR                          = "UpgradeSequence",
			Task_VersionAdded_ATTR                             = "VersionAdded",
			Task_VersionRemoved_ATTR                           = "VersionRemoved";
	/**
	 * The three phases are declared in alphabetical order, so their order here says nothing about
	 * the order in which phases occur. There is no default phase.
	 */
	String	Task_UpgradePhase_PostShutdown_VAL                 = "PostShutdown",
			Task_UpgradePhase_PostStartup_VAL                  = "PostStartup",
			Task_UpgradePhase_PreShutdown_VAL                  = "PreShutdown";

	// ELEMENT: Tasks
	String	Tasks_ELEM                                         = "Tasks";
	String	Tasks_Count_ATTR                                   = "Count";

	// ELEMENT: TimeOfDay
	String	TimeOfDay_ELEM                                     = "TimeOfDay";

	// ELEMENT: TimesOfDay
	String	TimesOfDay_ELEM                                    = "TimesOfDay";

	// ELEMENT: Transaction
	String	Transaction_ELEM                                   = "Transaction";
	/**
	 * Latency is the only attribute declared for Transaction.
	 */
	String	Transaction_Latency_ATTR                           = "Latency";

	// ELEMENT: Transformation
	String	Transformation_ELEM                                = "Transformation";

	// ELEMENT: UpgradeFile
	String	UpgradeFile_ELEM                                   = "UpgradeFile";
	/**
	 * Checksum, LocalVersion, Location and Size are names only. Size arrives as text and must be
	 * parsed by any caller that needs a number.
	 */
	String	UpgradeFile_Checksum_ATTR                          = "Checksum",
			UpgradeFile_LocalVersion_ATTR                      = "LocalVersion",
			UpgradeFile_Location_ATTR                          = "Location",
			UpgradeFile_Size_ATTR                              = "Size";

	// ELEMENT: UpgradeLog
	String	UpgradeLog_ELEM                                    = "UpgradeLog";
	/**
	 * UpgradeLog shares LocalVersion and ServerVersion with UpgradeFile and listUpgradesResponse,
	 * in the same text.
	 */
	String	UpgradeLog_Description_ATTR                        = "Description",
			UpgradeLog_LocalVersion_ATTR                       = "LocalVersion",
			UpgradeLog_Result_ATTR                             = "Result",
			UpgradeLog_ServerVersion_ATTR                      = "ServerVersion";
	/**
	 * Unlike the response elements, whose Result value sets list only "Success", UpgradeLog's
	 * Result can be "Failure" or "Success", and it has no default.
	 */
	String	UpgradeLog_Result_Failure_VAL                      = "Failure",
			UpgradeLog_Result_Success_VAL                      = "Success";

	// ELEMENT: UpgradePlan
	String	UpgradePlan_ELEM                                   = "UpgradePlan";

	// ELEMENT: UpgradeServer
	String	UpgradeServer_ELEM                                 = "UpgradeServer";
	/**
	 * Url is the only attribute declared for UpgradeServer.
	 */
	String	UpgradeServer_Url_ATTR                             = "Url";

	// ELEMENT: UpgradeTask
	String	UpgradeTask_ELEM                                   = "UpgradeTask";
	/**
	 * UpgradeTask declares Action and State with value sets, and Description, Name and Timestamp
	 * without.
	 */
	String	UpgradeTask_Action_ATTR                            = "Action",
			UpgradeTask_Description_ATTR                       = "Description",
			UpgradeTask_Name_ATTR                              = "Name",
			UpgradeTask_State_ATTR                             = "State",
			UpgradeTask_Timestamp_ATTR                         = "Timestamp";
	/**
	 * Two Action values, with no default.
	 */
	String	UpgradeTask_Action_Install_VAL                     = "Install",
			UpgradeTask_Action_Undo_VAL                        = "Undo";
	/**
	 * The five State values are listed alphabetically, so this order is not a state sequence. The
	 * text "Running" also matches Running_STR and the FirenzeApp Running attribute name.
	 */
	String	UpgradeTask_State_Crashed_VAL                      = "Crashed",
			UpgradeTask_State_Failed_VAL                       = "Failed",
			UpgradeTask_State_Finished_VAL                     = "Finished",
			UpgradeTask_State_Ready_VAL                        = "Ready",
			UpgradeTask_State_Running_VAL                      = "Running";

	// ELEMENT: WeeksOfMonth
	String	WeeksOfMonth_ELEM                                  = "WeeksOfMonth";

	// ELEMENT: clearActivityLogResponse
	String	clearActivityLogResponse_ELEM                      = "clearActivityLogResponse";
	/**
	 * From here on, most operations come as a request element and a matching Response element.
	 * Each Response element that declares Result lists only "Success" as a value.
	 */
	String	clearActivityLogResponse_Result_ATTR               = "Result";
	String	clearActivityLogResponse_Result_Success_VAL        = "Success";
	/**
	 * Worked case: a clearActivityLogResponse with no Result resolves to "Success", so code that
	 * fills in the default treats a bare response as successful.
	 */
	String	clearActivityLogResponse_Result__DEFAULT           = "Success";

	// ELEMENT: clearActivityLog
	String	clearActivityLog_ELEM                              = "clearActivityLog";

	// ELEMENT: clearErrorLogResponse
	String	clearErrorLogResponse_ELEM                         = "clearErrorLogResponse";
	String	clearErrorLogResponse_Result_ATTR                  = "Result";
	String	clearErrorLogResponse_Result_Success_VAL           = "Success";
	/**
	 * Same pattern as clearActivityLogResponse: the only Result value is "Success", and it is also
	 * the default.
	 */
	String	clearErrorLogResponse_Result__DEFAULT              = "Success";

	// ELEMENT: clearErrorLog
	String	clearErrorLog_ELEM                                 = "clearErrorLog";

	// ELEMENT: clearServerLogResponse
	String	clearServerLogResponse_ELEM                        = "clearServerLogResponse";
	String	clearServerLogResponse_Result_ATTR                 = "Result";
	String	clearServerLogResponse_Result_Success_VAL          = "Success";
	/**
	 * Same Success-only Result and default as the other clear*Response elements.
	 */
	String	clearServerLogResponse_Result__DEFAULT             = "Success";

	// ELEMENT: clearServerLog
	String	clearServerLog_ELEM                                = "clearServerLog";

	// ELEMENT: doUpgradeResponse
	String	doUpgradeResponse_ELEM                             = "doUpgradeResponse";
	String	doUpgradeResponse_Result_ATTR                      = "Result";
	String	doUpgradeResponse_Result_Success_VAL               = "Success";
	/**
	 * doUpgradeResponse also resolves a missing Result to "Success".
	 */
	String	doUpgradeResponse_Result__DEFAULT                  = "Success";

	// ELEMENT: doUpgrade
	String	doUpgrade_ELEM                                     = "doUpgrade";
	/**
	 * MailFrom and MailTo are names only. The interface sets no format for their contents.
	 */
	String	doUpgrade_MailFrom_ATTR                            = "MailFrom",
			doUpgrade_MailTo_ATTR                              = "MailTo";

	// ELEMENT: getActivityLogResponse
	String	getActivityLogResponse_ELEM                        = "getActivityLogResponse";
	/**
	 * getActivityLogResponse adds Record to Result. Compare getErrorLogResponse and
	 * getServerLogResponse, which carry Count instead.
	 */
	String	getActivityLogResponse_Record_ATTR                 = "Record",
			getActivityLogResponse_Result_ATTR                 = "Result";
	String	getActivityLogResponse_Result_Success_VAL          = "Success";
	String	getActivityLogResponse_Result__DEFAULT             = "Success";

	// ELEMENT: getActivityLog
	String	getActivityLog_ELEM                                = "getActivityLog";
	/**
	 * The three paged log requests share BeginTime, Date, EndSeek, EndTime, PageDetails,
	 * RecordsPerPage and StartSeek in the same text. getActivityLog alone adds Subtype and Type.
	 */
	String	getActivityLog_BeginTime_ATTR                      = "BeginTime",
			getActivityLog_Date_ATTR                           = "Date",
			getActivityLog_EndSeek_ATTR                        = "EndSeek",
			getActivityLog_EndTime_ATTR                        = "EndTime",
			getActivityLog_PageDetails_ATTR                    = "PageDetails",
			getActivityLog_RecordsPerPage_ATTR                 = "RecordsPerPage",
			getActivityLog_StartSeek_ATTR                      = "StartSeek",
			getActivityLog_Subtype_ATTR                        = "Subtype",
			getActivityLog_Type_ATTR                           = "Type";
	String	getActivityLog_PageDetails_no_VAL                  = "no",
			getActivityLog_PageDetails_yes_VAL                 = "yes";
	/**
	 * All three log requests default PageDetails to "no".
	 */
	String	getActivityLog_PageDetails__DEFAULT                = "no";

	// ELEMENT: getApplicationStartupLogResponse
	String	getApplicationStartupLogResponse_ELEM              = "getApplicationStartupLogResponse";
	/**
	 * getApplicationStartupLogResponse follows the Success-only Result pattern.
	 */
	String	getApplicationStartupLogResponse_Result_ATTR       = "Result";
	String	getApplicationStartupLogResponse_Result_Success_VAL = "Success";
	String	getApplicationStartupLogResponse_Result__DEFAULT   = "Success";

	// ELEMENT: getApplicationStartupLog
	String	getApplicationStartupLog_ELEM                      = "getApplicationStartupLog";
	/**
	 * The request names its target with Name, as startApplication, stopApplication and
	 * restartApplication also do.
	 */
	String	getApplicationStartupLog_Name_ATTR                 = "Name";

	// ELEMENT: getErrorLogResponse
	String	getErrorLogResponse_ELEM                           = "getErrorLogResponse";
	/**
	 * getErrorLogResponse reports Count next to Result.
	 */
	String	getErrorLogResponse_Count_ATTR                     = "Count",
			getErrorLogResponse_Result_ATTR                    = "Result";
	String	getErrorLogResponse_Result_Success_VAL             = "Success";
	String	getErrorLogResponse_Result__DEFAULT                = "Success";

	// ELEMENT: getErrorLog
	String	getErrorLog_ELEM                                   = "getErrorLog";
	/**
	 * The same paging attribute set as getActivityLog, without Type and Subtype.
	 */
	String	getErrorLog_BeginTime_ATTR                         = "BeginTime",
			getErrorLog_Date_ATTR                              = "Date",
			getErrorLog_EndSeek_ATTR                           = "EndSeek",
			getErrorLog_EndTime_ATTR                           = "EndTime",
			getErrorLog_PageDetails_ATTR                       = "PageDetails",
			getErrorLog_RecordsPerPage_ATTR                    = "RecordsPerPage",
			getErrorLog_StartSeek_ATTR                         = "StartSeek";
	String	getErrorLog_PageDetails_no_VAL                     = "no",
			getErrorLog_PageDetails_yes_VAL                    = "yes";
	/**
	 * A getErrorLog without PageDetails resolves to "no".
	 */
	String	getErrorLog_PageDetails__DEFAULT                   = "no";

	// ELEMENT: getInstallationResponse
	String	getInstallationResponse_ELEM                       = "getInstallationResponse";
	String	getInstallationResponse_Result_ATTR                = "Result";
	String	getInstallationResponse_Result_Success_VAL         = "Success";
	/**
	 * getInstallationResponse defaults Result to "Success". The getInstallation request declares
	 * no attributes.
	 */
	String	getInstallationResponse_Result__DEFAULT            = "Success";

	// ELEMENT: getInstallation
	String	getInstallation_ELEM                               = "getInstallation";

	// ELEMENT: getLicenseStatusResponse
	String	getLicenseStatusResponse_ELEM                      = "getLicenseStatusResponse";
	/**
	 * The response carries Type, but only the request's Type has value constants.
	 */
	String	getLicenseStatusResponse_Result_ATTR               = "Result",
			getLicenseStatusResponse_Type_ATTR                 = "Type";
	String	getLicenseStatusResponse_Result_Success_VAL        = "Success";
	String	getLicenseStatusResponse_Result__DEFAULT           = "Success";

	// ELEMENT: getLicenseStatus
	String	getLicenseStatus_ELEM                              = "getLicenseStatus";
	String	getLicenseStatus_Type_ATTR                         = "Type";
	/**
	 * The Type values are "Brief" and "Full", and the default is "Brief". getStatus declares the
	 * same pair and default.
	 */
	String	getLicenseStatus_Type_Brief_VAL                    = "Brief",
			getLicenseStatus_Type_Full_VAL                     = "Full";
	String	getLicenseStatus_Type__DEFAULT                     = "Brief";

	// ELEMENT: getPropertiesResponse
	String	getPropertiesResponse_ELEM                         = "getPropertiesResponse";
	String	getPropertiesResponse_Result_ATTR                  = "Result";
	String	getPropertiesResponse_Result_Success_VAL           = "Success";
	/**
	 * getPropertiesResponse defaults Result to "Success".
	 */
	String	getPropertiesResponse_Result__DEFAULT              = "Success";

	// ELEMENT: getProperties
	String	getProperties_ELEM                                 = "getProperties";
	String	getProperties_Visibility_ATTR                      = "Visibility";
	String	getProperties_Visibility_Admin_VAL                 = "Admin",
			getProperties_Visibility_User_VAL                  = "User";
	/**
	 * A getProperties without Visibility resolves to "User", the same default as
	 * Property_Visibility__DEFAULT.
	 */
	String	getProperties_Visibility__DEFAULT                  = "User";

	// ELEMENT: getServerLogResponse
	String	getServerLogResponse_ELEM                          = "getServerLogResponse";
	/**
	 * getServerLogResponse carries Count next to Result, like getErrorLogResponse.
	 */
	String	getServerLogResponse_Count_ATTR                    = "Count",
			getServerLogResponse_Result_ATTR                   = "Result";
	String	getServerLogResponse_Result_Success_VAL            = "Success";
	String	getServerLogResponse_Result__DEFAULT               = "Success";

	// ELEMENT: getServerLog
	String	getServerLog_ELEM                                  = "getServerLog";
	String	getServerLog_BeginTime_ATTR                        = "BeginTime",
			getServerLog_Date_ATTR                             = "Date",
			getServerLog_EndSeek_ATTR                          = "EndSeek",
			getServerLog_EndTime_ATTR                          = "EndTime",
			getServerLog_PageDetails_ATTR                      = "PageDetails",
			getServerLog_RecordsPerPage_ATTR                   = "RecordsPerPage",
			getServerLog_StartSeek_ATTR                        = "StartSeek";
	String	getServerLog_PageDetails_no_VAL                    = "no",
			getServerLog_PageDetails_yes_VAL                   = "yes";
	/**
	 * The PageDetails default for getServerLog matches the other two log requests.
	 */
	String	getServerLog_PageDetails__DEFAULT                  = "no";

	// ELEMENT: getStatusResponse
	String	getStatusResponse_ELEM                             = "getStatusResponse";
	/**
	 * getStatusResponse also carries Type without value constants.
	 */
	String	getStatusResponse_Result_ATTR                      = "Result",
			getStatusResponse_Type_ATTR                        = "Type";
	String	getStatusResponse_Result_Success_VAL               = "Success";
	String	getStatusResponse_Result__DEFAULT                  = "Success";

	// ELEMENT: getStatus
	String	getStatus_ELEM                                     = "getStatus";
	String	getStatus_Type_ATTR                                = "Type";
	String	getStatus_Type_Brief_VAL                           = "Brief",
			getStatus_Type_Full_VAL                            = "Full";
	/**
	 * A getStatus without Type resolves to "Brief".
	 */
	String	getStatus_Type__DEFAULT                            = "Brief";

	// ELEMENT: listApplicationsResponse
	String	listApplicationsResponse_ELEM                      = "listApplicationsResponse";
	/**
	 * listApplicationsResponse adds Version to Result; the listApplications request declares no
	 * attributes.
	 */
	String	listApplicationsResponse_Result_ATTR               = "Result",
			listApplicationsResponse_Version_ATTR              = "Version";
	String	listApplicationsResponse_Result_Success_VAL        = "Success";
	String	listApplicationsResponse_Result__DEFAULT           = "Success";

	// ELEMENT: listApplications
	String	listApplications_ELEM                              = "listApplications";

	// ELEMENT: listOperationsResponse
	String	listOperationsResponse_ELEM                        = "listOperationsResponse";
	String	listOperationsResponse_Result_ATTR                 = "Result";
	String	listOperationsResponse_Result_Success_VAL          = "Success";
	/**
	 * listOperationsResponse defaults Result to "Success", and its request takes no attributes.
	 */
	String	listOperationsResponse_Result__DEFAULT             = "Success";

	// ELEMENT: listOperations
	String	listOperations_ELEM                                = "listOperations";

	// ELEMENT: listUpgradesResponse
	String	listUpgradesResponse_ELEM                          = "listUpgradesResponse";
	/**
	 * listUpgradesResponse declares five attributes. Only AutoUpgrade and Result have value
	 * constants.
	 */
	String	listUpgradesResponse_AutoUpgrade_ATTR              = "AutoUpgrade",
			listUpgradesResponse_Description_ATTR              = "Description",
			listUpgradesResponse_LocalVersion_ATTR             = "LocalVersion",
			listUpgradesResponse_Result_ATTR                   = "Result",
			listUpgradesResponse_ServerVersion_ATTR            = "ServerVersion";
	/**
	 * AutoUpgrade has a yes/no pair but no default, unlike ListTasks on the request.
	 */
	String	listUpgradesResponse_AutoUpgrade_no_VAL            = "no",
			listUpgradesResponse_AutoUpgrade_yes_VAL           = "yes";
	String	listUpgradesResponse_Result_Success_VAL            = "Success";
	String	listUpgradesResponse_Result__DEFAULT               = "Success";

	// ELEMENT: listUpgrades
	String	listUpgrades_ELEM                                  = "listUpgrades";
	String	listUpgrades_ListTasks_ATTR                        = "ListTasks";
	String	listUpgrades_ListTasks_no_VAL                      = "no",
			listUpgrades_ListTasks_yes_VAL                     = "yes";
	/**
	 * A listUpgrades without ListTasks resolves to "no".
	 */
	String	listUpgrades_ListTasks__DEFAULT                    = "no";

	// ELEMENT: restartApplicationResponse
	String	restartApplicationResponse_ELEM                    = "restartApplicationResponse";
	String	restartApplicationResponse_Result_ATTR             = "Result";
	String	restartApplicationResponse_Result_Success_VAL      = "Success";
	String	restartApplicationResponse_Result__DEFAULT         = "Success";

	// ELEMENT: restartApplication
	String	restartApplication_ELEM                            = "restartApplication";
	/**
	 * restartApplication identifies its target by Name. Its response follows the Success-only
	 * Result pattern.
	 */
	String	restartApplication_Name_ATTR                       = "Name";

	// ELEMENT: restartResponse
	String	restartResponse_ELEM                               = "restartResponse";
	/**
	 * restartResponse carries a State attribute with no value constants, so the allowed states are
	 * not fixed here. No restart request element is declared.
	 */
	String	restartResponse_Result_ATTR                        = "Result",
			restartResponse_State_ATTR                         = "State";
	String	restartResponse_Result_Success_VAL                 = "Success";
	String	restartResponse_Result__DEFAULT                    = "Success";

	// ELEMENT: setPropertiesResponse
	String	setPropertiesResponse_ELEM                         = "setPropertiesResponse";
	/**
	 * setPropertiesResponse is the only Response element here with two Result values and no Result
	 * default.
	 */
	String	setPropertiesResponse_Result_ATTR                  = "Result";
	/**
	 * Because "Warning" is allowed and no default exists, code that treats anything other than
	 * "Success" as a failure would misread a warning, and a missing Result has no fallback from
	 * this interface. The setProperties request declares no attributes.
	 */
	String	setPropertiesResponse_Result_Success_VAL           = "Success",
			setPropertiesResponse_Result_Warning_VAL           = "Warning";

	// ELEMENT: setProperties
	String	setProperties_ELEM                                 = "setProperties";

	// ELEMENT: shutdownResponse
	String	shutdownResponse_ELEM                              = "shutdownResponse";
	/**
	 * shutdownResponse has the same Result and State pair as restartResponse.
	 */
	String	shutdownResponse_Result_ATTR                       = "Result",
			shutdownResponse_State_ATTR                        = "State";
	String	shutdownResponse_Result_Success_VAL                = "Success";
	String	shutdownResponse_Result__DEFAULT                   = "Success";

	// ELEMENT: shutdown
	String	shutdown_ELEM                                      = "shutdown";
	/**
	 * Authorization and Reason are names only; this interface defines no allowed values for
	 * either.
	 */
	String	shutdown_Authorization_ATTR                        = "Authorization",
			shutdown_Reason_ATTR                               = "Reason";

	// ELEMENT: startApplicationResponse
	String	startApplicationResponse_ELEM                      = "startApplicationResponse";
	String	startApplicationResponse_Result_ATTR               = "Result";
	String	startApplicationResponse_Result_Success_VAL        = "Success";
	String	startApplicationResponse_Result__DEFAULT           = "Success";

	// ELEMENT: startApplication
	String	startApplication_ELEM                              = "startApplication";
	/**
	 * startApplication and stopApplication both name their target with a Name attribute holding
	 * "Name".
	 */
	String	startApplication_Name_ATTR                         = "Name";

	// ELEMENT: stopApplicationResponse
	String	stopApplicationResponse_ELEM                       = "stopApplicationResponse";
	String	stopApplicationResponse_Result_ATTR                = "Result";
	String	stopApplicationResponse_Result_Success_VAL         = "Success";
	String	stopApplicationResponse_Result__DEFAULT            = "Success";

	// ELEMENT: stopApplication
	String	stopApplication_ELEM                               = "stopApplication";
	/**
	 * Like every constant in this interface, the last one is a compile-time constant, so a change
	 * to its text requires recompiling the classes that use it.
	 */
	String	stopApplication_Name_ATTR                          = "Name";

}
