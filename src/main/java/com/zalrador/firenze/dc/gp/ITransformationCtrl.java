package com.zalrador.firenze.dc.gp;

/**
 * 
 * Interface to implement for Transformation types.
 * 
 * @see com.zalrador.firenze.dc.gp.CalculationCtrl
 * @see com.zalrador.firenze.dc.gp.DateTimeFormatCtrl
 */
public interface ITransformationCtrl {

    /**
     * Applies a transformation to the input and returns it.
     * 
     * @param input The input data.
     * @return The transformed data.
     */
    public String apply(String input);
}
