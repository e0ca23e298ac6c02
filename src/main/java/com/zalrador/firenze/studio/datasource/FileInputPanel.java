/*
 * Shows one editable text field seeded with a file name and writes it out as a File element
 * holding the escaped text; the panel is named File and reports itself as not formatted.
 */
package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.studio.UndoableTextField;

import javax.swing.JTextField;

public class FileInputPanel
		extends InputPanel
{
	private final JTextField fileField ;

	@Override
	public String getName() {return "File";}

	public FileInputPanel(String fileName)
	{
		fileField = new UndoableTextField(fileName);
		add(fileField);
	}

	@Override
	protected String toXml()
	{
		final StringBuilder sb = new StringBuilder();
		// The text is XML-escaped before it is inserted.
		sb.append("<File>").append(ParserUtils.escape(fileField.getText())).append("</File>");
		return sb.toString();
	}

	@Override
	protected boolean getFormatted() {return false;}
}
