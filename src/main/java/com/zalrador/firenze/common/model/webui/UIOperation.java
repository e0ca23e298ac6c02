/*
 * UI operation model whose clone returns super.clone's result cast to UIOperation, or null when
 * cloning fails.
 */
package com.zalrador.firenze.common.model.webui;

/**
 * @see com.zalrador.firenze.common.model.webui.impl.UIOperationImpl
 */
public class UIOperation extends com.zalrador.firenze.common.model.webui.impl.UIOperationImpl implements Cloneable
{
    public UIOperation clone() {
        
        try
        {
            return (UIOperation) super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            return null;
        }
    }    
}
