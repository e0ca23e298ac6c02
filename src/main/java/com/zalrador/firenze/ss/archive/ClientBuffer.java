package com.zalrador.firenze.ss.archive;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.ss.ArchivedRow;
import com.zalrador.firenze.common.model.ss.GetArchivedDataResponse;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Holds one client's archived rows in memory, ordered by the TreeSet, and spills the oldest to one
 * file per day under dataDir once the buffer passes its size limit.
 */
public class ClientBuffer {
    /** The property which defines the inactivity time before dashboard clients expire */
    public static final String PROP_DASHBOARD_EXPIRATION_MINUTES = "DashboardExpirationMinutes";
    /** The default time of inactivity before dashboard clients expire, in minutes */
    public static final int DEF_DASHBOARD_EXPIRATION_MINUTES = 10;
    /** The expiration delay for version 2 dashboard clients, in minutes */
    public static final int DASHBOARD_V2_EXPIRATION_MINUTES = 1;
    /** An internal designation (beginning with a /) for a dashboard client */
    public static final String DASHBOARD_ID = "/";
    
    /** An internal designation (beginning with a /) for a version 2 dashboard client */
    public static final String DASHBOARD_ID_V2 = "/StDbV2";
    
    /** the ArchivedRow open tag, so we don't waste time parsing rows that don't matter */
    private static final String ARCHIVED_ROW_OPEN = "<ArchivedRow ";
    /** the ArchivedRow close tag, so we ignore header and footer lines fast */
    private static final String ARCHIVED_ROW_CLOSE = "</ArchivedRow>";
    
    /** the file extension used to store persisted data */
    private static final String FILE_EXTENSION = ".data";
    
    /** the formatter used to stamp the files for the day with the client id */
    private static DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy'_'MM'_'dd");
    
    /** the root directory where this client stores data on disk */
    private final File dataDir;
    /** the client's buffer */
    private final TreeSet buffer;
    /** the cutoff for the buffer before rows are expired to disk */
    private final int maxBufferSize;
    /** the maximum number of rows to put in a response to the client */
    private final int maxResponseRows;
    /** this set's expiration delay (in milliseconds) */
    private final long expirationDelay;
    /** flag denoting whether this client is a dashboard client */
    private final boolean isDashboardClient;
    /** this client's id */
    private final String client;
    /** the lazily created buffered writer for writing to disk */
    private BufferedWriter writer;
    /** the lazily created buffered reader for reading from disk */
    private BufferedReader reader;
    /** the row most recently read from disk */
    private PartialArchivedRow lastRowRetrievedFromDisk;
    /** the next time for which we need a new file */
    private long newFileMillis;
    /** the last time this client was retrieved from */
    private long lastRetrieval;

    public ClientBuffer(String client, File dataDir, int bufferSize, int maxResponseRows) {
        this.client = client;
        // Any id containing "/" counts as a dashboard client, so a V2 id is also a dashboard
        // client and its rows are never written to disk.
        this.isDashboardClient = client.contains(DASHBOARD_ID);
        boolean isDashboardV2Client = client.contains(DASHBOARD_ID_V2);
        
        int minutes;
        // The V2 check has to come first, because every V2 id also matches the plain dashboard
        // test.
        if (isDashboardV2Client) {
        	minutes = DASHBOARD_V2_EXPIRATION_MINUTES;
        } else if (isDashboardClient) {
            try {
                minutes = FirenzeConfig.getIntPropNonNegative(PROP_DASHBOARD_EXPIRATION_MINUTES,
                        DEF_DASHBOARD_EXPIRATION_MINUTES);
            } catch (ConfigException ex) {
                StaticLogger.logError("Using default value", ex);
                minutes = DEF_DASHBOARD_EXPIRATION_MINUTES;
            }
        } else {
            try {
                // Non-dashboard clients expire after whole days of inactivity. The fallback of
                // 2880 minutes equals the default of 2 days times 24 times 60.
                minutes = FirenzeConfig.getIntPropNonNegative("ClientInactivityDays", 2).intValue() * 24 * 60;
            } catch (ConfigException ex) {
                StaticLogger.logError("Using default value", ex);
                minutes = 2880;
            }
        }
        // The multiplication is done in long arithmetic, so a large day count cannot overflow int.
        // For example, 10 minutes gives 600000 ms.
        this.expirationDelay = 60000L * minutes;
        this.lastRetrieval = System.currentTimeMillis();
        StaticLogger.log("created " + (isDashboardClient ? "dashboard " : "") + "client " + this.client + 
                " with expirationDelay of " + minutes + " min and lastRetrieval of " + this.lastRetrieval 
                + " at " + System.currentTimeMillis());

        this.dataDir = dataDir;
        this.maxBufferSize = bufferSize;
        this.maxResponseRows = maxResponseRows;
        this.buffer = new TreeSet();
        // The first file rollover boundary is midnight at the start of tomorrow, in local time.
        newFileMillis = computeNextDay(new Date()).getTime();
    }

