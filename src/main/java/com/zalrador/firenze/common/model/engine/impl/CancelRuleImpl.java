/*
 * Carries a single session identifier as text and converts it to and from XML with the engine
 * protocol binder. An instance is filled either through setSessionId or by the String constructor,
 * which unmarshals XML into it; toXmlElement and both toXml methods each marshal the current
 * identifier, wrapping binder failures in the unchecked XmlUtilError, and clone copies the field
 * before CloneUtil runs.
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

public class CancelRuleImpl implements IXmlable2, Cloneable{
  /**
   * Stored unchanged and null until set; no format is checked.
   */
  protected String sessionId;
  public XmlElement toXmlElement() {
    try {
      XmlBindUtil util = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
          "com.zalrador.firenze.common.model.engine");
      return util.marshal(this);
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  public String toXml() {
    try {
      XmlBindUtil util = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
          "com.zalrador.firenze.common.model.engine");
      return XmlPrint.printXml(util.marshal(this));
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  /**
   * Performs no checks, so a missing session identifier is not rejected.
   */
  public void validate() throws ValidateException {
  }

  public CancelRuleImpl() {
  }

  public String getSessionId() {
    return sessionId;
  }

  /**
   * Marshal this object into xml.
   * @param w The writer object where the method needs to write data into.
   */
  public void toXml(Writer w){
    try {
      XmlBindUtil util = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
          "com.zalrador.firenze.common.model.engine");
      util.marshal(w, this);
      return ;
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  public CancelRuleImpl clone() throws CloneNotSupportedException {
    CancelRuleImpl obj=(CancelRuleImpl)super.clone();
    CloneUtil.autoClone(this, obj, CancelRuleImpl.class);
    return obj;
  }

  /**
   * Unlike the output methods, this constructor lets XmlUtilException propagate as a checked
   * exception.
   */
  public CancelRuleImpl(String xml) throws XmlUtilException {
    XmlBindUtil util = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
        "com.zalrador.firenze.common.model.engine");
    util.unmarshal(this, xml);
  }
}
