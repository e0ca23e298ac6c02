/*
 * Response carrying a Schedule and a result string, with conversion to and from protocol XML. The
 * setters store references without checks and the getters return them directly, so a Schedule
 * shared with a caller stays shared. Each output method and the String constructor fetch a binder
 * from XmlBindUtilFactory with the same DTD path and package name.
 */
package com.zalrador.firenze.common.model.engine.impl;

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

public class GetScheduleResponseImpl implements IXmlable2, java.lang.Cloneable {


	protected Schedule schedule;

	/**
     *       Result of the service call.
	 */
	protected java.lang.String result;

	public GetScheduleResponseImpl() {
	}


	public XmlElement toXmlElement() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");

			return m.marshal(this);
		} catch (XmlUtilException e) {
			// XmlUtilError is unchecked, so callers of the output methods are not forced to handle
			// binding failures.
			throw new XmlUtilError(e);
		}
	}

	public String toXml()
	{
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");

			return XmlPrint.printXml(m.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}

	}


	/**
	 *       Result of the service call.
	 */
	public void setResult(java.lang.String arg) {
		result = arg;
	}

	public void validate() throws ValidateException {

	}


	public GetScheduleResponseImpl(java.lang.String xml)
					throws XmlUtilException {
		XmlBindUtil m = XmlBindUtilFactory.getXutil(
				"/engine/engine-protocol.dtd",
				"com.zalrador.firenze.common.model.engine");

		// Populates this instance from the XML text; errors propagate as the checked
		// XmlUtilException, unlike the wrapped errors of the output methods.
		m.unmarshal(this, xml);
	}

	/**
	 *       Result of the service call.
	 */

	public java.lang.String getResult() 
	{
		return result;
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

    public void setSchedule(Schedule v) 
    {
        // Keeps the given reference as is; null is accepted.
        schedule = v;
    }




	@Override
	public GetScheduleResponseImpl clone()
			throws java.lang.CloneNotSupportedException 
    {
        Object newObj = super.clone();
        // Object.clone copied the Schedule reference; whether the clone gets its own Schedule
        // depends on autoClone.
        CloneUtil.autoClone(this, newObj,
            GetScheduleResponseImpl.class);
        return (GetScheduleResponseImpl) newObj;
        
    }

    public Schedule getSchedule() 
    {
        return schedule;
    }

}
