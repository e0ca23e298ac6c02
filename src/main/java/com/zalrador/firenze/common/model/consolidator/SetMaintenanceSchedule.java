/*
 * Exposes SetMaintenanceScheduleImpl in the consolidator package, passing through its empty
 * constructor and its XML-parsing constructor, which may throw XmlUtilException.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.SetMaintenanceScheduleImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class SetMaintenanceSchedule extends SetMaintenanceScheduleImpl {
	public SetMaintenanceSchedule() {
		super();
	}

	public SetMaintenanceSchedule(String xml) throws XmlUtilException {
		super(xml);
	}
}
