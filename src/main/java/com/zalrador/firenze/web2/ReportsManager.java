/*
 * Serves the report screens: builds the tree of report types, runs ad hoc reports, and makes print
 * versions and emails of reports already generated. A static table of "Folder;Display,Template"
 * strings is parsed once into two maps. getReportTypesDWR reads those maps and combines them with
 * monitoring, license and SLA checks. runReportDWR clones the default instance of a template,
 * applies request parameters and a time condition, runs it, and rewrites the anchors in the HTML
 * output into drill-down calls. printReportDWR and emailReportDWR, and runReportDWR when given a
 * parent directory, first confine the directory they receive to the adhoc reports directory
 * through resolveOutputDir.
 */
package com.zalrador.firenze.web2;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.reports.AbsoluteRange;
import com.zalrador.firenze.common.model.reports.OutputFile;
import com.zalrador.firenze.common.model.reports.QueryParameter;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.common.model.reports.TimeCondition;
import com.zalrador.firenze.common.model.reports.Value;
import com.zalrador.firenze.common.model.reports.Values;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.actions.reporting.run.ArchivedReport;
import com.zalrador.firenze.webui.controller.LicenseManager;
import com.zalrador.firenze.webui.controller.ReportManager;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;
import com.zalrador.firenze.webui.controller.reports.IReportGenerator;
import com.zalrador.firenze.webui.controller.reports.ParameterManager;
import com.zalrador.firenze.webui.controller.reports.ReportGeneratorFactory;
import com.zalrador.firenze.webui.controller.reports.ReportInfo;
import com.zalrador.firenze.webui.controller.reports.ReportUtils;
import com.zalrador.firenze.webui.model.sla.UserServiceLevelAgreement;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.ValidationUtils;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Provides operations for managing reports.
 */
public class ReportsManager {
    /**
     * Server logger.
     */
    private final static FirenzeLogger logServer = ServerLogger.getLogger();

    /**
     * Error logger.
     */
    private final static FirenzeLogger logErr = ErrorLogger.getLogger();

    /**
     * Activity logger.
     */
    private final static FirenzeLogger logActivity = ActivityLogger.getLogger();

    /**
     * Reports directory.
     */
    private static File reportsDir = new File(System.getProperty("FIRENZE_WEBAPP_HOME"), "reports");

    /**
     * Adhoc reports directory.
     */
    private static File adhocReportsDir = new File(reportsDir, "adhoc");

    /**
     * Components menu name.
     */
    protected final static String COMPONENTS_MENU = "Components";

    // Matches a report link and captures its query string.
    private static final Pattern linkPattern = Pattern.compile("<a(?:\\s+?target=\"_parent\")*?\\s+?href=\".+?\\?(.+?)\"(?:\\s+?target=\"_parent\"\\s*?)*?>");

    /**
     * Top-level application folders in the order they appear under "Application" in the report
     * tree. A folder is shown only if it is listed here and isAppCollected reports data for it.
     * Keys in the static table that contain "//" are reached through their part before "//", which
     * must be one of these names.
     */
    static String[] folders = { "ActiveDirectory", // 1
    "Apache", // 2
    "Citrix", // 3
    "DHCP", // 4
    "Exchange", // 5
    "Exchange2007", // 6
    "Exchange2010", // 7
    "IIS", // 8
    "Internet", // 9
    "MySQL", // 10
    "NetFlow", // 11
    "NetworkDevice", // 12
    "Oracle", // 13
    "SnmpTrap", // 14
    "SQL2000", // 15
    "SQL2005", // 16
    "SQL2008", // 17
    "Syslog", // 18
    "Transaction", // 19
    "Unix", // 20
    "VMware", // 21
    "Windows" // 22
    };

    /**
     * Top-level folder name mapped to an ArrayList of its sub-folder names, in the order each
     * sub-folder first appears in the static table. Both maps are filled only by the static
     * initializer and are only read after that.
     */
    private static final HashMap subFolders = new HashMap();
    /**
     * Folder key, either "Top" or "Top//Sub", mapped to an ArrayList of "Display,Template" strings
     * in table order. The tree builders split each entry on the comma to get the label and the
     * template system name.
     */
    private static final HashMap reports = new HashMap();

