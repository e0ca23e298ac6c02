package com.zalrador.firenze.dc.discovery;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.scheduler.FirenzeSchedule;
import com.zalrador.firenze.common.scheduler.ISchedule;
import com.zalrador.firenze.common.scheduler.IScheduledTask;
import com.zalrador.firenze.common.scheduler.ITask;
import com.zalrador.firenze.common.scheduler.TaskScheduler;
import com.zalrador.firenze.common.utils.FirenzeUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper class to persist discovered properties to disk so
 * that they only need to be discovered once.
 */
public class PropertyStore {

   public static final String DISCOVERY_DIR_STR = "/ss/discovery";
   /**
    * Files live under the product home, not the working directory.
    */
   public static final File DISCOVERY_DIR = new File(FirenzeUtils.getFirenzeHome(), DISCOVERY_DIR_STR);

   private static FileFilter fileFilter = new FileFilter() {

      public boolean accept(File f) {
         // Only regular files whose names end in the extension are loaded.
         return !f.isDirectory() && f.getName().matches(fileNamePattern.pattern());
      }
   };

   /**
    * Length of the raw URI path of the current directory
    */
   private static int curDirLength = (new File("")).toURI().getRawPath().length();

   private static final char PERCENT = '%';

   private static final String EXTENSION = ".xml";

   private static final String DELIMITER = "_";

   private static final char DELIMITER_CHAR = '_';

   /**
    * 1 - md
    * 2 - app
    * 3+ - instanceKeys
    */
   private static Pattern fileNamePattern = Pattern.compile("(.+)?" + DELIMITER + "(.+)?" + DELIMITER + "?(.*)\\" + EXTENSION);

   /**
    * Read without a lock first; the second check inside the synchronized block stops a second load
    * and a second save task.
    */
   private static boolean isInit = false;

   /**
    * A map from {@link #getLookupKey(String, String, String[])} to FirenzeProperties
    */
   private static SortedMap discoveredProps = Collections.synchronizedSortedMap(new TreeMap());

   /**
    * A list of {@link #getLookupKey(String, String, String[])} objects that have changed
    * and need to be written to disk.
    */
   private static Set propsToSave = Collections.synchronizedSet(new HashSet());

   private static final Schedule ONE_MINUTE_SCHEDULE = new Schedule();
   static {
      ONE_MINUTE_SCHEDULE.setInterval(new Integer(60));

   }
   private static final ISchedule SAVE_COLLECTIONS_SCHEDULE = new FirenzeSchedule(ONE_MINUTE_SCHEDULE);


   private PropertyStore() {
      // unused
   }

   private static void init() throws FirenzeException {
      if (isInit) {
         return;
      }
      else {
         synchronized (PropertyStore.class) {
            if (isInit) {
               return;
            }
            else {
               // Disk contents are loaded before the save task starts, so the first save never
               // writes from an empty map.
               loadPropertiesFromDisk();
               IScheduledTask savePropertiesTask = TaskScheduler.getInstance().schedule(new SavePropertiesTask(), new FirenzeSchedule(ONE_MINUTE_SCHEDULE));
               savePropertiesTask.start();
               isInit = true;
            }
         }
      }
   }

   public static void shutdown() {
      // Writes any pending changes at once instead of waiting for the next timer run.
      savePropertiesHelper();
   }

   /**
    * Get the FirenzeProperties associated with the passed-in md / app / instanceKeys
    * combination, or null, if none is found.
    * @param md
    * @param app
    * @param instanceKeys
    * @return the FirenzeProperties, or null if none is found.
    */
   public static FirenzeProperties getProperties(String md, String app, String[] instanceKeys) throws FirenzeException {
      init();
      return (FirenzeProperties )discoveredProps.get(getLookupKey(md, app, instanceKeys));
   }

