/*
 * Serves the report pages' requests and answers each one with a single JSON object printed to the
 * response writer. doPost checks the date and hour parameters every request carries, builds SQL
 * time-range fragments from them, and dispatches on the "op" parameter. The data handlers read an
 * application's XML template from the templates folder, fill the SQL placeholders in each tab, run
 * the statements on the shared database connection, and store the rows under keys prefixed "tab0",
 * "tab1", and so on. The file handlers write chart HTML or CSV under the reports folder, can copy
 * it to an export folder, and can email it as an attachment. Apart from the static folder paths,
 * nothing is kept between requests; the stats helpers get the JSON root, connection and statement
 * handles as arguments.
 */
package com.zalrador.firenze.web2.servlet;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.reports.AbsoluteRange;
import com.zalrador.firenze.common.model.reports.DayFilter;
import com.zalrador.firenze.common.model.reports.TimeCondition;
import com.zalrador.firenze.common.model.reports.TimeFilter;
import com.zalrador.firenze.common.model.reports.Value;
import com.zalrador.firenze.common.model.reports.Values;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.smtp.EmailUtils;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.utils.SyslogUtils;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.web2.ReportsManager;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.components.ComponentInteractionManager;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.ResultSetDecorator;
import com.zalrador.firenze.webui.utils.ValidationUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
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
import org.xml.sax.InputSource;

public class ReportsServlet extends HttpServlet {

	/**
	 * Regular expression that matches the literal text "$//$". A template query may hold several
	 * SQL statements joined by this marker; makeSQLQuery splits on it, and makeSQLQueries runs the
	 * parts in order and returns the rows of the last part.
	 */
	private static final String QUERY_DELIMETER = "\\$//\\$";

	/**
	 * The folders are resolved once, when the class loads, from the FIRENZE_WEBAPP_HOME system
	 * property. If that property is unset, new File(null, child) behaves like new File(child), so
	 * the folders become relative to the working directory. Templates hold one XML file per
	 * application. Reports hold ad hoc output in a folder per user and scheduled output in a
	 * folder per directory name.
	 */
	private final static File web2Dir 			= new File(System.getProperty("FIRENZE_WEBAPP_HOME"), "web2.0");
	private final static File templatesDir 		= new File(web2Dir, "templates");
	private final static File reportsDir 		= new File(System.getProperty("FIRENZE_WEBAPP_HOME"), "reports");
	private final static File adhocReportsDir 	= new File(reportsDir, "adhoc");
	private final static File scheduledReportsDir 	= new File(reportsDir, "scheduled");
	private final static FirenzeLogger logErr = ErrorLogger.getLogger();

	/**
	 * Application names handled as event reports. getInitialLoadInfo lists them whenever their
	 * template exists, without the monitoring check. doPost gives them coarser time filters.
	 * builAppTree lists their devices without binding an application parameter. The match in
	 * isAnEventReport is exact and case-sensitive.
	 */
	private static final String[] eventReports = new String[] {"ApplicationEvents","WindowsEvents"};