    static {
        // Each entry is "<folder key>;<display name>,<template name>", and the folder key may be
        // "Top//Sub" for a nested folder. Entries for the same key must keep their order here,
        // because that order becomes the order of the nodes in the tree.
        String templateNodes[] = {
            "ActiveDirectory;Directory Store,ActiveDirectorySummaryDS",
            "ActiveDirectory;Inbound Objects,ActiveDirectorySummaryInbdObj",
            "ActiveDirectory;Inbound Properties,ActiveDirectorySummaryInbdProp",
            "ActiveDirectory;Replication,ActiveDirectorySummaryReplication",
            "ActiveDirectory;Security,ActiveDirectorySummarySecurity",
            "ActiveDirectory;Synchronization,ActiveDirectorySummarySync",
            "Apache;Requests,ApacheSummaryRequests",
            "Apache;Threads,ApacheSummaryThreads",
            "Citrix;Licensing,CitrixSummaryLicense",
            "Citrix;Sessions,CitrixSummarySession",
            "Citrix;User Resources CPU,CitrixSummaryUserResourcesCpu",
            "Citrix;User Resources CPU By User,CitrixDetailUserResourcesByUserCpu",
            "Citrix;User Resources Memory,CitrixSummaryUserResourcesMemory",
            "Citrix;User Resources Memory By User,CitrixDetailUserResourcesByUserMemory",
            "DHCP;Scope Address,DHCPSummaryScopeAddr",
            "DHCP;Total Address,DHCPSummaryTotalAddr",
            "Exchange;Connector Activity,ExchangeComprehensiveConnectorActivity_Detail",
            "Exchange;Domain Activity,ExchangeComprehensiveDomainActivity_Detail",
            "Exchange;Epoxy DAV Queue,ExchangeComprehensiveEpoxyDAVQueue",
            "Exchange;Epoxy DSAccess Queue (Exchange 2003 only),ExchangeComprehensiveEpoxyDSAccessQueue",
            "Exchange;Epoxy IMAP Queue,ExchangeComprehensiveEpoxyIMAPQueue",
            "Exchange;Epoxy NNTP Queue,ExchangeComprehensiveEpoxyNNTPQueue",
            "Exchange;Epoxy POP3 Queue,ExchangeComprehensiveEpoxyPOP3Queue",
            "Exchange;Epoxy SMTP Queue,ExchangeComprehensiveEpoxySMTPQueue",
            "Exchange;Folder (Exchange 2003 only),ExchangeComprehensiveFolder",
            "Exchange;Mailbox (Exchange 2003 only),ExchangeComprehensiveMailbox",
            "Exchange;Mailbox Queue,ExchangeComprehensiveMailboxQueue",
            "Exchange;Memory (Exchange 2003 only),ExchangeComprehensiveMemory",
            "Exchange;Public Folder Queue,ExchangeComprehensivePublicFolderQueue",
            "Exchange;Server Activity,ExchangeComprehensiveServerActivity_Detail",
            "Exchange;Site Activity,ExchangeComprehensiveSiteActivity_Detail",
            "Exchange;User Activity,ExchangeComprehensiveUserActivity_Detail",
            "Exchange2007;Connector Activity,Exchange2007ComprehensiveConnectorActivity_Detail",
            "Exchange2007;Domain Activity,Exchange2007ComprehensiveDomainActivity_Detail",
            "Exchange2007;Mailbox,Exchange2007ComprehensiveMailbox",
            "Exchange2007;Memory,Exchange2007ComprehensiveMemory",
            "Exchange2007;Public Folder,Exchange2007ComprehensivePublicFolder",
            "Exchange2007;Queue,Exchange2007ComprehensiveQueue",
            "Exchange2007;Server Activity,Exchange2007ComprehensiveServerActivity_Detail",
            "Exchange2007;User Activity,Exchange2007ComprehensiveUserActivity_Detail",
            "Exchange2010;Connector Activity,Exchange2010ComprehensiveConnectorActivity_Detail",
            "Exchange2010;Domain Activity,Exchange2010ComprehensiveDomainActivity_Detail",
            "Exchange2010;Mailbox,Exchange2010ComprehensiveMailbox",
            "Exchange2010;Memory,Exchange2010ComprehensiveMemory",
            "Exchange2010;Public Folder,Exchange2010ComprehensivePublicFolder",
            "Exchange2010;Queue,Exchange2010ComprehensiveQueue",
            "Exchange2010;Server Activity,Exchange2010ComprehensiveServerActivity_Detail",
            "Exchange2010;User Activity,Exchange2010ComprehensiveUserActivity_Detail",
            "IIS;Asp Requests,IISSummaryAspRequests",
            "IIS;Cache,IISSummaryCache",
            "IIS;FTP Connection,IISSummaryFTPConnection",
            "IIS;FTP Throughput,IISSummaryFTPThroughput",
            "IIS;Web Connection,IISSummaryWebConnection",
            "IIS;Web Throughput,IISSummaryWebThroughput",
            "Internet;Duration,InternetSummaryDuration",
            "MySQL;Key Reads,MySQLSummaryKeyReads",
            "MySQL;Key Writes,MySQLSummaryKeyWrites",
            "MySQL;Opened Tables,MySQLSummaryOpenedTables",
            "MySQL;Queries,MySQLSummaryQueries",
            "MySQL;Tablespace Free Space,MySQLSummaryTablespaceFree",
            "MySQL;Threads,MySQLSummaryThreads",
            "NetFlow;Top 10 Applications,NetFlowApplicationSummary",
            "NetFlow;Top 10 Conversations,NetFlowConversationSummary",
            "NetFlow;Top 10 Destinations,NetFlowDestinationSummary",
            "NetFlow;Top 10 Protocols,NetFlowProtocolSummary",
            "NetFlow;Top 10 Sources,NetFlowSourceSummary",
            "NetworkDevice;Buffer Misses,NetworkDeviceBufferSummary",
            "NetworkDevice;CPU Load,NetworkDeviceCpuSummary",
            "NetworkDevice;ICMP Activity,NetworkDeviceICMPSummary",
            "NetworkDevice;IF Bandwidth,NetworkDeviceIFBandSummary",
            "NetworkDevice;IF Bandwidth Percent,NetworkDeviceIFBandPercentSummary",
            "NetworkDevice;IF Bandwidth Recv Top Interfaces,NetworkDeviceIFBandRecvTopSummary",
            "NetworkDevice;IF Bandwidth Send Top Interfaces,NetworkDeviceIFBandSendTopSummary",
            "NetworkDevice;IF Packet,NetworkDeviceIFPktSummary",
            "NetworkDevice;Memory Usage,NetworkDeviceMemorySummary",
            "NetworkDevice;SNMP Management Activity,NetworkDeviceSNMPMgmtSummary",
            "NetworkDevice;SNMP Packet,NetworkDeviceSNMPPktSummary",
            "NetworkDevice;TCP Connection,NetworkDeviceTCPConSummary",
            "NetworkDevice;TCP Segment,NetworkDeviceTCPSegSummary",
            "NetworkDevice;UDP,NetworkDeviceUDPSummary",
            "Oracle;Block Changes,OracleSummaryBlockChanges",
            "Oracle;Connection Rate,OracleSummaryConnectionRate",
            "Oracle;CPU Usage,OracleSummaryCpuUsage",
            "Oracle;Current Connections,OracleSummaryCurrentConnections",
            "Oracle;Database Cache,OracleSummaryDbCache",
            "Oracle;Dictionary Cache,OracleSummaryDictCache",
            "Oracle;Executions,OracleSummaryExecutions",
            "Oracle;Instance Space,OracleSummaryInstanceSpace",
            "Oracle;Logical Reads,OracleSummaryLogicalReads",
            "Oracle;Long Queries,OracleSummaryLongQueries",
            "Oracle;Memory Sorts,OracleSummaryMemorySort",
            "Oracle;Parse Calls,OracleSummaryParseCalls",
            "Oracle;Physical I/O,OracleSummaryPhysicalIO",
            "Oracle;Redo Generated,OracleSummaryRedoGenerated",
            "Oracle;Redo Log Space Wait Request,OracleSummaryRedoLogSpaceWaitReq",
            "Oracle;Redo Log Space Wait Time,OracleSummaryRedoLogSpaceWaitTime",
            "Oracle;Tablespace Free,OracleSummaryTablespaceFree",
            "Oracle;User Transactions,OracleSummaryUserTransactions",
            "SnmpTrap;SnmpTrap Dump,SnmpTrapDump",
            "SQL2000;Buffer Cache,SQL2000SummaryBufferCache",
            "SQL2000;Data Throughput,SQL2000SummaryDataThroughput",
            "SQL2000;Database File Usage,SQL2000SummaryDbFile",
            "SQL2000;Memory Grants,SQL2000SummaryMemoryGrants",
            "SQL2000;Memory Usage,SQL2000SummaryMemoryUsage",
            "SQL2000;Replication,SQL2000SummaryReplication",
            "SQL2005;Buffer Cache,SQL2005SummaryBufferCache",
            "SQL2005;Connection,SQL2005SummaryConnections",
            "SQL2005;Data Throughput,SQL2005SummaryDataThroughput",
            "SQL2005;Database File Usage,SQL2005SummaryDbFile",
            "SQL2005;Jobs,SQL2005SummaryJobs",
            "SQL2005;Latches,SQL2005SummaryLatches",
            "SQL2005;Memory Grants,SQL2005SummaryMemoryGrants",
            "SQL2005;Memory Usage,SQL2005SummaryMemoryUsage",
            "SQL2005;Queries,SQL2005SummaryQueries",
            "SQL2005;Replication,SQL2005SummaryReplication",
            "SQL2005;Wait Statistics,SQL2005SummaryWaitStats",
            "SQL2008;Buffer Cache,SQL2008SummaryBufferCache",
            "SQL2008;Connection,SQL2008SummaryConnections",
            "SQL2008;Data Throughput,SQL2008SummaryDataThroughput",
            "SQL2008;Database File Usage,SQL2008SummaryDbFile",
            "SQL2008;Jobs,SQL2008SummaryJobs",
            "SQL2008;Latches,SQL2008SummaryLatches",
            "SQL2008;Memory Grants,SQL2008SummaryMemoryGrants",
            "SQL2008;Memory Usage,SQL2008SummaryMemoryUsage",
            "SQL2008;Queries,SQL2008SummaryQueries",
            "SQL2008;Replication,SQL2008SummaryReplication",
            "SQL2008;Wait Statistics,SQL2008SummaryWaitStats",
            "Syslog;Syslog,SyslogComprehensive",
            "Transaction;Computer Uptime,TransactionUptime",
            "Transaction;Ping Response Time,TransactionSummaryResponse",
            "Unix;Overview,UnixDashboard",
            "Unix;Cpu,UnixComprehensiveCpu",
            "Unix;Disk,UnixComprehensiveDisk",
            "Unix;Memory,UnixComprehensiveMemory",
            "Unix;Network,UnixComprehensiveNetwork",
            "Unix;Process,UnixComprehensiveProcess",
            "VMware//Cluster;Cpu,VMwareDetailCpuByCluster",
            "VMware//Cluster;Memory,VMwareDetailMemoryByCluster",
            "VMware//Cluster;Migration,VMwareDetailMigrationsByCluster",
            "VMware//Datacenter;Migration,VMwareDetailMigrationsByDatacenter",
            "VMware//Datastore;File Usage,VMwareDetailFilesByDatastore",
            "VMware//Datastore;Storage,VMwareDetailStorageByDatastore",
            "VMware//Guest OS;Summary,VMwareGuestDetail",
            "VMware//Guest OS;Cpu,VMwareDetailCpuByGuest",
            "VMware//Guest OS;Disk,VMwareDetailDiskByGuest",
            "VMware//Guest OS;File Usage,VMwareDetailFilesByGuest",
            "VMware//Guest OS;Memory,VMwareDetailMemoryByGuest",
            "VMware//Guest OS;Network,VMwareDetailNetworkByGuest",
            "VMware//Guest OS;Storage,VMwareDetailStorageByGuest",
            "VMware//Host;Summary,VMwareHostDetail",
            "VMware//Host;Cpu,VMwareDetailCpuByHost",
            "VMware//Host;Cpu By Processor,VMwareDetailCpuByProcessor",
            "VMware//Host;Disk,VMwareDetailDiskByHost",
            "VMware//Host;Latency,VMwareDetailLatencyByHost",
            "VMware//Host;Memory,VMwareDetailMemoryByHost",
            "VMware//Host;Network,VMwareDetailNetworkByHost",
            "VMware//Resource Pool;Cpu,VMwareDetailCpuByRP",
            "VMware//Resource Pool;Memory,VMwareDetailMemoryByRP",
            "Windows;Overview,WindowsOverview",
            "Windows;Cpu,WindowsSummaryCpu",
            "Windows;Disk,WindowsSummaryDisk",
            "Windows;Memory,WindowsSummaryMemory",
            "Windows;Network,WindowsSummaryNetwork",
            "Windows;Process,WindowsSummaryProcess" };

        // Groups the entries by folder key. For "Unix;Cpu,UnixComprehensiveCpu" the key is "Unix"
        // and the list gets "Cpu,UnixComprehensiveCpu".
        for (int i = 0; i < templateNodes.length; i++) {
            // Only the first ';' may appear. The display name and template name are kept together
            // and split on ',' later, when nodes are built.
            String[] tempArray = templateNodes[i].split(";");
            ArrayList reportNames = (ArrayList)reports.get(tempArray[0]);
            if (reportNames == null) {
                reportNames = new ArrayList();
                // Sub-folder registration happens only the first time a key is seen, because only
                // then is reportNames null. Each "Top//Sub" pair is therefore added to subFolders
                // once, however many reports it holds. For a key "X//Y", sub[0] is "X" and sub[1]
                // is "Y".
                String[] sub = tempArray[0].split("//");
                if (sub.length > 1) {
                    ArrayList subFoldersList = (ArrayList)subFolders.get(sub[0]);
                    if (subFoldersList == null) {
                        subFoldersList = new ArrayList();
                    }
                    // Fetching the existing list or creating a new one, then putting it back, lets
                    // several sub-folders of one top folder accumulate in a single list.
                    subFoldersList.add(sub[1]);
                    subFolders.put(sub[0], subFoldersList);
                }
            }
            // Putting the list back is needed only the first time, when it was just created. Later
            // puts store the same list object again.
            reportNames.add(tempArray[1]);
            reports.put(tempArray[0], reportNames);
        }

    }

