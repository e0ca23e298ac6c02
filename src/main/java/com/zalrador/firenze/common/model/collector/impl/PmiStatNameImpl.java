/*
 * Holds a single int level for a collector element and converts it to and from XML. The binding
 * utility comes from XmlBindUtilFactory with the collector DTD and model package. The String
 * constructor unmarshals into level, and the getter and setter access it directly. The three toXml
 * variants marshal the current value. Clone copies the object through Object.clone and then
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

public class PmiStatNameImpl implements IXmlable2, Cloneable  {
    
 
/**
 * A primitive int, so it reads 0 until it is set or unmarshalled; there is no way to tell an unset
 * level from an explicit 0.
 */
protected int level;




    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            return xutil.marshal(this);
        } catch (XmlUtilException e) {
            // The marshalling failure becomes the unchecked XmlUtilError, so callers need no
            // throws clause.
            throw new XmlUtilError(e);
        }
    }



    public PmiStatNameImpl() {

    }


	    

	    
    public String toXml() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            // Prints the element tree that toXmlElement would return.
            return XmlPrint.printXml(xutil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }



		




    /**
     * Performs no checks; negative or zero levels pass.
     */
    public void validate() throws ValidateException {

    }



    /**
     * Sets the level attribute of this element.
     *
     * @param   level the new level.
     */
    public void setLevel(int level) {
        // Accepts any int, including negatives.
        this.level = level;
    }



    public void toXml(final Writer out) {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            xutil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }



    @Override
    public PmiStatNameImpl clone() throws CloneNotSupportedException {
        Object newObj = super.clone();
        // Because level is a primitive, Object.clone already gives the copy its own value before
        // autoClone runs.
        CloneUtil.autoClone(this, newObj, PmiStatNameImpl.class);

        return (PmiStatNameImpl) newObj;
    }


    public PmiStatNameImpl(String xml) throws XmlUtilException {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                "com.zalrador.firenze.common.model.collector");
        // Sets level from the XML; bad input throws XmlUtilException out of the constructor.
        xutil.unmarshal(this, xml);
    }


	
	/**
	 * Gets the level attribute of this element.
	 */
    public int getLevel() {
		return level;
	}



}
