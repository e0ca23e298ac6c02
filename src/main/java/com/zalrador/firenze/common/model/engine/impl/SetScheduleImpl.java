/*
 * Carries a user, a Schedule, a comment and a Location, and moves them to and from XML through an
 * XmlBindUtil that XmlBindUtilFactory supplies for the engine protocol DTD and model package.
 * Parsing happens only in the String constructor, which unmarshals into the instance under
 * construction. Serialization reads the fields at the moment of the call, so a Schedule set
 * afterwards is not in earlier output. Serializing methods turn XmlUtilException into
 * XmlUtilError, and the constructor declares it instead.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.Location;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class SetScheduleImpl implements IXmlable2, Cloneable {
  private static final String DTD="/engine/engine-protocol.dtd";
  private static final String PACKAGE="com.zalrador.firenze.common.model.engine";

  protected String user;
  protected Schedule schedule;
  protected String comment;
  protected Location location;


  /*
    ** The default constructor
    */
  public SetScheduleImpl () {
    }

  public XmlElement toXmlElement () {
    XmlBindUtil xutil;
    try {
      xutil=XmlBindUtilFactory.getXutil(DTD,PACKAGE);
      // The binder is looked up again on each call with the class constants. Errors from the
      // lookup or from marshal are rethrown as the unchecked XmlUtilError.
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
      // Renders the element that toXmlElement would produce as a String via XmlPrint.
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
      // Writes the marshalled form straight to the given Writer instead of building a String.
      xutil.marshal(out, this);
      }
    catch (XmlUtilException e) {
      throw new XmlUtilError(e);
      }
    }

  public void setSchedule (Schedule schedule) {
    this.schedule=schedule;
    }

  @Override
  public SetScheduleImpl clone () throws CloneNotSupportedException {
    // Because Object.clone preserves the runtime class, the cast below holds even for a subclass.
    // The shallow copy and the original then go to CloneUtil.autoClone with this class.
    Object newObj=super.clone();
    CloneUtil.autoClone(this, newObj, SetScheduleImpl.class);
    return (SetScheduleImpl)newObj;
    }

  /*
    ** Builds the SetScheduleImpl object from its XML representation.
    */
  public SetScheduleImpl (String xml) throws XmlUtilException {
    XmlBindUtil xutil;
    xutil=XmlBindUtilFactory.getXutil(DTD,PACKAGE);
    // Failures in getXutil or unmarshal propagate as XmlUtilException, and construction does not
    // complete.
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

  public Schedule getSchedule () {
    return schedule;
    }
  }
