/*
 * Holds a Rows set and a timestamp, and converts itself to and from XML. Every conversion gets a
 * binder from XmlBindUtilFactory for the common protocol DTD and the common model package. The
 * String constructor unmarshals into the new instance, while toXmlElement and both toXml forms
 * marshal the current fields. clone takes a field copy from super.clone, then passes the source,
 * the copy and the class to CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.Rows;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;
import java.util.Date;

public class ArchivedDataImpl implements IXmlable2, Cloneable {
  protected Rows rows;

  protected Date timestamp;
  
  public XmlElement toXmlElement() {
    try {
      XmlBindUtil binder = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
      return binder.marshal(this);
    } catch( XmlUtilException e) {
      // None of the marshal methods declares an exception, so XmlUtilError must be unchecked; it
      // is built from the caught XmlUtilException.
      throw new XmlUtilError(e);
    }
  }
  public Date getTimestamp() {
    return this.timestamp;
  }
  public String toXml() {
    try {
      XmlBindUtil binder = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
      return XmlPrint.printXml(binder.marshal(this));
    } catch( XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }
  public ArchivedDataImpl() {
  }
  /**
   * Performs no checks, so a null rows or timestamp passes.
   */
  public void validate() throws ValidateException {
  }
  public void setTimestamp(Date timestamp) {
    this.timestamp = timestamp;
  }
  public ArchivedDataImpl(String xml) throws XmlUtilException {
    XmlBindUtil binder = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
    // Unlike marshalling, a failure here is not wrapped: the XmlUtilException reaches the caller
    // and no instance is returned.
    binder.unmarshal(this, xml);
  }
  public void toXml(Writer out) {
    try {
      XmlBindUtil binder = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
      binder.marshal(out, this);
    } catch( XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }
  public Object clone() throws CloneNotSupportedException {
    // Object.clone works only because the class implements Cloneable; otherwise it would throw
    // CloneNotSupportedException.
    Object newObj = super.clone();
    CloneUtil.autoClone(this, newObj, ArchivedDataImpl.class);
    return newObj;
  }
  public void setRows(Rows rows) {
    this.rows = rows;
  }
  public Rows getRows() {
    return this.rows;
  }
}
