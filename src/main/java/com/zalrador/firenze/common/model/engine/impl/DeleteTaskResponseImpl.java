/*
 * Represents the answer to a delete-task request as a single result string and binds it to XML
 * through the engine protocol DTD. Output methods build a binder, marshal this object, and rethrow
 * XmlUtilException as unchecked XmlUtilError. Input goes through the String constructor, which
 * runs unmarshal on the new instance and throws the checked exception on failure.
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

public class DeleteTaskResponseImpl implements IXmlable2, Cloneable {
	 /**
	  * Null until setResult runs or XML parsing assigns it; the class never checks its value.
	  */
	 protected String result;
	  public DeleteTaskResponseImpl() {
		 }

	      @Override
		   public XmlElement toXmlElement() {
		      try {
		         // The DTD path and the package name must match those in the parsing constructor,
		         // or reading back what was written could fail.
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
	         // Printing the marshalled element means this string and toXmlElement describe the
	         // same content.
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
		    * No constraints are checked, so even an unset result counts as valid.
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
				      // Streams into the caller's Writer; closing it is left to the caller.
				      m.marshal(out, this);
			      } catch (XmlUtilException e) {
			         throw new XmlUtilError(e);
			      }
			   }

				@Override
			    public DeleteTaskResponseImpl clone() throws CloneNotSupportedException {
				   // Object.clone copies the String reference, which is enough because strings are
				   // immutable; CloneUtil.autoClone is then given both objects and this class.
				   DeleteTaskResponseImpl newObj = ((DeleteTaskResponseImpl)super.clone());
				   CloneUtil.autoClone(this, newObj, DeleteTaskResponseImpl.class);
				   return newObj;
			    }
			public DeleteTaskResponseImpl(String xml) throws XmlUtilException {
			      XmlBindUtil m = XmlBindUtilFactory.getXutil(
			            "/engine/engine-protocol.dtd",
			            "com.zalrador.firenze.common.model.engine");
			      // Any XmlUtilException from parsing stops construction, so a caller never gets a
			      // partly filled response.
			      m.unmarshal(this, xml);
			   }	
}
