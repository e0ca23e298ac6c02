/*
 * Holds, as one flat set of String constants, the names and fixed values of a document vocabulary,
 * grouped by an element prefix X: X_ELEM gives an element name, X_A_ATTR an attribute name,
 * X_A_v_VAL one listed value of that attribute, and X_A__DEFAULT a value that in every group here
 * equals one of that attribute's own _VAL strings. The _STR block at the top holds strings shared
 * by several groups, and grouped constants point at them, so one edit there can change many
 * groups. Every field is an implicitly public static final compile-time constant, so code that
 * uses them inlines the text and must be recompiled after a change.
 */
package com.zalrador.firenze.common.xml.dtd;

/**
 * The interface has no public modifier, so only types in this package can name it. A class that
 * implements it can use every constant by its simple name, while other code writes
 * ReportsDtdConstants.X. With no methods, it asks nothing of implementers. A field of the same
 * simple name declared in an implementing class hides the one here.
 */
interface ReportsDtdConstants {

    /**
     * The shared _STR strings start here and must stay above every constant that names them,
     * because javac rejects an interface field initializer that names, by its simple name, a field
     * declared further down. Editing one changes every alias at once: changing Count_STR renames
     * each X_Count_ATTR (Charts, Clients, Rows, Tasks and the rest) and also changes the value
     * Statistic_StatisticsType_Count_VAL.
     */
    String Admin_STR =  "Admin";
    String Application_STR =  "Application";
    String Boolean_STR =  "Boolean";
    String Brief_STR =  "Brief";
    /**
     * Client_STR feeds Collection_Client_ATTR. Client_ELEM further down holds its own literal
     * "Client", so editing this string leaves that element name as it is.
     */
    String Client_STR =  "Client";
    String Code_STR =  "Code";
    /**
     * Column_STR feeds SqlDataset_SeriesType_Column_VAL and its default. Column_ELEM,
     * QueryParameter_Column_ATTR and ServiceCondition_Column_ATTR hold separate "Column" literals
     * and do not follow edits made here.
     */
    String Column_STR =  "Column";
    String Component_STR =  "Component";
    String Count_STR =  "Count";
    String CriticalRangeMax_STR =  "CriticalRangeMax";
    String CriticalRangeMin_STR =  "CriticalRangeMin";
    String DefaultLevel_STR =  "DefaultLevel";
    String Default_STR =  "Default";
    String Description_STR =  "Description";
    String DisplayName_STR =  "DisplayName";
    String Double_STR =  "Double";
    String Duration_STR =  "Duration";
    String EndDate_STR =  "EndDate";
    String EnumeratedValues_STR =  "EnumeratedValues";
    /**
     * Error_STR feeds RegistrationProgress_Error_ATTR only. Error_ELEM is its own literal, so the
     * element and that attribute can drift apart if just one of them is edited.
     */
    String Error_STR =  "Error";
    String File_STR =  "File";
    String Full_STR =  "Full";
    String HTML_STR =  "HTML";
    String Hidden_STR =  "Hidden";
    /**
     * Index_STR feeds SqlDataset_SeriesType_Index_VAL. ErrorParam_Index_ATTR is a separate "Index"
     * literal.
     */
    String Index_STR =  "Index";
    String Integer_STR =  "Integer";
    String Jsp_STR =  "Jsp";
    String Label_STR =  "Label";
    /**
     * Level_STR is used both as an attribute name (LogEntry_Level_ATTR) and as a value
     * (Statistic_StatisticsType_Level_VAL), so renaming it affects both roles.
     */
    String Level_STR =  "Level";
    String Link_STR =  "Link";
    String Minor_STR =  "Minor";
    /**
     * Name_STR is the most widely shared string here. About twenty groups, from Capability to
     * TimeCondition, take their Name attribute from it, so a change to this one string renames all
     * of those attributes together.
     */
    String Name_STR =  "Name";
    String NormalRangeMax_STR =  "NormalRangeMax";
    String NormalRangeMin_STR =  "NormalRangeMin";
    String Number_STR =  "Number";
    String ObjectName_STR =  "ObjectName";
    String Operation_STR =  "Operation";
    String Operator_STR =  "Operator";
    String Position_STR =  "Position";
    String Reason_STR =  "Reason";
    /**
     * ReportTemplate_STR feeds ReportTemplate_ELEM. ReportInstance_ReportTemplate_ATTR keeps its
     * own literal with the same text.
     */
    String ReportTemplate_STR =  "ReportTemplate";
    String Result_STR =  "Result";
    String Runtime_STR =  "Runtime";
    String Stacked_STR =  "Stacked";
    String StartDate_STR =  "StartDate";
    String State_STR =  "State";
    String String_STR =  "String";
    String Success_STR =  "Success";
    String Time_STR =  "Time";
    String Today_STR =  "Today";
    String Type_STR =  "Type";
    String Units_STR =  "Units";
    String User_STR =  "User";
    String Value_STR =  "Value";
    String Version_STR =  "Version";
    String Visibility_STR =  "Visibility";
    String WarningRangeMax_STR =  "WarningRangeMax";
    String WarningRangeMin_STR =  "WarningRangeMin";
    String Width_STR =  "Width";
    /**
     * An identifier cannot start with a digit, so names built from numeric text get a leading
     * underscore. _dot_ and _comma_ spell out "." and ",": _1_dot_0_STR holds "1.0" and
     * _comma__STR holds ",". Like all constant strings, they are interned, so each equal text is
     * one String object in the JVM.
     */
    String _0_STR =  "0";
    String _100_STR =  "100";
    String _1_dot_0_STR =  "1.0";
    String _2_dot_0_STR =  "2.0";
    String _5100_STR =  "5100";
    String _comma__STR =  ",";
    /**
     * Lowercase-led _STR names come after the underscore-led ones. The whole file is sorted by
     * character code, where uppercase letters come before "_", and "_" comes before lowercase
     * letters. The element groups below follow the same order.
     */
    String default_STR =  "default";
    String divBy_STR =  "divBy";
    String minus_STR =  "minus";
    /**
     * no_STR and yes_STR back every _no_VAL and _yes_VAL constant below, and each yes/no
     * attribute's __DEFAULT points at one of them. For example, AxisStyle_ScaleAuto__DEFAULT
     * resolves to yes_STR, which is "yes". Editing either string changes the accepted spelling
     * across all those groups at once.
     */
    String no_STR =  "no";
    String number_STR =  "number";
    String plus_STR =  "plus";
    String png_STR =  "png";
    String round_STR =  "round";
    String square_STR =  "square";
    String times_STR =  "times";
    String yes_STR =  "yes";

    /**
     * These two attribute names are literals with the same text as EndDate_STR and StartDate_STR,
     * not references to them.
     */
    String AbsoluteRange_ELEM =  "AbsoluteRange";
    String AbsoluteRange_EndDate_ATTR =  "EndDate";
    String AbsoluteRange_StartDate_ATTR =  "StartDate";

