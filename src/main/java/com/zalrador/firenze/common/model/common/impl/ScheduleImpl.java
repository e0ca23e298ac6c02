/*
 * Holds a schedule definition and converts it to and from XML in the common protocol. The
 * definition is made of a name, a description, a display name, two time-of-day strings, an
 * interval, a skew and a Calendar from the common model. Conversions take a binder from
 * XmlBindUtilFactory keyed by the common-protocol DTD path and the common model package. Output
 * methods wrap binding failures in XmlUtilError, while the parsing constructor declares
 * XmlUtilException. No method derives one field from another or checks them against each other.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.Calendar;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class ScheduleImpl implements IXmlable2,Cloneable {
	protected String name;
	protected String description;
	/**
	 * timeOfDay and timesOfDay are separate fields with separate accessors; setting one leaves the
	 * other as it was, so both can hold values at once.
	 */
	protected String timeOfDay;
	protected String timesOfDay;
	/**
	 * Boxed Integer rather than int, so interval and skew stay null until set or parsed; assigning
	 * a null result of getInterval or getSkew to an int unboxes it and throws
	 * NullPointerException.
	 */
	protected Integer interval;
	protected Integer skew;
	/**
	 * This Calendar is the common model type imported above, not java.util.Calendar; the setter
	 * stores the reference as given and the getter returns it.
	 */
	protected Calendar calendar;
	protected String displayName;
	
	public ScheduleImpl(String xml) throws XmlUtilException {
		XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
		xmlUtil.unmarshal(this,xml);
	}

	public void setSkew(Integer skew) {
		this.skew = skew;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return xmlUtil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}
	

	public void setName(String name) {
		this.name = name;
	}


	public String toXml() {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return XmlPrint.printXml(xmlUtil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}

	public String getTimeOfDay() {
		return timeOfDay;
	}

	public ScheduleImpl(){
	
	}

	public String getDisplayName() {
		return displayName;
	}
	/**
	 * Sends the marshalled XML to out; the writer is not flushed or closed here.
	 */
	public void toXml(Writer out){
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			xmlUtil.marshal(out,this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public Calendar getCalendar() {
		return calendar;
	}

	
	/**
	 * Object.clone copies every field, including the calendar reference, before
	 * CloneUtil.autoClone works on the copy; the cast holds because the copy has this object's
	 * runtime class.
	 */
	public ScheduleImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();		
		CloneUtil.autoClone(this,newObj,ScheduleImpl.class);
		return (ScheduleImpl)newObj;
	}

	public void setTimeOfDay(String timeOfDay) {
		this.timeOfDay = timeOfDay;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getTimesOfDay() {
		return timesOfDay;
	}

	public void setInterval(Integer interval) {
		this.interval = interval;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public Integer getSkew() {
		return skew;
	}

	public void validate() throws ValidateException {
	
	}

	public void setTimesOfDay(String timesOfDay) {
		this.timesOfDay = timesOfDay;
	}

	public Integer getInterval() {
		return interval;
	}

}
