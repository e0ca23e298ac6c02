package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.FirenzeError;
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

/**
 * Response message for deleting a parameter, carrying a result string and a list of errors. The
 * list is created with the instance and is never null, even when no errors were added.
 */
public class DeleteParameterResponseImpl implements IXmlable2, Cloneable {
	 protected String result;
	 protected ArrayList<FirenzeError> errors = new ArrayList<FirenzeError>();

	@Override
   public XmlElement toXmlElement() {
      try {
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
         return XmlPrint.printXml(m.marshal(this));
      } catch (XmlUtilException e) {
         throw new XmlUtilError(e);
      }
    }


	/**
	    * Remove all elements of the error array property.
	    */
	   public void clearErrors() {
	      // The list object itself is kept, so a reference taken earlier from getError sees the
	      // now-empty list.
	      errors.clear();
	   }

	   /**
	    * Adds a value to the error array property.
	    * 
	    * @param v
	    *     A firenze error object to add to the error array property.
	    */
	   public void addError(FirenzeError v) {
	      // Null and duplicate entries are accepted, since ArrayList does no checking.
	      errors.add(v);
	   }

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
	   /**
	    * Remove an entry from the errors collection.
	    * 
	    * @param v
	    *     the error to remove.
	    */
	   public void removeError(FirenzeError v) {
		   // Removes only the first entry equal to v, by equals. An absent value leaves the list
		   // unchanged.
		   errors.remove(v);
	   }

	public DeleteParameterResponseImpl() {
	}
	
	   /**
	    * Gets the value of the errors property.
	    * 
	    * @return 
	    *     array of {@link FirenzeError} objects.
	    */
	   public ArrayList<FirenzeError> getError() {
	      // Returns the live list rather than a copy, so changes made by the caller alter this
	      // object.
	      return errors;
	   }
		@Override
	    public DeleteParameterResponseImpl clone() throws CloneNotSupportedException {
		   // A shallow clone would share the errors list between the two objects. The autoClone
		   // call runs over this class's fields after super.clone.
		   DeleteParameterResponseImpl newObj = ((DeleteParameterResponseImpl)super.clone());
		   CloneUtil.autoClone(this, newObj, DeleteParameterResponseImpl.class);
		   return newObj;
	    }
	public DeleteParameterResponseImpl(String xml) throws XmlUtilException {
	      XmlBindUtil m = XmlBindUtilFactory.getXutil(
	            "/engine/engine-protocol.dtd",
	            "com.zalrador.firenze.common.model.engine");
	      m.unmarshal(this, xml);
	   }
	   /**
	    * Sets the value of the result property.
	    * 
	    * @param s
	    */
	   public void setResult(String s) {
	      this.result = s;
	   }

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

}