    /**
     * Logarithmic, ScaleAuto and ScaleChild are each limited to the yes/no pair, with defaults no,
     * yes and no. NumberFormat lists six values and defaults to number_STR. Label, ScaleMax and
     * ScaleMin carry only an attribute name, with no value or default constants.
     */
    String AxisStyle_ELEM =  "AxisStyle";
    String AxisStyle_Label_ATTR =  "Label";
    String AxisStyle_Logarithmic_ATTR =  "Logarithmic";
    /**
     * This default and AxisStyle_Logarithmic_no_VAL both resolve to no_STR, so the two constants
     * are equal, and are even the same interned object.
     */
    String AxisStyle_Logarithmic__DEFAULT =  no_STR;
    String AxisStyle_Logarithmic_no_VAL =  no_STR;
    String AxisStyle_Logarithmic_yes_VAL =  yes_STR;
    String AxisStyle_NumberFormat_ATTR =  "NumberFormat";
    String AxisStyle_NumberFormat__DEFAULT =  number_STR;
    String AxisStyle_NumberFormat_clock_VAL =  "clock";
    String AxisStyle_NumberFormat_currency_VAL =  "currency";
    String AxisStyle_NumberFormat_daytime_VAL =  "daytime";
    String AxisStyle_NumberFormat_number_VAL =  number_STR;
    String AxisStyle_NumberFormat_percent_VAL =  "percent";
    String AxisStyle_NumberFormat_time_VAL =  "time";
    String AxisStyle_ScaleAuto_ATTR =  "ScaleAuto";
    String AxisStyle_ScaleAuto__DEFAULT =  yes_STR;
    String AxisStyle_ScaleAuto_no_VAL =  no_STR;
    String AxisStyle_ScaleAuto_yes_VAL =  yes_STR;
    String AxisStyle_ScaleChild_ATTR =  "ScaleChild";
    String AxisStyle_ScaleChild__DEFAULT =  no_STR;
    String AxisStyle_ScaleChild_no_VAL =  no_STR;
    String AxisStyle_ScaleChild_yes_VAL =  yes_STR;
    String AxisStyle_ScaleMax_ATTR =  "ScaleMax";
    String AxisStyle_ScaleMin_ATTR =  "ScaleMin";

    /**
     * BarStyle_Stacked_ATTR shares Stacked_STR with TimeStyle_Stacked_ATTR, so renaming it renames
     * both. The defaults differ: Stacked falls back to no_STR and Vertical to yes_STR.
     */
    String BarStyle_ELEM =  "BarStyle";
    String BarStyle_Stacked_ATTR =  Stacked_STR;
    String BarStyle_Stacked__DEFAULT =  no_STR;
    String BarStyle_Stacked_no_VAL =  no_STR;
    String BarStyle_Stacked_yes_VAL =  yes_STR;
    String BarStyle_Vertical_ATTR =  "Vertical";
    String BarStyle_Vertical__DEFAULT =  yes_STR;
    String BarStyle_Vertical_no_VAL =  no_STR;
    String BarStyle_Vertical_yes_VAL =  yes_STR;

    /**
     * The four Operator values come from plus_STR, minus_STR, times_STR and divBy_STR, which
     * RawColumns_Operator also uses. Precision_0_VAL sorts ahead of Precision_ATTR because "0"
     * precedes "A" by character code. Its default is that same "0".
     */
    String Calculation_ELEM =  "Calculation";
    String Calculation_OperandRHS_ATTR =  "OperandRHS";
    String Calculation_OperandRHS__DEFAULT =  yes_STR;
    String Calculation_OperandRHS_no_VAL =  no_STR;
    String Calculation_OperandRHS_yes_VAL =  yes_STR;
    String Calculation_Operand_ATTR =  "Operand";
    String Calculation_Operator_ATTR =  Operator_STR;
    String Calculation_Operator_divBy_VAL =  divBy_STR;
    String Calculation_Operator_minus_VAL =  minus_STR;
    String Calculation_Operator_plus_VAL =  plus_STR;
    String Calculation_Operator_times_VAL =  times_STR;
    String Calculation_Precision_0_VAL =  _0_STR;
    String Calculation_Precision_ATTR =  "Precision";
    String Calculation_Precision__DEFAULT =  _0_STR;

    String Calendar_ELEM =  "Calendar";

    /**
     * Capability and several later groups carry only element and attribute names. None of their
     * attributes has listed values or a default.
     */
    String Capability_ELEM =  "Capability";
    String Capability_Enabled_ATTR =  "Enabled";
    String Capability_ExpirationDate_ATTR =  "ExpirationDate";
    String Capability_Name_ATTR =  Name_STR;
    String Capability_NumAllowed_ATTR =  "NumAllowed";

    /**
     * The Transparency default and its only listed value are the same _1_dot_0_STR, "1.0".
     * Value_ATTR shares Value_STR with Value_ELEM and ReportParameter_Value_ATTR.
     */
    String ChartColor_ELEM =  "ChartColor";
    String ChartColor_Transparency_1_dot_0_VAL =  _1_dot_0_STR;
    String ChartColor_Transparency_ATTR =  "Transparency";
    String ChartColor_Transparency__DEFAULT =  _1_dot_0_STR;
    String ChartColor_Value_ATTR =  Value_STR;

    String ChartData_ELEM =  "ChartData";

    /**
     * The Size default is "2.0", taken from _2_dot_0_STR. Type lists ten shape names with no
     * default, and its square value comes from square_STR, which ChartStroke_Cap_square_VAL also
     * uses.
     */
    String ChartShape_ELEM =  "ChartShape";
    String ChartShape_Size_2_dot_0_VAL =  _2_dot_0_STR;
    String ChartShape_Size_ATTR =  "Size";
    String ChartShape_Size__DEFAULT =  _2_dot_0_STR;
    String ChartShape_Type_ATTR =  Type_STR;
    String ChartShape_Type_circle_VAL =  "circle";
    String ChartShape_Type_diamond_VAL =  "diamond";
    String ChartShape_Type_elipse_hor_VAL =  "elipse_hor";
    String ChartShape_Type_rectangle_hor_VAL =  "rectangle_hor";
    String ChartShape_Type_rectangle_ver_VAL =  "rectangle_ver";
    String ChartShape_Type_square_VAL =  square_STR;
    String ChartShape_Type_triangle_down_VAL =  "triangle_down";
    String ChartShape_Type_triangle_left_VAL =  "triangle_left";
    String ChartShape_Type_triangle_right_VAL =  "triangle_right";
    String ChartShape_Type_triangle_up_VAL =  "triangle_up";

    /**
     * ChartStroke_ELEM sits among the attribute lines because of the sort order: "Dash" comes
     * before "ELEM", which comes before "Join". Cap and Join both default to round_STR, so
     * changing round_STR moves both defaults and both round values together.
     */
    String ChartStroke_Cap_ATTR =  "Cap";
    String ChartStroke_Cap__DEFAULT =  round_STR;
    String ChartStroke_Cap_butt_VAL =  "butt";
    String ChartStroke_Cap_round_VAL =  round_STR;
    String ChartStroke_Cap_square_VAL =  square_STR;
    String ChartStroke_DashPhase_ATTR =  "DashPhase";
    String ChartStroke_Dash_ATTR =  "Dash";
    String ChartStroke_ELEM =  "ChartStroke";
    String ChartStroke_Join_ATTR =  "Join";
    String ChartStroke_Join__DEFAULT =  round_STR;
    String ChartStroke_Join_bevel_VAL =  "bevel";
    String ChartStroke_Join_miter_VAL =  "miter";
    String ChartStroke_Join_round_VAL =  round_STR;
    String ChartStroke_Width_ATTR =  Width_STR;

    /**
     * ShowLegend is the only attribute here with a default (yes). The color and title attributes
     * carry names only.
     */
    String ChartStyle_BackgroundColor_ATTR =  "BackgroundColor";
    String ChartStyle_ELEM =  "ChartStyle";
    String ChartStyle_ForegroundColor_ATTR =  "ForegroundColor";
    String ChartStyle_ShowLegend_ATTR =  "ShowLegend";
    String ChartStyle_ShowLegend__DEFAULT =  yes_STR;
    String ChartStyle_ShowLegend_no_VAL =  no_STR;
    String ChartStyle_ShowLegend_yes_VAL =  yes_STR;
    String ChartStyle_Title_ATTR =  "Title";

