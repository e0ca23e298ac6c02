/*
 * Represents one collection of a consolidation's data from a managed device and turns incoming
 * archived rows into rows stored against measured objects. The public loadData strips an embedded
 * timestamp and pads service condition rows. The private loadData then resolves or creates the
 * measured object, numbers the row, and hands it to the attached condition's service or to the
 * measured object. Attaching a service condition changes data life, column counts, key columns and
 * storage consolidation together. Activity and retries live in a DormancyStatus and row quality in
 * a RowGrader, while the collecting and last-success flags reach CollectionsTable only when they
 * change.
 */
package com.zalrador.firenze.consolidator.rdb;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.model.ss.ArchivedRow;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.common.rdb.Schedule;
import com.zalrador.firenze.common.rdb.TraceType;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.consolidator.CoreConsolidator;
import com.zalrador.firenze.consolidator.InvalidCollectionException;
import com.zalrador.firenze.consolidator.adapter.CollectionInfo;
import com.zalrador.firenze.consolidator.adapter.RowInfo;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;

/**
 * Equality and hashing rest on the CollectionKey alone, so two instances built with the same
 * device, consolidation, client and instance compare equal even when their collection ids differ.
 */
public class FirenzeCollection extends CollectionInfo implements IDormantAble
{
   private static final String PROP_PREFIX = "Collection";

   /**
    * 86,400,000 ms; multiplying an int day count by this long yields a long, so 30 days gives
    * 2,592,000,000 without int overflow.
    */
   private static final long MILLIS_PER_DAY = 1000l * 60l * 60l * 24l;
   private static final long DEF_SERVICE_CONDITION_EXPIRATION_MILLIS = 1000l * 60l * 60l * 24l * 14l;  //14 days in milliseconds.
   /**
    * Config key read on every getDataLifeMillis call for service condition collections; when it is
    * absent or unreadable the 14-day default applies.
    */
   private static final String PROP_SC_DETAIL_DATA_LIFE_DAYS = "ServiceConditionDetailDataLifeDays";

   private final CollectionKey key;
   private final CollectionsTable.CollectionId collectionId;
   private final int dataLifeDays;
   private final RowGrader rowGrader;
   private final StrikeCounter strikeCounter;
   private final long dataLifeMillis;
   private Date lastRetrieval;
   private final Schedule schedule;
   /**
    * Starts true and is one of the two conditions attempt() requires, alongside the dormancy
    * check.
    */
   private boolean isRipeForCollection = true;
   /**
    * Per-timestamp row counter used when the consolidation creates row ids; it restarts at 0
    * whenever a row's collection time differs from lastRetrieval.
    */
   private int rowId = 0;
   private boolean collecting;
   private boolean lastCollectionSuccess;
   private final DormancyStatus dormancyStatus;
   /**
    * Set through setConServiceCondition, which throws if this is already non-null.
    */
   private ConServiceCondition conServiceCondition = null; 
   private boolean isServiceCondition = false; // the ServiceCondition is treated as a sub-type of Collection
   private boolean deleted;
   /**
    * Cached after the first lookup when the collection is scalar, so later rows skip the measured
    * object search, the config read and any insert.
    */
   private MeasuredObject scalarMeasuredObject;
   private final Integer initialDowntimeMinutes;
   /**
    * Schedule interval times 1000, or null when the schedule model has no interval.
    */
   private final Long collectionScheduleIntervalMillis;
   /**
    * Value of the "MeasuredObject" property, or null when mdProps is null; passed as the last
    * RowInfo argument for every row built by the public loadData.
    */
   private final String transactionMeasuredObjectOrNull;

