/*
 * Represents one monitored device in the consolidator's relational store: it pairs a
 * case-insensitive DNS key with a table id, forwards typed requests to the device through its
 * Agent, registers collections both locally and on the device, and reports license usage. Each
 * typed submitRequest overload passes its request to submitRequestHelper, which hands it to the
 * agent and parses the returned string into the matching response type. registerCollection first
 * finds or creates the Consolidation under a lock on ConsolidationsTable.class. It then replaces
 * the local collection row under a lock on CollectionsTable.class, and only after both locks are
 * released registers the collection remotely. Dormancy queries and updates go to a DormancyStatus
 * built in the constructor.
 */
package com.zalrador.firenze.consolidator.rdb;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.license.LicenseException;
import com.zalrador.firenze.common.license.Licenser;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.CollectorProperties;
import com.zalrador.firenze.common.model.common.Capability;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.ServiceCondition;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollections;
import com.zalrador.firenze.common.model.consolidator.ServiceLevelAgreement;
import com.zalrador.firenze.common.model.ss.DeleteClient;
import com.zalrador.firenze.common.model.ss.DeleteClientResponse;
import com.zalrador.firenze.common.model.ss.DeleteCollection;
import com.zalrador.firenze.common.model.ss.DeleteCollectionResponse;
import com.zalrador.firenze.common.model.ss.GetCollectorProperties;
import com.zalrador.firenze.common.model.ss.GetCollectorPropertiesResponse;
import com.zalrador.firenze.common.model.ss.ListCollections;
import com.zalrador.firenze.common.model.ss.ListCollectionsResponse;
import com.zalrador.firenze.common.model.ss.ListInstalledApplications;
import com.zalrador.firenze.common.model.ss.ListInstalledApplicationsResponse;
import com.zalrador.firenze.common.model.ss.RegisterCollection;
import com.zalrador.firenze.common.model.ss.RegisterCollectionResponse;
import com.zalrador.firenze.common.model.ss.SetMaintenanceSchedule;
import com.zalrador.firenze.common.model.ss.SetMaintenanceScheduleResponse;
import com.zalrador.firenze.common.model.ss.SetSuspendSchedule;
import com.zalrador.firenze.common.model.ss.SetSuspendScheduleResponse;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.Schedule;
import com.zalrador.firenze.common.rdb.TraceType;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.consolidator.CoreConsolidator;
import com.zalrador.firenze.consolidator.InvalidCollectionException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Ordering follows the device key (case-insensitive DNS), while equality follows the id object, so
 * compareTo and equals are decided by different fields.
 */
public class ManagedDevice implements Comparable, IDormantAble {

	/**
	 * Returned by getPropPrefix.
	 */
	private static final String PROP_PREFIX = "Computer";

	/**
	 * Configuration key read by getMaxInactiveDays and written by setMaxInactiveDays.
	 */
	private static final String PROP_INACTIVE_MANAGED_DEVICE_DAYS = "InactiveComputerDays";
	private static final int DEF_INACTIVE_DAYS = 10;
	/**
	 * Used only as the fallback when the configuration has no value; setMaxInactiveDays writes the
	 * configuration and leaves this field unchanged.
	 */
	private static int maxInactiveDays = DEF_INACTIVE_DAYS;
	private static final long ATTRIBUTES_CHECK_MILLIS = 300000L;
	/**
	 * Not final because setAgent can move the device to another agent, and every request is routed
	 * through whichever agent is held here.
	 */
	private Agent agent;
	private final String canonicalDns;
	private final ManagedDevicesTable.ManagedDeviceId managedDeviceId;
	private final ManagedDeviceKey managedDeviceKey;
	private final DormancyStatus dormancyStatus;
	private long lastAttributesCheck = 0L;

	/**
	 * Null at construction means the device starts active; toModelObject reports it only while the
	 * device is not verified active.
	 */
	private Timestamp wentInactive;

