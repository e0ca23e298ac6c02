/*
 * Holds a single result string and converts it to and from XML through the ss-protocol binding
 * util. The String constructor populates the field by unmarshalling, and setResult sets it
 * directly. toXmlElement builds a tree, toXml() prints that tree to a String, and toXml(Writer)
 * marshals into the writer. Only the constructor throws the checked XmlUtilException, and the
 * other methods wrap it in XmlUtilError.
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

public class SetPortResponseImpl implements IXmlable2, Cloneable {
    /**
     * Starts null after the no-argument constructor and stays so until setResult or unmarshal sets
     * it.
     */
    protected String result;

    public SetPortResponseImpl() {
        super();
    }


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
              // Goes through the same marshal as toXmlElement and then prints, so both forms carry
              // identical content.
              return XmlPrint.printXml(m.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }


    public void setResult(String s){
        this.result = s;
    }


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

    /**
     * The binding util is fetched before unmarshal runs; bad XML makes the constructor throw
     * XmlUtilException, and no object is returned.
     */
    public SetPortResponseImpl(String xml) throws XmlUtilException {
        super();
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
        m.unmarshal(this, xml);
    }

    @Override
    public SetPortResponseImpl clone() throws CloneNotSupportedException{
        Object newObj = super.clone();
        CloneUtil.autoClone(this,newObj,SetPortResponseImpl.class);
        return (SetPortResponseImpl)newObj;
    }


}
