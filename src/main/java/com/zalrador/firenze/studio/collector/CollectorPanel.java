/*
 * Swing editor panel for one collector in the studio tree. It seeds its widgets from the loaded
 * StudioCollector, and currentState reads them back into a fresh StudioCollector. That fresh state
 * also copies over the fields the form does not show. The same state is sent to the agent through
 * ConnectAction as a SetCollectorProperties request by updateCollectorProperties. getData,
 * parseData and getStatistics then send a GetStatistics request and route the reply to a data
 * source panel or to OutputPanel. currentState reads widgets that getAttributesPanel and
 * getChildElementsPanel create, so those must have run first. The AppFrame.IS_SNMP_STUDIO flag
 * switches the parent hierarchy, the visible fields, the data source list type and parts of the
 * agent exchange.
 */
package com.zalrador.firenze.studio.collector;

import com.zalrador.firenze.client.xml.StatisticsParser;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.collector.CollectorProperties;
import com.zalrador.firenze.common.model.collector.DataSource;
import com.zalrador.firenze.common.model.collector.Delimiter;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.collector.Snmp;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.common.Statistic;
import com.zalrador.firenze.common.model.common.Statistics;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.model.consolidator.LoadData;
import com.zalrador.firenze.common.model.ss.GetStatistics;
import com.zalrador.firenze.common.model.ss.GetStatisticsResponse;
import com.zalrador.firenze.common.model.ss.SetCollectorProperties;
import com.zalrador.firenze.common.model.studio.StudioCollector;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.AppFrame;
import com.zalrador.firenze.studio.DisplayController;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.ElementButton;
import com.zalrador.firenze.studio.ElementNameBox;
import com.zalrador.firenze.studio.OutputPanel;
import com.zalrador.firenze.studio.TitledParentPanel;
import com.zalrador.firenze.studio.UndoableTextArea;
import com.zalrador.firenze.studio.UndoableTextField;
import com.zalrador.firenze.studio.agent.Agent;
import com.zalrador.firenze.studio.datasource.ComponentPropertiesPanel;
import com.zalrador.firenze.studio.datasource.DataSourcePanel;
import com.zalrador.firenze.studio.engine.ConnectAction;
import com.zalrador.firenze.studio.io.CollectorWithPanel;
import com.zalrador.firenze.studio.io.DataSourceWithPanel;
import com.zalrador.firenze.studio.io.FolderWithPanel;
import com.zalrador.firenze.studio.io.IChangeable;
import com.zalrador.firenze.studio.io.PrefixManager;
import com.zalrador.firenze.studio.io.ScheduleWithPanel;
import com.zalrador.firenze.studio.io.SolutionWithPanel;
import com.zalrador.firenze.studio.io.StatisticWithPanel;
import com.zalrador.firenze.studio.rule.DummySuperListPanel;
import com.zalrador.firenze.studio.rule.SuperListPanel;
import com.zalrador.firenze.studio.statistic.StatisticPanel;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

/**
 * Implements IChangeable through currentState. The panel holds no edited model of its own: every
 * save or agent call rebuilds the collector from the widgets.
 */
public class CollectorPanel extends TitledParentPanel implements IChangeable {
	
	/**
	 * Stays null until the first getAttributesPanel call, and serves as the flag that the form
	 * widgets below have been built.
	 */
	private JPanel attributesPanel;
	private final CollectorWithPanel owner;
	/**
	 * The collector as loaded. currentState copies from it the values the form cannot edit:
	 * client, managed device, agent, ports, auxiliary components and collection properties.
	 */
	private final StudioCollector studioCollector; //set only at init time
	
