/*
 * Describes a scan request with a ports string, a start and end address, and a Parameters object,
 * and binds it to and from XML through the ss-protocol DTD and the model.ss package. Every value
 * is stored exactly as given, with no parsing of ports or addresses and no check that the range is
 * ordered. Output methods wrap binder failures in the unchecked XmlUtilError, while the string
 * constructor lets XmlUtilException through.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class PortScanImpl implements IXmlable2, Cloneable
{
   /**
    * Kept as one raw string; any list or range syntax in it is neither split nor checked here.
    */
   protected String ports;
   /**
    * Held as text, so a start address that comes after endIp is stored and marshalled without
    * complaint.
    */
   protected String startIp;
   protected String endIp;
   protected Parameters parameters;

   public void toXml(Writer out)
   {
       try
       {
           XmlBindUtil xu = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
           xu.marshal(out, this);
       }
       catch(XmlUtilException xe)
       {
           throw new XmlUtilError(xe);
       }
   }

   public XmlElement toXmlElement()
   {
       try
       {
           XmlBindUtil xu = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
           return xu.marshal(this);
       }
       catch(XmlUtilException xe)
       {
           throw new XmlUtilError(xe);
       }
   }

   public PortScanImpl()
   {
   }

   public PortScanImpl(String xml) throws XmlUtilException
   {
       XmlBindUtil xu = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
       // Unmarshals all four fields from the XML in one call; binding errors leave as
       // XmlUtilException.
       xu.unmarshal(this, xml);
   }

   public String toXml()
   {
       try
       {
           XmlBindUtil xu = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
           return XmlPrint.printXml(xu.marshal(this));
       }
       catch(XmlUtilException e)
       {
           throw new XmlUtilError(e);
       }
   }

   @Override
   public PortScanImpl clone() throws CloneNotSupportedException
   {
       // After super.clone, the copy and the original share the same Parameters object;
       // CloneUtil.autoClone is then given both and PortScanImpl.class.
       PortScanImpl newObj = (PortScanImpl) super.clone();
       CloneUtil.autoClone(this, newObj, PortScanImpl.class);
       return newObj;
   }

   /**
    * Empty, so null or reversed addresses and an empty ports string all pass.
    */
   public void validate() throws ValidateException
   {
   }

   public void setPorts(String s)
   {
       ports = s;
   }

   public String getPorts()
   {
       return ports;
   }

   public void setStartIp(String s)
   {
       startIp = s;
   }

   public String getStartIp()
   {
       return startIp;
   }

   public void setEndIp(String s)
   {
       endIp = s;
   }

   public String getEndIp()
   {
       return endIp;
   }

   /**
    * Stores the reference as given, so later changes to that Parameters object show up when this
    * object is marshalled.
    */
   public void setParameters(Parameters s)
   {
       parameters = s;
   }

   public Parameters getParameters()
   {
       return parameters;
   }
}
