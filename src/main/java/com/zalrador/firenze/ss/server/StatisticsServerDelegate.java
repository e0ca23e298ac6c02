/*
 * Handles the statistics server's API requests. execute parses the request XML, and runCommand
 * dispatches by element name to status reporting, port changes, parallel host-name
 * canonicalization or stopping a listener type. A FirenzeException raised inside runCommand, and a
 * request that does not parse, both become error XML instead of being thrown. Construction also
 * starts NetFlow, SnmpTrap and Syslog runners for matching collections from the collections
 * manager, which getStatus later reads for counts and a cloned copy of its collections.
 */
package com.zalrador.firenze.ss.server;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.common.FirenzeCollections;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.GetStatusResponse;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollections;
import com.zalrador.firenze.common.model.ss.GetCanonicalNameResponse;
import com.zalrador.firenze.common.model.ss.SetPort;
import com.zalrador.firenze.common.model.ss.SetPortResponse;
import com.zalrador.firenze.common.model.ss.ShutdownListenerResponse;
import com.zalrador.firenze.common.rd.RdErrorCode;
import com.zalrador.firenze.common.rd.delegate.OperationInfo;
import com.zalrador.firenze.common.scheduler.TaskScheduler;
import com.zalrador.firenze.common.tcpip.TcpUtils;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.dc.access.NetFlowRunner;
import com.zalrador.firenze.dc.access.SnmpTrapRunner;
import com.zalrador.firenze.dc.access.SyslogRunner;
import com.zalrador.firenze.dc.discovery.DiscoveryUtil;
import com.zalrador.firenze.ss.StatisticsServerMain;
import com.zalrador.firenze.ss.collections.CollectionsManager;
import com.zalrador.firenze.ss.config.StatisticsServerConfig;
import com.zalrador.firenze.ss.delegate.AbstractSsDelegate;
import com.zalrador.firenze.ss.utils.SSConstants;
import com.zalrador.firenze.ss.utils.ServerUtils;
import com.zalrador.firenze.ss.utils.SsErrorCode;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

public class StatisticsServerDelegate extends AbstractSsDelegate implements SSConstants {

  private static final FirenzeLogger log = FirenzeLogManager.getLogger(StatisticsServerDelegate.class);

  /**
   * Operation names with version, returned by getOperations; they match the four names runCommand
   * accepts.
   */
  private static final OperationInfo[] operations = new OperationInfo[] {
      new OperationInfo("getStatus", "1.0.0"),
      new OperationInfo("setPort", "1.0.0"),            
      new OperationInfo("getCanonicalName", "1.0.0"),                       
      new OperationInfo("shutdownListener", "1.0.0"),                                           
      };

  private StatisticsServerMain ss;
  private CollectionsManager collectionsProvider;
  /**
   * Set once when the class is initialized, so uptime and StartTime count from class loading
   * rather than from any constructor call.
   */
  private final static Date START_TIME = new Date();

  /**
   * Three passes, one per listener type, start a runner for each collection whose application
   * matches ignoring case; a FirenzeException for one device is logged and the loop continues with
   * the next.
   */
  public StatisticsServerDelegate(StatisticsServerMain ss, CollectionsManager collectionsProvider) {
    this.ss = ss;
    this.collectionsProvider = collectionsProvider;
      
    // for each collection that uses netflow collection, create it now
    for (FirenzeCollection col : collectionsProvider.getCollections().getCollection()) {
        col.getApplication();
        if (col.getApplication().equalsIgnoreCase("NetFlow")) {
            try {
                new NetFlowRunner(col.getManagedDevice(), col.getProperties(), true);
            } catch (FirenzeException ex) {
                log.log("Failed to create NetFlow session for "+col.getManagedDevice(), ex);
            }
        }
    }
      //create all snmp listeners
      for (FirenzeCollection col : collectionsProvider.getCollections().getCollection()) {
          if (col.getApplication().equalsIgnoreCase("SnmpTrap")) {
              try {
                  new SnmpTrapRunner(col.getManagedDevice(), col.getProperties(), true);
              } catch (FirenzeException ex) {
                  log.log("Failed to create SnmpTrap session for " + col.getManagedDevice(), ex);
              }
          }
      }
      //create all the syslog listeners
      for (FirenzeCollection col : collectionsProvider.getCollections().getCollection()) {
          if (col.getApplication().equalsIgnoreCase("Syslog")) {
              try {
                  new SyslogRunner(col.getManagedDevice(), col.getProperties(), true);
              } catch (FirenzeException ex) {
                  log.log("Failed to create Syslog session for " + col.getManagedDevice(), ex);
              }
          }
      }
  }

