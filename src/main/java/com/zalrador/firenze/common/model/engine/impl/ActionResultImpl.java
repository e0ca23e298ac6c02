/*
 * Represents an action result that has no fields of its own, yet offers the same XML round trip as
 * the other engine model classes: the String constructor unmarshals text into a new instance, and
 * toXmlElement and both toXml methods marshal it through a binder obtained for the engine protocol
 * DTD and package, wrapping XmlUtilException in the unchecked XmlUtilError.
 */
package com.zalrador.firenze.common.model.engine.impl;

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

public class ActionResultImpl implements IXmlable2,Cloneable{
  public void validate() throws ValidateException {
  }

  public ActionResultImpl() {
  }

  /**
   * Binding failures reach the caller as the checked XmlUtilException instead of being wrapped.
   */
  public ActionResultImpl(String xml) throws XmlUtilException {
    XmlBindUtil util = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
        "com.zalrador.firenze.common.model.engine");
    util.unmarshal(this, xml);
  }

  public XmlElement toXmlElement() {
    try {
      XmlBindUtil util = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
          "com.zalrador.firenze.common.model.engine");
      return util.marshal(this);
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  public String toXml() {
    try {
      XmlBindUtil util = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
          "com.zalrador.firenze.common.model.engine");
      return XmlPrint.printXml(util.marshal(this));
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  /**
   * Marshal this object into xml.
   * @param w The writer object where the method needs to write data into.
   */
  public void toXml(Writer w){
    try {
      XmlBindUtil util = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
          "com.zalrador.firenze.common.model.engine");
      util.marshal(w, this);
      return ;
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  /**
   * With no declared fields, Object.clone has nothing of this class to copy; CloneUtil.autoClone
   * still receives the original, the copy and the class, so its behavior decides anything further.
   */
  public ActionResultImpl clone() throws CloneNotSupportedException {
    ActionResultImpl obj=(ActionResultImpl)super.clone();
    CloneUtil.autoClone(this, obj, ActionResultImpl.class);
    return obj;
  }
}
