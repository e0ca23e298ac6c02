/*
 * Holds a row range as a string first row and an int row count, and moves it to and from XML
 * through the binder that XmlBindUtilFactory returns for the collector DTD and model package. The
 * String constructor fills the fields by unmarshalling. The output methods marshal whatever the
 * fields hold at call time, so a setter call shows up in the next serialization.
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
 * A range of rows, given by the first row and the number of rows.
 */
public class RowRangeImpl implements IXmlable2, Cloneable {

  /**
   * Starts at 0 and accepts any int, negatives included, because neither setNumRows nor validate
   * checks it.
   */
  protected int numRows;
  /**
   * Kept as text rather than a number, so any string or null is held as given.
   */
  protected String firstRow;

  @Override
  public com.zalrador.firenze.common.xml.XmlElement toXmlElement() {
    try {
      XmlBindUtil xbinder =
          XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
              "com.zalrador.firenze.common.model.collector");
      return xbinder.marshal(this);
    } catch (XmlUtilException e) {
      // The method declares no checked exception, so a binder failure reaches the caller wrapped
      // in the unchecked XmlUtilError.
      throw new XmlUtilError(e);
    }
  }

  @Override
  public java.lang.String toXml() {
    try {
      XmlBindUtil xbinder =
          XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
              "com.zalrador.firenze.common.model.collector");
      // Builds the element first and then renders it to a String with XmlPrint, so the text
      // follows the same binding as toXmlElement.
      return com.zalrador.firenze.common.xml.XmlPrint.printXml(xbinder.marshal(this));
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  public java.lang.String getFirstRow() {
      return firstRow;
  }

  public void setFirstRow(final java.lang.String x) {
      firstRow = x;
  }

  public int getNumRows() {
      return numRows;
  }

  public void setNumRows(final int x) {
      numRows = x;
  }

  @Override
  public void validate() throws com.zalrador.firenze.common.model.ValidateException {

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
    public  RowRangeImpl clone() throws CloneNotSupportedException {
        // Object.clone copies both fields; CloneUtil.autoClone then receives the original, the
        // copy and this class.
        RowRangeImpl retval = (RowRangeImpl) super.clone();
        CloneUtil.autoClone(this, retval, RowRangeImpl.class);
        return retval;
    }

  public RowRangeImpl(String xmlText) throws XmlUtilException {
      XmlBindUtil xbinder =
          XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
              "com.zalrador.firenze.common.model.collector");
      // A parse or binding failure escapes as the checked XmlUtilException, so the caller gets no
      // object.
      xbinder.unmarshal(this, xmlText);
  }

  public RowRangeImpl() {
  }
}
