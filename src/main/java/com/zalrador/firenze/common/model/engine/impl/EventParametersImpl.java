/*
 * Carries five text settings (delimiter, parameter names, parameter values, rule and task) and
 * converts them to and from XML through a binder looked up by DTD path and model package. Each XML
 * method fetches the binder afresh and either marshals or unmarshals. Output errors become
 * XmlUtilError, while the text constructor throws XmlUtilException. Names and values are stored as
 * whole strings: nothing here splits them by the delimiter or checks that their counts agree, and
 * validate accepts any state.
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

public class EventParametersImpl implements  IXmlable2, Cloneable   {
    
    /**
     * The delimiter.
     */
    protected java.lang.String delimiter;
            
    /**
     * The paramValues.
     */
    protected java.lang.String paramValues;
            
    /**
     * The rule.
     */
    protected java.lang.String rule;
            
    /**
     * The paramNames.
     */
    protected java.lang.String paramNames;
            
    /**
     * The task.
     */
    protected java.lang.String task;
    
    /**
     * Every field starts null, delimiter included, so a fresh instance has no separator until one
     * is set.
     */
    public EventParametersImpl() {
        super();
    }
    
        @Override
        public XmlElement toXmlElement() {
            try {
               XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
               // Marshals this object into an element tree and wraps a checked XmlUtilException in
               // XmlUtilError, so callers need no try block.
               return  m.marshal(this);
            } catch (XmlUtilException e) {
               throw new XmlUtilError(e);
            }
        }
    
        /**
         * Output this class to a string, formating in XML.
         */
        @Override
        public java.lang.String toXml() {
               try {
                   XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
                   // Marshals to a tree and prints it, so the text carries the same content
                   // toXmlElement builds from the same binder key.
                   return XmlPrint.printXml(m.marshal(this));
               } catch (XmlUtilException e) {
                   throw new XmlUtilError(e);
               }
           }
    
    
           /**
    * Getter for paramValues.
    * @return the paramValues
    */
    public java.lang.String getParamValues() {
        // Returns the stored string unsplit, because this class never divides it by the delimiter.
        return paramValues;
    }
        
    /**
     * Set the paramValues.
     */
    public void setParamValues(java.lang.String param){
        // Accepts any string; nothing compares it with paramNames or the delimiter when it is set.
        this.paramValues = param;
    } 
    
    
           /**
    * Set the delimiter.
    */
    public void setDelimiter(java.lang.String param){
        // An empty or null delimiter is stored as given, because no length or character rule is
        // enforced.
        this.delimiter = param;
    } 
    
    
           /**
    * Set the task.
    */
    public void setTask(java.lang.String param){
        this.task = param;
    } 
    
        /**
         * Output this class to a java.io.Writer, formating in XML.
         */
        @Override
        public void toXml(java.io.Writer out) {
           try {
               XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
               // Marshals straight into the caller's writer instead of returning a string, and
               // failures surface as XmlUtilError.
               m.marshal(out, this);
           } catch (XmlUtilException e) {
               throw new XmlUtilError(e);
           }
       }
    
    
           /**
    * Getter for rule.
    * @return the rule
    */
    public java.lang.String getRule() {
        return rule;
    }
        
    /**
     * @see java.lang.Object#clone()
     */
    @Override
    public  EventParametersImpl clone() throws CloneNotSupportedException {
        Object newObj = super.clone();
        // Object.clone has already copied the five string references. The original, the copy and
        // this class are then handed to CloneUtil.autoClone for its own field handling.
        CloneUtil.autoClone(this, newObj, EventParametersImpl.class);
        return (EventParametersImpl) newObj;
    }
    
    
           /**
    * Set the paramNames.
    */
    public void setParamNames(java.lang.String param){
        // Stored as one string in the same form the caller passes.
        this.paramNames = param;
    } 
    
    
           /**
    * Getter for task.
    * @return the task
    */
    public java.lang.String getTask() {
        return task;
    }
        
    /**
     * Getter for delimiter.
     * @return the delimiter
     */
    public java.lang.String getDelimiter() {
        return delimiter;
    }
        
           /**
    * Set the rule.
    */
    public void setRule(java.lang.String param){
        this.rule = param;
    } 
    
                    
        
        /**
         * Construct from a xml text.
         */
        public EventParametersImpl(String in) throws XmlUtilException {
           XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
           // Unmarshals into this instance before it is returned. A malformed document raises the
           // checked XmlUtilException here, unlike the XML output methods.
           m.unmarshal(this, in);
        }
    
                    
        /**
         * Performs no checks, so mismatched or missing names, values and delimiter all pass.
         */
        @Override
        public void validate() throws ValidateException{
                    
            {
            }
                    
        }
    
    
           /**
    * Getter for paramNames.
    * @return the paramNames
    */
    public java.lang.String getParamNames() {
        return paramNames;
    }
    

    }
