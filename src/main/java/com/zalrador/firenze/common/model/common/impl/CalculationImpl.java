/*
 * Holds an operator string, an int precision, a double operand and the operandRHS flag, and binds
 * them to and from XML with the common protocol DTD and model package. The fields are plain
 * storage: setters assign without checks and validate does nothing, so any operator and any
 * precision, negative included, is kept. Each marshal method builds its own binder through
 * XmlBindUtilFactory and wraps XmlUtilException in XmlUtilError.
 */
package com.zalrador.firenze.common.model.common.impl;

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

public class CalculationImpl implements IXmlable2, Cloneable {
  protected String operator;
  /**
   * Primitive fields default to 0, 0.0 and false, so an unset precision cannot be told apart from
   * a precision of 0.
   */
  protected int precision;
  protected double operand;
  protected boolean operandRHS;

  public XmlElement toXmlElement() {
    try {
      XmlBindUtil binder = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
      return binder.marshal(this);
    } catch( XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }
  public String toXml() {
    try {
      XmlBindUtil binder = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
      // Returns the printed form of the same element that toXmlElement builds.
      return XmlPrint.printXml(binder.marshal(this));
    } catch( XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }
  public String getOperator() {
    return this.operator;
  }
  public CalculationImpl(String xml) throws XmlUtilException {
    XmlBindUtil binder = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
    // Parse failures leave the constructor as XmlUtilException rather than being wrapped.
    binder.unmarshal(this, xml);
  }
  public void setPrecision(int precision) {
    this.precision = precision;
  }
  public void toXml(Writer out) {
    try {
      XmlBindUtil binder = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
      binder.marshal(out, this);
    } catch( XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }
  public void setOperand(double operand) {
    this.operand = operand;
  }
  public CalculationImpl clone() throws CloneNotSupportedException {
    // The covariant cast holds because Object.clone yields an object of this same runtime class,
    // including any subclass.
    Object newObj = super.clone();
    CloneUtil.autoClone(this, newObj, CalculationImpl.class);
    return (CalculationImpl)newObj;
  }
  public CalculationImpl() {
  }
  public void setOperator(String operator) {
    this.operator = operator;
  }
  public double getOperand() {
    return this.operand;
  }
  public boolean getOperandRHS() {
    return this.operandRHS;
  }
  public void validate() throws ValidateException {
  }
  public int getPrecision() {
    return this.precision;
  }
  public void setOperandRHS(boolean operandRHS) {
    this.operandRHS = operandRHS;
  }
}
