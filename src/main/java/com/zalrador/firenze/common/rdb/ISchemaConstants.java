/*
 * Holds the string and int constants that name the schema's tables, views and columns, together
 * with column widths, fixed column numbers, default values and a few codes and separators. The top
 * level lists table and view names and gathers some of them into two arrays; each nested interface
 * then groups the column names and widths for one table, view or family of tables. The three
 * arrays, IColumnsTable.NAME_WIDTH and the five MetaDataColumn objects are built when their
 * interface is initialized. Every other field is a compile-time constant that the compiler copies
 * into each class that reads it, so a changed value reaches a caller only once that caller is
 * recompiled.
 */
package com.zalrador.firenze.common.rdb;

/**
 * A list of possible table name, table columns, etc.
 * 
 */
public interface ISchemaConstants
{
	/**
	 * ICollectionsTable.PROPERTIES_WIDTH is defined as this value, so changing it changes that
	 * width as well.
	 */
	public static final int MAX_VARCHAR_LENGTH = 4000;
	/**
	 * Nothing in this interface checks names against this limit. The longest name listed below,
	 * ClusteredServiceConditions (9 + 7 + 10 letters), is exactly 26 characters, so any longer
	 * name added here would exceed it.
	 */
	public static final int MAX_TABLENAME_LENGTH = 26;

	public static final String AGENTS_TABLE				= "Agents";
	public static final String ANNOTATIONS_TABLE		= "Annotations";
	public static final String MANAGED_DEVICES_TABLE 	= "ManagedDevices";
	public static final String CONSOLIDATIONS_TABLE 	= "Consolidations";
	public static final String COLLECTIONS_TABLE 		= "Collections";
	public static final String CONSOLIDATOR_TRACES_TABLE 	= "ConsolidatorTraces";
	public static final String COLLECTIONS_STATUS_VIEW 	= "CollectionStatus";
	public static final String COLUMNS_TABLE			= "Columns";
	public static final String MEASURED_OBJECTS_TABLE	= "MeasuredObjects";
	public static final String PARAMETERS_TABLE			= "Parameters";
	public static final String TASKS_TABLE				= "Tasks";
	public static final String SCHEDULES_TABLE			= "Schedules";
	public static final String RULES_TABLE				= "Rules";
	public static final String RULES_PER_TASK_TABLE		= "RulesPerTask";
	public static final String EVENTS_TABLE				= "Events";
	public static final String EVENT_SHUTOFF_TABLE		= "EventShutoff";
	public static final String EVENT_RULES_TABLE		= "EventRules";
	public static final String TRUE_TABLE				= "TrueTable";
	public static final String ATTRIBUTES_TABLE			= "Attributes";
	public static final String ERROR_CODE_TABLE			= "ErrorCode";
	/**
	 * Unlike its neighbours this name has no _TABLE suffix; its columns are listed in
	 * IMdPropertiesTable.
	 */
	public static final String MD_PROPERTIES			= "MdProperties";
	public static final String SERVICES_TABLE			= "Services";
	public static final String SERVICE_CONDITIONS_TABLE	= "ServiceConditions";
	public static final String CLUSTERED_SERVICE_CONDITIONS_TABLE	= "ClusteredServiceConditions";
	public static final String SERVICE_CONDITIONS_ROLLUP = "ServiceConditionRollup";
	public static final String SUSPENSION_HISTORY_TABLE	= "SuspensionHistory";
	/**
	 * Starts with the same "D_" as IConsolidatedDataTables.TABLE_PREFIX; its columns are listed in
	 * IDSlaStoreRollupTables.
	 */
	public static final String D_SLA_STORE_ROLLUP_TABLE = "D_SlaStoreRollup";
	public static final String EVENTS_SUMMARY_TABLE		= "EventsSummary";
	public static final String COLUMNS_INFO_VIEW		= "ColumnsInfo";
	public static final String ENTITIES_VIEW			= "Entities";
	public static final String VMWARE_EVENT_NAMES_TABLE = "VMwareEventNames";

	/**
	 * Thirteen names taken from the constants above. ConsolidatorTraces, ServiceConditionRollup
	 * and SuspensionHistory appear here but not in ALL_TABLES, so code that loops over ALL_TABLES
	 * alone never reaches them.
	 */
	public static final String[] CONSOLIDATOR_TABLES = { AGENTS_TABLE, MANAGED_DEVICES_TABLE,
		CONSOLIDATIONS_TABLE, COLLECTIONS_TABLE, COLUMNS_TABLE, MEASURED_OBJECTS_TABLE, CONSOLIDATOR_TRACES_TABLE,
		SCHEDULES_TABLE, SERVICES_TABLE, SERVICE_CONDITIONS_TABLE, 
		CLUSTERED_SERVICE_CONDITIONS_TABLE, SERVICE_CONDITIONS_ROLLUP,
		SUSPENSION_HISTORY_TABLE };

