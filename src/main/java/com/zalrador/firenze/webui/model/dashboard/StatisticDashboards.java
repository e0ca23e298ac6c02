/*
 * Removes only the first dashboard config whose name matches, ignoring case. Later configs with
 * the same name stay, and if none matches nothing happens.
 */
package com.zalrador.firenze.webui.model.dashboard;

import com.zalrador.firenze.webui.model.dashboard.impl.StatisticDashboardsImpl;

import java.util.Iterator;

public class StatisticDashboards extends StatisticDashboardsImpl
{
	
	public void removeStatisticDashboardConfigByName(String name)
	{
		Iterator iter = statisticDashboardConfigs.iterator();
		while (iter.hasNext())
		{
			StatisticDashboardConfig config = (StatisticDashboardConfig)iter.next();
			if(config.getName().equalsIgnoreCase(name))
			{
				iter.remove();
				break;
			}
		}
	}

}
