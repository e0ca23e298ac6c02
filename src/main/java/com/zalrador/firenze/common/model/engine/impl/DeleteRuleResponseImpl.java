/*
 * Models the reply to a delete-rule request as one result string and converts it to and from XML
 * through the engine protocol binding. The output methods differ only in the form they return, and
 * they turn binder failures into unchecked XmlUtilError. The constructor that takes a String reads
 * XML into a new instance and leaves XmlUtilException for its caller to handle.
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

public class DeleteRuleResponseImpl implements IXmlable2, Cloneable {
	 /**
	  * Null when built with the no-arg constructor; set by setResult or when XML is read.
	  */
	 protected String result;
	

	   @Override
      public XmlElement toXmlElement() {
	      try {
	         // The DTD path and the model package name select the mapping; both must stay the same
	         // as in the constructor so that output can be read back.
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
         // Builds the same element as toXmlElement and then prints it, so the two methods always
         // agree.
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

	   public DeleteRuleResponseImpl() {
	   }

	   /**
	    * No rule is enforced; any result value, null included, is treated as valid.
	    */
	   @Override
	   public void validate() throws ValidateException {
	   }
	   public DeleteRuleResponseImpl(String xml) throws XmlUtilException {
	      XmlBindUtil m = XmlBindUtilFactory.getXutil(
	            "/engine/engine-protocol.dtd",
	            "com.zalrador.firenze.common.model.engine");
	      // On failure the exception escapes, so the half-built object never reaches the caller.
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
		      // The binder streams into the given Writer; the caller owns that writer and must
		      // close it.
		      m.marshal(out, this);
	      } catch (XmlUtilException e) {
	         throw new XmlUtilError(e);
	      }
	   }

		@Override
	    public DeleteRuleResponseImpl clone() throws CloneNotSupportedException {
		   // The field is an immutable String, so the shallow copy from Object.clone already
		   // leaves the two objects independent before CloneUtil.autoClone runs.
		   DeleteRuleResponseImpl newObj = ((DeleteRuleResponseImpl)super.clone());
		   CloneUtil.autoClone(this, newObj, DeleteRuleResponseImpl.class);
		   return newObj;
	    }
}
