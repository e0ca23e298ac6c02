/*
 * Keeps clustered service conditions in two static Hashtables: one keyed by condition name
 * followed directly by service name, one keyed by ClusteredServiceConditionId. Each condition
 * carries the child names read from ServiceConditionRollup. init() loads both caches once, after
 * CollectionsTable.init(), and the lookups and insert paths call it first. An insert that finds a
 * cached entry under the same key deletes that entry and reuses its id, then writes the new row
 * and its rollup children and caches the result. A delete removes both cache entries before
 * deleting the row. Every ClusteredServiceConditionId registers itself in
 * knownClusteredServiceConditionIds, and getInstance resolves ints only through that registry.
 */
package com.zalrador.firenze.consolidator.rdb;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.consolidator.ClusteredServiceCondition;
import com.zalrador.firenze.common.model.consolidator.ServiceLevelAgreement;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class ClusteredServiceConditionsTable implements ISchemaConstants.IClusteredServiceConditionsTable,
        ISchemaConstants.IServiceConditionRollup
{
    /**
     * Omits CscId, so the database supplies it; insertHelper then reads it back through
     * selectIdForName.
     */
    private static final String INSERT_CLUSTERED_SERVICE_CONDITION =
            "insert into ClusteredServiceConditions(Name, Service, GoodLevelPct, GoodLevelCount, DegradedLevelPct, DegradedLevelCount) values (?,?,?,?,?,?)";

    /**
     * Used when insertHelper has an id to keep, either from a replaced entry or from the identity
     * id; the id is bound as parameter 7.
     */
    private static final String INSERT_CLUSTERED_WITH_THIS_ID =
            "insert into ClusteredServiceConditions(Name, Service, GoodLevelPct, GoodLevelCount, DegradedLevelPct, DegradedLevelCount, CscId) values (?,?,?,?,?,?,?)";

    /**
     * init loads only conditions whose Service still names a row in Services.
     */
    private static final String SELECT_CLUSTERED_SERVICE_CONDITIONS =
            "select * from ClusteredServiceConditions where Service in ( select Name from Services)";

    private static final String SELECT_CLUSTERED_SERVICE_CONDITIONS_BY_SERVICE =
        "select Name from ClusteredServiceConditions where Service=?";
    
    private static final String SELECT_CHILDREN =
        "select Child from ServiceConditionRollup where Parent=?";

    /**
     * Matches on both name and service, so a condition with the same name under another service is
     * left alone.
     */
    private static final String DELETE_CSC = "delete from ClusteredServiceConditions where Name =? and Service =? ";
    
    /**
     * The service is bound twice. The statement deletes rollup rows whose child is a clustered or
     * plain condition of that service. It also deletes, for any service, rows whose parent is no
     * longer a clustered condition or whose child is in neither conditions table.
     */
    private static final String DELETE_CSC_ROLLUP_FOR_SERVICE = "delete from ServiceConditionRollup where " + 
            "Child  in ( select Name from ClusteredServiceConditions " + 
            "where Service =? union select Name from ServiceConditions " + 
            "where Service =?) " + 
            "or Parent not in (select Name " + 
            "from ClusteredServiceConditions) or Child not in (select Name from ClusteredServiceConditions " + 
            "union select Name from ServiceConditions)"
            ;
    
    /**
     * Filters on name only; if several rows share a name, selectIdForName uses whichever row comes
     * back first.
     */
    private static final String SELECT_ID = "select CscId from ClusteredServiceConditions where Name =? ";
    
    private static final String INSERT_CHILD =
        "insert into ServiceConditionRollup values(?,?)";
    
    /**
     * Set only after the whole load succeeds. If a SQLException occurs, it stays false and the
     * next call reloads, putting the same keys again.
     */
    private static boolean isInit = false;
    /**
     * The key is the name concatenated with the service name and no separator; for example, name
     * "Cpu" and service "Web" give "CpuWeb".
     */
    private static Hashtable cscByNameAndService = new Hashtable();
    /**
     * Keyed by ClusteredServiceConditionId, whose equals and hashCode depend only on the int id.
     */
    private static Hashtable cscById = new Hashtable();

    /**
     * Synchronized on the class, so concurrent first callers wait and only one performs the load.
     */
    public static synchronized void init() throws FirenzeException
    {
        if (isInit)
        {
            return;
        }
        // The collections cache has to be initialized before the conditions are loaded.
        CollectionsTable.init();
  
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        try
        {
            conn = RdbControl.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(SELECT_CLUSTERED_SERVICE_CONDITIONS);
            while (rs.next())
            {
                int    id           = rs.getInt("CscId");
                String name         = rs.getString("Name");
                String serviceName  = rs.getString("Service");
                Double goodPct      = null;
                // getInt returns 0 for SQL NULL, so wasNull decides whether the value was present.
                // Percentages are stored as whole numbers and scaled to fractions, so 75 becomes
                // 0.75; counts are kept as read.
                int    value        = rs.getInt("GoodLevelPct");
                if (!rs.wasNull())
                {
                    goodPct         = new Double((double)value/(double)100);
                }
                Integer goodCount   = null;
                value               = rs.getInt("GoodLevelCount");
                if (!rs.wasNull())
                {
                    goodCount       = new Integer(value);
                }
                Double  degradedPct  = null;
                value                = rs.getInt("DegradedLevelPct");
                if (!rs.wasNull())
                {
                    degradedPct     = new Double((double)value/(double)100);
                }
                Integer degradedCount = null;
                value                 = rs.getInt("DegradedLevelCount");
                if (!rs.wasNull())
                {
                    degradedCount       = new Integer(value);
                }
                
                // Opens a separate connection and query for each condition row while this result
                // set is still open.
                String[] children = getChildren(name);
                // Constructing the id registers it in knownClusteredServiceConditionIds. Downtime
                // minutes start as null for loaded conditions.
                ConClusteredServiceCondition csc = new ConClusteredServiceCondition(new ClusteredServiceConditionId(id), 
                        serviceName, children, name, goodPct, goodCount, degradedPct, degradedCount, null);
                cscByNameAndService.put(csc.getName() + serviceName, csc);
                cscById.put((ClusteredServiceConditionId)csc.getRowOwnerId(), csc);
            }
            isInit = true;
        }
        catch (SQLException e)
        {
            throw new FirenzeException("Error initializing Services", e);
        }
        finally
        {
            // Closes the result set, statement and connection on success and on failure.
            RdbUtils.cleanUpJdbc(rs, stmt, conn);
        }
    }
    
    /**
     * Returns null when no condition exists under that name and service.
     */
    public static ConClusteredServiceCondition getClusteredServiceCondition(String name, String serviceName) throws FirenzeException
    {
        init();
        return (ConClusteredServiceCondition)cscByNameAndService.get(name + serviceName);
    }

    public static ConClusteredServiceCondition getClusteredServiceCondition(ClusteredServiceConditionId cscId) throws FirenzeException
    {
        init();
        return (ConClusteredServiceCondition)cscById.get(cscId);
    }

    /**
     * Reads the condition names for the service from the database, then resolves each one through
     * the cache. It throws if a database row has no cache entry under name plus service. The
     * lookup calls init first, so the cache is loaded before the first resolution.
     */
    public static ConClusteredServiceCondition[] getClusteredServiceConditions(ConService service) throws FirenzeException
    {
        Connection conn=null;
        PreparedStatement stmt=null;
        ResultSet rs=null;
        try
        {
            conn = RdbControl.getConnection();
            stmt=conn.prepareStatement(SELECT_CLUSTERED_SERVICE_CONDITIONS_BY_SERVICE);
            stmt.setString(1, service.getName());
            rs=stmt.executeQuery();
            Vector names=new Vector();
            while (rs.next())
            {
                names.add(rs.getString("Name"));
            }
            Vector cscs=new Vector();
            Iterator i=names.iterator();
            while (i.hasNext())
            {
                String name = (String)i.next();
                ConClusteredServiceCondition csc=getClusteredServiceCondition(name, service.getName());
                if (csc==null)
                {
                    throw new FirenzeException("CSC cache did not have a value for clustered service condition "+name+
                            " belonging to service "+service.getName());
                }
                cscs.add(csc);
            }
            
            // Returns an empty array when the service has no rows.
            return (ConClusteredServiceCondition[])cscs.toArray(new ConClusteredServiceCondition[cscs.size()]); 
        }
        catch (SQLException e)
        {
            throw new FirenzeException("Error getting clusteredConditions for service "+service, e);
        }
        finally
        {
            RdbUtils.cleanUpJdbc(rs, stmt, conn);
        }
    }
    
    /**
     * Returns the Child values whose Parent equals the given name, in result-set order, or an
     * empty array if there are none.
     */
    public static String[] getChildren(String name) throws FirenzeException
    {
        Connection conn=null;
        PreparedStatement stmt=null;
        ResultSet rs=null;
        Vector retVal=new Vector();
        try
        {
            conn = RdbControl.getConnection();
            stmt=conn.prepareStatement(SELECT_CHILDREN);
            stmt.setString(1, name);
            rs=stmt.executeQuery();
            while (rs.next())
            {
                String childName=rs.getString("Child");
                retVal.add(childName);
            }
            return (String[])retVal.toArray(new String[retVal.size()]);
        }
        catch (SQLException e)
        {
            throw new FirenzeException("Error initializing Services", e);
        }
        finally
        {
            RdbUtils.cleanUpJdbc(rs, stmt, conn);
        }
    }
    
    /**
     * Immutable int-valued key; two ids are equal exactly when their ints match.
     */
    public static class ClusteredServiceConditionId implements Comparable, IRowOwnerId
    {
        private final int id;
        public final static String TYPE="CSC";

        public String getType()
        {
            return TYPE;
        }

        /**
         * Private, so instances come only from this file. Each construction replaces any earlier
         * registry entry for the same int, so getInstance returns the most recently constructed
         * instance.
         */
        private ClusteredServiceConditionId(int id)
        {
            this.id = id;
            knownClusteredServiceConditionIds.put(new Integer(id), this);
        }

        /**
         * Orders by the difference of the ids, so id 3 against id 5 gives -2.
         */
        public int compareTo(Object o)
        {
            return this.id - ((ClusteredServiceConditionId)o).id;
        }
        
        /**
         * Rejects negative ids and any int never constructed in this JVM by init, insertHelper or
         * selectIdForName. It returns the registered instance rather than a new one. It locks the
         * outer class, the same monitor the synchronized static methods use.
         */
        public static ClusteredServiceConditionId getInstance(int id)
        {
            if (id < 0)
            {
                throw new IllegalArgumentException("Id " + id + " is invalid, ids must be non-negative.");
            }
            Integer idInteger = new Integer(id);
            synchronized (ClusteredServiceConditionsTable.class)
            {
                if (!knownClusteredServiceConditionIds.containsKey(idInteger))
                {
                    throw new IllegalArgumentException("ClusteredServiceConditionId id " + id + " is not a known ClusteredServiceConditionId.");
                }
                ClusteredServiceConditionId clusteredServiceConditionId = (ClusteredServiceConditionId)knownClusteredServiceConditionIds.get(idInteger);
                if (clusteredServiceConditionId == null)
                {
                    clusteredServiceConditionId = new ClusteredServiceConditionId(id);
                }
                return clusteredServiceConditionId;
            }
        }

        public String toString()
        {
            return "ClusteredServiceConditionId[ " + id + "]";
        }

        public boolean equals(Object o)
        {
            if (!(o instanceof ClusteredServiceConditionId))
            {
                return false;
            }
            ClusteredServiceConditionId other = (ClusteredServiceConditionId)o;
            return this.id == other.id;
        }

        /**
         * Uses only id, which keeps it consistent with equals.
         */
        public int hashCode()
        {
            return 37 * this.id;
        }

        public int asInt()
        {
            return id;
        }
    }

    /**
     * Maps an Integer to the ClusteredServiceConditionId built for it; only the nested constructor
     * adds entries.
     */
    private static final Hashtable knownClusteredServiceConditionIds = new Hashtable();
    
    /**
     * Iterates over a copy of the cached values so deleteClusteredServiceCondition can remove
     * entries from cscById mid-loop. The SLA name is compared with each condition's service name
     * ignoring case.
     */
    public static synchronized void deleteClusteredServiceConditions(ServiceLevelAgreement sla) throws FirenzeException
    {
        Iterator i=new ArrayList(cscById.values()).iterator();
        while (i.hasNext())
        {
            ConClusteredServiceCondition item=(ConClusteredServiceCondition)i.next();
            if (sla.getName().equalsIgnoreCase(item.getServiceStr()))
            {
                deleteClusteredServiceCondition(item);
            }
        }
    }
    
    /**
     * A condition already marked deleted returns at once, so repeated calls do nothing. Cache
     * entries are removed before the SQL delete. If the delete throws, the entries stay removed
     * and the condition is not marked deleted.
     */
    public static synchronized void deleteClusteredServiceCondition(ConClusteredServiceCondition csc) throws FirenzeException
    {
        init();
        if (csc.isDeleted())
        {
            return;
        }
        if (cscById.remove(csc.getRowOwnerId())==null)
        {
            StaticLogger.logError("Did not find csc in hash: "+csc.getRowOwnerId());
        }
        if (cscByNameAndService.remove(csc.getName() + csc.getServiceStr())==null)
        {
            StaticLogger.logError("Did not find csc in hash: "+csc.getName() + csc.getServiceStr());
        }
        Connection conn = null;
        PreparedStatement stmt = null;
        try
        {
            conn = RdbControl.getConnection();
            stmt = conn.prepareStatement(DELETE_CSC);
            
            stmt.setString(1, csc.getName());
            stmt.setString(2, csc.getServiceStr());
           
            stmt.executeUpdate();
            // Set only after executeUpdate succeeds, whether or not any row matched.
            csc.setDeleted(true);
        }
        catch (SQLException e)
        {
            throw new FirenzeException("Error deleting condition " + csc.getName() + " from " + "ClusteredServiceConditions", e);
        }
        finally
        {
            RdbUtils.cleanUpJdbc(null, stmt, conn);
        }
    }
    /**
     * Touches only the database; children arrays already held by cached conditions are not
     * changed.
     */
    public static synchronized void deleteRollupForService(String service) throws FirenzeException
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        try
        {
            conn = RdbControl.getConnection();
            stmt = conn.prepareStatement(DELETE_CSC_ROLLUP_FOR_SERVICE);
            
            stmt.setString(1, service);
            stmt.setString(2, service);
            stmt.executeUpdate();
        }
        catch (SQLException e)
        {
            throw new FirenzeException("Error deleting rollup for service " + service, e);
        }
        finally
        {
            RdbUtils.cleanUpJdbc(null, stmt, conn);
        }
    }
    
    
    /**
     * No preset id is given, so the id comes from a replaced cached entry if one exists, otherwise
     * from the database.
     */
    public static synchronized ConClusteredServiceCondition insertClusteredServiceCondition(ClusteredServiceCondition cluster, String serviceName)
    	throws FirenzeException
    {
    	return insertHelper(cluster, serviceName, null);
    }

    /**
     * The identity id is used only when no cached entry exists under the same name and service;
     * otherwise the replaced entry's id takes precedence.
     */
    public static synchronized ConClusteredServiceCondition insertIdentityClusteredServiceCondition(ClusteredServiceCondition cluster, String serviceName,
    		ServicesTable.ServiceLevelAgreementId id) throws FirenzeException
    {
    	init();
    	return insertHelper(cluster, serviceName, id);
    }
    
    	
    private static ConClusteredServiceCondition insertHelper(ClusteredServiceCondition cluster, String serviceName,
    		ServicesTable.ServiceLevelAgreementId identityId) throws FirenzeException
    {
        init();
        // Same key form as init, so a replacement finds the entry init loaded.
        String key=cluster.getName()+serviceName;
        Integer initialDowntimeMinutes = null;
        Integer idToUse=null;
        // On replacement, the old downtime minutes carry over to the new object, the old row and
        // cache entries are deleted, and the old int id is reused.
        if (cscByNameAndService.get(key)!=null)
        {
            ConClusteredServiceCondition toReplace=(ConClusteredServiceCondition)cscByNameAndService.get(key);
            initialDowntimeMinutes = toReplace.getDowntimeMinutes();
            deleteClusteredServiceCondition(toReplace);
            idToUse = new Integer(toReplace.getRowOwnerId().asInt());
        }
        if ((idToUse == null) && (identityId != null))
        {
        	idToUse = new Integer(identityId.asInt());
        }
        Connection conn=null;
        PreparedStatement stmt=null;
        try
        {
            conn=RdbControl.getConnection();
            if (idToUse==null)
            {
                stmt=conn.prepareStatement(INSERT_CLUSTERED_SERVICE_CONDITION);
            }
            else
            {
                stmt=conn.prepareStatement(INSERT_CLUSTERED_WITH_THIS_ID);
            }
            stmt.setString(1, cluster.getName());
            stmt.setString(2, serviceName);
            Integer goodCount=null;
            Integer degradedCount=null;
            if (cluster.getGoodLevelPct()!=null)
            {
                stmt.setInt(3, cluster.getGoodLevelPct().intValue());
            }
            else
            {
                stmt.setNull(3, Types.INTEGER);
            }
            if (cluster.getGoodLevelCount()!=null)
            {
                goodCount=cluster.getGoodLevelCount();
                stmt.setInt(4, goodCount.intValue());
            }
            else
            {
                stmt.setNull(4, Types.INTEGER);
            }
            if (cluster.getDegradedLevelPct()!=null)
            {
                stmt.setInt(5, cluster.getDegradedLevelPct().intValue());
            }
            else
            {
                stmt.setNull(5, Types.INTEGER);
            }
            if (cluster.getDegradedLevelCount()!=null)
            {
                degradedCount=cluster.getDegradedLevelCount();
                stmt.setInt(6, degradedCount.intValue());
            }
            else
            {
                stmt.setNull(6, Types.INTEGER);
            }
            // Parameter 7 exists only in INSERT_CLUSTERED_WITH_THIS_ID, so it is bound only when
            // that statement was prepared.
            if (idToUse!=null)
	            stmt.setInt(7, idToUse.intValue());
            
            int rows=stmt.executeUpdate();
            // Any count other than one aborts before the children or the cache are touched.
            if (rows!=1)
            {
                throw new FirenzeException("Failed to insert clusteredServiceCondition "+cluster);
            }

            ClusteredServiceConditionId cscId=null;
            if (idToUse==null)
            {
                // Reads the generated id back by name; this returns null if no row is found.
                cscId=selectIdForName(cluster.getName());
            }
            else
            {
                // Constructing here re-registers the int in knownClusteredServiceConditionIds with
                // this new instance.
                cscId=new ClusteredServiceConditionId(idToUse.intValue());
            }
            Double goodPct=null;
            if (cluster.getGoodLevelPct()!=null)
            {
                // Scaled the same way init scales loaded rows, so a value of 90 is cached as 0.9.
                goodPct=new Double(cluster.getGoodLevelPct().doubleValue()/(double)100);
            }
            Double degradedPct=null;
            if (cluster.getDegradedLevelPct()!=null)
            {
                degradedPct=new Double(cluster.getDegradedLevelPct().doubleValue()/(double)100);
            }
            // The same child names are written to ServiceConditionRollup and stored on the cached
            // object.
            String[] children = cluster.getServiceConditionNames().getServiceConditionName().toArray(new String[0]);
            insertChildren(cluster.getName(), children);
            ConClusteredServiceCondition csc=new ConClusteredServiceCondition
                            (cscId, serviceName, children, cluster.getName(), goodPct, goodCount, degradedPct, 
                             degradedCount, initialDowntimeMinutes);
            // Both caches get the new object, replacing nothing, because a replaced entry was
            // removed earlier.
            cscByNameAndService.put(key, csc);
            cscById .put(cscId, csc);
            return csc;
        }
        catch (SQLException e)
        {
            throw new FirenzeException("Error inserting clusteredServiceCondition "+cluster, e);
        }
        finally
        {
            RdbUtils.cleanUpJdbc(null, stmt, conn);
        }
    }
    
    /**
     * Reuses one prepared statement, clearing its parameters before each child. A failure on one
     * child does not stop the rest; only failures to connect or prepare raise FirenzeException.
     */
    private static void insertChildren(String cscName, String[] children) throws FirenzeException
    {
        Connection conn=null;
        PreparedStatement stmt=null;
        ResultSet rs=null;
        try
        {
            conn=RdbControl.getConnection();
            stmt=conn.prepareStatement(INSERT_CHILD);
            for (int i=0; i<children.length; i++)
            {
                stmt.clearParameters();
                stmt.setString(1, cscName);
                stmt.setString(2, children[i]);
                try
                {
                    stmt.executeUpdate();
                }
                catch (SQLException e)
                {
                    // A failed insert of a single child is ignored.
                }
            } 
        }
        catch (SQLException e)
        {
            throw new FirenzeException("Error inserting child conditions for clustered condition "+cscName, e);
        }
        finally
        {
            RdbUtils.cleanUpJdbc(rs, stmt, conn);
        }
    }
    /**
     * Returns null when no row has the name; otherwise it returns a newly constructed id, which
     * also registers it.
     */
    private static ClusteredServiceConditionId selectIdForName(String name) throws FirenzeException
    {
        Connection conn=null;
        PreparedStatement stmt=null;
        ResultSet rs=null;
        try
        {
            conn=RdbControl.getConnection();
            stmt=conn.prepareStatement(SELECT_ID);
            stmt.clearParameters();
            stmt.setString(1, name);
            rs=stmt.executeQuery();
            if (!rs.next())
            {
                return null;
            }
            return new ClusteredServiceConditionId(rs.getInt("CscId"));
        }
        catch (SQLException e)
        {
            throw new FirenzeException("Error selecting id for csc "+name, e);
        }
        finally
        {
            RdbUtils.cleanUpJdbc(rs, stmt, conn);
        }
    }
}
