/*
 * Lets the user turn checked nodes of the SNMP MIB browser into collector statistics, each with
 * its own usage options. The constructor moves the inherited node-details view into a new vertical
 * split pane. The lower half of that split holds a StatisticUsesPanel, one cached per MIB name,
 * which displayMib swaps in. generateStatistics turns the current tree selection into a Statistics
 * object, using generateStatFromMib for each node; if the last selected node is a table column, it
 * first checks any unselected index sibling and then retries. toXml combines the inherited Snmp
 * state with the statistic uses, and the child panels call back into optimizeLayout and
 * selectedNodes.
 */
package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.Snmp;
import com.zalrador.firenze.common.model.collector.StatisticUse;
import com.zalrador.firenze.common.model.collector.StatisticUses;
import com.zalrador.firenze.common.model.common.Statistic;
import com.zalrador.firenze.common.model.common.Statistics;
import com.zalrador.firenze.common.rdb.DataType;
import com.zalrador.firenze.common.rdb.StatisticsType;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.studio.collector.CollectorPanel;
import com.ireasoning.util.MibTreeNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.tree.TreePath;

public class SnmpStudioInputPanel extends SnmpInputPanel implements ISelectedNodesProvider
{
    /**
     * The uses panel shown under the node details; it stays null until the first doStuff, which
     * replaces it on each MIB switch.
     */
    private StatisticUsesPanel statUsesPanel;
    private ResizingSplitPane innerSplitPane;
    private JButton getStatisticsButton;
    private final CollectorPanel collectorPanel;
    /**
     * One StatisticUsesPanel per MIB name, so choices made for a MIB are kept when the user
     * switches away and back.
     */
    private final Hashtable<String, StatisticUsesPanel> statUsesByName = new Hashtable<String, StatisticUsesPanel>();
    /**
     * Stays false while the superclass constructor runs; any displayMib call made before the
     * constructor body finishes is recorded in the two fields below and replayed by postInit.
     */
    private boolean init = false;
    private String postInitMibName;
    private StatisticUses postInitStatUses;


    /**
     * The button handed to super calls getStatistics on the collectorPanel argument, because the
     * field of the same name is not yet assigned while super runs.
     */
    public SnmpStudioInputPanel(Snmp snmp, final CollectorPanel collectorPanel)
    {
        super(snmp, new JButton(new AbstractAction("Get Data")
        {
            public void actionPerformed(ActionEvent e)
            {
                collectorPanel.getStatistics();
            }
        }));
        // Takes the inherited lower half (the node details, which the cast expects to be a
        // JScrollPane) out of the outer split so it can be nested in innerSplitPane with the uses
        // panel beneath it.
        JScrollPane nodeDetails = (JScrollPane)getSplitPane().getBottomComponent();
        getSplitPane().remove(nodeDetails);

        innerSplitPane = new ResizingSplitPane(JSplitPane.VERTICAL_SPLIT);
        innerSplitPane.setOneTouchExpandable(true);
        innerSplitPane.setDividerSize(7);
        innerSplitPane.add(nodeDetails);
        getSplitPane().add(innerSplitPane);

        this.collectorPanel = collectorPanel;

        // Set before postInit so that every later displayMib call builds its uses panel directly.
        init = true;
        postInit();
    }

    /**
     * Removes the uses panel shown for the previous MIB; before init the cache is still null,
     * because field initializers run only after the superclass constructor, and innerSplitPane is
     * not yet built, so the request is stored for postInit.
     */
    @Override
    protected void displayMib(String mibName, Set oidsToSelect, StatisticUses statUses)
    {
        super.displayMib(mibName, oidsToSelect, statUses);
        if(statUsesPanel != null)
        {
            innerSplitPane.remove(statUsesPanel);
        }
        if(init)
        {
            doStuff(mibName, statUses);
        }
        else
        {
            postInitMibName = mibName;
            postInitStatUses = statUses;
        }
    }

    /**
     * Reuses the cached panel for mibName or creates one; a new panel registers itself with the
     * check tree manager in its own constructor, so only the cached case calls
     * setStatisticUsePanel. initSelections runs once the panel is registered, and the panel is
     * then added below the node details and the layout refreshed.
     */
    private void doStuff(String mibName, StatisticUses statUses)
    {
        if(statUsesByName.get(mibName) == null)
        {
            statUsesPanel = new StatisticUsesPanel(this, statUses);
            statUsesByName.put(mibName, statUsesPanel);
        }
        else
        {
            statUsesPanel = statUsesByName.get(mibName);
            getCheckTreeManager().setStatisticUsePanel(statUsesByName.get(mibName));
        }
        getCheckTreeManager().initSelections();

        innerSplitPane.add(statUsesPanel);
        getSplitPane().revalidate();
        revalidate();
    }

