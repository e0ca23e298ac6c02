/*
 * Keeps the service conditions in memory, loaded once from the ServiceConditions table and kept in
 * step with later inserts and deletes. Three maps index the same ConServiceCondition objects: by
 * collection id, by service name joined to condition name, and by service name to a Vector of its
 * conditions. init loads only conditions of collections not marked deleted and of services that
 * still exist, after CollectionsTable and ServicesTable are loaded; most public methods call init
 * first. Inserting writes the database row and then the maps; deleting by collection id changes
 * only the maps and refreshes the service rollup, while deleting by service marks each condition
 * deleted and removes its collections locally and on the managed device.
 */
package com.zalrador.firenze.consolidator.rdb;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.ServiceCondition;
import com.zalrador.firenze.common.model.consolidator.ServiceLevelAgreement;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.consolidator.CoreConsolidator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class ServiceConditionsTable implements ISchemaConstants.IServiceConditionsTable {

    /**
     * Six columns: collection id, service, name, column name, then two that inserts always fill
     * with empty strings.
     */
    private static final String INSERT_SERVICE_CONDITION = "insert into ServiceConditions values (?,?,?,?,?,?)";
    private static final String SELECT_SERVICE_CONDITIONS = "select * from ServiceConditions where CollectionId in (select CollectionId from Collections where Deleted =0) and Service in ( select Name from Services)";

    private static final Hashtable serviceConditionsByCollectionId = new Hashtable();
    /**
     * Keys are the service name with the condition name appended and no separator, so "ab"+"c" and
     * "a"+"bc" would share one key.
     */
    private static final Hashtable serviceConditionsByServiceAndName = new Hashtable();
    /**
     * Vectors hold conditions in load and insert order.
     */
    private static final Hashtable serviceConditionsByConServiceStr = new Hashtable();
    /**
     * Set only after a full load succeeds; an SQLException leaves it false, so the next call tries
     * to load again.
     */
    private static boolean isInit = false;

    private ServiceConditionsTable() {
    }

    public static synchronized void init() throws FirenzeException {
        if (isInit) {
            return;
        }

        // Both must be loaded first because each row below is resolved through their lookups.
        CollectionsTable.init();
        ServicesTable.init();

        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            conn = RdbControl.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(SELECT_SERVICE_CONDITIONS);
            while (rs.next()) {
                final int collectionIdInt =rs.getInt("CollectionId");
                final String serviceStr=  rs.getString("Service");
                final String name = rs.getString("Name");
                final String columnName = rs.getString("ColumnName");
                final ConService conService = ServicesTable.getService(serviceStr);
                final CollectionsTable.CollectionId cId = CollectionsTable.CollectionId.getInstance(collectionIdInt);
                final FirenzeCollection collection = CollectionsTable.getCollection(cId);
                // The column is looked up by name within the collection's collect consolidation.
                final Column column = ColumnsTable.getColumn(collection.getCollectConsolidation().getConsolidationId(), columnName);
                final ConServiceCondition serviceCondition =
                        new ConServiceCondition(collection, conService.getService(), name, column);
                serviceCondition.getCollection().setConServiceCondition(serviceCondition,false);
                final Vector v;
                if (serviceConditionsByConServiceStr.containsKey(serviceStr)) {
                    v = (Vector) serviceConditionsByConServiceStr.get(serviceStr);
                } else {
                    v=new Vector();
                }
                v.addElement(serviceCondition);
                serviceConditionsByConServiceStr.put(serviceStr, v);
                serviceConditionsByServiceAndName.put(serviceStr+serviceCondition.getName(),serviceCondition);
                // Only one condition is kept per collection id; a later row for the same id
                // replaces the earlier one here, while both stay in the service's Vector.
                serviceConditionsByCollectionId.put(collection.getCollectionId(), serviceCondition);
            }
            isInit = true;
        } catch (SQLException e) {
            throw new FirenzeException("Error initializing Services", e);
        } finally {
            RdbUtils.cleanUpJdbc(rs, stmt, conn);
        }
    }

    /**
     * Unknown services give an empty array, not null.
     */
    public static ConServiceCondition[] getServiceConditions(ConService conService) throws FirenzeException{
        init();
        final Vector v=(Vector)serviceConditionsByConServiceStr.get(conService.getName());
        if (v==null) {
            return new ConServiceCondition[0];
        }else {
            return (ConServiceCondition[]) v.toArray(new ConServiceCondition[v.size()]);
        }
    }

    public static ConServiceCondition getServiceCondition(String service, String name) throws FirenzeException {
        init();
        return (ConServiceCondition) serviceConditionsByServiceAndName.get(service+name);
    }

    public static ConServiceCondition getServiceCondition(CollectionsTable.CollectionId collectionId) throws FirenzeException {
        init();
        return (ConServiceCondition) serviceConditionsByCollectionId.get(collectionId);
    }

    /**
     * Unlike the other lookups this does not call init; it returns a copy of the Vector, or null
     * for an unknown service.
     */
    public static Collection getServiceConditions(final String serviceName) {
        final Vector v = (Vector) serviceConditionsByConServiceStr.get(serviceName);
        if (v != null) {
            return new Vector(v);
        }
        return null;
    }

	/**
	 * Names come from the collection-id map, so the same name can appear more than once when
	 * several services use it, in Hashtable order.
	 */
	public static Collection getServiceConditionNames() throws FirenzeException
	{
		init();
		ArrayList result = new ArrayList();
		Iterator i = serviceConditionsByCollectionId.values().iterator();
		while(i.hasNext())
		{
			ConServiceCondition item = (ConServiceCondition) i.next();
			result.add(item.getName());
		}	
		return result;
	}

    public static synchronized ConServiceCondition insertServiceCondition(ServiceCondition serviceCondition, FirenzeCollection collection, ServiceLevelAgreement service) throws FirenzeException{
        init();

        // An existing condition under the same key is removed from the maps first; that delete
        // throws if its collection id is not in the collection-id map.
        final String key = serviceCondition.getServiceLevelAgreement()+serviceCondition.getName();
        if(serviceConditionsByServiceAndName.containsKey(key)){
        	final ConServiceCondition current = (ConServiceCondition)serviceConditionsByServiceAndName.get(key);
            deleteServiceCondition(current.getCollectionId());
        } 

        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            conn = RdbControl.getConnection();
            stmt = conn.prepareStatement(INSERT_SERVICE_CONDITION);

            stmt.clearParameters();
            stmt.setInt(1, collection.getCollectionId().asInt());
            stmt.setString(2,serviceCondition.getServiceLevelAgreement());
            stmt.setString(3,serviceCondition.getName());
            stmt.setString(4, serviceCondition.getColumn());
            stmt.setString(5, "");
            stmt.setString(6, "");

            final int rows = stmt.executeUpdate();
            // Exactly one inserted row is expected; anything else is an error.
            if (rows != 1) {
                throw new FirenzeException("Failed to insert serviceCondition "+serviceCondition);
            }

            final ConServiceCondition conServiceCondition =new ConServiceCondition(collection,service,serviceCondition.getName(),
                    ColumnsTable.getColumn(collection.getCollectConsolidation().getConsolidationId(), serviceCondition.getColumn()));

            // Maps change only after the database insert succeeded.
            serviceConditionsByCollectionId.put(collection.getCollectionId(), conServiceCondition);

            Vector v = (Vector) serviceConditionsByConServiceStr.get(serviceCondition.getServiceLevelAgreement());
            if (v == null) {
                v = new Vector();
            }

            v.add(conServiceCondition);
            serviceConditionsByConServiceStr.put(serviceCondition.getServiceLevelAgreement(), v);
            serviceConditionsByServiceAndName.put(key, conServiceCondition);
            return conServiceCondition;

        } catch (SQLException e) {
            throw new FirenzeException("Error inserting serviceCondition "+serviceCondition, e);
        } finally {
            RdbUtils.cleanUpJdbc(null, stmt, conn);
        }
    }

    public static synchronized void deleteServiceCondition(ServiceLevelAgreement service) throws FirenzeException{

		// Iterates a copy, so changes to the shared Vector during the loop do not disturb
		// iteration.
		final Vector shared = (Vector)serviceConditionsByConServiceStr.get( service.getName() );
		Vector v = shared==null? null : new Vector(shared);
        if ( v != null ){
            final Iterator i = v.iterator();
            while (i.hasNext()) {
                final ConServiceCondition item = (ConServiceCondition) i.next();
                // Collection failures are logged rather than thrown, and every condition,
                // including skipped ones, is then marked deleted; none is removed from the maps
                // here.
                if(item.getCollection() != null && !item.isDeleted()) {
                    try {
                        final FirenzeCollection toDelete = item.getCollection();
                        CollectionsTable.deleteCollection( toDelete, "Deleting service " + service );
                        // now ask the managed device to delete the collection
                        // if it fails - just report it but not cancel the delete
                        try {
                            // A failed remote deletion only logs a warning, since the local delete
                            // has already happened.
                            toDelete.getManagedDevice().deleteCollection(CoreConsolidator.getDns(),
                                    toDelete.getInstanceStr(),
                                    toDelete.getApplicationStr(),
                                    toDelete.getComponentStr());
                        } catch (FirenzeException e) {
                            StaticLogger.logWarn("Remote deletion of collection " + toDelete + " may not have completed.", e);
                        }
                    } catch (FirenzeException e) {
                        StaticLogger.logError("Error deleting collection " + item.getCollection().name(), e);
                    }
                }
                item.setDeleted(true);
            }
        }
    }

    /**
     * Changes only the in-memory maps; no SQL is issued.
     */
    public static synchronized void deleteServiceCondition(CollectionsTable.CollectionId collectionId) throws FirenzeException{
        
        final ConServiceCondition serviceCondition = (ConServiceCondition)serviceConditionsByCollectionId.remove(collectionId);
        if (serviceCondition==null) {
            throw new FirenzeException("No serviceCondition found for collectionId "+collectionId);
        }
        final String key = serviceCondition.getServiceName()+serviceCondition.getName();
        // The name key is removed only if it still maps to this object, so a newer condition
        // stored under the same key stays.
        if (serviceConditionsByServiceAndName.get(key) == serviceCondition) {
            serviceConditionsByServiceAndName.remove(key);
        }
        final Vector v = (Vector)serviceConditionsByConServiceStr.get(serviceCondition.getServiceName());
        v.remove(serviceCondition);

        // The rollup is refreshed only when the service is still known.
        final ConService service = ServicesTable.getService(serviceCondition.getServiceName());
        if(service != null) {
            service.refreshRollup();
        }
         
    }

    
}