    /**
     * Chart_Type lists ten chart kinds and has no __DEFAULT. Chart_Name_ATTR comes from Name_STR,
     * which many other groups share.
     */
    String Chart_ELEM =  "Chart";
    String Chart_LinkTemplate_ATTR =  "LinkTemplate";
    String Chart_Name_ATTR =  Name_STR;
    String Chart_Type_ATTR =  Type_STR;
    String Chart_Type_Bar_VAL =  "Bar";
    String Chart_Type_Dial_VAL =  "Dial";
    String Chart_Type_HistogramBar_VAL =  "HistogramBar";
    String Chart_Type_MultiTimeLine_VAL =  "MultiTimeLine";
    String Chart_Type_NewTime_VAL =  "NewTime";
    String Chart_Type_Pie_VAL =  "Pie";
    String Chart_Type_Thermometer_VAL =  "Thermometer";
    String Chart_Type_Time_VAL =  "Time";
    String Chart_Type_VariableBar_VAL =  "VariableBar";
    String Chart_Type_XY_VAL =  "XY";

    /**
     * The plural containers (Charts, Clients, Collections, Columns, Operations, and so on) pair an
     * _ELEM with a Count attribute, all taken from Count_STR.
     */
    String Charts_Count_ATTR =  Count_STR;
    String Charts_ELEM =  "Charts";

    String Client_CollectionCount_ATTR =  "CollectionCount";
    String Client_ELEM =  "Client";

    String Clients_Count_ATTR =  Count_STR;
    String Clients_ELEM =  "Clients";

    /**
     * Application, Client and Component come from shared _STR constants, and ReportTemplate and
     * other groups use the same ones. Instance, LastRetrieval and ManagedDevice are literals used
     * only here.
     */
    String Collection_Application_ATTR =  Application_STR;
    String Collection_Client_ATTR =  Client_STR;
    String Collection_CollectionId_ATTR =  "CollectionId";
    String Collection_Component_ATTR =  Component_STR;
    String Collection_ELEM =  "Collection";
    String Collection_Instance_ATTR =  "Instance";
    String Collection_LastRetrieval_ATTR =  "LastRetrieval";
    String Collection_ManagedDevice_ATTR =  "ManagedDevice";

    String Collections_Count_ATTR =  Count_STR;
    String Collections_ELEM =  "Collections";

    String Colors_ELEM =  "Colors";

    String ColumnSeriesSet_ELEM =  "ColumnSeriesSet";
    String ColumnSeriesSet_IndexColumn_ATTR =  "IndexColumn";

    String ColumnSeries_ELEM =  "ColumnSeries";
    String ColumnSeries_Label_ATTR =  Label_STR;

    String Column_ELEM =  "Column";

    String Columns_Count_ATTR =  Count_STR;
    String Columns_ELEM =  "Columns";

    String Content_ELEM =  "Content";
    /**
     * KeepAlive is the only attribute here with listed values. Encryption and Licence carry names
     * only.
     */
    String Content_Encryption_ATTR =  "Encryption";
    String Content_KeepAlive_ATTR =  "KeepAlive";
    String Content_KeepAlive__DEFAULT =  no_STR;
    String Content_KeepAlive_no_VAL =  no_STR;
    String Content_KeepAlive_yes_VAL =  yes_STR;
    String Content_Licence_ATTR =  "Licence";

    /**
     * Unit lists seven values and has no default. MaxLagTimeMinutes carries a name only.
     */
    String Context_ELEM =  "Context";
    String Context_MaxLagTimeMinutes_ATTR =  "MaxLagTimeMinutes";
    String Context_Unit_ATTR =  "Unit";
    String Context_Unit_bytes_VAL =  "bytes";
    String Context_Unit_errors_VAL =  "errors";
    String Context_Unit_etc_VAL =  "etc";
    String Context_Unit_kilobytes_VAL =  "kilobytes";
    String Context_Unit_recordNumber_VAL =  "recordNumber";
    String Context_Unit_rows_VAL =  "rows";
    String Context_Unit_timestamp_VAL =  "timestamp";

    String CurrentExecution_ELEM =  "CurrentExecution";

    String Data_ELEM =  "Data";

    /**
     * Duration_ATTR comes from Duration_STR. Duration_ELEM is a separate literal with the same
     * text, so "Duration" works as both an element name and an attribute name.
     */
    String DateTimeFormat_Duration_ATTR =  Duration_STR;
    String DateTimeFormat_Duration__DEFAULT =  no_STR;
    String DateTimeFormat_Duration_no_VAL =  no_STR;
    String DateTimeFormat_Duration_yes_VAL =  yes_STR;
    String DateTimeFormat_ELEM =  "DateTimeFormat";
    String DateTimeFormat_IfParseFailsUseOriginal_ATTR =  "IfParseFailsUseOriginal";
    String DateTimeFormat_IfParseFailsUseOriginal__DEFAULT =  no_STR;
    String DateTimeFormat_IfParseFailsUseOriginal_no_VAL =  no_STR;
    String DateTimeFormat_IfParseFailsUseOriginal_yes_VAL =  yes_STR;

    String DayFilter_ELEM =  "DayFilter";

    String DaysOfMonth_ELEM =  "DaysOfMonth";

    String DaysOfWeek_ELEM =  "DaysOfWeek";

    String DeliveryOptions_ELEM =  "DeliveryOptions";

    /**
     * DialStyle and ThermometerStyle take all seven attribute names from the same _STR constants.
     * Renaming CriticalRangeMax_STR, for example, renames that attribute in both styles at once.
     */
    String DialStyle_CriticalRangeMax_ATTR =  CriticalRangeMax_STR;
    String DialStyle_CriticalRangeMin_ATTR =  CriticalRangeMin_STR;
    String DialStyle_ELEM =  "DialStyle";
    String DialStyle_NormalRangeMax_ATTR =  NormalRangeMax_STR;
    String DialStyle_NormalRangeMin_ATTR =  NormalRangeMin_STR;
    String DialStyle_Units_ATTR =  Units_STR;
    String DialStyle_WarningRangeMax_ATTR =  WarningRangeMax_STR;
    String DialStyle_WarningRangeMin_ATTR =  WarningRangeMin_STR;

    String DomainAxis_ELEM =  "DomainAxis";

    String Duration_ELEM =  "Duration";

    String Email_ELEM =  "Email";

    String EndDate_ELEM =  "EndDate";

    /**
     * ErrorCause and Error share five attribute names through Code_STR, Component_STR, Link_STR,
     * ObjectName_STR and Operation_STR.
     */
    String ErrorCause_Code_ATTR =  Code_STR;
    String ErrorCause_Component_ATTR =  Component_STR;
    String ErrorCause_ELEM =  "ErrorCause";
    String ErrorCause_Link_ATTR =  Link_STR;
    String ErrorCause_ObjectName_ATTR =  ObjectName_STR;
    String ErrorCause_Operation_ATTR =  Operation_STR;

    String ErrorParam_Description_ATTR =  Description_STR;
    String ErrorParam_ELEM =  "ErrorParam";
    String ErrorParam_Index_ATTR =  "Index";

    String ErrorTemplates_ELEM =  "ErrorTemplates";

    String Error_Code_ATTR =  Code_STR;
    String Error_Component_ATTR =  Component_STR;
    String Error_ELEM =  "Error";
    String Error_Link_ATTR =  Link_STR;
    String Error_ObjectName_ATTR =  ObjectName_STR;
    String Error_Operation_ATTR =  Operation_STR;

