/*
 * Edits one Statistic in Swing panels: a Statistic attributes panel, a Format panel for statistic
 * and data types, a Position panel, and a list of transformation sub-panels. Widgets are built
 * lazily. getAttributesPanel runs initPanels once, which fills every widget from the stored
 * statistic. currentStateHelper reads those same widgets, so it needs getAttributesPanel to have
 * run first. It builds a fresh Statistic from the current widget values and validates it, and
 * never writes back into the stored statistic. Listeners on the radio buttons and type boxes
 * rebuild parts of the layout in place as the user changes choices.
 */
package com.zalrador.firenze.studio.statistic;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.RawColumn;
import com.zalrador.firenze.common.model.common.RawColumns;
import com.zalrador.firenze.common.model.common.Statistic;
import com.zalrador.firenze.common.model.common.Transformation;
import com.zalrador.firenze.common.rdb.DataType;
import com.zalrador.firenze.common.rdb.StatisticsType;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.TitledParentPanel;
import com.zalrador.firenze.studio.UndoableTextField;
import com.zalrador.firenze.studio.io.IChangeable;
import com.zalrador.firenze.studio.io.StatisticWithPanel;
import com.zalrador.firenze.studio.rule.SuperListPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

/**
 * Serves both as the titled editor panel and as an IChangeable, so a parent can ask it for its
 * current state just as this panel asks its transformation children.
 */
public class StatisticPanel extends TitledParentPanel implements IChangeable
{
    /**
     * Source model, read only while building widgets; the data-type listener also reads its stored
     * subtype each time the primary type changes.
     */
    private Statistic                       statistic;
    /**
     * Guard for initPanels so repeated calls to getAttributesPanel do not add a second copy of
     * every transformation sub-panel.
     */
    private boolean                         initPanels     = false;

    private final JPanel                    positionPanel           = new JPanel();
    private final JPanel                    upperAttributesPanel    = new JPanel();
    private final JPanel                    attributesPanel         = new JPanel();
    private final JPanel                    typesPanel              = new JPanel();
    /**
     * Holds one sub-panel per transformation, in the order they are added; currentStateHelper
     * turns them back into transformations in that same order.
     */
    private SuperListPanel                  childElementsPanel      = new SuperListPanel(new Vector<Component>(),
                                                                        "Transformation", new TransformationCreator(this), null);

    /**
     * The three position buttons share one ButtonGroup (set up in initPositionPanel). The selected
     * one decides which inputs layoutPositionPanel shows and which position form
     * currentStateHelper saves.
     */
    private final JRadioButton              posColumnButton         = new JRadioButton("Get value from the Nth column");
    private final JRadioButton              posTextButton           = new JRadioButton("Get value from the " +
                                                                                       "column whose header matches this expression");
    private final JRadioButton              posRawButton            = new JRadioButton("Calculate value from the raw " +
                                                                               "input to other statistics in this collector");

    /**
     * Nth-column spinner allows 1 to 99, while the separate column-number spinner allows 0.
     */
    private final JSpinner                  posColumnSpinner        = new JSpinner(new SpinnerNumberModel(1, 1, 99, 1));
    private final JLabel                    posColumnLabel          = new JLabel("Numeric position");
    private final JLabel                    posTextLabel            = new JLabel("Header match");
    private final JTextField                posTextField            = new UndoableTextField();

    private final JLabel                    posRawLeftOperandLabel  = new JLabel("The left operand statistic has this " +
                                                                                 "position: ");
    private final JLabel                    posRawRightOperandLabel = new JLabel("The right operand statistic has this" +
                                                                                 " position: ");
    private final JLabel                    posRawOperatorLabel     = new JLabel("Value is the result of this " +
                                                                                 "operation on the operands: ");

    private final JTextField                posRawLeftOperandField  = new UndoableTextField();
    private final JTextField                posRawRightOperandField = new UndoableTextField();
    /**
     * These four strings are both shown and saved as the RawColumns operator. A stored operator
     * outside this list leaves the uneditable box on its current item.
     */
    private final JComboBox                 posRawOperatorBox       = new JComboBox<String>(new String[]{"plus",
                                                                                                         "minus",
                                                                                                         "times",
                                                                                                         "divBy"});

