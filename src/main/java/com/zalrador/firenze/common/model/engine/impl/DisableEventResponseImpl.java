/*
 * Wraps the result string returned after an event is disabled and converts it to and from XML
 * using the engine protocol DTD. The marshalling methods produce an element, a printed string or
 * output on a Writer, and they rethrow binder failures as unchecked XmlUtilError. The String
 * constructor parses XML into a new instance and throws XmlUtilException on bad input.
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

public class DisableEventResponseImpl implements IXmlable2, Cloneable {
	 /**
	  * Null by default; assigned only by setResult or by unmarshalling.
	  */
	 protected String result;
	   @Override
     public XmlElement toXmlElement() {
	      try {
	         // Each method looks up the binder with this same DTD path and package pair; both must
	         // stay aligned with the constructor.
	         XmlBindUtil m = XmlBindUtilFactory.getXutil(
	               "/engine/engine-protocol.dtd",
	               "com.zalrador.firenze.common.model.engine");
	         return m.marshal(this);
	      } catch (XmlUtilException e) {
	         throw new XmlUtilError(e);
	      }
	   }
	@Override
	public String toXml() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			// Renders the same element that toXmlElement returns, as text.
			return XmlPrint.printXml(m.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	   /**
	    * Sets the value of the result property.
	    * 
	    * @param s
	    */
	   public void setResult(String s) {
	      this.result = s;
	   }
	   public DisableEventResponseImpl(String xml) throws XmlUtilException {
	      XmlBindUtil m = XmlBindUtilFactory.getXutil(
	            "/engine/engine-protocol.dtd",
	            "com.zalrador.firenze.common.model.engine");
	      // Fills this instance from the XML, and a parse error stops construction.
	      m.unmarshal(this, xml);
	   }
	public DisableEventResponseImpl() {
	}
   /**
    * No checks at all, so a response without a result is accepted.
    */
   @Override
   public void validate() throws ValidateException {
   }
   /**
    * Gets the value of the result property.
    * 
    * @return
    */
   public String getResult() {
      return result;
   }
   @Override
public void toXml(Writer out) {
      try {
	      XmlBindUtil m = XmlBindUtilFactory.getXutil(
	            "/engine/engine-protocol.dtd",
	            "com.zalrador.firenze.common.model.engine");
	      // Writes to the caller's stream without closing it.
	      m.marshal(out, this);
      } catch (XmlUtilException e) {
         throw new XmlUtilError(e);
      }
   }
	@Override
    public DisableEventResponseImpl clone() throws CloneNotSupportedException {
	   // Because result is an immutable String, Object.clone's shallow copy is already independent
	   // before CloneUtil.autoClone runs.
	   DisableEventResponseImpl newObj = ((DisableEventResponseImpl)super.clone());
	   CloneUtil.autoClone(this, newObj, DisableEventResponseImpl.class);
	   return newObj;
    }	   
   

}