	/**
	 * The agent is told about the device last, after every field, including dormancyStatus, is
	 * assigned, so the agent never sees a half-built object. DormancyStatus starts as active
	 * exactly when wentInactive is null.
	 */
	ManagedDevice( ManagedDeviceKey managedDeviceKey, ManagedDevicesTable.ManagedDeviceId managedDeviceId, String canonicalDns, Agent agent, 
			Timestamp wentInactive ) throws FirenzeException {
		this.agent = agent;
		this.managedDeviceId = managedDeviceId;
		this.managedDeviceKey = managedDeviceKey;
		this.canonicalDns = canonicalDns;
		this.wentInactive = wentInactive;
		this.dormancyStatus = new DormancyStatus( this, wentInactive == null );
		agent.add( this );
	}

	public String getName() {
		return managedDeviceKey.getManagedDeviceDns();
	}

	void setAgent( Agent ag ) {
		this.agent = ag;
	}

	public String getCanonicalDns() {
		return canonicalDns;
	}

	/**
	 * Compares ids with ==, so two devices are equal only when they hold the same ManagedDeviceId
	 * instance; an equal but distinct id object makes them unequal.
	 */
	public boolean equals( Object other ) {
		if( !(other instanceof ManagedDevice) )
			return false;
		ManagedDevice newOther = (ManagedDevice) other;
		return this.managedDeviceId == newOther.managedDeviceId;
	}

	/**
	 * Uses the id's own hashCode, which matches equals whenever equal devices share one id
	 * instance.
	 */
	public int hashCode() {
		return this.managedDeviceId.hashCode();
	}

	public ManagedDevicesTable.ManagedDeviceId getManagedDeviceId() {
		return managedDeviceId;
	}

	/**
	 * Returns the same object as getManagedDeviceId, typed as the generic consolidator id.
	 */
	public IConsolidatorId getId() {
		return managedDeviceId;
	}

	public IConsolidatorKey getKey() {
		return managedDeviceKey;
	}

	/**
	 * The overloads that call the one-argument helper send with submitEvenIfInactive and
	 * contactsMd both false and parse the returned string into the response type.
	 */
	ListCollectionsResponse submitRequest( ListCollections request ) throws FirenzeException, XmlUtilException {
		return new ListCollectionsResponse( submitRequestHelper( request ) );
	}

	ListInstalledApplicationsResponse submitRequest( ListInstalledApplications request ) throws FirenzeException, XmlUtilException {
		return new ListInstalledApplicationsResponse(submitRequestHelper( request ));
	}

	/**
	 * Registration is sent with contactsMd set to true. An I/O failure is caught first and
	 * rethrown unchanged, so callers can tell communication problems apart. Any other
	 * FirenzeException becomes InvalidCollectionException, which registerCollectionHandleException
	 * uses to deactivate the collection.
	 */
	RegisterCollectionResponse submitRequest( RegisterCollection request ) throws FirenzeIoException,
			InvalidCollectionException {
		try {
			return new RegisterCollectionResponse( submitRequestHelper( request, false, true ));
		}
		catch( FirenzeIoException fioe ) {
			throw fioe;
		}
		catch( FirenzeException e ) {
			throw new InvalidCollectionException( "Registration to SS failed.", e );
		}
	}

	public SetSuspendScheduleResponse submitRequest( SetSuspendSchedule request ) throws FirenzeException, XmlUtilException {
		return new SetSuspendScheduleResponse(submitRequestHelper( request ));
	}

	public SetMaintenanceScheduleResponse submitRequest( SetMaintenanceSchedule request ) throws FirenzeException, XmlUtilException {
		return new SetMaintenanceScheduleResponse(submitRequestHelper( request ));
	}

	public DeleteCollectionResponse submitRequest( DeleteCollection request ) throws FirenzeException, XmlUtilException {
		return new DeleteCollectionResponse(submitRequestHelper( request ));
	}

	public GetCollectorPropertiesResponse submitRequest( GetCollectorProperties request ) throws FirenzeIoException,
			FirenzeException, XmlUtilException {
		return new GetCollectorPropertiesResponse(submitRequestHelper( request ));
	}

	public DeleteClientResponse submitRequest( DeleteClient request ) throws FirenzeException, XmlUtilException {
		return new DeleteClientResponse(submitRequestHelper( request ));
	}

