/*
 * UI application model whose clone returns the result of super.clone, or null if cloning fails.
 */
package com.zalrador.firenze.common.model.webui;

public class UIApplication extends com.zalrador.firenze.common.model.webui.impl.UIApplicationImpl
																												implements Cloneable{ 

public UIApplication clone() {
    
    try
    {
       return (UIApplication) super.clone();
    }
    catch(CloneNotSupportedException ex)
    {
    	return null;
    }
}
}
