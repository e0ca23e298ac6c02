/*
 * Converts a notification definition to and from engine protocol XML, using the same binder lookup
 * as the other engine model classes. The class declares no fields of its own, so marshalling and
 * unmarshalling only touch whatever the binder maps onto this class. clone copies the object and
 * passes it through CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class NotificationDefinitionImpl implements IXmlable2, Cloneable
{
  // Constructors
  
  public NotificationDefinitionImpl() {}
  
  /**
   * Runs the XML through the binder into this instance. With no declared fields, there is nothing
   * here for the binder to set.
   */
  public NotificationDefinitionImpl(String xmlString) throws XmlUtilException
  {
    XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
    xutil.unmarshal(this, xmlString);
  }
  
  public NotificationDefinitionImpl clone()
    throws CloneNotSupportedException
  {
    // super.clone followed by CloneUtil.autoClone, the same pattern as the other engine model
    // classes.
    NotificationDefinitionImpl cloneClass = (NotificationDefinitionImpl)super.clone();
    CloneUtil.autoClone(this, cloneClass, NotificationDefinitionImpl.class);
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
      // Marshals to an element and then prints it as a string. Failures become XmlUtilError.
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
      // Marshals into the supplied writer instead of returning a value.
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
}
