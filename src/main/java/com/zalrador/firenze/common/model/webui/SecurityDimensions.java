/*
 * Resolves entries in a group, subgroup and lowergroup hierarchy by exact, case-sensitive name,
 * returning the first match or null. Each lookup other than getGroup starts by resolving the group
 * through getGroup. Most lookups return null early for names that StringUtils.isNullString flags.
 * The getFunction overloads cascade: with no lowergroup name the four-argument form delegates to
 * the three-argument form, which with no subgroup name delegates to the group-level form.
 */
package com.zalrador.firenze.common.model.webui;

import com.zalrador.firenze.common.utils.StringUtils;

import java.util.Iterator;

public class SecurityDimensions extends com.zalrador.firenze.common.model.webui.impl.SecurityDimensionsImpl
{
	public Group getGroup(String name)
	{
		if( StringUtils.isNullString(name))
			return null;
		
		Iterator iter = getGroup().iterator();
		while( iter.hasNext() )
		{
			Group grp = (Group)iter.next();
			// name is on the left, so a group with a null name is skipped.
			if( name.equals(grp.getName()) )
				return grp;
		}
		
		return null;
	}
	
	/**
	 * Returns null unless all three names pass the check and the group exists.
	 */
	public Lowergroup getLowergroup(String groupName, String subgroupName, String lowergroupName)
	{
		Group grp = getGroup(groupName);
		if( grp == null || StringUtils.isNullString(subgroupName) || StringUtils.isNullString(lowergroupName) )
			return null;
		
		Iterator iter = grp.getSubgroup().iterator();
		while( iter.hasNext() )
		{
			Subgroup subgrp = (Subgroup)iter.next();
			// Several subgroups with the same name are all searched, not only the first.
			if( subgroupName.equals(subgrp.getName()) )
			{
				Iterator iter2 = subgrp.getLowergroup().iterator();
				while( iter2.hasNext() )
				{
					Lowergroup lowergrp = (Lowergroup)iter2.next();
					if( lowergroupName.equals(lowergrp.getName()) )
						return lowergrp;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the first subgroup with the exact name inside the named group.
	 */
	public Subgroup getSubgroup(String groupName, String subgroupName)
	{
		Group grp = getGroup(groupName);
		if( grp == null || StringUtils.isNullString(subgroupName) )
			return null;
		
		Iterator iter = grp.getSubgroup().iterator();
		while( iter.hasNext() )
		{
			Subgroup subgrp = (Subgroup)iter.next();
			if( subgroupName.equals(subgrp.getName()) )
				return subgrp;
		}
		
		return null;
	}
	
	/**
	 * Searches only functions attached directly to the group, not those under its subgroups.
	 */
	public Function getFunction(String groupName, String funcName)
	{
		Group grp = getGroup(groupName);
		if (grp == null || StringUtils.isNullString(funcName))
			return null;
		Iterator it = grp.getFunction().iterator();
		
		while( it.hasNext() )
		{
			Function f = (Function)it.next();
			if( f.getName().equals(funcName))
				return f;
		}
		return null;
	}

	/**
	 * Searches only functions held directly by matching subgroups; lowergroup functions are not
	 * reached.
	 */
	public Function getFunction(String groupName, String subgroupName, String funcName)
	{
		if( StringUtils.isNullString(subgroupName) )
			return getFunction(groupName, funcName);
			
		Group grp = getGroup(groupName);
		if (grp == null)
			return null;
		
		Iterator iter = grp.getSubgroup().iterator();
		while( iter.hasNext() )
		{
			Subgroup subgrp = (Subgroup)iter.next();
			if( subgroupName.equals(subgrp.getName()) )
			{
				Iterator iter1 = subgrp.getFunction().iterator();
				while( iter1.hasNext() )
				{
					Function f = (Function)iter1.next();
					if( funcName.equals(f.getName()) )
						return f;
				}
			}
		}
		
		return null;
	}
	
    /**
     * Functions in the named lowergroup win. If none match, the subgroup's own functions are
     * searched, so with lowergroup L lacking f but subgroup S holding f, S's f is returned.
     */
    public Function getFunction(String groupName, String subgroupName, String lowergroupName, String funcName)
    {
        if( StringUtils.isNullString(lowergroupName) )
            return getFunction(groupName, subgroupName, funcName);
        
    	// Runs after the lowergroup delegation, so these checks apply only when a lowergroup name
    	// is given.
    	if( StringUtils.isNullString(funcName) || StringUtils.isNullString(subgroupName) )
    		return null;
    	
        Group grp = getGroup(groupName);
        if (grp == null)
            return null;
        
        Iterator iter = grp.getSubgroup().iterator();
        while( iter.hasNext() )
        {
            Subgroup subgrp = (Subgroup)iter.next();
            if( subgroupName.equals(subgrp.getName()) )
            {               
                Iterator iter1 = subgrp.getLowergroup().iterator();
                while (iter1.hasNext()){
                    Lowergroup lowgrp =(Lowergroup) iter1.next();
                    if (lowergroupName.equals(lowgrp.getName())){
                        Iterator iter2 = lowgrp.getFunction().iterator();
                        while( iter2.hasNext() )
                        {
                            Function f = (Function)iter2.next();
                            if( funcName.equals(f.getName()) )
                                return f;
                        }
                    }
                }
                
                Iterator iter3 = subgrp.getFunction().iterator();
                while( iter3.hasNext() )
                {
                    Function f = (Function)iter3.next();
                    if( funcName.equals(f.getName()) )
                        return f;
                }
                
            }
        }
        
        return null;
    }
    
}
