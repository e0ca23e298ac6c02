/*
 * UI managed device model that can be built empty or with a name, and clones through super.clone,
 * giving null on failure.
 */
package com.zalrador.firenze.common.model.webui;

public class UIManagedDevice extends com.zalrador.firenze.common.model.webui.impl.UIManagedDeviceImpl implements Cloneable
{
    public UIManagedDevice()
    {
        super();
    }
    
    public UIManagedDevice( String name )
    {
        super();
        
        // Sets the inherited name field directly, without trimming.
        this.name = name;
    }
    
    public UIManagedDevice clone() {
        
        try
        {
            return (UIManagedDevice) super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            return null;
        }
    }

}