	private final ComponentPropertiesPanel componentPropertiesPanel;
	private final JLabel descLabel = new JLabel("Description");
	private final JLabel scheduleNameLabel = new JLabel("Schedule");
	private final JLabel failIfNoDataLabel = new JLabel("Empty results are errors");
	private final JLabel optionalLabel = new JLabel("Optional (not always present)");
	private final JLabel requiredLabel = new JLabel("Required (registration failure removes app)");
	private final JLabel enumeratedLabel = new JLabel("Enumerated");
	private final JLabel primaryKeyLabel = new JLabel("Primary Key Statistics");
	private final JLabel scalarNameLabel = new JLabel("Scalar Name");
	private final JLabel dataLifeDaysLabel = new JLabel("Data Lifespan Days");
	private final JLabel toleranceLabel = new JLabel("Row Rejection Tolerance %");
	private final JLabel createRowIdLabel = new JLabel("CreateRowId");
	private final JLabel parametersLabel = new JLabel("Parameters (uncommon)");
	private final JButton getStatisticsButton = new JButton("Get Statistics");
	/**
	 * Built by getChildElementsPanel or replaced by setSoleDisplay. In SNMP mode its items are
	 * DataSourceMiniView objects, otherwise ElementButtons, and currentState and sortColumnNames
	 * cast them on that basis.
	 */
	private SuperListPanel dataSourcesPanel;
	/**
	 * descField, optional, failIfNoData, requiredBox and enumerated are created only in
	 * getAttributesPanel, so they are null before it runs.
	 */
	private JTextField descField;
	private JTextField primaryKeyField = new UndoableTextField();
	private JTextField scalarNameField = new UndoableTextField();
	private JCheckBox optional;
	private JCheckBox failIfNoData;
	private JCheckBox requiredBox;
	private JCheckBox enumerated;
	private JCheckBox createRowId = new JCheckBox();
	private JTextArea parametersArea = new UndoableTextArea();
	/**
	 * Integer model from 1 to 365 days with a default of 30; a stored lifespan replaces the
	 * default in getAttributesPanel.
	 */
	private JSpinner dataLifeSpinner = new JSpinner(new SpinnerNumberModel(30, 1, 365, 1));
	/**
	 * The spinner shows a whole percentage while the model stores a fraction, so a stored 0.25
	 * shows as 25.
	 */
	private JSpinner toleranceSpinner = new JSpinner(new SpinnerNumberModel(10, 0, 100, 1)); //as %
	/**
	 * The selected item is a schedule name string, which currentState and the Edit button resolve
	 * through Element.SCHEDULE.get.
	 */
	private final ElementNameBox scheduleNameBox = ElementNameBox.getInstance(Element.SCHEDULE);
	private final JButton scheduleSelectButton = new JButton(new AbstractAction("Edit") {
		public void actionPerformed(ActionEvent e) {
			// Edit does nothing while no schedule is selected.
			if (scheduleNameBox.getSelectedItem() != null)
				DisplayController.getInstance().displayNode(Element.SCHEDULE.get((String)scheduleNameBox.getSelectedItem()).getNode());
		}
	});
	private JPanel scheduleButtonPanel = new JPanel();
	/**
	 * The owning solution. Its display name is the application name in every agent request and
	 * LoadData built here.
	 */
	private final SolutionWithPanel sWithP;

