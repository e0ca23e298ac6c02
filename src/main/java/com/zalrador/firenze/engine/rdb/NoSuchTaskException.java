/*
 * Engine exception whose five constructors each pass their message and cause unchanged to
 * EngineException, adding only a distinct type for callers to catch.
 */
package com.zalrador.firenze.engine.rdb;

import com.zalrador.firenze.engine.EngineException;

public class NoSuchTaskException extends EngineException 
{

	public NoSuchTaskException() 
	{
		super();
	}

	public NoSuchTaskException(String message) 
	{
		super(message);
	}

	public NoSuchTaskException(Exception e) 
	{
		super(e);
	}

	public NoSuchTaskException(String message, Exception e) 
	{
		super(message, e);
	}

	public NoSuchTaskException(String message, Throwable cause) 
	{
		super(message, cause);
	}

}
