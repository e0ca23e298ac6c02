/*
 * Loads message templates from a resource bundle named after the calling class's package and fills
 * numbered placeholders. Each getString overload wraps its arguments for the array form. The array
 * form finds the bundle through getPackage, looks up the key, replaces $1, $2 and so on, then
 * turns $$ into a literal $. The shared rb field is reassigned on every call.
 */
package com.zalrador.firenze.common.utils;

import java.util.ResourceBundle;
import java.util.regex.Matcher;

/**
 * RB.java Resource Bundle utilities
 *
 */
public final class RB {

	private final static String RESOURCE_FILE = "resource";

	public static ResourceBundle rb = null;

	public static String getString(String template) {
		return getString(template, (Object[]) null);
	}

	public static String getString(String template, Object value) {
		return getString(template, new Object[] { value });
	}

	public static String getString(String template, Object v1, Object v2) {
		return getString(template, new Object[] { v1, v2 });
	}

	public static String getString(String template, Object v1, Object v2, Object v3) {
		return getString(template, new Object[] { v1, v2, v3 });
	}

	public static String getString(String template, Object v1, Object v2, Object v3, Object v4) {
		return getString(template, new Object[] { v1, v2, v3, v4 });
	}

	public static String getString(String template, Object[] values) {
		String rbStr = getPackage() + "." + RESOURCE_FILE;
		rb = ResourceBundle.getBundle(rbStr);
		template = rb.getString(template);
		// With no values the template comes back with its $$ escapes untouched.
		if (values == null) {
		    return template;
	    }

        for (int i = 0; i < values.length; i++) {
            // A null value leaves its placeholder in the text.
            if (values[i] != null) {
            
            // $n not preceded by another $ is replaced by the n-th value
            String regex = "(?<!\\$)\\$" + (i + 1);
            // quoteReplacement keeps a $ or backslash in the value from being read as a group
            // reference.
            String str =  Matcher.quoteReplacement(values[i].toString());
            
            template = template.replaceAll(regex, str);
               
            }
        }

        template = template.replaceAll("\\$\\$", "\\$");
	    return template;

	}

	private static String getPackage() {
		StackTraceElement[] stack = new Throwable().getStackTrace();
		for (int ix = 0; ix < stack.length; ix++) {
			StackTraceElement frame = stack[ix];
			String cname = frame.getClassName();
			// RB's own frames are skipped, so the first outside caller decides the package; a
			// caller com.a.B loads com.a.resource.
			if (cname.equals(RB.class.getName())) {
				continue;
			}
			if (cname.indexOf(".") != -1) {
				return cname.substring(0, cname.lastIndexOf("."));
			}
			return "";
		}
		return "";
	}

}
