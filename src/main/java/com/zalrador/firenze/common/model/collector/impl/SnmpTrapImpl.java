/*
 * Wraps a single FileParse value and moves it to and from XML through the binder fetched for the
 * collector DTD and model package. It reads in the String constructor and writes in the three
 * output methods.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.collector.FileParse;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class SnmpTrapImpl implements IXmlable2, Cloneable {

  /**
   * Null until set. The setter stores the reference given, so the caller and this object share one
   * FileParse.
   */
  protected FileParse fileParse;

  @Override
  public com.zalrador.firenze.common.xml.XmlElement toXmlElement() {
    try {
      XmlBindUtil xbinder = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
      return xbinder.marshal(this);
    } catch (XmlUtilException e) {
      // The unchecked XmlUtilError replaces the checked exception because the method declares
      // none.
      throw new XmlUtilError(e);
    }
  }

  @Override
  public java.lang.String toXml() {
    try {
      XmlBindUtil xbinder = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
      // Marshals first, then prints the element to a String through XmlPrint.
      return com.zalrador.firenze.common.xml.XmlPrint.printXml(xbinder.marshal(this));
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  @Override
  public void toXml(java.io.Writer out) {
    try {
      XmlBindUtil xbinder = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
      xbinder.marshal(out, this);
      return;
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  public FileParse getFileParse() {
    return fileParse;
  }

  public void setFileParse(FileParse x) {
    fileParse = x;
  }

  /**
   * Empty, so a null fileParse passes.
   */
  @Override
  public void validate() throws com.zalrador.firenze.common.model.ValidateException {

  }

  public SnmpTrapImpl(String xmlText) throws XmlUtilException {
    XmlBindUtil xbinder = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
    // Failures remain the checked XmlUtilException for the caller to handle.
    xbinder.unmarshal(this, xmlText);
  }

  public SnmpTrapImpl() {
  }

  @Override
  public SnmpTrapImpl clone() throws CloneNotSupportedException {
    // Object.clone copies the fileParse reference, so both objects share it unless autoClone
    // replaces it.
    SnmpTrapImpl retval = (SnmpTrapImpl) super.clone();
    CloneUtil.autoClone(this, retval, SnmpTrapImpl.class);
    return retval;
  }
}