	/**
	 * The request is addressed by canonicalDns, not by the key's DNS name returned from getName.
	 */
	public DeleteCollectionResponse deleteCollection( String client, String instance, String application, String component )
			throws FirenzeException, XmlUtilException {
		DeleteCollection request = new DeleteCollection();
		request.setManagedDevice( canonicalDns );
		request.setInstanceName( instance );
		request.setClient( client );
		request.setApplication( application );
		request.setComponent( component );
		return submitRequest( request );
	}

	/**
	 * A collection whose instance is exactly "Studio" is not sent; an empty response comes back
	 * without contacting the device.
	 */
	private RegisterCollectionResponse registerRemoteCollectionHelper( FirenzeCollection collection, boolean verify )
			throws FirenzeException, ValidateException {
		if( "Studio".equals( collection.getInstanceStr() ) )
			return new RegisterCollectionResponse();
		RegisterCollection request = new RegisterCollection();
		// Copies the local collection into the wire model field by field; the service condition is
		// set only when one exists, so a null condition is left unset.
		com.zalrador.firenze.common.model.common.FirenzeCollection c = new com.zalrador.firenze.common.model.common.FirenzeCollection();
		c.setManagedDevice( collection.getCanonicalDns() );
		c.setInstance( collection.getInstanceStr() );
		c.setApplication( collection.getApplicationStr() );
		c.setComponent( collection.getComponentStr() );
		c.setClient( collection.getClientStr() );
		c.setSchedule( collection.getCollectionSchedule() );
		c.setParameters( collection.getParameters() );
		c.setProperties( collection.getProperties() );
		c.setCollectionId( new Integer( collection.getCollectionId().asInt() ) );
		if (collection.getConServiceCondition() != null)
			c.setServiceCondition( collection.getConServiceCondition().toModelObject() );
		request.setCollection( c );
		request.setVerify( verify );
		// Validating before sending makes a malformed request fail locally instead of at the
		// device.
		request.validate();
		return submitRequest( request );
	}

	/**
	 * Registers without verification.
	 */
	void registerCollectionHandleException( FirenzeCollection collection ) {
		registerCollectionHandleException( collection, false );
	}

	/**
	 * Only InvalidCollectionException is treated as a rejected collection: it is logged, traced
	 * against the collection id and the collection is deactivated with all chained messages. Any
	 * other FirenzeException, including I/O failures, is only logged and the collection keeps its
	 * active state.
	 */
	void registerCollectionHandleException( FirenzeCollection collection, boolean verify ) {
		try {
			registerRemoteCollectionHelper( collection, verify );
		}
		catch( InvalidCollectionException e ) {
			StaticLogger.logError( "Could not register collection " + collection + ".", e );
			ConsolidatorTracesTable.insertTrace( collection.getCollectionId(), TraceType.ERROR, "Could not register collection.", e );
			collection.setIsActive( false, FirenzeUtils.allMessages( e ) );
		}
		catch( FirenzeException e ) {
			StaticLogger.logError( "Could not register collection " + collection, e );
		}
	}

	/**
	 * Sends a client deletion through this device's agent; the request carries only the client
	 * name.
	 */
	public DeleteClientResponse deleteRemoteClient( String client ) throws FirenzeException {
		DeleteClient request = new DeleteClient();
		request.setClient( client );
		return submitRequest( request );
	}