    String Exception_ELEM =  "Exception";

    String GeneratedBy_ELEM =  "GeneratedBy";

    /**
     * Type defaults to png_STR and also lists "svg". Width_ATTR shares Width_STR with
     * ChartStroke_Width_ATTR, while Height is a literal used only here.
     */
    String ImageOutput_ELEM =  "ImageOutput";
    String ImageOutput_Height_ATTR =  "Height";
    String ImageOutput_Type_ATTR =  Type_STR;
    String ImageOutput_Type__DEFAULT =  png_STR;
    String ImageOutput_Type_png_VAL =  png_STR;
    String ImageOutput_Type_svg_VAL =  "svg";
    String ImageOutput_Width_ATTR =  Width_STR;

    /**
     * Include_File_ATTR and Layout_File_ATTR both resolve to File_STR.
     */
    String Include_ELEM =  "Include";
    String Include_File_ATTR =  File_STR;

    String Interval_ELEM =  "Interval";

    String LastCompletion_ELEM =  "LastCompletion";

    String LastExecution_ELEM =  "LastExecution";

    String LastStatus_ELEM =  "LastStatus";

    String Layout_ELEM =  "Layout";
    String Layout_File_ATTR =  File_STR;

    String License_ELEM =  "License";
    String License_Version_ATTR =  Version_STR;

    String LicensedDevice_ELEM =  "LicensedDevice";
    String LicensedDevice_Name_ATTR =  Name_STR;

    String LicensedDevices_ELEM =  "LicensedDevices";

    String LogEntries_ELEM =  "LogEntries";

    /**
     * LogEntry's Level and Time attributes come from shared strings. ThreadId is a literal used
     * only here.
     */
    String LogEntry_ELEM =  "LogEntry";
    String LogEntry_Level_ATTR =  Level_STR;
    String LogEntry_ThreadId_ATTR =  "ThreadId";
    String LogEntry_Time_ATTR =  Time_STR;

    String LogFile_ELEM =  "LogFile";
    String LogFile_LastModified_ATTR =  "LastModified";
    String LogFile_SizeKb_ATTR =  "SizeKb";

    String MaintenanceSchedule_ELEM =  "MaintenanceSchedule";

    String Message_ELEM =  "Message";

    String MonthsOfYear_ELEM =  "MonthsOfYear";

    String Object_ELEM =  "Object";

    /**
     * Operation_STR serves as an element name here and as the Operation attribute of ErrorCause
     * and Error. Renaming it changes all three.
     */
    String Operation_ELEM =  Operation_STR;
    String Operation_Name_ATTR =  Name_STR;
    String Operation_Version_ATTR =  Version_STR;

    String Operations_Count_ATTR =  Count_STR;
    String Operations_ELEM =  "Operations";

    String OsApplication_ELEM =  "OsApplication";
    String OsApplication_Name_ATTR =  Name_STR;

    String OutlineColors_ELEM =  "OutlineColors";

    String OutlineStrokes_ELEM =  "OutlineStrokes";

    /**
     * Type lists CSV, HTML and PDF and defaults to HTML_STR.
     */
    String OutputFile_ELEM =  "OutputFile";
    String OutputFile_Name_ATTR =  Name_STR;
    String OutputFile_Type_ATTR =  Type_STR;
    String OutputFile_Type_CSV_VAL =  "CSV";
    String OutputFile_Type_HTML_VAL =  HTML_STR;
    String OutputFile_Type_PDF_VAL =  "PDF";
    String OutputFile_Type__DEFAULT =  HTML_STR;

    String Parameter_Description_ATTR =  Description_STR;
    String Parameter_ELEM =  "Parameter";
    String Parameter_Name_ATTR =  Name_STR;
    String Parameter_Operator_ATTR =  Operator_STR;

    String Parameters_Count_ATTR =  Count_STR;
    String Parameters_ELEM =  "Parameters";

    String PieStyle_ELEM =  "PieStyle";

    String Properties_Count_ATTR =  Count_STR;
    String Properties_ELEM =  "Properties";

    /**
     * Property is the largest group. Delimiter defaults to _comma__STR (","). Encrypted,
     * Modifiable, MultiInstance, Required and SetOnReboot are yes/no attributes, and only
     * Modifiable defaults to yes. Type defaults to String_STR, and Visibility defaults to
     * User_STR.
     */
    String Property_AdHocValue_ATTR =  "AdHocValue";
    String Property_DefaultValue_ATTR =  "DefaultValue";
    String Property_Delimiter_ATTR =  "Delimiter";
    String Property_Delimiter__comma__VAL =  _comma__STR;
    String Property_Delimiter__DEFAULT =  _comma__STR;
    String Property_Description_ATTR =  Description_STR;
    String Property_ELEM =  "Property";
    String Property_Encrypted_ATTR =  "Encrypted";
    String Property_Encrypted__DEFAULT =  no_STR;
    String Property_Encrypted_no_VAL =  no_STR;
    String Property_Encrypted_yes_VAL =  yes_STR;
    String Property_EnumeratedValues_ATTR =  EnumeratedValues_STR;
    String Property_Modifiable_ATTR =  "Modifiable";
    String Property_Modifiable__DEFAULT =  yes_STR;
    String Property_Modifiable_no_VAL =  no_STR;
    String Property_Modifiable_yes_VAL =  yes_STR;
    String Property_MultiInstance_ATTR =  "MultiInstance";
    String Property_MultiInstance__DEFAULT =  no_STR;
    String Property_MultiInstance_no_VAL =  no_STR;
    String Property_MultiInstance_yes_VAL =  yes_STR;
    String Property_Name_ATTR =  Name_STR;
    String Property_NextReboot_ATTR =  "NextReboot";
    String Property_Required_ATTR =  "Required";
    String Property_Required__DEFAULT =  no_STR;
    String Property_Required_no_VAL =  no_STR;
    String Property_Required_yes_VAL =  yes_STR;
    String Property_SetOnReboot_ATTR =  "SetOnReboot";
    String Property_SetOnReboot__DEFAULT =  no_STR;
    String Property_SetOnReboot_no_VAL =  no_STR;
    String Property_SetOnReboot_yes_VAL =  yes_STR;
    String Property_SubstMarker_ATTR =  "SubstMarker";
    String Property_Type_ATTR =  Type_STR;
    String Property_Type_Boolean_VAL =  Boolean_STR;
    String Property_Type_Integer_VAL =  Integer_STR;
    String Property_Type_Number_VAL =  Number_STR;
    String Property_Type_String_VAL =  String_STR;
    String Property_Type__DEFAULT =  String_STR;
    String Property_Visibility_ATTR =  Visibility_STR;
    /**
     * Admin_VAL is a literal, while getProperties_Visibility_Admin_VAL uses Admin_STR. The two
     * hold equal text today, but editing Admin_STR changes only the getProperties one.
     */
    String Property_Visibility_Admin_VAL =  "Admin";
    String Property_Visibility_User_VAL =  User_STR;
    String Property_Visibility__DEFAULT =  User_STR;

    String Queries_Count_ATTR =  Count_STR;
    String Queries_ELEM =  "Queries";

    String QueryHandler_ELEM =  "QueryHandler";
    String QueryHandler_JavaClass_ATTR =  "JavaClass";
    String QueryHandler_Name_ATTR =  Name_STR;