   /**
    * Key, schedule and properties go to the base class first. Then tolerance is checked, dormancy,
    * row grading and strike counting are set up, and the schedule interval and transaction
    * measured object are derived once so later rows reuse them.
    */
   public FirenzeCollection(CollectionKey key,
                            CollectionsTable.CollectionId collectionId,
                            int dataLifeDays, Schedule schedule,
                            Parameters params, FirenzeProperties mdProps,
                            double tolerance, Timestamp wentInactive, boolean lastCollectionSucceeded,
                            boolean collectionBeingCollected, Integer initialDowntimeMinutes) throws FirenzeException
   {
      super(key.managedDevice.getDnsName(),
            key.getManagedDevice().getCanonicalDns(),
            key.consolidation.getApplication(), key.consolidation.getComponent(),
            key.getInstance(),
            key.client, null, params,
            mdProps, new com.zalrador.firenze.common.model.common.Schedule(schedule.getXml()));

       if (key == null)
       {
          throw new IllegalArgumentException("Key cannot be null");
       }
       this.key = key;
       this.collectionId = collectionId;
       this.dataLifeDays = dataLifeDays;
       // Computed once from the constructor argument, e.g. 14 days gives 1,209,600,000 ms; service
       // condition collections ignore it in getDataLifeMillis.
       this.dataLifeMillis = dataLifeDays * MILLIS_PER_DAY;
       this.schedule = schedule;

       // Tolerance is an inclusive fraction: 0, 0.25 and 1 pass, while -0.1 or 1.5 throw before
       // dormancy and grading are built.
       if (tolerance < 0 || tolerance > 1)
       {
          throw new IllegalArgumentException("Tolerance must be between 0 and 1: " + tolerance);
       }
       // A null wentInactive timestamp means the collection starts out active.
       dormancyStatus = new DormancyStatus(this, wentInactive == null);
       lastCollectionSuccess = lastCollectionSucceeded;
       collecting = collectionBeingCollected;
       this.initialDowntimeMinutes = initialDowntimeMinutes;
       rowGrader = new RowGrader(tolerance, this);
       // This counter is the one addStrike and struckOut consult.
       strikeCounter = StrikeCounter.getInstance();

       final com.zalrador.firenze.common.model.common.Schedule scheduleModel =
              schedule.toModelObject();
       if (scheduleModel.getInterval() != null)
       {
          // Multiplies the interval by 1000 to get milliseconds, e.g. an interval of 300 becomes
          // 300,000.
          collectionScheduleIntervalMillis = new Long(scheduleModel.getInterval().longValue()
                                                      * 1000l);
       }
       else
       {
          collectionScheduleIntervalMillis = null;
       }
       transactionMeasuredObjectOrNull = mdProps == null ? null :
          mdProps.safeGetValue("MeasuredObject");
   }

   public CollectionsTable.CollectionId getCollectionId()
   {
      return collectionId;
   }

   public boolean hasServiceCondition()
   {
      return isServiceCondition;
   }
   public IConsolidatorId getId()
   {
      return collectionId;
   }
   
   public CollectionKey getCollectionKey() { return key; }

   public IConsolidatorKey getKey()
   {
      return key;
   }

   int getDataLifeDays()
   {
      return dataLifeDays;
   }

   /**
    * Service condition collections ignore the stored data life and use the configured day count,
    * or 14 days when the property is missing or the config read fails; other collections return
    * the value fixed at construction.
    */
   long getDataLifeMillis()
   {
      if (isServiceCondition)
      {
          Integer scDays = null;
          try
          {        
              scDays = FirenzeConfig.getIntProp(PROP_SC_DETAIL_DATA_LIFE_DAYS, null);
          }
          catch (ConfigException ex)
          {
              return DEF_SERVICE_CONDITION_EXPIRATION_MILLIS;
          }
          
          if (scDays != null)
          {
              // Integer days times the long constant yields a long, e.g. 7 days gives 604,800,000
              // ms.
              return scDays * MILLIS_PER_DAY;
          }
          else
          {
              return DEF_SERVICE_CONDITION_EXPIRATION_MILLIS;
          }
      }
      else
      {
         return dataLifeMillis;
      }
   }

   /**
    * @return the calculated interval of how often this Collection should be collected.
    */
   public Long getCollectionScheduleIntervalMillis()
   {
      return collectionScheduleIntervalMillis;
   }

