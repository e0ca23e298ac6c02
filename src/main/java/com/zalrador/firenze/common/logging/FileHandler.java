package com.zalrador.firenze.common.logging;

import com.zalrador.firenze.common.datastore.FileStore;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Writes data to a file.
 *
 */

public class FileHandler implements FirenzeHandler, FirenzeLogListener {

    private FileStore fileStore;
    private OutputStream stream = null;
    private Formatter formatter = null;
    private String fileName = null;
    private final String filePattern;
    private Properties properties = new Properties();
    private int iteration = 1;
    /**
     * The size limit defaults to Integer.MAX_VALUE bytes until MaxFileSizeMb is given.
     */
    private long maxSize = Integer.MAX_VALUE;
    // seven days
    private long retentionMillis = 604800000L;

    public long getRetentionMillis() {
        return retentionMillis;
    }

    /**
     * At most this many records are buffered while no file can be opened; the oldest are dropped
     * first.
     */
    private int logRecordSize = 50;
    private List tempRecords = null;

    /**
     * Constructs the FileHandler.
     * @param props the Properties required desrcribing the handler.
     */
    public FileHandler(Properties props) {
        // A null pattern means setFile never opens a file, so records only go to the buffer.
        filePattern = props.getProperty("FilePattern");
        formatter = new PlainFormatter();
        FirenzeLogManager.addFirenzeLogListener(this);
        tempRecords = Collections.synchronizedList(new ArrayList());
        // Each initial property goes through propertyChanged with a null old value, so all are
        // applied.
        Enumeration enumeration = props.keys();
        while (enumeration.hasMoreElements()) {
            String propName = (String) enumeration.nextElement();
            propertyChanged(propName,
                    null,
                    props.getProperty(propName));
        }
    }

    /**
     * Constructs the FileHandler with a formatter.
     * @param props the Properties required desrcribing the handler.
     * @param newFormatter the formatter to use
     */
    public FileHandler(Properties props, Formatter newFormatter) {
        this(props);
        // Set after this(props), which already installed a PlainFormatter that this one replaces.
        formatter = newFormatter;
    }

    public Formatter getFormatter() {
        return formatter;
    }

    /**
     * Resolves the file pattern.
     * <br>
     * %o = the log owner.
     * <p>
     * %i = an iternation number beginning with 01 for the purpose of allowing
     * multiple log files per day.
     *
     * @return the resolved file pattern.
     */
    public String resolvePattern(String pattern) {
        pattern = pattern.replaceAll("%o", FirenzeLogManager.getOwner());
        String iterationStr = iteration + "";
        // Iterations pad to two digits, e.g. 3 gives "03" and 12 stays "12".
        if (iterationStr.length() == 1) {
            iterationStr = "0" + iterationStr;
        }
        pattern = pattern.replaceAll("%i", iterationStr);
        return pattern;
    }

    public void setRetentionDays(int days) {
        // Multiplied as long so large day counts do not overflow int, e.g. 7 days gives 604800000.
        retentionMillis = days * 24L * 60 * 60 * 1000;
    }

    /**
     * Sets the file name
     */
    public void setFile() {
        if (filePattern == null) return;
        if (FirenzeLogManager.getOwner() == null) return;

        // The old stream reference is dropped before close so publish opens a fresh stream on the
        // new store.
        if (fileStore != null) {
            stream = null;
            fileStore.close();
        }

        fileName = resolvePattern(filePattern);

        try {
            fileStore = new FileStore(new File(FirenzeLogManager.getLogDir(), fileName));

            // Records buffered while no file was open are replayed into the new file in arrival
            // order.
            synchronized (tempRecords) {
                if (tempRecords.size() > 0) {
                    LogRecord[] records = (LogRecord[]) tempRecords.toArray(new LogRecord[tempRecords.size()]);
                    for (int i = 0; i < records.length; i++) {
                        publish(records[i]);
                    }
                    tempRecords.clear();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void resetIncrement() {
        iteration = 1;
    }

    private void increment() {
        iteration++;
        setFile();
    }

    /**
     * Publishes a log record.
     * @param record the log record to publish
     */
    public synchronized void publish(LogRecord record) {
        // Size is checked before writing, so one file can exceed maxSize by the last record
        // written.
        checkSize();
        if (fileStore == null) {
            setFile();
        }
        if (stream == null && fileStore != null) {
            stream = fileStore.getOutputStream();
        }
        // Without a stream the record is buffered until setFile can open a file.
        if (stream == null) {
            // At the limit the oldest record is removed, so the buffer never exceeds
            // logRecordSize.
            if (tempRecords.size() == logRecordSize) {
                tempRecords.remove(0);
            }
            tempRecords.add(record);
            return;
        }
        String text = formatter.format(record);
        try {
            stream.write(text.getBytes());
            stream.flush();
        } catch (Exception ex) {
        }
    }

    private void checkSize() {
        if (fileStore != null) {
            if (fileStore.size() > maxSize) {
                increment();
            }
        }
    }

    /**
     * Applies the given properties, notifying each change.
     * @param props the new properties
     */
    public void setProperties(Properties props) {
        String propName, newValue, oldValue;

        Iterator i = props.keySet().iterator();
        while (i.hasNext()) {
            propName = (String) i.next();
            // The old value comes from the stored properties, so a repeated RetentionDays value is
            // not reapplied.
            oldValue = (String) properties.get(propName);
            newValue = (String) props.get(propName);
            propertyChanged(propName, oldValue, newValue);
            properties.put(propName, newValue);
        }
    }

    /**
     * Close the <tt>Handler</tt>.
     * <p>
     * The close method will perform whatever cleanup is necessary.  If its
     * a stream, it will be closed.
     *
     */
    public void close() {
        if (fileStore != null) {
            stream = null;
            fileStore.close();
        }
    }

    /**
     * @see FirenzeLogListener#propertyChanged(String property, String oldValue, String newValue)
     * @param property
     * @param newValue
     */
    public void propertyChanged(String property, String oldValue, String newValue) {
        try {
            // Unparseable numbers are caught below and printed; the current value stays.
            if ("RetentionDays".equals(property)
                    && newValue != null && !newValue.equals(oldValue)) {
                setRetentionDays(Integer.parseInt(newValue));
            }

            if ("MaxFileSizeMb".equals(property) && newValue != null) {
                // Megabytes to bytes as long, e.g. 10 gives 10485760.
                maxSize = Integer.parseInt(newValue) * 1024L * 1024L;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
