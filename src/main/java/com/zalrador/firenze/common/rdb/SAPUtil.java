/*
 * Runs the SAP DB command-line tool (dbmcli) as a child process to read data volume sizes, add a
 * volume, stop the database or define and start a backup, and formats dates as strings. Volume
 * output is parsed into VolumeStatus values, which are summed into a FirenzeProperties summary and
 * a resize flag. The summary, the flag and the highest-ordered volume are held in static fields
 * shared by all callers and rebuilt at most once a minute. resizeDatabase relies on that cache to
 * name and size the next volume, then clears it so the next read queries the tool again.
 */
package com.zalrador.firenze.common.rdb;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.StreamGobbler;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/** Utility methods that query and alter the SAP DB in use.
 */
public final class SAPUtil {

    private static final String PROP_DB_SIZE_MB = "DatabaseSize";
    private static final String PROP_DB_SIZE_MB_DESC = "Megabytes of disk space allocated for data storage";
    private static final String PROP_DB_PERCENT_USED = "DatabasePctFull";
    private static final int REQUIRES_RESIZE_PERCENT = 80;
    /**
     * 100 * 1024 KB, so a resize is flagged once free space across all volumes drops below 102400
     * KB, even if the percentage is under the limit.
     */
    private static final long MIN_KBYTES_FREE = 100 * 1024;
    private static final String PROP_DB_PERCENT_USED_DESC = "Percent of allocated space currently used for storage.  The database will be automatically resized to keep this below " + REQUIRES_RESIZE_PERCENT + " percent.";
    private static final String DATA = "DATA";

    private static final String DATA_VOLUME_INFO_CMD = "info data";
    /**
     * Cached status older than 60000 ms is treated as stale.
     */
    private static final long STATUS_EXPIRATION_MILLIS = 60 * 1000;

    /**
     * Cached results of the last volume query, shared by every caller of this class.
     */
    private static long lastStatusCheckMillis;
    private static boolean databaseNeedsResizing = false;
    private static FirenzeProperties lastDatabaseStatus;
    private static VolumeStatus lastVolumeCreated;

    public static final String BACKUP = "database.bak";

    private SAPUtil() {
    }

    /**
     * Case-insensitive, Monday is 1 through Sunday is 7, and any other input gives -1; this
     * differs from Calendar, where Sunday is 1.
     */
    public static int getDayOfWeek(String dayName) {
        if ("Monday".equalsIgnoreCase(dayName)) {
            return 1;
        }
        if ("Tuesday".equalsIgnoreCase(dayName)) {
            return 2;
        }
        if ("Wednesday".equalsIgnoreCase(dayName)) {
            return 3;
        }
        if ("Thursday".equalsIgnoreCase(dayName)) {
            return 4;
        }
        if ("Friday".equalsIgnoreCase(dayName)) {
            return 5;
        }
        if ("Saturday".equalsIgnoreCase(dayName)) {
            return 6;
        }
        if ("Sunday".equalsIgnoreCase(dayName)) {
            return 7;
        }
        return -1;
    }

    /**
     * One formatter shared by every caller, using a 24-hour clock with seconds.
     */
    private static SimpleDateFormat SAP_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String getDateRepresentation(Date date) {
        if (date == null) {
            return null;
        }
        return SAP_DATE_FORMAT.format(date);
    }

    private static SimpleDateFormat SAP_DATE_ONLY_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    public static String getDateOnlyRepresentation(Date date) {
        if (date == null) {
            return null;
        }
        return SAP_DATE_ONLY_FORMAT.format(date);
    }

    /**
     * Refreshes the cached status first if it is stale, because the flag is only set as a side
     * effect of that refresh.
     */
    public static boolean databaseNeedsResizing() throws FirenzeException {
        getDatabaseStatus();
        return databaseNeedsResizing;
    }

    /**
     * Returns the cached properties, querying dbmcli only when statusExpired says the cache is
     * missing or old.
     */
    public static FirenzeProperties getDatabaseStatus() throws FirenzeException {
        if (statusExpired()) {
            updateDatabaseStatus();
        }
        return lastDatabaseStatus;
    }