    /**
     * Replays the MIB name and uses that displayMib recorded during superclass construction.
     */
    private void postInit()
    {
        doStuff(postInitMibName, postInitStatUses);
    }

    /**
     * Lazily creates the "Get Data" button.
     *
     * @param collectorPanel
     * @return
     */
    protected Component getEastComponent(final CollectorPanel collectorPanel)
    {
        // Repeated calls return the same button, whose listener keeps the collectorPanel given on
        // the first call.
        if(getStatisticsButton == null)
        {
            getStatisticsButton = new JButton("Get Data");
            getStatisticsButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    collectorPanel.getStatistics();
                }
            });
        }
        return getStatisticsButton;
    }

    /**
     * Expanding the selection first matters: the uses read from statUsesPanel.currentState follow
     * the selected node names, so they then include any index node just added. Throws
     * FirenzeException when nothing is checked.
     */
    @Override
    protected String toXml()
        throws FirenzeException
    {
        //Make sure that any primary key selections such as Interface Index are included
        generateStatistics(true);

        //Now get the stat uses
        Snmp snmp = super.currentState();
        snmp.setListValuesHorizontally(true);
        snmp.setStatisticUses(statUsesPanel.currentState());
        return snmp.toXml();
    }

    /**
     * Builds one Statistic per selected path, with 1-based column numbers in path order, and joins
     * index-node names as sorted comma-separated primary keys, so index nodes named b and a give
     * "a,b". When selectIndexes is set and the last path is not a scalar, each unselected index
     * sibling is added to the tree selection and the method reruns on the grown selection. The
     * rerun does not loop again because those names are then in statNames.
     */
    public Statistics generateStatistics(boolean selectIndexes) throws FirenzeException
    {
        Statistics retVal = new Statistics();

        //Get the current tree path and the node items to start preparing for StatisticUses
        TreePath[] selectedPaths = getCheckTreeManager().getSelectionModel().getSelectionPaths();
        // Called before the loop so an empty selection throws here instead of failing on the null
        // path array.
        Set statNames = getSelectedStatNames();
        SortedSet primaryKeys = new TreeSet();
        boolean hadToModifySelection = false;

        StatisticUses statUses = statUsesPanel.currentState();

        for (int i = 1; i <= selectedPaths.length; i++)
        {
            TreePath curPath = selectedPaths[i - 1];
            SnmpMibBrowser.ToolTipTreeNode toolTipNode = (SnmpMibBrowser.ToolTipTreeNode) curPath.getLastPathComponent();
            MibTreeNode n = toolTipNode.getMibTreeNode();

            //Determine if it is a table or counter and get statistic use
            Statistic generatedStat = generateStatFromMib(n, i, n.isScalarNode(), statUses);
            String dbSafeName = generatedStat.getName();

            //When an index node is required, add a 'primary key' to the list
            if (n.isIndexNode())
            {
                primaryKeys.add(dbSafeName);
            }

            //Add it to our statistics object
            retVal.addStatistic(generatedStat);

            //If the last node is not a scalar variable
            //then we need to verify that the interface index was selected if it exists
            if (i == selectedPaths.length && !n.isScalarNode() && selectIndexes)
            {
                //Determine if there is an index needed
                Enumeration enumuration = toolTipNode.getParent().children();
                // Only the children of the last node's parent are scanned for index nodes.
                while (enumuration.hasMoreElements())
                {
                    SnmpMibBrowser.ToolTipTreeNode sibling = (SnmpMibBrowser.ToolTipTreeNode) enumuration.nextElement();
                    MibTreeNode siblingMib = sibling.getMibTreeNode();
                    //If the current sibling node is an index node and we haven't selected it yet
                    //Then this is the index that we want to select
                    if (siblingMib.isIndexNode() && !statNames.contains(siblingMib.getName()))
                    {
                        i++;
                        TreePath pathToIndexNode = curPath.getParentPath().pathByAddingChild(sibling);
                        // This changes the tree's selection model itself, not just this result, so
                        // the flag forces a full regeneration from the new paths.
                        getCheckTreeManager().getSelectionModel().addSelectionPath(pathToIndexNode);
                        hadToModifySelection = true;
                    }
                }
            }
        }

        if (hadToModifySelection)
        {
            return generateStatistics(selectIndexes);
        }

        if (!primaryKeys.isEmpty())
        {
            retVal.setPrimaryKeys(StringUtils.join(primaryKeys, ","));
        }
        return retVal;
    }

    /**
     * Name and default display name come from the node; a non-blank display name from the first
     * StatisticUse with the same validated name replaces the default. The description is cut to
     * 255 characters. uses must not be null, since its list is iterated.
     */
    public static Statistic generateStatFromMib(MibTreeNode n, int colNumber, boolean scalar, StatisticUses uses)
    {
        Statistic stat = new Statistic();
        stat.setNameValidate(n.getName() + "");
        stat.setDisplayName(n.getName() + "");

        for (StatisticUse elem : uses.getStatisticUse())
        {
            if (elem.getName().equals(stat.getName()) && !StringUtils.isWhiteSpace(elem.getDisplayName()))
            {
                stat.setDisplayName(elem.getDisplayName());
                break;
            }
        }
        stat.setDescription(n.getDescription() == null ? "" : n.getDescription());
        if (stat.getDescription().length() > 255)
        {
            stat.setDescription(stat.getDescription().substring(0, 255));
        }
        // Checks run in this order, so a type containing both "integer" and "counter" is treated
        // as a level; Counter32 lowercases to counter32 and becomes an Integer count.
        String type = n.getSyntax().getType().toLowerCase();
        if (type.contains("integer") || type.contains("timeticks") || type.contains("gauge"))
        {
            stat.setDataType(DataType.PRECISION_0.getPrimaryType());
            stat.setDataSubType(DataType.PRECISION_0.getDataSubType());
            stat.setColumnSize(10);
            stat.setStatisticsType(StatisticsType.LEVEL.getName());
        }
        else if (type.contains("counter"))
        {
            stat.setDataType("Integer");
            stat.setStatisticsType(StatisticsType.COUNT.getName());
        }
        else
        {
            // Any other syntax becomes a configuration string 255 characters wide, unless a size
            // range below gives another width.
            stat.setDataType("String");
            stat.setStatisticsType(StatisticsType.CONFIGURATION.getName());
            stat.setColumnSize(255);
            String sizeStr = n.getSyntax().getSize();
            if (sizeStr != null)
            {
                // For a size text such as "(0..64)" the last dot is at 3 and the closing bracket
                // at 6, so "64" becomes the column size; non-numeric text between them makes
                // parseInt throw.
                int dotIdx = sizeStr.lastIndexOf(".");
                int closIdx = sizeStr.lastIndexOf(")");
                if (closIdx > dotIdx && dotIdx > 0)
                {
                    stat.setColumnSize(Integer.parseInt(sizeStr.substring(dotIdx + 1, closIdx)));
                }
            }
        }
        // colNumber also serves as the position text, so 3 gives column 3 and position "3".
        stat.setColumnNumber(colNumber);
        stat.setPosition(colNumber + "");
        return stat;
    }

    /**
     * Returns the raw MIB node names of the selected paths, sorted and with duplicates collapsed;
     * throws FirenzeException when the selection model has no paths.
     */
    public SortedSet getSelectedStatNames() throws FirenzeException
    {
        SortedSet statNames = new TreeSet();
        TreePath[] selectedPaths = getCheckTreeManager().getSelectionModel().getSelectionPaths();
        if (selectedPaths == null)
        {
            throw new FirenzeException("No nodes are selected");
        }
        for (int i = 1; i <= selectedPaths.length; i++)
        {
            TreePath curPath = selectedPaths[i - 1];
            SnmpMibBrowser.ToolTipTreeNode toolTipNode = (SnmpMibBrowser.ToolTipTreeNode) curPath.getLastPathComponent();
            MibTreeNode n = toolTipNode.getMibTreeNode();
            statNames.add(n.getName());
        }
        return statNames;
    }

    /**
     * Revalidates before resetting both dividers so preferred sizes reflect the current content,
     * then again to lay out the new divider positions.
     */
    public void optimizeLayout()
    {
        collectorPanel.revalidate();
        innerSplitPane.resetToPreferredSizes();
        getSplitPane().resetToPreferredSizes();
        collectorPanel.revalidate();
    }

    /**
     * Turns the no-selection exception into an empty array for callers that only need the names.
     */
    public String[] selectedNodes()
    {
        try
        {
            return (String[]) getSelectedStatNames().toArray(new String[0]);
        }
        catch (FirenzeException e)
        {
            return new String[0];
        }
    }
}