	/**
	 * Holds 21 names, one of them the CollectionStatus view. Annotations, EventRules,
	 * MdProperties, D_SlaStoreRollup, ColumnsInfo, Entities and VMwareEventNames are absent along
	 * with the three consolidator-only names, so a new name must be added here explicitly if code
	 * iterating this array is to see it.
	 */
	public static final String[] ALL_TABLES = { AGENTS_TABLE, MANAGED_DEVICES_TABLE,
		CONSOLIDATIONS_TABLE, COLLECTIONS_TABLE, COLUMNS_TABLE,
		MEASURED_OBJECTS_TABLE, PARAMETERS_TABLE,
		TASKS_TABLE, SCHEDULES_TABLE, RULES_TABLE,
		RULES_PER_TASK_TABLE, EVENTS_TABLE, EVENT_SHUTOFF_TABLE, TRUE_TABLE, ATTRIBUTES_TABLE, ERROR_CODE_TABLE,
		COLLECTIONS_STATUS_VIEW, SERVICES_TABLE, CLUSTERED_SERVICE_CONDITIONS_TABLE, 
		SERVICE_CONDITIONS_TABLE, EVENTS_SUMMARY_TABLE };

	/**
	 * Column names of the Columns table, each followed by its width where one is given.
	 */
	public static interface IColumnsTable
	{
		public static final String CONSOLIDATION_ID = "ConsolidationId";
		public static final String NAME = "Name";
		/**
		 * The length() call keeps this out of the compile-time constants: it evaluates to 31 - 3 =
		 * 28 when IColumnsTable is initialized and is read at run time instead of being copied
		 * into callers. The literal here is independent of IConsolidatedDataTables.TABLE_PREFIX,
		 * so changing that prefix leaves this width as it is.
		 */
		public static final int NAME_WIDTH = 31 - "D1_".length(); // leaves room for the data table prefix
		public static final String DISPLAY_NAME = "DisplayName";
		public static final int DISPLAY_NAME_WIDTH = 63;
		public static final String DESCRIPTION = "Description";
		public static final int DESCRIPTION_WIDTH = 255;
		public static final String COLUMN_NUMBER = "ColumnNumber";
		public static final String COLUMN_SIZE = "ColumnSize";
		public static final String STATISTICS_TYPE = "StatisticsType";
		public static final int STATISTICS_TYPE_WIDTH = 15;
		public static final String DATA_TYPE = "DataType";
		public static final int DATA_TYPE_WIDTH = 8;
		public static final String DATA_SUB_TYPE = "DataSubType";
		public static final int DATA_SUB_TYPE_WIDTH = 15;
		public static final String COMPUTE_DERIVATIVE = "ComputeDerivative";
	}

	/**
	 * Pairs each of five column names with an SQL type string and a MetaDataColumn built from the
	 * two, plus a two-character table-name prefix.
	 */
	public static interface IConsolidatedDataTables
	{
		public static final String TABLE_PREFIX = "D_";
		public static final String SAMPLE_TIME = "SampleTime";
		public static final String EXPIRATION = "Expiration";
		public static final String INTERVAL = "Interval";
		public static final String MEASURED_OBJECT_ID = "MeasuredObjectId";
		public static final String INSERT_TIME_SECONDS = "InsertTimeSeconds";
		
		/**
		 * Plain type-name strings handed to the MetaDataColumn constructors below: the two time
		 * columns use TIMESTAMP and the other three INTEGER.
		 */
		public static final String SAMPLE_TIME_SQL_TYPE = "TIMESTAMP";
		public static final String EXPIRATION_SQL_TYPE = "TIMESTAMP";
		public static final String INTERVAL_SQL_TYPE = "INTEGER";
		public static final String MEASURED_OBJECT_ID_SQL_TYPE = "INTEGER";
		public static final String INSERT_TIME_SECONDS_SQL_TYPE = "INTEGER";
		
		/**
		 * The third constructor argument runs 1 through 5 in the same order the objects are listed
		 * in META_DATA_COLUMNS; when adding or moving a column, keep these numbers and the array
		 * order in step.
		 */
		public static final IColumn SAMPLE_TIME_COLUMN = new MetaDataColumn(SAMPLE_TIME, SAMPLE_TIME_SQL_TYPE, 1);
		public static final IColumn EXPIRATION_COLUMN = new MetaDataColumn(EXPIRATION, EXPIRATION_SQL_TYPE, 2);
		public static final IColumn INTERVAL_COLUMN = new MetaDataColumn(INTERVAL, INTERVAL_SQL_TYPE, 3);
		public static final IColumn MEASURED_OBJECT_COLUMN = new MetaDataColumn(MEASURED_OBJECT_ID, MEASURED_OBJECT_ID_SQL_TYPE, 4);
		public static final IColumn INSERT_TIME_SECONDS_COLUMN = new MetaDataColumn(INSERT_TIME_SECONDS, INSERT_TIME_SECONDS_SQL_TYPE, 5);
		
