/*
 * Rewrites the user's Web UI configuration XML files under the local tomcat/webapps/webui/config
 * directory as an upgrade task. install runs only the SLA store step, which reads
 * webui_slaStore.xml as text, replaces one phrase and writes the file back. The other private file
 * methods use one of two approaches. One is whole-file text replacement (dashboards, maps, SLA
 * store). The other unmarshals the file through XmlBindUtil against the webui DTD, edits the bound
 * model objects in memory and marshals them back over the same file (event monitors, monitoring,
 * roles, views). The getNewCollectionSettings helpers rebuild per-application CollectionSettings
 * lists in a fixed component order, using getHashtable for lookup; no fields or other state are
 * shared between methods.
 */
package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.manager.UpgradeEnvironment;
import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.webui.ArchivedReportGroup;
import com.zalrador.firenze.common.model.webui.ArchivedReportGroupItem;
import com.zalrador.firenze.common.model.webui.CollectionSettings;
import com.zalrador.firenze.common.model.webui.EventMonitorConfig;
import com.zalrador.firenze.common.model.webui.EventMonitors;
import com.zalrador.firenze.common.model.webui.MonitoredApplication;
import com.zalrador.firenze.common.model.webui.MonitoredApplications;
import com.zalrador.firenze.common.model.webui.Security;
import com.zalrador.firenze.common.model.webui.UIManagedDevice;
import com.zalrador.firenze.common.model.webui.View;
import com.zalrador.firenze.common.model.webui.Views;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

/**
 * Suppresses a static-analysis warning by its rule key; the class repeats many string literals
 * such as file names, application names and component names.
 */
@SuppressWarnings("squid:S1192")
public class UpgradeWebUIXmlFiles extends AbstractCustomUpgradeTask
{
    /**
     * Fixed text; it does not depend on the environment or on which steps install runs.
     */
    @Override
    public String getDescription()
    {
        return "Upgrades Web UI user xml files.";
    }

    /**
     * Delegates to the SLA store rewrite alone; a CustomUpgradeException raised there propagates
     * unchanged to the caller of install.
     */
    public void install(IUpgradeEnvironment env) throws CustomUpgradeException
    {
        upgradeSLAStoreFile(env);
    }

    /**
     * Rebinds webui_eventmonitors.xml, moves every monitor whose application is exactly "Cisco" to
     * "NetworkDevice", and always writes the file back, even when no monitor matched.
     */
    private void upgradeEventMonitors(IUpgradeEnvironment env) throws CustomUpgradeException
    {
        // first get the local user webui_eventmonitors.xml file
        File eventMonitorsFile = env.getLocalFile("/tomcat/webapps/webui/config/webui_eventmonitors.xml");
        // A missing event monitors file is fatal here, whereas the dashboards, maps and SLA store
        // methods only log and return.
        if (eventMonitorsFile == null || !eventMonitorsFile.exists())
        {
            throw new CustomUpgradeException("Unable to upgrade event monitor file. File " + eventMonitorsFile.getAbsolutePath()
                    + " does not exist.");
        }
        try
        {
            // create a binding utility for the webui.dtd and map all fct webui models
            XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/webui.dtd"));
            // The default package lets element names resolve to model classes in the webui
            // package; ManagedDevice is mapped explicitly because its class is UIManagedDevice,
            // not a class named after the element.
            xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.webui");
            // Makes binding problems raise XmlUtilException, which the first catch below wraps
            // with an "xml error" message.
            xutil.getCommon().setThrowExceptionOnError(true);
            xutil.getCommon().addMapping("ManagedDevice", UIManagedDevice.class);
            String cisco = "Cisco";
            String networkDevice = "NetworkDevice";

            // unmarshal the event monitors file and switch Cisco monitors to the NetworkDevice application
            EventMonitors eventMonitors = (EventMonitors) xutil.unmarshal(eventMonitorsFile.toURL());
            // equals is called on the literal, so a config with a null application is simply left
            // unchanged; the match is case-sensitive, so "cisco" is not converted.
            for (Iterator i = eventMonitors.getEventMonitorConfig().iterator(); i.hasNext();)
            {
                EventMonitorConfig eventMonitorConfig = (EventMonitorConfig) i.next();
                if (cisco.equals(eventMonitorConfig.getApplication()))
                {
                    eventMonitorConfig.setApplication(networkDevice);
                }
            }
            // Opening the FileWriter truncates the file immediately, so every edit must already be
            // done on the in-memory model before this point.
            FileWriter w = new FileWriter(eventMonitorsFile);
            xutil.marshal(w, eventMonitors);
            w.close();
        }
        catch (XmlUtilException e)
        {
            throw new CustomUpgradeException("Unable to upgrade webui_eventmonitors.xml, xml error.", e);
        }
        catch (MalformedURLException e)
        {
            // This handler has to stay ahead of the IOException one because MalformedURLException
            // is a subclass of IOException; it covers the toURL call used for unmarshalling.
            throw new CustomUpgradeException("Unable to prepare webui_eventmonitors.xml file " + eventMonitorsFile.getAbsolutePath()
                    + ", file error.", e);
        }
        catch (IOException e)
        {
            // Reached for write failures from FileWriter or close, after the original content may
            // already have been truncated.
            throw new CustomUpgradeException("Unable to install webui_eventmonitors.xml file, error while writing the file.", e);
        }
        catch (Throwable t)
        {
            // Catches anything else, including a ClassCastException when the root element does not
            // bind to EventMonitors, so callers only ever see CustomUpgradeException.
            throw new CustomUpgradeException("Unable to upgrade webui_eventmonitors.xml file.", t);
        }
    }

