/*
 * Declares no fields of its own. The type exists for the collector XML binding: the String
 * constructor unmarshals text into a new instance, and the three output methods marshal it through
 * the binder that XmlBindUtilFactory returns for the collector DTD and model package.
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
 * Provides support for the collection of data from a script command.
 */
public class ScriptImpl implements IXmlable2, Cloneable {

  public ScriptImpl(String xmlText) throws XmlUtilException {
        XmlBindUtil xbinder =
            XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
            "com.zalrador.firenze.common.model.collector");
        // A checked XmlUtilException reaches the caller if xmlText does not parse or bind.
        xbinder.unmarshal(this, xmlText);
  }

  @Override
  public com.zalrador.firenze.common.xml.XmlElement toXmlElement() {
    try {
      XmlBindUtil xbinder =
          XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
          "com.zalrador.firenze.common.model.collector");
      return xbinder.marshal(this);
    } catch (XmlUtilException e) {
      // toXmlElement declares no checked exception, so the failure is rethrown as the unchecked
      // XmlUtilError.
      throw new XmlUtilError(e);
    }
  }

  @Override
  public java.lang.String toXml() {
    try {
      XmlBindUtil xbinder =
          XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
          "com.zalrador.firenze.common.model.collector");
      // Turns the marshalled element into a String through XmlPrint.
      return com.zalrador.firenze.common.xml.XmlPrint.printXml(xbinder.marshal(this));
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  /**
   * Empty, so every instance passes validation.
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
          xbinder.marshal(out, this);
          return;
        } catch (XmlUtilException e) {
          throw new XmlUtilError(e);
        }
      }

  @Override
    public  ScriptImpl clone() throws CloneNotSupportedException {
        // No fields are declared here, so Object.clone just yields a new instance; autoClone still
        // receives the original, the copy and this class.
        ScriptImpl retval = (ScriptImpl) super.clone();
        CloneUtil.autoClone(this, retval, ScriptImpl.class);
        return retval;
    }

  /**
   * Nothing to initialize, since the class declares no fields.
   */
  public ScriptImpl() {
  }
}
