/*
 * List of rule parameters with merging, lookup by name, and a count taken from the list size.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.RuleParametersImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.Collection;
import java.util.Iterator;

public class RuleParameters extends RuleParametersImpl {

    public RuleParameters() {
    }

    public RuleParameters(String xml) throws XmlUtilException {
        super( xml );
    }
    
    /**
     * Adds every parameter of params in order and bumps the inherited count field once per item;
     * getCount ignores that field.
     */
    public void addAll(RuleParameters params)
    {
    	Collection pList = params.getRuleParameter();
    	for (Iterator iter = pList.iterator(); iter.hasNext(); ) {        		
            RuleParameter param = (RuleParameter)iter.next();
            addRuleParameter(param);
            count++;
   	 	}        	
    }
    /**
     * Linear scan that returns the first exact, case-sensitive name match, or null. Each
     * parameter's name must be non-null to be compared.
     */
    public RuleParameter getRuleParameter(String name)
    {
    	for (Iterator iter = getRuleParameter().iterator(); iter.hasNext(); ) {        		
            RuleParameter param = (RuleParameter)iter.next();
            if(param.getName().equals(name)){            	
            	return param;
            }	
   	 	}        	
    	return null;
    }
    public int getCount()
    {
    	return getRuleParameter().size();
    }
}
