/*
 * Wraps a single Schedule and converts it to and from XML through a factory-supplied binding
 * helper for the common protocol DTD and model package. The String constructor unmarshals into the
 * schedule field. toXmlElement, toXml() and toXml(Writer) marshal the same field into an element
 * tree, a printed String or a stream. Binding failures in those three methods are rethrown as the
 * unchecked XmlUtilError. clone takes a shallow copy that shares the Schedule, then passes the
 * copy to CloneUtil.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class MaintenanceScheduleImpl implements IXmlable2, Cloneable {


    /**
     * Stored by reference and null until it is set or unmarshalled.
     */
    protected Schedule schedule;

    
    /**
     * 
     * The constructor
     */
    public MaintenanceScheduleImpl() {
    	
    }
    
    /**
     * 
     * The constructor 
     * 
     * @param xml
     * @throws XmlUtilException
     */
    public MaintenanceScheduleImpl(String xml) throws XmlUtilException {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd",
                "com.zalrador.firenze.common.model.common");
        // The schedule is built from the XML before the constructor returns, or construction fails
        // with XmlUtilException.
        xutil.unmarshal(this, xml);
    } 

	/*
	 * (non-Javadoc)
	 * @see com.zalrador.firenze.common.xml.IXmlable2#toXmlElement()
	 */
	public XmlElement toXmlElement() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd",
                    "com.zalrador.firenze.common.model.common");
            return xutil.marshal(this);
        } catch (XmlUtilException e) {
            // The checked failure is turned into XmlUtilError, so this method needs no throws
            // clause.
            throw new XmlUtilError (e);
        }
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalrador.firenze.common.xml.IXmlable2#toXml()
	 */
	public String toXml() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd",
                    "com.zalrador.firenze.common.model.common");
            return XmlPrint.printXml(xutil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError (e);
        }
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalrador.firenze.common.xml.IXmlable2#validate()
	 */
	public void validate() throws ValidateException {
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalrador.firenze.common.xml.IXmlable2#toXml(java.io.Writer)
	 */
	public void toXml(Writer out) {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd",
                    "com.zalrador.firenze.common.model.common");
            xutil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError (e);
        }
    }
    
	/**
	 * Clone this object by invoking the automatic cloner
	 */
    public MaintenanceScheduleImpl clone () throws CloneNotSupportedException {
    	// After this shallow copy the original and the copy hold the same Schedule object.
    	Object newObj = super.clone ();
    	// Whether the Schedule is then copied or stays shared depends on CloneUtil.
    	CloneUtil.autoClone (this, newObj, MaintenanceScheduleImpl.class);

    	return (MaintenanceScheduleImpl) newObj;
    }

    /**
     * schedule accessor
     *
     * @return Schedule schedule
     */
    public Schedule getSchedule () {
        // Returns the stored reference, so callers that change it change this object.
        return schedule;
    } 
    
    public void setSchedule (Schedule schedule) {
        // Keeps the caller's instance, not a copy, and accepts null, because validate checks
        // nothing.
        this.schedule = schedule;
    }

}
