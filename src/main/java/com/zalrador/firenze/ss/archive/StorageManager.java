package com.zalrador.firenze.ss.archive;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.Row;
import com.zalrador.firenze.common.model.common.Rows;
import com.zalrador.firenze.common.model.ss.ArchivedRow;
import com.zalrador.firenze.common.model.ss.GetArchivedDataResponse;
import com.zalrador.firenze.common.model.ss.Trace;
import com.zalrador.firenze.dc.ITraceLogger;
import com.zalrador.firenze.dc.TraceLogger;
import com.zalrador.firenze.ss.config.StatisticsServerConfig;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * <p>
 * The StorageManager stores and retrieves archived data per client.
 */
public class StorageManager {
    private final static String CLASS_NAME = StorageManager.class.getName();

    private static Hashtable<String, ClientBuffer> clientBuffers = new Hashtable<String, ClientBuffer>();
    private static Hashtable<String, Date> clientArchiveDates = new Hashtable<String, Date>();
    private static Hashtable<String, Integer> clientRowIds = new Hashtable<String, Integer>();
    private static boolean isClosed = false;

    private static File dataDir;

    /**
     * Property that defines the buffer size.
     */
    public static final String PROP_BUFFER_SIZE = "BufferSize";

    // Defaults for the buffer size and maximum retrieve rows.
    private static final int DEFAULT_BUFFER_SIZE = 10000;
    private static final int DEFAULT_MAX_RESPONSES = 1000;

    private static int bufferSize = DEFAULT_BUFFER_SIZE;
    private static int maxResponse = DEFAULT_MAX_RESPONSES;


    static {
        try {
            // The configured size must not be negative; on any error the default of 10000 stays in
            // place.
            bufferSize = FirenzeConfig.getIntPropNonNegative(PROP_BUFFER_SIZE, new Integer(
                    DEFAULT_BUFFER_SIZE));
        }
        catch (Exception e) {
            StaticLogger.logError("Using default value after error.", e);
        }
    }


    /**
     * <p>
     * The SmShutdownHook will cleanly stop StorageManager buffer(s) and data store(s) at JVM
     * shutdown.
     */
    public static class SmShutdownHook extends Thread {
        @Override
        public void run() {
            StorageManager.close();
        }

    } // end class SmShutdownHook


    /**
     * Initializes this class: creates the data directory and registers the trace logging handler.
     * 
     * @throws FirenzeException if the data directory cannot be created.
     */
    public static void init() throws FirenzeException {

        // Make sure data directory exists.
        dataDir = StatisticsServerConfig.getDataDir();
        // Fails only if the directory is missing and cannot be created.
        if (!dataDir.exists() && !dataDir.mkdirs()) {
            throw new FirenzeException("Failed to create data directory "
                    + dataDir.getAbsolutePath());
        }

        // Register the trace logging handler.
        TraceLogger.setLogger(new ITraceLogger() {
            public void log(Trace trace) {
                try {
                    // Any failure is logged and swallowed so trace logging never throws back into
                    // its caller.
                    StorageManager.store(trace);
                }
                catch (Exception e) {
                    StaticLogger.logError("Failed to store trace " + trace, e);
                }
            }
        });
    }


    private StorageManager() {
    }


    /**
     * Closes this manager, cleanly shutting down all caches and files.
     */
    public static synchronized void close() {
        // Guards against running twice, e.g. explicit close followed by the shutdown hook.
        if (isClosed) {
            return;
        }
        isClosed = true;

        Iterator i = clientBuffers.values().iterator();
        while (i.hasNext()) {
            ClientBuffer clientBuffer = (ClientBuffer) i.next();
            // Every buffer is closed with true here, while deleteClient passes false after
            // removing the client's files.
            clientBuffer.close(true);
        }
    }


    /**
     * The StorageManager interface: stores and retrieves data.
     */

