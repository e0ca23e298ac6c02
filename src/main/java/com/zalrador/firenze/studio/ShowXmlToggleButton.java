/*
 * Holds one lazily created toggle button. showXml reports its state, returning false before the
 * button exists. Toggling the button asks DisplayController to redisplay the current output.
 */
package com.zalrador.firenze.studio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class ShowXmlToggleButton {

    private static JToggleButton button;

    public static boolean showXml(){
        return button != null && button.isSelected();
    }

    /**
     * Synchronized so that concurrent first calls still create only one button.
     */
    public static synchronized JToggleButton getButton() {
        if(button == null){

            button = new JToggleButton();
            button.setAction(new AbstractAction("Show XML",
                    new ImageIcon(AppFrame.getResource("Information16.gif"))) {

                public void actionPerformed(ActionEvent e) {
                    DisplayController.getInstance().redisplay();
                }
            });
        }
        return button;
    }
}