    /**
     * Column_ATTR is a literal here, not Column_STR. Type lists eight values and defaults to
     * String_STR. FilterStyle, Runtime and Undefined are yes/no attributes, and all three default
     * to no.
     */
    String QueryParameter_ApplicationSpecificName_ATTR =  "ApplicationSpecificName";
    String QueryParameter_Column_ATTR =  "Column";
    String QueryParameter_Component_ATTR =  Component_STR;
    String QueryParameter_Description_ATTR =  Description_STR;
    String QueryParameter_ELEM =  "QueryParameter";
    String QueryParameter_EnumeratedValues_ATTR =  EnumeratedValues_STR;
    String QueryParameter_FilterStyle_ATTR =  "FilterStyle";
    String QueryParameter_FilterStyle__DEFAULT =  no_STR;
    String QueryParameter_FilterStyle_no_VAL =  no_STR;
    String QueryParameter_FilterStyle_yes_VAL =  yes_STR;
    String QueryParameter_Name_ATTR =  Name_STR;
    String QueryParameter_Runtime_ATTR =  Runtime_STR;
    String QueryParameter_Runtime__DEFAULT =  no_STR;
    String QueryParameter_Runtime_no_VAL =  no_STR;
    String QueryParameter_Runtime_yes_VAL =  yes_STR;
    String QueryParameter_Type_ATTR =  Type_STR;
    String QueryParameter_Type_ApplicationSpecificType_VAL =  "ApplicationSpecificType";
    String QueryParameter_Type_EventLogTypeEnumerated_VAL =  "EventLogTypeEnumerated";
    String QueryParameter_Type_EventLogType_VAL =  "EventLogType";
    String QueryParameter_Type_NumberEnumerated_VAL =  "NumberEnumerated";
    String QueryParameter_Type_Number_VAL =  Number_STR;
    String QueryParameter_Type_StringEnumeratedFilter_VAL =  "StringEnumeratedFilter";
    String QueryParameter_Type_StringEnumerated_VAL =  "StringEnumerated";
    String QueryParameter_Type_String_VAL =  String_STR;
    String QueryParameter_Type__DEFAULT =  String_STR;
    String QueryParameter_Undefined_ATTR =  "Undefined";
    String QueryParameter_Undefined__DEFAULT =  no_STR;
    String QueryParameter_Undefined_no_VAL =  no_STR;
    String QueryParameter_Undefined_yes_VAL =  yes_STR;

    String QueryParameters_Count_ATTR =  Count_STR;
    String QueryParameters_ELEM =  "QueryParameters";

    String QueryResultSet_ELEM =  "QueryResultSet";

    /**
     * Default_ATTR shares Default_STR with Statistic_Default_ATTR, and here it is a yes/no
     * attribute that defaults to no.
     */
    String Query_Default_ATTR =  Default_STR;
    String Query_Default__DEFAULT =  no_STR;
    String Query_Default_no_VAL =  no_STR;
    String Query_Default_yes_VAL =  yes_STR;
    String Query_Description_ATTR =  Description_STR;
    String Query_ELEM =  "Query";
    String Query_Name_ATTR =  Name_STR;
    String Query_TimeColumn_ATTR =  "TimeColumn";

    String RangeAxis_ELEM =  "RangeAxis";

    String RawColumn_ELEM =  "RawColumn";
    String RawColumn_Position_ATTR =  Position_STR;

    /**
     * Four of the five Operator values come from the _STR constants that Calculation_Operator also
     * uses. "concatenate" appears only here.
     */
    String RawColumns_ELEM =  "RawColumns";
    String RawColumns_Operator_ATTR =  Operator_STR;
    String RawColumns_Operator_concatenate_VAL =  "concatenate";
    String RawColumns_Operator_divBy_VAL =  divBy_STR;
    String RawColumns_Operator_minus_VAL =  minus_STR;
    String RawColumns_Operator_plus_VAL =  plus_STR;
    String RawColumns_Operator_times_VAL =  times_STR;

    String RegExp_ELEM =  "RegExp";
    String RegExp_ParenMatch_ATTR =  "ParenMatch";

    /**
     * Error_ATTR is the only user of Error_STR. The other attributes are literals used only here.
     */
    String RegistrationProgress_ELEM =  "RegistrationProgress";
    String RegistrationProgress_Error_ATTR =  Error_STR;
    String RegistrationProgress_Id_ATTR =  "Id";
    String RegistrationProgress_Num_ATTR =  "Num";
    String RegistrationProgress_Remaining_ATTR =  "Remaining";

    String RejectMatch_ELEM =  "RejectMatch";

    /**
     * Type lists nine range kinds and defaults to Today_STR. Count comes from the shared
     * Count_STR.
     */
    String RelativeRange_Count_ATTR =  Count_STR;
    String RelativeRange_ELEM =  "RelativeRange";
    String RelativeRange_Type_ATTR =  Type_STR;
    String RelativeRange_Type_LastNDays_VAL =  "LastNDays";
    String RelativeRange_Type_LastNMonths_VAL =  "LastNMonths";
    String RelativeRange_Type_LastNWeeks_VAL =  "LastNWeeks";
    String RelativeRange_Type_LastNYears_VAL =  "LastNYears";
    String RelativeRange_Type_ThisMonth_VAL =  "ThisMonth";
    String RelativeRange_Type_ThisWeek_VAL =  "ThisWeek";
    String RelativeRange_Type_ThisYear_VAL =  "ThisYear";
    String RelativeRange_Type_Today_VAL =  Today_STR;
    String RelativeRange_Type_Yesterday_VAL =  "Yesterday";
    String RelativeRange_Type__DEFAULT =  Today_STR;

    String Remedy_ELEM =  "Remedy";

    String ReportFragment_ELEM =  "ReportFragment";

    /**
     * Seven yes/no attributes here. Only Show defaults to yes, and the other six default to no.
     * Show_ATTR sorts after ShowTrendLine_ATTR because "T" precedes "_". Type defaults to
     * default_STR and also lists "custom".
     */
    String ReportInstance_AttachZip_ATTR =  "AttachZip";
    String ReportInstance_AttachZip__DEFAULT =  no_STR;
    String ReportInstance_AttachZip_no_VAL =  no_STR;
    String ReportInstance_AttachZip_yes_VAL =  yes_STR;
    String ReportInstance_Batch_ATTR =  "Batch";
    String ReportInstance_Batch__DEFAULT =  no_STR;
    String ReportInstance_Batch_no_VAL =  no_STR;
    String ReportInstance_Batch_yes_VAL =  yes_STR;
    String ReportInstance_ELEM =  "ReportInstance";
    String ReportInstance_ExcludeHolidays_ATTR =  "ExcludeHolidays";
    String ReportInstance_ExcludeHolidays__DEFAULT =  no_STR;
    String ReportInstance_ExcludeHolidays_no_VAL =  no_STR;
    String ReportInstance_ExcludeHolidays_yes_VAL =  yes_STR;
    String ReportInstance_Name_ATTR =  Name_STR;
    String ReportInstance_NumEventAnnotations_ATTR =  "NumEventAnnotations";
    String ReportInstance_ReadOnly_ATTR =  "ReadOnly";
    String ReportInstance_ReadOnly__DEFAULT =  no_STR;
    String ReportInstance_ReadOnly_no_VAL =  no_STR;
    String ReportInstance_ReadOnly_yes_VAL =  yes_STR;
    String ReportInstance_ReportTemplate_ATTR =  "ReportTemplate";
    String ReportInstance_RetentionDays_ATTR =  "RetentionDays";
    String ReportInstance_ShowHealthyComputers_ATTR =  "ShowHealthyComputers";
    String ReportInstance_ShowHealthyComputers__DEFAULT =  no_STR;
    String ReportInstance_ShowHealthyComputers_no_VAL =  no_STR;
    String ReportInstance_ShowHealthyComputers_yes_VAL =  yes_STR;
    String ReportInstance_ShowTrendLine_ATTR =  "ShowTrendLine";
    String ReportInstance_ShowTrendLine__DEFAULT =  no_STR;
    String ReportInstance_ShowTrendLine_no_VAL =  no_STR;
    String ReportInstance_ShowTrendLine_yes_VAL =  yes_STR;
    String ReportInstance_Show_ATTR =  "Show";
    String ReportInstance_Show__DEFAULT =  yes_STR;
    String ReportInstance_Show_no_VAL =  no_STR;
    String ReportInstance_Show_yes_VAL =  yes_STR;
    String ReportInstance_Type_ATTR =  Type_STR;
    String ReportInstance_Type__DEFAULT =  default_STR;
    String ReportInstance_Type_custom_VAL =  "custom";
    String ReportInstance_Type_default_VAL =  default_STR;

