/*
 * Reads an input stream line by line on its own thread and keeps the lines for getResult, so a
 * process's output is drained while the caller waits for it. Reading holds the list's lock
 * throughout, so getResult and clear block until reading stops.
 */
package com.zalrador.firenze.common.io;

import com.zalrador.firenze.common.logging.ErrorLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StreamGobbler extends Thread
{
    private InputStream  is;
    private List resultRows;

    public StreamGobbler(final InputStream is)
    {
        this.is      = is;
        resultRows   = Collections.synchronizedList(new ArrayList());
    }
  
    public String[] getResult() {
        // While run is reading, this waits, as run holds the same lock.
        synchronized (resultRows) {
            return (String[]) resultRows.toArray(new String[resultRows.size()]);
        }
    }

    @Override
    public void run()
    {
        BufferedReader buffered_reader = new BufferedReader(new InputStreamReader(is));
    
        try {
            synchronized (resultRows) {
                String tmpStr;
                // A failed first read gets one retry after half a second; an interrupt during the
                // pause ends the thread with no lines kept.
                try {
                    tmpStr = buffered_reader.readLine();
                } catch (final IOException e) {
                    // Perhaps the thread was interrupted - in any case,
                    //  wait a bit before we continue silently.
                    try {
                        Thread.sleep(500);
                    } catch (final InterruptedException e2) {
                        // Ignored on purpose
                        return;
                    }
                    // Try again to get a line
                    tmpStr = buffered_reader.readLine();
                }
                // Stops at end of stream or when this thread is interrupted between lines.
                while (tmpStr != null && !isInterrupted()) {
                    resultRows.add(tmpStr);
                    tmpStr = buffered_reader.readLine();
                }
            }
        } catch (final IOException ex) {
                ErrorLogger.logError("Error reading stream after lines "
                                     + resultRows, ex); 
        } finally {
            try {
                if (buffered_reader != null) buffered_reader.close();
            } catch (final IOException e) { }
        }
    }

    public void clear() {
        synchronized (resultRows) {
            resultRows.clear();
        }
    }


}
