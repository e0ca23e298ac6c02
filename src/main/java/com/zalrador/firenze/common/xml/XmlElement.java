/*
 * Mutable XML element node with a name, optional text value, insertion-ordered attributes and an
 * ordered list of child elements. Elements nest through addChild into trees that SaxXmlHandler
 * builds and XmlPrint renders. The print methods delegate to XmlPrint's static methods.
 */
package com.zalrador.firenze.common.xml;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * An XML element has a name (a String), a value (optional - a String) and
 * zero or more attributes (String key/value pairs) and zero or more
 * other XML elements (children). 
 */

public class XmlElement
{
  private String name = null;
  private String value = null;
  private boolean escapeValue = true;
  /**
   * getAttributes and getChildren hand out these live collections, so changes through them alter
   * the element.
   */
  private LinkedHashMap attributes = new LinkedHashMap();
  private LinkedList children = new LinkedList();

  public XmlElement( String name){
    setName(name);
  }

  public XmlElement( String name, String value)
  {
    setName(name);
    setValue(value);
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getValue()
  {
    return value;
  }

  /**
   * Text is appended, not replaced. A null value becomes "" first, so "ab" then "cd" gives "abcd",
   * and null or empty text leaves the value untouched.
   */
  public void addValue(String text)
  {
    if(text != null && text.length() > 0) {
      if(this.value == null) this.value = "";
      this.value += text;
    }
  }

  public void setValue(String value)
  {
    this.value = value;
  }

  public void setEscapeValue(boolean escape)
  {
    escapeValue = escape;
  }

  public boolean isEscapeValue()
  {
    return escapeValue;
  }

  public Map getAttributes()
  {
    return attributes;
  }

  /**
   * Add a new attribute to this element.
   */
  public XmlElement addAttribute(String name, String value)
  {
    // A null value leaves the attributes unchanged. A repeated name overwrites the old value but
    // keeps its original position.
    if(value ==null) return this;
    attributes.put(name, value);
    return this;
  }

  public XmlElement addAttribute(String name, int value)
  {
    attributes.put(name, String.valueOf(value));
    return this;
  }

  public XmlElement addAttribute(String name, double value)
  {
    attributes.put(name, String.valueOf(value));
    return this;
  }

  public XmlElement removeAttribute(String name, String value)
  {
    // Only the name selects the attribute to remove; the value argument is not used.
    attributes.remove(name);
    return this;
  }

  /**
   * Add a new child XmlElement element to this element.
   */
  public XmlElement addChild(XmlElement childelem)
  {
    if(childelem == null) return this;
    children.add(childelem);
    return this;
  }

  public XmlElement removeChild(XmlElement childelem)
  {
    if(childelem == null) return this;
    children.remove(childelem);
    return this;
  }

  public List getChildren()
  {
    return children;
  }

  public boolean hasChildren()
  {
    return (!children.isEmpty());
  }
  
  public boolean hasAttributes()
  {
    return (!attributes.isEmpty());
  }

  public boolean isEmpty()
  {
    // True only with no value, no attributes and no children; an empty-string value counts as
    // present.
    if (this.value == null && this.attributes.size() == 0 && this.children.size() == 0)
      return true;
    else
      return false;
  }

  public String printOpenElement()
  {
    return XmlPrint.printOpenElement(this);
  }

  public String printCloseElement()
  {
    return XmlPrint.printCloseElement(this);
  }

  public String printEmptyElement()
  {
    return XmlPrint.printEmptyElement(this);
  }
  
  public String printElementValue()
  {
    return XmlPrint.printElementValue(this);
  }

  public boolean equals(Object obj)
  {
    if (!(obj instanceof XmlElement))
      return false;

    XmlElement other = (XmlElement)obj;

    // compare name
    if (!name.equals(other.name))
      return false;

    // compare values
    if (this.value == null)
    {
      if (other.value != null)
        return false;
    }
    else if (!this.value.equals(other.value))
      return false;

    // compare attributes
    if (!attributes.equals(other.attributes))
      return false;

    // compare children
    if (!children.equals(other.children))
      return false;

    return true;
  }

}