    /**
     * Adds ComparisonOperator and ComparisonValue properties to SQL-query Transaction monitors in
     * webui_monitoring.xml. Properties already present are kept. The whole file is always
     * rewritten.
     */
    private void upgradeWebUIMonitoring(IUpgradeEnvironment env) throws CustomUpgradeException
    {
        // first get the local user webui_monitoring.xml file
        File monitoringFile = env.getLocalFile("/tomcat/webapps/webui/config/webui_monitoring.xml");
        if (monitoringFile == null || !monitoringFile.exists())
        {
            throw new CustomUpgradeException("Unable to upgrade Web UI monitoring file. File " + monitoringFile.getAbsolutePath()
                    + " does not exist.");
        }
        try
        {
            // create a binding utility for the webui.dtd and map all fct webui models
            XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/webui.dtd"));
            xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.webui");
            xutil.getCommon().setThrowExceptionOnError(true);
            xutil.getCommon().addMapping("ManagedDevice", UIManagedDevice.class);

            // unmarshal the monitoring file into an object and retrieve the list of monitored apps
            MonitoredApplications monitoredApps = (MonitoredApplications) xutil.unmarshal(monitoringFile.toURL());
            // Raw iterators are used throughout, so each element needs an explicit cast; an
            // element of another type would raise ClassCastException, caught by the Throwable
            // handler.
            Iterator monitoredAppIter = monitoredApps.getMonitoredApplication().iterator();

            // walk through the monitored apps looking for the Transactions app
            while (monitoredAppIter.hasNext())
            {
                MonitoredApplication monitoredApp = (MonitoredApplication) monitoredAppIter.next();
                // Only applications named exactly "Transaction" are examined; all others pass
                // through untouched and are still re-marshalled.
                if ("Transaction".equals(monitoredApp.getApplication()))
                {
                    // verify that it's SQL transaction by examining its component property
                    FirenzeProperties oldProps = monitoredApp.getProperties();
                    Property componentProp = oldProps.getPropertyByName("Component");
                    // Both the null check and the "SqlQuery" value must hold; a Transaction
                    // without a Component property is left as it is.
                    if ((componentProp != null) && ("SqlQuery".equals(componentProp.getValue())))
                    {
                        // we have a SQL transaction so we add the comparison operator and comparison value
                        // properties right after the component property when they are missing
                        FirenzeProperties newProps = new FirenzeProperties();
                        for (Iterator iter = oldProps.getPropertyValues().iterator(); iter.hasNext();)
                        {
                            Property prop = (Property) iter.next();
                            // When the loop later reaches an existing ComparisonOperator or
                            // ComparisonValue that was already inserted after Component, this
                            // relies on addPropertyIfAbsent to skip it rather than add a second
                            // copy.
                            newProps.addPropertyIfAbsent(prop);

                            if ("Component".equals(prop.getName()))
                            {
                                // An existing operator is reused so that the user's chosen value
                                // survives; a default is built only when the property is missing.
                                Property comparisonOperatorProp = oldProps.getPropertyByName("ComparisonOperator");
                                if (comparisonOperatorProp == null)
                                {
                                    // Built from an XML fragment: the enumerated choices are
                                    // separated by the ":" delimiter, comparison symbols are
                                    // written as &gt; and &lt; entities inside the attribute,
                                    // DefaultValue is ">", and the element text "not like" is the
                                    // value the property starts with.
                                    comparisonOperatorProp = new Property(
                                            "<Property Description=\"See help for detailed instructions.\" "
                                                    + " Delimiter=\":\" "
                                                    + " DefaultValue=\">\""
                                                    + " Name=\"ComparisonOperator\" "
                                                    + " EnumeratedValues=\"&gt;:&gt;=:&lt;:&lt;=:=:!=:between [a,b]:between (a,b]:between [a,b):between (a,b):like:likein:not like:in:not in\" "
                                                    + ">not like</Property>");
                                }
                                newProps.addPropertyIfAbsent(comparisonOperatorProp);

                                Property comparisonValueProp = oldProps.getPropertyByName("ComparisonValue");
                                if (comparisonValueProp == null)
                                {
                                    // Marked required; the Java escape "\\s" puts a single
                                    // backslash followed by s into the element text.
                                    comparisonValueProp = new Property(
                                            "<Property Description=\"See help for detailed instructions.\" " + " Required=\"yes\" "
                                                    + " Name=\"ComparisonValue\" " + ">\\s||false||0</Property>");
                                }
                                newProps.addPropertyIfAbsent(comparisonValueProp);
                            }
                        }
                        // Replaces the whole property set on the monitored application, so any
                        // property not carried over by the loop above would be lost.
                        monitoredApp.setProperties(newProps);
                    }
                }
            }
            // Written unconditionally, unlike the roles and views methods, which write only when
            // something changed.
            FileWriter w = new FileWriter(monitoringFile);
            xutil.marshal(w, monitoredApps);
            w.close();
        }
        catch (XmlUtilException e)
        {
            throw new CustomUpgradeException("Unable to upgrade webui_monitoring.xml, xml error.", e);
        }
        catch (MalformedURLException e)
        {
            // Kept before the IOException handler for the same subclass reason as in the event
            // monitors method.
            throw new CustomUpgradeException("Unable to prepare webui_monitoring.xml file " + monitoringFile.getAbsolutePath()
                    + ", file error.", e);
        }
        catch (IOException e)
        {
            throw new CustomUpgradeException("Unable to install webui_monitoring.xml file, error while writing the file.", e);
        }
        catch (Throwable t)
        {
            throw new CustomUpgradeException("Unable to upgrade webui_monitoring.xml file.", t);
        }
    }

