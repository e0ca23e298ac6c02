/*
 * Static helpers for JSP pages, most of them one-line bridges to the controller managers, report
 * handlers and utility classes, plus a few self-contained formatters for dates, URL parameters,
 * JavaScript identifiers and event-rule names. The methods keep no state of their own, so each
 * call depends only on its arguments and on what the delegated managers return. Several lookups
 * catch failures and fall back to an empty collection or a fixed boolean, so a page still renders
 * when a manager cannot read its data.
 */
package com.zalrador.firenze.webui.taglib;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.Event;
import com.zalrador.firenze.common.model.engine.Rule;
import com.zalrador.firenze.common.model.engine.Task;
import com.zalrador.firenze.common.model.webui.StatisticsServer;
import com.zalrador.firenze.common.tcpip.TcpUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.ActionRulesManager;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.ConsolidatorManager;
import com.zalrador.firenze.webui.controller.LicenseManager;
import com.zalrador.firenze.webui.controller.ReportManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;
import com.zalrador.firenze.webui.controller.reports.macrohandler.DatabaseHandler;
import com.zalrador.firenze.webui.controller.reports.macrohandler.DhcpHandler;
import com.zalrador.firenze.webui.controller.reports.macrohandler.DiskHandler;
import com.zalrador.firenze.webui.controller.reports.macrohandler.InstanceHandler;
import com.zalrador.firenze.webui.model.ApplicationConfig;
import com.zalrador.firenze.webui.model.QueryInfo;
import com.zalrador.firenze.webui.utils.BeanComparator;
import com.zalrador.firenze.webui.utils.EventRuleUtils;
import com.zalrador.firenze.webui.utils.SlaUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;

public class TagFunctions {
    /**
     * Indexes the agents by location in an unordered HashMap. If two agents share a location, the
     * later one replaces the earlier one.
     */
    public static Map getAgentsMap() {
        Map agentsMap = new HashMap();
        try {
            List agents = ComponentsManager.getAgents();
            for (Iterator it = agents.iterator(); it.hasNext();) {
                StatisticsServer agent = (StatisticsServer)it.next();
                agentsMap.put(agent.getLocation(), agent);
            }
        } catch (FirenzeException e) {
        }
        return agentsMap;
    }

    public static com.zalrador.firenze.common.model.engine.Task[] listTasks(
            String agentApp) {
        return SolutionsManager.getTasks(agentApp);
    }

    public static Map getApplicationsInOrder(boolean forDashboard,
            boolean hideAdminController) {
        return SolutionsManager.getApplicationsInOrder(forDashboard,
                hideAdminController);
    }

    public static ApplicationConfig[] getApplications(Void void1) {
        return SolutionsManager.getApplicationConfigs();
    }

    public static ApplicationConfig getApplicationConfig(String app) {
        return SolutionsManager.getApplicationConfig(app);
    }

    public static String[] getDatabases(String agent, String app) {
        return DatabaseHandler.getDatabases(agent, app);
    }

    public static String[] getDisks(String agent, String app) {
        return DiskHandler.getDisks(agent, app);
    }

    public static String[] getInstances(String agent, String app) {
        return InstanceHandler.getInstances(agent, app);
    }

    public static String[] getSubnetAddr(String agent, String app) {
        return DhcpHandler.getSubnetAddr(agent, app);
    }

    /**
     * Builds a new list in a fixed order on every call, so callers may change it freely. The Void
     * parameter can only ever receive null.
     */
    public static Collection getSeverityLevels(Void void1) {
        ArrayList result = new ArrayList();
        result.add("Critical");
        result.add("Major");
        result.add("Minor");
        result.add("Cleared");
        result.add("Warning");
        result.add("Indeterminate");
        return result;
    }

    /**
     * Copies every entry into a TreeMap ordered by a BeanComparator built from the method and
     * order arguments. Keys that this comparator judges equal collapse into one entry, and the
     * value copied last wins.
     */
    public static Map sortMap(Map srcMap, String method, String order) {
        TreeMap result = new TreeMap(new BeanComparator(null, method, order));
        for (Iterator it = srcMap.keySet().iterator(); it.hasNext();) {
            Object key = it.next();
            result.put(key, srcMap.get(key));
        }

        return result;
    }

    public static String formatDate(Object value) {
        return formatDate(value, null);
    }

    /**
     * Builds fresh formatters on each call, so no SimpleDateFormat instance is shared between
     * concurrent requests.
     */
    public static String formatDate(Object value, String format) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");

        SimpleDateFormat sdfOut1 = null;
        SimpleDateFormat sdfOut2 = null;

        sdfOut1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sdfOut2 = new SimpleDateFormat("yyyy-MM-dd");