    private final StatisticWithPanel        owner;
    private final JLabel                    positionLabel       = new JLabel("Position");
    private final JLabel                    displayNameLabel    = new JLabel("Display Name");
    private final JLabel                    descriptionLabel    = new JLabel("Description");
    private final JLabel                    columnNumberLabel   = new JLabel("Column Number");
    private final JLabel                    columnSizeLabel     = new JLabel("Column Size");
    private final JLabel                    statisticsTypeLabel = new JLabel("Statistic Type");
    private final JLabel                    dataTypeLabel       = new JLabel("Data Type");
    private final JLabel                    dataSubTypeLabel    = new JLabel("Data SubType");
    private final JLabel                    defaultLabel        = new JLabel("Default");
    private final JLabel                    computeDerivative   = new JLabel("Compute Derivative");
    private JTextField                      positionField;

    private JTextField                      displayNameField;
    private JTextField                      descriptionField;
    private JSpinner                        columnNumberSpinner;
    private JSpinner                        columnSizeSpinner;
    private JComboBox                       statisticTypeBox;
    private JComboBox                       dataTypeBox;
    /**
     * Current subtype widget: stringSubTypeBox, realSubTypeBox, or a fresh JLabel for types
     * without subtypes. Only the two combo forms produce a saved subtype.
     */
    private JComponent                      subTypeBox;
    private final JComboBox                 stringSubTypeBox    = new JComboBox(new String[]{"Text", "Date",
                                                                                             "Binary"});
    /**
     * Items use the form produced by canonicalCase, so a stored "PRECISION:2" becomes
     * "Precision:2" and matches.
     */
    private final JComboBox                 realSubTypeBox      = new JComboBox(new String[]{"Precision:0",
                                                                                             "Precision:1",
                                                                                             "Precision:2",
                                                                                             "Precision:3",
                                                                                             "Precision:4",
                                                                                             "Precision:5",
                                                                                             "Precision:6",
                                                                                             "Precision:7",
                                                                                             "Precision:8",
                                                                                             "Precision:9", });
    private JTextField                      defaultField;
    private JCheckBox                       computeDerivativeBox;

    /**
     * Takes its title from the statistic's name. Widgets are not built here but on the first
     * getAttributesPanel call.
     */
    public StatisticPanel(Statistic statistic, StatisticWithPanel owner) throws FirenzeException
    {
        super("Statistic: " + statistic.getName());
        this.statistic = statistic;
        this.owner = owner;
        layoutPanels();
    }

    /**
     * Builds the attribute widgets, then one sub-panel per stored transformation. The first
     * non-null of calculation, date-time format and regexp decides the panel type, and anything
     * else is treated as a substitution. For example, a transformation with both a calculation and
     * a regexp gets only a CalculationPanel.
     */
    private void initPanels()
    {
        if (initPanels)
            return;
        initAttributesPanel();
        // Take care of the statistic transformations
        Iterator i = statistic.getTransformation().iterator();
        while (i.hasNext())
        {
            Transformation item = (Transformation) i.next();
            if (item.getCalculation() != null)
            {
                childElementsPanel.addItem(new CalculationPanel(item.getCalculation()));
            }
            else if (item.getDateTimeFormat() != null)
            {
                childElementsPanel.addItem(new DateFormatPanel(item.getDateTimeFormat()));
            }
            else if (item.getRegExp() != null)
            {
                childElementsPanel.addItem(new RegExpPanel(item.getRegExp()));
            }
            else
            {
                childElementsPanel.addItem(new SubstitutionPanel(item.getSubstitution()));
            }
        }

        // Set only after all children are added, so a failure part way leaves the flag false.
        initPanels = true;
    }

    /**
     * Reports the owner's prefixed name rather than the statistic's own name.
     */
    @Override
    public String getName()
    {
        return owner.getPrefixedName();
    }

