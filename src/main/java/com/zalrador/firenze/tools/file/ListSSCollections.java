/*
 * Reads one XML list of collections, files each entry three ways (by management station and
 * managed device, by application, and by schedule description), and writes a plain-text report of
 * counts and sorted listings. combFile first builds a CollectionSchedules, which scans the
 * collection definition files under an applications tree and maps each application/component pair
 * to a schedule description. Each input entry becomes three separate Coll objects, one stored in
 * an MD, one in an App and one in a Sch, each keyed by a different concatenated key so their
 * listings sort differently. The regular-collection listings star any entry whose own description
 * differs from the defined one, and the whole report is built into one string and saved in a
 * single call at the end.
 */
package com.zalrador.firenze.tools.file;

import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.common.FirenzeCollections;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollections;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

public class ListSSCollections
{
   /**
    * Platform line separator, appended after every report line so the output file uses the host's
    * line endings.
    */
   public static final String NL = System.getProperty("line.separator");
   
   /**
    * One collection entry as held by one grouping; the three keys are built once in the
    * constructor by plain concatenation with no separators, and each grouping uses a different key
    * both as its map key and as its sort order.
    */
   public class Coll
   {
      private String id = "";
      private String appKey = "";
      private String mdKey = "";
      private String appMDKey = "";
      private String app = "";
      private String comp = "";
      private String instance = "";
      private Schedule schedule = null;
      private String md = "";
      
      public Coll(String app, String comp, String instance, String id, Schedule schedule, String md)
      {
         this.id = id;
         this.app = app;
         this.comp = comp;
         this.instance = instance;
         this.md = md;
         // For app "Web", comp "Disk", instance "C", id "7" and md "host1", appKey is "WebDiskC7",
         // mdKey is "host1DiskC7" and appMDKey is "Webhost1DiskC7".
         appKey = app + comp + instance + id;
         mdKey = md + comp + instance + id;
         appMDKey = app + md + comp + instance + id;
         this.schedule = schedule;
      }
      
      public String getId()
      {
         return id;
      }
      
      public String getAppKey()
      {
         return appKey;
      }
      
      public String getMDKey()
      {
         return mdKey;
      }
      
      public String getAppMDKey()
      {
         return appMDKey;
      }
      
      /**
       * Returns null when the collection has no schedule.
       */
      public String getScheduleName()
      {
         if (schedule == null) return null;
         return schedule.getName();
      }
      
      /**
       * Returns null when there is no schedule, otherwise the interval form only when an interval
       * is set; CollectionSchedules and combFile make the same interval choice, so the same
       * schedule yields equal strings in the asterisk comparison.
       */
      public String getScheduleDescription()
      {
         if (schedule == null) return null;
         if (schedule.getInterval() == null) return schedule.getGeneratedDescription();
         return schedule.getGeneratedDescriptionWithInterval();
      }
      
      /**
       * A collection counts as SLA only when it has a schedule whose name starts with "SLA"; every
       * other collection, unscheduled ones included, is regular.
       */
      public boolean isSLA()
      {
         return schedule != null && schedule.getName().startsWith("SLA");
      }
   }
   
   /**
    * Collections of one application, keyed by mdKey so listings sort by managed device name first;
    * the regular and SLA maps split allCollections between them.
    */
   public class App
   {
      private HashMap regCollections = new HashMap();
      private HashMap slaCollections = new HashMap();
      private HashMap allCollections = new HashMap();
      private String name = "";
      
      public App(String name)
      {
         this.name = name;
      }
      
      public String getName()
      {
         return name;
      }
      
      /**
       * Each Coll goes into exactly one of the regular or SLA maps and also into allCollections; a
       * later Coll with the same mdKey replaces the earlier one, so the counts are of distinct
       * keys rather than of calls.
       */
      public void addCollection(Coll coll)
      {
         if (coll.isSLA()) slaCollections.put(coll.getMDKey(), coll);
         else regCollections.put(coll.getMDKey(), coll);
         allCollections.put(coll.getMDKey(), coll);
      }
      
      public int getRegularCollectionCount()
      {
         return regCollections.size();
      }
      
      public int getSLACollectionCount()
      {
         return slaCollections.size();
      }
      
