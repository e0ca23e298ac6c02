/*
 * Request type that adds only an empty constructor and an xml constructor that the superclass
 * parses.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.SetMaintenanceScheduleImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class SetMaintenanceSchedule extends SetMaintenanceScheduleImpl
{
	public SetMaintenanceSchedule()
	{
	}

	public SetMaintenanceSchedule(String xml) throws XmlUtilException
	{
		super(xml);
	}
}