    /**
     * Resizes the database by creating a new "DATA" data volume, at least as large as the last one created.
     */
    public static void resizeDatabase() throws FirenzeException {
        // Fills lastVolumeCreated from a volume query if no status has been read yet.
        if (lastVolumeCreated == null) {
            getDatabaseStatus();
        }

        String lastName = lastVolumeCreated.getName();
        // Skips the prefix plus one more character, so "DATA0003" gives "003", which parses to 3
        // and becomes volume 4, named "DATA0004".
        int volumeNumber = Integer.parseInt(lastName.substring(DATA.length() + 1));
        volumeNumber++;
        String newName = DATA;
        if (volumeNumber < 10) {
            newName += "000";
        } else {
            newName += "00";
        }
        newName += volumeNumber;

        // The new volume is never smaller than 1024 * 1024 KB: a last volume of 512000 KB gives
        // 1048576, while a 2000000 KB one is copied as is.
        int newVolumeSizeKb = lastVolumeCreated.getKbTotal() < 1024 * 1024 ? 1024 * 1024 : lastVolumeCreated.getKbTotal();

        execDbmcliCmd("db_addvolume " + DATA + " " + newName + " F " + (newVolumeSizeKb / (8)));

        // Clearing the cache makes statusExpired true, so the next read sees the added volume.
        lastDatabaseStatus = null;
    }

    public static void stopDatabase() throws FirenzeException {
        execDbmcliCmd("db_stop");
    }

    private static boolean statusExpired() {
        // Stale when nothing is cached or more than 60 seconds have passed since
        // lastStatusCheckMillis.
        return lastDatabaseStatus == null || System.currentTimeMillis() - STATUS_EXPIRATION_MILLIS > lastStatusCheckMillis;
    }

    private static void updateDatabaseStatus() throws FirenzeException {
        String[] result = execDbmcliCmd(DATA_VOLUME_INFO_CMD);
        VolumeStatus[] volumeStatus = parseStatuses(result);
        updateDatabaseStatus(volumeStatus);
    }

    /**
     * Sums free and total space over all volumes: totals of 1000000 and 500000 KB with 200000 and
     * 50000 KB free give 1250000 KB used, 83.33 percent, 1464 MB, and a resize flag since 83.33
     * exceeds 80.
     */
    static void updateDatabaseStatus(VolumeStatus[] volumeStatus) {
        int kbFreeSum = 0;
        int kbTotalSum = 0;
        for (int i = 0; i < volumeStatus.length; i++) {
            kbFreeSum += volumeStatus[i].getKbFree();
            kbTotalSum += volumeStatus[i].getKbTotal();
        }

        int kbUsed = kbTotalSum - kbFreeSum;
        double avgPctUsed = 100.0 * ((double) kbUsed / kbTotalSum);
        int mbTotal = kbTotalSum / 1024;
        databaseNeedsResizing = kbFreeSum < MIN_KBYTES_FREE || avgPctUsed > REQUIRES_RESIZE_PERCENT;

        lastDatabaseStatus = new FirenzeProperties();
        // The percentage is truncated by the int cast, so 83.33 is stored as "83".
        Property propPct = new Property(PROP_DB_PERCENT_USED, ((int) avgPctUsed) + "", false);
        propPct.setDescription(PROP_DB_PERCENT_USED_DESC);
        lastDatabaseStatus.addProperty(propPct);

        Property propAllocated = new Property(PROP_DB_SIZE_MB, mbTotal + "", false);
        propAllocated.setDescription(PROP_DB_SIZE_MB_DESC);
        lastDatabaseStatus.addProperty(propAllocated);

        // The timestamp is taken only after the new properties are in place, restarting the
        // 60-second window.
        lastStatusCheckMillis = System.currentTimeMillis();
        // Sorts the caller's array in place; expects at least one volume, because with none the
        // final index lookup throws.
        Arrays.sort(volumeStatus);

        lastVolumeCreated = volumeStatus[volumeStatus.length - 1];
    }

    /**
     * Each value is the text after the last '=' on its line, trimmed, so "Total Space (KB) =
     * 1048576" yields 1048576; name and total persist until a free-space line emits a volume.
     */
    static VolumeStatus[] parseStatuses(String[] result) throws FirenzeException {
        // A volume is complete once its free space line has been read
        try {
            ArrayList volumes = new ArrayList();
            String name = null;
            int kbTotal = -1;
            int kbFree = -1;
            for (int i = 0; i < result.length; i++) {
                if (result[i].indexOf("Devspace Name") >= 0) {
                    name = result[i].substring(result[i].lastIndexOf("=") + 1).trim();
                } else if (result[i].indexOf("Total Space (KB)") >= 0) {
                    kbTotal = Integer.parseInt(result[i].substring(result[i].lastIndexOf("=") + 1).trim());
                } else if (result[i].indexOf("Free Space (KB)") >= 0) {
                    kbFree = Integer.parseInt(result[i].substring(result[i].lastIndexOf("=") + 1).trim());
                    volumes.add(new VolumeStatus(name, kbTotal, kbFree));
                }
            }
            return (VolumeStatus[]) volumes.toArray(new VolumeStatus[volumes.size()]);
        } catch (RuntimeException e) {
            // Number format and other runtime errors are wrapped with the full tool output to show
            // which line failed.
            throw new FirenzeException("Error parsing result " + Arrays.asList(result), e);
        }
    }

