package com.zalrador.firenze.studio.datasource;

import com.ireasoning.util.MibTreeNode;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Turns a parsed MIB tree into a Swing tree whose nodes carry their MIB node and its description
 * as tool tip.
 */
public class SnmpMibBrowser {

    private SnmpMibBrowser() {
    }

    /**
     * Converts the MIB tree under root; the tree nodes whose OID is in oidsToSelect are added to
     * selectedOut, in tree order.
     */
    public static DefaultMutableTreeNode convertToJTreeNode(MibTreeNode root, Set oidsToSelect, Vector selectedOut) {
        ToolTipTreeNode node = new ToolTipTreeNode(root);
        if (oidsToSelect != null && root.getOID() != null && oidsToSelect.contains(root.getOID().toString())) {
            selectedOut.add(node);
        }
        for (Iterator i = root.getChildNodes().iterator(); i.hasNext();) {
            node.add(convertToJTreeNode((MibTreeNode) i.next(), oidsToSelect, selectedOut));
        }
        return node;
    }

    /**
     * A tree node holding one MIB node; the tree shows its name.
     */
    public static class ToolTipTreeNode extends DefaultMutableTreeNode {
        public ToolTipTreeNode(MibTreeNode mibNode) {
            super(mibNode);
        }

        public MibTreeNode getMibTreeNode() {
            return (MibTreeNode) getUserObject();
        }

        /** The node's OID and description. */
        public String getToolTipText() {
            MibTreeNode n = getMibTreeNode();
            return n.getDescription() == null ? String.valueOf(n.getOID())
                    : "<html>" + n.getOID() + "<br>" + n.getDescription().replaceAll("\\s+", " ") + "</html>";
        }
    }
}
