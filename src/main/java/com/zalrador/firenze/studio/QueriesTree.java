/*
 * Shows a singleton Swing tree whose hidden root holds four branches: metadata tables,
 * consolidations loaded from the database, engine result sets and log entries. Up to three
 * printable nodes (error, last statement result, variables) sit beside those branches, and each
 * setter replaces its own node. Selecting a query node sends its query to DisplayController, and
 * selecting a printable node sends its text. A double-click on a query node also switches to the
 * results view. The popup menu refreshes the consolidations branch or drops the selected
 * consolidation by submitting a DeleteConsolidation request to the consolidator.
 */
package com.zalrador.firenze.studio;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.model.common.LogEntries;
import com.zalrador.firenze.common.model.common.LogEntry;
import com.zalrador.firenze.common.model.consolidator.DeleteConsolidation;
import com.zalrador.firenze.common.model.engine.LastStatementResult;
import com.zalrador.firenze.common.model.engine.ResultSet;
import com.zalrador.firenze.common.model.engine.Variable;
import com.zalrador.firenze.common.model.engine.Variables;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.studio.consolidator.Consolidator;
import com.zalrador.firenze.studio.engine.ConnectAction;
import com.zalrador.firenze.studio.engine.Engine;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

public class QueriesTree extends JTree {

    /**
     * Configuration key read once in the constructor; it defaults to true, and true is also kept
     * when loading the property fails.
     */
    private static final String PROP_HIDE_TRANSACTION_VARIABLE = "HideTransactionVariable";

    /**
     * Label of a placeholder child added when no consolidation names were loaded, so the branch is
     * never empty.
     */
    private static final String DUMMY_CONSOLIDATION = "No Consolidations Exist";

    /**
     * Created on the first getInstance call; every later caller gets the same tree and therefore
     * the same branches and nodes.
     */
    private static QueriesTree queriesTree;

    private DefaultMutableTreeNode root;

    private DefaultMutableTreeNode knownTables;

    /**
     * Final because it is created once; refreshConsolidationsBranch only replaces its children.
     */
    private final DefaultMutableTreeNode knownConsolidations;

    private DefaultMutableTreeNode resultSetsNode;

    private DefaultMutableTreeNode logEntriesNode;

    /**
     * This and the next two fields hold the root-level node currently shown for their kind, or
     * null, so the matching setter can remove the old node before adding a new one.
     */
    private PrintableNode resultNode;

    private PrintableNode errorNode;

    private PrintableNode variablesNode;

    /**
     * Fixed at construction and read by setVariables on every call.
     */
    private final boolean hideTransactionVariable;

    public static QueriesTree getInstance() {

        if (queriesTree == null) {
            queriesTree = new QueriesTree();
        }

        return queriesTree;
    }

    private QueriesTree() {
        // required to get the previous render
        DefaultTreeCellRenderer defaultRenderer = (DefaultTreeCellRenderer) getCellRenderer();

        QueriesTreeRenderer renderer = new QueriesTreeRenderer(new ImageIcon(
                AppFrame.getResource("RowInsertAfter16.gif")), new ImageIcon(
                AppFrame.getResource("Volume16.gif")), defaultRenderer.getOpenIcon(),
                defaultRenderer.getClosedIcon(), defaultRenderer.getLeafIcon());

        setCellRenderer(renderer);

        // With the root hidden, the four branches and any printable nodes appear as top-level
        // entries.
        setRootVisible(false);

        // attach tool tips to this component
        ToolTipManager.sharedInstance().registerComponent(this);

        boolean hide = true;

        try {
            hide = FirenzeConfig.getBooleanProp(PROP_HIDE_TRANSACTION_VARIABLE, Boolean.TRUE);
        }
        catch(ConfigException e) {
            StaticLogger.logError("Could not load property " + PROP_HIDE_TRANSACTION_VARIABLE, e);
        }

        hideTransactionVariable = hide;

        // set up the base tree nodes
        root = new DefaultMutableTreeNode("Queries");
        knownTables = new DefaultMutableTreeNode("MetaData Tables");
        knownConsolidations = new DefaultMutableTreeNode("Consolidations");
        // The consolidation names are filled in before the branch is attached to the root and
        // before the tree model is built.
        refreshConsolidationsBranch();
        resultSetsNode = new DefaultMutableTreeNode("ResultSets");
        logEntriesNode = new DefaultMutableTreeNode("LogEntries");

        // make the query objects and add them to the tree
        for(int i = 0; i < ISchemaConstants.ALL_TABLES.length; i++) {
            knownTables.add(new QueryTreeNode(ISchemaConstants.ALL_TABLES[i]));
        }

        root.add(knownTables);
        root.add(knownConsolidations);
        root.add(resultSetsNode);
        root.add(logEntriesNode);

        // create tree model
        DefaultTreeModel treeModel = new DefaultTreeModel(root);
        super.setModel(treeModel);
        // Listeners are attached last, once the model and all branches exist.
        initQueryListeners();
    }