    /** expire this client's oldest rows */
    private void expireRows(int limit) {
        int index = 0;
        for (Iterator i = buffer.iterator(); i.hasNext(); ) {
            ArchivedRow row = (ArchivedRow) i.next();
            if (!isDashboardClient) {
                try {
                    storeToDisk(row);
                }
                catch (IOException e) {
                    ErrorLogger.logError("Failed to store row " + row, e);
                }
            }
            i.remove();
            index++;
            // A limit of 0 or less removes every row. Otherwise the loop stops after that many of
            // the oldest rows, all of them written to disk first unless this is a dashboard
            // client.
            if (limit > 0 && index >= limit) break;
        }
    }

    public String getClient() {
        return client;
    }

    /** 
     * determine if this client is expired.
     * a client is expired if it has been more than the configured
     * time period since the last access.
     */
    boolean isExpired() {
        StaticLogger.logDebug("Expired is " + (System.currentTimeMillis()-expirationDelay > lastRetrieval) +
                ", client is " + client + ", expirationDelay = " + expirationDelay + ", lastRetrieval = " + 
                lastRetrieval + ", current time is " + System.currentTimeMillis());
        // The client is expired only when more than expirationDelay has passed, so a retrieval
        // exactly at the boundary still counts as live.
        return System.currentTimeMillis()-expirationDelay > lastRetrieval;
    }

    /** determine the start of the day after the one given */
    private static Date computeNextDay(Date date) {
        GregorianCalendar base = new GregorianCalendar();
        base.setTimeInMillis(date.getTime());
        GregorianCalendar tomorrow = new GregorianCalendar();
        // The calendar is cleared so the hour, minute, second and millisecond fields are zero,
        // leaving local midnight of the next day. Month and year rollover are handled by add().
        tomorrow.clear();
        tomorrow.set(base.get(Calendar.YEAR), base.get(Calendar.MONTH), base.get(Calendar.DATE));
        tomorrow.add(Calendar.DATE, 1);
        return tomorrow.getTime();
    }

    /** store a row on disk */
    private void storeToDisk(ArchivedRow row) throws IOException {
        Writer writer = getWriter(row.getArchiveTime());
        writer.write(row.toXml());
    }

    /** get a writer for adding rows to disk, starting a new file each day */
    private synchronized BufferedWriter getWriter(Date date) throws IOException {
        // A row stamped at or after the boundary closes the current file. The boundary is then
        // moved to tomorrow relative to now, not relative to the row's date.
        if (date.getTime() >= newFileMillis) {
            try {
                if (writer != null) {
                    // close the previous writer
                    writer.flush();
                    writer.close();
                }
            }
            catch (IOException e) {
                StaticLogger.logError("Error flushing buffered rows.", e);
            }
            finally {
                // This runs in finally so the next call always opens a fresh file, even when flush
                // or close failed.
                writer = null;
                newFileMillis = computeNextDay(new Date()).getTime();
            }
        }
        if (writer == null) {
            File file = buildFile(date);
            // The file is opened in append mode, so rows from earlier runs or earlier writers on
            // the same day are kept.
            writer = new BufferedWriter(new FileWriter(file, true));
            StaticLogger.logInfo("Created new data storage file " + file.getAbsolutePath());
        }
        return writer;
    }

    /** 
     * get a buffered reader for reading from disk 
     * @param row the next row needed from disk to fulfill the request
     */
    private BufferedReader getReader(PartialArchivedRow row) throws IOException {
        if (lastRowRetrievedFromDisk != null) {
            String today = row.getArchiveTimeFormatted().substring(0, 10);
            String last = lastRowRetrievedFromDisk.getArchiveTimeFormatted().substring(0, 10);
            // The open reader is reused only when the requested row is on the same day as the last
            // row read and not before it. Otherwise the file has to be reread from its start.
            if (today.equals(last) && row.compareTo(lastRowRetrievedFromDisk) >= 0) {
                if (reader != null) return reader;
            }
        }
        if (reader != null) reader.close();
        lastRowRetrievedFromDisk = null;
        File file = buildFile(row.getArchiveTime());
        // Returns null when no file exists for that day. Callers must then skip to the next day.
        if (!file.exists()) return null;
        reader = new BufferedReader(new FileReader(file));
        return reader;
    }

