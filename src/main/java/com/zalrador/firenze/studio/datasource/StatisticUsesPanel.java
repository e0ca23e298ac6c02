/*
 * Holds one StatisticUsePanel per statistic, keyed by safe name, and shows only the panel for the
 * statistic last passed to updateDisplay. The constructor registers this panel with the SNMP
 * panel's check tree manager and preloads panels from saved uses. currentState collects the uses
 * for names still checked and rejects repeated event names. Layout and selection queries go to the
 * owning SnmpStudioInputPanel.
 */
package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.EventUse;
import com.zalrador.firenze.common.model.collector.StatisticUse;
import com.zalrador.firenze.common.model.collector.StatisticUses;
import com.zalrador.firenze.common.model.common.Statistic;
import com.zalrador.firenze.studio.io.IChangeable;

import java.awt.BorderLayout;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;

import javax.swing.JPanel;

public class StatisticUsesPanel extends JPanel implements IChangeable, ISelectedNodesProvider
{
    /**
     * Keys come from Statistic.toSafeName for saved uses and from Statistic.getName for statistics
     * shown later.
     */
    private final Hashtable<String, StatisticUsePanel> panelsBySafeName = new Hashtable<String, StatisticUsePanel>();

    private final SnmpStudioInputPanel snmpPanel;

    public StatisticUsesPanel(SnmpStudioInputPanel snmpPanel, StatisticUses statUses)
    {
        setLayout(new BorderLayout());
        this.snmpPanel = snmpPanel;

        snmpPanel.getCheckTreeManager().setStatisticUsePanel(this);

        if (statUses != null)
        {
            for (StatisticUse sUse : statUses.getStatisticUse())
            {
                panelsBySafeName.put(Statistic.toSafeName(sUse.getName()), new StatisticUsePanel(sUse, this));
            }
        }
        snmpPanel.repaint();
    }

    /**
     * Creates a panel the first time a statistic is shown, then swaps it in as the only child.
     * With deselect set, its options are cleared and statistics are regenerated without adding
     * index nodes; otherwise missing index siblings may get checked. A FirenzeException, such as
     * no checked nodes, is ignored.
     */
    public StatisticUsePanel updateDisplay(Statistic statistic, String unsafeName, boolean deselect)
    {
        if (!panelsBySafeName.containsKey(statistic.getName()))
        {
            panelsBySafeName.put(statistic.getName(), new StatisticUsePanel(statistic, unsafeName, this));
        }

        removeAll();

        StatisticUsePanel suPanel = panelsBySafeName.get(statistic.getName());
        add(suPanel, BorderLayout.CENTER);

        if (deselect)
        {
            suPanel.deselect();
        }
        try
        {
            snmpPanel.generateStatistics(!deselect);
        }
        catch (FirenzeException ex)
        {
            //Ignore, the statistics can't be generated yet
        }
        snmpPanel.revalidate();
        snmpPanel.optimizeLayout();
        return suPanel;
    }

    /**
     * Walks the checked names in sorted order and skips names without a panel. Event names must be
     * unique across the whole result: two events named high, in one statistic or in two, make the
     * second one throw FirenzeException.
     */
    public StatisticUses currentState() throws FirenzeException
    {
        StatisticUses retVal = new StatisticUses();
        SortedSet namesInUse = snmpPanel.getSelectedStatNames();
        Set eventNames = new HashSet();
        for (Iterator iter = namesInUse.iterator(); iter.hasNext();)
        {
            String statName = (String) iter.next();
            StatisticUsePanel panel = panelsBySafeName.get(Statistic.toSafeName(statName));
            if (panel != null)
            {
                StatisticUse sUse = panel.currentState();
                retVal.addStatisticUse(sUse);
                for (EventUse eUse : sUse.getEventUse())
                {
                    if (!eventNames.add(eUse.getName()))
                    {
                        throw new FirenzeException("Event name " + eUse.getName() + " cannot be used more than once in the same component.");
                    }
                }
            }
        }

        return retVal;
    }

    public void optimizeLayout()
    {
        snmpPanel.optimizeLayout();
    }

    public String[] selectedNodes()
    {
        return snmpPanel.selectedNodes();
    }
}
