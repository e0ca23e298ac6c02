/*
 * Builds a Swing form for a Text rule action and turns it back into a new Text. A type drop-down,
 * an If field, and a radio choice between a location field and a multi-line text pane hold the
 * element's values. currentState keeps only the input whose widget is enabled, converts the pane's
 * line breaks and validates the result.
 */
package com.zalrador.firenze.studio.rule.action;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.Text;
import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.UndoableTextField;
import com.zalrador.firenze.studio.UndoableTextPane;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.BevelBorder;

public class TextPanel extends ActionElementPanel {

	private Text text;

	private GridBagLayout layout = new GridBagLayout();
	private final JLabel typeLabel = new JLabel("Type");
	/**
	 * Each radio action enables its own input and disables the other; currentState relies on these
	 * enabled flags to decide which value to keep.
	 */
	private final JRadioButton locationRb = new JRadioButton(new AbstractAction(
			"Location") {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			locationField.setEnabled(locationRb.isSelected());
			textPane.setEnabled(!locationRb.isSelected());
		}
	});
	private final JRadioButton textRb = new JRadioButton(new AbstractAction(
			"Text") {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			textPane.setEnabled(textRb.isSelected());
			locationField.setEnabled(!textRb.isSelected());
		}
	});
	private ButtonGroup buttonGroup = new ButtonGroup();
	private final JLabel ifLabel = new JLabel("If");
	private JComboBox typeBox;
	private JTextField locationField;
	private JTextField ifField;
	private JTextPane textPane;

	public TextPanel(Text text) {
		this.text = text;
		setBorder(new BevelBorder(BevelBorder.RAISED));
		initFormFields();
		this.revalidate();
	}

	private void initFormFields() {
		buttonGroup.add(locationRb);
		buttonGroup.add(textRb);

		setLayout(layout);

		typeBox = new JComboBox(new String[] { "Once", "PerRecord" });
		// Only Once and PerRecord are offered, and the box is not editable, so a stored type
		// outside that list leaves the combo on its first entry.
		typeBox.setSelectedItem(text.getType());

		// Both inputs must be created before the radio clicks below, since the radio actions touch
		// locationField and textPane.
		locationField = new UndoableTextField(text.getLocation());
		
		ifField = new UndoableTextField(text.getIf());

		textPane = new UndoableTextPane();
		textPane.setText(text.getValue());

		// The button matching the saved content is clicked so that exactly one input is enabled.
		if (StringUtils.isWhiteSpace(locationField.getText())) {
			textRb.doClick();
		} else {
			locationRb.doClick();
		}

		add(typeLabel,
				new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(1, 5, 0, 0), 0, 0));
		add(typeBox, new GridBagConstraints(1, 0, 2, 1, 1.0D, 0.0D,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1,
						5, 0, 0), 0, 0));

		add(ifLabel,
				 new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(1, 5, 0, 0), 0, 0));
		add(ifField, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(1, 5, 0, 0), 0, 0));
		
		add(locationRb, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0D,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1,
						5, 0, 0), 0, 0));
		add(locationField, new GridBagConstraints(1, 2, 2, 1, 1.0D, 0.0D,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(1, 5, 0, 0), 0, 0));

		add(textRb,
				new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(1, 5, 0, 0), 0, 0));
		add(textPane, new GridBagConstraints(1, 3, 1, 1, 1.0D, 1.0D,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						1, 5, 0, 0), 0, 0));
	}

	@Override
    public IXmlable2 currentState() throws FirenzeException {
		Text text = new Text();
		text.setType((String) typeBox.getSelectedItem());
		// The location is kept only when its field is enabled, that is in Location mode; in Text
		// mode the field on screen is also cleared.
		if (locationField.isEnabled()) {
			text.setLocation(locationField.getText());
		} else {
			locationField.setText(null);
		}
		text.setIf(ifField.getText());
		// In Text mode every newline from the pane becomes FirenzeConstants.NEWLINE, and
		// replaceAll applies regex replacement rules to that constant. In Location mode the value
		// is set to null.
		if (textPane.isEnabled()) {
			text.setValue(textPane.getText().replaceAll("\n", FirenzeConstants.NEWLINE));
		} else {
			text.setValue(null);
		}
		text.validate();
		return text;
	}

}
