/*
 * Keeps one static registry, shared by the whole process, that maps each prefix to the name of its
 * application, and parses names made of three characters followed by an underscore. Registration
 * happens through putPrefix. To resolve an element, a caller first passes its prefixed name to
 * getPrefix and then passes the result to getAppNameForPrefix. Registered prefixes are the
 * four-character form that includes the underscore, such as "Abc_", which is the form getPrefix
 * returns.
 */
package com.zalrador.firenze.studio.io;

import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Manage prefixed names and the application name registered for each prefix.
 */
public class PrefixManager {
    private static final int PREFIX_LENGTH = 3;
    private final static Hashtable appNamesPerPrefix = new Hashtable();  // { String -> String }

    public static String getAppNameForPrefix(String prefix) {
        String retval = (String) appNamesPerPrefix.get(prefix);
        if (retval == null) {
            // An unknown prefix raises an exception instead of returning null, and the message
            // lists every registered prefix.
            throw new NullPointerException("Application not found for prefix " +
                                           prefix + ". " +
                                           " Known prefixes are " +
                                           appNamesPerPrefix.keySet());
        }
        return retval;
    }

    public static Map getAppNamesPerPrefix() {
        return Collections.unmodifiableMap(appNamesPerPrefix);
    }

    public static boolean prefixExists(String prefix) {
        return appNamesPerPrefix.containsKey(prefix);
    }

    public static void removePrefix(String prefix) {
        appNamesPerPrefix.remove(prefix);
    }

    public static boolean nameHasPrefix(String name) {
        // A name must be longer than four characters, so "Abc_" alone is rejected and "Abc_x"
        // passes.
        if (name.length() <= PREFIX_LENGTH + 1) {
            // too short
            return false;
        }

        // indexOf finds the first underscore, so "Ab_c_x" is rejected because its first underscore
        // is at index 2.
        if (name.indexOf("_") != PREFIX_LENGTH) {
            return false;
        }

        return true;
    }

    public static Collection loadedApps() {
        // Unlike getAppNamesPerPrefix, this returns the Hashtable's own view, so later
        // registrations and removals show through it.
        return appNamesPerPrefix.values();
    }

    public static Set loadedAppPrefixes() {
        return appNamesPerPrefix.keySet();
    }

    public static String getPrefix(String prefixedElement) {
        if (!nameHasPrefix(prefixedElement)) {
            return null;
        }
        // For "Abc_Rule1", this returns "Abc_".
        return prefixedElement.substring(0, PREFIX_LENGTH + 1);  // add one for the _
    }

    public static void putPrefix(String prefix, String appName) {
        appNamesPerPrefix.put(prefix, appName);
    }

    public static String canonicalizePrefix(String prefix) {
        // For "ABC", lowercasing gives "abc", capitalising gives "Abc", and appending the
        // underscore and cutting to four characters gives "Abc_".
        if (prefix.length() != PREFIX_LENGTH && prefix.indexOf("_") != PREFIX_LENGTH + 1) {
            throw new IllegalArgumentException("Prefix '" + prefix + "' is not valid.");
        }

        prefix = prefix.toLowerCase();
        prefix = Character.toUpperCase(prefix.charAt(0)) + prefix.substring(1);
        prefix = prefix + "_";
        prefix = prefix.substring(0, PREFIX_LENGTH + 1);
        return prefix;
    }

    public static Vector filterByPrefix(String prefix, List list) {
        Vector retVal = new Vector();
        for (Iterator i = list.iterator(); i.hasNext();) {
            String name = (String) i.next();
            // The match is a plain startsWith, so the prefix passed in should include its
            // underscore.
            if (name.startsWith(prefix)) {
                retVal.add(name);
            }
        }
        return retVal;
    }

    public static String trimPrefix(String name) {
        if (!nameHasPrefix(name)) {
            return name;
        }
        // "Abc_Rule1" becomes "Rule1", and names without a prefix come back unchanged.
        return name.substring(PREFIX_LENGTH + 1);
    }
}