    /**
     * Reloads the consolidation names into the consolidations branch, resolving the case of each name.
     */
    private void refreshConsolidationsBranch() {

        // Clearing first makes each refresh rebuild the list from the database instead of
        // appending duplicates.
        knownConsolidations.removeAllChildren();

        try {
            String[] consolidations = RdbUtils.getConsolidationNames(false);

            for(int i = 0; i < consolidations.length; i++) {
                try {
                    // If case resolution throws, the name as returned by the database is kept and
                    // still added.
                    consolidations[i] = RdbUtils.bouncyCaseConsolidationName(consolidations[i]);
                }
                catch(Exception e) {
                    StaticLogger.logWarn("Could not resolve case for table name " + consolidations[i], e);
                }

                knownConsolidations.add(new QueryTreeNode(consolidations[i]));
            }

        }
        catch(RdbException e) {
            e.printStackTrace();
        }

        // create a dummy item
        if(knownConsolidations.getChildCount() == 0) {
            knownConsolidations.add(new DefaultMutableTreeNode(DUMMY_CONSOLIDATION));
        }

        ((DefaultTreeModel) getModel()).nodeStructureChanged(knownConsolidations);
    }

    private void initQueryListeners() {
        // A selection change, a single click and Enter all end in displaySelectedNode.
        addTreeSelectionListener(new TreeSelectionListener() {

            public void valueChanged(TreeSelectionEvent e) {
                displaySelectedNode();
            }
        });

        addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent e) {
                // The popup trigger is checked on both press and release because platforms differ
                // in which of the two events carries it.
                if(e.getClickCount() == 1) {
                    if(e.isPopupTrigger()) {
                        displayPopupMenu(e);
                    }
                    else {
                        displaySelectedNode();
                    }
                }

                // A double-click runs the node; executeSelectedNode returns at once for anything
                // that is not a QueryTreeNode.
                if(e.getClickCount() == 2) {
                    executeSelectedNode();
                }
            }

