package com.zalrador.firenze.common.rdb;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.utils.StringUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/** Repository access for managed device properties, managed devices and SLAs.
 *
 */
public final class RepositoryManager
{

    private final static String SELECT_MDID = "select ManagedDeviceId from ManagedDevices where lower(ManagedDeviceDns)=lower(?)";
    private final static String INSERT_MDPROP = "insert into MDProperties values(?, ?, ?, ?, ?)";
    private final static String UPDATE_MDPROP = "update MDProperties set  PropertyValue=? where ManagedDeviceId=? and Application=? and Instance=? and PropertyName = ?";
    private final static String SELECT_MANAGEDDEVICES_APP =
    "SELECT distinct manageddevicedns "
    + "from collections, manageddevices, consolidations "
    + " WHERE collections.manageddeviceid = manageddevices.manageddeviceid "
    + " AND collections.consolidationid = consolidations.consolidationid"
    + " AND collections.deleted = 0 ";

    private final static String SELECT_SLAS =
    "SELECT distinct srv.name "
    + " from d_slastore ss, services srv "
    + " WHERE srv.serviceid = ss.measuredobjectid "
    + " order by srv.name asc ";
    

    /** Returns the properties associated with the managed device
     * based on mdName and app and instance, each make up
     * a composite key to get the properties
     * @param mdName Name of the managed device
     * @param app The application to which the properties belong
     * @param instance The instance of the application to which they belong
     * @return The FirenzeProperties object, will never be null
     * @throws FirenzeException If an error occurs trying to retrieve the properties
     */
    public static FirenzeProperties getMDProperties(String mdName, String app, String instance) throws FirenzeException
    {
        FirenzeProperties props = new FirenzeProperties();
        String GET_MDPROPS = "select mdp.PropertyName, mdp.PropertyValue, app.EnumeratedValues, app.delimiter, app.Encrypted from MDProperties mdp, ManagedDevices mds, ApplicationProperties app";
        GET_MDPROPS += " where mdp.ManagedDeviceId = mds.ManagedDeviceId  and mds.ManagedDeviceDns=? ";
        GET_MDPROPS += " and mdp.Application=? and mdp.Instance=?";
        // Joining ApplicationProperties on both Application and PropertyName drops any stored
        // property that has no matching definition row.
        GET_MDPROPS += " and mdp.Application=app.Application and mdp.PropertyName=app.PropertyName";
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try{
            conn = RdbControl.getSharedConnection();

            if(conn == null)
                throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));

