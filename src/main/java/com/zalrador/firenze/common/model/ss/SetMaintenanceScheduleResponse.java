/*
 * Response type that adds only two constructors: an empty one and one that passes xml to the
 * superclass to parse.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.SetMaintenanceScheduleResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class SetMaintenanceScheduleResponse extends SetMaintenanceScheduleResponseImpl
{
	public SetMaintenanceScheduleResponse()
	{
	}

	public SetMaintenanceScheduleResponse(String xml) throws XmlUtilException
	{
		super(xml);
	}
}