        String result = null;
        Date date = null;
        // String input is tried against the most specific pattern first: date, time and zone, then
        // date and time, then date alone. A string with no zone fails the first parse and is
        // caught by the second. If all three fail, the date stays null.
        if (value instanceof String) {
            String str = (String)value;
            try {
                date = sdf1.parse(str);
            } catch (ParseException ex1) {
                try {
                    date = sdf2.parse(str);
                } catch (ParseException ex2) {
                    try {
                        date = sdf3.parse(str);
                    } catch (ParseException ex3) {
                        date = null;
                    }
                }
            }

        } else if (value instanceof Date) {
            date = (Date)value;
        }

        if (date != null) {
            // Only the exact format "short" selects date-only output. Null or any other value
            // gives the date followed by hours and minutes.
            if (StringUtils.equalsNullSafe(format, "short"))
                result = sdfOut2.format(date);
            else
                result = sdfOut1.format(date);
        }

        return result;
    }

    /**
     * Arrays and collections are joined element by element. Anything else, null included, becomes
     * a one-element array, so a single value is returned as its own text.
     */
    public static String joinStrings(String delim, Object items) {
        Object[] itemList = null;
        if (items instanceof Object[]) {
            itemList = (Object[])items;
        } else if (items instanceof Collection) {
            itemList = ((Collection)items).toArray();
        } else {
            itemList = new Object[] { items };
        }
        if (itemList != null) {
            return StringUtils.join(itemList, delim);
        }
        return null;
    }

    public static List splitCommaSeparated(String s) {
        return Arrays.asList(StringUtils.splitCommaOrSpaceDelimiter(s));
    }
    /* get the host name of this VM. this can be used as default. */
    public static String getLocalHostName(Void arg) {
        return TcpUtils.getLocalHostname();
    }

    public static boolean contains(String str, Collection c) {
        return c.contains(str);
    }

    /**
     * replace all non-alphanumerical chars with '_' to make it JS identifier.
     * 
     * @param str
     * @return
     */
    public static String makeJsIdentifier(String str) {
        if (str == null) {
            return "null";
        }

        // \W matches any character other than ASCII letters, digits and underscore, so "my-app.v2"
        // becomes "my_app_v2". Null input returns the literal text "null".
        return str.replaceAll("\\W", "_");
    }

    /**
     * Null input throws NullPointerException at str.length(). The buffer starts at 1.5 times the
     * input length to leave room for escapes.
     */
    public static String escapeUrlParam(String str) {
        StringBuffer buf = new StringBuffer((int)(str.length() * 1.5));
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // check for character needing encoding
            if (((chars[i] >= 0x00) && (chars[i] <= 0x1f))
                    || ((chars[i] >= 0x7f) && (chars[i] <= 0xff))
                    || (chars[i] == '$') || (chars[i] == '&')
                    || (chars[i] == '+') || (chars[i] == '/')
                    || (chars[i] == ':') || (chars[i] == ';')
                    || (chars[i] == '=') || (chars[i] == '@')
                    || (chars[i] == '<') || (chars[i] == '>')
                    || (chars[i] == '#') || (chars[i] == '%')
                    || (chars[i] == '{') || (chars[i] == '}')
                    || (chars[i] == '|') || (chars[i] == '\\')
                    || (chars[i] == '^') || (chars[i] == '~')
                    || (chars[i] == '[') || (chars[i] == ']')
                    || (chars[i] == '"') || (chars[i] == '`')) {
                buf.append('%');
                // percent escapes always need two hex digits
                if (chars[i] < 0x10) {
                    buf.append('0');
                }
                buf.append(Integer.toString(chars[i], 16));
            } else if (chars[i] == ' ') {
                buf.append('+');
            } else {
                buf.append(chars[i]);
            }
        }
        return buf.toString();
    }

    public static TimeZone getTimeZone(String id) {
        // An unrecognised ID gives the GMT zone rather than an error.
        return TimeZone.getTimeZone(id);
    }

    public static Date getCurrentTime() {
        return new Date();
    }

    static public String getDefaultTimeZone() {
        // Returns the ID of the JVM default time zone.
        return Calendar.getInstance().getTimeZone().getID();
    }

    public static String makeJsString(Object obj) {
        return JavascriptStringTag.makeJsString(obj);
    }

    public static Event getTextFromXml(String xmlStr) {
        return GetTextFromXmlTag.getEventText(xmlStr);
    }

    /**
     * Returns an empty string so the call can sit in page output without printing anything.
     */
    public static String closeQueryInfo(QueryInfo qi) {
        if (qi != null) {
            qi.shutdown();
        }
        return "";
    }

    public static Collection values(Map map) {
        return map.values();
    }

    public static Collection keys(Map map) {
        return map.keySet();
    }

    public static Collection getReportInstances() {
        return ReportManager.getReportInstances().getReportInstance();
    }

    /**
     * A null key returns null without touching the map. A null map with a non-null key throws
     * NullPointerException.
     */
    public static Object getObjectFromMap(Map map, String key) {
        return (key != null) ? map.get(key) : null;
    }

    public static Collection reverse(Collection c) {
        return ReverseCollectionTag.reverse(c);
    }

    public static boolean fileExists(String fileName) {
        // Any exception raised while checking the path, such as a null name, is reported as false.
        try {
            File f = new File(fileName);
            return f.exists();
        } catch (Exception ex) {
            return false;
        }
    }

    public static ArrayList removeDuplicateRs(ArrayList rsList) {
        return SlaUtils.removeDuplicateRs(rsList);
    }

    public static boolean slaEnabled() {
        try {
            return LicenseManager.getLicense().getSlaEnabled();
        } catch (FirenzeException e) {
        }
        // The two license checks fall back in opposite directions: SLA is treated as disabled when
        // the license cannot be read.
        return false; // will get here only if the license cannot be read
    }

    public static boolean upgradeEnabled() {
        try {
            return LicenseManager.getLicense().getUpgradeEnabled();
        } catch (FirenzeException e) { 
            // Here a license read failure treats upgrade as enabled.
            return true;
        }
    }

    public static String packageType() {
        return LicenseManager.getPackageType();
    }

    public static Collection listComponents(String appName) {
        // Any exception anywhere in the lookup chain returns an empty sorted set.
        try {
            return SolutionsManager.getApplicationComponents()
                    .getApplication(appName).getComponents();
        } catch (Exception ex) {
            return new TreeSet();
        }
    }

    /**
     * Maps each component name to itself in a TreeMap, so entries come out sorted by name. The
     * application name is matched without regard to case.
     */
    public static Map mapAllComponents(String appName) {
        try {
            if ("SLA".equalsIgnoreCase(appName)) {
                return SlaManager.getInstance().getSlaNamesAndDisplayNamesMap();
            } else if ("Correlated Event".equalsIgnoreCase(appName)) {
                TreeMap map = new TreeMap();
                // The argument is a regular expression that matches names carrying the same
                // correlated-event prefix that stripOffEventRulePrefix removes.
                for (Iterator iter = ActionRulesManager
                        .getCorrelatedEventsComponents("Fze_CE_.*").iterator(); iter
                        .hasNext();) {
                    String name = (String)iter.next();
                    map.put(name, name);
                }
                return map;
            } else {
                TreeMap map = new TreeMap();
                for (Iterator iter = SolutionsManager
                        .getApplicationComponents().getApplication(appName)
                        .getComponents().iterator(); iter.hasNext();) {
                    String name = (String)iter.next();
                    map.put(name, name);
                }
                return map;
            }
        } catch (Exception ex) {
            return new TreeMap();
        }
    }

    public static Collection getEvents(String appName, String component) {
        // SLA, matched without regard to case, returns the shared constant list rather than asking
        // SolutionsManager.
        if ("SLA".equalsIgnoreCase(appName)) {
            return EventRuleUtils.SLA_EVENTS_LIST;
        } else {
            return SolutionsManager.getAllEvents(appName, component);
        }
    }

    public static Collection getEventRules(String application, String task,
            String rule, String eventRulePrefix) {

        return SolutionsManager.getAllEventRules(application, task, rule,
                eventRulePrefix).values();
    }

    public static String getCannonicalHostName(String hostName) {
        return TcpUtils.getCannonicalHostName(hostName);
    }

    /**
     * Removes at most one known prefix, for example "Fze_CE_Backup" becomes "Backup". Other names
     * are returned unchanged. Null input throws NullPointerException.
     */
    public static String stripOffEventRulePrefix(String eventRuleName) {
        String str = null;
        if (eventRuleName.startsWith("Fze_CE_")) {
            // Correlated Event
            str = eventRuleName.substring("Fze_CE_".length());
        } else if (eventRuleName.startsWith("Fze_AR_")) {
            // Action Event
            str = eventRuleName.substring("Fze_AR_".length());
        } else {
            str = eventRuleName;
        }
        return str;
    }

    /**
     * The rule's component wins. The task's component is consulted only when the rule is missing
     * or has a blank component, and null is returned when both are missing or blank.
     */
    public static String getComponent(String application, String task,
            String rule) {
        Rule r = SolutionsManager.getRule(application, rule);
        if (r != null && !StringUtils.isWhiteSpace(r.getComponent())) {
            return r.getComponent();
        } else {
            Task t = SolutionsManager.getTask(application, task);
            if (t != null && !StringUtils.isWhiteSpace(t.getComponent())) {
                return t.getComponent();
            } else {
                return null;
            }
        }
    }

    public static boolean isMdDisabled(String md) {
        return ConsolidatorManager.isMdDisabled(md);
    }

    public static boolean isSupportedInstance(String instanceName) {
        return SolutionsManager.isSupportedInstance(instanceName);
    }

    public static Collection getDaysOfWeek() {
        // Wraps the fixed list in a new ArrayList on each call, so callers get a list they can
        // resize. The week starts on Monday.
        return new ArrayList(Arrays.asList("Monday,Tuesday,Wednesday,Thursday,Friday,Saturday,Sunday".split(",")));
    }

    public static boolean isMonitoredApps() {
        return MonitoringController.getInstance().isMonitoredApps();
    }

    public static boolean isSLAs() {
        return SlaManager.getInstance().isSLAs();
    }

}
