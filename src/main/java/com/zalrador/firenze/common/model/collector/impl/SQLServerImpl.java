/*
 * Carries four string settings and converts them to and from XML with the binder fetched for the
 * collector DTD and model package. Values arrive through the setters or through the String
 * constructor's unmarshal. The output methods marshal the values present at the moment of the
 * call. No field is checked, so nulls and empty strings are held as given.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class SQLServerImpl implements IXmlable2, Cloneable {

  protected java.lang.String returnOnNoConnect;
  protected java.lang.String value;
  protected java.lang.String textFields;
  protected java.lang.String lightRegistration;

  @Override
  public com.zalrador.firenze.common.xml.XmlElement toXmlElement() {
    try {
      XmlBindUtil xbinder =
          XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
              "com.zalrador.firenze.common.model.collector");
      // Marshals the current field values, so edits made through the setters appear in the
      // returned element.
      return xbinder.marshal(this);
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  @Override
  public java.lang.String toXml() {
    try {
      XmlBindUtil xbinder =
          XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
          "com.zalrador.firenze.common.model.collector");
      // Renders the marshalled element to a String with XmlPrint instead of streaming it as the
      // Writer overload does.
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
          // Streams the marshalled XML straight into the caller's writer rather than building a
          // String first.
          xbinder.marshal(out, this);
          return;
        } catch (XmlUtilException e) {
          throw new XmlUtilError(e);
        }
      }

  @Override
    public  SQLServerImpl clone() throws CloneNotSupportedException {
        // Object.clone copies the four string references, and strings are immutable, so sharing
        // them is harmless; autoClone then gets the original, the copy and this class.
        SQLServerImpl retval = (SQLServerImpl) super.clone();
        CloneUtil.autoClone(this, retval, SQLServerImpl.class);
        return retval;
    }

  public void setLightRegistration(java.lang.String x) {
      lightRegistration = x;
  }

  public SQLServerImpl(String xmlText) throws XmlUtilException {
        XmlBindUtil xbinder =
            XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
            "com.zalrador.firenze.common.model.collector");
        // Unlike the output methods, binder failures here stay checked as XmlUtilException.
        xbinder.unmarshal(this, xmlText);
  }

  /**
   * Has no body, so it never throws and any field values are accepted.
   */
  @Override
  public void validate() throws com.zalrador.firenze.common.model.ValidateException {

  }

  public java.lang.String getReturnOnNoConnect() {
      return returnOnNoConnect;
  }

  public void setTextFields(java.lang.String x) {
      textFields = x;
  }

  public java.lang.String getLightRegistration() {
      return lightRegistration;
  }

  public java.lang.String getTextFields() {
      return textFields;
  }

  public void setReturnOnNoConnect(final java.lang.String x) {
      returnOnNoConnect = x;
  }

  /**
   * Leaves all four fields null.
   */
  public SQLServerImpl() {
  }
}
