/*
 * Holds five text values for one event occurrence (measured object, date-time, managed device
 * name, instance and event name) and converts them to and from XML. Each XML path asks
 * XmlBindUtilFactory for a binder keyed by the same DTD path and model package. It then either
 * marshals this object or unmarshals text into it, so the binder decides how fields map to XML. On
 * output, a checked XmlUtilException is rethrown as XmlUtilError, while the text constructor lets
 * XmlUtilException propagate. Nothing is checked or defaulted, and the no-argument constructor
 * leaves all five fields null.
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

public class EventInfoImpl implements  IXmlable2, Cloneable   {
    
    /**
     * The measuredObject.
     */
    protected java.lang.String measuredObject;
            
    /**
     * The dateTime.
     */
    protected java.lang.String dateTime;
            
    /**
     * The managedDeviceName.
     */
    protected java.lang.String managedDeviceName;
            
    /**
     * The instance.
     */
    protected java.lang.String instance;
            
    /**
     * The eventName.
     */
    protected java.lang.String eventName;
    
    /**
     * All five fields stay null until the setters or unmarshalling fill them.
     */
    public EventInfoImpl() {
        super();
    }
    
    
    /**
     * Stores the reference exactly as given, with no trimming, emptiness or null check.
     */
    public void setEventName(java.lang.String param){
        this.eventName = param;
    } 
    
        /**
         * None of the output signatures declares a checked exception, so XmlUtilError, thrown
         * without a throws clause, must be unchecked and reaches callers uncaught.
         */
        @Override
        public XmlElement toXmlElement() {
            try {
               XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
               return  m.marshal(this);
            } catch (XmlUtilException e) {
               throw new XmlUtilError(e);
            }
        }
    
    
           /**
    * Set the measuredObject.
    */
    public void setMeasuredObject(java.lang.String param){
        this.measuredObject = param;
    } 
    
        /**
         * Output this class to a string, formating in XML.
         */
        @Override
        public java.lang.String toXml() {
               try {
                   XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
                   // Builds the element tree first and then prints it, so the string comes from
                   // the same marshal call that toXmlElement uses.
                   return XmlPrint.printXml(m.marshal(this));
               } catch (XmlUtilException e) {
                   throw new XmlUtilError(e);
               }
           }
    
    
           /**
    * Getter for dateTime.
    * @return the dateTime
    */
    public java.lang.String getDateTime() {
        // The date-time is kept as plain text, so neither the setter nor this getter parses it or
        // checks its format.
        return dateTime;
    }
        
        /**
         * Output this class to a java.io.Writer, formating in XML.
         */
        @Override
        public void toXml(java.io.Writer out) {
           try {
               XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
               // Streams into the caller's writer through a binder looked up with the same DTD
               // path and package as the other XML methods.
               m.marshal(out, this);
           } catch (XmlUtilException e) {
               throw new XmlUtilError(e);
           }
       }
    
                    
        
        /**
         * Construct from a xml text.
         */
        public EventInfoImpl(String in) throws XmlUtilException {
           // Unmarshals into this new instance rather than returning another object. All fields
           // are null before unmarshal runs, and a parse failure surfaces as the checked
           // XmlUtilException, unlike the toXml methods.
           XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
           m.unmarshal(this, in);
        }
    
         
    /**
     * @see java.lang.Object#clone()
     */
    @Override
    public  EventInfoImpl clone() throws CloneNotSupportedException {
        // Object.clone copies each field reference into the new instance. CloneUtil.autoClone then
        // receives the original, the copy and this class for its own field handling.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, EventInfoImpl.class);
        return (EventInfoImpl) newObj;
    }
    
    
           /**
    * Set the instance.
    */
    public void setInstance(java.lang.String param){
        this.instance = param;
    } 
    
    
           /**
    * Getter for measuredObject.
    * @return the measuredObject
    */
    public java.lang.String getMeasuredObject() {
        return measuredObject;
    }
        
    /**
     * Getter for managedDeviceName.
     * @return the managedDeviceName
     */
    public java.lang.String getManagedDeviceName() {
        return managedDeviceName;
    }
        
                    
        /**
         * Performs no checks, so it returns normally for any combination of values, including all
         * null.
         */
        @Override
        public void validate() throws ValidateException{
                    
            {
            }
                    
        }
    
    
           /**
    * Set the managedDeviceName.
    */
    public void setManagedDeviceName(java.lang.String param){
        this.managedDeviceName = param;
    } 
    
    
           /**
    * Set the dateTime.
    */
    public void setDateTime(java.lang.String param){
        // Accepts any string, since the value is never read as a date here.
        this.dateTime = param;
    } 
    
    
           /**
    * Getter for eventName.
    * @return the eventName
    */
    public java.lang.String getEventName() {
        return eventName;
    }
        
    /**
     * Getter for instance.
     * @return the instance
     */
    public java.lang.String getInstance() {
        return instance;
    }
    

    }
