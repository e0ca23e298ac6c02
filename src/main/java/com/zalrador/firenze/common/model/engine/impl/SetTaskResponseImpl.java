/*
 * Carries one result string and converts it to and from XML using an XmlBindUtil for the engine
 * protocol DTD and model package. Parsing is done by the String constructor, which unmarshals into
 * itself and declares XmlUtilException. The three serializing methods marshal the current result
 * and rethrow failures as the unchecked XmlUtilError.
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

public class SetTaskResponseImpl implements IXmlable2, Cloneable {
  private static final String DTD="/engine/engine-protocol.dtd";
  private static final String PACKAGE="com.zalrador.firenze.common.model.engine";

  /**
   * Null until setResult is called or unmarshalling fills it, and it is marshalled as is.
   */
  protected String result;

  /*
    ** The default constructor
    */
  public SetTaskResponseImpl () {}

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
      // Prints the element produced by marshal, so the text equals the toXmlElement output
      // rendered by XmlPrint.
      return XmlPrint.printXml(xutil.marshal(this));
      }
    catch (XmlUtilException e) {
      throw new XmlUtilError(e);
      }
    }

  public void setResult (String result) {
    this.result=result;
    }

  /*
    ** Builds the SetTaskResponseImpl object from its XML representation.
    */
  public SetTaskResponseImpl (String xml) throws XmlUtilException {
    XmlBindUtil xutil;
    xutil=XmlBindUtilFactory.getXutil(DTD,PACKAGE);
    // Lookup and parse failures propagate unwrapped as XmlUtilException, so no instance is
    // returned.
    xutil.unmarshal(this, xml);
    }

  /**
    * Validate the content and consistency of the object.
    * Set the automtic fields if required.
    * If an error is detected throw an exception.<br>
    *
    * @throws ValidateException  if an error is detected.
    */
  public void validate () throws ValidateException {}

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
  public SetTaskResponseImpl clone () throws CloneNotSupportedException {
    // The shallow copy from Object.clone has the same runtime class, so the cast holds. It then
    // goes with the original and this class to CloneUtil.autoClone.
    Object newObj=super.clone();
    CloneUtil.autoClone(this, newObj, SetTaskResponseImpl.class);
    return (SetTaskResponseImpl)newObj;
    }
  }