	/**
	 * Finds or creates the consolidation, replaces any local collection with the same device,
	 * consolidation and instance, then registers it on the device. When remote registration fails,
	 * the local row is deleted if verify is true and kept otherwise, and in both cases a
	 * FirenzeException is thrown.
	 */
	public void registerCollection( String application, String component, String instance, int dataLifeDays, Parameters parameters,
			FirenzeProperties mdProps, Schedule schedule, boolean verify, double tolerance, boolean optional, ServiceCondition serviceCondition,
			ServiceLevelAgreement sla ) throws FirenzeException {
		Consolidation consolidation;
		// Holding the class lock while checking and inserting keeps two registrations for the same
		// application and component from both inserting a consolidation, as long as other code
		// locks the same class object.
		synchronized( ConsolidationsTable.class ) {
			consolidation = ConsolidationsTable.getConsolidation( application, component );
			if( consolidation == null ) {
				GetCollectorPropertiesResponse response = null;
				try {
					GetCollectorProperties request = new GetCollectorProperties();
					request.setApplication( application );
					request.setComponent( component );
					request.validate();
					// A new consolidation's schema comes from the device: primary key columns,
					// statistics columns, version and the row-id and timestamp flags.
					response = submitRequest( request );
				}
				catch( FirenzeIoException fioe ) {
					throw new FirenzeException( "RegisterCollection command halted, could not initiate communication to device " + getDnsName(),
							fioe );
				}
				response.validate();
				CollectorProperties cProps = response.getCollectorProperties();
				boolean createRowId = cProps.getCreateRowId();
				boolean embeddedTimestamp = cProps.getSampleTimeColumn();
				String[] keys = response.getPrimaryKeyColumns();
				// A consolidation with no primary key columns is scalar; for example, a response
				// with zero key columns gives scalar true.
				boolean scalar = keys.length == 0;
				consolidation = ConsolidationsTable.insertConsolidation( application, component, keys,
						response.getCollectorProperties().getVersion(), response.getStatistics().toColumns(), scalar, cProps.getScalarName(),
						embeddedTimestamp, optional, createRowId );
			}
		}
		FirenzeCollection collection;
		// Second lock, taken only after the consolidation lock is released, so the two locks are
		// never held together here.
		synchronized( CollectionsTable.class ) {
			collection = CollectionsTable.getCollection( this, consolidation, instance );
			Integer initialDowntimeMinutes = null;
			// When an existing collection with a service condition is replaced, its accumulated
			// downtime is carried into the new row: it comes from the first measured object, or
			// from the collection's initial value when there are none.
			if( collection != null ) {
				if (collection.hasServiceCondition()) {
					Vector measuredObjects = MeasuredObjectsTable.getMeasuredObjects(collection.getCollectionId());
					if (measuredObjects != null && !measuredObjects.isEmpty()) {
						initialDowntimeMinutes = (((MeasuredObject)measuredObjects.firstElement()).getDowntimeMinutes());
					}
					else {
						initialDowntimeMinutes = collection.getInitialDowntimeMinutes();
						StaticLogger.logInfo( "No measuredobjects for collection " + collection + ".  Initializing downtime from original value." );
					}
				}
				// The old row is deleted before the insert, so one key maps to only one collection
				// row.
				CollectionsTable.deleteCollection( collection, "Registration of collection with identical key." );
			}
			collection = CollectionsTable.insertCollection( this, CoreConsolidator.getDns(), consolidation, instance, dataLifeDays, parameters,
					mdProps, schedule, tolerance, true, serviceCondition, initialDowntimeMinutes, sla );
		}
		// For a consolidation that is not scalar, a measured object is inserted under the
		// consolidation's scalar name.
		if( !consolidation.getScalar() )
			MeasuredObjectsTable.insertScalarObject( collection, consolidation.getScalarName() );
		// Remote registration runs after the local row is committed and outside both locks, so a
		// slow device does not block other registrations.
		try {
			registerRemoteCollectionHelper( collection, verify );
		}
		catch( Exception e ) {
			// With verify, a failure is traced as INFO and the new row is removed; without it, the
			// row stays and a WARNING trace records that it was committed unregistered.
			if( verify ) {
				ConsolidatorTracesTable.insertTrace( collection.getCollectionId(), TraceType.INFO, "Verification failure ", e );
				CollectionsTable.deleteCollection( collection, "Verify failed" );
			}
			else {
				ConsolidatorTracesTable.insertTrace( collection.getCollectionId(), TraceType.WARNING,
						"An unsuccessfully registered collection is being committed, verify is false.", e );
			}
			throw new FirenzeException( "Registration failed for new collection.", e );
		}
	}

	/**
	 * Default send: not forced when the device is inactive, and contactsMd false.
	 */
	private String submitRequestHelper( IXmlable2 request ) throws FirenzeException {
		return submitRequestHelper( request, false, false );
	}

