/*
 * Engine exception whose five constructors each pass their message and cause unchanged to
 * EngineException, adding only a distinct type for callers to catch.
 */
package com.zalrador.firenze.engine.rdb;

import com.zalrador.firenze.engine.EngineException;

public class NoSuchRuleException extends EngineException 
{

	public NoSuchRuleException() 
	{
		super();
	}

	public NoSuchRuleException(String message) 
	{
		super(message);
	}

	public NoSuchRuleException(Exception e) 
	{
		super(e);
	}

	public NoSuchRuleException(String message, Exception e) 
	{
		super(message, e);
	}

	public NoSuchRuleException(String message, Throwable cause) 
	{
		super(message, cause);
	}

}
