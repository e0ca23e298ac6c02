/*
 * Editing panel for one application property. It shows the property's settings as a grid of labels
 * and editors and turns their contents back into a new Property. The grid is built lazily by the
 * first getAttributesPanel call and only once; currentState reads the editors created there, so it
 * needs that call to have happened first. The panel supplies no child element list. A main method
 * splits each application's ApplicationProperties.xml into one XML file per property.
 */
package com.zalrador.firenze.studio.applicationproperty;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.TitledParentPanel;
import com.zalrador.firenze.studio.UndoableTextField;
import com.zalrador.firenze.studio.io.ApplicationPropertyWithPanel;
import com.zalrador.firenze.studio.io.IChangeable;
import com.zalrador.firenze.studio.io.PrefixManager;
import com.zalrador.firenze.studio.rule.SuperListPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FileFilter;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class ApplicationPropertyPanel extends TitledParentPanel implements IChangeable
{
	//**************************************
	//Attributes Panel
	//**************************************
	private boolean initPanels = false;
	/**
	 * Built on the first request and then reused; its editors are added only once.
	 */
	private final JPanel attributesPanel = new JPanel();
	private final ApplicationPropertyWithPanel owner;
	/**
	 * The loaded property. Its values fill the editors, and its visibility is kept when Hidden is
	 * cleared.
	 */
	private final Property property;

	private final JLabel nameLabel = new JLabel("Name");
	private final JLabel descriptionLabel = new JLabel("Description");
	private final JLabel defaultValueLabel = new JLabel("DefaultValue");
	private final JLabel requiredLabel = new JLabel("Required");
	private final JLabel isHiddenLabel = new JLabel("Hidden");
	private final JLabel encryptedLabel = new JLabel("Encrypted");
	private final JLabel typeLabel = new JLabel("Type");
	private final JLabel legalValues = new JLabel("Legal Values (Comma-separated list)");
	private final JLabel substMarkerLabel = new JLabel("Substitution Marker");
	private final JLabel adHocValueLabel = new JLabel("Ad Hoc Value");
	private final JLabel multiInstanceLabel = new JLabel("MultiInstance");
	/**
	 * The editor fields stay null until initAttributesPanel runs.
	 */
	private JTextField nameField;
	private JTextField descriptionField;
	private JTextField defaultValueField;
	private JCheckBox requiredBox;
	private JCheckBox isHiddenBox;
	private JCheckBox encryptedBox;
	private JComboBox typeBox;
	private JTextField legalValuesField;
	private JTextField substMarkerField;
	private JTextField adHocValueField;
	private JCheckBox multiInstanceBox;

	/**
	 * Creates an ApplicationPropertyPanel for an existing ApplicationProperty.
	 */
	public ApplicationPropertyPanel(Property property, ApplicationPropertyWithPanel owner) throws FirenzeException
	{
		// The title shows the name with its solution prefix removed.
		super("Application Property: " + PrefixManager.trimPrefix(property.getName()));
		this.property = property;
		this.owner = owner;
		layoutPanels();
	}

	@Override
	public JPanel getAttributesPanel()
	{
		// Builds the editors on the first call only, so every caller gets the same panel.
		initAttributesPanel();
		return attributesPanel;
	}

	private void initAttributesPanel()
	{
		// The flag set at the end of this method stops a second build that would add every editor
		// to the grid again.
		if (initPanels)
			return;
		// The name is shown read-only, and currentState copies it back unchanged.
		nameField = new JTextField(owner.getDisplayName());
		nameField.setEditable(false);
		descriptionField = new UndoableTextField(property.getDescription());
		defaultValueField = new UndoableTextField(property.getDefaultValue());
		requiredBox = new JCheckBox("", property.isPropRequired());
		// Hidden starts checked only when the property is not modifiable and its visibility is
		// ADMIN; either condition alone leaves it clear.
		isHiddenBox = new JCheckBox("", !property.getModifiable() && (property.getVisibility()).equals(Property.Visibility.ADMIN));
		encryptedBox = new JCheckBox("", property.getEncrypted());
		typeBox = new JComboBox(new String[]{"String", "Integer", "Number", "Boolean"});
		// The box is not editable, so a stored type outside the four entries leaves the current
		// selection unchanged. A stored type of "Date" would show "String", and currentState would
		// then write "String".
		typeBox.setSelectedItem(property.getType());
		legalValuesField = new UndoableTextField(property.getEnumeratedValues());
		substMarkerField = new UndoableTextField(property.getSubstMarker());
		adHocValueField = new UndoableTextField(property.getAdHocValue());
		multiInstanceBox = new JCheckBox("", property.isPropMultiInstance());

		// Labels go in column 0 and editors start in column 1. Text fields span two columns and
		// stretch sideways, while check boxes keep their own size. No component uses row 2, so it
		// has no height and Default Value sits right under Description.
		attributesPanel.setLayout(new GridBagLayout());
		attributesPanel.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE
				, new Insets(1, 5, 0, 0), 0, 0));
		attributesPanel.add(nameField, new GridBagConstraints(1, 0, 2, 1, 1.0, 0, GridBagConstraints.CENTER
				, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
		attributesPanel.add(descriptionLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST
				, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
		attributesPanel.add(descriptionField, new GridBagConstraints(1, 1, 2, 1, 1.0, 0, GridBagConstraints.CENTER
				, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
		attributesPanel.add(defaultValueLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST
				, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
		attributesPanel.add(defaultValueField, new GridBagConstraints(1, 3, 2, 1, 1.0, 0, GridBagConstraints.CENTER
				, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
		attributesPanel.add(requiredLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST
				, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
		attributesPanel.add(requiredBox, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.WEST
				, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
		attributesPanel.add(isHiddenLabel, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.WEST
				, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
		attributesPanel.add(isHiddenBox, new GridBagConstraints(1, 5, 1, 1, 0, 0, GridBagConstraints.WEST
				, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
		attributesPanel.add(encryptedLabel, new GridBagConstraints(0, 6, 1, 1, 0, 0, GridBagConstraints.WEST
				, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
		attributesPanel.add(encryptedBox, new GridBagConstraints(1, 6, 1, 1, 0, 0, GridBagConstraints.WEST
				, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
		attributesPanel.add(typeLabel, new GridBagConstraints(0, 7, 1, 1, 0, 0, GridBagConstraints.WEST
				, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
		// The type box takes a share of extra width but with fill NONE it stays at its preferred
		// size, anchored left.
		attributesPanel.add(typeBox, new GridBagConstraints(1, 7, 2, 1, 1.0, 0, GridBagConstraints.WEST
				, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
		attributesPanel.add(legalValues, new GridBagConstraints(0, 8, 1, 1, 0, 0, GridBagConstraints.WEST
				, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
		attributesPanel.add(legalValuesField, new GridBagConstraints(1, 8, 2, 1, 1.0, 0, GridBagConstraints.CENTER
				, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
		attributesPanel.add(substMarkerLabel, new GridBagConstraints(0, 9, 1, 1, 0, 0, GridBagConstraints.WEST
				, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
		attributesPanel.add(substMarkerField, new GridBagConstraints(1, 9, 2, 1, 1.0, 0, GridBagConstraints.CENTER
				, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
		attributesPanel.add(adHocValueLabel, new GridBagConstraints(0, 10, 1, 1, 0, 0, GridBagConstraints.WEST
				, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
		attributesPanel.add(adHocValueField, new GridBagConstraints(1, 10, 2, 1, 1.0, 0, GridBagConstraints.CENTER
				, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
		attributesPanel.add(multiInstanceLabel, new GridBagConstraints(0, 11, 1, 1, 0, 0, GridBagConstraints.WEST
				, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
		attributesPanel.add(multiInstanceBox, new GridBagConstraints(1, 11, 2, 1, 0, 0, GridBagConstraints.WEST
				, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
		attributesPanel.setBorder(new TitledBorder(""));
		initPanels = true;
	}

	@Override
	public SuperListPanel getChildElementsPanel()
	{
		// This panel has no child element list.
		return null;
	}

	/**
	 * Builds a new Property from the editors and leaves the loaded one untouched. Every text value
	 * except the name is trimmed. It reads the editor fields, so initAttributesPanel must have
	 * run.
	 */
	public IXmlable2 currentState() throws FirenzeException
	{
		Property property = new Property();
		property.setName(nameField.getText());
		property.setDescription(descriptionField.getText().trim());
		property.setDefaultValue(defaultValueField.getText().trim());
		property.setRequired(new Boolean(requiredBox.isSelected()));
		// A checked Hidden gives an unmodifiable property with ADMIN visibility, the same pair
		// that checks the box on load.
		property.setModifiable(!isHiddenBox.isSelected());
		// Clearing Hidden makes the property modifiable and keeps the visibility of the
		// loaded property.
		if (isHiddenBox.isSelected())
			property.setVisibility(Property.Visibility.ADMIN);
		else
			property.setVisibility(this.property.getVisibility());
		property.setEncrypted(encryptedBox.isSelected());
		// Always one of the four listed type names, because the box is not editable.
		property.setType((String)typeBox.getSelectedItem());
		property.setEnumeratedValues(legalValuesField.getText().trim());
		property.setSubstMarker(substMarkerField.getText().trim());
		property.setAdHocValue(adHocValueField.getText().trim());
		property.setMultiInstance(new Boolean(multiInstanceBox.isSelected()));
		return property;
	}

	public static void main(String[] args) throws Exception
	{
		// Looks for a config folder inside each entry under this root.
		File searchDirRoot = new File("C:/firenze/solutions/applications");
		File[] searchDirs = searchDirRoot.listFiles();
		for (int j = 0; j < searchDirs.length; j++) {
			File searchDir = new File(searchDirs[j], "config");
			if (searchDir.exists()) {
				// Only a file named exactly ApplicationProperties.xml is taken from each config
				// folder.
				File[] propFiles = searchDir.listFiles(new FileFilter()
				{
					public boolean accept(File f)
					{
						return f.getName().equals("ApplicationProperties.xml");
					}
				});
				for (int i = 0; i < propFiles.length; i++) {
					// Output goes to an applicationProperties folder beside config, in the same
					// application folder.
					File outputDir = new File(propFiles[i].getParentFile().getParentFile(), "applicationProperties");
					outputDir.mkdir();
					// new String(byte[]) decodes the file bytes with the platform default charset.
					FirenzeProperties props = new FirenzeProperties(new String(FirenzeFileIO.getFileBytes(propFiles[i])));
					Iterator iter = props.getProperty().iterator();
					while (iter.hasNext()) {
						Property prop = (Property)iter.next();
						// One output file per property, named after the property with .xml added.
						File outputFile = new File(outputDir, prop.getName() + ".xml");
						FirenzeFileIO.saveToFile(outputFile, prop.toXml(), true);
					}
				}
			}
		}
	}

}