    /**
     * Text-level upgrade of webui_dashboards.xml. It renames the Cisco application and swaps octet
     * and packet-rate statistics for their kilobyte counterparts, without binding the file to
     * model objects.
     */
    private void upgradeStatisticDashboardsFile(IUpgradeEnvironment env) throws CustomUpgradeException
    {
        File stDashboardFile = env.getLocalFile("/tomcat/webapps/webui/config/webui_dashboards.xml");
        // A missing dashboards file is only logged, so the upgrade continues without it.
        if (stDashboardFile == null || !stDashboardFile.exists())
        {
            env.logNormal("Unable to upgrade Web UI Statistic Dashboard file. File " + stDashboardFile.getAbsolutePath()
                    + " does not exist.");
            return;
        }

        // Initialised so the variable is definitely assigned for the save step after the first try
        // block.
        String stDbXml = "";
        try
        {
            stDbXml = FirenzeFileIO.fileToString(stDashboardFile);
            // replaceAll takes a regex, but these patterns contain only quotes, equals signs,
            // letters and underscores, so they match literally. Only the exact attribute form is
            // matched: Statistic="ifInOctets" becomes Statistic="ifInKilobytes", but Statistic =
            // "ifInOctets" with spaces is left alone.
            stDbXml = stDbXml.replaceAll("Application=\"Cisco\"", "Application=\"NetworkDevice\"");
            stDbXml = stDbXml.replaceAll("Statistic=\"ifInOctets\"", "Statistic=\"ifInKilobytes\"");
            stDbXml = stDbXml.replaceAll("Statistic=\"ifOutOctets\"", "Statistic=\"ifOutKilobytes\"");
            // Re-running is harmless because none of the replacement values matches any search
            // pattern, so a second pass changes nothing.
            stDbXml = stDbXml.replaceAll("Statistic=\"NI_INPUT_PACKET_RATE\"", "Statistic=\"NI_INPUT_KB_RATE\"");
            stDbXml = stDbXml.replaceAll("Statistic=\"NI_OUTPUT_PACKET_RATE\"", "Statistic=\"NI_OUTPUT_KB_RATE\"");
        }
        catch (Throwable t)
        {
            // Read and replace failures get this message; the save step below is a separate try
            // block so that write failures report the file path instead.
            throw new CustomUpgradeException("Error upgrading webui_dashboards.xml file.", t);
        }
        try
        {
            FirenzeFileIO.saveToFile(stDashboardFile, stDbXml);
        }
        catch (FirenzeException ex)
        {
            throw new CustomUpgradeException("Error saving to file " + stDashboardFile, ex);
        }
        catch (Throwable t)
        {
            throw new CustomUpgradeException("Error saving to file " + stDashboardFile, t);
        }
    }

