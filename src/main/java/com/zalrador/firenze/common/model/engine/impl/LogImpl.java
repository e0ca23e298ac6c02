/*
 * Holds a log description made up of a file string, an open string and an ordered list of Text
 * items, and converts it to and from engine protocol XML. Unmarshalling fills the fields, and
 * marshalling reads them back out. The Text list is created with the object, so addText,
 * removeText and clearTexts work at once on a new instance. getText hands out that same list.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.Text;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;
import java.util.ArrayList;

public class LogImpl implements IXmlable2, Cloneable
{
  // Constructors
  
  public LogImpl() {}
  
  /**
   * Binds the XML into this object. The texts list already exists at this point because field
   * initializers run before the constructor body.
   */
  public LogImpl(String xmlString) throws XmlUtilException
  {
    XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
    xutil.unmarshal(this, xmlString);
  }
  
  public LogImpl clone()
    throws CloneNotSupportedException
  {
    // super.clone copies the texts reference, so until autoClone acts, the original and the copy
    // point to one ArrayList.
    LogImpl cloneClass = (LogImpl)super.clone();
    CloneUtil.autoClone(this, cloneClass, LogImpl.class);
    return cloneClass;
  }
  
  public XmlElement toXmlElement()
  {
    try
    {
      XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
      return xutil.marshal(this);
    }
    catch (XmlUtilException e)
    {
      throw new XmlUtilError(e);
    }
  }
  
  public String toXml()
  {
    try
    {
      XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
      XmlElement xmlElement = xutil.marshal(this);
      // XmlPrint renders the marshalled element into the returned string.
      return XmlPrint.printXml(xmlElement);
    }
    catch (XmlUtilException e)
    {
      throw new XmlUtilError(e);
    }
  }
  
  public void toXml(Writer writer)
  {
    try
    {
      XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
      xutil.marshal(writer, this);
    }
    catch (XmlUtilException e)
    {
      throw new XmlUtilError(e);
    }
  }
  
  public void validate()
    throws ValidateException
  {}
  
  // Instance Variables
  
  protected String file;
  protected String open;
  /**
   * Created eagerly, so the list is never null and getText returns an empty list rather than null
   * before any text is added.
   */
  protected ArrayList<Text> texts = new ArrayList<>();

  // Getters and Setters
  
  public String getFile()
  {
    return file;
  }
  
  public void setFile(String file)
  {
    this.file = file;
  }
  
  public String getOpen()
  {
    return open;
  }
  
  public void setOpen(String open)
  {
    this.open = open;
  }
  
  /**
   * Returns the live list, not a copy. Items the caller adds or removes through it change this
   * object and what is marshalled next.
   */
  public java.util.ArrayList<Text> getText()
  {
    return texts;
  }
  
  public void addText(Text text)
  {
    // Duplicates are allowed. Adding the same Text twice stores it twice, in insertion order.
    texts.add(text);
  }
  
  public void removeText(Text text)
  {
    // ArrayList.remove(Object) removes only the first element equal to text and does nothing if
    // none matches. With duplicates, one call removes one of them.
    texts.remove(text);
  }
  
  public void clearTexts()
  {
    texts.clear();
  }
}
