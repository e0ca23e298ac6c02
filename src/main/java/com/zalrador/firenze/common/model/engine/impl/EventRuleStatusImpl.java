/*
 * Records the status of one named rule: when it was last triggered, when it was last modified, and
 * an ordered list of EventConditionStatus entries. The two timestamps are mutable Date objects
 * kept by reference. The list is created once and changed in place by add, remove and clear. XML
 * conversion uses the engine-protocol binder lookup, with output failures wrapped in XmlUtilError
 * and input failures thrown as XmlUtilException.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.EventConditionStatus;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class EventRuleStatusImpl implements  IXmlable2, Cloneable   {
    
    /**
     * The eventConditionStatus.
     */
    protected java.util.ArrayList<EventConditionStatus> eventConditionStatuss = new java.util.ArrayList<EventConditionStatus>();
            
    /**
     * The lastTriggered.
     */
    protected java.util.Date lastTriggered;
            
    /**
     * The lastModified.
     */
    protected java.util.Date lastModified;
            
    /**
     * The name.
     */
    protected java.lang.String name;
    
    /**
     * Both dates and the name start null, while the status list already exists and is empty.
     */
    public EventRuleStatusImpl() {
        super();
    }
    
        @Override
        public XmlElement toXmlElement() {
            try {
               XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
               // Marshals the status, list included, into an element tree, converting the checked
               // XmlUtilException into XmlUtilError.
               return  m.marshal(this);
            } catch (XmlUtilException e) {
               throw new XmlUtilError(e);
            }
        }
    
    
           /**
    * Set the name.
    */
    public void setName(java.lang.String param){
        // The name is stored as given, with no check that it matches any rule.
        this.name = param;
    } 
    
        /**
         * Output this class to a string, formating in XML.
         */
        @Override
        public java.lang.String toXml() {
               try {
                   XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
                   // Prints the same element tree that marshal builds, so the string and the tree
                   // come from one binder call.
                   return XmlPrint.printXml(m.marshal(this));
               } catch (XmlUtilException e) {
                   throw new XmlUtilError(e);
               }
           }
    
    
           /**
    * Getter for lastModified.
    * @return the lastModified
    */
    public java.util.Date getLastModified() {
        // Returns the stored Date itself, so calling setTime on the result also changes this
        // status.
        return lastModified;
    }
        
        /**
         * Output this class to a java.io.Writer, formating in XML.
         */
        @Override
        public void toXml(java.io.Writer out) {
           try {
               XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
               // Writes the marshalled status straight into the caller's writer rather than
               // building a string first.
               m.marshal(out, this);
           } catch (XmlUtilException e) {
               throw new XmlUtilError(e);
           }
       }
    
           /**
    * Getter for eventConditionStatus
    */
    public java.util.ArrayList<EventConditionStatus> getEventConditionStatus(){
        // Returns the live list rather than a copy, so edits through it change what is later
        // marshalled.
        return eventConditionStatuss;
    } 
    
           /**
    * Getter for lastTriggered.
    * @return the lastTriggered
    */
    public java.util.Date getLastTriggered() {
        return lastTriggered;
    }
        
    /**
     * @see java.lang.Object#clone()
     */
    @Override
    public  EventRuleStatusImpl clone() throws CloneNotSupportedException {
        Object newObj = super.clone();
        // Object.clone copies the Date and list references, so the copy would share them.
        // CloneUtil.autoClone then gets the original, the copy and this class for its own field
        // handling.
        CloneUtil.autoClone(this, newObj, EventRuleStatusImpl.class);
        return (EventRuleStatusImpl) newObj;
    }
    
    
           /**
    * Getter for name.
    * @return the name
    */
    public java.lang.String getName() {
        return name;
    }
        
    /**
     * Set the lastTriggered.
     */
    public void setLastTriggered(java.util.Date param){
        // Keeps the caller's Date object, so later changes the caller makes to it also change this
        // field.
        this.lastTriggered = param;
    } 
    
                    
        /**
         * Performs no checks, so null dates or a last-triggered time after the last-modified time
         * pass.
         */
        @Override
        public void validate() throws ValidateException{
                    
            {
            }
                    
        }
    
    
           /**
    * Set the lastModified.
    */
    public void setLastModified(java.util.Date param){
        // Stores the Date by reference, just as setLastTriggered does.
        this.lastModified = param;
    } 
    
        
         
        /**
        * Clear the event-condition-status.
        */
        public void clearEventConditionStatuss() {
            // Empties the existing list in place rather than replacing it, so references from
            // getEventConditionStatus stay valid and show it empty.
            eventConditionStatuss.clear();
        } 
    
                
        /**
         * Construct from a xml text.
         */
        public EventRuleStatusImpl(String in) throws XmlUtilException {
           XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
           // Unmarshals into this instance, whose list has already been created by the field
           // initialiser. A parse failure is thrown as XmlUtilException.
           m.unmarshal(this, in);
        }
    
         
        /**
         * Add a event-condition-status.
         */
        public void addEventConditionStatus(EventConditionStatus param){
            // Appends at the end; null and repeated entries are accepted.
            eventConditionStatuss.add(param);
        } 
    
    
           /**
    * Remove a event-condition-status.
    */
    public void removeEventConditionStatus(EventConditionStatus param) {
        // Removes the first entry equal by equals. A missing entry leaves the list unchanged, and
        // the result is ignored.
        eventConditionStatuss.remove(param);    
    }        
    

    }
