/*
 * Holds an archived-data response made of a Complete flag and a set of ArchivedRows. It is built
 * either empty, as complete with no rows, or by parsing xml line by line instead of through the
 * superclass. The parser expects a fixed layout: the Complete attribute on the first line, a
 * second line it skips, then one ArchivedRow element per line. toXml writes the root element with
 * Complete as "yes" or "no" and hands the rows to ArchivedRows.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.client.xml.StatisticsParser;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.ss.impl.GetArchivedDataResponseImpl;
import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

public class GetArchivedDataResponse extends GetArchivedDataResponseImpl
{
	public GetArchivedDataResponse()
	{
		// An empty response counts as complete and gets an empty row set, so getArchivedRows never
		// returns null here.
		setComplete(true);
		setArchivedRows(new ArchivedRows());
	}
	
	/**
	 * getArchivedDataResponse is a special case that does not return exactly the xml and must be special cased here.
	 * 
	 * @param xml
	 * @throws FirenzeException 
	 */
	public GetArchivedDataResponse(String xml) throws FirenzeException
	{
		ArchivedRows archivedRows = new ArchivedRows();

		// Drops the text from just before the last occurrence of the root name. If the name is
		// missing, lastIndexOf gives -1 and substring throws here, outside the try, so the error
		// is not wrapped.
		String withoutCloseElement = xml.substring(0, xml.lastIndexOf("getArchivedDataResponse") - 1);
		int archivedRowsClose = xml.lastIndexOf("</ArchivedRows");
		// When a closing ArchivedRows tag exists, the cut moves earlier to it, so no closing tag
		// reaches the row loop.
		if (archivedRowsClose > 0)
		{
			withoutCloseElement = xml.substring(0, archivedRowsClose);
		}
		
		StringReader sReader = new StringReader(withoutCloseElement);
		BufferedReader bReader = new BufferedReader(sReader);
		
		try
		{
			String first = bReader.readLine();
			// The first line must carry the Complete attribute. Any case of "yes" counts as
			// complete, and every other value counts as not complete.
			String complete = StatisticsParser.getAttribute(new StringBuffer(first), 0, "Complete", true);
			setComplete("yes".equalsIgnoreCase(complete.trim()));
			
			String rowXml = null;
			// The second line is read and discarded, so rows start on the third line.
			bReader.readLine();
			// Stops at the first blank line, and each line up to there must hold one whole
			// ArchivedRow element.
			while (!StringUtils.isWhiteSpace(rowXml = bReader.readLine()))
			{
				archivedRows.addArchivedRow(new ArchivedRow(rowXml));
			}
		}
		catch (Exception e)
		{
			// Every parse failure is rethrown with the full input xml in the message, including a
			// missing first line or attribute.
			throw new FirenzeException("Error parsing xml '" + xml + "'", e);
		}
		
		setArchivedRows(archivedRows);
	}
	public String toXml()
	{
		StringWriter writer = new StringWriter();
		toXml(writer);
		return writer.toString();
	}

	public void toXml(Writer writer)
	{
		try
		{
			writer.write("<");
			writer.write("getArchivedDataResponse ");

			StatisticsParser.writeAttribute("Complete", (getComplete() ? "yes" : "no"), writer);
			writer.write(">" + FirenzeConstants.NEWLINE);
			
			getArchivedRows().toXml(writer);
			writer.write("</getArchivedDataResponse>");
		}
		catch (IOException e)
		{
			// The IOException is not passed on as the cause, only this message.
			throw new RuntimeException("Error converting to xml.");
		}	
	}}
