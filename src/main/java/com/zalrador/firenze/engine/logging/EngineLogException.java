package com.zalrador.firenze.engine.logging;

import com.zalrador.firenze.engine.EngineException;

/**
 * EngineLogException intends to provide more information during exception
 * handling.
 */
public class EngineLogException extends EngineException
{
	/**
	 * Constructs a <code>EngineLogException</code>.
	 */
	public EngineLogException()
	{
		// No message and no cause; whatever EngineException does with an empty message applies
		// here.
		super();
	}

	/**
	 * Constructs a <code>EngineLogException</code> with the specified 
	 * message.
	 * 
	 * @param msg the error message.
	 */
	public EngineLogException(String msg)
	{
		super(msg);
	}

	/**
	 * Constructs a <code>EngineLogException</code> with the specified 
	 * exception.
	 * 
	 * @param ex the originally caught exception.
	 */
	public EngineLogException(Exception ex)
	{
		// The caught exception becomes the cause, which keeps its stack trace with this exception.
		super(ex);
	}

	/**
	 * Constructs a <code>EngineLogException</code> with the specified 
	 * message and exception.
	 * 
	 * @param msg the error message.
	 * @param ex the originally caught exception.
	 */
	public EngineLogException(String msg, Exception ex)
	{
		super(msg, ex);
	}

    /**
     * Constructs a <code>EngineLogException</code> with a message and a root cause Throwable.
     * 
     * @param msg the exception message
     * @param cause the root cause exception
     */
    public EngineLogException(String msg, Throwable cause)
    {
        // Takes a Throwable rather than an Exception, so Errors such as OutOfMemoryError can be
        // wrapped as the cause.
        super(msg, cause);
    }
    
}
