/*
 * Builds and maintains the studio's navigation tree: a hidden root holding a node for all
 * solutions and, outside the SNMP studio, a node for all schedules, each node carrying a panel
 * object. The constructor creates the two top nodes in static fields and registers the tree with
 * DisplayController. init must then be called to load schedules from the output directory, attach
 * listeners and refresh the view. Solutions are added later through loadSolution or
 * createSolutionNode, which read each element's XML from XmlObjectLoader's cache and hang wrapper
 * objects under per-solution folder nodes. A right-click popup offers deletion of the element
 * under the cursor.
 */
package com.zalrador.firenze.studio;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.collector.DataSource;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.common.Statistic;
import com.zalrador.firenze.common.model.engine.Rule;
import com.zalrador.firenze.common.model.engine.RuleNames;
import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.common.model.engine.Task;
import com.zalrador.firenze.common.model.studio.StudioCollector;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.studio.collector.CollectorPanel;
import com.zalrador.firenze.studio.io.ApplicationPropertyWithPanel;
import com.zalrador.firenze.studio.io.ChangeableController;
import com.zalrador.firenze.studio.io.CollectorWithPanel;
import com.zalrador.firenze.studio.io.DataSourceWithPanel;
import com.zalrador.firenze.studio.io.FolderWithPanel;
import com.zalrador.firenze.studio.io.IElementWithPanel;
import com.zalrador.firenze.studio.io.ObjectType;
import com.zalrador.firenze.studio.io.PrefixManager;
import com.zalrador.firenze.studio.io.RuleParameterWithPanel;
import com.zalrador.firenze.studio.io.RuleWithPanel;
import com.zalrador.firenze.studio.io.ScheduleWithPanel;
import com.zalrador.firenze.studio.io.SolutionWithPanel;
import com.zalrador.firenze.studio.io.StatisticWithPanel;
import com.zalrador.firenze.studio.io.TaskWithPanel;
import com.zalrador.firenze.studio.io.TitledXmlables;
import com.zalrador.firenze.studio.io.XmlObjectLoader;
import com.zalrador.firenze.studio.rule.DummySuperListPanel;
import com.zalrador.firenze.studio.schedule.AllSchedulesPanel;
import com.zalrador.firenze.studio.solution.AllSolutionsPanel;
import com.zalrador.firenze.studio.solution.Solution;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The tree of solutions and schedules.
 *
 */
public class SolutionsTree extends JTree {
    /**
     * Appended straight after the solution name to form the application-properties folder title,
     * so the leading space separates the two words.
     */
    public static final String APPLICATION_PROPERTIES = " Application Properties";
    /**
     * Shared by every instance; setRootVisible(false) hides it, so its children appear as the
     * top-level rows.
     */
    public static final DefaultMutableTreeNode ROOT = new DefaultMutableTreeNode("Root");
    /**
     * Assigned by the constructor and null until a SolutionsTree has been built; loadSchedules and
     * createSolutionNode hang their nodes under these two.
     */
    public static DefaultMutableTreeNode SOLUTIONS_ROOT = null;
    public static DefaultMutableTreeNode SCHEDULES_ROOT = null;
    public static final DefaultMutableTreeNode DUMMY_SOLUTION =
            new DefaultMutableTreeNode("Unassigned");

