package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.ColumnData;
import com.zalrador.firenze.common.model.engine.EventParameters;
import com.zalrador.firenze.common.model.engine.RelatedEvents;
import com.zalrador.firenze.common.model.engine.SqlStatements;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

/**
 * Plain data holder for an engine event, read from and written to XML through the binder for the
 * engine protocol DTD. Every field may be null; nothing here checks or defaults them.
 */
public class EventImpl implements  IXmlable2, Cloneable   {
    
    /**
     * The measuredObject.
     */
    protected java.lang.String measuredObject;
            
    /**
     * The sqlStatements.
     */
    protected SqlStatements sqlStatements;
            
    /**
     * The component.
     */
    protected java.lang.String component;
            
    /**
     * The expiration.
     */
    protected java.lang.String expiration;
            
    /**
     * The eventParameters.
     */
    protected EventParameters eventParameters;
            
    /**
     * The fullText.
     */
    protected java.lang.String fullText;
            
    /**
     * The severity.
     */
    protected java.lang.String severity;
            
    /**
     * The briefText.
     */
    protected java.lang.String briefText;
            
    /**
     * The dashboardStatistics.
     */
    protected java.lang.String dashboardStatistics;
            
    /**
     * The relatedEvents.
     */
    protected RelatedEvents relatedEvents;
            
    /**
     * The interval.
     */
    protected java.lang.String interval;
            
    /**
     * The dateTime.
     */
    protected java.util.Date dateTime;
            
    /**
     * The managedDeviceName.
     */
    protected java.lang.String managedDeviceName;
            
    /**
     * The actionRules.
     */
    protected java.lang.String actionRules;
            
    /**
     * The instance.
     */
    protected java.lang.String instance;
            
    /**
     * The columnData.
     */
    protected ColumnData columnData;
            
    /**
     * The name.
     */
    protected java.lang.String name;
            
    /**
     * The application.
     */
    protected java.lang.String application;
    
    /**
     * Leaves every field null, so toXml on a fresh instance marshals whatever the binder does with
     * absent values.
     */
    public EventImpl() {
        super();
    }
    
    
    public void setMeasuredObject(java.lang.String param){
        this.measuredObject = param;
    } 
    
    
           /**
    * Set the name.
    */
    public void setName(java.lang.String param){
        this.name = param;
    } 
    
    
           /**
    * Getter for columnData.
    * @return the columnData
    */
    public ColumnData getColumnData() {
        return columnData;
    }
        
    /**
     * Set the relatedEvents.
     */
    public void setRelatedEvents(RelatedEvents param){
        this.relatedEvents = param;
    } 
    
    
           /**
    * Getter for dateTime.
    * @return the dateTime
    */
    public java.util.Date getDateTime() {
        return dateTime;
    }
        
        /**
         * Output this class to a java.io.Writer, formating in XML.
         */
        @Override
        public void toXml(java.io.Writer out) {
           try {
               // The binder is fetched on every call for the same DTD path and package; keep both
               // strings identical across these classes so all of them bind against the same
               // schema.
               XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
               m.marshal(out, this);
           } catch (XmlUtilException e) {
               // XmlUtilException is checked, so it is rethrown as XmlUtilError; the Writer-based
               // toXml interface method cannot declare it.
               throw new XmlUtilError(e);
           }
       }
    
         
    /**
     * @see java.lang.Object#clone()
     */
    @Override
    public  EventImpl clone() throws CloneNotSupportedException {
        // Object.clone gives a shallow copy first; autoClone then works over the fields declared
        // on EventImpl, so fields added in a subclass are not handled by this call.
        Object newObj = super.clone();
        // Passing EventImpl.class rather than getClass() fixes which class's fields are copied,
        // even when a subclass calls this method.
        CloneUtil.autoClone(this, newObj, EventImpl.class);
        return (EventImpl) newObj;
    }
    
    
           /**
    * Set the expiration.
    */
    public void setExpiration(java.lang.String param){
        this.expiration = param;
    } 
    
    
           /**
    * Set the interval.
    */
    public void setInterval(java.lang.String param){
        this.interval = param;
    } 
    
    
           /**
    * Set the eventParameters.
    */
    public void setEventParameters(EventParameters param){
        this.eventParameters = param;
    } 
    
    
           /**
    * Getter for eventParameters.
    * @return the eventParameters
    */
    public EventParameters getEventParameters() {
        return eventParameters;
    }
        