   /**
    * Turns this collection into a service condition collection, which changes the results of
    * getDataLifeMillis, isScalar, expectedCols, getMeasuredObjectForRow, getStoreConsolidation and
    * toModelObject. A second call after a condition is set throws IllegalStateException.
    */
   public void setConServiceCondition (ConServiceCondition serviceCondition, boolean isNewlyRegistered) throws FirenzeException
   {
      if (conServiceCondition != null)
      {
         throw new IllegalStateException( "ServiceCondition has already been set.");
      }
      this.conServiceCondition = serviceCondition; 
      // Appends a suffix to the key's display name, e.g. "h1AppComp" becomes
      // "h1AppComp(ServiceCondition)"; equality and hashing ignore the name, so the key's identity
      // is unchanged.
      this.key.setName(this.key.getName() + "(ServiceCondition)");
      isServiceCondition = true;
   }
   
   public ConServiceCondition getConServiceCondition()
   {
      return this.conServiceCondition;
   }
   
   /**
    * Scalar collections return one cached measured object for every row after the first; service
    * conditions always count as scalar.
    */
   private boolean isScalar()
   {
      return isServiceCondition || key.consolidation.getScalar();
   }

   /**
    * On the first call with no retrieval yet, this stores the current time. Later calls return
    * that same value, and the next loaded row's time is compared against it when row ids are
    * created.
    */
   public Date getLastRetrieval()
   {
      if (lastRetrieval == null)
      {
         // No retrieval known yet, so arbitrarily use the current time.
         lastRetrieval = new Date(System.currentTimeMillis());
      }
      return lastRetrieval;
   }

   /**
    * Identity of a collection: keys are equal when device, consolidation, client and instance
    * match; the display name is mutable and excluded from equality and hashing.
    */
   static class CollectionKey implements IConsolidatorKey
   {
       private final ManagedDevice managedDevice;
       private final String client;
       private final Consolidation consolidation;
       private final String instance;
       private String name;

       CollectionKey(ManagedDevice managedDevice,
                     Consolidation consolidation, String instance)
       {
          if (consolidation == null)
          {
             throw new IllegalArgumentException("Consolidation cannot be null");
          }
          if (managedDevice == null)
          {
             throw new IllegalArgumentException("ManagedDevice cannot be null");
          }
          if (StringUtils.isWhiteSpace(instance))
          {
             throw new IllegalArgumentException("Instance cannot be empty.");
          }
          this.managedDevice = managedDevice;
          // The client is not a constructor argument; it always comes from the consolidator's own
          // DNS name.
          this.client = CoreConsolidator.getDns();
          this.consolidation = consolidation;
          this.instance = instance;
          // Plain concatenation with no separators, e.g. device "h1", application "App" and
          // component "Comp" give "h1AppComp".
          this.name = managedDevice.getDnsName()
                      + consolidation.getApplication()
                      + consolidation.getComponent();
       }
       public ManagedDevice getManagedDevice()
       {
          return managedDevice;
       }
       public String getClient()
       {
          return client;
       }
       public Consolidation getConsolidation()
       {
          return consolidation;
       }
       public String toString()
       {
          return "CollectionKey[ ManagedDevice=" + managedDevice.getDnsName()
             + ", Consolidation= " + consolidation + ", Instance=" + instance + "]";
       }

       public String getName()
       {
          return name;
       }
       
       /**
        * Private, yet callable from the enclosing class, which uses it to add the service
        * condition suffix.
        */
       private void setName(String name)
       {
          this.name = name;
       }

       public boolean equals(Object o)
       {
          if (! (o instanceof CollectionKey))
          {
             return false;
          }
          CollectionKey key = (CollectionKey) o;
          return managedDevice.equals(key.managedDevice)
                 && consolidation.equals(key.consolidation)
                 && client.equals(key.client)
                 && instance.equals(key.instance);
       }
       /**
        * Built from the same four fields that equals compares, so equal keys always produce equal
        * hash codes.
        */
       public int hashCode()
       {
          return 17 * managedDevice.hashCode() + 37 * client.hashCode()
                 - consolidation.hashCode() + instance.hashCode();
       }
       public String getInstance()
       {
          return instance;
       }
   }

   /**
    * Both the ripe flag and the dormancy status must agree; the dormancy check is skipped when the
    * flag is false.
    */
   public boolean attempt()
   {
      return isRipeForCollection && dormancyStatus.attempt();
   }

   public boolean isVerifiedActive()
   {
      return dormancyStatus.isVerifiedActive();
   }

