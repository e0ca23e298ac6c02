/*
 * Public model type over SetSuspendScheduleImpl with two constructors: one builds an empty
 * instance, the other passes an XML string to the superclass constructor and lets any
 * XmlUtilException propagate.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.SetSuspendScheduleImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class SetSuspendSchedule extends SetSuspendScheduleImpl {
	public SetSuspendSchedule() { super(); }
	public SetSuspendSchedule(String xml) throws XmlUtilException {
		super(xml);
	}	
}