    /**
     * Set the sqlStatements.
     */
    public void setSqlStatements(SqlStatements param){
        this.sqlStatements = param;
    } 
    
    
           /**
    * Set the briefText.
    */
    public void setBriefText(java.lang.String param){
        this.briefText = param;
    } 
    
    
           /**
    * Getter for measuredObject.
    * @return the measuredObject
    */
    public java.lang.String getMeasuredObject() {
        return measuredObject;
    }
        
    /**
     * Set the component.
     */
    public void setComponent(java.lang.String param){
        this.component = param;
    } 
    
    
           /**
    * Getter for managedDeviceName.
    * @return the managedDeviceName
    */
    public java.lang.String getManagedDeviceName() {
        return managedDeviceName;
    }
                    
        
        /**
         * Construct from a xml text.
         */
        public EventImpl(String in) throws XmlUtilException {
           // Unlike toXml, this constructor lets XmlUtilException propagate to the caller, so bad
           // input text fails construction instead of producing a half-filled object silently.
           XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
           m.unmarshal(this, in);
        }
    
    
           /**
    * Set the dateTime.
    */
    public void setDateTime(java.util.Date param){
        // The Date is stored as given, so later changes made by the caller to that Date object
        // also show up in this event.
        this.dateTime = param;
    } 
    
    
           /**
    * Set the managedDeviceName.
    */
    public void setManagedDeviceName(java.lang.String param){
        this.managedDeviceName = param;
    } 
    
    
           /**
    * Getter for sqlStatements.
    * @return the sqlStatements
    */
    public SqlStatements getSqlStatements() {
        return sqlStatements;
    }
                    
        /**
         * Has no checks, so it never throws; any required-field rules have to be enforced
         * somewhere else.
         */
        @Override
        public void validate() throws ValidateException{
                    
            {
            }
                    
        }
    
    
           /**
    * Getter for severity.
    * @return the severity
    */
    public java.lang.String getSeverity() {
        return severity;
    }
        
    /**
     * Getter for application.
     * @return the application
     */
    public java.lang.String getApplication() {
        return application;
    }
        
    /**
     * Getter for actionRules.
     * @return the actionRules
     */
    public java.lang.String getActionRules() {
        return actionRules;
    }
        
    /**
     * Getter for instance.
     * @return the instance
     */
    public java.lang.String getInstance() {
        return instance;
    }
        
    /**
     * Getter for expiration.
     * @return the expiration
     */
    public java.lang.String getExpiration() {
        return expiration;
    }
        
    /**
     * Getter for fullText.
     * @return the fullText
     */
    public java.lang.String getFullText() {
        return fullText;
    }
        
           /**
    * Set the actionRules.
    */
    public void setActionRules(java.lang.String param){
        this.actionRules = param;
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
         * Output this class to a string, formating in XML.
         */
        @Override
        public java.lang.String toXml() {
               try {
                   XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
                   // Marshals to an element first and pretty-prints it, so this string can differ
                   // in whitespace from what toXml(Writer) writes.
                   return XmlPrint.printXml(m.marshal(this));
               } catch (XmlUtilException e) {
                   throw new XmlUtilError(e);
               }
           }
    
    
           /**
    * Set the dashboardStatistics.
    */
    public void setDashboardStatistics(java.lang.String param){
        this.dashboardStatistics = param;
    } 
    
    
           /**
    * Set the application.
    */
    public void setApplication(java.lang.String param){
        this.application = param;
    } 
    
    
           /**
    * Set the severity.
    */
    public void setSeverity(java.lang.String param){
        this.severity = param;
    } 
    
    
           /**
    * Set the fullText.
    */
    public void setFullText(java.lang.String param){
        this.fullText = param;
    } 
    
    
           /**
    * Set the columnData.
    */
    public void setColumnData(ColumnData param){
        this.columnData = param;
    } 
    
    
           /**
    * Getter for name.
    * @return the name
    */
    public java.lang.String getName() {
        return name;
    }
        
    /**
     * Set the instance.
     */
    public void setInstance(java.lang.String param){
        this.instance = param;
    } 
    
    
           /**
    * Getter for dashboardStatistics.
    * @return the dashboardStatistics
    */
    public java.lang.String getDashboardStatistics() {
        return dashboardStatistics;
    }
        
    /**
     * Getter for component.
     * @return the component
     */
    public java.lang.String getComponent() {
        return component;
    }
        
    /**
     * Getter for relatedEvents.
     * @return the relatedEvents
     */
    public RelatedEvents getRelatedEvents() {
        return relatedEvents;
    }
        
    /**
     * Getter for briefText.
     * @return the briefText
     */
    public java.lang.String getBriefText() {
        return briefText;
    }
        
    /**
     * Getter for interval.
     * @return the interval
     */
    public java.lang.String getInterval() {
        return interval;
    }
    

    }
