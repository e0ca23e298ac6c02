/*
 * Reads a JSP or HTML stream into a string, takes the first single-line h1 element as the title,
 * and keeps the text after it with every tag turned into a space. It also derives a short summary
 * from the start of that text.
 */
package com.zalrador.firenze.tools.helpindex.jsp;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimpleJspParser
{
	String value;  

	String summary;
	String reader;
	String title;
	
	public static final int SUMMARY_LENGTH = 200;
	
	public SimpleJspParser (InputStream is) throws FirenzeException{
		
		value = FirenzeFileIO.inputStreamToString(is);

		// The match is non-greedy and '.' does not cross line breaks, so only an h1 that opens and
		// closes on one line is found; with no match the title stays null.
		Pattern p = Pattern.compile("<h1>(.*?)<\\/h1>");
		Matcher m = p.matcher(value);
		
		int titleEnd = 0;
		if (m.find()) {
			title = m.group(1);
			title = title.replaceAll("<[^>]*>", " ");
			titleEnd = m.end();
		}
			
		if (titleEnd != 0)
			value = value.substring(titleEnd);
		value = value.replaceAll("<[^>]*>", " ");

		if (value.length() < SUMMARY_LENGTH) {
			summary = value;
			
		}
		else {
			// Cuts at the first space at or after index 200, so a space at 207 gives a 207-char
			// summary; text with no such space is cut at exactly 200.
			int i = value.indexOf(" ", SUMMARY_LENGTH);
			if (i >= 0)
				summary = value.substring(0, i);
			else
				summary = value.substring(0, SUMMARY_LENGTH);
		}
		
	}

	public String getReader() {
		return value;
	}

	public String getSummary() {
		return summary;
	}
	
	public String getTitle() {
		return title;
	}

}