      public int getAllCollectionCount()
      {
         return allCollections.size();
      }
      
      /**
       * Sorts the keys as strings and emits one line per collection with its schedule description,
       * starring it when that description differs from the one CollectionSchedules holds for the
       * same application and component. A pair absent from the definitions looks up null, so any
       * scheduled collection of that pair gets a star. With no regular collections the result is
       * an empty string.
       */
      public String listRegularCollections(CollectionSchedules collSch)
      {
         String list = "";
         Set keys = regCollections.keySet();
         String[] keysArray = (String[])keys.toArray(new String[keys.size()]);
         Arrays.sort(keysArray);
         for (int i=0; i<keysArray.length; i++)
         {
            String key = keysArray[i];
            Coll c = (Coll)regCollections.get(key);
            String asterisk = "";
            if (!Objects.equals(c.getScheduleDescription(), collSch.getScheduleDescription(c.app, c.comp)))
            {
               asterisk = "*";
            }
            list += "\t\t\t" + c.md + " " + c.comp + " " + c.instance + " " + c.id + " " + c.getScheduleDescription() + asterisk + NL;  
         }
         return list;
      }
      
      /**
       * Same sorted walk over the SLA entries, without the asterisk comparison.
       */
      public String listSLACollections()
      {
         String list = "";
         Set keys = slaCollections.keySet();
         String[] keysArray = (String[])keys.toArray(new String[keys.size()]);
         Arrays.sort(keysArray);
         for (int i=0; i<keysArray.length; i++)
         {
            String key = keysArray[i];
            Coll c = (Coll)slaCollections.get(key);
            list += "\t\t\t" + c.md + " " + c.comp + " " + c.instance + " " + c.id + " " + c.getScheduleDescription() + NL;  
         }
         return list;
      }
      
      /**
       * Lists every collection, regular and SLA together, one tab shallower than the split
       * listings and sorted by mdKey.
       */
      public String listAllCollections()
      {
         String list = "";
         Set keys = allCollections.keySet();
         String[] keysArray = (String[])keys.toArray(new String[keys.size()]);
         Arrays.sort(keysArray);
         for (int i=0; i<keysArray.length; i++)
         {
            String key = keysArray[i];
            Coll c = (Coll)allCollections.get(key);
            list += "\t\t" + c.md + " " + c.comp + " " + c.instance + " " + c.id + " " + c.getScheduleDescription() + NL;  
         }
         return list;
      }
   }
   
   /**
    * Registry of App objects by name; adding an App whose name is already present replaces it, so
    * combFile checks hasApp first to keep the collections already gathered.
    */
   public class Applications
   {
      private HashMap apps = new HashMap();
      
      public void addApp(App app)
      {
         apps.put(app.getName(), app);
      }
      
      public boolean hasApp(String app)
      {
         return apps.containsKey(app);
      }
      
      public App getApp(String app)
      {
         return (App)apps.get(app);
      }
      
      /**
       * Returns the stored map itself, so combFile iterates the App objects directly; its values
       * come out in HashMap order, not sorted.
       */
      public HashMap getApps()
      {
         return apps;
      }
   }
   
   /**
    * Collections sharing one schedule description, which is the Sch name; keyed by appMDKey so
    * listings sort by application and then managed device, and lines leave out the description
    * because the section heading already shows it.
    */
   public class Sch
   {
      private HashMap regCollections = new HashMap();
      private HashMap slaCollections = new HashMap();
      private HashMap allCollections = new HashMap();
      private String name = "";
      
      public Sch(String name)
      {
         this.name = name;
      }
      
      public String getName()
      {
         return name;
      }
      
      /**
       * As in App, each Coll goes into one of the regular or SLA maps plus allCollections, and a
       * repeated appMDKey replaces the earlier entry.
       */
      public void addCollection(Coll coll)
      {
         if (coll.isSLA()) slaCollections.put(coll.getAppMDKey(), coll);
         else regCollections.put(coll.getAppMDKey(), coll);
         allCollections.put(coll.getAppMDKey(), coll);
      }
      
      public int getRegularCollectionCount()
      {
         return regCollections.size();
      }
      
      public int getSLACollectionCount()
      {
         return slaCollections.size();
      }
      
      public int getAllCollectionCount()
      {
         return allCollections.size();
      }
      
