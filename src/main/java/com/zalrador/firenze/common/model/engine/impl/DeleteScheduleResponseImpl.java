/*
 * Holds the single result string sent back after a schedule is deleted and serialises it with the
 * engine protocol DTD binding. Each marshal method asks the factory for the binder, marshals this
 * object, and wraps any XmlUtilException in an unchecked XmlUtilError. The String constructor
 * parses XML into the fields and lets the checked exception through. The class has no checks and
 * no other state.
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

public class DeleteScheduleResponseImpl implements IXmlable2, Cloneable {
	 /**
	  * Starts null; it gets a value only through setResult or through unmarshal in the String
	  * constructor.
	  */
	 protected String result;

	@Override
   public XmlElement toXmlElement() {
      try {
         // The same DTD path and package appear in every method; changing one without the others
         // would make output and parsing disagree.
         XmlBindUtil m = XmlBindUtilFactory.getXutil(
               "/engine/engine-protocol.dtd",
               "com.zalrador.firenze.common.model.engine");
         return m.marshal(this);
      } catch (XmlUtilException e) {
         // Error wrapping lets this method keep the signature that the interface gives it.
         throw new XmlUtilError(e);
      }
   }

	@Override
   public String toXml() {
      try {
         XmlBindUtil m = XmlBindUtilFactory.getXutil(
               "/engine/engine-protocol.dtd",
               "com.zalrador.firenze.common.model.engine");
         // The text is XmlPrint's rendering of the element that toXmlElement would return.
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

	   public DeleteScheduleResponseImpl() {
	   }
	   public DeleteScheduleResponseImpl(String xml) throws XmlUtilException {
	      XmlBindUtil m = XmlBindUtilFactory.getXutil(
	            "/engine/engine-protocol.dtd",
	            "com.zalrador.firenze.common.model.engine");
	      // The fields are filled from the XML before the constructor returns, and a parse error
	      // stops construction.
	      m.unmarshal(this, xml);
	   }

	   /**
	    * Left empty, so calling it never fails.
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
		      // Output goes straight to the caller's Writer, with no intermediate string.
		      m.marshal(out, this);
	      } catch (XmlUtilException e) {
	         throw new XmlUtilError(e);
	      }
	   }

		@Override
	    public DeleteScheduleResponseImpl clone() throws CloneNotSupportedException {
		   DeleteScheduleResponseImpl newObj = ((DeleteScheduleResponseImpl)super.clone());
		   // After the shallow Object.clone, CloneUtil.autoClone receives the source, the copy and
		   // this class.
		   CloneUtil.autoClone(this, newObj, DeleteScheduleResponseImpl.class);
		   return newObj;
	    }
}
