/*
 * Renders every tree cell with this single label instance, reconfigured per call: the text comes
 * from the node's toString, the default folder or leaf icon is applied, and then query and
 * printable nodes get their own icon and tooltip.
 */
package com.zalrador.firenze.studio;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class QueriesTreeRenderer extends JLabel implements TreeCellRenderer {

    private final Icon queryIcon;

    private final Icon defOpen;

    private final Icon defClosed;

    private final Icon defLeaf;

    private final Icon printableIcon;

    public QueriesTreeRenderer(Icon queryIcon, Icon printableIcon, Icon defOpen,
            Icon defClosed, Icon defLeaf) {

        this.queryIcon = queryIcon;
        this.printableIcon=printableIcon;
        this.defOpen = defOpen;
        this.defLeaf = defLeaf;
        this.defClosed = defClosed;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {

        setText(value.toString());

        // The label is opaque only while selected, so the selection background paints; otherwise
        // the tree shows through.
        if(selected) {
            setOpaque(true);
        }
        else {
            setOpaque(false);
        }

        // The default icon is chosen first and then overridden below for the two special node
        // types.
        if(leaf) {
            setIcon(defLeaf);
        }
        else if(expanded) {
            setIcon(defOpen);
        }
        else {
            setIcon(defClosed);
        }

        // Because ResultSetTreeNode extends QueryTreeNode, result set nodes also get the query
        // icon and the double-click tooltip.
        if(value instanceof QueryTreeNode) {
            setIcon(queryIcon);
            setToolTipText("Double-click to run");
        }else if(value instanceof PrintableNode) {
            setIcon(printableIcon);
            setToolTipText("Click to display to console");
        }

        return this;
    }

}