      /**
       * Every member shares the Sch name as its description, so a star here means the definition
       * files give that application and component a different schedule, or none at all.
       */
      public String listRegularCollections(CollectionSchedules collSch)
      {
         String list = "";
         Set keys = regCollections.keySet();
         String[] keysArray = (String[])keys.toArray(new String[keys.size()]);
         Arrays.sort(keysArray);
         for (int i=0; i<keysArray.length; i++)
         {
            String key = keysArray[i];
            Coll c = (Coll)regCollections.get(key);
            String asterisk = "";
            if (!Objects.equals(c.getScheduleDescription(), collSch.getScheduleDescription(c.app, c.comp)))
            {
               asterisk = "*";
            }
            list += "\t\t\t" + c.app + " " + c.md + " " + c.comp + " " + c.instance + " " + c.id + asterisk + NL;  
         }
         return list;
      }
      
      public String listSLACollections()
      {
         String list = "";
         Set keys = slaCollections.keySet();
         String[] keysArray = (String[])keys.toArray(new String[keys.size()]);
         Arrays.sort(keysArray);
         for (int i=0; i<keysArray.length; i++)
         {
            String key = keysArray[i];
            Coll c = (Coll)slaCollections.get(key);
            list += "\t\t\t" + c.app + " " + c.md + " " + c.comp + " " + c.instance + " " + c.id + NL;  
         }
         return list;
      }
      
      public String listAllCollections()
      {
         String list = "";
         Set keys = allCollections.keySet();
         String[] keysArray = (String[])keys.toArray(new String[keys.size()]);
         Arrays.sort(keysArray);
         for (int i=0; i<keysArray.length; i++)
         {
            String key = keysArray[i];
            Coll c = (Coll)allCollections.get(key);
            list += "\t\t" + c.app + " " + c.md + " " + c.comp + " " + c.instance + " " + c.id + NL;  
         }
         return list;
      }
   }
   
   /**
    * Registry of Sch objects by description; combFile checks hasSch before adding, since a second
    * Sch with the same name would replace the first and drop its collections.
    */
   public class Schs
   {
      private HashMap schs = new HashMap();
      
      public void addSch(Sch sch)
      {
         schs.put(sch.getName(), sch);
      }
      
      public boolean hasSch(String sch)
      {
         return schs.containsKey(sch);
      }
      
      public Sch getSch(String sch)
      {
         return (Sch)schs.get(sch);
      }
      
      public HashMap getSchs()
      {
         return schs;
      }
   }
   
   /**
    * Collections of one managed device, keyed by appKey so listings sort by application, then
    * component, instance and id.
    */
   public class MD
   {
      private String name = "";
      private HashMap regCollections = new HashMap();
      private HashMap slaCollections = new HashMap();
      private HashMap allCollections = new HashMap();
      
      public MD(String name)
      {
         this.name = name;
      }
      
      public String getName()
      {
         return name;
      }
      
      /**
       * A repeated appKey replaces the earlier Coll, so one device never lists the same
       * application, component, instance and id twice.
       */
      public void addCollection(Coll coll)
      {
         if (coll.isSLA()) slaCollections.put(coll.getAppKey(), coll);
         else regCollections.put(coll.getAppKey(), coll);
         allCollections.put(coll.getAppKey(), coll);
      }
      
      public int getRegularCollectionCount()
      {
         return regCollections.size();
      }
      
      public int getSLACollectionCount()
      {
         return slaCollections.size();
      }
      
      public int getAllCollectionCount()
      {
         return allCollections.size();
      }
      
      /**
       * Walks the sorted regular entries and stars each one whose description differs from the
       * defined schedule for its application and component, as App does; lines start with the
       * application because the device is already the heading.
       */
      public String listRegularCollections(CollectionSchedules collSch)
      {
         String list = "";
         Set keys = regCollections.keySet();
         String[] keysArray = (String[])keys.toArray(new String[keys.size()]);
         Arrays.sort(keysArray);
         for (int i=0; i<keysArray.length; i++)
         {
            String key = keysArray[i];
            Coll c = (Coll)regCollections.get(key);
            String asterisk = "";
            c.getScheduleDescription();
            collSch.getScheduleDescription(c.app, c.comp);
            if (!Objects.equals(c.getScheduleDescription(), collSch.getScheduleDescription(c.app, c.comp)))
            {
               asterisk = "*";
            }
            list += "\t\t\t" + c.app + " " + c.comp + " " + c.instance + " " + c.id + " " + c.getScheduleDescription() + asterisk + NL;  
         }
         return list;
      }
      
