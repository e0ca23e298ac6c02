/*
 * Holds a named macro whose value is html with a table body. Helpers replace or extract the tbody
 * section and build an export copy of four-cell rows, with the last two cells either kept or
 * replaced by one masked cell. Equality and hashing go by the full name, while ordering uses the
 * name without its last suffix.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.model.ss.impl.InternetMacroImpl;
import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.io.File;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InternetMacro extends InternetMacroImpl implements Comparable
{
	private Date lastModified;

	public InternetMacro()
	{
		
	}
	
	public InternetMacro(String xml) throws XmlUtilException
	{
		super(xml);
	}
	
	public Date getLastModified()
	{
		return lastModified;
	}

	public void setLastModified(Date lastModified)
	{
		this.lastModified = lastModified;
	}

	/**
	 * Cuts at the last dot, so "check.v2.html" gives "check.v2". A name with no dot throws,
	 * because lastIndexOf returns -1.
	 */
	public String getNameNoSuffix()
	{
		return getName().substring(0, getName().lastIndexOf("."));
	}
	
	public void setTableBody(String tableBody)
	{
		String s = getValue();
		// Replaces everything from the first <tbody> through the last </tbody>, tags included, so
		// tableBody must bring its own tags. Both tags must be present, or substring throws.
		s = s.substring(0, s.indexOf("<tbody>")) +
			tableBody +
			s.substring(s.lastIndexOf("</tbody>") + "</tbody>".length());
		setValue(s);
	}
	
	public String getExportBody()
	{
		return toExportValue(getTableBody(), false);
	}
	
	public String getTableBody()
	{
		String s = getValue();
		// Returns the same span that setTableBody replaces, with both tags kept.
		return s.substring(s.indexOf("<tbody>"), s.lastIndexOf("</tbody>") + "</tbody>".length());
	}

	public boolean equals(Object o)
	{
		// Two macros are equal when their names match, and hashCode uses that same name.
		if (!(o instanceof InternetMacro))
			return false;
		
		return name.equals(((InternetMacro)o).getName());
	}
	
	public int hashCode()
	{
		return (name + "").hashCode();  
	}
	
	public String getExportValue(boolean useAsterix)
	{
		return toExportValue(getValue(), useAsterix);
	}
	
	public static String toExportValue(String value, boolean useAsterix) 
	{
		// Matches a tr holding four td cells. Dot does not cross line ends, so each cell's text
		// must sit on one line, while the gaps between tags may span lines.
		Pattern p = Pattern.compile("(<tr>\\s*<td>.*</td>\\s*<td>.*</td>)\\s*(<td>.*</td>)\\s*(<td>.*</td>)\\s*</tr>", Pattern.MULTILINE);
	    Matcher m = p.matcher(value);
	    StringBuffer sb = new StringBuffer();
	    while(m.find())
	    {
	    	// The first group is quoted before it goes in as a replacement string, so a "$" or "\"
	    	// in it is kept as plain text.
	    	m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1)));
	    	// For "<tr><td>a</td><td>b</td><td>c</td><td>d</td></tr>", masking gives the first two
	    	// cells, then one "********" cell, then "</tr>". Without masking, c and d are kept,
	    	// each on its own line.
	    	if (useAsterix)
	    	{
	    		sb.append(FirenzeConstants.NEWLINE + "\t<td>********</td>");
	    	}
	    	else
	    	{
	    		sb.append(FirenzeConstants.NEWLINE + m.group(2));
	    		sb.append(FirenzeConstants.NEWLINE + m.group(3));	
	    	}	    
	    	sb.append(FirenzeConstants.NEWLINE + "</tr>");
	    }
	    // Copies the text after the last match unchanged; when nothing matches, the whole value
	    // comes back as is.
	    m.appendTail(sb);
	    
	    return sb.toString();
	}
	
	/**
	 * Test purposes.
	 */
	public static void main(String[] args) throws Throwable
	{
		InternetMacro im = new InternetMacro();
		im.setValue(FirenzeFileIO.fileToString(new File("C:\\Documents and Settings\\jdoe\\Desktop\\lastEngineTaskSucceeded.html")));
		
		String s = im.getExportValue(true);
		System.out.println(s);
	}
	
	public int compareTo(Object o)
	{
		// A non-InternetMacro argument throws ClassCastException. "a.html" and "a.txt" compare as
		// 0, although equals says they differ.
		InternetMacro other = (InternetMacro)o;
		return getNameNoSuffix().compareTo(other.getNameNoSuffix());
	}
}