		/**
		 * Must stay after the five fields it lists, because Java rejects an initializer that
		 * refers by simple name to a static field declared later.
		 */
		public static final IColumn[] META_DATA_COLUMNS = { SAMPLE_TIME_COLUMN, EXPIRATION_COLUMN, INTERVAL_COLUMN, MEASURED_OBJECT_COLUMN, INSERT_TIME_SECONDS_COLUMN };
	}

	public static interface IAnnotationsTable
	{
		public static final String ID = "Id";
		public static final String ENTITY = "Entity";
		public static final int ENTITY_WIDTH = 500;
		public static final String DATETIME = "DateTime";
		public static final String TYPE = "Type";
		/**
		 * The three TYPE_ codes are the distinct ints 1, 2 and 3, so any one stored value matches
		 * at most one of them.
		 */
		public static final int TYPE_EVENT = 1;
		public static final int TYPE_COMMENT = 2;
		public static final int TYPE_PARAMETER = 3;
		public static final String ANNOTATION = "Annotation";
		public static final int ANNOTATION_WIDTH = 500;
		/**
		 * A semicolon, whereas IConsolidationsTable.KEY_COLUMN_DELIMITER is a comma; the two
		 * separators are not interchangeable.
		 */
		public static final String DELIMITER = ";";
	}

	public static interface IEntitiesView
	{
		public static final String APPLICATION = "Application";
		public static final String COMPONENT = "Component";
		public static final String MANAGED_DEVICE = "ManagedDevice";
		public static final String INSTANCE = "Instance";
		public static final String MEASURED_OBJECT = "MeasuredObject";
		public static final String UPDATE_TIME = "UpdateTime";
	}

	/**
	 * Five of these strings equal those in IEntitiesView, and SampleTime, Interval and
	 * InsertTimeSeconds equal those in IConsolidatedDataTables, but each is a separate constant,
	 * so renaming one leaves the others unchanged.
	 */
	public static interface IConsolidatedDataViews
	{
		public static final String APPLICATION = "Application";
		public static final String COMPONENT = "Component";
		public static final String MANAGED_DEVICE = "ManagedDevice";
		public static final String INSTANCE = "Instance";
		public static final String MEASURED_OBJECT = "MeasuredObject";
		public static final String SAMPLE_TIME = "SampleTime";
		public static final String INTERVAL = "Interval";
		public static final String INSERT_TIME_SECONDS = "InsertTimeSeconds";
	}

	/**
	 * Every name here except consolidationId is entirely lowercase, unlike the mixed-case
	 * spellings in IColumnsTable, so the two sets do not match wherever a comparison is
	 * case-sensitive.
	 */
	public static interface IColumnsInfoView
	{
		public static final String CONSOLIDATION_ID = "consolidationId";
		public static final String NAME = "name";
		public static final String DISPLAY_NAME = "displayname";
		public static final String DESCRIPTION = "description";
		public static final String COLUMN_NUMBER = "columnnumber";
		public static final String COLUMN_SIZE = "columnsize";
		public static final String STATISTICS_TYPE = "statisticstype";
		public static final String DATA_TYPE = "datatype";
		public static final String DATA_SUB_TYPE = "datasubtype";
		public static final String APPLICATION = "application";
		public static final String COMPONENT = "component";
		public static final String KEYCOLUMN1 = "keycolumn1";
		public static final String KEYCOLUMN2 = "keycolumn2";
		public static final String VIEW_NAME = "viewname";
	}
	
	/**
	 * SampleTime, Expiration and MeasuredObjectId are spelled exactly as in
	 * IConsolidatedDataTables; Interval and InsertTimeSeconds have no counterpart here.
	 */
	public static interface IDSlaStoreRollupTables 
	{
		public static final String SAMPLE_TIME = "SampleTime";
		public static final String EXPIRATION = "Expiration";
		public static final String MEASURED_OBJECT_ID = "MeasuredObjectId";
		public static final String STATUS = "Status";
		public static final String CONSECUTIVE_MINUTES = "ConsecutiveMinutes";
		public static final String RESPONSE_TIME = "ResponseTime";
		public static final String CURRENT_VALUE = "CurrentValue";
		public static final String MAX_VALUE = "MaxValue";
		public static final String MIN_VALUE = "MinValue";
		public static final String AVERAGE_VALUE = "AverageValue";
		public static final String MINUTES_PER_DAY = "MinutesPerDay";
	}

