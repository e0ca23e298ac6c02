/*
 * Exposes SetSuspendScheduleImpl in the consolidator package, passing through its empty
 * constructor and its XML-parsing constructor, which may throw XmlUtilException.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.SetSuspendScheduleImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class SetSuspendSchedule extends SetSuspendScheduleImpl {
	public SetSuspendSchedule() {
		super();
	}

	public SetSuspendSchedule(String xml) throws XmlUtilException {
		super(xml);
	}
}
