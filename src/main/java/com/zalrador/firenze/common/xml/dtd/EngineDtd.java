/*
 * Gathers engine protocol names: severity labels, for-each scopes, and arrays of allowed values
 * for error handling, storage types, statements, actions, sent requests and rule parameters. The
 * arrays are public static fields, so every user shares the same instances. ActionTypes is sorted
 * in place when the nested SortActionTypes class is first initialized, so the order callers see
 * depends on whether that has happened yet.
 */
package com.zalrador.firenze.common.xml.dtd;

import java.util.Arrays;

public interface EngineDtd extends EngineProtocolDtdConstants
{
	/**
	 * Severity labels held as separate constants, not gathered into an array.
	 */
	public static final String 	SEVERITY_CRITICAL = "Critical";

	public static final String 	SEVERITY_MAJOR = "Major";

	public static final String 	SEVERITY_MINOR = "Minor";

	public static final String 	SEVERITY_CLEARED = "Cleared";

	public static final String 	SEVERITY_WARNING = "Warning";

	public static final String 	SEVERITY_INDETERMINATE = "Indeterminate";
	
	/**
	 * Same text as the last RuleParameterTypes entry, so a parameter type can be compared with it
	 * directly.
	 */
	public static final String StringSplitQuoted_STR = "StringSplitQuoted";

    public static final String FOR_EACH_MANAGED_DEVICE = "ManagedDevice";

    public static final String FOR_EACH_INSTANCE = "Instance";

    public static final String FOR_EACH_MEASURED_OBJECT = "MeasuredObject";

    public static final String FOR_EACH_COMPONENT = "Component";

    /**
     * Built from the four for-each constants in order, so index 0 is ManagedDevice and index 3 is
     * Component.
     */
    public static final String[] ForEachOptions = { FOR_EACH_MANAGED_DEVICE, FOR_EACH_INSTANCE, FOR_EACH_MEASURED_OBJECT, FOR_EACH_COMPONENT };

    /**
     * Tolerance levels listed as None, PartialFailure, Failure.
     */
    public static final String[] ErrorTolerances = { "None",
                                                     "PartialFailure",
                                                     "Failure" };

    public static final String[] ErrorActions = { "AbortRule",
                                                  "AbortTask",
                                                  "DisableTask" };

    /**
     * Two storage types and two open modes, each indexable by position.
     */
    public static final String[] Types = { "Memory", "Repository" };

    public static final String[] OpenOptions = { "Append", "Overwrite" };

    public static final String UNKNOWN = "Unknown";

    public static final String[] StatementTypes = { "ResultsSql",
                                                    "Sql",
                                                    "EventDefinition",
                                                    "Action"};

    /**
     * Twenty action names in declared order until SortActionTypes is initialized; Arrays.sort then
     * reorders them by String natural order, so log, at index 0 as declared, moves to index 10
     * after cleanTable through getResultSet. Arrays.binarySearch on this array is only valid after
     * that sort.
     */
    public static final String[] ActionTypes = { "log",
                                                 "setTask",
                                                 "executeTask",
                                                 "disableTask",
                                                 "enableTask",
                                                 "deleteTask",
                                                 "getResultSet",
                                                 "setResultSet",
                                                 "deleteResultSet",
                                                 "transformTable",
                                                 "compressTable",
                                                 "cleanTable",
                                                 "sendRequest",
                                                 "sendMail",
                                                 "runCommand",
                                                 "runScript",
                                                 "setRule",
                                                 "deleteRule",
                                                 "setSchedule",
                                                 "deleteSchedule"};

    public static final String[] ActionModes = { "Single", "Multiple" };

    /**
     * Operation names a sendRequest action can target; unlike ActionTypes, nothing here sorts this
     * array.
     */
    public static final String[] SendRequestTypes = { "getProperties",
                                                      "setProperties",
                                                      "getStatus",
                                                      "listOperations",
                                                      "shutdown",
                                                      "getLog",			// for log
                                                      "getParameter",	// for scheduler
                                                      "setParameter",
                                                      "deleteParameter",
                                                      "listTasks",
                                                      "getTask",
                                                      "setTask",
                                                      "executeTask",
                                                      "disableTask",
                                                      "enableTask",
                                                      "deleteTask",
                                                      "getSchedule",
                                                      "setSchedule",
                                                      "deleteSchedule",
                                                      "listRules",
                                                      "getRule",
                                                      "setRule",
                                                      "deleteRule",
                                                      "registerCollection",
                                                      "listCollections",
                                                      "deleteCollection",
                                                      "deleteManagedDevice",
                                                      "getStatus",
                                                      "shutdown",
                                                      "listManagedDevices", };

    public static final String RuleParameterContext_ELEM_DEFAULT = "";

    /**
     * Seven value types for rule parameters; the last equals StringSplitQuoted_STR.
     */
    public static final String[] RuleParameterTypes = { "Enumerated",
                                                        "Boolean",
                                                        "Float",
                                                        "Integer",
                                                        "StringRegEx",
                                                        "StringUnchecked",
                                                        "StringSplitQuoted" };

    /**
     * None plus three of the for-each scopes; Component is not among the context levels.
     */
    public static final String[] RuleParameterContextLevels = { "None",
                                                                "ManagedDevice",
                                                                "Instance",
                                                                "MeasuredObject" };


    /**
     * Has no members; creating an instance or loading it with Class.forName runs the static block
     * once per class loader, which sorts ActionTypes.
     */
    public class SortActionTypes
    {
        static {
            // sorts the shared ActionTypes array in place when this class is initialized
            Arrays.sort(EngineDtd.ActionTypes);
        }
    }
}
