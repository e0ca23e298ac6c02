/*
 * Holds one static set of parameter names that relate to the displayed rule; while the set is
 * null, no parameter is related.
 */
package com.zalrador.firenze.studio.io;

import java.util.Set;

/**
 * Stores which parameters need to be highlighted.
 */
public class RuleParameterLookup {
    private static Set relatedParams;

    public static boolean parameterRelatesToDisplayedRule(String parameterName) {
        if (relatedParams == null) {
            return false;
        }
        return relatedParams.contains(parameterName);
    }

    public static void setRelatedParameters(Set set) {
        relatedParams = set;
    }
}
