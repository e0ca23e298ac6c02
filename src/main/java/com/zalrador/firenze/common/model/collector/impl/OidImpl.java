/*
 * Holds the value and type strings of a collector element and converts them to and from XML.
 * Binding uses the collector DTD and model package, obtained from XmlBindUtilFactory on each call.
 * The String constructor unmarshals into the fields, the getters and setters access them directly,
 * and the three toXml variants marshal them. Clone copies the object through Object.clone and then
 * CloneUtil.autoClone.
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

public class OidImpl implements IXmlable2, Cloneable  {
    
 
/**
 * Null until it is set by setValue or read from XML; no format is enforced here.
 */
protected String value;
/**
 * Null until it is set by setType or read from XML; any string is accepted.
 */
protected String type;



    public OidImpl(String xml) throws XmlUtilException {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                "com.zalrador.firenze.common.model.collector");
        // A malformed string throws XmlUtilException from the constructor itself, leaving no
        // partly built object for the caller.
        xutil.unmarshal(this, xml);
    }




	    
    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            return xutil.marshal(this);
        } catch (XmlUtilException e) {
            // Converts the checked exception to the unchecked XmlUtilError, so callers need no
            // throws clause.
            throw new XmlUtilError(e);
        }
    }




    public OidImpl() {

    }




    public String toXml() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            // The same marshalling as toXmlElement, rendered to a string by XmlPrint.
            return XmlPrint.printXml(xutil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }



   
    /**
     * Sets the type attribute of this element.
     *
     * @param   type the new type.
     */
    public void setType(String type) {
        this.type = type;
    }

	

    /**
     * Gets the value attribute of this element.
     */
    public String getValue() {
        return value;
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
     * Does nothing; a null type or value passes.
     */
    public void validate() throws ValidateException {

    }


    
    /**
     * Gets the type attribute of this element.
     */
    public String getType() {
        return type;
    }




    public void toXml(final Writer out) {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            // Writes to the caller's Writer without closing or flushing it here.
            xutil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }



    @Override
    public OidImpl clone() throws CloneNotSupportedException {
        // Both fields are immutable Strings, so the Object.clone copy already leaves the clone
        // independent of this object.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, OidImpl.class);

        return (OidImpl) newObj;
    }

}
