/*
 * Wraps an ordered list of EventInfo entries and moves the whole list to and from XML through the
 * shared engine-protocol binder lookup. The list is created empty with the object and is never
 * replaced by code here. Add, remove, clear and the getter all act on that one list, so changes
 * made through the returned reference appear in later marshalling calls.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.EventInfo;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class EventResultImpl implements  IXmlable2, Cloneable   {
    
    /**
     * The eventInfo.
     */
    protected java.util.ArrayList<EventInfo> eventInfos = new java.util.ArrayList<EventInfo>();    
    
    /**
     * The list already exists from its field initialiser, so entries can be added at once without
     * a null check.
     */
    public EventResultImpl() {
        super();
    }
    
        
        /**
         * Construct from a xml text.
         */
        public EventResultImpl(String in) throws XmlUtilException {
           XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
           // The field initialiser has already created the list before this body runs, so
           // unmarshalling has a list to fill.
           m.unmarshal(this, in);
        }
    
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
        * Add a event-info.
        */
        public void addEventInfo(EventInfo param){
            // Appends at the end in call order; ArrayList accepts null and repeated entries, so
            // neither is rejected.
            eventInfos.add(param);
        } 
    
        /**
         * Output this class to a string, formating in XML.
         */
        @Override
        public java.lang.String toXml() {
               try {
                   XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
                   return XmlPrint.printXml(m.marshal(this));
               } catch (XmlUtilException e) {
                   throw new XmlUtilError(e);
               }
           }
    
    
           /**
    * Remove a event-info.
    */
    public void removeEventInfo(EventInfo param) {
        // Removes only the first element equal to the argument by equals. If none matches, the
        // list is unchanged, and the boolean result is dropped.
        eventInfos.remove(param);    
    }        
    
                    
        @Override
        public void validate() throws ValidateException{
                    
            {
            }
                    
        }
    
        /**
         * Output this class to a java.io.Writer, formating in XML.
         */
        @Override
        public void toXml(java.io.Writer out) {
           try {
               XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
               m.marshal(out, this);
           } catch (XmlUtilException e) {
               throw new XmlUtilError(e);
           }
       }
    
           /**
    * Getter for eventInfo
    */
    public java.util.ArrayList<EventInfo> getEventInfo(){
        // Returns the live list, not a copy, so a caller's edits change this result directly.
        return eventInfos;
    } 
    
         
    /**
     * @see java.lang.Object#clone()
     */
    @Override
    public  EventResultImpl clone() throws CloneNotSupportedException {
        Object newObj = super.clone();
        // Object.clone alone would leave the copy pointing at this same list. CloneUtil.autoClone
        // is handed both objects and this class for its own field handling.
        CloneUtil.autoClone(this, newObj, EventResultImpl.class);
        return (EventResultImpl) newObj;
    }
    
    /**
    * Clear the event-info.
    */
    public void clearEventInfos() {
        // Empties the list in place, so anyone holding the reference from getEventInfo also sees
        // it empty.
        eventInfos.clear();
    } 
    

    }
