/*
 * Reads XML text with regular expressions instead of a parser. The element patterns built by
 * getElementPatternString capture the tag name, attributes and body in groups 1 to 3. The other
 * methods run these patterns to pull out attributes, bodies, child elements, Properties lists or a
 * whole XmlElement tree. getAttribute and getAttributes unescape values as they read them, while
 * escape and printEscaped do the reverse for output. The static patterns are shared, and every
 * call makes its own Matcher.
 */
package com.zalrador.firenze.common.xml;

import com.zalrador.firenze.common.utils.StringUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ParserUtils
{
  public static final Pattern ELEMENT_NAME_PATTERN = Pattern.compile("<(\\w+)");
  /**
   * Flag 32 is Pattern.DOTALL, which lets bodies span line breaks.
   */
  public static final Pattern GENERAL_ELEMENT_PATTERN = Pattern.compile(getElementPatternString(), 32);
  /**
   * Matches only double-quoted values. Group 1 is the attribute name and group 2 the raw, still
   * escaped, value.
   */
  public static Pattern ATTRIBUTE_PAT = Pattern.compile("(\\w+)\\s*=\\s*\"(([^\"]|(\\\"))*?[^\\\\]??)\"", 32);
  
  public static CharSequence getAttribute(CharSequence xml, CharSequence attribute)
  {
    if ((StringUtils.isNullString(xml)) || (StringUtils.isNullString(attribute))) {
      return null;
    }
    // If the text holds an opening tag, only the attributes of the first tag are searched, so
    // attributes of child elements are never returned; otherwise the whole text is treated as an
    // attribute list.
    Matcher elementOpenMatcher = ELEMENT_OPEN_PATTERN.matcher(xml);
    if (elementOpenMatcher.find()) {
      xml = getMatchingGroup(elementOpenMatcher, 2, xml);
    }
    Matcher m = ATTRIBUTE_PAT.matcher(xml);
    synchronized (m)
    {
      while (m.find())
      {
    	CharSequence attribName = xml.subSequence(m.start(1), m.end(1));
        // A CharSequence that is not a String may not compare by content through equals, so the
        // last check compares the String forms.
        if ((attribName.equals(attribute)) || (attribute.equals(attribName)) || (attribute.toString().equals(attribName.toString())))
        {
          CharSequence attribValue = xml.subSequence(m.start(2), m.end(2));
          // The first attribute with that name wins.
          return unescape(attribValue);
        }
      }
    }
    return null;
  }
  
  /**
   * Looks for child anywhere inside the body of the first element, at any depth; a self-closing
   * first element gives false.
   */
  public static boolean hasChild(CharSequence xml, String child)
  {
    Pattern p = getElementPattern();
    Matcher m = p.matcher(xml);
    synchronized (m)
    {
      if (m.find())
      {
    	CharSequence body = getMatchingGroup(m, 3, xml);
        if (body == null) {
          return false;
        }
        p = getElementPattern(child);
        m = p.matcher(body);
        if (m.find()) {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * Returns null when there is no Properties element, and an empty Properties when it has no body.
   * Each <Property Name="x">v</Property> adds x=v.
   */
  public static Properties getProperties(CharSequence xml)
  {
    Matcher properties = PROPERTIES_PATTERN.matcher(xml);
    if (properties.find())
    {
    	CharSequence body = properties.start(3) >= 0 ? xml.subSequence(properties.start(3), properties.end(3)) : null;
      Properties p = new Properties();
      if (body == null) {
        return p;
      }
      Matcher property = PROPERTY_PATTERN.matcher(body);
      synchronized (property)
      {
        while (property.find())
        {
          CharSequence attrString = body.subSequence(property.start(2), property.end(2));
          CharSequence value = property.start(3) >= 0 ? body.subSequence(property.start(3), property.end(3)) : null;
          
          CharSequence name = getAttribute(attrString, "Name");
          // A Property that lacks a Name or is self-closing is skipped.
          if ((name != null) && (value != null)) {
            p.setProperty(name.toString(), value.toString());
          }
        }
      }
      return p;
    }
    return null;
  }
  
  private static Pattern PROPERTIES_PATTERN = Pattern.compile(getElementPatternString("Properties"), 32);
  private static Pattern PROPERTY_PATTERN = Pattern.compile(getElementPatternString("Property"), 32);
  /**
   * Group numbers of the element patterns; ATTRIBUTE_NAME and ATTRIBUTE_VALUE are the groups of
   * ATTRIBUTE_PAT.
   */
  public static final int ELEMENT = 0;
  public static final int ELEMENT_NAME = 1;
  public static final int ELEMENT_ATTRIBUTES = 2;
  public static final int ELEMENT_BODY = 3;
  private static final int ATTRIBUTE_NAME = 1;
  private static final int ATTRIBUTE_VALUE = 2;
  
  /**
   * Filled by parseElement. attributes are unescaped, body is null for an empty element, and xml
   * is the whole input passed in, not just the matched element.
   */
  public static class ElementInfo
  {
    public Properties attributes;
    public String name;
    public String body;
    public String xml;
  }
  
  /**
   * A null argument gives an empty Properties. A repeated attribute name keeps its last value.
   */
  public static Properties getAttributes(CharSequence attrs)
  {
    Properties p = new Properties();
    if (attrs == null) {
      return p;
    }
    Matcher elementOpenMatcher = ELEMENT_OPEN_PATTERN.matcher(attrs);
    if (elementOpenMatcher.find()) {
      attrs = getMatchingGroup(elementOpenMatcher, 2, attrs);
    }
    Matcher m = ATTRIBUTE_PAT.matcher(attrs);
    synchronized (m)
    {
      while (m.find())
      {
        CharSequence val = unescape(attrs.subSequence(m.start(2), m.end(2)));
        p.setProperty(m.group(1), val.toString());
      }
    }
    return p;
  }
  
  private static Pattern[] unescapePatterns = new Pattern[5];
  private static String[] unescapeStrings;
  static
  {
    unescapePatterns[0] = Pattern.compile("&lt;");
    unescapePatterns[1] = Pattern.compile("&gt;");
    unescapePatterns[2] = Pattern.compile("&apos;");
    unescapePatterns[3] = Pattern.compile("&quot;");
    // The &amp; rule must run last: run first, "&amp;lt;" would become "<" instead of "&lt;".
    unescapePatterns[4] = Pattern.compile("&amp;");
    
    // unescapeStrings[i] replaces matches of unescapePatterns[i], so both arrays must keep the
    // same length and order.
    unescapeStrings = new String[] { "<", ">", "'", "\"", "&" };
  }
  
  /**
   * Each pattern runs over the whole text in turn. For example, "a&lt;b&amp;amp;" becomes
   * "a<b&amp;amp;" and then "a<b&amp;", because replaceAll makes a single pass. Numeric character
   * references are left as they are.
   */
  public static String unescape(CharSequence src)
  {
    for (int i = 0; i < unescapePatterns.length; i++)
    {
      Matcher m = unescapePatterns[i].matcher(src);
      src = m.replaceAll(unescapeStrings[i]);
    }
    return src.toString();
  }
  
  public static String escape(CharSequence src)
  {
    // The 1.2 factor only sizes the buffer; the output can grow beyond it. StringWriter's
    // IOException is rethrown unchecked.
    StringWriter sw = new StringWriter((int)(1.2D * src.length()));
    try
    {
      printEscaped(sw, src);
    }
    catch (IOException ex)
    {
      throw new RuntimeException(ex);
    }
    return sw.toString();
  }
  
  public static void printEscaped(Writer out, CharSequence seq)
    throws IOException
  {
    for (int i = 0; i < seq.length(); i++)
    {
      char ch = seq.charAt(i);
      switch (ch)
      {
      case '<': 
        out.write("&lt;");
        break;
      case '>': 
        out.write("&gt;");
        break;
      case '\'': 
        out.write("&apos;");
        break;
      case '"': 
        out.write("&quot;");
        break;
      case '&': 
        out.write("&amp;");
        break;
      default: 
        // Printable ASCII, tab and line breaks pass through; any other character XML allows
        // (a surrogate pair as one) is written as a hex character reference, the rest as hex
        int decVal = Character.codePointAt(seq, i);
        if (((decVal < 128) && (decVal > 31)) || (decVal == 9) || (decVal == 10) || (decVal == 13)) {
          out.write(ch);
        } else if ((decVal > 127 && decVal < 0xD800) || (decVal > 0xDFFF && decVal < 0xFFFE) || decVal > 0xFFFF) {
          out.write("&#x" + Integer.toHexString(decVal) + ";");
          // charCount is 2 for a supplementary code point, so the low surrogate is skipped and not
          // written a second time.
          i += Character.charCount(decVal) - 1;
        } else {
          // Control characters, lone surrogates, 0xFFFE and 0xFFFF land here. Char 0x01, for
          // example, is written as the plain text 0x1.
          out.write("0x" + Integer.toHexString(decVal));
        }
        break;
      }
    }
  }
  
  /**
   * Puts a backslash before each $. In a java.util.regex replacement string, \$ stands for a
   * literal dollar sign. Backslashes already in the text are left unchanged.
   */
  public static String replaceDollarSign(CharSequence src)
  {
    StringWriter sw = new StringWriter((int)(1.1D * src.length()));
    try
    {
      printReplaced(sw, src);
    }
    catch (IOException ex)
    {
      throw new RuntimeException(ex);
    }
    return sw.toString();
  }
  
  public static void printReplaced(Writer out, CharSequence seq)
    throws IOException
  {
    for (int i = 0; i < seq.length(); i++)
    {
      char ch = seq.charAt(i);
      switch (ch)
      {
      case '$': 
        out.write("\\$");
        break;
      default: 
        out.write(ch);
      }
    }
  }
  
  public static String getElementPatternString(CharSequence tagName)
  {
    return getElementPatternString(tagName, tagName);
  }
  
  // Group 1 is the tag name, group 2 the attributes, group 3 the body (absent for empty elements)
  public static String getElementPatternString(CharSequence start, CharSequence end)
  {
    return 
      "<(" + start + ")\\b([^>]*?)" + "(?:(?:/>)|" + 
      "(?:>" + 
      "\\s*?(\\S.*?\\S??)??\\s*?" + "</" + end + "\\b\\s*?>))";
  }
  
  protected static String getElementPatternString()
  {
    // The \1 back-reference makes the closing tag repeat the name in group 1. For example, <a
    // x="1">hi</a> gives the groups a, ` x="1"` and hi.
    return getElementPatternString("\\w+", "\\1");
  }
  
  public static String getEmptyElementPatternString()
  {
    // Matches only self-closing tags; its groups are the name and the attributes, with no body
    // group.
    return "<(\\w+)([^>]*)/>";
  }
  
  public static Pattern getElementPattern()
  {
    return GENERAL_ELEMENT_PATTERN;
  }
  
  public static Pattern getElementPattern(String name)
  {
    // Compiles a new pattern on each call. name goes in unquoted, so it is read as regex syntax.
    return Pattern.compile(getElementPatternString(name), 32);
  }
  
  /**
   * Matches resume after each element, so only non-overlapping top-level elements are returned.
   * Each one is parsed again by parseElement, so its ElementInfo.xml is that element's text. No
   * elements gives an empty array.
   */
  public static ElementInfo[] parseEnumerated(CharSequence xml)
  {
    if (xml == null) {
      return null;
    }
    Pattern p = getElementPattern();
    Matcher m = p.matcher(xml);
    ArrayList al = new ArrayList();
    while (m.find())
    {
      String element = m.group();
      ElementInfo ei = parseElement(element);
      al.add(ei);
    }
    return (ElementInfo[])al.toArray(new ElementInfo[0]);
  }
  
  public static ArrayList parseEnumerated(CharSequence xml, String elemName)
  {
    if ((xml == null) || (elemName == null)) {
      return null;
    }
    Pattern p = getElementPattern(elemName);
    Matcher m = p.matcher(xml);
    ArrayList v = new ArrayList();
    while (m.find())
    {
      // Raw bodies in document order; entries are null for empty elements and are not unescaped.
      CharSequence elementBody = m.group(3);
      v.add(elementBody);
    }
    return v;
  }
  
  public static ArrayList parseEnumeratedElements(CharSequence xml, String elemName)
  {
    if ((xml == null) || (elemName == null)) {
      return null;
    }
    Pattern p = getElementPattern(elemName);
    Matcher m = p.matcher(xml);
    ArrayList v = new ArrayList();
    while (m.find())
    {
      CharSequence elementBody = m.group(0);
      v.add(elementBody);
    }
    return v;
  }
  
  public static CharSequence getElement(String elementName, CharSequence xml)
  {
    Pattern p = getElementPattern(elementName);
    synchronized (p)
    {
      Matcher m = p.matcher(xml);
      if (m.find())
      {
    	// group() cannot be null after a successful find, so this returns the full element text.
    	// null means no such element.
    	CharSequence seq = m.group();
        return seq == null ? "" : seq;
      }
    }
    return null;
  }
  
  /**
   * null means no such element, while "" means the element exists but has no body.
   */
  public static CharSequence getBody(String elementName, CharSequence xml)
  {
    Pattern p = getElementPattern(elementName);
    synchronized (p)
    {
      Matcher m = p.matcher(xml);
      if (m.find())
      {
    	CharSequence seq = getMatchingGroup(m, 3, xml);
        return seq == null ? "" : seq;
      }
    }
    return null;
  }
  
  public static CharSequence getBody(CharSequence xml)
  {
    Pattern p = getElementPattern();
    synchronized (p)
    {
      Matcher m = p.matcher(xml);
      if (m.find())
      {
    	CharSequence seq = getMatchingGroup(m, 3, xml);
        return seq == null ? "" : seq;
      }
    }
    return null;
  }
  
  public static ElementInfo parseElement(CharSequence xml)
  {
    Pattern pat = getElementPattern();
    Matcher m = pat.matcher(xml);
    ElementInfo info = null;
    synchronized (m)
    {
      if (m.find())
      {
        info = new ElementInfo();
        info.name = m.group(1);
        info.attributes = getAttributes(m.group(2));
        info.body = m.group(3);
        info.xml = xml.toString();
      }
    }
    return info;
  }
  
  /**
   * The added group is numbered after the groups of startPattern; with no groups in startPattern,
   * group 1 is the text between the two patterns.
   */
  public static Pattern combinePatterns(Pattern startPattern, Pattern endPattern)
  {
    String s = startPattern.pattern() + "(.*?)" + endPattern.pattern();
    return Pattern.compile(s, 32);
  }
  
  public static CharSequence getMatchingGroup(Matcher m, int group, CharSequence xml)
  {
    // start(group) is -1 when the group took no part in the match, so null is returned instead of
    // throwing.
    return m.start(group) >= 0 ? xml.subSequence(m.start(group), m.end(group)) : null;
  }
  
  public static CharSequence getElementName(CharSequence xml)
  {
    // A closing tag such as </a> is passed over, because '/' is not a word character.
    Matcher m = ELEMENT_NAME_PATTERN.matcher(xml);
    if (m.find()) {
      return xml.subSequence(m.start(1), m.end(1));
    }
    return null;
  }
  
  /**
   * Builds an XmlElement tree from the first element and returns null if there is none. Attribute
   * values stay escaped here, unlike with getAttributes.
   */
  public static XmlElement parse(CharSequence xml)
  {
    Matcher m = getElementPattern().matcher(xml);
    XmlElement element = null;
    if (m.find())
    {
      element = new XmlElement(m.group(1));
      
      addAttributes(element, getMatchingGroup(m, 2, xml));
      
      parseChildren(element, getMatchingGroup(m, 3, xml));
    }
    return element;
  }
  
  /**
   * Each matched element becomes a child, built recursively. The text pieces around the children,
   * split on the same pattern, are then passed to addValue.
   */
  private static void parseChildren(XmlElement parent, CharSequence xml)
  {
    if (xml == null) {
      return;
    }
    boolean foundChild = false;
    
    Matcher m = getElementPattern().matcher(xml);
    while (m.find())
    {
      foundChild = true;
      XmlElement element = new XmlElement(m.group(1));
      addAttributes(element, getMatchingGroup(m, 2, xml));
      
      parseChildren(element, getMatchingGroup(m, 3, xml));
      
      parent.addChild(element);
    }
    Pattern p = getElementPattern();
    String[] cdataValues = p.split(xml);
    for (int i = 0; i < cdataValues.length; i++) {
      parent.addValue(cdataValues[i]);
    }
    // The class also contains '|', so a value made only of whitespace and '|' characters is
    // cleared as well.
    Pattern ws = Pattern.compile("^[\\s|\\n]*$", 32);
    if (parent.getValue() != null)
    {
      Matcher wsm = ws.matcher(parent.getValue());
      if (wsm.find()) {
        parent.setValue(null);
      }
    }
  }
  
  private static void addAttributes(XmlElement element, CharSequence attrString)
  {
    Matcher m = ATTRIBUTE_PAT.matcher(attrString);
    while (m.find()) {
      element.addAttribute(m.group(1), m.group(2));
    }
  }
  
  public static CharSequence findValueInPath(CharSequence xml, String path)
  {
    Pattern attribPat = Pattern.compile("([^<>=]*)\\[\\@([^<>\"']*)\\]");
    
    String regExp = "";
    int i = 0;
    while (path.indexOf("/") >= 0)
    {
      boolean capture;
if (i == 0) {
        capture = true;
      } else {
        capture = false;
      }
      String attribName = "";
      String elemName = path.substring(path.lastIndexOf("/") + 1);
      path = path.substring(0, path.lastIndexOf("/"));
      Matcher m = attribPat.matcher(elemName);
      if (m.find())
      {
        elemName = m.group(1);
        attribName = m.group(2);
        
        regExp = wrapXmlElement(regExp, elemName, attribName, capture);
      }
      else
      {
        regExp = wrapXmlElement(regExp, elemName, attribName, capture);
      }
      i++;
    }
    Pattern pat = Pattern.compile(regExp, 32);
    Matcher m = pat.matcher(xml);
    if (m.find()) {
      return m.group(1);
    }
    return null;
  }
  
  /**
   * Wraps body between the opening and closing tags of elemName. When capturing, group 1 is the
   * attribute value if attribName is given, and otherwise everything after the opening tag.
   */
  private static String wrapXmlElement(String body, String elemName, String attribName, boolean capture)
  {
    String allMatchCapture = ".*?>(.*)";
    String allMatch = ".*?>.*";
    if (StringUtils.isNullString(attribName))
    {
      if (capture) {
        return "<" + elemName + allMatchCapture + body + "</" + elemName + "\\s*>" + ".*";
      }
      return "<" + elemName + allMatch + body + "</" + elemName + "\\s*>" + ".*";
    }
    if (capture) {
      return "<" + elemName + "[^>]*" + "\\b" + attribName + "=\"([^<>\"']*)\"" + allMatch + body + "</" + elemName + "\\s*>" + ".*";
    }
    return "<" + elemName + "[^>]*" + "\\b" + attribName + "=\"[^<>\"']*\"" + allMatch + body + "</" + elemName + "\\s*>" + ".*";
  }
  
  /**
   * Group 1 is the tag name and group 2 the text up to the first '>', without a trailing '/'.
   * Static fields are set before any outside call, so its place at the end of the class does not
   * matter.
   */
  public static Pattern ELEMENT_OPEN_PATTERN = Pattern.compile("<(\\w+)(.*?)/?>", 32);
  
  public static void main(String[] args) {}
}
