/*
 * Builds the Swing editor for one collector DataSource: a description field, a combo of input
 * panels (one per input kind, each seeded from the DataSource's existing sub-element), a raw-data
 * view, and a parse section for start/end regexes, line delimiting and row or transposed parsing.
 * The constructor builds the sub-panels from the model, but the attribute and statistic-list
 * panels are built lazily on the first call to getAttributesPanel, getChildElementsPanel or
 * currentState. GetData and ParseData hand this panel to the owning CollectorPanel, whose results
 * come back through setDataOutput, and the formatted flag of the selected input panel decides
 * whether they show as a table or as text. currentState reads every widget back into a new
 * DataSource. With AppFrame.IS_SNMP_STUDIO set, only an SNMP input panel is offered, and the
 * combo, buttons, raw-data and parse areas are left out of the layout.
 */
package com.zalrador.firenze.studio.datasource;

import com.brunchboy.util.swing.relativelayout.AttributeConstraint;
import com.brunchboy.util.swing.relativelayout.AttributeType;
import com.brunchboy.util.swing.relativelayout.RelativeLayout;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.collector.DataSource;
import com.zalrador.firenze.common.model.collector.Delimiter;
import com.zalrador.firenze.common.model.collector.DesiredRows;
import com.zalrador.firenze.common.model.collector.Dhcp;
import com.zalrador.firenze.common.model.collector.EndMatch;
import com.zalrador.firenze.common.model.collector.FileParse;
import com.zalrador.firenze.common.model.collector.HeaderDef;
import com.zalrador.firenze.common.model.collector.HttpConnect;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.collector.J2EE;
import com.zalrador.firenze.common.model.collector.Jdbc;
import com.zalrador.firenze.common.model.collector.Jni;
import com.zalrador.firenze.common.model.collector.NetFlow;
import com.zalrador.firenze.common.model.collector.Port;
import com.zalrador.firenze.common.model.collector.RowDef;
import com.zalrador.firenze.common.model.collector.Script;
import com.zalrador.firenze.common.model.collector.Snmp;
import com.zalrador.firenze.common.model.collector.SnmpGetScalar;
import com.zalrador.firenze.common.model.collector.SnmpTrap;
import com.zalrador.firenze.common.model.collector.SqlConnect;
import com.zalrador.firenze.common.model.collector.StartMatch;
import com.zalrador.firenze.common.model.collector.Syslog;
import com.zalrador.firenze.common.model.collector.TransactionProcess;
import com.zalrador.firenze.common.model.collector.Transverse;
import com.zalrador.firenze.common.model.collector.UnixConnect;
import com.zalrador.firenze.common.model.collector.VMware;
import com.zalrador.firenze.common.model.collector.WebLogic;
import com.zalrador.firenze.common.model.collector.WebSphere;
import com.zalrador.firenze.common.model.collector.WebSphere5;
import com.zalrador.firenze.common.model.collector.WinPerfCounter;
import com.zalrador.firenze.common.model.collector.WmiConnect;
import com.zalrador.firenze.common.model.collector.WmiV2;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.RegExp;
import com.zalrador.firenze.common.model.common.Row;
import com.zalrador.firenze.common.model.common.Statistic;
import com.zalrador.firenze.common.model.common.Statistics;
import com.zalrador.firenze.common.model.ss.GetStatisticsResponse;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.AppFrame;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.ElementButton;
import com.zalrador.firenze.studio.StudioConstants;
import com.zalrador.firenze.studio.TitledParentPanel;
import com.zalrador.firenze.studio.UndoableTextArea;
import com.zalrador.firenze.studio.UndoableTextField;
import com.zalrador.firenze.studio.collector.CollectorPanel;
import com.zalrador.firenze.studio.io.ApplicationPropertyWithPanel;
import com.zalrador.firenze.studio.io.CollectorWithPanel;
import com.zalrador.firenze.studio.io.DataSourceWithPanel;
import com.zalrador.firenze.studio.io.FolderWithPanel;
import com.zalrador.firenze.studio.io.IChangeable;
import com.zalrador.firenze.studio.io.SolutionWithPanel;
import com.zalrador.firenze.studio.io.StatisticWithPanel;
import com.zalrador.firenze.studio.rule.SuperListPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Class for editing DataSource objects.
 */
public class DataSourcePanel extends TitledParentPanel implements IChangeable {
    private static final int SIMPLE_SNMP_INDEX = 2;
    /**
     * Constraint names under which components are added to the RelativeLayouts; each string is
     * both the add() constraint and the key that other components' AttributeConstraints refer to,
     * so renaming one means changing every constraint that targets it.
     */
    private static final String RAWDATA = "rawdata";
    private static final String PARSE = "parse";
    private static final String DESC = "desc";
    private static final String INPUT = "input";
    private static final String STAT_USES = "statuses";
    private static final String CBX = "cbx";
    private static final String RELATED = "related";
    private static final String GETDATA = "getdata";
    private static final String INNERINPUT = "innerinput";
    private static final String INNERPARSE = "innerparse";
    private static final String STARTEND = "startend";
    private static final String PARSEDATA = "parsedata";

    /**
     * Model as loaded; widgets are seeded from it, but currentState builds a fresh DataSource
     * instead of writing back, copying only the input's state parameters from this object.
     */
    private DataSource dataSource;
    /**
     * Guards initPanels so the attribute and statistic-list panels are built once, on first
     * demand, rather than in the constructor.
     */
    private boolean initPanels = false;

    final private DataSourceWithPanel owner;

    /**
     * Parent wrapper of the owner; its panel supplies the CollectorPanel that performs GetData,
     * ParseData and property lookups for this data source.
     */
    final private CollectorWithPanel collectorWithPanel;
    final private JPanel attributesPanel = new JPanel();
    private SuperListPanel statisticNamesPanel;
    private JPanel descPanel;
    private final JLabel descriptionLabel = new JLabel("Description");
    private final JTextField descriptionField = new UndoableTextField();

