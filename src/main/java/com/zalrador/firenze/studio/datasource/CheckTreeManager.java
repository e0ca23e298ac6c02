/*
 * Handles mouse clicks on a checkbox MIB tree. A click inside the checkbox area toggles the path
 * in a CheckTreeSelectionModel, and in SNMP studio mode each new selection is checked so that all
 * selected nodes are scalars or all are columns of one table. Leaf clicks also build a statistic
 * from the MIB node and pass it to the StatisticUsesPanel, which returns a per-node panel cached
 * by node name. The constructor registers this object with the tree and the selection model and
 * installs a renderer. setStatisticUsePanel must be called before any statistics update, since the
 * panel is null until then.
 */
package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.collector.StatisticUses;
import com.zalrador.firenze.common.model.common.Statistic;
import com.zalrador.firenze.studio.AppFrame;
import com.ireasoning.util.MibTreeNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Not exactly a manager.  Used to handle mouse clicks for the check tree.  This takes care of limiting checkbox selection to only valid MIB nodes,
 * and makes sure the list is current as changes are made.  It also does some MIB checking when a leaf is checked.
 */
public class CheckTreeManager extends MouseAdapter implements TreeSelectionListener {

    /**
     * Stands in for a table name on scalar nodes; it is compared by reference below, which holds
     * because augmentedTable is assigned this same constant.
     */
    private static final String SCALAR = "scalar";

    private final CheckTreeSelectionModel selectionModel;
    private final JTree tree;
    private StatisticUsesPanel statisticUsesPanel;
    /**
     * Width of a default checkbox; a click at most this many pixels right of a row's left edge
     * counts as a checkbox click.
     */
    final int hotspot = new JCheckBox().getPreferredSize().width;
    /**
     * Keyed by MibTreeNode name, so a later initNode for the same name replaces the stored panel.
     */
    private Hashtable<Comparable,StatisticUsePanel> panelsByNodeName = new Hashtable<Comparable,StatisticUsePanel>();

    /**
     * The tree's existing renderer is wrapped rather than replaced.
     */
    public CheckTreeManager(JTree tree) {
        this.tree = tree;
        selectionModel = new CheckTreeSelectionModel(tree.getModel());
        tree.setCellRenderer(new MibTreeCellRenderer(tree.getCellRenderer(), selectionModel, this));
        tree.addMouseListener(this);
        selectionModel.addTreeSelectionListener(this);
    }

    public void repaintTree() {
        tree.revalidate();
        tree.repaint();
    }

    /**
     * Returns null until initNode has stored a panel for this node's name.
     */
    public StatisticUsePanel getPanelForNode(MibTreeNode node) {
        return panelsByNodeName.get(node.getName());
    }

    /**
     * Returns false only for a node without syntax in SNMP studio mode, and then leaves the panel
     * untouched. With doUpdate true, statisticUsesPanel must already be set; deselect is passed
     * through to updateDisplay.
     */
    public boolean initNode(MibTreeNode n, boolean deselect, boolean doUpdate) {
        if (n.getSyntax() == null && AppFrame.IS_SNMP_STUDIO) {
            StaticLogger.logError("Mib node " + n.getName() + " has an incomplete Syntax definition.");

            return false;
        }
        Statistic stat = SnmpStudioInputPanel.generateStatFromMib(n, 1, n.isScalarNode(), new StatisticUses());
        if (doUpdate) {
            StatisticUsePanel panel = statisticUsesPanel.updateDisplay(stat, n.getName().toString(), deselect);
            panelsByNodeName.put(n.getName(), panel);
        }
        return true;
    }


