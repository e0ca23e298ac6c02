/*
 * Lets the user pick a MIB file from the lib/mibs folder under the Firenze home, parses it with
 * MibUtil into a tree with check boxes, and turns the checked nodes into an Snmp model of typed
 * OIDs. The constructor collects the OIDs stored in the given Snmp model and selects its saved MIB
 * through the combo listener, which calls displayMib to build the tree and pre-check matching
 * nodes. displayMib creates the CheckTreeManager that currentState reads, so a MIB must have been
 * displayed before currentState or toXml is called. Import copies chosen files into the MIB folder
 * and adds them to the combo box.
 */
package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.collector.Mib;
import com.zalrador.firenze.common.model.collector.Oid;
import com.zalrador.firenze.common.model.collector.Snmp;
import com.zalrador.firenze.common.model.collector.StatisticUses;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.ireasoning.protocol.snmp.MibUtil;
import com.ireasoning.util.MibTreeNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * SNMP browse panel
 */
public class SnmpInputPanel extends InputPanel {

    private static final File MIB_DIR;

    static {
        MIB_DIR = new File(FirenzeUtils.getFirenzeHome(), "lib/mibs");
        if (MIB_DIR == null) {
            throw new IllegalStateException("The mib directory " + MIB_DIR.getAbsolutePath() + " does not exist");
        }
    }

    /**
     * Matches on the lower-cased name, so both snmp.mib and SNMP.MIB pass, as does any name that
     * merely ends in those letters.
     */
    private static final FilenameFilter mibFileFilter = new FilenameFilter() {
        public boolean accept(File f, String name) {
            return name.toLowerCase().endsWith("mib");
        }
    };

    private JTree displayedTree;
    /**
     * Created anew for each displayed MIB; it holds the checked paths that currentState turns into
     * OIDs.
     */
    private CheckTreeManager checkTreeManager;
    public CheckTreeManager getCheckTreeManager() { return checkTreeManager; }

    /**
     * Name of the MIB now in the tree, used to skip reloading the same file.
     */
    private String displayedMib;