    /**
     * Stores the trace for every known client and sets the sampleTime.
     * 
     * @param trace <p>
     *        The trace to be logged.
     */
    public static void store(Trace trace) {
        // Traces go only to clients that already have a buffer; with no clients the trace is
        // dropped.
        Iterator i = clientBuffers.keySet().iterator();
        while (i.hasNext()) {
            String client = (String) i.next();

            // Store the trace.
            Date archiveTime = new Date();
            ArchivedRow archivedRow = new ArchivedRow();
            archivedRow.setTrace(trace);
            archivedRow.setSampleTime(archiveTime);
            store(client, new ArchivedRow[] { archivedRow });
        }
    }


    /**
     * Store the given Rows with sampleTime = now.
     * 
     * @param client <p>
     *        The client that made the request.
     * @param collectionId <p>
     *        The collectionId for which these rows are being stored.
     * @param rows <p>
     *        The rows to be stored.
     */
    public static void store(String client, int collectionId, Rows rows) {
        store(client, collectionId, new Date(), rows);
    }


    /**
     * This is the common store method. Store the given Rows with the given sampleTime.
     * 
     * @param client <p>
     *        The client that made the request.
     * @param collectionId <p>
     *        The collectionId for which these rows are being stored.
     * @param sampleTime <p>
     *        The time that the sample was taken.
     * @param rows <p>
     *        The rows to be stored.
     */
    public static void store(String client, int collectionId, Date sampleTime, Rows rows) {

        // Each Row becomes one ArchivedRow holding its data strings in order; all share the given
        // sampleTime.
        ArrayList rowsArr = rows.getRow();
        Integer cId = new Integer(collectionId);

        ArchivedRow[] archivedRows = new ArchivedRow[rowsArr.size()];
        for (int i = 0; i < archivedRows.length; i++) {
            ArchivedRow archivedRow = new ArchivedRow();

            ArrayList datas = ((Row) rowsArr.get(i)).getData();
            for (int j = 0; j < datas.size(); j++) {
                archivedRow.addData((String) datas.get(j));
                // Set inside the data loop, so a row with no data items gets no collection id.
                archivedRow.setCollectionId(cId);
            }
            archivedRow.setSampleTime(sampleTime);

            archivedRows[i] = archivedRow;
        }
        store(client, archivedRows);
    }


    private static void store(String client, ArchivedRow[] archivedRows) {
        // Checked without the close lock, so a store that passes this test can still race with
        // close.
        if (isClosed) {
            throw new IllegalStateException("Shutdown in progress.");
        }

        // Locks on the interned string of client name plus class name, so every caller handling
        // the same client shares one monitor while different clients proceed in parallel; the
        // suffix keeps this monitor apart from other code that might lock on the bare client name.
        synchronized ((client + CLASS_NAME).intern()) {
            ClientBuffer cBuf = clientBuffers.get(client);
            if (cBuf == null) {
                cBuf = new ClientBuffer(client, dataDir, bufferSize, maxResponse);
                clientBuffers.put(client, cBuf);
            }

            // Set the archiveTime and rowId; row ids restart at 1 for each new second.
            Date currentArchiveDate = new Date();
            // Whole seconds since the epoch; two archives fall in the same second when these
            // values are equal, e.g. 1500 ms and 1999 ms both give 1.
            int currentArchiveSeconds = (int) (currentArchiveDate.getTime() / 1000);
            Date lastArchiveDate = clientArchiveDates.get(client);
            int lastArchiveSeconds;
            if (lastArchiveDate == null) {
                // -1 never equals a real seconds value, so a client's first store always starts
                // row ids at 1.
                lastArchiveSeconds = -1;
            }
            else {
                lastArchiveSeconds = (int) (lastArchiveDate.getTime() / 1000);
            }

            int rowId;
            if (currentArchiveSeconds == lastArchiveSeconds) {
                // Continues from the next unused id saved by the previous store in the same
                // second, so ids stay unique within that second.
                rowId = clientRowIds.get(client).intValue();
            }
            else {
                rowId = 1;
            }

            for (int i = 0; i < archivedRows.length; i++) {
                archivedRows[i].setArchiveTime(currentArchiveDate);

                // ROW_ID_FORMAT is shared by all clients and guarded by its own monitor here and
                // in retrieve, so formatting and parsing are serialized.
                synchronized (ArchivedRow.ROW_ID_FORMAT) {
                    archivedRows[i].setRowId(ArchivedRow.ROW_ID_FORMAT.format(rowId++));
                }
            }

            // Both maps must be updated together inside the client lock; rowId now holds the next
            // unused id, e.g. storing 3 rows starting at 1 saves 4.
            clientArchiveDates.put(client, currentArchiveDate);
            clientRowIds.put(client, new Integer(rowId));

            // Store the archived rows.
            cBuf.store(archivedRows);
        }
    }


