/*
 * Carries a trap number and a name, and converts them to and from XML through an XmlBindUtil for
 * the engine protocol DTD and model package. Unlike the sibling classes, the DTD path and package
 * are string literals repeated in each method rather than shared constants. The String constructor
 * unmarshals into the new instance and declares XmlUtilException. The serializing methods marshal
 * the current fields and wrap that exception in XmlUtilError.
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

public class SnmpActionImpl implements IXmlable2, Cloneable {
  /**
   * An int, so it reads 0 until set or unmarshalled and can never be null, unlike name.
   */
  protected int trapNumber;
  protected String name;

  /*
    ** The default constructor
    */
  public SnmpActionImpl () {}

  public XmlElement toXmlElement () {
    XmlBindUtil xutil;
    try {
      // The DTD path and package literals are repeated in every method here. If one copy is
      // changed, that method binds against a different DTD or package than the others.
      xutil=XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
      return xutil.marshal(this);
      }
    catch (XmlUtilException e) {
      throw new XmlUtilError(e);
      }
    }

  public String toXml () {
    XmlBindUtil xutil;
    try {
      xutil=XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
      // Renders the same marshalled element that toXmlElement returns as a String via XmlPrint.
      return XmlPrint.printXml(xutil.marshal(this));
      }
    catch (XmlUtilException e) {
      throw new XmlUtilError(e);
      }
    }

  /**
    * Validate the content and consistency of the object.
    * Set the automatic fields if required.
    * If an error is detected throw an exception.<br>
    *
    * @throws ValidateException  if an error is detected.
    */
  public void validate () throws ValidateException {}

  public void toXml (Writer out) {
    XmlBindUtil xutil;
    try {
      xutil=XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
      xutil.marshal(out, this);
      }
    catch (XmlUtilException e) {
      throw new XmlUtilError(e);
      }
    }

  @Override
  public SnmpActionImpl clone () throws CloneNotSupportedException {
    // Object.clone copies trapNumber by value and name by reference while keeping the runtime
    // class, so the cast is valid. CloneUtil.autoClone then receives original, copy and this
    // class.
    Object newObj=super.clone();
    CloneUtil.autoClone(this, newObj, SnmpActionImpl.class);
    return (SnmpActionImpl)newObj;
    }

  /*
    ** Builds the SnmpActionImpl object from its XML representation.
    */
  public SnmpActionImpl (String xml) throws XmlUtilException {
    XmlBindUtil xutil;
    xutil=XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
    // Parse or lookup failures escape as XmlUtilException, ending construction with no instance
    // returned.
    xutil.unmarshal(this, xml);
    }

  public void setTrapNumber (int trapNumber) {
    this.trapNumber=trapNumber;
    }

  public int getTrapNumber () {
    return trapNumber;
    }

  public void setName (String name) {
    this.name=name;
    }

  public String getName () {
    return name;
    }
  }
