/*
 * Holds a client's string value and a collection count, and binds them to and from XML with the
 * common protocol DTD and model package. The count is stored as given; nothing here derives it
 * from any collection. Marshal failures become XmlUtilError, while the String constructor throws
 * XmlUtilException.
 */
package com.zalrador.firenze.common.model.common.impl;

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

/**
 * Class Client
 *
 */
public class ClientImpl implements IXmlable2, Cloneable {

  protected String value;
  /**
   * An int, so an unset count reads as 0.
   */
  protected int  collectionCount;

  /**
   * Constructor
   */
  public ClientImpl(String xml) throws XmlUtilException {
    XmlBindUtil binder = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
    // Failures are not wrapped here: the XmlUtilException reaches the caller and no instance
    // results.
    binder.unmarshal(this, xml);
  }

  /**
   * Set the number of items in the client collections
   * @param sessionCount
   */
  public void setCollectionCount(int sessionCount) {
	  // Stores the value as passed, with no range check, so a negative count is kept.
	  this.collectionCount = sessionCount;
  }

  /**
   * Return an xml element for the object
   */
  public XmlElement toXmlElement() {
    try {
      XmlBindUtil binder = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
      return binder.marshal(this);
    } catch( XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  /**
   * Return a xml string representing the object
   */
  public String toXml() {
    try {
      XmlBindUtil binder = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
      return XmlPrint.printXml(binder.marshal(this));
    } catch( XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  /**
   * Constructor
   */
  public ClientImpl() {
  }

  public String getValue() {
    return this.value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  /**
   * No checks, so a null value passes.
   */
  public void validate() throws ValidateException {
  }

  public void toXml(Writer out) {
    try {
      XmlBindUtil binder = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
      binder.marshal(out, this);
    } catch( XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  public ClientImpl clone() throws CloneNotSupportedException {
    Object newObj = super.clone();
    // Runs on the copy that super.clone made, which already holds every field of this object.
    CloneUtil.autoClone(this, newObj, ClientImpl.class);
    return (ClientImpl)newObj;
  }

  /**
   * Returns the stored number, which can differ from the size of any real collection.
   */
  public int getCollectionCount() {
	  return this.collectionCount;
  }

}