    /**
     * Retrieves data for a client user that are more recent than the given date.
     * 
     * @param client <p>
     *        The name of the client requesting its data.
     * @param startDate <p>
     *        The date of the oldest trace to retieve.
     * @param afterRowId <p>
     *        The latest rowId already known for this client.
     * @return <p>
     *         Returns the archived data for the query.
     * @exception FirenzeException <p>
     *            Throws a FirenzeException when there is an error parsing the rowId.
     * @exception IOException <p>
     *            Throws an IOException when an error occurs with the data store.
     */
    public static GetArchivedDataResponse retrieve(String client, Date startDate, String afterRowId) throws FirenzeException,
            IOException {
        ClientBuffer clientBuffer;

        // Creates the buffer on first access just as store does, so retrieving for an unknown
        // client registers it.
        synchronized ((client + CLASS_NAME).intern()) {
            clientBuffer = clientBuffers.get(client);
            if (clientBuffer == null) {
                clientBuffer = new ClientBuffer(client, dataDir, bufferSize, maxResponse);
                clientBuffers.put(client, clientBuffer);
            }
        }

        int id;
        try {
            synchronized (ArchivedRow.ROW_ID_FORMAT) {
                // The afterRowId text must match ROW_ID_FORMAT; a ParseException becomes a
                // FirenzeException that carries only the rowId text.
                id = ArchivedRow.ROW_ID_FORMAT.parse(afterRowId).intValue();
            }
        }
        catch (ParseException e) {
            throw new FirenzeException("Error parsing rowId " + afterRowId);
        }

        // Retrieve from the client buffer.
        return clientBuffer.retrieve(startDate, id);
    }

    /**
     * Deletes the specified client.
     * 
     * @param client The client to be deleted.
     */
    public static synchronized void deleteClient(String client) {
        synchronized ((client + CLASS_NAME).intern()) {
            // Removes the buffer first so a later store or retrieve for this client starts with a
            // fresh buffer and fresh row ids.
            ClientBuffer buffer = clientBuffers.remove(client);
            if (buffer != null) {
                clientArchiveDates.remove(client);
                clientRowIds.remove(client);
                // Delete all datafiles for the client.
                buffer.cleanup(0);
                buffer.close(false);
            }
        }
    }

    /**
     * <p>
     * Returns a new Collection containing the names of the clients whose ClientBuffer <br>
     * returns true when isExpired() is called on it.
     * 
     * @return A Collection containing each client that is currently expired.
     */
    public static synchronized Collection<String> listExpiredClients() {
        ArrayList<String> result = new ArrayList<String>();
        
        // Collects client names from the buffers themselves, not from the map keys.
        for(ClientBuffer elem : clientBuffers.values()) {
        		if (elem.isExpired()) {
        			result.add(elem.getClient());
        		}
        }
        
        return result;
    }
    
    /**
     * Cleans up all old data prior to the specified number of days.
     * 
     * @param dataRetentionDays the number of days of data to keep.
     */
    public static void cleanup(int dataRetentionDays) {
        // Runs without the class lock; Hashtable iterators fail fast if a client is added or
        // removed during the loop.
        Iterator i = clientBuffers.values().iterator();
        while (i.hasNext()) {
            ClientBuffer item = (ClientBuffer) i.next();
            item.cleanup(dataRetentionDays);
        }
    }


    /**
     * @param directory the directory to store the data in. Changing an already set directory is
     *        not supported.
     */
    public static void setDataDir(File directory) {
        synchronized (clientBuffers) {
            // A second call with an equal directory is allowed; only a different directory is
            // rejected.
            if ((dataDir != null) && !dataDir.equals(directory)) {
                throw new UnsupportedOperationException(
                        "Moving the data directory is not yet supported.");
            }
            dataDir = directory;
        }
    }
    
} // end class StorageManager
