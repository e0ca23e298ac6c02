/*
 * Carries a single result string and converts it to and from XML with an XmlBindUtil built for the
 * engine protocol DTD and model package. The String constructor unmarshals into the new object and
 * lets XmlUtilException propagate. The serializing methods marshal the current result and rethrow
 * that exception as the unchecked XmlUtilError.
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

public class SetRuleResponseImpl implements IXmlable2, Cloneable {
  private static final String DTD="/engine/engine-protocol.dtd";
  private static final String PACKAGE="com.zalrador.firenze.common.model.engine";

  /**
   * Null until setResult is called or unmarshalling supplies it, and it is marshalled as it
   * stands.
   */
  protected String result;

  /*
    ** The default constructor
    */
  public SetRuleResponseImpl () {}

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
      // Marshals to an element first, then XmlPrint renders it, so the text matches what
      // toXmlElement would return.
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

  public String getResult () {
    return result;
    }

  /*
    ** Builds the SetRuleResponseImpl object from its XML representation.
    */
  public SetRuleResponseImpl (String xml) throws XmlUtilException {
    XmlBindUtil xutil;
    xutil=XmlBindUtilFactory.getXutil(DTD,PACKAGE);
    // Any XmlUtilException from obtaining the binder or parsing leaves the constructor unwrapped,
    // so no instance reaches the caller.
    xutil.unmarshal(this, xml);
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
  public SetRuleResponseImpl clone () throws CloneNotSupportedException {
    // The shallow copy from Object.clone keeps the runtime class, so the cast is valid.
    // CloneUtil.autoClone then receives the original, the copy and this class.
    Object newObj=super.clone();
    CloneUtil.autoClone(this, newObj, SetRuleResponseImpl.class);
    return (SetRuleResponseImpl)newObj;
    }
  }
