/*
 * Names three result columns (label, x and value) for SQL-sourced chart values and binds them to
 * and from XML under the Reports DTD. Every XML method and the parsing constructor get their
 * binder from XmlBindUtilFactory with the same DTD path and model package, so output and input
 * match. Binding errors in the output methods become an unchecked XmlUtilError, while the
 * constructor throws XmlUtilException.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class SqlValuesImpl implements com.zalrador.firenze.common.xml.IXmlable2 , Cloneable{

		/**
		 * Column names are stored as given; nothing here checks them against a query or for null.
		 */
		protected String labelColumn;
		protected String xColumn;
		protected String valueColumn;

		public void setLabelColumn ( String value ) {
			this.labelColumn = value;
		}

    public XmlElement toXmlElement()
    {
      try
      {
        XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
        return xmlUtil.marshal(this);
      } catch (XmlUtilException e) {
        throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
      }
    }

    /**
     * Produces text by printing the element tree that toXmlElement() would return.
     */
    public String toXml()
    {
      try
      {
        XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
        return XmlPrint.printXml(xmlUtil.marshal(this));
      } catch (XmlUtilException e) {
        throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
      }
    }

		public void setXColumn ( String value ) {
			this.xColumn = value;
		}

    public void toXml(Writer out)
    {
      try
      {
        XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
        xmlUtil.marshal(out, this);
      } catch (XmlUtilException e) {
        throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
      }
    }

		public String getXColumn () {
			return this.xColumn;
		}

    /**
     * Returns SqlValuesImpl directly; the shallow copy from super.clone() goes through
     * CloneUtil.autoClone with this class before the cast.
     */
    public SqlValuesImpl clone()
      throws CloneNotSupportedException
    {
      Object newObj = super.clone();
      com.zalrador.firenze.common.utils.CloneUtil.autoClone(this, newObj, SqlValuesImpl.class);
      return (SqlValuesImpl)newObj;
    }

		public String getValueColumn () {
			return this.valueColumn;
		}

		public SqlValuesImpl () {
		}

		public void setValueColumn ( String value ) {
			this.valueColumn = value;
		}

    /**
     * The body is empty, so every state is accepted.
     */
    public void validate()
      throws com.zalrador.firenze.common.model.ValidateException
    {
    }

		public String getLabelColumn () {
			return this.labelColumn;
		}

    /**
     * Fills a new instance from xml; binding failures propagate as XmlUtilException.
     */
    public SqlValuesImpl(String xml)
      throws XmlUtilException
    {
      XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
      xmlUtil.unmarshal(this, xml);
    }
}