    /**
     * The only step install runs: replaces every occurrence of one SLA phrase in
     * webui_slaStore.xml and saves the file; a missing file is logged, not fatal.
     */
    private void upgradeSLAStoreFile(IUpgradeEnvironment env) throws CustomUpgradeException
    {
        File slaStoreFile = env.getLocalFile("/tomcat/webapps/webui/config/webui_slaStore.xml");
        if (slaStoreFile == null || !slaStoreFile.exists())
        {
            env.logNormal("Unable to upgrade Web UI SLA Store file. File " + slaStoreFile.getAbsolutePath() + " does not exist.");
            return;
        }

        String slaXml = "";
        try
        {
            slaXml = FirenzeFileIO.fileToString(slaStoreFile);
            // The pattern has no regex metacharacters, so it matches literally and every
            // occurrence is changed; a second run finds nothing because the new phrase does not
            // contain the old one.
            slaXml = slaXml.replaceAll("up to 5 managed computers", "up to 10 managed computers");

        }
        catch (Throwable t)
        {
            throw new CustomUpgradeException("Error upgrading webui_SlaStore.xml file.", t);
        }
        try
        {
            // The file is rewritten even when the phrase was absent, leaving the text unchanged
            // but re-saved.
            FirenzeFileIO.saveToFile(slaStoreFile, slaXml);
        }
        catch (Throwable t)
        {
            throw new CustomUpgradeException("Error saving to file " + slaStoreFile, t);
        }
    }

    /**
     * Rebuilds the settings list in the fixed order of the array below. Existing settings are
     * reused as the same objects, components not in the array are dropped, and four missing
     * components are added as enabled. For example, old [Service, Battery, Legacy] becomes
     * [Battery, DriveArray, FTFans, FTPower, Service, Temperature], with Legacy removed.
     */
    private ArrayList getNewCollectionSettingsIM(ArrayList oldList)
    {
        // init Infrastructure Management components list
        final String [] v5Components = {"Battery", "ClusterNode", "ClusterRes", "DriveArray",
                "FTFans", "FTPower", "Resources", "Service", "Status", "Temperature"};
        
        Hashtable hash = getHashtable(oldList);
        ArrayList newList = new ArrayList();
        
        for(int i = 0; i < v5Components.length; i++)
        {
            String component = v5Components[i];
            CollectionSettings cs = (CollectionSettings) hash.get(component);
            // A missing component outside the default-on group, such as ClusterNode, stays absent
            // from the new list.
            if(cs != null)
            {
                newList.add(cs);
            }
            else
            {
                // set default state for new items
                if(component.equals("DriveArray") ||
                   component.equals("FTFans") ||
                   component.equals("FTPower") ||
                   component.equals("Temperature"))
                {
                    cs = new CollectionSettings();
                    cs.setComponent(component);
                    cs.setEnabled(true);
                    newList.add(cs);
                }
            }
        }
        
        return newList;
    }
    
    /**
     * Same rebuild pattern for the component list below; only Buffer, Cpu and Memory are created
     * when missing, each enabled. For example, old [Rfc1213IF, Memory] becomes [Buffer, Cpu,
     * Memory, Rfc1213IF], where Memory is the user's own object.
     */
    private ArrayList getNewCollectionSettingsND(ArrayList oldList)
    {
        // init components list
        final String [] v63Components = {"Buffer", "Cpu", "Memory", "MIP", "MIPVIOLATIONS",
                "Rfc1213ICMP", "Rfc1213IF", "Rfc1213SNMP", "Rfc1213TCP", "Rfc1213UDP"};
        
        Hashtable hash = getHashtable(oldList);
        ArrayList newList = new ArrayList();
        
        for(int i = 0; i < v63Components.length; i++)
        {
            String component = v63Components[i];
            CollectionSettings cs = (CollectionSettings) hash.get(component);
            if(cs != null)
            {
                newList.add(cs);
            }
            else
            {
                // set default state for new items
                if(component.equals("Buffer") ||
                   component.equals("Cpu") ||
                   component.equals("Memory"))
                {
                    cs = new CollectionSettings();
                    cs.setComponent(component);
                    cs.setEnabled(true);
                    newList.add(cs);
                }
            }
        }
        
        return newList;
    }

