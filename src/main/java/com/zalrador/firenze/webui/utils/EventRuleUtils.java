/*
 * Validates event rule names, turns the "all" choices in an event filter into empty or null
 * values, and cleans a correlated event definition before it is stored. It also converts computer
 * name patterns between a comma list with "*" wildcards and a regular expression joined with "|".
 * The constants give field keys, length limits and the ".Computer}" and ".ManagedDeviceName}"
 * placeholder suffixes. computerFieldToRegex and regexToComputerField undo each other for plain
 * names, dots and stars, and main prints sample round trips and name checks.
 */
package com.zalrador.firenze.webui.utils;

import com.zalrador.firenze.common.model.engine.CorrelatedEventDefinition;
import com.zalrador.firenze.common.model.engine.EventFilter;
import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EventRuleUtils
{
    public static final String CACHE_FILE_LOCATION = "/config/solutions.ser";
    public static final String APPLICATION_CORRELATED_EVENTS = "Correlated Event";
    /**
     * Raw list that starts empty and is filled once by the static block below when the class
     * loads.
     */
    public static final ArrayList SLA_EVENTS_LIST = new ArrayList();

    static
    {
        // Arrays.asList only wraps the array, so addAll copies its elements into the list.
        SLA_EVENTS_LIST.addAll(Arrays.asList(FirenzeConstants.SLA_EVENTS));
    }

    /**
     * Message text only; isValidName shows it when a name fails the pattern.
     */
    public static final String VALID_CHARACTER_LIST_FOR_NAMES_DISPLAY_VERSION = "a-zA-Z0-9_.#,- ";  //For user display only
    public static final String VALID_CHARACTER_LIST_FOR_NAMES = "[\\w\\.#-]+";  //For JavaScript only, i.e. regular expression syntax
    /**
     * The pattern isValidName matches against; it allows a space, but isValidName turns away
     * spaces before it gets here.
     */
    public static final Pattern VALID_CHARACTER_PATTERN_FOR_NAMES = Pattern.compile("[#\\w-,\\. ]+");

    public static final String COMPUTER_FIELD_EXTERNAL_NAME  = "Computer";
    public static final String COMPUTER_FIELD_EXTERNAL_NAME_DEST    = ".Computer}";
    /**
     * A regular expression for replaceAll: the leading backslash makes the dot literal, so
     * "x.Computer}" matches but "xxComputer}" does not.
     */
    public static final String COMPUTER_FIELD_EXTERNAL_NAME_SOURCE  = "\\" + COMPUTER_FIELD_EXTERNAL_NAME_DEST;
    public static final String COMPUTER_FIELD_INTERNAL_NAME  = "ManagedDeviceName";
    /**
     * Replacement text for the external suffix; it has no "$" or "\", so replaceAll inserts it as
     * written.
     */
    public static final String COMPUTER_FIELD_INTERNAL_NAME_DEST    = ".ManagedDeviceName}";
    public static final String COMPUTER_FIELD_INTERNAL_NAME_SOURCE  = "\\" + COMPUTER_FIELD_INTERNAL_NAME_DEST;

    //Define the maximum field length for an event rule
    public static final int EVENTRULE_FIELD_NAME_MAX          = 254;
    public static final int EVENTRULE_FIELD_DESCRIPTION_MAX       = 255;
    public static final int EVENTRULE_FIELD_COMPONENT_MAX         = 31;
    public static final int EVENTRULE_FIELD_COMPUTER_MAX        = 100;
    public static final int EVENTRULE_FIELD_INSTANCE_MAX        = 46;
    public static final int EVENTRULE_FIELD_MEASUREDOBJECT_MAX      = 255;
    public static final int EVENTRULE_FIELD_DEFAULT_MAX           = 255;

    public static final String EVENTRULE_FIELD_APPLICATION        = "application";
    public static final String EVENTRULE_FIELD_COMPONENT          = "component";
    public static final String EVENTRULE_FIELD_COMPUTER           = "computer";
    public static final String EVENTRULE_FIELD_INSTANCE           = "instance";
    public static final String EVENTRULE_FIELD_MO                 = "mo";
    public static final String EVENTRULE_FIELD_EMAILRECIPIENTS    = "emailrecipients";
    public static final String EVENTRULE_FIELD_PAGERNUMBER        = "pagernumber";
    public static final String EVENTRULE_FIELD_PHONENUMBER        = "phonenumber";
    public static final String EVENTRULE_FIELD_SNMPTRAPNUMBER     =   "snmptrapnumber";
    public static final String EVENTRULE_FIELD_COMMAND            = "command";
    public static final String EVENTRULE_FIELD_EXECUTECOMPUTERS   = "executecomputer";
    public static final String EVENTRULE_FIELD_USERNAME           = "username";
    public static final String EVENTRULE_FIELD_PASSWORD           = "password";
    public static final String EVENTRULE_FIELD_ECNAME             = "ecname";
    public static final String EVENTRULE_FIELD_ECDESCRIPTION      = "ecdescription";
    public static final String EVENTRULE_FIELD_ECAPPLICATION      = "ecapplication";
    public static final String EVENTRULE_FIELD_ECCOMPONENT        = "eccomponent";
    public static final String EVENTRULE_FIELD_ECEVENT            = "ecevent";
    public static final String EVENTRULE_FIELD_ECCOMPUTER         = "eccomputer";
    public static final String EVENTRULE_FIELD_ECINSTANCE         = "ecinstance";
    public static final String EVENTRULE_FIELD_ECMEASUREDOBJECT   = "ecmeasuredobject";
    public static final String EVENTRULE_FIELD_ECSEVERITY         = "ecseverity";
    public static final String EVENTRULE_FIELD_ECPASTMINUTES      = "ecpastminutes";
    public static final String EVENTRULE_FIELD_ECMINEVENTS        = "ecminevents";

    /**
     * Checks length, then spaces, then the character pattern, and stops at the first failure. On
     * failure it appends one message to text and returns false; on success text is left untouched.
     * text must be non-null when the name can fail, and a null name throws when the matcher is
     * built.
     */
    public static boolean isValidName(String name, StringBuffer text)
    {
        // Built up front but only used in the third branch.
        Matcher m = VALID_CHARACTER_PATTERN_FOR_NAMES.matcher(name);

        // A 255-character name fails here, since the limit is 254.
        if (name.length() > EVENTRULE_FIELD_NAME_MAX)
        {
            text.append("The name is invalid, it is too long ");
            return false;
        }
        else if (name.contains(" ") )
        {
            // "a b" gets this message and not the invalid-character one, even though the pattern
            // allows a space.
            text.append("The name contains a space ");
            return false;
        }
        else if (m.matches())
        {
            return true;
        }
        else
        {
            // For "a$", "$" is outside the pattern's class, so this message names "a$" and lists
            // the allowed characters.
            text.append("The name ").append(name).append(
                    " contains an invalid character.  The following valid characters are allowed in a name:  ")
                    .append(VALID_CHARACTER_LIST_FOR_NAMES_DISPLAY_VERSION);
            return false;
        }
    }

    /**
     * For each field, "*" or a value starting with "(all" becomes an empty string, e.g. "(all
     * applications)" becomes "". Null fields and other values are left alone. The "(all" test is
     * case-sensitive.
     */
    public static void cleanFilterOfAll(EventFilter eventFilter)
    {
        String s = eventFilter.getApplication();
        if (s != null && ("*".equals(s) || s.startsWith("(all")))
        {
            s = "";
            eventFilter.setApplication(s);
        }

        s = eventFilter.getComponent();
        if (s != null && ("*".equals(s) || s.startsWith("(all")))
        {
            s = "";
            eventFilter.setComponent(s);
        }

        s = eventFilter.getEventName();
        if (s != null && ("*".equals(s) || s.startsWith("(all")))
        {
            s = "";
            eventFilter.setEventName(s);
        }

        s = eventFilter.getComputer();
        if (s != null && ("*".equals(s) || s.startsWith("(all")))
        {
            s = "";
            eventFilter.setComputer(s);
        }

        s = eventFilter.getInstance();
        if (s != null && ("*".equals(s) || s.startsWith("(all")))
        {
            s = "";
            eventFilter.setInstance(s);
        }

        s = eventFilter.getMeasuredObject();
        if (s != null && ("*".equals(s) || s.startsWith("(all")))
        {
            s = "";
            eventFilter.setMeasuredObject(s);
        }

        s = eventFilter.getSeverity();
        // Severity checks for SeverityUtils.ALL's value, ignoring case, instead of "*", so "*" as
        // a severity is kept.
        if (s != null && (s.startsWith("(all") || s.equalsIgnoreCase(SeverityUtils.ALL.getValue())))
        {
            s = "";
            eventFilter.setSeverity(s);
        }
    }

    /**
     * Runs the same tests as cleanFilterOfAll but sets matching fields to null instead of "". A
     * field that is already "" stays "".
     */
    public static void scourFilterOfAll(EventFilter eventFilter)
    {
        String s = eventFilter.getApplication();
        if (s != null && ("*".equals(s) || s.startsWith("(all")))
            eventFilter.setApplication(null);

        s = eventFilter.getComponent();
        if (s != null && ("*".equals(s) || s.startsWith("(all")))
            eventFilter.setComponent(null);

        s = eventFilter.getEventName();
        if (s != null && ("*".equals(s) || s.startsWith("(all")))
            eventFilter.setEventName(null);

        s = eventFilter.getComputer();
        if (s != null && ("*".equals(s) || s.startsWith("(all")))
            eventFilter.setComputer(null);

        s = eventFilter.getInstance();
        if (s != null && ("*".equals(s) || s.startsWith("(all")))
            eventFilter.setInstance(null);

        s = eventFilter.getMeasuredObject();
        if (s != null && ("*".equals(s) || s.startsWith("(all")))
            eventFilter.setMeasuredObject(null);

        // As in cleanFilterOfAll, severity checks for the ALL value and not for "*".
        s = eventFilter.getSeverity();
        if (s != null && (s.startsWith("(all") || s.equalsIgnoreCase(SeverityUtils.ALL.getValue())))
            eventFilter.setSeverity(null);
    }

    /**
     * Sets the instance, measured object, event parameters and brief text to null when they are
     * whitespace by StringUtils.isWhiteSpace. Instance and measured object also become null for
     * "(none)" in any case. Full text becomes "" instead of null. In the device name, brief text
     * and full text, each ".Computer}" is rewritten to ".ManagedDeviceName}", e.g. "x.Computer}"
     * becomes "x.ManagedDeviceName}".
     */
    public static void scourCorrelatedEvent(CorrelatedEventDefinition correlatedEventDefinition)
    {
        String s = correlatedEventDefinition.getInstance();
        if (StringUtils.isWhiteSpace(s) || "(none)".equalsIgnoreCase(s))
        {
            correlatedEventDefinition.setInstance(null);
        }
        
        s = correlatedEventDefinition.getMeasuredObject();
        if (StringUtils.isWhiteSpace(s) || "(none)".equalsIgnoreCase(s))
        {
            correlatedEventDefinition.setMeasuredObject(null);
        }
        
        // Unlike the other fields, the device name gets no blank check, so it must be non-null
        // here.
        s = correlatedEventDefinition.getManagedDeviceName();
        correlatedEventDefinition.setManagedDeviceName(s.replaceAll(COMPUTER_FIELD_EXTERNAL_NAME_SOURCE, COMPUTER_FIELD_INTERNAL_NAME_DEST));
        
        s = correlatedEventDefinition.getEventParameters();
        if (StringUtils.isWhiteSpace(s))
        {
            correlatedEventDefinition.setEventParameters(null);
        }

        s  = correlatedEventDefinition.getBriefText();
        if ( StringUtils.isWhiteSpace(s))
        {
            correlatedEventDefinition.setBriefText(null);
        }
        else
        {
        	correlatedEventDefinition.setBriefText(s.replaceAll(COMPUTER_FIELD_EXTERNAL_NAME_SOURCE, COMPUTER_FIELD_INTERNAL_NAME_DEST));
        }

        // Full text differs from brief text: when blank it becomes "", not null.
        s  = correlatedEventDefinition.getFullText();
        if ( StringUtils.isWhiteSpace(s))
        {
        	correlatedEventDefinition.setFullText("");
        }
        else
        {
        	correlatedEventDefinition.setFullText(s.replaceAll(COMPUTER_FIELD_EXTERNAL_NAME_SOURCE, COMPUTER_FIELD_INTERNAL_NAME_DEST));
        }

    }

    /**
     * Makes a regular express to match the computer name.
     * The whitespace between computer name pattern strings is removed using the trim command.
     * Dots are escaped and "*" wildcards become ".*".
     *
     * Output format w/ case sensitivity:    computer[|computer]*
     * Output format w/o case sensitivity:   "(?i:" + computer[|computer]* + ")"
     */
    public static String computerFieldToRegex(String field, boolean isCaseSensitive)
    {
        // Blank input comes back unchanged, and "*" or ".*" gives ".*" without the "(?i:" wrapper,
        // even when isCaseSensitive is false.
        if ( StringUtils.isWhiteSpace(field))
            return field;
        else if ("*".equalsIgnoreCase(field))
            return ".*";
        else if (".*".equalsIgnoreCase(field))
            return ".*";

        ArrayList retVal = new ArrayList();
        // Each comma-separated entry is trimmed and has only its dots and stars rewritten; other
        // characters are copied as they are.
        String computers[] = field.split(",");
        for (int i = 0 ; i < computers.length ; i++)
        {
            String val1 = computers[i].trim();
            // Dots are escaped before stars are turned into ".*". The other way round, the dot of
            // each new ".*" would become "\.". For example "*.corp.example" gives
            // "*\.corp\.example", then ".*\.corp\.example".
            String val2 = val1.replaceAll("\\.", "\\\\.");
            String val3 = val2.replaceAll("\\*", ".*");
            retVal.add(val3);
        }

        if ( isCaseSensitive )
        {
            // For "a, b.c" this gives "a|b\.c".
            return StringUtils.join (retVal, "|");
        }
        else
        {
            // "(?i:" opens a non-capturing group with case-insensitive matching around all the
            // entries, e.g. "(?i:a|b\.c)".
            return "(?i:" + StringUtils.join (retVal, "|") + ")";
        }
    }

    /**
     * Transforms the regular expression format into the string format used for ComputerName in the rule..
     */
    public static String regexToComputerField(String exp)
    {
        // Blank input comes back unchanged, and ".*" on its own gives "*".
        if ( StringUtils.isWhiteSpace(exp))
            return exp;
        else if (".*".equalsIgnoreCase(exp))
            return "*";

        String expStripped;
        // Removes the "(?i:" prefix and drops the last character, expected to be the closing ")",
        // so "(?i:a|b)" becomes "a|b".
        if (exp.startsWith("(?i:"))
            expStripped = exp.substring(0, exp.length() - 1).substring("(?i:".length());
        else
            expStripped = exp;

        ArrayList retVal = new ArrayList();
        // The "|" is escaped because split takes a regular expression, where a bare "|" would
        // match the empty string.
        String computers[] = expStripped.split("\\|");
        for (int i = 0 ; i < computers.length ; i++)
        {
            String val1 = computers[i].trim();
            // ".*\.corp\.example" becomes "*\.corp\.example" here, and then "*.corp.example" on
            // the next line.
            String val2 = val1.replaceAll("\\.\\*", "*");
            // Removes the backslash before escaped dots, e.g. "host\.corp" becomes "host.corp".
            String val3 = val2.replaceAll("\\\\.", ".");
            retVal.add(val3);
        }

        // Joined with ", "; computerFieldToRegex trims each entry, so the space does not change a
        // round trip.
        return StringUtils.join (retVal, ", ");
    }


    /**
     * Prints four pattern round trips and then six name checks, each on a fresh buffer.
     */
    public static void main(String[] args)
    {
        String computer;
        String regex;
        String computerOut;
        String regexOut;
        String computerBack;
        String regexBack;


        // "*" and ".*" take the shortcut branches, so regexOut is ".*" with no case wrapper, and
        // computerOut is "*".
        computer = "*" ;
        regex    = ".*";
        regexOut = computerFieldToRegex (computer, false);
        computerOut = regexToComputerField (regex);
        regexBack  = computerFieldToRegex(computerOut, false);
        computerBack = regexToComputerField(regexOut);
        System.out.println(computer);
        System.out.println(regex);
        System.out.println(computerOut);
        System.out.println(regexOut);
        System.out.println(computerBack);
        System.out.println(regexBack);
        System.out.println("");


        computer = "host-1.corp.example" ;
        regex    = "(?i:host-1\\.corp\\.example)";
        regexOut = computerFieldToRegex (computer, false);
        computerOut = regexToComputerField (regex);
        regexBack  = computerFieldToRegex(computerOut, false);
        computerBack = regexToComputerField(regexOut);
        System.out.println(computer);
        System.out.println(regex);
        System.out.println(computerOut);
        System.out.println(regexOut);
        System.out.println(computerBack);
        System.out.println(regexBack);
        System.out.println("");

        computer = "host-1.corp.example, main-host.corp.example" ;
        regex    = "(?i:host-1\\.corp\\.example|main-host\\.corp\\.example)";
        regexOut = computerFieldToRegex (computer, false);
        computerOut = regexToComputerField (regex);
        regexBack  = computerFieldToRegex(computerOut, false);
        computerBack = regexToComputerField(regexOut);
        System.out.println(computer);
        System.out.println(regex);
        System.out.println(computerOut);
        System.out.println(regexOut);
        System.out.println(computerBack);
        System.out.println(regexBack);
        System.out.println("");


        // The leading "*" turns into ".*" and back again, and the ", " list becomes "|" inside
        // "(?i:...)".
        computer = "*.corp.example, test-host1.test.example" ;
        regex    = "(?i:.*\\.corp\\.example|test-host1\\.test\\.example)";
        regexOut = computerFieldToRegex (computer, false);
        computerOut = regexToComputerField (regex);
        regexBack  = computerFieldToRegex(computerOut, false);
        computerBack = regexToComputerField(regexOut);
        System.out.println(computer);
        System.out.println(regex);
        System.out.println(computerOut);
        System.out.println(regexOut);
        System.out.println(computerBack);
        System.out.println(regexBack);
        System.out.println("");


        StringBuffer text = new StringBuffer();
        String name;
        boolean isValid;

        // "a" and "a#" pass. "(a", "a$", "a(#)" and "a\"" each fail the character pattern.
        name = "a";
        text = new StringBuffer();
        isValid = isValidName(name, text);
        System.out.println(isValid + ", " + name + ", " + text.toString());

        name = "(a";
        text = new StringBuffer();
        isValid = isValidName(name, text);
        System.out.println(isValid + ", " + name + ", " + text.toString());

        name = "a#";
        text = new StringBuffer();
        isValid = isValidName(name, text);
        System.out.println(isValid + ", " + name + ", " + text.toString());

        name = "a$";
        text = new StringBuffer();
        isValid = isValidName(name, text);
        System.out.println(isValid + ", " + name + ", " + text.toString());

        name = "a(#)";
        text = new StringBuffer();
        isValid = isValidName(name, text);
        System.out.println(isValid + ", " + name + ", " + text.toString());

        name = "a\"";
        text = new StringBuffer();
        isValid = isValidName(name, text);
        System.out.println(isValid + ", " + name + ", " + text.toString());
    }



}
