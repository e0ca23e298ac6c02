/*
 * Carries one result string and binds it to and from XML with an XmlBindUtil for the engine
 * protocol DTD and model package. The String constructor parses by unmarshalling into itself and
 * declares XmlUtilException. The serializing methods marshal the current result and wrap that
 * exception in the unchecked XmlUtilError.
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

public class SetScheduleResponseImpl implements IXmlable2, Cloneable {
  private static final String DTD="/engine/engine-protocol.dtd";
  private static final String PACKAGE="com.zalrador.firenze.common.model.engine";

  /**
   * Stays null unless setResult or unmarshalling assigns it. Marshalling uses whatever it holds at
   * the time.
   */
  protected String result;

  /*
    ** The default constructor
    */
  public SetScheduleResponseImpl () {}

  public XmlElement toXmlElement () {
    XmlBindUtil xutil;
    try {
      xutil=XmlBindUtilFactory.getXutil(DTD,PACKAGE);
      return xutil.marshal(this);
      }
    catch (XmlUtilException e) {
      throw new XmlUtilError(e);
      }
    }

  public String toXml () {
    XmlBindUtil xutil;
    try {
      xutil=XmlBindUtilFactory.getXutil(DTD,PACKAGE);
      // Same marshalled element as toXmlElement, turned into text by XmlPrint.
      return XmlPrint.printXml(xutil.marshal(this));
      }
    catch (XmlUtilException e) {
      throw new XmlUtilError(e);
      }
    }

  public void setResult (String result) {
    this.result=result;
    }

  /**
    * Validate the content and consistency of the object.
    * Set the automtic fields if required.
    * If an error is detected throw an exception.<br>
    *
    * @throws ValidateException  if an error is detected.
    */
  public void validate () throws ValidateException {}

  /*
    ** Builds the SetScheduleResponseImpl object from its XML representation.
    */
  public SetScheduleResponseImpl (String xml) throws XmlUtilException {
    XmlBindUtil xutil;
    xutil=XmlBindUtilFactory.getXutil(DTD,PACKAGE);
    // A parse or lookup failure escapes as XmlUtilException, so the caller never receives a partly
    // filled instance.
    xutil.unmarshal(this, xml);
    }

  public String getResult () {
    return result;
    }

  public void toXml (Writer out) {
    XmlBindUtil xutil;
    try {
      xutil=XmlBindUtilFactory.getXutil(DTD,PACKAGE);
      xutil.marshal(out, this);
      }
    catch (XmlUtilException e) {
      throw new XmlUtilError(e);
      }
    }

  @Override
  public SetScheduleResponseImpl clone () throws CloneNotSupportedException {
    // Object.clone returns a shallow copy of the same runtime class, making the cast valid. The
    // copy is then handed with the original and this class to CloneUtil.autoClone.
    Object newObj=super.clone();
    CloneUtil.autoClone(this, newObj, SetScheduleResponseImpl.class);
    return (SetScheduleResponseImpl)newObj;
    }
  }