    /** build a file name for the given day's data for this client */
    private File buildFile(Date d) {
        StringBuffer name = new StringBuffer();
        // The file name is the client id, then "_", then yyyy_MM_dd, then ".data". OldFileFilter
        // relies on this layout to recover the date.
        synchronized (DATE_FORMAT) {
            name.append(client).append("_").append(DATE_FORMAT.format(d));
        }
        name.append(FILE_EXTENSION);
        return new File(dataDir, name.toString());
    }

    /** 
     * close the client.  should be called when the client is determined to be expired.
     * @param saveFirst a flag indicating whether the buffer should be archived to disk.
     */
    synchronized void close(boolean saveFirst) {
        // Integer.MAX_VALUE drains the whole buffer to disk before the streams are closed, so the
        // writer still exists while rows are being written.
        if (saveFirst) expireRows(Integer.MAX_VALUE);
        if (reader != null) {
            try {
                reader.close();
            }
            catch (IOException e) {
                StaticLogger.logError("Error closing reader.", e);
            }
        }
        if (writer != null) {
            try {
                writer.close();
            }
            catch (IOException e) {
                StaticLogger.logError("Error closing writer.", e);
            }
        }
    }

    /** 
     * retrieve the rows that haven't yet been returned to the client
     * @param date the date after which, we want to retrieve the rows
     * @param rowId the next row needed after the date given
     * @return the rows requested
     */
    synchronized GetArchivedDataResponse retrieve(Date date, int rowId)
            throws FirenzeException, IOException {
        lastRetrieval = System.currentTimeMillis();
        StaticLogger.logDebug("set lastRetrieval for client " + client 
        		+ " to " + lastRetrieval);
        // rowId+1 makes the search key sort just after the last row the client already has.
        // tailSet therefore starts at the first row the client has not seen.
        ArchivedRow row = new PartialArchivedRow(date, rowId+1);
    	GetArchivedDataResponse response;
        // Disk is consulted only when the key sorts before everything still in memory, meaning
        // some of the wanted rows have already been spilled to disk.
        if (buffer.isEmpty() || row.compareTo(buffer.first()) < 0) {
            if (writer != null) writer.flush();
            response = retrieveFromDisk(date, rowId);
        } else {
            response = new GetArchivedDataResponse();
        }

        // if we were able to complete the response with just our
        // files, attempt to fulfill the rest of it with rows
        // from the buffer.
        if (!response.getComplete()) return response;
        if (!buffer.isEmpty()) {
            Collection rows = buffer.tailSet(row);
            for (Iterator i = rows.iterator(); i.hasNext(); ) {
                ArchivedRow item = (ArchivedRow) i.next();
                response.getArchivedRows().addArchivedRow(item);
                // if adding this one row put us above the max, 
                // then return what we have and note that there is more.
                if (response.getArchivedRows().getArchivedRow().size() >= maxResponseRows
                        && i.hasNext()) {
                    response.setComplete(false);
                    return response;
                }
            }
        }
        return response;
    }

    synchronized void store(ArchivedRow[] archivedRows) {
        for (int i=0; i < archivedRows.length; i++) {
            buffer.add(archivedRows[i]);
            // Each add that pushes the buffer past maxBufferSize evicts exactly one row, the
            // oldest, so the size stays at most maxBufferSize.
            if (buffer.size() > maxBufferSize) expireRows(1);
        }
    }

    private GetArchivedDataResponse retrieveFromDisk(Date date, int rowId)
            throws IOException, FirenzeException {
        StaticLogger.logDebug("Retrieving rows from disk for client " + this.client + 
        		" from: " + date + ", " + rowId);
        GetArchivedDataResponse response = new GetArchivedDataResponse();
        // Days are scanned one by one up to the current file boundary. Each pass moves date to the
        // start of the following day.
        while (date.getTime() < newFileMillis) {
            String comparison = ArchivedRow.writePartial(date, rowId);     //see function writePartial()
            BufferedReader reader = getReader(new PartialArchivedRow(date, rowId));
            // After the first day, date is midnight, so every row later in the day sorts after the
            // comparison string.
            date = computeNextDay(date);
            if (reader == null) continue;
            String line = null;
            while ((line = reader.readLine()) != null) {
                // This is a string comparison against the partial row's XML. It depends on rows
                // being written in time and row-id order with a fixed-width format, so that
                // lexical order matches row order.
                if (line.startsWith(ARCHIVED_ROW_OPEN) && line.compareTo(comparison) > 0
                        && line.endsWith(ARCHIVED_ROW_CLOSE)) {
                    try {
                        ArchivedRow archivedRow = new ArchivedRow(line);
                        lastRowRetrievedFromDisk = 
                            new PartialArchivedRow(archivedRow.getArchiveTime(), 
                                    archivedRow.getRowId());
                        if (!addRowToResponse(response, archivedRow)) return response;
                    }
                    catch (Exception e) {
                        // A row that fails to parse is logged and skipped, so one damaged line
                        // does not stop the whole retrieval.
                        StaticLogger.logError("Error reading row: " + line, e);
                    }
                }
            }
        }
        return response;
    }

