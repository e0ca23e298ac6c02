/*
 * Holds two string attributes of a collector element, returnOnNoConnect and value, and moves them
 * to and from XML. Binding uses the collector DTD and model package obtained from
 * XmlBindUtilFactory. The String constructor unmarshals into the fields, and the accessors read
 * and write them directly. The three toXml variants marshal the current field values. Clone copies
 * the fields through Object.clone and then CloneUtil.autoClone.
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

public class MySQLImpl implements IXmlable2, Cloneable  {
    
/**
 * Stays null until it is set by setReturnOnNoConnect or filled by the String constructor; no
 * default is supplied here.
 */
protected String returnOnNoConnect;
/**
 * Stays null until it is set by setValue or unmarshalled; nothing here checks its content.
 */
protected String value;


    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            // The DTD path and package here match the String constructor, so a marshalled instance
            // can be parsed back into a MySQLImpl.
            return xutil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }



    public String toXml() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            // Prints the same element tree that toXmlElement returns, as a string.
            return XmlPrint.printXml(xutil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }


	    

	    
    public MySQLImpl() {

    }

    /**
     * Gets the value attribute of this element.
     */
    public String getValue() {
        return value;
    }



    public MySQLImpl(String xml) throws XmlUtilException {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                "com.zalrador.firenze.common.model.collector");
        // Field values come from the XML string; a parse failure throws XmlUtilException out of
        // the constructor unwrapped.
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
     * Performs no checks, so a null value or returnOnNoConnect passes.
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
            // Streams straight to the caller's Writer; failures surface as XmlUtilError, not as
            // IOException.
            xutil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }




@Override
public MySQLImpl clone() throws CloneNotSupportedException {
    // Both String fields are immutable, so the shallow copy already leaves the copy independent of
    // this object; autoClone runs on that copy.
    Object newObj = super.clone();
    CloneUtil.autoClone(this, newObj, MySQLImpl.class);

    return (MySQLImpl) newObj;
}



    public void setReturnOnNoConnect(String returnOnNoConnect) {
     
        // Stored as given, null included.
        this.returnOnNoConnect = returnOnNoConnect;
    }


}