   public void checkRetryStatus()
   {
      dormancyStatus.checkRetryStatus();
   }

   public void forceRetryStatus()
   {
      dormancyStatus.forceRetryStatus();
   }

   /**
    * Gives the expected raw field count. Service conditions use the SLA consolidation's columns;
    * other rows use this consolidation's columns plus one when they carry an embedded timestamp in
    * front, e.g. 5 columns give 6.
    */
   private int expectedCols() throws FirenzeException
   {
      if (isServiceCondition)
      {
         return ConsolidationsTable.getSlaCon().getColumns().length;
      }
      else if (key.consolidation.getEmbeddedTimestamp())
      {
         return key.consolidation.getColumns().length + 1;
      }
      else
      {
         return key.consolidation.getColumns().length;
      }
   }

   /**
    * Order matters: the embedded timestamp is stripped from the front before the service condition
    * column is inserted at index 2, so that index counts the remaining fields. Returns false when
    * the row is rejected.
    */
   public boolean loadData(ArchivedRow archivedRow) throws InvalidCollectionException, FirenzeException
   {
      if (key.consolidation.getEmbeddedTimestamp())
      {
         try
         {
            // The first data field holds the sample time; once parsed it replaces the row's sample
            // time and is then removed, so index 2 below counts from the first real field.
            String embeddedSampleTime = archivedRow.getData().iterator().next();
            archivedRow.setSampleTime(DateTime.parseDate(embeddedSampleTime));
            archivedRow.getData().remove(embeddedSampleTime);
         }
         catch (Exception e)
         {
            // Any failure, including an empty data list or an unparsable value, is wrapped
            // together with the row's XML.
            throw new FirenzeException("Error parsing embedded sampletime for row '" +
                                       archivedRow.toXml() + "'", e);
         }
      }
      if (isServiceCondition)
      {
         archivedRow.getData().add(2, "0"); // extra column expected at index 2 for service condition rows.
      }
      // Copies the adjusted fields into an array and attaches the transaction measured object from
      // construction before delegating.
      return loadData(new RowInfo(archivedRow.getSampleTime(), archivedRow.getArchiveTime(),
                           archivedRow.getData().
                           toArray(new String[archivedRow.getData().size()]),transactionMeasuredObjectOrNull));
   }

   /**
    * Marks collection and device active first, so even a row rejected later reactivates them. A
    * FirenzeException from the measured object lookup happens outside the try and propagates. One
    * thrown while storing counts as a bad row and returns false, and any other exception becomes
    * InvalidCollectionException.
    */
   private boolean loadData(RowInfo rowInfo) throws InvalidCollectionException, FirenzeException
   {
      setIsActive(true, "");
      key.getManagedDevice().setIsActive(true, "");

      MeasuredObject mo = getMeasuredObjectForRow(rowInfo);
      if (key.consolidation.getCreateRowId())
      {
         // Rows sharing the previous row's collection time get ids 0, 1, 2 in arrival order, and a
         // new time resets to 0. The field is read directly, so before any retrieval it is null
         // and the first row gets 0.
         if (rowInfo.getCollectionTime().equals(lastRetrieval))
         {
            rowId++;
         }
         else
         {
            // Simply assume it is a new row rather than attempt to pick-apart
            // and match to user defined key columns.
            rowId = 0;
         }
      }
      // Updated after numbering so the comparison above sees the previous row's time.
      lastRetrieval = rowInfo.getCollectionTime();
      MeasuredObjectRow moRow = new MeasuredObjectRow(mo, rowInfo, rowId);
      try
      {
         if (isServiceCondition)
         {
            // The service is looked up by name for each row.
            ConService conService = ServicesTable.getService(this.conServiceCondition.getServiceName());
            if(conService == null)
            {
                // If conService is null, warn and skip the insertion.
                StaticLogger.logWarn("No service found for condition " + this.conServiceCondition.getName() + 
                                     ", registration may be in process.");
            }
            else
            {
               conService.synchronizeInsertion(this.conServiceCondition, moRow); 
            }
         }
         else
         {
            mo.addRow(moRow, false);
         }
         // Also reached when no service was found, so a skipped service condition row still counts
         // as good and returns true.
         rowGrader.addGoodRow();
         setCollecting(true);
         setLastCollectionSuccess(true);
         return true;
      }
      catch (FirenzeException e)
      {
         // The rejection is recorded as an error trace before grading.
         ConsolidatorTracesTable.insertTrace(collectionId, TraceType.ERROR,
                                             "Row rejection.", e);
         // When the grader returns false after this bad row, the collection is made inactive; the
         // row is still reported as rejected.
         if (! rowGrader.addBadRow())
         {
            setIsActive(false, "Too many row rejections.");
         }
         StaticLogger.logDebug("Error loading data for measured object " + mo, e);
         return false;
      }
      catch (Exception e)
      {
         throw new InvalidCollectionException("Error loading data.", e);
      }
   }