    /**
     * Replaces the renderer but passes on the default leaf icon, so plain leaves keep their usual
     * look while element nodes get their own icons.
     */
    SolutionsTree() {
        // Grab the existing cell renderer, so we can use the icons it chose.
        DefaultTreeCellRenderer defaultRenderer =
                (DefaultTreeCellRenderer) this.getCellRenderer();
        SolutionsTreeRenderer solutionsRenderer =
                new SolutionsTreeRenderer(defaultRenderer.getLeafIcon());
        this.setCellRenderer(solutionsRenderer);
        this.setRootVisible(false);

        try {
            // The panel constructors can throw FirenzeException; in that case the error is logged
            // and setModel is never reached, so the tree keeps the model it was created with
            // instead of ROOT.
            SOLUTIONS_ROOT = new DefaultMutableTreeNode();
            SOLUTIONS_ROOT.setUserObject(new AllSolutionsPanel());
            SCHEDULES_ROOT = new DefaultMutableTreeNode();
            SCHEDULES_ROOT.setUserObject(new AllSchedulesPanel());

            SolutionsTree.ROOT.add(SolutionsTree.SOLUTIONS_ROOT);

            // The schedules node is always created, so loadSchedules has a parent, but it is
            // attached to ROOT only outside the SNMP studio.
            if (!AppFrame.IS_SNMP_STUDIO) {
                SolutionsTree.ROOT.add(SolutionsTree.SCHEDULES_ROOT);
            }

            DefaultTreeModel treeModel = new DefaultTreeModel(ROOT);
            this.setModel(treeModel);
        } catch (FirenzeException e) {
            StaticLogger.logError("Error loading solutions tree.", e);
        }

        // Registered even when building the nodes failed, so the display controller can always
        // reach this tree.
        DisplayController.getInstance().setSolutionsTree(this);
    }

    /**
     * Call once after construction: loads schedules, attaches listeners, then fires
     * nodeStructureChanged on ROOT so the view rebuilds after the schedule nodes were created.
     */
    public void init() {
        try {
            loadSchedules();
            this.initListeners();
            ((DefaultTreeModel) this.getModel()).nodeStructureChanged(ROOT);
            this.revalidate();
            this.repaint();
        } catch (FirenzeException e) {
            StaticLogger.logError("Error loading solutions tree.", e);
        }
    }

    /**
     * Loads every schedule file from the output directory into the loader's cache, then builds a
     * ScheduleWithPanel under SCHEDULES_ROOT for each cached XML; the returned object is not kept
     * here.
     */
    public void loadSchedules()
            throws FirenzeException {
        // Load all Schedules
        XmlObjectLoader.getInstance(ObjectType.SCHEDULE).loadAll(
                ChangeableController.getOutputDir());
        Iterator i = XmlObjectLoader.getInstance(ObjectType.SCHEDULE).
                getCachedXmls().values().iterator();
        while (i.hasNext()) {
            String xml = (String) i.next();
            Schedule model = new Schedule(xml);
            // The check is case-insensitive: a schedule named EveryHour passes, one named Nightly
            // is skipped.
            if (AppFrame.IS_SNMP_STUDIO
                    && !model.getName().toLowerCase().startsWith("every")) {
                continue; //snmp studio only shows the "every..." schedules
            }
            new ScheduleWithPanel(model, SCHEDULES_ROOT);
        }
    }

    /**
     * Prompts the user for the solutions to load, limited to solutions
     * represented by allSolutions.
     * @param allSolutions possible solutions to load.
     * @return solutions selected by user, or 0 length array if cancelled.
     * @throws ConfigException if couldn't grab the list of solutions
     * that previously were selected.
     */
    public Object[] getUserSelection(Vector allSolutions)
            throws ConfigException {
        //first remove any solutions that have already been loaded
        Iterator i = allSolutions.iterator();
        // Removes already-loaded solutions from the caller's own vector, so the caller sees the
        // shortened list as well.
        while (i.hasNext()) {
            Solution item = (Solution) i.next();
            if (PrefixManager.prefixExists(item.getPrefix())) {
                i.remove();
            }
        }
        final JList solutionSelection = new JList(allSolutions);
        // Preselects solutions named in the SelectedSolutions setting, split on commas or spaces;
        // for a setting of "A B" and a list [A, C, B], rows 0 and 2 are selected. Names with no
        // match, including solutions filtered out above, are ignored.
        String previousSelection =
                FirenzeConfig.getStringProp("SelectedSolutions", "");
        String[] previousSelections =
                StringUtils.splitCommaOrSpaceDelimiter(previousSelection);
        for (int index = 0; index < previousSelections.length; ++index) {
            int solutionIndex = 0;
            Iterator iter = allSolutions.iterator();
            while(iter.hasNext()) {
                Solution solution = (Solution) iter.next();
                if (solution.getName().equals(previousSelections[index])) {
                    solutionSelection.getSelectionModel().
                            addSelectionInterval(solutionIndex,solutionIndex);
                }
                solutionIndex++;
            }
        }
        // DEFAULT_OPTION shows a single OK button; closing the dialog returns something other than
        // OK_OPTION, which is treated as a cancel.
        int result =
                JOptionPane.showConfirmDialog(
                        DisplayController.getInstance().getEditorPanel(),
                        solutionSelection,
                        "Select Solution(s) to load",
                        JOptionPane.DEFAULT_OPTION);
        if (result != JOptionPane.OK_OPTION) {
            return new Solution[0];
        } else {
            // Returns the selected entries in row order; these are the Solution objects
            // themselves.
            return solutionSelection.getSelectedValues();
        }
    }

