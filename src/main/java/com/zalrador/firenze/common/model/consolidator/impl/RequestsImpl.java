/*
 * Wraps a list of Request objects and a separate integer count as the XML-bindable container for
 * several consolidator requests. It is marshalled and unmarshalled through the same DTD and model
 * package as RequestImpl. Requests are managed with add, remove and clear, and none of those
 * methods touch count.
 */
package com.zalrador.firenze.common.model.consolidator.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.consolidator.Request;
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

public class RequestsImpl
  implements IXmlable2, Cloneable
{
  /**
   * The live list returned by getRequest; it starts empty, so it is never null on a new container.
   */
  protected ArrayList<Request> requests = new ArrayList();
  /**
   * Not derived from the list. After three addRequest calls count is still 0 unless setCount(3) is
   * called, so it can disagree with getRequest().size().
   */
  protected int count;
  
  public RequestsImpl() {}
  
  public XmlElement toXmlElement()
  {
    try
    {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      return m.marshal(this);
    }
    catch (XmlUtilException e)
    {
      throw new XmlUtilError(e);
    }
  }
  
  public String toXml()
  {
    try
    {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      return XmlPrint.printXml(m.marshal(this));
    }
    catch (XmlUtilException e)
    {
      throw new XmlUtilError(e);
    }
  }
  
  public int getCount()
  {
    return this.count;
  }
  
  public void removeRequest(Request v)
  {
    this.requests.remove(v);
  }
  
  public void toXml(Writer out)
  {
    try
    {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      m.marshal(out, this);
    }
    catch (XmlUtilException e)
    {
      throw new XmlUtilError(e);
    }
  }
  
  @Override
  public RequestsImpl clone()
    throws CloneNotSupportedException
  {
    Object newObj = super.clone();
    // Object.clone leaves the copy sharing the requests list until CloneUtil.autoClone processes
    // it. count is a primitive, so Object.clone copies it directly.
    CloneUtil.autoClone(this, newObj, RequestsImpl.class);
    return (RequestsImpl)newObj;
  }
  
  public void clearRequests()
  {
    this.requests.clear();
  }
  
  public void validate()
    throws ValidateException
  {}
  
  /**
   * The empty list exists before unmarshal runs, and any XmlUtilException reaches the caller
   * unwrapped.
   */
  public RequestsImpl(String xml)
    throws XmlUtilException
  {
    XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
    m.unmarshal(this, xml);
  }
  
  public void addRequest(Request v)
  {
    this.requests.add(v);
  }
  
  public void setCount(int s)
  {
    this.count = s;
  }
  
  public ArrayList<Request> getRequest()
  {
    return this.requests;
  }
}