   /**
    * Pairs a loaded row count with the time of the last row.
    */
   private static final class LoadDataInfo
   {
      public static final LoadDataInfo NO_LOAD = new LoadDataInfo(0, null);
      /**
       * Zero rows with a timestamp fixed when the class is initialised, unlike NO_LOAD, which has
       * no time.
       */
      public static final LoadDataInfo MONITOR_MAINTENANCE = new LoadDataInfo(0, new Date());

      private final int rowsLoaded;
      private final Date lastRowTime;

      public LoadDataInfo(int rowsLoaded, Date lastRowTime)
      {
         this.rowsLoaded = rowsLoaded;
         this.lastRowTime = lastRowTime;
      }

      public Date getLastRowTime()
      {
         return lastRowTime;
      }

      public int getNumRows()
      {
         return rowsLoaded;
      }
   }


   public void setIsActive(boolean active, String inactivationReason)
   {
      dormancyStatus.setIsActive(active, inactivationReason);
   }

   /**
    * Synchronised so concurrent callers see one change, and the table is written only when the
    * flag actually flips.
    */
   synchronized void setCollecting(boolean collecting) throws FirenzeException
   {
      if (this.collecting == collecting)
      {
         return;
      }
      this.collecting = collecting;
      CollectionsTable.setCollecting(collectionId, collecting);
   }

   /**
    * The name comes from the row's transaction measured object if present, otherwise from its key
    * columns joined by commas. The object is then looked up in MeasuredObjectsTable and inserted
    * when missing. The config property PreserveCaseMoApps decides whether the key keeps case.
    */
   MeasuredObject getMeasuredObjectForRow(RowInfo row) throws FirenzeException
   {
      // Scalar collections return the cached object after the first row, whatever the row
      // contains.
      if (isScalar() && scalarMeasuredObject != null)
      {
         return scalarMeasuredObject;
      }
      String objectName = "";
      if (row.getTransactionMeasuredObject() != null)
      {
          objectName = row.getTransactionMeasuredObject();
      }
      else
      {
          Column[] keyColumns;
          if (isServiceCondition)
          {
             keyColumns = ConsolidationsTable.getSlaCon().getKeyDataColumns();
          }
          else
          {
             keyColumns = key.consolidation.getKeyDataColumns();
          }
          for (int i = 0; i < keyColumns.length; i++)
          {
             // Maps a key column's statistic number to a raw field index by subtracting the
             // metadata column count plus one; e.g. with 3 metadata columns, statistic number 6
             // reads raw field 2.
             final int offset = ISchemaConstants.IConsolidatedDataTables.META_DATA_COLUMNS.length + 1;
             int index = keyColumns[i].getColumnInfo().getStatisticNumber() - offset;
             if (index > row.getRawFields().length)
             {
                throw new FirenzeException("Key column not found in data row." +
                                           "  Row was " + row
                                           + " and keyColumn was " + keyColumns[i]);
             }
             // Several key columns produce a comma-separated name, e.g. "eth0" and "in" give
             // "eth0,in".
             if (!objectName.equals(""))
             {
                objectName += ",";
             }
             try
             {
                // Index errors here are rewrapped as FirenzeException with the raw fields and the
                // column.
                objectName += row.getRawFields()[index];
             }
             catch (Exception e)
             {
                throw new FirenzeException("Error processing row " +
                                           Arrays.asList(row.getRawFields())
                                           + " for column " + keyColumns[i], e);
             }
          }
      }
      
      // The same default list is used when the property is unset and when reading it fails.
      String apps = "Transaction,Syslog,SnmpTrap,NetFlow";
      try {
          apps = FirenzeConfig.getStringProp("PreserveCaseMoApps","Transaction,Syslog,SnmpTrap,NetFlow");
      } catch (ConfigException ex) {
          apps = "Transaction,Syslog,SnmpTrap,NetFlow";
          StaticLogger.logDebug("Error getting PreserveCaseMoApps. Default value will be used",ex);
      }
      
      String[] appsList  = apps.split(",");
      boolean preserveCase = false;
      // Exact, case-sensitive match of the application name against each comma-separated entry.
      if (Arrays.asList(appsList).contains(this.key.getConsolidation().getApplication()))
      {
         preserveCase = true;
      }
      
      MeasuredObject.MeasuredObjectKey mKey = new MeasuredObject.MeasuredObjectKey(this, objectName, preserveCase);
      // An insert happens only when the lookup returns null.
      MeasuredObject mo = MeasuredObjectsTable.getMeasuredObject(mKey);
      if (mo == null)
      {
         mo = MeasuredObjectsTable.insertMeasuredObject(mKey);
      }
      // Only scalar collections cache; others look up the object for every row.
      if (isScalar())
      {
         scalarMeasuredObject = mo;
      }
      return mo;
   }

