package com.zalrador.firenze.webui.utils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * A collection of utility methods, used by tag library classes.
 */
public class TagUtils {
    
    /**
     * Makes a Collection out of the given Object.
     * If the object is an Object[], the result is Arrays.asList(Object[]).
     * If the object is a Collection already, it is returned as is.
     * If the object is a Map, the result is Map.values().
     * Otherwise, the result is Collections.singleton(obj)
     */
    public static Collection makeCollection(Object obj) {
        // Null stays null rather than becoming an empty collection.
        if (obj == null)
            return null;
        if (obj instanceof Object[]) {
            // The list is backed by the array, so element writes show through and the size is
            // fixed.
            return Arrays.asList((Object[])obj);
        } else if (obj instanceof Collection) {
            return (Collection)obj;
        } else if (obj instanceof Map) { 
            // The values view is backed by the map and changes with it.
            return ((Map)obj).values();
        } else {
            return Collections.singleton(obj);
        }
    }
}
