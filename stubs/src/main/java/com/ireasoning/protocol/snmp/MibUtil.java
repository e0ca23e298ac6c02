/* Stand-in for the iReasoning SNMP library: the called members only, handing on to snmp4j. */
package com.ireasoning.protocol.snmp;

import com.ireasoning.util.MibParseException;
import com.ireasoning.util.MibTreeNode;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the OBJECT IDENTIFIER and macro (OBJECT-TYPE, MODULE-IDENTITY...) assignments of SMI MIB
 * files into a name/OID map with each object's syntax, description, index and enumerations.
 */
public class MibUtil {
    private static final Pattern DEF = Pattern.compile(
        "([a-zA-Z][\\w-]*)\\s+(OBJECT\\s+IDENTIFIER|OBJECT-TYPE|MODULE-IDENTITY|OBJECT-IDENTITY|NOTIFICATION-TYPE|OBJECT-GROUP|NOTIFICATION-GROUP|MODULE-COMPLIANCE|AGENT-CAPABILITIES)"
        + "((?:[^\":]|\"[^\"]*\"|:(?!:=))*?)::=\\s*\\{([^}]*)\\}");
    private static final Pattern SYNTAX = Pattern.compile("SYNTAX\\s+(.*?)\\s*(?:UNITS|MAX-ACCESS|ACCESS|STATUS)\\b", Pattern.DOTALL);
    private static final Pattern ACCESS = Pattern.compile("ACCESS\\s+([\\w-]+)");
    private static final Pattern DESCR = Pattern.compile("DESCRIPTION\\s+\"([^\"]*)\"");
    private static final Pattern INDEX = Pattern.compile("INDEX\\s*\\{([^}]*)\\}");
    private static final Pattern ENUM = Pattern.compile("([a-zA-Z][\\w-]*)\\s*\\(\\s*(-?\\d+)\\s*\\)");

    /** Name to dotted OID (no leading dot), in load order. */
    private static final Map<String, String> oids = new LinkedHashMap<String, String>();
    private static final Map<String, String> names = new HashMap<String, String>();
    private static final Map<String, Map<String, String>> enums = new HashMap<String, Map<String, String>>();
    private static boolean mibFileLoaded;

    static {
        base();
    }

    private static void base() {
        String[][] base = {{"ccitt", "0"}, {"iso", "1"}, {"joint-iso-ccitt", "2"}, {"org", "1.3"}, {"dod", "1.3.6"},
            {"internet", "1.3.6.1"}, {"directory", "1.3.6.1.1"}, {"mgmt", "1.3.6.1.2"}, {"mib-2", "1.3.6.1.2.1"},
            {"transmission", "1.3.6.1.2.1.10"}, {"experimental", "1.3.6.1.3"}, {"private", "1.3.6.1.4"},
            {"enterprises", "1.3.6.1.4.1"}, {"security", "1.3.6.1.5"}, {"snmpV2", "1.3.6.1.6"},
            {"snmpDomains", "1.3.6.1.6.1"}, {"snmpProxys", "1.3.6.1.6.2"}, {"snmpModules", "1.3.6.1.6.3"}};
        for (String[] b : base)
            put(b[0], b[1]);
    }

    private static void put(String name, String oid) {
        oids.put(name, oid);
        names.put(oid, name);
    }

    public static synchronized boolean isMibFileLoaded() {
        return mibFileLoaded;
    }

    /** The MIB-II groups and the SNMPv2 trap objects. */
    public static synchronized void loadMib2() {
        String[][] mib2 = {{"system", "1.3.6.1.2.1.1"}, {"sysDescr", "1.3.6.1.2.1.1.1"}, {"sysObjectID", "1.3.6.1.2.1.1.2"},
            {"sysUpTime", "1.3.6.1.2.1.1.3"}, {"sysContact", "1.3.6.1.2.1.1.4"}, {"sysName", "1.3.6.1.2.1.1.5"},
            {"sysLocation", "1.3.6.1.2.1.1.6"}, {"sysServices", "1.3.6.1.2.1.1.7"}, {"interfaces", "1.3.6.1.2.1.2"},
            {"at", "1.3.6.1.2.1.3"}, {"ip", "1.3.6.1.2.1.4"}, {"icmp", "1.3.6.1.2.1.5"}, {"tcp", "1.3.6.1.2.1.6"},
            {"udp", "1.3.6.1.2.1.7"}, {"egp", "1.3.6.1.2.1.8"}, {"snmp", "1.3.6.1.2.1.11"},
            {"snmpTrapOID", "1.3.6.1.6.3.1.1.4.1"}, {"snmpTrapEnterprise", "1.3.6.1.6.3.1.1.4.3"}};
        for (String[] b : mib2)
            put(b[0], b[1]);
        mibFileLoaded = true;
    }

    public static void loadMib(String fileName) throws IOException, MibParseException {
        parseMibs(new String[] {fileName}, false);
    }

