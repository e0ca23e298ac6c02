/*
 * Wraps one Property in the Swing control that edits it: a combo box for enumerated values, a
 * password field for encrypted ones, otherwise an undoable text field. The edited value is read
 * back as a validated copy of the property, or stored in a history map keyed by the property's
 * XML.
 */
package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.studio.StudioConstants;
import com.zalrador.firenze.studio.UndoableTextField;

import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

class PropertyField {
	private final Property prop;
	private final JComponent component;

	public PropertyField(Property prop) {
		this.prop = prop;

		if (!StringUtils.isWhiteSpace(prop.getEnumeratedValues())) {
			// String.split reads the delimiter as a regular expression, and each piece between
			// matches becomes one combo entry.
			component = new JComboBox(prop.getEnumeratedValues().split(
					prop.getDelimiter()));
		} else if (prop.getEncrypted()) {
			// The initial text is the current value, else the default, else empty.
			component = new JPasswordField(prop.getValue() == null ? (prop
					.getDefaultValue() == null ? "" : prop.getDefaultValue())
					: prop.getValue());
		} else {
			component = new UndoableTextField(
					prop.getValue() == null ? (prop.getDefaultValue() == null ? ""
							: prop.getDefaultValue())
							: prop.getValue());
		}

		if (prop.isPropRequired()) {
			component.setBackground(StudioConstants.YELLOW);
		}
	}

	public JComponent getComponent() {
		return component;
	}

	public Property getCurrentProperty() throws XmlUtilException, ValidateException {
		// Copying through the property's XML leaves the original untouched; validate throws
		// ValidateException if the edited value is rejected.
		Property retVal = new Property(prop.toXml());
		retVal.setValue(currentValue());
		retVal.validate(); //check for errors now
		return retVal;
	}

	private String currentValue() {
		// JPasswordField and UndoableTextField both extend JTextField, so every non-combo control
		// is read here.
		if (component instanceof JTextField) {
			return ((JTextField) component).getText();
		}

		return (String) ((JComboBox) component).getSelectedItem();
	}

	public void setValue(String value) {
		if (component instanceof JTextField) {
			((JTextField) component).setText(value);
		} else {
			((JComboBox) component).setSelectedItem(value);
		}
	}
	
	public void updateHistory(Map map) {
		String xml = prop.toXml();
		// Only existing keys are updated; a property absent from the map is treated as a
		// programming error.
		if (map.containsKey(xml)) {
			map.put(xml, currentValue());
		} else {
			throw new IllegalStateException("Key " + xml + " should have appeared among map entries " + map.keySet());
		}
	}
}
