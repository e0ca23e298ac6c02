/*
 * Holds String constants for an XML message vocabulary, sorted by name in character-code order,
 * with a suffix that tells each constant's role: _ELEM for an element name, _ATTR for an attribute
 * name, _VAL for a listed attribute value, __DEFAULT for an attribute's default text and _STR for
 * a shared literal. Nothing here runs. Every field is implicitly public static final. Each is a
 * constant expression, so the compiler copies its text into every class that reads it, and an
 * edited value reaches those classes only when they are recompiled.
 */
package com.zalrador.firenze.common.xml.dtd;

/**
 * Definition of SS protocol dtd constants.
 */
interface SsProtocolDtdConstants {
    /**
     * An element constant holds just the text before its suffix, so AcceptMatch_ELEM is
     * "AcceptMatch". Constants for that element's attributes and values start with the same
     * element name, which keeps them next to it in the sorted order.
     */
    String AcceptMatch_ELEM                              = "AcceptMatch";
    /**
     * Attribute constants are named Element_Attribute_ATTR but hold only the attribute part, here
     * "Application". That is the same text as Application_ELEM two lines down. The JVM interns
     * equal string literals, so both refer to one String object. They still name different things,
     * so pick the constant by role rather than by value.
     */
    String ApplicationProperties_Application_ATTR        = "Application";
    String ApplicationProperties_ELEM                    = "ApplicationProperties";
    String Application_ELEM                              = "Application";
    String Application_Name_ATTR                         = "Name";
    /**
     * Many container elements pair with a Count attribute, among them Applications, ArchivedRows,
     * Attributes, Clients, Collections, Columns, Rows and Statistics. Every one of these
     * _Count_ATTR constants holds "Count", as do Count_ELEM and Count_STR.
     */
    String Applications_Count_ATTR                       = "Count";
    String Applications_ELEM                             = "Applications";
    /**
     * ArchivedRow carries four attributes. Its CollectionId has the same text as
     * Collection_CollectionId_ATTR and Trace_CollectionId_ATTR, and its RowId matches
     * getArchivedData_RowId_ATTR.
     */
    String ArchivedRow_ArchiveTime_ATTR                  = "ArchiveTime";
    String ArchivedRow_CollectionId_ATTR                 = "CollectionId";
    String ArchivedRow_ELEM                              = "ArchivedRow";
    String ArchivedRow_RowId_ATTR                        = "RowId";
    String ArchivedRow_SampleTime_ATTR                   = "SampleTime";
    String ArchivedRows_Count_ATTR                       = "Count";
    String ArchivedRows_ELEM                             = "ArchivedRows";
    String Attribute_ELEM                                = "Attribute";
    String Attributes_Count_ATTR                         = "Count";
    String Attributes_ELEM                               = "Attributes";
    /**
     * Blocks declares two attributes, DesiredBlock and TotalBlocks. Only their names are fixed
     * here, with no value or default constants for either.
     */
    String Blocks_DesiredBlock_ATTR                      = "DesiredBlock";
    String Blocks_ELEM                                   = "Blocks";
    String Blocks_TotalBlocks_ATTR                       = "TotalBlocks";
    String Calculation_ELEM                              = "Calculation";
    String Calculation_OperandRHS_ATTR                   = "OperandRHS";
    /**
     * Default constants are named Element_Attribute__DEFAULT: the attribute name, the usual
     * separator, then a token that starts with its own underscore, which gives the double
     * underscore. The text "yes" equals Calculation_OperandRHS_yes_VAL, so comparing a value
     * against either constant gives the same answer.
     */
    String Calculation_OperandRHS__DEFAULT               = "yes";
    /**
     * Value constants follow Element_Attribute_value_VAL and hold only the value. OperandRHS lists
     * the pair "no" and "yes", which many yes/no attributes below repeat word for word.
     */
    String Calculation_OperandRHS_no_VAL                 = "no";
    String Calculation_OperandRHS_yes_VAL                = "yes";
    String Calculation_Operand_ATTR                      = "Operand";
    String Calculation_Operator_ATTR                     = "Operator";
    /**
     * Calculation_Operator lists four values (divBy, minus, plus and times) and, unlike
     * OperandRHS, has no __DEFAULT constant. A caller that needs a fallback for a missing Operator
     * cannot take one from here.
     */
    String Calculation_Operator_divBy_VAL                = "divBy";
    String Calculation_Operator_minus_VAL                = "minus";
    String Calculation_Operator_plus_VAL                 = "plus";
    String Calculation_Operator_times_VAL                = "times";
    /**
     * A value that starts with a digit follows the attribute name directly, as in
     * Calculation_Precision_0_VAL. The only Precision value listed is "0", which is also its
     * default. It is the one-character string "0", not the int 0, so it must be parsed before any
     * numeric use.
     */
    String Calculation_Precision_0_VAL                   = "0";
    String Calculation_Precision_ATTR                    = "Precision";
    String Calculation_Precision__DEFAULT                = "0";
    String Calendar_ELEM                                 = "Calendar";
    String Capability_ELEM                               = "Capability";
    String Capability_Enabled_ATTR                       = "Enabled";
    String Capability_ExpirationDate_ATTR                = "ExpirationDate";
    String Capability_Name_ATTR                          = "Name";
    String Capability_NumAllowed_ATTR                    = "NumAllowed";
    /**
     * Client's attribute is CollectionCount, not the bare Count used by the plural container
     * elements, so the two texts differ and are not interchangeable.
     */
    String Client_CollectionCount_ATTR                   = "CollectionCount";
    String Client_ELEM                                   = "Client";
    String Clients_Count_ATTR                            = "Count";
    String Clients_ELEM                                  = "Clients";
    String Collection_Application_ATTR                   = "Application";
    String Collection_Client_ATTR                        = "Client";
    String Collection_CollectionId_ATTR                  = "CollectionId";
    String Collection_Component_ATTR                     = "Component";
    String Collection_ELEM                               = "Collection";
    /**
     * Collection names this attribute "Instance", while deleteCollection, getStatistics,
     * getStatisticsResponse and isAlive use "InstanceName". The two are distinct strings.
     */
    String Collection_Instance_ATTR                      = "Instance";
    String Collection_LastRetrieval_ATTR                 = "LastRetrieval";
    String Collection_ManagedDevice_ATTR                 = "ManagedDevice";
    String Collections_Count_ATTR                        = "Count";
    String Collections_ELEM                              = "Collections";
    String CollectorProperties_Application_ATTR          = "Application";
    String CollectorProperties_CollectionType_ATTR       = "CollectionType";
    /**
     * CollectionType lists two values, Enumerated and Scalar, and has no default constant.
     * ScalarName below is a separate attribute with no listed values.
     */
    String CollectorProperties_CollectionType_Enumerated_VAL = "Enumerated";
    String CollectorProperties_CollectionType_Scalar_VAL = "Scalar";
    String CollectorProperties_Component_ATTR            = "Component";
    String CollectorProperties_CreateRowId_ATTR          = "CreateRowId";
    /**
     * CollectorProperties has three yes/no attributes with different defaults. CreateRowId and
     * SampleTimeColumn default to "no", and FailIfNoData defaults to "yes". Each default equals
     * one of its own value constants; for example, CollectorProperties_FailIfNoData__DEFAULT and
     * CollectorProperties_FailIfNoData_yes_VAL both hold "yes".
     */
    String CollectorProperties_CreateRowId__DEFAULT      = "no";
    String CollectorProperties_CreateRowId_no_VAL        = "no";
    String CollectorProperties_CreateRowId_yes_VAL       = "yes";
    String CollectorProperties_ELEM                      = "CollectorProperties";
    String CollectorProperties_FailIfNoData_ATTR         = "FailIfNoData";
    String CollectorProperties_FailIfNoData__DEFAULT     = "yes";
    String CollectorProperties_FailIfNoData_no_VAL       = "no";
    String CollectorProperties_FailIfNoData_yes_VAL      = "yes";
    String CollectorProperties_Platform_ATTR             = "Platform";
    String CollectorProperties_PrimaryKey_ATTR           = "PrimaryKey";
    String CollectorProperties_SampleTimeColumn_ATTR     = "SampleTimeColumn";
    String CollectorProperties_SampleTimeColumn__DEFAULT = "no";
    String CollectorProperties_SampleTimeColumn_no_VAL   = "no";
    String CollectorProperties_SampleTimeColumn_yes_VAL  = "yes";
    String CollectorProperties_ScalarName_ATTR           = "ScalarName";
    String CollectorProperties_Version_ATTR              = "Version";
    String Collector_Component_ATTR                      = "Component";
    String Collector_ELEM                                = "Collector";
    /**
     * Collector's Platform lists AIX, HPUX, Linux and SunOS, with no default constant.
     * CollectorProperties_Platform_ATTR and ExcTrackingLog_Platform_ATTR share the text "Platform"
     * but declare no values of their own.
     */
    String Collector_Platform_AIX_VAL                    = "AIX";
    String Collector_Platform_ATTR                       = "Platform";
    String Collector_Platform_HPUX_VAL                   = "HPUX";
    String Collector_Platform_Linux_VAL                  = "Linux";
    String Collector_Platform_SunOS_VAL                  = "SunOS";
    String Collector_Type_ATTR                           = "Type";
    String Collector_Version_ATTR                        = "Version";
    String Collectors_Count_ATTR                         = "Count";
    String Collectors_ELEM                               = "Collectors";
    String Column_ELEM                                   = "Column";
    String Columns_Count_ATTR                            = "Count";
    String Columns_ELEM                                  = "Columns";
    String Command_ELEM                                  = "Command";
    String Content_ELEM                                  = "Content";
    /**
     * Content has three attributes: Encryption, KeepAlive and Licence. Only KeepAlive has value
     * and default constants, and it defaults to "no". The text "Licence" differs by one letter
     * from License_ELEM further down, so each must be used exactly as spelled.
     */
    String Content_Encryption_ATTR                       = "Encryption";
    String Content_KeepAlive_ATTR                        = "KeepAlive";
    String Content_KeepAlive__DEFAULT                    = "no";
    String Content_KeepAlive_no_VAL                      = "no";
    String Content_KeepAlive_yes_VAL                     = "yes";
    String Content_Licence_ATTR                          = "Licence";
    String Context_ELEM                                  = "Context";
    String Context_MaxLagTimeMinutes_ATTR                = "MaxLagTimeMinutes";
    /**
     * Unit lists seven values, from "bytes" to "timestamp", in mixed case such as "recordNumber",
     * and has no default constant. MaxLagTimeMinutes, the other Context attribute, has no listed
     * values.
     */
    String Context_Unit_ATTR                             = "Unit";
    String Context_Unit_bytes_VAL                        = "bytes";
    String Context_Unit_errors_VAL                       = "errors";
    String Context_Unit_etc_VAL                          = "etc";
    String Context_Unit_kilobytes_VAL                    = "kilobytes";
    String Context_Unit_recordNumber_VAL                 = "recordNumber";
    String Context_Unit_rows_VAL                         = "rows";
    String Context_Unit_timestamp_VAL                    = "timestamp";
    /**
     * Count_ELEM has the same text as Count_STR, PmiTypeCount_Field_Count_VAL,
     * PmiTypeTime_Field_Count_VAL, Statistic_StatisticsType_Count_VAL and every _Count_ATTR. The
     * string "Count" on its own therefore does not say which role is meant.
     */
    String Count_ELEM                                    = "Count";
    String CurrentExecution_ELEM                         = "CurrentExecution";
    String Current_ELEM                                  = "Current";
    String DataSource_Description_ATTR                   = "Description";
    String DataSource_ELEM                               = "DataSource";
    String DataSource_Name_ATTR                          = "Name";
    String Data_ELEM                                     = "Data";
    String DateFormat_ELEM                               = "DateFormat";
    /**
     * DateTimeFormat has two yes/no attributes, Duration and IfParseFailsUseOriginal, and both
     * default to "no". "Duration" is also the text of Duration_ELEM and Duration_STR.
     */
    String DateTimeFormat_Duration_ATTR                  = "Duration";
    String DateTimeFormat_Duration__DEFAULT              = "no";
    String DateTimeFormat_Duration_no_VAL                = "no";
    String DateTimeFormat_Duration_yes_VAL               = "yes";
    String DateTimeFormat_ELEM                           = "DateTimeFormat";
    String DateTimeFormat_IfParseFailsUseOriginal_ATTR  = "IfParseFailsUseOriginal";
    String DateTimeFormat_IfParseFailsUseOriginal__DEFAULT = "no";
    String DateTimeFormat_IfParseFailsUseOriginal_no_VAL = "no";
    String DateTimeFormat_IfParseFailsUseOriginal_yes_VAL = "yes";
    String DaysOfMonth_ELEM                              = "DaysOfMonth";
    String DaysOfWeek_ELEM                               = "DaysOfWeek";
    String Delimiter_ELEM                                = "Delimiter";
    /**
     * Delimiter has QuoteCharacters, which has no value constants, and SplitLimit, which follows.
     */
    String Delimiter_QuoteCharacters_ATTR               = "QuoteCharacters";
    String Delimiter_SplitLimit_ATTR                     = "SplitLimit";
    /**
     * Characters that cannot appear in an identifier are spelled out as tokens, so the text "-1"
     * shows up as _NEG_1 in the next constant's name. Both constants hold the two-character string
     * "-1"; Integer.parseInt(Delimiter_SplitLimit__DEFAULT) gives the int -1.
     */
    String Delimiter_SplitLimit__DEFAULT                 = "-1";
    String Delimiter_SplitLimit__NEG_1_VAL               = "-1";
    /**
     * DesiredRows has a single attribute, AcceptMatchBeforeRowRange, a yes/no flag that defaults
     * to "no".
     */
    String DesiredRows_AcceptMatchBeforeRowRange_ATTR   = "AcceptMatchBeforeRowRange";
    String DesiredRows_AcceptMatchBeforeRowRange__DEFAULT = "no";
    String DesiredRows_AcceptMatchBeforeRowRange_no_VAL  = "no";
    String DesiredRows_AcceptMatchBeforeRowRange_yes_VAL = "yes";
    String DesiredRows_ELEM                              = "DesiredRows";
    String Dhcp_ELEM                                     = "Dhcp";
    String DiscoveredComputer_ELEM                       = "DiscoveredComputer";
    /**
     * DiscoveredComputer carries Ip, Name and Ports. "Ports" is also PortScan_Ports_ATTR and
     * Ports_STR.
     */
    String DiscoveredComputer_Ip_ATTR                    = "Ip";
    String DiscoveredComputer_Name_ATTR                  = "Name";
    String DiscoveredComputer_Ports_ATTR                 = "Ports";
    String Discovery_ELEM                                = "Discovery";
    String Dns_ELEM                                      = "Dns";
    /**
     * Duplicates.Action accepts Ignore or Update and defaults to Update, so
     * Duplicates_Action__DEFAULT and Duplicates_Action_Update_VAL both hold "Update". Key has no
     * listed values and shares its text with MBeanName_Key_ATTR and Key_STR.
     */
    String Duplicates_Action_ATTR                        = "Action";
    String Duplicates_Action_Ignore_VAL                  = "Ignore";
    String Duplicates_Action_Update_VAL                  = "Update";
    String Duplicates_Action__DEFAULT                    = "Update";
    String Duplicates_ELEM                               = "Duplicates";
    String Duplicates_Key_ATTR                           = "Key";
    String Duration_ELEM                                 = "Duration";
    String EndDate_ELEM                                  = "EndDate";
    String EndMatch_ELEM                                 = "EndMatch";
    /**
     * ErrorCause and Error declare the same five attribute names (Code, Component, Link,
     * ObjectName and Operation) with identical texts. Either set of constants reads an attribute
     * from either element with the same result.
     */
    String ErrorCause_Code_ATTR                          = "Code";
    String ErrorCause_Component_ATTR                     = "Component";
    String ErrorCause_ELEM                               = "ErrorCause";
    String ErrorCause_Link_ATTR                          = "Link";
    String ErrorCause_ObjectName_ATTR                    = "ObjectName";
    String ErrorCause_Operation_ATTR                     = "Operation";
    String ErrorParam_Description_ATTR                   = "Description";
    /**
     * ErrorParam has Description and Index, and neither has listed values.
     */
    String ErrorParam_ELEM                               = "ErrorParam";
    String ErrorParam_Index_ATTR                         = "Index";
    String ErrorTemplates_ELEM                           = "ErrorTemplates";
    String Error_Code_ATTR                               = "Code";
    String Error_Component_ATTR                          = "Component";
    String Error_ELEM                                    = "Error";
    String Error_Link_ATTR                               = "Link";
    String Error_ObjectName_ATTR                         = "ObjectName";
    String Error_Operation_ATTR                          = "Operation";
    /**
     * EventUse declares seven attributes. Only Negate has value and default constants, with
     * default "no". Operator, LeftOperand, RightOperand and Severity list no values, unlike
     * Calculation_Operator.
     */
    String EventUse_BriefText_ATTR                       = "BriefText";
    String EventUse_ELEM                                 = "EventUse";
    String EventUse_LeftOperand_ATTR                     = "LeftOperand";
    String EventUse_Name_ATTR                            = "Name";
    String EventUse_Negate_ATTR                          = "Negate";
    String EventUse_Negate__DEFAULT                      = "no";
    String EventUse_Negate_no_VAL                        = "no";
    String EventUse_Negate_yes_VAL                       = "yes";
    String EventUse_Operator_ATTR                        = "Operator";
    String EventUse_RightOperand_ATTR                    = "RightOperand";
    String EventUse_Severity_ATTR                        = "Severity";
    String ExcTrackingLog_ELEM                           = "ExcTrackingLog";
    String ExcTrackingLog_Platform_ATTR                  = "Platform";
    String Exception_ELEM                                = "Exception";
    /**
     * FileParse has three yes/no attributes (FileIsLocal, OverrideSolutionProperties and
     * UnderLongitudeFolder), each defaulting to "no". It also has FileName and ShareName, which
     * have no values, and FileProcessing, which lists three.
     */
    String FileParse_ELEM                                = "FileParse";
    String FileParse_FileIsLocal_ATTR                    = "FileIsLocal";
    String FileParse_FileIsLocal__DEFAULT                = "no";
    String FileParse_FileIsLocal_no_VAL                  = "no";
    String FileParse_FileIsLocal_yes_VAL                 = "yes";
    String FileParse_FileName_ATTR                       = "FileName";
    /**
     * FileProcessing values are upper case: ALL, EOF and EOF_START. The default "EOF" equals
     * FileParse_FileProcessing_EOF_VAL and EOF_STR. "EOF" is a prefix of "EOF_START", so a
     * startsWith test against EOF_STR would match both values, while equals does not.
     */
    String FileParse_FileProcessing_ALL_VAL              = "ALL";
    String FileParse_FileProcessing_ATTR                 = "FileProcessing";
    String FileParse_FileProcessing_EOF_START_VAL        = "EOF_START";
    String FileParse_FileProcessing_EOF_VAL              = "EOF";
    String FileParse_FileProcessing__DEFAULT             = "EOF";
    String FileParse_OverrideSolutionProperties_ATTR     = "OverrideSolutionProperties";
    String FileParse_OverrideSolutionProperties__DEFAULT = "no";
    String FileParse_OverrideSolutionProperties_no_VAL   = "no";
    String FileParse_OverrideSolutionProperties_yes_VAL  = "yes";
    String FileParse_ShareName_ATTR                      = "ShareName";
    String FileParse_UnderLongitudeFolder_ATTR           = "UnderLongitudeFolder";
    String FileParse_UnderLongitudeFolder__DEFAULT       = "no";
    String FileParse_UnderLongitudeFolder_no_VAL         = "no";
    String FileParse_UnderLongitudeFolder_yes_VAL        = "yes";
    String FileSelection_ELEM                            = "FileSelection";
    String GeneratedBy_ELEM                              = "GeneratedBy";
    String HeaderDef_ELEM                                = "HeaderDef";
    String HighWaterMark_ELEM                            = "HighWaterMark";
    String HttpConnect_ELEM                              = "HttpConnect";
    String HttpStatus_ELEM                               = "HttpStatus";
    String Http_ELEM                                     = "Http";
    String Input_ELEM                                    = "Input";
    /**
     * Input has one attribute, Formatted, a yes/no flag that defaults to "no".
     */
    String Input_Formatted_ATTR                          = "Formatted";
    String Input_Formatted__DEFAULT                      = "no";
    String Input_Formatted_no_VAL                        = "no";
    String Input_Formatted_yes_VAL                       = "yes";
    /**
     * InternetMacro carries Description and Name, matching the texts of Description_STR and
     * Name_STR.
     */
    String InternetMacro_Description_ATTR                = "Description";
    String InternetMacro_ELEM                            = "InternetMacro";
    String InternetMacro_Name_ATTR                       = "Name";
    String Interval_ELEM                                 = "Interval";
    String J2EEMonitorable_ELEM                          = "J2EEMonitorable";
    String J2EE_ELEM                                     = "J2EE";
    /**
     * J2EE spells its attributes in lower case, "platform" and "type", while Collector, Oid,
     * WebLogic and others use "Platform" and "Type". XML names are case-sensitive, so these two
     * are not interchangeable with Platform_STR or Type_STR.
     */
    String J2EE_platform_ATTR                            = "platform";
    String J2EE_type_ATTR                                = "type";
    String Jdbc_ELEM                                     = "Jdbc";
    String Jni_ELEM                                      = "Jni";
    String Jni_Library_ATTR                              = "Library";
    String LastCompletion_ELEM                           = "LastCompletion";
    String LastExecution_ELEM                            = "LastExecution";
    String LastStatus_ELEM                               = "LastStatus";
    String License_ELEM                                  = "License";
    String License_Version_ATTR                          = "Version";
    String LicensedDevice_ELEM                           = "LicensedDevice";
    String LicensedDevice_Name_ATTR                      = "Name";
    String LicensedDevices_ELEM                          = "LicensedDevices";
    String LogEntries_ELEM                               = "LogEntries";
    String LogEntry_ELEM                                 = "LogEntry";
    /**
     * LogEntry carries Level, ThreadId and Time. Level has no values here, although "Level" is
     * also listed as a StatisticsType value.
     */
    String LogEntry_Level_ATTR                           = "Level";
    String LogEntry_ThreadId_ATTR                        = "ThreadId";
    String LogEntry_Time_ATTR                            = "Time";
    String LogFile_ELEM                                  = "LogFile";
    String LogFile_LastModified_ATTR                     = "LastModified";
    String LogFile_SizeKb_ATTR                           = "SizeKb";
    String LowWaterMark_ELEM                             = "LowWaterMark";
    String LowerBound_ELEM                               = "LowerBound";
    String MBeanAttr_ELEM                                = "MBeanAttr";
    /**
     * The MBean elements name their attribute in lower case. MBeanAttr, MBeanStatistic,
     * MBeanSubStats and StatsAttr all use "name", which matches name_STR and not Name_STR.
     */
    String MBeanAttr_name_ATTR                           = "name";
    String MBeanBoundaryStatistic_ELEM                   = "MBeanBoundaryStatistic";
    String MBeanBoundedRangeStatistic_ELEM               = "MBeanBoundedRangeStatistic";
    String MBeanCountStatistic_ELEM                      = "MBeanCountStatistic";
    String MBeanName_ELEM                                = "MBeanName";
    /**
     * MBeanName.Key lists eight values, from EJBModule to WebModule, and has no default.
     * "ResourceAdapter" is a prefix of "ResourceAdapterModule", so only an exact comparison
     * separates them.
     */
    String MBeanName_Key_ATTR                            = "Key";
    String MBeanName_Key_EJBModule_VAL                   = "EJBModule";
    String MBeanName_Key_J2EEApplication_VAL             = "J2EEApplication";
    String MBeanName_Key_J2EEServer_VAL                  = "J2EEServer";
    String MBeanName_Key_JCAResource_VAL                 = "JCAResource";
    String MBeanName_Key_JDBCResource_VAL                = "JDBCResource";
    String MBeanName_Key_ResourceAdapterModule_VAL      = "ResourceAdapterModule";
    String MBeanName_Key_ResourceAdapter_VAL             = "ResourceAdapter";
    String MBeanName_Key_WebModule_VAL                   = "WebModule";
    String MBeanRangeStatistic_ELEM                      = "MBeanRangeStatistic";
    String MBeanState_ELEM                               = "MBeanState";
    String MBeanStatistic_ELEM                           = "MBeanStatistic";
    String MBeanStatistic_name_ATTR                      = "name";
    String MBeanStats_ELEM                               = "MBeanStats";
    String MBeanSubStats_ELEM                            = "MBeanSubStats";
    String MBeanSubStats_name_ATTR                       = "name";
    String MBeanTimeStatistic_ELEM                       = "MBeanTimeStatistic";
    String MaintenanceSchedule_ELEM                      = "MaintenanceSchedule";
    String MaxTime_ELEM                                  = "MaxTime";
    String Message_ELEM                                  = "Message";
    String Mib_ELEM                                      = "Mib";
    String Mib_Name_ATTR                                 = "Name";
    String MinTime_ELEM                                  = "MinTime";
    String MonthsOfYear_ELEM                             = "MonthsOfYear";
    String MySQL_ELEM                                    = "MySQL";
    /**
     * ReturnOnNoConnect is declared four times, for MySQL, Oracle, SQLServer and SQLTransaction.
     * Each has values "no" and "yes" and default "no". The texts are identical, so changing the
     * spelling means changing all four groups and ReturnOnNoConnect_STR to keep them equal.
     */
    String MySQL_ReturnOnNoConnect_ATTR                 = "ReturnOnNoConnect";
    String MySQL_ReturnOnNoConnect__DEFAULT             = "no";
    String MySQL_ReturnOnNoConnect_no_VAL               = "no";
    String MySQL_ReturnOnNoConnect_yes_VAL              = "yes";
    String Namespace_ELEM                                = "Namespace";
    /**
     * NetBios and NsLookup both carry Domain with the same text. NsLookup also has Server, which
     * has no listed values.
     */
    String NetBios_Domain_ATTR                           = "Domain";
    String NetBios_ELEM                                  = "NetBios";
    String NsLookup_Domain_ATTR                          = "Domain";
    String NsLookup_ELEM                                 = "NsLookup";
    String NsLookup_Server_ATTR                          = "Server";
    String Object_ELEM                                   = "Object";
    String Oid_ELEM                                      = "Oid";
    String Oid_Type_ATTR                                 = "Type";
    /**
     * Oid.Type accepts Column, Leaf, SubTree and Table and defaults to Leaf. Oid_Type_Column_VAL
     * holds the same text as Column_ELEM, so "Column" alone may be an element name or this value.
     */
    String Oid_Type_Column_VAL                           = "Column";
    String Oid_Type_Leaf_VAL                             = "Leaf";
    String Oid_Type_SubTree_VAL                          = "SubTree";
    String Oid_Type_Table_VAL                            = "Table";
    String Oid_Type__DEFAULT                             = "Leaf";
    String Operation_ELEM                                = "Operation";
    String Operation_Name_ATTR                           = "Name";
    String Operation_Version_ATTR                        = "Version";
    String Operations_Count_ATTR                         = "Count";
    String Operations_ELEM                               = "Operations";
    String Oracle_ELEM                                   = "Oracle";
    String Oracle_ReturnOnNoConnect_ATTR                = "ReturnOnNoConnect";
    String Oracle_ReturnOnNoConnect__DEFAULT            = "no";
    String Oracle_ReturnOnNoConnect_no_VAL              = "no";
    String Oracle_ReturnOnNoConnect_yes_VAL             = "yes";
    String OsApplication_ELEM                            = "OsApplication";
    String OsApplication_Name_ATTR                       = "Name";
    /**
     * Parameter's Operator has no listed values, unlike Calculation and RawColumns, which list
     * theirs.
     */
    String Parameter_Description_ATTR                    = "Description";
    String Parameter_ELEM                                = "Parameter";
    String Parameter_Name_ATTR                           = "Name";
    String Parameter_Operator_ATTR                       = "Operator";
    String Parameters_Count_ATTR                         = "Count";
    String Parameters_ELEM                               = "Parameters";
    String PmiStatName_ELEM                              = "PmiStatName";
    /**
     * Level for PmiStatName, and again for PmiStats below, lists "0" as its only value and
     * default. As with Calculation_Precision, this is text that needs parsing before any numeric
     * use.
     */
    String PmiStatName_Level_0_VAL                       = "0";
    String PmiStatName_Level_ATTR                        = "Level";
    String PmiStatName_Level__DEFAULT                    = "0";
    /**
     * PmiStat carries DefaultValue, StatId, StatName and FailIfNotFound. FailIfNotFound defaults
     * to "yes", like the FailIfNoData flags elsewhere.
     */
    String PmiStat_DefaultValue_ATTR                     = "DefaultValue";
    String PmiStat_ELEM                                  = "PmiStat";
    String PmiStat_FailIfNotFound_ATTR                   = "FailIfNotFound";
    String PmiStat_FailIfNotFound__DEFAULT               = "yes";
    String PmiStat_FailIfNotFound_no_VAL                 = "no";
    String PmiStat_FailIfNotFound_yes_VAL                = "yes";
    String PmiStat_StatId_ATTR                           = "StatId";
    String PmiStat_StatName_ATTR                         = "StatName";
    String PmiStats_Count_ATTR                           = "Count";
    String PmiStats_ELEM                                 = "PmiStats";
    String PmiStats_Level_0_VAL                          = "0";
    String PmiStats_Level_ATTR                           = "Level";
    String PmiStats_Level__DEFAULT                       = "0";
    /**
     * PmiTypeBoundedRange and PmiTypeRange share Current, HighWaterMark, Integral, LowWaterMark
     * and Mean, and both default to Current. The bounded form adds LowerBound and UpperBound,
     * giving seven values against five.
     */
    String PmiTypeBoundedRange_ELEM                      = "PmiTypeBoundedRange";
    String PmiTypeBoundedRange_Field_ATTR                = "Field";
    String PmiTypeBoundedRange_Field_Current_VAL         = "Current";
    String PmiTypeBoundedRange_Field_HighWaterMark_VAL   = "HighWaterMark";
    String PmiTypeBoundedRange_Field_Integral_VAL        = "Integral";
    String PmiTypeBoundedRange_Field_LowWaterMark_VAL    = "LowWaterMark";
    String PmiTypeBoundedRange_Field_LowerBound_VAL      = "LowerBound";
    String PmiTypeBoundedRange_Field_Mean_VAL            = "Mean";
    String PmiTypeBoundedRange_Field_UpperBound_VAL     = "UpperBound";
    String PmiTypeBoundedRange_Field__DEFAULT            = "Current";
    /**
     * PmiTypeCount lists a single Field value, "Count", which is also its default.
     */
    String PmiTypeCount_ELEM                             = "PmiTypeCount";
    String PmiTypeCount_Field_ATTR                       = "Field";
    String PmiTypeCount_Field_Count_VAL                  = "Count";
    String PmiTypeCount_Field__DEFAULT                   = "Count";
    String PmiTypeRange_ELEM                             = "PmiTypeRange";
    String PmiTypeRange_Field_ATTR                       = "Field";
    String PmiTypeRange_Field_Current_VAL                = "Current";
    String PmiTypeRange_Field_HighWaterMark_VAL          = "HighWaterMark";
    String PmiTypeRange_Field_Integral_VAL               = "Integral";
    String PmiTypeRange_Field_LowWaterMark_VAL           = "LowWaterMark";
    String PmiTypeRange_Field_Mean_VAL                   = "Mean";
    String PmiTypeRange_Field__DEFAULT                   = "Current";
    /**
     * PmiTypeTime.Field offers Count, Max, Mean, Min and Total and defaults to Mean, while both
     * range forms default to Current.
     */
    String PmiTypeTime_ELEM                              = "PmiTypeTime";
    String PmiTypeTime_Field_ATTR                        = "Field";
    String PmiTypeTime_Field_Count_VAL                   = "Count";
    String PmiTypeTime_Field_Max_VAL                     = "Max";
    String PmiTypeTime_Field_Mean_VAL                    = "Mean";
    String PmiTypeTime_Field_Min_VAL                     = "Min";
    String PmiTypeTime_Field_Total_VAL                   = "Total";
    String PmiTypeTime_Field__DEFAULT                    = "Mean";
    String PortScan_ELEM                                 = "PortScan";
    /**
     * PortScan carries StartIp, EndIp and Ports as plain attribute names, with no listed values.
     */
    String PortScan_EndIp_ATTR                           = "EndIp";
    String PortScan_Ports_ATTR                           = "Ports";
    String PortScan_StartIp_ATTR                         = "StartIp";
    String Port_ELEM                                     = "Port";
    /**
     * Port.NetworkProtocol lists seven values and defaults to Generic. The values are mixed case,
     * such as "Ftp" and "Ssh", and compare only in that exact case.
     */
    String Port_NetworkProtocol_ATTR                     = "NetworkProtocol";
    String Port_NetworkProtocol_Ftp_VAL                  = "Ftp";
    String Port_NetworkProtocol_Generic_VAL              = "Generic";
    String Port_NetworkProtocol_Nntp_VAL                 = "Nntp";
    String Port_NetworkProtocol_Ping_VAL                 = "Ping";
    String Port_NetworkProtocol_Smtp_VAL                 = "Smtp";
    String Port_NetworkProtocol_Ssh_VAL                  = "Ssh";
    String Port_NetworkProtocol_Telnet_VAL               = "Telnet";
    String Port_NetworkProtocol__DEFAULT                 = "Generic";
    String Properties_Count_ATTR                         = "Count";
    String Properties_ELEM                               = "Properties";
    String PropertyName_ELEM                             = "PropertyName";
    String Property_AdHocValue_ATTR                      = "AdHocValue";
    String Property_DefaultValue_ATTR                    = "DefaultValue";
    String Property_Delimiter_ATTR                       = "Delimiter";
    /**
     * Property.Delimiter defaults to a comma. In the value constant's name the comma is spelled
     * _comma_, which with the separators gives Property_Delimiter__comma__VAL. Both constants hold
     * the one-character string ",".
     */
    String Property_Delimiter__DEFAULT                   = ",";
    String Property_Delimiter__comma__VAL                = ",";
    String Property_Description_ATTR                     = "Description";
    String Property_ELEM                                 = "Property";
    /**
     * Property has five yes/no flags with different defaults. Encrypted, MultiInstance, Required
     * and SetOnReboot default to "no", and Modifiable defaults to "yes".
     */
    String Property_Encrypted_ATTR                       = "Encrypted";
    String Property_Encrypted__DEFAULT                   = "no";
    String Property_Encrypted_no_VAL                     = "no";
    String Property_Encrypted_yes_VAL                    = "yes";
    String Property_EnumeratedValues_ATTR               = "EnumeratedValues";
    String Property_Modifiable_ATTR                      = "Modifiable";
    String Property_Modifiable__DEFAULT                  = "yes";
    String Property_Modifiable_no_VAL                    = "no";
    String Property_Modifiable_yes_VAL                   = "yes";
    String Property_MultiInstance_ATTR                   = "MultiInstance";
    String Property_MultiInstance__DEFAULT               = "no";
    String Property_MultiInstance_no_VAL                 = "no";
    String Property_MultiInstance_yes_VAL                = "yes";
    String Property_Name_ATTR                            = "Name";
    String Property_NextReboot_ATTR                      = "NextReboot";
    String Property_Required_ATTR                        = "Required";
    String Property_Required__DEFAULT                    = "no";
    String Property_Required_no_VAL                      = "no";
    String Property_Required_yes_VAL                     = "yes";
    String Property_SetOnReboot_ATTR                     = "SetOnReboot";
    String Property_SetOnReboot__DEFAULT                 = "no";
    String Property_SetOnReboot_no_VAL                   = "no";
    String Property_SetOnReboot_yes_VAL                  = "yes";
    String Property_SubstMarker_ATTR                     = "SubstMarker";
    /**
     * Property.Type lists Boolean, Integer, Number and String and defaults to String.
     * Statistic_DataType lists Real where this lists Number, so the two sets of type names are not
     * the same.
     */
    String Property_Type_ATTR                            = "Type";
    String Property_Type_Boolean_VAL                     = "Boolean";
    String Property_Type_Integer_VAL                     = "Integer";
    String Property_Type_Number_VAL                      = "Number";
    String Property_Type_String_VAL                      = "String";
    String Property_Type__DEFAULT                        = "String";
    /**
     * Visibility is Admin or User and defaults to User. getProperties_Visibility repeats the same
     * two values and default with identical texts.
     */
    String Property_Visibility_ATTR                      = "Visibility";
    String Property_Visibility_Admin_VAL                 = "Admin";
    String Property_Visibility_User_VAL                  = "User";
    String Property_Visibility__DEFAULT                  = "User";
    /**
     * Query.CollectionFlag lists "0" as its only value and default, again as text.
     */
    String Query_CollectionFlag_0_VAL                    = "0";
    String Query_CollectionFlag_ATTR                     = "CollectionFlag";
    String Query_CollectionFlag__DEFAULT                 = "0";
    String Query_Delimiter_ATTR                          = "Delimiter";
    /**
     * Query.Delimiter defaults to ";" while Property.Delimiter defaults to ",". The semicolon is
     * spelled _semicolon_ in the constant names.
     */
    String Query_Delimiter__DEFAULT                      = ";";
    String Query_Delimiter__semicolon__VAL               = ";";
    String Query_ELEM                                    = "Query";
    /**
     * Query.FailIfNoData defaults to "yes", the same default as CollectorProperties_FailIfNoData.
     */
    String Query_FailIfNoData_ATTR                       = "FailIfNoData";
    String Query_FailIfNoData__DEFAULT                   = "yes";
    String Query_FailIfNoData_no_VAL                     = "no";
    String Query_FailIfNoData_yes_VAL                    = "yes";
    String Query_SQLServerCounter_ATTR                   = "SQLServerCounter";
    String RawColumn_ELEM                                = "RawColumn";
    String RawColumn_Position_ATTR                       = "Position";
    String RawColumns_ELEM                               = "RawColumns";
    String RawColumns_Operator_ATTR                      = "Operator";
    /**
     * RawColumns.Operator lists five values and no default. Four are the arithmetic names also
     * listed for Calculation_Operator, and the fifth is "concatenate". The shared four hold the
     * same text as divBy_STR, minus_STR, plus_STR and times_STR.
     */
    String RawColumns_Operator_concatenate_VAL           = "concatenate";
    String RawColumns_Operator_divBy_VAL                 = "divBy";
    String RawColumns_Operator_minus_VAL                 = "minus";
    String RawColumns_Operator_plus_VAL                  = "plus";
    String RawColumns_Operator_times_VAL                 = "times";
    String RegExp_ELEM                                   = "RegExp";
    /**
     * RegExp has a single attribute, ParenMatch, with no listed values.
     */
    String RegExp_ParenMatch_ATTR                        = "ParenMatch";
    String RegistrationProgress_ELEM                     = "RegistrationProgress";
    /**
     * RegistrationProgress carries Error, Id, Num and Remaining. Its Error attribute has the same
     * text as Error_ELEM and Error_STR.
     */
    String RegistrationProgress_Error_ATTR               = "Error";
    String RegistrationProgress_Id_ATTR                  = "Id";
    String RegistrationProgress_Num_ATTR                 = "Num";
    String RegistrationProgress_Remaining_ATTR           = "Remaining";
    String RejectMatch_ELEM                              = "RejectMatch";
    String Remedy_ELEM                                   = "Remedy";
    String ReportUse_ELEM                                = "ReportUse";
    String ReportUse_GraphDerivative_ATTR                = "GraphDerivative";
    String ReportUse_GraphDerivative__DEFAULT            = "no";
    String ReportUse_GraphDerivative_no_VAL              = "no";
    String ReportUse_GraphDerivative_yes_VAL             = "yes";
    /**
     * Request carries Client, Operation, RequestId and Timestamp. Response carries Computer,
     * RequestId and Timestamp. RequestId and Timestamp have the same text on both, matching
     * RequestId_STR and Timestamp_STR.
     */
    String Request_Client_ATTR                           = "Client";
    String Request_ELEM                                  = "Request";
    String Request_Operation_ATTR                        = "Operation";
    String Request_RequestId_ATTR                        = "RequestId";
    String Request_Timestamp_ATTR                        = "Timestamp";
    String Response_Computer_ATTR                        = "Computer";
    String Response_ELEM                                 = "Response";
    String Response_RequestId_ATTR                       = "RequestId";
    String Response_Timestamp_ATTR                       = "Timestamp";
    /**
     * RowDef's Columns attribute has the same text as Columns_ELEM. MinColumns has no listed
     * values.
     */
    String RowDef_Columns_ATTR                           = "Columns";
    String RowDef_ELEM                                   = "RowDef";
    String RowDef_MinColumns_ATTR                        = "MinColumns";
    String RowRange_ELEM                                 = "RowRange";
    /**
     * RowRange carries FirstRow and NumRows. Like the other numeric-looking attributes, they have
     * no value constants.
     */
    String RowRange_FirstRow_ATTR                        = "FirstRow";
    String RowRange_NumRows_ATTR                         = "NumRows";
    String Row_ELEM                                      = "Row";
    String Rows_Count_ATTR                               = "Count";
    String Rows_ELEM                                     = "Rows";
    String SQLServer_ELEM                                = "SQLServer";
    /**
     * SQLServer has two yes/no flags, LightRegistration and ReturnOnNoConnect, both defaulting to
     * "no". TextFields has no listed values.
     */
    String SQLServer_LightRegistration_ATTR             = "LightRegistration";
    String SQLServer_LightRegistration__DEFAULT         = "no";
    String SQLServer_LightRegistration_no_VAL           = "no";
    String SQLServer_LightRegistration_yes_VAL          = "yes";
    String SQLServer_ReturnOnNoConnect_ATTR             = "ReturnOnNoConnect";
    String SQLServer_ReturnOnNoConnect__DEFAULT         = "no";
    String SQLServer_ReturnOnNoConnect_no_VAL           = "no";
    String SQLServer_ReturnOnNoConnect_yes_VAL          = "yes";
    String SQLServer_TextFields_ATTR                     = "TextFields";
    /**
     * SQLTransaction.ConnectOnly is a yes/no flag that defaults to "no".
     */
    String SQLTransaction_ConnectOnly_ATTR              = "ConnectOnly";
    String SQLTransaction_ConnectOnly__DEFAULT          = "no";
    String SQLTransaction_ConnectOnly_no_VAL            = "no";
    String SQLTransaction_ConnectOnly_yes_VAL           = "yes";
    String SQLTransaction_ELEM                           = "SQLTransaction";
    String SQLTransaction_ReturnOnNoConnect_ATTR        = "ReturnOnNoConnect";
    String SQLTransaction_ReturnOnNoConnect__DEFAULT    = "no";
    String SQLTransaction_ReturnOnNoConnect_no_VAL      = "no";
    String SQLTransaction_ReturnOnNoConnect_yes_VAL     = "yes";
    /**
     * Schedule carries Description, DisplayName and Name. The same three names occur on several
     * other elements with identical texts.
     */
    String Schedule_Description_ATTR                     = "Description";
    String Schedule_DisplayName_ATTR                     = "DisplayName";
    String Schedule_ELEM                                 = "Schedule";
    String Schedule_Name_ATTR                            = "Name";
    String Script_ELEM                                   = "Script";
    String Selenium_ELEM                                 = "Selenium";
    /**
     * ServiceCondition carries Column, Name and ServiceLevelAgreement. Column has the same text as
     * Column_ELEM.
     */
    String ServiceCondition_Column_ATTR                  = "Column";
    String ServiceCondition_ELEM                         = "ServiceCondition";
    String ServiceCondition_Name_ATTR                    = "Name";
    String ServiceCondition_ServiceLevelAgreement_ATTR  = "ServiceLevelAgreement";
    String Skew_ELEM                                     = "Skew";
    String SnmpGetScalar_ELEM                            = "SnmpGetScalar";
    String SnmpTrap_ELEM                                 = "SnmpTrap";
    String Snmp_ELEM                                     = "Snmp";
    /**
     * Snmp has one attribute, ListValuesHorizontally, a yes/no flag that defaults to "no".
     */
    String Snmp_ListValuesHorizontally_ATTR              = "ListValuesHorizontally";
    String Snmp_ListValuesHorizontally__DEFAULT          = "no";
    String Snmp_ListValuesHorizontally_no_VAL            = "no";
    String Snmp_ListValuesHorizontally_yes_VAL           = "yes";
    String SqlConnect_ELEM                               = "SqlConnect";
    String StartDate_ELEM                                = "StartDate";
    String StartMatch_ELEM                               = "StartMatch";
    /**
     * StartMatch.IncludeMatch defaults to "yes", while StateParameters.Persist just below defaults
     * to "no".
     */
    String StartMatch_IncludeMatch_ATTR                 = "IncludeMatch";
    String StartMatch_IncludeMatch__DEFAULT             = "yes";
    String StartMatch_IncludeMatch_no_VAL               = "no";
    String StartMatch_IncludeMatch_yes_VAL              = "yes";
    String StateParameters_ELEM                          = "StateParameters";
    String StateParameters_Persist_ATTR                  = "Persist";
    String StateParameters_Persist__DEFAULT              = "no";
    String StateParameters_Persist_no_VAL                = "no";
    String StateParameters_Persist_yes_VAL               = "yes";
    String State_ELEM                                    = "State";
    /**
     * StatisticUse carries DataType, DisplayName, IsCount and Name. Only IsCount has value and
     * default constants, with default "no". Its DataType lists no values, unlike
     * Statistic_DataType.
     */
    String StatisticUse_DataType_ATTR                    = "DataType";
    String StatisticUse_DisplayName_ATTR                 = "DisplayName";
    String StatisticUse_ELEM                             = "StatisticUse";
    String StatisticUse_IsCount_ATTR                     = "IsCount";
    String StatisticUse_IsCount__DEFAULT                 = "no";
    String StatisticUse_IsCount_no_VAL                   = "no";
    String StatisticUse_IsCount_yes_VAL                  = "yes";
    String StatisticUse_Name_ATTR                        = "Name";
    String StatisticUses_ELEM                            = "StatisticUses";
    /**
     * Statistic declares twelve attributes. ComputeDerivative and Truncate are yes/no flags that
     * default to "no", while DataType and StatisticsType list values with no default.
     */
    String Statistic_ColumnNumber_ATTR                   = "ColumnNumber";
    String Statistic_ColumnSize_ATTR                     = "ColumnSize";
    String Statistic_ComputeDerivative_ATTR              = "ComputeDerivative";
    String Statistic_ComputeDerivative__DEFAULT          = "no";
    String Statistic_ComputeDerivative_no_VAL            = "no";
    String Statistic_ComputeDerivative_yes_VAL           = "yes";
    String Statistic_DataSubType_ATTR                    = "DataSubType";
    String Statistic_DataType_ATTR                       = "DataType";
    /**
     * Statistic.DataType lists Boolean, Integer, Real and String, with no default constant.
     */
    String Statistic_DataType_Boolean_VAL                = "Boolean";
    String Statistic_DataType_Integer_VAL                = "Integer";
    String Statistic_DataType_Real_VAL                   = "Real";
    String Statistic_DataType_String_VAL                 = "String";
    String Statistic_Default_ATTR                        = "Default";
    String Statistic_Description_ATTR                    = "Description";
    String Statistic_DisplayName_ATTR                    = "DisplayName";
    String Statistic_ELEM                                = "Statistic";
    String Statistic_Name_ATTR                           = "Name";
    String Statistic_Position_ATTR                       = "Position";
    /**
     * StatisticsType lists 24 values and no default. Some contain underscores, such as
     * Perf_100nsec_Timer, so splitting a constant name on underscores does not recover element,
     * attribute and value. Pairs such as Perf_Counter_Counter and Perf_Counter_Counter_Recip share
     * a prefix, so only exact comparison separates them.
     */
    String Statistic_StatisticsType_ATTR                 = "StatisticsType";
    String Statistic_StatisticsType_Configuration_VAL    = "Configuration";
    String Statistic_StatisticsType_Count_VAL            = "Count";
    String Statistic_StatisticsType_Level_VAL            = "Level";
    String Statistic_StatisticsType_Percent100_VAL       = "Percent100";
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
    String Statistic_StatisticsType_SignedCount_VAL      = "SignedCount";
    String Statistic_StatisticsType_State_VAL            = "State";
    String Statistic_StatisticsType_StatusChange_VAL     = "StatusChange";
    String Statistic_StatisticsType_Wmi100nsFreq_VAL    = "Wmi100nsFreq";
    String Statistic_StatisticsType_Wmi100nsTime_VAL    = "Wmi100nsTime";
    String Statistic_StatisticsType_WmiBase_VAL         = "WmiBase";
    String Statistic_StatisticsType_WmiObjectFreq_VAL   = "WmiObjectFreq";
    String Statistic_StatisticsType_WmiObjectTime_VAL   = "WmiObjectTime";
    String Statistic_StatisticsType_WmiPerfFreq_VAL     = "WmiPerfFreq";
    String Statistic_StatisticsType_WmiPerfTime_VAL     = "WmiPerfTime";
    String Statistic_Truncate_ATTR                       = "Truncate";
    String Statistic_Truncate__DEFAULT                   = "no";
    String Statistic_Truncate_no_VAL                     = "no";
    String Statistic_Truncate_yes_VAL                    = "yes";
    String Statistics_Count_ATTR                         = "Count";
    String Statistics_ELEM                               = "Statistics";
    String StatsAttr_ELEM                                = "StatsAttr";
    String StatsAttr_name_ATTR                           = "name";
    String Substitution_ELEM                             = "Substitution";
    /**
     * Substitution has two yes/no flags with opposite defaults: IfNoMatchUseOriginal defaults to
     * "no" and ReplaceGroupOnly to "yes". ReplaceWith has no listed values.
     */
    String Substitution_IfNoMatchUseOriginal_ATTR       = "IfNoMatchUseOriginal";
    String Substitution_IfNoMatchUseOriginal__DEFAULT   = "no";
    String Substitution_IfNoMatchUseOriginal_no_VAL     = "no";
    String Substitution_IfNoMatchUseOriginal_yes_VAL    = "yes";
    String Substitution_ReplaceGroupOnly_ATTR           = "ReplaceGroupOnly";
    String Substitution_ReplaceGroupOnly__DEFAULT       = "yes";
    String Substitution_ReplaceGroupOnly_no_VAL         = "no";
    String Substitution_ReplaceGroupOnly_yes_VAL        = "yes";
    String Substitution_ReplaceWith_ATTR                 = "ReplaceWith";
    String SuspendSchedule_ELEM                          = "SuspendSchedule";
    /**
     * SuspendSchedule.Reason has the same text as shutdown_Reason_ATTR and Reason_STR.
     */
    String SuspendSchedule_Reason_ATTR                   = "Reason";
    String Syslog_ELEM                                   = "Syslog";
    String TaskStatus_ELEM                               = "TaskStatus";
    String TaskStatus_Name_ATTR                          = "Name";
    String Tasks_Count_ATTR                              = "Count";
    String Tasks_ELEM                                    = "Tasks";
    String Text_ELEM                                     = "Text";
    String TimeOfDay_ELEM                                = "TimeOfDay";
    String TimesOfDay_ELEM                               = "TimesOfDay";
    String TotalTime_ELEM                                = "TotalTime";
    /**
     * Trace carries CollectionId, ManagedDevice and TraceType. The first two match Collection's
     * attribute texts.
     */
    String Trace_CollectionId_ATTR                       = "CollectionId";
    String Trace_ELEM                                    = "Trace";
    String Trace_ManagedDevice_ATTR                      = "ManagedDevice";
    String Trace_TraceType_ATTR                          = "TraceType";
    String Traces_Count_ATTR                             = "Count";
    String Traces_ELEM                                   = "Traces";
    String TransactionProcess_ELEM                       = "TransactionProcess";
    String Transaction_ELEM                              = "Transaction";
    /**
     * Transaction has one attribute, Latency, with no listed values.
     */
    String Transaction_Latency_ATTR                      = "Latency";
    String Transformation_ELEM                           = "Transformation";
    String Transverse_ELEM                               = "Transverse";
    /**
     * Transverse.Header is a yes/no flag that defaults to "yes".
     */
    String Transverse_Header_ATTR                        = "Header";
    String Transverse_Header__DEFAULT                    = "yes";
    String Transverse_Header_no_VAL                      = "no";
    String Transverse_Header_yes_VAL                     = "yes";
    String UnixConnect_ELEM                              = "UnixConnect";
    String UpperBound_ELEM                               = "UpperBound";
    String WebLogicMonitorable_ELEM                      = "WebLogicMonitorable";
    String WebLogic_ELEM                                 = "WebLogic";
    String WebLogic_Type_ATTR                            = "Type";
    /**
     * WebSphere5 and WebSphere declare the same three attributes with identical texts: Count,
     * Recursive (default "no") and Type. Only the element names differ.
     */
    String WebSphere5_Count_ATTR                         = "Count";
    String WebSphere5_ELEM                               = "WebSphere5";
    String WebSphere5_Recursive_ATTR                     = "Recursive";
    String WebSphere5_Recursive__DEFAULT                 = "no";
    String WebSphere5_Recursive_no_VAL                   = "no";
    String WebSphere5_Recursive_yes_VAL                  = "yes";
    String WebSphere5_Type_ATTR                          = "Type";
    String WebSphereMonitorable_ELEM                     = "WebSphereMonitorable";
    String WebSphereState_ELEM                           = "WebSphereState";
    String WebSphere_Count_ATTR                          = "Count";
    String WebSphere_ELEM                                = "WebSphere";
    String WebSphere_Recursive_ATTR                      = "Recursive";
    String WebSphere_Recursive__DEFAULT                  = "no";
    String WebSphere_Recursive_no_VAL                    = "no";
    String WebSphere_Recursive_yes_VAL                   = "yes";
    String WebSphere_Type_ATTR                           = "Type";
    String WeeksOfMonth_ELEM                             = "WeeksOfMonth";
    String Win32_ELEM                                    = "Win32";
    String WinCounter_ELEM                               = "WinCounter";
    String WinPerfCounter_ELEM                           = "WinPerfCounter";
    String WmiConnect_ELEM                               = "WmiConnect";
    String WmiV2_ELEM                                    = "WmiV2";
    String Wmi_ELEM                                      = "Wmi";
    String Wmi_SubInput_ATTR                             = "SubInput";
    /**
     * Wmi.SubInput lists Ntlogevent, SQLServerErrLog, SQLServerInst and Standard and defaults to
     * Standard. WmiV2 and WmiConnect declare no attributes here.
     */
    String Wmi_SubInput_Ntlogevent_VAL                   = "Ntlogevent";
    String Wmi_SubInput_SQLServerErrLog_VAL              = "SQLServerErrLog";
    String Wmi_SubInput_SQLServerInst_VAL                = "SQLServerInst";
    String Wmi_SubInput_Standard_VAL                     = "Standard";
    String Wmi_SubInput__DEFAULT                         = "Standard";
    /**
     * Element names from here on start in lower case and mostly come in pairs: a request such as
     * deleteClient and its reply deleteClientResponse. Most replies carry a Result attribute whose
     * only listed value and default are both "Success". deleteClientResponse also carries
     * Collections, which has the same text as Collections_ELEM.
     */
    String deleteClientResponse_Collections_ATTR         = "Collections";
    String deleteClientResponse_ELEM                     = "deleteClientResponse";
    String deleteClientResponse_Result_ATTR              = "Result";
    String deleteClientResponse_Result_Success_VAL       = "Success";
    String deleteClientResponse_Result__DEFAULT          = "Success";
    String deleteClient_Client_ATTR                      = "Client";
    String deleteClient_ELEM                             = "deleteClient";
    String deleteCollectionResponse_ELEM                 = "deleteCollectionResponse";
    String deleteCollectionResponse_Result_ATTR          = "Result";
    String deleteCollectionResponse_Result_Success_VAL   = "Success";
    String deleteCollectionResponse_Result__DEFAULT      = "Success";
    /**
     * deleteCollection identifies its target with Application, Client, Component, InstanceName and
     * ManagedDevice, the same set of names isAlive uses apart from Client.
     */
    String deleteCollection_Application_ATTR             = "Application";
    String deleteCollection_Client_ATTR                  = "Client";
    String deleteCollection_Component_ATTR               = "Component";
    String deleteCollection_ELEM                         = "deleteCollection";
    String deleteCollection_InstanceName_ATTR            = "InstanceName";
    String deleteCollection_ManagedDevice_ATTR           = "ManagedDevice";
    String discoverComputersResponse_ELEM                = "discoverComputersResponse";
    String discoverComputersResponse_Result_ATTR         = "Result";
    String discoverComputersResponse_Result_Success_VAL  = "Success";
    String discoverComputersResponse_Result__DEFAULT     = "Success";
    String discoverComputers_ELEM                        = "discoverComputers";
    /**
     * getArchivedDataResponse has no Result attribute. Its Complete flag is yes/no and defaults to
     * "yes".
     */
    String getArchivedDataResponse_Complete_ATTR        = "Complete";
    String getArchivedDataResponse_Complete__DEFAULT    = "yes";
    String getArchivedDataResponse_Complete_no_VAL      = "no";
    String getArchivedDataResponse_Complete_yes_VAL     = "yes";
    String getArchivedDataResponse_ELEM                 = "getArchivedDataResponse";
    /**
     * getArchivedData carries Client, Date and RowId, with no listed values for any of them.
     */
    String getArchivedData_Client_ATTR                   = "Client";
    String getArchivedData_Date_ATTR                     = "Date";
    String getArchivedData_ELEM                          = "getArchivedData";
    String getArchivedData_RowId_ATTR                    = "RowId";
    /**
     * getCanonicalName sends Names, and its reply returns CanonicalNames alongside the usual
     * Result.
     */
    String getCanonicalNameResponse_CanonicalNames_ATTR = "CanonicalNames";
    String getCanonicalNameResponse_ELEM                 = "getCanonicalNameResponse";
    String getCanonicalNameResponse_Result_ATTR          = "Result";
    String getCanonicalNameResponse_Result_Success_VAL   = "Success";
    String getCanonicalNameResponse_Result__DEFAULT      = "Success";
    String getCanonicalName_ELEM                         = "getCanonicalName";
    String getCanonicalName_Names_ATTR                   = "Names";
    String getCollectorPropertiesResponse_ELEM           = "getCollectorPropertiesResponse";
    String getCollectorPropertiesResponse_Result_ATTR    = "Result";
    String getCollectorPropertiesResponse_Result_Success_VAL = "Success";
    String getCollectorPropertiesResponse_Result__DEFAULT = "Success";
    String getCollectorProperties_Application_ATTR       = "Application";
    String getCollectorProperties_Component_ATTR         = "Component";
    String getCollectorProperties_ELEM                   = "getCollectorProperties";
    String getLicenseStatusResponse_ELEM                = "getLicenseStatusResponse";
    String getLicenseStatusResponse_Result_ATTR         = "Result";
    String getLicenseStatusResponse_Result_Success_VAL  = "Success";
    String getLicenseStatusResponse_Result__DEFAULT     = "Success";
    /**
     * getLicenseStatus and getStatus both take a Type of Brief or Full, defaulting to Brief. Their
     * replies carry a Type attribute that has no value constants of its own.
     */
    String getLicenseStatusResponse_Type_ATTR           = "Type";
    String getLicenseStatus_ELEM                        = "getLicenseStatus";
    String getLicenseStatus_Type_ATTR                   = "Type";
    String getLicenseStatus_Type_Brief_VAL              = "Brief";
    String getLicenseStatus_Type_Full_VAL               = "Full";
    String getLicenseStatus_Type__DEFAULT               = "Brief";
    String getLogResponse_ELEM                           = "getLogResponse";
    String getLogResponse_Result_ATTR                    = "Result";
    String getLogResponse_Result_Success_VAL             = "Success";
    String getLogResponse_Result__DEFAULT                = "Success";
    String getLog_ELEM                                   = "getLog";
    String getPropertiesResponse_ELEM                    = "getPropertiesResponse";
    String getPropertiesResponse_Result_ATTR             = "Result";
    String getPropertiesResponse_Result_Success_VAL      = "Success";
    String getPropertiesResponse_Result__DEFAULT         = "Success";
    String getProperties_ELEM                            = "getProperties";
    String getProperties_Visibility_ATTR                 = "Visibility";
    String getProperties_Visibility_Admin_VAL            = "Admin";
    String getProperties_Visibility_User_VAL             = "User";
    String getProperties_Visibility__DEFAULT             = "User";
    String getStatisticsResponse_Application_ATTR        = "Application";
    String getStatisticsResponse_Component_ATTR          = "Component";
    String getStatisticsResponse_ELEM                    = "getStatisticsResponse";
    String getStatisticsResponse_InstanceName_ATTR       = "InstanceName";
    String getStatisticsResponse_ManagedDevice_ATTR      = "ManagedDevice";
    String getStatisticsResponse_Result_ATTR             = "Result";
    String getStatisticsResponse_Result_Success_VAL      = "Success";
    String getStatisticsResponse_Result__DEFAULT         = "Success";
    String getStatistics_Application_ATTR                = "Application";
    String getStatistics_Column_ATTR                     = "Column";
    String getStatistics_Component_ATTR                  = "Component";
    String getStatistics_ELEM                            = "getStatistics";
    String getStatistics_InstanceName_ATTR               = "InstanceName";
    String getStatistics_ManagedDevice_ATTR              = "ManagedDevice";
    /**
     * getStatistics also takes Column and a Thorough flag that defaults to "no". The request's
     * Application, Component, InstanceName and ManagedDevice names reappear on
     * getStatisticsResponse and on isAlive.
     */
    String getStatistics_Thorough_ATTR                   = "Thorough";
    String getStatistics_Thorough__DEFAULT               = "no";
    String getStatistics_Thorough_no_VAL                 = "no";
    String getStatistics_Thorough_yes_VAL                = "yes";
    String getStatusResponse_ELEM                        = "getStatusResponse";
    String getStatusResponse_Result_ATTR                 = "Result";
    String getStatusResponse_Result_Success_VAL          = "Success";
    String getStatusResponse_Result__DEFAULT             = "Success";
    String getStatusResponse_Type_ATTR                   = "Type";
    String getStatus_ELEM                                = "getStatus";
    String getStatus_Type_ATTR                           = "Type";
    String getStatus_Type_Brief_VAL                      = "Brief";
    String getStatus_Type_Full_VAL                       = "Full";
    String getStatus_Type__DEFAULT                       = "Brief";
    String isAliveResponse_ELEM                          = "isAliveResponse";
    String isAliveResponse_Result_ATTR                   = "Result";
    String isAliveResponse_Result_Success_VAL            = "Success";
    /**
     * isAliveResponse is one of two replies whose Result lists Warning as well as Success, and
     * neither value is marked default. StatusCode mixes styles: "Active" against three upper-case
     * values such as "COMPONENT_NOT_ACCESSIBLE", so comparisons must use the exact case.
     */
    String isAliveResponse_Result_Warning_VAL            = "Warning";
    String isAliveResponse_StatusCode_APPLICATION_NOT_ACCESSIBLE_VAL = "APPLICATION_NOT_ACCESSIBLE";
    String isAliveResponse_StatusCode_ATTR               = "StatusCode";
    String isAliveResponse_StatusCode_Active_VAL         = "Active";
    String isAliveResponse_StatusCode_COMPONENT_NOT_ACCESSIBLE_VAL = "COMPONENT_NOT_ACCESSIBLE";
    String isAliveResponse_StatusCode_MANAGED_DEVICE_NOT_ACCESSIBLE_VAL = "MANAGED_DEVICE_NOT_ACCESSIBLE";
    String isAlive_Application_ATTR                      = "Application";
    String isAlive_Component_ATTR                        = "Component";
    String isAlive_ELEM                                  = "isAlive";
    String isAlive_InstanceName_ATTR                     = "InstanceName";
    String isAlive_ManagedDevice_ATTR                    = "ManagedDevice";
    String listClientsResponse_ELEM                      = "listClientsResponse";
    String listClientsResponse_Result_ATTR               = "Result";
    String listClientsResponse_Result_Success_VAL        = "Success";
    String listClientsResponse_Result__DEFAULT           = "Success";
    String listClients_ELEM                              = "listClients";
    String listCollectionsResponse_ELEM                  = "listCollectionsResponse";
    String listCollectionsResponse_Result_ATTR           = "Result";
    String listCollectionsResponse_Result_Success_VAL    = "Success";
    String listCollectionsResponse_Result__DEFAULT       = "Success";
    String listCollections_Client_ATTR                   = "Client";
    String listCollections_ELEM                          = "listCollections";
    String listCollections_ManagedDevice_ATTR            = "ManagedDevice";
    String listCollectorsResponse_ELEM                   = "listCollectorsResponse";
    String listCollectorsResponse_Result_ATTR            = "Result";
    String listCollectorsResponse_Result_Success_VAL     = "Success";
    String listCollectorsResponse_Result__DEFAULT        = "Success";
    String listCollectors_Application_ATTR               = "Application";
    String listCollectors_ELEM                           = "listCollectors";
    String listDiscoveryResponse_ELEM                    = "listDiscoveryResponse";
    String listDiscoveryResponse_Result_ATTR             = "Result";
    String listDiscoveryResponse_Result_Success_VAL      = "Success";
    String listDiscoveryResponse_Result__DEFAULT         = "Success";
    String listDiscovery_ELEM                            = "listDiscovery";
    String listInstalledApplicationsResponse_ELEM        = "listInstalledApplicationsResponse";
    String listInstalledApplicationsResponse_ManagedDevice_ATTR = "ManagedDevice";
    /**
     * listInstalledApplications has two yes/no flags, Detailed and RefreshCache, both defaulting
     * to "no". It also has ManagedDevice, which its reply carries as well.
     */
    String listInstalledApplications_Detailed_ATTR       = "Detailed";
    String listInstalledApplications_Detailed__DEFAULT   = "no";
    String listInstalledApplications_Detailed_no_VAL     = "no";
    String listInstalledApplications_Detailed_yes_VAL    = "yes";
    String listInstalledApplications_ELEM                = "listInstalledApplications";
    String listInstalledApplications_ManagedDevice_ATTR  = "ManagedDevice";
    String listInstalledApplications_RefreshCache_ATTR   = "RefreshCache";
    String listInstalledApplications_RefreshCache__DEFAULT = "no";
    String listInstalledApplications_RefreshCache_no_VAL = "no";
    String listInstalledApplications_RefreshCache_yes_VAL = "yes";
    String listInternetMacrosResponse_ELEM               = "listInternetMacrosResponse";
    String listInternetMacrosResponse_Result_ATTR        = "Result";
    String listInternetMacrosResponse_Result_Success_VAL = "Success";
    String listInternetMacrosResponse_Result__DEFAULT    = "Success";
    String listInternetMacros_ELEM                       = "listInternetMacros";
    String listOperationsResponse_ELEM                   = "listOperationsResponse";
    String listOperationsResponse_Result_ATTR            = "Result";
    String listOperationsResponse_Result_Success_VAL     = "Success";
    String listOperationsResponse_Result__DEFAULT        = "Success";
    String listOperations_ELEM                           = "listOperations";
    String registerCollectionResponse_ELEM               = "registerCollectionResponse";
    String registerCollectionResponse_Result_ATTR        = "Result";
    String registerCollectionResponse_Result_Success_VAL = "Success";
    String registerCollectionResponse_Result__DEFAULT    = "Success";
    String registerCollection_ELEM                       = "registerCollection";
    /**
     * registerCollection.Verify defaults to "yes". This request declares no other attribute here.
     */
    String registerCollection_Verify_ATTR                = "Verify";
    String registerCollection_Verify__DEFAULT            = "yes";
    String registerCollection_Verify_no_VAL              = "no";
    String registerCollection_Verify_yes_VAL             = "yes";
    String restartResponse_ELEM                          = "restartResponse";
    String restartResponse_Result_ATTR                   = "Result";
    String restartResponse_Result_Success_VAL            = "Success";
    String restartResponse_Result__DEFAULT               = "Success";
    /**
     * restartResponse and shutdownResponse both carry a State attribute with no listed values. Its
     * text equals State_ELEM and State_STR.
     */
    String restartResponse_State_ATTR                    = "State";
    String setCollectorPropertiesResponse_ELEM           = "setCollectorPropertiesResponse";
    String setCollectorPropertiesResponse_Result_ATTR    = "Result";
    String setCollectorPropertiesResponse_Result_Success_VAL = "Success";
    String setCollectorPropertiesResponse_Result__DEFAULT = "Success";
    String setCollectorProperties_ELEM                   = "setCollectorProperties";
    /**
     * setCollectorProperties.Persist defaults to "no", the same text and default as
     * StateParameters_Persist.
     */
    String setCollectorProperties_Persist_ATTR           = "Persist";
    String setCollectorProperties_Persist__DEFAULT       = "no";
    String setCollectorProperties_Persist_no_VAL         = "no";
    String setCollectorProperties_Persist_yes_VAL        = "yes";
    String setInternetMacrosResponse_ELEM                = "setInternetMacrosResponse";
    String setInternetMacrosResponse_Result_ATTR         = "Result";
    String setInternetMacrosResponse_Result_Success_VAL  = "Success";
    String setInternetMacrosResponse_Result__DEFAULT     = "Success";
    String setInternetMacros_ELEM                        = "setInternetMacros";
    String setMaintenanceScheduleResponse_ELEM           = "setMaintenanceScheduleResponse";
    String setMaintenanceScheduleResponse_Result_ATTR    = "Result";
    String setMaintenanceScheduleResponse_Result_Success_VAL = "Success";
    String setMaintenanceScheduleResponse_Result__DEFAULT = "Success";
    /**
     * setMaintenanceSchedule and setSuspendSchedule take the same two attributes, Client and
     * Service, with identical texts.
     */
    String setMaintenanceSchedule_Client_ATTR            = "Client";
    String setMaintenanceSchedule_ELEM                   = "setMaintenanceSchedule";
    String setMaintenanceSchedule_Service_ATTR           = "Service";
    String setPortResponse_ELEM                          = "setPortResponse";
    String setPortResponse_Result_ATTR                   = "Result";
    String setPortResponse_Result_Success_VAL            = "Success";
    String setPortResponse_Result__DEFAULT               = "Success";
    String setPort_ELEM                                  = "setPort";
    /**
     * setPort takes SslTcpPort and TcpPort. The port numbers they carry have no constants here and
     * arrive as text.
     */
    String setPort_SslTcpPort_ATTR                       = "SslTcpPort";
    String setPort_TcpPort_ATTR                          = "TcpPort";
    String setPropertiesResponse_ELEM                    = "setPropertiesResponse";
    String setPropertiesResponse_Result_ATTR             = "Result";
    String setPropertiesResponse_Result_Success_VAL      = "Success";
    /**
     * setPropertiesResponse is the other reply that lists Warning beside Success. Like
     * isAliveResponse, it declares no default Result.
     */
    String setPropertiesResponse_Result_Warning_VAL      = "Warning";
    String setProperties_ELEM                            = "setProperties";
    String setSuspendScheduleResponse_ELEM               = "setSuspendScheduleResponse";
    String setSuspendScheduleResponse_Result_ATTR        = "Result";
    String setSuspendScheduleResponse_Result_Success_VAL = "Success";
    String setSuspendScheduleResponse_Result__DEFAULT    = "Success";
    String setSuspendSchedule_Client_ATTR                = "Client";
    String setSuspendSchedule_ELEM                       = "setSuspendSchedule";
    String setSuspendSchedule_Service_ATTR               = "Service";
    String shutdownListenerResponse_ELEM                 = "shutdownListenerResponse";
    String shutdownListenerResponse_Result_ATTR          = "Result";
    String shutdownListenerResponse_Result_Success_VAL   = "Success";
    String shutdownListenerResponse_Result__DEFAULT      = "Success";
    String shutdownListener_ELEM                         = "shutdownListener";
    /**
     * shutdownListener carries one attribute, Listener, with no listed values.
     */
    String shutdownListener_Listener_ATTR                = "Listener";
    String shutdownResponse_ELEM                         = "shutdownResponse";
    String shutdownResponse_Result_ATTR                  = "Result";
    String shutdownResponse_Result_Success_VAL           = "Success";
    String shutdownResponse_Result__DEFAULT              = "Success";
    String shutdownResponse_State_ATTR                   = "State";
    /**
     * shutdown takes Authorization and Reason. Reason has the same text as
     * SuspendSchedule_Reason_ATTR and Reason_STR.
     */
    String shutdown_Authorization_ATTR                   = "Authorization";
    String shutdown_ELEM                                 = "shutdown";
    String shutdown_Reason_ATTR                          = "Reason";
    /**
     * The _STR constants repeat literals that already occur in constants above, one constant per
     * literal. A Java identifier cannot begin with a digit or contain "-", "," or ";", so these
     * literals get a leading underscore and a spelled-out token, giving _0_STR, _NEG_1_STR,
     * _comma__STR and _semicolon__STR.
     */
    String _0_STR                                        = "0";
    String _NEG_1_STR                                    = "-1";
    String _comma__STR                                   = ",";
    String _semicolon__STR                               = ";";
    /**
     * Names in this block sort in character-code order: symbol tokens first, then capitalised
     * literals, then lower-case ones such as divBy and name. Admin_STR,
     * Property_Visibility_Admin_VAL and getProperties_Visibility_Admin_VAL all hold "Admin" and,
     * by interning, are the same object.
     */
    String Admin_STR                                     = "Admin";
    /**
     * "Application" serves as an element name and as an attribute of ApplicationProperties,
     * Collection, CollectorProperties and several requests, so Application_STR matches all of
     * those.
     */
    String Application_STR                               = "Application";
    String Boolean_STR                                   = "Boolean";
    String Brief_STR                                     = "Brief";
    String Client_STR                                    = "Client";
    String Code_STR                                      = "Code";
    String CollectionId_STR                              = "CollectionId";
    String Collections_STR                               = "Collections";
    String Column_STR                                    = "Column";
    String Columns_STR                                   = "Columns";
    String Component_STR                                 = "Component";
    String Count_STR                                     = "Count";
    String Current_STR                                   = "Current";
    String DataType_STR                                  = "DataType";
    String DefaultValue_STR                              = "DefaultValue";
    String Delimiter_STR                                 = "Delimiter";
    String Description_STR                               = "Description";
    String DisplayName_STR                               = "DisplayName";
    String Domain_STR                                    = "Domain";
    String Duration_STR                                  = "Duration";
    String EOF_STR                                       = "EOF";
    /**
     * Error_STR covers both Error_ELEM and RegistrationProgress_Error_ATTR.
     */
    String Error_STR                                     = "Error";
    String FailIfNoData_STR                              = "FailIfNoData";
    String Field_STR                                     = "Field";
    String Full_STR                                      = "Full";
    String Generic_STR                                   = "Generic";
    String HighWaterMark_STR                             = "HighWaterMark";
    String InstanceName_STR                              = "InstanceName";
    String Integer_STR                                   = "Integer";
    String Integral_STR                                  = "Integral";
    String Key_STR                                       = "Key";
    String Leaf_STR                                      = "Leaf";
    /**
     * "Level" is an attribute of LogEntry, PmiStatName and PmiStats and also a StatisticsType
     * value, so Level_STR matches in both roles.
     */
    String Level_STR                                     = "Level";
    String Link_STR                                      = "Link";
    String LowWaterMark_STR                              = "LowWaterMark";
    String LowerBound_STR                                = "LowerBound";
    String ManagedDevice_STR                             = "ManagedDevice";
    String Mean_STR                                      = "Mean";
    /**
     * Name_STR and name_STR differ only in the case of the first letter. They match different
     * attributes, and equals treats them as unequal.
     */
    String Name_STR                                      = "Name";
    String ObjectName_STR                                = "ObjectName";
    String Operation_STR                                 = "Operation";
    String Operator_STR                                  = "Operator";
    String Persist_STR                                   = "Persist";
    String Platform_STR                                  = "Platform";
    String Ports_STR                                     = "Ports";
    String Position_STR                                  = "Position";
    String Reason_STR                                    = "Reason";
    String Recursive_STR                                 = "Recursive";
    String RequestId_STR                                 = "RequestId";
    /**
     * Result_STR and Success_STR match the Result attribute and default found on most reply
     * elements above.
     */
    String Result_STR                                    = "Result";
    String ReturnOnNoConnect_STR                        = "ReturnOnNoConnect";
    String RowId_STR                                     = "RowId";
    String Service_STR                                   = "Service";
    String Standard_STR                                  = "Standard";
    /**
     * "State" is State_ELEM, the State attribute of restartResponse and shutdownResponse, and a
     * StatisticsType value, all matched by State_STR.
     */
    String State_STR                                     = "State";
    String String_STR                                    = "String";
    String Success_STR                                   = "Success";
    String Timestamp_STR                                 = "Timestamp";
    String Type_STR                                      = "Type";
    String Update_STR                                    = "Update";
    String UpperBound_STR                                = "UpperBound";
    String User_STR                                      = "User";
    String Version_STR                                   = "Version";
    String Visibility_STR                                = "Visibility";
    String Warning_STR                                   = "Warning";
    /**
     * The four arithmetic names are lower camel case and match the values of both
     * Calculation_Operator and RawColumns_Operator. "concatenate", listed only for RawColumns, has
     * no _STR constant.
     */
    String divBy_STR                                     = "divBy";
    String minus_STR                                     = "minus";
    String name_STR                                      = "name";
    /**
     * no_STR and yes_STR hold the texts that the yes/no attributes above use for their value and
     * default constants. equals(no_STR) is true only for the exact lower-case "no", so "No" or
     * "NO" match neither constant.
     */
    String no_STR                                        = "no";
    String plus_STR                                      = "plus";
    String times_STR                                     = "times";
    String yes_STR                                       = "yes";
}
