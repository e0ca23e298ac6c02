package com.zalrador.firenze.common.xml.dtd;

/**
 * Package-private holder of the XML names and values used by the Webui documents. Interface fields
 * are implicitly public static final. Each one is a compile-time constant, so it is inlined into
 * every class that reads it. After changing a value, recompile every class in this package that
 * uses it, or they keep the old text.
 */
interface WebuiDtdConstants {

	// ATTRIBUTE NAMES

	String		Application_STR		= "Application";
	/**
	 * This text is also used as an element name (ArchivedReportGroup_ELEM) and as a User
	 * attribute. Changing it here alone splits those apart.
	 */
	String		ArchivedReportGroup_STR	= "ArchivedReportGroup";
	/**
	 * The same text as Client_ELEM and the Collection attribute Collection_Client_ATTR.
	 */
	String		Client_STR			= "Client";
	/**
	 * Attribute name shared by Error and ErrorCause. XML names are case-sensitive, so "code" would
	 * not match.
	 */
	String		Code_STR			= "Code";
	/**
	 * Column is both an element name (Column_ELEM) and a ServiceCondition attribute.
	 */
	String		Column_STR			= "Column";
	/**
	 * Shared by CollectionSettings, Collection, Error, ErrorCause and EventMonitorConfig.
	 */
	String		Component_STR		= "Component";
	/**
	 * Every list wrapper (Clients, Collections, Columns, Operations, Parameters, Properties, Rows,
	 * Statistics, Tasks, Views, EventMonitors, GroupBy) uses this attribute name.
	 */
	String		Count_STR			= "Count";
	/**
	 * Attribute of the server-type elements and of Statistic. Its own value set is "yes"/"no" in
	 * lower case, not Yes_STR/No_STR.
	 */
	String		Default_STR			= "Default";
	/**
	 * Used by many elements, from ApplicationManager through View.
	 */
	String		Description_STR		= "Description";
	/**
	 * The same text as Duration_ELEM and the DateTimeFormat attribute.
	 */
	String		Duration_STR		= "Duration";
	/**
	 * The name of both the Capability and CollectionSettings attributes. It is also a value of
	 * MonitoredApplication Status, which is spelled the same way.
	 */
	String		Enabled_STR			= "Enabled";
	/**
	 * Shared by Function, Group, Subgroup and UIOperation.
	 */
	String		HelpTopic_STR		= "HelpTopic";
	/**
	 * Function, Group and Subgroup all carry this attribute.
	 */
	String		ImageHeight_STR		= "ImageHeight";
	/**
	 * Function, Group and Subgroup all carry this attribute.
	 */
	String		ImageOver_STR		= "ImageOver";
	/**
	 * Function, Group and Subgroup all carry this attribute.
	 */
	String		ImageWidth_STR		= "ImageWidth";
	/**
	 * Function, Group and Subgroup all carry this attribute.
	 */
	String		Image_STR			= "Image";
	/**
	 * Attribute of ArchivedReportGroupItem, Collection and MonitoredApplication.
	 */
	String		Instance_STR		= "Instance";
	/**
	 * The LogEntry attribute. The same text also appears as a Statistic StatisticsType value.
	 */
	String		Level_STR			= "Level";
	/**
	 * Attribute of the server-type elements and License_ELEM. Content spells its attribute
	 * "Licence", so this constant does not match it.
	 */
	String		License_STR			= "License";
	/**
	 * Error and ErrorCause both carry this attribute.
	 */
	String		Link_STR			= "Link";
	/**
	 * Attribute of the server-type elements.
	 */
	String		Location_STR		= "Location";
	/**
	 * The same text as ManagedDevice_ELEM and the Collection and MonitoredApplication attributes.
	 */
	String		ManagedDevice_STR	= "ManagedDevice";
	/**
	 * The most widely used attribute name. Any change affects nearly every element.
	 */
	String		Name_STR			= "Name";
	/**
	 * Error and ErrorCause both carry this attribute.
	 */
	String		ObjectName_STR		= "ObjectName";
	/**
	 * The same text as Operation_ELEM and the Error attributes.
	 */
	String		Operation_STR		= "Operation";
	/**
	 * Attribute of Calculation, Parameter and RawColumns. The allowed values differ: RawColumns
	 * adds "concatenate".
	 */
	String		Operator_STR		= "Operator";
	/**
	 * Role and User both carry this attribute. Its values are lower-case "yes"/"no", with "no" as
	 * the default.
	 */
	String		Permanent_STR		= "Permanent";
	/**
	 * Attribute of the server-type elements.
	 */
	String		Port_STR			= "Port";
	/**
	 * RawColumn and Statistic both carry this attribute.
	 */
	String		Position_STR		= "Position";
	/**
	 * SuspendSchedule and shutdown both carry this attribute.
	 */
	String		Reason_STR			= "Reason";
	/**
	 * Attribute on every *Response element. Most of them default to Success_STR.
	 */
	String		Result_STR			= "Result";
	/**
	 * The same text as Role_ELEM and the User attribute.
	 */
	String		Role_STR			= "Role";
	/**
	 * The same text as State_ELEM and the restart/shutdown response attributes, and a
	 * StatisticsType value.
	 */
	String		State_STR			= "State";
	/**
	 * Function, Group and Subgroup all carry this attribute.
	 */
	String		Target_STR			= "Target";
	/**
	 * Shared by Function, Group, Subgroup and UIOperation.
	 */
	String		Title_STR			= "Title";
	/**
	 * Attribute of the access rights, Property, EventMonitorConfig and the status/license
	 * requests. Each element has its own value set.
	 */
	String		Type_STR			= "Type";
	/**
	 * Shared by Function, Group, Subgroup and UIOperation.
	 */
	String		Url_STR				= "Url";
	/**
	 * License and Operation both carry this attribute.
	 */
	String		Version_STR			= "Version";
	/**
	 * The same text as View_ELEM and the EventMonitorConfig attribute.
	 */
	String		View_STR			= "View";
	/**
	 * Property and getProperties both carry this attribute. Its values are Admin_STR and User_STR,
	 * and the default is User.
	 */
	String		Visibility_STR		= "Visibility";
	
	// ATTRIBUTE VALUES

	String	Admin_STR		= "Admin";
	/**
	 * Access-right Type value and the default for all three access-right elements. Deny_STR is the
	 * other choice.
	 */
	String	Allow_STR		= "Allow";
	/**
	 * A Property Type value and a Statistic DataType value. Both element sets share this text.
	 */
	String	Boolean_STR		= "Boolean";
	/**
	 * getStatus and getLicenseStatus Type value. It is the default when Type is absent.
	 */
	String	Brief_STR		= "Brief";
	/**
	 * The only non-default access-right Type value.
	 */
	String	Deny_STR		= "Deny";
	/**
	 * The non-default choice for getStatus and getLicenseStatus Type.
	 */
	String	Full_STR		= "Full";
	/**
	 * A Property Type value and a Statistic DataType value. Property's "Number" and Statistic's
	 * "Real" have no shared constant here.
	 */
	String	Integer_STR		= "Integer";
	/**
	 * Capitalised form, used only by the EventMonitorConfig FoldedEvent and HideHealthyMD values.
	 * Every other flag uses no_STR. String.equals is case-sensitive, so the two forms never match
	 * each other.
	 */
	String	No_STR			= "No";
	/**
	 * The Property Type default and a Statistic DataType value.
	 */
	String	String_STR		= "String";
	/**
	 * The only shared Result value. setPropertiesResponse can also report "Warning", and it has no
	 * default.
	 */
	String	Success_STR		= "Success";
	/**
	 * The default Visibility for Property and getProperties.
	 */
	String	User_STR		= "User";
	/**
	 * Capitalised form, used only by EventMonitorConfig. For example, FoldedEvent and
	 * HideHealthyMD default to "Yes", while Enabled, KeepAlive and other flags use yes_STR.
	 */
	String	Yes_STR			= "Yes";
	/**
	 * The Calculation Precision value, and its default, kept as text. Parse it before using it as
	 * a number.
	 */
	String	_0_STR			= "0";
	/**
	 * The Property Delimiter value, and its default. A change here changes how EnumeratedValues
	 * lists are split only if callers read it from this constant.
	 */
	String	_comma__STR		= ",";
	/**
	 * An operator value shared by Calculation and RawColumns. The names are spelled words, not
	 * symbols.
	 */
	String	divBy_STR		= "divBy";
	/**
	 * An operator value shared by Calculation and RawColumns.
	 */
	String	minus_STR		= "minus";
	/**
	 * Lower-case flag value used by most yes/no attributes. Compare it exactly: "No" is a
	 * different value, used by EventMonitorConfig.
	 */
	String	no_STR			= "no";
	/**
	 * An operator value shared by Calculation and RawColumns.
	 */
	String	plus_STR		= "plus";
	/**
	 * An operator value shared by Calculation and RawColumns.
	 */
	String	times_STR		= "times";
	/**
	 * Lower-case flag value. It is the default for Calculation OperandRHS, CollectionSettings
	 * Enabled, Property Modifiable, ShowOpenEventsOnly and ReplaceGroupOnly.
	 */
	String	yes_STR			= "yes";