    String ReportInstances_Count_ATTR =  Count_STR;
    String ReportInstances_ELEM =  "ReportInstances";

    /**
     * Hidden and Runtime are yes/no attributes that default to no. Type lists six kinds and
     * defaults to String_STR.
     */
    String ReportParameter_Description_ATTR =  Description_STR;
    String ReportParameter_ELEM =  "ReportParameter";
    String ReportParameter_EnumeratedValues_ATTR =  EnumeratedValues_STR;
    String ReportParameter_Hidden_ATTR =  Hidden_STR;
    String ReportParameter_Hidden__DEFAULT =  no_STR;
    String ReportParameter_Hidden_no_VAL =  no_STR;
    String ReportParameter_Hidden_yes_VAL =  yes_STR;
    String ReportParameter_Name_ATTR =  Name_STR;
    String ReportParameter_Runtime_ATTR =  Runtime_STR;
    String ReportParameter_Runtime__DEFAULT =  no_STR;
    String ReportParameter_Runtime_no_VAL =  no_STR;
    String ReportParameter_Runtime_yes_VAL =  yes_STR;
    String ReportParameter_Type_ATTR =  Type_STR;
    String ReportParameter_Type_Date_VAL =  "Date";
    String ReportParameter_Type_Float_VAL =  "Float";
    String ReportParameter_Type_Image_VAL =  "Image";
    String ReportParameter_Type_Integer_VAL =  Integer_STR;
    String ReportParameter_Type_QueryResult_VAL =  "QueryResult";
    String ReportParameter_Type_String_VAL =  String_STR;
    String ReportParameter_Type__DEFAULT =  String_STR;
    String ReportParameter_Value_ATTR =  Value_STR;

    String ReportParameters_Count_ATTR =  Count_STR;
    String ReportParameters_ELEM =  "ReportParameters";

    /**
     * Category defaults to Minor_STR, and CustomLevel defaults to DefaultLevel_STR. DisplayOrder
     * and DisplayReportOrder each list a single value equal to their default. SlaLevel lists six
     * numeric strings and defaults to _0_STR. Type lists only Jsp, which is also its default.
     */
    String ReportTemplate_Application_ATTR =  Application_STR;
    String ReportTemplate_Category_ATTR =  "Category";
    String ReportTemplate_Category_Hidden_VAL =  Hidden_STR;
    String ReportTemplate_Category_Major_VAL =  "Major";
    String ReportTemplate_Category_Minor_VAL =  Minor_STR;
    String ReportTemplate_Category__DEFAULT =  Minor_STR;
    String ReportTemplate_Component_ATTR =  Component_STR;
    String ReportTemplate_CustomLevel_ATTR =  "CustomLevel";
    String ReportTemplate_CustomLevel_AppLevel_VAL =  "AppLevel";
    String ReportTemplate_CustomLevel_DefaultLevel_VAL =  DefaultLevel_STR;
    String ReportTemplate_CustomLevel_MoLevel_VAL =  "MoLevel";
    String ReportTemplate_CustomLevel_TemplateLevel_VAL =  "TemplateLevel";
    String ReportTemplate_CustomLevel__DEFAULT =  DefaultLevel_STR;
    String ReportTemplate_Description_ATTR =  Description_STR;
    String ReportTemplate_DisplayOrder_100_VAL =  _100_STR;
    String ReportTemplate_DisplayOrder_ATTR =  "DisplayOrder";
    String ReportTemplate_DisplayOrder__DEFAULT =  _100_STR;
    String ReportTemplate_DisplayReportOrder_5100_VAL =  _5100_STR;
    String ReportTemplate_DisplayReportOrder_ATTR =  "DisplayReportOrder";
    String ReportTemplate_DisplayReportOrder__DEFAULT =  _5100_STR;
    String ReportTemplate_ELEM =  ReportTemplate_STR;
    String ReportTemplate_Folder_ATTR =  "Folder";
    String ReportTemplate_MoDisplayName_ATTR =  "MoDisplayName";
    String ReportTemplate_Name_ATTR =  Name_STR;
    String ReportTemplate_ReportType_ATTR =  "ReportType";
    String ReportTemplate_SlaLevel_0_VAL =  _0_STR;
    String ReportTemplate_SlaLevel_100_VAL =  _100_STR;
    String ReportTemplate_SlaLevel_200_VAL =  "200";
    String ReportTemplate_SlaLevel_300_VAL =  "300";
    String ReportTemplate_SlaLevel_400_VAL =  "400";
    String ReportTemplate_SlaLevel_500_VAL =  "500";
    String ReportTemplate_SlaLevel_ATTR =  "SlaLevel";
    String ReportTemplate_SlaLevel__DEFAULT =  _0_STR;
    String ReportTemplate_Type_ATTR =  Type_STR;
    String ReportTemplate_Type_Jsp_VAL =  Jsp_STR;
    String ReportTemplate_Type__DEFAULT =  Jsp_STR;

    String ReportTemplates_Count_ATTR =  Count_STR;
    String ReportTemplates_ELEM =  "ReportTemplates";

    String ResultColumn_Description_ATTR =  Description_STR;
    String ResultColumn_ELEM =  "ResultColumn";
    String ResultColumn_Name_ATTR =  Name_STR;
    String ResultColumn_Order_ATTR =  "Order";

    String Row_ELEM =  "Row";

    String Rows_Count_ATTR =  Count_STR;
    String Rows_ELEM =  "Rows";

    /**
     * Schedule_DisplayName_ATTR is its own literal, as is Statistic_DisplayName_ATTR, not a
     * reference to DisplayName_STR.
     */
    String Schedule_Description_ATTR =  Description_STR;
    String Schedule_DisplayName_ATTR =  "DisplayName";
    String Schedule_ELEM =  "Schedule";
    String Schedule_Name_ATTR =  Name_STR;

    String SeriesStyle_ELEM =  "SeriesStyle";

    String Series_ELEM =  "Series";

    String ServiceCondition_Column_ATTR =  "Column";
    String ServiceCondition_ELEM =  "ServiceCondition";
    String ServiceCondition_Name_ATTR =  Name_STR;
    String ServiceCondition_ServiceLevelAgreement_ATTR =  "ServiceLevelAgreement";

    String Shapes_ELEM =  "Shapes";

    String Skew_ELEM =  "Skew";

