/*
 * Public model type over SetSuspendScheduleResponseImpl; the default constructor yields an empty
 * response, while the String constructor forwards XML text to the superclass and propagates any
 * XmlUtilException it raises.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.SetSuspendScheduleResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class SetSuspendScheduleResponse extends SetSuspendScheduleResponseImpl {
	public SetSuspendScheduleResponse() { super(); }
	public SetSuspendScheduleResponse(String xml) throws XmlUtilException {
		super(xml);
	}	
}
