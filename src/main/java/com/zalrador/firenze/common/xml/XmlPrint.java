package com.zalrador.firenze.common.xml;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;

/**
 * Utility class to print out {@link XmlDocument} objects to 
 * streams, strings or just write an XML strings from an array of parameters.
 * <br>
 */

public class XmlPrint
{
	private static final String NEWLINE = System.getProperty("line.separator");
	
	private String indent = "\t";
	private boolean printAttributesOnNewLine = false;
	
	public XmlPrint()
	{
	}

	public void setIndent(String i)
	{
		indent = i;
	}
	
	/**
	 * Convert XmlDocument to a String
	 */
	public String print(XmlDocument doc)
	{
		StringWriter writer = new StringWriter();
		try
		{
			print(writer, doc);
		}
		catch(IOException ex)
		{
				// never happens when printing to a StringWriter
		}
		return writer.toString();
	}

	/**
	 * Print XmlDocument 'doc' to a stream 'out'
	 */
	public void print(Writer out, XmlDocument doc)
		throws IOException
	{
		// A null writer, document or root element writes nothing and raises no error.
		if (out == null || doc == null || doc.getRootElement() == null)
			return;
		
		XmlElement root = doc.getRootElement();
		printElement(out, root, 0);
	}
	
	
	
	/**
	 * Print xml element 'elem' to a stream 'out'
	 */
	public void print(Writer out, XmlElement elem)
		throws IOException
	{
		printElement(out, elem, 0);
	}
	
	
	/**
	 * Print xml element 'elem' to a StringWriter
	 */
	public String print(XmlElement elem)
	{
		StringWriter writer = new StringWriter();
		try
		{
			printElement(writer, elem, 0);
		}
		catch(Exception ex)
		{
				// never happens when printing to a StringWriter
		}
		return writer.toString();
	}
	
	/**
	 * Convenience method to print an element to a string.
	 */
	public static String printXml(XmlElement elem)
	{
		// Creates a new printer each time, so it always uses the default tab indent and the
		// attribute-wrapping setting left off.
		XmlPrint print = new XmlPrint();
		return print.print(elem);
	}

	/**
	 * Print a tag to a string
	 * "<Item att1="A" att2="B">"
	 */
	protected static String printOpenElement(XmlElement element)
	{
		// Attributes here come from the static StringBuffer overload, which puts a space before
		// each one, so the tag contains a double space, as in "<Item  att1="A" >".
		StringBuffer buf = new StringBuffer();
		buf.append("<");
		buf.append(element.getName());
		buf.append(" ");
		printAttributes(buf, element.getAttributes());
		buf.append(" >");
		return buf.toString();
	}
	
	
	protected static String printCloseElement(XmlElement element)
	{
		StringBuffer buf = new StringBuffer();
		buf.append("</" + element.getName());
		buf.append(">");
		return buf.toString();
	}
	
	
	/**
	 * Print an empty element to a string
	 * "<Item att1="A" att2="B" />"
	 */
	protected static String printEmptyElement(XmlElement element)
	{
		StringBuffer buf = new StringBuffer();
		buf.append("<");
		buf.append(element.getName());
		buf.append(" ");
		printAttributes(buf, element.getAttributes());
		buf.append(" />");
		return buf.toString();
	}


	/**
	 * Print the element's value escaping it if the element requires that
	 * ie substituting all reserved characters with correct XML escape sequences
	 */
	protected static void printElementValue(Writer out, XmlElement element)
		throws IOException
	{
		if (element.isEscapeValue())
		{
			ParserUtils.printEscaped(out, element.getValue());
		}
		else
		{
			out.write(element.getValue());
		}
	}
		
	/**
	 * Print the element's value escaping it if the element requires that
	 * ie substituting all reserved characters with correct XML escape sequences
	 */
	protected static String printElementValue(XmlElement element)
	{
		if (element.isEscapeValue())
		{
			return ParserUtils.escape(element.getValue());
		}
		else
		{
			return element.getValue();
		}
	}
		