    private final JScrollPane treeScrollPane = new JScrollPane();
    private final JScrollPane nodeDetailsPane = new JScrollPane();
    private final JTextArea nodeDetails = new JTextArea();
    private final JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, treeScrollPane,
            nodeDetailsPane);
    private final JComboBox mibSelection;
    private final Action importAction = new AbstractAction("Import MIB") {
        public void actionPerformed(ActionEvent e) {
            importMib();
        }
    };
    private final JButton importButton = new JButton(importAction);

    private final Component eastComponent;
    /**
     * OID strings from the Snmp model passed in, used to pre-check nodes whenever a MIB is
     * displayed.
     */
    private final Set selectedOids;

    public SnmpInputPanel(Snmp snmp) {
        // The default right-hand component is a check box bound to the model's horizontal-listing
        // flag; currentState reads it back only when that component is a JCheckBox.
        this(snmp, new JCheckBox("Output values in a single row", snmp.getListValuesHorizontally()));
    }

    /**
     * Lets the caller supply the component shown to the right of the MIB selection.
     */
    protected SnmpInputPanel(Snmp snmp, Component eastComponent) {
        this.eastComponent = eastComponent;
        selectedOids = new HashSet();
        Iterator iter = snmp.getOid().iterator();
        while (iter.hasNext()) {
            Oid item = (Oid) iter.next();
            selectedOids.add(item.getValue());
        }
        String[] filenames = MIB_DIR.list(mibFileFilter);
        // Sorting ignores case, so abc.mib is listed before XYZ.mib.
        Arrays.sort(filenames, String.CASE_INSENSITIVE_ORDER);
        mibSelection = new JComboBox(filenames);
        // Each change of selection shows the chosen MIB and re-checks the originally stored OIDs
        // rather than the checks made in the previous tree.
        mibSelection.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String selectedMibName = (String) mibSelection.getSelectedItem();
                displayMib(selectedMibName, selectedOids, snmp.getStatisticUses());
            }
        });

        if (snmp != null) {
            // Selecting the saved MIB name goes through the listener above, which builds and
            // displays its tree.
            mibSelection.setSelectedItem(snmp.getMib().getName());
        }

        setLayout(new BorderLayout());
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        JPanel mibPanel = new JPanel();
        mibPanel.add(mibSelection);
        mibPanel.add(importButton);
        panel.add(mibPanel, BorderLayout.WEST);
        panel.add(eastComponent, BorderLayout.EAST);
        panel.add(new JPanel());    //sink any extra space
        add(panel, BorderLayout.NORTH);

        splitPane.setDividerSize(3);
        splitPane.setDividerLocation(0.65);
        add(splitPane, BorderLayout.CENTER);
        nodeDetails.setEditable(false);
        nodeDetailsPane.setMinimumSize(new Dimension(100, 25));
    }

    protected JSplitPane getSplitPane() {
        return splitPane;
    }

    protected Component getEastComponent() {
        return eastComponent;
    }

    /**
     * Display the chosen mib
     */
    protected void displayMib(String mibName, Set oidsToSelect, StatisticUses statUsesOrNull) {
        // Blank names are ignored, and an unchanged name returns early so the current tree and its
        // checks are kept.
        if (StringUtils.isWhiteSpace(mibName) || mibName.equals(displayedMib)) {
            return;
        }
        final String fileName = new File(MIB_DIR, mibName).getAbsolutePath();
        MibTreeNode mibNode = null;
        try {
            // On a parse failure the error is logged and the previous tree stays displayed.
            mibNode = MibUtil.parseMibs(new String[]{fileName}, false);
        } catch (Exception e) {
            StaticLogger.logError("Error occurred loading MIB:" + fileName, e);
            return;
        }
        Vector selectedNodes = new Vector();
        // The vector filled here is iterated below as the nodes to select.
        DefaultMutableTreeNode dn = SnmpMibBrowser.convertToJTreeNode(mibNode, oidsToSelect, selectedNodes);
        displayedTree = new JTree(dn) {

            public String getToolTipText(MouseEvent evt) {
                // Off any row the tooltip is null; over a row, the node's own tooltip text is
                // used.
                if (getRowForLocation(evt.getX(), evt.getY()) == -1)
                    return null;
                TreePath curPath = getPathForLocation(evt.getX(), evt.getY());
                return ((SnmpMibBrowser.ToolTipTreeNode) curPath.getLastPathComponent()).getToolTipText();
            }
        };
        // Setting any tooltip text registers the tree with the tooltip manager, so getToolTipText
        // above is consulted.
        displayedTree.setToolTipText(""); // turn on rendering tooltip
        TreeSelectionListener listener = new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                MibTreeNode n = ((SnmpMibBrowser.ToolTipTreeNode) e.getPath().getLastPathComponent()).getMibTreeNode();
                nodeDetails.setText(n.toString());
                // Moving the caret to 0 scrolls the details back to the top for each newly
                // selected node.
                nodeDetails.setCaretPosition(0);
            }
        };
        displayedTree.addTreeSelectionListener(listener);
        treeScrollPane.setViewportView(displayedTree);
        nodeDetailsPane.setViewportView(nodeDetails);
        displayedMib = mibName;
        checkTreeManager = new CheckTreeManager(displayedTree);
        if (selectedNodes.isEmpty()) {
            // expand every row in tree by default
            for (int row = 0; row < displayedTree.getRowCount(); row++) {
                // The loop test re-reads getRowCount, which grows as rows open, so nodes revealed
                // by an expansion are expanded too and the whole tree ends up open.
                displayedTree.expandRow(row);
            }
        } else {
            Iterator iter = selectedNodes.iterator();
            while (iter.hasNext()) {
                TreeNode node = (TreeNode) iter.next();
                // Each pre-selected node is also expanded, so saved OIDs are visible without
                // opening the tree by hand.
                selectNode(node);
            }
        }
        displayedTree.repaint();
        revalidate();
    }

    /**
     * Select and highlight one node in the tree
     */
    private void selectNode(TreeNode node) {
        DefaultTreeModel treeModel = (DefaultTreeModel) displayedTree.getModel();
        // getPathToRoot gives the nodes from the root down to this one, which is the path form
        // JTree needs.
        TreePath path = new TreePath(treeModel.getPathToRoot(node));
        displayedTree.addSelectionPath(path);
        displayedTree.expandPath(path);
        // Adding the path to the check manager's selection model is what currentState later reads.
        checkTreeManager.getSelectionModel().addSelectionPaths(new TreePath[]{path});
    }

    public String getName() {
        return "Snmp";
    }


    /**
     * Generate an Snmp item to describe the current state of the gui
     */
    protected Snmp currentState() throws FirenzeException {
        Snmp snmp = new Snmp();
        Mib mib = new Mib();
        mib.setName(displayedMib);
        snmp.setMib(mib);
        // Subclasses can supply another component, in which case the horizontal flag is not set
        // here.
        if (getEastComponent() instanceof JCheckBox) {
            snmp.setListValuesHorizontally(((JCheckBox) getEastComponent()).isSelected());
        }
        TreePath[] selectedPaths = checkTreeManager.getSelectionModel().getSelectionPaths();
        // An empty check selection is rejected rather than producing an Snmp with no OIDs.
        if (selectedPaths == null || selectedPaths.length == 0) {
            throw new FirenzeException("SNMP browser has an invalid state, no nodes are selected.");
        }
        for (int i = 0; i < selectedPaths.length; i++) {
            MibTreeNode n = ((SnmpMibBrowser.ToolTipTreeNode) selectedPaths[i].getLastPathComponent())
                    .getMibTreeNode();
            Oid oid = new Oid();
            oid.setValue(n.getOID().toString());
            // Types follow the MIB node: a scalar leaf is Leaf, any other leaf is Column, a table
            // node is Table and any other inner node is SubTree.
            if (n.isLeaf()) {
                if (n.isScalarNode()) {
                    oid.setType("Leaf");
                } else {
                    oid.setType("Column");
                }
            } else if (n.isTableNode()) {
                oid.setType("Table");
                // a table must be the only selected node
                if (selectedPaths.length != 1) {
                    // Checking a table together with anything else, such as a table and one scalar
                    // giving two paths, throws.
                    throw new FirenzeException(
                            n.getFullName() + " is a table and no other nodes may be selected at the same time.");
                }
            } else {
                oid.setType("SubTree");
            }
            snmp.addOid(oid);
        }
        return snmp;
    }

    protected String toXml() throws FirenzeException {
        // Exceptions from currentState, such as having no checked nodes, propagate to the caller.
        return currentState().toXml();
    }

    protected boolean getFormatted() {
        return true;
    }

    private void importMib() {
        JFileChooser chooser = new JFileChooser() {
            // Directories stay visible so the user can browse; other files must pass the same name
            // filter as the MIB list.
            public boolean accept(File f) {
                return f.isDirectory() || mibFileFilter.accept(f.getParentFile(), f
                        .getName());
            }
        };
        chooser.setMultiSelectionEnabled(true);
        int result = chooser.showDialog(this, "Import MIB");
        // Cancelling or selecting nothing imports nothing.
        if (result == JFileChooser.CANCEL_OPTION || chooser.getSelectedFiles() == null) {
            return;
        }
        File[] files = chooser.getSelectedFiles();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (!file.isDirectory()) {
                try {
                    // Each file keeps its name in the MIB folder, and that name becomes the new
                    // combo entry.
                    FirenzeFileIO.copyFile(file, new File(MIB_DIR, file.getName()));
                    mibSelection.addItem(file.getName());
                } catch (IOException e) {
                    // A failed copy is logged and the remaining files are still imported.
                    StaticLogger.logError("Error importing file " + file.getAbsolutePath(), e);
                }
            }
        }
    }
}
