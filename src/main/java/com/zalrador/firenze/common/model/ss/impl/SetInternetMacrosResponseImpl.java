/*
 * Holds a single result string and serializes it to and from XML through the binding util for the
 * ss-protocol DTD and the ss model package. The no-argument constructor leaves result null for
 * setResult to fill, while the String constructor fills it by unmarshalling. toXml() prints the
 * same element tree that toXmlElement builds, and toXml(Writer) marshals straight to the writer.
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

public class SetInternetMacrosResponseImpl implements IXmlable2, Cloneable {
    protected String result;


    public XmlElement toXmlElement(){
        try{
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            return  m.marshal(this);
        } catch (XmlUtilException e) {
            // XmlUtilError must be unchecked, since the method declares no throws, so callers see
            // a marshal failure only as that error.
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


    public void setResult(String s){
        this.result = s;
    }


    /**
     * Does nothing, so even a null result passes.
     */
    public void validate() throws ValidateException{
    }




    public String getResult(){
        return result;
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
    public SetInternetMacrosResponseImpl clone() throws CloneNotSupportedException{
        // super.clone copies the result reference; autoClone then receives the original, the copy
        // and this class.
        Object newObj = super.clone();
        CloneUtil.autoClone(this,newObj, SetInternetMacrosResponseImpl.class);
        return (SetInternetMacrosResponseImpl)newObj;
    }

    public SetInternetMacrosResponseImpl(String xml) throws XmlUtilException {
        super();
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
        m.unmarshal(this, xml);
    }

    public SetInternetMacrosResponseImpl() {
    }

}