    /**
     * Same rebuild pattern for the database component list; missing InstanceSpace and LongQueries
     * are added as enabled, and other missing entries stay absent.
     */
    private ArrayList getNewCollectionSettingsOracle(ArrayList oldList)
    {
        // init components list
        final String [] v63Components = {"CtrlFileStatus", "DictCacheHitRatio", "InstanceSpace",
                "InstanceStatus", "LongQueries", "SysstatCombined", "TablespaceStatus"};
        
        Hashtable hash = getHashtable(oldList);
        ArrayList newList = new ArrayList();
        
        for(int i = 0; i < v63Components.length; i++)
        {
            String component = v63Components[i];
            CollectionSettings cs = (CollectionSettings) hash.get(component);
            if(cs != null)
            {
                newList.add(cs);
            }
            else
            {
                // set default state for new items
                if(component.equals("InstanceSpace") ||
                   component.equals("LongQueries"))
                {
                    cs = new CollectionSettings();
                    cs.setComponent(component);
                    cs.setEnabled(true);
                    newList.add(cs);
                }
            }
        }
        
        return newList;
    }
    
    /**
     * Same rebuild pattern for the hardware component list; only FanStatus and PowerSupply are
     * created when missing, both enabled.
     */
    private ArrayList getNewCollectionSettingsOM(ArrayList oldList)
    {
        final String [] v5Components = {"Chassis", "CurrentProbe", "FanStatus",
                "Memory", "PowerSupply", "Processor", "Storage", 
                "TemperatureProbe", "VoltageProbe"};
        
        Hashtable hash = getHashtable(oldList);
        ArrayList newList = new ArrayList();
        
        for(int i = 0; i < v5Components.length; i++)
        {
            String component = v5Components[i];
            CollectionSettings cs = (CollectionSettings) hash.get(component);
            if(cs != null)
            {
                newList.add(cs);
            }
            else
            {
                // set default state for new items
                if(component.equals("FanStatus") ||
                   component.equals("PowerSupply"))
                {
                    cs = new CollectionSettings();
                    cs.setComponent(component);
                    cs.setEnabled(true);
                    newList.add(cs);
                }
            }
        }
        return newList;
    }
    
    /**
     * Same rebuild pattern; six components (Locks, the four replication entries and Statistics)
     * are added as enabled when missing.
     */
    private ArrayList getNewCollectionSettingsSQL(ArrayList oldList)
    {
        final String [] v5Components = {"BufferManager", "Databases", "Disk", "ErrorLog", "Locks", "MemoryManager",
                "Processes", "ReplicationDist", "ReplicationLogrd", "ReplicationMerge", "ReplicationSnshot",
                "Resources", "Service", "Statistics"};
        
        Hashtable hash = getHashtable(oldList);
        ArrayList newList = new ArrayList();
        
        for(int i = 0; i < v5Components.length; i++)
        {
            String component = v5Components[i];
            CollectionSettings cs = (CollectionSettings) hash.get(component);
            if(cs != null)
            {
                newList.add(cs);
            }
            else
            {
                // set default state for new items
                if(component.equals("Locks") ||
                   component.equals("ReplicationDist") ||
                   component.equals("ReplicationLogrd") ||
                   component.equals("ReplicationMerge") ||
                   component.equals("ReplicationSnshot") ||
                   component.equals("Statistics"))
                {
                    cs = new CollectionSettings();
                    cs.setComponent(component);
                    cs.setEnabled(true);
                    newList.add(cs);
                }
            }
        }
        return newList;
    }
    