   public String toString()
   {
      return "FirenzeCollection[ Id= " + collectionId + ", key=" + key + ", dataLifeDays="
             + dataLifeDays + ", instance=" + getInstanceStr()
             + ", collectionSchedule=" + getCollectionSchedule()
             + ", parameters" + getParameters() + "]";
   }

   // The client is not compared here; only the managed device name is.
   public boolean equivalentTo(ConsolidatorCollection conColl)
   {
      // All seven checks must hold: the schedule is compared by name, and parameters and
      // properties through their equivalence helpers.
      if (    conColl.getCollection().getManagedDevice().equals(this.getManagedDeviceStr())
           && conColl.getCollection().getInstance().equals(this.getInstanceStr())
           && conColl.getCollection().getApplication().equals(this.getApplicationStr())
           && conColl.getCollection().getComponent().equals(this.getComponentStr())
           && conColl.getScheduleName().equals(schedule.getName())
           && Parameters.equivalentParams(conColl.getCollection().getParameters(), this.getParameters())
           && FirenzeProperties.equivalentProperties(conColl.getCollection().getProperties(), getProperties())
         )
      {
         return true;
      }
      else
      {
         return false;
      }
                    
   }

   public boolean equals(Object o)
   {
      if (! (o instanceof FirenzeCollection))
      {
         return false;
      }
      FirenzeCollection collection = (FirenzeCollection) o;
      return key.equals(collection.key);
   }
   public int hashCode()
   {
      return key.hashCode();
   }

   public String getClient()
   {
      return key.client;
   }
   public ManagedDevice getManagedDevice()
   {
      return key.managedDevice;
   }
   public Consolidation getCollectConsolidation()
   {
      return key.consolidation;
   }

   /**
    * Returns the SLA consolidation for service conditions, the transaction consolidation when the
    * application is exactly "Transaction", and otherwise the consolidation being collected.
    */
   public Consolidation getStoreConsolidation() throws FirenzeException {
        if (isServiceCondition)
        {
            return ConsolidationsTable.getSlaCon(); 
        }
        else
        {
            if (key.consolidation.getApplication().equals("Transaction"))
            {
                return ConsolidationsTable.getTransactionCon();
            }
            else
            {
                return key.consolidation;
            }
        }
   }
   
   /**
    * Reduced model that omits client, agent and port settings, data life, parameters, properties,
    * collection id and active state, and skips validation.
    */
   public ConsolidatorCollection toLightModelObject() throws XmlUtilException, ValidateException
   {
     ConsolidatorCollection model = new ConsolidatorCollection();
     com.zalrador.firenze.common.model.common.FirenzeCollection collection = new com.zalrador.firenze.common.model.common.FirenzeCollection();
     collection.setApplication(getApplicationStr());
     collection.setComponent(getComponentStr());
      
     collection.setSchedule(getCollectionSchedule());
     collection.setInstance(getInstanceStr());
     collection.setLastRetrieval(lastRetrieval);
     collection.setManagedDevice(getManagedDeviceStr());

     model.setCollection(collection);
     model.setLastCollectionSuccess(lastCollectionSuccess);
     model.setOptional(key.consolidation.getOptional());

     return model;
   }