   /**
    * Get the FirenzeProperties sets associated with the passed-in md / app
    * combination.
    * @param md
    * @param app
    * @return an array of FirenzeProperties sets, empty if none is found
    * @throws FirenzeException
    */
   public static FirenzeProperties[] getProperties(String md, String app) throws FirenzeException {
      init();
      // The bare "md_app" entry plus every entry with instance keys after the delimiter.
      String key = getLookupKey(md, app, null);
      synchronized (discoveredProps) {
         SortedMap submap = new TreeMap(discoveredProps.subMap(key + DELIMITER, key + DELIMITER + (char )65535));
         Object bare = discoveredProps.get(key);
         if (bare != null) {
            submap.put(key, bare);
         }
         return (FirenzeProperties[] )submap.values().toArray(new FirenzeProperties[submap.size()]);
      }
   }

   private static void loadPropertiesFromDisk() {

      if (DISCOVERY_DIR.exists()) {
         File[] files = DISCOVERY_DIR.listFiles(fileFilter);
         for (int i = 0; i < files.length; i++) {
            try {
               // errors loading a single file are logged and the file is skipped
               String name = files[i].getName();

               Matcher matcher = fileNamePattern.matcher(name);
               // The match result is not used; the split below does the parsing.
               matcher.matches();
               name = name.substring(0, name.lastIndexOf(EXTENSION));
               // Instance keys are encoded so they hold no "_"; parts 0 and 1 are the md and app,
               // the rest are instance keys.
               String[] parts = name.split(DELIMITER);
               String md, app;
               md = decode(parts[0]);
               app = decode(parts[1]);

               // A name with only md and app gives an empty key array.
               String[] instanceKeys = new String[parts.length - 2];
               for (int j = 0; j < instanceKeys.length; j++) {
                  instanceKeys[j] = decode(parts[j + 2]);
               }
               String content = FirenzeFileIO.fileToString(files[i]);

               StaticLogger.logDebug("Loading properties for md " + md + ", application " + app + ", instanceKeys " + Arrays.asList(instanceKeys));

               FirenzeProperties fzeProps = new FirenzeProperties(content);

               discoveredProps.put(getLookupKey(md, app, instanceKeys), fzeProps);
            }
            catch (Exception e) {
               // log warning and continue
               StaticLogger.logError("Error loading discovered properties from " + files[i].getAbsolutePath(), e);
            }
         }

      }
   }

   /**
    * Remove current properties for this md /app /instanceKeys and replace with exactly the properties in the set passed in.
    * @param md
    * @param app
    * @param instanceKeys
    * @param props
    * @throws FirenzeException
    */
   static synchronized void saveProperties(FirenzeProperties props, String md, String app, String[] instanceKeys) throws FirenzeException {
      // The old entry is cleared first, so properties missing from props are dropped and not
      // merged.
      clearProperties(md, app, instanceKeys);
      // Recreates an empty entry so an empty props still leaves a saved, empty entry.
      getPropsCreateIfNecessary(md, app, instanceKeys);
      Iterator iter = props.getProperty().iterator();
      while (iter.hasNext()) {
         Property prop = (Property )iter.next();
         saveProperty(prop, md, app, instanceKeys);
      }
   }

   /**
    * Add (or replace) the passed in property for this md/app/instanceKeys combination
    * @param md
    * @param app
    * @param instanceKeys
    * @param prop
    */
   static void saveProperty(Property prop, String md, String app, String[] instanceKeys) throws FirenzeException {
      FirenzeProperties fzeProps = getPropsCreateIfNecessary(md, app, instanceKeys);
      fzeProps.addProperty(prop);
      // The key is queued so the next save run writes the file.
      propsToSave.add(getLookupKey(md, app, instanceKeys));
   }

   private static FirenzeProperties getPropsCreateIfNecessary(String md, String app, String[] instanceKeys) throws FirenzeException {
      init();
      String lookupKey = getLookupKey(md, app, instanceKeys);
      FirenzeProperties fzeProps = (FirenzeProperties )discoveredProps.get(lookupKey);
      if (fzeProps == null) {
         fzeProps = new FirenzeProperties();
         discoveredProps.put(lookupKey, fzeProps);
         // A new, empty entry is queued so it is written even if nothing is added to it.
         propsToSave.add(lookupKey);
      }
      return fzeProps;
   }

