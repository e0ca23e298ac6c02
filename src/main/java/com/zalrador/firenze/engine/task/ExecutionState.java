/*
 * Fixed set of seven task execution states, each pairing an int code from 0 to 6 with display
 * text. They cover enabled, disabled, executing, and executing with a disable, removal or update
 * pending. States compare by code, and getByValue maps a stored code back to its constant.
 */
package com.zalrador.firenze.engine.task;

/**
 * The typesafe enum for Execution State.
 */
public class ExecutionState {
    private int value;
    /**
     * Display text only; equality ignores it.
     */
    private transient String name;

    public static final ExecutionState ENABLED = new ExecutionState(0,
            "Enabled");
    public static final ExecutionState DISABLED = new ExecutionState(1,
            "Disabled");
    public static final ExecutionState EXECUTING = new ExecutionState(2,
            "Executing");
    public static final ExecutionState EXECUTING_DISABLE_PENDING =
            new ExecutionState(3, "Executing, Disable Pending");
    public static final ExecutionState EXECUTING_REMOVAL_PENDING =
            new ExecutionState(4, "Executing, Removal Pending");
    public static final ExecutionState EXECUTING_UPDATE_ENABLE_PENDING =
            new ExecutionState(5, "Executing, Update, Enable Pending");
    public static final ExecutionState EXECUTING_UPDATE_DISABLE_PENDING =
            new ExecutionState(6, "Executing, Update, Disable Pending");

    private ExecutionState(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String toString() {
        return name;
    }
    
    /**
     * Two states are equal when their codes match, whether or not they are the same instance.
     */
    public boolean equals(Object anObject) {
        // Return true if objects being compared actually refer to the same object
        if (this == anObject) {
            return true;
        }

        // If condition is true, then both objects are the of same type and we
        // can safely compare their encapsulated values
        if (anObject instanceof ExecutionState &&
                value == ((ExecutionState) anObject).getValue()) {
            return true;
        }

        return false;
    }

    /**
     * Maps a code back to its shared constant; any code outside 0 to 6 returns null, so callers
     * need to check the result.
     */
    public static ExecutionState getByValue(int value) {
        switch (value) {
            case 0:
                return ENABLED;
            case 1:
                return DISABLED;
            case 2:
                return EXECUTING;
            case 3:
                return EXECUTING_DISABLE_PENDING;
            case 4:
                return EXECUTING_REMOVAL_PENDING;
            case 5:
                return EXECUTING_UPDATE_ENABLE_PENDING;
            case 6:
                return EXECUTING_UPDATE_DISABLE_PENDING;
            default:
                return null;
        }
    }
}
