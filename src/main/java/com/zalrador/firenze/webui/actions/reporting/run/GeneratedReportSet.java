/*
 * Keeps report runs under integer ids for a user session and exposes them as a Map. New runs enter
 * only through add, which hands out the next id, while the other Map methods delegate to a
 * synchronized HashMap. load fetches the set from the session and save stores it back, so a set
 * created by load is kept only after save is called.
 */
package com.zalrador.firenze.webui.actions.reporting.run;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public class GeneratedReportSet implements Map, Serializable
{

    /**
     * Next id to hand out. It only grows, so clear and remove never let this set reuse an id.
     */
    int reportNumber = 0;
    Map reportMap = Collections.synchronizedMap(new HashMap());

    public Integer add(GeneratedReport report)
    {
        // Reading the counter, incrementing it and inserting all happen under the map's own lock,
        // so concurrent adds get distinct ids: the first add returns 0 and the next returns 1.
        synchronized (reportMap)
        {
            Integer key = new Integer(reportNumber); 
            ++reportNumber;

            reportMap.put(key, report);
            return key;
        }
    }
    
    public GeneratedReport getReport(Integer reportId)
    {
        return (GeneratedReport) reportMap.get(reportId);
    }
    
    public void clear()
    {
        reportMap.clear();
    }

    public boolean containsKey(Object key)
    {
        return reportMap.containsKey(key);
    }

    public boolean containsValue(Object value)
    {
        return reportMap.containsValue(value);
    }

    public Set entrySet()
    {
        return reportMap.entrySet();
    }

    public boolean equals(Object obj)
    {
        return reportMap.equals(obj);
    }

    public Object get(Object key)
    {
        return reportMap.get(key);
    }

    public int hashCode()
    {
        return reportMap.hashCode();
    }

    public boolean isEmpty()
    {
        return reportMap.isEmpty();
    }

    public Set keySet()
    {
        return reportMap.keySet();
    }

    /**
     * Direct inserts are refused so that every key comes from the counter in add.
     */
    public Object put(Object key, Object value)
    {
        throw new UnsupportedOperationException("You must use the method add(GeneratedReport r)");
    }

    public void putAll(Map t)
    {
        throw new UnsupportedOperationException("You must use the method add(GeneratedReport r)");
    }

    public Object remove(Object key)
    {
        return reportMap.remove(key);
    }

    public int size()
    {
        return reportMap.size();
    }

    public String toString()
    {
        return reportMap.toString();
    }

    public Collection values()
    {
        return reportMap.values();
    }

    public static final String GENERATED_REPORTS="generatedReports";
    
    /**
     * Returns a new empty set when the session holds none, without storing it, so callers must
     * call save to keep it.
     */
    public static GeneratedReportSet load(HttpServletRequest req)
    {
        GeneratedReportSet reports=(GeneratedReportSet) req.getSession().getAttribute(GENERATED_REPORTS);
        
        if(reports==null)
        {
            reports=new GeneratedReportSet();
        }

        return reports;
    }

    public void save(HttpServletRequest req)
    {
        req.getSession().setAttribute(GENERATED_REPORTS,this);
    }

}
