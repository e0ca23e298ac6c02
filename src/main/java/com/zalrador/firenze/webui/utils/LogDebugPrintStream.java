/*
 * Provides a single PrintStream, out, whose output is gathered per thread into lines and sent to
 * the logger at detail level. Bytes go from PrintStream to MuxOutputStream, which hands them to
 * the calling thread's NextLogMessage, kept in a ThreadLocal and created on that thread's first
 * write. NextLogMessage decodes each chunk, logs the text up to its last newline together with any
 * earlier leftovers, and keeps the text after that newline for the next write. The private
 * constructor means out is the only instance.
 */
package com.zalrador.firenze.webui.utils;

import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

public class LogDebugPrintStream extends PrintStream
{
  private static FirenzeLogger log = FirenzeLogManager.getLogger(LogDebugPrintStream.class);
  public static LogDebugPrintStream out = new LogDebugPrintStream();
  /**
   * One buffer per thread, so partial lines written by different threads do not mix.
   */
  private static ThreadLocal nextMessage = new ThreadLocal();
  
  private LogDebugPrintStream()
  {
    super(new LogDebugPrintStream.MuxOutputStream());
  }
  
  private static class MuxOutputStream extends OutputStream
  {
    /**
     * One-byte scratch array shared by every thread; write(int) puts the byte here and passes it
     * on as a one-byte array.
     */
    private static byte[] b = new byte[1];
    
    public void write(byte[] b) throws IOException
    {
      write(b, 0, b.length);
    }
    
    public void write(int b) throws IOException
    {
      MuxOutputStream.b[0] = (byte) b;
      write(MuxOutputStream.b);
    }
    
    public void write(byte[] b, int off, int len) throws IOException
    {
      // The first write from a thread creates its buffer and stores it for later calls.
      LogDebugPrintStream.NextLogMessage msg = (LogDebugPrintStream.NextLogMessage) nextMessage.get();
      if (msg == null)
      {
        msg = new LogDebugPrintStream.NextLogMessage();
        nextMessage.set(msg);
      }
      msg.write(b, off, len);
    }
  }
  
  private static class NextLogMessage
  {
    StringBuffer leftovers = new StringBuffer();
    
    public NextLogMessage()
    {
    }
    
    public void write(byte[] b, int off, int len)
    {
      // Decodes with the platform's default charset, one chunk at a time.
      String newStr = new String(b, off, len);
      // Only the last newline splits the chunk; text up to it, earlier newlines included, is
      // logged as one message.
      int lastNewline = newStr.lastIndexOf("\n");
      if (lastNewline > 0)
      {
        // The end index is lastNewline-1, so the character just before the newline is left out:
        // for "ab\r\n", lastNewline is 3 and "ab" is logged.
        CharSequence msgToLog = newStr.subSequence(0, lastNewline-1);
        if (msgToLog.length()>0)
        {
          if (leftovers.length() > 0)
          {
            leftovers.append(msgToLog);
            log.logDetail(leftovers.toString());
            leftovers.setLength(0);
          }
          else
          {
            log.logDetail(msgToLog.toString());
          }
        }
        else
        {
          // Nothing is left before the newline, e.g. for "x\n", so only the buffered leftovers are
          // logged, if there are any.
          if (leftovers.length() > 0)
          {
            log.logDetail(leftovers.toString());
            leftovers.setLength(0);
          }
        }

        // Text after the last newline waits in leftovers for a later write.
        if (lastNewline + 1 < newStr.length())
        {
          leftovers.append(newStr.subSequence(lastNewline + 1, newStr.length()));
        }
      }
      else if (lastNewline == 0)
      {
        // The chunk starts with its only newline, e.g. a lone "\n". The buffered leftovers are
        // logged, even when empty, and then cleared.
        log.logDetail(leftovers.toString());
        leftovers.setLength(0); 
      }
      else
      {
        // With no newline the chunk is only buffered, so nothing is logged until a later newline.
        if (newStr.length()>0)
          leftovers.append(newStr);
      }      
    } 
  }
}
