/*
 * Declares no fields. It is built from text by unmarshalling in the String constructor and written
 * by marshalling in toXmlElement, toXml and toXml(Writer). Each of these fetches the binder for
 * the collector DTD and model package from XmlBindUtilFactory.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class SnmpGetScalarImpl implements IXmlable2, Cloneable {

  @Override
  public com.zalrador.firenze.common.xml.XmlElement toXmlElement() {
    try {
      XmlBindUtil xbinder =
          XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
          "com.zalrador.firenze.common.model.collector");
      return xbinder.marshal(this);
    } catch (XmlUtilException e) {
      // Wraps the checked binder exception in the unchecked XmlUtilError because the signature
      // declares none.
      throw new XmlUtilError(e);
    }
  }

  @Override
  public java.lang.String toXml() {
    try {
      XmlBindUtil xbinder =
          XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
          "com.zalrador.firenze.common.model.collector");
      // Uses the same binding as toXmlElement, printed to a String through XmlPrint.
      return com.zalrador.firenze.common.xml.XmlPrint.printXml(xbinder.marshal(this));
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  /**
   * Has no body, so validation always succeeds.
   */
  @Override
  public void validate() throws com.zalrador.firenze.common.model.ValidateException {

  }

  public SnmpGetScalarImpl(String xmlText) throws XmlUtilException {
        XmlBindUtil xbinder =
            XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
            "com.zalrador.firenze.common.model.collector");
        // Parse or binding errors escape as the checked XmlUtilException.
        xbinder.unmarshal(this, xmlText);
  }

  @Override
      public void toXml(java.io.Writer out) {
        try {
          XmlBindUtil xbinder =
              XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
              "com.zalrador.firenze.common.model.collector");
          // Writes directly into the caller's writer.
          xbinder.marshal(out, this);
          return;
        } catch (XmlUtilException e) {
          throw new XmlUtilError(e);
        }
      }

  public SnmpGetScalarImpl() {
  }

  @Override
    public  SnmpGetScalarImpl clone() throws CloneNotSupportedException {
        // super.clone gives the new instance; autoClone then receives the original, the copy and
        // this class.
        SnmpGetScalarImpl retval = (SnmpGetScalarImpl) super.clone();
        CloneUtil.autoClone(this, retval, SnmpGetScalarImpl.class);
        return retval;
    }
}
