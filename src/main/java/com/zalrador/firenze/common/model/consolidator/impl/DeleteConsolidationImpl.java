/*
 * Holds a delete-consolidation request made of a component and an application name, and turns it
 * into XML or builds it from XML text. Every conversion method looks up a binder for the
 * consolidator protocol DTD and model package through XmlBindUtilFactory before marshalling or
 * unmarshalling. Output comes as an XmlElement, a printed string or text written to a Writer.
 */
package com.zalrador.firenze.common.model.consolidator.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class DeleteConsolidationImpl
    implements IXmlable2, Cloneable
{
  /**
   * Both fields stay null after the no-argument constructor until their setters or the parsing
   * constructor assign them.
   */
  protected String component;
  protected String application;
  public void setComponent(String s)
  {
    component = s;
  }

  public DeleteConsolidationImpl(String s)
      throws XmlUtilException
  {
    XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
    // Parses s into this instance; XmlUtilException is declared rather than wrapped, so callers
    // must handle bad input.
    m.unmarshal(this, s);
  }
  public XmlElement toXmlElement() {
    try {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      return m.marshal(this);
    } catch (XmlUtilException e) {
      // Rewraps the checked exception so the interface method can stay free of a throws clause.
      throw new XmlUtilError(e);
    }
  }
  public String toXml() {
    try {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      // Marshals afresh rather than reusing toXmlElement, and prints the result with XmlPrint.
      return XmlPrint.printXml(m.marshal(this));
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  public void validate()
      throws ValidateException
  {
  }
  public void setApplication(String s)
  {
    application = s;
  }
  public String getApplication()
  {
    return application;
  }
  public void toXml(Writer out) {
    try {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      // Output goes into the given Writer, which this method leaves open.
      m.marshal(out, this);
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }  public DeleteConsolidationImpl() {
  }
  public String getComponent() {
    return component;
  }
  public DeleteConsolidationImpl clone()
      throws CloneNotSupportedException
  {
    // Uses the shallow copy from Object.clone, then passes the original, the copy and the class to
    // CloneUtil.autoClone before casting back.
    Object o = super.clone();
    CloneUtil.autoClone(this, o, com.zalrador.firenze.common.model.consolidator.impl.DeleteConsolidationImpl.class);
    return (DeleteConsolidationImpl)o;
  }  
}