    /**
     * Same rebuild pattern, but the five components created here start disabled, so they appear in
     * the list without being turned on. For example, a list lacking FileContent gains FileContent
     * with enabled false.
     */
    private ArrayList getNewCollectionSettingsTransaction(ArrayList oldList)
    {
        final String [] v5Components = {"DNS", "FileContent", "FileExistence", "Ftp", "HttpConnect",
                "HttpUrl", "Nntp", "Ping", "PingCritical", "Port", "Service", "Smtp",
                "SqlConnect", "SqlQuery", "Ssh", "Telnet", "UnixConnect", "UnixProcess",
                "UnixScript", "WinProcess", "WinScript", "WinShare", "WmiConnect"};
        
        Hashtable hash = getHashtable(oldList);
        ArrayList newList = new ArrayList();
        
        for(int i = 0; i < v5Components.length; i++)
        {
            String component = v5Components[i];
            CollectionSettings cs = (CollectionSettings) hash.get(component);
            if(cs != null)
            {
                newList.add(cs);
            }
            else
            {
                // set default state for new items
                if(component.equals("FileContent") ||
                   component.equals("FileExistence") ||
                   component.equals("UnixScript") ||
                   component.equals("WinScript") ||
                   component.equals("WinShare"))
                {
                    cs = new CollectionSettings();
                    cs.setComponent(component);
                    cs.setEnabled(false);
                    newList.add(cs);
                }
            }
        }
        return newList;
    }
    
    /**
     * Same rebuild pattern, and the existing Process setting is also cleaned up: a parameter is
     * removed only when its name, operator and value exactly match PROCESS_CPU_PCT, ">" and "1".
     */
    private ArrayList getNewCollectionSettingsWin(ArrayList oldList)
    {
        final String [] v5Components = {"CPU", "Disk", "DiskIO", "DiskStatus", "Memory",
                "NetworkInterface", "Printer", "PrintQueue", "Process", "Service"};
        
        Hashtable hash = getHashtable(oldList);
        ArrayList newList = new ArrayList();
        
        for(int i=0; i < v5Components.length; i++)
        {
            String component = v5Components[i];
            CollectionSettings cs = (CollectionSettings) hash.get(component);
            if(cs != null)
            {
                if(component.equals("Process"))
                {
                    Parameters prms = cs.getParameters();
                    // Process settings without a Parameters block are kept as they are.
                    if(prms != null)
                    {
                        // Matches are collected first and removed in a second loop, because
                        // removing them while iterating getParameter() could break that iterator.
                        ArrayList PrmToRemove = new ArrayList();
                        for(Iterator j = prms.getParameter().iterator(); j.hasNext(); )
                        {
                            Parameter item = (Parameter) j.next();
                            // All three fields must match, so PROCESS_CPU_PCT > 5 or
                            // PROCESS_CPU_PCT >= 1 is kept.
                            if("PROCESS_CPU_PCT".equals(item.getName()) &&
                                    ">".equals(item.getOperator()) &&
                                    "1".equals(item.getValue()))
                            {
                                PrmToRemove.add(item);
                            }
                        }
                        for(Iterator j1 = PrmToRemove.iterator(); j1.hasNext(); )
                        {
                            Parameter item = (Parameter) j1.next();
                            prms.removeParameter(item);
                        }
                    }
                }
                newList.add(cs);
            }
            else
            {
                // set default state for new items
                if(component.equals("DiskIO") ||
                        component.equals("DiskStatus"))
                {
                    cs = new CollectionSettings();
                    cs.setComponent(component);
                    cs.setEnabled(true);
                    newList.add(cs);
                }
            }
        }
        return newList;
    }
    
    /**
     * Unlike the other helpers, this edits the given list in place rather than building a new one.
     * Each non-null WebApp entry without a Parameters block gets three parameters, each using the
     * operator != with the value -1. Entries that already have Parameters are not touched, and
     * null entries are skipped.
     */
    private void getNewCollectionSettingsWS(ArrayList oldList) throws XmlUtilException
    {
        for(Iterator iter = oldList.iterator(); iter.hasNext();)
        {
            CollectionSettings item = (CollectionSettings) iter.next();
            if(item != null)
            {
                if("WebApp".equals(item.getComponent()))
                {
                    Parameters prms = item.getParameters();
                    if(prms == null)
                    {
                        // The Count attribute has to agree with the three Parameter elements that
                        // follow; building Parameters from this fragment is the call in this
                        // method from which the declared XmlUtilException can come.
                        item.setParameters(new Parameters("<Parameters Count=\"3\" >"
                                +"<Parameter Name=\"NUM_ERRORS\"  Operator=\"!=\" >-1</Parameter>"
                                +"<Parameter Name=\"RESPONSE_TIME\"  Operator=\"!=\" >-1</Parameter>"
                                +"<Parameter Name=\"TOTAL_REQUESTS\"  Operator=\"!=\" >-1</Parameter>"
                                +"</Parameters>"));
                    }
                }
            }
        }
    }

