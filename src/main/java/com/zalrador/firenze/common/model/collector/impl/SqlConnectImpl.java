/*
 * Declares no fields and gives this type its XML round trip plus Cloneable support. The String
 * constructor unmarshals text into a new instance, and toXmlElement, toXml and toXml(Writer)
 * marshal the instance. Each goes through the binder that XmlBindUtilFactory returns for the
 * collector DTD and model package.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class SqlConnectImpl implements IXmlable2, Cloneable {
      @Override
    public com.zalrador.firenze.common.xml.XmlElement toXmlElement() {
        try {
          XmlBindUtil xbinder =
              XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
              "com.zalrador.firenze.common.model.collector");
          return xbinder.marshal(this);
        } catch (XmlUtilException e) {
          // Because toXmlElement has no throws clause, the checked XmlUtilException is wrapped in
          // the unchecked XmlUtilError.
          throw new XmlUtilError(e);
        }
      }

      @Override
    public java.lang.String toXml() {
        try {
          XmlBindUtil xbinder =
              XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
              "com.zalrador.firenze.common.model.collector");
          // Renders the marshalled element as text with XmlPrint.
          return com.zalrador.firenze.common.xml.XmlPrint.printXml(xbinder.marshal(this));
        } catch (XmlUtilException e) {
          throw new XmlUtilError(e);
        }
      }

      @Override
      public void toXml(java.io.Writer out) {
            try {
              XmlBindUtil xbinder =
                  XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                  "com.zalrador.firenze.common.model.collector");
              // Marshals directly into the writer supplied by the caller.
              xbinder.marshal(out, this);
              return;
            } catch (XmlUtilException e) {
              throw new XmlUtilError(e);
            }
          }

      /**
       * Has no body, so validation never fails.
       */
      @Override
    public void validate() throws com.zalrador.firenze.common.model.ValidateException {

      }

      @Override
    public  SqlConnectImpl clone() throws CloneNotSupportedException {
        // super.clone makes the copy; autoClone is handed the original, the copy and the class
        // before the copy is returned.
        SqlConnectImpl retval = (SqlConnectImpl) super.clone();
        CloneUtil.autoClone(this, retval, SqlConnectImpl.class);
        return retval;
      }

      public SqlConnectImpl(String xmlText) throws XmlUtilException {
        XmlBindUtil xbinder =
            XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                "com.zalrador.firenze.common.model.collector");
        // Here the checked XmlUtilException is not wrapped, so callers building from text must
        // handle it.
        xbinder.unmarshal(this, xmlText);
      }

      public SqlConnectImpl() {
      }
    }
