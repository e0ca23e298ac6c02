/*
 * Wraps a single FileParse child of a collector element and moves it to and from XML. The binding
 * utility comes from XmlBindUtilFactory with the collector DTD and model package. The String
 * constructor unmarshals into fileParse, and the three toXml variants marshal the current state.
 * Clone copies the object with Object.clone and then hands it to CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.FileParse;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class NetFlowImpl implements IXmlable2, Cloneable  {

	/**
	 * Replaces the reference without copying it, so later changes to the passed FileParse show
	 * through this object.
	 */
	public void setFileParse(FileParse fileParse) {
		this.fileParse = fileParse;
	}


	/**
	 * Stays null until it is set or unmarshalled; null is accepted by the setter and by validate.
	 */
	protected FileParse fileParse;



    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            return xutil.marshal(this);
        } catch (XmlUtilException e) {
            // Wraps the checked failure in XmlUtilError, so the marshalling methods throw only
            // unchecked errors.
            throw new XmlUtilError(e);
        }
    }



    public String toXml() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            return XmlPrint.printXml(xutil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }



	

	    
	    
    /**
     * Performs no checks; a missing fileParse does not fail validation.
     */
    public void validate() throws ValidateException {

    }



    public NetFlowImpl(String xml) throws XmlUtilException {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                "com.zalrador.firenze.common.model.collector");
        // Fills fileParse from the XML; XmlUtilException escapes unwrapped on bad input.
        xutil.unmarshal(this, xml);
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


    public NetFlowImpl() {

    }


    /**
     * Gets the fileParse attribute of this element.
     */
    public FileParse getFileParse() {
        return fileParse;
    }


    @Override
    public NetFlowImpl clone() throws CloneNotSupportedException {
        // Right after Object.clone both objects share one FileParse reference; whether the copy
        // gets its own FileParse is left to CloneUtil.autoClone.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, NetFlowImpl.class);

        return (NetFlowImpl) newObj;
    }



}
