/*
 * Answers report macros with database instance names taken from the monitored applications that
 * MonitoringController reports for an application. ALL_DATABASES lists instances across all
 * devices, FIRST_DATABASE_IN_APPLICATION gives one instance for a single device, and any other
 * macro returns null. The static helpers build the same lists for other callers, either as bare
 * instance names or as device and instance pairs, all through addInstance.
 */
package com.zalrador.firenze.webui.controller.reports.macrohandler;

import com.zalrador.firenze.common.model.webui.MonitoredApplication;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.utils.WebuiConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class DatabaseHandler implements MacroHandler, WebuiConstants, ISchemaConstants
{
    public static void main(String args[])
    {
    }

    public String[] getMacroValues(String macroName, String application, String component)
    {
        if (macroName == null)
        {
            return null;
        }

        // Passing null for the devices gathers instances on every device that runs the
        // application.
        if ("ALL_DATABASES".equals(macroName))
        {         
            return getInstances(null,application, true);
        }
        return null;
    }

    
    /**
     * FIRST_DATABASE_IN_APPLICATION returns only the first instance on managed device md.
     */
    public String[] getMacroValues(String macroName, String md, String application, String component)
    {

        String[] db = null;      
        if (macroName == null)
        {
            return null;
        }

        if ("FIRST_DATABASE_IN_APPLICATION".equals(macroName))
        {
            // All instances on md are fetched and only the first is kept. An empty result makes
            // dbs[0] throw, and the catch turns that into a single empty string rather than an
            // empty array.
            String[] dbs = getInstances(new String[] { md } ,application, true);
            try
            {              
                db = new String[] { dbs[0] };
            }
            catch (Exception ex)
            {
                db = new String[] { "" };
            }
             return db;
        }

       

        return null;
    }
    
    public static String[] getDatabases(String application)
    {
        return getDatabases(null, application);
    }

    /**
     * These entries keep the device prefix because onlyInstance is false. A null-string device
     * widens the search to all devices.
     */
    public static String[] getDatabases(String manageddevice, String application)
    {
        if (!StringUtils.isNullString(manageddevice))
        {
            return getInstances(new String[] { manageddevice }, application, false);
        }
        return getInstances(null, application, false);
    }

    public static String[] getInstances(String[] mds, String application, boolean onlyInstance)
    {
        ArrayList instanceList = new ArrayList();
        // Null mds means every device. Otherwise results are appended device by device in array
        // order, and equal entries from different devices are all kept.
        if (mds == null)
        {
            Collection monApps = MonitoringController.getInstance().getMonitoredApps(application);
            addInstance(monApps, onlyInstance, instanceList);
        }
        else
        {
            for (int idx = 0; idx < mds.length; idx++)
            {
                Collection monApps = MonitoringController.getInstance().getMonitoredApps(mds[idx], application);
                addInstance(monApps, onlyInstance, instanceList);
            }
        }
        return (String[]) instanceList.toArray(new String[0]);
    }

    public static String[] getFirstInstance(String[] mds, String application)
    {
        ArrayList instanceList = new ArrayList();
        if (mds == null)
        {
            // Without devices this lists every instance for the application, not only the first
            // one. The per-device branch asks getFirstMonitoredApp instead.
            Collection monApps = MonitoringController.getInstance().getMonitoredApps(application);
            addInstance(monApps, true, instanceList);
        }
        else
        {
            for (int idx = 0; idx < mds.length; idx++)
            {
                Collection monApps = MonitoringController.getInstance().getFirstMonitoredApp(mds[idx], application);
                addInstance(monApps, true, instanceList);
            }
        }
        return (String[]) instanceList.toArray(new String[0]);
    }

    private static void addInstance(Collection monApps, boolean onlyInstance, ArrayList instanceList)
    {
        for (Iterator iter = monApps.iterator(); iter.hasNext();)
        {
            MonitoredApplication monApp = (MonitoredApplication) iter.next();
            // The flag picks the shape of each entry: either the bare instance name, or the device
            // and instance joined by a semicolon, as in "srv1;db1".
            if (onlyInstance)
            {
                instanceList.add(monApp.getInstance());
            }
            else
            {
                instanceList.add(monApp.getManagedDevice() + ";" + monApp.getInstance());
            }
        }
    }

   
}