    /**
     * Leaf node for one report. The "template" field carries the template system name, next to the
     * label and icon settings.
     */
    private static JSONObject createReportNode(String displayName, String templateName) {
        JSONObject jsonReportNode = new JSONObject();
        jsonReportNode.put("text", displayName);
        jsonReportNode.put("leaf", true);
        jsonReportNode.put("iconCls", "icon-report");
        jsonReportNode.put("template", templateName);
        jsonReportNode.put("iconName", "icon-report-background");
        return jsonReportNode;
    }

    /**
     * Leaf node for one SLA. Every SLA node uses the "SlaDetail" template and names the SLA in
     * "parameter".
     */
    private static JSONObject createSlaReportNode(String displayName, String name) {
        JSONObject jsonReportNode = new JSONObject();
        // An SLA with no display name is labelled with its name instead, matching the key used to
        // sort SLAs in getReportTypesDWR.
        if (displayName == null) {
            jsonReportNode.put("text", name);
        }
        else {
            jsonReportNode.put("text", displayName);
        }
        jsonReportNode.put("leaf", true);
        jsonReportNode.put("iconCls", "icon-report");
        jsonReportNode.put("template", "SlaDetail");
        jsonReportNode.put("parameter", name);
        jsonReportNode.put("iconName", "icon-report-background");
        return jsonReportNode;
    }

