/*
 * Carries a single result string as text and converts it to and from XML with the engine protocol
 * binder. The String constructor unmarshals XML into a new instance, and the setter fills one
 * built empty; toXmlElement and both toXml methods marshal the current result each time they are
 * called, turning binder failures into the unchecked XmlUtilError, while clone makes a field copy
 * and then calls CloneUtil.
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

public class CancelRuleResponseImpl implements IXmlable2, Cloneable{
  /**
   * Result text as given; nothing in this class restricts its values, and it stays null until set
   * or unmarshalled.
   */
  protected String result;

  public CancelRuleResponseImpl() {
  }

  public XmlElement toXmlElement() {
    try {
      XmlBindUtil util = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
          "com.zalrador.firenze.common.model.engine");
      return util.marshal(this);
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  /**
   * Marshals the current result and prints the tree to a String; an XmlUtilException becomes
   * XmlUtilError.
   */
  public String toXml() {
    try {
      XmlBindUtil util = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
          "com.zalrador.firenze.common.model.engine");
      return XmlPrint.printXml(util.marshal(this));
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }

  }

  public void setResult(String result) {
    this.result = result;
  }

  public void validate() throws ValidateException {
  }

  public String getResult() {
    return result;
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

  /**
   * The single String field is immutable, so the copy from super.clone is already independent;
   * CloneUtil.autoClone runs afterward on both objects.
   */
  public CancelRuleResponseImpl clone() throws CloneNotSupportedException {
    CancelRuleResponseImpl obj=(CancelRuleResponseImpl)super.clone();
    CloneUtil.autoClone(this, obj, CancelRuleResponseImpl.class);
    return obj;
  }

  /**
   * Any XmlUtilException from getting the binder or unmarshalling reaches the caller unwrapped.
   */
  public CancelRuleResponseImpl(String xml) throws XmlUtilException {
    XmlBindUtil util = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
        "com.zalrador.firenze.common.model.engine");
    util.unmarshal(this, xml);
  }
}
