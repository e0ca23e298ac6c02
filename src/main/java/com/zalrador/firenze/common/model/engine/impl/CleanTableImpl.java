/*
 * Holds a value string and a clean date string and converts them to and from XML with the engine
 * protocol binder. An instance is built empty and filled with the setters, or built from XML by
 * the String constructor, which unmarshals into it. The output methods marshal both current fields
 * each time and wrap binder failures in the unchecked XmlUtilError, and clone copies the fields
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

public class CleanTableImpl implements IXmlable2, Cloneable{
  protected String value;
  /**
   * cleanDate is kept as a String, so no date parsing or checking happens when it is set or
   * written out.
   */
  protected String cleanDate;

  /**
   * Unmarshals the given XML into this instance; binding failures propagate as the checked
   * XmlUtilException.
   */
  public CleanTableImpl(String xml) throws XmlUtilException {
    XmlBindUtil util = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
        "com.zalrador.firenze.common.model.engine");
    util.unmarshal(this, xml);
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

  public void setCleanDate(String cleanDate) {
    this.cleanDate = cleanDate;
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
   * No checks run, so a null or malformed value or clean date passes.
   */
  public void validate() throws ValidateException {
  }

  public String getCleanDate() {
    return cleanDate;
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
   * Both fields are immutable Strings, so the shallow copy from super.clone already stands apart
   * from this object; CloneUtil.autoClone then receives the original, the copy and the class.
   */
  public CleanTableImpl clone() throws CloneNotSupportedException {
    CleanTableImpl obj=(CleanTableImpl)super.clone();
    CloneUtil.autoClone(this, obj, CleanTableImpl.class);
    return obj;
  }

  /**
   * Leaves both fields null for callers that fill them through the setters.
   */
  public CleanTableImpl() {
  }
}