    /**
     * Non-leaf node for one sub-folder, holding a leaf for each report filed under
     * "folderName//subFolderName".
     */
    private static JSONObject createSubFolderNode(String folderName, String subFolderName) {
        JSONObject jsonSubFolderNode = new JSONObject();
        jsonSubFolderNode.put("text", subFolderName);
        jsonSubFolderNode.put("leaf", false);
        jsonSubFolderNode.put("iconCls", "icon-reportfolder");
        jsonSubFolderNode.put("iconName", "icon-reportfolder-background");

        JSONArray subFolderChildren = new JSONArray();

        // The lookup key is rebuilt with "//" exactly as the static table writes it. A sub-folder
        // with no reports still gets an empty "children" array.
        ArrayList templateMaps = (ArrayList)reports.get(folderName + "//" + subFolderName);
        if (templateMaps != null) {
            Iterator iter = templateMaps.iterator();

            while (iter.hasNext()) {
                String item = (String)(iter.next());
                // A "Display,Template" entry splits into index 0 for the label and index 1 for the
                // template name.
                String[] templateMap = item.split(",");
                String displayName = templateMap[0];
                String templateName = templateMap[1];

                JSONObject reportNode = createReportNode(displayName, templateName);
                subFolderChildren.add(reportNode);
            }
        }
        jsonSubFolderNode.put("children", subFolderChildren);
        return jsonSubFolderNode;
    }

    /**
     * Retrieve the report types tree.
     * 
     * @return JSONObject containing the report types.
     * @exception FirenzeException
     * @DWRAuto
     */
    public static JSONObject getReportTypesDWR() throws FirenzeException {
        // The tree has a fixed "All Reports" root with up to three branches, each added only when
        // its check passes: Application, SLA and Event. When none pass, the root has an empty
        // children array.
        logServer.logDetail("Retrieving report types");
        JSONObject jsonRootNode = new JSONObject();
        jsonRootNode.put("text", "All Reports");
        jsonRootNode.put("leaf", false);
        jsonRootNode.put("iconCls", "icon-enterprise");
        jsonRootNode.put("expanded", true);
        jsonRootNode.put("iconName", "icon-enterprise-background");

        JSONArray rootChildren = new JSONArray();

        // The Application branch appears only when monitored applications exist. Inside it, each
        // folder is shown only if data is collected for it.
        if (MonitoringController.getInstance().isMonitoredApps()) {
            JSONObject appFolder = new JSONObject();
            appFolder.put("text", "Application");
            appFolder.put("leaf", false);
            appFolder.put("iconCls", "icon-folder");
            appFolder.put("expanded", true);
            appFolder.put("iconName", "icon-folder-background");

            JSONArray appChildren = new JSONArray();

            // A new JSONObject is made on every pass, but it is filled and added only when the
            // folder's application is collected.
            JSONObject jsonFolder = null;
            for (int i = 0; i < folders.length; i++) {
                jsonFolder = new JSONObject();
                String folderName = folders[i];
                // Folders are tested one by one against the monitoring controller, so the branch
                // lists only the applications with collected data, in the order of the folders
                // array.
                if (isAppCollected(folderName)) {

                    jsonFolder.put("text", folderName);
                    jsonFolder.put("leaf", false);
                    jsonFolder.put("iconCls", "icon-application");
                    jsonFolder.put("expanded", false);
                    jsonFolder.put("iconName", "icon-application-background");

                    // A folder with sub-folders lists only sub-folder nodes. Reports filed
                    // directly under its plain name would not be shown in that case.
                    ArrayList subFolderNames = (ArrayList)subFolders.get(folderName);
                    ArrayList templateMaps = null;

                    JSONArray folderChildren = new JSONArray();
                    // No sub-folders: the reports are listed directly under the folder as leaves,
                    // in table order.
                    if (subFolderNames == null) {
                        templateMaps = (ArrayList)reports.get(folderName);
                        if (templateMaps != null) {
                            Iterator iter = templateMaps.iterator();

                            while (iter.hasNext()) {
                                String item = (String)(iter.next());
                                String[] templateMap = item.split(",");
                                String displayName = templateMap[0];
                                String templateName = templateMap[1];

                                JSONObject reportNode = createReportNode(displayName, templateName);
                                folderChildren.add(reportNode);
                            }
                        }
                    }
                    else {
                        // Each sub-folder node gathers its own reports through createSubFolderNode
                        // using the "Top//Sub" key.
                        Iterator iter = subFolderNames.iterator();

                        while (iter.hasNext()) {
                            String subFolderName = (String)(iter.next());

                            JSONObject subFolderNode = createSubFolderNode(folderName, subFolderName);
                            folderChildren.add(subFolderNode);
                        }
                    }
                    jsonFolder.put("children", folderChildren);
                    appChildren.add(jsonFolder);
                }
            }
            appFolder.put("children", appChildren);
            rootChildren.add(appFolder);
        }
        // sla
        try {
            // The SLA branch needs three things: SLA enabled in the license, SLA event templates
            // present, and at least one SLA. If any of these checks throws FirenzeException, the
            // catch below skips the whole branch and the rest of the tree is still built.
            if (LicenseManager.getLicense().getSlaEnabled()) {
                if (ReportManager.getSLAEventsTemplates() != null) {
                    if (SlaManager.getInstance().isSLAs()) {
                        JSONObject slaFolder = new JSONObject();

                        String folderName = "SLA";
                        slaFolder.put("text", folderName);
                        slaFolder.put("leaf", false);
                        slaFolder.put("iconCls", "icon-slareports");
                        slaFolder.put("expanded", true);
                        slaFolder.put("iconName", "icon-slareports-background");

                        JSONArray slaChildren = new JSONArray();

                        JSONObject jsonFolder = new JSONObject();
                        jsonFolder.put("text", "Service Level Agreement");
                        jsonFolder.put("leaf", false);
                        jsonFolder.put("iconCls", "icon-slasummaryreport");
                        jsonFolder.put("expanded", false);
                        jsonFolder.put("template", "SlaSummary");
                        jsonFolder.put("iconName", "icon-slasummaryreport-background");

                        JSONArray folderChildren = new JSONArray();
                        JSONObject reportNode = null;

                        SlaManager slaInstance = SlaManager.getInstance();
                        // The SLA list is read a second time from the same singleton that isSLAs
                        // was just asked about.
                        ArrayList slas = slaInstance.getSlaList();

                        // Alphabetize
                        TreeMap slaMap = new TreeMap();
                        // Keys are display names, or names when the display name is null. The
                        // TreeMap orders them by natural String order, which is case-sensitive.
                        // Two SLAs with the same key end up as one node, the one iterated last.
                        Iterator iter = slas.iterator();
                        while (iter.hasNext()) {
                            UserServiceLevelAgreement sla = (UserServiceLevelAgreement)iter.next();
                            String key = sla.getDisplayName();
                            if (key == null) {
                                key = sla.getName();
                            }
                            slaMap.put(key, sla);
                        }
                        Collection slaCollection = slaMap.values();

                        // Values come out in key order, so the SLA leaves are alphabetized under
                        // "Service Level Agreement".
                        for (Iterator it = slaCollection.iterator(); it.hasNext();) {
                            UserServiceLevelAgreement sla = (UserServiceLevelAgreement)it.next();
                            reportNode = createSlaReportNode(sla.getDisplayName(), sla.getName());
                            folderChildren.add(reportNode);
                        }
                        jsonFolder.put("children", folderChildren);
                        slaChildren.add(jsonFolder);

                        slaFolder.put("children", slaChildren);
                        rootChildren.add(slaFolder);
                    }
                }
            }
        }
        catch (FirenzeException ex) {
            // if not licensed it is not an
            // error
        }

        // event menu
        boolean appEvents = MonitoringController.getInstance().isMonitoredApps();
        // Windows event logs are checked by their own application name, which is not in the
        // folders array. The Event branch can therefore appear even when the Application branch
        // does not.
        boolean winEvents = isAppCollected("WindowsEventLog");
        if (appEvents || winEvents) {
            JSONObject jsonFolder = new JSONObject();

            String folderName = "Event";
            jsonFolder.put("text", folderName);
            jsonFolder.put("leaf", false);
            jsonFolder.put("iconCls", "icon-eventreports");
            jsonFolder.put("expanded", true);
            jsonFolder.put("iconName", "icon-eventreports-background");

            JSONArray folderChildren = new JSONArray();

            // Each child is added only when its own source is present, so the Event folder holds
            // one or two leaves.
            if (appEvents) {
                JSONObject reportNode = createReportNode("Application Events", "EventsComprehensive");
                folderChildren.add(reportNode);
            }
            if (winEvents) {
                JSONObject reportNode = createReportNode("Windows Events", "EventLogComprehensive");
                folderChildren.add(reportNode);
            }

            jsonFolder.put("children", folderChildren);
            rootChildren.add(jsonFolder);
        }
        // end event menu

        jsonRootNode.put("children", rootChildren);

        logServer.logDetail("Returning report types");

        return jsonRootNode;
    }

