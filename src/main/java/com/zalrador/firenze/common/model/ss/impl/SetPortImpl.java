/*
 * Holds two boxed Integer values, tcpPort and sslTcpPort, and converts them to and from XML with
 * the ss-protocol binding util. The setters or the String constructor's unmarshal fill them, and
 * toXmlElement, toXml() and toXml(Writer) render whatever values are current. Marshal errors
 * surface as the unchecked XmlUtilError, and parse errors as the checked XmlUtilException.
 */
package com.zalrador.firenze.common.model.ss.impl;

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

public class SetPortImpl implements IXmlable2, Cloneable {
    /**
     * Boxed Integer, so either field may be null; both are null after the no-argument constructor.
     */
    protected Integer sslTcpPort;
    protected Integer tcpPort;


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


    /**
     * Returns null when unset; unboxing that result into an int throws NullPointerException.
     */
    public Integer getTcpPort(){
        return tcpPort;
    }


    /**
     * Empty: null values and any integer value, negative or large, pass without a check.
     */
    public void validate() throws ValidateException{
    }




    public Integer getSslTcpPort(){
        return sslTcpPort;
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

    @Override
    public SetPortImpl clone() throws CloneNotSupportedException{
        // super.clone copies both Integer references, and Integer is immutable, before autoClone
        // runs with this class as the type.
        Object newObj = super.clone();
        CloneUtil.autoClone(this,newObj,SetPortImpl.class);
        return (SetPortImpl)newObj;
    }

    public void setSslTcpPort(Integer s){
        this.sslTcpPort = s;
    }


    public void setTcpPort(Integer s){
        this.tcpPort = s;
    }


    
    public SetPortImpl(String xml) throws XmlUtilException {
        super();
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
        m.unmarshal(this, xml);
    }

    public SetPortImpl() {
        super();
    }

}