            public void mouseReleased(MouseEvent e) {
                if(e.getClickCount() == 1) {
                    if(e.isPopupTrigger()) {
                        displayPopupMenu(e);
                    }
                    else {
                        displaySelectedNode();
                    }
                }

                if(e.getClickCount() == 2) {
                    executeSelectedNode();
                }
            }
        });

        addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent ke) {
                // Enter only redisplays the selected node; it does not switch to the results view.
                if(ke.getKeyCode() == KeyEvent.VK_ENTER) {
                    displaySelectedNode();
                }
            }
        });
    }

    /**
     * A null collection just empties the branch. The engine is looked up once and shared by all
     * new nodes, which publish their result sets only when first displayed. If the lookup throws,
     * the branch stays cleared.
     */
    public void setResultSets(Collection resultSets) {
        try {
            // delete previous result sets
            resultSetsNode.removeAllChildren();

            // add result sets if they exist
            if(resultSets != null) {
                Engine engine = ConnectAction.getInstance().getEngine();
                Iterator i = resultSets.iterator();

                while(i.hasNext()) {
                    ResultSet rs = (ResultSet) i.next();
                    QueryTreeNode node = new ResultSetTreeNode(rs, engine);
                    resultSetsNode.add(node);
                }
            }

            ((DefaultTreeModel) getModel()).nodeStructureChanged(resultSetsNode);
        }
        catch(FirenzeIoException e) {
            StaticLogger.logError("Error contacting engine", e);
        }
    }

    /**
     * Entries are labelled by position from 1 in iteration order, so three entries become LogEntry
     * 1, LogEntry 2 and LogEntry 3. Each node carries the entry's XML.
     */
    public void setLogEntries(LogEntries logEntries) {
        logEntriesNode.removeAllChildren();

        if(logEntries != null) {
            int j = 1;
            Iterator i = logEntries.getLogEntry().iterator();

            while(i.hasNext()) {
                LogEntry logEntry = (LogEntry) i.next();

                PrintableNode node = new PrintableNode("LogEntry " + j, logEntry.toXml());
                logEntriesNode.add(node);
                j++;
            }
        }

        ((DefaultTreeModel) getModel()).nodeStructureChanged(logEntriesNode);
    }

    /**
     * Passing null only removes the current error node. A new node is appended after the existing
     * root children.
     */
    public void setError(FirenzeError error) {
        if(errorNode != null) {
            removeRootNode(errorNode);
            errorNode = null;
        }

        if(error != null) {
            PrintableNode node = new PrintableNode("Error", error.toXml());
            addRootNode(node);
            errorNode = node;
        }
    }

    public void setResult(LastStatementResult result) {
        if(resultNode != null) {
            removeRootNode(resultNode);
            resultNode = null;
        }

        if(result != null) {
            PrintableNode node = new PrintableNode("LastStatementResult", result.toXml());
            addRootNode(node);
            resultNode = node;
        }
    }

    /**
     * When hiding is on, the first variable named Transaction with type System is removed through
     * removeVariable on the passed object before its XML is built, so that variable never appears
     * in the output.
     */
    public void setVariables(Variables variables) {
        if(variablesNode != null) {
            removeRootNode(variablesNode);
            variablesNode = null;
        }

        if(variables != null) {
            if(hideTransactionVariable) {
                Iterator i = variables.getVariable().iterator();

                while(i.hasNext()) {
                    Variable item = (Variable) i.next();

                    if(item.getName().equals("Transaction")) {
                        if(item.getType().equals("System")) {
                            variables.removeVariable(item);
                            // Stops the scan after the first match; any later matching variable
                            // stays.
                            break;
                        }
                    }
                }
            }

            PrintableNode node = new PrintableNode("Variables", variables.toXml());
            addRootNode(node);
            variablesNode = node;
        }
    }

    /**
     * Notifying on the root makes the view re-read the whole tree structure, not just the new
     * node.
     */
    private void addRootNode(PrintableNode node) {
        root.add(node);
        ((DefaultTreeModel) getModel()).nodeStructureChanged(root);
    }

    private void removeRootNode(PrintableNode node) {
        root.remove(node);
        ((DefaultTreeModel) getModel()).nodeStructureChanged(root);
    }

    /**
     * ResultSetTreeNode extends QueryTreeNode, so it takes the first branch and publishes its
     * result set on first display. Branch nodes and the placeholder are plain
     * DefaultMutableTreeNodes and do nothing here.
     */
    private void displaySelectedNode() {
        // check of we selected a QueryNode or an object that we can print
        if(getLastSelectedPathComponent() instanceof QueryTreeNode) {
            QueryTreeNode node = (QueryTreeNode) getLastSelectedPathComponent();

            DisplayController.getInstance().displayQuery(node.getQuery());
        }
        else if(getLastSelectedPathComponent() instanceof PrintableNode) {
            PrintableNode node = (PrintableNode) getLastSelectedPathComponent();

            DisplayController.getInstance().displayOutput(node.getWhatToPrint());
        }
    }

    public void refresh() {
        refreshConsolidationsBranch();
    }

    /**
     * A fresh menu is built on every trigger; the refresh entry is always present.
     */
    private void displayPopupMenu(MouseEvent me) {

        JPopupMenu popup = new JPopupMenu();

        popup.add(new AbstractAction("Refresh consolidations view") {

            public void actionPerformed(ActionEvent e) {
                refresh();
            }
        });

        if(getSelectionPath() != null){
            // The drop entry appears only when the selected node's parent is labelled
            // Consolidations; the match is on label text, not node identity.
            if(getSelectionPath().getParentPath().getLastPathComponent().toString().equals("Consolidations")) {
                // Captured as a final local so the anonymous action can use it later.
                final String consolidationName = getLastSelectedPathComponent().toString();
    
                popup.add(new AbstractAction("Drop " + consolidationName) {
    
                    public void actionPerformed(ActionEvent e) {
                        dropConsolidation(consolidationName);
                    }
                });
            }
        }
        
        popup.show(this, me.getX(), me.getY());
    }

    /**
     * Asks for confirmation, drops the consolidation, then reloads the branch so the dropped name
     * disappears.
     */
    public void dropConsolidation(String viewName) {

        // confirm the deletion
        int result = JOptionPane.showConfirmDialog(this, "Dropping " + viewName
                + " will remove all data and collections. Continue?", "Delete confirmation", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.WARNING_MESSAGE);

        // Any answer other than OK, including closing the dialog, leaves the consolidation
        // untouched.
        if(!(result == JOptionPane.OK_OPTION)) {
            return;
        }

        dropConsolidationSilently(viewName);
        refreshConsolidationsBranch();
    }

    /**
     * Drops without confirmation or a branch refresh. The query matches the lowercased
     * concatenation of application and component against the lowercased name. For example,
     * application Sales and component Orders match SalesOrders in any case. Only the first row is
     * read. Every exception is caught and logged except in the SNMP studio, and the JDBC resources
     * are released in finally.
     */
    public void dropConsolidationSilently(String viewName) {
        Connection conn = null;
        PreparedStatement stmt = null;
        java.sql.ResultSet rs = null;

        try {
            conn = RdbControl.getConnection();
            stmt = conn.prepareStatement("select application, component from consolidations where lower(application) "
                    + "|| lower(component) = ?");
            stmt.setString(1, viewName.toLowerCase());
            rs = stmt.executeQuery();
            rs.next();

            String app = rs.getString(1);
            String comp = rs.getString(2);

            Consolidator consolidator = ConnectAction.getInstance().getConsolidator();

            DeleteConsolidation request = new DeleteConsolidation();
            request.setApplication(app);
            request.setComponent(comp);

            // The second argument names the request type to the consolidator.
            consolidator.submitRequest(request, "DeleteConsolidation");
        }
        catch(Exception ex) {
            if(!AppFrame.IS_SNMP_STUDIO) {
                StaticLogger.logError("Error dropping consolidation: " + FirenzeUtils.allMessages(ex));
            }
        }
        finally {
            RdbUtils.cleanUpJdbc(rs, stmt, conn);
        }
    }

    private void executeSelectedNode() {
        // does nothing if the selected node has no query representation
        if(!(getLastSelectedPathComponent() instanceof QueryTreeNode)) {
            return;
        }

        // display the node, then switch to the results view.
        displaySelectedNode();
        // The query is shown first so that the results view opens on the selected node's query.
        DisplayController.getInstance().displayQueryResults();
    }
}
