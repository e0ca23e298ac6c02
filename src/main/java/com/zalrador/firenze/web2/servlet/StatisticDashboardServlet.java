/*
 * Serves a live statistics dashboard for one device through POST requests and answers each with a
 * JSON document. The op values "start" and "done" keep a count of open screens per app|dev|intf
 * key in configHash, and the last "done" removes that config and its cached component collections
 * and deletes its statistics server clients. Any other request finds or builds a
 * StatisticDashboardConfig of widget rows for the device's application type. A newly built config
 * is registered once through registerCollectionForDashboardV2. Then getStatisticForDashboardV2
 * fills each widget's recent values, and doPost turns rows and widgets into JSON, converting
 * interface kilobyte and speed series into bandwidth percentages. All state sits in static fields
 * shared by every request: statisticDashboards_temp, colHash, configHash and LAST_COLLECTION_ID.
 */
package com.zalrador.firenze.web2.servlet;

import com.zalrador.firenze.client.ss.SimpleStatisticsServerClient;
import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.common.Statistic;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.common.model.ss.ArchivedRow;
import com.zalrador.firenze.common.model.ss.DeleteClient;
import com.zalrador.firenze.common.model.ss.GetArchivedDataResponse;
import com.zalrador.firenze.common.model.ss.GetCollectorPropertiesResponse;
import com.zalrador.firenze.common.model.webui.StatisticsServer;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.webui.controller.ConsolidatorManager;
import com.zalrador.firenze.webui.controller.EngineManager;
import com.zalrador.firenze.webui.controller.StatisticDashboardManager;
import com.zalrador.firenze.webui.model.dashboard.StatisticDashboardConfig;
import com.zalrador.firenze.webui.model.dashboard.StatisticDashboards;
import com.zalrador.firenze.webui.model.dashboard.Widget;
import com.zalrador.firenze.webui.model.dashboard.WidgetRow;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

/**
 * Declares no instance fields, so the dashboard table, the collection cache, the open-screen
 * counts and the collection id counter are shared by all servlet instances and all requests.
 */
public class StatisticDashboardServlet extends HttpServlet 
{

    private static final String NEW = "(new)";

    /**
     * The FirenzeLogger to log messages to.
     */
    private static final FirenzeLogger logServer = ServerLogger.getLogger();

    /**
     * Forms statistics server client names. A config named "Windows|host1" gets the client
     * "Windows|host1/StDbV2;", and the "done" path appends the agent location to make
     * "Windows|host1/StDbV2;loc". deleteClients then splits that key on ";" to recover both parts.
     */
    private static final String STDB_POSTFIX = "/StDbV2;";

    //use to configure the number of array elements in statistic real time 
    //and used to set the statistics array size.
    public static final int NUMBER_POINTS = 11;

    // Used to create a unique collection Id.
    public static int LAST_COLLECTION_ID = 100000;

    /**
     * StatisticDashboards contains StatisticDashboardConfig (config name, category) and WidgetRow.
     */
    private static StatisticDashboards statisticDashboards_temp = null;
    /**
     * Keys have the form managedDevice + "|" + component, for example "host1|CPU". The value is
     * the first collection registered for that pair, and every widget on that device and component
     * reads its data from it.
     */
    private static Hashtable colHash = new Hashtable();    		// create a static hashtable to hold collections for different components.
    /**
     * Maps a config name to an Integer count of open screens. "start" adds one and "done"
     * subtracts one. A count that reaches 0 stays in the table and triggers cleanup of the
     * dashboard.
     */
    private static Hashtable configHash = new Hashtable();		//count the number of statistic dashboard configuration being called.

    /**
     * Configuration property that limits how many columns a generated widget row may take.
     */
    public static final String PROP_MAX_DASHBOARD_COLUMNS = "SshMaxDashboardColumns";
    /**
     * Used when the property cannot be read or resolves to 0.
     */
    private static final int DEFAULT_MAX_DASHBOARD_COLUMNS = 20;

