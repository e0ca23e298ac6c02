/*
 * Type-safe set of three error tolerance levels, each a constant wrapping its text, with getValue
 * and toString returning that text. getByValue turns trimmed text back into the matching constant
 * and returns null for anything it does not recognise.
 */
package com.zalrador.firenze.engine.error;

public class ErrorTolerance
{

    private String value;

    private static final String VAL_NONE = "None";
    private static final String VAL_PARTIAL_FAILURE = "PartialFailure";
    private static final String VAL_FAILURE = "Failure";

    public static final ErrorTolerance NONE = new ErrorTolerance( VAL_NONE );
    public static final ErrorTolerance PARTIAL_FAILURE = new ErrorTolerance( VAL_PARTIAL_FAILURE );
    public static final ErrorTolerance FAILURE = new ErrorTolerance( VAL_FAILURE );

    /**
     * Private, so the three constants are the only instances.
     */
    private ErrorTolerance( String text )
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
        if ( anObject instanceof ErrorTolerance )
        {
            if ( this.value.equals( ( (ErrorTolerance) anObject ).getValue() ) )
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
     * Surrounding whitespace is ignored but case matters: " PartialFailure " gives
     * PARTIAL_FAILURE, while "failure", blank text or null give null.
     */
    public static ErrorTolerance getByValue( String text )
    {
        if ( text == null || text.trim().length() == 0 )
        {
            return null;
        }
        else if ( text.trim().equals( VAL_NONE ) )
        {
            return NONE;
        }
        else if ( text.trim().equals( VAL_PARTIAL_FAILURE ) )
        {
            return PARTIAL_FAILURE;
        }
        else if ( text.trim().equals( VAL_FAILURE ) )
        {
            return FAILURE;
        }
        else
        {
            return null;
        }
    }


}
