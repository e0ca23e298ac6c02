package com.zalrador.firenze.common.xml;

import java.io.IOException;
import java.util.EmptyStackException;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SaxXmlHandler is an event-driven handler that builds XML Documents as events occur.
 *
 */
public class SaxXmlHandler
    extends DefaultHandler
    implements LexicalHandler
{
  /**
   * Reused across parses through reset. Holds the document being built and the stack of open
   * elements.
   */
  private XmlDocument doc = null;
  private StringBuffer dataBuffer = new StringBuffer(); // buffer to accumulate character data
  private Stack stack = null; // stack to keep the XML elements
  /**
   * True until the first start tag and again once the root closes.
   */
  private boolean atRoot = true;

  private boolean inCDATA;
  private boolean previousCDATA;

  public void reset()
  {
    doc = new XmlDocument();
    dataBuffer.delete(0, dataBuffer.length());
    stack = new Stack();

    atRoot = true;

    inCDATA = false;
    previousCDATA = false;
  }

  public SaxXmlHandler()
  {
    reset();
  }

  /**
   * Receive notification of the start of an element. Starts a new Element Instance.
   */
  public void startElement(String namespaceURI, String localName, String qName,
                           Attributes atts)
      throws SAXException
  {
    XmlElement element = null;

    // support for DTD attributes with default values
    element = new XmlElement(qName);
    for (int i = 0; i < atts.getLength(); i++)
    {
      element.addAttribute( atts.getQName(i),
                                              atts.getValue(i));
    }

    // Flushed before the push, so text before a child's start tag goes to the parent.
    flushData();

    if (atRoot)
    {
      doc.setRootElement(element);
      stack.push(element);
      atRoot = false;
    }
    else
    {
      getCurrentElement().addChild(element);
      stack.push(element);
    }
  }

  protected XmlElement getCurrentElement()
      throws SAXException
  {
    try
    {
      return (XmlElement) stack.peek();
    }
    catch (EmptyStackException ex1)
    {
      throw new SAXException("Ill-formed XML document (multiple root elements detected)");
    }
  }

  /**
   * Receive notification of character data inside an element.
   * @param ch The characters.
   * @param start The start position in the character array
   * @param length The number of characters to use from the
   *               character array.
   */
  public void characters(char[] ch, int start, int length)
      throws SAXException
  {
    // A change between plain text and CDATA flushes the pending text, so each run is kept or
    // dropped separately.
    if (previousCDATA != inCDATA)
    {
      flushData();
    }

    dataBuffer.append(ch, start, length);
  }

  /**
   * Receive notification of the end of an element. Ends a  Element Instance.
   */
  public void endElement(String namespaceURI, String localName, String qName)
      throws SAXException
  {
    try
    {
      // Flushed before the pop, so the element's own trailing text goes to it.
      flushData();
      XmlElement element = (XmlElement) stack.pop();
    }
    catch (EmptyStackException ex)
    {
      throw new SAXException("Ill-formed XML document (missing opening tag for " +
                             localName + ")");
    }

    if (stack.empty())
    {
      atRoot = true;
    }
  }

  /**
   * Flush the Data Buffer.
   */
  public void flushData()
      throws SAXException
  {
    // nothing to flush if the buffer is empty
    if (dataBuffer.length() == 0)
    {
      previousCDATA = inCDATA;
    }
    else
    {
      XmlElement element = getCurrentElement();
      // skip data that is only whitespace
      String data = null;

      data = dataBuffer.toString();
      // Whitespace-only text is dropped; other text is kept untrimmed, e.g. "  a\n" is stored as
      // it is.
      if (dataBuffer.toString().trim().length() > 0)
      {
        getCurrentElement().addValue(dataBuffer.toString());
      }

      dataBuffer.setLength(0);
      previousCDATA = inCDATA;

    }
  }

  /**
   * Return the XmlDocument constructed on call back
   */
  public XmlDocument getDocument()
  {
    return doc;
  }

  //
  // Implementation of org.xml.sax.ext.LexicalHandler
  //

  /**
   * Report the start of DTD declarations, if any.
   */
  public void startDTD(String name, String publicId, String systemId)
      throws SAXException
  {
  }

  /**
   * Report the end of DTD declarations.
   */
  public void endDTD()
      throws SAXException
  {
  }

  /**
   * Report the beginning of entities.
   */
  public void startEntity(String name)
      throws SAXException
  {
  }

  /**
   * Report the end of an entity.
   */
  public void endEntity(String name)
      throws SAXException

  {
  }

  /**
   * Report the start of a CDATA section.
   */
  public void startCDATA()
      throws SAXException
  {
    inCDATA = true;
  }

  /**
   * Report the end of a CDATA section.
   */
  public void endCDATA()
      throws SAXException
  {
    // previousCDATA is forced true, so the next plain text causes a flush even when the CDATA
    // section was empty.
    previousCDATA = true;
    inCDATA = false;

  }

  /**
   * Report an XML comment anywhere in the document.
   * @param ch An array holding the characters in the comment.
   * @param start The starting position in the array.
   * @param length The number of characters to use from the array.
   */
  public void comment(char[] ch, int start, int length)
      throws SAXException
  {
  }

  @Override
  public void error(SAXParseException e) throws SAXException
  {
    // Recoverable errors, including validity errors, abort the parse. Warnings are only printed.
    throw e;
  }

  @Override
  public void warning(SAXParseException e) throws SAXException
  {
    System.out.println("SAXBuilder Warning: " + e);
  }

  @Override
  public InputSource resolveEntity(String publicId, String systemId)
      throws SAXException
  {
    /* jar: urls may contain "dir/../" segments which are not resolved
     * when the url is opened, so they are removed here.
     */
    if(systemId.startsWith("jar:")) {
      // Removes single-word "dir/../" segments, e.g. "jar:file:/a.jar!/dtd/sub/../x.dtd" becomes
      // "jar:file:/a.jar!/dtd/x.dtd".
      String sysId = systemId.replaceAll("\\w+\\/\\.\\.\\/", "");
      return new InputSource(sysId);
    }
    else {
      try
      {
        // Other ids go to DefaultHandler, which returns null, so the parser resolves them itself.
        return super.resolveEntity(publicId, systemId);
      }
      catch (IOException e)
      {
        throw new SAXException("Error loading entity "+publicId + " / "+systemId, e);
      }
    }
  }
}
