/*
 * Carries a user, a Rule, a comment and a Location, and converts them to and from XML through an
 * XmlBindUtil obtained from XmlBindUtilFactory for the engine protocol DTD and model package. The
 * String constructor fills the fields by unmarshalling into the new instance. The three
 * serializing methods marshal whatever the fields hold at call time, so setters must run first for
 * their values to appear. Serializing methods rethrow the checked XmlUtilException as
 * XmlUtilError, while the parsing constructor lets it propagate.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.Location;
import com.zalrador.firenze.common.model.engine.Rule;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class SetRuleImpl implements IXmlable2, Cloneable {
  private static final String DTD="/engine/engine-protocol.dtd";
  private static final String PACKAGE="com.zalrador.firenze.common.model.engine";

  protected String user;
  protected Rule rule;
  protected String comment;
  protected Location location;


  /*
    ** The default constructor
    */
  public SetRuleImpl () {}

  public XmlElement toXmlElement () {
    XmlBindUtil xutil;
    try {
      // A binder is fetched on every call with the same two constants. A failure here or in
      // marshal surfaces as XmlUtilError, which is unchecked, so callers need no throws clause.
      xutil=XmlBindUtilFactory.getXutil(DTD,PACKAGE);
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
      // Produces the same element as toXmlElement, rendered as a String by XmlPrint.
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

  public Rule getRule () {
    return rule;
    }

  @Override
  public SetRuleImpl clone () throws CloneNotSupportedException {
    // Object.clone gives a shallow copy of the same runtime class, which keeps the cast below
    // valid. The original, the copy and this class are then passed to CloneUtil.autoClone.
    Object newObj=super.clone();
    CloneUtil.autoClone(this, newObj, SetRuleImpl.class);
    return (SetRuleImpl)newObj;
    }

  /*
    ** Builds the SetRuleImpl object from its XML representation.
    */
  public SetRuleImpl (String xml) throws XmlUtilException {
    XmlBindUtil xutil;
    xutil=XmlBindUtilFactory.getXutil(DTD,PACKAGE);
    // An XmlUtilException from getXutil or unmarshal leaves the constructor unwrapped, so the
    // caller gets no instance.
    xutil.unmarshal(this, xml);
    }

  public void setRule (Rule rule) {
    this.rule=rule;
    }

  public void setUser (String user) {
    this.user=user;
    }

  /**
    * Validate the content and consistency of the object.
    * Set the automatic fields if required.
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
  }
