package com.zalrador.firenze.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A map implementation which has NON-UNIQUE keys.
 */
public class MultiMap implements Map
{
    /**
     * store maps each key to an ArrayList of its values. order keeps every value put, across all
     * keys, in insertion order, including duplicates.
     */
    HashMap store;
    ArrayList order;

    /**
     * Default constructor.
     */
    public MultiMap()
    {
        super();
        store = new HashMap();
        order = new ArrayList();
    }
    /**
     * A key may be put many times, and each value is appended. For example, put(a,1) then put(a,2)
     * gives get(a)=[1,2] and size()=2. The Map contract of returning the previous value does not
     * apply, so null is returned.
     */
    public Object put(Object key, Object value)
    {
        ArrayList values = null;
        if(!store.containsKey(key)) 
        {
            values = new ArrayList();
            store.put(key, values);
        }
        else
        {
            values = (ArrayList)store.get(key);
        }
        values.add(value);
        order.add(value);
        //as this makes no sense, return null
        return null;
    }
    /**
     * @param key
     * @return a collection of values associated with a particular key.
     */
    public Collection getValues(Object key)
    {
        // Returns the live list, so changes through it affect store but not order. Returns null
        // for an unknown key.
        return (Collection) store.get(key);
    }
    /* (non-Javadoc)
     * @see java.util.Map#containsKey(java.lang.Object)
     */
    public boolean containsKey(Object key)
    {
        return store.containsKey(key);
    }
    /* (non-Javadoc)
     * @see java.util.Map#containsValue(java.lang.Object)
     */
    public boolean containsValue(Object val)
    {
        return order.contains(val);
    }
    /**
     * returns true iff the multimap contains the specified key-value-pair
     * @param key
     * @param value
     * @return true if the value is stored under the key
     */
    public boolean containsEntry(Object key, Object value)
    {
        if(store.containsKey(key))
        {
            Collection vals = getValues(key);
            return vals.contains(value);
        }
        return false;
    }
    /* (non-Javadoc)
     * @see java.util.Map#isEmpty()
     */
    public boolean isEmpty()
    {
        // isEmpty checks store while size counts order, so changes made through getValues can make
        // the two disagree.
        return store.isEmpty();
    }
    /* (non-Javadoc)
     * @see java.util.Map#clear()
     */
    public void clear()
    {
        store.clear();
        order.clear();

    }
    /* (non-Javadoc)
     * @see java.util.Map#remove(java.lang.Object)
     */
    public Object remove(Object key)
    {
        // Drops the key and all its values from store, and one occurrence of each value from order.
        Collection vals = (Collection) store.remove(key);
        if(vals != null)
            for(Iterator it = vals.iterator(); it.hasNext(); )
                order.remove(it.next());
        return vals;
    }
    /**
     * Removes a single value from the values stored under the key;
     * the key is dropped when no values remain.
     */
    public void removeEntry(Object key, Object value)
    {
        if(store.containsKey(key))
        {
            Collection vals = getValues(key);
            if(vals.remove(value))
                order.remove(value);
            // A key with no values left is removed, so containsKey reports only keys that still
            // hold values.
            if(vals.size() == 0) 
                store.remove(key);
        }
    }
    /* (non-Javadoc)
     * @see java.util.Map#keySet()
     */
    public Set keySet()
    {
        return store.keySet();
    }
    /* (non-Javadoc)
     * @see java.util.Map#values()
     */
    public Collection values()
    {
        return order;
    }
    /* (non-Javadoc)
     * @see java.util.Map#size()
     */
    public int size()
    {
        return order.size();
    }
    /* (non-Javadoc)
     * @see java.util.Map#get(java.lang.Object)
     */
    public Object get(Object key)
    {
        return getValues(key);
    }
    /* (non-Javadoc)
     * @see java.util.Map#putAll(java.util.Map)
     */
    public void putAll(Map t)
    {
        for(Iterator it = t.entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry item = (Map.Entry) it.next();
            put(item.getKey(), item.getValue());
        }
    }
    /* (non-Javadoc)
     * @see java.util.Map#entrySet()
     */
    public Set entrySet()
    {
        // Entries map each key to its whole value list, not to single values.
        return store.entrySet();
    }
}
