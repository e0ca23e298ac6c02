package com.zalrador.firenze.dc;

import com.zalrador.firenze.common.model.common.StateParameters;

/**
 * This class represents the one of the StateParameters in a StatePackage is
 * does not have a value. This is needed to forces the StateSystem to update the 
 * StateParameters when it was not setup manually. Once the StateSystem updates
 * the StateParameters another poll will try again with the new StateParameters
 * and can be a recursive process. 
 */
public class MissingStateParamException extends Exception
{
    private StateParameters params;
    
    public MissingStateParamException(String message, StateParameters updatedParams)
    {
        super(message);
        this.params = updatedParams;
    }
    
    public MissingStateParamException(StateParameters updatedParams)
    {
        this("A required state parameter had no value, the default params are " + updatedParams,
                updatedParams);
    }
    
    public StateParameters getStateParameters()
    {
        return this.params;
    }
    
    public void setStateParameters(StateParameters updatedParams)
    {
        this.params = updatedParams;
    }
}