    /**
     * Prints a JSON string with the real time statistic dashboard data for a device.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	// The response always carries "success" and "text". Data requests also carry "rows", and
    	// each row holds a rowName and "widgets" entries with statName, object, maxValue,
    	// thresholdValue and data.
    	JSONObject root = new JSONObject();

        PrintWriter pw = null;

        // The writer is taken before any branching because every exit path, including the error
        // paths, prints the JSON root to it.
        pw = response.getWriter();

        String op = request.getParameter("op");
        String app = request.getParameter("app");        
        String dev = request.getParameter("dev");
        String interfaceId = request.getParameter("intf");
        request.getParameter("code");        


        // With app "NetworkDevice", dev "router1" and intf "3" the key is
        // "NetworkDevice|router1|3". An empty intf gives "NetworkDevice|router1". The intf
        // parameter is dereferenced, so requests send it even when it is empty.
        String configName = app + "|" + dev; // Used as a key into the dashboard table.
        if (interfaceId.length() > 0) configName =  configName + "|" + interfaceId;

        // Fixed refresh value passed to registration, where it becomes both the schedule name and
        // an interval of 10.
        String refresh = "10";
        // Declared at method level so that the interface description query inside the widget loop
        // can reuse them on every pass; the finally block there releases them each time.
        ResultSet rs = null;
		PreparedStatement st = null;
        
        // Clears the session attribute stDbConfig on every request, whatever op is sent.
        request.getSession().removeAttribute("stDbConfig");

        //increment the configName counter each time the update screen is clicked.
        if("start".compareToIgnoreCase(op)==0)
        {
        	// For example, two screens opened for the same key leave a count of 2. The first
        	// "done" brings it to 1 and cleans nothing up, and the second brings it to 0.
        	Integer configCount = (Integer) configHash.get(configName);
        	if(configCount == null) configCount = new Integer(1);
        	else configCount++;
        	
        	configHash.put(configName, configCount);
        }

        //if this is the last update screen, invoke deleteClients() and delete dashboardConfig.
        if("done".compareToIgnoreCase(op)==0)
        {
        	// A "done" that has no matching "start" finds no count, changes nothing and still
        	// reports success.
        	Integer configCount = (Integer) configHash.get(configName);
        	if(configCount != null)
        	{
        		configCount--;
        		configHash.put(configName, configCount);
        			
        		// Cleanup runs only when the count reaches exactly 0 and a dashboard table exists.
        		if(configCount == 0 && statisticDashboards_temp!=null)
        		{
        			//Delete statistics from Statistic server.
        			Map mdMap = new TreeMap();
        			// Client keys are collected only from the config being closed. A TreeMap
        			// keyed by itself drops duplicate client/agent pairs, so
        			// each client is deleted once.
        			Iterator iter = statisticDashboards_temp.getStatisticDashboardConfig().iterator();
        			while(iter.hasNext())
        			{
        				StatisticDashboardConfig config = (StatisticDashboardConfig)iter.next();
        				if(!config.getName().equals(configName)) continue;
				        Iterator iterWR = config.getWidgetRow().iterator();
						while (iterWR.hasNext()) 
						{
							WidgetRow wRow = (WidgetRow) iterWR.next();
							Iterator iterW = wRow.getWidget().iterator();
							while (iterW.hasNext()) 
							{
								//for each widget, get and  modify collection.
								Widget w = (Widget) iterW.next();
											            	
								// The agent chosen for the widget's device supplies the location
								// that becomes the second ";" part of the key.
								StatisticsServer agent = ConsolidatorManager.getAgentForDevice(w.getManagedDevice());
								// The name is followed by "/StDbV2;" and then the agent location,
								// which is the format deleteClients splits apart.
								String key = config.getName() + STDB_POSTFIX + agent.getLocation();
								mdMap.put(key,key);					
								
								// Drops the widget's reference to its cloned collection before the
								// config itself is removed from the table.
								w.setCollection(null);	//set the collection to null.
							}
						}
        			}
        			// Once the config is removed, the next request for this key finds no config
        			// and rebuilds it, which registers collections again.
        			statisticDashboards_temp.removeStatisticDashboardConfigByName(configName);
        			
                	// The keys removed are the components each branch below places in widgets for
                	// that application. Removing them means the next build registers new
                	// collections for them instead of reusing these.
                	if("Windows".compareToIgnoreCase(app) == 0)
                	{
                		colHash.remove(dev + "|" + "CPU");
                		colHash.remove(dev + "|" + "Memory");
                		colHash.remove(dev + "|" + "DiskIO");
                		colHash.remove(dev + "|" + "NetworkInterface");
                	}
                	else if("Unix".compareToIgnoreCase(app) == 0)
                	{
                		colHash.remove(dev + "|" + "CPU");
                		colHash.remove(dev + "|" + "Memory");
                		colHash.remove(dev + "|" + "IO");
                		colHash.remove(dev + "|" + "Network");
                	}
                	else if("NetworkDevice".compareToIgnoreCase(app) == 0)
                	{
                		colHash.remove(dev + "|" + "Rfc1213IF");
                	}
                	
                	// The TreeMap values form a list of distinct "client;location" strings in key
                	// order.
                	ArrayList mdList = new ArrayList(mdMap.values());        			
        			// A failure while deleting clients is swallowed, and the request still reports
        			// that the dashboard is done.
        			try { deleteClients(mdList); } 
        			catch (FirenzeException ex1) { }        			
        		}
        	}
			// Sent on every "done" request, whether or not cleanup ran.
			root.put("success",new Boolean(true));
			root.put("text","Dashboard done");
            pw.print(root.toString()); 
            return;
        }

		int maxColumns = DEFAULT_MAX_DASHBOARD_COLUMNS;

        try 
        {
			// A ConfigException keeps the default. A configured value of 0 passes this call and is
			// replaced with the default on the next line.
			maxColumns = FirenzeConfig.getIntPropNonNegative(PROP_MAX_DASHBOARD_COLUMNS, DEFAULT_MAX_DASHBOARD_COLUMNS);
		}
		catch (ConfigException ex) {}
        
		if (maxColumns <= 0) maxColumns = DEFAULT_MAX_DASHBOARD_COLUMNS;

		
		try
		{
			
	  		// Exposes the config key as a request attribute for anything that handles the request
	  		// after this servlet.
	  		request.setAttribute("selectedConfig", configName);
	  		
			StatisticDashboardConfig config = null;
			// Looks the key up by name in the shared table, and the first config with a matching
			// name wins.
			if(statisticDashboards_temp!=null)
			{
				Iterator iter = statisticDashboards_temp.getStatisticDashboardConfig().iterator();
				while(iter.hasNext())
				{
					StatisticDashboardConfig c = (StatisticDashboardConfig) iter.next();
					if(c.getName().equals(configName))
					{
						config = c;
						break;
					}
				}
			}

	        // Set before any building, so this attribute holds null whenever a new config is about
	        // to be built.
	        request.setAttribute("dashboardConfigs", config);

	        // Only a config that was not found is built and registered. A cached config goes
	        // straight to data retrieval.
	        if (config == null) 
	        {
	        	
	        	config = new StatisticDashboardConfig();
	        	config.setName(configName);
	        	config.setCategory("Custom");
	        	config.setDescription("");
	        	config.setRefreshTime("");

	            // rowCount counts the rows actually added. colCount is reused as the column
	            // counter for each row loop.
	            int rowCount = 0;
	            int colCount = 0;

	            if ("Windows".compareToIgnoreCase(app) == 0) 
	            {
	            	// Critical values come from the engine's default rule parameters and chart
	            	// maxima are scaled from them. A PageRateMax of "200" gives critical "200" and
	            	// max "300", DiskQueueMax "2" gives max "10", and an input KB rate of "1000"
	            	// gives max "1600". The (int) cast truncates the scaled value, and text that
	            	// is not a number makes parseDouble throw NumberFormatException, which the
	            	// FirenzeException handler below does not catch.
	            	RuleParameter param = EngineManager.getDefaultParameterByName("Windows","*", "*", "PageRateMax" );
	            	String pageRateCritical = param.getCurrentValue();
	            	String pageRateMax = Integer.toString((int) (Double.parseDouble(pageRateCritical) * 1.5));
	            	
	            	param = EngineManager.getDefaultParameterByName("Windows","*", "*", "DiskQueueMax" );
	            	String diskQueueCritical = param.getCurrentValue();
	            	String diskQueueMax = Integer.toString((int) (Double.parseDouble(diskQueueCritical) * 5.0));	            	
	            	
	            	param = EngineManager.getDefaultParameterByName("Windows","*", "*", "InterfaceInputKBRateMax" );
	            	String networkInputKBCritical = param.getCurrentValue();
	            	String networkInputKBMax = Integer.toString((int) (Double.parseDouble(networkInputKBCritical) * 1.6));

	            	

	            	param = EngineManager.getDefaultParameterByName("Windows","*", "*", "InterfaceOutputKBRateMax" );
	            	String networkOutputKBCritical = param.getCurrentValue();
	            	String networkOutputKBMax = Integer.toString((int) (Double.parseDouble(networkOutputKBCritical) * 1.6));
	            	
	            	
	                // The first row always has three widgets: CPU time with a fixed 0 to 100 range
	                // and critical 80, then page in and page out sharing the page rate limits.
	                WidgetRow row = new WidgetRow();
	                row.setName("CPU and Memory");
	
	                Widget widget = new Widget();
	                widget.setApplication(app);
	                widget.setManagedDevice(dev);
	                widget.setInstance("defaultInstance");
	                widget.setComponent("CPU");
	                widget.setStatistic("CPU_TIME_PCT");
	                widget.setChartType("xy");
	                widget.setMinYValue("0");
	                widget.setMaxYValue("100");
	                widget.setCriticalValue("80");
	                row.addWidget(widget);
	
	                widget = new Widget();
	                widget.setApplication(app);
	                widget.setManagedDevice(dev);
	                widget.setInstance("defaultInstance");
	                widget.setComponent("Memory");
	                widget.setStatistic("PAGE_IN_RATE");
	                widget.setChartType("xy");
	                widget.setMinYValue("0");
	                widget.setMaxYValue(pageRateMax);
	                widget.setCriticalValue(pageRateCritical);
	                row.addWidget(widget);
	
	                widget = new Widget();
	                widget.setApplication(app);
	                widget.setManagedDevice(dev);
	                widget.setInstance("defaultInstance");
	                widget.setComponent("Memory");
	                widget.setStatistic("PAGE_OUT_RATE");
	                widget.setChartType("xy");
	                widget.setMinYValue("0");
	                widget.setMaxYValue(pageRateMax);
	                widget.setCriticalValue(pageRateCritical);
	                row.addWidget(widget);
	
	                config.addWidgetRow(row);
	                rowCount++;

	
	                // Add a widget row for each of the disk measured objects
	                row = new WidgetRow();
	                row.setName("Disk IO");
	                // Adds one disk queue widget per measured object, up to maxColumns. With 25
	                // disks and maxColumns 20, only the first 20 get a widget.
	                ArrayList moList = ConsolidatorManager.getMeasuredObjectsList("Windows", "DiskIO", dev, "defaultInstance");

	                // Keeps a row with no measured objects out of the config.
	                boolean widgetAdded = false;

	                Iterator iter = moList.iterator();
	                for (colCount = 0; iter.hasNext() && colCount < maxColumns; colCount++) 
	                {
	                    widgetAdded = true;
	
	                    String mo = iter.next().toString();
	
	                    widget = new Widget();
	                    widget.setApplication(app);
	                    widget.setManagedDevice(dev);
	                    widget.setMeasuredObject(mo);
	                    widget.setInstance("defaultInstance");
	                    widget.setComponent("DiskIO");
	                    widget.setStatistic("DISK_QUEUE_LENGTH");
	                    widget.setChartType("xy");
	                    widget.setMinYValue("0");
	                    widget.setMaxYValue(diskQueueMax);
	                    widget.setCriticalValue(diskQueueCritical);
	                    row.addWidget(widget);
	                }
	
	                if (widgetAdded) 
	                {
	                    config.addWidgetRow(row);
	                    rowCount++;
	                }
	
	
	                // Add a widget row for each of the network interface measured objects
	                row = new WidgetRow();
	                row.setName("Network IO");
	
	                // Each interface takes two columns, for input and output, so colCount steps by
	                // 2 and stays below maxColumns - 1. With maxColumns 20 the counter passes 0, 2
	                // … 18, giving 10 interfaces and 20 widgets. With 5 it passes 0 and 2, giving
	                // 4 widgets, and with 1 the row gets none.
	                moList = ConsolidatorManager.getMeasuredObjectsList("Windows", "NetworkInterface", dev, "defaultInstance");
	                widgetAdded = false;
	
	                iter = moList.iterator();
	                for (colCount = 0; iter.hasNext() && colCount < (maxColumns-1); colCount += 2) 
	                {
	                    widgetAdded = true;
	
	                    String mo = iter.next().toString();
	
	                    widget = new Widget();
	                    widget.setApplication(app);
	                    widget.setManagedDevice(dev);
	                    widget.setMeasuredObject(mo);
	                    widget.setInstance("defaultInstance");
	                    widget.setComponent("NetworkInterface");
	                    widget.setStatistic("NI_INPUT_KB_RATE");
	                    widget.setChartType("xy");
	                    widget.setMinYValue("0");
	                    widget.setMaxYValue(networkInputKBMax);
	                    widget.setCriticalValue(networkInputKBCritical);
	                    row.addWidget(widget);
	
	                    widget = new Widget();
	                    widget.setApplication(app);
	                    widget.setManagedDevice(dev);
	                    widget.setMeasuredObject(mo);
	                    widget.setInstance("defaultInstance");
	                    widget.setComponent("NetworkInterface");
	                    widget.setStatistic("NI_OUTPUT_KB_RATE");
	                    widget.setChartType("xy");
	                    widget.setMinYValue("0");
	                    widget.setMaxYValue(networkOutputKBMax);
	                    widget.setCriticalValue(networkOutputKBCritical);
	                    row.addWidget(widget);
	                }
	
	                if (widgetAdded) 
	                {
	                    config.addWidgetRow(row);
	                    rowCount++;
	                }
	            } 
	            else if ("Unix".compareToIgnoreCase(app) == 0) //UNIX ===================================================
	            {
	            	// Unix uses the page scan, disk IO and packet rate defaults, with the same 1.5
	            	// and 1.6 scaling of critical values into chart maxima as on Windows.
	            	RuleParameter param = EngineManager.getDefaultParameterByName("Unix","*", "*", "PageScanRateMax" );
	            	String pageScanRateCritical = param.getCurrentValue();
	            	String pageScanRateMax = Integer.toString((int) (Double.parseDouble(pageScanRateCritical) * 1.5));
	            	
	            	param = EngineManager.getDefaultParameterByName("Unix","*", "*", "DiskIORateMax" );
	            	String diskIORateCritical = param.getCurrentValue();
	            	String diskIORateMax = Integer.toString((int) (Double.parseDouble(diskIORateCritical) * 1.5));	            	
	            	
	            	param = EngineManager.getDefaultParameterByName("Unix","*", "*", "InterfaceInputPacketRateMax" );
	            	String networkInputPacketCritical = param.getCurrentValue();
	            	String networkInputPacketMax = Integer.toString((int) (Double.parseDouble(networkInputPacketCritical) * 1.6));

	            	param = EngineManager.getDefaultParameterByName("Unix","*", "*", "InterfaceOutputPacketRateMax" );
	            	String networkOutputPacketCritical = param.getCurrentValue();
	            	String networkOutputPacketMax = Integer.toString((int) (Double.parseDouble(networkOutputPacketCritical) * 1.6));            	

	                // The Unix first row holds user, system and I/O wait CPU percentages, each
	                // with critical 60, followed by the page scan rate.
	                WidgetRow row = new WidgetRow();
	                row.setName("CPU and Memory");
	
	                Widget widget = new Widget();
	                widget.setApplication(app);
	                widget.setManagedDevice(dev);
	                widget.setInstance("defaultInstance");
	                widget.setComponent("CPU");
	                widget.setStatistic("CPU_USER_PCT");
	                widget.setChartType("xy");
	                widget.setMinYValue("0");
	                widget.setMaxYValue("100");
	                widget.setCriticalValue("60");
	                row.addWidget(widget);
	
	                widget = new Widget();
	                widget.setApplication(app);
	                widget.setManagedDevice(dev);
	                widget.setInstance("defaultInstance");
	                widget.setComponent("CPU");
	                widget.setStatistic("CPU_SYSTEM_PCT");
	                widget.setChartType("xy");
	                widget.setMinYValue("0");
	                widget.setMaxYValue("100");
	                widget.setCriticalValue("60");
	                row.addWidget(widget);

	                widget = new Widget();
	                widget.setApplication(app);
	                widget.setManagedDevice(dev);
	                widget.setInstance("defaultInstance");
	                widget.setComponent("CPU");
	                widget.setStatistic("CPU_IOWAIT_PCT");
	                widget.setChartType("xy");
	                widget.setMinYValue("0");
	                widget.setMaxYValue("100");
	                widget.setCriticalValue("60");
	                row.addWidget(widget);
	                
	                widget = new Widget();
	                widget.setApplication(app);
	                widget.setManagedDevice(dev);
	                widget.setInstance("defaultInstance");
	                widget.setComponent("Memory");
	                widget.setStatistic("PAGE_SCAN_RATE");
	                widget.setChartType("xy");
	                widget.setMinYValue("0");
	                widget.setMaxYValue(pageScanRateMax);
	                widget.setCriticalValue(pageScanRateCritical);
	                row.addWidget(widget);
	
	                config.addWidgetRow(row);
	                rowCount++;

	                // Add a widget row for each of the disk measured objects
	                row = new WidgetRow();
	                row.setName("Disk IO");
	                // Unix disk statistics come from the component named "IO", and one widget per
	                // measured object is added, capped at maxColumns.
	                ArrayList moList = ConsolidatorManager.getMeasuredObjectsList("Unix", "IO", dev, "defaultInstance");

	                boolean widgetAdded = false;

	                Iterator iter = moList.iterator();
	                for (colCount = 0; iter.hasNext() && colCount < maxColumns; colCount++) 
	                {
	                    widgetAdded = true;
	
	                    String mo = iter.next().toString();
	
	                    widget = new Widget();
	                    widget.setApplication(app);
	                    widget.setManagedDevice(dev);
	                    widget.setMeasuredObject(mo);
	                    widget.setInstance("defaultInstance");
	                    widget.setComponent("IO");
	                    widget.setStatistic("DISK_IO_KB_RATE");
	                    widget.setChartType("xy");
	                    widget.setMinYValue("0");
	                    widget.setMaxYValue(diskIORateMax);
	                    widget.setCriticalValue(diskIORateCritical);
	                    row.addWidget(widget);
	                }
	
	                if (widgetAdded) 
	                {
	                    config.addWidgetRow(row);
	                    rowCount++;
	                }
	
	
	                // Add a widget row for each of the network interface measured objects
	                row = new WidgetRow();
	                row.setName("Network IO");
	
	                // Same two-columns-per-interface stepping as the Windows network row, using
	                // packet counts instead of kilobyte rates.
	                moList = ConsolidatorManager.getMeasuredObjectsList("Unix", "Network", dev, "defaultInstance");
	                widgetAdded = false;
	
	                iter = moList.iterator();
	                for (colCount = 0; iter.hasNext() && colCount < (maxColumns-1); colCount += 2) 
	                {
	                    widgetAdded = true;
	
	                    String mo = iter.next().toString();
	
	                    widget = new Widget();
	                    widget.setApplication(app);
	                    widget.setManagedDevice(dev);
	                    widget.setMeasuredObject(mo);
	                    widget.setInstance("defaultInstance");
	                    widget.setComponent("Network");
	                    widget.setStatistic("INPUT_PACKETS");
	                    widget.setChartType("xy");
	                    widget.setMinYValue("0");
	                    widget.setMaxYValue(networkInputPacketMax);
	                    widget.setCriticalValue(networkInputPacketCritical);
	                    row.addWidget(widget);
	
	                    widget = new Widget();
	                    widget.setApplication(app);
	                    widget.setManagedDevice(dev);
	                    widget.setMeasuredObject(mo);
	                    widget.setInstance("defaultInstance");
	                    widget.setComponent("Network");
	                    widget.setStatistic("OUTPUT_PACKETS");
	                    widget.setChartType("xy");
	                    widget.setMinYValue("0");
	                    widget.setMaxYValue(networkOutputPacketMax);
	                    widget.setCriticalValue(networkOutputPacketCritical);
	                    row.addWidget(widget);
	                }
	
	                if (widgetAdded) 
	                {
	                    config.addWidgetRow(row);
	                    rowCount++;
	                }
	            }
	            else if ("NetworkDevice".compareToIgnoreCase(app) == 0) 
	            {
	                // Network devices get a single row per request with fixed maxima of 180 and no
	                // critical value. When JSON is written, these widgets are turned into inbound
	                // and outbound percentage widgets.
	                WidgetRow row = new WidgetRow();
	                row.setName("Inbound Bandwidth");

	                ArrayList moList = ConsolidatorManager.getMeasuredObjectsList("NetworkDevice", "Rfc1213IF", dev, "defaultInstance");

	                Iterator iter = moList.iterator();
	                boolean widgetAdded = false;

	                // Only interfaces that get widgets count towards the column limit.
	                colCount = 0;
	                while (iter.hasNext() && colCount < maxColumns)
	                {
	                    widgetAdded = true;

	                    String mo = iter.next().toString();

	                    // If an interface was requested, skip all the others.
	                    if (interfaceId.length() != 0 && interfaceId.compareToIgnoreCase(mo) != 0) continue;

	                    // Each interface gets the ifInKilobytes, ifOutKilobytes and ifSpeed
	                    // widgets in that order. The JSON step relies on this order, because it
	                    // computes percentages when it reaches ifSpeed, using the kilobyte series
	                    // read just before it.
	                    Widget widget = new Widget();
	                    widget.setApplication(app);
	                    widget.setManagedDevice(dev);
	                    widget.setMeasuredObject(mo);
	                    widget.setInstance("defaultInstance");
	                    widget.setComponent("Rfc1213IF");
	                    widget.setStatistic("ifInKilobytes");
	                    widget.setChartType("xy");
	                    widget.setMinYValue("0");
	                    widget.setMaxYValue("180");
	                    row.addWidget(widget);

	                    widget = new Widget();
	                    widget.setApplication(app);
	                    widget.setManagedDevice(dev);
	                    widget.setMeasuredObject(mo);
	                    widget.setInstance("defaultInstance");
	                    widget.setComponent("Rfc1213IF");
	                    widget.setStatistic("ifOutKilobytes");
	                    widget.setChartType("xy");
	                    widget.setMinYValue("0");
	                    widget.setMaxYValue("180");
	                    row.addWidget(widget);

	                    widget = new Widget();
	                    widget.setApplication(app);
	                    widget.setManagedDevice(dev);
	                    widget.setMeasuredObject(mo);
	                    widget.setInstance("defaultInstance");
	                    widget.setComponent("Rfc1213IF");
	                    widget.setStatistic("ifSpeed");
	                    widget.setChartType("xy");
	                    widget.setMinYValue("0");
	                    widget.setMaxYValue("180");
	                    row.addWidget(widget);

	                    // colCount counts interfaces rather than widgets. With maxColumns 20 a row
	                    // can hold up to 20 interfaces, which is 60 widgets.
	                    colCount++;
	                }

	                if (widgetAdded)
	                {
	                    config.addWidgetRow(row);
	                    rowCount++;
	                }
	            }

	            // There must be something
	            if (rowCount == 0) 
	            {
	    			// The new config is neither stored nor registered. A "start" count already
	    			// added for this key stays in configHash.
	    			root.put("success",new Boolean(false));
	    			root.put("text","No widget rows");
	                pw.print(root.toString()); 
	                return;
	            }

	            // The shared table is created on first use.
	            if (statisticDashboards_temp == null) statisticDashboards_temp = new StatisticDashboards();
	            // The config is stored before registration, so later requests with the same key
	            // find it and only fetch data.
	            statisticDashboards_temp.addStatisticDashboardConfig(config);
			   	
	            request.setAttribute("tempConfig", config);
	            
	            // Registration happens only here, for a config just built, with the fixed refresh
	            // value.
	            registerCollectionForDashboardV2(config, refresh);
					 	
	        }

	        request.setAttribute("tempConfig", config);           	        
	        
	        // Runs on every non-"done" request, for both new and cached configs, and leaves each
	        // widget's values in its statistic data as a ";"-joined string.
	        getStatisticForDashboardV2(config, refresh);
	        
	        
	        String pattern = ";";
	        // The eleven-element defaults match NUMBER_POINTS. Each is replaced by the split
	        // series of the matching statistic, and because they live outside the loops, an
	        // ifSpeed widget uses whatever kilobyte series was read last.
	        String[] inKB = {"","","","","","","","","","",""};
	        String[] outKB = {"","","","","","","","","","",""};
	        String[] speed = {"","","","","","","","","","",""};
	        double[] inPct = {0,0,0,0,0,0,0,0,0,0,0};    
	        double[] outPct = {0,0,0,0,0,0,0,0,0,0,0};    
			
        
			// Set up front, and overwritten only if a FirenzeException reaches the handler below.
			root.put("success",new Boolean(true));
			root.put("text","Data retrieved");
	        
       	
	        ArrayList rows = config.getWidgetRow();
			Iterator iter = rows.iterator();
			
			JSONObject robj = new JSONObject();
        	robj.put("rowName","");
        	
			// Accumulating this empty placeholder first makes "rows" a JSON array once a real row
			// is accumulated, even when there is only one. Clients therefore see an empty first
			// entry.
			root.accumulate("rows", robj);

        	// Declared outside the row loop, so once set it stays set for the rest of the rows.
        	boolean bandwidth = false;
			// Lower bound for the interface description query, which keeps it from scanning the
			// whole sample history.
			String dateTime = getCompareDate();	//avoid sql server scan too many rows
			
			while(iter.hasNext()) 
			{
			    WidgetRow row = (WidgetRow) iter.next();
			    
			    	robj = new JSONObject();
		        	robj.put("rowName",row.getName());
		        	
	                ArrayList widgets = row.getWidget();

			        // Collects the outbound percentage widgets, and is appended to "rows" only
			        // when the flag is set.
			        JSONObject robj2 = new JSONObject();
		        	robj2.put("rowName","Outbound Bandwidth");

	                Iterator iter1 = widgets.iterator();
	                
	    			JSONObject wobj = new JSONObject();
	            	wobj.put("statName","");
	            	wobj.put("object","");
	            	wobj.put("maxValue","");
	            	wobj.put("data","");
	            	
					// The same placeholder forces each widget list to be an array, the same way
					// the row placeholder does for "rows".
					robj.accumulate("widgets", wobj);
					
					robj2.accumulate("widgets", wobj);
					
			        while(iter1.hasNext()) 
			        {
			            Widget widget = (Widget) iter1.next();
		            	wobj = new JSONObject();
		            	
				        // Widgets without a measured object, such as CPU and Memory, report an
				        // empty object name.
				        String obj = widget.getMeasuredObject();
				        if(obj==null) obj = "";
		            	
		            	// The kilobyte widgets only store their series and add nothing to the JSON
		            	// themselves. Only ifSpeed emits output, as the inbound and outbound
		            	// percentage pair.
		            	if (widget.getStatistic().compareToIgnoreCase("ifInKilobytes") == 0)
				        {
				        	inKB = widget.getStatisticData().split(pattern);          
				        }
				        else if (widget.getStatistic().compareToIgnoreCase("ifOutKilobytes") == 0)
				        {
				        	outKB = widget.getStatisticData().split(pattern);    
				        }
				        else if (widget.getStatistic().compareToIgnoreCase("ifSpeed") == 0)
				        {
				        	speed = widget.getStatisticData().split(pattern);		

				        	String inPctStr = "";
				        	String outPctStr = "";
				        	// Points missing from inKB or outKB count as 0. If speed has more
				        	// than 11 points, the index goes out of bounds.
				        	// ArrayIndexOutOfBoundsException is not caught here.
				        	for(int i=0;i<speed.length;i++)
				        	{
					        	try //for inbound.
					        	{
									// Each point is inKB / 10 × 1024 × 800 / speed × 100, rounded
									// and divided by 100 to keep two decimals. For inKB "12.5" and
									// speed "1000000", this gives 1.25 × 1024 × 800 = 1,024,000,
									// then 1.024 × 100 = 102.4, which rounds to 102 and gives
									// 1.02. An empty or non-numeric point throws
									// NumberFormatException and is recorded as 0.
									inPct[i] = Math.round(Float.valueOf(i < inKB.length ? inKB[i] : "").floatValue()/10.0*1024.0*800.0/Float.valueOf(speed[i]).floatValue()*100.0)/100.0;	
					        	}
					        	catch(NumberFormatException e)
					        	{
									inPct[i] = 0;	
					        	}
					        	// The result is joined with ";" to match the format of the
					        	// statistic data it replaces.
					        	if(inPctStr.length()>0) inPctStr += ";";
					        	inPctStr += Double.toString(inPct[i]);
	
					        	
					        	try	//for outbound.
					        	{
						        	outPct[i] = Math.round(Float.valueOf(i < outKB.length ? outKB[i] : "").floatValue()/10.0*1024.0*800.0/Float.valueOf(speed[i]).floatValue()*100.0)/100.0;	
					        	}
					        	catch(NumberFormatException e)
					        	{
									outPct[i] = 0;	
					        	}
					        	if(outPctStr.length()>0) outPctStr += ";";
					        	outPctStr += Double.toString(outPct[i]);					        	
				        	}
				        	
					        //get descriptions from database.
					        String desc = "";
							try
							{
								Connection conn = RdbControl.getSharedConnection();
								// Uses SQL Server "top 1" syntax. It looks up the interface
								// description by device DNS name, interface index and samples
								// after the compare date, from non-aggregate, non-deleted
								// collections of the NetworkDevice Rfc1213IF consolidation.
								st = conn.prepareStatement(
									"select top 1 IFDESCR from " +
										"D_NETWORKDEVICERFC1213IF if, " +
										"MANAGEDDEVICES md, " +
										"COLLECTIONS col, " +
										"MEASUREDOBJECTS mo, " +
										"CONSOLIDATIONS con " + 							
									"where md.manageddeviceid = col.manageddeviceid " +
										"and col.collectionid = mo.collectionid " +
										"and col.consolidationid = con.consolidationid " +
										"and not mo.isaggregate and col.deleted = 0 " +
										"and if.measuredobjectid = mo.measuredobjectid " +
										"and con.application = 'NetworkDevice' " +
										"and con.component = 'Rfc1213IF' " +
										"and md.manageddevicedns = ? " +
										"and if.ifindex = ? " +
										"and if.sampletime > ?"); 	//avoid to scan too many rows.								
							
								st.setString(1, dev);
								st.setString(2, obj);
								st.setString(3, dateTime);
								rs = st.executeQuery();
							
					        	// With "top 1" at most one row comes back. When none does, desc
					        	// stays "" and the widget is labelled with an empty object.
					        	while (rs.next()) 
					        	{
					        		desc = rs.getString("IFDESCR");
					        	}
							}
					    	catch (SQLException ex) 
					        {
					        	// On a database error the interface index is shown instead of a
					        	// description.
					        	desc = obj;
					    	}
					    	finally 
					    	{	
					    		// Releases the result set and statement after every lookup,
					    		// because the same two variables are reused for the next ifSpeed
					    		// widget.
					    		RdbUtils.cleanUpJdbc(rs, st, null);
					        }
					        
				        	wobj.put("statName","Bandwidth Inbound Percentage Used");		
			            	wobj.put("object",desc); //use interface description instead of index.
			            	wobj.put("maxValue","100");
			            	// Percentage widgets use a fixed maximum of 100 and a fixed threshold
			            	// of 90 instead of the widget's own limits.
			            	wobj.put("thresholdValue","90");
			            	wobj.put("data",inPctStr);
			            	robj.accumulate("widgets", wobj);
			                
				        	wobj.put("statName","Bandwidth Outbound Percentage Used");
			            	wobj.put("object",desc);
			            	wobj.put("maxValue","100");
			            	wobj.put("thresholdValue","90");
			            	wobj.put("data",outPctStr);
			            	robj2.accumulate("widgets", wobj);
			            	// Marks that an outbound row now has content to append after this row.
			            	bandwidth = true;
				        }
				        else
				        {
		            		// Other statistics report the display name set at registration, the
		            		// chart maximum, the critical value and the joined series.
		            		wobj.put("statName",widget.getDisplayStatisticName());
		            		wobj.put("object",obj);
		            		wobj.put("maxValue",widget.getMaxYValue());
		            		wobj.put("thresholdValue",widget.getCriticalValue());
		            		wobj.put("data",widget.getStatisticData());
		            		robj.accumulate("widgets", wobj);
				        }
			        }
				root.accumulate("rows",robj);
				if(bandwidth)
					root.accumulate("rows",robj2);
			}
		}	                       
		catch(FirenzeException ex) 
		{
			// Success and text are overwritten, but rows accumulated before the failure remain in
			// the printed JSON.
			root.put("success",new Boolean(false));
			root.put("text","Error while showing a real time performance monitor");
	        pw.print(root.toString()); 
			return;
	  	}
	  
        pw.print(root.toString()); 
    }
    
    
    //delete all statistic client.
    public static void deleteClients(ArrayList list) throws FirenzeException 
    {
        try 
        {
	        for (Iterator iter = list.iterator(); iter.hasNext(); ) 
	        {
	            // Each entry has the form "client;location" built by the "done" path.
	            String value = (String) iter.next();
	            String agentLocation = value.split(";")[1];
	            // The split drops the trailing ";" from the client, so it is appended again.
	            // "Windows|host1/StDbV2;loc" gives location "loc" and client
	            // "Windows|host1/StDbV2;", which is the name registration used.
	            String client = value.split(";")[0] + ";";
	
	            // Each entry uses the statistics server client for its own agent location.
	            SimpleStatisticsServerClient ssclient = StatisticDashboardManager.getSsClient(agentLocation);
	
	            DeleteClient delClient = new DeleteClient();
	            delClient.setClient(client);
	            String requestXml = delClient.toXml();
	            logServer.log(requestXml);
	
	            // The delete request is sent under the identifier "WebuiId".
	            String responseStr = ssclient.submitRequest("WebuiId", requestXml);
	            if ("Error".equals(ParserUtils.getElementName(responseStr))) 
	            {
	            }	
	        }
        }
        catch (FirenzeException ex) 
        {
			// The first failure ends the loop, so the remaining clients are not deleted.
			// FirenzeException passes through unchanged, and any other exception is wrapped in
			// one.
			throw ex;
		}
        catch (Exception ex) 
		{
			throw new FirenzeException(ex);
		}
    }    
    

    //A hashtable stores the declared collections. 
    //If a collection's been declared before, retrieve from hashtable.
    //Otherwise, declare a new one and add it to hashtable.
    public static void registerCollectionForDashboardV2(StatisticDashboardConfig config, String refresh) throws FirenzeException {

        // Every widget collection of this config is registered under this client name, the same
        // name the "done" path deletes.
        String clientName = config.getName() + STDB_POSTFIX;

        int interval = 0;

        try {
            // A non-numeric refresh or a value of 0 becomes 10, and negative values are kept as
            // they are.
            interval = Integer.parseInt(refresh);
        } catch (NumberFormatException ex) {
            interval = 10;
        }

        if (interval == 0) interval = 10;

        // Holds the id of the last collection cloned in this call.
        int id = LAST_COLLECTION_ID;

		Iterator iter = config.getWidgetRow().iterator();
		while (iter.hasNext()) 
		{
		    WidgetRow wRow = (WidgetRow) iter.next();
		    Iterator iterW = wRow.getWidget().iterator();
		    
		    while (iterW.hasNext()) 
		    {
		        //for each widget, get and  modify collection.
		        Widget w = (Widget) iterW.next();
		    	
		        String md = w.getManagedDevice();
		        String application = w.getApplication();
		        String instance = w.getInstance();
		        String component = w.getComponent();
		        	        	
		        // Marks a widget whose collection was cloned in this pass, which forces the
		        // registration step below even when the interval is unchanged.
		        boolean firstTime = false;

        		// One time look up, get a collection with the component of the measured object from collectorProperties
	        	if (w.getCollection() == null) 		// Do not want to declare the same collection twice.
	        	{
	                // Looks up the consolidator's collections for the device, application and
	                // instance, keyed by component name.
	                Map map = ConsolidatorManager.getCollectionMap(md, application, instance);
	                
	                ConsolidatorCollection col = (ConsolidatorCollection) map.get(component);
	                
	                // When the component has no collection, the widget keeps a null collection, so
	                // neither block below does anything for it.
	                if (col != null) 
	                {
	                	firstTime = true;
	                   	try
	                   	{
		                	// Works on a clone, then gives it the device, a unique instance, this
		                	// config's client, the schedule and the id.
		                	ConsolidatorCollection newCol = (ConsolidatorCollection) col.clone();
		                    
		                    FirenzeCollection fCol = newCol.getCollection();
		                    fCol.setManagedDevice(md);
		                    
		                    // Every widget collection cloned here takes the next value of the
		                    // shared counter, so the first is 100001 and its instance becomes
		                    // "defaultInstance100001".
		                    LAST_COLLECTION_ID++;
		                    id = LAST_COLLECTION_ID;
		                    fCol.setInstance(instance+String.valueOf(id));
		                    fCol.setClient(clientName);

		                    Schedule sch = new Schedule();
		                    sch.setName(refresh);
		                    sch.setInterval(new Integer(interval));
		                    fCol.setSchedule(sch);
		                    fCol.setCollectionId(new Integer(id));
		
		        			w.setCollection(fCol);

		        			// Collector properties supply the statistic definitions, which give
		        			// the column position of each value in archived rows.
		        			GetCollectorPropertiesResponse property = StatisticDashboardManager.getCollectorProperties(fCol);

		        			// Since the SS data consists of an ordered array containing the statistics, we need the column number for the statistic. 
				            Statistic colStatistic = property.getStatistics().getStatistic(w.getStatistic());
		
			            	if(colStatistic!=null)
			            	{
			            		// Column numbers in the properties start at 1 and widget column
			            		// indexes start at 0, so column 3 becomes index 2. Numbers below 1
			            		// become 0.
			            		int columnNumber = colStatistic.getColumnNumber();
			            		if(columnNumber >= 1)
			            			w.setColumnNumber(columnNumber-1);
			            		else
			            			w.setColumnNumber(0);
			            		
			            		// If the measured object includes multiple key columns, we fetch it's values.
					        	String primaryKey [] = property.getPrimaryKeyColumns();
					        	// Key columns not found in the statistics are left out of
					        	// primaryKeyColumn.
					        	Integer primaryKeyColumn [] = null;
					            if(primaryKey!=null)
					            {
					            	// With key columns ["A", "B", "C"] where "B" has no statistic,
					            	// the array is shrunk to the two indexes for A and C. The
					            	// measured object name must then have exactly two
					            	// comma-separated parts to match rows.
					            	primaryKeyColumn = new Integer[primaryKey.length];
					            	int colIdx = 0;
					            	for(int prIdx = 0;prIdx<primaryKey.length; prIdx++)
					            	{
					            		Statistic primaryStatistic = property.getStatistics().getStatistic(primaryKey[prIdx]);
					            		if(primaryStatistic != null)
					            		{	
						            		primaryKeyColumn[colIdx] = (new Integer(primaryStatistic.getColumnNumber()-1));
						            		colIdx++;
					            		}
					            	}
					            	if(colIdx < primaryKeyColumn.length)
					            	{
					            		Integer found [] = new Integer[colIdx];
					            		System.arraycopy(primaryKeyColumn, 0, found, 0, colIdx);
					            		primaryKeyColumn = found;
					            	}
					            	w.setPrimaryColumnNumber(primaryKeyColumn);
					            }
			            		
					            // The display name becomes the widget's statName in the JSON.
					            w.setDisplayStatisticName(colStatistic.getDisplayName());
	
					            w.setUnits("");
					            // Only Real-typed statistics whose name ends in "_PCT", such as a
					            // Real CPU_TIME_PCT, get "Percent". All others keep empty units.
					            if (colStatistic.getDataType().equalsIgnoreCase("Real") && colStatistic.getName().endsWith("_PCT")) 
					            {
					                w.setUnits("Percent");
					            }
			            	}
		    				
	        				// The first data fetch starts from row id "000000" and from 86,400,000
	        				// ms (24 h) before now.
	        				w.setRowId("000000");	// string value of the largest row Id
	        				w.setLastArchivedTime(new Date(System.currentTimeMillis() - 1 * 24 * 60 * 60 * 1000));
		                  } 
		        		  catch (CloneNotSupportedException ex) {}
	        			}
	               	}

        			// Runs for any widget that holds a collection, whether it was cloned just now
        			// or on an earlier call.
        			FirenzeCollection col = w.getCollection();
			        if(col != null)
			        {
				        Schedule s = col.getSchedule();
				        
				        // Collection has already been declared
				        if (s.getInterval().intValue() != interval || firstTime) 
				        {
				            //If the collection interval has been modified, modify the collection's registration on StDBServer

				            s.setName(refresh);
				            s.setInterval(new Integer(interval));
			
				            //To get a centralized collection
				            FirenzeCollection componentCol = (FirenzeCollection) colHash.get(w.getManagedDevice() + "|" + w.getComponent());
				            if(componentCol == null)
				            {
				                colHash.put(w.getManagedDevice() + "|" + w.getComponent(),col);
				                
				                // Registers the new collection or alters the current declared collection
				                StatisticDashboardManager.registerCollection(col);
				            }              
				            
			            	// Clearing the stored values makes the widget's series restart from
			            	// data read after this point.
			            	w.clearArchivedValues();
				        }
			        }
		    }
		}
    }   

    //Retrieve archived statistic from centralized/original collection.
    public static void getStatisticForDashboardV2(StatisticDashboardConfig config, String refresh) throws FirenzeException {
        int interval = 0;

        try {
            interval = Integer.parseInt(refresh);
        } catch (NumberFormatException ex) {
            interval = 10;
        }

        if (interval == 0) interval = 10;

		Iterator iter = config.getWidgetRow().iterator();
		while (iter.hasNext()) 
		{
		    WidgetRow wRow = (WidgetRow) iter.next();
		    Iterator iterW = wRow.getWidget().iterator();
		    
		    while (iterW.hasNext()) 
		    {
		        //for each widget, get and  modify collection.
		        Widget w = (Widget) iterW.next();
	
		        //To get a centralized collection
		        FirenzeCollection componentCol = (FirenzeCollection) colHash.get(w.getManagedDevice() + "|" + w.getComponent());
				// A widget whose device|component has no registered collection is skipped and
				// keeps whatever statistic data it already held.
				if(componentCol == null) continue;                

		        // These defaults match the starting values registration gives a new widget.
		        String rowId = w.getRowId() == null ? "000000" : w.getRowId();	//set the same as initial rowId if statistic is not collected yet.
		        Date lastDate = w.getLastArchivedTime() == null ? new Date(System.currentTimeMillis() - 1 * 24 * 60 * 60 * 1000):w.getLastArchivedTime();

		        // Asks for rows after the widget's last row id and archive time, read from the
		        // shared collection of its device and component.
		        GetArchivedDataResponse response = StatisticDashboardManager.getArchivedData(componentCol, rowId, lastDate);
	
		        ArchivedRow[] rows = response.getArchivedRows().getArchivedRow().toArray(new ArchivedRow[0]);		       
		        
		        int count = 0;			//count the number of rows processed.
		        String value = "";		//statistic data string
		        String v = "";			//statistic data value in row.
		        String mo = w.getMeasuredObject();
		        if (rows.length > 0) 
		        {
		            // Walks from the end of the returned array towards its start. For each widget,
		            // the first row accepted in this walk sets where the next fetch begins.
		            for (int idx = rows.length - 1; idx >= 0 ; idx--) 
		            {
		                // Only rows without a trace are read.
		                if (rows[idx].getTrace() == null) 
		                {
		                    // Ignore rows of other collections.
		                    if (rows[idx].getCollectionId().intValue() != componentCol.getCollectionId().intValue()) continue;
	
		                    ArrayList data = new ArrayList(rows[idx].getData());
	
		                    if (!StringUtils.isWhiteSpace(mo)) 
		                    {
		                    	Integer [] primaryKey = w.getPrimaryColumnNumber();
		                    	// A measured object such as "a,b" with key columns [0, 3] matches
		                    	// only rows where data[0] equals "a" and data[3] equals "b",
		                    	// ignoring case. If there are no key columns or the part count
		                    	// differs, every row is skipped.
		                    	String [] moKey = mo.split(",");
		                    	if(primaryKey == null || moKey.length!=primaryKey.length) continue;
		                    	
		                    	boolean wrongRow = false;
		                    	for(int keyIdx=0; keyIdx<moKey.length; keyIdx++)
		                    	{
		                    		if(!moKey[keyIdx].equalsIgnoreCase((String)data.get(primaryKey[keyIdx]))) wrongRow = true;
		                    	}
		                    	if(wrongRow) continue;
		     	
		                    }
	
		                    // Takes the value at the widget's 0-based column, which was set at
		                    // registration.
		                    v = (String) data.get(w.getColumnNumber());
	
		                    if(w.getChartType().equalsIgnoreCase("xy"))
		                    {
			                    // v has a value
			                    if (!StringUtils.isWhiteSpace(v)) 
			                    {
			
			                        count++;
	
			                        // New values go in at index 0. Once the list holds 11 values,
			                        // adding one makes 12, only the first 11 are kept, and the
			                        // value at the far end is dropped.
			                        if (w.getArchivedValues().size() < NUMBER_POINTS) 
			                        {
			                        	ArrayList values = w.getArchivedValues();
			                        	values.add(0,v);
			                        } 
			                        else 
			                        {
			                        	ArrayList values = w.getArchivedValues();
	
			                        	ArrayList newValues = new ArrayList();			                        	
			                        	values.add(0, v);	     //the latest always stays in FIRST position in archivedValues.
			                        	newValues = new ArrayList(values.subList(0,NUMBER_POINTS));
			                        	
			                        	w.clearArchivedValues();		                        	
			                        	w.addAllArchivedValues(newValues);
			                        }
			                        if(count == 1) //the latest archivedrow on this collection
			                        {
			                            // The first value counted in this walk sets the row id and
			                            // archive time that the next fetch starts from.
			                            w.setRowId(rows[idx].getRowId());		//set RowId to the largest each time when retrieve data.
			                            w.setLastArchivedTime(rows[idx].getArchiveTime());	
			                        }
			                    }
		                    }
		                    else	//display String value.
		                    {
		                    	// v has a value
			                    if (!StringUtils.isWhiteSpace(v)) 
			                    {
		                    	
			                    	// Non-xy widgets show one value, which each accepted row
			                    	// replaces.
			                    	if (w.getArchivedValues().isEmpty())
			                    	{
			                    		w.addArchivedValues(v);
			                    	}
			                        else 
			                        {
			                            w.clearArchivedValues();
				                    	w.addArchivedValues(v);
																	
			                        }
			                    	
		                            w.setRowId(rows[idx].getRowId());		//set RowId to the largest each time when retrieve data.
		                            w.setLastArchivedTime(rows[idx].getArchiveTime());		
		                            
			                    }
			                    
		                    }
	
		                    // Non-xy widgets stop at the first row that passes the filters, even
		                    // if its value is blank. xy widgets stop once 11 non-blank values have
		                    // been counted in this call.
		                    if (!(w.getChartType().equalsIgnoreCase("xy") && count < NUMBER_POINTS)) break;
		                }
		            }
		        }

		        
		        if(w.getArchivedValues().isEmpty())
		        {
		        	w.setStatisticData("");		 
		        }
		        else
		        {
			        Iterator iterV = w.getArchivedValues().iterator();
			        while(iterV.hasNext())
			        {
			        	// Joins the values in list order, so ["5", "4", "3"] builds ";5;4;3", and
			        	// dropping the leading ";" gives "5;4;3". An empty list gives "".
			        	value += ";"+ (String)iterV.next();
			        }
			        value = value.substring(1);			
			        w.setStatisticData(value);
		        }
		    }
        }
    } 
    
    
    /**
     * Returns local midnight at the start of the previous day, formatted with DateTime.FULL_LOCAL.
     * Called at any time on a Tuesday, it yields Monday 00:00:00.000, which the bandwidth query
     * uses as its lower bound on sample time.
     */
    public static String getCompareDate()
    {
		Calendar cal = Calendar.getInstance();
		// Yesterday at midnight
		cal.add(Calendar.DATE, -1);
		// Zeroing minute, second, millisecond and hour after stepping back one day truncates the
		// result to the start of that day.
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.HOUR_OF_DAY, 00);
	
	    return DateTime.formatDate(cal.getTime(), DateTime.FULL_LOCAL);
    } 
}
