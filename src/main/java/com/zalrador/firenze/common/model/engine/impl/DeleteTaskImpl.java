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

/**
 * Request message for deleting a task. It holds four optional strings: value, rules, schedule and
 * execution. All of them stay null unless set or unmarshalled, and validate applies no rule to any
 * of them.
 */
public class DeleteTaskImpl implements IXmlable2, Cloneable {
	
	protected String value;
	protected String rules;
	protected String schedule;
	protected String execution;

	@Override
   public XmlElement toXmlElement() {
      try {
         XmlBindUtil m = XmlBindUtilFactory.getXutil(
               "/engine/engine-protocol.dtd",
               "com.zalrador.firenze.common.model.engine");
         // The binder is fetched on every call with the engine protocol DTD and model package.
         // Checked binding failures leave this method as the unchecked XmlUtilError.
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
	    * Gets the value of the value property.
	    * 
	    * @return
	    */
	   public String getValue() {
	      return value;
	   }
	   /**
	    * Builds the object from XML by unmarshalling onto this instance. Any field absent from the
	    * XML keeps its default of null.
	    */
	   public DeleteTaskImpl(String xml) throws XmlUtilException {
	      XmlBindUtil m = XmlBindUtilFactory.getXutil(
	            "/engine/engine-protocol.dtd",
	            "com.zalrador.firenze.common.model.engine");
	      m.unmarshal(this, xml);
	   }
	   /**
	    * Sets the value of the value property.
	    * 
	    * @param s
	    */
	   public void setValue(String s) {
	      this.value = s;
	   }


	   @Override
		public void toXml(Writer out) {
		      try {
			      XmlBindUtil m = XmlBindUtilFactory.getXutil(
			            "/engine/engine-protocol.dtd",
			            "com.zalrador.firenze.common.model.engine");
			      // Writes directly to the given writer without pretty-printing, unlike toXml(),
			      // which returns formatted text.
			      m.marshal(out, this);
		      } catch (XmlUtilException e) {
		         throw new XmlUtilError(e);
		      }
		   }

		@Override
	    public DeleteTaskImpl clone() throws CloneNotSupportedException {
		   // super.clone keeps the runtime class, so the cast holds. autoClone then copies the
		   // four string fields of this class.
		   DeleteTaskImpl newObj = ((DeleteTaskImpl)super.clone());
		   CloneUtil.autoClone(this, newObj, DeleteTaskImpl.class);
		   return newObj;
	    }



	/**
       * Gets the value of the execution property.
       * 
       * @return
       *     possible object is
       * {@link String }
       *     
       */
      public String getExecution() {
          return execution;
      }

  public DeleteTaskImpl() {
		 }
     /**
      * Sets the value of the execution property.
      * 
      * @param value
      *     allowed object is
      * {@link String }
      *     
      */
     public void setExecution(String value) {
         this.execution = value;
     }


	/**
    * Gets the value of the rules property.
    * 
    * @return
    *     possible object is
    * {@link String }
    *     
    */
   public String getRules() {
       return rules;
   }


  /**
  * Sets the value of the rules property.
  * 
  * @param value
  *     allowed object is
  * {@link String }
  *     
  */
 public void setRules(String value) {
     this.rules = value;
 }

 /**
  * No check is made, so every combination of null fields passes.
  */
 @Override
 public void validate() throws ValidateException {
 }

 
 /**
    * Gets the value of the schedule property.
    * 
    * @return
    *     possible object is
    * {@link String }
    *     
    */
   public String getSchedule() {
       return schedule;
   }


  /**
  * Sets the value of the schedule property.
  * 
  * @param value
  *     allowed object is
  * {@link String }
  *     
  */
 public void setSchedule(String value) {
     this.schedule = value;
 }


}