    /**
     * An application counts as collected when the monitoring controller returns a non-empty
     * collection for its name.
     */
    private static boolean isAppCollected(String appName) {
        Collection dataCollections = MonitoringController.getInstance().getMonitoredApps(appName);
        return !dataCollections.isEmpty();
    }

    /**
     * Run the specified report.
     * 
     * @param name
     *                System name of the template.
     * @param requestParams
     *                Parameters specified in the panel.
     * @param parentInstanceDir
     *                Output directory of the parent report.
     * @param timeCondition
     *                Specified time range. Ignored if null.
     * @return Output directory name and file name of the generated report.
     * @exception FirenzeException
     *                    If the query parameters cannot be updated or the report
     *                    cannot be run.
     * @DWRAuto
     */
    public static String runReportDWR(String name, JSONObject requestParams, String parentInstanceDir, TimeCondition timeCondition)
            throws FirenzeException {
        // outputFile stays null until the output HTML is found. The return statement is reached
        // only after the try completes, so it is non-null by then.
        File outputFile = null;
        String outputDirName = "";
        try {
            logServer.log("Running 2.0 report " + name + ". Query is in activity log.");

            // Set our instance and specify values.
            try {
                // Decode to be sure the value is in its decoded form.
                parentInstanceDir = URLDecoder.decode(parentInstanceDir, "UTF-8");
            }
            catch (Throwable t) {
                // Fail and keep value as-is.
            }
            // The "default" instance of the template is the starting point for every run. The
            // clone is edited so the stored default object is not changed in place.
            ReportInstance defaultInstance = ReportManager.getDefaultReportInstances().getReportInstance(name, "default");
            ReportInstance instance = null;
            try {
                instance = (ReportInstance)defaultInstance.clone();
            }
            catch (CloneNotSupportedException cloneEx) {
                throw new FirenzeException("Error creating report instance.", cloneEx);
            }

            // If the parent instance directory is set, set the parent instance
            // time condition.
            if (parentInstanceDir != null) {
                // A parent directory matters only when the template has a TIME_CONDITION
                // parameter; otherwise it is ignored.
                QueryParameter timeQP = instance.getQueryParameters().getQueryParameter("TIME_CONDITION");
                if (timeQP != null) {
                    File parentDir = new File(parentInstanceDir);
                    // Only the last path component of the parent directory is used to rebuild a
                    // path under the adhoc directory. That rebuilt path must then name the same
                    // canonical file as the given path. For example, ".../reports/adhoc/R1"
                    // passes, while "/tmp/R1" rebuilds to ".../reports/adhoc/R1", does not match,
                    // and throws.
                    String parentBasePath = WebuiUtils.changeDirectoryForDebug(adhocReportsDir.getAbsolutePath(), true);
                    File confinedDir = resolveOutputDir(parentBasePath, parentDir.getName());
                    if (!confinedDir.getCanonicalFile().equals(parentDir.getCanonicalFile())) {
                        throw new FirenzeException("Invalid report directory: " + parentInstanceDir);
                    }
                    // The parent's generated instance is read from its directory so that the
                    // drill-down report covers the same time range as the report it came from.
                    ReportInstance parentInstance = ReportManager.getGeneratedReportInstance(parentDir);
                    QueryParameter parentTimeParam = parentInstance.getQueryParameters().getQueryParameter("TIME_CONDITION");
                    if (parentTimeParam != null && parentTimeParam.getTimeCondition() != null) {
                        try {
                            // A clone of the parent's time condition is set, so later changes to
                            // this run's condition do not write back into the parent instance
                            // object.
                            TimeCondition tc = (TimeCondition)parentTimeParam.getTimeCondition().clone();
                            timeQP.setTimeCondition(tc);
                        }
                        catch (CloneNotSupportedException ex) {
                            throw new RuntimeException("Clone not supported for TimeCondition", ex);
                        }
                    }
                }
            }
            // Specify the query parameters.
            if (requestParams != null) {
                // Only keys prefixed "queryParameter_" are used; all other keys are ignored. For
                // "queryParameter_HOST" the parameter name is "HOST".
                Iterator iter = requestParams.keys();
                while (iter.hasNext()) {
                    String paramName = (String)iter.next();
                    if (paramName.startsWith("queryParameter_")) {
                        String queryParamName = paramName.substring("queryParameter_".length());
                        String queryParamValue = requestParams.getString(paramName);

                        QueryParameter qparam = instance.getQueryParameters().getQueryParameter(queryParamName);
                        Values values = null;
                        // A name the template does not declare is added as a new String parameter
                        // with an empty Values list, so any prefixed key reaches the report.
                        if (qparam == null) {
                            qparam = new QueryParameter();
                            qparam.setName(queryParamName);
                            qparam.setType("String");
                            values = new Values();
                            qparam.setValues(values);
                            instance.getQueryParameters().addQueryParameter(qparam);
                        }
                        else {
                            values = qparam.getValues();
                        }
                        // Clearing first leaves each parameter with exactly one value, the one
                        // from the request, replacing the defaults.
                        values.clearValues();
                        Value v = new Value();
                        // A value with two "##" separators, such as "a##b##c", splits into "a",
                        // "b" and "c". These go to getMultiHandlerValue with "FIRST", and its
                        // result replaces the value. Any parts after the third are ignored.
                        if (queryParamValue.matches("(.)*##(.)*##(.)*")) {
                            String[] args = queryParamValue.split("##");
                            queryParamValue = ParameterManager.getMultiHandlerValue("FIRST", args[0], args[1], args[2]);
                        }
                        try {
                            // Decoding happens after the "##" handling, so encoded separators are
                            // not treated as separators. If decoding fails, the value is kept as
                            // it was.
                            queryParamValue = URLDecoder.decode(queryParamValue, "UTF-8");
                        }
                        catch (Throwable t) {
                            // Fail and keep value as-is.
                        }
                        v.setValue(queryParamValue);
                        values.addValue(v);

                        // Special case for holidays and healthy computer
                        if (queryParamName.equalsIgnoreCase("EXCLUDE_HOLIDAYS")) {
                            // These two parameters also set flags on the instance. Boolean.valueOf
                            // gives true only for "true" in any letter case; any other value gives
                            // false.
                            instance.setExcludeHolidays(Boolean.valueOf(queryParamValue));
                        }
                        if (queryParamName.equalsIgnoreCase("SHOW_HEALTHY")) {
                            instance.setShowHealthyComputers(Boolean.valueOf(queryParamValue));
                        }
                    }
                }
            }

            // An explicit time condition is applied after the parent's, so it replaces it. Like
            // the parent's, it is used only when the template has TIME_CONDITION.
            if (timeCondition != null) {
                QueryParameter timeQP = instance.getQueryParameters().getQueryParameter("TIME_CONDITION");
                if (timeQP != null) {

                    if (timeCondition.getRelativeRange() != null) {
                        // "ThisWeek" is turned into an absolute range from Monday 00:00:00 to
                        // today 23:59:59 in local time. The time and day filters of the relative
                        // range are copied over.
                        if (timeCondition.getRelativeRange().getType().equals("ThisWeek")) {
                            // Replace with an absolute range from Monday to the end of today.
                            GregorianCalendar beginTime = new GregorianCalendar();
                            // Steps back one day at a time, at most six times. On a Thursday it
                            // steps back three days; on a Monday it does not step at all.
                            while (beginTime.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                                beginTime.add(Calendar.DAY_OF_MONTH, -1);
                            }
                            beginTime.set(Calendar.HOUR_OF_DAY, 0);
                            beginTime.set(Calendar.MINUTE, 0);
                            beginTime.set(Calendar.SECOND, 0);

                            // A new calendar starts at the current moment, so only today's time of
                            // day is changed, to the last second of the day.
                            GregorianCalendar endTime = new GregorianCalendar();
                            endTime.set(Calendar.HOUR_OF_DAY, 23);
                            endTime.set(Calendar.MINUTE, 59);
                            endTime.set(Calendar.SECOND, 59);
                            AbsoluteRange ar = new AbsoluteRange();
                            ar.setEndDate(DateTime.formatDate(endTime.getTime(), DateTime.FULL_LOCAL));
                            ar.setStartDate(DateTime.formatDate(beginTime.getTime(), DateTime.FULL_LOCAL));
                            ar.setTimeFilter(timeCondition.getRelativeRange().getTimeFilter());
                            ar.setDayFilter(timeCondition.getRelativeRange().getDayFilter());
                            // The caller's TimeCondition object is changed in place: the relative
                            // range is cleared and the absolute range is set.
                            timeCondition.setRelativeRange(null);
                            timeCondition.setAbsoluteRange(ar);
                        }
                    }

                    // The same object is set as the parameter's condition without cloning.
                    timeQP.setTimeCondition(timeCondition);
                }
            }

            // Run the report.
            ReportInfo info = ReportManager.run(instance);
            // Only the directory's name is kept. The full path is rebuilt under the adhoc
            // directory below, and that name is also the first part of the return value.
            outputDirName = info.getOutputDir().getName();

            // Open report html page as string
            String reportDirPath = WebuiUtils.changeDirectoryForDebug(adhocReportsDir.getAbsolutePath(), true);
            // getOutputFile also waits for the HTML's length to stop changing and fails if the
            // file is empty.
            File outputDir = new File(reportDirPath, outputDirName);
            outputFile = getOutputFile(name, outputDir);

            // The whole page is read into memory, changed as a String, and written back over the
            // same file.
            String contents = FirenzeFileIO.fileToString(outputFile);

            // Group 1 of linkPattern is the query string after '?' in the href. The optional
            // target="_parent" is accepted before or after the href.
            Matcher m = linkPattern.matcher(contents);

            // Each found anchor's opening tag is replaced by an onclick call to parent.drillDown
            // with its query string. The text after the tag, up to "</a>", is kept.
            while (m.find()) {
                String params = m.group(1);

                int start = m.start();
                int end = m.end();

                String prefix = contents.substring(0, start);

                // Query strings that contain a backslash are re-encoded pair by pair.
                // "dir=C:\r&t=X" becomes "dir=C%3A%5Cr&amp;t=X", because URLEncoder turns ':' into
                // %3A and '\' into %5C.
                if (params.contains("\\")) {
                    String[] pairs = params.split("&");
                    for (int i = 0; i < pairs.length; i++) {
                        try {
                            // A pair without '=' has no index 1 and throws here. The outer catch
                            // then turns that into a failed report run.
                            String[] nameValue = pairs[i].split("=");
                            nameValue[0] = URLEncoder.encode(nameValue[0], "UTF-8");
                            nameValue[1] = URLEncoder.encode(nameValue[1], "UTF-8");
                            pairs[i] = nameValue[0] + "=" + nameValue[1];
                        }
                        catch (UnsupportedEncodingException ex) {
                            throw new FirenzeException("Error creating report", ex);
                        }
                    }
                    // The pairs are joined again with "&amp;", the HTML-escaped form of '&', since
                    // the result is placed inside an attribute.
                    params = "";
                    for (int i = 0; i < pairs.length; i++) {
                        params += (i > 0 ? "&amp;" : "") + pairs[i];
                    }
                }
                // The href is emptied and "return false" stops navigation, so a click only calls
                // drillDown in the parent window with the query string.
                String middle = "<a href=\"\" onclick=\"parent.drillDown('" + params + "');return false;\">";

                String suffix = contents.substring(end, contents.length());

                contents = prefix + middle + suffix;

                // After each replacement the matcher is given the new text and the search restarts
                // from its beginning, because the offsets of the old text no longer hold.
                m.reset(contents);
            }

            // Matches an anchor with href="#" whose text contains showHideExistingInner, up to the
            // next "</a>". Since '.' does not match line breaks, only anchors on a single line are
            // matched.
            final String regularExpression = "<a href=" + '"' + "#" + '"' + ".+?showHideExistingInner.+?</a>";

            // Matching anchors are removed completely, including their link text.
            contents = contents.replaceAll(regularExpression, "");

            // The rewritten page replaces the generated file, so later reads of this output see
            // the drill-down links.
            FirenzeFileIO.saveToFile(outputFile, contents);
        }
        catch (Throwable t) {
            // Every failure, including runtime errors and errors from the parent check, reaches
            // the caller as one FirenzeException. Its message is the original message prefixed
            // with "Error running report".
            logErr.log("Error running report", t);
            throw new FirenzeException("Error running report" + (t.getMessage() == null ? "" : " - " + t.getMessage()));
        }
        finally {
            logServer.log("Finished running 2.0 report " + name + ".  Output directory is " + outputDirName);
        }

        // The result is relative, "<output dir name>/<html file name>".
        return outputDirName + "/" + outputFile.getName();
    }

