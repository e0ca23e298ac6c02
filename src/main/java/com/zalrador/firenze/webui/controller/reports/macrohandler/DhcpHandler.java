/*
 * Answers DHCP report macros with subnet addresses read from the repository database. The
 * GET_SUBNETADDR query pairs each managed device's DNS name with the names of objects measured
 * under the DHCP Status consolidation, and it can be narrowed to one device. Results come back as
 * "device;subnet" strings or, from getSubnetAddrOnly, as bare object names. The two macro methods
 * reshape these lists for ALL_SUBNETADDR and FIRST_SUBNETADDR_ON_COMPUTER, and any other macro
 * returns null.
 */
package com.zalrador.firenze.webui.controller.reports.macrohandler;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.utils.WebuiConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class DhcpHandler implements MacroHandler, WebuiConstants, ISchemaConstants
{
    /**
     * distinct removes repeated device and object pairs. Rows whose object name is 'All_Scalar' or
     * empty are left out, so every row pairs a device DNS name with a real measured object.
     */
    private static final String GET_SUBNETADDR = "select distinct md.ManagedDeviceDns,mo.ObjectName from ManagedDevices md, Collections col, MeasuredObjects mo, Consolidations con  " + "where " + "col.ManagedDeviceId = md.ManagedDeviceId and "
            + "col.CollectionId = mo.CollectionId and " + "col.ConsolidationId = con.ConsolidationId and " + "mo.objectname <> 'All_Scalar' and " + "mo.objectname <> '' and " + "con.Application = 'DHCP' and " + "con.Component = 'Status'";

    private static final FirenzeLogger logServer = ServerLogger.getLogger();
    private static final FirenzeLogger logErr = ErrorLogger.getLogger();
    private static final FirenzeLogger logActivity = ActivityLogger.getLogger();

    public static void main(String args[])
    {
    }

    public String[] getMacroValues(String macroName, String application, String component)
    {
        if (macroName == null)
            return null;

        // ALL_SUBNETADDR returns subnet addresses for all devices. If the query fails,
        // getSubnetAddr returns null; that is no addresses, an empty list.
        if ("ALL_SUBNETADDR".equals(macroName))
        {
            String[] dbs = getSubnetAddr(application);
            if (dbs == null)
                return new String[0];
            // strip the "device;" prefix, keeping only the subnet address
            for (int i = 0; i < dbs.length; i++)
            {
                // A value such as "host1;subnetA" becomes "subnetA". Without a semicolon, indexOf
                // gives -1 and the whole string is kept. The array is rewritten in place.
                int pos = dbs[i].indexOf(";");
                dbs[i] = dbs[i].substring(pos + 1);
            }

            return dbs;

        }
        return null;
    }

    public String[] getMacroValues(String macroName, String md, String application, String component)
    {
        String[] db = null;
        if (macroName == null)
            return null;

        // Only the first subnet of device md is returned.
        if ("FIRST_SUBNETADDR_ON_COMPUTER".equals(macroName))
        {
            String[] dbs = getSubnetAddr(md, application);
            try
            {
                // This takes the second semicolon-separated field, so "host1;subnetA" gives
                // "subnetA". A null or empty dbs from a failed or empty query throws here and
                // yields a single empty string.
                db = new String[] { dbs[0].split(";")[1] };
            } 
            catch (Exception ex)
            {
                db = new String[] { "" };
            }
            return db;
        }

        return null;
    }

    public static String[] getSubnetAddr(String application)
    {
        // A null device means rows for every device.
        return getSubnetAddr(null, application);
    }
    
    
    public static String[] getSubnetAddr(String manageddevice, String application)
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList dbs = new ArrayList();
        try
        {
            String sql = GET_SUBNETADDR;
            if (StringUtils.isNullString(sql))
            {
                return null;
            }


            boolean byDevice = !StringUtils.isNullString(manageddevice);
            if (byDevice)
            {
                // The extra condition binds one device name through the ? placeholder, so the name
                // is matched exactly rather than pasted into the SQL.
                sql = sql + " and md.ManagedDeviceDns in (?)";
            }
            
            // The shared connection is not passed to cleanUpJdbc below; only the result set and
            // the statement are released there.
            conn = RdbControl.getSharedConnection();
            if (conn == null)
            {
                throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
            }
            
            stmt = conn.prepareStatement(sql);
            if (byDevice)
            {
                stmt.setString(1, manageddevice);
            }

            rs = stmt.executeQuery();
            while (rs.next())
            {
                // Each row becomes "dnsName;objectName", the form that the macro methods split on
                // the semicolon.
                dbs.add(rs.getString(1) + ";" + rs.getString(2));
            }
            
            return (String[]) dbs.toArray(new String[0]);
           
        } catch (Exception ex)
        {
            // Any failure, including a missing connection, is logged and reported to callers as
            // null rather than thrown.
            logErr.log("ex is " + ex.getMessage());
            return null;
        } finally
        {
            RdbUtils.cleanUpJdbc(rs, stmt, null);
        }
        
    }

    /**
     * Runs the same query but keeps only the object name column, so entries carry no device
     * prefix. A failure returns null.
     */
    public static String[] getSubnetAddrOnly(String manageddevice, String application)
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList dbs = new ArrayList();
        try
        {
            String sql = GET_SUBNETADDR;
            if (StringUtils.isNullString(sql))
            {
                return null;
            }


            boolean byDevice = !StringUtils.isNullString(manageddevice);
            if (byDevice)
            {
                sql = sql + " and md.ManagedDeviceDns in (?)";
            }
            
            conn = RdbControl.getSharedConnection();
            if (conn == null)
            {
                throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
            }
            
            stmt = conn.prepareStatement(sql);
            if (byDevice)
            {
                stmt.setString(1, manageddevice);
            }

            rs = stmt.executeQuery();
            while (rs.next())
            {
                dbs.add(rs.getString(2));
            }
            
            return (String[]) dbs.toArray(new String[0]);
           
        } catch (Exception ex)
        {
            return null;
        } finally
        {
            RdbUtils.cleanUpJdbc(rs, stmt, null);
        }
        
    }
 
}