    /**
     * Full model with agent connection settings and, for service conditions, the condition's own
     * model; validation runs before the collection is attached.
     */
    public ConsolidatorCollection toModelObject() throws XmlUtilException, ValidateException
    {
      ConsolidatorCollection model = new ConsolidatorCollection();
      model.setAgent(getManagedDevice().getAgentDns());
      model.setSsTcpPort(new Integer(getManagedDevice().getAgent().getTcpPort()));
      model.setSsSslPort(new Integer(getManagedDevice().getAgent().getSslPort()));
      model.setUseSsl(new Boolean(getManagedDevice().getAgent().getUseSsl()));
      model.setDataLifeDays(new Integer(getDataLifeDays()));
      
      com.zalrador.firenze.common.model.common.FirenzeCollection collection =
         new com.zalrador.firenze.common.model.common.FirenzeCollection();
      collection.setApplication(getApplicationStr());
      collection.setComponent(getComponentStr());
      collection.setClient(getClient());
      collection.setSchedule(getCollectionSchedule());
      collection.setInstance(getInstanceStr());
      collection.setLastRetrieval(lastRetrieval);
      collection.setManagedDevice(getManagedDeviceStr());
      
      if (isServiceCondition)
      {
          collection.setServiceCondition(conServiceCondition.toModelObject());
      }
      // Empty or missing parameters are stored as null rather than as an empty set.
      if (getParameters() != null && getParameters().getCount() > 0)
      {
         collection.setParameters(getParameters());
      }
      else 
      {
         collection.setParameters(null);
      }
      collection.setCollectionId(new Integer(collectionId.asInt()));
      collection.setProperties(getProperties());      
      collection.validate(); // can throw ValidateException

      model.setCollection(collection);
      // Active here means verified active by the dormancy status.
      model.setActive(dormancyStatus.isVerifiedActive());
      model.setLastCollectionSuccess(lastCollectionSuccess);
      model.setOptional(key.consolidation.getOptional());
      
      return model;
    } 

   /**
    * Logs, then adds a strike to the counter obtained in the constructor; struckOut reads the same
    * counter.
    */
   public void addStrike()
   {
      StaticLogger.logInfo("Collection " + key.getName() + " has no data rows and is currently not successfully collecting.");
      strikeCounter.addStrike();
   }
   public boolean struckOut()
   {
      return strikeCounter.struckOut();
   }

   boolean getLastCollectionSuccess()
   {
      return lastCollectionSuccess;
   }

   /**
    * A success reactivates collection and device every time, even when the flag is unchanged; the
    * table is written only when the flag flips.
    */
   public void setLastCollectionSuccess(boolean success)
      throws FirenzeException
   {
      if (success)
      {
         setIsActive(true, "");
         key.getManagedDevice().setIsActive(true, "");
      }
      if (lastCollectionSuccess == success)
      {
         return;
      }
      lastCollectionSuccess = success;
      CollectionsTable.updateLastCollectionSuccess(collectionId,
                                                   lastCollectionSuccess);
   }

   /**
    * Display name, e.g. device "h1", view "cpu" and id 42 give "h1.cpu:42".
    */
   public String name()
   {
      return key.managedDevice.getDnsName() + "." +
             key.consolidation.getViewName() + ":" + collectionId.asInt();
   }

   public String getPropPrefix()
   {
      return PROP_PREFIX;
   }

   public Integer getInitialDowntimeMinutes()
   {
      return initialDowntimeMinutes;
   }

   public boolean isDeleted()
   {
      return deleted;
   }

   public void setDeleted(boolean b)
   {
      deleted = b;
   }

   /**
    * Inactivating this collection does not halt its collection.
    */
   public boolean inactivationHaltsCollection()
   {
      return false;
   }
}