    /**
     * Returns base/outputDirName, but only if its canonical path lies strictly inside the
     * canonical base. With base "/w/reports/adhoc", the name "../x" resolves to "/w/reports/x" and
     * is rejected; the name "" resolves to the base itself, which lacks the trailing separator,
     * and is also rejected.
     */
    private static File resolveOutputDir(String reportDirPath, String outputDirName) throws FirenzeException {
        File base = new File(reportDirPath);
        File dir = new File(base, outputDirName);
        try {
            // Canonical paths resolve "..", "." and symbolic links before the comparison, so
            // neither can lead out of the base.
            String basePath = base.getCanonicalPath();
            String dirPath = dir.getCanonicalPath();
            // A separator is appended before the prefix test, so a sibling such as
            // "/w/reports/adhoc2" does not pass as inside "/w/reports/adhoc".
            if (!dirPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
                throw new FirenzeException("Invalid report directory: " + outputDirName);
            }
        }
        catch (IOException ex) {
            throw new FirenzeException("Invalid report directory: " + outputDirName, ex);
        }
        return dir;
    }

    /**
     * Chooses the template's HTML output, skips names containing "_email.html", and returns that
     * file inside outputDir once its length is non-zero and has stopped changing.
     */
    private static File getOutputFile(String name, File outputDir) throws FirenzeException {
        // Find the html filename.
        OutputFile htmlFile = null;
        // The template is looked up by the same system name passed to runReportDWR.
        ReportTemplate template = ReportManager.getReportTemplates().getReportTemplate(name);

        for (Iterator it = template.getOutputFile().iterator(); it.hasNext();) {
            OutputFile outputFile = (OutputFile)it.next();
            logActivity.log("Found output file: " + outputFile.getType() + " " + outputFile.getName());
            // The loop does not stop at the first match, so when several HTML outputs qualify, the
            // last one in the list is used.
            if (StringUtils.equalsNullSafe(outputFile.getType(), "HTML") && outputFile.getName().indexOf("_email.html") <= -1) {
                htmlFile = outputFile;
            }
        }

        if (htmlFile != null) {
            File file = new File(outputDir, htmlFile.getName());

            // ReportManager.run has returned, so the run is over: an empty file means it wrote nothing.
            try {
                // File.length returns 0 for a file that does not exist as well as for an empty
                // one, so both cases throw here.
                if (file.length() == 0) {
                    logActivity.log("The " + htmlFile.getName() + " length is " + file.length());
                    throw new FirenzeException("Cannot find output file in " + outputDir);
                }
                // Check until value doesn't change.
                long fileLen = file.length();
                logActivity.log("The " + htmlFile.getName() + " length is " + fileLen);

                // Repeats while the length differs from the previous reading, sleeping 500 ms
                // after each change. An interrupt stops the wait, and the file is still returned.
                while (file.length() != fileLen) {
                    fileLen = file.length();
                    logActivity.log("The " + htmlFile.getName() + " length is " + file.length());
                    Thread.sleep(500);
                }
            }
            catch (InterruptedException ex) {
            }
            return file;
        }
        else {
            // Thrown when the template declares no HTML output other than email ones.
            throw new FirenzeException("Cannot find output file in " + outputDir);
        }
    }

