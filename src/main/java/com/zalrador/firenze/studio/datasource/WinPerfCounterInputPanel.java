/*
 * Edits a WinPerfCounter as a SuperListPanel of text fields, with one counter string per field.
 * The constructor copies each existing counter into a field, and toXml walks the list's items in
 * order to build a new WinPerfCounter from their text. New rows come from WinPerfCounterCreator as
 * blank fields.
 */
package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.common.model.collector.WinPerfCounter;
import com.zalrador.firenze.studio.UndoableTextField;
import com.zalrador.firenze.studio.rule.INewItemCreator;
import com.zalrador.firenze.studio.rule.SuperListPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

public class WinPerfCounterInputPanel extends InputPanel
{
	private final SuperListPanel counterList;

	public WinPerfCounterInputPanel(WinPerfCounter input)
	{
		setLayout(new BorderLayout());
		Vector<UndoableTextField> textFields = new Vector<UndoableTextField>();
		// input must be non-null, and each counter entry is cast to String.
		for (Iterator i = input.getWinCounter().iterator(); i.hasNext();)
			textFields.add(new UndoableTextField((String)i.next()));
		counterList = new SuperListPanel(textFields, "PerfCounter", new WinPerfCounterCreator(), null);
		add(counterList, BorderLayout.CENTER);
	}

	public String getName()
	{
		return "WinPerfCounter";
	}

	protected String toXml()
	{
		WinPerfCounter retVal = new WinPerfCounter();
		for (Iterator i = counterList.getItems().iterator(); i.hasNext();)
		{
			// Blank fields are not filtered out here, so they become empty counters.
			JTextField item = (JTextField)i.next();
			retVal.addWinCounter(item.getText());
		}
		return retVal.toXml();
	}

	protected boolean getFormatted()
	{
		return false;
	}

	/**
	 * Ignores the parent node and returns a blank field each time the list asks for a new row.
	 */
	private static class WinPerfCounterCreator implements INewItemCreator
	{
		public Component create(final DefaultMutableTreeNode parent)
		{
			return new UndoableTextField();
		}
	}
}