    /**
     * Text-level rename of Cisco to NetworkDevice in webui_maps.xml. Name and Level attributes and
     * the exact description text are changed. A missing file is logged and skipped.
     */
    private void upgradeMaps(IUpgradeEnvironment env) throws CustomUpgradeException
    {
        File mapsFile = env.getLocalFile("/tomcat/webapps/webui/config/webui_maps.xml");
        if (mapsFile == null || !mapsFile.exists())
        {
            env.logNormal("Unable to upgrade Web UI Maps file. File " + mapsFile.getAbsolutePath() + " does not exist.");
            return;
        }

        String mapsXml = "";
        try
        {
            mapsXml = FirenzeFileIO.fileToString(mapsFile);
            // Every attribute written exactly as Name="Cisco" is changed, whatever element carries
            // it, not only map definitions.
            mapsXml = mapsXml.replaceAll("Name=\"Cisco\"", "Name=\"NetworkDevice\"");
            mapsXml = mapsXml.replaceAll("Level=\"Cisco\"", "Level=\"NetworkDevice\"");
            mapsXml = mapsXml.replaceAll("Description=\"map for Cisco\"", "Description=\"map for NetworkDevice\"");

        }
        catch (Throwable t)
        {
            throw new CustomUpgradeException("Error upgrading webui_maps.xml file.", t);
        }
        try
        {
            FirenzeFileIO.saveToFile(mapsFile, mapsXml);
        }
        catch (Throwable t)
        {
            throw new CustomUpgradeException("Error saving to file " + mapsFile, t);
        }
    }

    /**
     * Renames the Cisco application, and any Cisco text in report templates, to NetworkDevice in
     * the archived report groups of webui_roles.xml; the file is written only when something
     * changed.
     */
    private void upgradeArchivedReportGroups(IUpgradeEnvironment env) throws CustomUpgradeException
    {
        // first get the local user webui_roles.xml file
        File rolesFile = env.getLocalFile("/tomcat/webapps/webui/config/webui_roles.xml");
        // A missing roles file is fatal, unlike the text-based upgrades.
        if (rolesFile == null || !rolesFile.exists())
        {
            throw new CustomUpgradeException("Unable to upgrade roles. File " + rolesFile.getAbsolutePath() + " does not exist.");
        }
        try
        {

            // create a binding utility for the webui.dtd and map all fct webui models
            XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/webui.dtd"));
            // This binder is set up with only a default package: no ManagedDevice mapping and no
            // throw-on-error setting, unlike the event monitors and monitoring methods.
            xutil.setDefaultPackage("com.zalrador.firenze.common.model.webui");

            // unmarshal the roles file into a security object
            Security security = (Security) xutil.unmarshal(rolesFile.toURL());
            boolean updateFile = false;
            // Returning from inside the try means no writer is ever opened, so the file stays
            // byte-for-byte as it was.
            if(security.getArchivedReportGroup() == null)
            {
                // no reports to upgrade
                return;
            }

            // walk through the archived report groups looking for the Cisco App
            for (Iterator iter = security.getArchivedReportGroup().iterator(); iter.hasNext();)
            {
                ArchivedReportGroup arg = (ArchivedReportGroup) iter.next();
                for (Iterator argItemIter = arg.getArchivedReportGroupItem().iterator(); argItemIter.hasNext();)
                {
                    ArchivedReportGroupItem item = (ArchivedReportGroupItem) argItemIter.next();
                    // Application and template are checked independently, so one item can set the
                    // flag through either test or both.
                    if ("Cisco".equals(item.getApplication()))
                    {
                        item.setApplication("NetworkDevice");
                        updateFile = true;
                    }
                    // The null check protects contains; String.replace changes every literal
                    // occurrence, so a template named CiscoInterfaces becomes
                    // NetworkDeviceInterfaces.
                    if (item.getTemplate() != null && item.getTemplate().contains("Cisco"))
                    {
                        item.setTemplate(item.getTemplate().replace("Cisco", "NetworkDevice"));
                        updateFile = true;
                    }
                }
            }
            // Writing only when the flag is set leaves an already-upgraded roles file untouched on
            // a second run.
            if(updateFile)
            {
                // save the updated file
                FileWriter w = new FileWriter(rolesFile);
                xutil.marshal(w, security);
                w.close();
            }
        }
        catch (XmlUtilException e)
        {
            throw new CustomUpgradeException("Unable to upgrade webui_roles.xml, xml error.", e);
        }
        catch (MalformedURLException e)
        {
            throw new CustomUpgradeException("Unable to prepare webui_roles.xml file " + rolesFile.getAbsolutePath() + ", file error.", e);
        }
        catch (IOException e)
        {
            throw new CustomUpgradeException("Unable to install webui_roles.xml file, error while writing the file.", e);
        }
        catch (Throwable t)
        {
            throw new CustomUpgradeException("Unable to upgrade webui_roles.xml file.", t);
        }
    }

