/*
 * Edits a Transverse model in a Swing panel, using a header checkbox plus two radio buttons that
 * choose whether the leading columns are delimited or separated by whitespace. Selecting the
 * delimited button adds the nested DelimiterPanel to the grid, and selecting whitespace removes
 * it. The constructor seeds the widgets from the given Transverse, and currentState builds a new
 * Transverse from whatever the widgets show.
 */
package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.common.model.collector.Delimiter;
import com.zalrador.firenze.common.model.collector.Transverse;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.io.IChangeable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

class TransversePanel extends JPanel implements IChangeable
{
	private final JCheckBox headerBox = new JCheckBox("Parse the first column into a header row");
	private final DelimiterPanel delimiterPanel;
	private final JRadioButton useDelimiterRb = new JRadioButton();
	private final JRadioButton useWhiteSpaceRb = new JRadioButton();

	public TransversePanel(Transverse transverse)
	{
		setBorder(new TitledBorder(""));
		setLayout(new GridBagLayout());
		add(headerBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 3, 0), 0, 0));
		ButtonGroup bg = new ButtonGroup();
		bg.add(useDelimiterRb);
		bg.add(useWhiteSpaceRb);

		useDelimiterRb.setAction(new AbstractAction("Columns before transverse are delimited")
		{
			public void actionPerformed(ActionEvent e)
			{
				// The DelimiterPanel is placed at grid row 3, below the two radio buttons. The
				// revalidate and repaint calls are needed so the layout reflects the added or
				// removed panel.
				add(delimiterPanel, new GridBagConstraints(0, 3, 2, 3, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(1, 5, 0, 0), 0, 0));
				revalidate();
				repaint();
			}
		});

		useWhiteSpaceRb.setAction(new AbstractAction("Columns before transverse are delimited by whitespace")
		{
			public void actionPerformed(ActionEvent e)
			{
				remove(delimiterPanel);
				revalidate();
				repaint();
			}
		});

		add(useDelimiterRb, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
		add(useWhiteSpaceRb, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));

		if (transverse != null)
		{
			headerBox.setSelected(transverse.getHeader());

			if (transverse.getDelimiter() != null)
			{
				// delimiterPanel has to be assigned before doClick, because the click runs the
				// action that adds or removes that same panel.
				delimiterPanel = new DelimiterPanel(transverse.getDelimiter());
				useDelimiterRb.doClick();
			}
			else
			{
				// The whitespace case still builds an empty DelimiterPanel, so switching to
				// delimited later has a panel to show.
				delimiterPanel = new DelimiterPanel(null);
				useWhiteSpaceRb.doClick();
			}
		}
		else
			delimiterPanel = new DelimiterPanel(null);
	}

	/**
	 * Creates a Transverse object from the current state of the panel.
	 */
	public IXmlable2 currentState()
	{
		Transverse retVal = new Transverse();
		retVal.setHeader(headerBox.isSelected());

		// A Delimiter is set only while the delimited button is selected. A null transverse leaves
		// both buttons unselected, so in that case the result carries no delimiter either.
		if (useDelimiterRb.isSelected())
			retVal.setDelimiter((Delimiter)delimiterPanel.currentState());

		return retVal;
	}
}
