/*
 * Keeps each published log record in a list while enabled, and on request turns the list into log
 * entries, each stamped with the record's time and a message made by a plain formatter. Calling
 * clear before a step lets a later read return only the records produced since.
 */
package com.zalrador.firenze.engine.debug;

import com.zalrador.firenze.common.logging.FirenzeHandler;
import com.zalrador.firenze.common.logging.PlainFormatter;
import com.zalrador.firenze.common.model.common.LogEntries;
import com.zalrador.firenze.common.model.common.LogEntry;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

//collects log records in memory so a debug session can return them
public class DebugLogHandler implements FirenzeHandler {
  private Formatter formatter = null;
  private boolean enabled = true;
  /**
   * Holds records in publish order and grows until clear is called.
   */
  private List logRecords = new ArrayList();

  public DebugLogHandler() {
    super();
    formatter = new PlainFormatter();
  }

  /**
   * Returns an empty LogEntries when no records are held; otherwise entries follow the order in
   * which records were published.
   */
  public LogEntries getLogEntries() throws XmlUtilException {
    LogEntries retval = new LogEntries();

    int recNum = logRecords.size();

    if (recNum > 0) {
      // Sizing the array to the list lets toArray fill this array in place instead of allocating
      // another.
      LogRecord[] records = new LogRecord[recNum];
      records = (LogRecord[]) logRecords.toArray(records);

      for (int i = 0; i < records.length; ++i) {
        LogEntry entry = new LogEntry();
        entry.setTime(new java.util.Date(records[i].getMillis()));
        // The formatter produces the message text, while the time comes separately from the
        // record's millisecond stamp.
        entry.setMessage(formatter.format(records[i]));
        retval.addLogEntry(entry);
      }
    }

    return retval;
  }

  public void close() {
    throw new UnsupportedOperationException( "Method close() not yet implemented.");
  }

  public void publish(LogRecord record) {
    if (enabled) {
      logRecords.add(record);
    }
  }

  /*removes all collected records*/
  public void clear() {
    logRecords.clear();
  }

}