  /**
   * Execute an API call
   */
  @Override
  public String execute(String request) {
    ParserUtils.ElementInfo info = ParserUtils.parseElement(request);
    
	// The REQUEST_FORMAT error is built up front and is the reply only when parseElement returns
	// null.
	String response = ServerUtils.getErrorManager().getErrorResponse(RdErrorCode.REQUEST_FORMAT).toString();
    if (info != null) {
 		response = runCommand(info.name, info.attributes, info.body, request);
    }
    return response;
  }

  public OperationInfo[] getOperations() {
    return operations;
  }

  public void shutdown() {
  }
  
  /**
   * Runs the API operation named by action.
   * 
   * @param action operation name (must match an API call)
   * @param attrs request attributes
   * @param body request body
   * @param requestXml the whole request
   * @return the response XML
   */
  private String runCommand(String action, Properties attrs, String body, String requestXml) {
    // Only FirenzeException is turned into error XML; other runtime exceptions reach the caller.
    try {        
      if (action.equals("getStatus")) {
        return getStatus(attrs, body);
      } else if  (action.equals("setPort")) {
        SetPort setPort = new SetPort(requestXml);
        // An absent attribute keeps the configured port, so a request naming only the SSL port
        // leaves the plain TCP port as configured.
        int tcpPort = setPort.getTcpPort() == null ? StatisticsServerConfig.getTcpPort() : setPort.getTcpPort();
        int sslPort = setPort.getSslTcpPort() == null ? StatisticsServerConfig.getSslTcpPort() : setPort.getSslTcpPort();
        ss.initServers(tcpPort, sslPort);
        return new SetPortResponse().toXml();
      } else if (action.equals("getCanonicalName")) {
         // Names may be separated by commas or spaces.
         String name = attrs.getProperty("Names");
         return canonicalizeNames(StringUtils.splitCommaOrSpaceDelimiter(name)).toXml();
      } else if (action.equals("shutdownListener")) {
          String listener = attrs.getProperty("Listener");
          return shutdownListener(listener).toXml();
      } else {
		// Unknown actions get an OPERATION_NOT_DEFINED error that carries the action name.
		return ServerUtils.getErrorManager().getErrorResponse(SsErrorCode.OPERATION_NOT_DEFINED, action).setOperation(action).toXml();
      }
    } catch (FirenzeException e) {
       return e.getError().toXml();
    }
  } 

  /**
   * Static synchronized, so only one batch runs at a time across all delegates. Up to 20 worker
   * threads share the counter in pos; each repeatedly claims the next index under the pos lock and
   * writes only that slot of result, so no two threads touch the same entry. With 50 names, 20
   * threads together cover all 50; with 3 names only 3 threads start; with none, no thread starts
   * and an empty array is joined.
   */
  private static synchronized GetCanonicalNameResponse canonicalizeNames(final String[] names) {
   final int[] pos = new int[] { 0 };
   final String[] result = new String[names.length];
   ArrayList<Thread> threads = new ArrayList<Thread>();
   for (int i = 0; i < 20 && i < names.length; i++) {
    Thread t = new Thread() {
      public void run() {
       for (;;) {
        int j;
        synchronized (pos) {
         j = pos[0]++;
        }
        // An index past the end means every name has been claimed, so this worker stops.
        if (j >= names.length)
         return;
        result[j] = TcpUtils.getCannonicalHostName(names[j]);
       }
      }
     };
    t.start();
    threads.add(t);
   }
   // join makes the workers' writes to result visible here and ensures every slot is filled before
   // they are joined into one string.
   for (Thread t : threads) {
    try {
     t.join();
    } catch (InterruptedException ex) {
     throw new RuntimeException(ex);
    }
   }
   GetCanonicalNameResponse response = new GetCanonicalNameResponse();
   // Results keep input order, since slot j holds the canonical name of names[j].
   response.setCanonicalNames(StringUtils.join(result, ", "));
   return response;
  }

