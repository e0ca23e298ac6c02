package com.zalrador.firenze.webui.utils;

import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.model.ApplicationConfig;

import java.text.ParseException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;

/**
 * Checks of user input shared by the web UI's forms and actions.
 */
public class ValidationUtils {
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+'-]+@[A-Za-z0-9.-]+");
    private static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9_.@-]+");
    private static final Pattern HINT = Pattern.compile("[^<>\"&]*");
    private static final Pattern SLANAME = Pattern.compile("[A-Za-z0-9_. -]+");
    private static final Pattern REPORTNAME = Pattern.compile("[^/\\\\:*?\"<>|&%#]+");

    private ValidationUtils() {
    }

    public static boolean isEmpty(String s) {
        return StringUtils.isWhiteSpace(s);
    }

    public static boolean isEmpty(String[] s) {
        if (s != null)
            for (int i = 0; i < s.length; i++)
                if (!isEmpty(s[i]))
                    return false;
        return true;
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }

    public static boolean isValidInteger(String s) {
        try {
            Integer.parseInt(s.trim());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean isValidNumber(String s) {
        try {
            Double.parseDouble(s.trim());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** @return whether s is a number from min to max, both included */
    public static boolean isInRange(double min, double max, String s) {
        if (!isValidNumber(s))
            return false;
        double d = Double.parseDouble(s.trim());
        return d >= min && d <= max;
    }

    public static boolean isValidDate(String s) {
        try {
            DateTime.parseDate(s);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    public static boolean isUsername(String s) {
        return s != null && USERNAME.matcher(s).matches();
    }

    public static boolean isHint(String s) {
        return s != null && HINT.matcher(s).matches();
    }

    /** names of SLAs, views and dashboards */
    public static boolean isSlaname(String s) {
        return s != null && SLANAME.matcher(s).matches();
    }

    public static boolean isReportName(String s) {
        return s != null && REPORTNAME.matcher(s).matches();
    }

    public static boolean hasUnderscore(String s) {
        return s != null && s.indexOf('_') >= 0;
    }

    /** @return whether the host name names this machine by its loopback name or address */
    public static boolean isLocalhost(String s) {
        if (s == null)
            return false;
        String host = s.trim().toLowerCase();
        return host.equals("localhost") || host.startsWith("localhost.") || host.startsWith("127.") || host.equals("::1");
    }

    /**
     * Checks a date range given as yyyy-MM-dd dates and HH:mm times.
     * @return a message telling what is wrong, or "" when the range is valid
     */
    public static String validateDateTime(String startDate, String endDate, String startTime, String endTime) {
        Date start;
        Date end;
        try {
            start = DateTime.parseWholeStringToDate(startDate + " " + startTime, DateTime.FULL_LOCAL_NO_SEC);
        } catch (ParseException e) {
            return "Invalid start date or time: " + startDate + " " + startTime;
        }
        try {
            end = DateTime.parseWholeStringToDate(endDate + " " + endTime, DateTime.FULL_LOCAL_NO_SEC);
        } catch (ParseException e) {
            return "Invalid end date or time: " + endDate + " " + endTime;
        }
        if (!start.before(end))
            return "The start must be before the end.";
        return "";
    }

    /** @see #validateProperties(Collection, String) */
    public static ActionErrors validateProperties(Collection props) {
        return validateProperties(props, "properties");
    }

    /** @see #validateProperties(Collection, String) */
    public static ActionErrors validateProperties(ApplicationConfig app, Collection props, String prefix) {
        return validateProperties(props, prefix);
    }

    /**
     * Checks each property of the list: a required one must have a value, an Integer or Number one
     * a number, a MailTo... one e-mail addresses separated by commas.
     * @param prefix the form property that holds the list, for the error keys prefix[i]
     * @return the errors found, or null if there are none
     */
    public static ActionErrors validateProperties(Collection props, String prefix) {
        ActionErrors errors = new ActionErrors();
        int i = 0;
        for (Iterator it = props.iterator(); it.hasNext(); i++) {
            Property prop = (Property) it.next();
            String value = prop.getValue();
            String key = prefix + "[" + i + "]";
            if (isEmpty(value)) {
                if (Boolean.TRUE.equals(prop.getRequired()))
                    errors.add(key, new ActionError("PropertiesForm.requiredProperty"));
                continue;
            }
            if ("Integer".equals(prop.getType()) && !isValidInteger(value)
                    || "Number".equals(prop.getType()) && !isValidNumber(value)) {
                errors.add(key, new ActionError("PropertiesForm.numberProperty"));
            } else if (prop.getName() != null && prop.getName().startsWith("MailTo")) {
                String[] addresses = value.split(",");
                for (int j = 0; j < addresses.length; j++)
                    if (!isEmail(addresses[j]))
                        errors.add(key, new ActionError("AddUserForm.email.bad"));
            }
        }
        return errors.isEmpty() ? null : errors;
    }
}
