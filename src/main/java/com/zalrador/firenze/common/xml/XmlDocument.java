/*
 * Holds the root XmlElement of a parsed or constructed document; it starts as null until a root is
 * set.
 */
package com.zalrador.firenze.common.xml;

/**
 * An XML Document
 * 
 */
public class XmlDocument
{
  private XmlElement rootElement = null;

  public XmlDocument()
  {
  }

  public XmlDocument(XmlElement rootElement)
  {
    this.rootElement = rootElement;
  }

  public void setRootElement(XmlElement rootElement)
  {
    this.rootElement = rootElement;
  }

  public XmlElement getRootElement()
  {
    return rootElement;
  }

}
