package com.zalrador.firenze.studio.datasource;

import javax.swing.ButtonModel;
import javax.swing.JCheckBox;

/**
 * A check box with a third state: Boolean.TRUE is checked, Boolean.FALSE unchecked and null
 * "partly", drawn as a checked box held down.
 */
public class TristateCheckBox extends JCheckBox {

    public TristateCheckBox(String text, Boolean state) {
        super(text);
        setState(state);
    }

    public void setState(Boolean state) {
        ButtonModel model = getModel();
        model.setArmed(state == null);
        model.setPressed(state == null);
        model.setSelected(state == null || state.booleanValue());
    }

    /** TRUE, FALSE, or null for the partly checked state. */
    public Boolean getState() {
        ButtonModel model = getModel();
        if (model.isArmed() && model.isPressed()) {
            return null;
        }
        return Boolean.valueOf(model.isSelected());
    }
}