	/**
	 * Both flags go to the agent unchanged. An InterruptedException from the agent is reported as
	 * a timeout with a hint to raise OperationTimeoutSeconds.
	 */
	private String submitRequestHelper( IXmlable2 request, boolean submitEvenIfInactive, boolean contactsMd ) throws FirenzeIoException, FirenzeException {
		try {
			return agent.submitRequest( request, this, submitEvenIfInactive, contactsMd );
		}
		catch( InterruptedException e ) {
			throw new FirenzeException(
					"Request failed because of a timeout.  Retry and consider increasing the value of OperationTimeoutSeconds", e );
		}
	}

	/**
	 * Same value as getName.
	 */
	public String getDnsName() {
		return this.managedDeviceKey.getManagedDeviceDns();
	}

	/**
	 * wentInactive is assigned only in the constructor here, so this returns the state the device
	 * was loaded with.
	 */
	public Date getInactiveDate() {
		return wentInactive;
	}

	/**
	 * Dormancy handling is delegated entirely to DormancyStatus; these methods add no logic of
	 * their own.
	 */
	public void checkRetryStatus() {
		dormancyStatus.checkRetryStatus();
	}

	public void forceRetryStatus() {
		dormancyStatus.forceRetryStatus();
	}

	public boolean attempt() {
		return dormancyStatus.attempt();
	}

	public boolean isVerifiedActive() {
		return dormancyStatus.isVerifiedActive();
	}

	public DormancyStatus getDormancyStatus() {
		return dormancyStatus;
	}

	public Agent getAgent() {
		return agent;
	}

	public String getAgentDns() {
		return agent.getDns();
	}

	public void setIsActive( boolean active, String reason ) {
		dormancyStatus.setIsActive( active, reason );
	}

	/**
	 * Stores the number as a decimal string, for example 14 becomes "14", and getMaxInactiveDays
	 * reads it back.
	 */
	public static void setMaxInactiveDays( int days ) throws ConfigException {
		FirenzeConfig.setProperty( PROP_INACTIVE_MANAGED_DEVICE_DAYS, days + "" );
	}

	/**
	 * Returns the configured value, or the static fallback (initially 10) when the property is
	 * absent.
	 */
	public static int getMaxInactiveDays() throws ConfigException {
		return FirenzeConfig.getIntProp( PROP_INACTIVE_MANAGED_DEVICE_DAYS, new Integer( maxInactiveDays ) );
	}

	public String toString() {
		return "ManagedDevice[ Key=" + managedDeviceKey + ", id=" + managedDeviceId + ", Agent= " + agent + "]";
	}

	/**
	 * Holds the DNS name as given, but equality, hashing and ordering all ignore case, so "DB01"
	 * and "db01" are the same key.
	 */
	public static class ManagedDeviceKey implements Comparable, IConsolidatorKey {
		private final String managedDeviceDns;

		/**
		 * Rejects whitespace-only names and names longer than 100 characters; a name of exactly
		 * 100 characters is accepted.
		 */
		public ManagedDeviceKey( String managedDevice ) {
			if( StringUtils.isWhiteSpace( managedDevice ) )
				throw new IllegalArgumentException( "ManagedDevice cannot be empty, value was '" + managedDevice + "'" );
			if( managedDevice.length() > 100 )
				throw new IllegalArgumentException( "ManagedDevice is limited to 100 characters but the parameter with "
						+ managedDevice.length() + " characters was " + managedDevice );
			managedDeviceDns = managedDevice;
		}

		public String getName() {
			return managedDeviceDns;
		}

		public String toString() {
			return "ManagedDeviceKey: ManagedDeviceDns= " + this.managedDeviceDns;
		}

		public String getManagedDeviceDns() {
			return managedDeviceDns;
		}

		public boolean equals( Object other ) {
			if( !(other instanceof ManagedDeviceKey) )
				return false;
			ManagedDeviceKey newOther = (ManagedDeviceKey) other;
			return this.managedDeviceDns.equalsIgnoreCase( newOther.managedDeviceDns );
		}

		/**
		 * Lower-casing before hashing keeps the hash consistent with the case-insensitive equals,
		 * so "DB01" and "db01" hash alike.
		 */
		public int hashCode() {
			return this.managedDeviceDns.toLowerCase().hashCode();
		}