	public static interface IClusteredServiceConditionsTable
	{
		/**
		 * The same "CscId" string appears in IServiceConditionsTable, so both tables name this
		 * column identically.
		 */
		public static final String CSC_ID = "CscId";
		public static final String NAME = "Name";
		public static final String SERVICE = "Service";
		public static final String GOOD_LEVEL_PCT = "GoodLevelPct";
		public static final String GOOD_LEVEL_COUNT = "GoodLevelCount";
		public static final String DEGRADED_LEVEL_PCT = "DegradedLevelPct";
		public static final String DEGRADED_LEVEL_COUNT = "DegradedLevelCount";
	}
	
	public static interface IServiceConditionRollup
	{
		public static final String PARENT = "Parent";
		public static final String CHILD = "Child";
	}
	
	public static interface IServiceConditionsTable
	{
		public static final String COLLECTION_ID = "CollectionId";
		public static final String CSC_ID = "CscId";
		public static final String SERVICE = "Service";
		public static final int SERVICE_WIDTH = 31;
		public static final String NAME = "Name";
		public static final int NAME_WIDTH = 31;
		public static final String COLUMN_NAME = "ColumnName";
		public static final String SCALAR_SELECTION = "ScalarSelection";
		public static final int SCALAR_SELECTION_WIDTH = 250;
		public static final String DIALOGUE = "Dialogue";
		public static final int DIALOGUE_WIDTH = 1000;
	}
	
	public static interface ISuspensionHistoryTable
	{
		public static final String NAME = "Name";
		public static final int NAME_WIDTH = 31;
		/**
		 * Its width of 1000 matches IServicesTable.SUSPEND_REASON_WIDTH.
		 */
		public static final String SUSPEND_REASON = "SuspendReason";
		public static final int SUSPEND_REASON_WIDTH = 1000;
		public static final String EFFECTIVE_SINCE = "EffectiveSince";
		public static final String EFFECTIVE_UNTIL = "EffectiveUntil";
	}
	
	public static interface IServicesTable
	{
		public static final String SERVICE_ID = "ServiceId";
		public static final String NAME = "Name";
		public static final int NAME_WIDTH = 31;
		public static final String DESCRIPTION = "Description";
		public static final int DESCRIPTION_WIDTH = 255;
		public static final String COLLECTION_SCHEDULE = "CollectionSchedule";
		public static final int COLLECTION_SCHEDULE_WIDTH = 31;
		public static final String MAINTENANCE_SCHEDULE = "MaintenanceSchedule";
		public static final int MAINTENANCE_SCHEDULE_WIDTH = 31;
		public static final String SUSPEND_SCHEDULE = "SuspendSchedule";
		public static final int SUSPEND_SCHEDULE_WIDTH = 31;
		public static final String SUSPEND_REASON = "SuspendReason";
		public static final int SUSPEND_REASON_WIDTH = 1000;
	}
	
	/**
	 * Data columns are numbered 1 through 4 with no gaps, and NUM_DATA_COLUMNS depends on that.
	 */
	public static interface ITransactionStore
	{
		public static final String STATUS	= "Status";
		public static final int STATUS_COLUMN_NUMBER = 1;
		public static final String STATUS_CHANGE = "StatusChange";
		public static final int STATUS_CHANGE_COLUMN_NUMBER = 2;
		
		public static final String RESPONSE_TIME = "ResponseTime";
		public static final int RESPONSE_TIME_COLUMN_NUMBER = 3;
		/**
		 * The default is kept as the string "-1", not as an int.
		 */
		public static final String RESPONSE_TIME_DEFAULT = "-1";
		
		/**
		 * The column is spelled Details here but Detail in ISlaStore, so the two stores do not
		 * share this name.
		 */
		public static final String DETAIL = "Details";
		public static final int DETAIL_LENGTH = 1000;
		public static final int DETAIL_COLUMN_NUMBER = 4;
		
		/**
		 * Equals the highest column number, 4, and counts the columns only because the numbers run
		 * 1 to 4 without gaps; a column added after Details must move this to the new last number.
		 */
		public static final int NUM_DATA_COLUMNS = DETAIL_COLUMN_NUMBER;
		
		public static final String APPLICATION = "Transaction";
		public static final String COMPONENT = "Store";
		
		/**
		 * Two int values, 1 and 0; FAILURE_VALUE is zero.
		 */
		public static final int SUCCESS_VALUE = 1;
		public static final int FAILURE_VALUE = 0;
	}
	