    /**
     * Parses the files and returns the tree of their objects under "iso".
     */
    public static synchronized MibTreeNode parseMibs(String[] fileNames, boolean unused) throws IOException, MibParseException {
        Map<String, String[]> defs = new LinkedHashMap<String, String[]>();
        Map<String, String> bodies = new HashMap<String, String>();
        Map<String, Boolean> objectTypes = new HashMap<String, Boolean>();
        for (String fileName : fileNames) {
            String text = new String(Files.readAllBytes(new File(fileName).toPath()), StandardCharsets.ISO_8859_1);
            text = text.replaceAll("--[^\\n]*", " ")
                       .replaceAll("(?s)IMPORTS.*?;", " ")
                       .replaceAll("(?s)[\\w-]+\\s*::=\\s*SEQUENCE\\s*\\{[^}]*\\}", " ");
            Matcher m = DEF.matcher(text);
            int count = 0;
            while (m.find()) {
                defs.put(m.group(1), m.group(4).trim().split("[\\s,]+"));
                bodies.put(m.group(1), m.group(3));
                objectTypes.put(m.group(1), m.group(2).equals("OBJECT-TYPE"));
                count++;
            }
            if (count == 0)
                throw new MibParseException("No object definitions found in " + fileName);
        }
        for (String name : defs.keySet())
            resolve(name, defs, 0);
        MibTreeNode root = new MibTreeNode("iso", "1", null);
        Map<String, MibTreeNode> nodes = new HashMap<String, MibTreeNode>();
        nodes.put("1", root);
        for (String name : defs.keySet()) {
            String oid = oids.get(name);
            if (oid == null)
                continue;
            MibTreeNode node = node(oid, nodes, root);
            String body = bodies.get(name);
            Matcher s = SYNTAX.matcher(body);
            if (s.find()) {
                node.syntaxSet(s.group(1).replaceAll("\\s+", " "));
                Matcher e = ENUM.matcher(s.group(1));
                Map<String, String> labels = new HashMap<String, String>();
                while (e.find())
                    labels.put(e.group(2), e.group(1));
                if (!labels.isEmpty())
                    enums.put(oid, labels);
            }
            Matcher d = DESCR.matcher(body);
            Matcher a = ACCESS.matcher(body);
            Matcher i = INDEX.matcher(body);
            node.set(d.find() ? d.group(1).replaceAll("\\s+", " ").trim() : null, a.find() ? a.group(1) : null,
                     i.find() ? i.group(1).trim().split("[\\s,]+") : new String[0], objectTypes.get(name));
        }
        mibFileLoaded = true;
        return root;
    }

    private static MibTreeNode node(String oid, Map<String, MibTreeNode> nodes, MibTreeNode root) {
        MibTreeNode n = nodes.get(oid);
        if (n == null) {
            int dot = oid.lastIndexOf('.');
            MibTreeNode parent = dot < 0 ? root : node(oid.substring(0, dot), nodes, root);
            String name = names.get(oid);
            n = new MibTreeNode(name == null ? oid.substring(dot + 1) : name, oid, parent);
            nodes.put(oid, n);
        }
        return n;
    }

    private static String resolve(String name, Map<String, String[]> defs, int depth) throws MibParseException {
        String known = oids.get(name);
        if (known != null)
            return known;
        String[] parts = defs.get(name);
        if (parts == null || depth > 64)
            return null;
        StringBuilder oid = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            String p = parts[i];
            Matcher num = Pattern.compile(".*\\((\\d+)\\)").matcher(p);
            if (p.matches("\\d+"))
                oid.append(oid.length() == 0 ? "" : ".").append(p);
            else if (num.matches())
                oid.append(oid.length() == 0 ? "" : ".").append(num.group(1));
            else if (i == 0) {
                String parent = resolve(p, defs, depth + 1);
                if (parent == null)
                    return null;
                oid.append(parent);
            }
        }
        put(name, oid.toString());
        return oid.toString();
    }

    /** @return the dotted OID of a name or name.suffix, or null. */
    static synchronized String lookupOID(String name) {
        int dot = name.indexOf('.');
        String base = oids.get(dot < 0 ? name : name.substring(0, dot));
        return base == null ? null : base + (dot < 0 ? "" : name.substring(dot));
    }

    /**
     * @return the name of the longest known prefix of the OID plus the rest, e.g. sysUpTime.0; null if none is known.
     */
    public static synchronized String translateOID(String oid, boolean unused) {
        String s = oid.startsWith(".") ? oid.substring(1) : oid;
        for (String prefix = s; prefix.length() > 0; prefix = prefix.lastIndexOf('.') < 0 ? "" : prefix.substring(0, prefix.lastIndexOf('.'))) {
            String name = names.get(prefix);
            if (name != null)
                return name + s.substring(prefix.length());
        }
        return null;
    }

    /** @return the enumeration label of the value of the object the OID names, else the value. */
    public static synchronized String translateValue(String oid, String value) {
        String s = oid.startsWith(".") ? oid.substring(1) : oid;
        for (String prefix = s; prefix.indexOf('.') > 0; prefix = prefix.substring(0, prefix.lastIndexOf('.'))) {
            Map<String, String> labels = enums.get(prefix);
            if (labels != null)
                return labels.containsKey(value) ? labels.get(value) : value;
        }
        return value;
    }

    public static synchronized void unloadAllMibs() {
        oids.clear();
        names.clear();
        enums.clear();
        base();
        mibFileLoaded = false;
    }
}