    /**
     * Create the print version of a generated report.
     * 
     * @param outputDirName
     *                Directory of the instance to print.
     * @return A String containing the link for the report print version.
     * @exception FirenzeException
     *                    If there is an error creating the print version.
     * @DWRAuto
     */
    public static String printReportDWR(String outputDirName) throws FirenzeException {
        // The directory name comes from the caller and is confined to the adhoc directory before
        // any file is read.
        try {
            logServer.log("Print 2.0 report: " + outputDirName);

            String reportDirPath = WebuiUtils.changeDirectoryForDebug(adhocReportsDir.getAbsolutePath(), true);
            File outputDir = resolveOutputDir(reportDirPath, outputDirName);
            // The generated instance stored in the directory gives the template name, and the
            // template's type then selects the generator.
            ReportInstance inst = ReportManager.getGeneratedReportInstance(outputDir);
            ReportTemplate tmpl = ReportManager.getReportTemplates().getReportTemplate(inst.getReportTemplate());

            // The print version is made by the generator for this template type and stamped with
            // the current date.
            IReportGenerator gen = ReportGeneratorFactory.getReportGenerator(tmpl.getType());

            // Create the print version.
            File out = gen.printOutput(outputDir, inst, tmpl, new Date());

            // A null result skips the length checks, but the null is still passed to
            // getUriFromFile below.
            if (out != null) {
                File file = new File(outputDir, out.getName());

                // printOutput has returned, so the print run is over: an empty file means it wrote nothing.
                try {
                    // An empty or missing print file is reported as a failure. The wait that
                    // follows works like the one in getOutputFile.
                    if (file.length() == 0) {
                        throw new FirenzeException("Cannot find output file in " + outputDir);
                    }

                    // Check until value doesn't change.
                    long fileLen = file.length();

                    while (file.length() != fileLen) {
                        fileLen = file.length();
                        Thread.sleep(500);
                    }
                }
                catch (InterruptedException ex) {
                }
            }

            // The path is made web-relative by ActionUtils and then prefixed with "/webui".
            String uri = ActionUtils.getUriFromFile(out);
            return "/webui" + uri;
        }
        catch (Exception ex) {
            logErr.log("Error while creating report print version", ex);
            throw new FirenzeException("Error while creating report print version: " + ex.getMessage(), ex);
        }
        finally {
            logServer.log("Finished print 2.0 report: " + outputDirName);
        }
    }