      /**
       * SLA entries of this device in appKey order, without the asterisk comparison.
       */
      public String listSLACollections()
      {
         String list = "";
         Set keys = slaCollections.keySet();
         String[] keysArray = (String[])keys.toArray(new String[keys.size()]);
         Arrays.sort(keysArray);
         for (int i=0; i<keysArray.length; i++)
         {
            String key = keysArray[i];
            Coll c = (Coll)slaCollections.get(key);
            list += "\t\t\t" + c.app + " " + c.comp + " " + c.instance + " " + c.id + " " + c.getScheduleDescription() + NL;  
         }
         return list;
      }
      
      public String listAllCollections()
      {
         String list = "";
         Set keys = allCollections.keySet();
         String[] keysArray = (String[])keys.toArray(new String[keys.size()]);
         Arrays.sort(keysArray);
         for (int i=0; i<keysArray.length; i++)
         {
            String key = keysArray[i];
            Coll c = (Coll)allCollections.get(key);
            list += "\t\t" + c.app + " " + c.comp + " " + c.instance + " " + c.id + " " + c.getScheduleDescription() + NL;  
         }
         return list;
      }
   }
   
   /**
    * Managed devices reported under one client name; combFile creates one station per distinct
    * client and adds an MD only when hasMD is false, so a device keeps gathering collections
    * across input entries.
    */
   public class MgmtStation
   {
      private String name = "";
      private HashMap managedDevices = new HashMap();
      
      public MgmtStation(String name)
      {
         this.name = name;
      }
      
      public String getName()
      {
         return name;
      }
      
      public void addMD(MD md)
      {
         managedDevices.put(md.getName(), md);
      }
      
      public int getMDCount()
      {
         return managedDevices.size();
      }
      
      public MD getMD(String mdName)
      {
         return (MD)managedDevices.get(mdName);
      }
      
      /**
       * Device names sorted as strings, one tab-indented name per line; an empty station gives an
       * empty string.
       */
      public String listMDs()
      {
         String list = "";
         Set keys = managedDevices.keySet();
         String[] keysArray = (String[])keys.toArray(new String[keys.size()]);
         Arrays.sort(keysArray);
         for (int i=0; i<keysArray.length; i++)
         {
            String item = keysArray[i];
            list += "\t" + item + NL;
         }
         return list;
      }
      
      public boolean hasMD(String md)
      {
         return managedDevices.keySet().contains(md);
      }
      
      /**
       * Returns the stored map, whose values combFile walks in HashMap order.
       */
      public HashMap getMDs() 
      {
         return managedDevices;
      }
   }
   
   /**
    * Maps "application component", joined by a single space, to the schedule description found in
    * the collection definition files.
    */
   public class CollectionSchedules
   {
      private HashMap schedules = new HashMap();
      
