/*
 * Holds two strings and a connectOnly flag and serializes them with the binder that
 * XmlBindUtilFactory returns for the collector DTD and model package. The String constructor fills
 * the fields by unmarshalling, and the setters change them afterwards. Each output method marshals
 * the values present when it is called.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

/**
 * Provides support for the collection of data from an SQL data source.
 */
public class SQLTransactionImpl implements IXmlable2, Cloneable {

  protected java.lang.String returnOnNoConnect;
  protected java.lang.String value;
  /**
   * A primitive, so it starts false and can never be null, unlike the two string fields.
   */
  protected boolean connectOnly;

  @Override
  public com.zalrador.firenze.common.xml.XmlElement toXmlElement() {
    try {
      XmlBindUtil xbinder =
          XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
          "com.zalrador.firenze.common.model.collector");
      return xbinder.marshal(this);
    } catch (XmlUtilException e) {
      // The method declares no checked exception, so callers see the unchecked XmlUtilError
      // instead.
      throw new XmlUtilError(e);
    }
  }

  @Override
  public java.lang.String toXml() {
    try {
      XmlBindUtil xbinder =
          XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
          "com.zalrador.firenze.common.model.collector");
      // Uses the same binding as toXmlElement, rendered to text by XmlPrint.
      return com.zalrador.firenze.common.xml.XmlPrint.printXml(xbinder.marshal(this));
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  public java.lang.String getValue() {
      return value;
  }

  public void setValue(final java.lang.String x) {
      value = x;
  }

  @Override
  public void toXml(java.io.Writer out) {
    try {
      XmlBindUtil xbinder =
          XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
          "com.zalrador.firenze.common.model.collector");
      xbinder.marshal(out, this);
      return;
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  @Override
    public  SQLTransactionImpl clone() throws CloneNotSupportedException {
        // Object.clone copies the flag value and both string references; autoClone is then given
        // the original, the copy and this class.
        SQLTransactionImpl retval = (SQLTransactionImpl) super.clone();
        CloneUtil.autoClone(this, retval, SQLTransactionImpl.class);
        return retval;
    }

  public void setConnectOnly(boolean x) {
      connectOnly = x;
  }

  public SQLTransactionImpl(String xmlText) throws XmlUtilException {
        XmlBindUtil xbinder =
            XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
            "com.zalrador.firenze.common.model.collector");
        // Binder failures stay checked as XmlUtilException, so callers building from text must
        // handle them.
        xbinder.unmarshal(this, xmlText);
  }

  /**
   * Performs no checks, so it never throws.
   */
  @Override
  public void validate() throws com.zalrador.firenze.common.model.ValidateException {

  }

  public java.lang.String getReturnOnNoConnect() {
      return returnOnNoConnect;
  }

  /**
   * Leaves both strings null and connectOnly false.
   */
  public SQLTransactionImpl() {
  }

  public void setReturnOnNoConnect(final java.lang.String x) {
      returnOnNoConnect = x;
  }

  public boolean getConnectOnly() {
      return connectOnly;
  }
}
