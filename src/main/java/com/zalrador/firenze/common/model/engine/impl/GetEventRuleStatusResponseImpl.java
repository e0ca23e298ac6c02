/*
 * Carries a list of EventRuleStatus entries for an engine response and converts it to and from
 * protocol XML. The list is created empty with the object and is its only state; the getter and
 * the add, remove and clear methods all act on that same ArrayList. XML output and input go
 * through a binder from XmlBindUtilFactory, and every method passes the same DTD path and engine
 * model package.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.EventRuleStatus;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class GetEventRuleStatusResponseImpl implements IXmlable2,
		java.lang.Cloneable {

	protected java.util.ArrayList<EventRuleStatus> eventRuleStatuss = new java.util.ArrayList<EventRuleStatus>();

    public java.util.ArrayList<EventRuleStatus> getEventRuleStatus()
    {
        // Returns the live list, not a copy, so changes a caller makes to it show up in this
        // object and in its next marshalled XML.
        return eventRuleStatuss;
    }

    /**
     * 
     *      remove all  object from list 
     *       
     */
    public void clearEventRuleStatuss() 
    {
        eventRuleStatuss.clear();
    }

	public GetEventRuleStatusResponseImpl() {
	}


	public XmlElement toXmlElement() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");

			return m.marshal(this);
		} catch (XmlUtilException e) {
			// Wraps the checked XmlUtilException in the unchecked XmlUtilError so the method needs
			// no throws clause.
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");

			return XmlPrint.printXml(m.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}

	}


	public void validate() throws ValidateException {

	}


	public void toXml(java.io.Writer out) {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");

			m.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public GetEventRuleStatusResponseImpl clone()
			throws java.lang.CloneNotSupportedException 
    {
        Object newObj = super.clone();
        // Object.clone copies only the list reference, so the copy and the original share one list
        // unless autoClone replaces it.
        CloneUtil.autoClone(this, newObj,
            GetEventRuleStatusResponseImpl.class);

        return (GetEventRuleStatusResponseImpl) newObj;
        
    }

	public GetEventRuleStatusResponseImpl(java.lang.String xml)
			throws XmlUtilException {
		XmlBindUtil m = XmlBindUtilFactory.getXutil(
				"/engine/engine-protocol.dtd",
				"com.zalrador.firenze.common.model.engine");

		// Unmarshalling fills this object; parse failures surface as the checked XmlUtilException.
		m.unmarshal(this, xml);
	}

    public void addEventRuleStatus(EventRuleStatus v) 
    {
        // ArrayList.add accepts null and duplicates, so the same status can appear twice.
        eventRuleStatuss.add(v);
    }

    public void removeEventRuleStatus(EventRuleStatus v) 
    {
        // Removes only the first element equal to v by equals; a missing element leaves the list
        // unchanged.
        eventRuleStatuss.remove(v);
    }
    
}