	/**
	 * Single entry point for every operation. The shared date, hour and day parameters are checked
	 * and turned into SQL fragments first. Then exactly one branch, picked by "op", writes the
	 * JSON response. Parameters that a branch reads with .equals("true") must be present, because
	 * a missing one makes equals run on null and throw.
	 */
	public void doPost(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException{

		JSONObject root = new JSONObject();
		// The writer is fetched before any validation so that the early error replies below can be
		// printed through it.
		PrintWriter pw = httpServletResponse.getWriter();

		DecimalFormat df = new DecimalFormat("#.##");

		//params always sent for every request
		String op = httpServletRequest.getParameter("op");
		String startDate = httpServletRequest.getParameter("startdate"); 
		String endDate = httpServletRequest.getParameter("enddate");
		String startHour = httpServletRequest.getParameter("starthour");
		String endHour = httpServletRequest.getParameter("endhour");
		String excludedDays = httpServletRequest.getParameter("excludeddays");

		// Each parameter is rejected only when it is present and malformed, for example a date
		// with a thirteenth month or trailing text, or an hour that is not an integer. Absent or
		// empty values pass. The reply is then just {"error":true}.
		if (!isValidDateParam(startDate) || !isValidDateParam(endDate)
				|| !isValidHourParam(startHour) || !isValidHourParam(endHour)){
			root.put("error", true);
			pw.print(root.toString());
			return;
		}

		// These are three forms of the same filter. The full form bounds the date range to whole
		// days and restricts the hour of day. "NoHourly" keeps the whole-day bounds but drops the
		// hour window. "NoHourlyOrSeconds" compares against the bare date strings with no time of
		// day. Any day exclusion is appended to all three forms alike.
		String timeRangeQuery = "";
		String timeRangeQueryNoHourly = "";
		String timeRangeQueryNoHourlyOrSeconds = "";

		//parse and store days excluded
		HashSet<Integer> excludedDaysHashSet = new HashSet<Integer>();
		// The fragments are built only when "excludeddays" is sent; otherwise all three stay empty
		// strings. Example with start S, end E and hours 8 and 17: "SAMPLETIME >= 'S 00:00:00' AND
		// SAMPLETIME <= 'E 23:59:59.999' AND HOUR(SAMPLETIME) >= '8' AND HOUR(SAMPLETIME) < '17'".
		// The upper hour is exclusive, so samples from 8:00 through 16:59 match.
		if (excludedDays != null){
			String[] excludedDaysArray = excludedDays.split(",");

			//create the timeRangeQuery
			timeRangeQuery =  "SAMPLETIME >= '" + startDate + " 00:00:00' " +
				"AND SAMPLETIME <= '" + endDate +	" 23:59:59.999' " +
				"AND HOUR(SAMPLETIME) >= '" + startHour + "' " +
				"AND HOUR(SAMPLETIME) < '" + endHour + "'";
			timeRangeQueryNoHourly =  "SAMPLETIME >= '" + startDate + " 00:00:00' " +
			"AND SAMPLETIME <= '" + endDate +	" 23:59:59.999'";
			timeRangeQueryNoHourlyOrSeconds =  "SAMPLETIME >= '" + startDate + "' " +
			"AND SAMPLETIME <= '" + endDate +	"'";

			// Empty entries are skipped, so a value like "1,,7," still works, and an empty string
			// excludes nothing. A non-numeric entry makes parseInt throw, and the exception leaves
			// doPost. For "1,7", each fragment gains "AND DAYOFWEEK(SAMPLETIME) != '1' AND
			// DAYOFWEEK(SAMPLETIME) != '7'", and the set becomes {1,7} for the template-driven
			// queries later on.
			for (int j = 0; j < excludedDaysArray.length; j++){
				if (!excludedDaysArray[j].equals("")){
					int excludedDay = Integer.parseInt(excludedDaysArray[j]);
					timeRangeQuery += " AND DAYOFWEEK(SAMPLETIME) != '" + excludedDay + "'";
					timeRangeQueryNoHourly += " AND DAYOFWEEK(SAMPLETIME) != '" + excludedDay + "'";
					timeRangeQueryNoHourlyOrSeconds += " AND DAYOFWEEK(SAMPLETIME) != '" + excludedDay + "'";
					excludedDaysHashSet.add(excludedDay);
				}
			}
		}

		// The op name is compared case-insensitively. It must be present, because
		// compareToIgnoreCase throws when handed a null argument.
		if ("GetInitialLoadInfo".compareToIgnoreCase(op) == 0){
			getInitialLoadInfo(pw);
		}
		else if ("GetAppTree".compareToIgnoreCase(op) == 0){
			String appName 	= httpServletRequest.getParameter("appname");
			String username 	= httpServletRequest.getParameter("username");
			builAppTree(appName, username, pw);
		}
		else if ("GetSummaryStats".compareToIgnoreCase(op) == 0){
			String appName = httpServletRequest.getParameter("appname"); 
			String deviceNameListStr = httpServletRequest.getParameter("devicenamelist");
			boolean instanced = (httpServletRequest.getParameter("instanced").equals("true")) ? true : false; 

			// Event reports swap in a coarser fragment. ApplicationEvents gets the bare date
			// comparison with no time of day. WindowsEvents gets the whole-day bounds without the
			// hour window. In both cases the excluded days are kept.
			if (isAnEventReport(appName)){
				if (appName.equals("ApplicationEvents"))
					timeRangeQuery = timeRangeQueryNoHourlyOrSeconds;
				else timeRangeQuery = timeRangeQueryNoHourly;
			}

			// The full date, hour and day values are passed along with the SQL fragment. Complex
			// tabs and old-style reports build their own time filter from them instead of using
			// the fragment.
			buildSummaryStats(appName, deviceNameListStr, timeRangeQuery, startDate, endDate, startHour, endHour, excludedDaysHashSet, pw);
		}
		else if ("GetDetailedStats".compareToIgnoreCase(op) == 0){
			String appName = httpServletRequest.getParameter("appname"); 
			String deviceName = httpServletRequest.getParameter("devicename"); 
			String instanceName = httpServletRequest.getParameter("instancename"); 
			boolean instanced = (httpServletRequest.getParameter("instanced").equals("true")) ? true : false;

			// In the detailed view, both event reports use the whole-day bounds without the hour
			// window.
			if (isAnEventReport(appName)){
				timeRangeQuery = timeRangeQueryNoHourly;
			}

			buildDetailedStats(appName, deviceName, instanceName, instanced, timeRangeQuery, startDate, endDate, startHour, endHour, excludedDaysHashSet, pw);
		}
		else if ("CreateChartFile".compareToIgnoreCase(op) == 0){

			String username 	= httpServletRequest.getParameter("username");
			String filename 	= httpServletRequest.getParameter("filename");
			String directoryname= httpServletRequest.getParameter("directoryname");
			boolean exportReport = (httpServletRequest.getParameter("exportReport").equals("true")) ? true : false;
			String exportPath	= httpServletRequest.getParameter("exportPath");
			String exportFilename = httpServletRequest.getParameter("exportFilename");
			boolean scheduled 	= (httpServletRequest.getParameter("scheduled").equals("true")) ? true : false;
			String titleHtml 	= httpServletRequest.getParameter("titleHtml");
			String svgCode 	= httpServletRequest.getParameter("svgCode");
			String legendTable= httpServletRequest.getParameter("legendTable");

			createChartFile(username, filename, directoryname, exportReport, exportPath, exportFilename, scheduled, titleHtml, svgCode, legendTable, pw);
		}
		else if ("CreateAndSendChartOrCSVFile".compareToIgnoreCase(op) == 0){

			String username 	= httpServletRequest.getParameter("username");
			String filename 	= httpServletRequest.getParameter("filename");
			String directoryname= httpServletRequest.getParameter("directoryname");
			boolean exportReport = (httpServletRequest.getParameter("exportReport").equals("true")) ? true : false;
			String exportPath	= httpServletRequest.getParameter("exportPath");
			String exportFilename = httpServletRequest.getParameter("exportFilename");
			boolean scheduled 	= (httpServletRequest.getParameter("scheduled").equals("true")) ? true : false;
			String titleHtml 	= httpServletRequest.getParameter("titleHtml");
			String svgCode 	= httpServletRequest.getParameter("svgCode");
			String legendTable= httpServletRequest.getParameter("legendTable");
			String toAddresses 	= httpServletRequest.getParameter("toaddresses");
			String fromAddress = httpServletRequest.getParameter("fromaddress");
			String subject = httpServletRequest.getParameter("subject");

			// The literal true marks the content as a chart, so the title, SVG and legend are
			// wrapped into an HTML page before the file is written and mailed.
			createAndSendChartOrCSVFile(username, filename, directoryname, exportReport, exportPath, exportFilename, scheduled, true, titleHtml, svgCode, legendTable, toAddresses, fromAddress, subject, pw);
		}
		else if ("SaveCsvToFile".compareToIgnoreCase(op) == 0){

			String username 	= httpServletRequest.getParameter("username");
			String filename 	= httpServletRequest.getParameter("filename");
			String directoryname= httpServletRequest.getParameter("directoryname");
			boolean exportReport = (httpServletRequest.getParameter("exportReport").equals("true")) ? true : false;
			String exportPath	= httpServletRequest.getParameter("exportPath");
			String exportFilename = httpServletRequest.getParameter("exportFilename");
			boolean scheduled 	= (httpServletRequest.getParameter("scheduled").equals("true")) ? true : false;
			boolean sendEmail = (httpServletRequest.getParameter("sendEmail").equals("true")) ? true : false;
			String csvData 	= httpServletRequest.getParameter("csvData");

			try{
				// When emailing, ".csv" is added here because createAndSendChartOrCSVFile writes
				// the file name exactly as given, while createCsvFile adds the extension itself.
				// The CSV text goes into the chart-content argument with isChart false, so it is
				// written unchanged.
				if (sendEmail){
					filename += ".csv";
					String toAddresses 	= httpServletRequest.getParameter("toaddresses");
					String fromAddress = httpServletRequest.getParameter("fromaddress");
					String subject = httpServletRequest.getParameter("subject");

					createAndSendChartOrCSVFile(username, filename, directoryname, exportReport, exportPath, exportFilename, scheduled, false, "", csvData, "", toAddresses, fromAddress, subject, pw);
				}
				else{
					createCsvFile(username, filename, directoryname, exportReport, exportPath,exportFilename, scheduled, csvData, pw);
				}

			}
			catch (Exception ex){
				logErr.log("Error saving csv file", ex);
			}
		}
		else{
			root.put("error", true);
			pw.print(root.toString());
		}
	}

	/**
	 * Answers the first page load with "tzOffset", plus "appNames", "eventAppNames" and
	 * "batchFromAddress" on success. Application names come from the AppName tag inside each
	 * template XML, not from the file names.
	 */
	private void getInitialLoadInfo(PrintWriter pw){
		JSONObject root = new JSONObject();

		// The sign is flipped and the value is in seconds. For a zone one hour ahead of GMT,
		// getOffset returns 3600000, so tzOffset is -3600. The same calculation is repeated in
		// every JSON-producing handler below.
		long tzOffset = -(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000); //GMT offset in seconds
		root.put("tzOffset", String.valueOf(tzOffset));

		try{
			FileFilter fileFilter = new FileFilter() {
				public boolean accept(File file) {
					try{
						return file.isFile() && file.getName().endsWith(".xml");
					}
					catch (Exception ex){
						return false;
					}
				}
			};

			// listFiles returns null when the templates folder is missing or cannot be read. The
			// loop below then throws, and the outer catch marks the reply with an error.
			File [] templateFiles = templatesDir.listFiles(fileFilter);

			//get application names from template files
			ArrayList<String> curAppNames = new ArrayList<String>();
			ArrayList<String> eventAppNames = new ArrayList<String>();

			// When the controller reports no monitored applications, both lists stay empty and the
			// reply carries "error" instead of names.
			if  (MonitoringController.getInstance().isMonitoredApps()) {

				for (int j = 0; j < templateFiles.length; j++){

					try{
						DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
						DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
						// Each template is parsed on its own, so a broken or tag-less template is
						// logged and skipped without losing the others. A template whose root has
						// no AppName element makes getTagValue return null, and the trim then
						// throws into this catch.
						Document doc = dBuilder.parse(templateFiles[j]);
						doc.getDocumentElement().normalize();

						//get appname from the template's AppName tag
						String appName = getTagValue("AppName", doc.getDocumentElement() ).trim();

						//event reports are always listed, other applications only if they are being monitored
						if (isAnEventReport(appName))
							eventAppNames.add(appName);
						else if (isAppCollected(appName))
							curAppNames.add(appName);
					}
					catch (Exception ex){
						logErr.log ("Error reading report template during initial load", ex);
					}
				}

				// VMware is offered whenever it is collected, with no template file required for
				// it.
				if (isAppCollected("VMware"))
					curAppNames.add("VMware");
			}

			// Only the monitored-application list decides success. If event templates exist but no
			// other application is collected, the reply is still an error, and the event names are
			// not sent.
			if (curAppNames.isEmpty()){
				root.put("error", true);
				logErr.log ("No application templates were processed successfully");
			}
			else{
				Collections.sort(curAppNames);
				Collections.sort(eventAppNames);
				root.put("appNames", curAppNames);
				root.put("eventAppNames", eventAppNames);

				// The default sender address comes from the "MailFrom" property of the default web
				// UI component. If that property is missing, p is null, and the outer catch turns
				// the reply into an error.
				FirenzeProperties props = ComponentInteractionManager.getProperties(
						ComponentsManager.getDefaultWebui());
				Property p =props.getPropertyByName("MailFrom");
				String batchFromAddress = p.getValue();
				root.put("batchFromAddress", batchFromAddress);
			}
		}
		catch (Exception ex){
			root.put("error", true);
			logErr.log ("Error getting info for initial load", ex);
		}

		pw.print(root.toString());
	}

	/**
	 * Builds the device tree for one application. It returns the Detailed tab names and chart
	 * types, per-Summary-tab flags, the icon class, and the devices (or device/instance pairs)
	 * that have collections, placed into the user's groups. Group membership comes from a per-user
	 * XML file. Devices not listed there go to "Default".
	 */
	private void builAppTree(String appName, String username, PrintWriter pw){
		JSONObject root = new JSONObject();

		ResultSet rs = null;
		PreparedStatement st = null;
		Connection conn = null;

		long tzOffset = -(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000); //GMT offset in seconds
		root.put("tzOffset", String.valueOf(tzOffset));

		//build tree data
		try{
			// One shared connection serves both branches below. The finally block hands it to
			// cleanUpJdbc together with the last statement and result set.
			conn = RdbControl.getSharedConnection();

			//get info for groups
			HashMap<String,String> computerHash = new HashMap<String,String>(); //comp name and associated group it is in
			HashMap<String, String> groupIDHash = new HashMap<String, String>(); //group name and associated group id
			HashMap<String, ArrayList<JSONObject>> groupHash = new HashMap<String, ArrayList<JSONObject>>(); //groupname and arraylist of computers in group
			ArrayList<String> groupNames = new ArrayList<String>();
			File groupFile = null;

			//parse application template from file
			File fXmlFile = new File(templatesDir, appName + ".xml");
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(fXmlFile);
			doc.getDocumentElement().normalize();

			//add detailed tabnames to list
			NodeList detailedTabList = doc.getElementsByTagName("Detailed");
			root.put("tabCount", String.valueOf(detailedTabList.getLength()));
			JSONArray tabNames = new JSONArray();
			JSONArray chartTypes = new JSONArray();
			for (int j = 0; j < detailedTabList.getLength(); j++){
				Node nNode = detailedTabList.item(j);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;

					String tabName = getTagValue("Name", eElement).trim();
					tabNames.add(tabName);

					//add charttype for icons next to tree nodes
					String disabled = getTagValue("Disabled", eElement).trim();
					String chartType = "";
					if (disabled.equals("true"))
						chartType = "disabled";
					else
						chartType = getTagValue("ChartType", eElement).trim();
					chartTypes.add(chartType);
				}
			}

			root.put("tabNames", tabNames.toString());
			root.put("chartTypes", chartTypes.toString());

			//add summary tabnames to list
			NodeList summaryTabList = doc.getElementsByTagName("Summary");
			JSONArray summableVals = new JSONArray();
			JSONArray percentVals = new JSONArray();
			for (int j = 0; j < summaryTabList.getLength(); j++){
				Node nNode = summaryTabList.item(j);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;

					//Check for disabled tab
					String disabled = getTagValue("Disabled", eElement).trim();
					if (!disabled.equals("true")){

						//Check for old-style report
						Node oldReport = eElement.getElementsByTagName("OldReport").item(0);
						if (oldReport != null && oldReport.getNodeType() == Node.ELEMENT_NODE) {
							//Nothing to do for this case
						}else{

							String summable = getTagValue("Summable", eElement).trim();
							summableVals.add(summable);

							String percent = getTagValue("Percent", eElement).trim();
							percentVals.add(percent);
						}
					}
					else{
						summableVals.add("false");
						percentVals.add("false");
					}
				}
			}
			root.put("summable", summableVals.toString());
			root.put("percent", percentVals.toString());

			String iconCls = getTagValue("IconCls", doc.getDocumentElement()).trim();
			root.put("iconCls", iconCls);

			//check if app is 'Instanced'
			boolean isInstancedApp = getTagValue("IsInstancedApp", doc.getDocumentElement()).trim().equals("true");
			try{
				// The group file sits under the Firenze home folder and is named after the user.
				// Each "group" element needs a "name" and a "computers" child. The computers text
				// is a comma-separated device list. Any exception in this block, such as a missing
				// file, a group without a name, or an empty name element, discards every group
				// read so far, leaving only "Default".
				groupFile = new File(FirenzeUtils.getFirenzeHome() + "/tomcat/webapps/webui/web2.0/groups/"
						+ username + ".xml");
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();

				Document docGroup = db.parse(groupFile);
				docGroup.getDocumentElement().normalize();

				NodeList groupList = docGroup.getElementsByTagName("group");
				for (int i = 0; i < groupList.getLength(); i++) {

					Node groupNode = groupList.item(i);
					Element groupElement = (Element) groupNode;

					//Get group name
					NodeList nameElementList = groupElement.getElementsByTagName("name");
					Element nameElement = (Element) nameElementList.item(0);
					NodeList nameList = nameElement.getChildNodes();
					String name = nameList.item(0).getNodeValue();

					//get computers in group if there are any
					NodeList compsElementList = groupElement.getElementsByTagName("computers");
					Element compsElement = (Element) compsElementList.item(0);
					NodeList compsList = compsElement.getChildNodes();
					String comps = "";
					if (compsList.getLength() > 0){
						// Names are split on commas without trimming, so " host" and "host" are
						// different keys. A device listed in several groups ends up in the last
						// one, because put replaces the earlier group.
						comps = compsList.item(0).getNodeValue();
						String[] computers = comps.split(",");
						for (int j=0; j<computers.length; j++){
							computerHash.put(computers[j], name);
						}
					}

					//populate groupnames list for tree
					groupNames.add(name);
				}
			}
			catch (Exception ex){
				logErr.log("Error processing group file", ex);
				//clear groups if there were problems
				groupNames = new ArrayList<String>();
				computerHash = new HashMap<String,String>();
			}

			//add 'default' group
			groupNames.add("Default");

			//initialize global hash
			Iterator it = groupNames.iterator();
			while (it.hasNext()){
				groupHash.put((String)it.next(), new ArrayList<JSONObject>());
			}

			// Instanced applications list each distinct device/instance pair, sorted
			// case-insensitively by device and then by instance. itemName joins the two with a
			// single backslash, because the Java literal "\\" is one character: device "srv" and
			// instance "db1" give "srv\db1".
			if (isInstancedApp){
				root.put("instanced", true);
				//get unique instances
				JSONArray itemNames = new JSONArray();
				JSONArray deviceNames = new JSONArray();
				JSONArray instanceNames = new JSONArray();
				String queryStr = "SELECT distinct manageddevicedns,instance,UPPER(manageddevicedns) as UpperDeviceName,UPPER(instance) as UpperInstanceName from collections, manageddevices, consolidations " +
				"WHERE collections.manageddeviceid = manageddevices.manageddeviceid AND collections.consolidationid = consolidations.consolidationid " +
				"AND collections.deleted = 0 and application=? " +
				"ORDER BY UpperDeviceName,UpperInstanceName";

				st = conn.prepareStatement(queryStr);
				st.setString(1, appName);
				rs = st.executeQuery();

				while (rs.next()){

					String deviceName = rs.getString(1);
					String instanceName = rs.getString(2);
					String itemName = deviceName + "\\" + instanceName;
					deviceNames.add(deviceName);
					instanceNames.add(instanceName);
					itemNames.add(itemName);

					//put node into group hash
					String groupName = "";

					// A device the group file does not mention goes to "Default" and is added to
					// computerHash. That way allComputersGroupsHash ends up covering every device
					// returned. The group looked up next is always a key of groupHash, because
					// computerHash and groupNames are filled together and reset together.
					if (computerHash.containsKey(deviceName)){
						groupName = computerHash.get(deviceName);
					}
					else{
						groupName = "Default";
						computerHash.put(deviceName, groupName);
					}

					ArrayList<JSONObject> computersInGroup = groupHash.get(groupName);
					JSONObject data = new JSONObject();
					data.put("deviceName", deviceName);
					data.put("instanceName", instanceName);
					data.put("itemName", itemName);
					computersInGroup.add(data);

				}
				root.put("itemNames", itemNames);
				root.put("deviceNames", deviceNames);
				root.put("instanceNames", instanceNames);

				RdbUtils.cleanUpJdbc(rs, st, conn);
			}
			else{
				root.put("instanced", false);
				//get unique devices
				JSONArray itemNames = new JSONArray();
				String queryStr = "";

				// WindowsEvents lists devices that have Windows collections. ApplicationEvents
				// lists every device with any non-deleted collection. These two queries have no
				// "?" placeholder, which is why the parameter is bound only for other
				// applications.
				if (isAnEventReport(appName)){
					if (appName.equals("WindowsEvents"))
						queryStr = "SELECT distinct manageddevicedns,UPPER(manageddevicedns) as UpperDeviceName from collections, manageddevices, consolidations " +
						"WHERE collections.manageddeviceid = manageddevices.manageddeviceid AND collections.consolidationid = consolidations.consolidationid " +
						"AND collections.deleted = 0 and application='Windows' " +
						"ORDER BY UpperDeviceName";
					else queryStr = "SELECT distinct manageddevicedns,UPPER(manageddevicedns) as UpperDeviceName from collections, manageddevices, consolidations " +
					"WHERE collections.manageddeviceid = manageddevices.manageddeviceid AND collections.consolidationid = consolidations.consolidationid " +
					"AND collections.deleted = 0 " +
					"ORDER BY UpperDeviceName";
				}
				else{
					queryStr = "SELECT distinct manageddevicedns,UPPER(manageddevicedns) as UpperDeviceName from collections, manageddevices, consolidations " +
					"WHERE collections.manageddeviceid = manageddevices.manageddeviceid AND collections.consolidationid = consolidations.consolidationid " +
					"AND collections.deleted = 0 and application=? " +
					"ORDER BY UpperDeviceName";
				}
				st = conn.prepareStatement(queryStr);
				if (!isAnEventReport(appName)){
					st.setString(1, appName);
				}
				rs = st.executeQuery();

				//process computer names
				while (rs.next()){

					String itemName = rs.getString(1);
					itemNames.add(itemName);

					//put node into group hash
					String groupName = "";

					if (computerHash.containsKey(itemName)){
						groupName = computerHash.get(itemName);
					}
					else{
						groupName = "Default";
						computerHash.put(itemName, groupName);
					}

					ArrayList<JSONObject> computersInGroup = groupHash.get(groupName);
					JSONObject data = new JSONObject();
					data.put("deviceName", itemName);
					data.put("instanceName", "");
					data.put("itemName", itemName);
					computersInGroup.add(data);
				}

				root.put("itemNames", itemNames);

				RdbUtils.cleanUpJdbc(rs, st, conn);
			}

			//process groups
			root.put("allComputersGroupsHash", computerHash);
			JSONArray groups = new JSONArray();

			// Groups are emitted in groupNames order with "Default" last. Each group's items keep
			// the order of the query results.
			it = groupNames.iterator();
			while (it.hasNext()){
				//add name
				String groupName = (String)it.next();
				JSONObject groupObject = new JSONObject();
				groupObject.put("name", groupName);

				//add array of items
				JSONArray items = JSONArray.fromObject(groupHash.get(groupName));
				groupObject.put("items", items);

				groups.add(groupObject);
			}

			root.put("groups", groups);

		}
		catch (Exception ex){
			root.put("error", true);
			logErr.log("Error getting tree", ex);
		}
		finally{
			RdbUtils.cleanUpJdbc(rs, st, conn);
		}

