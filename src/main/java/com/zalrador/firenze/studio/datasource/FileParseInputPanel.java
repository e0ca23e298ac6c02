/*
 * Edits a collector's file-parsing settings (share name, file name, processing style and three
 * yes/no flags) and writes them back as FileParse XML. The NetFlow, SnmpTrap and Syslog
 * constructors pass on the collector's existing FileParse or a new empty one, so the main
 * constructor always gets a non-null object. Saved processing codes are mapped to display
 * sentences for the combo box on load and back to codes in toXml, while the checkboxes map to and
 * from "yes"/"no" strings.
 */
package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.common.model.collector.FileParse;
import com.zalrador.firenze.common.model.collector.NetFlow;
import com.zalrador.firenze.common.model.collector.SnmpTrap;
import com.zalrador.firenze.common.model.collector.Syslog;
import com.zalrador.firenze.common.xml.dtd.CollectorDtdConstants;
import com.zalrador.firenze.studio.UndoableTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class FileParseInputPanel
		extends InputPanel
			implements CollectorDtdConstants
{
	/**
	 * Codes stored in the XML; the display strings below are what the combo box shows, and the
	 * constructor and toXml map between the two sets.
	 */
	private static final String ALL = "ALL";
	private static final String EOF = "EOF";
	private static final String EOF_START = "EOF_START";

	private static final String ALL_DISPLAY = "Read the entire file at each collection.";
	private static final String EOF_DISPLAY = "Read from the end of the file after each collection.";
	private static final String EOF_START_DISPLAY = "Read the entire file at first collection, read from the end of the file each subsequent collection.";
	private static final String OVERRIDE_DESCRIPTION = "If checked, use the Share, File name, and File Processing style properties below.";
	private static final String FILE_IS_LOCAL_DESCRIPTION = "If checked, the Share means a path on the local machine, not as a UNC path.";



	private final JLabel shareNameLabel = new JLabel("Share Name");
	private final JTextField shareNameField ;

	private final JLabel fileNameLabel = new JLabel("File Name");
	private final JTextField fileNameField ;

	private final JLabel fileProcessingLabel = new JLabel("File processing style");
	private final JComboBox fileProcessingBox = new JComboBox(new String[] {
															   ALL_DISPLAY,
															   EOF_DISPLAY,
															   EOF_START_DISPLAY
															   });

	private final JLabel overrideSolutionPropertiesLabel = new JLabel(OVERRIDE_DESCRIPTION);
	private final JCheckBox overrideSolutionPropertiesBox = new JCheckBox("Override Solution Properties");

	private final JLabel fileIsLocalLabel = new JLabel(FILE_IS_LOCAL_DESCRIPTION);
	private final JCheckBox fileIsLocalBox = new JCheckBox("File is local");

	private final JLabel underLongitudeFolderLabel = new JLabel("If checked, File is located under Longitude folder");
	private final JCheckBox underLongitudeFolderBox = new JCheckBox("File is under Longitude folder");


	@Override
	public String getName() {return "FileParse";}

	public FileParseInputPanel(NetFlow netFlow)
	{
		// Falls back on a new FileParse so the main constructor never receives null.
		this(netFlow.getFileParse() == null ? new FileParse() : netFlow.getFileParse());
	}

	public FileParseInputPanel(SnmpTrap snmpTrap)
	{
		this(snmpTrap.getFileParse() == null ? new FileParse() : snmpTrap.getFileParse());
	}


	public FileParseInputPanel(Syslog syslog)
	{
		this(syslog.getFileParse() == null ? new FileParse() : syslog.getFileParse());
	}


	public FileParseInputPanel(FileParse fileParse)
	{
		shareNameField = new UndoableTextField(fileParse.getShareName() );
		fileNameField = new UndoableTextField(fileParse.getFileName());
		final String fileProcessing = fileParse.getFileProcessing();
		// Matching ignores case; a null or unknown code changes nothing, leaving the first item,
		// reading the entire file, selected.
		if(EOF.equalsIgnoreCase(fileProcessing) )	fileProcessingBox.setSelectedItem(EOF_DISPLAY);
		else
		if(EOF_START.equalsIgnoreCase(fileProcessing) )	fileProcessingBox.setSelectedItem(EOF_START_DISPLAY);
		else
		if(ALL.equalsIgnoreCase(fileProcessing) )	fileProcessingBox.setSelectedItem(ALL_DISPLAY);

		final String overrideSolutionProperties = fileParse.getOverrideSolutionProperties();
		// Only "yes" in any case checks a box; null, "no" or anything else leaves it clear, and
		// the same rule holds for the two flags below.
		if("yes".equalsIgnoreCase(overrideSolutionProperties) )	overrideSolutionPropertiesBox.setSelected(true);
		else overrideSolutionPropertiesBox.setSelected(false);

		final String fileIsLocal = fileParse.getFileIsLocal();
		if("yes".equalsIgnoreCase(fileIsLocal) )	fileIsLocalBox.setSelected(true);
		else fileIsLocalBox.setSelected(false);

		final String underLongitudeFolder = fileParse.getUnderLongitudeFolder();
		if("yes".equalsIgnoreCase(underLongitudeFolder) )	underLongitudeFolderBox.setSelected(true);
		else underLongitudeFolderBox.setSelected(false);



		// Two columns: checkboxes and labels in column 0, fields and descriptions in column 1; y
		// starts at 1 and ends at 6.
		setLayout(new GridBagLayout());
		// each row holds two components; the second one advances to the next row
		int y=1;
		add(overrideSolutionPropertiesBox,
		new GridBagConstraints(0,y,1,1,0,0,
			GridBagConstraints.WEST,
			GridBagConstraints.NONE,
			new Insets(1,5,0,0),
			0,0));

		add(overrideSolutionPropertiesLabel,
		new GridBagConstraints(1,y++,1,1,0,0,
			GridBagConstraints.WEST,
			GridBagConstraints.NONE,
			new Insets(0,5,0,0),
			0,0));

		add(shareNameLabel,
			new GridBagConstraints(0,y,1,1,0,0,
									GridBagConstraints.WEST,
									GridBagConstraints.NONE,
									new Insets(0,5,0,0),
									0,0));
		// Only the two text fields carry horizontal weight, so they take any extra width.
		add(shareNameField,
			new GridBagConstraints(1,y++,1,1,1,0,
									GridBagConstraints.WEST,
									GridBagConstraints.HORIZONTAL,
									new Insets(1,5,0,0),
									0,0));
		add(fileNameLabel,
		new GridBagConstraints(0,y,1,1,0,0,
			GridBagConstraints.WEST,
			GridBagConstraints.NONE,
			new Insets(0,5,0,0),
			0,0));
		add(fileNameField,
		new GridBagConstraints(1,y++,1,1,1,0,
			GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL,
			new Insets(1,5,0,0),
			0,0));

		// Here the description is added first and the checkbox second, so the increment sits on
		// the checkbox; both still share row 4, with the box in column 0.
		add(fileIsLocalLabel,
		new GridBagConstraints(1,y,1,1,0,0,
			GridBagConstraints.WEST,
			GridBagConstraints.NONE,
			new Insets(0,5,0,0),
			0,0));

		add(fileIsLocalBox,
		new GridBagConstraints(0,y++,1,1,0,0,
			GridBagConstraints.WEST,
			GridBagConstraints.NONE,
			new Insets(1,5,0,0),
			0,0));

		add(fileProcessingLabel,
			new GridBagConstraints(0,y,1,1,0,0,
									GridBagConstraints.WEST,
									GridBagConstraints.NONE,
									new Insets(0,5,0,0),
									0,0));
		add(fileProcessingBox,
			new GridBagConstraints(1,y++,1,1,0,0,
									GridBagConstraints.WEST,
									GridBagConstraints.NONE,
									new Insets(1,5,0,0),
									0,0));

		add(underLongitudeFolderLabel,
		new GridBagConstraints(1,y,1,1,0,0,
			GridBagConstraints.WEST,
			GridBagConstraints.NONE,
			new Insets(0,5,0,0),
			0,0));

		// The last row does not advance y, since nothing follows it.
		add(underLongitudeFolderBox,
		new GridBagConstraints(0,y,1,1,0,0,
			GridBagConstraints.WEST,
			GridBagConstraints.NONE,
			new Insets(1,5,0,0),
			0,0));

	}

	/**
	 * Builds a fresh FileParse from the widgets and lets it produce the XML. The display sentence
	 * is stored first and then replaced by its code; the combo box holds only the three display
	 * strings, so the code always replaces it, for example the end-of-file sentence becomes EOF.
	 */
	@Override
	protected String toXml()
	{
		final FileParse fileParse = new FileParse();
		fileParse.setFileName(fileNameField.getText());
		fileParse .setShareName(shareNameField.getText());
		fileParse.setFileProcessing(fileProcessingBox.getSelectedItem().toString());
		final String fileProcessing = fileProcessingBox.getSelectedItem().toString();
		if(EOF_DISPLAY.equalsIgnoreCase(fileProcessing))
		fileParse.setFileProcessing(EOF);
		else
		if(  EOF_START_DISPLAY.equalsIgnoreCase(fileProcessing))
		fileParse.setFileProcessing(EOF_START );
		else
		if(  ALL_DISPLAY.equalsIgnoreCase(fileProcessing))
		fileParse.setFileProcessing(ALL );

		// Checkboxes are written back as "yes" or "no", the strings the constructor reads.
		fileParse.setOverrideSolutionProperties(overrideSolutionPropertiesBox.isSelected()? "yes" : "no");
		fileParse.setFileIsLocal(fileIsLocalBox.isSelected()? "yes" : "no");
		fileParse.setUnderLongitudeFolder(underLongitudeFolderBox.isSelected()? "yes" : "no");
		return fileParse.toXml();
	}

	@Override
	protected boolean getFormatted() {return false;}
}
