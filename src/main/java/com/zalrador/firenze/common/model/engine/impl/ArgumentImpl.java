/*
 * Holds one name and value pair as text and converts it to and from XML with the engine protocol
 * binder. Build it empty and use the setters, or pass XML to the String constructor to have the
 * binder fill the fields; the output methods marshal the current pair each time they are called,
 * and clone copies both fields before handing off to CloneUtil.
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

public class ArgumentImpl implements IXmlable2, Cloneable{
  /**
   * Both fields are stored exactly as set and may be null; nothing in this class ties the value to
   * the name.
   */
  protected String value;
  protected String name;

  public String getName() {
    return name;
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

  public void setName(String name) {
    this.name = name;
  }

  public ArgumentImpl() {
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

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  /**
   * No checks run, so a null name or value passes.
   */
  public void validate() throws ValidateException {
  }


  /**
   * Binding failures reach the caller as the checked XmlUtilException, unlike the output methods,
   * which wrap them in XmlUtilError.
   */
  public ArgumentImpl(String xml) throws XmlUtilException {
    XmlBindUtil util = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
        "com.zalrador.firenze.common.model.engine");
    util.unmarshal(this, xml);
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
   * Both fields are immutable Strings, so the shallow copy from super.clone already leaves the
   * clone independent of this pair; CloneUtil.autoClone runs afterward on both objects.
   */
  public ArgumentImpl clone() throws CloneNotSupportedException {
    ArgumentImpl obj=(ArgumentImpl)super.clone();
    CloneUtil.autoClone(this, obj, ArgumentImpl.class);
    return obj;
  }
}