	/**
	 * The first two column numbers match ITransactionStore, but ResponseTime is column 4 here and
	 * column 3 there, so column numbers cannot be reused between the two stores.
	 */
	public static interface ISlaStore
	{
		public static final String STATUS	= "Status";
		public static final int STATUS_COLUMN_NUMBER = 1;
		public static final String STATUS_CHANGE = "StatusChange";
		public static final int STATUS_CHANGE_COLUMN_NUMBER = 2;
		
		public static final String CONSECUTIVE_DOWN_MINUTES = "ConsecutiveDownMinutes";
		public static final int CONSECUTIVE_DOWN_MINUTES_COLUMN_NUMBER = 3;
		/**
		 * Like RESPONSE_TIME_DEFAULT, this default is a string, here "0".
		 */
		public static final String CONSECUTIVE_DOWN_MINUTES_DEFAULT = "0";
		
		public static final String RESPONSE_TIME = "ResponseTime";
		public static final int RESPONSE_TIME_COLUMN_NUMBER = 4;
		public static final String RESPONSE_TIME_DEFAULT = "-1";
		
		public static final String CURRENT_VALUE = "CurrentValue";
		public static final int CURRENT_VALUE_COLUMN_NUMBER = 5;
		public static final int CURRENT_VALUE_LENGTH = 64;
		
		public static final String DETAIL = "Detail";
		public static final int DETAIL_LENGTH = 1000;
		public static final int DETAIL_COLUMN_NUMBER = 6;
		
		/**
		 * Resolves to 6 because columns 1 through 6 are numbered without gaps, the same rule as in
		 * ITransactionStore.
		 */
		public static final int NUM_DATA_COLUMNS = DETAIL_COLUMN_NUMBER;
		
		public static final String APPLICATION = "Sla";
		public static final String COMPONENT = "Store";
		
		/**
		 * These four strings carry no column numbers and are not counted in NUM_DATA_COLUMNS.
		 */
		public static final String UNACCEPTABLE_VALUE = "UnacceptableValue";
		public static final String DEGRADED_VALUE = "DegradedValue";
		public static final String UNACCEPTABLE_RESPONSE_TIME = "UnacceptableResponseTime";
		public static final String DEGRADED_RESPONSE_TIME = "DegradedResponseTime";
	}
	public static interface ITrueTable
	{
		/**
		 * Fields without modifiers, here and in the interfaces below, are still public, static and
		 * final, as every interface field is.
		 */
		String TRUE = "TrueColumn";
	}
	
	public static interface IEventRulesTable
	{
		String NAME = "Name";
		int NAME_WIDTH = 255;
		String DESCRIPTION = "Description";
		int DESCRIPTION_WIDTH = 256;
		String EVENT_RULE_XML = "EventRuleXml";
		String LAST_MODIFIED = "LastModified";
		String LAST_TRIGGERED = "LastTriggered";
		
		String SCHEDULE = "Schedule";
		int SCHEDULE_WIDTH = 31;
	}
	
	/**
	 * Every width shared with IEventsTable has the same value (100, 15, 31, 31, 255, 31, 15), and
	 * each pair is declared separately, so changing one leaves the two tables with different
	 * widths.
	 */
	public static interface IEventShutoffTable
	{
		String MANAGED_DEVICE = "ManagedDevice";
		int MANAGED_DEVICE_WIDTH = 100;
		String INSTANCE = "Instance";
		int INSTANCE_WIDTH = 15;
		String APPLICATION = "Application";
		int APPLICATION_WIDTH = 31;
		String COMPONENT = "Component";
		int COMPONENT_WIDTH = 31;
		String MEASURED_OBJECT = "MeasuredObject";
		int MEASURED_OBJECT_WIDTH = 255;
		String NAME = "Name";
		int NAME_WIDTH = 31;
		String DATE_TIME = "DateTime";
		String SEVERITY = "Severity";
		int SEVERITY_WIDTH = 15;
		String EVENT_XML = "EventXml";
		String EXPIRATION = "Expiration";
		String ID = "Id";
		
		/**
		 * USER names the column WebuiUser; from here on these three fields have no counterpart in
		 * IEventsTable.
		 */
		String USER = "WebuiUser";
		String COMMENTS = "Comments";
		String INSERT_AT = "InsertAt";
	}
	
	public static interface IEventsSummaryTable
	{
		String EVENT_DATE = "EventDate";
		String EVENT_COUNT = "EventCount";
	}
	
	public static interface IEventsTable
	{
		String DATE_TIME = "DateTime";
		String APPLICATION = "Application";
		int APPLICATION_WIDTH = 31;
		String COMPONENT = "Component";
		int COMPONENT_WIDTH = 31;
		String MANAGED_DEVICE = "ManagedDevice";
		int MANAGED_DEVICE_WIDTH = 100;
		String INSTANCE = "Instance";
		int INSTANCE_WIDTH = 15;
		String MEASURED_OBJECT = "MeasuredObject";
		int MEASURED_OBJECT_WIDTH = 255;
		String NAME = "Name";
		int NAME_WIDTH = 31;
		String SEVERITY = "Severity";
		int SEVERITY_WIDTH = 15;
		String EVENT_XML = "EventXml";
		String EXPIRATION = "Expiration";
		String ID = "Id";
	}

