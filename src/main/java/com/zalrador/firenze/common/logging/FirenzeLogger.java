/*
 * Routes log calls to a list of FirenzeHandler objects, shaping and filtering them by the logger's
 * current LogLevel. The log overloads choose one of up to three texts according to that level. The
 * logNormal, logDetail, logDebug and logRequired calls drop messages more verbose than that level.
 * Both paths build a fresh LogRecord in the shared record field and pass it to publish. publish
 * keeps a bounded buffer until a handler other than ConsoleHandler is added, adds caller frames at
 * DEBUG, and hands the record to every registered handler, while addHandler replays and clears
 * that buffer.
 */
package com.zalrador.firenze.common.logging;

import com.zalrador.firenze.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.LogRecord;

public class FirenzeLogger implements LogConstants {

    /**
     * Capacity of tempRecords; when it is full, publish removes the oldest entry before adding, so
     * by default only the last 50 records are kept.
     */
    private int logRecordSize = 50;
    /**
     * Holds records published while no non-console handler is registered; addHandler empties it
     * after replaying them.
     */
    private ArrayList tempRecords = new ArrayList();
    private ArrayList handlers = new ArrayList();
    /**
     * Threshold for logRecord and selector of the text in logMessage; it is also the level stamped
     * on every published record.
     */
    private LogLevel level = LogLevel.NORMAL;
    private LogLevel maxLevel = LogLevel.DEBUG_STACKTRACE;
    /**
     * Set by the first handler that is not a ConsoleHandler and never reset here; from then on
     * publish stops buffering.
     */
    private boolean nonconsoleHandlerAdded = false;
    private String identity = null;
    /**
     * Scratch record replaced by a new LogRecord on each call; the synchronized methods keep two
     * threads from interleaving on it.
     */
    private LogRecord record = null;
    private FirenzeHandler parserHandler = null;

    public FirenzeHandler getParserHandler() {
        return parserHandler;
    }