    /**
     * Returns false once maxResponseRows rows have been added. The count is then set and the
     * response marked incomplete so the caller can stop.
     */
    private final boolean addRowToResponse(GetArchivedDataResponse response, ArchivedRow archivedRow) {
        response.getArchivedRows().addArchivedRow(archivedRow);
        if (response.getArchivedRows().getArchivedRow().size()
                >= maxResponseRows) {
            // we've reached the maximum number.
            // return what we've got so far and note 
            // that the request is incomplete.
            response.getArchivedRows().setCount(
                    response.getArchivedRows().getArchivedRow().size());
            response.setComplete(false);
            return false;
        }
        return true;
    }

    /**
     * clean up this client's archive files older than the number of days given
     * @param daysOld the number of recent days of data we want archives for.
     */
    synchronized void cleanup(int daysOld) {
        // A value of zero or less disables cleanup.
        if (daysOld <= 0) return;
        File[] oldFiles = dataDir.listFiles(new OldFileFilter(daysOld));
        if (oldFiles != null) {
            for (int i=0; i < oldFiles.length; i++) {
                oldFiles[i].delete();
            }
        }
    }

    /** class designed to select the client's data files older than a number of days */
    class OldFileFilter implements FileFilter {
        Date safeDate;
        OldFileFilter(int daysOld) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -daysOld);
            // Calendar.HOUR is the 12-hour field, so an afternoon time keeps its PM half. The
            // cutoff then becomes noon rather than midnight, and milliseconds are left as they
            // were.
            calendar.set(Calendar.HOUR, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            this.safeDate = calendar.getTime();
        }

        public boolean accept(File f) {
            String name = f.getName();
            if (!name.startsWith(client) || !name.endsWith(FILE_EXTENSION)) 
                return false;
            int startSub = name.indexOf('_') + 1;
            int endSub = name.lastIndexOf(FILE_EXTENSION);
            // skip underscores in the client id until only the date remains
            while (name.substring(startSub, endSub).length() > 10) {
                startSub = name.indexOf('_', startSub+1) + 1;
            }
            if (endSub > startSub) {
                String dateStr = name.substring(startSub, endSub);
                Date d;
                try {
                    synchronized (DATE_FORMAT) {
                        d = DATE_FORMAT.parse(dateStr);
                    }
                    return d.before(safeDate);
                }
                catch (ParseException ex) {
                    return false;
                }
            }
            return false;
        }
    }

    /** class designed to filter out the client's data files from the others in the directory */
    class CollectionFileFilter implements FileFilter {
        String prefix;
        CollectionFileFilter(String client) {
            StringBuffer name = new StringBuffer();
            name.append(client).append("_");
            prefix = name.toString();
        }

        public boolean accept(File f) {
            String name = f.getName();
            return name.startsWith(prefix) && name.endsWith(FILE_EXTENSION);
        }
    }
    
    /**
     * a fake ArchivedRow with just the archive time and row id set,
     * which permits us to skip straight to the first relevant row
     * in a file during a sequential search.
     */
    private static class PartialArchivedRow extends ArchivedRow {
        public PartialArchivedRow(Date archiveTime, int rowId) {
            setArchiveTime(archiveTime);
            // The shared row-id formatter is locked while in use, because format objects are not
            // thread-safe.
            synchronized (ArchivedRow.ROW_ID_FORMAT) {
                setRowId(ArchivedRow.ROW_ID_FORMAT.format(rowId));
            }
        }

        public PartialArchivedRow(Date archiveTime, String rowId) {
            setArchiveTime(archiveTime);
            setRowId(rowId);
        }

        /**
         * PartialArchivedRow cannot be used for set or map membership.
         */
        @Override
        public int hashCode() {
            // These rows are search keys only and are never stored in a hashed collection.
            throw new UnsupportedOperationException();
        }

        /**
         * only a comparison with null is supported; any other object
         * is rejected.
         */
        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return true;
            } else {
                throw new UnsupportedOperationException();
            }
        }
    }
}
