package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.DateFileHandler;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SyslogRunner receives SYSLOG messages from managed devices and writes them
 * to the syslog log.
 */
public class SyslogRunner
{
    private static final String syslogName = "syslog";

    private static final String SYSLOG_LOGGER_NAME_BASE = SyslogRunner.class.getName();
    /**
     * SYSLOG logger hashtable.
     */
    private static Hashtable syslogLoggers = new Hashtable();

    /**
     * Every group is optional. Group 1 is the "<n>" priority (the last repeat is kept), group 2 is
     * a "MMM d HH:mm:ss" header time, and group 3 is the rest. Because "." excludes line
     * terminators, those are replaced before matching.
     */
    private static final String MSG_PATTERN = "(<\\d*>)*([a-zA-Z]{3}\\s{1,}\\d{1,2} \\d{2}:\\d{2}:\\d{2})*(.*)";

    /**
     * Wrap each prefix field of an output line in brackets, e.g. "[Facility 4]".
     */
    private static final String rEl = "[";
    private static final String lEl = "]";

    private int syslogPort = 514;

    /**
     * One socket per JVM, shared by all runners. It is opened and replaced only under the
     * SyslogRunner class lock.
     */
    private static DatagramSocket socket ;

    /**
     * Set once per runner. The listener is an inner instance of the runner that opened the socket,
     * so filtering uses that runner's properties.
     */
    private FirenzeProperties appProperties=null;

    /**
     * Primary constructor for SyslogRunner.
     * @param mdName managed device name
     * @param mdProperties source of properties, in particular: SyslogPort
     * @param threadUpdate true to close and recreate an existing socket
     */
    public SyslogRunner(String mdName,FirenzeProperties mdProperties,
                        boolean threadUpdate) throws FirenzeException
    {
        createSocket(mdName,mdProperties,threadUpdate);
    }

    /**
     * Stops the SYSLOG listener thread, closing the DatagramSocket.
     */
    public static void stop()
    {
    	if (socket!=null) {
    		StaticLogger.logWarn("Syslog socket is closed");
    		socket.close();
    	}
        if (syslogLoggers != null)
        {
            syslogLoggers.clear();
        }
    }

    /**
     * Creates the SYSLOG socket and listening thread, if not already running.
     * @param mdName managed device name
     * @param mdProperties Firenze properties for the managed device
     * @param threadUpdate true to close and recreate an existing socket
     */
    private void createSocket(String mdName,FirenzeProperties mdProperties,boolean threadUpdate) throws FirenzeException
    {
        // A missing property (NPE on null) or a non-numeric value both fall back to 514 through
        // the catch.
        Property portProp = mdProperties.getPropertyByName("SyslogPort");

        try {
      	   syslogPort  = Integer.valueOf(portProp.getValue()).intValue();
        } catch (Exception ex) {
           syslogPort = 514;
        }

        synchronized (SyslogRunner.class)
        {
            if(appProperties == null) {
            	appProperties=mdProperties;
            }
            // Closing the old socket makes its listener's receive throw, which ends that listener
            // thread.
            if (threadUpdate && socket!=null) {
               socket.close();
               socket=null;
            }
            // An open socket is reused and no new listener starts, so a changed port only takes
            // effect with threadUpdate.
            if (socket == null || socket.isClosed())
            {
                try
                {
                    StaticLogger.logWarn("Syslog receiver listening on port: " + syslogPort );

                    socket = new DatagramSocket(syslogPort );
                    // 8388608 = 8 × 1024 × 1024 bytes, to hold bursts while messages are being
                    // written. The OS may grant less.
                    socket.setReceiveBufferSize(8388608);

                    String loggerName = SYSLOG_LOGGER_NAME_BASE + "." + syslogName;
                    // The logger survives socket re-creation, so every listener writes to the same
                    // file.
                    FirenzeLogger logger = (FirenzeLogger)syslogLoggers.get(syslogName );

                    if (logger == null)
                    {
                        logger = new FirenzeLogger(loggerName);
                        DateFileHandler handler = FirenzeUtils.createDateFileHandler(syslogName);
                        logger.addHandler(handler);
                        syslogLoggers.put(syslogName, logger);
                    }

                    Thread t = new Thread(new SyslogListener(socket));
                    t.start();
                    StaticLogger.logWarn("Start Syslog listener");
                }
                catch (SocketException sex)
                {
                    StaticLogger.logWarn("Error starting Syslog listener", sex);
                    throw new FirenzeException("Error starting Syslog listener", sex);
                }
                
                //shutdown hook to stop the listener on exit
                Runtime.getRuntime().addShutdownHook(new Thread()
                {
                   public void run() 
                   {
                	   StaticLogger.logWarn("Stopping Syslog listener");
                	   SyslogRunner.stop();
                	}
                });
            }
        }
    }

    /**
     * SYSLOG listener class, listens to a datagram socket and prints the received messages.
     */
    private class SyslogListener implements Runnable
    {
        private DatagramSocket socket;
        private boolean isRunning; 

        /**
         * Constructs the SyslogListener by taking in the DatagramSocket object
         * @param sck socket to be listen to
         */
        public SyslogListener(DatagramSocket sck)
        {
            socket = sck;
            isRunning = true;
        }

