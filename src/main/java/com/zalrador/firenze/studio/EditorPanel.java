/*
 * Editor area with two grid rows. Row 0 holds a scroll pane that takes all spare space; row 1
 * holds optional rule run controls, stretched horizontally with 50 extra pixels of height.
 * setEditDisplay replaces the scroll pane and removes any rule controls, so setRuleControls must
 * be called after it to show controls with a new panel.
 */
package com.zalrador.firenze.studio;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class EditorPanel extends JPanel
{
    private JScrollPane scroll;
    private JPanel ruleControls;
	private GridBagLayout layout =  new GridBagLayout();

	EditorPanel()
	{
		super();
		setLayout( layout );
	}

	private void addScroll()
	{
		add( scroll, new GridBagConstraints( 0, 0, 1, 1, 1, 1,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0,0,0,0), 0, 0 ) );
	}

	private void addRuleToolbar()
	{
		add( ruleControls, new GridBagConstraints( 0, 1, 1, 1, 1, 0,
			GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
			new Insets(0,0,0,0), 2, 50 ) );
	}

    public void setEditDisplay( JPanel panel )
    {
	    if( scroll != null )
            remove( scroll );
        scroll = new JScrollPane( panel );
		// Each scroll-arrow step moves the view 22 pixels.
		scroll.getVerticalScrollBar().setUnitIncrement( 22 );
		addScroll();
        // Only removes the controls from the layout. The field keeps the old panel until
        // setRuleControls replaces it.
        if( ruleControls != null )
            remove( ruleControls );
        revalidate();
    }

    public void setRuleControls( JPanel panel )
    {
        // Removing the old controls first keeps row 1 to a single component when controls are
        // replaced.
        if( ruleControls != null )
            remove( ruleControls );
        ruleControls = panel;
        addRuleToolbar();
        revalidate();
    }
}
