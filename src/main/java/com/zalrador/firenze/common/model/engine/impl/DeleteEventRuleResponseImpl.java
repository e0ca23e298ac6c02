/*
 * Carries the result string of an engine delete-event-rule reply and moves it in and out of XML
 * using a binder got from XmlBindUtilFactory for the engine protocol DTD. The three output methods
 * share one marshal step and differ only in the form returned: an element tree, a printed string,
 * or text streamed to a caller's Writer. The String constructor runs the same binding in reverse
 * and fills the fields.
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

public class DeleteEventRuleResponseImpl implements IXmlable2, Cloneable {
	 /**
	  * Null after the no-arg constructor; only setResult or unmarshalling assigns it, and nothing
	  * restricts its value.
	  */
	 protected String result;
	

	   @Override
      public XmlElement toXmlElement() {
	      try {
	         // Every method repeats this DTD path and package name; they must stay identical so
	         // that writing and reading use one mapping.
	         XmlBindUtil m = XmlBindUtilFactory.getXutil(
	               "/engine/engine-protocol.dtd",
	               "com.zalrador.firenze.common.model.engine");
	         return m.marshal(this);
	      } catch (XmlUtilException e) {
	         // Turns the checked exception into an unchecked error, because the method declares no
	         // exception.
	         throw new XmlUtilError(e);
	      }
	   }	

	@Override
   public String toXml() {
      try {
         XmlBindUtil m = XmlBindUtilFactory.getXutil(
               "/engine/engine-protocol.dtd",
               "com.zalrador.firenze.common.model.engine");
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

	   /**
	    * Empty body, so any state passes, a null result included.
	    */
	   @Override
	   public void validate() throws ValidateException {
	   }
	   public DeleteEventRuleResponseImpl(String xml) throws XmlUtilException {
	      XmlBindUtil m = XmlBindUtilFactory.getXutil(
	            "/engine/engine-protocol.dtd",
	            "com.zalrador.firenze.common.model.engine");
	      // Unmarshal fills this instance in place; on bad XML the XmlUtilException leaves the
	      // constructor and no object is produced.
	      m.unmarshal(this, xml);
	   }

	   /**
	    * Gets the value of the result property.
	    * 
	    * @return
	    */
	   public String getResult() {
	      return result;
	   }

	   /**
	    * Marshals this object as XML into the given writer.
	    *
	    * @param out
	    * The writer to receive the XML data.
	    */
	   public void toXml(Writer out) {
	      try {
		      XmlBindUtil m = XmlBindUtilFactory.getXutil(
		            "/engine/engine-protocol.dtd",
		            "com.zalrador.firenze.common.model.engine");
		      m.marshal(out, this);
	      } catch (XmlUtilException e) {
	         throw new XmlUtilError(e);
	      }
	   }

	   public DeleteEventRuleResponseImpl() {
	   }
		@Override
	    public DeleteEventRuleResponseImpl clone() throws CloneNotSupportedException {
		   // Object.clone copies the result reference, which is enough for an immutable String;
		   // CloneUtil.autoClone then gets the original, the copy and this class.
		   DeleteEventRuleResponseImpl newObj = ((DeleteEventRuleResponseImpl)super.clone());
		   CloneUtil.autoClone(this, newObj, DeleteEventRuleResponseImpl.class);
		   return newObj;
	    }
}