        /**
         * Method is called upon thread.start() or with target Runnable in thread constructor,
         * and does the actual work.
         */
        public void run()
        {
            while(isRunning)
            {
                try
                {
                    // A datagram longer than 10000 bytes is truncated to this buffer.
                    byte[] buf = new byte[10000];

                    DatagramPacket packet = new DatagramPacket(buf, buf.length);

                    socket.receive(packet);
                    
                    handleMessage(packet);
                }
                catch (Exception ex)
                {
                    StaticLogger.logError("Syslog receiver thread could not receive or write data and will be stopped", ex);
                    // This resolves to SyslogListener.stop, not the static stop. It closes this
                    // listener's socket and ends the loop.
                    stop();
                }
            }
        }

        /**
         * Stops the socket. 
         * 
         * When isRunning value otherwise remains true (when thread is stuck on socket)
         *   the command: socket.receive(packet) 
         *   will throw a SocketException (Socket closed), closing the thread. 
         */
        public void stop()
        {
            isRunning = false;
            if(socket != null)
            {
                socket.close();
            }
        }
    }
 
    private void handleMessage(DatagramPacket packet)
    {
          String ipAddress = packet.getAddress().getHostAddress();
          
          // Decoded with the platform default charset.
          String text = new String(packet.getData(), 0, packet.getLength());
          // A message is written only when isFiltered returns true for the sender's address under
          // "Device".
          if(FirenzeUtils.isFiltered(appProperties, "Device", ipAddress))
              printMessage(ipAddress,text);
        }

    /**
    * Parses the priority and timestamp of the message, filters on facility and
    *  severity, and writes the resulting line to the syslog log.
    * @param ipAddress address of the sender
    * @param text the received message
    */
    
    private void printMessage(String ipAddress,String text)
    {
    	 String outLine="";
         // Defaults kept when the message carries no usable priority.
         String facility = "1";
         String severity = "5";
         DateFormat inFormat=new SimpleDateFormat("MMM dd HH:mm:ss");
         DateFormat outFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         
         // Reception time, used when the header has no timestamp.
         String dateTime=outFormat.format(new Date(System.currentTimeMillis()));
         Calendar cal=Calendar.getInstance();
         int year =cal.get(Calendar.YEAR);
         
         try
         {
        	 Pattern pat  = Pattern.compile(MSG_PATTERN);

        	 text = text.replace('\r',' ');
        	 text = text.replace('\n',' ');
        	 text = text.replace('\u0085',' ');
        	 text = text.replace('\u2028',' ');
        	 text = text.replace('\u2029',' ');
        	 
        	 Matcher m=pat.matcher(text);
        	 if (m.matches()) {
        		if(m.groupCount() != 3) {
        			text = m.group(0);
        		} else  {
        			text = m.group(3);
        			if(m.group(2)!=null){
        				// If parsing fails, the raw header text is kept as the timestamp.
        				dateTime = m.group(2);
        				try
        				{
        					Date newDt = inFormat.parse(m.group(2));
        					cal.setTime(newDt);
        					// "MMM dd HH:mm:ss" carries no year, so the parsed date falls in 1970
        					// and the current year is substituted. A late-December message
        					// received in January gets the new year.
        					cal.set(Calendar.YEAR,year);
        					dateTime=outFormat.format(cal.getTime());
        				} catch (ParseException ex){
        					//eat it. Date format didn't match.
        				}
        			}

        			if(m.group(1)!=null)
        			{
        				// Strips the angle brackets, e.g. "<34>" gives "34". An empty "<>" makes
        				// parseInt throw, and the outer catch then drops the message.
        				String pri=m.group(1).substring(1,m.group(1).length()-1);
        				int intPri=Integer.parseInt(pri);
        				// 191 = 23 × 8 + 7, the highest facility and severity. For example, 34
        				// gives facility 4 and severity 2. Out-of-range values keep the defaults.
        				if ((intPri>=0) && (intPri<=191))
        				{
        					facility=String.valueOf(intPri/8);
        					severity=String.valueOf(intPri%8);
        				}
        			}
        		}
        	}
        	// Facility and severity must both pass. Otherwise outLine stays empty and nothing is
        	// written.
        	if (FirenzeUtils.isFiltered(appProperties, "Facility", facility)&&
        			FirenzeUtils.isFiltered(appProperties, "Severity", severity))
        	{
        		// The resulting line has the form "[time][IP Address sender][Facility f][Severity
        		// s]message".
        		outLine=outLine+rEl + dateTime+lEl;
        		outLine=outLine+rEl + "IP Address " +ipAddress+lEl;
        		outLine=outLine+rEl + "Facility " +facility+lEl;
        		outLine=outLine+rEl + "Severity " +severity+lEl;
        		outLine=outLine+text.trim(); //the text is in the syslog message
        	}
        
        	if (!StringUtils.isWhiteSpace(outLine))
		{
        	FirenzeLogger logger = (FirenzeLogger)syslogLoggers.get(syslogName);
        	logger.log(outLine);
		}
         
         } catch (Exception ex) {
        	    StaticLogger.logError("Syslog receiver could not write date",ex);
         }
    }

    public static void main(String[] args)
    {
    }
}