            stmt = conn.prepareStatement(GET_MDPROPS);
            stmt.setString(1, mdName);
            stmt.setString(2, app);
            stmt.setString(3, instance);
            rs = stmt.executeQuery();
            while(rs.next())
            {
                String propName = rs.getString(1);
                String propValue = rs.getString(2);
                String enumeratedValues = rs.getString(3);
                String delimiter = rs.getString(4);
                String encrypted = rs.getString(5);
                // The Encrypted column must be non-null for every matching ApplicationProperties
                // row, since a null here throws and surfaces as a FirenzeException.
                boolean encrypt = encrypted.equalsIgnoreCase("true");
                Property prop = new Property(propName, propValue, encrypt);
                prop.setEnumeratedValues(enumeratedValues);
                prop.setDelimiter(delimiter);
                props.addProperty(prop);
            }
            return props;
        }
        catch(FirenzeException ex)
        {
            // Rethrown as is so the repository message is not wrapped a second time by the generic
            // handler below.
            throw ex;
        }
        catch(Exception ex)
        {
            throw new FirenzeException(ex);
        }
        finally
        {
            // Only the result set and statement are closed; the shared connection is left open for
            // other callers.
            RdbUtils.cleanUpJdbc(rs, stmt, null);
        }
    }
    /** Sets the properties associated with the managed device
     * based on mdName and app and instance, each make up
     * a composite key to set the properties
     * @param mdName Name of the managed device
     * @param app The application to which the properties belong
     * @param instance The instance of the application to which they belong
     * @param props FirenzeProperties object to set
     * @throws FirenzeException If an error occurs trying to store the properties
     */
    public static void setMDProperties(String mdName, String app, String instance, FirenzeProperties props) throws FirenzeException
    {
        // A null or empty property set needs no device lookup, so it returns before any connection
        // is taken.
        if(props == null || props.getCount() == 0)
            return;
        Connection conn = null;
        PreparedStatement insStmt = null;
        PreparedStatement updateStmt = null;
        try{
            conn = RdbControl.getSharedConnection();
            if(conn == null)
                throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
            int mdid = getManagedDeviceId(mdName);
            if(mdid == -1)
                throw new FirenzeException(RB.getString("NO_MANAGED_DEVICE_FOUND", mdName));
            insStmt = conn.prepareStatement(INSERT_MDPROP);
            // Parameters 1 to 3 stay bound for every executeUpdate in the loop, so each property
            // reuses the same device, application and instance.
            insStmt.setInt(1, mdid);
            insStmt.setString(2, app);
            insStmt.setString(3, instance);
            // create an update statement in case there is a duplicate key execption
            // when trying to insert
            updateStmt = conn.prepareStatement(UPDATE_MDPROP);
            // The key columns are bound once outside the loop; only the value and name change per
            // property, at parameters 1 and 5.
            updateStmt.setInt(2, mdid);
            updateStmt.setString(3, app);
            updateStmt.setString(4, instance);
            Iterator iter = props.getProperty().iterator();
            while (iter.hasNext()) {
                Property prop = (Property)iter.next();
                // Any SQLException from the insert, not only a duplicate key, falls through to the
                // update. If the update also fails, the exception ends the whole loop and later
                // properties are not stored.
                try
                {
                    insStmt.setString(4, prop.getName());
                    // Encrypted properties are stored in their encrypted form, matching the
                    // Encrypted flag that getMDProperties reads back.
                    if(prop.getEncrypted())
                        insStmt.setString(5, prop.getEncryptedValue());
                    else
                        insStmt.setString(5, prop.getValue());
                    insStmt.executeUpdate();
                }
                catch(SQLException ex)
                {
                    if(prop.getEncrypted())
                        updateStmt.setString(1, prop.getEncryptedValue());
                    else
                        updateStmt.setString(1, prop.getValue());
                    updateStmt.setString(5, prop.getName());
                    updateStmt.executeUpdate();
                }
            }
        }
        catch(FirenzeException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new FirenzeException(ex);
        }
        finally
        {
            RdbUtils.cleanUpJdbc(null, insStmt, null);
            RdbUtils.cleanUpJdbc(null, updateStmt, null);
        }
    }

    /** Returns the managed device id associated with
     * managed device mdName
     * @param mdName Name of the managed device
     * @return The managed device id, or -1 if none is found
     * @throws FirenzeException If an error occurs trying to retrieve the id
     */
    public static int getManagedDeviceId(String mdName) throws FirenzeException
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try{
            conn = RdbControl.getSharedConnection();

            if(conn == null)
                throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));

            // The lookup lowercases both sides, so device names match regardless of case.
            stmt = conn.prepareStatement(SELECT_MDID);
            stmt.setString(1, mdName);
            rs = stmt.executeQuery();
            // An unknown device name yields -1 rather than an exception, and setMDProperties
            // depends on that sentinel.
            if(!rs.next())
                return -1;
            return rs.getInt(1);
        }
        catch(Exception ex)
        {
            throw new FirenzeException(ex);
        }
        finally
        {
            RdbUtils.cleanUpJdbc(rs, stmt, null);
        }
    }

    /** Returns a list of managed devices for all
     * applications that are currently active
     * @return list of managed devices
     * @throws FirenzeException If an error occurs trying to retrieve the managed devices
     */
    public static String[] getManagedDevices() throws FirenzeException
    {
        return getManagedDevices(null);
    }
    /** Returns a list of managed devices based on applicatiopns,
     * if the application is not specified, return for all applications
     * @param application can be null, then managed devices for all applications are returned.
     * If application is specified, then managed devices for only that application are returned.
     * case matters !!!
     * @return list of managed devices for only that application are returned.
     * @throws FirenzeException If an error occurs trying to retrieve the managed devices
     */
    public static String[] getManagedDevices(String application) throws FirenzeException
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try{
            String sql = SELECT_MANAGEDDEVICES_APP;
            // The application filter and its bind parameter are added under the same test, so the
            // placeholder count always matches the bound values.
            if (!StringUtils.isNullString(application)) {
                sql+= " and application = ?";
            }
            sql+= " order by manageddevicedns";

            conn = RdbControl.getSharedConnection();

            if(conn == null)
                throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));

            stmt = conn.prepareStatement(sql);
            if (!StringUtils.isNullString(application)) {
                stmt.setString(1, application);
            }
            rs = stmt.executeQuery();
            ArrayList mds = new ArrayList();
            while(rs.next())
            {
                mds.add(rs.getString(1));
            }
            return (String[]) mds.toArray(new String[0]);
        }
        catch(Exception ex)
        {
            throw new FirenzeException(ex);
        }
        finally
        {
            RdbUtils.cleanUpJdbc(rs, stmt, null);
        }
    }
    /** Returns the managed devices that have correlated events
     * @param days if greater than 0, only events since midnight this many days ago are considered
     * @return list of managed devices
     * @throws FirenzeException If an error occurs trying to retrieve the managed devices
     */
    public static String[] getCEComputers(int days) throws FirenzeException
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try{
            String sql = "select distinct manageddevice from events where application = 'Correlated Event' and name not like 'Fze_AR%'";
            // Zero or a negative count applies no date limit.
            if (days > 0) {
                Calendar cal = Calendar.getInstance();
                String dateTime = "";
                // Goes back this many days and truncates to midnight, so days=1 at any hour today
                // means from 00:00:00 yesterday.
                cal.add(Calendar.DATE, days*-1);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                dateTime = DateTime.formatDate(cal.getTime(), DateTime.FULL_LOCAL);
                // The date is formatted into the SQL text rather than bound, so the database must
                // accept the FULL_LOCAL format in a string comparison.
                sql += " and datetime >='" + dateTime + "'";
            }
            sql+= " order by manageddevice";

            conn = RdbControl.getSharedConnection();

            if(conn == null)
                throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));

            stmt = conn.prepareStatement(sql);
            rs = stmt.executeQuery();
            ArrayList mds = new ArrayList();
            while(rs.next())
            {
                mds.add(rs.getString(1));
            }
            return (String[]) mds.toArray(new String[0]);
        }
        catch(Exception ex)
        {
            throw new FirenzeException(ex);
        }
        finally
        {
            RdbUtils.cleanUpJdbc(rs, stmt, null);
        }
    }
    /** Returns the names of the services that have SLA data
     * @return list of slas
     * @throws FirenzeException If an error occurs trying to retrieve the slas
     */
    public static String[] getSlas() throws FirenzeException
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try{
            String sql = SELECT_SLAS;
            conn = RdbControl.getSharedConnection();

            if(conn == null)
                throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));

            stmt = conn.prepareStatement(sql);
            rs = stmt.executeQuery();
            ArrayList slas = new ArrayList();
            while(rs.next())
            {
                slas.add(rs.getString(1));
            }
            return (String[]) slas.toArray(new String[0]);
        }
        catch(Exception ex)
        {
            throw new FirenzeException(ex);
        }
        finally
        {
            RdbUtils.cleanUpJdbc(rs, stmt, null);
        }
    }

}
