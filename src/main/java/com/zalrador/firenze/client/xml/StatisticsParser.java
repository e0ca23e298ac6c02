package com.zalrador.firenze.client.xml;

import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.ParserUtils;

import java.io.IOException;
import java.io.Writer;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class StatisticsParser {

	private static final ArrayList EMPTY_LIST = new ArrayList();

	public StatisticsParser() {
	}

    /**
     * Parses the given XML and creates a Statistics object describing the data.
     *
     * @param xml XML getStatisticsResponse document.
     * @return Statistics object.
     * @throws ParseException  A parsing error occurs.
     */
	public StatisticsData parseStatistics(String xml) throws ParseException
	{							
        // location only moves forward, so the elements must appear in the order they are read
        // here. Each search starts where the previous one ended.
        StringBuffer sb = new StringBuffer(xml);
		int location    = 0;
        
        //
        // Check for getStatisticsResponse elements and initialize everything.
        //
		String timestamp     = DateTime.formatDate(new Date(System.currentTimeMillis()));
        location             = validateElement(sb, location, "getStatisticsResponse");
        // Attribute searches are not limited to the current tag, so a missing attribute may be
        // taken from a later element.
        String managedDevice = getAttribute(sb, location, "ManagedDevice");
        String application   = getAttribute(sb, location, "Application"  );
        String component     = getAttribute(sb, location, "Component"    );
        
        //
        // Check for <Columns> element and populate the column array.
        //
        location           = validateElement(sb, location, "Columns");
        // A non-numeric Count throws NumberFormatException, not ParseException.
        int columnCount = Integer.parseInt(getAttribute(sb, location, "Count"));
        // Checked before allocating the array, so a huge Count cannot force a large allocation.
        // Each column must have at least one remaining character.
        validateCount(sb, location, columnCount, 1, "Columns");
        String[] column = new String[columnCount];
        for (int i = 0; i < columnCount; i++)
        {
        	column[i] = getElementData(sb, location, "Column");
        	location = validateElementEnd(sb,location,"Column");
        }
        
        //
        // Check for <Rows> element and populate the data array.
        //
        location        = validateElement(sb, location, "Rows");
        int rowCount    = Integer.parseInt(getAttribute(sb, location, "Count"));
        // Each row must have at least max(1, columnCount) characters left. For example, 100 rows
        // of 3 columns need 300 characters after the Rows tag.
        validateCount(sb, location, rowCount, Math.max(1, columnCount), "Rows");
        String[][] data = new String[rowCount][columnCount];  
        for (int i = 0; i < rowCount; i++)
        {
        	location = validateElement(sb, location, "Row");
            for (int j = 0; j < columnCount; j++)
            {
            	data[i][j] = getElementData(sb, location, "Data");
            	location = validateElementEnd(sb,location,"Data");
            }
        }

        return new StatisticsData(timestamp, managedDevice, application, component, null, rowCount, columnCount, column, data);
	}
    
    /**
     * Extracts the &lt;StateParameters&gt; XML element, starting at the last occurrence of
     * &lt;StateParameters, and unescapes it.
     * @param getStatisticsResponse XML document.
     * @return The unescaped &lt;StateParameters&gt; element, or null if no &lt;StateParameters
     *         element is found.
     * @throws ParseException  when no closing tag is found.
     */
    public String parseStateParams(String getStatisticsResponse) throws ParseException
    {
        // Uses the last occurrence, so an earlier StateParameters element is ignored.
        int startIndex = getStatisticsResponse.lastIndexOf("<StateParameters");

        if (startIndex < 0)
            return null;

        int endIndex   = getStatisticsResponse.indexOf("StateParameters",
                                                       startIndex + "StateParameters".length());

        // The end is the next "StateParameters>" after the opening name. Adding the name length
        // plus one keeps the closing '>' in the substring.
        endIndex       = getStatisticsResponse.indexOf("StateParameters>", endIndex);

        if (endIndex < 0)
            throw new ParseException("Could not find closing tag for StateParameters in xml '" +
                                     getStatisticsResponse + "'", startIndex);
        
        return ParserUtils.unescape(getStatisticsResponse.substring(startIndex, "StateParameters".length() + endIndex + 1));
    }
    
    /**
     * Checks that a declared element count is non-negative and can be satisfied by the
     * remaining document.
     *
     * @param sb          Data to parse.
     * @param offset      Starting offset.
     * @param count       Declared count.
     * @param itemLength  Minimum number of characters each counted item occupies.
     * @param element     Element name the count belongs to.
     * @throws ParseException if the count is negative or exceeds the remaining data.
     */
    private void validateCount(StringBuffer sb, int offset, int count, int itemLength, String element)
        throws ParseException
    {
        // Computed as a long so that count times itemLength cannot overflow int.
        long required = (long) count * itemLength;
        if (count < 0 || required > sb.length() - offset)
            throw new ParseException("Invalid Count " + count + " for element <" + element + ">",
                                     offset);
    }

    /**
     * Checks that an element exists.
     *
     * @param sb      Data to parse.
     * @param offset  Starting offset.
     * @param element Element name to validate.
     * @return True if element is found.
     */
    private boolean checkElement(StringBuffer sb, int offset, String element)
    {
        return sb.indexOf("<" + element, offset) != -1;
    }
    
    /**
     * Validates the existence of an element, then returns the index position.
     * 
     * @param sb       Data to parse.
     * @param offset   Starting offset.
     * @param element  Element name to validate.
     * @return The index just past the element name.
     * @throws ParseException if element is not found.
     */
    private int validateElement(StringBuffer sb, int offset, String element)
        throws ParseException
    {    
        int location = sb.indexOf("<" + element, offset);
        if (location != -1)
            return location + element.length() + 1;
        throw new ParseException("Element <" + element + "> not found in '" + sb + "'", 
                                 location);
    }
    
    /**
     * Validates the existence of an element's closing tag, then returns the index position.
     * 
     * @param sb       Data to parse.
     * @param offset   Starting offset.
     * @param element  Element name to validate.
     * @return The index of the end of the closing tag.
     * @throws ParseException if the closing tag is not found.
     */
    private int validateElementEnd(StringBuffer sb, int offset, String element)
        throws ParseException
    {    
        int location = sb.indexOf("</" + element + ">", offset);
        if (location != -1)
            return location + element.length() + 3;
        throw new ParseException("No </" + element + "> ending element tag found", 
                                 location);
    }
    
    /**
     * Parses out the data for an element.
     * 
     * @param sb      Data to parse.
     * @param offset  Starting offset.
     * @param element Element name to validate.
     * @return The data contained in the element.
     * @throws ParseException if element is not found.
     */
    private String getElementData(StringBuffer sb, int offset, String element)
        throws ParseException
    {
        int startLocation = validateElement(sb, offset, element);

        startLocation = sb.indexOf(">", startLocation);
        if (startLocation != -1)
        {
            // Data ends at the next '<', so an empty element yields "" and nested markup truncates
            // the value.
            int endLocation = sb.indexOf("<", startLocation + 1);
            if (endLocation != -1)
            {
                String s = sb.substring(startLocation + 1, endLocation);
                return ParserUtils.unescape(s);
            }    
        }
        throw new ParseException("No <" + element + "> element found",
                                 startLocation);
    }
   
    /**
     * Parses out a required xml attribute.
     *
     * @param sb - The input xml
     * @param offset - The starting offset to search at
     * @param attribute - The name of the xml attribute to find
     * @return The value of the attribute
     * @throws ParseException if the attribute is missing
     */
    public static String getAttribute(StringBuffer sb, int offset, String attribute) throws ParseException {
        return getAttribute(sb, offset, attribute, true);
    }
    
    /**
     * Parses out an xml attribute.
     *
     * @param sb - The input xml
     * @param offset - The location in the xml to start looking at
     * @param attribute - The name of the xml attribute to find
     * @param required - Whether or not we should throw an exception if we couldnt find it
     * @return The value of the attribute, null if its missing
     */
    public static String getAttribute(StringBuffer sb, int offset, String attribute, boolean required) throws ParseException {
        String prefix = attribute + "=\"";
        int startLocation = sb.indexOf(prefix, offset);
        if (startLocation != -1) {
            int endLocation = sb.indexOf("\"", startLocation + prefix.length());
            if (endLocation != -1) {
                // attribute.length() + 2 is the length of the prefix name=" so the value starts
                // right after the opening quote.
                return sb.substring(startLocation + attribute.length() + 2, endLocation);
            }
        }
        if (required) {
            throw new ParseException("No \"" + attribute + "\" attribute found at start " + startLocation + " in " + sb.substring(offset), 
                                     startLocation);
        }
        return null;
    }
    
    /**
     * Parses out an xml attribute.
     *
     * @param sb - The input xml
     * @param offset - The location in the xml to start looking at
     * @param attribute - The name of the xml attribute to find
     * @param required - Whether or not we should throw an exception if we couldnt find it
     * @return The value of the attribute, null if its missing
     */
    public static String getAttribute(String sb, int offset, String attribute, boolean required) throws ParseException {
        String prefix = attribute + "=\"";
        int startLocation = sb.indexOf(prefix, offset);
        if (startLocation != -1) {
            int endLocation = sb.indexOf("\"", startLocation + prefix.length());
            if (endLocation != -1) {
                return sb.substring(startLocation + attribute.length() + 2, endLocation);
            }
        }
        if (required) {
            throw new ParseException("No \"" + attribute + "\" attribute found at start " + startLocation + " in " + sb.substring(offset), 
                                     startLocation);
        }
        return null;
    }

    /**
     * Converts input string value into a valid boolean value.
     *
     * @param s Value to check.
     * @return null if s is white space; true if s='yes' or 'true'; otherwise false.
     */
    private Boolean stringToBoolean(String s)
    {
        if (StringUtils.isWhiteSpace(s))
        	return null;
        boolean b = s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("true");
        return (new Boolean(b));
    }

    /**
     * Writes an attribute to the XML.
     *
     * @param name  Attribute name.
     * @param value Attribute value.
     * @param writer XML buffer.
     * @throws IOException If writing fails.
     */
    public static void writeAttribute(String name,
                                      String value,
                                      Writer writer) throws IOException
    {
        writer.write(name);
        writer.write("=\"");
        writer.write(value);
        // Each attribute is followed by a space so that consecutive calls stay separated.
        writer.write("\" ");
    }
}
