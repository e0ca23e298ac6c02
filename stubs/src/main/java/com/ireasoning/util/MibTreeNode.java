/* Stand-in for the iReasoning SNMP library: the called members only, handing on to snmp4j. */
package com.ireasoning.util;

import java.util.ArrayList;
import java.util.List;

/** One node of a parsed MIB tree. */
public class MibTreeNode {
    private final String name;
    private final String oid;
    private final MibTreeNode parent;
    private final List<MibTreeNode> children = new ArrayList<MibTreeNode>();
    String syntax;
    String description;
    String access;
    List<String> index = new ArrayList<String>();
    boolean objectType;

    /** Filled in by MibUtil when it parses a file. */
    public void syntaxSet(String syntax) {
        this.syntax = syntax;
    }

    public void set(String description, String access, String[] index, Boolean objectType) {
        this.description = description;
        this.access = access;
        this.index = java.util.Arrays.asList(index);
        this.objectType = objectType != null && objectType.booleanValue();
    }

    public MibTreeNode(String name, String oid, MibTreeNode parent) {
        this.name = name;
        this.oid = oid;
        this.parent = parent;
        if (parent != null)
            parent.children.add(this);
    }

    public String getName() { return name; }
    public String getOID() { return oid; }
    /** The SYNTAX clause, or null for a node that is no OBJECT-TYPE. */
    public Syntax getSyntax() { return syntax == null ? null : new Syntax(syntax); }
    public String getDescription() { return description; }
    public String getAccess() { return access; }
    public MibTreeNode getParent() { return parent; }
    public List<MibTreeNode> getChildNodes() { return children; }
    public boolean isLeaf() { return children.isEmpty(); }

    public String getFullName() {
        return parent == null ? name : parent.getFullName() + "." + name;
    }

    public boolean isTableNode() {
        return syntax != null && syntax.toUpperCase().startsWith("SEQUENCE OF");
    }

    public boolean isTableEntryNode() {
        return parent != null && parent.isTableNode();
    }

    public boolean isTableColumnNode() {
        return parent != null && parent.isTableEntryNode();
    }

    public boolean isTableLeafNode() {
        return isTableColumnNode() && isLeaf();
    }

    public boolean isIndexNode() {
        return isTableColumnNode() && parent.index.contains(name);
    }

    public boolean isScalarNode() {
        return objectType && isLeaf() && !isTableColumnNode() && !isTableNode() && !isTableEntryNode();
    }

    public String toString() {
        return name;
    }

    /** A SYNTAX clause: its type name and its size or range, such as (0..255). */
    public static class Syntax {
        private final String text;

        Syntax(String text) {
            this.text = text;
        }

        public String getType() {
            return text.toUpperCase().startsWith("SEQUENCE OF") ? text : text.split("[\\s({]")[0];
        }

        public String getSize() {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\((-?\\d+\\.\\.-?\\d+)\\)").matcher(text);
            return m.find() ? "(" + m.group(1) + ")" : null;
        }

        public String toString() {
            return text;
        }
    }
}
