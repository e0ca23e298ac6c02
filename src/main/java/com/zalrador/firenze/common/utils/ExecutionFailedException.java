/*
 * Exception for a command that exited with a nonzero code, carrying the exit code and both output
 * streams. Its message summarises stderr, or else the tail of stdout, and is cut to MAX_LENGTH
 * characters.
 */
package com.zalrador.firenze.common.utils;

import com.zalrador.firenze.common.error.FirenzeException;

import java.util.Arrays;

public class ExecutionFailedException
	extends FirenzeException
{
	/**
	 * getMessage cuts its message to this many characters.
	 */
	private static final int MAX_LENGTH = 500;
	private final String[] errorOutput;
	private final String[] stdOutput;
	private final int exitCode;
	private String message;

	/**
	 * The exit code is also recorded, as text, as the error's object name.
	 */
	public ExecutionFailedException(int exitCode, String[] stdErrorLines,
									String[] stdOutLines)
	{
		super("Error executing command: " +
			getErrorMessage(stdErrorLines, stdOutLines));
		this.exitCode = exitCode;
		this.errorOutput = stdErrorLines;
		this.stdOutput = stdOutLines;
		getError().setObjectName(exitCode + "");
	}

	public String[] getErrorOutput()
	{
		return this.errorOutput;
	}

	public String[] getStdOutput()
	{
		return this.stdOutput;
	}

	public int getExitCode()
	{
		return this.exitCode;
	}

	@Override
	public String getMessage()
	{
		// Built once and cached, so later changes to the error are not reflected; a non-null
		// object is appended after a colon.
		if (this.message == null)
		{
			String object = getError().getObject();
			if (object == null)
			{
				this.message = super.getMessage();
			}
			else
			{
				this.message = super.getMessage() + ":" + object;
			}
			if (this.message.length() > MAX_LENGTH)
			{
				this.message = this.message.substring(0, MAX_LENGTH);
			}
		}
		return this.message;
	}

	/**
	 * Non-empty stderr always wins. Otherwise only the last 25 stdout lines are kept, so 40 lines
	 * are copied from index 15 through 39. Null arrays throw NullPointerException.
	 */
	private static String getErrorMessage(String[] errorLines,
		String[] stdOutLines)
	{
		if (errorLines.length > 0)
		{
			return "" + Arrays.asList(errorLines);
		}
		if (stdOutLines.length > 25)
		{
			// only report the last 25 lines of output
			String[] lastLines = new String[25];
			System.arraycopy(stdOutLines, stdOutLines.length - 25, lastLines, 0, 25);
			return "" + Arrays.asList(lastLines);
		}
		else
		{
			if (stdOutLines.length == 0)
			{
				return "No details available";
			}
			else
			{
				return "" + Arrays.asList(stdOutLines);
			}
		}
	}
}