    /**
     * Loads all editable xml models from the given directory into the model tree
     * @param specificAppDir directory of the solution.
     * @throws FirenzeException if trouble creating solution or adding to tree.
     */
    public void loadSolution(File specificAppDir)
            throws FirenzeException {
        // Reads the solution from its directory through ChangeableController, then builds its
        // whole subtree.
        Solution solution =
                ChangeableController.getSolution(specificAppDir);
        this.createSolutionNode(solution);
    }

    /**
     * Builds a solution node under SOLUTIONS_ROOT with tasks, rule parameter, collector and
     * application property folders, and fills them from the loader caches, which must already hold
     * the named XMLs. Failures differ by kind: a bad task is logged and skipped, while a missing
     * application property or an unparsable collector throws, so later elements and the final tree
     * refresh are not reached.
     */
    public void createSolutionNode(Solution solution)
            throws FirenzeException {
        SolutionWithPanel solWithPanel =
                new SolutionWithPanel(solution, SolutionsTree.SOLUTIONS_ROOT);
        FolderWithPanel tasksFolder = new FolderWithPanel(
                new TitledXmlables(solution.getName() + " " +
                        Element.TASK.getPluralName(), solution.getTasks()),
                solWithPanel.getNode(), Element.TASK);
        FolderWithPanel ruleParametersFolder = new FolderWithPanel(
                new TitledXmlables(solution.getName() + " " +
                        Element.RULE_PARAMETER.getPluralName(), solution.getRuleParameters()),
                solWithPanel.getNode(), Element.RULE_PARAMETER);
        // The collectors folder gets an empty name list; collector nodes are added below, under
        // this folder or, in the SNMP studio, directly under the solution node.
        FolderWithPanel collectorsFolder = new FolderWithPanel(
                new TitledXmlables(solution.getName() + " " +
                        Element.COLLECTOR.getPluralName(),
                        new String[0]),
                solWithPanel.getNode(), Element.COLLECTOR);
        FolderWithPanel applicationPropertiesFolder = new FolderWithPanel(
                new TitledXmlables(solution.getName() +
                        SolutionsTree.APPLICATION_PROPERTIES,
                        solution.getApplicationProperties()),
                solWithPanel.getNode(), Element.APPLICATION_PROPERTY);

        for (int i = 0; i < solution.getTasks().length; i++) {
            String taskName = solution.getTasks()[i];
            try {
                this.createTaskNode(tasksFolder, taskName);
            } catch (FirenzeException e) {
                StaticLogger.logError("Error loading task " + taskName, e);
            }
        }

        // Rule parameter names are looked up exactly as listed, with no prefix added.
        for (int i = 0; i < solution.getRuleParameters().length; i++) {
            String ruleParamName = solution.getRuleParameters()[i];
            String paramXml =
                    XmlObjectLoader.getInstance(ObjectType.RULE_PARAMETER).
                            getCachedXml(ruleParamName);
            new RuleParameterWithPanel(new RuleParameter(paramXml),
                    ruleParametersFolder.getNode());
        }

        for (int i = 0; i < solution.getApplicationProperties().length; i++) {
            String applicationPropertyName =
                    solution.getApplicationProperties()[i];
            // Names in the solution may omit the prefix; the lookup key is then
            // solution.getPrefix() followed by the name, so prefix "Abc" and name "Timeout" give
            // "AbcTimeout".
            if (!PrefixManager.nameHasPrefix(applicationPropertyName)) {
                applicationPropertyName =
                        solution.getPrefix() + applicationPropertyName;
            }
            String appXml =
                    XmlObjectLoader.getInstance(ObjectType.APPLICATION_PROPERTY).
                            getCachedXml(applicationPropertyName);
            if (appXml == null) {
                throw new FirenzeException("Property " + applicationPropertyName +
                        " could not be found.  Create this property or remove it from Solution.xml");
            }
            new ApplicationPropertyWithPanel(new Property(appXml),
                    applicationPropertiesFolder.getNode());
        }

        for (int i = 0; i < solution.getCollectors().length; i++) {
            String collectorName = solution.getCollectors()[i];
            String collectorXml = XmlObjectLoader.getInstance(ObjectType.COLLECTOR).
                    getCachedXml(collectorName);
            StudioCollector studioCollector;
            // A collector that fails to parse is logged with its name and rethrown, ending the
            // whole solution load.
            try {
                studioCollector = new StudioCollector(collectorXml);
            } catch (RuntimeException e) {
                StaticLogger.logError("Error loading " + collectorName, e);
                throw e;
            }
            CollectorWithPanel collectorWithPanel =
                    new CollectorWithPanel(
                            studioCollector,
                            AppFrame.IS_SNMP_STUDIO ?
                                    solWithPanel.getNode() : collectorsFolder.getNode());
            // The SNMP studio shows only the first data source of each collector, with no
            // statistic nodes, and makes its mini view the collector panel's sole display; a
            // collector without any data source makes next() throw NoSuchElementException.
            if (AppFrame.IS_SNMP_STUDIO) {
                DataSource dataSource =
                        studioCollector.getCollectorProperties().getDataSource().iterator().next();
                DataSourceWithPanel dataSourceWithPanel = new DataSourceWithPanel(dataSource,
                    collectorWithPanel.getNode(), collectorWithPanel.getPrefixedName());
                ((CollectorPanel) collectorWithPanel.getPanel()).setSoleDisplay(
                        new DummySuperListPanel.DataSourceMiniView(dataSourceWithPanel));
            } else {
                // Data sources and statistics.
                Iterator dataSourceIter = studioCollector.getCollectorProperties().
                        getDataSource().iterator();
                while (dataSourceIter.hasNext()) {
                    DataSource dataSource = (DataSource) dataSourceIter.next();
                    DataSourceWithPanel dataSourceWithPanel = new DataSourceWithPanel(dataSource,
                            collectorWithPanel.getNode(), collectorWithPanel.getPrefixedName());
                    // Main statistics belonging to the data source.
                    if (dataSourceWithPanel.getDataSource().getStatistics() != null) {
                        Iterator statisticIter =
                                dataSourceWithPanel.getDataSource().getStatistics().
                                        getStatistic().iterator();
                        while (statisticIter.hasNext()) {
                            Statistic statistic = (Statistic) statisticIter.next();
                            new StatisticWithPanel(statistic, dataSourceWithPanel.getNode(),
                                    dataSourceWithPanel.getPrefixedName());
                        }
                    }
                }
            }
        }
        // The refresh and the scroll to the new solution happen only after all its children exist.
        TreeController.updateNode(SolutionsTree.SOLUTIONS_ROOT);
        TreeController.makeVisible(solWithPanel.getNode());
    }

