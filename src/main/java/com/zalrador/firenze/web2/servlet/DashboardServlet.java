package com.zalrador.firenze.web2.servlet;

import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.common.model.engine.RuleParameterContext;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.webui.controller.EngineManager;
import com.zalrador.firenze.webui.utils.ResultSetDecorator;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DashboardServlet  extends HttpServlet {
	private final static FirenzeLogger logErr = ErrorLogger.getLogger();
	private final static FirenzeLogger logServer = ServerLogger.getLogger();
	private final static FirenzeLogger logActivity = ActivityLogger.getLogger();
	
    private static final int STATUS_CRITICAL = 5;
    private static final int STATUS_MAJOR = 4;
    private static final int STATUS_MINOR = 3;
    private static final int STATUS_GOOD = 2;
    private static final int STATUS_UNKNOWN = 1;

	
	public DashboardServlet() {
	}
	
    public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, java.io.IOException {
            PrintWriter pw = resp.getWriter();

            String op = req.getParameter("op");
            if( op.compareToIgnoreCase("GetWidgetData")==0 ){
                String configStr = req.getParameter("configStr");
                String user = req.getParameter("user");
                getWidgetData(configStr, user, pw);
            }                
    }
    

	private void getWidgetData( String configStr, String user, PrintWriter pw ) {
		JSONObject root = new JSONObject();
		
		//Used to parse date strings like 2011-03-02 17:55:06 to Date objects
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement st = null;
		
		try {
			conn = RdbControl.getSharedConnection();

            // load the computer-to-group mapping
            HashMap<String, String> computerHash = new HashMap<String, String>();
			try {
                File groupFile = new File(FirenzeUtils.getFirenzeHome() + "/tomcat/webapps/webui/web2.0/groups/" + user + ".xml");
                DocumentBuilderFactory dbf =  DocumentBuilderFactory.newInstance();
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                dbf.setExpandEntityReferences(false);
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(groupFile);
                doc.getDocumentElement().normalize();
                NodeList groupList = doc.getElementsByTagName("group");

                for (int i=0; i<groupList.getLength(); i++) {
                    Node groupNode = groupList.item(i);
                    Element groupElement = (Element)groupNode;

                    NodeList nameElementList = groupElement.getElementsByTagName("name");
                    Element nameElement = (Element)nameElementList.item(0);
                    NodeList nameList = nameElement.getChildNodes();
                    String name = nameList.item(0).getNodeValue();

                    NodeList compsElementList = groupElement.getElementsByTagName("computers");
                    Element compsElement = (Element)compsElementList.item(0);
                    NodeList compsList = compsElement.getChildNodes();

                    String comps = "";
                    if(compsList.getLength() > 0) {
                        comps = compsList.item(0).getNodeValue();
                        String[] computers = comps.split(",");

                        for(int j  = 0; j < computers.length; j++) {
                            computerHash.put(computers[j], name);
                        }
                    }
                }
            } catch(Exception ex) {
                logErr.log("Error processing group file", ex);
                computerHash = new HashMap<String, String>();
            }
            
            // determine the ending time (which is the server's current date and time)
			Calendar calendar = Calendar.getInstance();
			long endTime = calendar.getTimeInMillis();
			String endDateStr = convertCalendarObjToDateStr(calendar);
			
			
			JSONArray pieChartData = new JSONArray(); //data used to make each pie chart
			JSONArray pieChartTooltipData = new JSONArray(); //data used for each pie chart tool tip 
			JSONArray detailChartData = new JSONArray(); //data used to display the default item details for each widget
			
			JSONArray widgets = JSONArray.fromObject(configStr);
			for(int j = 0; j < widgets.size(); j++) {	
				//initialize to false in case this widget fails, so there is a place for server to put widget data on server failure
				pieChartData.add(false);
				pieChartTooltipData.add(false);
				detailChartData.add(false);
					
				try {
					JSONObject widgetConfig = (JSONObject)widgets.get(j);
	
					//The application, group, component, etc of the current widget.
					String application = widgetConfig.getString("application");
					String component = widgetConfig.getString("component");
					String group = widgetConfig.getString("group");
					
					//Determine if this component uses the instances concept.
					boolean usesInstance = widgetConfig.getString("usesInstance").equals("true");
	
					//Determine if this component uses the multiple objects concept.
					boolean usesObject = widgetConfig.getString("usesObject").equals("true");
					
					//The column to use for the object display names instead of the ObjectName column.
					String objectColName = widgetConfig.getString("objectColName");	
					
					//The name of the table this component's data is stored in.
					String tableName = "D_" + application + component;
					//The table and column names go into the SQL as they are, so they must be the consolidation's table and its columns.
					Set<String> tableColumns = EngineManager.getConsolidationColumns(tableName);
					if(usesObject && !tableColumns.contains(objectColName.toUpperCase())) {
						throw new IllegalArgumentException("Not a column of " + tableName + ": " + objectColName);
					}
					
					//An Hashmap mapping each item to the item's data.  
					//The key is the device name, or the device and instance joined by the delimiter
					//(if "usesInstance" is true).
					//The value is an ArrayList with 3 items:  the device name, the instance, and an HashMap with object data.  
                    //The HashMap within the ArrayList maps each object (the default object has a key of 'default' if the
                    //component doesn't use objects, otherwise the key is the object display name) to the object's
                    //most severe state and most recent time.
					HashMap<String, ArrayList<Object>> itemStats = new HashMap<String, ArrayList<Object>>();

					//An Hashmap mapping each object of each item to the data shown in the details view.
					//The key is the itemKey string from the previous map plus the delimiter and the object
					//display name ('default' if the component does not use objects).
					//The value is an Object array with 4 items:  the formated item name, the statistic value,
					//the item's severity, and the item's unix time.
					//The formated item name is device if the component does not use instances or objects.  It is 
					//device\instance if the component uses instance, but not objects, and it is device\instance - objectDisplayName 
					//if the component uses both instances and objects.
					HashMap<String, Object[]> detailItemStats = new HashMap<String, Object[]>();
	
					//A delimiter used to separate the device, instance, and object columns.  The object is really 
					//an objectName OR an objectDisplayName.
					String delim = "<!-@#-!>";
					
					//Query to find out all device\instances with data in the database for the current application.
					//Only device\instances that match the current application are put in the itemStats and
					//detailItemStats hashmaps.
					String queryStr = "";
	
					//Query to find out all device\instances with data in the database according to the application(s) selected.
					if(usesInstance) {						
						queryStr = "SELECT distinct manageddevicedns,instance,UPPER(manageddevicedns) as UpperDeviceName,UPPER(instance) as UpperInstanceName "+
								"from collections, manageddevices, consolidations WHERE collections.manageddeviceid = manageddevices.manageddeviceid "+
								"AND collections.consolidationid = consolidations.consolidationid AND collections.deleted = 0 and application=? "+
								"ORDER BY UpperDeviceName,UpperInstanceName";
					}
					else {
						queryStr = "SELECT distinct manageddevicedns,UPPER(manageddevicedns) as UpperDeviceName from collections, manageddevices, "+
								"consolidations WHERE collections.manageddeviceid = manageddevices.manageddeviceid AND collections.consolidationid = "+
								"consolidations.consolidationid AND collections.deleted = 0 and application=? "+
								"ORDER BY UpperDeviceName";
					}
					
					rs = makeSQLQuery(queryStr, conn, application);
					
					while(rs.next()) {
						//Get the device name, and possibly the instance name for each device with data in the database.
						String deviceName = rs.getString(1);
						String instanceName = "";
						
						//The itemKey is used to refer to an overall item, such as device or device\instance. 
						String itemKey = deviceName;
						String formatedName = deviceName;
						if(usesInstance) {
							instanceName = rs.getString(2);
							itemKey = deviceName + delim + instanceName;
							formatedName += "\\" + instanceName;
						}
						
						//info stores the device, instance, and the hashmap of object data for the current item
						ArrayList<Object> info = new ArrayList<Object>();
						info.add(deviceName);
						info.add(instanceName);
						
						//Create the hashmap for storing the object data for each item (selected instance or device/instance).
						//The key is "default" for components that don't use objects or the object display name for components that do use objects.
						//The value is a Long array with 2 items: the state and unix date time.
						HashMap<String,Long[]> objectData = new HashMap<String,Long[]>();
						
						//Store "default" object data which is used for those components that don't use objects,
						//as well as an object data hashmap in the default location in the info array list (location 2 ---> info.get(2)).
						Object[] detailedData = new Object[4];
						String detailItemKey = itemKey + delim + "default";
						if(!usesObject) {
							Long[] data = new Long[]{1L,1L};
							objectData.put("default", data);
							
							detailedData[0] = formatedName;
							detailedData[1] = 0.0;
							detailedData[2] = 1;
							detailedData[3] = 1L;
						}						
						info.add(objectData);
						
						//add the item if the group matches
						if(group.equals("All")) {
							itemStats.put(itemKey, info);	
							//add the default object's detailed data if the current component doesn't use objects
							if(!usesObject) {
								detailItemStats.put(detailItemKey, detailedData);
							}
						}
						else if(computerHash.containsKey(deviceName) && computerHash.get(deviceName).equals(group)) {
							itemStats.put(itemKey, info);
							//add the default object's detailed data if the current component doesn't use objects
							if(!usesObject) {
								detailItemStats.put(detailItemKey, detailedData);
							}
						}
						else if(group.equals("Default")) {
							itemStats.put(itemKey, info);
							//add the default object's detailed data if the current component doesn't use objects
							if(!usesObject) {
								detailItemStats.put(detailItemKey, detailedData);
							}
						}				
					}
					
					
					RdbUtils.cleanUpJdbc(rs, st, null);
					//Get the event list for the current widget
					JSONArray eventList = (JSONArray)widgetConfig.get("eventList");
					
					//Get the event data for each event
					for(int k = 0; k < eventList.size(); k++) {
						
						//Get the configuration of the current event (severity, statistic, parameter, interval...)
						JSONObject config = (JSONObject)eventList.get(k);
						String severityStr = config.getString("severity");
						int severityInt = convertDeviceStatusStrToInt(severityStr);
						String statistic = config.getString("statistic");
						String operator = config.getString("operator");
						String parameter = config.getString("parameter");
						String interval = config.getString("interval");
						EngineManager.checkStatisticExpr(statistic, tableColumns);
						RuleParameter[] params = null;
						
						//If the event is using a parameter, get data from that parameter (for example, threshold)
						if(!parameter.equals("")) {
							params = EngineManager.listParameters(application, component, parameter); 
						}
						

						//Get the startTime from the interval which is just the endTime minus that interval.
						//Ex: 00:01 means that the startTime should be one minute less than the endTime.
						//A further 30 seconds is subtracted from the startTime so that data stored with a
						//timestamp slightly before the interval start is still returned.
						Calendar c = Calendar.getInstance();
						c.setTimeInMillis(endTime);
						String[] intervals = interval.split(":");
						c.add(Calendar.HOUR, -Integer.parseInt(intervals[0])); 
						c.add(Calendar.MINUTE, -Integer.parseInt(intervals[1]));
                        c.add(Calendar.SECOND, -30);
						String startDateStr = convertCalendarObjToDateStr(c);
						
						//Query to query the database for all the data required for the current event.
						String sql = "";
						if(usesObject) {
							sql = "select sampletime, ("+statistic+") as statval,md.manageddevicedns as device,"+
									"co.instance as instance,mo.objectname as objectName, "+objectColName+" as objectDisplayName from "+
									tableName+" curTable,MeasuredObjects mo,Collections co,ManagedDevices md where"+
									" curTable.measuredobjectid = mo.measuredobjectid and "+
									"mo.collectionid = co.collectionid and co.manageddeviceid = md.manageddeviceid"+
									" and sampletime >= '"+startDateStr+"' and sampletime <= '"+endDateStr+"'";
						}
						else {
							sql = "select sampletime, ("+statistic+") as statval,md.manageddevicedns as device,"+
									"co.instance as instance from "+tableName+" curTable,MeasuredObjects mo,Collections"+
									" co,ManagedDevices md where curTable.measuredobjectid = mo.measuredobjectid and"+
									" mo.collectionid = co.collectionid and co.manageddeviceid ="+
									" md.manageddeviceid and sampletime >= '"+startDateStr+"' and sampletime <= '"+endDateStr+"'";
						}
						
						//Certain components need special handling on a case-by-case basis.
						String specialCasesStr = getSQLSpecialCasesStr(application, component);
						sql += specialCasesStr;
						
						//Perform the query.
						rs = makeSQLQuery(sql, st, conn);
						
						//Interate through the results.  Find all the items (ex: selected device\instances) that need to be changed
						//and change the state of those items.
						while(rs.next()) {
							String device = rs.getString("device");
							String instance = rs.getString("instance");
							String itemKey = device;
							
							//Create the entire item key, but only if appropriate for the component type.
							if(usesInstance) {
								itemKey = device + delim + instance;
							}
									
							//Change the current device's state only if it is an actual device (it is contained in the mapping).
							if(itemStats.containsKey(itemKey)) {
								Long[] data;
								int mostSevereStatus = 0;
								long mostRecentTime = 0L;
								ArrayList<Object> info = itemStats.get(itemKey);

								//HashMap mapping the current item's objects to their most severe state and most recent time.
								HashMap<String,Long[]> objectData = (HashMap)info.get(2);
								
								String objectDisplayName = "";
								String objectName = "";
								
								//Get the object's info
								if(usesObject) {
									objectDisplayName = rs.getString("objectDisplayName");
									objectName = rs.getString("objectName");
								}
								else {
									objectDisplayName = "default";
								}
								
								//Get the threshold for the current object/event
								double threshold = getThreshold(device, instance, objectName, params);
								
								if(objectData.containsKey(objectDisplayName)) {
									//Get the state and unix time that has already been found for the current object.
									data = objectData.get(objectDisplayName);									
									mostSevereStatus = data[0].intValue();
									mostRecentTime = data[1];
								}
								//In the case a status is obtained before the first event is processed,
								//set the default status to unknown.
								else {
									data = new Long[]{1L,1L};
									mostSevereStatus = 1;
									mostRecentTime = 1L;
									objectData.put(objectDisplayName, data);								
								}								
								
								//Get the time of the returned record and convert it to unix (milliseconds).
								String timeStr = rs.getString("sampletime");  //e.g. 2011-03-02 17:55:06
								Date date = formatter.parse(timeStr);
								long unixTime = date.getTime();
				
								//If we have already processed a more recent time for this overall item then ignore the current time and state.
								if(unixTime < mostRecentTime || (unixTime == mostRecentTime && mostSevereStatus >= severityInt)) {
									continue;
								}
								
								//The data from the database is in a more recent time than any other found for the overall item.
								//Use the new data.
								data[1] = unixTime;
								
								//Get the value of the current statistic
								double statVal = Double.parseDouble(rs.getString("statval"));
								if(Double.isNaN(statVal))
									statVal = 0.0;
								
								boolean eventTriggered = false;
								
								//Determine if the current event triggered/occurred
								if(operator.equals(">")) {
									eventTriggered = (statVal > threshold) ? true : false;
								}
								else if(operator.equals(">=")) {
									eventTriggered = (statVal >= threshold) ? true : false;
								}
								else if(operator.equals("<")) {
									eventTriggered = (statVal < threshold) ? true : false;
								}
								else if(operator.equals("<=")) {
									eventTriggered = (statVal <= threshold) ? true : false;
								}
								else if(operator.equals("!=")) {
									eventTriggered = (statVal != threshold) ? true : false;
								}
								else {  //case operator.equals("=")
									eventTriggered = (statVal == threshold) ? true : false;
								}
								
								if(eventTriggered) {
									//The event occurred so this is a bad item.  Set the state
									//of the item using the current severity.
									data[0] = (long)severityInt;
								}
								else {
									//The current state can go from unknown to good, but not
									//the other way because we don't want good states to 
									//override bad ones.
									if(data[0] < STATUS_GOOD) {
										data[0] = (long)STATUS_GOOD;
									}
								}
							}
						}
						
						RdbUtils.cleanUpJdbc(rs, st, null);
					}
					
					
					int criticalCount = 0;
					int majorCount = 0;
					int minorCount = 0;
					int goodCount = 0;
					int unknownCount = 0;
					
					
					
					//Count the objects of the current widget for each severity.
					//Iterate through each item (selected device or device\instance)
					for(ArrayList<Object> info:itemStats.values()) {
						HashMap<String,Long[]> objectData = (HashMap)info.get(2);
						
						//Iterate through each object for the current item
						for(Long[] data:objectData.values()) {
							int status = data[0].intValue();
							
							switch(status) {
							case STATUS_CRITICAL:
								criticalCount += 1;
								break;
							case STATUS_MAJOR:
								majorCount += 1;
								break;
							case STATUS_MINOR:
								minorCount += 1;
								break;
							case STATUS_GOOD:
								goodCount += 1;
								break;
							case STATUS_UNKNOWN:
								unknownCount += 1;
								break;
							default:
								unknownCount += 1;
							}
							
						}
					}
					
					String[][] curWidgetPieData = {{"critical",String.valueOf(criticalCount)},{"major",String.valueOf(majorCount)},{"minor",String.valueOf(minorCount)},{"good",String.valueOf(goodCount)},{"unknown",String.valueOf(unknownCount)}};
					pieChartData.set(j, curWidgetPieData);
					
	
					//Determine if we need to populate the details popup
					String chartStatistic = widgetConfig.getString("chartStatistic");
					String chartInterval = widgetConfig.getString("chartInterval");
					if(!chartStatistic.equals("") && !chartInterval.equals("")) {
						String chartSortOrder = widgetConfig.getString("chartSortOrder");
						EngineManager.checkStatisticExpr(chartStatistic, tableColumns);
						
						//Get the startTime from the interval which is just the endTime minus that interval.
				    	Calendar c = Calendar.getInstance();
						c.setTimeInMillis(endTime);
						String[] intervals = chartInterval.split(":");
						c.add(Calendar.HOUR, -Integer.parseInt(intervals[0])); 
						c.add(Calendar.MINUTE, -Integer.parseInt(intervals[1]));
                        c.add(Calendar.SECOND, -30);
						String startDateStr = convertCalendarObjToDateStr(c);
						
						String sql = "";
						if(usesObject) {
							sql = "select sampletime, ("+chartStatistic+") as statval,md.manageddevicedns as device,"+
									"co.instance as instance, "+objectColName+" as objectDisplayName from "+
									tableName+" curTable,MeasuredObjects mo,Collections co,ManagedDevices md where"+
									" curTable.measuredobjectid = mo.measuredobjectid and "+
									"mo.collectionid = co.collectionid and co.manageddeviceid = md.manageddeviceid"+
									" and sampletime >= '"+startDateStr+"' and sampletime <= '"+endDateStr+"'";
						}
						else {
							sql = "select sampletime, ("+chartStatistic+") as statval,md.manageddevicedns as device,"+
									"co.instance as instance from "+tableName+" curTable,MeasuredObjects mo,Collections"+
									" co,ManagedDevices md where curTable.measuredobjectid = mo.measuredobjectid and"+
									" mo.collectionid = co.collectionid and co.manageddeviceid ="+
									" md.manageddeviceid and sampletime >= '"+startDateStr+"' and sampletime <= '"+endDateStr+"'";
						}
						
						//Certain components need special handling on a case-by-case basis.
						String specialCasesStr = getSQLSpecialCasesStr(application, component);
						sql += specialCasesStr;

						//Perform the query.
						rs = makeSQLQuery(sql, st, conn);
						
						//Get the values for the statistic
						while(rs.next()) {
							String device = rs.getString("device");
							String instance = rs.getString("instance");
							String itemKey = device;
							
							//Create the entire item key, but only if appropriate for the component type.
							if(usesInstance) {
								itemKey = device + delim + instance;
							}
	
							//Change the current device's state only if it is an actual device (it is contained in the mapping).
							if(itemStats.containsKey(itemKey)) {
								int status;
								ArrayList<Object> info = itemStats.get(itemKey);
								
								//HashMap mapping the current item's objects to their most severe state and most recent time.
								HashMap<String,Long[]> objectData = (HashMap)info.get(2);
								
								String objectDisplayName = "";
								
								//Get the object's info for components that use objects.
								if(usesObject) {
									objectDisplayName = rs.getString("objectDisplayName");
								}								
								else {
									objectDisplayName = "default";
								}
								
								if(objectData.containsKey(objectDisplayName)) {
									//Get the state that has already been found for the current object.
									Long[] data = objectData.get(objectDisplayName);									
									status = data[0].intValue();
								}
								//If no state has been found for the current object,
								//set the default status to unknown.
								else {
									status = 1;
								}
								
								//Get the time of the returned record and convert it to unix (milliseconds).
								String timeStr = rs.getString("sampletime");  //e.g. 2011-03-02 17:55:06
								
								Date date = formatter.parse(timeStr);
								long unixTime = date.getTime();
								
								//Get the value of the current statistic
								double statVal = Double.parseDouble(rs.getString("statval"));
								if(Double.isNaN(statVal))
									statVal = 0.0;
								
								String detailItemKey = device;
								String formatedName = device;								
								if(usesInstance) {
									detailItemKey += delim + instance;
									formatedName += "\\"+instance;
								}
								if(usesObject) {
									formatedName += " - "+objectDisplayName;
								}
								detailItemKey += delim + objectDisplayName;
								
								if(detailItemStats.containsKey(detailItemKey)) {
									//If we have already processed a more recent time for this overall item then ignore the current time and state.
									Object[] detailedData = detailItemStats.get(detailItemKey);
									long oldUnixTime = (Long)detailedData[3];
									if(unixTime < oldUnixTime)
										continue;
									
									detailedData[1] = statVal;
									detailedData[2] = status;
									detailedData[3] = unixTime;
								}								
								else {
									Object[] detailedData = new Object[]{formatedName, statVal, status, unixTime};
									detailItemStats.put(detailItemKey, detailedData);
								}
							}
						}
					
						RdbUtils.cleanUpJdbc(rs, st, null);
						//Convert the hash map, detailItemStats, to an array, detailedStatsAL, holding each detailedData object.
						//This excludes the unix time from the detailedData objects since we don't want to populate that info to the user.
						ArrayList<Object[]> detailedStatsAL = new ArrayList<Object[]>();
						for(Object[] detailedData:detailItemStats.values()) {
							Object[] newDetailedData = new Object[]{detailedData[0], detailedData[1], detailedData[2]};
							detailedStatsAL.add(newDetailedData);
						}
						Object[] detailedStats = detailedStatsAL.toArray(new Object[detailedStatsAL.size()]);
						
						if(chartSortOrder.equals("desc"))
							Arrays.sort(detailedStats,new DescComparator());
						else
							Arrays.sort(detailedStats,new AscComparator());
						
						detailChartData.set(j, detailedStats);
						
						ArrayList<String> criticalItems = new ArrayList<String>();
						ArrayList<String> majorItems = new ArrayList<String>();
						ArrayList<String> minorItems = new ArrayList<String>();
						ArrayList<String> goodItems = new ArrayList<String>();
						ArrayList<String> unknownItems = new ArrayList<String>();

						
						for(int k = detailedStats.length-1; k >= 0; k--) {
							Object[] detailedData = (Object[])detailedStats[k];
							String formatedName = (String)detailedData[0];
							int status = (Integer)detailedData[2];
							switch(status){
							case STATUS_CRITICAL:
								criticalItems.add(formatedName);
								criticalCount += 1;
								break;
							case STATUS_MAJOR:
								majorItems.add(formatedName);
								majorCount += 1;
								break;
							case STATUS_MINOR:
								minorItems.add(formatedName);
								minorCount += 1;
								break;
							case STATUS_GOOD:
								goodItems.add(formatedName);
								goodCount += 1;
								break;
							case STATUS_UNKNOWN:
								unknownItems.add(formatedName);
								unknownCount += 1;
								break;
							default:
								unknownItems.add(formatedName);
								unknownCount += 1;
							}
						}
						
						
						JSONObject curPieChartTooltipData = new JSONObject();										
						curPieChartTooltipData.put("critical", criticalItems);
						curPieChartTooltipData.put("major", majorItems);
						curPieChartTooltipData.put("minor", minorItems);
						curPieChartTooltipData.put("good", goodItems);
						curPieChartTooltipData.put("unknown", unknownItems);
						
						pieChartTooltipData.set(j, curPieChartTooltipData);
					}
				}
				catch(Exception ex) {
					RdbUtils.cleanUpJdbc(rs);
					//mark this widget as failed
					pieChartData.set(j, false);
					pieChartTooltipData.set(j, false);
					detailChartData.set(j, false);
				}
			}
			
			

			
			root.put("pieChartData", pieChartData);
			root.put("pieChartTooltipData", pieChartTooltipData);
			root.put("detailChartData", detailChartData);
			pw.print(root.toString());
			
		}
		catch(Exception ex) {
			logErr.log("Error getting widget data", ex);
		}		
	}
	
	private String getSQLSpecialCasesStr(String application, String component) {
		//Certain components need special handling on a case-by-case basis.
		if(application.equals("VMware") && component.equals("CPU")) {
			return " and processor='Total'";
		}
		
		return "";
	}
	
	
	/**
	 * Takes an integer and returns the string with a zero (0) at the front of the string if the integer is 
	 * less than 10.
	 * 
	 * Ex:  3 ----> "03"  and 33 ----> "33"
	 * 
	 * @param val
	 * @return
	 */
	private String addZeroIfLessThanTen(int val) {
		if(val < 10) {
			return "0"+String.valueOf(val);
		}
		return String.valueOf(val);
	}
	
	//Returns the integer value of the device status, "status".
	//				status         int
	//				------------------
	//				critical -----> 5
	//				major   -----> 4
	//				minor   -----> 3
	//				good   -----> 2
	//				unknown -----> 1
	private int convertDeviceStatusStrToInt(String deviceStatusIn) {
		String deviceStatus = deviceStatusIn.toLowerCase();
		if(deviceStatus.equals("critical"))
			return STATUS_CRITICAL;
		else if(deviceStatus.equals("major"))
			return STATUS_MAJOR;
		else if(deviceStatus.equals("minor"))
			return STATUS_MINOR;
		else if(deviceStatus.equals("good"))
			return STATUS_GOOD;
		else
			return STATUS_UNKNOWN;
	}
	
	private String getContext(String device, String instance, String object, RuleParameterContext paramContext) {
		
		String context = null;
		String contextLevel = paramContext.getLevel();
		
		if(contextLevel.equals("ManagedDevice")) {
			context = device;
		}
		else if(contextLevel.equals("Instance")) {
			if(paramContext.getHideInstance()) {
				context = device + ";" + "defaultInstance";
			}
			else {
				context = device + ";" + instance;
			}
		}
		else if(contextLevel.equals("MeasuredObject")) {
			if(paramContext.getHideInstance()) {
				context = device + ";" + "defaultInstance" + ";" + object;
			}
			else {
				context = device + ";" + instance + ";" + object;
			}
		}
			
		return context;
	}
	
	/**
	 * Returns the appropriate threshold value for the current device, instance, and object.
	 * If the device, instance, object combination is not included in the parameter, the default threshold
	 * is retrieved.
	 */
	private double getThreshold(String device, String instance, String object, RuleParameter[] params) {
		double threshold = 0.0; 
		double defaultThreshold = 0.0;
		boolean matchFound = false;
		
		if(params != null) {
			//Iterate to find the appropriate threshold
			//Keep looking for an exact match. If one is not found, use the default threshold.
			for(int j = 0; j < params.length; j++) {
				RuleParameter param = params[j];
				RuleParameterContext context = param.getRuleParameterContext();
				String contextVal = context.getValue();
				String itemContext = getContext(device, instance, object, context);
				
				//Standard case, where a specific threshold is set for the current device, instance, object, etc 
				if(itemContext != null && contextVal.equalsIgnoreCase(itemContext)) {
					matchFound = true;
					threshold = Double.parseDouble(param.getCurrentValue());
					break;
				}
				
				//Found the default threshold, just hold on to it in case no specific threshold is found
				if(contextVal.equals("")) {
					defaultThreshold = Double.parseDouble(param.getCurrentValue());
				}
			}
			if(!matchFound) {
				//Since no context threshold exists, use the default threshold
				threshold = defaultThreshold;
			}
		}
		return threshold;		
	}

	
	/**
	 * Formats the calendar as a "yyyy-MM-dd HH:mm:ss" string.
	 */
	private String convertCalendarObjToDateStr(Calendar c) {
		String year = String.valueOf(c.get(Calendar.YEAR));
		String month = addZeroIfLessThanTen(c.get(Calendar.MONTH) + 1);  //add 1 because January is zero
		String day = addZeroIfLessThanTen(c.get(Calendar.DATE));
		String hour = addZeroIfLessThanTen(c.get(Calendar.HOUR_OF_DAY));
		String minute = addZeroIfLessThanTen(c.get(Calendar.MINUTE));
		String second = addZeroIfLessThanTen(c.get(Calendar.SECOND));
		return year+"-"+month+"-"+day+" "+hour+":"+minute+":"+second;
	}
	
	/**
	 * Executes an SQL query and returns the output ResultSet object.
	 * 
	 * @param query The SQL query.
	 * @param st The SQL statement object.
	 * @param conn The Connection object.
	 * @throws Exception
	 * @return rs The ResultSet object.
	 */
	private ResultSet makeSQLQuery(String query, PreparedStatement st, Connection conn) throws Exception {
		return makeSQLQuery(query, conn);
	} 
	
	private ResultSet makeSQLQuery(String query, Connection conn, String... params) throws Exception {
		logActivity.log("About to make SQL query: " + query);
		long queryStartTime = System.currentTimeMillis();
		PreparedStatement st = conn.prepareStatement(query);
		for (int i = 0; i < params.length; i++)
			st.setString(i + 1, params[i]);
		ResultSet rs = ResultSetDecorator.closingStatement(st, st.executeQuery());
		long queryTime = System.currentTimeMillis() - queryStartTime;
		logActivity.log("SQL query took " + String.valueOf(queryTime) + "ms");
		return rs;
	}
	
	private class AscComparator implements Comparator<Object> {
		public int compare(Object o1, Object o2) {
			Object[] o1Arr = (Object[])o1;
			Object[] o2Arr = (Object[])o2;
			
			double o1StatVal = (Double)o1Arr[1];
			double o2StatVal = (Double)o2Arr[1];
			
			if(o1StatVal < o2StatVal)
				return -1;
			else if(o1StatVal > o2StatVal)
				return 1;
			
			return 0;
		}
	}
	
	private class DescComparator implements Comparator<Object> {
		public int compare(Object o1, Object o2) {
			Object[] o1Arr = (Object[])o1;
			Object[] o2Arr = (Object[])o2;
			
			double o1StatVal = (Double)o1Arr[1];
			double o2StatVal = (Double)o2Arr[1];
			
			if(o1StatVal > o2StatVal)
				return -1;
			else if(o1StatVal < o2StatVal)
				return 1;
			
			return 0;
		}
	}
}