    /**
     * listener must be non-null. The checks are separate ifs but the values differ, so at most one
     * runner type is stopped; any other value stops nothing and the reply is still Success.
     */
    private ShutdownListenerResponse shutdownListener(String listener) {
        if (listener.equalsIgnoreCase("SnmpTrap")) {
            SnmpTrapRunner.stop();
        } if (listener.equalsIgnoreCase("Syslog")) {
            SyslogRunner.stop();
        } if (listener.equalsIgnoreCase("NetFlow")) {
            NetFlowRunner.stop();
        }
        ShutdownListenerResponse response = new ShutdownListenerResponse();
        response.setResult("Success");
        return response;
    }

    private String getUptime() {
    long now = System.currentTimeMillis();
    long start = START_TIME.getTime();
    // Whole seconds since START_TIME, split into h:m:s; for 3725 seconds, secs is 5, mins 2 and
    // hours 1, giving 01:02:05. Hours are not wrapped into days, so 100 hours prints as 100.
    long uptime = (now-start)/1000;
    
    long secs = uptime % 60;
    uptime /= 60;
    long mins = uptime % 60;
    long hours = uptime / 60;
    
    NumberFormat format = NumberFormat.getIntegerInstance();
    // Pads each part to two digits; grouping is off so large hour counts get no separators.
    format.setMinimumIntegerDigits(2);
    format.setGroupingUsed(false);
    
    StringBuffer buf = new StringBuffer(9);
    buf.append(format.format(hours));
    buf.append(":");
    buf.append(format.format(mins));
    buf.append(":");
    buf.append(format.format(secs));
    return buf.toString();
  } 

  private String getStatus(Properties attrs, String body) {
    GetStatusResponse res = new GetStatusResponse();
    res.setResult("Success");
    // Type=Progress returns only the discovery progress, without the properties built below.
    if (attrs.getProperty("Type", "").equalsIgnoreCase("Progress")) {
      res.setRegistrationProgress(DiscoveryUtil.getDiscoveryProgress());
      return res.toXml();
    }
    FirenzeProperties props = new FirenzeProperties();
    res.setProperties(props);
    
    props.addProperty("StartTime", DateTime.formatDate(START_TIME));
    props.addProperty("UpTime", getUptime());
    props.addProperty("CollectionCount", Integer.toString(collectionsProvider.getCollectionCount()));
    props.addProperty("DataSize", Long.toString(findDirSize(StatisticsServerConfig.getDataDir())));
    props.addProperty("LogSize", Long.toString(findDirSize(StatisticsServerConfig.getLogDir())));
    props.addProperty("TotalMemory", Long.toString(Runtime.getRuntime().totalMemory()));
    props.addProperty("FreeMemory", Long.toString(Runtime.getRuntime().freeMemory()));
    props.addProperty("ThreadQueueWait", Integer.toString(TaskScheduler.getInstance().getAverageQueueTimeSeconds()));

    // Type=Full also attaches the collections; a clone is serialized rather than the manager's own
    // object, and a failed clone only logs and leaves collections out.
    if (attrs.getProperty("Type", "").equalsIgnoreCase("Full")) {
      try {
        FirenzeCollections threadSafeColls = (FirenzeCollections) collectionsProvider.getCollections().clone();
        res.setCollections(threadSafeColls);
      } catch (CloneNotSupportedException e) {
        log.log("Failed to clone FirenzeCollections.", e);
      }
    }
    return res.toXml();
  }

  /**
   * Sums file lengths recursively; a plain file returns its own length, which File.length reports
   * as 0 for a missing path.
   */
  private long findDirSize(File dir) {
    if (!dir.isDirectory())
      return dir.length();
    long size = 0;
    File[] files = dir.listFiles();
    // unreadable directory
    if (files == null)
      return size;
    for (int i = 0; i < files.length; i++) {
      size += findDirSize(files[i]);
    }
    return size;

  }

  /**
   * Prints the XML re-serialization of a consolidator collections file read from disk.
   */
  public static void main(String[] args) throws Exception {
    System.out.println(new ConsolidatorCollections(FirenzeFileIO.fileToString(new File("c:/dev/trunk/Firenze/dist/applications/Transaction/collections/Transaction_WinShare.xml"))).toXml()); 
  }
}