    /**
     * Adds the task under the tasks folder and one RuleWithPanel child per listed rule name. Any
     * failure while building a rule becomes a FirenzeException naming that rule;
     * createSolutionNode then logs it and moves on, so the rules after the failing one are not
     * loaded for that task.
     */
    private void createTaskNode(FolderWithPanel tasksFolder, String taskName) throws FirenzeException {
        String xml = XmlObjectLoader.getInstance(ObjectType.TASK).
                getCachedXml(taskName);
        TaskWithPanel taskWithPanel =
                new TaskWithPanel(new Task(xml), tasksFolder.getNode());
        RuleNames ruleNamesObj = taskWithPanel.getTask().getRuleNames();
        List ruleNames = ruleNamesObj.getRuleName();
        Iterator iter = ruleNames.iterator();
        while (iter.hasNext()) {
            String ruleName = (String) iter.next();
            try {
                String ruleXml = XmlObjectLoader.getInstance(ObjectType.RULE).
                        getCachedXml(ruleName);
                new RuleWithPanel(new Rule(ruleXml), taskWithPanel.getNode());
            } catch (Exception e) {
                throw new FirenzeException(
                        "Error loading rule '" + ruleName + "'", e);
            }
        }
    }

    /**
     * Wraps one cached schedule XML in a ScheduleWithPanel under SCHEDULES_ROOT.
     */
    private void createScheduleNode(String scheduleName) throws FirenzeException {
        DefaultMutableTreeNode parent = SolutionsTree.SCHEDULES_ROOT;
        String scheduleXml =
                XmlObjectLoader.getInstance(ObjectType.SCHEDULE).
                        getCachedXml(scheduleName);
        new ScheduleWithPanel(new Schedule(scheduleXml), parent);
    }

