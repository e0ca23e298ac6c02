/*
 * Panel whose BorderLayout center is filled by a single SelectEditSplitPane.
 */
package com.zalrador.firenze.studio;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class WorkingPanel extends JPanel
{
	WorkingPanel()
	{
		super();
		setLayout(new BorderLayout());
		SelectEditSplitPane jComponent = new SelectEditSplitPane();
		add(jComponent);
	}
}