		/**
		 * Compares lower-cased names; an argument that is not a ManagedDeviceKey fails the cast
		 * with ClassCastException.
		 */
		public int compareTo( Object other ) {
			ManagedDeviceKey newOther = (ManagedDeviceKey) other;
			return this.managedDeviceDns.toLowerCase().compareTo( newOther.managedDeviceDns.toLowerCase() );
		}
	}

	/**
	 * Orders devices by their keys; the argument must be a ManagedDevice or the cast throws.
	 */
	public int compareTo( Object other ) {
		ManagedDevice managedDevice = (ManagedDevice) other;
		return this.managedDeviceKey.compareTo( managedDevice.managedDeviceKey );
	}

	/**
	 * Builds the model from every collection stored for this device id, plus name and active flag;
	 * the inactive date is added only when the device is not verified active, and the model is
	 * validated before it is returned.
	 */
	public com.zalrador.firenze.common.model.consolidator.ManagedDevice toModelObject() throws ValidateException, XmlUtilException, LicenseException {
		com.zalrador.firenze.common.model.consolidator.ManagedDevice model = new com.zalrador.firenze.common.model.consolidator.ManagedDevice();

		ConsolidatorCollections conColls = new ConsolidatorCollections();
		FirenzeCollection[] firenzeCollections = CollectionsTable.getCollections( this.managedDeviceId );
		for( int i = 0; i < firenzeCollections.length; ++i ) {
			conColls.addConsolidatorCollection( firenzeCollections[i].toModelObject() );
		}
		model.setConsolidatorCollections( conColls );

		model.setName( this.getDnsName() );

		model.setActive( isVerifiedActive() );

		if( !isVerifiedActive() )
			model.setInActiveDate( wentInactive );

		model.validate();
		return model;
	}

	public String getPropPrefix() {
		return PROP_PREFIX;
	}

