/*
 * An input panel with no fields whose XML is always an empty FileSelection element; it reports
 * itself as formatted.
 */
package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.common.error.FirenzeException;

public class FileSelectionInputPanel extends InputPanel
{
	@Override
	public String getName() {return "FileSelection";}

	@Override
	protected String toXml() throws FirenzeException
	{
		return "<FileSelection/>";
	}

	@Override
	protected boolean getFormatted() {return true;}

}
