/*
 * Engine exception type for shell errors, raised for example when Functions gets a null Shell or
 * cannot find or invoke a function. Each constructor passes its arguments to EngineException.
 */
package com.zalrador.firenze.engine.shell;

import com.zalrador.firenze.engine.EngineException;

public class EngineShellException extends EngineException
{
    public EngineShellException()
    {
    }

    public EngineShellException(String message)
    {
        super(message);
    }

    public EngineShellException(Exception cause)
    {
        super(cause);
    }

    public EngineShellException(String message, Exception cause)
    {
        super(message, cause);
    }

    public EngineShellException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
