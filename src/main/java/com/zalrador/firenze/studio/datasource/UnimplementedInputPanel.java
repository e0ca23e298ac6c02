/*
 * Fallback input panel that shows a model object's XML in an editable text area. toXml returns the
 * edited text exactly as typed, together with the name and formatted flag fixed at construction.
 */
package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.UndoableTextArea;

import java.awt.BorderLayout;

import javax.swing.JTextArea;

public class UnimplementedInputPanel extends InputPanel
{
	private final String name;
	private final boolean formatted;
	private final JTextArea xmlArea = new UndoableTextArea();

	public UnimplementedInputPanel(String name, IXmlable2 modelObject, boolean formatted)
	{
		this.formatted = formatted;
		// modelObject must be non-null. Its XML is read only once, here.
		xmlArea.setText(modelObject.toXml());
		this.name = name;
		setLayout(new BorderLayout());
		add(xmlArea, BorderLayout.CENTER);
	}

	public String getName()
	{
		return name;
	}

	protected String toXml()
	{
		return xmlArea.getText();
	} // end toXml()

	protected boolean getFormatted()
	{
		return formatted;
	}
}