	public CollectorPanel(StudioCollector studioCollector, CollectorWithPanel owner) throws FirenzeException {
		super(owner.getType().getName() + ": " + PrefixManager.trimPrefix(studioCollector.getPrefixedName()));
		this.owner = owner;
		this.studioCollector = studioCollector;
		// In SNMP studio a collector hangs directly under the solution; otherwise it sits in a
		// folder whose parent is the solution. Any other parent type makes these casts throw
		// ClassCastException.
		if (AppFrame.IS_SNMP_STUDIO) 
			sWithP = (SolutionWithPanel) owner.getParentObject();
		else
			sWithP = (SolutionWithPanel) ((FolderWithPanel)owner.getParentObject()).getParentObject();
		// Supplies the managed device and properties that the confirm dialogs in getData and
		// getStatistics let the user choose before a GetStatistics request.
		this.componentPropertiesPanel = new ComponentPropertiesPanel(sWithP);
		this.getStatisticsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {getStatistics();}
		});

		layoutPanels();
	}

	public ComponentPropertiesPanel getComponentPropertiesPanel() {
		return componentPropertiesPanel;
	}

	/**
	 * Builds the form once and returns the same panel on later calls. Each widget starts from
	 * studioCollector's values, and the SNMP layout omits the required, empty-results, tolerance,
	 * parameters, row id and enumerated rows.
	 */
	public JPanel getAttributesPanel() {
		if (attributesPanel == null) {
			attributesPanel = new JPanel();

			if (!AppFrame.IS_SNMP_STUDIO)
				attributesPanel.setBorder(new TitledBorder(PrefixManager.trimPrefix(this.studioCollector.getPrefixedName()) + " attributes"));

			JPanel parametersPanel = new JPanel();
			descField = new UndoableTextField(studioCollector.getDescription());
			optional = new JCheckBox("", studioCollector.getConsolidatorCollection().getOptional());
			failIfNoData = new JCheckBox("", studioCollector.getCollectorProperties().getFailIfNoData());
			requiredBox = new JCheckBox("", studioCollector.getConsolidatorCollection().getRequired());
			// Enumerated is inferred from a non-blank stored primary key, not from a stored
			// collection type.
			boolean isEnumerated = !StringUtils.isWhiteSpace(studioCollector.getCollectorProperties().getPrimaryKey());
			enumerated = new JCheckBox("", isEnumerated);
			enumerated.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					toggleEnumerated(enumerated.isSelected());
				}
			});
			// The listener only reacts to clicks, so the initial enable state of the key and
			// scalar fields is applied here by hand.
			toggleEnumerated(isEnumerated);

			// A null lifespan keeps the spinner default of 30.
			if (this.studioCollector.getConsolidatorCollection().getDataLifeDays() != null)
				dataLifeSpinner.setValue(this.studioCollector.getConsolidatorCollection().getDataLifeDays());
			// A stored fraction becomes a percentage, truncated by the int cast: 0.15 gives 15,
			// and 0.155 also gives 15. A null tolerance keeps the default of 10.
			if (this.studioCollector.getConsolidatorCollection().getTolerance() != null) {
				int toleranceInt = 10;
				if (this.studioCollector.getConsolidatorCollection().getTolerance() != null)
					toleranceInt = (int)(100 * this.studioCollector.getConsolidatorCollection().getTolerance());
				toleranceSpinner.setValue(new Integer(toleranceInt));
			}
			if(this.studioCollector.getCollectorProperties().getCreateRowId())
				createRowId.setSelected(true);
			if (!StringUtils.isWhiteSpace(this.studioCollector.getCollectorProperties().getScalarName()))
				scalarNameField.setText(this.studioCollector.getCollectorProperties().getScalarName());
			if (!StringUtils.isWhiteSpace(this.studioCollector.getCollectorProperties().getPrimaryKey()))
				primaryKeyField.setText(this.studioCollector.getCollectorProperties().getPrimaryKey());

			// An index of -1 means the stored schedule name matched no entry in the box. The
			// warning reflects currentState, which throws while no schedule is selected.
			this.scheduleNameBox.setSelectedItem(this.studioCollector.getConsolidatorCollection().getScheduleName());
			if (scheduleNameBox.getSelectedIndex() == -1)
				StaticLogger.logError("WARNING: Error loading collector " + studioCollector.getPrefixedName() + ".  Its schedule was not found.  You will not be able to save this solution until a schedule is selected.");
			scheduleButtonPanel.setLayout(new FlowLayout());
			scheduleButtonPanel.add(scheduleSelectButton);

			// Parameters are edited as raw XML text. A null Parameters shows as empty text, which
			// currentState turns back into no parameters.
			Parameters params = studioCollector.getConsolidatorCollection().getCollection().getParameters();
			parametersArea.setText(params == null ? "" : params.toXml());

			// Placement comes from each constraint's gridx and gridy, not from the order of add
			// calls. That is why the tolerance row (gridy 6) can be added after the schedule row
			// (gridy 7).
			attributesPanel.setLayout(new GridBagLayout());
			attributesPanel.add(this.descLabel, new GridBagConstraints(0, 1, 1, 1, 0., 0., GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
			attributesPanel.add(this.descField, new GridBagConstraints(1, 1, 2, 1, 1., 0., GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
			attributesPanel.add(this.optionalLabel, new GridBagConstraints(0, 2, 1, 1, 0., 0., GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
			attributesPanel.add(this.optional, new GridBagConstraints(1, 2, 2, 1, 1., 0., GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
			if (!AppFrame.IS_SNMP_STUDIO) {
				attributesPanel.add(this.requiredLabel, new GridBagConstraints(0, 3, 1, 1, 0., 0., GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
				attributesPanel.add(this.requiredBox, new GridBagConstraints(1, 3, 2, 1, 1., 0., GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
				attributesPanel.add(this.failIfNoDataLabel, new GridBagConstraints(0, 4, 1, 1, 0., 0., GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
				attributesPanel.add(this.failIfNoData, new GridBagConstraints(1, 4, 2, 1, 1., 0., GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
			}
			attributesPanel.add(this.dataLifeDaysLabel, new GridBagConstraints(0, 5, 1, 1, 0., 0., GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
			attributesPanel.add(this.dataLifeSpinner, new GridBagConstraints(1, 5, 2, 1, 1., 0., GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
			attributesPanel.add(this.scheduleNameLabel, new GridBagConstraints(0, 7, 1, 1, 0., 0., GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
			attributesPanel.add(this.scheduleNameBox, new GridBagConstraints(1, 7, 1, 1, 0., 0., GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
			if (!AppFrame.IS_SNMP_STUDIO) {
				attributesPanel.add(this.toleranceLabel, new GridBagConstraints(0, 6, 1, 1, 0., 0., GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
				attributesPanel.add(this.toleranceSpinner, new GridBagConstraints(1, 6, 2, 1, 1., 0., GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
				attributesPanel.add(this.scheduleButtonPanel, new GridBagConstraints(2, 7, 1, 1, 1., 0., GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
				// Empty filler panel whose weightx of 2 absorbs spare width, so the schedule box
				// and Edit button stay left-aligned.
				attributesPanel.add(new JPanel(), new GridBagConstraints(3, 7, 3, 1, 2., 0., GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
				attributesPanel.add(this.parametersLabel, new GridBagConstraints(0, 8, 3, 3, 0., 0., GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
				// The only component with vertical weight, so the parameters text area takes spare
				// height; ipadx 50 widens its minimum size.
				attributesPanel.add(new JScrollPane(this.parametersArea), new GridBagConstraints(1, 8, 3, 3, 4., 2., GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1, 5, 0, 0), 50, 0));
				attributesPanel.add(this.createRowIdLabel, new GridBagConstraints(0, 11, 1, 1, 0., 0., GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
				attributesPanel.add(this.createRowId, new GridBagConstraints(1, 11, 2, 1, 1., 0., GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
				JPanel enumeratedPanel = new JPanel();
				enumeratedPanel.setLayout(new GridBagLayout());
				enumeratedPanel.setBorder(new TitledBorder("Enumerated attributes"));
				enumeratedPanel.add(this.enumeratedLabel, new GridBagConstraints(0, 7, 1, 1, 0., 0., GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
				enumeratedPanel.add(this.enumerated, new GridBagConstraints(1, 7, 2, 1, 1., 0., GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
				enumeratedPanel.add(this.primaryKeyLabel, new GridBagConstraints(0, 8, 1, 1, 0., 0., GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
				enumeratedPanel.add(this.primaryKeyField, new GridBagConstraints(1, 8, 2, 1, 1., 0., GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
				enumeratedPanel.add(this.scalarNameLabel, new GridBagConstraints(0, 9, 1, 1, 0., 0., GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
				enumeratedPanel.add(this.scalarNameField, new GridBagConstraints(1, 9, 2, 1, 1., 0., GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
				// The enumerated widgets live in their own GridBagLayout, so their gridy values
				// are local to enumeratedPanel.
				attributesPanel.add(enumeratedPanel, new GridBagConstraints(0, 12, 4, 4, 1., 1., GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1, 5, 0, 0), 0, 0));
				// The Get Statistics button exists only in non-SNMP mode, the only place its
				// listener can be triggered.
				attributesPanel.add(this.getStatisticsButton, new GridBagConstraints(0, 16, 4, 4, 0., 0., GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
			}
		}
		return attributesPanel;
	}
	
	/**
	 * Enabling matters beyond looks. currentState sends the primary key and scalar name only while
	 * the fields are enabled, so unchecking Enumerated sends null even when text remains.
	 */
	private void toggleEnumerated(boolean enumerated) {
		primaryKeyField.setEnabled(enumerated);
		scalarNameField.setEnabled(enumerated);
	}

	/**
	 * Lazily creates the data source list. SNMP mode uses a DummySuperListPanel around a mini view
	 * built with null, which setSoleDisplay can later replace. Other modes use a SuperListPanel
	 * with the data source button creator and delete handler tied to the owner's node.
	 */
	public SuperListPanel getChildElementsPanel() {
		if (dataSourcesPanel == null) {
			if (AppFrame.IS_SNMP_STUDIO) 
				dataSourcesPanel = new DummySuperListPanel(new DummySuperListPanel.DataSourceMiniView(null));
			else {
				dataSourcesPanel = new SuperListPanel(new Vector<Component>(), Element.DATASOURCE.getName(), Element.DATASOURCE.getButtonCreator(), owner.getNode());
				dataSourcesPanel.addDeleteHandler(Element.DATASOURCE.getButtonCreator());
			}
		}
		return dataSourcesPanel;
	}
	
	/**
	 * Swaps in a single-item list for the given mini view and lays the panel out again so the new
	 * list is displayed.
	 */
	public void setSoleDisplay(DummySuperListPanel.DataSourceMiniView mView) throws FirenzeException {
		this.dataSourcesPanel = new DummySuperListPanel(mView);
		layoutPanels();
	}

	/**
	 * Builds a new StudioCollector from the widgets, with the uneditable values copied from
	 * studioCollector. It throws when no schedule is selected, when the parameters text fails to
	 * parse, or when validate fails. The component name is the owner's display name before its
	 * first underscore; for example, "Disk_Linux" gives "Disk", with "Linux" kept as the platform
	 * further down. A name starting with an underscore (index 0) is kept whole.
	 */
	public IXmlable2 currentState() throws FirenzeException {
		String component = owner.getDisplayName();
		if (component.indexOf("_") > 0)
			component = component.substring(0, component.indexOf("_"));
		StudioCollector state = new StudioCollector();
		state.setDescription(descField.getText().trim());
		state.setPrefixedName(owner.getPrefixedName());
		ConsolidatorCollection conColl = new ConsolidatorCollection();
		FirenzeCollection fzeColl = new FirenzeCollection();
		// The application comes from the prefix of the prefixed name here.
		// updateCollectorProperties later replaces it with the solution's display name before
		// sending.
		String application = PrefixManager.getAppNameForPrefix(PrefixManager.getPrefix(owner.getPrefixedName()));
		fzeColl.setApplication(application);
		fzeColl.setClient(this.studioCollector.getConsolidatorCollection().getCollection().getClient());
		fzeColl.setComponent(component);
		fzeColl.setInstance("Studio/");
		fzeColl.setManagedDevice(this.studioCollector.getConsolidatorCollection().getCollection().getManagedDevice());
		if ((String)scheduleNameBox.getSelectedItem() == null)
			throw new FirenzeException("Collector " + studioCollector.getPrefixedName() + " does not have a valid schedule.");
		// Looks up the selected schedule by name; the null check above guarantees there is a name
		// to look up.
		ScheduleWithPanel scheduleWithPanel = (ScheduleWithPanel)Element.SCHEDULE.get((String)scheduleNameBox.getSelectedItem());
		fzeColl.setSchedule(new Schedule(scheduleWithPanel.currentOrOriginalXml()));//clone schedule
		// Blank text means no parameters. Any other text is parsed as Parameters XML, and the
		// constructor may throw FirenzeException.
		if (!StringUtils.isWhiteSpace(parametersArea.getText()))
			fzeColl.setParameters(new Parameters(parametersArea.getText()));
		conColl.setAgent(this.studioCollector.getConsolidatorCollection().getAgent());
		conColl.setDataLifeDays((Integer)dataLifeSpinner.getValue());
		conColl.setOptional(optional.isSelected());
		conColl.setRequired(requiredBox.isSelected());
		conColl.setScheduleName((String)scheduleNameBox.getSelectedItem());
		conColl.setSsSslPort(this.studioCollector.getConsolidatorCollection().getSsSslPort());
		conColl.setSsTcpPort(this.studioCollector.getConsolidatorCollection().getSsTcpPort());
		conColl.setAuxiliaryComponents(this.studioCollector.getConsolidatorCollection().getAuxiliaryComponents());
		Integer tolerance = (Integer)toleranceSpinner.getValue();
		// Turns the percentage back into a fraction: 25 becomes 0.25 and 0 becomes 0.0.
		conColl.setTolerance(new Double(tolerance == 0 ? 0.0 : tolerance / 100.0));
		conColl.setCollection(fzeColl);
		// Collection properties are carried over only when every link of the original chain is
		// non-null; otherwise the new collection keeps none.
		if (this.studioCollector.getConsolidatorCollection() != null &&
		    this.studioCollector.getConsolidatorCollection().getCollection() != null &&
		    this.studioCollector.getConsolidatorCollection().getCollection().getProperties() != null)
			conColl.getCollection().setProperties(this.studioCollector.getConsolidatorCollection().getCollection().getProperties());
		state.setConsolidatorCollection(conColl);
		CollectorProperties collProps = new CollectorProperties();
		collProps.setApplication(application);
		// The checkbox sets the type here. In SNMP mode the loop below overrides it from each data
		// source's primary keys.
		collProps.setCollectionType(enumerated.isSelected() ? "Enumerated" : "Scalar");
		collProps.setFailIfNoData(failIfNoData.isSelected());
		collProps.setComponent(component);
		// This version applies only to saved state; updateCollectorProperties sets 1.0.0 on what
		// it sends.
		collProps.setVersion("0.0.1");
		collProps.setCreateRowId(createRowId.isSelected());
		collProps.setPrimaryKey(primaryKeyField.isEnabled() ? primaryKeyField.getText() : null);
		collProps.setScalarName(scalarNameField.isEnabled() ? scalarNameField.getText() : null);
		// The properties are emptied before the loop, so the data sources match the list's current
		// items exactly.
		collProps.clearDataSources();
		boolean sampleTimeColumn = false;
		// Each item yields its data source through the panel's own currentState. That call may
		// throw FirenzeException and abort the whole build.
		for (Iterator i = dataSourcesPanel.getItems().iterator(); i.hasNext();) {
			DataSourceWithPanel dsWithP;
			if (AppFrame.IS_SNMP_STUDIO)
				dsWithP = ((DummySuperListPanel.DataSourceMiniView)i.next()).getDataSourceWithPanel();
			else {
				ElementButton item = (ElementButton)i.next();
				dsWithP = (DataSourceWithPanel)item.getDisplayable();
			}
			DataSource ds = (DataSource)((DataSourcePanel)dsWithP.getPanel()).currentState();
			// SNMP takes the primary key and collection type from each data source in turn, so
			// with several data sources the last one wins.
			if (AppFrame.IS_SNMP_STUDIO) {
				String keys = ds.getStatistics().getPrimaryKeys();
				collProps.setPrimaryKey(keys);
				collProps.setCollectionType(StringUtils.isWhiteSpace(keys) ? "Scalar" : "Enumerated");
			}
			// sampleTimeColumn becomes true if any data source's first statistic is named
			// sampletime, ignoring case; data sources with no statistics are skipped.
			if (ds.getStatistics() != null && !ds.getStatistics().getStatistic().isEmpty()) {
				Statistic firstStatInDataSource = ds.getStatistics().getStatistic().iterator().next();
				if (firstStatInDataSource.getName().equalsIgnoreCase("sampletime"))
					sampleTimeColumn = true;
			}
			collProps.addDataSource(ds);
		}
		collProps.setSampleTimeColumn(sampleTimeColumn);
		// The platform is the text after the first underscore, for example "Linux" from
		// "Disk_Linux". It is left unset when there is no underscore or the underscore comes
		// first.
		int _idx = owner.getDisplayName().indexOf("_");
		if (_idx>0)
		    collProps.setPlatform(owner.getDisplayName().substring(_idx+1));
		state.setCollectorProperties(collProps);
		// validate runs last, so a state that fails validation is never returned.
		state.validate();
		return state;
	}
	
	/**
	 * Sends this data source's raw-capture properties (useDummyInput false), lets the user choose
	 * a device and properties, then stores the agent's GetStatistics reply on the panel. The
	 * output is cleared first, so an error or cancel leaves it null.
	 */
	public void getData(DataSourcePanel dataSourcePanel) {
		dataSourcePanel.setDataOutput(null);
		try {
			updateCollectorProperties(false, dataSourcePanel);
		} catch (FirenzeException e) {
			StaticLogger.logError("Error updating the Agent's collector properties: " + FirenzeUtils.allMessages(e));
			return;
		}
		try {
			GetStatistics getStats = new GetStatistics();
			componentPropertiesPanel.update();
			int result = JOptionPane.showConfirmDialog(this, componentPropertiesPanel, "Select data collection properties", JOptionPane.OK_CANCEL_OPTION);
			// Only the Cancel button aborts; closing the dialog returns CLOSED_OPTION and the
			// request still goes ahead.
			if (result == JOptionPane.CANCEL_OPTION) return;
			getStats.setManagedDevice(componentPropertiesPanel.currentDevice());
			getStats.setProperties(componentPropertiesPanel.currentProperties());
			// A 5-second request interval is added when the chosen properties have none.
			getStats.getProperties().addPropertyIfAbsent("RequestIntervalSeconds", "5");
			getStats.setApplication(sWithP.getDisplayName());
			// The component is the same collector-plus-data-source name that
			// updateCollectorProperties set on the properties just sent.
			getStats.setComponent(getModifiedComponent(dataSourcePanel));
			String responseXml = getStatistics(getStats);
			GetStatisticsResponse response = new GetStatisticsResponse(responseXml);
			dataSourcePanel.setDataOutput(response);
		} catch (FirenzeException e) {
			StaticLogger.logError("Error getting statistics: " + FirenzeUtils.allMessages(e));
		}
	}
	
	/**
	 * In SNMP mode, parses against the sole data source's panel. Otherwise it passes null, which
	 * means all data sources, with column names from sortColumnNames.
	 */
	public void parseData() {
		parseData(AppFrame.IS_SNMP_STUDIO ? ((DummySuperListPanel)dataSourcesPanel).getDataSourceWithPanel().getDataSourcePanel() : null);
	}
	
	/**
	 * Outside SNMP mode it first sends properties with dummy input: when a panel is given, that
	 * panel's captured output becomes the input. It then requests statistics and parses the reply
	 * into rows. With no panel it also builds a LoadData and orders columns with sortColumnNames;
	 * with a panel it uses that panel's column names and no LoadData. All failures are logged, not
	 * thrown.
	 */
	public void parseData(DataSourcePanel dataSourcePanel) {
		try {
			if (!AppFrame.IS_SNMP_STUDIO)
				updateCollectorProperties(true, dataSourcePanel);
		} catch (FirenzeException e) {
			StaticLogger.logError("Error getting data from agent: " + FirenzeUtils.allMessages(e));
			return;
		}  	
		try { 
			GetStatistics getStats = new GetStatistics();
			getStats.setApplication(sWithP.getDisplayName());
			if (AppFrame.IS_SNMP_STUDIO)
				getStats.setComponent(owner.getDisplayName()); 
			else
				getStats.setComponent(getModifiedComponent(dataSourcePanel)); 
			getStats.setManagedDevice(componentPropertiesPanel.currentDevice());
			getStats.setProperties(componentPropertiesPanel.currentProperties());
			getStats.getProperties().addPropertyIfAbsent("RequestIntervalSeconds", "5"); //add test interval if none selected
			String responseXml = CollectorPanel.getStatistics(getStats);
			// Parser errors land in the broad catch at the end, together with column-number errors
			// from sortColumnNames.
			String[][] rowData = new StatisticsParser().parseStatistics(responseXml).getData();
			LoadData loadData = null;
			Object[] columnNames;
			if (dataSourcePanel == null) {
				loadData = new LoadData();
				loadData.setApplication(sWithP.getDisplayName());
				loadData.setComponent(getStats.getComponent());
				loadData.setInstance("Studio");
				loadData.setManagedDevice(getComponentPropertiesPanel().currentDevice());
				// The LoadData identifies the test load for OutputPanel using the same
				// application, component and device as the request.
				columnNames = sortColumnNames();
			} else {
				columnNames = dataSourcePanel.getColumnNames();
			}
			OutputPanel.getInstance().updateStatisticsPanel(rowData, columnNames, loadData);
		} catch (Exception e) {
			StaticLogger.logError("Failed to parse statistics: " + FirenzeUtils.allMessages(e));
		}    
	}
	
	/**
	 * Gathers every statistic panel across all data sources and places each display name at its
	 * columnNumber position. That position is columnNumber minus 1, or columnNumber itself when a
	 * sampletime statistic fills position 0. Example: A=1, B=2 with no sample time gives [A, B];
	 * SampleTime=0, A=1, B=2 gives [SampleTime, A, B]. It throws on a missing number, a number
	 * above the statistic count, or a duplicate. getStatistics calls it only for these checks.
	 */
	private String[] sortColumnNames() throws FirenzeException { //returns sorted array of column names
		Vector statisticPanels = new Vector();    	
		boolean hasSampleTimeCol = false;
		for (Iterator i = getChildElementsPanel().getItems().iterator(); i.hasNext();) {
			DataSourceWithPanel ds = (DataSourceWithPanel)((ElementButton) i.next()).getDisplayable();
			for (Iterator j = ds.getDataSourcePanel().getChildElementsPanel().getItems().iterator(); j.hasNext();) {
				StatisticWithPanel item = (StatisticWithPanel)((ElementButton)j.next()).getDisplayable();
				statisticPanels.add(item.getPanel());   			
				if (item.getDisplayName().equalsIgnoreCase("sampletime"))
					hasSampleTimeCol = true;
			}
		}
		String[] names = new String[statisticPanels.size()];
		for (int i = 0; i < statisticPanels.size(); i++) { //loop through names of statistics
			StatisticPanel statPanel = (StatisticPanel)statisticPanels.elementAt(i);
			Integer index = statPanel.getColumnNumber();   			
			// && binds tighter than ||, so a null number is always rejected. Zero is rejected
			// unless the statistic's name ends with SampleTime.
			if (index == null || (index.intValue() == 0) && !statPanel.getName().endsWith("SampleTime"))
				throw new FirenzeException("Statistic " + statPanel.getName() + " needs a columnNumber");
			if (index.intValue() > names.length)
				throw new FirenzeException("Statistic " + statPanel.getDisplayName() + " cannot have a columnNumber greater than the number of statistics");
			// Without a sample-time column, column numbers start at 1, so they shift down by one
			// to become array indexes.
			int indexInt = index.intValue() - (hasSampleTimeCol ? 0 : 1);
			// A filled slot means two statistics share one column number.
			if (names[indexInt] != null)
				throw new FirenzeException("More than one statistic has a column number of  " + index);
			names[indexInt] = statPanel.getDisplayName();
		}
		return names;
	}

	/**
	 * Appends the data source's name to the collector's display name, for example "Disk" plus
	 * "Raw" gives "DiskRaw". With no data source panel it is the display name alone.
	 */
	private String getModifiedComponent(DataSourcePanel dataSourcePanel) {
		return owner.getDisplayName() + (dataSourcePanel == null ? "" : dataSourcePanel.getName());
	}
	
	/**
	 * Handler for the Get Statistics button. It confirms the device and properties, checks the
	 * column numbers outside SNMP mode, sends the full collector properties, and then parses the
	 * reply for all data sources. Only FirenzeException is caught here; parseData logs its own
	 * failures.
	 */
	public void getStatistics() {
		try {
			componentPropertiesPanel.update();
			int result = JOptionPane.showConfirmDialog(this, componentPropertiesPanel, "Select data collection properties", JOptionPane.OK_CANCEL_OPTION);
			if(result == JOptionPane.CANCEL_OPTION)
				return;
			if (!AppFrame.IS_SNMP_STUDIO)
				sortColumnNames();
			updateCollectorProperties();
			parseData();
		} catch (FirenzeException ex) {
			StaticLogger.logError("Error updating collector properties", ex);
		}
	}
	
	/**
	 * Sends the full currentState properties, with every data source and no dummy input.
	 */
	public void updateCollectorProperties() throws FirenzeException {
		updateCollectorProperties(false, null);
	}

	//send this collector's current properties to the agent
	public void updateCollectorProperties(boolean useDummyInput, DataSourcePanel dataSourcePanel) throws FirenzeException { 
		// Starting from currentState means any validation or schedule error stops the send before
		// the agent is contacted. This local variable shadows the field of the same name.
		StudioCollector studioCollector = (StudioCollector)this.currentState();
		CollectorProperties collProps = studioCollector.getCollectorProperties();
		// Given a panel, the properties carry only that one data source instead of all of them.
		if (dataSourcePanel != null) {
			DataSource currentDs =  (DataSource)dataSourcePanel.currentState();
			collProps.clearDataSources();
			// The input text becomes the output the panel captured earlier. The panel's statistics
			// are then renumbered 1..n in list order, overriding their own column numbers.
			if (useDummyInput) {
				Input input = new Input(); //use dummy input
				input.setText(dataSourcePanel.getDataOutput());
				currentDs.setInput(input); //copy any statistic details from original dataSource
				collProps.addDataSource(currentDs);
				//number the columns in statistic order
				int columnNumber = 0;
				for (Iterator i = currentDs.getStatistics().getStatistic().iterator(); i.hasNext();) { 
					Statistic item = (Statistic)i.next();
					item.setColumnNumber(++columnNumber);
				}
			} else {
				// Raw-capture mode sends only the panel's selected input, with generic String
				// statistics that are each one column 1,000,000 characters wide. They are named
				// and positioned "1", "2", and so on.
				DataSource inputOnly = new DataSource();
				Delimiter delimiter = new Delimiter();
				delimiter.setValue("&#90;"); //an unlikely delimiter, so each line stays whole
				inputOnly.setDelimiter(delimiter);
				Input input = dataSourcePanel.getSelectedInput();
				inputOnly.setInput(input);
				inputOnly.setStatistics(new Statistics());
				// Unformatted input gets a single whole-line statistic.
				int numStats = 1;
				if (currentDs.getInput().getFormatted())
					numStats = 50; //a high number to artifically open up numerous input columns
				for (int i = 1; i <= numStats; i++) {
					Statistic wholeLine = new Statistic();
					wholeLine.setColumnNumber(i);
					wholeLine.setColumnSize(1000000);
					wholeLine.setStatisticsType("Level");
					wholeLine.setDataType("String");
					wholeLine.setName(i + "");
					wholeLine.setPosition(i + "");
					wholeLine.setDefault(" ");
					inputOnly.getStatistics().addStatistic(wholeLine);
				}
				collProps.addDataSource(inputOnly);
			}
		}
		// These overwrite what currentState set: the component gains the data source name, the
		// application becomes the solution's display name, and the version becomes 1.0.0.
		collProps.setComponent(this.getModifiedComponent(dataSourcePanel));
		collProps.setApplication(sWithP.getDisplayName());
		collProps.setVersion("1.0.0");
		
		if (AppFrame.IS_SNMP_STUDIO) { //Don't need these...
			// Only the first data source's SNMP input is adjusted.
			Snmp snmp = collProps.getDataSource().iterator().next().getInput().getSnmp();
			if (snmp != null)
				snmp.setStatisticUses(null);
		}
		CollectorPanel.setCollectorProperties(collProps);
	}

	/**
	 * Submits the properties to the connected agent and ignores the reply. A connection failure is
	 * logged and the method returns normally, so callers such as getStatistics carry on to their
	 * next step.
	 */
	public static void setCollectorProperties(CollectorProperties collProps) throws FirenzeIoException, FirenzeException {
		Agent agent;
		try {
			agent = ConnectAction.getInstance().getAgent();
		} catch (FirenzeIoException e) {
			StaticLogger.logError("Error getting data from agent: " + FirenzeUtils.allMessages(e));
			return;
		}
		SetCollectorProperties setCollectorProperties = new SetCollectorProperties();
		setCollectorProperties.setCollectorProperties(collProps);
		agent.submitRequest(setCollectorProperties, "SetCollectorProperties");
	}
	
	/**
	 * Returns the agent's reply XML. A connection failure yields the error's XML in place of a
	 * reply rather than an exception, so callers receive it as if it were the response.
	 */
	public static String getStatistics(GetStatistics getStats) throws FirenzeIoException, FirenzeException {
		Agent agent;
		try {
			agent = ConnectAction.getInstance().getAgent();
		} catch (FirenzeIoException e) {
			return e.getError().toXml();
		} 			
		return agent.submitRequest(getStats, "GetStatistics");
	}
}