	/**
	 * Writes the start tag and attributes, then either closes it as "<name/>" when there is no
	 * value and no children, or writes value, children one level deeper, and the end tag.
	 */
	private void printElement(Writer out, XmlElement element, int level)
		throws IOException
	{
		printIndent(out, level);
		out.write("<");
		out.write(element.getName());
		printAttributes(out, element.getAttributes(), level);
		if (isEmpty(element))
		{
			out.write("/>");
			out.write(NEWLINE);
			return;
		}
		out.write(">");
		// A newline after the start tag only when children follow, so a text-only element stays on
		// one line, for example "<home>abc</home>".
		if (element.getChildren().size() > 0)
		{
			out.write(NEWLINE);
		}
		if (element.getValue() != null)
		{
			printElementValue(out, element);
		}
		if (element.getChildren().size() > 0)
		{
			Iterator i = element.getChildren().iterator();
			while (i.hasNext())
			{
				XmlElement child = (XmlElement)i.next();
				printElement(out, child, level+1);
			}
		}
		// The closing tag is indented only when children were printed, since they end with a
		// newline and leave the cursor at column zero.
		if (element.getChildren().size() > 0)
		{
			printIndent(out, level);
		}
		out.write("</" + element.getName() + ">");
		out.write(NEWLINE);
	}

	private boolean newLinePrinted = false;
	private void printNewLine(Writer out)
		throws IOException
	{
		// This flips on every call, so only every other call writes a newline.
		newLinePrinted = !newLinePrinted;
		if (newLinePrinted)
		{
			out.write(NEWLINE);
		}
	}

	private void printIndent(Writer out, int level)
		throws IOException
	{
		for (int i = 0; i < level; ++i)
		{
			out.write(indent);
		}
	}

	private boolean isEmpty(XmlElement elem)
	{
		if (elem.getValue() == null && elem.getChildren().size() == 0)
			return true;
		else
			return false;
	}

	private void printAttributes(Writer out, Map attributes, int level)
		throws IOException
	{
		// Counts characters written on the current line; once it passes 80, the next attribute
		// starts on a new line indented two levels deeper than the element.
		int lineLength = 0;
		boolean first = true;
	    Iterator i = attributes.keySet().iterator();
	    while (i.hasNext())
	    {
	    	String name = (String)i.next();
	    	// The first attribute always stays on the tag line, unless the line is already over 80
	    	// characters.
	    	if (lineLength > 80 || (printAttributesOnNewLine && !first))
	    	{
	    		out.write(NEWLINE);
	    		printIndent(out, level+2);
	    		lineLength = 0;
	    	}
	    	out.write(" ");
	    	++lineLength;

	    	out.write(name);
	    	lineLength += name.length();

	    	out.write("=\"");
	    	lineLength += 2;

	    	String val = attributes.get(name).toString();
			ParserUtils.printEscaped(out, val);
	    	// Adds the unescaped length, so escaped characters such as "&" count as one character
	    	// even though more are written.
	    	lineLength += val.length();

	    	out.write("\" ");
	    	lineLength += 2;
	    	first = false;
		}	    
	}
	
	private static void printAttributes(StringBuffer out, Map attributes)
	{
	    Iterator i = attributes.keySet().iterator();
	    while (i.hasNext())
	    {
	    	String name = (String)i.next();

	    	out.append(" ").append(name).append("=");
	    	out.append("\"").append(ParserUtils.escape(attributes.get(name).toString())).append("\"");
		}	    
	}
	
	public static void main(String args[])
	{
		XmlDocument doc = new XmlDocument();
		XmlElement root = new XmlElement("os");
		root.addAttribute("name", "Linux");
		root.addAttribute("vendor", "Redhat");
		
		doc.setRootElement(root);
		root.addChild(new XmlElement("user")
			.addAttribute("name", "dav<id")
			.addAttribute("password", "hell>o")
			.addChild(new XmlElement("home")));
			
		root.setValue("This is a test & you will see > .");
		
		XmlPrint xp = new XmlPrint();
		java.io.Writer w = new OutputStreamWriter(System.out);	
		try
		{
			xp.print(w, doc);
			w.flush();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		System.out.println("Open: " + XmlPrint.printOpenElement(root));		
		System.out.println("Close: " + XmlPrint.printCloseElement(root));		
		System.out.println("Empty: " + XmlPrint.printEmptyElement(root));		
		System.out.println("Body: ");	
	}

	public boolean isPrintAttributesOnNewLine()
	{
		return printAttributesOnNewLine;
	}

	public void setPrintAttributesOnNewLine(boolean printAttributesOnNewLine)
	{
		this.printAttributesOnNewLine = printAttributesOnNewLine;
	}
}