	public static interface IRulesPerTask
	{
		public static final String TASK_NAME = "TaskName";
		public static final String RULE_NAME = "RuleName";
	}
	
	public static interface IRulesTable
	{
		public static final String NAME = "Name";
		public static final int NAME_WIDTH = 31;
		public static final String ERROR_TOLERANCE = "ErrorTolerance";
		public static final int ERROR_TOLERANCE_WIDTH = 16;
		public static final String ERROR_ACTION = "ErrorAction";
		public static final int ERROR_ACTION_WIDTH = 16;
		public static final String RULE_XML = "RuleXml";
		public static final String LAST_MOD_DATE_TIME = "LastModDateTime";
		/**
		 * The LastModDateTime, LastModUser and LastModComment trio, with a user width of 31,
		 * recurs unchanged in ISchedulesTable and ITasksTable.
		 */
		public static final String LAST_MOD_USER = "LastModUser";
		public static final int LAST_MOD_USER_WIDTH = 31;
		public static final String LAST_MOD_COMMENT = "LastModComment";
		public static final String LAST_EXECUTION = "LastExecution";
	}

	public static interface ISchedulesTable
	{
		public static final String SCHEDULE_NAME = "ScheduleName";
		/**
		 * This 31 matches every other schedule width in this interface (ITasksTable,
		 * ICollectionsTable, the three IServicesTable schedules and IEventRulesTable), so changing
		 * only one leaves it out of step with the others.
		 */
		public static final int SCHEDULE_NAME_WIDTH = 31;
		public static final String SCHEDULE_XML = "ScheduleXml";
		public static final String LAST_MOD_DATE_TIME = "LastModDateTime";
		public static final String LAST_MOD_USER = "LastModUser";
		public static final int LAST_MOD_USER_WIDTH = 31;
		public static final String LAST_MOD_COMMENT = "LastModComment";
	}

	public static interface ITasksTable
	{
		public static final String NAME = "Name";
		public static final int NAME_WIDTH = 31;
		public static final String APPLICATION = "Application";
		public static final int APPLICATION_WIDTH = 31;
		public static final String COMPONENT = "Component";
		public static final int COMPONENT_WIDTH = 31;
		public static final String SCHEDULE_TYPE = "ScheduleType";
		public static final int SCHEDULE_TYPE_WIDTH = 16;
		public static final String EXECUTION_STATE = "ExecutionState";
		public static final String LOG_DETAIL_LEVEL = "LogDetailLevel";
		public static final int LOG_DETAIL_LEVEL_WIDTH = 8;
		public static final String ERROR_TOLERANCE = "ErrorTolerance";
		public static final int ERROR_TOLERANCE_WIDTH = 16;
		public static final String ERROR_ACTION = "ErrorAction";
		public static final int ERROR_ACTION_WIDTH = 16;
		public static final String CURRENT_EXECUTION = "CurrentExecution";
		public static final String LAST_EXECUTION = "LastExecution";
		public static final String LAST_COMPLETION = "LastCompletion";
		public static final String LAST_STATUS = "LastStatus";
		public static final String SCHEDULE_NAME = "ScheduleName";
		public static final int SCHEDULE_NAME_WIDTH = 31;
		public static final String TASK_XML = "TaskXml";
		public static final String LAST_MOD_DATE_TIME = "LastModDateTime";
		public static final String LAST_MOD_USER = "LastModUser";
		public static final int LAST_MOD_USER_WIDTH = 31;
		public static final String LAST_MOD_COMMENT = "LastModComment";
	}

	public static interface IParametersTable
	{
		String APPLICATION = "Application";
		int APPLICATION_WIDTH = 31;
		String COMPONENT = "Component";
		int COMPONENT_WIDTH = 31;
		String NAME = "Name";
		int NAME_WIDTH = 31;
		String CONTEXT = "Context";
		int CONTEXT_WIDTH = 255;
		String CURRENT_VALUE = "CurrentValue";
		int CURRENT_VALUE_WIDTH = 500;
		String FACTORY_VALUE = "FactoryValue";
		int FACTORY_VALUE_WIDTH = 500;
		String DESCRIPTION = "Description";
		/**
		 * At 2000 this is the widest column in this table; every other width in it is 1000 or
		 * less.
		 */
		int DESCRIPTION_WIDTH = 2000;
		String UNIT_MEASURE = "UnitMeasure";
		int UNIT_MEASURE_WIDTH = 31;
		String MINIMUM_VALUE = "MinimumValue";
		int MINIMUM_VALUE_WIDTH = 500;
		String MAXIMUM_VALUE = "MaximumValue";
		int MAXIMUM_VALUE_WIDTH = 500;
		String STATISTIC_EXPR = "StatisticExpr";
		int STATISTIC_EXPR_WIDTH = 100;
		String LEGAL_VALUES = "LegalValues";
		int LEGAL_VALUES_WIDTH = 1000;
		String TYPE = "Type";
		int TYPE_WIDTH = 31;
		String CONTEXT_LEVEL = "ContextLevel";
		int CONTEXT_LEVEL_WIDTH = 14;
		/**
		 * HideInstance is the only column here that has no width constant.
		 */
		String HIDE_INSTANCE = "HideInstance";
		