    private final JPanel startEndMatchPanel = new JPanel();
    private final JLabel startMatchLabel = new JLabel("StartMatch");
    private final JButton showStartMatchButton = new JButton("Show");
    private final JTextField startMatchField = new UndoableTextField();
    private final JCheckBox includeStartMatch = new JCheckBox("Keep the matched text");
    private final JLabel endMatchLabel = new JLabel("EndMatch");
    private final JTextField endMatchField = new UndoableTextField();
    private final JButton showEndMatchButton = new JButton("Show");

    private final JPanel innerParsePanel = new JPanel();
    private final JRadioButton normalLinesRb = new JRadioButton();
    private final JRadioButton complexLinesRb = new JRadioButton();

    private final JRadioButton parseNormalRb = new JRadioButton();
    private final JRadioButton parseTransvseRb = new JRadioButton();

    private final JPanel parseNormalPanel = new JPanel();

    /**
     * Not final because initInnerParsePanel swaps in a panel seeded from the model's Delimiter
     * when one exists; this default instance is kept only when the model has none.
     */
    private DelimiterPanel complexLinesPanel = new DelimiterPanel(new Delimiter());
    private final TransversePanel parseTransversePanel;

    private final JCheckBox useHeaderBox = new JCheckBox();
    private final JCheckBox rowFilterBox = new JCheckBox();

    private final HeaderPanel headerPanel;
    private final DesiredRowsPanel rowFilterPanel;
    private final RowDefPanel rowParsePanel;

    /**
     * Items are the InputPanel instances themselves, so the selected item is the panel to lay out
     * and read the Input from.
     */
    private final JComboBox inputCbx;
    /**
     * Captured at construction and used for the title, the attributes border, getName and the name
     * of every DataSource built by currentState; renaming the model later does not change it.
     */
    private final String name;

    private final JTable dataTable = new JTable();
    private final JTextArea dataOutput = new UndoableTextArea();
    private final JTextArea xml = new UndoableTextArea();

    private final JButton recommendedPropsButton = new JButton();
    private final JButton getDataButton = new JButton();
    private final JButton parseButton = new JButton();

    private final JPanel inputPanel = new JPanel();
    private final JPanel parsePanel = new JPanel();

    /**
     * Assigned by layoutInputPanel from the combo's current item, so it stays null until the input
     * panel is first laid out; getSelectedInput and currentState depend on that having happened.
     */
    private InputPanel selectedInputPanel = null;
    /**
     * True when the selected input panel reports formatted output; then results show in dataTable
     * and the parse section is hidden, otherwise they show as text in dataOutput with the parse
     * section below.
     */
    private boolean formatted = false;

    private static final HashMap recommendedPropsPerInput = new HashMap();
    /**
     * Solution wrapper whose "Application Properties" folder receives properties added from the
     * recommended-properties dialog.
     */
    private final SolutionWithPanel sWithP;

    /**
     * Performs GetData and ParseData on behalf of this panel and owns the component-properties
     * panel consulted before adding recommended properties.
     */
    private final CollectorPanel collectorPanel;


    /**
     * Initialize the panel.
     *
     * @param dataSource the DataSource being edited.
     * @param owner      the wrapper which owns this datasource
     * @throws FirenzeException if we have trouble
     */
    public DataSourcePanel(final DataSource dataSource, final DataSourceWithPanel owner)
            throws FirenzeException {
        super("DataSource: " + dataSource.getName());
        this.name = dataSource.getName();
        this.owner = owner;
        this.dataSource = dataSource;
        // The owner's parent is expected to be a CollectorWithPanel; collectorPanel must be
        // assigned before initInputCbx runs, because the SNMP studio input panel is built with it.
        this.collectorWithPanel = (CollectorWithPanel)owner.getParentObject();
        this.collectorPanel = (CollectorPanel)collectorWithPanel.getPanel();
        descriptionField.setText(dataSource.getDescription());
        this.parseTransversePanel = new TransversePanel(dataSource.getTransverse());
        this.rowParsePanel = new RowDefPanel(dataSource.getRowDef());
        this.headerPanel = new HeaderPanel(dataSource.getHeaderDef());
        this.rowFilterPanel = new DesiredRowsPanel(dataSource.getDesiredRows());
        // Besides building the combo, this sets the formatted flag from whichever input panel
        // matches the model's input.
        this.inputCbx = initInputCbx(dataSource.getInput());

        // The solution sits two levels above the owner in SNMP studio (data source, collector,
        // solution) and three levels above otherwise, with a folder between collector and
        // solution.
        if (AppFrame.IS_SNMP_STUDIO) {
            CollectorWithPanel cWithP = (CollectorWithPanel)owner.getParentObject();
            this.sWithP = (SolutionWithPanel)cWithP.getParentObject();
        } else {
            this.sWithP =
                    (SolutionWithPanel)((FolderWithPanel)((CollectorWithPanel)owner.getParentObject()). getParentObject()).getParentObject();
        }

        // Columns keep their own widths instead of being squeezed into the view, so a wide result
        // scrolls sideways inside the JScrollPane that layoutAttributePanel wraps around the
        // table.
        dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        layoutPanels();
    }

