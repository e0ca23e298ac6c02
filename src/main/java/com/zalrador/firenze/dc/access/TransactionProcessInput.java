/*
 * Checks whether a named process is running on a device and returns status 1 or 0. On Windows it
 * builds a WMI query for process IDs and names, runs it through WmiV2Input and matches the name
 * without regard to case. On UNIX platforms it runs ps through CommandInput and keeps only the
 * rows that match the process names registered through addProcess under the key client + " " +
 * device. The filtered rows are cached per device in an LRU map for 15 seconds. An interned key
 * string serializes the refreshes for the same device. A thorough call skips the cache, filters on
 * the requested name alone and stores nothing.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.collector.Query;
import com.zalrador.firenze.common.model.collector.WmiV2;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.dc.DataEnvelope;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class TransactionProcessInput extends AbstractInput
{
  private final String WMI_NAMESPACE = "root/cimv2";
  private final String WMI_QUERY_TEXT = "Select IDProcess,Name from Win32_PerfRawData_PerfProc_Process";
  private final String WMI_PROPERTY_1 = "IDProcess";
  private final String WMI_PROPERTY_2 = "Name";
  private final String AIX_PS = "ps -eo pid,args";
  /**
   * Setting UNIX95 in the same shell makes HP-UX ps accept the XPG4 -o option.
   */
  private final String HPUX_PS = "export UNIX95=XPG4 ; ps -eo pid,args";
  private final String LINUX_PS = "ps -eo pid,args";
  private final String SUNOS_PS = "ps -eo pid,args";
  private static final long CACHE_EXPIRATION_SEC = 15;
  private static final int MAX_CACHED_ENTRIES = 2000;
  /**
   * Maps "client device" keys to sets of process names; addProcess and removeProcess change it
   * under the class lock.
   */
  private static HashMap txProcessMap = new HashMap();
  /**
   * An access-order LinkedHashMap; once a put pushes the size past 2000, the least recently used
   * entry is dropped, so the map holds at most 2000 entries.
   */
  private static Map cache = new LinkedHashMap(MAX_CACHED_ENTRIES + 1, .75F, true) {
    public boolean removeEldestEntry(Map.Entry eldest) {
      return size() > MAX_CACHED_ENTRIES;
    }
  };
  
  public TransactionProcessInput(Input input)
  {
    super(input);
  }
  
  public DataEnvelope getFormattedData(String managedDeviceDns, FirenzeProperties mdProps, Parameters params, StateParameters stateParams, boolean thorough)
    throws FirenzeException
  {
    String platform = mdProps.safeGetValue("Platform");
    // "windows", "aix" and "linux" must match the lowercased platform exactly, while "hp" and
    // "sun" only need to be its prefix.
    String platformLC = platform.toLowerCase();
    String name = mdProps.safeGetValue("Name");
    // A blank name is rejected before any remote command runs.
    if (StringUtils.isWhiteSpace(name)) {
      throw new FirenzeException("ProcessName must not be null");
    }
    DataEnvelope processState;
    if (platformLC.equals("windows"))
    {
      Input altInput = new Input();
      WmiV2 wmiV2 = new WmiV2();
      wmiV2.setNamespace("root/cimv2");

      Query query = new Query();
      query.setText("Select IDProcess,Name from Win32_PerfRawData_PerfProc_Process");
      query.setCollectionFlag(new Integer(41).toString());
      query.setFailIfNoData("no");
      query.addPropertyName("IDProcess");
      query.addPropertyName("Name");
      query.setDelimiter(" ");
      wmiV2.addQuery(query);
      altInput.setWmiV2(wmiV2);
      WmiV2Input wmiInput = new WmiV2Input(altInput);
      processState = wmiInput.getRawData(managedDeviceDns, mdProps, params, stateParams, 
        thorough);
    }
    else
    {
      String client = "";
      // With no FirenzeCollection attribute the client is "", so the keys begin with a space.
      FirenzeCollection collection = (FirenzeCollection)stateParams.getAttribute("FirenzeCollection");
      if (collection != null) {
        client = collection.getClient();
      }
      Properties props = new Properties();
      mdProps.copyProperties(props);
      // intern() gives equal keys one shared String, so calls for the same client, device and
      // properties run one at a time while calls for other devices run in parallel.
      String mutex = AbstractInput.makeKey(client + " " + managedDeviceDns, props, "", "")
        .intern();
      CachedObject oldObject = null;
      String key = AbstractInput.makeKey(client + " " + managedDeviceDns, props, "", "");
      synchronized (mutex)
      {
        synchronized (cache)
        {
          // Removing the entry and putting it back on a hit moves it to the most recently used
          // end; on a refresh the new entry takes its place.
          oldObject = (CachedObject)cache.remove(key);
        }
        Date oldDate = oldObject == null ? null : oldObject.getDate();
        long currentTime = System.currentTimeMillis();
        // Refreshes when the call is thorough, nothing is cached, or the entry is at least 15000
        // ms old. For example, an entry stored at t is reused by a call at t+14999, and a call at
        // t+15000 runs ps again. On the thorough path the removed entry is not put back.
        if ((thorough) || (oldDate == null) || (currentTime - oldDate.getTime() >= 15000L))
        {
          Input altInput = new Input();
          String command = null;
          if (platformLC.equals("aix")) {
            command = AIX_PS;
          }
          else if (platformLC.startsWith("hp")) {
            command = HPUX_PS;
          }
          else if (platformLC.equals("linux")) {
            command = LINUX_PS;
          }
          else if (platformLC.startsWith("sun")) {
            command = SUNOS_PS;
          }
          else {
            throw new FirenzeException("Unsupported platform " + platform);
          }
          HashSet processNameSet;
          synchronized (TransactionProcessInput.class)
          {
            // With no names registered for this client and device, the set ends up empty, so a
            // regular call filters out every row and reports the process as not running.
            processNameSet = (HashSet)txProcessMap.get(client + " " + managedDeviceDns);
            if (processNameSet != null) {
              // Copies the set under the class lock because addProcess and removeProcess change
              // the registered set in place.
              processNameSet = new HashSet(processNameSet);
            }
          }
          if (processNameSet == null) {
            processNameSet = new HashSet();
          }
          if (thorough)
          {
            // A thorough check looks only for the requested name and ignores the registered ones.
            processNameSet = new HashSet();
            processNameSet.add(name);
          }
          altInput.setCommand(command);
          CommandInput cmdInput = new CommandInput(altInput);
          processState = cmdInput.getRawData(managedDeviceDns, mdProps, params, stateParams, 
            thorough);
          String[] unfilteredData = processState.getRawDataArray();
          // Keep only the ps rows that match one of the registered process names
          ArrayList filteredList = new ArrayList();
          // A row is kept if it ends with a name or contains the name followed by a space. For
          // example, "812 /usr/sbin/sshd -D" matches "sshd". A row that matches two names is added
          // twice.
          for (int i = 0; i < unfilteredData.length; i++)
          {
            String resultRow = unfilteredData[i];
            for (Iterator iter = processNameSet.iterator(); iter.hasNext();)
            {
              String processName = (String)iter.next();
              if ((resultRow != null) && (
                (resultRow.endsWith(processName)) || (resultRow.contains(processName + " "))))
              {

                filteredList.add(resultRow);
              }
            }
          }
          String[] filteredData = (String[])filteredList.toArray(new String[filteredList.size()]);
          // The filtered envelope keeps the response time of the ps run.
          processState = new DataEnvelope(filteredData, processState.getResponseMillis());
          // Thorough results are not cached, so the next regular call runs ps again.
          if (!thorough) {
            synchronized (cache)
            {
              cache.put(key, new CachedObject(new Date(), processState));
            }
          }
        }
        else
        {
          synchronized (cache)
          {
            // On a hit the original timestamp is kept, so the 15 second expiry counts from when ps
            // last ran, not from the last read.
            cache.put(key, oldObject);
          }
          processState = oldObject.getProcessState();
        }
      }
    }
    int status;
    String message;
    // On Windows this tests the unfiltered WMI rows; on UNIX platforms it tests the rows already
    // filtered above.
    if (foundProcess(processState.getRawDataArray(), name, platformLC))
    {
      status = 1;
      message = "Process '" + name + "' is running";
    }
    else
    {
      status = 0;
      message = "Process  '" + name + "' is not running";
    }
    return DataEnvelope.transactionResponse(status, message, processState
      .getResponseMillis());
  }
  
  /**
   * Blank lines are skipped. Windows uses a case-insensitive substring test, while other platforms
   * use the same case-sensitive end-of-row or name-plus-space rule as the filter. An empty array
   * gives false.
   */
  private static boolean foundProcess(String[] lines, String name, String platformLC)
  {
    for (String s : lines) {
      if (platformLC.equals("windows"))
      {
        if ((!StringUtils.isWhiteSpace(s)) && (s.toUpperCase().contains(name.toUpperCase()))) {
          return true;
        }
      }
      else if ((!StringUtils.isWhiteSpace(s)) && (
        (s.endsWith(name)) || (s.contains(name + " "))))
      {

        return true;
      }
    }
    return false;
  }
  
  /**
   * Pairs the time ps ran with the filtered envelope it produced.
   */
  private class CachedObject
  {
    private Date date = null;
    private DataEnvelope processState = null;
    
    CachedObject(Date date, DataEnvelope processState) {
      this.date = date;
      this.processState = processState;
    }
    
    Date getDate()
    {
      return this.date;
    }
    
    DataEnvelope getProcessState() {
      return this.processState;
    }
  }
  
  /**
   * The set is changed in place under the class lock; getFormattedData copies it under the same
   * lock before iterating.
   */
  public static synchronized void addProcess(String clientAndMDKey, String processName)
  {
    // A new set is made on first registration, and the HashSet ignores a name that is already
    // registered.
    Set processNames = (Set)txProcessMap.get(clientAndMDKey);
    if (processNames == null) {
      processNames = new HashSet();
    }
    processNames.add(processName);
    synchronized (txProcessMap)
    {
      txProcessMap.put(clientAndMDKey, processNames);
    }
  }
  
  /**
   * An unknown key is ignored. When the last name goes, the key is removed, so getFormattedData
   * finds no set for that device.
   */
  public static synchronized void removeProcess(String clientAndMDKey, String processName) {
    Set processNames = (Set)txProcessMap.get(clientAndMDKey);
    if (processNames != null) {
      processNames.remove(processName);
      synchronized (txProcessMap)
      {
        if (processNames.isEmpty()) {
          txProcessMap.remove(clientAndMDKey);
        }
        else {
          txProcessMap.put(clientAndMDKey, processNames);
        }
      }
    }
  }
  
  /**
   * Prints foundProcess for one sample row against a backslash-escaped name, then prints a path
   * with each slash replaced by a backslash and a slash.
   */
  public static void main(String[] args)
  {
    String[] x = { "/sshd/ssh" };
    System.out.println(foundProcess(x, "\\/sshd\\/ssh", "linux"));
    String processName = "/ssh/sshd";
    String escapedProcessName = processName.replaceAll("/", "\\\\/");
    System.out.println(escapedProcessName);
  }
}