	// ELEMENT NAMES

	//
	//	Element: AccessRights
	//
	String		AccessRights_ELEM = "AccessRights";
	//
	//	Element: ApplicationAccessRight
	//
	String			ApplicationAccessRight_ELEM = "ApplicationAccessRight";
	//
	//	Attribute: Type of ApplicationAccessRight
	//
	String			ApplicationAccessRight_Type_ATTR = "Type";
	//
	//	Attribute value: Allow of Type of ApplicationAccessRight
	//
	String				ApplicationAccessRight_Type_Allow_VAL = "Allow";
	//
	//	Attribute value: Deny of Type of ApplicationAccessRight
	//
	String				ApplicationAccessRight_Type_Deny_VAL = "Deny";
	//
	//	Attribute default value: Allow for Type of ApplicationAccessRight
	//
	String				ApplicationAccessRight_Type__DEFAULT = "Allow";
	//
	//	Element: ApplicationManager
	//
	String		ApplicationManager_ELEM = "ApplicationManager";
	//
	//	Attribute: Default of ApplicationManager
	//
	String			ApplicationManager_Default_ATTR = "Default";
	//
	//	Attribute value: no of Default of ApplicationManager
	//
	String				ApplicationManager_Default_no_VAL = "no";
	//
	//	Attribute value: yes of Default of ApplicationManager
	//
	String				ApplicationManager_Default_yes_VAL = "yes";
	//
	//	Attribute default value: no for Default of ApplicationManager
	//
	String				ApplicationManager_Default__DEFAULT = "no";
	//
	//	Attribute: Description of ApplicationManager
	//
	String			ApplicationManager_Description_ATTR = "Description";
	//
	//	Attribute: License of ApplicationManager
	//
	String			ApplicationManager_License_ATTR = "License";
	//
	//	Attribute: Location of ApplicationManager
	//
	String			ApplicationManager_Location_ATTR = "Location";
	//
	//	Attribute: Port of ApplicationManager
	//
	String			ApplicationManager_Port_ATTR = "Port";
	//
	//	Element: Application
	//
	String		Application_ELEM = "Application";
	//
	//	Attribute: Name of Application
	//
	String			Application_Name_ATTR = "Name";
	//
	//	Element: ArchivedReportGroupItem
	//
	String		ArchivedReportGroupItem_ELEM = "ArchivedReportGroupItem";
	//
	//	Attribute: Application of ArchivedReportGroupItem
	//
	String			ArchivedReportGroupItem_Application_ATTR = "Application";
	//
	//	Attribute: Instance of ArchivedReportGroupItem
	//
	String			ArchivedReportGroupItem_Instance_ATTR = "Instance";
	//
	//	Attribute: Template of ArchivedReportGroupItem
	//
	String			ArchivedReportGroupItem_Template_ATTR = "Template";
	//
	//	Element: ArchivedReportGroup
	//
	String		ArchivedReportGroup_ELEM = "ArchivedReportGroup";
	//
	//	Attribute: Description of ArchivedReportGroup
	//
	String			ArchivedReportGroup_Description_ATTR = "Description";
	//
	//	Attribute: Name of ArchivedReportGroup
	//
	String			ArchivedReportGroup_Name_ATTR = "Name";
	//
	//	Element: Calculation
	//
	String		Calculation_ELEM = "Calculation";
	//
	//	Attribute: OperandRHS of Calculation
	//
	String			Calculation_OperandRHS_ATTR = "OperandRHS";
	//
	//	Attribute value: no of OperandRHS of Calculation
	//
	String				Calculation_OperandRHS_no_VAL = "no";
	//
	//	Attribute value: yes of OperandRHS of Calculation
	//
	String				Calculation_OperandRHS_yes_VAL = "yes";
	//
	//	Attribute default value: yes for OperandRHS of Calculation
	//
	String				Calculation_OperandRHS__DEFAULT = "yes";
	//
	//	Attribute: Operand of Calculation
	//
	String			Calculation_Operand_ATTR = "Operand";
	//
	//	Attribute: Operator of Calculation
	//
	String			Calculation_Operator_ATTR = "Operator";
	//
	//	Attribute value: divBy of Operator of Calculation
	//
	String				Calculation_Operator_divBy_VAL = "divBy";
	//
	//	Attribute value: minus of Operator of Calculation
	//
	String				Calculation_Operator_minus_VAL = "minus";
	//
	//	Attribute value: plus of Operator of Calculation
	//
	String				Calculation_Operator_plus_VAL = "plus";
	//
	//	Attribute value: times of Operator of Calculation
	//
	String				Calculation_Operator_times_VAL = "times";
	//
	//	Attribute: Precision of Calculation
	//
	String			Calculation_Precision_ATTR = "Precision";
	//
	//	Attribute value: 0 of Precision of Calculation
	//
	String				Calculation_Precision_0_VAL = "0";
	//
	//	Attribute default value: 0 for Precision of Calculation
	//
	String				Calculation_Precision__DEFAULT = "0";
	//
	//	Element: Calendar
	//
	String		Calendar_ELEM = "Calendar";
	//
	//	Element: Capability
	//
	String		Capability_ELEM = "Capability";
	//
	//	Attribute: Enabled of Capability
	//
	String			Capability_Enabled_ATTR = "Enabled";
	//
	//	Attribute: ExpirationDate of Capability
	//
	String			Capability_ExpirationDate_ATTR = "ExpirationDate";
	//
	//	Attribute: Name of Capability
	//
	String			Capability_Name_ATTR = "Name";
	//
	//	Attribute: NumAllowed of Capability
	//
	String			Capability_NumAllowed_ATTR = "NumAllowed";
	//
	//	Element: Client
	//
	String		Client_ELEM = "Client";
	//
	//	Attribute: CollectionCount of Client
	//
	String			Client_CollectionCount_ATTR = "CollectionCount";
	//
	//	Element: Clients
	//
	String		Clients_ELEM = "Clients";
	//
	//	Attribute: Count of Clients
	//
	String			Clients_Count_ATTR = "Count";
	//
	//	Element: CollectionSettings
	//
	String		CollectionSettings_ELEM = "CollectionSettings";
	//
	//	Attribute: Component of CollectionSettings
	//
	String			CollectionSettings_Component_ATTR = "Component";
	//
	//	Attribute: Enabled of CollectionSettings
	//
	String			CollectionSettings_Enabled_ATTR = "Enabled";
	//
	//	Attribute value: no of Enabled of CollectionSettings
	//
	String				CollectionSettings_Enabled_no_VAL = "no";
	//
	//	Attribute value: yes of Enabled of CollectionSettings
	//
	String				CollectionSettings_Enabled_yes_VAL = "yes";
	//
	//	Attribute default value: yes for Enabled of CollectionSettings
	//
	String				CollectionSettings_Enabled__DEFAULT = "yes";
	//
	//	Element: Collection
	//
	String		Collection_ELEM = "Collection";
	//
	//	Attribute: Application of Collection
	//
	String			Collection_Application_ATTR = "Application";
	//
	//	Attribute: Client of Collection
	//
	String			Collection_Client_ATTR = "Client";
	//
	//	Attribute: CollectionId of Collection
	//
	String			Collection_CollectionId_ATTR = "CollectionId";
	//
	//	Attribute: Component of Collection
	//
	String			Collection_Component_ATTR = "Component";
	//
	//	Attribute: Instance of Collection
	//
	String			Collection_Instance_ATTR = "Instance";
	//
	//	Attribute: LastRetrieval of Collection
	//
	String			Collection_LastRetrieval_ATTR = "LastRetrieval";
	//
	//	Attribute: ManagedDevice of Collection
	//
	String			Collection_ManagedDevice_ATTR = "ManagedDevice";
	//
	//	Element: Collections
	//
	String		Collections_ELEM = "Collections";
	//
	//	Attribute: Count of Collections
	//
	String			Collections_Count_ATTR = "Count";
	//
	//	Element: Column
	//
	String		Column_ELEM = "Column";
	//
	//	Element: Columns
	//
	String		Columns_ELEM = "Columns";
	//
	//	Attribute: Count of Columns
	//
	String			Columns_Count_ATTR = "Count";
	//
	//	Element: Consolidator
	//
	String		Consolidator_ELEM = "Consolidator";
	//
	//	Attribute: Default of Consolidator
	//
	String			Consolidator_Default_ATTR = "Default";
	//
	//	Attribute value: no of Default of Consolidator
	//
	String				Consolidator_Default_no_VAL = "no";
	//
	//	Attribute value: yes of Default of Consolidator
	//
	String				Consolidator_Default_yes_VAL = "yes";
	//
	//	Attribute default value: no for Default of Consolidator
	//
	String				Consolidator_Default__DEFAULT = "no";
	//
	//	Attribute: Description of Consolidator
	//
	String			Consolidator_Description_ATTR = "Description";
	//
	//	Attribute: License of Consolidator
	//
	String			Consolidator_License_ATTR = "License";
	//
	//	Attribute: Location of Consolidator
	//
	String			Consolidator_Location_ATTR = "Location";
	//
	//	Attribute: Port of Consolidator
	//
	String			Consolidator_Port_ATTR = "Port";
	//
	//	Element: Content
	//
	String		Content_ELEM = "Content";
	//
	//	Attribute: Encryption of Content
	//
	String			Content_Encryption_ATTR = "Encryption";
	//
	//	Attribute: KeepAlive of Content
	//
	String			Content_KeepAlive_ATTR = "KeepAlive";
	//
	//	Attribute value: no of KeepAlive of Content
	//
	String				Content_KeepAlive_no_VAL = "no";
	//
	//	Attribute value: yes of KeepAlive of Content
	//
	String				Content_KeepAlive_yes_VAL = "yes";
	//
	//	Attribute default value: no for KeepAlive of Content
	//
	String				Content_KeepAlive__DEFAULT = "no";
	//
	//	Attribute: Licence of Content
	//
	String			Content_Licence_ATTR = "Licence";
	//
	//	Element: Context
	//
	String		Context_ELEM = "Context";
	//
	//	Attribute: MaxLagTimeMinutes of Context
	//
	String			Context_MaxLagTimeMinutes_ATTR = "MaxLagTimeMinutes";
	//
	//	Attribute: Unit of Context
	//
	String			Context_Unit_ATTR = "Unit";
	//
	//	Attribute value: bytes of Unit of Context
	//
	String				Context_Unit_bytes_VAL = "bytes";
	//
	//	Attribute value: etc of Unit of Context
	//
	String				Context_Unit_etc_VAL = "etc";
	//
	//	Attribute value: kilobytes of Unit of Context
	//
	String				Context_Unit_kilobytes_VAL = "kilobytes";
	//
	//	Attribute value: recordNumber of Unit of Context
	//
	String				Context_Unit_recordNumber_VAL = "recordNumber";
	//
	//	Attribute value: rows of Unit of Context
	//
	String				Context_Unit_rows_VAL = "rows";
	//
	//	Attribute value: timestamp of Unit of Context
	//
	String				Context_Unit_timestamp_VAL = "timestamp";
	//
	//	Element: CurrentExecution
	//
	String		CurrentExecution_ELEM = "CurrentExecution";
	//
	//	Element: Data
	//
	String		Data_ELEM = "Data";
	//
	//	Element: DateTimeFormat
	//
	String		DateTimeFormat_ELEM = "DateTimeFormat";
	//
	//	Attribute: Duration of DateTimeFormat
	//
	String			DateTimeFormat_Duration_ATTR = "Duration";
	//
	//	Attribute value: no of Duration of DateTimeFormat
	//
	String				DateTimeFormat_Duration_no_VAL = "no";
	//
	//	Attribute value: yes of Duration of DateTimeFormat
	//
	String				DateTimeFormat_Duration_yes_VAL = "yes";
	//
	//	Attribute default value: no for Duration of DateTimeFormat
	//
	String				DateTimeFormat_Duration__DEFAULT = "no";
	//
	//	Attribute: IfParseFailsUseOriginal of DateTimeFormat
	//
	String			DateTimeFormat_IfParseFailsUseOriginal_ATTR = "IfParseFailsUseOriginal";
	//
	//	Attribute value: no of IfParseFailsUseOriginal of DateTimeFormat
	//
	String				DateTimeFormat_IfParseFailsUseOriginal_no_VAL = "no";
	//
	//	Attribute value: yes of IfParseFailsUseOriginal of DateTimeFormat
	//
	String				DateTimeFormat_IfParseFailsUseOriginal_yes_VAL = "yes";
	//
	//	Attribute default value: no for IfParseFailsUseOriginal of DateTimeFormat
	//
	String				DateTimeFormat_IfParseFailsUseOriginal__DEFAULT = "no";
	//
	//	Element: DaysOfMonth
	//
	String		DaysOfMonth_ELEM = "DaysOfMonth";
	//
	//	Element: DaysOfWeek
	//
	String		DaysOfWeek_ELEM = "DaysOfWeek";
	//
	//	Element: Duration
	//
	String		Duration_ELEM = "Duration";
	//
	//	Element: EndDate
	//
	String		EndDate_ELEM = "EndDate";
	//
	//	Element: ErrorCause
	//
	String		ErrorCause_ELEM = "ErrorCause";
	//
	//	Attribute: Code of ErrorCause
	//
	String			ErrorCause_Code_ATTR = "Code";
	//
	//	Attribute: Component of ErrorCause
	//
	String			ErrorCause_Component_ATTR = "Component";
	//
	//	Attribute: Link of ErrorCause
	//
	String			ErrorCause_Link_ATTR = "Link";
	//
	//	Attribute: ObjectName of ErrorCause
	//
	String			ErrorCause_ObjectName_ATTR = "ObjectName";
	//
	//	Attribute: Operation of ErrorCause
	//
	String			ErrorCause_Operation_ATTR = "Operation";
	//
	//	Element: ErrorParam
	//
	String		ErrorParam_ELEM = "ErrorParam";
	//
	//	Attribute: Description of ErrorParam
	//
	String			ErrorParam_Description_ATTR = "Description";
	//
	//	Attribute: Index of ErrorParam
	//
	String			ErrorParam_Index_ATTR = "Index";
	//
	//	Element: Error
	//
	String		Error_ELEM = "Error";
	//
	//	Attribute: Code of Error
	//
	String			Error_Code_ATTR = "Code";
	//
	//	Attribute: Component of Error
	//
	String			Error_Component_ATTR = "Component";
	//
	//	Attribute: Link of Error
	//
	String			Error_Link_ATTR = "Link";
	//
	//	Attribute: ObjectName of Error
	//
	String			Error_ObjectName_ATTR = "ObjectName";
	//
	//	Attribute: Operation of Error
	//
	String			Error_Operation_ATTR = "Operation";
	//
	//	Element: ErrorTemplates
	//
	String		ErrorTemplates_ELEM = "ErrorTemplates";
	//
	//	Element: Exception
	//
	String		Exception_ELEM = "Exception";
	//
	//	Element: EventMonitorConfig
	//
	String		EventMonitorConfig_ELEM = "EventMonitorConfig";
	//
	//	Attribute: Application of EventMonitorConfig
	//
	String			EventMonitorConfig_Application_ATTR = "Application";
	//
	//	Attribute: Component of EventMonitorConfig
	//
	String			EventMonitorConfig_Component_ATTR = "Component";
	//
	//	Attribute: Description of EventMonitorConfig
	//
	String			EventMonitorConfig_Description_ATTR = "Description";
	//
	//	Attribute: EventName of EventMonitorConfig
	//
	String			EventMonitorConfig_EventName_ATTR = "EventName";
	//
	//	Attribute: FoldedEvent of EventMonitorConfig
	//
	String			EventMonitorConfig_FoldedEvent_ATTR = "FoldedEvent";
	//
	//	Attribute value: No of FoldedEvent of EventMonitorConfig
	//
	String				EventMonitorConfig_FoldedEvent_No_VAL = "No";
	//
	//	Attribute value: Yes of FoldedEvent of EventMonitorConfig
	//
	String				EventMonitorConfig_FoldedEvent_Yes_VAL = "Yes";
	//
	//	Attribute default value: Yes for FoldedEvent of EventMonitorConfig
	//
	String				EventMonitorConfig_FoldedEvent__DEFAULT = "Yes";
	//
	//	Attribute: HideHealthyMD of EventMonitorConfig
	//
	String			EventMonitorConfig_HideHealthyMD_ATTR = "HideHealthyMD";
	//
	//	Attribute value: No of HideHealthyMD of EventMonitorConfig
	//
	String				EventMonitorConfig_HideHealthyMD_No_VAL = "No";
	//
	//	Attribute value: Yes of HideHealthyMD of EventMonitorConfig
	//
	String				EventMonitorConfig_HideHealthyMD_Yes_VAL = "Yes";
	//
	//	Attribute default value: Yes for HideHealthyMD of EventMonitorConfig
	//
	String				EventMonitorConfig_HideHealthyMD__DEFAULT = "Yes";
	//
	//	Attribute: Name of EventMonitorConfig
	//
	String			EventMonitorConfig_Name_ATTR = "Name";
	//
	//	Attribute: RefreshTime of EventMonitorConfig
	//
	String			EventMonitorConfig_RefreshTime_ATTR = "RefreshTime";
	//
	//	Attribute: Severity of EventMonitorConfig
	//
	String			EventMonitorConfig_Severity_ATTR = "Severity";
	//
	//	Attribute: ShowOpenEventsOnly of EventMonitorConfig
	//
	String			EventMonitorConfig_ShowOpenEventsOnly_ATTR = "ShowOpenEventsOnly";
	//
	//	Attribute value: no of ShowOpenEventsOnly of EventMonitorConfig
	//
	String				EventMonitorConfig_ShowOpenEventsOnly_no_VAL = "no";
	//
	//	Attribute value: yes of ShowOpenEventsOnly of EventMonitorConfig
	//
	String				EventMonitorConfig_ShowOpenEventsOnly_yes_VAL = "yes";
	//
	//	Attribute default value: yes for ShowOpenEventsOnly of EventMonitorConfig
	//
	String				EventMonitorConfig_ShowOpenEventsOnly__DEFAULT = "yes";
	//
	//	Attribute: TimeRange of EventMonitorConfig
	//
	String			EventMonitorConfig_TimeRange_ATTR = "TimeRange";
	//
	//	Attribute: Type of EventMonitorConfig
	//
	String			EventMonitorConfig_Type_ATTR = "Type";
	//
	//	Attribute: View of EventMonitorConfig
	//
	String			EventMonitorConfig_View_ATTR = "View";
	//
	//	Element: EventMonitors
	//
	String		EventMonitors_ELEM = "EventMonitors";
	//
	//	Attribute: Count of EventMonitors
	//
	String			EventMonitors_Count_ATTR = "Count";
	//
	//	Element: FirenzeComponents
	//
	String		FirenzeComponents_ELEM = "FirenzeComponents";
	//
	//	Element: Function
	//
	String		Function_ELEM = "Function";
	//
	//	Attribute: Description of Function
	//
	String			Function_Description_ATTR = "Description";
	//
	//	Attribute: HelpTopic of Function
	//
	String			Function_HelpTopic_ATTR = "HelpTopic";
	//
	//	Attribute: ImageHeight of Function
	//
	String			Function_ImageHeight_ATTR = "ImageHeight";
	//
	//	Attribute: ImageOver of Function
	//
	String			Function_ImageOver_ATTR = "ImageOver";
	//
	//	Attribute: ImageWidth of Function
	//
	String			Function_ImageWidth_ATTR = "ImageWidth";
	//
	//	Attribute: Image of Function
	//
	String			Function_Image_ATTR = "Image";
	//
	//	Attribute: Name of Function
	//
	String			Function_Name_ATTR = "Name";
	//
	//	Attribute: Sibling of Function
	//
	String			Function_Sibling_ATTR = "Sibling";
	//
	//	Attribute: Target of Function
	//
	String			Function_Target_ATTR = "Target";
	//
	//	Attribute: Title of Function
	//
	String			Function_Title_ATTR = "Title";
	//
	//	Attribute: Url of Function
	//
	String			Function_Url_ATTR = "Url";
	//
	//	Element: GeneratedBy
	//
	String		GeneratedBy_ELEM = "GeneratedBy";
	//
	//	Element: GroupAccessRight
	//
	String		GroupAccessRight_ELEM = "GroupAccessRight";
	//
	//	Attribute: Type of GroupAccessRight
	//
	String			GroupAccessRight_Type_ATTR = "Type";
	//
	//	Attribute value: Allow of Type of GroupAccessRight
	//
	String				GroupAccessRight_Type_Allow_VAL = "Allow";
	//
	//	Attribute value: Deny of Type of GroupAccessRight
	//
	String				GroupAccessRight_Type_Deny_VAL = "Deny";
	//
	//	Attribute default value: Allow for Type of GroupAccessRight
	//
	String				GroupAccessRight_Type__DEFAULT = "Allow";
	//
	//	Element: GroupBy
	//
	String		GroupBy_ELEM = "GroupBy";
	//
	//	Attribute: Count of GroupBy
	//
	String			GroupBy_Count_ATTR = "Count";
	//
	//	Element: Group
	//
	String		Group_ELEM = "Group";
	//
	//	Attribute: Description of Group
	//
	String			Group_Description_ATTR = "Description";
	//
	//	Attribute: HelpTopic of Group
	//
	String			Group_HelpTopic_ATTR = "HelpTopic";
	//
	//	Attribute: ImageHeight of Group
	//
	String			Group_ImageHeight_ATTR = "ImageHeight";
	//
	//	Attribute: ImageOver of Group
	//
	String			Group_ImageOver_ATTR = "ImageOver";
	//
	//	Attribute: ImageWidth of Group
	//
	String			Group_ImageWidth_ATTR = "ImageWidth";
	//
	//	Attribute: Image of Group
	//
	String			Group_Image_ATTR = "Image";
	//
	//	Attribute: Name of Group
	//
	String			Group_Name_ATTR = "Name";
	//
	//	Attribute: Target of Group
	//
	String			Group_Target_ATTR = "Target";
	//
	//	Attribute: Title of Group
	//
	String			Group_Title_ATTR = "Title";
	//
	//	Attribute: Url of Group
	//
	String			Group_Url_ATTR = "Url";
	//
	//	Element: Interval
	//
	String		Interval_ELEM = "Interval";
	//
	//	Element: LastCompletion
	//
	String		LastCompletion_ELEM = "LastCompletion";
	//
	//	Element: LastExecution
	//
	String		LastExecution_ELEM = "LastExecution";
	//
	//	Element: LastStatus
	//
	String		LastStatus_ELEM = "LastStatus";
	//
	//	Element: License
	//
	String		License_ELEM = "License";
	//
	//	Attribute: Version of License
	//
	String			License_Version_ATTR = "Version";
	//
	//	Element: LicensedDevice
	//
	String		LicensedDevice_ELEM = "LicensedDevice";
	//
	//	Attribute: Name of LicensedDevice
	//
	String			LicensedDevice_Name_ATTR = "Name";
	//
	//	Element: LicensedDevices
	//
	String		LicensedDevices_ELEM = "LicensedDevices";
	//
	//	Element: LogEntries
	//
	String		LogEntries_ELEM = "LogEntries";
	//
	//	Element: LogEntry
	//
	String		LogEntry_ELEM = "LogEntry";
	//
	//	Attribute: Level of LogEntry
	//
	String			LogEntry_Level_ATTR = "Level";
	//
	//	Attribute: ThreadId of LogEntry
	//
	String			LogEntry_ThreadId_ATTR = "ThreadId";
	//
	//	Attribute: Time of LogEntry
	//
	String			LogEntry_Time_ATTR = "Time";
	//
	//	Element: LogFile
	//
	String		LogFile_ELEM = "LogFile";
	//
	//	Attribute: LastModified of LogFile
	//
	String			LogFile_LastModified_ATTR = "LastModified";
	//
	//	Attribute: SizeKb of LogFile
	//
	String			LogFile_SizeKb_ATTR = "SizeKb";
	//
	//	Element: MaintenanceSchedule
	//
	String		MaintenanceSchedule_ELEM = "MaintenanceSchedule";
	//
	//	Element: ManagedDevice
	//
	String		ManagedDevice_ELEM = "ManagedDevice";
	//
	//	Attribute: Name of ManagedDevice
	//
	String			ManagedDevice_Name_ATTR = "Name";
	//
	//	Element: ManagedDeviceAccessRight
	//
	String		ManagedDeviceAccessRight_ELEM = "ManagedDeviceAccessRight";
	//
	//	Attribute: Type of ManagedDeviceAccessRight
	//
	String			ManagedDeviceAccessRight_Type_ATTR = "Type";
	//
	//	Attribute value: Allow of Type of ManagedDeviceAccessRight
	//
	String				ManagedDeviceAccessRight_Type_Allow_VAL = "Allow";
	//
	//	Attribute value: Deny of Type of ManagedDeviceAccessRight
	//
	String				ManagedDeviceAccessRight_Type_Deny_VAL = "Deny";
	//
	//	Attribute default value: Allow for Type of ManagedDeviceAccessRight
	//
	String				ManagedDeviceAccessRight_Type__DEFAULT = "Allow";
	//
	//	Element: Message
	//
	String		Message_ELEM = "Message";
	//
	//	Element: MonitoredApplication
	//
	String		MonitoredApplication_ELEM = "MonitoredApplication";
	//
	//	Attribute: Application of MonitoredApplication
	//
	String			MonitoredApplication_Application_ATTR = "Application";
	//
	//	Attribute: Instance of MonitoredApplication
	//
	String			MonitoredApplication_Instance_ATTR = "Instance";
	//
	//	Attribute: ManagedDevice of MonitoredApplication
	//
	String			MonitoredApplication_ManagedDevice_ATTR = "ManagedDevice";
	//
	//	Attribute: Status of MonitoredApplication
	//
	String			MonitoredApplication_Status_ATTR = "Status";
	//
	//	Attribute value: Disabled of Status of MonitoredApplication
	//
	String				MonitoredApplication_Status_Disabled_VAL = "Disabled";
	//
	//	Attribute value: Enabled of Status of MonitoredApplication
	//
	String				MonitoredApplication_Status_Enabled_VAL = "Enabled";
	//
	//	Attribute default value: Enabled for Status of MonitoredApplication
	//
	String				MonitoredApplication_Status__DEFAULT = "Enabled";
	//
	//	Element: MonitoredApplications
	//
	String		MonitoredApplications_ELEM = "MonitoredApplications";
	//
	//	Element: MonthsOfYear
	//
	String		MonthsOfYear_ELEM = "MonthsOfYear";
	//
	//	Element: Object
	//
	String		Object_ELEM = "Object";
	//
	//	Element: Operation
	//
	String		Operation_ELEM = "Operation";
	//
	//	Attribute: Name of Operation
	//
	String			Operation_Name_ATTR = "Name";
	//
	//	Attribute: Version of Operation
	//
	String			Operation_Version_ATTR = "Version";
	//
	//	Element: Operations
	//
	String		Operations_ELEM = "Operations";
	//
	//	Attribute: Count of Operations
	//
	String			Operations_Count_ATTR = "Count";
	//
	//	Element: OsApplication
	//
	String		OsApplication_ELEM = "OsApplication";
	//
	//	Attribute: Name of OsApplication
	//
	String			OsApplication_Name_ATTR = "Name";
	//
	//	Element: Parameter
	//
	String		Parameter_ELEM = "Parameter";
	//
	//	Attribute: Description of Parameter
	//
	String			Parameter_Description_ATTR = "Description";
	//
	//	Attribute: Name of Parameter
	//
	String			Parameter_Name_ATTR = "Name";
	//
	//	Attribute: Operator of Parameter
	//
	String			Parameter_Operator_ATTR = "Operator";
	//
	//	Element: Parameters
	//
	String		Parameters_ELEM = "Parameters";
	//
	//	Attribute: Count of Parameters
	//
	String			Parameters_Count_ATTR = "Count";
	//
	//	Element: Properties
	//
	String		Properties_ELEM = "Properties";
	//
	//	Attribute: Count of Properties
	//
	String			Properties_Count_ATTR = "Count";
	//
	//	Element: Property
	//
	String		Property_ELEM = "Property";
	//
	//	Attribute: DefaultValue of Property
	//
	String			Property_DefaultValue_ATTR = "DefaultValue";
	//
	//	Attribute: Delimiter of Property
	//
	String			Property_Delimiter_ATTR = "Delimiter";
	//
	//	Attribute value: , of Delimiter of Property
	//
	String				Property_Delimiter__comma__VAL = ",";
	//
	//	Attribute default value: , for Delimiter of Property
	//
	String				Property_Delimiter__DEFAULT = ",";
	//
	//	Attribute: Description of Property
	//
	String			Property_Description_ATTR = "Description";
	//
	//	Attribute: Encrypted of Property
	//
	String			Property_Encrypted_ATTR = "Encrypted";
	//
	//	Attribute value: no of Encrypted of Property
	//
	String				Property_Encrypted_no_VAL = "no";
	//
	//	Attribute value: yes of Encrypted of Property
	//
	String				Property_Encrypted_yes_VAL = "yes";
	//
	//	Attribute default value: no for Encrypted of Property
	//
	String				Property_Encrypted__DEFAULT = "no";
	//
	//	Attribute: EnumeratedValues of Property
	//
	String			Property_EnumeratedValues_ATTR = "EnumeratedValues";
	//
	//	Attribute: Modifiable of Property
	//
	String			Property_Modifiable_ATTR = "Modifiable";
	//
	//	Attribute value: no of Modifiable of Property
	//
	String				Property_Modifiable_no_VAL = "no";
	//
	//	Attribute value: yes of Modifiable of Property
	//
	String				Property_Modifiable_yes_VAL = "yes";
	//
	//	Attribute default value: yes for Modifiable of Property
	//
	String				Property_Modifiable__DEFAULT = "yes";
	//
	//	Attribute: Name of Property
	//
	String			Property_Name_ATTR = "Name";
	//
	//	Attribute: NextReboot of Property
	//
	String			Property_NextReboot_ATTR = "NextReboot";
	//
	//	Attribute: Required of Property
	//
	String			Property_Required_ATTR = "Required";
	//
	//	Attribute value: no of Required of Property
	//
	String				Property_Required_no_VAL = "no";
	//
	//	Attribute value: yes of Required of Property
	//
	String				Property_Required_yes_VAL = "yes";
	//
	//	Attribute default value: no for Required of Property
	//
	String				Property_Required__DEFAULT = "no";
	//
	//	Attribute: SetOnReboot of Property
	//
	String			Property_SetOnReboot_ATTR = "SetOnReboot";
	//
	//	Attribute value: no of SetOnReboot of Property
	//
	String				Property_SetOnReboot_no_VAL = "no";
	//
	//	Attribute value: yes of SetOnReboot of Property
	//
	String				Property_SetOnReboot_yes_VAL = "yes";
	//
	//	Attribute default value: no for SetOnReboot of Property
	//
	String				Property_SetOnReboot__DEFAULT = "no";
	//
	//	Attribute: SubstMarker of Property
	//
	String			Property_SubstMarker_ATTR = "SubstMarker";
	//
	//	Attribute: Type of Property
	//
	String			Property_Type_ATTR = "Type";
	//
	//	Attribute value: Boolean of Type of Property
	//
	String				Property_Type_Boolean_VAL = "Boolean";
	//
	//	Attribute value: Integer of Type of Property
	//
	String				Property_Type_Integer_VAL = "Integer";
	//
	//	Attribute value: Number of Type of Property
	//
	String				Property_Type_Number_VAL = "Number";
	//
	//	Attribute value: String of Type of Property
	//
	String				Property_Type_String_VAL = "String";
	//
	//	Attribute default value: String for Type of Property
	//
	String				Property_Type__DEFAULT = "String";
	//
	//	Attribute: Visibility of Property
	//
	String			Property_Visibility_ATTR = "Visibility";
	//
	//	Attribute value: Admin of Visibility of Property
	//
	String				Property_Visibility_Admin_VAL = "Admin";
	//
	//	Attribute value: User of Visibility of Property
	//
	String				Property_Visibility_User_VAL = "User";
	//
	//	Attribute default value: User for Visibility of Property
	//
	String				Property_Visibility__DEFAULT = "User";
	//
	//	Element: RawColumn
	//
	String		RawColumn_ELEM = "RawColumn";
	//
	//	Attribute: Position of RawColumn
	//
	String			RawColumn_Position_ATTR = "Position";
	//
	//	Element: RawColumns
	//
	String		RawColumns_ELEM = "RawColumns";
	//
	//	Attribute: Operator of RawColumns
	//
	String			RawColumns_Operator_ATTR = "Operator";
	//
	//	Attribute value: concatenate of Operator of RawColumns
	//
	String				RawColumns_Operator_concatenate_VAL = "concatenate";
	//
	//	Attribute value: divBy of Operator of RawColumns
	//
	String				RawColumns_Operator_divBy_VAL = "divBy";
	//
	//	Attribute value: minus of Operator of RawColumns
	//
	String				RawColumns_Operator_minus_VAL = "minus";
	//
	//	Attribute value: plus of Operator of RawColumns
	//
	String				RawColumns_Operator_plus_VAL = "plus";
	//
	//	Attribute value: times of Operator of RawColumns
	//
	String				RawColumns_Operator_times_VAL = "times";
	//
	//	Element: RegExp
	//
	String		RegExp_ELEM = "RegExp";
	//
	//	Attribute: ParenMatch of RegExp
	//
	String			RegExp_ParenMatch_ATTR = "ParenMatch";
	//
	//	Element: RejectMatch
	//
	String		RejectMatch_ELEM = "RejectMatch";
	//
	//	Element: Remedy
	//
	String		Remedy_ELEM = "Remedy";
	//
	//	Element: Request
	//
	String		Request_ELEM = "Request";
	//
	//	Element: Response
	//
	String		Response_ELEM = "Response";
	//
	//	Element: Role
	//
	String		Role_ELEM = "Role";
	//
	//	Attribute: Description of Role
	//
	String			Role_Description_ATTR = "Description";
	//
	//	Attribute: Name of Role
	//
	String			Role_Name_ATTR = "Name";
	//
	//	Attribute: Permanent of Role
	//
	String			Role_Permanent_ATTR = "Permanent";
	//
	//	Attribute value: no of Permanent of Role
	//
	String				Role_Permanent_no_VAL = "no";
	//
	//	Attribute value: yes of Permanent of Role
	//
	String				Role_Permanent_yes_VAL = "yes";
	//
	//	Attribute default value: no for Permanent of Role
	//
	String				Role_Permanent__DEFAULT = "no";
	//
	//	Element: Row
	//
	String		Row_ELEM = "Row";
	//
	//	Element: Rows
	//
	String		Rows_ELEM = "Rows";
	//
	//	Attribute: Count of Rows
	//
	String			Rows_Count_ATTR = "Count";
	//
	//	Element: RulesEngine
	//
	String		RulesEngine_ELEM = "RulesEngine";
	//
	//	Attribute: Default of RulesEngine
	//
	String			RulesEngine_Default_ATTR = "Default";
	//
	//	Attribute value: no of Default of RulesEngine
	//
	String				RulesEngine_Default_no_VAL = "no";
	//
	//	Attribute value: yes of Default of RulesEngine
	//
	String				RulesEngine_Default_yes_VAL = "yes";
	//
	//	Attribute default value: no for Default of RulesEngine
	//
	String				RulesEngine_Default__DEFAULT = "no";
	//
	//	Attribute: Description of RulesEngine
	//
	String			RulesEngine_Description_ATTR = "Description";
	//
	//	Attribute: License of RulesEngine
	//
	String			RulesEngine_License_ATTR = "License";
	//
	//	Attribute: Location of RulesEngine
	//
	String			RulesEngine_Location_ATTR = "Location";
	//
	//	Attribute: Port of RulesEngine
	//
	String			RulesEngine_Port_ATTR = "Port";
	//
	//	Element: Schedule
	//
	String		Schedule_ELEM = "Schedule";
	//
	//	Attribute: Description of Schedule
	//
	String			Schedule_Description_ATTR = "Description";
	//
	//	Attribute: Name of Schedule
	//
	String			Schedule_Name_ATTR = "Name";
	//
	//	Element: SecurityDimensions
	//
	String		SecurityDimensions_ELEM = "SecurityDimensions";
	//
	//	Element: Security
	//
	String		Security_ELEM = "Security";
	//
	//	Element: ServiceCondition
	//
	String		ServiceCondition_ELEM = "ServiceCondition";
	//
	//	Attribute: Column of ServiceCondition
	//
	String			ServiceCondition_Column_ATTR = "Column";
	//
	//	Attribute: Name of ServiceCondition
	//
	String			ServiceCondition_Name_ATTR = "Name";
	//
	//	Attribute: ServiceLevelAgreement of ServiceCondition
	//
	String			ServiceCondition_ServiceLevelAgreement_ATTR = "ServiceLevelAgreement";
	//
	//	Element: Skew
	//
	String		Skew_ELEM = "Skew";
	//
	//	Element: StartDate
	//
	String		StartDate_ELEM = "StartDate";
	//
	//	Element: State
	//
	String		State_ELEM = "State";
	//
	//	Element: StateParameters
	//
	String		StateParameters_ELEM = "StateParameters";
	//
	//	Attribute: Persist of StateParameters
	//
	String			StateParameters_Persist_ATTR = "Persist";
	//
	//	Attribute value: no of Persist of StateParameters
	//
	String				StateParameters_Persist_no_VAL = "no";
	//
	//	Attribute value: yes of Persist of StateParameters
	//
	String				StateParameters_Persist_yes_VAL = "yes";
	//
	//	Attribute default value: no for Persist of StateParameters
	//
	String				StateParameters_Persist__DEFAULT = "no";
	//
	//	Element: Statistic
	//
	String		Statistic_ELEM = "Statistic";
	//
	//	Attribute: ColumnNumber of Statistic
	//
	String			Statistic_ColumnNumber_ATTR = "ColumnNumber";
	//
	//	Attribute: ColumnSize of Statistic
	//
	String			Statistic_ColumnSize_ATTR = "ColumnSize";
	//
	//	Attribute: ComputeDerivative of Statistic
	//
	String			Statistic_ComputeDerivative_ATTR = "ComputeDerivative";
	//
	//	Attribute value: no of ComputeDerivative of Statistic
	//
	String				Statistic_ComputeDerivative_no_VAL = "no";
	//
	//	Attribute value: yes of ComputeDerivative of Statistic
	//
	String				Statistic_ComputeDerivative_yes_VAL = "yes";
	//
	//	Attribute default value: no for ComputeDerivative of Statistic
	//
	String				Statistic_ComputeDerivative__DEFAULT = "no";
	//
	//	Attribute: DataSubType of Statistic
	//
	String			Statistic_DataSubType_ATTR = "DataSubType";
	//
	//	Attribute: DataType of Statistic
	//
	String			Statistic_DataType_ATTR = "DataType";
	//
	//	Attribute value: Boolean of DataType of Statistic
	//
	String				Statistic_DataType_Boolean_VAL = "Boolean";
	//
	//	Attribute value: Integer of DataType of Statistic
	//
	String				Statistic_DataType_Integer_VAL = "Integer";
	//
	//	Attribute value: Real of DataType of Statistic
	//
	String				Statistic_DataType_Real_VAL = "Real";
	//
	//	Attribute value: String of DataType of Statistic
	//
	String				Statistic_DataType_String_VAL = "String";
	//
	//	Attribute: Default of Statistic
	//
	String			Statistic_Default_ATTR = "Default";
	//
	//	Attribute: Description of Statistic
	//
	String			Statistic_Description_ATTR = "Description";
	//
	//	Attribute: DisplayName of Statistic
	//
	String			Statistic_DisplayName_ATTR = "DisplayName";
	//
	//	Attribute: Name of Statistic
	//
	String			Statistic_Name_ATTR = "Name";
	//
	//	Attribute: Position of Statistic
	//
	String			Statistic_Position_ATTR = "Position";
	//
	//	Attribute: StatisticsType of Statistic
	//
	String			Statistic_StatisticsType_ATTR = "StatisticsType";
	//
	//	Attribute value: Configuration of StatisticsType of Statistic
	//
	String				Statistic_StatisticsType_Configuration_VAL = "Configuration";
	//
	//	Attribute value: Count of StatisticsType of Statistic
	//
	String				Statistic_StatisticsType_Count_VAL = "Count";
	//
	//	Attribute value: Level of StatisticsType of Statistic
	//
	String				Statistic_StatisticsType_Level_VAL = "Level";
	//
	//	Attribute value: Percent100 of StatisticsType of Statistic
	//
	String				Statistic_StatisticsType_Percent100_VAL = "Percent100";
	//
	//	Attribute value: Perf_100nsec_Timer of StatisticsType of Statistic
	//
	String				Statistic_StatisticsType_Perf_100nsec_Timer_VAL = "Perf_100nsec_Timer";
	//
	//	Attribute value: Perf_100nsec_Timer_Inv of StatisticsType of Statistic
	//
	String				Statistic_StatisticsType_Perf_100nsec_Timer_Inv_VAL = "Perf_100nsec_Timer_Inv";
	//
	//	Attribute value: Perf_Counter_100ns_Queuelen_Type of StatisticsType of Statistic
	//
	String				Statistic_StatisticsType_Perf_Counter_100ns_Queuelen_Type_VAL = "Perf_Counter_100ns_Queuelen_Type";
	//
	//	Attribute value: Perf_Counter_Bulk_Count of StatisticsType of Statistic
	//
	String				Statistic_StatisticsType_Perf_Counter_Bulk_Count_VAL = "Perf_Counter_Bulk_Count";
	//
	//	Attribute value: Perf_Counter_Counter of StatisticsType of Statistic
	//
	String				Statistic_StatisticsType_Perf_Counter_Counter_VAL = "Perf_Counter_Counter";
	//
	//	Attribute value: Perf_Elapsed_Time of StatisticsType of Statistic
	//
	String				Statistic_StatisticsType_Perf_Elapsed_Time_VAL = "Perf_Elapsed_Time";
	//
	//	Attribute value: Perf_Precision_100ns_Timer of StatisticsType of Statistic
	//
	String				Statistic_StatisticsType_Perf_Precision_100ns_Timer_VAL = "Perf_Precision_100ns_Timer";
	//
	//	Attribute value: SignedCount of StatisticsType of Statistic
	//
	String				Statistic_StatisticsType_SignedCount_VAL = "SignedCount";
	//
	//	Attribute value: State of StatisticsType of Statistic
	//
	String				Statistic_StatisticsType_State_VAL = "State";
	//
	//	Attribute value: Wmi100nsFreq of StatisticsType of Statistic
	//
	String				Statistic_StatisticsType_Wmi100nsFreq_VAL = "Wmi100nsFreq";
	//
	//	Attribute value: Wmi100nsTime of StatisticsType of Statistic
	//
	String				Statistic_StatisticsType_Wmi100nsTime_VAL = "Wmi100nsTime";
	//
	//	Attribute value: WmiObjectFreq of StatisticsType of Statistic
	//
	String				Statistic_StatisticsType_WmiObjectFreq_VAL = "WmiObjectFreq";
	//
	//	Attribute value: WmiObjectTime of StatisticsType of Statistic
	//
	String				Statistic_StatisticsType_WmiObjectTime_VAL = "WmiObjectTime";
	//
	//	Attribute value: WmiPerfFreq of StatisticsType of Statistic
	//
	String				Statistic_StatisticsType_WmiPerfFreq_VAL = "WmiPerfFreq";
	//
	//	Attribute value: WmiPerfTime of StatisticsType of Statistic
	//
	String				Statistic_StatisticsType_WmiPerfTime_VAL = "WmiPerfTime";
	//
	//	Element: StatisticsServer
	//
	String		StatisticsServer_ELEM = "StatisticsServer";
	//
	//	Attribute: Default of StatisticsServer
	//
	String			StatisticsServer_Default_ATTR = "Default";
	//
	//	Attribute value: no of Default of StatisticsServer
	//
	String				StatisticsServer_Default_no_VAL = "no";
	//
	//	Attribute value: yes of Default of StatisticsServer
	//
	String				StatisticsServer_Default_yes_VAL = "yes";
	//
	//	Attribute default value: no for Default of StatisticsServer
	//
	String				StatisticsServer_Default__DEFAULT = "no";
	//
	//	Attribute: Description of StatisticsServer
	//
	String			StatisticsServer_Description_ATTR = "Description";
	//
	//	Attribute: License of StatisticsServer
	//
	String			StatisticsServer_License_ATTR = "License";
	//
	//	Attribute: Location of StatisticsServer
	//
	String			StatisticsServer_Location_ATTR = "Location";
	//
	//	Attribute: Port of StatisticsServer
	//
	String			StatisticsServer_Port_ATTR = "Port";
	//
	//	Element: Statistics
	//
	String		Statistics_ELEM = "Statistics";
	//
	//	Attribute: Count of Statistics
	//
	String			Statistics_Count_ATTR = "Count";
	//
	//	Element: Subgroup
	//
	String		Subgroup_ELEM = "Subgroup";
	//
	//	Attribute: Description of Subgroup
	//
	String			Subgroup_Description_ATTR = "Description";
	//
	//	Attribute: HelpTopic of Subgroup
	//
	String			Subgroup_HelpTopic_ATTR = "HelpTopic";
	//
	//	Attribute: ImageHeight of Subgroup
	//
	String			Subgroup_ImageHeight_ATTR = "ImageHeight";
	//
	//	Attribute: ImageOver of Subgroup
	//
	String			Subgroup_ImageOver_ATTR = "ImageOver";
	//
	//	Attribute: ImageWidth of Subgroup
	//
	String			Subgroup_ImageWidth_ATTR = "ImageWidth";
	//
	//	Attribute: Image of Subgroup
	//
	String			Subgroup_Image_ATTR = "Image";
	//
	//	Attribute: Name of Subgroup
	//
	String			Subgroup_Name_ATTR = "Name";
	//
	//	Attribute: Target of Subgroup
	//
	String			Subgroup_Target_ATTR = "Target";
	//
	//	Attribute: Title of Subgroup
	//
	String			Subgroup_Title_ATTR = "Title";
	//
	//	Attribute: Url of Subgroup
	//
	String			Subgroup_Url_ATTR = "Url";
	//
	//	Element: Substitution
	//
	String		Substitution_ELEM = "Substitution";
	//
	//	Attribute: IfNoMatchUseOriginal of Substitution
	//
	String			Substitution_IfNoMatchUseOriginal_ATTR = "IfNoMatchUseOriginal";
	//
	//	Attribute value: no of IfNoMatchUseOriginal of Substitution
	//
	String				Substitution_IfNoMatchUseOriginal_no_VAL = "no";
	//
	//	Attribute value: yes of IfNoMatchUseOriginal of Substitution
	//
	String				Substitution_IfNoMatchUseOriginal_yes_VAL = "yes";
	//
	//	Attribute default value: no for IfNoMatchUseOriginal of Substitution
	//
	String				Substitution_IfNoMatchUseOriginal__DEFAULT = "no";
	//
	//	Attribute: ReplaceGroupOnly of Substitution
	//
	String			Substitution_ReplaceGroupOnly_ATTR = "ReplaceGroupOnly";
	//
	//	Attribute value: no of ReplaceGroupOnly of Substitution
	//
	String				Substitution_ReplaceGroupOnly_no_VAL = "no";
	//
	//	Attribute value: yes of ReplaceGroupOnly of Substitution
	//
	String				Substitution_ReplaceGroupOnly_yes_VAL = "yes";
	//
	//	Attribute default value: yes for ReplaceGroupOnly of Substitution
	//
	String				Substitution_ReplaceGroupOnly__DEFAULT = "yes";
	//
	//	Attribute: ReplaceWith of Substitution
	//
	String			Substitution_ReplaceWith_ATTR = "ReplaceWith";
	//
	//	Element: SuspendSchedule
	//
	String		SuspendSchedule_ELEM = "SuspendSchedule";
	//
	//	Attribute: Reason of SuspendSchedule
	//
	String			SuspendSchedule_Reason_ATTR = "Reason";
	//
	//	Element: TaskStatus
	//
	String		TaskStatus_ELEM = "TaskStatus";
	//
	//	Attribute: Name of TaskStatus
	//
	String			TaskStatus_Name_ATTR = "Name";
	//
	//	Element: Tasks
	//
	String		Tasks_ELEM = "Tasks";
	//
	//	Attribute: Count of Tasks
	//
	String			Tasks_Count_ATTR = "Count";
	//
	//	Element: TimeOfDay
	//
	String		TimeOfDay_ELEM = "TimeOfDay";
	//
	//	Element: TimesOfDay
	//
	String		TimesOfDay_ELEM = "TimesOfDay";
	//
	//	Element: Transaction
	//
	String		Transaction_ELEM = "Transaction";
	//
	//	Attribute: Latency of Transaction
	//
	String			Transaction_Latency_ATTR = "Latency";
	//
	//	Element: Transformation
	//
	String		Transformation_ELEM = "Transformation";
	//
	//	Element: UIOperation
	//
	String		UIOperation_ELEM = "UIOperation";
	//
	//	Attribute: Description of UIOperation
	//
	String			UIOperation_Description_ATTR = "Description";
	//
	//	Attribute: HelpTopic of UIOperation
	//
	String			UIOperation_HelpTopic_ATTR = "HelpTopic";
	//
	//	Attribute: Name of UIOperation
	//
	String			UIOperation_Name_ATTR = "Name";
	//
	//	Attribute: Title of UIOperation
	//
	String			UIOperation_Title_ATTR = "Title";
	//
	//	Attribute: Url of UIOperation
	//
	String			UIOperation_Url_ATTR = "Url";
	//
	//	Element: User
	//
	String		User_ELEM = "User";
	//
	//	Attribute: ArchivedReportGroup of User
	//
	String			User_ArchivedReportGroup_ATTR = "ArchivedReportGroup";
	//
	//	Attribute: AuthenticateViaComputers of User
	//
	String			User_AuthenticateViaComputers_ATTR = "AuthenticateViaComputers";
	//
	//	Attribute: AuthenticateViaUser of User
	//
	String			User_AuthenticateViaUser_ATTR = "AuthenticateViaUser";
	//
	//	Attribute: DefaultView of User
	//
	String			User_DefaultView_ATTR = "DefaultView";
	//
	//	Attribute: Department of User
	//
	String			User_Department_ATTR = "Department";
	//
	//	Attribute: EmailAddress of User
	//
	String			User_EmailAddress_ATTR = "EmailAddress";
	//
	//	Attribute: EventMonitorRestriction of User
	//
	String			User_EventMonitorRestriction_ATTR = "EventMonitorRestriction";
	//
	//	Attribute: FullName of User
	//
	String			User_FullName_ATTR = "FullName";
	//
	//	Attribute: Name of User
	//
	String			User_Name_ATTR = "Name";
	//
	//	Attribute: Password of User
	//
	String			User_Password_ATTR = "Password";
	//
	//	Attribute: Permanent of User
	//
	String			User_Permanent_ATTR = "Permanent";
	//
	//	Attribute value: no of Permanent of User
	//
	String				User_Permanent_no_VAL = "no";
	//
	//	Attribute value: yes of Permanent of User
	//
	String				User_Permanent_yes_VAL = "yes";
	//
	//	Attribute default value: no for Permanent of User
	//
	String				User_Permanent__DEFAULT = "no";
	//
	//	Attribute: Restrict of User
	//
	String			User_Restrict_ATTR = "Restrict";
	//
	//	Attribute value: no of Restrict of User
	//
	String				User_Restrict_no_VAL = "no";
	//
	//	Attribute value: yes of Restrict of User
	//
	String				User_Restrict_yes_VAL = "yes";
	//
	//	Attribute default value: no for Restrict of User
	//
	String				User_Restrict__DEFAULT = "no";
	//
	//	Attribute: Role of User
	//
	String			User_Role_ATTR = "Role";
	//
	//	Element: View
	//
	String		View_ELEM = "View";
	//
	//	Attribute: Description of View
	//
	String			View_Description_ATTR = "Description";
	//
	//	Attribute: Name of View
	//
	String			View_Name_ATTR = "Name";
	//
	//	Element: Views
	//
	String		Views_ELEM = "Views";
	//
	//	Attribute: Count of Views
	//
	String			Views_Count_ATTR = "Count";
	//
	//	Element: Webui
	//
	String		Webui_ELEM = "Webui";
	//
	//	Attribute: Default of Webui
	//
	String			Webui_Default_ATTR = "Default";
	//
	//	Attribute value: no of Default of Webui
	//
	String				Webui_Default_no_VAL = "no";
	//
	//	Attribute value: yes of Default of Webui
	//
	String				Webui_Default_yes_VAL = "yes";
	//
	//	Attribute default value: no for Default of Webui
	//
	String				Webui_Default__DEFAULT = "no";
	//
	//	Attribute: Description of Webui
	//
	String			Webui_Description_ATTR = "Description";
	//
	//	Attribute: License of Webui
	//
	String			Webui_License_ATTR = "License";
	//
	//	Attribute: Location of Webui
	//
	String			Webui_Location_ATTR = "Location";
	//
	//	Attribute: Port of Webui
	//
	String			Webui_Port_ATTR = "Port";
	//
	//	Element: WeeksOfMonth
	//
	String		WeeksOfMonth_ELEM = "WeeksOfMonth";
	//
	//	Element: getLicenseStatusResponse
	//
	String		getLicenseStatusResponse_ELEM = "getLicenseStatusResponse";
	//
	//	Attribute: Result of getLicenseStatusResponse
	//
	String			getLicenseStatusResponse_Result_ATTR = "Result";
	//
	//	Attribute value: Success of Result of getLicenseStatusResponse
	//
	String				getLicenseStatusResponse_Result_Success_VAL = "Success";
	//
	//	Attribute default value: Success for Result of getLicenseStatusResponse
	//
	String				getLicenseStatusResponse_Result__DEFAULT = "Success";
	//
	//	Attribute: Type of getLicenseStatusResponse
	//
	String			getLicenseStatusResponse_Type_ATTR = "Type";
	//
	//	Element: getLicenseStatus
	//
	String		getLicenseStatus_ELEM = "getLicenseStatus";
	//
	//	Attribute: Type of getLicenseStatus
	//
	String			getLicenseStatus_Type_ATTR = "Type";
	//
	//	Attribute value: Brief of Type of getLicenseStatus
	//
	String				getLicenseStatus_Type_Brief_VAL = "Brief";
	//
	//	Attribute value: Full of Type of getLicenseStatus
	//
	String				getLicenseStatus_Type_Full_VAL = "Full";
	//
	//	Attribute default value: Brief for Type of getLicenseStatus
	//
	String				getLicenseStatus_Type__DEFAULT = "Brief";
	//
	//	Element: getLogResponse
	//
	String		getLogResponse_ELEM = "getLogResponse";
	//
	//	Attribute: Result of getLogResponse
	//
	String			getLogResponse_Result_ATTR = "Result";
	//
	//	Attribute value: Success of Result of getLogResponse
	//
	String				getLogResponse_Result_Success_VAL = "Success";
	//
	//	Attribute default value: Success for Result of getLogResponse
	//
	String				getLogResponse_Result__DEFAULT = "Success";
	//
	//	Element: getLog
	//
	String		getLog_ELEM = "getLog";
	//
	//	Element: getPropertiesResponse
	//
	String		getPropertiesResponse_ELEM = "getPropertiesResponse";
	//
	//	Attribute: Result of getPropertiesResponse
	//
	String			getPropertiesResponse_Result_ATTR = "Result";
	//
	//	Attribute value: Success of Result of getPropertiesResponse
	//
	String				getPropertiesResponse_Result_Success_VAL = "Success";
	//
	//	Attribute default value: Success for Result of getPropertiesResponse
	//
	String				getPropertiesResponse_Result__DEFAULT = "Success";
	//
	//	Element: getProperties
	//
	String		getProperties_ELEM = "getProperties";
	//
	//	Attribute: Visibility of getProperties
	//
	String			getProperties_Visibility_ATTR = "Visibility";
	//
	//	Attribute value: Admin of Visibility of getProperties
	//
	String				getProperties_Visibility_Admin_VAL = "Admin";
	//
	//	Attribute value: User of Visibility of getProperties
	//
	String				getProperties_Visibility_User_VAL = "User";
	//
	//	Attribute default value: User for Visibility of getProperties
	//
	String				getProperties_Visibility__DEFAULT = "User";
	//
	//	Element: getStatusResponse
	//
	String		getStatusResponse_ELEM = "getStatusResponse";
	//
	//	Attribute: Result of getStatusResponse
	//
	String			getStatusResponse_Result_ATTR = "Result";
	//
	//	Attribute value: Success of Result of getStatusResponse
	//
	String				getStatusResponse_Result_Success_VAL = "Success";
	//
	//	Attribute default value: Success for Result of getStatusResponse
	//
	String				getStatusResponse_Result__DEFAULT = "Success";
	//
	//	Attribute: Type of getStatusResponse
	//
	String			getStatusResponse_Type_ATTR = "Type";
	//
	//	Element: getStatus
	//
	String		getStatus_ELEM = "getStatus";
	//
	//	Attribute: Type of getStatus
	//
	String			getStatus_Type_ATTR = "Type";
	//
	//	Attribute value: Brief of Type of getStatus
	//
	String				getStatus_Type_Brief_VAL = "Brief";
	//
	//	Attribute value: Full of Type of getStatus
	//
	String				getStatus_Type_Full_VAL = "Full";
	//
	//	Attribute default value: Brief for Type of getStatus
	//
	String				getStatus_Type__DEFAULT = "Brief";
	//
	//	Element: listOperationsResponse
	//
	String		listOperationsResponse_ELEM = "listOperationsResponse";
	//
	//	Attribute: Result of listOperationsResponse
	//
	String			listOperationsResponse_Result_ATTR = "Result";
	//
	//	Attribute value: Success of Result of listOperationsResponse
	//
	String				listOperationsResponse_Result_Success_VAL = "Success";
	//
	//	Attribute default value: Success for Result of listOperationsResponse
	//
	String				listOperationsResponse_Result__DEFAULT = "Success";
	//
	//	Element: listOperations
	//
	String		listOperations_ELEM = "listOperations";
	//
	//	Element: restartResponse
	//
	String		restartResponse_ELEM = "restartResponse";
	//
	//	Attribute: Result of restartResponse
	//
	String			restartResponse_Result_ATTR = "Result";
	//
	//	Attribute value: Success of Result of restartResponse
	//
	String				restartResponse_Result_Success_VAL = "Success";
	//
	//	Attribute default value: Success for Result of restartResponse
	//
	String				restartResponse_Result__DEFAULT = "Success";
	//
	//	Attribute: State of restartResponse
	//
	String			restartResponse_State_ATTR = "State";
	//
	//	Element: setPropertiesResponse
	//
	String		setPropertiesResponse_ELEM = "setPropertiesResponse";
	//
	//	Attribute: Result of setPropertiesResponse
	//
	String			setPropertiesResponse_Result_ATTR = "Result";
	//
	//	Attribute value: Success of Result of setPropertiesResponse
	//
	String				setPropertiesResponse_Result_Success_VAL = "Success";
	//
	//	Attribute value: Warning of Result of setPropertiesResponse
	//
	String				setPropertiesResponse_Result_Warning_VAL = "Warning";
	//
	//	Element: setProperties
	//
	String		setProperties_ELEM = "setProperties";
	//
	//	Element: shutdownResponse
	//
	String		shutdownResponse_ELEM = "shutdownResponse";
	//
	//	Attribute: Result of shutdownResponse
	//
	String			shutdownResponse_Result_ATTR = "Result";
	//
	//	Attribute value: Success of Result of shutdownResponse
	//
	String				shutdownResponse_Result_Success_VAL = "Success";
	//
	//	Attribute default value: Success for Result of shutdownResponse
	//
	String				shutdownResponse_Result__DEFAULT = "Success";
	//
	//	Attribute: State of shutdownResponse
	//
	String			shutdownResponse_State_ATTR = "State";
	//
	//	Element: shutdown
	//
	String		shutdown_ELEM = "shutdown";
	//
	//	Attribute: Authorization of shutdown
	//
	String			shutdown_Authorization_ATTR = "Authorization";
	//
	//	Attribute: Reason of shutdown
	//
	String			shutdown_Reason_ATTR = "Reason";
}
