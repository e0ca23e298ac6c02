/*
 * Adds an element-tree form, writer-based output and a validation hook to the string form, and
 * requires serializability.
 */
package com.zalrador.firenze.common.xml;

import com.zalrador.firenze.common.model.ValidateException;

import java.io.Serializable;
import java.io.Writer;

public abstract interface IXmlable2
  extends IXmlable, Serializable
{
  public abstract XmlElement toXmlElement();
  
  public abstract void toXml(Writer writer);
  
  public abstract void validate()
    throws ValidateException;
}