		pw.print(root.toString());
	}

	/**
	 * Builds the time filter that ReportsManager expects for old-style reports. It includes the
	 * date range, the hour window as given, and a day filter listing the days that are not
	 * excluded. Day numbers 1 to 7 are mapped by position to Monday through Sunday, so an excluded
	 * set of {6,7} leaves Monday to Friday. The hour strings are passed through without
	 * conversion.
	 */
	private TimeCondition getTimeObject(String startDate, String endDate, String startHour, String endHour, HashSet excludedDaysHashSet){
		//create dayfilter from excludededays values
		Values values = new Values();

		String[] days = new String[] {"Monday","Tuesday","Wednesday","Thursday","Friday","Saturday","Sunday"};

		String includedDays = "";
		for (int day = 1; day <= 7; day++){
			if (!excludedDaysHashSet.contains(new Integer(day))){
				if (includedDays.length() > 0)
					includedDays += ",";
				includedDays += String.valueOf(day);

				Value val = new Value();
				val.setValue(days[day-1]);
				values.addValue(val);
			}
		}

		DayFilter df = new DayFilter();
		df.setValues(values);

		//create timefilter
		TimeFilter tf = new TimeFilter();
		tf.setStart(startHour);
		tf.setEnd(endHour);

		//build timeObject
		AbsoluteRange ar = new AbsoluteRange();
		ar.setStartDate(startDate);
		ar.setEndDate(endDate);
		ar.setTimeFilter(tf);
		ar.setDayFilter(df);

		TimeCondition timeObject = new TimeCondition();
		timeObject.setAbsoluteRange(ar);

		return timeObject;
	}

	/**
	 * Builds the summary view for the chosen devices. Each Summary element of the template becomes
	 * a "tabN" block. Old-style reports are run through ReportsManager, and their HTML is served
	 * by URL. New-style tabs run the template SQL, and their rows are kept only for devices in the
	 * list. The reply ends with "tabCount", or with "error" if anything outside the per-tab
	 * helpers throws.
	 */
	private void buildSummaryStats(String appName,String deviceNameListStr,String timeRangeQuery, String startDate, String endDate,
			String startHour, String endHour, HashSet excludedDaysHashSet, PrintWriter pw){

		JSONObject root = new JSONObject();
		ResultSet rs = null;
		PreparedStatement st = null;

		long tzOffset = -(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000); //GMT offset in seconds
		root.put("tzOffset", String.valueOf(tzOffset));
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Connection conn = null;

		try{

			// The device list must be sent, since split on null throws. The set holds the exact
			// comma-separated names, and every helper drops rows whose item column is not in it.
			String[] deviceNameList = deviceNameListStr.split(",");
			HashSet<String> deviceNameHashSet = new HashSet<String>(Arrays.asList(deviceNameList));

			TimeCondition timeObject = getTimeObject(startDate, endDate, startHour, endHour, excludedDaysHashSet);

			//create included days
			String includedDays = "";
			for (int day = 1; day <= 7; day++){
				if (!excludedDaysHashSet.contains(new Integer(day))){
					if (includedDays.length() > 0)
						includedDays += ",";
					includedDays += String.valueOf(day);					
				}
			}

			//parse application template from file
			File fXmlFile = new File(templatesDir, appName + ".xml");
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(fXmlFile);
			doc.getDocumentElement().normalize();

			conn = RdbControl.getSharedConnection();

			//retrieve stats for each tab
			String root_element = doc.getDocumentElement().getNodeName();

			NodeList summaryTabList = doc.getElementsByTagName("Summary");
			// The unchanged fragment is kept so that each tab replaces SAMPLETIME with its own
			// TimeVar column in the original text, not in the previous tab's rewritten copy.
			String baseTimeRangeQuery = timeRangeQuery;
			int tabCount = 0;
			// tabCount advances once for every element Summary element, disabled ones included, so
			// the "tabN" prefixes follow the element order. The old-style path advances it itself
			// before continue skips the shared increment at the bottom.
			for (int j = 0; j < summaryTabList.getLength(); j++){

				Node nNode = summaryTabList.item(j);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;

					//Check for disabled tab
					String disabled = getTagValue("Disabled", eElement);
					String tabId = "tab" + String.valueOf(tabCount);

					String tabName = getTagValue("Name", eElement).trim();
					String chartTitle = getTagValue("Title", eElement).trim();

					if (!disabled.equals("true")){
						root.put(tabId + "disabled", false);

						//Check for old-style report
						Node oldReport = eElement.getElementsByTagName("OldReport").item(0);
						// For old-style tabs, runReportDWR returns a path of the form
						// "folder/file". The first part names the output folder under the ad hoc
						// reports folder. The file is read, stripped of script elements, written
						// back, and then published as "/webui" plus its URI. Only "tabName",
						// "oldReport", "outputDirName", "url" and "reportName" are set for such a
						// tab, before addTabInfoToRoot is skipped by continue.
						if (oldReport != null && oldReport.getNodeType() == Node.ELEMENT_NODE) {
							Element eElementOld = (Element) oldReport;
							String reportName = getTagValue("ReportName", eElementOld).trim();
							
							root.put(tabId + "tabName", tabName);
							root.put(tabId + "oldReport", true);

							//run report
							String url = ReportsManager.runReportDWR(reportName, null, null, timeObject);

							//split url into output dir name and file name
							String[] urlParts = url.split("/");
							root.put(tabId + "outputDirName", urlParts[0]);

							//remove scripts for old-style reports
							File curReportDir = new File(adhocReportsDir, urlParts[0]);
							File curReportFile = new File(curReportDir, urlParts[1]);
							String htmlContent = FirenzeFileIO.fileToString(curReportFile);
							// DOTALL lets a script body span lines. The lazy ".+?" stops at the
							// first closing tag, so two scripts are removed separately. A script
							// element with nothing between its tags is not matched, because ".+"
							// needs at least one character.
							htmlContent = Pattern.compile("<script[^>]*>(.+?)</script\\s*>", Pattern.DOTALL).matcher(htmlContent).replaceAll("");

							//write it back
							FirenzeFileIO.saveToFile(curReportFile, htmlContent);
							
							//put url to report in json for javascript
							url = "/webui" + ActionUtils.getUriFromFile(curReportFile);							
							root.put(tabId + "url", url);
							root.put(tabId + "reportName", reportName);

							tabCount++;
							continue;
						}else{
							root.put(tabId + "oldReport", false);
						}

						//handle new-style report
						String sqlTimeVar = getTagValue("TimeVar", eElement).trim();
						// TimeVar must be present. It is used as a regular-expression replacement
						// string, in which "$" and "\" have special meaning. For example, TimeVar
						// "c.ts" turns "SAMPLETIME >= ..." into "c.ts >= ...".
						timeRangeQuery = baseTimeRangeQuery.replaceAll("SAMPLETIME", sqlTimeVar);

						//handle 'special', 'instanced', and 'eventStyle' tabs
						boolean isSpecial = false;
						boolean isInstanced = false;
						String sqlReportSpecial = "";
						String labelName = "";
						String longName = ""; 
						String checkBoxName = "";
						// A Special element takes precedence over an Instanced element. A special
						// tab also reads SQLReportExpanded from the tab itself, for the per-object
						// breakdown. An instanced tab only supplies the label and long-name column
						// names used in its row layout.
						Node special = eElement.getElementsByTagName("Special").item(0);
						if (special != null && special.getNodeType() == Node.ELEMENT_NODE) {
							Element eElementSpec = (Element) special;
							labelName = getTagValue("LabelName", eElementSpec).trim();
							longName = getTagValue("LongName", eElementSpec).trim();
							checkBoxName = getTagValue("CheckBoxName", eElementSpec).trim();

							sqlReportSpecial = getTagValue("SQLReportExpanded", eElement).trim();
							isSpecial = true;
						}
						else{
							Node instanced = eElement.getElementsByTagName("Instanced").item(0);
							if (instanced != null && instanced.getNodeType() == Node.ELEMENT_NODE) {
								Element eElementSpec = (Element) instanced;
								labelName = getTagValue("LabelName", eElementSpec).trim();
								longName = getTagValue("LongName", eElementSpec).trim();

								isInstanced = true;
							}
						}

						String complex = getTagValue("Complex", eElement).trim();
						String itemNameColName = getTagValue("ItemNameColName", eElement).trim();
						String dataColNamesStr = getTagValue("DataColNames", eElement).trim();
						String[] dataColNames = dataColNamesStr.split(",");
						String dataColTitlesStr = getTagValue("DataColTitles", eElement).trim();
						String[] dataColTitlesArr = dataColTitlesStr.split(",");

						root.put(tabId + "eventStyle", false);

						// The three data paths differ as follows. Complex tabs run a three-step
						// SQL sequence with date and hour placeholders. Event reports and Syslog
						// pivot severity counts per device. All other tabs pass rows through one
						// by one. The helpers' boolean results are ignored, so a failed tab simply
						// lacks its "stats" and "dataFound" keys.
						if (complex.equals("true")){
							String sqlStepI = getTagValue("SQLStepI", eElement).trim();
							String sqlStepII = getTagValue("SQLStepII", eElement).trim();
							String sqlReport = getTagValue("SQLReport", eElement).trim();

							makeComplexSummaryTabstats(root, tabId, deviceNameHashSet, itemNameColName, dataColNames,
									isSpecial, labelName, longName, sqlStepI, sqlStepII, sqlReport, sqlReportSpecial,
									startDate, endDate, startHour, endHour, includedDays,st, conn, rs);
						}
						else{
							String query = getTagValue("SQL", eElement).trim();

							if (isAnEventReport(appName) || appName.equals("Syslog")){

								String severityValuesStr = getTagValue("SeverityValues", eElement).trim();
								String[] severityValuesArr = severityValuesStr.split(",");
								makeEventStyleSummaryTabstats(root, tabId, deviceNameHashSet, itemNameColName, dataColNames,
										severityValuesArr, isSpecial, labelName, longName, timeRangeQuery, query, sqlReportSpecial, st, conn, rs);

								root.put(tabId + "eventStyle", true);
								root.put(tabId + "useRegularColors", false);
							}
							else{
								makeSimpleSummaryTabstats(root, tabId, deviceNameHashSet, itemNameColName, dataColNames,
										isSpecial, isInstanced, labelName, longName,timeRangeQuery, query, sqlReportSpecial, st, conn, rs);

								// MultipleVal is optional, hence the null check. When it is
								// "true", the client is told to draw the tab in event style but
								// with the regular colors.
								String multipleVal = getTagValue("MultipleVal", eElement);
								if (multipleVal != null && multipleVal.equals("true")){
									root.put(tabId + "eventStyle", true);
									root.put(tabId + "useRegularColors", true);
								}
							}
						}

						//add titles here
						JSONArray dataColTitles = JSONArray.fromObject(dataColTitlesArr);

						if (isSpecial || isInstanced){
							String dataColTypesKey = "";
							if (isSpecial){
								root.put(tabId + "checkBoxName", checkBoxName);

								dataColTypesKey = "dataColTypesExpanded";
								JSONArray dataColTitlesExpanded = JSONArray.fromObject(dataColTitlesArr);
								dataColTitlesExpanded.add(longName);
								dataColTitlesExpanded.add(itemNameColName);
								root.put(tabId + "dataColTitlesExpanded", dataColTitlesExpanded);
							}
							else{ //isInstanced
								dataColTypesKey = "dataColTypes";
								dataColTitles.add(longName);
								dataColTitles.add(itemNameColName);
							}

							JSONArray dataColTypes = new JSONArray();
							for (int k = 0; k < dataColTitlesArr.length; k++){
								dataColTypes.add("float");
							}
							dataColTypes.add("string"); //longName
							dataColTypes.add("string"); //itemNameColName

							root.put(tabId + dataColTypesKey, dataColTypes);
						}

						String colsPerItem = getTagValue("ColsPerItem", eElement).trim();
						String totalTitle = getTagValue("TotalTitle", eElement).trim();
						String unit = getTagValue("Unit", eElement).trim();
						String summable = getTagValue("Summable", eElement).trim();
						String percent = getTagValue("Percent", eElement).trim();

						root.put(tabId + "isSpecial", isSpecial);
						root.put(tabId + "isInstanced", isInstanced);
						root.put(tabId + "dataColTitles", dataColTitles);
						root.put(tabId + "colsPerItem", colsPerItem);
						root.put(tabId + "totalTitle", totalTitle);
						root.put(tabId + "unit", unit);

						root.put(tabId + "summable", summable);
						root.put(tabId + "percent", percent);
						// SumRatesLabel is read only for summable tabs and is optional there,
						// which is why getTagValue's null is checked before trimming.
						if (summable.equals("true")){
							String sumRatesLabel = getTagValue("SumRatesLabel", eElement);
							if (sumRatesLabel != null)
								root.put(tabId + "sumRatesLabel", sumRatesLabel.trim());
						}

					}
					else{
						root.put(tabId + "disabled", true);
					}

					//add tabName and chartTitle to json
					addTabInfoToRoot(root, tabId, tabName, chartTitle, "");

					tabCount++;
				}
			}

			root.put("tabCount", tabCount);
		}

		catch (Exception ex){
			root.put("error", true);
			logErr.log("Error getting data", ex);
		}
		finally{
			RdbUtils.cleanUpJdbc(rs, st, conn);
		}

		pw.print(root.toString());
	}

	/**
	 * Builds the detailed view of one device, or of one instance. Each Detailed element becomes a
	 * "tabN" block. Its ChartType, and for time series its DataType, decides which helper fills
	 * it. Placeholders for the device, the instance and the time condition are filled here before
	 * the helpers run the SQL. The reply ends with "tabCount", or with "error" if anything outside
	 * the helpers throws.
	 */
	private void buildDetailedStats(String appName,String deviceName, String instanceName, boolean instanced, String timeRangeQuery, String startDate, String endDate, String startHour, String endHour, HashSet excludedDaysHashSet, PrintWriter pw){
		JSONObject root = new JSONObject();
		ResultSet rs = null;
		PreparedStatement st = null;
		long tzOffset = -(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000); //GMT offset in seconds
		root.put("tzOffset", String.valueOf(tzOffset));
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Connection conn = null;

		try{

			conn = RdbControl.getSharedConnection();

			//parse application template from file
			File fXmlFile = new File(templatesDir, appName + ".xml");
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(fXmlFile);
			doc.getDocumentElement().normalize();

			//retrieve stats for each tab
			String root_element = doc.getDocumentElement().getNodeName();

			NodeList detailedTabList = doc.getElementsByTagName("Detailed");
			String baseTimeRangeQuery = timeRangeQuery;
			int tabCount = 0;
			for (int j = 0; j < detailedTabList.getLength(); j++){

				Node nNode = detailedTabList.item(j);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;

					String tabId = "tab" + String.valueOf(tabCount);

					String tabName = getTagValue("Name", eElement).trim();
					String disabled = getTagValue("Disabled", eElement).trim();

					// A disabled tab gets only "tabName" and "disabled", with no chart title or
					// type. It still takes a tab number.
					if (disabled.equals("true")){

						tabCount++;
						root.put(tabId + "tabName", tabName);
						root.put(tabId + "disabled", true);
						continue;
					}
					else{
						root.put(tabId + "disabled", false);
					}

					String chartTitle = getTagValue("Title", eElement).trim();

					//Check for old-style report
					Node oldReport = eElement.getElementsByTagName("OldReport").item(0);
					if (oldReport != null && oldReport.getNodeType() == Node.ELEMENT_NODE) {

						Element eElementOld = (Element) oldReport;
						String reportName = getTagValue("ReportName", eElementOld).trim();
						root.put(tabId + "tabName", tabName);

						String chartType = getTagValue("ChartType", eElement).trim();
						addTabInfoToRoot(root, tabId, tabName, chartTitle, chartType);

						//create timeobject
						TimeCondition timeObject = getTimeObject(startDate, endDate, startHour, endHour, excludedDaysHashSet);

						// For instanced applications, the instance name is handed to the old-style
						// report as its device query parameter.
						JSONObject requestParams = null;
						if (instanced){
							requestParams = new JSONObject();
							requestParams.put("queryParameter_DEVICE", instanceName);														
						}

						//run report
						String url = ReportsManager.runReportDWR(reportName, requestParams, null, timeObject);

						String[] urlParts = url.split("/");
						root.put(tabId + "outputDirName", urlParts[0]);

						//remove scripts for old-style reports
						File curReportDir = new File(adhocReportsDir, urlParts[0]);
						File curReportFile = new File(curReportDir, urlParts[1]);
						String htmlContent = FirenzeFileIO.fileToString(curReportFile);
						htmlContent = Pattern.compile("<script[^>]*>(.+?)</script\\s*>", Pattern.DOTALL).matcher(htmlContent).replaceAll("");

						//write it back
						FirenzeFileIO.saveToFile(curReportFile, htmlContent);

						//put url to report in json for javascript
						url = "/webui" + ActionUtils.getUriFromFile(curReportFile);
						root.put(tabId + "url", url);
						root.put(tabId + "reportName", reportName);

						tabCount++;
						continue;
					}
					else{
						//handle new-style report

						String sqlTimeVar = getTagValue("TimeVar", eElement).trim();
						timeRangeQuery = baseTimeRangeQuery.replaceAll("SAMPLETIME", sqlTimeVar);

						// $DEVICE$ and $INSTANCE$ are filled with quoted SQL literals from
						// sqlStringLiteral, using plain replace, so the names are inserted
						// literally. $TIME_CONDITION$ uses replaceAll, so the time fragment acts
						// as a replacement pattern. The helpers below repeat the device and time
						// replacements, which by then find nothing left to replace.
						String queryStr = getTagValue("SQL", eElement).trim();
						queryStr = queryStr.replace("$DEVICE$", sqlStringLiteral(deviceName));
						queryStr = queryStr.replaceAll("\\$TIME_CONDITION\\$", timeRangeQuery);
						if (instanced){
							queryStr = queryStr.replace("$INSTANCE$", sqlStringLiteral(instanceName));
						}

						String dataColNamesStr = getTagValue("DataColNames", eElement).trim();
						String[] dataColNames = dataColNamesStr.split(",");

						String chartType = getTagValue("ChartType", eElement).trim();

						// Defaults to false. Only the Summary chart type and Multiple tabs with a
						// PerObjectAvg element set it to true.
						root.put(tabId + "hasPOA", false);

						// ChartType decides the layout. "Summary" gives only per-object averages.
						// "List", "EventList" and "ObjectList" give tables with column titles and
						// widths. Any other chart type is a time series chosen by DataType,
						// "Single" or "Multiple". If DataType is neither, tabCount does not
						// advance, so the next tab reuses the same "tabN" prefix and overwrites
						// this one's keys.
						if (chartType.equals("Summary")){
							String itemColName = getTagValue("ItemColName", eElement).trim();

							// makePerObjectAvgstats returns the item names in reverse query order,
							// or null if its query fails.
							String[] names = makePerObjectAvgstats(root, tabId, deviceName, itemColName, dataColNames, timeRangeQuery, queryStr, st, conn, rs);

							addTabInfoToRoot(root, tabId, tabName, chartTitle, chartType);
							root.put(tabId + "names", names);
							root.put(tabId + "hasPOA", true);


							String objectName = getTagValue("ObjectName", eElement).trim();
							String dataColTitlesStr = getTagValue("DataColTitles", eElement).trim();
							String[] dataColTitles = dataColTitlesStr.trim().split(",");
							String itemColTitle = getTagValue("ItemColTitle", eElement).trim();
							String colsPerItem = getTagValue("ColsPerItem", eElement).trim();
							String totalTitle = getTagValue("TotalTitle", eElement).trim();
							String unit = getTagValue("Unit", eElement).trim();
							String summable = getTagValue("Summable", eElement).trim();
							String percent = getTagValue("Percent", eElement).trim();

							root.put(tabId + "objectName", objectName);
							root.put(tabId + "dataColTitles", dataColTitles);
							root.put(tabId + "itemColTitle", itemColTitle);
							root.put(tabId + "colsPerItem", colsPerItem);
							root.put(tabId + "totalTitle", totalTitle);
							root.put(tabId + "unit", unit);
							root.put(tabId + "summable", summable);
							root.put(tabId + "percent", percent);

							tabCount++;
						}
						else if (chartType.equals("List")){

							makeListStats(root, tabId, deviceName, dataColNames, timeRangeQuery, queryStr, st, conn, rs); 

							addTabInfoToRoot(root, tabId, tabName, chartTitle, chartType);

							String dataColTitlesStr = getTagValue("DataColTitles", eElement).trim();
							String[] dataColTitles = dataColTitlesStr.trim().split(",");
							String dataColWidthsStr = getTagValue("DataColWidths", eElement).trim();
							String[] dataColWidths = dataColWidthsStr.trim().split(",");

							root.put(tabId + "dataColTitles", dataColTitles);
							root.put(tabId + "dataColWidths", dataColWidths);

							tabCount++;
						}
						else if (chartType.equals("EventList")){

							makeEventListStats(root, tabId, deviceName, dataColNames, queryStr, st, conn, rs);

							addTabInfoToRoot(root, tabId, tabName, chartTitle, chartType);

							String dataColTitlesStr = getTagValue("DataColTitles", eElement).trim();
							String[] dataColTitles = dataColTitlesStr.trim().split(",");
							String dataColWidthsStr = getTagValue("DataColWidths", eElement).trim();
							String[] dataColWidths = dataColWidthsStr.trim().split(",");

							root.put(tabId + "dataColTitles", dataColTitles);
							root.put(tabId + "dataColWidths", dataColWidths);

							tabCount++;
						}

						else if (chartType.equals("ObjectList")){
							String itemColName = getTagValue("ItemColName", eElement).trim();

							makeObjectListStats(root, tabId, deviceName, itemColName, dataColNames, appName, timeRangeQuery, queryStr, st, conn, rs);

							addTabInfoToRoot(root, tabId, tabName, chartTitle, chartType);

							String dataColTitlesStr = getTagValue("DataColTitles", eElement).trim();
							String[] dataColTitles = dataColTitlesStr.trim().split(",");
							String dataColWidthsStr = getTagValue("DataColWidths", eElement).trim();
							String[] dataColWidths = dataColWidthsStr.trim().split(",");

							root.put(tabId + "dataColTitles", dataColTitles);
							root.put(tabId + "dataColWidths", dataColWidths);

							tabCount++;
						}
						else{
							String dataType = getTagValue("DataType", eElement).trim();

							if (dataType.equals("Single")){

								addTabInfoToRoot(root, tabId, tabName, chartTitle, chartType);

								// EventStacked runs the tab SQL once per severity value. The
								// result is per-hour series padded to every hour of the range,
								// plus hour-of-day averages.
								if (chartType.equals("EventStacked")){
									String severityValuesStr = getTagValue("SeverityValues", eElement).trim();
									String[] severityValuesArr = severityValuesStr.split(",");

									String titlesStr = getTagValue("DataColTitles", eElement).trim();
									String[] titlesArr = titlesStr.split(",");
									makeEventsStats(root, queryStr, tabId, dataColNames, severityValuesArr, titlesArr, startDate, endDate, formatter, st, conn, rs);

									String totalTitle = getTagValue("TotalTitle", eElement).trim();
									String sumItemsLabel = getTagValue("SumItemsLabel", eElement).trim();
									String unitLabel = getTagValue("UnitLabel", eElement).trim();
									String unit = getTagValue("Unit", eElement).trim();

									root.put(tabId + "totalTitle", totalTitle);
									root.put(tabId + "sumItemsLabel", sumItemsLabel);
									root.put(tabId + "unitLabel", unitLabel);
									root.put(tabId + "unit", unit);
								}
								else if (chartType.equals("SingleLine")){
									// SingleLine, MultipleLine, SingleStackedRW, SingleStacked and
									// the fallback all share make1ItemStats. They differ only in
									// the labels stored next to the data.
									make1ItemStats(root, queryStr, tabId, dataColNames, formatter, st, conn, rs);

									String legendLabel = getTagValue("LegendLabel", eElement).trim();
									String unit = getTagValue("Unit", eElement).trim();

									root.put(tabId + "legendLabel", legendLabel);
									root.put(tabId + "unit", unit);
								}
								else if (chartType.equals("MultipleLine")){	

									make1ItemStats(root, queryStr, tabId, dataColNames, formatter, st, conn, rs);

									String dataColTitlesStr = getTagValue("DataColTitles", eElement).trim();
									String[] dataColTitlesArr = dataColTitlesStr.split(",");
									JSONArray dataColTitles = JSONArray.fromObject(dataColTitlesArr);
									
									String unit = getTagValue("Unit", eElement).trim();
									root.put(tabId + "dataColTitles", dataColTitles);
									root.put(tabId + "unit", unit);
								}
								else if (chartType.equals("SingleStackedRW")){

									make1ItemStats(root, queryStr, tabId, dataColNames, formatter, st, conn, rs);

									// Here SumRatesLabel is optional and null-checked. In
									// MultipleStackedRW below it is trimmed directly, so that
									// chart type requires the tag.
									String sumRatesLabel = getTagValue("SumRatesLabel", eElement);
									if (sumRatesLabel != null)
										root.put(tabId + "sumRatesLabel", sumRatesLabel.trim());

									String totalTitle = getTagValue("TotalTitle", eElement).trim();
									String v0Title = getTagValue("V0Title", eElement).trim();
									String v1Title = getTagValue("V1Title", eElement).trim();
									String unit = getTagValue("Unit", eElement).trim();

									root.put(tabId + "totalTitle", totalTitle);
									root.put(tabId + "v0Title", v0Title);
									root.put(tabId + "v1Title", v1Title);
									root.put(tabId + "unit", unit); 
								}
								else if (chartType.equals("SingleStacked")){
									make1ItemStats(root, queryStr, tabId, dataColNames, formatter, st, conn, rs);

									String titlesStr = getTagValue("Titles", eElement).trim();
									String[] titles = titlesStr.split(",");
									String unit = getTagValue("Unit", eElement).trim();
									String totalTitle = getTagValue("TotalTitle", eElement).trim();

									root.put(tabId + "titles", titles);
									root.put(tabId + "unit", unit);
									root.put(tabId + "totalTitle", totalTitle);
								}
								else{
									make1ItemStats(root, queryStr, tabId, dataColNames, formatter, st, conn, rs);
								}

								tabCount++;
							}
							else if (dataType.equals("Multiple")){

								String itemColName = getTagValue("ItemColName", eElement).trim();

								// PerObjectAvg is optional. When present, its SQL runs first, and
								// the reversed names it returns fix the series order for
								// makeNItemReadWriteStyleStats. Without it, the series order comes
								// from a HashSet, so it is not predictable.
								Node perObjectAvg = eElement.getElementsByTagName("PerObjectAvg").item(0);

								String[] names = null;
								if (perObjectAvg != null && perObjectAvg.getNodeType() == Node.ELEMENT_NODE) {
									Element eElementPOA = (Element) perObjectAvg;

									String sqlPOA = getTagValue("SQL", eElementPOA).trim();									
									if (instanced){
										sqlPOA = sqlPOA.replace("$INSTANCE$", sqlStringLiteral(instanceName));
									}		

									String otherDataColTitlesStr = getTagValue("OtherDataColTitles", eElement);
									if (otherDataColTitlesStr != null){
										String[] otherDataColTitles = otherDataColTitlesStr.trim().split(",");
										root.put(tabId + "otherDataColTitles", otherDataColTitles);
									}

									// ObjectName is optional here and defaults to "Object". Unlike
									// most tags it is not trimmed.
									String objectName = getTagValue("ObjectName", eElement);
									if (objectName == null)
										objectName = "Object";
									root.put(tabId + "objectName", objectName);

									names = makePerObjectAvgstats(root, tabId, deviceName, itemColName, dataColNames, timeRangeQuery, sqlPOA, st, conn, rs);

									root.put(tabId + "hasPOA", true);
								}

								makeNItemReadWriteStyleStats(root, queryStr, tabId, names, itemColName, dataColNames, formatter, st, conn, rs);

								addTabInfoToRoot(root, tabId, tabName, chartTitle, chartType);

								if (chartType.equals("MultipleStackedRW")){

									String totalTitle = getTagValue("TotalTitle", eElement).trim();
									String v0Title = getTagValue("V0Title", eElement).trim();
									String v1Title = getTagValue("V1Title", eElement).trim();
									String sumRatesLabel = getTagValue("SumRatesLabel", eElement).trim();
									String sumItemsLabel = getTagValue("SumItemsLabel", eElement).trim();
									String unitLabel = getTagValue("UnitLabel", eElement).trim();
									String unit = getTagValue("Unit", eElement).trim();

									root.put(tabId + "totalTitle", totalTitle);
									root.put(tabId + "v0Title", v0Title);
									root.put(tabId + "v1Title", v1Title);
									root.put(tabId + "sumRatesLabel", sumRatesLabel);
									root.put(tabId + "sumItemsLabel", sumItemsLabel);
									root.put(tabId + "unitLabel", unitLabel);
									root.put(tabId + "unit", unit); 

								}
								else if (chartType.equals("MultipleStacked")){

									String totalTitle = getTagValue("TotalTitle", eElement).trim();
									String sumItemsLabel = getTagValue("SumItemsLabel", eElement).trim();
									String unitLabel = getTagValue("UnitLabel", eElement).trim();
									String unit = getTagValue("Unit", eElement).trim();

									root.put(tabId + "totalTitle", totalTitle);
									root.put(tabId + "sumItemsLabel", sumItemsLabel);
									root.put(tabId + "unitLabel", unitLabel);
									root.put(tabId + "unit", unit);

								}

								tabCount++;
							}
						}					
					}
				}
			}
			root.put("tabCount", tabCount);
		}
		catch (Exception ex){
			root.put("error", true);
			logErr.log("Error getting data", ex);
		}
		finally{
			RdbUtils.cleanUpJdbc(rs, st, conn);
		}

		pw.print(root.toString());
	}

	/**
	 * Pivots rows of (item, severity, count) into one array per device. The array holds the device
	 * name followed by one count per configured severity, with "0" where no row exists. Rows whose
	 * severity is not configured are ignored. The arrays are sorted by ascending total. For
	 * special tabs, the same pivot is done per object from the expanded query, and the long name
	 * and device name are appended.
	 */
	private boolean makeEventStyleSummaryTabstats(JSONObject root, String jsonName, 
			HashSet<String> deviceNameHashSet, String itemNameColName, String[] dataColNames,
			String[] severityValues, boolean isSpecial, String labelName, String longName, 
			String timeRangeQuery, String query, String sqlReportSpecial,						
			PreparedStatement st, Connection conn, ResultSet rs){

		try{
			JSONArray stats = new JSONArray();
			boolean dataFound = false;
			HashMap<String,String[]> allData = new HashMap<String,String[]>();
			HashSet<String> foundNamesSet = new HashSet<String>();

			query = query.replaceAll("\\$TIME_CONDITION\\$", timeRangeQuery);
			// The $CURSOR$ placeholder gets "id" plus the current time in milliseconds. Two
			// substitutions within the same millisecond produce the same name.
			String cursorName = "id" + String.valueOf(new Date().getTime());
			query = query.replaceAll("\\$CURSOR\\$", cursorName);

			rs = makeSQLQuery(query, st, conn, rs);

			while (rs.next()){
				String name = rs.getString(itemNameColName);
				if (deviceNameHashSet.contains(name)){
					String severity = rs.getString(dataColNames[0]);
					String severityCount = rs.getString(dataColNames[1]);

					int index = -1;
					for (int j = 0; j < severityValues.length; j++){
						if (severity.equals(severityValues[j])){
							// The index is offset by one because slot 0 holds the device name.
							// With severities ["1","2","3"], a row ("hostA","2","5") produces
							// ["hostA","0","5","0"].
							index = j+1;
							break;
						}
					}
					if (index != -1){
						foundNamesSet.add(name);

						// A later row for the same device and severity overwrites the earlier
						// count; the counts are not added together.
						if (allData.containsKey(name)){
							String[] data = allData.get(name);
							data[index] = severityCount;
						}
						else{
							String[] data = new String[severityValues.length + 1];
							data[0] = name;
							for (int j = 0; j < severityValues.length; j++){
								data[j + 1] = "0";
							}

							data[index] = severityCount;
							allData.put(name, data);
						}

						dataFound = true;
					}
				}
			}
			// A null connection is passed so that only the result set and statement are released;
			// the shared connection stays open for the next queries and the caller's cleanup.
			RdbUtils.cleanUpJdbc(rs, st, null);

			root.put(jsonName + "dataFound", dataFound);

			// foundNamesSet holds exactly the keys added to allData, so the containsKey check
			// below always succeeds.
			String[] foundNames = foundNamesSet.toArray(new String[0]);

			//Sort data by severity count
			ArrayList<String[]> dataAL = new ArrayList<String[]>();
			for (int j = 0; j < foundNames.length; j++){
				if (allData.containsKey(foundNames[j])){
					String[] data = allData.get(foundNames[j]);
					dataAL.add(data);
				}
			}
			
			Object[] sortableDataArray = dataAL.toArray(new Object[dataAL.size()]);
			// Sorting is ascending by the sum of the counts. Arrays.sort on objects is stable, so
			// devices with equal totals keep the HashSet iteration order.
			Arrays.sort(sortableDataArray, new  EventStatsComparator());
			
			for (int j = 0; j < sortableDataArray.length; j++){
				String[] data = (String[]) sortableDataArray[j];
				stats.add(data);
			}

			root.put(jsonName + "stats", stats.toString());

			//get additional info for 'special' case
			if (isSpecial){

				JSONArray statsExpanded = new JSONArray();
				HashMap<String,String[]> allDataExpanded = new HashMap<String,String[]>();
				HashSet<String> foundNamesSetExpanded = new HashSet<String>();

				sqlReportSpecial = sqlReportSpecial.replaceAll("\\$TIME_CONDITION\\$", timeRangeQuery);
				String cursorNameExpanded = "id" + String.valueOf(new Date().getTime());
				sqlReportSpecial = sqlReportSpecial.replaceAll("\\$CURSOR\\$", cursorNameExpanded);

				rs = makeSQLQuery(sqlReportSpecial, st, conn, rs);

				while (rs.next()){
					String name = rs.getString(itemNameColName);

					if (deviceNameHashSet.contains(name)){

						String objectName = rs.getString(labelName);
						foundNamesSetExpanded.add(objectName);

						String severity = rs.getString(dataColNames[0]);
						String severityCount = rs.getString(dataColNames[1]);

						// Unlike the main pivot, the index starts at 1 here. A row whose severity
						// is not configured is therefore written into the first severity's slot
						// instead of being skipped.
						int index = 1;
						for (int j = 0; j < severityValues.length; j++){
							if (severity.equals(severityValues[j])){
								index = j+1;
								break;
							}
						}

						if (allDataExpanded.containsKey(objectName)){
							String[] data = allDataExpanded.get(objectName);
							data[index] = severityCount;
						}
						else{
							// Expanded row layout: [objectName, count per severity..., long name,
							// device name], which is why the array is three longer than the
							// severity list. Rows are keyed by object name alone, so the same
							// object name under two devices shares one row, and that row keeps the
							// first device's long name and device name.
							String[] data = new String[severityValues.length + 3];
							data[0] = objectName;

							int j = 0;
							for (j = 0; j < severityValues.length; j++)
								data[j + 1] = "0";

							data[j + 1] = rs.getString(longName);
							data[j + 2] = name;

							data[index] = severityCount;
							allDataExpanded.put(objectName, data);
						}
					}
				}
				RdbUtils.cleanUpJdbc(rs, st, null);

				String[] foundNamesExpanded = foundNamesSetExpanded.toArray(new String[0]);
				
				//Sort data by severity count
				ArrayList<String[]> dataALExpanded = new ArrayList<String[]>();
				for (int j = 0; j < foundNamesExpanded.length; j++){
					if (allDataExpanded.containsKey(foundNamesExpanded[j])){
						String[] data = allDataExpanded.get(foundNamesExpanded[j]);
						dataALExpanded.add(data);
					}
				}
				
				Object[] sortableDataArrayExpanded = dataALExpanded.toArray(new Object[dataALExpanded.size()]);
				Arrays.sort(sortableDataArrayExpanded, new  EventStatsSpecialComparator());
				
				for (int j = 0; j < sortableDataArrayExpanded.length; j++){
					String[] data = (String[]) sortableDataArrayExpanded[j];
					statsExpanded.add(data);
				}

				root.put(jsonName + "statsExpanded", statsExpanded.toString());
			}

			return true;
		}
		catch (Exception ex){
			logErr.log("Error getting event style summary tab stats", ex);
			return false;
		}
	}

	/**
	 * Copies each matching row into an array without aggregating. Rows keep query order, and
	 * duplicates are kept. Instanced rows are laid out as [label, data columns..., long name,
	 * device name]. Other rows are laid out as [device name, data columns...]. Special tabs add
	 * "statsExpanded" rows in the instanced layout from the expanded query, with the label
	 * trimmed.
	 */
	private boolean makeSimpleSummaryTabstats(JSONObject root, String jsonName, 
			HashSet<String> deviceNameHashSet, String itemNameColName, String[] dataColNames,
			boolean isSpecial, boolean isInstanced, String labelName, String longName, String timeRangeQuery, String query, String sqlReportSpecial,						
			PreparedStatement st, Connection conn, ResultSet rs){

		try{
			JSONArray stats = new JSONArray();
			boolean dataFound = false;

			query = query.replaceAll("\\$TIME_CONDITION\\$", timeRangeQuery);
			String cursorName = "id" + String.valueOf(new Date().getTime());
			query = query.replaceAll("\\$CURSOR\\$", cursorName);

			rs = makeSQLQuery(query, st, conn, rs);

			while (rs.next()){
				String name = rs.getString(itemNameColName);
				if (deviceNameHashSet.contains(name)){

					if (isInstanced){
						String[] data = new String[dataColNames.length + 3];
						data[0] = rs.getString(labelName);

						int j = 0;
						for (j = 0; j < dataColNames.length; j++)
							data[j + 1] = rs.getString(dataColNames[j]);

						data[j + 1] = rs.getString(longName);	
						data[j + 2] = name;	
						stats.add(data);					
					}
					else{
						String[] data = new String[dataColNames.length + 1];
						data[0] = name;

						for (int j = 0; j < dataColNames.length; j++) 
							data[j + 1] = rs.getString(dataColNames[j]);

						stats.add(data);
					}
					dataFound = true;
				}
			}
			RdbUtils.cleanUpJdbc(rs, st, null);

			root.put(jsonName + "dataFound", dataFound);
			root.put(jsonName + "stats", stats.toString());

			//get additional info for 'special' case
			if (isSpecial){

				JSONArray statsExpanded = new JSONArray();

				sqlReportSpecial = sqlReportSpecial.replaceAll("\\$TIME_CONDITION\\$", timeRangeQuery);

				rs = makeSQLQuery(sqlReportSpecial, st, conn, rs);

				while (rs.next()){
					String name = rs.getString(itemNameColName);

					if (deviceNameHashSet.contains(name)){
						String[] data = new String[dataColNames.length + 3];
						data[0] = rs.getString(labelName).trim();

						int j = 0;
						for (j = 0; j < dataColNames.length; j++) 
							data[j + 1] = rs.getString(dataColNames[j]);

						data[j + 1] = rs.getString(longName);
						data[j + 2] = name;
						statsExpanded.add(data);
					}
				}
				RdbUtils.cleanUpJdbc(rs, st, null);

				root.put(jsonName + "statsExpanded", statsExpanded.toString());
			}

			return true;
		}
		catch (Exception ex){
			logErr.log("Error getting simple summary tab stats", ex);
			return false;
		}
	}

	private boolean makeComplexSummaryTabstats(JSONObject root, String jsonName,
			HashSet<String> deviceNameHashSet, String itemNameColName, String[] dataColNames,
			boolean isSpecial, String labelName, String longName, String sqlStepI, String sqlStepII, String sqlReport, String sqlReportSpecial,
			String startDate, String endDate, String startHour, String endHour, String includedDays,
			PreparedStatement st, Connection conn, ResultSet rs){

		try{
			JSONArray stats = new JSONArray();
			boolean dataFound = false;

			//make first query
			sqlStepI = sqlStepI.replaceAll("\\$HOUR_RANGE_BEGIN\\$", startHour);
			sqlStepI = sqlStepI.replaceAll("\\$HOUR_RANGE_END\\$", endHour);
			sqlStepI = sqlStepI.replaceAll("\\$DATE_RANGE_BEGIN\\$", startDate);
			sqlStepI = sqlStepI.replaceAll("\\$DATE_RANGE_END\\$", endDate);

			rs = makeSQLQuery(sqlStepI, st, conn, rs);

			String summaryDateCondition = createSummaryDateCondition(startDate, endDate, rs);
			RdbUtils.cleanUpJdbc(rs, st, null);

			sqlStepII = sqlStepII.replaceAll("\\$HOUR_RANGE_BEGIN\\$", startHour);
			sqlStepII = sqlStepII.replaceAll("\\$HOUR_RANGE_END\\$", endHour);
			sqlStepII = sqlStepII.replaceAll("\\$DATE_RANGE_BEGIN\\$", startDate);
			sqlStepII = sqlStepII.replaceAll("\\$DATE_RANGE_END\\$", endDate);
			sqlStepII = sqlStepII.replaceAll("\\$SUMMARY_DATE_CONDITION\\$", summaryDateCondition);
			sqlStepII = sqlStepII.replaceAll("\\$DAY_RANGE\\$", includedDays);

			st = conn.prepareStatement(sqlStepII);
			st.execute();

			sqlReport = sqlReport.replaceAll("\\$HOUR_RANGE_BEGIN\\$", startHour);
			sqlReport = sqlReport.replaceAll("\\$HOUR_RANGE_END\\$", endHour);
			sqlReport = sqlReport.replaceAll("\\$DATE_RANGE_BEGIN\\$", startDate);
			sqlReport = sqlReport.replaceAll("\\$DATE_RANGE_END\\$", endDate);
			sqlReport = sqlReport.replaceAll("\\$DAY_RANGE\\$", includedDays);

			rs = makeSQLQuery(sqlReport, st, conn, rs);
			while (rs.next()){
				String name = rs.getString(itemNameColName);
				if (deviceNameHashSet.contains(name)){

					String[] data = new String[dataColNames.length + 1];
					data[0] = name;

					for (int j = 0; j < dataColNames.length; j++) 
						data[j + 1] = rs.getString(dataColNames[j]);

					stats.add(data);
					dataFound = true;
				}
			}
			RdbUtils.cleanUpJdbc(rs, st, null);

			root.put(jsonName + "stats", stats.toString());
			root.put(jsonName + "dataFound", dataFound);

			if (isSpecial){

				JSONArray statsExpanded = new JSONArray();
				sqlReportSpecial = sqlReportSpecial.replaceAll("\\$HOUR_RANGE_BEGIN\\$", startHour);
				sqlReportSpecial = sqlReportSpecial.replaceAll("\\$HOUR_RANGE_END\\$", endHour);
				sqlReportSpecial = sqlReportSpecial.replaceAll("\\$DATE_RANGE_BEGIN\\$", startDate);
				sqlReportSpecial = sqlReportSpecial.replaceAll("\\$DATE_RANGE_END\\$", endDate);
				sqlReportSpecial = sqlReportSpecial.replaceAll("\\$DAY_RANGE\\$", includedDays);

				rs = makeSQLQuery(sqlReportSpecial, st, conn, rs);
				while (rs.next()){
					String name = rs.getString(itemNameColName);
					if (deviceNameHashSet.contains(name)){

						String[] data = new String[dataColNames.length + 3];
						data[0] = rs.getString(labelName).trim();

						int j = 0;
						for (j = 0; j < dataColNames.length; j++)
							data[j + 1] = rs.getString(dataColNames[j]);

						data[j + 1] = rs.getString(longName);
						data[j + 2] = name;
						statsExpanded.add(data);
					}
				}
				RdbUtils.cleanUpJdbc(rs, st, null);

				root.put(jsonName + "statsExpanded", statsExpanded.toString());
			}

			return true;
		}
		catch (Exception ex){
			logErr.log("Error getting complex summary tab stats", ex);
			return false;
		}
	}

	/**
	 * Returns every row of the query as an array of the configured columns, in query order. There
	 * is no leading name column, and no device filtering is done beyond what the SQL itself
	 * selects.
	 */
	private boolean makeListStats(JSONObject root, String jsonName, String deviceName, String[] dataColNames, String timeRangeQuery,
			String query, PreparedStatement st, Connection conn, ResultSet rs){

		try {
			JSONArray stats = new JSONArray();
			boolean dataFound = false;

			//query database
			query = query.replace("$DEVICE$", sqlStringLiteral(deviceName));
			query = query.replaceAll("\\$TIME_CONDITION\\$", timeRangeQuery);

			rs = makeSQLQuery(query, st, conn, rs);
			while (rs.next()){					
				String[] data = new String[dataColNames.length];

				for (int j = 0; j < dataColNames.length; j++) 
					data[j] = rs.getString(dataColNames[j]);

				stats.add(data);
				dataFound = true;
			}
			RdbUtils.cleanUpJdbc(rs, st, null);

			root.put(jsonName + "stats", stats.toString());
			root.put(jsonName + "dataFound", dataFound);

			return true;
		}
		catch (Exception ex){
			logErr.log("Error getting 'list' stats", ex);
			return false;
		}
	}

	/**
	 * Like makeListStats, but Syslog rows have their numeric "facility" and "severity" columns
	 * replaced by the names from SyslogUtils' reverse maps. A number missing from a map becomes
	 * null, and a non-numeric value makes parseInt throw and fails the tab. "names" lists the
	 * distinct item-column values, sorted case-insensitively.
	 */
	private boolean makeObjectListStats(JSONObject root, String jsonName, String deviceName, String itemColname, String[] dataColNames, String appName, String timeRangeQuery,
			String query, PreparedStatement st, Connection conn, ResultSet rs){

		try{

			JSONArray stats = new JSONArray();
			HashSet<String> foundNamesSet = new HashSet<String>();
			JSONArray names = new JSONArray();
			boolean dataFound = false;

			//query database
			query = query.replace("$DEVICE$", sqlStringLiteral(deviceName));
			query = query.replaceAll("\\$TIME_CONDITION\\$", timeRangeQuery);

			rs = makeSQLQuery(query, st, conn, rs);
			boolean isSysLog = appName.equals("Syslog");

			while (rs.next()){	
				String[] data = new String[dataColNames.length];

				for (int j = 0; j < dataColNames.length; j++){
					data[j] = rs.getString(dataColNames[j]);

					if (isSysLog && dataColNames[j].equals("facility"))
						data[j] = SyslogUtils.SYSLOG_FACILITY_REVERSE_MAP.get(Integer.parseInt(data[j]));
					else if (isSysLog && dataColNames[j].equals("severity"))
						data[j] = SyslogUtils.SYSLOG_SEVERITY_REVERSE_MAP.get(Integer.parseInt(data[j]));
				}
				stats.add(data);
				foundNamesSet.add(rs.getString(itemColname));
				dataFound = true;
			}
			RdbUtils.cleanUpJdbc(rs, st, null);

			root.put(jsonName + "stats", stats.toString());
			root.put(jsonName + "dataFound", dataFound);

			String[] foundNames = foundNamesSet.toArray(new String[0]);
			Arrays.sort(foundNames, String.CASE_INSENSITIVE_ORDER);
			names = JSONArray.fromObject(foundNames);
			root.put(jsonName + "names", names.toString());

			return true;
		}
		catch (Exception ex){
			logErr.log("Error getting 'list' stats", ex);
			return false;
		}
	}

	/**
	 * Stores [name, data columns...] rows in query order under "POAstats" and returns the names in
	 * reverse order. Query order A, B, C returns [C, B, A]. On failure it returns null, which
	 * makeNItemReadWriteStyleStats treats the same as "no prior names".
	 */
	private String[] makePerObjectAvgstats(JSONObject root, String jsonName, String deviceName, String itemNameColName, String[] dataColNames, String timeRangeQuery,
			String query, PreparedStatement st, Connection conn, ResultSet rs){

		try{
			JSONArray stats = new JSONArray();
			boolean dataFound = false;

			//query database
			query = query.replace("$DEVICE$", sqlStringLiteral(deviceName));
			query = query.replaceAll("\\$TIME_CONDITION\\$", timeRangeQuery);

			rs = makeSQLQuery(query, st, conn, rs);

			ArrayList<String> namesAL = new ArrayList<String>();
			while (rs.next()){
				String name = rs.getString(itemNameColName);
				namesAL.add(name);

				String[] data = new String[dataColNames.length + 1];
				data[0] = name;

				for (int j = 0; j < dataColNames.length; j++) 
					data[j + 1] = rs.getString(dataColNames[j]);

				stats.add(data);
				dataFound = true;
			}
			RdbUtils.cleanUpJdbc(rs, st, null);

			root.put(jsonName + "POAstats", stats.toString());
			root.put(jsonName + "dataFound", dataFound);

			//return the names in reverse order of the query results
			int size = namesAL.size();
			String[] names = new String[size];
			for (int j = 0; j < size; j++){
				names[j] = namesAL.get(size - j - 1);
			}

			return names;
		}
		catch (Exception ex){
			logErr.log("Error getting 'per object avg' stats", ex);
			return null;
		}
	}

	/**
	 * Groups repeated events. A row's key joins every column except the first and the last, each
	 * followed by "@~!~@". The first row with a new key goes to "stats", with a new id appended in
	 * an extra final slot. Later rows with the same key go to "unFoldedStats" under that id. For
	 * columns [time, source, message, id], two rows with equal source and message become one
	 * folded row (id 0) and one unfolded row stored under key 0.
	 */
	private boolean makeEventListStats(JSONObject root, String jsonName, String deviceName, String[] dataColNames, String query,
			PreparedStatement st, Connection conn, ResultSet rs){

		try {
			String delim = "@~!~@";
			JSONArray foldedStats = new JSONArray();
			JSONObject unFoldedStats = new JSONObject();
			boolean dataFound = false;
			HashMap<String, Integer> foldedIdMapping = new HashMap<String, Integer>();
			int nextId = 0;
			HashMap<Integer, ArrayList<String[]>> unFoldedMap = new HashMap<Integer, ArrayList<String[]>>();

			rs = makeSQLQuery(query, st, conn, rs);

			while (rs.next()){
				String key = "";
				String[] data = new String[dataColNames.length+1];

				for (int j = 0; j < dataColNames.length; j++){
					data[j] = rs.getString(dataColNames[j]);

					// The eventxml column is shown as its BriefText. If the XML does not parse or
					// lacks that tag, the raw column value is kept and the failure is logged.
					if (dataColNames[j].equals("eventxml")){
						try{
							DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
							//event xml comes from the database, so don't resolve external entities
							dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
							dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
							dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
							DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
							Document doc = dBuilder.parse(new InputSource(new StringReader(data[j])));
							doc.getDocumentElement().normalize();

							String briefText = getTagValue("BriefText", doc.getDocumentElement()).trim();
							data[j] = briefText;
						}
						catch (Exception ex){
							logErr.log("Error parsing eventxml column while getting 'event list' stats", ex);
						}
					}
					else if (dataColNames[j].equals("datetime")){
						try{
							// A datetime value is cut to its first 19 characters, the "yyyy-MM-dd
							// HH:mm:ss" part. Shorter values throw and are kept as they are.
							data[j] = data[j].substring(0, 19);
						}
						catch(Exception ex){
							//datetime present but not written in format we expected, so include it as is					
						}
					}
					else if (dataColNames[j].equals("time_written")){
						try{
							// A time_written value whose first 14 characters are digits
							// YYYYMMDDhhmmss becomes "YYYY-MM-DD hh:mm:ss". Values shorter than 14
							// characters throw and are kept unchanged.
							data[j] = data[j].substring(0, 4) + "-" + data[j].substring(4, 6) + "-" + data[j].substring(6, 8) + " " + data[j].substring(8, 10) + ":" + data[j].substring(10, 12) + ":" + data[j].substring(12, 14);
						}
						catch(Exception ex){
							//time present but not written in format we expected, so include it as is					
						}
					}

					// The key is built after the conversions above, so two rows whose eventxml
					// differs only outside BriefText fold together.
					if (j != 0 && j != dataColNames.length - 1)
						key += data[j] + delim;
				}
				if (!foldedIdMapping.containsKey(key)){
					data[dataColNames.length] = String.valueOf(nextId);
					foldedStats.add(data);
					foldedIdMapping.put(key, nextId);
					nextId++;
				}
				else{
					Integer id = foldedIdMapping.get(key);
					data[dataColNames.length] = String.valueOf(id);
					if (unFoldedMap.containsKey(id)){
						ArrayList<String[]> rows = unFoldedMap.get(id);
						rows.add(data);
					}
					else{
						ArrayList<String[]> rows = new ArrayList<String[]>();
						rows.add(data);
						unFoldedMap.put(id, rows);
					}
				}

				dataFound = true;
			}
			RdbUtils.cleanUpJdbc(rs, st, null);

			//Serialize stats to json
			root.put(jsonName + "stats", foldedStats.toString());
			root.put(jsonName + "dataFound", dataFound);
			// The ids become JSON object keys, so the client looks up unfolded rows by the id
			// string found in a folded row's last slot.
			unFoldedStats.putAll(unFoldedMap);
			root.put(jsonName + "unFoldedStats", unFoldedStats.toString());

			return true;
		}
		catch (Exception ex){
			logErr.log("Error getting 'event list' stats", ex);
			return false;
		}
	}

	/**
	 * Runs the query once per severity, replacing $SEVERITY$. Each query returns rows of
	 * SampleTime and a count, and these are merged into a map from unix seconds to per-severity
	 * counts. Then every hour from startDate midnight to the end of endDate gets an entry, zeros
	 * where no data exists. Hour-of-day averages divide by the number of hours in the range, so
	 * empty hours count as zero. Example: two days with 4 events at 09:00 on the first and none on
	 * the second give an average of 2.0 for hour 9.
	 */
	private boolean makeEventsStats(JSONObject root, String queryStr, String jsonName, String[] dataColNames, 
			String[] severityValues, String[] titles, String startDate, String endDate, DateFormat formatter, 
			PreparedStatement st, Connection conn, ResultSet rs){

		try{
			JSONObject stats = new JSONObject();
			JSONObject statsHourlyAvgs = new JSONObject();
			double[][] hourlyData = new double[24][severityValues.length]; //for averaging
			double[] hourDataCount = new double[24];
			HashMap<Long, Double[][]> timeToDataHash = new HashMap<Long, Double[][]>();
			JSONArray names = JSONArray.fromObject(titles);
			root.put(jsonName + "names", names.toString());

			boolean dataFound = false;

			for (int j = 0; j < severityValues.length; j++){

				String curQueryStr = queryStr.replaceAll("\\$SEVERITY\\$", severityValues[j]);
				String cursorName = "id" + String.valueOf(new Date().getTime());
				curQueryStr = curQueryStr.replaceAll("\\$CURSOR\\$", cursorName);

				rs = makeSQLQuery(curQueryStr, st, conn, rs);

				while (rs.next()){
					String timeStr = rs.getString("SampleTime");

					// SampleTime is parsed in the default time zone and converted to unix seconds.
					// Only times that fall exactly on the hours produced by getTimesBetweenDates
					// are picked up later; other times never reach "stats" or the averages.
					Date date = formatter.parse(timeStr);
					Long unixTime = date.getTime()/1000;

					Integer hour = Integer.parseInt(timeStr.substring(11,13));
					Double count = Double.parseDouble(rs.getString(dataColNames[0])); 

					if (timeToDataHash.containsKey(unixTime)){
						Double[][] data = timeToDataHash.get(unixTime);
						// A repeated time for the same severity overwrites the earlier count.
						data[j][0] = count;
					}
					else{
						Double[][] data = new Double[severityValues.length][1];
						for (int k = 0; k < severityValues.length; k++)
							data[k][0] = 0.0;

						data[j][0] = count;

						timeToDataHash.put(unixTime, data);
					}
					dataFound = true;
				}
				RdbUtils.cleanUpJdbc(rs, st, null);
			}

			root.put(jsonName + "dataFound", dataFound);

			//Put data in stats hash for each hour.  This ensures that there will be a data point for each hour
			HashMap<Long, Double[][]> statsHash = new HashMap<Long, Double[][]>();
			// One shared zero array stands in for every hour without data; it is only serialized
			// and never changed.
			Double[][] blankData = new Double[severityValues.length][1];
			for (int k = 0; k < severityValues.length; k++)
				blankData[k][0] = 0.0;

			// getTimesBetweenDates returns null on bad dates. The for-each then throws, and the
			// tab fails in the catch below.
			ArrayList<Long[]> times = getTimesBetweenDates(startDate, endDate + " 23:59:59.999");
			for (Long[] timeVals: times){
				Long time = timeVals[0];
				int hour = timeVals[1].intValue(); 

				if (timeToDataHash.containsKey(time)){
					Double data[][] = timeToDataHash.get(time);

					for (int k = 0; k < severityValues.length; k++){
						hourlyData[hour][k] += data[k][0];
					}
					hourDataCount[hour]++;

					statsHash.put(time, data);
				}
				else{
					hourDataCount[hour]++;

					statsHash.put(time, blankData);
				}
			}

			//put in json object
			stats.putAll(statsHash);
			root.put(jsonName + "stats", stats.toString());

			//Now generate averages
			HashMap<Integer, Double[][]> hourlyStatsHash = new HashMap<Integer, Double[][]>();
			for (int hour = 0; hour < 24; hour++){
				Double[][] data = new Double[severityValues.length][1];
				for (int k = 0; k < severityValues.length; k++){

					if (hourDataCount[hour] != 0)
						hourlyData[hour][k] = hourlyData[hour][k] / hourDataCount[hour];
					else hourlyData[hour][k] = 0.0;
					data[k][0] = hourlyData[hour][k];
				}

				hourlyStatsHash.put(hour, data);
			}

			//put values in json object
			statsHourlyAvgs.putAll(hourlyStatsHash);
			root.put(jsonName + "statsHourlyAvgs", statsHourlyAvgs.toString());

			return true;
		}
		catch (Exception ex){
			logErr.log("Error getting windows 'makeEventsStats' data", ex);
			return false;
		}
	}

	/**
	 * Stores each row's column values under its unix-second timestamp and averages every column
	 * per hour of day over the samples actually present. Example: hour 9 has values 10 and 20, so
	 * its average is "15.0". Hours with no samples get "0.0". Every value must parse as a double;
	 * otherwise the tab fails before any key is set.
	 */
	private boolean make1ItemStats(JSONObject root, String queryStr, String jsonName, String[] dataColNames, DateFormat formatter,
			PreparedStatement st, Connection conn, ResultSet rs){

		try{
			JSONObject stats = new JSONObject();
			JSONObject statsHourlyAvgs = new JSONObject();
			double[][] hourlyData = new double[24][dataColNames.length]; //for averaging
			double[] hourDataCount = new double[24]; //for averaging

			rs = makeSQLQuery(queryStr, st, conn, rs);

			boolean dataFound = false;
			while (rs.next()){
				String timeStr = rs.getString("SampleTime");

				Date date = formatter.parse(timeStr);
				String unixTimeStr = String.valueOf(date.getTime()/1000);

				int hour = Integer.parseInt(timeStr.substring(11,13));

				String data[] = new String[dataColNames.length];
				int j = 0;
				for (j = 0; j < data.length; j++){
					String value = rs.getString(dataColNames[j]);
					data[j] = value;
					hourlyData[hour][j] += Double.parseDouble(value);
				}

				hourDataCount[hour]++;

				// A repeated timestamp replaces the earlier row in "stats", but both rows still
				// count toward the hourly averages.
				stats.put(unixTimeStr, data);
				dataFound = true;
			}
			RdbUtils.cleanUpJdbc(rs, st, null);

			//json
			root.put(jsonName + "stats", stats.toString());
			root.put(jsonName + "dataFound", dataFound);

			//Now generate averages
			for (int hour = 0; hour < 24; hour++){

				String dataAvgs[] = new String[dataColNames.length];
				for (int j = 0; j < dataColNames.length; j++){
					String avg = "0.0";
					if (hourDataCount[hour] != 0){
						avg = String.valueOf(hourlyData[hour][j] / hourDataCount[hour]);
					}
					dataAvgs[j] = avg;
				}
				statsHourlyAvgs.put(hour, dataAvgs);
			}
			//json
			root.put(jsonName + "statsHourlyAvgs", statsHourlyAvgs.toString());

			return true;
		}
		catch (Exception ex){
			logErr.log("Error getting windows 'make1ItemStats' data", ex);
			return false;
		}
	}

	/**
	 * Turns rows of (SampleTime, item, data columns) into a matrix per timestamp. The matrix has
	 * one row per name, in the chosen name order, and holds "0.0" values for names missing at that
	 * time. Hour-of-day averages are computed per name. The extra last slot of each hourly array
	 * counts the samples. Example: item d0 at hour 14 with samples [3,5] and [7,9] accumulates
	 * [10,14,2] and averages to ["5.0","7.0"].
	 */
	private boolean makeNItemReadWriteStyleStats(JSONObject root, String queryStr, String jsonName, String[] prevFoundNames, String itemNameColname, String[] dataColNames, DateFormat formatter,
			PreparedStatement st, Connection conn, ResultSet rs){

		try{
			JSONObject stats = new JSONObject();
			JSONArray names = new JSONArray();
			JSONObject statsHourlyAvgs = new JSONObject();

			rs = makeSQLQuery(queryStr, st, conn, rs);

			HashMap<String,  HashMap> timeToItemHash = new HashMap<String,  HashMap>();
			HashMap<String, Double[]>[] hourToItemHash = (HashMap<String, Double[]>[]) new HashMap[24];
			for (int j = 0; j < 24; j++){
				hourToItemHash[j] = new HashMap<String, Double[]>();
			}

			HashSet<String> foundNamesSet = new HashSet<String>();
			HashSet<Long> foundTimesSet = new HashSet<Long>();

			boolean dataFound = false;

			while (rs.next()){
				String timeStr = rs.getString("SampleTime");

				Date date = formatter.parse(timeStr);
				long unixTime = date.getTime()/1000;
				foundTimesSet.add(unixTime);
				String unixTimeStr = String.valueOf(unixTime);

				String name = rs.getString(itemNameColname);
				foundNamesSet.add(name);

				String[] data = new String[dataColNames.length];
				for (int j = 0; j < data.length; j++){
					data[j] = rs.getString(dataColNames[j]);
				}

				if (timeToItemHash.containsKey(unixTimeStr)){
					HashMap<String, String[]> netNameToData = timeToItemHash.get(unixTimeStr);
					netNameToData.put(name, data);
				}else{
					HashMap<String, String[]> netNameToData = new HashMap<String, String[]>();
					netNameToData.put(name, data);
					timeToItemHash.put(unixTimeStr, netNameToData);
				}

				int hour = Integer.parseInt(timeStr.substring(11,13));
				if (hourToItemHash[hour].containsKey(name)){
					Double[] hourlyData = hourToItemHash[hour].get(name);

					int j = 0;
					for (j = 0; j < data.length; j++){
						// Values must parse as doubles. A null or non-numeric value throws, and
						// the whole tab fails.
						hourlyData[j] += Double.valueOf(data[j]);
					}
					hourlyData[j] += 1;	//for incrementing hourly total readsPerObjectCount or writesPerObjectCount
				}
				else{
					Double[] hourlyData = new Double[data.length + 1];

					int j = 0;
					for (j = 0; j < data.length; j++){
						hourlyData[j] = Double.valueOf(data[j]);
					}
					hourlyData[j] = 1.0;	//for incrementing hourly total readsPerObjectCount or writesPerObjectCount

					hourToItemHash[hour].put(name, hourlyData);	
				}

				dataFound = true;
			}
			RdbUtils.cleanUpJdbc(rs, st, null);

			//names
			String[] foundNames = null;
			// Names from the per-object-average step take precedence and fix the order. Items
			// found only in this query are then left out of the matrices. Without prior names,
			// every found item is used, in HashSet order.
			if (prevFoundNames != null && prevFoundNames.length > 0)
				foundNames = prevFoundNames;
			else foundNames = foundNamesSet.toArray(new String[0]);

			names = JSONArray.fromObject(foundNames);			
			root.put(jsonName + "names", names.toString());

			//each object is an array of timelyData, each an array of objectData
			HashMap<String, String[][]> statsHash = new HashMap<String, String[][]>(); 
			String[] blankData = new String[dataColNames.length];
			for (int j = 0; j < dataColNames.length; j++)
				blankData[j] = "0.0";

			Long[] foundTimes = foundTimesSet.toArray(new Long[0]);
			// The sort orders only this loop. The timestamps stay map keys, so the JSON key order
			// follows the HashMap.
			Arrays.sort(foundTimes);
			for (int j = 0; j < foundTimes.length; j++){
				String time = String.valueOf(foundTimes[j]);
				HashMap<String, String[]> items = timeToItemHash.get(time);

				String[][] curTimeData = new String[foundNames.length][dataColNames.length];
				for (int k = 0; k < foundNames.length; k++){
					// A time appears in foundTimes only if a row created its entry, so items is
					// never null here.
					if (items.containsKey(foundNames[k]))
						curTimeData[k] = items.get(foundNames[k]);
					else curTimeData[k] = blankData;
				}
				statsHash.put(time, curTimeData);
			}
			stats.putAll(statsHash);
			root.put(jsonName + "stats", stats.toString());
			root.put(jsonName + "dataFound", dataFound);

			//hourly stats
			HashMap<String, String[][]> statsHourlyHash = new HashMap<String, String[][]>(); 

			for (int hour = 0; hour < 24; hour++){

				String[][] curHourData = new String[foundNames.length][dataColNames.length];
				for (int j = 0; j < foundNames.length; j++){

					String name = foundNames[j];
					if (hourToItemHash[hour].containsKey(name)){
						Double[] hourlyData = hourToItemHash[hour].get(name);

						// The sample count starts at 1.0 when an entry is created and only grows,
						// so the division below never has a zero count.
						double dataPointCount = (double)hourlyData[dataColNames.length];		
						if (dataPointCount != 0){

							for (int k = 0; k < dataColNames.length; k++){

								curHourData[j][k] = String.valueOf(hourlyData[k] / dataPointCount);
							}
						}
						else{
							//found hour in hash but it's value is 0
							curHourData[j] = blankData;
						}
					}
					else{
						//value for objectname was not found in hash
						curHourData[j] = blankData;
					}
				}
				statsHourlyHash.put(String.valueOf(hour), curHourData);
			}
			statsHourlyAvgs.putAll(statsHourlyHash);
			root.put(jsonName + "statsHourlyAvgs", statsHourlyAvgs.toString());

			return true;
		}
		catch (Exception ex){
			logErr.log("Error getting windows 'makeNItemReadWriteStyleStats' data", ex);
			return false;
		}
	}

	/**
	 * Splits the template text on the "$//$" marker. Text without the marker becomes a single
	 * statement.
	 */
	private ResultSet makeSQLQuery(String query, PreparedStatement st, Connection conn, ResultSet rs) throws Exception {		
		String[] queries = query.split (QUERY_DELIMETER);
		return makeSQLQueries (queries, st, conn, rs);
	}

	/**
	 * Each statement is prepared as scrollable and read-only. In a multi-statement query, each
	 * earlier statement is executed and closed before the next is prepared. The returned result
	 * set comes from executeQuery on the last statement and is passed with that statement to
	 * ResultSetDecorator.closingStatement. Assignments to st and rs here are local, so callers see
	 * only the returned result set.
	 */
	private ResultSet makeSQLQueries(String[] queries, PreparedStatement st, Connection conn, ResultSet rs) throws Exception{
		long queryStartTime = System.currentTimeMillis();
		st = conn.prepareStatement(queries [0], ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		
		// run all statements in order; the result set comes from the last one
		if (queries.length == 1) {
			if (st.execute()) {
				rs = st.getResultSet ();
			}
		} else {
			for (int i = 0; i < queries.length; i++) {
				if (i == 0) {
					st.execute();
				} else {																	
					st.close();
					st = conn.prepareStatement(queries [i], ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);																	
					if (i == queries.length - 1) {
						if (st.execute()) {
							rs = st.getResultSet ();
						}						
					} else {				
						st.execute();
					}				
				}
			}
		}
		rs = ResultSetDecorator.closingStatement(st, st.executeQuery());
		long queryTime = (System.currentTimeMillis() - queryStartTime);
		
		return rs;			
	}
	
	/**
	 * Writes a chart page to the user's or schedule's report folder and replies with its "/webui"
	 * URI. The page is a two-cell table: the escaped title above, the SVG chart on the left and
	 * the escaped legend on the right. When scheduled and exportReport are both set, the same page
	 * is also copied to the export folder. The name and path checks run before anything is
	 * written.
	 */
	private void createChartFile(String username, String fileName, String directoryName, boolean exportReport, String exportPath, String exportFilename, boolean scheduled,
			String titleHtml, String chartSvg, String legendTable, PrintWriter pw){
		JSONObject root = new JSONObject();
		try{

			titleHtml = ParserUtils.escape(titleHtml).replaceAll("&lt;br&gt;", "<br />"); //the text shows as posted, its line breaks kept
			// The replacements turn HTML-style "<br>" into "<br />" and "hidden" into "display",
			// so the SVG parses as XML and uses only attributes that isPlainChart accepts.
			chartSvg = chartSvg.replaceAll("<br>", "<br />"); //replace <br> in labels
			chartSvg = chartSvg.replaceAll("hidden=\"true\"", "display=\"none\"");
			//remove line that confuses browsers when viewing svg html directly
			chartSvg = chartSvg.replaceAll("<\\?xml version=\"1.0\" standalone=\"yes\"\\?><!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.1//EN\" \"http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd\">", "");

			// Refuses any name, folder or user containing a ".." segment, any export path or file
			// name that is absolute or climbs out of its folder, and any chart containing elements
			// or attributes outside the allowed lists. Each refusal answers {"error":true} and
			// writes nothing.
			if (hasParentSegment(fileName) || hasParentSegment(directoryName) || hasParentSegment(username)
					|| isOutsideReportsDir(exportPath) || isOutsideReportsDir(exportFilename) || !isPlainChart(chartSvg)){
				root.put("error", true);
				pw.print(root.toString());
				return;
			}
			// Resolves to scheduled/<directoryName> or adhoc/<username>, creating the folders if
			// needed.
			File outDir = getReportOutputDir(directoryName, username, scheduled);
			String reportDirPath = outDir.getAbsolutePath();
			String filePath = reportDirPath + File.separator + fileName;
			String outText = "<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"en\" lang=\"en\"><body>" + "<table><tr><td colspan=\"2\">" +  titleHtml + "</td></tr>" + 
					"<tr><td style=\"vertical-align:top;\">" + chartSvg + "</td>" + "<td style=\"align:left;width:200px;\">" + ParserUtils.escape(legendTable) + "</td></tr></table>" + "</body></html>";
			// OutputStreamWriter without a charset writes in the platform's default encoding.
			Writer out = new OutputStreamWriter(new FileOutputStream(filePath));
			out.write(outText);
			out.close();

			String uri = "/webui" + ActionUtils.getUriFromFile(new File(filePath));
			root.put("uri", uri);
			//save to export location if set for scheduled report
			if (scheduled && exportReport){
				exportScheduledReport(exportPath, exportFilename, outText);
			}

			pw.print(root.toString());
		}
		catch (Exception ex){
			// On failure only the log gets the error; no JSON is printed, so the client sees an
			// empty body.
			logErr.log("Error printing chart", ex);
		}
	}

	/**
	 * Writes the chart page, or the CSV text when isChart is false. Then it checks the sender and
	 * recipients, builds a message with a plain-text body and the file as attachment, replies, and
	 * sends the mail. Validation problems come back as "validationerror" text, with the file
	 * already written. An empty "validationerror" means the message was built and sending started.
	 */
	private void createAndSendChartOrCSVFile(String username, String fileName, String directoryName, boolean exportReport, String exportPath, String exportFilename, boolean scheduled, boolean isChart,
			String titleHtml, String chartSvg, String legendTable, String toAddresses, String fromAddress, String subject, PrintWriter pw){

		JSONObject root = new JSONObject();
		try{
			if (hasParentSegment(fileName) || hasParentSegment(directoryName) || hasParentSegment(username)
					|| isOutsideReportsDir(exportPath) || isOutsideReportsDir(exportFilename)){
				root.put("error", true);
				pw.print(root.toString());
				return;
			}
			File outDir = getReportOutputDir(directoryName, username, scheduled);

			if (toAddresses == null){
				root.put("error", true);
				return;
			}
			String[] toAddressesArray = toAddresses.split(",");

			String reportDirPath = outDir.getAbsolutePath();
			String filePath = reportDirPath + File.separator + fileName;
			String outText = "";

			// Charts get the same wrapping and checks as in createChartFile. For CSV the content
			// is written unchanged, so the file name must already carry its extension.
			if (isChart){
				titleHtml = ParserUtils.escape(titleHtml).replaceAll("&lt;br&gt;", "<br />"); //the text shows as posted, its line breaks kept
				chartSvg = chartSvg.replaceAll("<br>", "<br />"); //replace <br> in labels
				chartSvg = chartSvg.replaceAll("hidden=\"true\"", "display=\"none\"");

				//remove line that confuses browsers when viewing svg html directly
				chartSvg = chartSvg.replaceAll("<\\?xml version=\"1.0\" standalone=\"yes\"\\?><!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.1//EN\" \"http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd\">", "");
				if (!isPlainChart(chartSvg)){
					root.put("error", true);
					pw.print(root.toString());
					return;
				}

				outText = "<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"en\" lang=\"en\"><body>" + "<table><tr><td colspan=\"2\">" +  titleHtml + "</td></tr>" + 
				"<tr><td style=\"vertical-align:top;\">" + chartSvg + "</td>" + "<td style=\"align:left;width:200px;\">" + ParserUtils.escape(legendTable) + "</td></tr></table>" + "</body></html>";
			}
			else{
				outText = chartSvg;
			}

			Writer out = new OutputStreamWriter(new FileOutputStream(filePath));
			out.write(outText);
			out.close();


			// Each address is trimmed before the check. Addresses that fail
			// ValidationUtils.isEmail are collected into one message. For an input with one good
			// address and one malformed entry, the message is "Invalid recipient address(es): "
			// followed by the malformed entry. Only passing, non-blank addresses are kept for
			// sending.
			String validationError = "";

			// validate the recipient addresses
			ArrayList validToAddresses = new ArrayList();
			for (int i=0;i<toAddressesArray.length;i++) {
				String addr = toAddressesArray[i];
				if (addr != null){
					toAddressesArray[i] = addr = addr.trim();
				}
				if (!ValidationUtils.isEmail(addr)) {
					if (validationError.length()==0) {
						validationError += "Invalid recipient address(es): ";
					} else {
						validationError += ", ";
					}
					validationError += addr;
				} else if (!StringUtils.isWhiteSpace(addr)) {
					validToAddresses.add(addr);
				}
			}
			if (StringUtils.isWhiteSpace(validationError) && validToAddresses.size()==0) {
				validationError = "No valid recipient address(es) specified.";
			}


			if (fromAddress != null){
				fromAddress = fromAddress.trim();
			}
			// A missing or blank sender replaces any message built so far. An invalid sender is
			// appended to it.
			if (StringUtils.isWhiteSpace(fromAddress)) {
				validationError = "From address is required.";
			} else if (!ValidationUtils.isEmail(fromAddress)) {
				validationError += " From address " + fromAddress + " is not a valid address.";
			}
			
			if (!StringUtils.isWhiteSpace(validationError)) {
			}

			if(validationError.length() != 0)
			{
				root.put("validationerror", validationError);
				pw.print(root.toString());
				return;
			}
			// From here on, only the recipients that passed the check are used.
			toAddressesArray = (String[])validToAddresses.toArray(new String[validToAddresses.size()]);
			
			
			if (subject == null || subject.equals(""))
				subject = "Report";

			//build attachment
			File attachmentFile = null;
			// For scheduled reports, the file is copied next to itself under a name made from the
			// subject with all whitespace removed, keeping the original extension. That copy is
			// attached. Subject "Daily CPU" and file "x.html" give "DailyCPU.html". Ad hoc reports
			// attach the written file itself.
			if (scheduled){
				String[] tokens = filePath.split("\\.");
				if (tokens.length > 0){
					String extension = tokens[tokens.length-1];
					String niceFilePath = reportDirPath + File.separator + subject.replaceAll("\\s", "") + "." + extension;

					File source = new File(filePath);
					attachmentFile = new File(niceFilePath);

					FirenzeFileIO.copyFile(source, attachmentFile);
				}
				else attachmentFile = new File(filePath);
			}
			else attachmentFile = new File(filePath);

			final File[] attachments = { attachmentFile };

			final String htmlMessage = "Report attached";

			// create session
			Session session = EmailUtils.makeSession();

			// create message
			MimeMessage message;
			try {
				message = new MimeMessage(session);
				message.setSubject(subject);
				message.setFrom(new InternetAddress(fromAddress));
				if (toAddressesArray.length == 0) {
					throw new IllegalArgumentException(
							"No recipient was specified.");
				}
				for (int i = 0; i < toAddressesArray.length; i++) {
					message.addRecipient(Message.RecipientType.TO, new InternetAddress(
							toAddressesArray[i]));
				}

				MimeBodyPart messageBodyPart = new MimeBodyPart();
				messageBodyPart.setContent(htmlMessage,
				"text/plain; charset=UTF-8");

				MimeMultipart multipart = new MimeMultipart();
				multipart.addBodyPart(messageBodyPart);

				if (attachments != null) {
					for (int i = 0; i < attachments.length; i++) {
						messageBodyPart = new MimeBodyPart();
						try {
							messageBodyPart.attachFile(attachments[i]
							                                       .getAbsolutePath());
						} catch (IOException ex) {
							throw new FirenzeException(
									"Error creating attachment "
									+ attachments[i].getAbsolutePath(), ex);
						}
						multipart.addBodyPart(messageBodyPart);
					}
				}

				message.setContent(multipart);
			} catch (MessagingException e) {
				logErr.log("Error emailing chart (MessagingException)", e);
				root.put("validationerror", "Error sending email.");
				pw.print(root.toString());
				return;
			}
			// The success reply is printed before sendMail runs, so the client learns only that
			// the message was built.
			root.put("validationerror", "");
			pw.print(root.toString());
			EmailUtils.sendMail(message, session);

			//save to export location if set for scheduled report
			if (scheduled && exportReport){
				exportScheduledReport(exportPath, exportFilename, outText);
			}
		}
		catch (Exception ex){
			logErr.log("Error emailing chart", ex);
			root.put("validationerror", "Error sending email.");
			pw.print(root.toString());
		}
	}

	/**
	 * Writes the CSV text to <fileName>.csv in the report folder and replies with its "/webui"
	 * URI. For scheduled reports with export enabled, the same text is also written to the export
	 * folder. The path checks match those in createChartFile, except that there is no chart check.
	 */
	private void createCsvFile(String username, String fileName, String directoryName, boolean exportReport, String exportPath, String exportFilename, boolean scheduled,
			String csvData, PrintWriter pw){
		JSONObject root = new JSONObject();
		try{
			if (hasParentSegment(fileName) || hasParentSegment(directoryName) || hasParentSegment(username)
					|| isOutsideReportsDir(exportPath) || isOutsideReportsDir(exportFilename)){
				root.put("error", true);
				pw.print(root.toString());
				return;
			}
			File outDir = getReportOutputDir(directoryName, username, scheduled);

			String reportDirPath = outDir.getAbsolutePath();
			String filePath = reportDirPath + File.separator + fileName + ".csv";

			Writer out = new OutputStreamWriter(new FileOutputStream(filePath));
			out.write(csvData);
			out.close();
			String uri = "/webui" + ActionUtils.getUriFromFile(new File(filePath));
			root.put("uri", uri);
			
			//save to export location if set for scheduled report
			if (scheduled && exportReport){
				exportScheduledReport(exportPath, exportFilename, csvData);
			}

			pw.print(root.toString());
		}
		catch (Exception ex){
			logErr.log("Error saving csv file", ex);
		}
	}

	/**
	 * Writes the content to reportsDir/exportPath/exportFilename, creating folders as needed. It
	 * does nothing when either name is empty or the file name starts with a dot. A null exportPath
	 * or exportFilename throws at equals, and the caller's catch logs it. Callers have already
	 * refused absolute paths and ".." segments.
	 */
	private void exportScheduledReport(String exportPath, String exportFilename, String outText) throws Exception{
		if (!exportPath.equals("") && !exportFilename.equals("") && !exportFilename.startsWith(".")){
			File exportDir = new File(reportsDir, exportPath);
			if (!exportDir.exists())
				exportDir.mkdirs();

			File outputFile = new File(exportDir, exportFilename);
			Writer out2 = new OutputStreamWriter(new FileOutputStream(outputFile));
			out2.write(outText);
			out2.close();
		}
	}
	private File getReportOutputDir(String directoryName, String username, boolean scheduled){

		if (scheduled){

			if (!scheduledReportsDir.exists()){
				scheduledReportsDir.mkdirs();
			}
			// create new dir for report files if necessary
			File curDir = new File(scheduledReportsDir, directoryName);
			if (!curDir.exists()){
				curDir.mkdirs();
			}
			return curDir;
		}
		else{

			if (!adhocReportsDir.exists()){
				adhocReportsDir.mkdirs();
			}
			//Create user dir
			File userDir = new File(adhocReportsDir, username);
			if (!userDir.exists())
				userDir.mkdirs();

			return userDir;
		}
	}

	/**
	 * Returns the node value of the first child of the first descendant element named sTag. Any
	 * exception, such as a missing tag or an element with no children, gives null. The value comes
	 * from the first child only, so text after a comment or a nested element is not seen. Callers
	 * that trim the result fail on null, and their own catch blocks turn that into an error reply.
	 */
	private String getTagValue(String sTag, Element eElement) {
		try{
			NodeList nlList = eElement.getElementsByTagName(sTag).item(0).getChildNodes();
			Node nValue = nlList.item(0);
			return nValue.getNodeValue();
		}
		catch(Exception ex){
			return null;
		}
	}

	/**
	 * Quotes a value as an SQL string literal. Backslashes are doubled, then single quotes are
	 * doubled, and a null value becomes the text "null" through String.valueOf. Example: "it's"
	 * becomes 'it''s'.
	 */
	private static String sqlStringLiteral(String value){
		String text = String.valueOf(value);
		return "'" + text.replace("\\", "\\\\").replace("'", "''") + "'";
	}

	private static boolean hasParentSegment(String name){
		// Splits on both "/" and "\" and reports true only when a segment is exactly "..".
		// "a/../b" and "..\x" are true, while "a..b" and null are false.
		return name != null && Arrays.asList(name.split("[\\\\/]")).contains("..");
	}

	/** An export path names a folder under the reports folder: one that is absolute or climbs out of it is refused. */
	private static boolean isOutsideReportsDir(String path){
		// A null path passes as inside the reports folder. Whether a path counts as absolute
		// follows the host platform's File rules.
		return path != null && (new File(path).isAbsolute() || hasParentSegment(path));
	}

	/**
	 * Allow lists for isPlainChart, compared with exact, case-sensitive names. The "br" element
	 * allows line breaks inside labels.
	 */
	private static final Collection<String> CHART_ELEMENTS = Arrays.asList("svg", "line", "rect", "text", "title", "br");
	private static final Collection<String> CHART_ATTRIBUTES = Arrays.asList("xmlns", "width", "height", "x", "y", "x1", "y1", "x2", "y2",
			"stroke", "fill", "font-size", "display");

	/** The chart is drawn only with the SVG elements and attributes of the report page's charts (and line breaks in labels), so it holds no script. */
	private static boolean isPlainChart(String chartSvg){
		try{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Documents with a DOCTYPE are rejected at parse time, so no entity declarations can
			// be present. Any parse failure makes the method return false.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			// Wrapping the SVG in one "chart" element lets several top-level elements, or
			// surrounding text, parse as a single document. The factory is not namespace-aware by
			// default, so "xmlns" is treated as an ordinary attribute name and a prefixed name
			// such as "xlink:href" does not match the list.
			NodeList elements = dbf.newDocumentBuilder().parse(new InputSource(new StringReader("<chart>" + chartSvg + "</chart>")))
					.getElementsByTagName("*");
			// getElementsByTagName("*") lists elements in document order, so index 0 is the
			// wrapper and is skipped.
			for (int i = 1; i < elements.getLength(); i++){
				Element element = (Element) elements.item(i);
				if (!CHART_ELEMENTS.contains(element.getTagName()))
					return false;
				for (int j = 0; j < element.getAttributes().getLength(); j++){
					if (!CHART_ATTRIBUTES.contains(element.getAttributes().item(j).getNodeName()))
						return false;
				}
			}
			return true;
		}
		catch (Exception ex){
			return false;
		}
	}

	/**
	 * Accepts only a strict "yyyy-MM-dd" date that uses the whole string. A thirteenth month, a
	 * day past the month's end, or trailing text is rejected. Null or empty input is accepted,
	 * matching doPost's treatment of an absent parameter.
	 */
	private static boolean isValidDateParam(String value){
		if (value == null || value.length() == 0)
			return true;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		dateFormat.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		return dateFormat.parse(value, pos) != null && pos.getIndex() == value.length();
	}

	/**
	 * Any integer passes, including negative numbers and values above 23; null or empty also
	 * passes.
	 */
	private static boolean isValidHourParam(String value){
		if (value == null || value.length() == 0)
			return true;
		try{
			Integer.parseInt(value);
			return true;
		}
		catch (NumberFormatException ex){
			return false;
		}
	}

	/**
	 * Sets the three shared per-tab keys under the tab prefix and always returns true.
	 */
	private boolean addTabInfoToRoot(JSONObject root, String jsonName, String tabName, String chartTitle, String chartType){

		root.put(jsonName + "tabName", tabName);
		root.put(jsonName + "chartTitle", chartTitle);
		root.put(jsonName + "chartType", chartType);

		return true;
	}

	/**
	 * Builds an OR of half-open day ranges covering the days from startDate to endDate, inclusive,
	 * that do not appear in the result set. It relies on the set being ascending and on plain
	 * string comparison of zero-padded dates. Example: start D1, end D5, rows D2 and D3. The end
	 * becomes D6, giving ranges D1 to D2 and D4 to D6. If every day is listed, the result is
	 * "(false)".
	 */
	private String createSummaryDateCondition(String startDate, String endDate, ResultSet rs) throws Exception{

		String sSql="";
		endDate = incrementDateString(endDate, 1);

		if (rs!=null){

			while(rs.next()){

				String sCol = rs.getString(1);

				if(startDate.compareTo(sCol)<0)
				{
					if(sSql.length()>0)
					{
						sSql += " or ";
					}
					sSql += "(sampletime >= '"+startDate+" 00:00:00' and sampletime < '"+sCol+" 00:00:00')";
				}
				// The next range starts the day after the listed date, so consecutive listed dates
				// leave no gap between them.
				startDate = incrementDateString(sCol, 1);
			}
		}

		if(startDate.compareTo(endDate)<0)
		{
			if(sSql.length()>0)
			{
				sSql += " or ";
			}
			sSql += "(sampletime >= '"+startDate+" 00:00:00' and sampletime < '"+endDate+" 00:00:00')";
		}

		if(sSql.length()<=0)
		{
			sSql = "false";
		}

		return "("+sSql+")";
	}

	/**
	 * Parses a yyyy-MM-dd date in the default time zone, adds the given number of 24-hour periods
	 * in milliseconds, and formats the result back to yyyy-MM-dd. The long cast keeps large
	 * increments from overflowing int arithmetic.
	 */
	private String incrementDateString(String inputDate, int increment) throws Exception{

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date oDate = dateFormat.parse(inputDate);

		return dateFormat.format(new Date(oDate.getTime()+(long)increment*86400000l));
	}

	/**
	 * Lists every whole hour from startDate midnight up to endDate in the default time zone. Each
	 * entry holds the unix seconds and the hour of day. The end string's ".999" is ignored,
	 * because DateFormat.parse stops once the pattern is satisfied, so the last entry of a day is
	 * 23:00. One day yields 24 entries when no clock change falls in it. Bad input returns null.
	 */
	private ArrayList getTimesBetweenDates(String startDate, String endDate){
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		ArrayList<Long[]> times = new ArrayList<Long[]>();
		try {
			int year = Integer.parseInt(startDate.substring(0,4));
			int month = Integer.parseInt(startDate.substring(5,7)) - 1; //"Java Represents January as 0"
			int day = Integer.parseInt(startDate.substring(8,10));

			Calendar c = Calendar.getInstance();
			// set does not clear milliseconds left over from the current time, but the division by
			// 1000 below drops them.
			c.set(year,month,day,0,0,0);

			Date endDateObj = formatter.parse(endDate);

			while (!c.getTime().after(endDateObj)){					
				Long[] data = new Long[2];

				data[0] = c.getTimeInMillis()/1000;
				data[1] = (long)c.get(Calendar.HOUR_OF_DAY); 

				times.add(data);
				c.add(Calendar.HOUR_OF_DAY,1);
			}
			return times;
		}
		catch(Exception ex){
			return null;
		}
	}

	/**
	 * An application counts as collected when the monitoring controller returns a non-empty
	 * collection for its name.
	 */
	private boolean isAppCollected(String appName){
		Collection dataCollections = MonitoringController.getInstance().
		getMonitoredApps(appName);

		return !dataCollections.isEmpty();
	}
	/**
	 * An exact, case-sensitive match against the event report names. A null name makes equals
	 * throw.
	 */
	private boolean isAnEventReport(String appName){
		for (int j = 0; j < eventReports.length; j++)
			if (appName.equals(eventReports[j]))
				return true;

		return false;
	} 

	/**
	 * Orders pivoted event rows by the sum of their severity counts, skipping slot 0, which holds
	 * the name. ["a","3","4"], with a total of 7, sorts before ["b","10","0"], with a total of 10.
	 * All rows in one sort share the same length. A count that is not an integer makes parseInt
	 * throw, and the tab fails.
	 */
	private class EventStatsComparator implements Comparator<Object>{
		public int compare(Object o1, Object o2){
			String[] o1Arr = (String[])o1;
			String[] o2Arr = (String[])o2;

			int total1 = 0;
			int total2 = 0;
			for (int j = 1; j < o1Arr.length; j++){
				int v1 = Integer.parseInt(o1Arr[j]);
				total1 += v1;
				int v2 = Integer.parseInt(o2Arr[j]);
				total2 += v2;
			}

			if (total1 < total2)
				return -1;
			else if (total1 > total2)
				return 1;
			else return 0;
		}
	}
	
	/**
	 * Like EventStatsComparator, but it also skips the last two slots, the long name and the
	 * device name, so only the severity counts are summed.
	 */
	private class EventStatsSpecialComparator implements Comparator<Object>{
		public int compare(Object o1, Object o2){
			String[] o1Arr = (String[])o1;
			String[] o2Arr = (String[])o2;

			int total1 = 0;
			int total2 = 0;
			for (int j = 1; j < o1Arr.length - 2; j++){
				int v1 = Integer.parseInt(o1Arr[j]);
				total1 += v1;
				int v2 = Integer.parseInt(o2Arr[j]);
				total2 += v2;
			}

			if (total1 < total2)
				return -1;
			else if (total1 > total2)
				return 1;
			else return 0;
		}
	}
	
}
