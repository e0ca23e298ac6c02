/*
 * Subgroup model node holding functions, lowergroups and UI operations. clone builds fresh lists
 * so the copy's lists can be changed without touching the original's. Lookups return the first
 * exact, case-sensitive name match or null.
 */
package com.zalrador.firenze.common.model.webui;

public class Subgroup extends com.zalrador.firenze.common.model.webui.impl.SubgroupImpl implements Cloneable, IMenuDataModel { 
    /**
     * Each list is rebuilt from its items' own clone() results; a null list stays null in the
     * copy.
     */
    public Subgroup clone() {
        
        try
        {
        Subgroup subgroup = (Subgroup) super.clone();

        if( this.functions != null)
        {
            subgroup.functions = new java.util.ArrayList();
            java.util.Iterator it = this.functions.iterator();
            while(it.hasNext())
            {
                Function item = (Function)it.next();
                subgroup.functions.add(item.clone());
            }
        }
        
        if( this.lowergroups != null)
        {
            subgroup.lowergroups = new java.util.ArrayList();
            java.util.Iterator it = this.lowergroups.iterator();
            while(it.hasNext())
            {
                Lowergroup item = (Lowergroup)it.next();
                subgroup.lowergroups.add(item.clone());
            }
        }

        if( this.uIOperations != null)
        {
            subgroup.uIOperations = new java.util.ArrayList();
            java.util.Iterator it = this.uIOperations.iterator();
            while(it.hasNext())
            {
                UIOperation item = (UIOperation)it.next();
                subgroup.uIOperations.add(item.clone());
            }
        }

        return subgroup;
        
        }
        catch(CloneNotSupportedException ex)
        {
        	// A clone failure yields null, not an exception.
        	return null;
        }
    }
    
    /**
     * functions must not be null here, since iterating a null list throws.
     */
    public com.zalrador.firenze.common.model.webui.Function getFunction(String name)
    {
        java.util.Iterator it = this.functions.iterator();
        while(it.hasNext())
        {
        	com.zalrador.firenze.common.model.webui.Function item = (com.zalrador.firenze.common.model.webui.Function)it.next();
            // item.getName() is on the left, so every stored function needs a name.
            if( item.getName().equals(name) )
                return item;
        }
        
        return null;
    }
    
    /**
     * The same precondition applies to lowergroups and their names.
     */
    public com.zalrador.firenze.common.model.webui.Lowergroup getLowergroup(String name)
    {
        java.util.Iterator it = this.lowergroups.iterator();
        while(it.hasNext())
        {
        	com.zalrador.firenze.common.model.webui.Lowergroup item = (com.zalrador.firenze.common.model.webui.Lowergroup)it.next();
            if( item.getName().equals(name) )
                return item;
        }
        
        return null;
    }
    
    /**
     * The same precondition applies to uIOperations and their names.
     */
    public com.zalrador.firenze.common.model.webui.UIOperation getUIOperation(String name)
    {
        java.util.Iterator it = this.uIOperations.iterator();
        while(it.hasNext())
        {
            com.zalrador.firenze.common.model.webui.UIOperation item = (com.zalrador.firenze.common.model.webui.UIOperation)it.next();
            if( item.getName().equals(name) )
                return item;
        }
        
        return null;
    }
}