    /**
     * Changes view parameters named Application with value Cisco to NetworkDevice in
     * webui_views.xml, and saves only when at least one parameter changed.
     */
    private void upgradeViews(IUpgradeEnvironment env) throws CustomUpgradeException
    {
        // first get the local user webui_views.xml file
        File viewsFile = env.getLocalFile("/tomcat/webapps/webui/config/webui_views.xml");
        if (viewsFile == null || !viewsFile.exists())
        {
            throw new CustomUpgradeException("Unable to upgrade views. File " + viewsFile.getAbsolutePath() + " does not exist.");
        }
        try
        {
            // create a binding utility for the webui.dtd and map all fct webui models
            XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/webui.dtd"));
            xutil.setDefaultPackage("com.zalrador.firenze.common.model.webui");

            // unmarshal the view file into an object and retrieve the list of views
            Views oldViews = (Views) xutil.unmarshal(viewsFile.toURL());
            String APPLICATION = "Application";
            String CISCO = "Cisco";
            String NETWORKDEVICE = "NetworkDevice";
            boolean updateFile = false;
            for (Iterator iter = oldViews.getView().iterator(); iter.hasNext();)
            {
                View view = (View) iter.next();
                Parameters params = view.getParameters();
                // Views without a Parameters block are skipped; the loop below fetches the same
                // block again through view.getParameters().
                if (params != null)
                {
                    for (Iterator paramIter = view.getParameters().getParameter().iterator(); paramIter.hasNext();)
                    {
                        Parameter param = (Parameter) paramIter.next();
                        // Both the name and the value must match exactly, so a parameter whose
                        // value merely contains Cisco is left unchanged.
                        if (APPLICATION.equals(param.getName()) && CISCO.equals(param.getValue()))
                        {
                            param.setValue(NETWORKDEVICE);
                            updateFile = true;
                        }
                    }
                }
            }

            // An unchanged views file is never reopened for writing, so repeated runs do not
            // rewrite it.
            if (updateFile)
            {
                // save the updated view file
                FileWriter w = new FileWriter(viewsFile);
                xutil.marshal(w, oldViews);
                w.close();
            }
        }
        catch (XmlUtilException e)
        {
            throw new CustomUpgradeException("Unable to upgrade webui_views.xml, xml error.", e);
        }
        catch (MalformedURLException e)
        {
            throw new CustomUpgradeException("Unable to prepare webui_views.xml file " + viewsFile.getAbsolutePath() + ", file error.", e);
        }
        catch (IOException e)
        {
            throw new CustomUpgradeException("Unable to install webui_views.xml file, error while writing the file.", e);
        }
        catch (Throwable t)
        {
            throw new CustomUpgradeException("Unable to upgrade webui_views.xml file.", t);
        }
    }

    /**
     * Indexes settings by component name for the rebuild helpers. If two entries share a name, the
     * later one replaces the earlier one, so only one survives into the rebuilt list. A null
     * component name makes Hashtable.put throw NullPointerException, and a null element fails at
     * getComponent.
     */
    private Hashtable getHashtable(ArrayList list)
    {
        Hashtable hash = new Hashtable();
        
        for(Iterator iter = list.iterator(); iter.hasNext(); )
        {
            CollectionSettings item = (CollectionSettings) iter.next();
            hash.put(item.getComponent(), item);
        }

        return hash;
    }

    /**
     * The body is empty, so any file already rewritten by install stays as written.
     */
    @Override
    public void undo(IUpgradeEnvironment env) throws CustomUpgradeException
    {
    }

    /**
     * Standalone harness: it sets the ConfigFileLocation system property first, builds an
     * UpgradeEnvironment from four nulls, initialises the task with empty Properties and runs
     * install.
     */
    public static void main(String[] args)
    {
        System.setProperty("ConfigFileLocation", "C:\\development root\\firenze\\trunk\\Firenze\\dist\\appman\\config\\app_manager_properties.xml");
        UpgradeEnvironment env = new UpgradeEnvironment(null, null, null, null);
        UpgradeWebUIXmlFiles ur = new UpgradeWebUIXmlFiles();
        Properties props = new Properties();
        try
        {
            ur.init(env, props);
            ur.install(env);
        }
        catch (CustomUpgradeException ex)
        {
            ex.printStackTrace();
        }
        System.out.println("Done");
    }
}