    /**
     * Email a report to the specified email address(es).
     * 
     * @param outputDirName
     *                Name of the output directory.
     * @param fromAddress
     *                From address.
     * @param toAddresses
     *                One or more recipient addresses.
     * @param subject
     *                Email subject.
     * @param attachZip
     *                True to zip the report before attaching.
     * @exception FirenzeException
     *                    If an error occurs sending the report, or the email
     *                    address(es) are not specified or not valid.
     * @DWRAuto
     */
    public static void emailReportDWR(String outputDirName, String fromAddress, String[] toAddresses, String subject, boolean attachZip)
            throws FirenzeException {
        // All address checks run before any file is touched, and every problem is collected into
        // one message.
        logServer.log("Emailing report: " + outputDirName);
        String validationError = "";

        ArrayList validToAddresses = new ArrayList();
        // Recipients are trimmed in place, which changes the caller's array. Valid ones go to a
        // new list; invalid ones are added to the message, as in "Invalid recipient address(es):
        // a, b".
        for (int i = 0; i < toAddresses.length; i++) {
            String addr = toAddresses[i];
            if (addr != null) {
                addr = addr.trim();
                toAddresses[i] = addr;
            }
            if (!ValidationUtils.isEmail(addr)) {
                if (validationError.length() == 0) {
                    validationError += "Invalid recipient address(es): ";
                }
                else {
                    validationError += ", ";
                }
                validationError += addr;
            }
            else {

                // Kept only if it passes the email check and is not blank.
                if (!StringUtils.isWhiteSpace(addr)) {
                    validToAddresses.add(addr);
                }
            }
        }
        // This message is used only when there is no other error and no valid recipient, for
        // example when the array is empty.
        if (StringUtils.isWhiteSpace(validationError) && validToAddresses.size() == 0) {
            validationError = "No valid recipient address(es) specified.";
        }

        if (fromAddress != null) {
            fromAddress = fromAddress.trim();
        }

        // A from address is required.
        if (StringUtils.isWhiteSpace(fromAddress)) {
            // A blank from address replaces the whole message, dropping any recipient errors
            // collected above.
            validationError = "From address is required.";
        }
        else if (!ValidationUtils.isEmail(fromAddress)) {
            // An invalid from address is appended, so it can appear after recipient errors.
            validationError += " From address " + fromAddress + " is not a valid address.";
        }

        // Any collected message stops the call before the report directory is resolved.
        if (!StringUtils.isWhiteSpace(validationError)) {
            throw new FirenzeException(validationError);
        }

        // From here on only the trimmed, valid recipients are used.
        toAddresses = (String[])validToAddresses.toArray(new String[validToAddresses.size()]);

        try {

            String reportDirPath = WebuiUtils.changeDirectoryForDebug(adhocReportsDir.getAbsolutePath(), true);
            // Confines the caller-supplied directory name to the adhoc directory, as
            // printReportDWR does.
            File outputDir = resolveOutputDir(reportDirPath, outputDirName);
            ReportInstance inst = ReportManager.getGeneratedReportInstance(outputDir);
            ReportTemplate tmpl = ReportManager.getReportTemplates().getReportTemplate(inst.getReportTemplate());

            // Create reportRunDetails.
            ArchivedReport archivedReport = new ArchivedReport(inst, tmpl, outputDir);

            // Set attachment options.
            inst.setAttachZip(attachZip);

            // Find html.
            File reportFile = null;
            // The first archive file of type "HTML" is used. If none exists, reportFile stays null
            // and the call below fails into the catch.
            ArchivedReport.ArchiveFile[] files = archivedReport.getArchiveFiles();
            for (int i = 0; i < files.length; i++) {
                String format = "HTML";
                if (files[i].getType().equals(format)) {
                    reportFile = files[i].getFile();
                    break;
                }
            }

            // Send email.
            Date runDate = archivedReport.getRunDate();
            // Without a recorded run date, the current time is used.
            if (runDate == null) {
                runDate = new Date();
            }

            // The report info points at the directory holding the HTML file.
            ReportInfo reportInfo = new ReportInfo(reportFile.getParentFile(), null);

            // The message is sent to the validated recipients with the trimmed from address, the
            // given subject, and "" as the last argument.
            ReportUtils.sendReportEmail(reportInfo, inst, tmpl, runDate, toAddresses, fromAddress, subject, "");
        }
        catch (Exception ex) {
            logErr.log("Error emailing report", ex);
            // Walks to the deepest cause of the exception's cause. For a cause A whose cause B
            // says "host unreachable", the text becomes "host unreachable". With no cause, or a
            // blank message, it stays "Error sending report".
            Throwable t = ex.getCause();
            String error = "Error sending report";
            while (t != null && t.getCause() != null) {
                t = t.getCause();
            }
            if (t != null) {
                if (StringUtils.isWhiteSpace(t.getMessage()) == false) {
                    error = t.getMessage();
                }
            }
            // The thrown message joins the exception's own message with that text. The original
            // exception is logged above but not attached.
            throw new FirenzeException(ex.getMessage() + " " + error);
        }
        finally {
            logServer.log("Finished emailing report: " + outputDirName);
        }
    }

    /**
     * Runs the Monday-midnight calculation and the link rewrite on fixed input, printing the
     * results and saving the rewritten text to a file.
     */
    public static void main(String[] args) {
        try {
            java.util.GregorianCalendar gc = new GregorianCalendar();
            // The same walk back to Monday as the "ThisWeek" handling in runReportDWR, printed
            // with the default date format.
            while (gc.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                gc.add(Calendar.DAY_OF_MONTH, -1);
            }

            gc.set(Calendar.HOUR_OF_DAY, 0);
            gc.set(Calendar.MINUTE, 0);
            gc.set(Calendar.SECOND, 0);

            System.out.println(DateTime.formatDate(gc.getTime()));

            String reportName = "C:\\dev\\trunk\\Firenze\\webui\\reports\\adhoc\\WindowsSummaryCpu-default-2010_09_09_12_28_34\\Copy of WindowsSummaryCpu";

            new File(reportName + ".html");

            // A sample anchor with target="_parent" after the href and backslashes in its query
            // string, which is the case runReportDWR re-encodes.
            String contents = "<a href=\"/webui/Reports/ReportRun/linkReport.do?parentInstanceDir=C:\\Program Files\\Longitude\\tomcat\\webapps\\webui\\reports\\adhoc\\WindowsOverview-default-2010_10_15_13_42_12&reportTemplate=WindowsSummary\" target=\"_parent\" ><img src=\"OverallHealthDialChart.png\" width=\"150.0\" height=\"150.0\" style=\"border-style:none\" /></a>";

            Matcher m = linkPattern.matcher(contents);

            // Same restart-after-replace loop as in runReportDWR. Here the query string is
            // inserted unencoded and drillDown is called in the current window rather than the
            // parent.
            while (m.find()) {
                String url = m.group(1);
                int start = m.start();
                int end = m.end();

                String prefix = contents.substring(0, start);

                String middle = "<a href=\"javascript:;\" onclick=\"drillDown('" + url + "')\">";

                String suffix = contents.substring(end, contents.length());

                contents = prefix + middle + suffix;

                // Gives the matcher the new text so the next search starts again from its
                // beginning.
                m.reset(contents);
            }

            System.out.println(contents);

            // Writes the result to a new file whose name adds "2.html" to the fixed report path.
            // Failures are printed, not thrown.
            FirenzeFileIO.saveToFile(new File(reportName + "2.html"), contents);
        }
        catch (FirenzeException ex) {
            ex.printStackTrace();
        }
    }

}