    public FirenzeLogger(String identity) {
        this.identity = identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getIdentity() {
        return identity;
    }

    public LogLevel getMaxLevel() {
        return maxLevel;
    }

    public void setMaxLevel(LogLevel maxLevel) {
        this.maxLevel = maxLevel;
    }

    public void setLogRecordSize(int size) {
        this.logRecordSize = size;
    }

    /**
     * Buffered records are replayed to the new handler whatever its type and then discarded, so a
     * handler added after that does not receive them.
     */
    public void addHandler(FirenzeHandler h) {
        if (!(h instanceof ConsoleHandler))
            nonconsoleHandlerAdded = true;
        handlers.add(h);
        if (tempRecords.size() > 0) {
            Iterator i = tempRecords.iterator();
            while (i.hasNext()) {
                LogRecord item = (LogRecord) i.next();
                h.publish(item);
            }
            tempRecords.clear();
        }
    }

    /**
     * Returns the live list, so changes made by callers alter which handlers publish reaches.
     */
    public List getHandlers() {
        return handlers;
    }

    /**
     * Closes each handler in registration order; the handlers stay in the list.
     */
    public void save() {
        Iterator i = handlers.iterator();
        while (i.hasNext()) {
            FirenzeHandler item = (FirenzeHandler) i.next();
            item.close();
        }
    }

    /**
     * The same text serves all three levels, so it is logged alike at NORMAL, DETAIL or DEBUG.
     */
    public void log(String normalMessage) {
        logMessage(normalMessage, normalMessage, normalMessage);
    }

    /**
     * At DEBUG the detail text is used, because it doubles as the debug message.
     */
    public void log(String normalMessage, String detailMessage) {

        logMessage(normalMessage, detailMessage, detailMessage);

    }

    public void log(String normalMessage, String detailMessage,
            String debugMessage) {

        logMessage(normalMessage, detailMessage, debugMessage);
    }

    public void log(String normalMessage, Throwable exception) {
        logMessage(normalMessage, normalMessage, normalMessage, exception);
    }

    public void log(String normalMessage, String detailMessage,
            Throwable exception) {

        logMessage(normalMessage, detailMessage, detailMessage, exception);
    }

    public void log(String normalMessage, String detailMessage,
            String debugMessage, Throwable exception) {

        logMessage(normalMessage, detailMessage, debugMessage, exception);
    }

    public void logNormal(String logMessage) {
        logRecord(logMessage, LogLevel.NORMAL);
    }

    public void logNormal(String logMessage, Throwable exception) {
        logRecord(logMessage, exception, LogLevel.NORMAL);
    }

    public void logDetail(String logMessage) {

        logRecord(logMessage, LogLevel.DETAIL);
    }

    public void logDetail(String logMessage, Throwable exception) {

        logRecord(logMessage, exception, LogLevel.DETAIL);
    }

    public void logDebug(String logMessage) {
        logRecord(logMessage, LogLevel.DEBUG);
    }

    public void logDebug(String logMessage, Throwable exception) {
        logRecord(logMessage, exception, LogLevel.DEBUG);
    }

    public void logRequired(String logMessage) {
        logRecord(logMessage, LogLevel.REQUIRED);
    }

    public void logRequired(String logMessage, Throwable exception) {
        logRecord(logMessage, exception, LogLevel.REQUIRED);
    }

    public void setLevel(LogLevel level) {
        this.level = level;
    }

    public LogLevel getLevel() {
        return this.level;
    }

    private synchronized void logMessage(String normalMessage,
            String detailMessage, String debugMessage) {
        logMessage(normalMessage, detailMessage, debugMessage, null);
    }

    /**
     * Picks the text for the current level, falling back to less verbose texts that
     * StringUtils.isNullString does not reject; for example, at DETAIL log("a", "b", "c") yields
     * "b", because the debug text is never considered at that level.
     */
    private synchronized void logMessage(String normalMessage,
            String detailMessage, String debugMessage, Throwable exception) {
        record = new LogRecord(LogLevel.NORMAL, "");

        // Clears the empty message the constructor set, so the message stays null unless a branch
        // below assigns one.
        resetRecord(record);
        if (this.level.equals(LogLevel.DEBUG)) {
            if (!StringUtils.isNullString(debugMessage)) {
                record.setMessage(debugMessage);
            } else if (!StringUtils.isNullString(detailMessage)) {
                record.setMessage(detailMessage);
            } else if (!StringUtils.isNullString(normalMessage)) {
                record.setMessage(normalMessage);
            }
        }
        if (this.level.equals(LogLevel.DETAIL)) {
            if (!StringUtils.isNullString(detailMessage)) {
                record.setMessage(detailMessage);
            } else if (!StringUtils.isNullString(normalMessage)) {
                record.setMessage(normalMessage);
            }
        }

        if (this.level.equals(LogLevel.NORMAL)) {
            if (!StringUtils.isNullString(normalMessage))
                record.setMessage(normalMessage);
        }

        // At any level other than DEBUG, DETAIL or NORMAL, no branch above sets a message, so it
        // is still null when checked here.
        if (StringUtils.isNullString(record.getMessage()) && exception == null)
            return;

        // The record carries the logger's level, not a level chosen per message.
        record.setLevel(this.level);
        record.setThrown(exception);

        publish(record);
    }

    private synchronized void logRecord(String message, LogLevel messageLevel) {
        logRecord(message, null, messageLevel);
    }

    /**
     * compareTo subtracts int values, so a message more verbose than the logger is dropped. At
     * NORMAL (100003), a DEBUG message (100005) gives 2 and is dropped, while REQUIRED (100002)
     * gives -1 and passes. At NONE (100001) every level is dropped.
     */
    private synchronized void logRecord(String message, Throwable exception,
            LogLevel messageLevel) {
        if (messageLevel.compareTo(this.level) > 0)
            return;

        if (StringUtils.isNullString(message) && exception == null) {
            return;
        }

        record = new LogRecord(LogLevel.NORMAL, "");
        record.setMessage(message);
        // As in logMessage, the published level is the logger's own, so a REQUIRED message sent to
        // a DEBUG logger carries DEBUG.
        record.setLevel(this.level);
        record.setThrown(exception);
        publish(record);

    }

    private void resetRecord(LogRecord record) {
        record.setMessage(null);
        record.setThrown(null);
        record.setSourceClassName(null);
        record.setSourceMethodName(null);
    }

    protected synchronized void publish(LogRecord record) {
        // Buffer recent records until a non-console handler is added, so it can replay them
        if(!nonconsoleHandlerAdded) {
        	// Removing the head when the buffer is full keeps it at logRecordSize entries, oldest
        	// first.
        	if (tempRecords.size() == logRecordSize)
                tempRecords.remove(0);
            tempRecords.add(record);
        }
        // The buffered record is the same object, so the caller information added here is also
        // present when it is replayed.
        if (this.level.equals(LogLevel.DEBUG))
            updateClassInfo(record);

        Iterator i = handlers.iterator();
        while (i.hasNext()) {
            FirenzeHandler item = (FirenzeHandler) i.next();
            item.publish(record);
        }
    }

    private synchronized void updateClassInfo(LogRecord record) {
        // A fresh Throwable captures the current call stack, starting with this method's own
        // frame.
        StackTraceElement[] stack = (new Throwable()).getStackTrace();
        int ix = 0;
        StringBuffer strbuf = new StringBuffer();
        strbuf.append(NEWLINE);
        // Records from logRecord were not reset, and the loop below fills these fields only while
        // they are null, so they are cleared first.
        record.setSourceClassName(null);
        record.setSourceMethodName(null);

        // Skip frames of the logging package; the first remaining frame is the caller
        while (ix < stack.length) {
            StackTraceElement frame = stack[ix];
            String cname = frame.getClassName();
            String pkgName = "";
            // A class name without a dot gets an empty package and is never skipped; classes in
            // subpackages of the logging package are not skipped either.
            if (cname.indexOf(".") != -1) {
                pkgName = cname.substring(0, cname.lastIndexOf("."));
            }
            // Logging frames are skipped wherever they appear in the stack, not only at its top.
            if (pkgName.equals("com.zalrador.firenze.common.logging")) {
                ix++;
                continue;
            }

            // Despite the indentation, each if guards a single statement, and the append and index
            // step run for every non-logging frame. The first such frame supplies the class and
            // method, and all of them go into the trace text.
            if (record.getSourceClassName() == null)
                record.setSourceClassName(frame.getClassName());
                if (record.getSourceMethodName() == null)
                    record.setSourceMethodName(frame.getMethodName());

                    strbuf.append(frame.toString() + NEWLINE);
                    ix++;
        }

        // The newline-prefixed trace of caller frames becomes the record's only parameter.
        String[] msg = new String[1];
        msg[0] = strbuf.toString();
        record.setParameters(msg);
    }
}