      /**
       * Walks each application folder and reads only subfolders named exactly "collections";
       * listFiles returns null for a plain file, which is skipped. A definition file that fails to
       * unmarshal is skipped by continue, while any other failure ends the whole scan with the map
       * partly filled and the trace printed. A later definition for the same pair overwrites an
       * earlier one.
       */
      public CollectionSchedules() 
      {
         XmlBindUtil consolidatorXutil = null;
         try
         {
            consolidatorXutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/consolidator/consolidator-protocol.dtd"));
            consolidatorXutil.setDefaultPackage("com.zalrador.firenze.common.model.consolidator");
            File applications = new File("C:\\dev\\trunk\\Firenze\\applications");
            File[] appDirs = applications.listFiles();
            for (int i =0; i<appDirs.length; i++)
            {
               File[] subDirs = appDirs[i].listFiles();
               if (subDirs != null)
               {
                  for (int j=0; j<subDirs.length; j++)
                  {
                     if ("collections".equals(subDirs[j].getName()))
                     {
                        File[] collFiles = subDirs[j].listFiles();
                        if (collFiles != null)
                        {
                           for (int k=0; k<collFiles.length; k++)
                           {
                              ConsolidatorCollections consColls = null;
                              try
                              {
                                 consColls = (ConsolidatorCollections)consolidatorXutil.unmarshal(collFiles[k].toURL()); 
                              }
                              catch (Throwable t)
                              {
                                 continue;
                              }
                              Iterator iter = consColls.getConsolidatorCollection().iterator();
                              while (iter.hasNext())
                              {
                                 ConsolidatorCollection item = (ConsolidatorCollection)iter.next();
                                 // A definition without a schedule stores an empty description,
                                 // whereas a pair never seen has no entry at all and looks up
                                 // null.
                                 String desc = "";
                                 if (item.getCollection().getSchedule() != null)
                                 {                              
                                    if (item.getCollection().getSchedule().getInterval() != null)
                                    {
                                        desc = item.getCollection().getSchedule().getGeneratedDescriptionWithInterval();
                                    } 
                                    else
                                    {
                                       desc = item.getCollection().getSchedule().getGeneratedDescription();
                                    }
                                 }
                                 // Application "Web" and component "Disk" give the key "Web Disk",
                                 // the same form getScheduleDescription builds for its lookup.
                                 schedules.put(item.getCollection().getApplication() + " " + item.getCollection().getComponent(), desc);
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
         catch (Throwable t)
         {
            t.printStackTrace();
         }
      }
      
      public String getScheduleDescription(String app, String comp)
      {
         return (String)schedules.get(app + " " + comp);
      }
   }
   
   /**
    * The definition scan runs first because every regular listing compares against it. Each input
    * entry is then filed into its station's device, its application and its schedule group, and
    * the report sections are appended in a fixed order: totals, stations, device names, then the
    * per-device, per-application and per-schedule listings. Any exception prints its trace and
    * skips the save, which is the last step.
    */
   public void combFile()
   {
      CollectionSchedules collSch = new CollectionSchedules();
      Applications apps = new Applications();
      Schs schs = new Schs();
      XmlBindUtil xutil = null;
      try
      {
         File ssFile = new File("C:\\Documents and Settings\\jdoe\\Desktop\\ss_collectionsSample.xml");
         File ssOutputFile = new File("C:\\Documents and Settings\\jdoe\\Desktop\\ss_collectionsSampleOutput.xml");
         String output = "";
         // The binder needs its default packages and the element-to-class mappings in place before
         // unmarshal, so these calls come first; the root is then cast to FirenzeCollections.
         xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/ss/ss-protocol.dtd"));
         xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.collectors");
         xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.common");
         xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.ss");
         xutil.addMapping("Properties", FirenzeProperties.class);
         xutil.addMapping("Collections", FirenzeCollections.class);
         xutil.addMapping("Collection", FirenzeCollection.class);
         xutil.addMapping("Error", FirenzeError.class);
         FirenzeCollections collections = (FirenzeCollections)xutil.unmarshal(ssFile.toURL());
         HashMap mgmtStations = new HashMap();
         Iterator i = collections.getCollection().iterator();
         while (i.hasNext())
         {
            FirenzeCollection collection = (FirenzeCollection)i.next();
            
            // build collection/msm table
            String clientName = collection.getClient();
            // A station is created the first time its client name appears and reused afterwards,
            // so all devices of one client end up in one object.
            if (!mgmtStations.containsKey(clientName))
            {
               mgmtStations.put(clientName, new MgmtStation(clientName));
            }
            MgmtStation c = (MgmtStation)mgmtStations.get(clientName);
            String mdName = collection.getManagedDevice();
            if (!c.hasMD(mdName))
            {
               c.addMD(new MD(mdName));
            }
            MD md = c.getMD(mdName);
            // A new Coll is built for each grouping, so the three groupings share no Coll
            // instance; its md argument is the managed device name.
            md.addCollection(new Coll(collection.getApplication(), collection.getComponent(), collection.getInstance(), collection.getCollectionId().toString(), collection.getSchedule(), collection.getManagedDevice()));
            
            // build collection/application table
            if (!apps.hasApp(collection.getApplication()))
            {
               apps.addApp(new App(collection.getApplication()));
            }
            App app = apps.getApp(collection.getApplication());
            app.addCollection(new Coll(collection.getApplication(), collection.getComponent(), collection.getInstance(), collection.getCollectionId().toString(), collection.getSchedule(), collection.getManagedDevice()));
            
            // The description uses the same interval rule as Coll and CollectionSchedules; every
            // collection without a schedule gets the empty description and so all of them fall
            // into one Sch.
            String desc = "";
            if (collection.getSchedule() != null)
            {    
               if (collection.getSchedule().getInterval() != null)
               {
                  desc = collection.getSchedule().getGeneratedDescriptionWithInterval();
               } 
               else
               {
                  desc = collection.getSchedule().getGeneratedDescription();
               }
            }
            
            if (!schs.hasSch(desc))
            {
               schs.addSch(new Sch(desc));
            }
            Sch sch = schs.getSch(desc);
            sch.addCollection(new Coll(collection.getApplication(), collection.getComponent(), collection.getInstance(), collection.getCollectionId().toString(), collection.getSchedule(), collection.getManagedDevice()));
         }
         // This is the raw entry count, which can exceed the listed lines when entries share a key
         // and later ones replace earlier ones.
         output += "Collections count: " + collections.getCollection().size() + NL;
         output += "Management Station count: " + mgmtStations.size() + NL;
         output += "Management Stations: " + NL;
         int totalMDCount = 0;
         // Stations, applications and schedules are all visited in HashMap order, so the order of
         // sections is not sorted; only the lines inside each listing are.
         Iterator iter = mgmtStations.values().iterator();
         while (iter.hasNext())
         {
            MgmtStation item = (MgmtStation)iter.next();
            output += "Name: " + item.getName() + NL;
            output += "Managed device count: " + item.getMDCount() + NL;
            totalMDCount += item.getMDCount();
         }
         output += "Managed devices: " + NL;
         // Device names are listed per station, so a device reported under two client names
         // appears once under each.
         Iterator iter1 = mgmtStations.values().iterator();
         while (iter1.hasNext())
         {
            MgmtStation item = (MgmtStation)iter1.next();
            output += item.listMDs(); 
         } 
         output += "Collections by managed device: " + NL;
         Iterator iter2 = mgmtStations.values().iterator();
         while (iter2.hasNext())
         {
            MgmtStation item = (MgmtStation)iter2.next();
            HashMap mds = item.getMDs();
            Iterator mdIter = mds.values().iterator();
            while (mdIter.hasNext())
            {
               MD mdItem = (MD)mdIter.next();
               output += "\t" + mdItem.getName() + NL;
               output += "\t\tRegular collections:" + NL;
               output += mdItem.listRegularCollections(collSch);
               output += "\t\tSLA collections:" + NL;
               output += mdItem.listSLACollections();
            }
         }
         
         output += "Collections by application: " + NL;
         HashMap appMap = apps.getApps();
         Iterator appIter = appMap.values().iterator();
         while (appIter.hasNext())
         {
            App appItem = (App)appIter.next();
            output += "\t" + appItem.getName() + " Collection count = " + appItem.getAllCollectionCount() + NL;
            output += "\t\tRegular collections:" + NL;
            output += appItem.listRegularCollections(collSch);
            output += "\t\tSLA collections:" + NL;
            output += appItem.listSLACollections();
         }
         
         output += "Collections by schedule: " + NL;
         HashMap schMap = schs.getSchs();
         Iterator schIter = schMap.values().iterator();
         while (schIter.hasNext())
         {
            Sch schItem = (Sch)schIter.next();
            output += "\t" + schItem.getName() + " Collection count = " + schItem.getAllCollectionCount() + NL;
            output += "\t\tRegular collections:" + NL;
            output += schItem.listRegularCollections(collSch);
            output += "\t\tSLA collections:" + NL;
            output += schItem.listSLACollections();
         }
         // The whole report is written in one call only after every section has been built.
         FirenzeFileIO.saveToFile(ssOutputFile, output);
      }
      catch (Throwable t)
      {
         t.printStackTrace();
      }
   }
   
   /**
    * Runs the report once with the fixed input and output files.
    */
   public static void main(String[] args) 
   {      
      ListSSCollections listSSColl = new ListSSCollections();
      listSSColl.combFile();           
   }
}
