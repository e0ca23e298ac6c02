/*
 * Has no fields and serves as an XML-bindable, cloneable node. It is read from text in the String
 * constructor and written out by three methods, each using the binder fetched from
 * XmlBindUtilFactory for the collector DTD and model package.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class SeleniumImpl implements IXmlable2, Cloneable {

  @Override
  public com.zalrador.firenze.common.xml.XmlElement toXmlElement() {
    try {
      XmlBindUtil xbinder =
          XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
          "com.zalrador.firenze.common.model.collector");
      return xbinder.marshal(this);
    } catch (XmlUtilException e) {
      // Binder errors become the unchecked XmlUtilError because this method declares no checked
      // exceptions.
      throw new XmlUtilError(e);
    }
  }

  @Override
  public java.lang.String toXml() {
    try {
      XmlBindUtil xbinder =
          XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
          "com.zalrador.firenze.common.model.collector");
      // Marshals to an element and then prints it to a String with XmlPrint.
      return com.zalrador.firenze.common.xml.XmlPrint.printXml(xbinder.marshal(this));
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  public SeleniumImpl() {
  }

  /**
   * Never throws, as there is no state to check.
   */
  @Override
  public void validate() throws com.zalrador.firenze.common.model.ValidateException {

  }

  @Override
      public void toXml(java.io.Writer out) {
        try {
          XmlBindUtil xbinder =
              XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
              "com.zalrador.firenze.common.model.collector");
          // Streams the XML into the given writer rather than returning it.
          xbinder.marshal(out, this);
          return;
        } catch (XmlUtilException e) {
          throw new XmlUtilError(e);
        }
      }

  @Override
    public  SeleniumImpl clone() throws CloneNotSupportedException {
        // Object.clone creates the copy; autoClone then gets the original, the copy and the class
        // literal.
        SeleniumImpl retval = (SeleniumImpl) super.clone();
        CloneUtil.autoClone(this, retval, SeleniumImpl.class);
        return retval;
    }

  public SeleniumImpl(String xmlText) throws XmlUtilException {
        XmlBindUtil xbinder =
            XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
            "com.zalrador.firenze.common.model.collector");
        // Unlike the output methods, leaves XmlUtilException checked, so the caller must handle
        // text that fails to parse or bind.
        xbinder.unmarshal(this, xmlText);
  }
}
