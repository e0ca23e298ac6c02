/*
 * Bundles a service string, a client string and a SuspendSchedule into one message object that
 * converts to and from XML through the ss-protocol binding util. Callers fill the fields with
 * setters, or the String constructor fills them by unmarshalling, and the object is then rendered
 * as an element tree, a String or text on a Writer. Every field starts null, and validate accepts
 * any state. Marshal errors are rethrown unchecked as XmlUtilError, while parse errors stay
 * checked.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.SuspendSchedule;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class SetSuspendScheduleImpl implements IXmlable2, Cloneable {
    protected String service;
    /**
     * Held by reference: setSuspendSchedule keeps the caller's object and getSuspendSchedule
     * returns that same object, so changes to it alter later XML output.
     */
    protected SuspendSchedule suspendSchedule;
    protected String client;


    public XmlElement toXmlElement(){
        try{
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            return  m.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }


    public String toXml(){
        try{
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            return XmlPrint.printXml(m.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }


    public void setService(String s){
        this.service = s;
    }


    public void setSuspendSchedule(SuspendSchedule s){
        this.suspendSchedule = s;
    }


    /**
     * Empty body, so null service, client or schedule all pass.
     */
    public void validate() throws ValidateException{
    }




    //a convenience method for printing out xml to a writer
    public void toXml(Writer out){
        try{
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            m.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String getClient() {
        return client;
    }

    @Override
    public SetSuspendScheduleImpl clone() throws CloneNotSupportedException{
        // Object.clone produces a shallow copy that shares the schedule reference; autoClone is
        // then called on the original and the copy with this class as the type.
        Object newObj = super.clone();
        CloneUtil.autoClone(this,newObj,SetSuspendScheduleImpl.class);
        return (SetSuspendScheduleImpl)newObj;
    }


    public SuspendSchedule getSuspendSchedule(){
        return suspendSchedule;
    }


    public String getService(){
        return service;
    }



    public SetSuspendScheduleImpl() {
        super();
    }

    public SetSuspendScheduleImpl(String xml) throws XmlUtilException {
        super();
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
        m.unmarshal(this, xml);
    }

    public void setClient(String s) {
        this.client = s;
    }
}