	/**
	 * Builds a "Usage" capability with two kinds of children. One child is added per
	 * non-transaction collection: a VMware collection adds "VMware CPU Sockets" with its Sockets
	 * value, and any other one adds "Operating Systems" with 1. Then one child is added per
	 * distinct capability name that the Licenser maps from the registered applications.
	 */
	public Capability computeLicenseUsage() throws FirenzeException {
		Capability result = new Capability();
		result.setName( "Usage" );

		Set registeredApps = new HashSet();
		Set usedCapabilityNames = new HashSet();
		int capabilityCount = 0;

		// For each collection, determine if it is:
		// 1. transactional ( counted once per instance without a "/" )
		// 2. a VMware collection ( counted by its "Sockets" property )
		// 3. otherwise ( counted as one operating system )
		// then count capability usage accordingly and add these
		// capabilities to the result node.

		FirenzeCollection[] firenzeCollections = CollectionsTable.getCollections( this.managedDeviceId );
		// A set collapses duplicate application names, so two collections of one application add
		// one licensed name.
		for( int i = 0; i < firenzeCollections.length; ++i ) {
			registeredApps.add( firenzeCollections[i].getApplicationStr() );
		}

		Iterator i = registeredApps.iterator();
		while( i.hasNext() ) {
			usedCapabilityNames.add( Licenser.getInstance().capabilityNameForApplication( (String) i.next() ) );
		}

		if( firenzeCollections.length > 0 ) {
			for( int i1 = 0; i1 < firenzeCollections.length; ++i1 ) {
				if( "VMware".equalsIgnoreCase( firenzeCollections[i1].getApplicationStr() ) ) {
					// Collections named "Transaction" add no child of their own here; outside the
					// VMware branch, one with an instance lacking "/" raises capabilityCount.
					if( !("Transaction".equalsIgnoreCase( firenzeCollections[i1].getApplicationStr() )) ) {
						Capability os = new Capability();
						os.setName( "VMware CPU Sockets" );

						FirenzeProperties mdProps = firenzeCollections[i1].getProperties();
						int sockets = 0;
						// A missing Sockets property or a non-numeric value leaves the count at 0;
						// for example "4" gives 4 and "four" gives 0.
						Property prop = mdProps.getPropertyByName( "Sockets" );
						if( prop != null ) {
							String socketsStr = prop.getValue();
							try {
								sockets = Integer.parseInt( socketsStr );
							}
							catch( NumberFormatException e ) {
								// ignored
							}
						}
						os.setNumAllowed( new Integer( sockets ) );
						result.addCapability( os );
					}
					else {
						if( firenzeCollections[i1].getInstanceStr().indexOf( "/" ) < 0 )
							capabilityCount += 1;
					}
				}
				else {
					// Each such collection adds its own "Operating Systems" child, so two OS
					// collections produce two children of 1 each.
					if( !("Transaction".equalsIgnoreCase( firenzeCollections[i1].getApplicationStr() )) ) {
						Capability os = new Capability();
						os.setName( "Operating Systems" );
						os.setNumAllowed( new Integer( 1 ) );
						result.addCapability( os );
					}
					else {
						// Only top-level transaction instances count: "shop" adds 1 while
						// "shop/login" adds nothing.
						if( firenzeCollections[i1].getInstanceStr().indexOf( "/" ) < 0 )
							capabilityCount += 1;
					}
				}
			}
		}

		// Each distinct licensed name becomes one child: the transaction name carries
		// capabilityCount, the VMware name carries a socket count, and any other name carries 1.
		i = usedCapabilityNames.iterator();
		while( i.hasNext() ) {
			Capability descendent = new Capability();
			String name = (String) i.next();
			descendent.setName( name );
			if( "Transaction Monitoring Applications".equals( name ) )
				descendent.setNumAllowed( new Integer( capabilityCount ) );
			else if( "VMware CPU Sockets".equals( name ) ) {
				int sockets = 0;
				if( firenzeCollections.length > 0 ) {
					// Only the first VMware collection's Sockets value is used, because the loop
					// breaks after it even when its property is missing.
					for( int j = 0; j < firenzeCollections.length; ++j ) {
						if( "VMware".equalsIgnoreCase( firenzeCollections[j].getApplicationStr() ) ) {

							FirenzeProperties mdProps = firenzeCollections[j].getProperties();
							Property prop = mdProps.getPropertyByName( "Sockets" );
							if( prop != null ) {
								String socketsStr = prop.getValue();
								try {
									sockets = Integer.parseInt( socketsStr );
								}
								catch( NumberFormatException e ) {
									// ignored
								}
							}
							break;
						}
					}
				}
				descendent.setNumAllowed( new Integer( sockets ) );
			}
			else {
				descendent.setNumAllowed( new Integer( 1 ) );
			}
			result.addCapability( descendent );
		}

		return result;
	}

	/**
	 * Reports false, so for a device, going inactive is not treated as halting collection.
	 */
	public boolean inactivationHaltsCollection() {
		return false;
	}

	/**
	 * Opens a connection and selects the Attributes row for ManagedDeviceId 1. When that row's OS
	 * is blank and newOs is not, it writes newOs into the row.
	 */
	public static void main( String[] args ) throws Exception {

		String newOs = "asdfadfasdf";
		String selectAttribtes = "Select OS, Version, MemoryMb, CpuSpeedMhz, Administrator, MDTimeZone, Processor from Attributes where ManagedDeviceId =? ";
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			conn = RdbControl.getConnection();
			// The connection must allow writes because the result set is updated in place.
			conn.setReadOnly( false );
			// An updatable result set is needed so that updateString and updateRow can change the
			// selected row.
			stmt = conn.prepareStatement( selectAttribtes, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE );
			stmt.setInt( 1, 1 );
			rs = stmt.executeQuery();
			if( rs.next() ) {
				String os = rs.getString( "OS" );
				if( StringUtils.isWhiteSpace( os ) && (!StringUtils.isWhiteSpace( newOs )) ) {
					rs.updateString( "OS", newOs );
				}
			}
			rs.updateRow();
		}
		catch( SQLException ex ) {
			throw new FirenzeException( "Error updating attributes for md ", ex );
		}
		finally {
			// Runs on both success and failure, so the result set, statement and connection are
			// always cleaned up.
			RdbUtils.cleanUpJdbc( rs, stmt, conn );
		}

	}
}