    @Override
    public void mouseClicked(MouseEvent me) {
        TreePath path = tree.getPathForLocation(me.getX(), me.getY());
        if (path == null)
            return;

        // Read before any change, so this is the state before the click; together with
        // checkBoxClicked it tells initNode that the node is being unchecked.
        boolean selected = selectionModel.isPathSelected(path, true);

        // E.g. with a row starting at x=40 and a 20-pixel checkbox, clicks up to x=60 toggle the
        // check.
        boolean checkBoxClicked = me.getX() <= tree.getPathBounds(path).x + hotspot;

        // Update the statisticsUses panel
        if (statisticUsesPanel != null) {
            SnmpMibBrowser.ToolTipTreeNode toolTipNode = (SnmpMibBrowser.ToolTipTreeNode) path.getLastPathComponent();
            // A leaf whose initNode fails consumes the event and is not toggled. In SNMP mode a
            // click on a non-leaf returns before toggling, but only once statisticUsesPanel is
            // set.
            if (toolTipNode.isLeaf()) {
                MibTreeNode n = toolTipNode.getMibTreeNode();
                if (! initNode(n,selected && checkBoxClicked, true)) {
                    me.consume();
                    return;
                }
            } else {
                if (AppFrame.IS_SNMP_STUDIO)
                    return;
            }
        }

        if (! checkBoxClicked)
            return;

        // Listening stops while the selection is edited, so the add and remove steps below do not
        // each call treeDidChange; the finally block adds the listener back after its leaf update.
        selectionModel.removeTreeSelectionListener(this);
        try {
            if (selected) {
                selectionModel.removeSelectionPath(path);
            } else {
                selectionModel.addSelectionPath(path);

                // validate a tree which may have scalars selected, or table columns selected, but not both
                TreePath[] selectedPaths = selectionModel.getSelectionPaths();
                String previouslyAugmentedTable = null;
                if (selectedPaths != null) {
                    boolean cancelled = false;
                    // Each selected path is compared with the first, and the loop stops at the
                    // first conflict. Every path is read up to its grandparent, so each needs at
                    // least two ancestors.
                    for (int i = 0; i < selectedPaths.length && ! cancelled; i ++) {
                        final MibTreeNode n = ((SnmpMibBrowser.ToolTipTreeNode) selectedPaths[i].getLastPathComponent()).getMibTreeNode();
                        MibTreeNode parent = ((SnmpMibBrowser.ToolTipTreeNode) selectedPaths[i].getParentPath().getLastPathComponent()).getMibTreeNode();
                        MibTreeNode grandParent = ((SnmpMibBrowser.ToolTipTreeNode) selectedPaths[i].getParentPath().getParentPath().getLastPathComponent()).getMibTreeNode();

                        if (AppFrame.IS_SNMP_STUDIO) {
                            String augmentedTable;
                            // A column is grouped by its grandparent's name, meaning its table,
                            // and any other node counts as SCALAR. E.g. a scalar selected first
                            // and then a column of table T gives "scalar" and "T", which reaches
                            // the second message.
                            if (n.isTableColumnNode()) {
                                grandParent = ((SnmpMibBrowser.ToolTipTreeNode) selectedPaths[i].getParentPath().getParentPath().getLastPathComponent()).getMibTreeNode();
                                augmentedTable = grandParent.getName() + "";
                            } else {
                                augmentedTable = SCALAR;
                            }

                            if (i == 0) {
                                previouslyAugmentedTable = augmentedTable;
                            } else {
                                if (augmentedTable.equals(previouslyAugmentedTable)) {
                                    continue;
                                }
                                if (augmentedTable == SCALAR && previouslyAugmentedTable != SCALAR) {
                                    JOptionPane.showMessageDialog(tree, n.getName() + " is a scalar node but another selected node is in table " + previouslyAugmentedTable +
                                            ".  Each component may include either scalar nodes or enumerated nodes but not both.", "Selection Cancelled", JOptionPane.INFORMATION_MESSAGE);
                                    cancelled = true;
                                } else if (augmentedTable != SCALAR && previouslyAugmentedTable == SCALAR) {
                                    JOptionPane.showMessageDialog(tree, n.getName() + " is part of a table but another selected node is scalar. Each component may include either scalar nodes or enumerated nodes but not both.", "Selection Cancelled", JOptionPane.INFORMATION_MESSAGE);
                                    cancelled = true;
                                } else {
                                    cancelled = true;
                                    JOptionPane.showMessageDialog(tree, n.getName() + " is part of table " + augmentedTable + " but another selected node is part of table " + previouslyAugmentedTable +
                                            ".  Each component may include nodes from only one table.", "Selection Cancelled", JOptionPane.INFORMATION_MESSAGE);
                                }
                            }
                        } else {
                            // Outside SNMP mode a table node may be selected only on its own.
                            if (n.isTableNode() && selectedPaths.length != 1) {
                                JOptionPane.showMessageDialog(tree, n.getFullName() + " is a table and returns multiple columns.  " + "\nScalar and SubTree selections return just name/value pairs.  " + "\nNo other nodes may be selected at the same time as a table, unless the table is selected as part of a SubTree.", "Selection Cancelled", JOptionPane.INFORMATION_MESSAGE);
                                cancelled = true;
                            }
                        }

                        if (cancelled) {
                            // On a conflict only the clicked path is removed, and earlier
                            // selections stay.
                            selectionModel.removeSelectionPath(path);
                        }
                    }
                }
            }
        } finally {
            // Runs the leaf update again after the selection change, with the same deselect flag
            // as the first call.
            if (statisticUsesPanel != null) {
                SnmpMibBrowser.ToolTipTreeNode toolTipNode = (SnmpMibBrowser.ToolTipTreeNode) path.getLastPathComponent();
                if (toolTipNode.isLeaf()) {
                    MibTreeNode n = toolTipNode.getMibTreeNode();
                    if (! initNode(n, selected && checkBoxClicked, true)) {
                        me.consume();
                        return;
                    }
                }
            }
            selectionModel.addTreeSelectionListener(this);
            tree.treeDidChange();
            tree.repaint();
        }
    }

    public void setStatisticUsePanel(StatisticUsesPanel statisticUsesPanel) {
        this.statisticUsesPanel = statisticUsesPanel;
    }

    /**
     * Builds statistics for leaves among the paths selected on the JTree itself;
     * statisticUsesPanel must already be set.
     */
    public void initSelections() {
        if (tree.getSelectionPaths() != null) {
            for (TreePath path : tree.getSelectionPaths()) {
                SnmpMibBrowser.ToolTipTreeNode toolTipNode = (SnmpMibBrowser.ToolTipTreeNode) path.getLastPathComponent();
                if (toolTipNode.isLeaf()) {
                    MibTreeNode n = toolTipNode.getMibTreeNode();
                    initNode(n, false, true);
                }
            }
        }
    }

    public CheckTreeSelectionModel getSelectionModel() {
        return selectionModel;
    }

    /**
     * Any change to the check selection refreshes the tree through treeDidChange.
     */
    public void valueChanged(TreeSelectionEvent e) {
        tree.treeDidChange();
    }
}