   /**
    * @param md
    * @param app
    * @param instanceKeys
    * @return a key that is unique for this md/app/instanceKeys combination
    */
   private static String getLookupKey(String md, String app, String[] instanceKeys) {
      StringBuffer sbuf = new StringBuffer();
      sbuf.append(encode(md));
      sbuf.append(DELIMITER);
      sbuf.append(encode(app));
      if (instanceKeys != null) {
         for (int i = 0; i < instanceKeys.length; i++) {
            sbuf.append(DELIMITER);
            sbuf.append(encode(instanceKeys[i]));
         }
      }
      return sbuf.toString();
   }

   private static void savePropertiesHelper() {

      // Holding the set's lock keeps adders out while it is walked and then cleared.
      synchronized (propsToSave) {
         Iterator i = propsToSave.iterator();
         while (i.hasNext()) {

            String lookupKey = (String)i.next();
            StaticLogger.logDebug("Saving properties to file " + lookupKey);
            FirenzeProperties fzeProps = (FirenzeProperties )discoveredProps.get(lookupKey);

            try {
               File f = new File(DISCOVERY_DIR.getCanonicalPath() + File.separator + lookupKey + EXTENSION);
               // A key queued by clearProperties has no entry left, so its file is deleted.
               if (fzeProps == null) {
                  f.delete();
                  // fall through to continue to the next props, if any
               }
               else {
                  FirenzeFileIO.saveToFile(f, fzeProps.toXml());
               }
            }
            catch (Exception e) {
               StaticLogger.logError("Error saving properties " + fzeProps.toXml() + " to file.", e);
            }
         }

         // Keys whose save failed are also dropped and are not retried until changed again.
         propsToSave.clear();
      }
   }

   public static class SavePropertiesTask implements ITask {

      public void run() {
         savePropertiesHelper();
      }

      public void interrupt() {
         // not supported
      }

      public boolean isRunAgain() {
         // The task repeats on every schedule tick.
         return true;
      }

      public void taskCanceled() {
         // do nothing
      }

      public long getMaximumDuration() {
         return 0;
      }
   }

   /**
    * Ensures that any string passed into here contains only legal characters, and that
    * any legal character may be returned from this method.
    * @param s
    * @return
    */
   private static String encode(String s) {
      StringBuffer encoded = new StringBuffer();
      for (int i = 0; i < s.length(); i++) {
         char c = s.charAt(i);
         if (isLegal(c)) {
            encoded.append(c);
         }
         else {
            encoded.append(PERCENT);
            int code = c;
            if (code < 100) {
               encoded.append('0');
            }
            if (code < 10) {
               encoded.append('0');
            }
            // Codes of 1000 and above give more than three digits, which decode reads back as
            // three digits only.
            encoded.append(code);
         }
      }
      return encoded.toString();
   }

   private static boolean isLegal(char c) {
      // "_" is excluded so an encoded key never holds the delimiter.
      return (Character.isLetterOrDigit(c) || c == '.' || c == '-') && c != DELIMITER_CHAR;
   }

   private static String decode(String s) {
      StringBuffer decoded = new StringBuffer();
      for (int i = 0; i < s.length(); i++) {
         char c = s.charAt(i);
         if (isLegal(c)) {
            decoded.append(c);
         }
         else {
            if (c != PERCENT) {
               throw new IllegalArgumentException("Illegal input character \'" + c + "\' in String \'" + s
                     + "\'  Character should have been escaped with " + PERCENT);
            }
            else {
               // Reads exactly three digits after "%"; a shorter tail throws
               // StringIndexOutOfBoundsException.
               char c1 = s.charAt(++i);
               char c2 = s.charAt(++i);
               char c3 = s.charAt(++i);

               String intCode = new String(new char[]{c1, c2, c3});
               decoded.append((char )Integer.parseInt(intCode));
            }
         }
      }
      return decoded.toString();
   }

   /**
    * Clear any properties saved for the given md/app/instanceKeys
    * @param md
    * @param app
    * @param instanceKeys
    */
   public static void clearProperties(String md, String app, String[] instanceKeys) {
      String key = getLookupKey(md, app, instanceKeys);
      discoveredProps.remove(key);
      // The key stays queued so the next save run deletes its file.
      propsToSave.add(key); // add in order to actually delete
   }

   public static void main(String[] args) throws Exception {

      System.out.println(encode("asdf_asdf__asdf"));
   }
}
