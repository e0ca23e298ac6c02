/*
 * Holds a name plus two string sets, instances and measured objects, which callers fill through
 * the live collections the getters return; duplicates collapse because both are HashSets.
 */
package com.zalrador.firenze.webui.model;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class ContextConfig {
    
    private String           mdName;
    private HashSet<String> instances;
    private HashSet<String> measuredObjects;
    
    public ContextConfig() {
        instances = new HashSet();
        measuredObjects = new HashSet();
    }

    public void setMdName(String md) {
        mdName = md;
    }
    
    public String getMdName() {
        return mdName;
    }
    
    public Collection getInstances() {
        return instances;
    }
    
    public Collection getMeasuredObjects() {
        return measuredObjects;
    }

    /**
     * Formats as e.g. "md, Instances: [ a,  ] MeasuredObjects: [  ] "; element order follows
     * HashSet iteration, and a null name prints as "null".
     */
    public String toString() {
        
        String str = mdName;
        str += ", Instances: [ ";
        Iterator iter = instances.iterator();
        while (iter.hasNext()) {
            String ins = (String)iter.next();
            str += ins + ", ";
        }
        str += " ] MeasuredObjects: [ ";
        Iterator measuredIter = measuredObjects.iterator();
        while (measuredIter.hasNext()) {
            String mo = (String)measuredIter.next();
            str += mo + ", ";
        }
        str += " ] ";
        
        return str;
    }
}