    /**
     * Immutable size snapshot of one data volume, ordered by name so the last after sorting is the
     * newest.
     */
    public static class VolumeStatus implements Comparable {

        private final String name;
        private final int kbTotal;
        private final int kbFree;

        public VolumeStatus(String name, int kbTotal, int kbFree) {
            super();
            this.name = name;
            this.kbTotal = kbTotal;
            this.kbFree = kbFree;
        }

        public int compareTo(Object o) {
            // Ordering is by name, shorter names first and then plain string order; it matches
            // numeric order while names share the same prefix.
            VolumeStatus other = (VolumeStatus) o;
            if (name.length() != other.name.length()) {
                return name.length() < other.name.length() ? -1 : 1;
            }
            return name.compareTo(other.name);
        }

        public String getName() {
            return name;
        }

        public int getKbTotal() {
            return kbTotal;
        }

        public int getKbFree() {
            return kbFree;
        }
    }

    /**
     * Tries the Windows executable under the configured DatabaseDirectory first, then the Linux
     * binary, and returns null if neither file exists.
     */
    static File getDbmcli() throws FirenzeException {
        String dbDir = FirenzeConfig.getStringPropNonNull("DatabaseDirectory", "");
        File windowsLocation = new File(dbDir, "sapdb/indep_prog/pgm/dbmcli.exe");
        if (windowsLocation.exists()) {
            return windowsLocation;
        }
        File linuxLocation = new File(dbDir, "sapdb/indep_prog/bin/dbmcli");

        if (linuxLocation.exists()) {
            return linuxLocation;
        }

        return null;
    }

    private static String[] execDbmcliCmd(String cmd) throws FirenzeException {
        File dbmCli = getDbmcli();
        if (dbmCli == null) {
            throw new FirenzeException("Failed to execute cmd " + cmd + ", dbmcli could not be found.");
        }
        // The command is run through Runtime.exec, which splits it on whitespace, so each argument
        // must be free of spaces.
        String fullCmd = getDbmcli().getAbsolutePath() + " -d " + RdbControl.getDatabase() + " -u dbm," + RdbControl.getPassword() + " " + cmd;
        try {
            Process p = Runtime.getRuntime().exec(fullCmd);
            // Both output streams are drained on separate threads so the child process cannot
            // block on a full pipe before waitFor returns.
            StreamGobbler stdout = new StreamGobbler(p.getInputStream());
            StreamGobbler stderr = new StreamGobbler(p.getErrorStream());

            stdout.start();
            stderr.start();
            try {
                int result = p.waitFor();
                // A nonzero exit code fails the call, carrying the captured stderr lines.
                if (result != 0) {
                    throw new FirenzeException("Failed cmd '" + cmd + "', the process returned " + result + " and error text: " + Arrays.asList(stderr.getResult()));
                }
            } catch (InterruptedException e) {
            }
            // Returns stdout split into lines, which parseStatuses reads for the volume query.
            return stdout.getResult();
        } catch (IOException e) {
            throw new FirenzeException("Failed to query database volume status.", e);
        }
    }

    public static void backupDb(File destination) throws FirenzeException, IOException {
        StaticLogger.log("Defining medium");
        // Rejects destinations without a drive-letter colon and backslash or with a space, because
        // the path is passed as one whitespace-separated argument.
        if (!destination.toString().contains(":\\")) {
            throw new FirenzeException("Invalid backup definition, failed to backup database.");
        }
        if (destination.toString().contains(" ")) {
            throw new FirenzeException("Invalid backup definition, failed to backup database.");
        }
        if (!(destination.exists())) {
            destination.mkdir();
        }
        // The medium must be defined before backup_start names it, so these two commands run in
        // this order.
        String destinationPath = destination + "\\" + BACKUP;
        SAPUtil.execDbmcliCmd("medium_put completeF " + destinationPath + " FILE DATA 0 8 YES");
        StaticLogger.log("Finished defining medium");
        StaticLogger.log("Running backup command");
        SAPUtil.execDbmcliCmd("-uUTL -c backup_start completeF");
        StaticLogger.log("Finished running backup command");
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("ConfigFileLocation", "c:/dev/trunk/Firenze/Consolidator/config/consolidator_properties.xml");
        System.setProperty("DatabaseDirectory", "c:/longitude");

        backupDb(new File("c:/temp/db.bak"));
        System.out.println("done");
    }

}