    /**
     * Comes from the owner, not from displayNameField; currentStateHelper uses this value as the
     * new statistic's name.
     */
    public String getDisplayName()
    {
        return owner.getDisplayName();
    }

    /**
     * Reads the live spinner, so it needs the widgets built by getAttributesPanel.
     */
    public Integer getColumnNumber()
    {
        return (Integer) columnNumberSpinner.getValue();
    }

    /**
     * Creates the editable fields from the stored statistic and arranges them in a grid. The types
     * panel is built before it is placed into the grid. The position panel is docked below the
     * grid.
     */
    private void initAttributesPanel()
    {
        TitledBorder border = new TitledBorder(statistic.getName() + " attributes");
        // Style 0 is Font.PLAIN, so the title is plain 14 point.
        border.setTitleFont(border.getTitleFont().deriveFont(0, 14.0f));
        attributesPanel.setBorder(border);
        attributesPanel.setLayout(new BorderLayout());
        positionField = new UndoableTextField();
        displayNameField = new UndoableTextField(statistic.getDisplayName());
        descriptionField = new UndoableTextField(statistic.getDescription());

        // SpinnerNumberModel rejects a starting value outside its range with
        // IllegalArgumentException, so the stored column number must lie in 0..99.
        columnNumberSpinner = new JSpinner(new SpinnerNumberModel(statistic.getColumnNumber(), 0, 99, 1));

        // Same rule here: the stored column size must lie in 0..9999.
        columnSizeSpinner = new JSpinner(new SpinnerNumberModel(statistic.getColumnSize(), 0, 9999, 1));

        computeDerivativeBox = new JCheckBox("", statistic.getComputeDerivative());

        defaultField = new UndoableTextField(statistic.getDefault());
        initTypesPanel();

        upperAttributesPanel.setLayout(new GridBagLayout());
        // Grid rows: 0 display name, 1 description, 3 column number, 4 size, 5 derivative, 6 to 8
        // the Format panel, 10 default. Labels sit in column 0 and inputs span columns 1 and 2.
        // The unused rows 2 and 9 take no space.
        upperAttributesPanel.add(displayNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        upperAttributesPanel.add(displayNameField, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
        upperAttributesPanel.add(descriptionLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        upperAttributesPanel.add(descriptionField, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
        upperAttributesPanel.add(columnNumberLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        upperAttributesPanel.add(columnNumberSpinner, new GridBagConstraints(1, 3, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        upperAttributesPanel.add(columnSizeLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        upperAttributesPanel.add(columnSizeSpinner, new GridBagConstraints(1, 4, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        upperAttributesPanel.add(computeDerivative, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        upperAttributesPanel.add(computeDerivativeBox, new GridBagConstraints(1, 5, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        // The Format panel spans two columns and three rows and fills both ways, so it can grow
        // when its subtype widget changes.
        upperAttributesPanel.add(typesPanel, new GridBagConstraints(0, 6, 2, 3, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(1, 5, 0, 0), 0, 0));
        upperAttributesPanel.add(defaultLabel, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        // Only the last row has a bottom inset of 5, which separates the grid from the position
        // panel below.
        upperAttributesPanel.add(defaultField, new GridBagConstraints(1, 10, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 5, 0), 0, 0));

        // Position
        initPositionPanel();

        attributesPanel.add(upperAttributesPanel, BorderLayout.CENTER);
        attributesPanel.add(positionPanel, BorderLayout.SOUTH);
    }

    /**
     * Picks the starting position mode from the stored data. Stored raw columns select raw mode
     * and read the first RawColumns entry. Otherwise a position that parses as an int selects
     * column mode, and anything else, null included, selects text mode. For example, "3" puts 3 in
     * the spinner, while "Total.*" goes into the text field.
     */
    private void initPositionPanel()
    {
        positionPanel.setBorder(new TitledBorder("Position"));
        ButtonGroup bGroup = new ButtonGroup();
        bGroup.add(posColumnButton);
        bGroup.add(posTextButton);
        bGroup.add(posRawButton);
        if (statistic.getRawColumns() != null && !statistic.getRawColumns().isEmpty())
        {
            posRawButton.setSelected(true);
            // Only the first RawColumns entry is shown. It must hold at least two RawColumn items:
            // index 0 is the left operand and index 1 the right. currentStateHelper writes them in
            // that same order.
            RawColumns rawColumns = statistic.getRawColumns().iterator().next();
            Vector v = new Vector(rawColumns.getRawColumn());
            RawColumn left = (RawColumn) v.get(0);
            RawColumn right = (RawColumn) v.get(1);

            posRawLeftOperandField.setText(left.getPosition());
            posRawRightOperandField.setText(right.getPosition());
            posRawOperatorBox.setSelectedItem(rawColumns.getOperator());
        }
        else
        {
            try
            {
                // Parsed only as a test; Integer.parseInt throws NumberFormatException for null or
                // non-numeric text, which routes the value to text mode.
                Integer.parseInt(statistic.getPosition());
                posColumnButton.setSelected(true);
                posColumnSpinner.setValue(new Integer(statistic.getPosition()));
            }
            catch (NumberFormatException e)
            {
                posTextButton.setSelected(true);
                posTextField.setText(statistic.getPosition());
            }
        }
        // Each radio click clears the panel and lays it out again for the new mode. The same
        // widget instances are re-added, so text typed in one mode survives a switch away and
        // back. revalidate and repaint are needed because components change while the panel is
        // showing.
        final ActionListener positionListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                positionPanel.removeAll();
                layoutPositionPanel();
                positionPanel.revalidate();
                positionPanel.repaint();
            }
        };
        posColumnButton.addActionListener(positionListener);
        posTextButton.addActionListener(positionListener);
        posRawButton.addActionListener(positionListener);

        // The layout must be set before the first layoutPositionPanel call, since that call adds
        // components with GridBagConstraints.
        positionPanel.setLayout(new GridBagLayout());
        layoutPositionPanel();
    }

    /**
     * Always puts the three buttons in rows 0 to 2, then adds the inputs of the selected mode from
     * row 3 down. Raw mode uses rows 3 to 5 for left operand, operator and right operand.
     */
    private void layoutPositionPanel()
    {
        positionPanel.add(posColumnButton, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                                                                  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                                  new Insets(1, 5, 0, 0), 0, 0));

        positionPanel.add(posTextButton, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
                                                                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                                new Insets(1, 5, 0, 0), 0, 0));

        positionPanel.add(posRawButton, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                                                               GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                               new Insets(1, 5, 0, 0), 0, 0));
        if (posColumnButton.isSelected())
        {
            positionPanel.add(posColumnLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
            positionPanel.add(posColumnSpinner, new GridBagConstraints(1, 3, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        }
        else if (posTextButton.isSelected())
        {
            positionPanel.add(posTextLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
            positionPanel.add(posTextField, new GridBagConstraints(1, 3, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
        }
        else
        // posRawButton.isSelected()
        {
            positionPanel.add(posRawLeftOperandLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
            positionPanel.add(posRawLeftOperandField, new GridBagConstraints(1, 3, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
            positionPanel.add(posRawOperatorLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
            positionPanel.add(posRawOperatorBox, new GridBagConstraints(1, 4, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
            positionPanel.add(posRawRightOperandLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
            positionPanel.add(posRawRightOperandField, new GridBagConstraints(1, 5, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
        }
    }

    /**
     * Builds the Format panel. The data-type listener is attached before the stored data type is
     * selected, so that selection can set subTypeBox. At that moment typesPanel is still empty, so
     * the listener's count check skips its add, and the add at the end of this method places the
     * widget instead.
     */
    private void initTypesPanel()
    {
        typesPanel.setBorder(new TitledBorder("Format"));
        typesPanel.setLayout(new GridBagLayout());
        dataTypeBox = new JComboBox(DataType.PRIMARY_TYPES);
        dataTypeBox.addActionListener(new ActionListener()
        /*
         * Make the subtype ui change when new primary type is selected.
         */
        {

            public void actionPerformed(ActionEvent e)
            {
                // Removes the old subtype widget first so that only one widget sits in grid cell
                // (2,2).
                if (subTypeBox != null)
                    typesPanel.remove(subTypeBox);
                String primaryType = (String) dataTypeBox.getSelectedItem();
                if ("String".equals(primaryType))
                {
                    // The subtype is read from the stored statistic each time, so switching String
                    // to Real and back restores the stored subtype, not the user's last pick.
                    subTypeBox = stringSubTypeBox;
                    // Match the stored subtype in canonical case; with none stored, Text stays shown
                    if (statistic.getDataSubType() != null)
                        stringSubTypeBox.setSelectedItem(canonicalCase(statistic.getDataSubType()));
                }
                else if ("Real".equals(primaryType))
                {
                    // A stored subtype that matches no precision item leaves the box on its
                    // current item, Precision:0 at first.
                    subTypeBox = realSubTypeBox;
                    // Match the stored subtype in canonical case
                    realSubTypeBox.setSelectedItem(canonicalCase(statistic.getDataSubType()));
                }
                else
                    subTypeBox = new JLabel(primaryType + " has no subtypes");
                // An empty panel means the initial build is still running; in that case the widget
                // is placed later by initTypesPanel.
                if (typesPanel.getComponentCount() != 0)
                    typesPanel.add(subTypeBox, new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
                typesPanel.revalidate();
                typesPanel.repaint();
            }
        });

        dataTypeBox.setSelectedItem(statistic.getDataType());
        statisticTypeBox = new JComboBox(new String[]{StatisticsType.CONFIGURATION.getName(),
                                                      StatisticsType.LEVEL.getName(),
                                                      StatisticsType.COUNT.getName(),
                                                      StatisticsType.SIGNED_COUNT.getName(),
                                                      StatisticsType.STATE.getName(),
                                                      StatisticsType.PERCENT100.getName(),
                                                      StatisticsType.PERF_100NSEC_TIMER.getName(),
                                                      StatisticsType.PERF_100NSEC_TIMER_INV.getName(),
                                                      StatisticsType.PERF_AVERAGE_TIMER.getName(),
                                                      StatisticsType.PERF_COUNTER_100NS_QUEUELEN_TYPE.getName(),
                                                      StatisticsType.PERF_COUNTER_BULK_COUNT.getName(),
                                                      StatisticsType.PERF_COUNTER_COUNTER.getName(),
                                                      StatisticsType.PERF_COUNTER_COUNTER_RECIP.getName(),
                                                      StatisticsType.PERF_ELAPSED_TIME.getName(),
                                                      StatisticsType.PERF_PRECISION_100NS_TIMER.getName(),
                                                      StatisticsType.PERF_SAMPLE_FRACTION.getName(),
                                                      StatisticsType.WMI100NSFREQ.getName(),
                                                      StatisticsType.WMI100NSTIME.getName(),
                                                      StatisticsType.WMIOBJFREQ.getName(),
                                                      StatisticsType.WMIOBJTIME.getName(),
                                                      StatisticsType.WMIPERFFREQ.getName(),
                                                      StatisticsType.WMIPERFTIME.getName(),
                                                      StatisticsType.WMIBASE.getName(),});
        // Selected before the listener below exists, so a stored Count or Signed Count type does
        // not override the stored data type while loading.
        statisticTypeBox.setSelectedItem(statistic.getStatisticsType());
        statisticTypeBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                String statType = (String) statisticTypeBox.getSelectedItem();
                // When the user picks Count or Signed Count, the data type is forced to Integer
                // (if PRIMARY_TYPES offers it). That change fires the data-type listener, which
                // swaps in the no-subtypes label.
                if (StatisticsType.COUNT.getName().equals(statType) || StatisticsType.SIGNED_COUNT.getName().equals(statType))
                    dataTypeBox.setSelectedItem("Integer");
            }
        });

        // This selection happens after the listener is attached and goes through the model, so
        // reselecting the stored type fires no action event and keeps the stored data type.
        statisticTypeBox.getModel().setSelectedItem(statistic.getStatisticsType());
        // Column 0 of the Format grid is empty; labels sit in column 1 and inputs in column 2,
        // matching the subtype cell (2,2).
        typesPanel.add(statisticsTypeLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        typesPanel.add(statisticTypeBox, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        typesPanel.add(dataTypeLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        typesPanel.add(dataTypeBox, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        typesPanel.add(dataSubTypeLabel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));

        // Null only if the data-type listener never ran during construction; then no subtype
        // widget is shown until the user picks a type.
        if (subTypeBox != null)
            typesPanel.add(subTypeBox, new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
    }

    /**
     * Lowercases the whole string, then uppercases only the first character. For example, "DATE"
     * becomes "Date" and "precision:4" becomes "Precision:4". Null or empty input is returned
     * unchanged.
     */
    private static String canonicalCase(String s)
    {
        if (s == null || s.isEmpty())
            return s;
        String retVal = s.toLowerCase();
        char capitalFirst = Character.toUpperCase(s.charAt(0));
        retVal = capitalFirst + retVal.substring(1);
        return retVal;
    }

    /**
     * The first call builds every widget; this is the call that currentStateHelper and
     * getColumnNumber depend on.
     */
    @Override
    protected JPanel getAttributesPanel()
    {
        initPanels();
        return attributesPanel;
    }

    /**
     * Returned without running initPanels, so the list stays empty until getAttributesPanel has
     * been called.
     */
    @Override
    protected SuperListPanel getChildElementsPanel()
    {
        return childElementsPanel;
    }

    public IXmlable2 currentState() throws FirenzeException
    {
        return currentStateHelper();

    }

    /**
     * Copies every widget value into a new Statistic, leaving the stored one untouched. The
     * default is set only when StringUtils.isWhiteSpace rejects the text. The subtype is set only
     * when subTypeBox is a combo box. Each child sub-panel must return a Transformation from
     * currentState. validate runs last so it sees every field, and a failure there propagates as
     * FirenzeException.
     */
    public Statistic currentStateHelper() throws FirenzeException
    {
        Statistic newStatistic = new Statistic();
        newStatistic.setName(getDisplayName());
        newStatistic.setDisplayName(displayNameField.getText());
        newStatistic.setDescription(descriptionField.getText());
        newStatistic.setColumnNumber((Integer) columnNumberSpinner.getValue());
        newStatistic.setColumnSize((Integer) columnSizeSpinner.getValue());
        newStatistic.setComputeDerivative(computeDerivativeBox.isSelected());
        if (!StringUtils.isWhiteSpace(defaultField.getText()))
            newStatistic.setDefault(defaultField.getText());
        newStatistic.setStatisticsType((String) statisticTypeBox.getSelectedItem());
        newStatistic.setDataType((String) dataTypeBox.getSelectedItem());
        if (subTypeBox instanceof JComboBox)
            newStatistic.setDataSubType((String) ((JComboBox) subTypeBox).getSelectedItem());
        Iterator i = getChildElementsPanel().getItems().iterator();
        while (i.hasNext())
        {
            IChangeable transformation = (IChangeable) i.next();
            newStatistic.addTransformation((Transformation) transformation.currentState());
        }

        // Take care of the position fields
        if (posRawButton.isSelected())
        {
            RawColumns rawColumns = new RawColumns();
            RawColumn leftColumn = new RawColumn();
            leftColumn.setPosition(posRawLeftOperandField.getText());
            RawColumn rightColumn = new RawColumn();
            rightColumn.setPosition(posRawRightOperandField.getText());
            rawColumns.addRawColumn(leftColumn);
            rawColumns.addRawColumn(rightColumn);
            rawColumns.setOperator((String) posRawOperatorBox.getSelectedItem());
            newStatistic.addRawColumns(rawColumns);
        }
        else if (posColumnButton.isSelected())
            newStatistic.setPosition(posColumnSpinner.getValue() + "");
        else if (posTextButton.isSelected())
            newStatistic.setPosition(posTextField.getText());

        // Runs after the position is set, so validation covers the position or raw columns as
        // well.
        newStatistic.validate();
        return newStatistic;
    }
}
