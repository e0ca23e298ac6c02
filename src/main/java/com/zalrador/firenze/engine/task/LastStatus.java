package com.zalrador.firenze.engine.task;

/**
 * This class defines a collection of task status with the meaning the same as
 * suggested by their name.
 * 
 */
public class LastStatus {

	/**
	 * Stored code used for lookup through getByValue; -1 means never run, 0 success, 1 failure, 2
	 * partial failure.
	 */
	private int value;
	/**
	 * Transient, so a deserialized copy has a null name and toString returns null.
	 */
	private transient String name;

	private static final int NEVER_RUN_INT = -1;
	private static final int SUCCESS_INT = 0;
	private static final int FAILURE_INT = 1;
	private static final int PARTIAL_FAILURE_INT = 2;
	
	public static final LastStatus NEVER_RUN = new LastStatus(NEVER_RUN_INT, "Never Run");
	public static final LastStatus SUCCESS = new LastStatus(SUCCESS_INT, "Success");
	public static final LastStatus FAILURE = new LastStatus(FAILURE_INT, "Failure");
	public static final LastStatus PARTIAL_FAILURE = new LastStatus(PARTIAL_FAILURE_INT, "Partial Failure");
	
	/**
	 * Private constructor; only the predefined instances exist.
	 */
	private LastStatus(int value, String name) {
		this.value = value;
		this.name = name;
	}
	
	/**
	 * Returns the value of this object.
	 */
	public int getValue()
	{
		return value;
	}
	
	/**
	 * Override <code>toString()</code> method.
	 */
	public String toString()
	{
		return name;
	}

	/**
	 * Returns the corresponding singleton object of with the given value.
	 */
	public static LastStatus getByValue(int value)
	{
		// Any code outside -1..2 returns null rather than throwing, so callers must check for
		// null.
		switch (value) {
		  case NEVER_RUN_INT: return NEVER_RUN;
		  case SUCCESS_INT: return SUCCESS;
		  case FAILURE_INT: return FAILURE;
		  case PARTIAL_FAILURE_INT: return PARTIAL_FAILURE;
		  default: return null;
		}
	}
	
}