    /**
     * Scale defaults to Double_STR. SeriesType picks between Column_STR and Index_STR and defaults
     * to Column_STR.
     */
    String SqlDataset_ELEM =  "SqlDataset";
    String SqlDataset_QueryName_ATTR =  "QueryName";
    String SqlDataset_RowCount_ATTR =  "RowCount";
    String SqlDataset_Scale_ATTR =  "Scale";
    String SqlDataset_Scale_Day_VAL =  "Day";
    String SqlDataset_Scale_Double_VAL =  Double_STR;
    String SqlDataset_Scale_Hour_VAL =  "Hour";
    String SqlDataset_Scale_Month_VAL =  "Month";
    String SqlDataset_Scale__DEFAULT =  Double_STR;
    String SqlDataset_SeriesType_ATTR =  "SeriesType";
    String SqlDataset_SeriesType_Column_VAL =  Column_STR;
    String SqlDataset_SeriesType_Index_VAL =  Index_STR;
    String SqlDataset_SeriesType__DEFAULT =  Column_STR;

    String SqlValues_ELEM =  "SqlValues";
    String SqlValues_LabelColumn_ATTR =  "LabelColumn";
    String SqlValues_ValueColumn_ATTR =  "ValueColumn";
    String SqlValues_XColumn_ATTR =  "XColumn";

    String StartDate_ELEM =  "StartDate";

    /**
     * Persist is the only attribute and defaults to no.
     */
    String StateParameters_ELEM =  "StateParameters";
    String StateParameters_Persist_ATTR =  "Persist";
    String StateParameters_Persist__DEFAULT =  no_STR;
    String StateParameters_Persist_no_VAL =  no_STR;
    String StateParameters_Persist_yes_VAL =  yes_STR;

    String State_ELEM =  "State";

    /**
     * DataType lists four types with no default. StatisticsType has a long value list, also with
     * no default, where Count, Level and State come from shared strings that elsewhere serve as
     * attribute or element text. ComputeDerivative and Truncate default to no.
     */
    String Statistic_ColumnNumber_ATTR =  "ColumnNumber";
    String Statistic_ColumnSize_ATTR =  "ColumnSize";
    String Statistic_ComputeDerivative_ATTR =  "ComputeDerivative";
    String Statistic_ComputeDerivative__DEFAULT =  no_STR;
    String Statistic_ComputeDerivative_no_VAL =  no_STR;
    String Statistic_ComputeDerivative_yes_VAL =  yes_STR;
    String Statistic_DataSubType_ATTR =  "DataSubType";
    String Statistic_DataType_ATTR =  "DataType";
    String Statistic_DataType_Boolean_VAL =  Boolean_STR;
    String Statistic_DataType_Integer_VAL =  Integer_STR;
    String Statistic_DataType_Real_VAL =  "Real";
    String Statistic_DataType_String_VAL =  String_STR;
    String Statistic_Default_ATTR =  Default_STR;
    String Statistic_Description_ATTR =  Description_STR;
    String Statistic_DisplayName_ATTR =  "DisplayName";
    String Statistic_ELEM =  "Statistic";
    String Statistic_Name_ATTR =  Name_STR;
    String Statistic_Position_ATTR =  Position_STR;
    String Statistic_StatisticsType_ATTR =  "StatisticsType";
    String Statistic_StatisticsType_Configuration_VAL =  "Configuration";
    String Statistic_StatisticsType_Count_VAL =  Count_STR;
    String Statistic_StatisticsType_Level_VAL =  Level_STR;
    String Statistic_StatisticsType_Percent100_VAL =  "Percent100";
    String Statistic_StatisticsType_Perf_100nsec_Timer_Inv_VAL =  "Perf_100nsec_Timer_Inv";
    String Statistic_StatisticsType_Perf_100nsec_Timer_VAL =  "Perf_100nsec_Timer";
    String Statistic_StatisticsType_Perf_Average_Timer_VAL =  "Perf_Average_Timer";
    String Statistic_StatisticsType_Perf_Counter_100ns_Queuelen_Type_VAL =  "Perf_Counter_100ns_Queuelen_Type";
    String Statistic_StatisticsType_Perf_Counter_Bulk_Count_VAL =  "Perf_Counter_Bulk_Count";
    String Statistic_StatisticsType_Perf_Counter_Counter_Recip_VAL =  "Perf_Counter_Counter_Recip";
    String Statistic_StatisticsType_Perf_Counter_Counter_VAL =  "Perf_Counter_Counter";
    String Statistic_StatisticsType_Perf_Elapsed_Time_VAL =  "Perf_Elapsed_Time";
    String Statistic_StatisticsType_Perf_Precision_100ns_Timer_VAL =  "Perf_Precision_100ns_Timer";
    String Statistic_StatisticsType_Perf_Sample_Fraction_VAL =  "Perf_Sample_Fraction";
    String Statistic_StatisticsType_SignedCount_VAL =  "SignedCount";
    String Statistic_StatisticsType_State_VAL =  State_STR;
    String Statistic_StatisticsType_StatusChange_VAL =  "StatusChange";
    String Statistic_StatisticsType_Wmi100nsFreq_VAL =  "Wmi100nsFreq";
    String Statistic_StatisticsType_Wmi100nsTime_VAL =  "Wmi100nsTime";
    String Statistic_StatisticsType_WmiBase_VAL =  "WmiBase";
    String Statistic_StatisticsType_WmiObjectFreq_VAL =  "WmiObjectFreq";
    String Statistic_StatisticsType_WmiObjectTime_VAL =  "WmiObjectTime";
    String Statistic_StatisticsType_WmiPerfFreq_VAL =  "WmiPerfFreq";
    String Statistic_StatisticsType_WmiPerfTime_VAL =  "WmiPerfTime";
    String Statistic_Truncate_ATTR =  "Truncate";
    String Statistic_Truncate__DEFAULT =  no_STR;
    String Statistic_Truncate_no_VAL =  no_STR;
    String Statistic_Truncate_yes_VAL =  yes_STR;

    String Statistics_Count_ATTR =  Count_STR;
    String Statistics_ELEM =  "Statistics";

    String Strokes_ELEM =  "Strokes";

    /**
     * IfNoMatchUseOriginal defaults to no and ReplaceGroupOnly to yes. ReplaceWith carries a name
     * only.
     */
    String Substitution_ELEM =  "Substitution";
    String Substitution_IfNoMatchUseOriginal_ATTR =  "IfNoMatchUseOriginal";
    String Substitution_IfNoMatchUseOriginal__DEFAULT =  no_STR;
    String Substitution_IfNoMatchUseOriginal_no_VAL =  no_STR;
    String Substitution_IfNoMatchUseOriginal_yes_VAL =  yes_STR;
    String Substitution_ReplaceGroupOnly_ATTR =  "ReplaceGroupOnly";
    String Substitution_ReplaceGroupOnly__DEFAULT =  yes_STR;
    String Substitution_ReplaceGroupOnly_no_VAL =  no_STR;
    String Substitution_ReplaceGroupOnly_yes_VAL =  yes_STR;
    String Substitution_ReplaceWith_ATTR =  "ReplaceWith";

    /**
     * Reason_ATTR shares Reason_STR with shutdown_Reason_ATTR.
     */
    String SuspendSchedule_ELEM =  "SuspendSchedule";
    String SuspendSchedule_Reason_ATTR =  Reason_STR;

    String TaskStatus_ELEM =  "TaskStatus";
    String TaskStatus_Name_ATTR =  Name_STR;

    String Tasks_Count_ATTR =  Count_STR;
    String Tasks_ELEM =  "Tasks";

    String ThermometerStyle_CriticalRangeMax_ATTR =  CriticalRangeMax_STR;
    String ThermometerStyle_CriticalRangeMin_ATTR =  CriticalRangeMin_STR;
    String ThermometerStyle_ELEM =  "ThermometerStyle";
    String ThermometerStyle_NormalRangeMax_ATTR =  NormalRangeMax_STR;
    String ThermometerStyle_NormalRangeMin_ATTR =  NormalRangeMin_STR;
    String ThermometerStyle_Units_ATTR =  Units_STR;
    String ThermometerStyle_WarningRangeMax_ATTR =  WarningRangeMax_STR;
    String ThermometerStyle_WarningRangeMin_ATTR =  WarningRangeMin_STR;

