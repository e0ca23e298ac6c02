/*
 * Edits one solution's application attributes in the studio and turns the edited form back into a
 * Solution. The attributes panel and child list are built lazily, once, when TitledParentPanel
 * first asks for either, and the fields are filled from the Solution passed in. currentState reads
 * the fields and the versions list into a fresh Application, validates it and gathers application
 * property names from the solution's property folder, so the panels must be initialised first. In
 * SNMP studio the type, instances and registration script controls are left out, and the child
 * list manages collectors.
 */
package com.zalrador.firenze.studio.solution;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.application.Application;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.dtd.AppDtd;
import com.zalrador.firenze.studio.AppFrame;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.ElementButton;
import com.zalrador.firenze.studio.TitledParentPanel;
import com.zalrador.firenze.studio.UndoableTextArea;
import com.zalrador.firenze.studio.UndoableTextField;
import com.zalrador.firenze.studio.io.FolderWithPanel;
import com.zalrador.firenze.studio.io.IChangeable;
import com.zalrador.firenze.studio.io.RuleParameterWithPanel;
import com.zalrador.firenze.studio.io.SolutionWithPanel;
import com.zalrador.firenze.studio.rule.INewItemCreator;
import com.zalrador.firenze.studio.rule.SuperListPanel;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

public class SolutionPanel extends TitledParentPanel implements IChangeable {
    public static final String[] EMPTY_STR_ARR = new String[0];
    private Solution solution;

	private JPanel attributesPanel = new JPanel();
	private SuperListPanel childElementsPanel;
    private SuperListPanel versionsPanel;
	/**
	 * Guards initPanels so the attributes and child panels are created only once, whichever getter
	 * runs first.
	 */
	private boolean initPanels = false;

    private final JLabel nameLabel = new JLabel("Name");
    private final JLabel prefixLabel = new JLabel("Prefix");
    private final JLabel typeLabel = new JLabel("Type");
    private final JLabel revisionLabel = new JLabel("Revision");
    private final JLabel descLabel = new JLabel("Description");
    private final JLabel registerScriptLabel = new JLabel("Registration script");

    private final JTextField nameField = new JTextField();
    private final JTextField prefixField = new UndoableTextField("   ");
    private final JComboBox typeBox = new JComboBox(AppDtd.TYPES);
    private final JTextField revisionField = new UndoableTextField();
    private final JTextField descField = new UndoableTextField();
    private final JTextArea registerScriptArea = new UndoableTextArea();
    private final JCheckBox instanceSupported = new JCheckBox("InstancesSupported", "no".equals("yes"));
    /**
     * Wrapper that owns this panel; its node parents the collector buttons, and its display name
     * keys the application property folder lookup.
     */
    private final SolutionWithPanel owner;

	public SolutionPanel(Solution solution, SolutionWithPanel owner) throws FirenzeException {
		super("Solution: " + solution.getName());
        this.solution = solution;
        this.owner = owner;
        layoutPanels();
	}

	private void initPanels() {
		if (initPanels) return;
		initPanels = true;
		initAttributesPanel();
		initElementsPanel();
	}


