/*
 * Keeps an ordered list of Argument objects alongside a separate integer count, and converts them
 * to and from XML with the engine protocol binder. The list starts empty and changes through
 * addArgument, removeArgument, clearArguments, or directly through the list that getArgument
 * returns. Within this class only setCount writes the count; adding, removing or clearing
 * arguments leaves it untouched, so callers that need the two to agree must update it themselves.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.Argument;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;
import java.util.ArrayList;

public class ArgumentsImpl implements IXmlable2, Cloneable{
  protected int count;
  /**
   * Created at construction, before any constructor body runs, so the String constructor
   * unmarshals into a list that already exists and is empty.
   */
  protected ArrayList<Argument> arguments=new ArrayList<Argument>();
  public XmlElement toXmlElement() {
    try {
      XmlBindUtil util = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
          "com.zalrador.firenze.common.model.engine");
      return util.marshal(this);
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  /**
   * Returns the live list, not a copy; edits made through it change this object directly.
   */
  public ArrayList<Argument> getArgument() {
    return arguments;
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

  public int getCount() {
    return count;
  }

  /**
   * ArrayList.remove(Object) drops only the first element equal to the argument and does nothing
   * if none matches; for example, after adding the same argument twice, one call leaves one copy
   * in the list.
   */
  public void removeArgument(Argument argument) {
    arguments.remove(argument);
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
   * super.clone leaves the copy sharing the same list object as this instance; whatever
   * CloneUtil.autoClone does decides whether the clone ends up with its own list.
   */
  public ArgumentsImpl clone() throws CloneNotSupportedException {
    ArgumentsImpl obj=(ArgumentsImpl)super.clone();
    CloneUtil.autoClone(this, obj, ArgumentsImpl.class);
    return obj;
  }

  public void validate() throws ValidateException {
  }

  public void clearArguments() {
    arguments.clear();
  }

  public ArgumentsImpl(String xml) throws XmlUtilException {
    XmlBindUtil util = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
        "com.zalrador.firenze.common.model.engine");
    util.unmarshal(this, xml);
  }

  /**
   * Appends at the end in call order and accepts duplicates and null.
   */
  public void addArgument(Argument argument) {
    arguments.add(argument);
  }

  public ArgumentsImpl() {
  }

  public void setCount(int count) {
    this.count=count;
  }
}
