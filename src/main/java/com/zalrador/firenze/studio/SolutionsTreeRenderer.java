/*
 * Renders each row of the solutions tree with one reused label: the text is the node's toString, a
 * default icon is chosen by leaf and expanded state, and a node holding an
 * AbstractElementWithPanel then lets that element set its own icon on the label.
 */
package com.zalrador.firenze.studio;

import com.zalrador.firenze.studio.io.AbstractElementWithPanel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * Paints the solutions tree.
 *
 */
public class SolutionsTreeRenderer extends JLabel
        implements TreeCellRenderer {
    private final Icon defLeaf;
    private final Icon defOpen;
    private final Icon defClosed;

    /**
     * Taken once from a fresh label so every row can be reset to the look-and-feel default colour.
     */
    private static final Color DEFAULT_FOREGROUND =
            new JLabel().getForeground();

    /**
     * The leaf icon comes from the tree's original renderer; open and closed icons are the folder
     * element's expanded and collapsed icons.
     */
    public SolutionsTreeRenderer(Icon defLeaf) {
        this.defLeaf = defLeaf;
        defOpen = Element.FOLDER.getExpandedIcon();
        defClosed = Element.FOLDER.getIcon();
    }

    /**
     * The icon and text displayed in a DefaultTreeCellRenderer.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean selected,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus) {
        String displayText = value.toString();
        

        this.setText(displayText);
        // Only selected rows are opaque, so only they paint the label's background.
        if (selected) {
            this.setOpaque(true);
        } else {
            this.setOpaque(false);
        }

        if (leaf) {
            this.setIcon(defLeaf);
        } else if (expanded) {
            this.setIcon(defOpen);
        } else {
            this.setIcon(defClosed);
        }
        // The same label paints every row, so the colour is reset before each one; otherwise a
        // foreground set for an earlier row would carry over.
        setForeground(DEFAULT_FOREGROUND);

        // if node contains a AbstractElementWithPanel use its icon for the node.
        if (value instanceof DefaultMutableTreeNode) {
            Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
            if (userObject instanceof AbstractElementWithPanel) {
                ((AbstractElementWithPanel) userObject).setIcon(this, expanded);
            }
        }

        return this;
    }
}