		/**
		 * The three display-name widths are each 31.
		 */
		String MANAGED_DEVICE_DISPLAY_NAME = "ManagedDeviceDisplayName";
		int MANAGED_DEVICE_DISPLAY_NAME_WIDTH = 31;
		String INSTANCE_DISPLAY_NAME = "InstanceDisplayName";
		int INSTANCE_DISPLAY_NAME_WIDTH = 31;
		String MEASURED_OBJECT_DISPLAY_NAME = "MeasuredObjectDisplayName";
		int MEASURED_OBJECT_DISPLAY_NAME_WIDTH = 31;
	}

	public static interface IConsolidatorTracesTable
	{
		String COMPONENT = "Component";
		String COMPONENT_ID = "ComponentId";
		String TRACE_TYPE = "TraceType";
		String TRACE_TIME = "TraceTime";
		String TRACE = "Trace";
		int TRACE_WIDTH = 7000;
	}

	public static interface IMeasuredObjectsTable
	{
		public String MEASURED_OBJECT_ID = "MeasuredObjectId";
		public String COLLECTION_ID = "CollectionId"; 
		public String OBJECT_NAME = "ObjectName";
		public String DATA_LIFE_DAYS = "DataLifeDays";
		public String LAST_SAMPLETIME = "LastSampletime";
		String INSERTION_TIME = "InsertionTime";
		String UPDATE_TIME = "UpdateTime";
		int OBJECT_NAME_WIDTH = 255;

		/**
		 * Its string equals IConsolidationsTable.SCALAR, "Scalar", but the two are separate
		 * constants.
		 */
		String SCALAR_MEASURED_OBJECT = "Scalar";
		/**
		 * The prefix is four characters long.
		 */
		String SCALAR_PREFIX = "All_";

		String IS_AGGREGATE = "IsAggregate";
	}

	public static interface ICollectionsTable
	{
		String MANAGED_DEVICE_ID = "ManagedDeviceId";
		String CLIENT = "Client";
		int CLIENT_WIDTH = 100;
		String CONSOLIDATION_ID = "ConsolidationId";
		String COLLECTION_ID = "CollectionId";
		public String INSTANCE = "Instance";
		int INSTANCE_WIDTH = 46;
		String DELETED = "Deleted";
		int VERSION_WIDTH = 15;
		String DATA_LIFE_DAYS = "DataLifeDays";
		String PARAMETERS = "Parameters";
		int PARAMETERS_WIDTH = 1000;
		String PROPERTIES = "Properties";
		/**
		 * Because MAX_VARCHAR_LENGTH is a compile-time constant, so is this value, 4000, and
		 * callers get it copied in at compile time.
		 */
		int PROPERTIES_WIDTH = MAX_VARCHAR_LENGTH;
		String SCHEDULE_NAME = "ScheduleName";
		int SCHEDULE_NAME_WIDTH = 31;
		String TOLERANCE = "Tolerance";
		String WENT_INACTIVE = "WentInactive";
		String COLLECTION_BEING_COLLECTED = "CollectionBeingCollected";
		String ERROR = "Error";
		int ERROR_WIDTH = 255;
		String ERROR_DEFAULT = "";
		String LAST_COLLECTION_SUCCEEDED = "LastCollectionSucceeded";
	}

	public static interface IConsolidationsTable
	{
		public String APPLICATION = "Application";
		public int APPLICATION_WIDTH = 31;
		public String COMPONENT = "Component";
		public int COMPONENT_WIDTH = 31;
		public String CONSOLIDATION_ID = "ConsolidationId";
		public String KEY_COLUMNS = "KeyColumns";
		/**
		 * A comma separates key columns; compare IAnnotationsTable.DELIMITER, which is a
		 * semicolon.
		 */
		public String KEY_COLUMN_DELIMITER = ",";
		public String VERSION = "Version";
		public int VERSION_WIDTH = 15;
		public String SCALAR = "Scalar";
		public String SCALAR_NAME = "ScalarName";
		String EMBEDDED_TIMESTAMP = "EmbeddedTimestamp";
		String OPTIONAL = "Optional";
		String CREATE_ROW_ID = "CreateRowId";
	}

