/*
 * Edits how one selected statistic is used: its display name, whether it is reported on (offered
 * only for non-String data types), and an optional list of event conditions, each an
 * EventUsePanel. Checkbox actions add or remove the event list and push layout refreshes up
 * through the parent StatisticUsesPanel to the SNMP panel. currentState rebuilds a StatisticUse
 * from the widgets and reads event conditions only while their box is checked.
 */
package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.EventUse;
import com.zalrador.firenze.common.model.collector.ReportUse;
import com.zalrador.firenze.common.model.collector.StatisticUse;
import com.zalrador.firenze.common.model.common.Statistic;
import com.zalrador.firenze.common.rdb.StatisticsType;
import com.zalrador.firenze.studio.LimitField;
import com.zalrador.firenze.studio.io.IChangeable;
import com.zalrador.firenze.studio.rule.INewItemCreator;
import com.zalrador.firenze.studio.rule.IOnDelete;
import com.zalrador.firenze.studio.rule.SuperListPanel;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

public class StatisticUsePanel extends JPanel implements IChangeable, ISelectedNodesProvider
{
    /**
     * Name exactly as given in the StatisticUse; it appears in the labels and is written back
     * unchanged by currentState.
     */
    private final String statNameUnsafe;
    /**
     * Label text for the statistic: for a count named x it reads "the delta of x", otherwise just
     * x.
     */
    private final String countClarifyingName;
    private final String dataType;
    private final boolean isCount;
    private final JLabel displayNameLabel;
    private final JTextField displayNameField;
    private final JCheckBox reportOnBox;
    private final JCheckBox triggersEventsBox;
    private final SuperListPanel eventUsesList;
    private final StatisticUsesPanel parentPanel;


    /**
     * Starts a blank use for a newly shown statistic: no events, no report, and isCount true only
     * when the statistic's type name equals the COUNT type name.
     */
    public StatisticUsePanel(Statistic statistic, String statNameUnsafe, StatisticUsesPanel parentPanel)
    {
        this(new StatisticUse(new ArrayList<EventUse>(), null, statNameUnsafe, statistic.getDisplayName(), statistic.getDataType(),
                statistic.getStatisticsType().equals(StatisticsType.COUNT.getName())), parentPanel);
    }