    /**
     * Produce the combo box with input panels possible depending on the kind of Input template chosen by
     * the user.
     */
    private JComboBox initInputCbx(Input input) {
        final InputPanel[] inputPanels;

        // SNMP studio offers a single input kind, which is why currentState can later cast the
        // selected panel to SnmpStudioInputPanel.
        if (AppFrame.IS_SNMP_STUDIO) {
            inputPanels = new InputPanel[]{
                    new SnmpStudioInputPanel((input.getSnmp() == null) ? new Snmp(): input.getSnmp(), collectorPanel),
            };
        } else {
            // Each panel is seeded with the Input's existing sub-element of its kind, or a fresh
            // default when absent; HttpConnect, Script, SqlConnect, TransactionProcess,
            // UnixConnect and WmiConnect always get a fresh default, and the Dns, FileSelection,
            // Http, HttpStatus and Selenium panels take no model at all.
            inputPanels = new InputPanel[]{
                    new CommandInputPanel((input.getCommand() == null) ? "" : input.getCommand()),
                    new DnsInputPanel(),
                    new UnimplementedInputPanel("Dhcp", (input.getDhcp() == null) ? new Dhcp() : input.getDhcp(), true),
                    new FileParseInputPanel((input.getFileParse() == null) ? new FileParse() : input.getFileParse()),
                    new NetFlowInputPanel((input.getNetFlow() == null) ? new NetFlow() : input.getNetFlow()),
                    new SnmpTrapInputPanel((input.getSnmpTrap() == null) ? new SnmpTrap() : input.getSnmpTrap()),
                    new SyslogInputPanel((input.getSyslog() == null) ? new Syslog() : input.getSyslog()),
                    new FileSelectionInputPanel(),
                    new UnimplementedInputPanel("HttpConnect", new HttpConnect(), true),
                    new HttpInputPanel(),
                    new HttpStatusInputPanel(),
                    new UnimplementedInputPanel("J2EE", (input.getJ2EE() == null) ? new J2EE() : input.getJ2EE(), true),
                    new JdbcInputPanel((input.getJdbc() == null) ? new Jdbc() : input.getJdbc()),
                    new JniInputPanel((input.getJni() == null) ? new Jni() : input.getJni()),
                    new PortInputPanel((input.getPort() == null) ? new Port() : input.getPort()),
                    new UnimplementedInputPanel("Script", new Script(), true),
                    new SeleniumInputPanel(),
                    new SnmpInputPanel((input.getSnmp() == null) ? new Snmp() : input.getSnmp()),
                    new UnimplementedInputPanel("SnmpGetScalar",
                            (input.getSnmpGetScalar() == null) ? new SnmpGetScalar() : input.getSnmpGetScalar(), true),
                    new UnimplementedInputPanel("SqlConnect", new SqlConnect(), true),
                    new UnimplementedInputPanel("TransactionProcess", new TransactionProcess(), true),
                    new UnimplementedInputPanel("UnixConnect", new UnixConnect(), true),
                    new VMwareInputPanel((input.getVMware() == null) ? new VMware() : input.getVMware()),
                    new UnimplementedInputPanel("WebSphere5",
                            (input.getWebSphere5() == null) ? new WebSphere5() : input.getWebSphere5(), true),
                    new UnimplementedInputPanel("WebSphere",
                            (input.getWebSphere() == null) ? new WebSphere() : input.getWebSphere(), true),
                    new UnimplementedInputPanel("WebLogic",
                            (input.getWebLogic() == null) ? new WebLogic() : input.getWebLogic(), true),
                    new UnimplementedInputPanel("WmiConnect", new WmiConnect(), true),
                    new WinPerfCounterInputPanel((input.getWinPerfCounter() == null) ? new WinPerfCounter() : input.getWinPerfCounter()),
                    new WmiInputPanel((input.getWmiV2() == null) ? new WmiV2() : input.getWmiV2()),
            };
        }

        JComboBox inputCbx = new JComboBox(inputPanels);

        // Picks the panel whose name equals the model's input sub-element name ignoring case; if
        // none matches, the combo keeps its first item and formatted stays false.
        final String inputToSelect = input.getSubElementName();
        for (int i = 0; i < inputPanels.length; i++) {
            if (inputPanels[i].getName().equalsIgnoreCase(inputToSelect)) {
                inputCbx.setSelectedIndex(i);
                formatted = inputPanels[i].getFormatted();
                break;
            }
        }
        // Added only after the initial selection is made, so setting that selection does not
        // trigger updateInput; every later user change relays out the input and attribute panels.
        inputCbx.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                updateInput((InputPanel)inputCbx.getSelectedItem());
            }
        });

        return inputCbx;
    }

    /**
     * Throws up a dialog box with a list of application properties recommended for
     * the selected kind of input
     */
    private void showRecommendedProps() {
        // Asks the currently selected input panel, not the one chosen at construction, for its
        // recommended properties.
        FirenzeProperties fzeProps =
                ((InputPanel)inputCbx.getSelectedItem()).recommendedProps();
        // A null container, a null list and an empty list are all treated alike and only produce
        // an information message.
        if ((fzeProps == null) || (fzeProps.getProperty() == null) || (fzeProps.getProperty().isEmpty())) {
            JOptionPane.showMessageDialog(this, "There are no application properties associated with this input");
        } else {
            final Vector props = new Vector(fzeProps.getProperty());
            final JPanel panel = new JPanel();
            panel.setLayout(new BorderLayout());
            final JList list = new JList(props);
            // The button acts inside the dialog, so properties are added as soon as it is pressed,
            // independent of whether the dialog is then closed with OK or Cancel.
            final JButton button = new JButton(new AbstractAction("Add selected properties to solution") {
                public void actionPerformed(final ActionEvent e) {
                    try {
                        // Refreshing the component-properties panel first makes currentProperties
                        // reflect any unsaved edits, so the duplicate check below sees them.
                        collectorPanel.getComponentPropertiesPanel().update();
                        FirenzeProperties currentProps =
                                collectorPanel.getComponentPropertiesPanel().currentProperties();
                        for (int i = 0; i < list.getSelectedValues().length; i++) {
                            Property prop = (Property)list.getSelectedValues()[i];
                            // Properties are matched by name only; a selected property whose name
                            // already exists is skipped, even if its value differs.
                            if (currentProps.getPropertyByName(prop.getName()) == null) {
                                // Constructing the wrapper under the solution's Application
                                // Properties folder node is what adds the property to the
                                // solution; the created object is not kept here.
                                new ApplicationPropertyWithPanel(prop,
                                        Element.FOLDER.get(sWithP.getDisplayName() + " Application Properties").getNode());
                            }
                        }
                    } catch (FirenzeException ex) {
                        ex.printStackTrace();
                    }

                }
            });
            panel.add(list, BorderLayout.CENTER);
            panel.add(button, BorderLayout.SOUTH);
            // The chosen option is ignored; the dialog only hosts the list and the add button.
            JOptionPane.showConfirmDialog(this, panel, "Related commands", JOptionPane.OK_CANCEL_OPTION);

        }
    }

    /**
     * Initialize any panels which might be returned
     */
    private void initPanels() {
        if (initPanels) {
            return;
        }
        // The attributes panel is built first because it creates the input and parse sub-panels;
        // the flag is set only after both builds finish.
        initAttributesPanel();
        initElementsPanel();
        initPanels = true;
    }

    /**
     * When the user chooses a different Input method, lay out the components with the newly
     * selected Input twiddlers.
     */
    private void updateInput(InputPanel selectedPanel) {
        // layoutInputPanel re-reads the combo, so selectedInputPanel points at the newly chosen
        // panel before anything else here runs.
        layoutInputPanel();
        inputPanel.revalidate();
        inputPanel.repaint();
        attributesPanel.revalidate();
        // The formatted flag follows the newly selected panel, switching the raw-data area between
        // table and text area on the next attribute layout.
        if (selectedPanel.getFormatted()) {
            formatted = true;
        } else {
            formatted = false;
            layoutAttributePanel();
        }
        // Rebuilding the attributes panel after updating formatted is what swaps the raw-data
        // component and shows or hides the parse section.
        layoutAttributePanel();
        attributesPanel.revalidate();
        // Old output belonged to the previous input kind, so it is cleared; setDataOutput uses the
        // new formatted value to decide whether to empty the table or the text.
        setDataOutput(null);
    }

    private void initParsePanel() {
        initStartEndMatchPanel();
        initInnerParsePanel();

        parsePanel.setBorder(new TitledBorder("Parse"));

        // Stacks the start/end match row, the line and parse options, and the ParseData button top
        // to bottom, each 4 px in from the sides with 5 px gaps.
        final RelativeLayout relativeLayout = new RelativeLayout();
        parsePanel.setLayout(relativeLayout);
        relativeLayout.addConstraint(STARTEND, AttributeType.TOP,
                new AttributeConstraint("_container", AttributeType.TOP, 5));
        relativeLayout.addConstraint(STARTEND, AttributeType.LEFT,
                new AttributeConstraint("_container", AttributeType.LEFT, 4));
        relativeLayout.addConstraint(STARTEND, AttributeType.RIGHT,
                new AttributeConstraint("_container", AttributeType.RIGHT, -4));

        relativeLayout.addConstraint(INNERPARSE, AttributeType.TOP, new AttributeConstraint(STARTEND, AttributeType.BOTTOM,
                5));
        relativeLayout.addConstraint(INNERPARSE, AttributeType.LEFT, new AttributeConstraint("_container",
                AttributeType.LEFT, 4));
        relativeLayout.addConstraint(INNERPARSE, AttributeType.RIGHT,
                new AttributeConstraint("_container", AttributeType.RIGHT, -4));

        relativeLayout.addConstraint(PARSEDATA, AttributeType.TOP, new AttributeConstraint(INNERPARSE,
                AttributeType.BOTTOM, 5));
        relativeLayout.addConstraint(PARSEDATA, AttributeType.LEFT,
                new AttributeConstraint("_container", AttributeType.LEFT, 4));
        relativeLayout.addConstraint(PARSEDATA, AttributeType.RIGHT,
                new AttributeConstraint("_container", AttributeType.RIGHT, -4));

        parsePanel.add(startEndMatchPanel, STARTEND);
        parsePanel.add(innerParsePanel, INNERPARSE);
        parsePanel.add(parseButton, PARSEDATA);
    }

    private void initStartEndMatchPanel() {
        startEndMatchPanel.setLayout(new GridBagLayout());

        startMatchLabel.setToolTipText("Input rows before this expression is matched are discarded");
        endMatchLabel.setToolTipText("Input rows after this expression is matched are discarded");
        // An absent StartMatch or EndMatch shows as an empty field, and currentState omits a match
        // whose field holds only whitespace.
        startMatchField.setText((dataSource.getStartMatch() == null) ? "" :
                dataSource.getStartMatch().getRegExp().getValue());
        // Keep-match is off when the model has no StartMatch at all.
        includeStartMatch.setSelected((dataSource.getStartMatch() != null) &&
                dataSource.getStartMatch().getIncludeMatch());
        endMatchField.setText((dataSource.getEndMatch() == null) ? "" :
                dataSource.getEndMatch().getRegExp().getValue());
        showStartMatchButton.setAction(new AbstractAction("Show") {
            public void actionPerformed(final ActionEvent e) {
                showStartMatch();
            }
        });
        showEndMatchButton.setAction(new AbstractAction("Show") {
            public void actionPerformed(final ActionEvent e) {
                showEndMatch();
            }
        });

        // Row 1 holds the start match with its Show button and keep-match box; row 2 holds the end
        // match; only the text fields take extra width.
        startEndMatchPanel.add(startMatchLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        startEndMatchPanel.add(startMatchField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
        startEndMatchPanel.add(showStartMatchButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        startEndMatchPanel.add(includeStartMatch, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));

        startEndMatchPanel.add(endMatchLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        startEndMatchPanel.add(endMatchField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
        startEndMatchPanel.add(showEndMatchButton, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
    }

    private void showStartMatch() {
        final String s = dataOutput.getText();
        // The field text is compiled as a Java regex against whatever the raw-data text area
        // holds, typically GetData output; an invalid expression raises PatternSyntaxException
        // here.
        Matcher m = Pattern.compile(startMatchField.getText()).matcher(s);
        // Clearing the selection first means a failed search leaves no stale highlight from an
        // earlier Show.
        dataOutput.setSelectionStart(0);
        dataOutput.setSelectionEnd(0);
        // Only the first match is highlighted, in green; an empty expression matches zero
        // characters at offset 0.
        if (!m.find()) {
            StaticLogger.log("Start match did not find match.");
        } else {
            dataOutput.grabFocus();
            dataOutput.setSelectionStart(m.start());
            dataOutput.setSelectionEnd(m.end());
            dataOutput.setSelectionColor(StudioConstants.GREEN);
        }
    }

    private void showEndMatch() {
        final String s = dataOutput.getText();
        // The end match is only searched for after the start match, mirroring how input is
        // trimmed: rows before the start and after the end are discarded.
        Matcher startMatch = Pattern.compile(startMatchField.getText()).matcher(s);
        dataOutput.setSelectionStart(0);
        dataOutput.setSelectionEnd(0);
        if (!startMatch.find()) {
            StaticLogger.log("Start match did not find match.");
        } else {
            Matcher endMatcher = Pattern.compile(endMatchField.getText()).matcher(s);
            // find(int) resets the matcher and searches from the end of the start match, so for "x
            // START a END b END" the first END after START is highlighted, and an END before START
            // is ignored.
            if (!endMatcher.find(startMatch.end())) {
                StaticLogger.log("End match did not find match.");
            } else {
                dataOutput.grabFocus();
                dataOutput.setSelectionStart(endMatcher.start());
                dataOutput.setSelectionEnd(endMatcher.end());
                dataOutput.setSelectionColor(StudioConstants.GREEN);
            }
        }
    }

    private void initInnerParsePanel() {
        initParseNormalPanel();
        // Grid rows 0 and 1 hold the line-delimiting choice and row 2 the optional delimiter
        // editor; rows 4 and 5 hold the parse-mode choice and row 6 the editor for that mode.
        innerParsePanel.setLayout(new GridBagLayout());
        innerParsePanel.add(normalLinesRb, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        innerParsePanel.add(complexLinesRb, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        // Removing a panel that is not currently a child does nothing, so this action can run
        // whatever the current state is.
        normalLinesRb.setAction(new AbstractAction("Lines are delimited normally, with a newline character") {
            public void actionPerformed(final ActionEvent e) {
                innerParsePanel.remove(complexLinesPanel);
                innerParsePanel.revalidate();
                innerParsePanel.repaint();
            }
        });
        complexLinesRb.setAction(new AbstractAction("Lines are delimited with this delimiter (uncommon)") {
            public void actionPerformed(final ActionEvent e) {
                // The delimiter editor is indented 25 px under its radio button; complexLinesPanel
                // is read when the action runs, so a replacement assigned later is the one added.
                innerParsePanel.add(complexLinesPanel, new GridBagConstraints(0, 2, 2, 2, 1.0, 1.0, GridBagConstraints.WEST,
                        GridBagConstraints.BOTH, new Insets(0, 25, 0, 0), 25, 0));
                innerParsePanel.revalidate();
                innerParsePanel.repaint();
            }
        });
        innerParsePanel.add(parseNormalRb, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
        innerParsePanel.add(parseTransvseRb, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        // Normal and transposed parsing are exclusive, so each action removes the other mode's
        // editor before adding its own at the same grid position.
        parseNormalRb.setAction(new AbstractAction("Parse rows into rows, columns into statistics") {
            public void actionPerformed(final ActionEvent e) {
                innerParsePanel.remove(parseTransversePanel);
                innerParsePanel.add(parseNormalPanel, new GridBagConstraints(0, 6, 2, 3, 1.0, 1.0, GridBagConstraints.WEST,
                        GridBagConstraints.BOTH, new Insets(0, 25, 0, 0), 25, 0));
                innerParsePanel.revalidate();
                innerParsePanel.repaint();
            }
        });
        parseTransvseRb.setAction(new AbstractAction("Transpose input, parsing rows into statistics, columns into rows (uncommon)") {
            public void actionPerformed(final ActionEvent e) {
                innerParsePanel.remove(parseNormalPanel);
                innerParsePanel.add(parseTransversePanel, new GridBagConstraints(0, 6, 2, 3, 1.0, 1.0,
                        GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 25, 0, 0), 25, 0));
                innerParsePanel.revalidate();
                innerParsePanel.repaint();
            }
        });

        // Two independent groups: one for how lines are split, one for how rows and columns map to
        // statistics.
        final ButtonGroup bg = new ButtonGroup();
        bg.add(normalLinesRb);
        bg.add(complexLinesRb);
        final ButtonGroup bg1 = new ButtonGroup();
        bg1.add(parseNormalRb);
        bg1.add(parseTransvseRb);

        // The seeded delimiter panel must replace the default before doClick, because the click
        // runs the action that adds complexLinesPanel to the layout.
        if (dataSource.getDelimiter() != null) {
            complexLinesPanel = new DelimiterPanel(dataSource.getDelimiter());
            complexLinesRb.doClick();
        } else {
            normalLinesRb.doClick();
        }

        // doClick both selects the button and runs its action, so the matching editor is shown at
        // start-up; a model without Transverse opens in normal row parsing.
        if (dataSource.getTransverse() == null) {
            parseNormalRb.doClick();
        } else {
            parseTransvseRb.doClick();
        }
    }

    private void initParseNormalPanel() {
        parseNormalPanel.setBorder(new TitledBorder(""));
        parseNormalPanel.setLayout(new GridBagLayout());
        parseNormalPanel.add(useHeaderBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        // Checking the box adds the header editor at row 1 and unchecking removes it; currentState
        // includes the HeaderDef only while the box is checked.
        useHeaderBox.setAction(new AbstractAction("Output has a header row") {
            public void actionPerformed(final ActionEvent e) {
                if (!useHeaderBox.isSelected()) {
                    parseNormalPanel.remove(headerPanel);
                } else {
                    parseNormalPanel.add(headerPanel, new GridBagConstraints(0, 1, 2, 3, 1.0, 1.0, GridBagConstraints.WEST,
                            GridBagConstraints.BOTH, new Insets(1, 5, 0, 0), 0, 0));
                }
                parseNormalPanel.revalidate();
                parseNormalPanel.repaint();
            }
        });
        parseNormalPanel.add(rowFilterBox, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        rowFilterBox.setAction(new AbstractAction("Filter row selection") {
            public void actionPerformed(final ActionEvent e) {
                if (!rowFilterBox.isSelected()) {
                    parseNormalPanel.remove(rowFilterPanel);
                } else {
                    parseNormalPanel.add(rowFilterPanel, new GridBagConstraints(0, 5, 2, 3, 1.0, 1.0, GridBagConstraints.WEST,
                            GridBagConstraints.BOTH, new Insets(1, 5, 0, 0), 0, 0));
                }
                parseNormalPanel.revalidate();
                parseNormalPanel.repaint();
            }
        });
        // The row definition editor is always shown in normal mode, below the optional header
        // (rows 1-3) and row filter (rows 5-7) editors.
        parseNormalPanel.add(rowParsePanel, new GridBagConstraints(0, 9, 2, 3, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(1, 5, 0, 0), 0, 0));

        // doClick toggles the initially unchecked box on and runs its action, so models with a
        // HeaderDef or DesiredRows open with those editors visible.
        if (dataSource.getHeaderDef() != null) {
            useHeaderBox.doClick();
        }
        if (dataSource.getDesiredRows() != null) {
            rowFilterBox.doClick();
        }
    }

    private void initInputPanel() {
        // Fetching is delegated to CollectorPanel with this panel as argument; results come back
        // through setDataOutput.
        getDataButton.setAction(new AbstractAction("GetData") {
            public void actionPerformed(final ActionEvent e) {
                collectorPanel.getData(DataSourcePanel.this);
            }
        });

        recommendedPropsButton.setAction(new AbstractAction("Related Properties") {
            public void actionPerformed(final ActionEvent e) {
                showRecommendedProps();
            }
        });

        // Placeholder text shown until the first GetData replaces it.
        dataOutput.setText("[Click GetData to refresh]");
        // In SNMP studio the input area has no titled border, matching the layout where only the
        // selected input panel is shown.
        if (!AppFrame.IS_SNMP_STUDIO) {
            inputPanel.setBorder(new TitledBorder("Input"));
        }
        layoutInputPanel();
    }

    public JPanel getInputPanel() {
        return inputPanel;
    }

    private void layoutInputPanel() {
        // Everything is removed and a fresh RelativeLayout installed on every call, so the panel
        // always matches the combo's current selection without leftover constraints.
        inputPanel.removeAll();
        final RelativeLayout inputLayout = new RelativeLayout();
        inputPanel.setLayout(inputLayout);
        // The selected input panel spans the width and is pinned to the bottom; the combo, Related
        // Properties and GetData buttons sit in a row along the top, each 4 px to the right of the
        // previous one.
        inputLayout.addConstraint(INNERINPUT, AttributeType.LEFT,
                new AttributeConstraint("_container", AttributeType.LEFT, 4));
        inputLayout.addConstraint(INNERINPUT, AttributeType.RIGHT,
                new AttributeConstraint("_container", AttributeType.RIGHT, -4));
        inputLayout.addConstraint(INNERINPUT, AttributeType.BOTTOM,
                new AttributeConstraint("_container", AttributeType.BOTTOM, 0));

        inputLayout.addConstraint(CBX, AttributeType.TOP, new AttributeConstraint("_container", AttributeType.TOP, 0));
        inputLayout.addConstraint(CBX, AttributeType.LEFT, new AttributeConstraint("_container", AttributeType.LEFT, 4));

        inputLayout.addConstraint(RELATED, AttributeType.TOP, new AttributeConstraint("_container", AttributeType.TOP, 0));
        inputLayout.addConstraint(RELATED, AttributeType.LEFT, new AttributeConstraint(CBX, AttributeType.RIGHT, 4));

        inputLayout.addConstraint(GETDATA, AttributeType.TOP, new AttributeConstraint("_container", AttributeType.TOP, 0));
        inputLayout.addConstraint(GETDATA, AttributeType.LEFT, new AttributeConstraint(RELATED, AttributeType.RIGHT, 4));

        // This is the only place selectedInputPanel is assigned, so it follows the combo only
        // after a layout pass such as the one updateInput triggers.
        selectedInputPanel = (InputPanel)inputCbx.getSelectedItem();

        inputPanel.add(selectedInputPanel, INNERINPUT);
        // SNMP studio shows the input panel alone, without combo or buttons, though their
        // constraints are still registered.
        if (!AppFrame.IS_SNMP_STUDIO) {
            inputPanel.add(inputCbx, CBX);
            inputPanel.add(recommendedPropsButton, RELATED);
            inputPanel.add(getDataButton, GETDATA);
        }
    }

    /**
     * Initialize the panel in which the user can manipulate top-level attributes of the dataSource.
     */
    private void initAttributesPanel() {
        // The input and parse sub-panels must exist before layoutAttributePanel, which adds both
        // to attributesPanel.
        initInputPanel();
        initParsePanel();

        attributesPanel.setBorder(new TitledBorder(name + " attributes"));
        // The XML area is filled from the model as loaded, not from the current widget state.
        xml.setText(dataSource.toXml());

        // Parsing is delegated to CollectorPanel, which reads this panel (for example through
        // currentState or getDataOutput) to parse the fetched data.
        parseButton.setAction(new AbstractAction("ParseData") {
            public void actionPerformed(final ActionEvent e) {
                collectorPanel.parseData(DataSourcePanel.this);
            }
        });

        descPanel = new JPanel();
        descPanel.setLayout(new BorderLayout());
        descPanel.add(descriptionLabel, BorderLayout.WEST);
        descPanel.add(descriptionField, BorderLayout.CENTER);

        layoutAttributePanel();
    }

    /**
     * Rebuilt on every layoutAttributePanel call; no constraints carry over between layouts.
     */
    private RelativeLayout attributesRelativeLayout;

    private void layoutAttributePanel() {
        // Rebuilding from scratch lets the raw-data component change between table and text area
        // and the parse panel appear or disappear.
        attributesRelativeLayout = new RelativeLayout();
        attributesPanel.removeAll();
        attributesPanel.setLayout(attributesRelativeLayout);

        attributesRelativeLayout.addConstraint(DESC, AttributeType.TOP, new AttributeConstraint("_container",
                AttributeType.TOP, 5));
        attributesRelativeLayout.addConstraint(DESC, AttributeType.LEFT,
                new AttributeConstraint("_container", AttributeType.LEFT, 4));
        attributesRelativeLayout.addConstraint(DESC, AttributeType.RIGHT,
                new AttributeConstraint("_container", AttributeType.RIGHT, -4));
        attributesPanel.add(descPanel, DESC);

        // The input panel sits 5 px below the description row, both spanning the width with 4 px
        // margins.
        attributesRelativeLayout.addConstraint(INPUT, AttributeType.TOP,
                new AttributeConstraint(DESC, AttributeType.BOTTOM, 5));
        attributesRelativeLayout.addConstraint(INPUT, AttributeType.LEFT,
                new AttributeConstraint("_container", AttributeType.LEFT, 4));
        attributesRelativeLayout.addConstraint(INPUT, AttributeType.RIGHT,
                new AttributeConstraint("_container", AttributeType.RIGHT, -4));
        attributesPanel.add(inputPanel, INPUT);

        // SNMP studio shows only description and input; raw data and parsing are left out
        // entirely.
        if (!AppFrame.IS_SNMP_STUDIO) {
            attributesRelativeLayout.addConstraint(RAWDATA, AttributeType.TOP, new AttributeConstraint(INPUT, AttributeType.BOTTOM,
                    5));
            attributesRelativeLayout.addConstraint(RAWDATA, AttributeType.LEFT,
                    new AttributeConstraint("_container", AttributeType.LEFT, 4));
            attributesRelativeLayout.addConstraint(RAWDATA, AttributeType.RIGHT,
                    new AttributeConstraint("_container", AttributeType.RIGHT, -4));
            // The table view gets a fixed height of 50 px plus one row height per data row and one
            // for the header; for example 10 rows at 16 px end 50 + 16 * 11 = 226 px below the
            // input panel.
            if (formatted) {
                final int height = 50 + (dataTable.getRowHeight() * (dataTable.getRowCount() + 1));
                attributesRelativeLayout.addConstraint(RAWDATA, AttributeType.BOTTOM,
                        new AttributeConstraint(INPUT, AttributeType.BOTTOM, height));
            }
            // A new JScrollPane is created on each layout, wrapping the same table.
            attributesPanel.add(formatted ? new JScrollPane(dataTable) : dataOutput, RAWDATA);

            // Parsing applies only to unformatted text output; its panel is anchored 4 px above
            // the container bottom.
            if (!formatted) {
                attributesRelativeLayout.addConstraint(PARSE, AttributeType.LEFT,
                        new AttributeConstraint("_container", AttributeType.LEFT, 4));
                attributesRelativeLayout.addConstraint(PARSE, AttributeType.RIGHT,
                        new AttributeConstraint("_container", AttributeType.RIGHT, -4));
                attributesRelativeLayout.addConstraint(PARSE, AttributeType.BOTTOM,
                        new AttributeConstraint("_container", AttributeType.BOTTOM, -4));
                attributesPanel.add(parsePanel, PARSE);
            }
        }

        attributesPanel.revalidate();
    }

    /**
     * Returns the data source name captured at construction rather than a component name.
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Returns null until the input panel has been laid out.
     */
    public InputPanel getSelectedInputPanel() throws FirenzeException {
        return selectedInputPanel;
    }

    /**
     * Requires that the input panel has been laid out; the Input is built from the selected
     * panel's current widget values.
     */
    public Input getSelectedInput() throws FirenzeException {
        return selectedInputPanel.getInput();
    }

    /** Get the statistic names of the current state, for use as table column headers.
     *
     * @return the column names for table headers
     */
    public String[] getColumnNames() throws FirenzeException {

        // currentState forces lazy initialisation and rebuilds statistics from the list panel (or,
        // in SNMP studio, from the input panel), so names appear in the same order as the
        // DataSource's statistics; no statistics gives an empty array.
        DataSource ds = (DataSource)currentState();
        Statistics stats = ds.getStatistics();
        String[]   retVal = new String[stats.getStatistic().size()];
        int i = 0;
        Iterator iter = stats.getStatistic().iterator();
        while (iter.hasNext()) {
            Statistic stat = (Statistic)iter.next();
            retVal[i] = stat.getName();
            i++;
        }

        return retVal;
    }

    /** Create the ordinary component elements (data source statistic names)
     */
    private void initElementsPanel() {
        // Starts empty; statistic buttons are added through the node tree via owner.getNode() and
        // Element.STATISTIC's button creator, which also serves as delete handler.
        statisticNamesPanel = new SuperListPanel(
                new Vector<Component>(), Element.STATISTIC.getName(),
                Element.STATISTIC.getButtonCreator(), owner.getNode());
        statisticNamesPanel.addDeleteHandler(Element.STATISTIC.getButtonCreator());
    }

    /** Get the panel for this element's intrinsic attributes, in case this hasn't yet been initialized when we are
     * called.
     *
     * @return a panel with the attributes for this element
     */
    @Override
    public JPanel getAttributesPanel() {
        // Lazily builds both panels on first use so callers never receive an empty attributes
        // panel.
        initPanels();
        return attributesPanel;
    }

    /** get the panel which lists the statistics of this data source
     *
     * @return panel with the statistics listed
     */
    @Override
    public SuperListPanel getChildElementsPanel() {
        // Same lazy initialisation as getAttributesPanel, since either may be asked for first.
        initPanels();
        return statisticNamesPanel;
    }

    /** fetch the text of the data output
     *
     * @return the text of the data output
     */
    public String getDataOutput() {
        return dataOutput.getText();
    }

    /**
     * Sets the dataOutput.text.content by the results of the GetData
     * operation.
     * @param response the response to the GetStatistics
     * command, or <code>null</code> if we want to clear the panel.
     */
    public void setDataOutput(GetStatisticsResponse response) {

        // The response is rendered according to the current formatted flag, so updateInput must
        // set that flag before calling here with null.
        if (formatted) {
            if (response == null) {
                // An empty model clears the table; the attributes layout is not rebuilt in this
                // case.
                dataTable.setModel(new DefaultTableModel());
            } else {
                // The response supplies both the cell matrix and column headers; the attribute
                // layout is rebuilt so the table's fixed height follows the new row count.
                final String[][] matrix = response.toMatrix();
                final DefaultTableModel model = new DefaultTableModel(matrix, response.getColumns().getColumn().toArray());
                dataTable.setModel(model);
                layoutAttributePanel();
            }

        } else {
            if (response == null) {
                dataOutput.setText("");
            } else {
                // Each row becomes one line of its values, each followed by a space; rows
                // ("a","1") and ("b","2") give "a 1 \nb 2 ".
                final Vector outputLines = new Vector();

                for (Iterator i = response.getRows().getRow().iterator(); i.hasNext();) {
                    final Row row = (Row)i.next();
                    final StringBuffer line = new StringBuffer();

                    for (Iterator j = row.getData().iterator(); j.hasNext();) {
                        line.append(j.next());
                        line.append(" ");
                    }

                    outputLines.add(line.toString());
                }

                // Lines are joined with newlines and no trailing newline; a response with no rows
                // leaves an empty text area.
                dataOutput.setText(StringUtils.join(outputLines, "\n"));
            }
        }
    }


    /**
     * {@inheritDoc}
     */
    public IXmlable2 currentState() throws FirenzeException {
        // A new DataSource is built on each call, leaving the loaded model untouched; sub-elements
        // are set only for options currently selected in the UI.
        final DataSource retVal;
        retVal = new DataSource();
        retVal.setName(name);

        // Ensures selectedInputPanel and the parse widgets exist before they are read, even if the
        // panels were never displayed.
        initPanels();
        retVal.setInput(selectedInputPanel.getInput());
        // State parameters are not edited in this panel, so they are carried over from the loaded
        // Input onto the newly built one.
        if (dataSource.getInput() != null) {
            retVal.getInput().setStateParameters(dataSource.getInput().getStateParameters());
        }
        retVal.setDescription(descriptionField.getText());

        // A whitespace-only field means no StartMatch, and then the keep-match checkbox is
        // ignored.
        if (!StringUtils.isWhiteSpace(startMatchField.getText())) {
            StartMatch startMatch = new StartMatch();
            startMatch.setIncludeMatch(includeStartMatch.isSelected());
            RegExp regExp = new RegExp();
            regExp.setValue(startMatchField.getText());
            startMatch.setRegExp(regExp);
            retVal.setStartMatch(startMatch);
        }

        // EndMatch follows the same rule and has no keep-match option.
        if (!StringUtils.isWhiteSpace(endMatchField.getText())) {
            EndMatch endMatch = new EndMatch();
            RegExp regExp = new RegExp();
            regExp.setValue(endMatchField.getText());
            endMatch.setRegExp(regExp);
            retVal.setEndMatch(endMatch);
        }

        // Normal parsing writes RowDef always and HeaderDef or DesiredRows only when checked;
        // transposed parsing writes only Transverse, so the two modes never appear together.
        if (parseNormalRb.isSelected()) {
            retVal.setRowDef((RowDef)rowParsePanel.currentState());
            if (useHeaderBox.isSelected()) {
                retVal.setHeaderDef((HeaderDef)headerPanel.currentState());
            }
            if (rowFilterBox.isSelected()) {
                retVal.setDesiredRows((DesiredRows)rowFilterPanel.currentState());
            }
        } else {
            retVal.setTransverse((Transverse)parseTransversePanel.currentState());
        }

        // A Delimiter is written only when the complex-lines option is chosen, whatever the
        // delimiter editor holds.
        if (complexLinesRb.isSelected()) {
            retVal.setDelimiter((Delimiter)complexLinesPanel.currentState());
        }

        final Statistics statistics;

        // In SNMP studio statistics are generated by the SNMP input panel instead of read from the
        // statistic list; the cast holds because that panel is the only combo item there.
        if (AppFrame.IS_SNMP_STUDIO) {
            statistics = ((SnmpStudioInputPanel)selectedInputPanel).generateStatistics(true);
        } else {
            statistics = new Statistics();
            // Each list item's StatisticWithPanel contributes its current XML, or the original if
            // unchanged, in list order; calling getChildElementsPanel here also triggers lazy
            // initialisation.
            for (final Iterator i = getChildElementsPanel().getItems().iterator(); i.hasNext();) {
                final ElementButton item = (ElementButton)i.next();
                statistics.addStatistic(new Statistic(((StatisticWithPanel)item.getDisplayable()).currentOrOriginalXml()));
            }
        }

        // Statistics are always set, even when the list is empty.
        retVal.setStatistics(statistics);

        return retVal;
    }
}
