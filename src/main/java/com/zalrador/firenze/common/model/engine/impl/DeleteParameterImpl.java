/*
 * Wraps a RuleParameters value as the body of a delete-parameter request and binds it to and from
 * XML against the engine protocol DTD. Marshalling runs the same way into an element tree, a
 * printed string or a caller's Writer, and it turns binding failures into unchecked XmlUtilError.
 * Parsing goes through the String constructor, which instead throws XmlUtilException. Only the
 * field's reference is kept, so whoever holds the RuleParameters object shares it with this
 * request.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.RuleParameters;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class DeleteParameterImpl implements IXmlable2, Cloneable {
	 /**
	  * Null until setRuleParameters or unmarshalling assigns it.
	  */
	 protected RuleParameters ruleParameters;

     public DeleteParameterImpl() {
	 }
	 
	 public DeleteParameterImpl(String xml) throws XmlUtilException {
	      XmlBindUtil m = XmlBindUtilFactory.getXutil(
	            "/engine/engine-protocol.dtd",
	            "com.zalrador.firenze.common.model.engine");
	      // The binder writes the parsed values into this object's fields.
	      m.unmarshal(this, xml);
	   }

      /**
       * Gets the value of the ruleParameters property.
       * 
       * @return
       *     possible object is
       * {@link RuleParameters }
       *     
       */
      public RuleParameters getRuleParameters() {
          // Returns the stored reference itself, so changes made through it alter this request.
          return ruleParameters;
      }

	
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
         // XmlPrint turns the marshalled element into text, so this string matches what
         // toXmlElement builds.
         return XmlPrint.printXml(m.marshal(this));
      } catch (XmlUtilException e) {
         throw new XmlUtilError(e);
      }
    }

    /**
     * Performs no checks, so a request with null ruleParameters is accepted.
     */
    @Override
    public void validate() throws ValidateException {
    }
    /**
     * Sets the value of the ruleParameters property.
     * 
     * @param s
     *     allowed object is
     * {@link RuleParameters }
     *     
     */
    public void setRuleParameters(RuleParameters s) {
        this.ruleParameters = s;
    }

   public void toXml(Writer out) {
      try {
	      XmlBindUtil m = XmlBindUtilFactory.getXutil(
	            "/engine/engine-protocol.dtd",
	            "com.zalrador.firenze.common.model.engine");
	      // Writes directly to the caller's Writer and leaves flushing and closing to the caller.
	      m.marshal(out, this);
      } catch (XmlUtilException e) {
         throw new XmlUtilError(e);
      }
   }
   
	@Override
    public DeleteParameterImpl clone() throws CloneNotSupportedException {
		// The shallow copy shares ruleParameters with the original until CloneUtil.autoClone,
		// given both objects and this class, acts on the copy.
		DeleteParameterImpl newObj = ((DeleteParameterImpl)super.clone());
	   CloneUtil.autoClone(this, newObj, DeleteParameterImpl.class);
	   return newObj;
    }
}
