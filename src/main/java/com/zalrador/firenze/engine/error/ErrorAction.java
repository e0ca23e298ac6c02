/*
 * Type-safe set of three error actions, each a constant wrapping its text. toString returns that
 * text, which the rule debugger writes into step responses, and getByValue maps trimmed text back
 * to the matching constant.
 */
package com.zalrador.firenze.engine.error;

public class ErrorAction
{

    private String value;

    private static final String VAL_ABORT_RULE = "AbortRule";
    private static final String VAL_ABORT_TASK = "AbortTask";
    private static final String VAL_DISABLE_TASK = "DisableTask";

    public static final ErrorAction ABORT_RULE = new ErrorAction( VAL_ABORT_RULE );
    public static final ErrorAction ABORT_TASK = new ErrorAction( VAL_ABORT_TASK );
    public static final ErrorAction DISABLE_TASK = new ErrorAction( VAL_DISABLE_TASK );

    /**
     * Private, so the three constants are the only instances.
     */
    private ErrorAction( String text )
    {
        value = text;
    }

    public String getValue()
    {
        return value;
    }

    public String toString()
    {
        return value;
    }

    /**
     * Compares the wrapped text rather than identity, so two instances with the same value count
     * as equal.
     */
    public boolean equals( Object anObject )
    {
        if ( this == anObject )
        {
            return true;
        }
        if ( anObject instanceof ErrorAction )
        {
            if ( this.value.equals( ( (ErrorAction) anObject ).getValue() ) )
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Surrounding whitespace is ignored but case matters: " AbortTask " gives ABORT_TASK, while
     * "aborttask", blank text or null give null.
     */
    public static ErrorAction getByValue( String text )
    {
        if ( text == null || text.trim().length() == 0 )
        {
            return null;
        }
        else if ( text.trim().equals( VAL_ABORT_RULE ) )
        {
            return ABORT_RULE;
        }
        else if ( text.trim().equals( VAL_ABORT_TASK ) )
        {
            return ABORT_TASK;
        }
        else if ( text.trim().equals( VAL_DISABLE_TASK ) )
        {
            return DISABLE_TASK;
        }
        else
        {
            return null;
        }
    }

}
