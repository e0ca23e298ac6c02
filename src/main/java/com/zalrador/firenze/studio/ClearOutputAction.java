/*
 * Toolbar action labelled Clear Console that empties the shared output panel through the
 * DisplayController singleton.
 */
package com.zalrador.firenze.studio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public class ClearOutputAction extends AbstractAction
{
    public ClearOutputAction()
    {
        super( "Clear Console", new ImageIcon( AppFrame.getResource( "Stop16.gif" ) ) );
    }

    public void actionPerformed( ActionEvent e )
    {
        DisplayController.getInstance().clear();
    }
}
