/*
 * Models one event rule: name, description, schedule name, a target device string with a for-each
 * flag, an ordered list of EventCondition entries, an optional condition algebra, an action, a
 * notification definition and a correlated-event definition. Code here only stores these values.
 * Nothing combines the conditions, applies the algebra or ties the flag to forThisMd. The
 * condition list is created once and changed in place by add, remove and clear, and the getter
 * hands out that same list. All XML conversion goes through a binder obtained by DTD path and
 * model package.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.CorrelatedEventDefinition;
import com.zalrador.firenze.common.model.engine.EventAction;
import com.zalrador.firenze.common.model.engine.EventCondition;
import com.zalrador.firenze.common.model.engine.EventConditionAlgebra;
import com.zalrador.firenze.common.model.engine.NotificationDefinition;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class EventRuleImpl implements  IXmlable2, Cloneable   {
    
    /**
     * The forThisMd.
     */
    protected java.lang.String forThisMd;
            
    /**
     * The eventConditionAlgebra.
     */
    protected EventConditionAlgebra eventConditionAlgebra;
            
    /**
     * The scheduleName.
     */
    protected java.lang.String scheduleName;
            
    /**
     * The notificationDefinition.
     */
    protected NotificationDefinition notificationDefinition;
            
    /**
     * The isForEachMd.
     */
    protected boolean isForEachMd;
            
    /**
     * The description.
     */
    protected java.lang.String description;
            
    /**
     * The eventCondition.
     */
    protected java.util.ArrayList<EventCondition> eventConditions = new java.util.ArrayList<EventCondition>();
            
    /**
     * The eventAction.
     */
    protected EventAction eventAction;
            
    /**
     * The name.
     */
    protected java.lang.String name;
            
    /**
     * The correlatedEventDefinition.
     */
    protected CorrelatedEventDefinition correlatedEventDefinition;
    
    /**
     * Object references start null, isForEachMd starts false and the condition list starts empty.
     */
    public EventRuleImpl() {
        super();
    }
    
        
        /**
         * Add a event-condition.
         */
        public void addEventCondition(EventCondition param){
            // Appends to the end, so list order follows call order. Duplicates and null are
            // accepted, since ArrayList checks neither.
            eventConditions.add(param);
        } 
    
    
           /**
    * Set the description.
    */
    public void setDescription(java.lang.String param){
        // Stores the text as given, with no length or null rule.
        this.description = param;
    } 
    
    
           /**
    * Set the eventAction.
    */
    public void setEventAction(EventAction param){
        // Keeps the caller's object itself, so later changes the caller makes to it also show in
        // this rule.
        this.eventAction = param;
    } 
    
    
           /**
    * Getter for eventCondition
    */
    public java.util.ArrayList<EventCondition> getEventCondition(){
        // Returns the live list rather than a copy. Adding or removing through it bypasses the add
        // and remove methods but has the same effect.
        return eventConditions;
    } 
    
        /**
         * Output this class to a java.io.Writer, formating in XML.
         */
        @Override
        public void toXml(java.io.Writer out) {
           try {
               XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
               // Streams the marshalled rule into the caller's writer, converting the checked
               // XmlUtilException into XmlUtilError.
               m.marshal(out, this);
           } catch (XmlUtilException e) {
               throw new XmlUtilError(e);
           }
       }
    
         
    /**
     * @see java.lang.Object#clone()
     */
    @Override
    public  EventRuleImpl clone() throws CloneNotSupportedException {
        Object newObj = super.clone();
        // Object.clone leaves the copy sharing this rule's condition list and nested objects.
        // CloneUtil.autoClone is then given the original, the copy and this class for its own
        // field handling.
        CloneUtil.autoClone(this, newObj, EventRuleImpl.class);
        return (EventRuleImpl) newObj;
    }
    
    
           /**
    * Set the name.
    */
    public void setName(java.lang.String param){
        // The name is stored as given; no uniqueness or emptiness check happens here.
        this.name = param;
    } 
    
        
        /**
         * Construct from a xml text.
         */
        public EventRuleImpl(String in) throws XmlUtilException {
           XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
           // Unmarshals into this instance after the condition list has been created by its
           // initialiser. Parse failures propagate as the checked XmlUtilException.
           m.unmarshal(this, in);
        }
    
    
           /**
    * Set the scheduleName.
    */
    public void setScheduleName(java.lang.String param){
        // Only the schedule name is kept; nothing here looks it up or checks that it exists.
        this.scheduleName = param;
    } 
    
    
           /**
    * Remove a event-condition.
    */
    public void removeEventCondition(EventCondition param) {
        // Removes the first condition equal to the argument by equals. A missing entry leaves the
        // list unchanged, and the boolean result is dropped.
        eventConditions.remove(param);    
    }        
    
                    
        /**
         * Performs no checks, so an empty condition list, a null action or a null name is
         * accepted.
         */
        @Override
        public void validate() throws ValidateException{
                    
            {
            }
                    
        }
    
    
           /**
    * Set the eventConditionAlgebra.
    */
    public void setEventConditionAlgebra(EventConditionAlgebra param){
        // Stored independently of the condition list; nothing checks that the algebra refers to
        // the conditions present.
        this.eventConditionAlgebra = param;
    } 
    
    
           /**
    * Set the isForEachMd.
    */
    public void setIsForEachMd(boolean param){
        // Sets only the flag; forThisMd is not cleared or checked when the flag becomes true.
        this.isForEachMd = param;
    } 
    
        @Override
        public XmlElement toXmlElement() {
            try {
               XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
               // Builds the element tree for the whole rule, nested objects included, as the
               // binder maps them, wrapping failures in XmlUtilError.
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
                   // Marshals to a tree and prints it, so the string matches what toXmlElement
                   // would produce from the same binder key.
                   return XmlPrint.printXml(m.marshal(this));
               } catch (XmlUtilException e) {
                   throw new XmlUtilError(e);
               }
           }
    
    
           /**
    * Set the forThisMd.
    */
    public void setForThisMd(java.lang.String param){
        // Independent of isForEachMd: neither setter touches the other field, so both may be set
        // at once.
        this.forThisMd = param;
    } 
    
    
           /**
    * Getter for scheduleName.
    * @return the scheduleName
    */
    public java.lang.String getScheduleName() {
        return scheduleName;
    }
        
    /**
     * Getter for notificationDefinition.
     * @return the notificationDefinition
     */
    public NotificationDefinition getNotificationDefinition() {
        return notificationDefinition;
    }
        
    /**
     * Getter for name.
     * @return the name
     */
    public java.lang.String getName() {
        return name;
    }
        
    /**
     * Getter for isForEachMd.
     * @return the isForEachMd
     */
    public boolean getIsForEachMd() {
        // A primitive, so it is never null; it reads false until setIsForEachMd(true) or
        // unmarshalling sets it.
        return isForEachMd;
    }
        
    /**
     * Getter for eventAction.
     * @return the eventAction
     */
    public EventAction getEventAction() {
        return eventAction;
    }
        
         
        /**
        * Clear the event-condition.
        */
        public void clearEventConditions() {
            // Empties the shared list in place, so any reference obtained from getEventCondition
            // sees it empty too.
            eventConditions.clear();
        } 
    
    
           /**
    * Getter for description.
    * @return the description
    */
    public java.lang.String getDescription() {
        return description;
    }
        
    /**
     * Set the notificationDefinition.
     */
    public void setNotificationDefinition(NotificationDefinition param){
        // Keeps the passed reference, not a copy, and null clears the definition.
        this.notificationDefinition = param;
    } 
    
    
           /**
    * Getter for eventConditionAlgebra.
    * @return the eventConditionAlgebra
    */
    public EventConditionAlgebra getEventConditionAlgebra() {
        return eventConditionAlgebra;
    }
        
    /**
     * Set the correlatedEventDefinition.
     */
    public void setCorrelatedEventDefinition(CorrelatedEventDefinition param){
        // Stores the reference as given, so a caller that later mutates it changes this rule too.
        this.correlatedEventDefinition = param;
    } 
    
    
           /**
    * Getter for correlatedEventDefinition.
    * @return the correlatedEventDefinition
    */
    public CorrelatedEventDefinition getCorrelatedEventDefinition() {
        return correlatedEventDefinition;
    }
        
    /**
     * Getter for forThisMd.
     * @return the forThisMd
     */
    public java.lang.String getForThisMd() {
        return forThisMd;
    }
    

    }