	public static interface IMdPropertiesTable
	{
		/**
		 * None of the five columns here has a width constant.
		 */
		public String MANAGED_DEVICE_ID = "ManagedDeviceId";
		public String APPLICATION = "Application";
		public String INSTANCE = "Instance";
		public String PROPERTY_NAME = "PropertyName";
		public String PROPERTY_VALUE = "PropertyValue";
	}

	public static interface IManagedDevicesTable
	{
		public String AGENT_ID = "AgentId";
		public String MANAGED_DEVICE_ID = "ManagedDeviceId";
		public String MANAGED_DEVICE_DNS = "ManagedDeviceDns";
		/**
		 * 100 is also the ManagedDevice width in IEventsTable and IEventShutoffTable and the width
		 * of IAgentsTable.AGENT_DNS_WIDTH and ICollectionsTable.CLIENT_WIDTH.
		 */
		public int MANAGED_DEVICE_WIDTH = 100;
		public String CANONICAL_DNS = "CanonicalDns";
		public int CANONICAL_DNS_WIDTH = 100;
		public String WENT_INACTIVE = "WentInactive";
		public String ERROR = "Error";
		/**
		 * Its width of 512 matches IAgentsTable.ERROR_WIDTH.
		 */
		public int ERROR_WIDTH = 512;
	}

	public static interface IAttributesTable
	{
		/**
		 * Holds the same "Attributes" string as the top-level ATTRIBUTES_TABLE, but the two are
		 * declared separately.
		 */
		public String ATTRIBUTE_TABLE ="Attributes";
		public String MANAGED_DEVICE_ID = "ManagedDeviceId";
		/**
		 * The constant name differs from its column name: the column is OS.
		 */
		public String OPERATING_SYSTEM = "OS";
		public int OPERATING_SYSTEM_WIDTH = 64;
		public String VERSION = "Version";
		public int VERSION_WIDTH = 128;
		public String PROCESSOR = "Processor";
		public int PROCESSOR_WIDTH = 128;
		public String PROCESSOR_COUNT = "ProcessorCount";
		public String CPU_SPEED_MHZ = "CpuSpeedMhz";
		public String MEMORY_MB = "MemoryMb";
		public String STORAGE_GB = "StorageGb";
		public String LOCATION = "Location";
		public int LOCATION_WIDTH = 64;
		/**
		 * The column is MDTimeZone, not TimeZone.
		 */
		public String TIMEZONE = "MDTimeZone";
		public int TIMEZONE_WIDTH = 128;
		public String PRIMARY_USE = "PrimaryUse";
		public int PRIMARY_USE_WIDTH = 64;
		public String PRIMARY_APP = "PrimaryApp";
		public int PRIMARY_APP_WIDTH = 64;
		public String SECONDARY_APP = "SecondaryApp";
		public int SECONDARY_APP_WIDTH = 64;
		public String TERTIARY_APP = "TertiaryApp";
		public int TERTIARY_APP_WIDTH = 64;
		public String DIVISION = "Division";
		public int DIVISION_WIDTH = 64;
		public String DEPARTMENT = "Department";
		public int DEPARTMENT_WIDTH = 64;
		public String ADMINISTRATOR = "Administrator";
		public int ADMINISTRATOR_WIDTH = 64;
		public String CONTACTEMAIL = "ContactEmail";
		public int CONTACTEMAIL_WIDTH = 1024;
		public String USER1 = "User1";
		public int USER1_WIDTH = 64;
		public String USER2 = "User2";
		public int USER2_WIDTH = 64;
		public String USER3 = "User3";
		public int USER3_WIDTH = 64;
	}
	public static interface IAgentsTable
	{
		public String AGENT_ID = "AgentId";
		public String AGENT_DNS = "AgentDns";
		public int AGENT_DNS_WIDTH = 100;
		public String TCP_PORT = "TcpPort";
		public String SSL_PORT = "SslPort";
		public String USE_SSL = "UseSSL";
		public String LAST_RETRIEVAL_DATE = "LastRetrievalDate";
		public String LAST_RETRIEVAL_ROW = "LastRetrievalRow";
		/**
		 * The default is the int 0, while the width for this column is 6.
		 */
		public int LAST_RETRIEVAL_ROW_DEFAULT = 0;
		public int LAST_RETRIEVAL_ROW_WIDTH = 6;
		public String WENT_INACTIVE = "WentInactive";
		public String ERROR = "Error";
		public int ERROR_WIDTH = 512;
	}
}
