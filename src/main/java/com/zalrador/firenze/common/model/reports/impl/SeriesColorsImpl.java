/*
 * Wraps a single Values object for series colours and binds it to and from XML under the Reports
 * DTD. Unlike the factory-based classes, every XML method builds its own XmlBindUtil from
 * FirenzeUtils.getDtdUrl and sets the model package before marshalling or unmarshalling, so no
 * binder is shared between calls.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.reports.Values;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.Writer;

public class SeriesColorsImpl implements com.zalrador.firenze.common.xml.IXmlable2 , Cloneable{
	
	/**
	 * May be null; the default constructor leaves it unset until setValues or unmarshalling fills
	 * it.
	 */
	protected Values values;

    public XmlElement toXmlElement()
    {
      try
      {
        XmlBindUtil binder = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
        // The default package is set before marshal, as in every method here, so each fresh binder
        // is configured the same way.
        binder.setDefaultPackage("com.zalrador.firenze.common.model.reports");
        return binder.marshal(this);
      } catch (XmlUtilException e) {
        throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
      }
    }

    public String toXml()
    {
      try
      {
        XmlBindUtil binder = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
        binder.setDefaultPackage("com.zalrador.firenze.common.model.reports");
        return XmlPrint.printXml(binder.marshal(this));
      } catch (XmlUtilException e) {
        throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
      }
    }

	public SeriesColorsImpl () {
	}

  public void validate()
    throws com.zalrador.firenze.common.model.ValidateException
  {
  }

	public void setValues ( Values value ) {
		this.values = value;
	}

  /**
   * Parses xml into this fresh instance; an XmlUtilException from binding propagates unwrapped.
   */
  public SeriesColorsImpl(String xml)
    throws XmlUtilException
  {
    XmlBindUtil binder = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
    binder.setDefaultPackage("com.zalrador.firenze.common.model.reports");
    binder.unmarshal(this, xml);
  }

  public void toXml(Writer out)
  {
    try
    {
      XmlBindUtil binder = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
      binder.setDefaultPackage("com.zalrador.firenze.common.model.reports");
      binder.marshal(out, this);
    } catch (XmlUtilException e) {
      throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
    }
  }

  /**
   * Declared to return Object, unlike most sibling classes, so callers must cast the copy to
   * SeriesColorsImpl.
   */
  public Object clone()
    throws CloneNotSupportedException
  {
    Object newObj = super.clone();
    com.zalrador.firenze.common.utils.CloneUtil.autoClone(this, newObj, SeriesColorsImpl.class);
    return newObj;
  }

	public Values getValues () {
		return this.values;
	}
}