    public StatisticUsePanel(StatisticUse statisticUse, StatisticUsesPanel myParentPanel)
    {
        setLayout(new GridBagLayout());
        this.statNameUnsafe = statisticUse.getName();
        this.countClarifyingName = (statisticUse.getIsCount() ? "the delta of " : "") + statNameUnsafe;
        this.dataType = statisticUse.getDataType();
        this.isCount = statisticUse.getIsCount();

        // Assigned before any doClick below, because the checkbox actions call optimizeLayout,
        // which reaches parentPanel.
        this.parentPanel = myParentPanel;

        //Array of labels involved with constructing this guy
        this.displayNameLabel = new JLabel("Display " + statNameUnsafe + " as ");
        this.displayNameField = new LimitField(statisticUse.getDisplayName(), 50);
        // String statistics never get the report checkbox added, so reportOnBox stays unselected
        // and currentState gives them a null ReportUse.
        boolean reportsSupported = !"String".equals(statisticUse.getDataType());
        boolean eventsSelected = !statisticUse.getEventUse().isEmpty();
        // Built after dataType is assigned, since each EventUsePanel receives it.
        this.eventUsesList = initEventUsesList(statisticUse.getEventUse());

        //When "triggers events" is checked, the event uses list is shown and the layout is refreshed
        this.triggersEventsBox = new JCheckBox(new AbstractAction(statNameUnsafe + " triggers events")
        {
            public void actionPerformed(ActionEvent e)
            {
                if (triggersEventsBox.isSelected())
                {
                    // Row 3 spans both columns with full weight in both directions so the list
                    // fills the remaining space.
                    add(eventUsesList, new GridBagConstraints(0, 3, 2, 2, 1.0, 1.0,
                            GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(1, 5, 0, 0), 0, 0));
                }
                else
                {
                    remove(eventUsesList);
                }
                optimizeLayout();
            }
        });
        // doClick rather than setSelected, so the action runs and the saved conditions are shown
        // at once.
        if (eventsSelected)
        {
            triggersEventsBox.doClick();
        }

        //Event Use List is initially invisible

        this.reportOnBox = new JCheckBox("Report on " + countClarifyingName);
        if (reportsSupported)
        {
            reportOnBox.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    optimizeLayout();
                }
            });

            // A saved ReportUse re-checks the box; the listener is attached first, so this click
            // also refreshes the layout.
            if (statisticUse.getReportUse() != null)
            {
                reportOnBox.doClick();
            }
            add(reportOnBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        }

        //Row 0: Display name can always be chosen
        add(displayNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        add(displayNameField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.00, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));

        //Row 1: in case report fields are visible
        add(new JPanel(), new GridBagConstraints(1, 1, 1, 1, 1.0, 0.00, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));

        //Rows 2,3: Event use fields are constructed as necessary

        add(triggersEventsBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.00, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        // The empty panels in column 1 of rows 1 and 2 take the spare width so the checkboxes stay
        // left-aligned.
        add(new JPanel(), new GridBagConstraints(1, 2, 1, 1, 1.0, 0.00, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
    }

    /**
     * Unchecks both boxes through doClick so their actions run, removing the event list and
     * refreshing the layout; conditions already in the list are kept.
     */
    public void deselect()
    {
        if (reportOnBox.isSelected())
        {
            reportOnBox.doClick();
        }
        if (triggersEventsBox.isSelected())
        {
            triggersEventsBox.doClick();
        }
    }

    /**
     * Refreshes this panel, then asks the parent chain to reset the split pane dividers.
     */
    private void optimizeLayout()
    {
        revalidate();
        repaint();
        parentPanel.optimizeLayout();
    }

    /**
     * The creator defers the layout refresh with invokeLater so it runs after the list has taken
     * the returned panel; new items start from an empty EventUse. Deleting an item refreshes the
     * layout too. With no saved uses the list starts with one panel built from null; otherwise it
     * holds one panel per saved EventUse, in order.
     */
    private SuperListPanel initEventUsesList(ArrayList<EventUse> eventUses)
    {
        SuperListPanel retVal = new SuperListPanel(new Vector<Component>(), "Event Condition", new INewItemCreator()
        {
            public Component create(DefaultMutableTreeNode comp)
            {
                //Refresh the layout once the new item has been added
                EventQueue.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        optimizeLayout();
                    }
                });
                return new EventUsePanel(dataType, StatisticUsePanel.this, new EventUse());
            }
        }, null); //No root tree node is given
        retVal.setBorder(new TitledBorder("Event Conditions"));

        retVal.addDeleteHandler(new IOnDelete()
        {
            public void onDelete(Component forDeletion)
            {
                optimizeLayout();
            }
        });

        if (eventUses.isEmpty())
        {
            retVal.addItem(new EventUsePanel(dataType, this, null));
        }
        else
        {
            for (EventUse elem : eventUses)
            {
                retVal.addItem(new EventUsePanel(dataType, this, elem));
            }
        }
        return retVal;
    }

    /**
     * Conditions left in the hidden list are ignored while the box is unchecked, so checking it
     * again brings them back. A FirenzeException from an EventUsePanel passes through here, and a
     * checked report box yields an empty ReportUse.
     */
    public StatisticUse currentState() throws FirenzeException
    {
        ArrayList eventUses = new ArrayList();
        if (triggersEventsBox.isSelected())
        {
            for (EventUsePanel eventUsePanel : (List<EventUsePanel>) eventUsesList.getItems())
            {
                eventUses.add(eventUsePanel.currentState());
            }
        }

        ReportUse reportUse = null;
        if (reportOnBox.isSelected())
        {
            reportUse = new ReportUse();
        }

        return new StatisticUse(eventUses, reportUse, statNameUnsafe, displayNameField.getText(), dataType, isCount);
    }

    public boolean isReportedOn()
    {
        return reportOnBox.isSelected();
    }

    public boolean isEventTrigger()
    {
        return triggersEventsBox.isSelected();
    }

    /**
     * Passes the request up to the SNMP panel so child editors can list the checked node names.
     */
    public String[] selectedNodes()
    {
        return parentPanel.selectedNodes();
    }

    public String getStatNameCountClarifying()
    {
        return countClarifyingName;
    }
}
