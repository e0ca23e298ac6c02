/*
 * Holds the returnOnNoConnect and value strings of a collector element and moves them to and from
 * XML. The binding utility is obtained from XmlBindUtilFactory using the collector DTD path and
 * model package. The String constructor unmarshals into the fields, and the accessors read and
 * write them directly. Each of the three toXml variants marshals the current values. Clone copies
 * the fields with Object.clone and then passes the copy to CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.collector.impl;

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

public class OracleImpl implements IXmlable2, Cloneable  {
    
/**
 * Null until it is set or unmarshalled; it is stored and returned as an uninterpreted string.
 */
protected String returnOnNoConnect;
/**
 * Null until it is set or unmarshalled; nothing here constrains its content.
 */
protected String value;


    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            // The same DTD and package as the String constructor, so the output can be read back
            // into an OracleImpl.
            return xutil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }



    public String toXml() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            return XmlPrint.printXml(xutil.marshal(this));
        } catch (XmlUtilException e) {
            // Wraps the checked exception in the unchecked XmlUtilError.
            throw new XmlUtilError(e);
        }
    }


	    

	    
    public OracleImpl() {

    }

    /**
     * Gets the value attribute of this element.
     */
    public String getValue() {
        return value;
    }



    public OracleImpl(String xml) throws XmlUtilException {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                "com.zalrador.firenze.common.model.collector");
        // Parse errors propagate as XmlUtilException, unlike the marshalling methods, which wrap
        // them.
        xutil.unmarshal(this, xml);
    }




    /**
     * Sets the value attribute of this element.
     *
     * @param   value the new value.
     */
    public void setValue(String value) {
        this.value = value;
    }



    /**
     * Performs no checks, so every field combination passes, nulls included.
     */
    public void validate() throws ValidateException {

    }


	
    /**
     * Gets the returnOnNoConnect attribute of this element.  
     */
    public String getReturnOnNoConnect() {
      
        return returnOnNoConnect;
    }




    public void toXml(final Writer out) {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            // Output goes directly to the supplied Writer; the Writer stays open for the caller.
            xutil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }




@Override
public OracleImpl clone() throws CloneNotSupportedException {
    // The Object.clone copy already holds the same immutable Strings; autoClone runs on it with
    // OracleImpl.class.
    Object newObj = super.clone();
    CloneUtil.autoClone(this, newObj, OracleImpl.class);

    return (OracleImpl) newObj;
}



    public void setReturnOnNoConnect(String returnOnNoConnect) {
     
        // Stored as given, without checks.
        this.returnOnNoConnect = returnOnNoConnect;
    }


}