    String TimeCondition_ELEM =  "TimeCondition";
    String TimeCondition_Name_ATTR =  Name_STR;

    String TimeFilter_ELEM =  "TimeFilter";
    String TimeFilter_End_ATTR =  "End";
    String TimeFilter_Start_ATTR =  "Start";

    String TimeOfDay_ELEM =  "TimeOfDay";

    /**
     * Four yes/no attributes. DrawLine defaults to yes and DrawArea, DrawPoints and Stacked to no.
     */
    String TimeStyle_DrawArea_ATTR =  "DrawArea";
    String TimeStyle_DrawArea__DEFAULT =  no_STR;
    String TimeStyle_DrawArea_no_VAL =  no_STR;
    String TimeStyle_DrawArea_yes_VAL =  yes_STR;
    String TimeStyle_DrawLine_ATTR =  "DrawLine";
    String TimeStyle_DrawLine__DEFAULT =  yes_STR;
    String TimeStyle_DrawLine_no_VAL =  no_STR;
    String TimeStyle_DrawLine_yes_VAL =  yes_STR;
    String TimeStyle_DrawPoints_ATTR =  "DrawPoints";
    String TimeStyle_DrawPoints__DEFAULT =  no_STR;
    String TimeStyle_DrawPoints_no_VAL =  no_STR;
    String TimeStyle_DrawPoints_yes_VAL =  yes_STR;
    String TimeStyle_ELEM =  "TimeStyle";
    String TimeStyle_Stacked_ATTR =  Stacked_STR;
    String TimeStyle_Stacked__DEFAULT =  no_STR;
    String TimeStyle_Stacked_no_VAL =  no_STR;
    String TimeStyle_Stacked_yes_VAL =  yes_STR;

    String TimesOfDay_ELEM =  "TimesOfDay";

    String Transaction_ELEM =  "Transaction";
    String Transaction_Latency_ATTR =  "Latency";

    String Transformation_ELEM =  "Transformation";

    /**
     * Value_ELEM uses Value_STR, the same string as the ChartColor and ReportParameter Value
     * attributes. Macro defaults to no.
     */
    String Value_ELEM =  Value_STR;
    String Value_MacroHandler_ATTR =  "MacroHandler";
    String Value_Macro_ATTR =  "Macro";
    String Value_Macro__DEFAULT =  no_STR;
    String Value_Macro_no_VAL =  no_STR;
    String Value_Macro_yes_VAL =  yes_STR;

    String Values_Count_ATTR =  Count_STR;
    String Values_ELEM =  "Values";

    String WeeksOfMonth_ELEM =  "WeeksOfMonth";

    String XYStyle_ELEM =  "XYStyle";

    /**
     * The lowercase groups sort after every uppercase group and come in pairs such as getLog and
     * getLogResponse. A response group sorts ahead of its request group here because "R" precedes
     * "_" by character code.
     */
    String getLicenseStatusResponse_ELEM =  "getLicenseStatusResponse";
    String getLicenseStatusResponse_Result_ATTR =  Result_STR;
    /**
     * Each response group with a Result attribute takes Success_STR as its listed value and
     * default, so one edit to Success_STR changes all of them.
     */
    String getLicenseStatusResponse_Result_Success_VAL =  Success_STR;
    String getLicenseStatusResponse_Result__DEFAULT =  Success_STR;
    String getLicenseStatusResponse_Type_ATTR =  Type_STR;

    String getLicenseStatus_ELEM =  "getLicenseStatus";
    String getLicenseStatus_Type_ATTR =  Type_STR;
    String getLicenseStatus_Type_Brief_VAL =  Brief_STR;
    String getLicenseStatus_Type_Full_VAL =  Full_STR;
    String getLicenseStatus_Type__DEFAULT =  Brief_STR;

    String getLogResponse_ELEM =  "getLogResponse";
    String getLogResponse_Result_ATTR =  Result_STR;
    String getLogResponse_Result_Success_VAL =  Success_STR;
    String getLogResponse_Result__DEFAULT =  Success_STR;

    String getLog_ELEM =  "getLog";

    String getPropertiesResponse_ELEM =  "getPropertiesResponse";
    String getPropertiesResponse_Result_ATTR =  Result_STR;
    String getPropertiesResponse_Result_Success_VAL =  Success_STR;
    String getPropertiesResponse_Result__DEFAULT =  Success_STR;

    String getProperties_ELEM =  "getProperties";
    String getProperties_Visibility_ATTR =  Visibility_STR;
    String getProperties_Visibility_Admin_VAL =  Admin_STR;
    String getProperties_Visibility_User_VAL =  User_STR;
    String getProperties_Visibility__DEFAULT =  User_STR;

    String getStatusResponse_ELEM =  "getStatusResponse";
    String getStatusResponse_Result_ATTR =  Result_STR;
    String getStatusResponse_Result_Success_VAL =  Success_STR;
    String getStatusResponse_Result__DEFAULT =  Success_STR;
    String getStatusResponse_Type_ATTR =  Type_STR;

    String getStatus_ELEM =  "getStatus";
    /**
     * getStatus and getLicenseStatus both take Type values from Brief_STR and Full_STR and default
     * to Brief_STR.
     */
    String getStatus_Type_ATTR =  Type_STR;
    String getStatus_Type_Brief_VAL =  Brief_STR;
    String getStatus_Type_Full_VAL =  Full_STR;
    String getStatus_Type__DEFAULT =  Brief_STR;

    String listOperationsResponse_ELEM =  "listOperationsResponse";
    String listOperationsResponse_Result_ATTR =  Result_STR;
    String listOperationsResponse_Result_Success_VAL =  Success_STR;
    String listOperationsResponse_Result__DEFAULT =  Success_STR;

    String listOperations_ELEM =  "listOperations";

    String restartResponse_ELEM =  "restartResponse";
    String restartResponse_Result_ATTR =  Result_STR;
    String restartResponse_Result_Success_VAL =  Success_STR;
    String restartResponse_Result__DEFAULT =  Success_STR;
    String restartResponse_State_ATTR =  State_STR;

    /**
     * Result lists Success_STR and a literal "Warning", and this group declares no __DEFAULT
     * constant.
     */
    String setPropertiesResponse_ELEM =  "setPropertiesResponse";
    String setPropertiesResponse_Result_ATTR =  Result_STR;
    String setPropertiesResponse_Result_Success_VAL =  Success_STR;
    String setPropertiesResponse_Result_Warning_VAL =  "Warning";

    String setProperties_ELEM =  "setProperties";

    /**
     * State_ATTR comes from State_STR, like restartResponse_State_ATTR and
     * Statistic_StatisticsType_State_VAL. State_ELEM is a separate literal.
     */
    String shutdownResponse_ELEM =  "shutdownResponse";
    String shutdownResponse_Result_ATTR =  Result_STR;
    String shutdownResponse_Result_Success_VAL =  Success_STR;
    String shutdownResponse_Result__DEFAULT =  Success_STR;
    String shutdownResponse_State_ATTR =  State_STR;

    String shutdown_Authorization_ATTR =  "Authorization";
    String shutdown_ELEM =  "shutdown";
    String shutdown_Reason_ATTR =  Reason_STR;

    /**
     * sql_ELEM is last because "sq" sorts after "sh". Nothing here refers to it.
     */
    String sql_ELEM =  "sql";
}