    /**
     * Selection changes go to DisplayController; the delete popup is installed only outside the
     * SNMP studio.
     */
    private void initListeners() {
        this.addTreeSelectionListener(DisplayController.getInstance());
        if (!AppFrame.IS_SNMP_STUDIO) {
            this.addMouseListener(new MouseAdapter() {
                // Both press and release are checked because Swing reports the popup trigger on
                // press on some platforms and on release on others.
                public void mousePressed(MouseEvent e) {
                    popupDeleteMenu(e);
                }

                public void mouseReleased(MouseEvent e) {
                    popupDeleteMenu(e);
                }
            });
        }
    }

    private void popupDeleteMenu(MouseEvent e) {
        if (e != null && e.isPopupTrigger()) {
            // getPathForLocation returns null when the click is not on a row, so clicks on empty
            // space show no menu.
            TreePath path = SolutionsTree.this.getPathForLocation(e.getX(), e.getY());
            if (path != null) {
                Object object = path.getLastPathComponent();
                deleteComponent(object, e);
            }
        }
    }

    /**
     * Only nodes whose user object is an IElementWithPanel get a menu; a node holding a plain
     * string, for example, is ignored.
     */
    private void deleteComponent(Object comp, MouseEvent mouseEvent) {
        if (!(comp instanceof DefaultMutableTreeNode)) {
            return;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) comp;
        Object innerComp = node.getUserObject();
        if (!(innerComp instanceof IElementWithPanel)) {
            return;
        }
        final IElementWithPanel elementWithPanel = (IElementWithPanel) innerComp;
        JPopupMenu popup = new JPopupMenu();
        popup.add(new AbstractAction("Delete " + elementWithPanel.getType().getName() +
                " " + elementWithPanel.getDisplayName()) {
            // The deletion itself is left to the element's type, which is handed the wrapper to
            // remove.
            public void actionPerformed(ActionEvent e) {
                elementWithPanel.getType().elementDeleted(elementWithPanel);
            }
        });
        popup.show(SolutionsTree.this, mouseEvent.getX(), mouseEvent.getY());
    }

    /**
     * If nothing is selected, return the path to the root.
     * @return currently selected path or the path to root if nothing selected.
     */
    public TreePath getSelectionPath() {
        // Overrides JTree so callers never get null: with nothing selected the returned path holds
        // only ROOT.
        TreePath selectionPath = super.getSelectionPath();
        if(selectionPath == null) {
            selectionPath = new TreePath(ROOT);
        }
        return selectionPath;
    }

}
