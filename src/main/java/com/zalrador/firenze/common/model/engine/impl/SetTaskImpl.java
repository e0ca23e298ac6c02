/*
 * Carries a user, a Task, a comment and a Location, and converts them to and from XML through an
 * XmlBindUtil obtained for the engine protocol DTD and model package. The String constructor
 * populates the fields by unmarshalling into the new instance. toXmlElement, toXml and
 * toXml(Writer) each marshal the fields as they are at call time. The serializing methods convert
 * XmlUtilException into XmlUtilError, while the parsing constructor lets it propagate to the
 * caller.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.Location;
import com.zalrador.firenze.common.model.engine.Task;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class SetTaskImpl implements IXmlable2, Cloneable {
  private static final String DTD="/engine/engine-protocol.dtd";
  private static final String PACKAGE="com.zalrador.firenze.common.model.engine";

  protected String user;
  protected Task task;
  protected String comment;
  protected Location location;


  /*
    ** The default constructor
    */
  public SetTaskImpl () {}

  public XmlElement toXmlElement () {
    XmlBindUtil xutil;
    try {
      xutil=XmlBindUtilFactory.getXutil(DTD,PACKAGE);
      // Each call asks the factory for a binder with the two class constants. Any XmlUtilException
      // here or in marshal is wrapped as the unchecked XmlUtilError.
      return xutil.marshal(this);
      }
    catch (XmlUtilException e) {
      throw new XmlUtilError(e);
      }
    }

  public String toXml () {
    XmlBindUtil xutil;
    try {
      xutil=XmlBindUtilFactory.getXutil(DTD,PACKAGE);
      // Yields the toXmlElement result printed to a String by XmlPrint.
      return XmlPrint.printXml(xutil.marshal(this));
      }
    catch (XmlUtilException e) {
      throw new XmlUtilError(e);
      }
    }

  public String getUser () {
    return user;
    }

  public Location getLocation () {
    return location;
    }

  public void toXml (Writer out) {
    XmlBindUtil xutil;
    try {
      xutil=XmlBindUtilFactory.getXutil(DTD,PACKAGE);
      xutil.marshal(out, this);
      }
    catch (XmlUtilException e) {
      throw new XmlUtilError(e);
      }
    }

  @Override
  public SetTaskImpl clone () throws CloneNotSupportedException {
    // Object.clone makes a shallow copy that keeps the runtime class, so casting it is valid.
    // Original, copy and this class are then passed to CloneUtil.autoClone.
    Object newObj=super.clone();
    CloneUtil.autoClone(this, newObj, SetTaskImpl.class);
    return (SetTaskImpl)newObj;
    }

  /*
    ** Builds the SetTaskImpl object from its XML representation.
    */
  public SetTaskImpl (String xml) throws XmlUtilException {
    XmlBindUtil xutil;
    xutil=XmlBindUtilFactory.getXutil(DTD,PACKAGE);
    // Unmarshalling writes into this instance. An XmlUtilException from either step is not wrapped
    // and aborts construction.
    xutil.unmarshal(this, xml);
    }

  public void setUser (String user) {
    this.user=user;
    }

  /**
    * Validate the content and consistency of the object.
    * Set the automtic fields if required.
    * If an error is detected throw an exception.<br>
    *
    * @throws ValidateException  if an error is detected.
    */
  public void validate () throws ValidateException {}

  public void setComment (String comment) {
    this.comment=comment;
    }

  public void setLocation (Location location) {
    this.location=location;
    }

  public String getComment () {
    return comment;
    }

  public Task getTask () {
    return task;
    }

  public void setTask (Task task) {
    this.task=task;
    }
  }
