/*
 * Draws each MIB tree row as the delegate renderer's label, with a shared tri-state check box on
 * its left that reflects a CheckTreeSelectionModel. AppFrame.IS_SNMP_STUDIO picks between two
 * styles. The full-studio style adds check boxes to every node except table columns, entries and
 * table leaves. The SNMP-studio style adds them only to leaf nodes and changes the leaf icon to
 * show whether the node is reported on, triggers events, or both. Values that are not
 * ToolTipTreeNode get the delegate's component unchanged.
 */
package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.studio.AppFrame;
import com.ireasoning.util.MibTreeNode;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class MibTreeCellRenderer extends JPanel implements TreeCellRenderer {
    /**
     * These icons load from bundled resources through AppFrame.getResource when the class is first
     * initialised, and every renderer instance shares them.
     */
    public static final Icon TABLE_ICON = new ImageIcon(AppFrame.getResource("RowInsertBefore16.gif"));

    public static final Icon REPORT_AND_EVENT = new ImageIcon(AppFrame.getResource("ReportAndEvent.gif"));
    public static final Icon REPORT_ONLY = new ImageIcon(AppFrame.getResource("Report.gif"));
    public static final Icon EVENT_ONLY = new ImageIcon(AppFrame.getResource("Event.gif"));
    /**
     * The plain leaf icon is taken from a new JTree's default renderer, so SNMP-studio leaves look
     * standard when no report or event icon applies.
     */
    public static final Icon DEFAULT_LEAF = ((DefaultTreeCellRenderer)new JTree().getCellRenderer()).getDefaultLeafIcon();

    private CheckTreeSelectionModel selectionModel;
    private TreeCellRenderer delegate;
    /**
     * A single check box and this panel are reused for every row, because a Swing renderer only
     * paints rows and keeps no per-row component.
     */
    private TristateCheckBox checkBox = new TristateCheckBox("", Boolean.TRUE);
    private final CheckTreeManager checkTreeManager;

    public MibTreeCellRenderer(TreeCellRenderer delegate, CheckTreeSelectionModel selectionModel, CheckTreeManager manager) {
        super();

        this.delegate = delegate;
        this.selectionModel = selectionModel;
        this.checkTreeManager = manager;

        setLayout(new BorderLayout());
        setOpaque(false);
        checkBox.setOpaque(false);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {
        if (AppFrame.IS_SNMP_STUDIO) {
            return getTreeCellRendererComponentSnmpStudio(tree, value, selected, expanded, leaf, row, hasFocus);                
        } else {
            return getTreeCellRendererComponentFullStudio(tree, value, selected, expanded, leaf, row, hasFocus);
        }


    }

    private Component getTreeCellRendererComponentFullStudio(JTree tree, Object value, boolean selected, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {
        Component renderer = delegate.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

        if (!(value instanceof SnmpMibBrowser.ToolTipTreeNode)) {
            // unknown value
            // return the default renderer
            return renderer;
        }

        MibTreeNode mibNode = ((SnmpMibBrowser.ToolTipTreeNode) value).getMibTreeNode();

        if(mibNode.isTableColumnNode() || mibNode.isTableEntryNode() || mibNode.isTableLeafNode())
        {
            return renderer;
        }

        if(mibNode.isTableNode())
            ((JLabel)renderer).setIcon(TABLE_ICON);

        TreePath path = tree.getPathForRow(row);
        if (path != null) {
            checkBox.setEnabled(true);
            // The checks run from strongest to weakest. A directly selected path shows checked. A
            // path that counts as selected only when the second argument is true shows the mixed
            // null state. A partially selected path shows unchecked and disabled.
            if (selectionModel.isPathSelected(path, false)) {
                checkBox.setState(Boolean.TRUE);
            } else if (selectionModel.isPathSelected(path, true)) {
                checkBox.setState(null);
            } else if (selectionModel.isPartiallySelected(path)) {
                checkBox.setState(Boolean.FALSE);
                // Partially selected path
                checkBox.setEnabled(false);
            } else {
                checkBox.setState(Boolean.FALSE);
            }
        }
        // The panel is cleared before adding, because the same instance is returned for every row
        // and would otherwise collect check boxes and labels from earlier rows.
        removeAll();
        add(checkBox, BorderLayout.WEST);
        add(renderer, BorderLayout.CENTER);
        return this;
    }

    private Component getTreeCellRendererComponentSnmpStudio(JTree tree, Object value, boolean selected, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {
        Component renderer = delegate.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

        if (!(value instanceof SnmpMibBrowser.ToolTipTreeNode)) {
            // unknown value
            // return the default renderer
            return renderer;
        }

        MibTreeNode mibNode = ((SnmpMibBrowser.ToolTipTreeNode) value).getMibTreeNode();
        if(mibNode.isTableNode())
            ((JLabel)renderer).setIcon(TABLE_ICON);

        // Non-leaf nodes get only the delegate's label, possibly with the table icon, and no check
        // box.
        if(!mibNode.isLeaf()) {
            // Do not show check box, icon for non-leaf node
            return renderer;
        }     

        JLabel labelRenderer = (JLabel)renderer;
        labelRenderer.setIcon(DEFAULT_LEAF);


        TreePath path = tree.getPathForRow(row);
        if (path != null) {
            // Disable check box if no syntax is defined
            checkBox.setEnabled(mibNode.getSyntax() != null);

            final StatisticUsePanel suPanel = checkTreeManager.getPanelForNode(mibNode);
            // Maybe StatisticUsePanel for the newly added node
            // is not available yet? Let init it.
            if (suPanel == null && selectionModel.isPathSelected(path, false)) {
                // initNode is called with both flags false. The local suPanel stays null
                // afterwards, so this pass keeps the default leaf icon.
                checkTreeManager.initNode(mibNode, false, false);
            }

            if (suPanel != null) {
                // Leaf node, set an icon
                if (selectionModel.isPathSelected(path, false)) {
                    // Node was checked?
                    boolean isReportedOn = suPanel.isReportedOn();
                    boolean isEventTrigger = suPanel.isEventTrigger();
                    // A checked node whose panel is neither reported on nor an event trigger keeps
                    // the default leaf icon set above.
                    if (isReportedOn) {
                        if (isEventTrigger) {
                            labelRenderer.setIcon(REPORT_AND_EVENT);
                        } else {
                            labelRenderer.setIcon(REPORT_ONLY);
                        }
                    } else if (isEventTrigger) {
                        labelRenderer.setIcon(EVENT_ONLY);
                    }
                }
            }

            // Unlike the full-studio style, leaf rows here use only checked or unchecked, never
            // the mixed null state.
            if (selectionModel.isPathSelected(path, false)) {
                // Node was checked
                checkBox.setState(Boolean.TRUE); // mark it as checked
            } else {
                // Node was unchecked
                checkBox.setState(Boolean.FALSE);  // mark it as unchecked
            }
        }
        removeAll();
        add(checkBox, BorderLayout.WEST);
        add(renderer, BorderLayout.CENTER);

        return this;
    }

}