    /**
     * Returns the prefixed names of the rule parameters under this solution's rule parameter
     * folder, in tree order; the folder is found by "<solution name> <plural name>", and every
     * child's user object must be a RuleParameterWithPanel or the cast throws.
     */
    public String[] currentParamNames() {
        Vector<String> names = new Vector<String>();
        DefaultMutableTreeNode ruleParameterFolderNode = ((FolderWithPanel)Element.FOLDER.get(solution.getName() + " " + Element.RULE_PARAMETER.getPluralName())).getNode();
        Enumeration enumeration = ruleParameterFolderNode.children();
        while(enumeration.hasMoreElements()){
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)enumeration.nextElement();
            names.add(((RuleParameterWithPanel)child.getUserObject()).getPrefixedName());
        }
        return names.toArray(new String[names.size()]);
    }

    /**
     * Fills the controls from the Solution and lays them out on a GridBagLayout, with labels in
     * column 0 and values spanning columns 1 to 3.
     */
    private void initAttributesPanel() {

        nameField.setText(solution.getName());
        // Name and prefix are shown read-only, and currentState reads them back, so they pass
        // through unchanged.
        nameField.setEditable(false);

        prefixField.setText(solution.getPrefix());
        prefixField.setColumns(3);
        prefixField.setEditable(false);

        typeBox.setSelectedItem(solution.getApplication().getType());

        revisionField.setText(solution.getApplication().getRevision());
        descField.setText(solution.getApplication().getDescription());
        // The stored script is unescaped for display, while currentState stores the area text as
        // typed.
        registerScriptArea.setText(ParserUtils.unescape(solution.getApplication().getRegisterScript()));
        instanceSupported.setSelected(solution.getApplication().getInstancesSupported());

        // One editable field per supported version; the list's add button creates empty fields,
        // and the border tells users an empty list means all versions.
        Vector versionFields = new Vector();
        for(Iterator i = solution.getApplication().getVersion().iterator(); i.hasNext();){
            String version = (String)i.next();
            versionFields.add(new UndoableTextField(version));
        }
        // Version fields are shown here, and currentState() reads them back from versionsPanel.
        versionsPanel = new SuperListPanel(versionFields, "Supported Version", new INewItemCreator(){
            public Component create(DefaultMutableTreeNode parent) {
                return new UndoableTextField();
            }
        }, null);
        versionsPanel.setBorder(new TitledBorder("Supported Versions [Empty list means all verions]"));


		attributesPanel.setLayout(new GridBagLayout());

		attributesPanel.add(nameLabel,
				new GridBagConstraints(0, 0, 1, 1, 0D, 0D,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(1, 5, 0, 0), 0, 0));
		attributesPanel.add(nameField,
				new GridBagConstraints(1, 0, 3, 1, 1D, 0D,
						GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
						new Insets(1, 5, 0, 0), 0, 0));

		attributesPanel.add(prefixLabel,
				new GridBagConstraints(0, 1, 1, 1, 0D, 0D,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(1, 5, 0, 0), 0, 0));
		attributesPanel.add(prefixField,
				new GridBagConstraints(1, 1, 3, 1, 1D, 0D,
						GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
						new Insets(1, 5, 0, 0), 0, 0));


        // Rows 2 and 5 (type, instances checkbox and registration script) are laid out only
        // outside SNMP studio; in SNMP studio currentState sets the type to "SnmpApp" instead.
        if(!AppFrame.IS_SNMP_STUDIO){
            attributesPanel.add(typeLabel,
				new GridBagConstraints(0, 2, 1, 1, 0D, 0D,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(1, 5, 0, 0), 0, 0));
		attributesPanel.add(typeBox,
				new GridBagConstraints(1, 2, 1, 1, 1D, 0D,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(1, 5, 0, 0), 0, 0));
		attributesPanel.add(instanceSupported,
                new GridBagConstraints(2, 2, 1, 1, 1D, 0D,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(1, 5, 0, 0), 0, 0));
        // Filler in column 3 of row 2 carries extra horizontal weight so the type box and checkbox
        // stay at the left at their preferred sizes.
        attributesPanel.add(new JPanel(),
                new GridBagConstraints(3, 2, 1, 1, 2D, 0D,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(1, 5, 0, 0), 0, 0));


		attributesPanel.add(revisionLabel,
				new GridBagConstraints(0, 3, 1, 1, 0D, 0D,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(1, 5, 0, 0), 0, 0));
		attributesPanel.add(revisionField,
				new GridBagConstraints(1, 3, 3, 1, 1D, 0D,
						GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
						new Insets(1, 5, 0, 0), 0, 0));


			attributesPanel.add(registerScriptLabel,
					new GridBagConstraints(0, 5, 1, 1, 0D, 0D,
							GridBagConstraints.WEST, GridBagConstraints.NONE,
							new Insets(1, 5, 0, 0), 0, 0));
			// The script area spans rows 5 and 6 and fills both ways with vertical weight 1, so it
			// takes the panel's extra height; the description row 4 still sits above it although
			// it is added later.
			attributesPanel.add(registerScriptArea,
					new GridBagConstraints(1, 5, 3, 2, 1D, 1D,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(1, 5, 0, 0), 0, 0));
        }

		attributesPanel.add(descLabel,
				new GridBagConstraints(0, 4, 1, 1, 0D, 0D,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(1, 5, 0, 0), 0, 0));
		attributesPanel.add(descField,
				new GridBagConstraints(1, 4, 3, 1, 1D, 0D,
						GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
						new Insets(1, 5, 0, 0), 0, 0));


        TitledBorder border = new TitledBorder(solution.getName() + " attributes");
        border.setTitleFont(border.getTitleFont().deriveFont(Font.PLAIN, 14f));
        attributesPanel.setBorder(border);
    }
	/**
	 * In SNMP studio the child list creates and deletes collectors under this solution's node;
	 * otherwise it is an empty list with no item creator and no parent node.
	 */
	private void initElementsPanel(){
        if(AppFrame.IS_SNMP_STUDIO){
            childElementsPanel = new SuperListPanel(new Vector(), Element.COLLECTOR.getName(), Element.COLLECTOR.getButtonCreator(), owner.getNode());
            childElementsPanel.addDeleteHandler(Element.COLLECTOR.getButtonCreator());
        } else{
            childElementsPanel = new SuperListPanel(new Vector(),"Supported Version", null, null);
        }
    }

	@Override
	protected JPanel getAttributesPanel() {
		initPanels();
        return attributesPanel;
	}

	@Override
	protected SuperListPanel getChildElementsPanel() {
		initPanels();
        return childElementsPanel;
	}


    /**
     * Builds a new Solution from what the form shows, not from the stored one; only the
     * application XML and property names carry over, while tasks, schedules, rule parameters and
     * collectors are passed empty.
     */
    public IXmlable2 currentState() throws FirenzeException {

        final Application app = new Application();
        app.setName(nameField.getText().trim());
        app.setDescription(descField.getText().trim());
        app.setRegisterScript(registerScriptArea.getText());
        // A name of "Transaction" in any case, such as "TRANSACTION", switches components to
        // separate registration.
        if(app.getName().equalsIgnoreCase("Transaction")){
            app.setRegisterComponentsSeparately("yes");
        }

        if(AppFrame.IS_SNMP_STUDIO){
            app.setType("SnmpApp");
        } else{
            app.setType((String) typeBox.getSelectedItem());
        }
        app.setRevision(revisionField.getText().trim());
        // Unlike the other text fields, the prefix is not trimmed.
        app.setPrefix(prefixField.getText());
        app.setInstancesSupported(instanceSupported.isSelected());
        // Every item of versionsPanel must be a JTextField, as both the initial list and the item
        // creator supply; each value is trimmed.
        for(Iterator i = versionsPanel.getItems().iterator(); i.hasNext();){
            app.getVersion().add(((JTextField)i.next()).getText().trim());
        }
        // Runs on the filled Application before any folder lookup or Solution construction.
        app.validate();

        ArrayList appPropNamesList = new ArrayList();
        // The key is "<owner display name> Application Properties", matching the title
        // SolutionButtonCreator gives the folder; each list item must be an ElementButton, and the
        // prefixed names are collected in list order.
        FolderWithPanel appPropsFolder = (FolderWithPanel)Element.FOLDER.get(owner.getDisplayName() + " Application Properties");
        for(Iterator i = appPropsFolder.getFolderPanel().getChildElementsPanel().getItems().iterator(); i.hasNext();){
            appPropNamesList.add(((ElementButton)i.next()).getPrefixedName());
        }
        String[] appPropNames = (String[])appPropNamesList.toArray(new String[appPropNamesList.size()]);

        // The Solution constructor parses app.toXml() again, and the names collected above are
        // used unless that XML carries an ApplicationPropertyNames attribute of its own.
        Solution newSolution =  new Solution(app.toXml(), new String[0], new String[0], new String[0], appPropNames, new String[0]);

        return newSolution;
    }

}
