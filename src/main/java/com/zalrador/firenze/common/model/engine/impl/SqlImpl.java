/*
 * Holds eight string properties and converts them to and from XML through an XmlBindUtil for the
 * engine protocol DTD and model package. Those two values are written as literals in each method
 * that binds rather than kept in constants. The String constructor unmarshals into the new
 * instance and declares XmlUtilException. The serializing methods marshal the current fields and
 * rethrow that exception as XmlUtilError. Every property is a plain String, so none is parsed or
 * checked here.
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

public class SqlImpl implements IXmlable2, Cloneable {
  /**
   * All eight fields are Strings that stay null until a setter or unmarshalling assigns them.
   */
  protected String errorAction;
  protected String errorTolerance;
  protected String type;
  /**
   * The trailing underscore is needed because if is a Java keyword. The accessors are still named
   * getIf and setIf.
   */
  protected String if_;
  protected String name;
  protected String value;
  protected String description;
  protected String open;


  public void setErrorTolerance (String errorTolerance) {
    this.errorTolerance=errorTolerance;
    }

  public void setOpen (String open) {
    this.open=open;
    }

  public void setDescription (String description) {
    this.description=description;
    }

  public XmlElement toXmlElement () {
    XmlBindUtil xutil;
    try {
      // Uses the same DTD path and package literals as the other binding methods. A change in only
      // one place would make that method use a different binder.
      xutil=XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
      return xutil.marshal(this);
      }
    catch (XmlUtilException e) {
      throw new XmlUtilError(e);
      }
    }

  public void setName (String name) {
    this.name=name;
    }

  public String toXml () {
    XmlBindUtil xutil;
    try {
      xutil=XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
      // Marshals the fields and prints the resulting element to a String with XmlPrint.
      return XmlPrint.printXml(xutil.marshal(this));
      }
    catch (XmlUtilException e) {
      throw new XmlUtilError(e);
      }
    }

  public void setErrorAction (String errorAction) {
    this.errorAction=errorAction;
    }

  public String getValue () {
    return value;
    }

  public void setValue (String value) {
    this.value=value;
    }

  /**
   * Builds the SqlImpl object from its XML representation.
   *
   * @param xml
   */
  public SqlImpl (String xml) throws XmlUtilException {
    XmlBindUtil xutil;
    xutil=XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
    // Unmarshals into this instance. Any XmlUtilException from the lookup or the parse propagates,
    // and no object is returned.
    xutil.unmarshal(this, xml);
    }

  public String getType () {
    return type;
    }

  public void toXml (Writer out) {
    XmlBindUtil xutil;
    try {
      xutil=XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
      xutil.marshal(out, this);
      }
    catch (XmlUtilException e) {
      throw new XmlUtilError(e);
      }
    }

  @Override
  public SqlImpl clone () throws CloneNotSupportedException {
    // Object.clone shallow-copies the eight String references and keeps the runtime class, so the
    // cast holds. The copy then goes to CloneUtil.autoClone with the original and this class.
    Object newObj=super.clone();
    CloneUtil.autoClone(this, newObj, SqlImpl.class);
    return (SqlImpl)newObj;
    }

  public SqlImpl () {
    }

  public String getIf () {
    return if_;
    }

  /**
   * Stores the argument in if_, the field whose name avoids the keyword.
   */
  public void setIf (String condition) {
    if_=condition;
    }

  public String getErrorAction () {
    return errorAction;
    }

  public String getName () {
    return name;
    }

  public String getDescription () {
    return description;
    }

  public void setType (String type) {
    this.type=type;
    }

  public void validate () throws ValidateException {
    }

  public String getOpen () {
    return open;
    }

  public String getErrorTolerance () {
    return errorTolerance;
    }
  }
