/*
 * Builds JSON for a browser UI from monitoring data. It lists collections and builds the
 * by-computer, by-application and by-group status trees. It saves per-user group and dashboard
 * XML, and registers, retries, suspends and removes monitoring of computers. It also reads and
 * writes action rules, rule parameters, context overrides and SLAs. Every method is static and
 * draws on the repository's shared JDBC connection, per-user XML files under the web application's
 * directory, and controllers such as MonitoringController, SolutionsManager, DeploymentManager and
 * SlaManager. Many responses open with a blank record under the result key, so
 * JSONObject.accumulate turns that key into an array once one real record follows.
 */
package com.zalrador.firenze.web2;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.collector.CollectorProperties;
import com.zalrador.firenze.common.model.common.Calendar;
import com.zalrador.firenze.common.model.common.ErrorCause;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.common.Statistic;
import com.zalrador.firenze.common.model.common.Statistics;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollections;
import com.zalrador.firenze.common.model.engine.CommandAction;
import com.zalrador.firenze.common.model.engine.CorrelatedEventDefinition;
import com.zalrador.firenze.common.model.engine.EmailAction;
import com.zalrador.firenze.common.model.engine.EventAction;
import com.zalrador.firenze.common.model.engine.EventCondition;
import com.zalrador.firenze.common.model.engine.EventConditionAlgebra;
import com.zalrador.firenze.common.model.engine.EventFilter;
import com.zalrador.firenze.common.model.engine.EventRule;
import com.zalrador.firenze.common.model.engine.PagerAction;
import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.common.model.engine.RuleParameterContext;
import com.zalrador.firenze.common.model.engine.RuleParameters;
import com.zalrador.firenze.common.model.engine.SMSAction;
import com.zalrador.firenze.common.model.engine.SnmpAction;
import com.zalrador.firenze.common.model.ss.GetStatisticsResponse;
import com.zalrador.firenze.common.model.webui.CollectionSettings;
import com.zalrador.firenze.common.model.webui.MonitoredApplication;
import com.zalrador.firenze.common.model.webui.StatisticsServer;
import com.zalrador.firenze.common.model.webui.View;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.tcpip.TcpUtils;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.webui.controller.ActionRulesManager;
import com.zalrador.firenze.webui.controller.ConsolidatorManager;
import com.zalrador.firenze.webui.controller.DeploymentManager;
import com.zalrador.firenze.webui.controller.EngineManager;
import com.zalrador.firenze.webui.controller.LicenseManager;
import com.zalrador.firenze.webui.controller.SSManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.ViewManager;
import com.zalrador.firenze.webui.controller.WebuiOperationException;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;
import com.zalrador.firenze.webui.model.CollectionConfig;
import com.zalrador.firenze.webui.model.Menu;
import com.zalrador.firenze.webui.model.MenuItem;
import com.zalrador.firenze.webui.model.QueryInfo;
import com.zalrador.firenze.webui.model.Tree;
import com.zalrador.firenze.webui.model.sla.ConditionOfService;
import com.zalrador.firenze.webui.model.sla.CscController;
import com.zalrador.firenze.webui.model.sla.ManagedDeviceInstance;
import com.zalrador.firenze.webui.model.sla.MeasuredObjectsList;
import com.zalrador.firenze.webui.model.sla.UserServiceCondition;
import com.zalrador.firenze.webui.model.sla.UserServiceLevelAgreement;
import com.zalrador.firenze.webui.utils.EventRuleUtils;
import com.zalrador.firenze.webui.utils.SeverityUtils;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <code>CollectionsManager</code> contains utility functions to support
 * viewing of collection information.
 */
public class CollectionsManager {
  /** DateTime Format */
  public static final SimpleDateFormat DATE_TIME_FORMAT =
    new SimpleDateFormat("yyyy-MM-dd HH:mm");

  /** SQL query string */
  private static final String COLLECTIONS_QUERY =
    "select md.manageddevicedns, con.application, col.instance, " +
    "con.component from COLLECTIONS col, CONSOLIDATIONS con, MANAGEDDEVICES md " +
    "where col.MANAGEDDEVICEID = md.MANAGEDDEVICEID and col.consolidationid = " +
    "con.consolidationid and col.deleted = 0 " +
    "and col.instance not like '%/%' order by md.manageddevicedns, con.application, " +
    "col.instance";
  /** SQL to retrieve a Schedule's XML by its name */
  public static final String SQL_SCHEDULE =
    "select ScheduleXml from Schedules where ScheduleName = ?";

  /**
   * Looks up the stored error text of one collection. The four placeholders are bound by
   * getCollectionError in this order: application, managed device, instance, component. A mismatch
   * in order would silently return no row rather than fail.
   */
  private static String ERROR_SQL =
    "select collectionerror from collectionstatus where " +
    "application=? and md=? and instance=? and component=?";

  /**
   * Distinct DNS names of managed devices that have an attributes row marked suspended and at
   * least one collection row. getCollectionDetailsDWR sorts this list case-insensitively and
   * merges it into the computer and group trees as leaf nodes with their own icon.
   */
  private static String SUSPENDED_COMPUTERS = 
      "select distinct m.managedDeviceDns from attributes a, consolidations c, " +
      "manageddevices m, collections co " +
      "where m.managedDeviceId = co.managedDeviceId and co.consolidationId = " +
      "c.consolidationId and " +
      "m.managedDeviceId = a.managedDeviceId  and a.suspended = true";

  /** Server Logger */
  private static final FirenzeLogger logServer = ServerLogger.getLogger();
  /** Error Logger */
  private static final FirenzeLogger logErr = ErrorLogger.getLogger();

  /**
   * This method will return all of the collections that are registered.
   * 
   * @return JSONObject root
   * @throws FirenzeException
   */
  public static JSONObject getCollectionsDWR() throws FirenzeException {
    // Each row of COLLECTIONS_QUERY becomes one record under CollectionDetailStore. With zero rows
    // the key is never created and an empty object is returned. With one row the key holds a
    // single object, and from the second row on accumulate turns it into an array.
    JSONObject root = new JSONObject();
    Connection conn = null;
    PreparedStatement st = null;
    ResultSet rs = null;
    try {
      logServer.logDetail("Retrieving all collections without status detail.");
      conn = RdbControl.getSharedConnection();
      st = conn.prepareStatement(COLLECTIONS_QUERY);
      rs = st.executeQuery();

      // Rows arrive ordered by computer, application and instance, and rows whose instance
      // contains '/' or whose collection is flagged deleted are already excluded by the query.
      while (rs.next()) {
        String md = rs.getString("MANAGEDDEVICEDNS");
        String app = rs.getString("APPLICATION");
        String inst = rs.getString("INSTANCE");
        String comp = rs.getString("COMPONENT");
        JSONObject jsobj = new JSONObject();
        jsobj.put("Computer", md);
        jsobj.put("Application", app);
        // The instance name "defaultInstance" is sent as an empty string so the store shows a
        // blank instance column for applications without named instances.
        if ("defaultInstance".compareTo(inst) == 0)
          jsobj.put("Instance", "");
        else
          jsobj.put("Instance", inst);
        jsobj.put("Collection", comp);
        jsobj.put("Collection", comp);
        // Schedule, Required, Optional and Status are fixed values, because this query reads no
        // schedule or status columns. Every record therefore reports Success;
        // getCollectionDetailsDWR is the variant that carries real status.
        jsobj.put("Schedule", "");
        jsobj.put("Required", false);
        jsobj.put("Optional", false);
        jsobj.put("Status", "Success");
        // accumulate appends under the same key, so records keep the query's sort order.
        root.accumulate("CollectionDetailStore", jsobj);
      }
    } catch (SQLException ex) {
      // On an SQL error the records gathered before the failure are returned as the result, and no
      // exception reaches the caller.
      return root;
    } finally {
      logServer.logDetail("Finished retrieving collections.");
      RdbUtils.cleanUpJdbc(rs);
    }

    return root;
  }

  /**
   * Method updateComputerGroupsDWR
   * 
   * @param user
   * @param groups
   * @return JSONObject root
   * @throws FirenzeException
   */
  public static JSONObject updateComputerGroupsDWR(String user, String groups[])
    throws FirenzeException {
    // Always returns an empty object; the work is the side effect of replacing the user's group
    // file with a new <groups> document built from the array.
    JSONObject root = new JSONObject();

    try {

      // A fresh DOM is built each call, so groups not present in the array are dropped from the
      // file.
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      DocumentBuilder db = dbf.newDocumentBuilder();
      Document doc = db.newDocument();
      Element rootElement = doc.createElement("groups");

      doc.appendChild(rootElement);

      // For each group create the xml
      for (int i = 0; i < groups.length; i++) {
        // Both fields start empty, so an entry without a comma yields a group with an empty
        // computers element.
        String groupName = "";
        String groupComps = "";
        // Only the first comma separates the group name; the rest stays as one comma-separated
        // string. For example "Web,hostA,hostB" gives name "Web" and computers "hostA,hostB", and
        // "Web" alone gives name "Web" with no computers.
        int pos = groups[i].indexOf(",");
        if (pos >= 0) {
          groupName = groups[i].substring(0, pos);
          groupComps = groups[i].substring(pos + 1);
        } else {
          groupName = groups[i];
        }
        // The Default group is never stored, in any letter case. getCollectionDetailsDWR rebuilds
        // it on every call from the computers that no stored group claims.
        if (!"Default".equalsIgnoreCase(groupName)) {
          // group
          Element group = doc.createElement("group");
          rootElement.appendChild(group);

          // name element of the group
          Element name = doc.createElement("name");
          name.appendChild(doc.createTextNode(groupName));
          group.appendChild(name);

          // The computers
          Element computers = doc.createElement("computers");
          // Computers are written as a single text node, exactly as received;
          // getCollectionDetailsDWR later splits this text on commas.
          computers.appendChild(doc.createTextNode(groupComps));
          group.appendChild(computers);
        }
      }

      // write the content into xml file
      TransformerFactory tf = TransformerFactory.newInstance();
      Transformer transformer = tf.newTransformer();
      DOMSource source = new DOMSource(doc);
      String groupDirString =
        FirenzeUtils.getFirenzeHome() + "/tomcat/webapps/webui/web2.0/groups";
      File groupDir = new File(groupDirString);
      // The groups directory is created with any missing parents the first time any user saves
      // groups.
      if (!groupDir.exists()) {
        groupDir.mkdirs();
      }
      // userXmlFile maps the user name to <user>.xml in that directory and throws IOException when
      // the name would resolve outside it. That exception lands in the catch below like any other
      // failure.
      String groupFileString = userXmlFile(groupDirString, user).getPath();
      StreamResult result = new StreamResult(groupFileString);
      transformer.transform(source, result);

    } catch (Exception ex) {
      // Parser, path and transform failures alike are logged and rethrown as FirenzeException, so
      // the caller sees one error type.
      logErr.log("Error writing group definition", ex);
      throw new FirenzeException("Error writing group definition", ex);
    }
    return root;
  }

  /**
   * Method getDashboardsDWR
   * 
   * @param user
   * @return JSONObject root
   * @throws FirenzeException
   */
  public static JSONObject getDashboardsDWR(String user)
    throws FirenzeException {
    // Reads the user's dashboard XML, or the shared template when that cannot be read, and returns
    // one record per dashboard with its problems as an array.
    JSONObject root = new JSONObject();
    // The blank dashboard is accumulated first, so Dashboards is present even if every read fails,
    // and becomes an array once a real dashboard is added.
    JSONObject dummy = new JSONObject();
    dummy.put("Name", "");
    dummy.put("Problems", "");
    root.accumulate("Dashboards", dummy);
    try {
      // The user's dashboards, with the default template
      // as fallback
      File templateFile =
        new File(FirenzeUtils.getFirenzeHome() +
          "/tomcat/webapps/webui/web2.0/dashboards/default.xml");
      // Same directory that updateDashboardsDWR writes to, so a saved definition is picked up on
      // the next call.
      String dashboardDirString =
        FirenzeUtils.getFirenzeHome() +
          "/tomcat/webapps/webui/web2.0/dashboards";
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      DocumentBuilder db = dbf.newDocumentBuilder();
      Document doc = null;
      // Any failure on the user's file (missing file, a name rejected by userXmlFile, or malformed
      // XML) falls back to default.xml. If the template also fails, the outer catch leaves only
      // the blank dashboard.
      try {
        File dashboardFile = userXmlFile(dashboardDirString, user);
        doc = db.parse(dashboardFile);
      } catch (Exception e) {
        // We use the template
        doc = db.parse(templateFile);
      }
      // normalize merges adjacent text nodes, so item(0) of each element's children below holds
      // the full text.
      doc.getDocumentElement().normalize();

      // getElementsByTagName searches all descendants, so nesting depth of <dashboard> elements
      // does not matter.
      NodeList dashboardList = doc.getElementsByTagName("dashboard");
      // Process the dashboards
      for (int i = 0; i < dashboardList.getLength(); i++) {

        Node dashboardNode = dashboardList.item(i);

        Element dashboardElement = (Element) dashboardNode;
        NodeList nameElementList =
          dashboardElement.getElementsByTagName("name");
        // Each dashboard must have a <name> with text. A missing element or empty text raises an
        // exception that the outer catch absorbs, so this dashboard and all later ones are dropped
        // while earlier ones stay in root.
        Element nameElement = (Element) nameElementList.item(0);
        NodeList nameList = nameElement.getChildNodes();
        JSONObject jsonDashboard = new JSONObject();
        // The name is taken from the first child node, which after normalize is the whole text.
        jsonDashboard.put("Name", nameList.item(0).getNodeValue());

        // Get all the problems
        JSONArray jsonProblems = new JSONArray();
        // Each <problem> must contain display-name, application, component, event and computers
        // elements, each with text. The first missing one ends processing of the whole file in the
        // same way as a missing name.
        NodeList probList = dashboardElement.getElementsByTagName("problem");
        for (int j = 0; j < probList.getLength(); j++) {
          Node probNode = probList.item(j);
          Element probElement = (Element) probNode;
          NodeList dispElementList =
            probElement.getElementsByTagName("display-name");
          Element dispElement = (Element) dispElementList.item(0);
          NodeList dispList = dispElement.getChildNodes();
          JSONObject jsonProblem = new JSONObject();
          jsonProblem.put("displayName", dispList.item(0).getNodeValue());

          NodeList appElementList =
            probElement.getElementsByTagName("application");
          Element appElement = (Element) appElementList.item(0);
          NodeList appList = appElement.getChildNodes();
          jsonProblem.put("Application", appList.item(0).getNodeValue());

          NodeList componentElementList =
            probElement.getElementsByTagName("component");
          Element componentElement = (Element) componentElementList.item(0);
          NodeList componentList = componentElement.getChildNodes();
          jsonProblem.put("Component", componentList.item(0).getNodeValue());

          NodeList eventElementList =
            probElement.getElementsByTagName("event");
          Element eventElement = (Element) eventElementList.item(0);
          NodeList eventList = eventElement.getChildNodes();
          jsonProblem.put("Event", eventList.item(0).getNodeValue());

          NodeList computerElementList =
            probElement.getElementsByTagName("computers");
          Element computerElement = (Element) computerElementList.item(0);
          NodeList computerList = computerElement.getChildNodes();
          // The computers text is passed through unchanged as a single string.
          jsonProblem.put("Computers", computerList.item(0).getNodeValue());

          jsonProblems.add(jsonProblem);
        }
        jsonDashboard.put("Problems", jsonProblems);
        // Problems are always sent as an array, even when a dashboard has none or just one.
        root.accumulate("Dashboards", jsonDashboard);
      }
    } catch (Exception e) {
      // eat
    }
    // Reached on both success and failure, so the caller always receives at least the blank
    // dashboard and never an exception.
    return root;
  }

  /**
   * This method takes a string array from the UI and creates a formatted Xml
   * file that contains the new dashboard definitions for the user.
   * 
   * @param user
   * @param dashboards
   * @return JSONObject root
   * @throws FirenzeException
   */
  public static JSONObject updateDashboardsDWR(String user, String dashboards[])
    throws FirenzeException {
    // Always returns an empty object; the work is rewriting the user's dashboard file from the
    // array, replacing everything previously stored.
    JSONObject root = new JSONObject();

    try {

      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      DocumentBuilder db = dbf.newDocumentBuilder();
      Document doc = db.newDocument();
      Element rootElement = doc.createElement("dashboards");

      doc.appendChild(rootElement);

      // For each dashboard create the xml
      String dash = "";
      // dashboard, problems and problem persist across iterations: dash holds the name being
      // filled and problems collects its entries until the name changes.
      Element dashboard = null;
      Element problems = null;
      Element problem = null;
      for (int i = 0; i < dashboards.length; i++) {

        // Get the fields
        String tokens[] = dashboards[i].split(";");
        // A new dashboard starts whenever the name differs, ignoring case, from the previous
        // entry. Entries must therefore be grouped by name: the sequence A, B, A yields two
        // separate dashboards both called A, while "Ops" followed by "ops" stays one dashboard.
        // Each entry is "dashboard;display;application;component;event;computers", and an entry
        // with fewer than six fields raises ArrayIndexOutOfBoundsException, rethrown below.
        // Because String.split drops trailing empty fields, "D;d;a;c;e;" has only five tokens and
        // fails the same way.
        if (!tokens[0].equalsIgnoreCase(dash)) {
          // At the end of a group, close it
          if (dash.length() > 0) {
            // The problems element of the finished dashboard is attached only when the next
            // dashboard begins, so it always follows the name element.
            dashboard.appendChild(problems);
          }
          // New dashboard
          dashboard = doc.createElement("dashboard");
          // The dashboard is attached to the root at creation time; only its problems container is
          // held back.
          rootElement.appendChild(dashboard);

          // Name
          Element name = doc.createElement("name");
          name.appendChild(doc.createTextNode(tokens[0]));
          dashboard.appendChild(name);

          // Create the problems area
          problems = doc.createElement("problems");

          dash = tokens[0];
        }
        // Child order here (display-name, application, component, event, computers) is what
        // getDashboardsDWR expects to find by tag name.
        problem = doc.createElement("problem");

        Element display = doc.createElement("display-name");
        display.appendChild(doc.createTextNode(tokens[1]));
        problem.appendChild(display);
        Element application = doc.createElement("application");
        application.appendChild(doc.createTextNode(tokens[2]));
        problem.appendChild(application);
        Element component = doc.createElement("component");
        component.appendChild(doc.createTextNode(tokens[3]));
        problem.appendChild(component);
        Element event = doc.createElement("event");
        event.appendChild(doc.createTextNode(tokens[4]));
        problem.appendChild(event);
        Element computers = doc.createElement("computers");
        computers.appendChild(doc.createTextNode(tokens[5]));
        problem.appendChild(computers);
        // Problems accumulate in the detached container until the dashboard is closed.
        problems.appendChild(problem);

      }
      // Attaches the problems of the last dashboard. With an empty array dash stays empty, and the
      // file holds just an empty <dashboards> element.
      if (dash.length() > 0) {
        dashboard.appendChild(problems);
      }

      // write the content into xml file
      TransformerFactory tf = TransformerFactory.newInstance();
      Transformer transformer = tf.newTransformer();
      DOMSource source = new DOMSource(doc);
      String dashboardDirString =
        FirenzeUtils.getFirenzeHome() + "/tomcat/webapps/webui/web2.0/dashboards";
      File dashboardDir = new File(dashboardDirString);
      if (!dashboardDir.exists()) {
        dashboardDir.mkdirs();
      }
      // Same userXmlFile check as for groups. An IOException from a rejected name becomes the
      // FirenzeException thrown below.
      String dashboardFileString =
        userXmlFile(dashboardDirString, user).getPath();
      StreamResult result = new StreamResult(dashboardFileString);

      transformer.transform(source, result);

    } catch (Exception ex) {
      logErr.log("Error writing dashboard definition", ex);
      throw new FirenzeException("Error writing dashboard definition", ex);
    }
    return root;
  }

  /**
   * This method will return all of the collections that are registered along
   * with their collectionRunningStatus. It returns it all ready for entry into
   * the store.
   * 
   * @param user
   * @return JSONObject root
   * @throws FirenzeException
   */
  public static JSONObject getCollectionDetailsDWR(String user)
    throws FirenzeException {
    // Produces three trees of the same collections for the UI: byComputer, byApplication and
    // byGroup. Each tree is placed under two keys. Status and icons come from each collection's
    // last success flag, the collectionstatus error table, required and optional flags from
    // MonitoringController, and components that the solution defines but that were never
    // registered.
    logServer.logDetail("Retrieving all collections and collections statuse.");
    // The light listing supplies every registered collection with its last-collection success
    // flag. Nothing is filtered out at this point.
    ArrayList allCollections =
      ConsolidatorManager.listCollectionsLight().getConsolidatorCollection();
    JSONObject jsonRootNode = new JSONObject();

    // mapByComp maps computer to application, then either instance to components or directly to
    // components. mapByApp mirrors it with computer and application swapped. Every level uses a
    // case-insensitive comparator, so lookups and ordering ignore letter case. The innermost
    // component TreeMaps are the same objects in both maps.
    TreeMap mapByComp = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
    TreeMap mapByApp = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
    // computerHash maps a computer to the group that claims it in the user's file, and
    // defaultComputerHash collects computers that no group claims.
    HashMap computerHash = new HashMap();
    HashMap defaultComputerHash = new HashMap();
    // LinkedHashMap keeps groups in file order, which becomes the order of the byGroup tree.
    // Default is added after the file's groups.
    LinkedHashMap groupHash = new LinkedHashMap();
    Connection conn = null;
    PreparedStatement errorPrepStmt = null;

    try {
      // Read the group definition
      String groupDirString =
        FirenzeUtils.getFirenzeHome() + "/tomcat/webapps/webui/web2.0/groups";
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      DocumentBuilder db = dbf.newDocumentBuilder();

      // The group file is optional: when it is missing, rejected or malformed, no groups are read
      // and every computer falls into Default. A failure partway keeps the groups already read.
      try {
        // Try and open the groups. It may not exist
        File groupFile = userXmlFile(groupDirString, user);
        Document doc = db.parse(groupFile);
        doc.getDocumentElement().normalize();

        NodeList groupList = doc.getElementsByTagName("group");
        // Process the computers
        for (int i = 0; i < groupList.getLength(); i++) {
          Node groupNode = groupList.item(i);
          Element groupElement = (Element) groupNode;
          NodeList nameElementList = groupElement.getElementsByTagName("name");
          Element nameElement = (Element) nameElementList.item(0);
          NodeList nameList = nameElement.getChildNodes();
          String name = nameList.item(0).getNodeValue();

          NodeList compsElementList =
            groupElement.getElementsByTagName("computers");
          Element compsElement = (Element) compsElementList.item(0);
          NodeList compsList = compsElement.getChildNodes();
          String comps = "";
          // A <computers> element with no text has no child node and registers the group with an
          // empty list.
          if (compsList.getLength() > 0) {
            comps = compsList.item(0).getNodeValue();

            String computers[] = comps.split(",");
            for (int j = 0; j < computers.length; j++) {
              // A computer listed in two groups maps to the later group in computerHash but still
              // appears in both groups' lists.
              computerHash.put(computers[j], name);
            }
          }
          // The raw comma-separated text is kept per group; the byGroup pass splits it again.
          groupHash.put(name, comps);
        }
      } catch (Exception e) {
        // eat any problems
      }

      // Without a connection nothing can be looked up, so the method fails before building any
      // tree.
      conn = RdbControl.getSharedConnection();
      if (conn == null) {
        // Any problems abort
        throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
      }
      // Prepared once and reused by getCollectionError for every failed collection, then closed in
      // the finally block.
      errorPrepStmt = conn.prepareStatement(ERROR_SQL);

      // sort the collections by computer, application, instance and component
      Iterator iter = allCollections.iterator();
      while (iter.hasNext()) {
        ConsolidatorCollection col = (ConsolidatorCollection) iter.next();
        FirenzeCollection collection = col.getCollection();

        // Instances containing '/' are skipped, matching the filter in COLLECTIONS_QUERY.
        if (collection.getInstance().indexOf('/') == -1) {
          String computer = collection.getManagedDevice();

          TreeMap apps = (TreeMap) mapByComp.get(computer);
          if (apps == null) {
            apps =
              new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
            mapByComp.put(computer, apps);
          }

          TreeMap computers = (TreeMap) mapByApp.get(collection.getApplication());
          if (computers == null) {
            computers =
              new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
            mapByApp.put(collection.getApplication(), computers);
          }

          // Only computers missing from computerHash go to the Default group; the map is used as a
          // set of names.
          String group = (String) computerHash.get(computer);
          if (group == null) {
            // Not in a group, so check for default
            String defaultComputer =
              (String) defaultComputerHash.get(computer);
            if (defaultComputer == null) {
              defaultComputerHash.put(computer, computer);
            }
          }

          TreeMap components = null;
          // Applications that support instances get an extra instance level between application
          // and components. Whichever branch runs, the same component TreeMap is registered in
          // both mapByComp and mapByApp. As a result, entries added to it during the byComputer
          // pass also appear in the byApplication pass.
          if (SolutionsManager.isSupportedInstance(collection.getApplication())) {
            String instance = collection.getInstance();

            TreeMap instancesByApp = (TreeMap) apps.get(collection.getApplication());
            if (instancesByApp == null) {
              instancesByApp =
                new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
              apps.put(collection.getApplication(), instancesByApp);
            }

            TreeMap instancesByComp = (TreeMap) computers.get(collection.getManagedDevice());
            if (instancesByComp == null) {
              instancesByComp =
                new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
              computers.put(collection.getManagedDevice(), instancesByComp);
            }

            // The instance-level map is created once per (computer, application, instance) and
            // shared by both sides.
            components = (TreeMap) instancesByApp.get(instance);
            if (components == null) {
              components =
                new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
              instancesByApp.put(instance, components);
              instancesByComp.put(instance, components);
            }
          } else {
            // Applications without instances keep components directly under the application (or,
            // on the application side, under the computer).
            components = (TreeMap) apps.get(collection.getApplication());
            if (components == null) {
              components =
                new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
              apps.put(collection.getApplication(), components);
              computers.put(collection.getManagedDevice(), components);
            }
          }

          // Builds the leaf record for one component. Failed collections read their message from
          // collectionstatus; successful ones get an empty message.
          JSONObject jsonComponent = new JSONObject();
          jsonComponent.put("text", collection.getComponent());
          // The icon is derived from the same Success or Failed text stored in Status, so both
          // always agree.
          jsonComponent.put("iconCls",
            getStatusIcon(col.getLastCollectionSuccess() ? "Success" : "Failed"));
          jsonComponent.put("leaf", true);
          jsonComponent.put("Schedule", collection.getSchedule().getDescription());
          // The last retrieval time is formatted as "yyyy-MM-dd HH:mm", or left empty when the
          // collection has never been retrieved.
          jsonComponent.put(
            "LastCollected",
            collection.getLastRetrieval() != null ? DateTime.formatDate(collection.getLastRetrieval(), DATE_TIME_FORMAT)
              : "");
          jsonComponent.put("Status",
            col.getLastCollectionSuccess() ? "Success" : "Failed");
          // getCollectionError is called only for failures, so successful collections cost no
          // database lookup.
          jsonComponent.put(
            "messages",
            col.getLastCollectionSuccess() ? ""
              : getCollectionError(
                errorPrepStmt,
                collection.getManagedDevice(),
                collection.getApplication(),
                collection.getInstance(),
                collection.getComponent()));
          // Optional is recorded for the UI. The severity rules below consult isComponentRequired
          // instead.
          jsonComponent.put("Optional",
            MonitoringController.getInstance().isComponentOptional(
              collection.getApplication(),
              collection.getComponent()));

          // Keyed by component name, ignoring case. A second collection for the same component
          // name under the same computer, application and instance replaces the first.
          components.put(collection.getComponent(), jsonComponent);
        }
      }

      // Builds the Default group's member list. The keys are joined with a leading comma, the
      // comma is dropped, and the names are sorted ignoring case and rejoined. For example, keys
      // b, A, c give ",b,A,c", then sort to A, b, c, and end as "A,b,c".
      String defaultComps = "";
      if (!defaultComputerHash.isEmpty()) {
        // If there are computers not in any group
        // then add this default group
        Iterator defaultCompIter = defaultComputerHash.keySet().iterator();
        while (defaultCompIter.hasNext()) {
          defaultComps += ",";
          defaultComps += (String) defaultCompIter.next();
        }
        // k, now sort them from case-insensitive, low->high
        String defaultComputers[] = defaultComps.substring(1).split(",");
        // The sort mirrors the case-insensitive order of mapByComp so the Default group lists
        // computers as the byComputer tree does.
        Arrays.sort(defaultComputers, String.CASE_INSENSITIVE_ORDER);
        // Now build the final list
        defaultComps = defaultComputers[0];
        for (int i = 1; i < defaultComputers.length; i++) {
          defaultComps += ",";
          defaultComps += defaultComputers[i];
        }
        // Default is always present, even when empty, and is inserted after the file's groups, so
        // it appears last.
        groupHash.put("Default", defaultComps);
      } else {
        // Make sure the default group still exitsts
        groupHash.put("Default", "");
      }

      // Default computer root node
      JSONObject jsonCompRootNode = new JSONObject();

      // Default application root node
      JSONObject jsonAppRootNode = new JSONObject();

      // Default group root node
      JSONObject jsonGroupRootNode = new JSONObject();

      // #byComputer
      JSONArray rootComputerChildren = new JSONArray();
      // #byApplication
      JSONArray rootAppChildren = new JSONArray();
      // #byGroup
      JSONArray rootGroupChildren = new JSONArray();

      // Get a list of suspended computers
      PreparedStatement stSuspended = null;
      ResultSet rsSuspended = null;
      // Suspended computers are read from the database rather than from the consolidator listing,
      // so they can be shown even without an entry in mapByComp.
      stSuspended = conn.prepareStatement(SUSPENDED_COMPUTERS);
      ArrayList suspendedComputers = new ArrayList();
      try {
        rsSuspended = stSuspended.executeQuery();
        while (rsSuspended.next()) {
          suspendedComputers.add(rsSuspended.getString("MANAGEDDEVICEDNS"));
        }
      } finally {
        RdbUtils.cleanUpJdbc(rsSuspended, stSuspended, null);
      }
      // Sorting with the same case-insensitive order as mapByComp lets the byComputer pass merge
      // the two lists in one forward sweep.
      Collections.sort(suspendedComputers, String.CASE_INSENSITIVE_ORDER);
      // Cursor into the sorted suspended list, advanced by the merge in the byComputer pass.
      int suspendedIndex = 0;

      // #byComputer
      iter = mapByComp.keySet().iterator();
      while (iter.hasNext()) {
        // computer
        String computer = (String) iter.next();

        // Node
        JSONObject jsonComp = new JSONObject();

        // Children
        JSONArray computerChildren = new JSONArray();

        int highestComputerSeverity = 0;

        // apps holds either instance maps or component maps per application, depending on
        // isSupportedInstance.
        TreeMap apps = (TreeMap) mapByComp.get(computer);

        // Declared outside the application loop, so it ends as the highest severity of any
        // application on this computer.
        int highestAppSeverity = 0;

        Iterator appIter = apps.keySet().iterator();
        while (appIter.hasNext()) {
          // app
          String application = (String) appIter.next();

          // App node
          JSONObject jsonApp = new JSONObject();

          // App children
          JSONArray appChildren = new JSONArray();

          // Counters per application. For instance applications they are summed from the instance
          // counters; otherwise they are counted directly from components.
          int numAppSuccessful = 0;
          int numAppFailed = 0;
          int numAppDisabled = 0;
          int numAppFailedAndRequired = 0;

          // application with instances
          if (SolutionsManager.isSupportedInstance(application)) {

            // Here each value under the application is an instance map whose values are component
            // maps.
            TreeMap instances = (TreeMap) apps.get(application);

            int highestInstanceSeverity = 0;

            Iterator instanceIter = instances.keySet().iterator();
            while (instanceIter.hasNext()) {
              // instance
              String instance = (String) instanceIter.next();

              // Instance node
              JSONObject jsonInstance = new JSONObject();

              // Instance Children
              JSONArray instanceChildren = new JSONArray();

              int numInstSuccessful = 0;
              int numInstFailed = 0;
              int numInstDisabled = 0;
              int numInstFailedAndRequired = 0;

              // get component
              TreeMap components = (TreeMap) instances.get(instance);

              // add not registered components
              if (!"Transaction".equals(application)) {
                // Fills in components that the application's solution defines but that were never
                // registered on this instance. They are added as Disabled with message "not
                // registered", and Transaction is excluded. They are put into the shared component
                // map, so they also appear in the byApplication and byGroup passes.
                ConsolidatorCollections consColls =
                  SolutionsManager.getCollections(application);
                Iterator iter1 =
                  consColls.getConsolidatorCollection().iterator();
                while (iter1.hasNext()) {
                  ConsolidatorCollection col =
                    (ConsolidatorCollection) iter1.next();
                  String component = col.getCollection().getComponent();
                  // Existing entries are never overwritten, so a registered component keeps its
                  // real status.
                  if (components.get(component) == null) {
                    JSONObject jsonComponent = new JSONObject();
                    jsonComponent.put("text", component);
                    jsonComponent.put("iconCls", getStatusIcon("Disabled"));
                    jsonComponent.put("leaf", true);
                    jsonComponent.put("Schedule", "");
                    jsonComponent.put("LastCollected", "");
                    jsonComponent.put("Status", "Disabled");
                    jsonComponent.put("messages", "not registered");
                    jsonComponent.put(
                      "Optional",
                      MonitoringController.getInstance().isComponentOptional(
                        col.getCollection().getApplication(),
                        col.getCollection().getComponent()));
                    components.put(component, jsonComponent);
                  }
                }
              }

              // Iterates in case-insensitive component order. Disabled components are counted but
              // have no effect on severity.
              Iterator componentIter = components.values().iterator();
              while (componentIter.hasNext()) {
                JSONObject jsonComponent = (JSONObject) componentIter.next();

                String status = jsonComponent.getString("Status");
                if ("Success".equals(status))
                  numInstSuccessful++;
                else if ("Failed".equals(status)) {
                  numInstFailed++;
                  if (MonitoringController.getInstance().isComponentRequired(
                    application,
                    jsonComponent.getString("text")))
                    numInstFailedAndRequired++;
                } else if ("Disabled".equals(status))
                  numInstDisabled++;

                instanceChildren.add(jsonComponent);
              }

              // Severity is 0 when nothing failed. It is 1 when some component succeeded and no
              // failed component is required. Otherwise it is 2. For example, 3 successes and 1
              // optional failure give 1; 5 successes and 1 required failure give 2; 0 successes
              // and 2 failures give 2. Disabled-only gives 0.
              int instanceSeverity = 0;
              if (numInstFailed == 0) {
                instanceSeverity = 0;
              } else if (numInstSuccessful != 0 &&
                numInstFailedAndRequired == 0) {
                instanceSeverity = 1;
              } else {
                instanceSeverity = 2;
              }
              highestInstanceSeverity =
                Math.max(instanceSeverity, highestInstanceSeverity);

              // The internal instance name "defaultInstance" is displayed as "default".
              jsonInstance.put("text", "defaultInstance".equals(instance) ? "default"
                : instance);
              jsonInstance.put("iconCls",
                getInstanceIconSeverity(instanceSeverity, application));
              // Instance nodes are tree leaves. Their components travel in the separate
              // "components" property rather than as children.
              jsonInstance.put("leaf", true);
              jsonInstance.put("numSuccessful", "" + numInstSuccessful);
              jsonInstance.put("numFailed", "" + numInstFailed);
              jsonInstance.put("numDisabled", "" + numInstDisabled);
              jsonInstance.put("components", instanceChildren);

              numAppSuccessful += numInstSuccessful;
              numAppFailed += numInstFailed;
              numAppDisabled += numInstDisabled;
              appChildren.add(jsonInstance);
            }

            // For instance applications, the application's severity is the worst of its instances.
            highestAppSeverity =
              Math.max(highestInstanceSeverity, highestAppSeverity);

            jsonApp.put("iconCls",
              getApplicationIconSeverity(highestInstanceSeverity));

          } else {
            TreeMap components = (TreeMap) apps.get(application);

            // add not registered components
            if (!"Transaction".equals(application)) {
              ConsolidatorCollections consColls =
                SolutionsManager.getCollections(application);
              Iterator iter1 =
                consColls.getConsolidatorCollection().iterator();
              while (iter1.hasNext()) {
                ConsolidatorCollection col =
                  (ConsolidatorCollection) iter1.next();
                String component = col.getCollection().getComponent();
                if (components.get(component) == null) {
                  JSONObject jsonComponent = new JSONObject();
                  jsonComponent.put("text", component);
                  jsonComponent.put("iconCls", getStatusIcon("Disabled"));
                  jsonComponent.put("leaf", true);
                  jsonComponent.put("Schedule", "");
                  jsonComponent.put("LastCollected", "");
                  jsonComponent.put("Status", "Disabled");
                  jsonComponent.put("messages", "not registered");
                  jsonComponent.put(
                    "Optional",
                    MonitoringController.getInstance().isComponentOptional(
                      application,
                      component));
                  components.put(component, jsonComponent);
                }
              }
            }

            Iterator componentIter = components.values().iterator();
            while (componentIter.hasNext()) {
              JSONObject jsonComponent = (JSONObject) componentIter.next();

              String status = jsonComponent.getString("Status");
              if ("Success".equals(status))
                numAppSuccessful++;
              else if ("Failed".equals(status)) {
                numAppFailed++;
                if (MonitoringController.getInstance().isComponentRequired(
                  application,
                  jsonComponent.getString("text")))
                  numAppFailedAndRequired++;
              } else if ("Disabled".equals(status))
                numAppDisabled++;

              appChildren.add(jsonComponent);
            }

            int appSeverity = 0;
            if (numAppFailed == 0)
              appSeverity = 0;
            else if (numAppSuccessful != 0 && numAppFailedAndRequired == 0)
              appSeverity = 1;
            else
              appSeverity = 2;

            highestAppSeverity = Math.max(appSeverity, highestAppSeverity);

            jsonApp.put("iconCls", getApplicationIconSeverity(appSeverity));
          }

          jsonApp.put("text", application);
          jsonApp.put("numSuccessful", "" + numAppSuccessful);
          jsonApp.put("numFailed", "" + numAppFailed);
          jsonApp.put("numDisabled", "" + numAppDisabled);
          // Instance applications expand into instance nodes under "children"; other applications
          // are leaves carrying components directly.
          if (SolutionsManager.isSupportedInstance(application)) {
            jsonApp.put("leaf", false);
            jsonApp.put("children", appChildren);
          } else {
            jsonApp.put("leaf", true);
            jsonApp.put("components", appChildren);
          }
          computerChildren.add(jsonApp);

        }

        // Add in all the suspended computers before this one
        for (; suspendedIndex < suspendedComputers.size(); suspendedIndex++) {
          // Merges suspended computers that sort before the current computer, ignoring case. For
          // example, suspended [a, m] with computers [b, z] gives a, b, m, z, with a and m shown
          // as blue leaves with no children.
          String suspendedName = (String) suspendedComputers.get(suspendedIndex);
          if (suspendedName.compareToIgnoreCase(computer) >= 0)
            break;
          JSONObject jsonCompSusp = new JSONObject();
          jsonCompSusp.put("text", suspendedName);
          jsonCompSusp.put("leaf", true);
          jsonCompSusp.put("iconCls", "icon-computer-blue");
          jsonCompSusp.put("children", new JSONArray());
          rootComputerChildren.add(jsonCompSusp);
        }

        // We now have the highest serverity for all applications on that
        // computer
        highestComputerSeverity =
          Math.max(highestComputerSeverity, highestAppSeverity);

        // Save the application children
        jsonComp.put("text", computer);
        // A computer with collections is always expandable, and its icon is the worst application
        // severity on it.
        jsonComp.put("leaf", false);
        jsonComp.put("iconCls",
          getComputerIconSeverity(highestComputerSeverity));
        jsonComp.put("children", computerChildren);

        // Finally add to the list
        rootComputerChildren.add(jsonComp);
      }

      // Add in all the suspended computers at the end
      for (; suspendedIndex < suspendedComputers.size(); suspendedIndex++) {
        // Appends suspended computers that sort after the last computer with collections, leaving
        // suspendedIndex equal to the list size.
        String suspendedName = (String) suspendedComputers.get(suspendedIndex);
        JSONObject jsonCompSusp = new JSONObject();
        jsonCompSusp.put("text", suspendedName);
        jsonCompSusp.put("leaf", true);
        jsonCompSusp.put("iconCls", "icon-computer-blue");
        jsonCompSusp.put("children", new JSONArray());
        rootComputerChildren.add(jsonCompSusp);
      }

      // Now attach to the root node
      jsonCompRootNode.put("children", rootComputerChildren);

      // The root node is expanded and labelled Enterprise. The other two trees use the same root
      // layout.
      jsonCompRootNode.put("expanded", true);
      jsonCompRootNode.put("iconCls", "icon-enterprise");
      jsonCompRootNode.put("leaf", false);
      jsonCompRootNode.put("text", "Enterprise");

      // #byApplication
      iter = mapByApp.keySet().iterator();
      // Walks the same collections with computers under applications. This pass adds no
      // unregistered components itself; any Disabled entries come from the shared component maps
      // filled by the byComputer pass.
      while (iter.hasNext()) {
        // App
        String application = (String) iter.next();

        // Application
        JSONObject jsonApp = new JSONObject();
        // Computer children
        JSONArray appChildren = new JSONArray();

        // Application severity here is the worst computer severity over all computers that run the
        // application.
        int highestAppSeverity = 0;

        // Get the computer list
        TreeMap computers = (TreeMap) mapByApp.get(application);

        // Declared outside the computer loop, so it collects the maximum across computers for this
        // application.
        int highestComputerSeverity = 0;

        Iterator computerIter = computers.keySet().iterator();
        while (computerIter.hasNext()) {
          String computer = (String) computerIter.next();
          JSONObject jsonComputer = new JSONObject();
          JSONArray computerChildren = new JSONArray();

          int numComputerSuccessful = 0;
          int numComputerFailed = 0;
          int numComputerDisabled = 0;
          int numComputerFailedAndRequired = 0;

          // application with instances
          if (SolutionsManager.isSupportedInstance(application)) {
            // Get the instance list
            TreeMap instances = (TreeMap) computers.get(computer);

            // Reset for each computer, so each computer's icon reflects only its own instances.
            int highestInstanceSeverity = 0;

            Iterator instanceIter = instances.keySet().iterator();
            while (instanceIter.hasNext()) {
              String instance = (String) instanceIter.next();

              JSONObject jsonInstance = new JSONObject();
              JSONArray instanceChildren = new JSONArray();

              int numInstSuccessful = 0;
              int numInstFailed = 0;
              int numInstDisabled = 0;
              int numInstFailedAndRequired = 0;
              // The same component map objects as in the byComputer tree, so counts and severities
              // match.
              TreeMap components = (TreeMap) instances.get(instance);
              Iterator componentIter = components.values().iterator();
              while (componentIter.hasNext()) {
                JSONObject jsonComponent = (JSONObject) componentIter.next();
                String status = jsonComponent.getString("Status");
                if ("Success".equals(status))
                  numInstSuccessful++;
                else if ("Failed".equals(status)) {
                  numInstFailed++;
                  if (MonitoringController.getInstance().isComponentRequired(
                    application,
                    jsonComponent.getString("text")))
                    numInstFailedAndRequired++;
                } else if ("Disabled".equals(status))
                  numInstDisabled++;

                instanceChildren.add(jsonComponent);
              }

              // Same severity rule as in the byComputer pass: 0 with no failures, 1 with successes
              // and only optional failures, 2 otherwise.
              int instanceSeverity = 0;
              if (numInstFailed == 0) {
                instanceSeverity = 0;
              } else if (numInstSuccessful != 0 &&
                numInstFailedAndRequired == 0) {
                instanceSeverity = 1;
              } else {
                instanceSeverity = 2;
              }
              highestInstanceSeverity =
                Math.max(instanceSeverity, highestInstanceSeverity);

              jsonInstance.put("text", "defaultInstance".equals(instance) ? "default"
                : instance);
              jsonInstance.put("iconCls",
                getInstanceIconSeverity(instanceSeverity, application));
              jsonInstance.put("leaf", true);
              jsonInstance.put("numSuccessful", "" + numInstSuccessful);
              jsonInstance.put("numFailed", "" + numInstFailed);
              jsonInstance.put("numDisabled", "" + numInstDisabled);
              jsonInstance.put("components", instanceChildren);

              numComputerSuccessful += numInstSuccessful;
              numComputerFailed += numInstFailed;
              numComputerDisabled += numInstDisabled;
              computerChildren.add(jsonInstance);
            }

            // The worst instance severity on this computer feeds the application-wide maximum.
            highestComputerSeverity =
              Math.max(highestInstanceSeverity, highestComputerSeverity);

            // The computer icon under an instance application uses only this computer's worst
            // instance.
            jsonComputer.put("iconCls",
              getComputerIconSeverity(highestInstanceSeverity));

          } else {
            TreeMap components = (TreeMap) computers.get(computer);
            Iterator componentIter = components.values().iterator();
            while (componentIter.hasNext()) {
              JSONObject jsonComponent = (JSONObject) componentIter.next();

              String status = jsonComponent.getString("Status");
              if ("Success".equals(status))
                numComputerSuccessful++;
              else if ("Failed".equals(status)) {
                numComputerFailed++;
                if (MonitoringController.getInstance().isComponentRequired(
                  application,
                  jsonComponent.getString("text")))
                  numComputerFailedAndRequired++;
              } else if ("Disabled".equals(status))
                numComputerDisabled++;

              computerChildren.add(jsonComponent);
            }

            int computerSeverity = 0;
            if (numComputerFailed == 0)
              computerSeverity = 0;
            else if (numComputerSuccessful != 0 &&
              numComputerFailedAndRequired == 0)
              computerSeverity = 1;
            else
              computerSeverity = 2;

            highestComputerSeverity =
              Math.max(computerSeverity, highestComputerSeverity);

            // For applications without instances, the computer node's icon comes from its own
            // component counts.
            jsonComputer.put("iconCls",
              getComputerIconSeverity(computerSeverity));

          }

          jsonComputer.put("text", computer);
          jsonComputer.put("numSuccessful", "" + numComputerSuccessful);
          jsonComputer.put("numFailed", "" + numComputerFailed);
          jsonComputer.put("numDisabled", "" + numComputerDisabled);
          // Mirrors the byComputer tree: computers expand into instances only for instance
          // applications.
          if (SolutionsManager.isSupportedInstance(application)) {
            jsonComputer.put("leaf", false);
            jsonComputer.put("children", computerChildren);
          } else {
            jsonComputer.put("leaf", true);
            jsonComputer.put("components", computerChildren);
          }
          appChildren.add(jsonComputer);
        }

        // We have the higest severity for this application on all computers
        highestAppSeverity = Math.max(highestAppSeverity, highestComputerSeverity);

        // Application nodes are always expandable in this tree, holding one child per computer.
        jsonApp.put("text", application);
        jsonApp.put("leaf", false);
        // The application icon is the worst severity found on any of its computers.
        jsonApp.put("iconCls", getApplicationIconSeverity(highestAppSeverity));
        jsonApp.put("children", appChildren);

        // Now add to the list
        rootAppChildren.add(jsonApp);
      }

      // Now attach to the root node
      jsonAppRootNode.put("children", rootAppChildren);
      jsonAppRootNode.put("expanded", true);
      jsonAppRootNode.put("iconCls", "icon-enterprise");
      jsonAppRootNode.put("leaf", false);
      jsonAppRootNode.put("text", "Enterprise");

      // #byGroup
      iter = groupHash.keySet().iterator();
      // Builds one node per group in groupHash order, with Default last. Computers are looked up
      // in mapByComp, so membership matching ignores letter case. Here computers are draggable and
      // groups accept drops.
      while (iter.hasNext()) {
        // Group name
        String group = (String) iter.next();

        // Group
        JSONObject jsonGroup = new JSONObject();
        // Computer children
        JSONArray groupChildren = new JSONArray();

        int highestGroupSeverity = 0;

        // Get the computer list
        String comps = (String) groupHash.get(group);
        // Values are always strings here, but null is still treated as an empty member list.
        if (comps == null) {
          comps = "";
        }

        int highestComputerSeverity = 0;

        if (comps.length() > 0) {

          // Members come from the stored comma-separated text, so names appear in the order the
          // user saved them, except in Default, which is sorted.
          String computers[] = comps.split(",");

          for (int i = 0; i < computers.length; i++) {

            // Reset per computer so each computer node gets its own worst severity. The group
            // keeps the running maximum.
            highestComputerSeverity = 0;
            String computer = computers[i];

            JSONObject jsonComp = new JSONObject();

            // Children
            JSONArray computerChildren = new JSONArray();

            // Lookup uses mapByComp's case-insensitive comparator, so "HOST1" in a group matches
            // collections on "host1".
            TreeMap apps = (TreeMap) mapByComp.get(computer);

            // A member without collections is shown only if it is in the suspended list, matched
            // ignoring case. Otherwise it is left out of the group. Suspended members do not
            // change the group's severity.
            if (apps == null) {
              // Suspended or no computer
              // Check suspended

              for (int index = 0; index < suspendedComputers.size(); index++) {
                // A linear scan is used here instead of the shared cursor, because group members
                // are not in sorted order.
                String suspendedName =
                  (String) suspendedComputers.get(index);
                if (suspendedName.compareToIgnoreCase(computer) == 0) {
                  JSONObject jsonCompSusp = new JSONObject();
                  jsonCompSusp.put("text", suspendedName);
                  jsonCompSusp.put("leaf", true);
                  jsonCompSusp.put("iconCls", "icon-computer-blue");
                  // Suspended computers can be dragged to another group but cannot receive drops.
                  jsonCompSusp.put("allowDrag", true);
                  jsonCompSusp.put("allowDrop", false);
                  jsonCompSusp.put("children", new JSONArray());
                  groupChildren.add(jsonCompSusp);
                  break;
                }
              }
            } else {

              // Accumulates the worst application severity for this member computer, as in the
              // byComputer pass.
              int highestAppSeverity = 0;

              Iterator appIter = apps.keySet().iterator();
              while (appIter.hasNext()) {
                // app
                String application = (String) appIter.next();

                // App node
                JSONObject jsonApp = new JSONObject();

                // App children
                JSONArray appChildren = new JSONArray();

                int numAppSuccessful = 0;
                int numAppFailed = 0;
                int numAppDisabled = 0;
                int numAppFailedAndRequired = 0;

                // application with instances
                if (SolutionsManager.isSupportedInstance(application)) {

                  TreeMap instances = (TreeMap) apps.get(application);

                  int highestInstanceSeverity = 0;

                  Iterator instanceIter = instances.keySet().iterator();
                  while (instanceIter.hasNext()) {
                    // instance
                    String instance = (String) instanceIter.next();

                    // Instance node
                    JSONObject jsonInstance = new JSONObject();

                    // Instance Children
                    JSONArray instanceChildren = new JSONArray();

                    int numInstSuccessful = 0;
                    int numInstFailed = 0;
                    int numInstDisabled = 0;
                    int numInstFailedAndRequired = 0;

                    // get component
                    TreeMap components =
                      (TreeMap) instances.get(instance);

                    // add not registered components
                    if (!"Transaction".equals(application)) {
                      ConsolidatorCollections consColls =
                        SolutionsManager.getCollections(application);
                      Iterator iter1 =
                        consColls.getConsolidatorCollection().iterator();
                      while (iter1.hasNext()) {
                        ConsolidatorCollection col =
                          (ConsolidatorCollection) iter1.next();
                        String component =
                          col.getCollection().getComponent();
                        if (components.get(component) == null) {
                          JSONObject jsonComponent = new JSONObject();
                          jsonComponent.put("text", component);
                          jsonComponent.put("iconCls",
                            getStatusIcon("Disabled"));
                          // Components, instances and applications in the group tree are neither
                          // draggable nor drop targets; only computers move between groups.
                          jsonComponent.put("allowDrag", false);
                          jsonComponent.put("allowDrop", false);
                          jsonComponent.put("leaf", true);
                          jsonComponent.put("Schedule", "");
                          jsonComponent.put("LastCollected", "");
                          jsonComponent.put("Status", "Disabled");
                          jsonComponent.put("messages", "not registered");
                          jsonComponent.put(
                            "Optional",
                            MonitoringController.getInstance()
                              .isComponentOptional(
                                col.getCollection().getApplication(),
                                col.getCollection().getComponent()));
                          components.put(component, jsonComponent);
                        }
                      }
                    }

                    Iterator componentIter = components.values().iterator();
                    while (componentIter.hasNext()) {
                      JSONObject jsonComponent =
                        (JSONObject) componentIter.next();

                      String status = jsonComponent.getString("Status");
                      if ("Success".equals(status))
                        numInstSuccessful++;
                      else if ("Failed".equals(status)) {
                        numInstFailed++;
                        if (MonitoringController.getInstance()
                          .isComponentRequired(
                            application,
                            jsonComponent.getString("text")))
                          numInstFailedAndRequired++;
                      } else if ("Disabled".equals(status))
                        numInstDisabled++;

                      instanceChildren.add(jsonComponent);
                    }

                    int instanceSeverity = 0;
                    if (numInstFailed == 0) {
                      instanceSeverity = 0;
                    } else if (numInstSuccessful != 0 &&
                      numInstFailedAndRequired == 0) {
                      instanceSeverity = 1;
                    } else {
                      instanceSeverity = 2;
                    }
                    highestInstanceSeverity =
                      Math.max(instanceSeverity,
                        highestInstanceSeverity);

                    jsonInstance.put("text",
                      "defaultInstance".equals(instance) ? "default"
                        : instance);
                    jsonInstance.put(
                      "iconCls",
                      getInstanceIconSeverity(instanceSeverity,
                        application));
                    // Instance nodes also block dragging, so only whole computers can be
                    // regrouped.
                    jsonInstance.put("allowDrag", false);
                    jsonInstance.put("allowDrop", false);
                    jsonInstance.put("leaf", true);
                    jsonInstance.put("numSuccessful", ""
                      + numInstSuccessful);
                    jsonInstance.put("numFailed", "" + numInstFailed);
                    jsonInstance.put("numDisabled", ""
                      + numInstDisabled);
                    jsonInstance.put("components", instanceChildren);

                    numAppSuccessful += numInstSuccessful;
                    numAppFailed += numInstFailed;
                    numAppDisabled += numInstDisabled;
                    appChildren.add(jsonInstance);
                  }

                  highestAppSeverity =
                    Math.max(highestInstanceSeverity, highestAppSeverity);

                  jsonApp.put("iconCls",
                    getApplicationIconSeverity(highestInstanceSeverity));

                } else {
                  TreeMap components =
                    (TreeMap) apps.get(application);

                  // add not registered components
                  if (!"Transaction".equals(application)) {
                    ConsolidatorCollections consColls =
                      SolutionsManager.getCollections(application);
                    Iterator iter1 =
                      consColls.getConsolidatorCollection().iterator();
                    while (iter1.hasNext()) {
                      ConsolidatorCollection col =
                        (ConsolidatorCollection) iter1.next();
                      String component =
                        col.getCollection().getComponent();
                      if (components.get(component) == null) {
                        JSONObject jsonComponent = new JSONObject();
                        jsonComponent.put("text", component);
                        jsonComponent.put("iconCls",
                          getStatusIcon("Disabled"));
                        jsonComponent.put("allowDrag", false);
                        jsonComponent.put("allowDrop", false);
                        jsonComponent.put("leaf", true);
                        jsonComponent.put("Schedule", "");
                        jsonComponent.put("LastCollected", "");
                        jsonComponent.put("Status", "Disabled");
                        jsonComponent.put("messages", "not registered");
                        jsonComponent.put(
                          "Optional",
                          MonitoringController.getInstance()
                            .isComponentOptional(application,
                              component));
                        components.put(component, jsonComponent);
                      }
                    }
                  }

                  Iterator componentIter = components.values().iterator();
                  while (componentIter.hasNext()) {
                    JSONObject jsonComponent =
                      (JSONObject) componentIter.next();

                    String status = jsonComponent.getString("Status");
                    if ("Success".equals(status))
                      numAppSuccessful++;
                    else if ("Failed".equals(status)) {
                      numAppFailed++;
                      if (MonitoringController.getInstance()
                        .isComponentRequired(
                          application,
                          jsonComponent.getString("text")))
                        numAppFailedAndRequired++;
                    } else if ("Disabled".equals(status))
                      numAppDisabled++;

                    appChildren.add(jsonComponent);
                  }

                  int appSeverity = 0;
                  if (numAppFailed == 0)
                    appSeverity = 0;
                  else if (numAppSuccessful != 0 &&
                    numAppFailedAndRequired == 0)
                    appSeverity = 1;
                  else
                    appSeverity = 2;

                  highestAppSeverity =
                    Math.max(appSeverity, highestAppSeverity);

                  jsonApp.put("iconCls",
                    getApplicationIconSeverity(appSeverity));
                }

                // Application nodes in the group tree are fixed in place like their children.
                jsonApp.put("allowDrag", false);
                jsonApp.put("allowDrop", false);
                jsonApp.put("text", application);
                jsonApp.put("numSuccessful", "" + numAppSuccessful);
                jsonApp.put("numFailed", "" + numAppFailed);
                jsonApp.put("numDisabled", "" + numAppDisabled);
                if (SolutionsManager.isSupportedInstance(application)) {
                  jsonApp.put("leaf", false);
                  jsonApp.put("children", appChildren);
                } else {
                  jsonApp.put("leaf", true);
                  jsonApp.put("components", appChildren);
                }
                computerChildren.add(jsonApp);

              }

              // We now have the highest serverity for
              // all applications on that computer
              highestComputerSeverity =
                Math.max(highestComputerSeverity, highestAppSeverity);

              // Save the application children
              jsonComp.put("text", computer);
              // Computer nodes with collections are expandable and carry the worst application
              // severity.
              jsonComp.put("leaf", false);
              jsonComp.put("iconCls",
                getComputerIconSeverity(highestComputerSeverity));
              // Draggable computers and droppable groups let the UI move a computer into another
              // group; updateComputerGroupsDWR then persists the new layout.
              jsonComp.put("allowDrag", true);
              jsonComp.put("allowDrop", false);
              jsonComp.put("children", computerChildren);

              // Finally add to the list
              groupChildren.add(jsonComp);

              // The serverity of the group depends on highest
              // computer
              highestGroupSeverity =
                Math.max(highestGroupSeverity, highestComputerSeverity);
            }

          }
        }

        // Add in any remaining suspended computers
        for (; suspendedIndex < suspendedComputers.size(); suspendedIndex++) {
          String suspendedName = (String) suspendedComputers.get(suspendedIndex);
          JSONObject jsonCompSusp = new JSONObject();
          jsonCompSusp.put("text", suspendedName);
          jsonCompSusp.put("leaf", true);
          jsonCompSusp.put("iconCls", "icon-computer-blue");
          jsonCompSusp.put("allowDrag", true);
          jsonCompSusp.put("allowDrop", false);
          jsonCompSusp.put("children", new JSONArray());
          groupChildren.add(jsonCompSusp);
        }

        // The group's icon uses the worst severity among its member computers that have
        // collections, or 0 when there are none.
        jsonGroup.put("text", group);
        jsonGroup.put("leaf", false);
        jsonGroup.put("iconCls", getGroupIconSeverity(highestGroupSeverity));
        // Groups accept dropped computers but cannot themselves be dragged.
        jsonGroup.put("allowDrag", false);
        jsonGroup.put("allowDrop", true);
        jsonGroup.put("children", groupChildren);

        // Now add to the list
        rootGroupChildren.add(jsonGroup);
      }
      // Now attach to the root node
      jsonGroupRootNode.put("children", rootGroupChildren);
      jsonGroupRootNode.put("expanded", true);
      jsonGroupRootNode.put("iconCls", "icon-enterprise");
      jsonGroupRootNode.put("allowDrag", false);
      jsonGroupRootNode.put("allowDrop", true);
      jsonGroupRootNode.put("leaf", false);
      jsonGroupRootNode.put("text", "Enterprise");

      // Now add the root nodes to the master root node
      jsonRootNode.put("byComputer", jsonCompRootNode);
      jsonRootNode.put("byComputerForTree", jsonCompRootNode);
      jsonRootNode.put("byApplication", jsonAppRootNode);
      jsonRootNode.put("byApplicationForTree", jsonAppRootNode);
      jsonRootNode.put("byGroup", jsonGroupRootNode);
      jsonRootNode.put("byGroupForTree", jsonGroupRootNode);
    } catch (SQLException ex) {
      logErr.log("Error retrieving collection information", ex);
      throw new FirenzeException("Error retrieving collection information", ex);
    } catch (Throwable t) {
      // Catching Throwable here means no partial tree is ever returned; the caller gets either all
      // three trees or an exception.
      logErr.log("Error retrieving collection information", t);
      throw new FirenzeException("Error retrieving collection information", t);
    } finally {
      // Closes the shared error statement on every exit path. The connection itself is the shared
      // one and is left open.
      RdbUtils.cleanUpJdbc(null, errorPrepStmt, null);
    }

    logServer.logDetail("Finished retrieving all collections and collections status.");
    return jsonRootNode;
  }

  /**
   * Returns the stored, unescaped error text of one collection using the caller's prepared
   * ERROR_SQL statement. Returns "" when no row matches.
   */
  private static String getCollectionError(
    PreparedStatement prepStmt,
    String md,
    String app,
    String instance,
    String component) throws FirenzeException {
    String error = "";
    ResultSet rs = null;
    try {
      // The statement is reused across calls, so earlier parameters and warnings are cleared
      // before binding.
      prepStmt.clearParameters();
      prepStmt.clearWarnings();
      prepStmt.setString(1, app);
      prepStmt.setString(2, md);
      prepStmt.setString(3, instance);
      prepStmt.setString(4, component);
      rs = prepStmt.executeQuery();
      // When several rows match, the last row's value is kept, and a null column leaves null as
      // the result.
      while (rs.next()) {
        error = rs.getString(1);
        if (error != null) {
          // Stored messages are escaped; ParserUtils.unescape restores the original text for
          // display.
          error = ParserUtils.unescape(error);
        }
      }

    } catch (SQLException ex) {
      FirenzeException fex =
        new FirenzeException(
          "Error.webui.AbstractManager.SqlStatementError",
          new String[] {"Get collection error message"},
          ex);
      // The SQL text is attached to the error object to aid diagnosis.
      fex.getError().setObject("Sql Statement:\n" + ERROR_SQL);
      logErr.log(
        "Failed to get collection error message for "
          + md
          + " "
          + app
          + " "
          + instance
          + " "
          + component,
        fex);
      throw fex;
    } catch (Throwable t) {
      logErr.log(
        "Failed to get collection error message for "
          + md
          + " "
          + app
          + " "
          + instance
          + " "
          + component,
        t);
      throw new FirenzeException(
        "Failed to get collection error message for "
          + md
          + " "
          + app
          + " "
          + instance
          + " "
          + component,
        t);
    } finally {
      // Only the result set is closed here; the statement belongs to getCollectionDetailsDWR,
      // which closes it.
      RdbUtils.cleanUpJdbc(rs, null, null);
    }
    return error;
  }

  /**
   * Resolves the per-user XML file "<user>.xml" inside the given directory, and rejects names
   * whose canonical path leaves that directory.
   */
  private static File userXmlFile(String dirString, String user)
    throws IOException {
    File dir = new File(dirString);
    File file = new File(dir, user + ".xml");
    // Comparing against the directory path plus a separator requires the file to be strictly
    // inside the directory. For example, with dir /h/groups, user "alice" gives
    // /h/groups/alice.xml and is accepted. User "../x" resolves to /h/x.xml and is rejected, and a
    // sibling such as /h/groups2/... fails the prefix test too.
    if (!file.getCanonicalPath().startsWith(
      dir.getCanonicalPath() + File.separator)) {
      throw new IOException("Invalid user name: " + user);
    }
    return file;
  }

  /**
   * Maps a status text to a bullet icon: Success is green, Partial is yellow and Failed is red.
   * Any other value, including Disabled and null, is white.
   */
  private static String getStatusIcon(String status) {
    String icon = "icon-bullet-white";
    if ("Success".equals(status))
      return "icon-bullet-green";
    else if ("Partial".equals(status))
      return "icon-bullet-yellow";
    else if ("Failed".equals(status))
      return "icon-bullet-red";

    return icon;
  }

  /**
   * Maps severity 0, 1 or 2 to a green, yellow or red group icon; any other value falls back to
   * green.
   */
  private static String getGroupIconSeverity(int sev) {
    String icon = "icon-group-green";
    switch (sev) {
      case 0 :
        icon = "icon-group-green";
        break;
      case 1 :
        icon = "icon-group-yellow";
        break;
      case 2 :
        icon = "icon-group-red";
        break;
      default :
        break;
    }
    return icon;
  }

  /**
   * Same 0, 1, 2 mapping for computer icons, with green for out-of-range severities.
   */
  private static String getComputerIconSeverity(int sev) {
    String icon = "icon-computer-green";
    switch (sev) {
      case 0 :
        icon = "icon-computer-green";
        break;
      case 1 :
        icon = "icon-computer-yellow";
        break;
      case 2 :
        icon = "icon-computer-red";
        break;
      default :
        break;
    }
    return icon;
  }

  /**
   * Same mapping for application icons, defaulting to green.
   */
  private static String getApplicationIconSeverity(int sev) {
    String icon = "icon-application-green";
    switch (sev) {
      case 0 :
        icon = "icon-application-green";
        break;
      case 1 :
        icon = "icon-application-yellow";
        break;
      case 2 :
        icon = "icon-application-red";
        break;
      default :
        break;
    }
    return icon;

  }

  /**
   * Picks the icon family from the application: the event log application and Transaction have
   * their own sets, and everything else uses the database set. Unlike the other icon helpers, an
   * out-of-range severity yields an empty string.
   */
  private static String getInstanceIconSeverity(int sev, String app) {
    String icon = "";
    if ("WindowsEventLog".equals(app)) {
      switch (sev) {
        case 0 :
          icon = "icon-eventlog-green";
          break;
        case 1 :
          icon = "icon-eventlog-yellow";
          break;
        case 2 :
          icon = "icon-eventlog-red";
          break;
        default :
          break;
      }
    } else if ("Transaction".equals(app)) {
      switch (sev) {
        case 0 :
          icon = "icon-transaction-green";
          break;
        case 1 :
          icon = "icon-transaction-yellow";
          break;
        case 2 :
          icon = "icon-transaction-red";
          break;
        default :
          break;
      }
    } else {
      switch (sev) {
        case 0 :
          icon = "icon-database-green";
          break;
        case 1 :
          icon = "icon-database-yellow";
          break;
        case 2 :
          icon = "icon-database-red";
          break;
        default :
          break;
      }
    }
    return icon;

  }

  /**
   * Method monitorComputerDWR
   * 
   * @param application
   * @param transaction
   * @param instance
   * @param passedComputers
   * @param propertyNames
   * @param propertyValues
   * @param suppressDns
   * @param requestId
   * @return JSONObject root
   * @throws FirenzeException
   */
  public static JSONObject monitorComputerDWR(
    String application,
    String transaction,
    String instance,
    String[] passedComputers,
    String[] propertyNames,
    String[] propertyValues, boolean suppressDns, String requestId)
    throws FirenzeException {

    // Registers the application's collections on each given computer and reports one result per
    // computer. The steps run in order: resolve names, apply properties, check licences, deploy,
    // sort out errors per device, verify registration against MonitoringController, and optionally
    // add ping collections. Licence failure returns early without deploying.
    FirenzeProperties props = new FirenzeProperties();
    ConsolidatorCollections collections = new ConsolidatorCollections();

    logServer.logDetail("Monitoring - application="
      + application
      + " transaction="
      + transaction
      + " instance="
      + instance);

    // Get the list of components
    collections = SolutionsManager.getCollections(application);

    // Stays null except for Transaction, where it names the single transaction to deploy.
    String component = null;
    // Convert localhost to the hostname
    String[] computers = new String[passedComputers.length];

    // For Transaction the properties come from the matching transaction definition in the
    // solution. When none matches, props stays the empty object created above. Other applications
    // start from the application's default properties.
    if ("Transaction".compareTo(application) == 0) {
      component = transaction;
      Iterator it = collections.getConsolidatorCollection().iterator();
      while (it.hasNext()) {
        ConsolidatorCollection c = (ConsolidatorCollection) it.next();
        if (StringUtils.equalsNullSafe(
          c.getCollection().getComponent(),
          component)) {
          // Found the transaction facade, get the props
          props = c.getCollection().getProperties().clone();
          // Stops at the first definition whose component equals the transaction name.
          break;
        }
      }
    } else {
      // The values edited below are applied to the result of clone(), not to the object
      // SolutionsManager returned.
      props = SolutionsManager.getApplicationProperties(application).clone();
    }

    // Names are resolved before licensing and deployment so all later steps use the same form.
    // "localhost" (exact case) becomes the local canonical host name. Other names are
    // canonicalized through TcpUtils unless suppressDns is set, and a null result falls back to
    // the name as passed.
    for (int i = 0; i < passedComputers.length; i++) {
      if ("localhost".compareTo(passedComputers[i]) == 0) {
        computers[i] = getLocalHostName();
      } else {
        if (!suppressDns) {
          computers[i] =
            TcpUtils.getCannonicalHostName(passedComputers[i]);
        } else {
          computers[i] = passedComputers[i];
        }
      }
      // The original name is kept when resolution yields null, so no slot in computers is ever
      // null.
      if (computers[i] == null) {
        computers[i] = passedComputers[i];
      }
    }

    // propertyNames and propertyValues are parallel arrays, and each name is expected to exist
    // already among the properties loaded above.
    for (int i = 0; i < propertyNames.length; i++) {
      // We have the default props already
      // (and now associated property)
      props.getPropertyByName(propertyNames[i]).setValue(propertyValues[i]);
    }

    // Results accumulate under MonitoredComputers: first a blank record, then one record per
    // computer.
    JSONObject root = new JSONObject();

    // collectionErrors maps a device name to a WebuiOperationException gathering its collector
    // failures. nonCollectionErrors holds the remaining errors, later bundled into
    // nonCollectionEx.
    HashMap collectionErrors = new HashMap();
    ArrayList nonCollectionErrors = new ArrayList();
    WebuiOperationException nonCollectionEx = null;
    
    // Check the number of sockets
    int sockets = 0;
    // For one application, matched ignoring case, a numeric Sockets property switches to
    // socket-based licence validation. A missing or non-numeric value leaves 0, which falls back
    // to validation by application only.
    if ("VMware".equalsIgnoreCase(application)) {
      Property socketsProp = props.getPropertyByName("Sockets");
      if (socketsProp != null) {
        String socketsStr = socketsProp.getValue();
        try {
          sockets = Integer.parseInt(socketsStr);
        } catch (NumberFormatException e) {
          // Ignore, validate by application only
        }
      }
    }
    // Licence validation covers all computers at once. A failure aborts the whole request before
    // anything is deployed.
    try { 
      // Check licensing
      if (sockets == 0) {
        LicenseManager.validateManagedDevices(computers, application);
      } else {
        LicenseManager.validateManagedDevices(computers, application, sockets);
      }
    } catch (FirenzeException ex) {
      // On licence failure every computer gets a "Licensing Error" record carrying the exception
      // message, and the method returns without deploying.
      ex.printStackTrace();
      addDummyObject(root);
      
      // Failed validation
      for (int i = 0; i < computers.length; i++) {
        JSONObject jsobj = new JSONObject();
        String computer = computers[i];
        jsobj.put("Computer", computer);

        String appResult = "Licensing Error";
        String licenseError = ex.getMessage();
        String appOperation = "Unable to add";

        jsobj.put("Application", application);

        jsobj.put("AppResult", appResult);
        jsobj.put("LicenseError", licenseError);
        jsobj.put("Operation", appOperation);
        root.accumulate("MonitoredComputers", jsobj);
      }
      return root;
    }

    try {
      // One configuration per computer. All of them target the agent on the loopback address, port
      // 7220, without SSL, and all receive the same props object.
      CollectionConfig[] collectionConfigs = new CollectionConfig[computers.length];
      // All computers to be registered per collection of same type
      for (int i = 0; i < computers.length; i++) {
        CollectionConfig cfg = new CollectionConfig();
        // The agent address is fixed here and reappears in the error parameters built below.
        cfg.setAgentName("127.0.0.1");
        cfg.setAgentPort(7220);
        cfg.setAgentSslPort(7220);
        cfg.setUseSsl(false);
        cfg.setManagedDevice(computers[i]);

        // Alter the FQDN property if necessary
        if (suppressDns) {
	      // With suppressDns set, an FQDN property with value "No" is added to the shared props.
	      // This happens inside the loop, once per computer.
	      Property fqdnProp = new Property();
	      fqdnProp.setName("FQDN");
	      fqdnProp.setValue("No");
	      props.addProperty(fqdnProp);
        }

        // Every configuration receives the same props object, including any FQDN property added
        // above.
        cfg.setProperties(props);

        // Only if not main app
        if (instance != null) {
          cfg.setInstance(instance);
        }

        collectionConfigs[i] = cfg;
      }
      // Deploys all configurations in one call. requestId is passed through to DeploymentManager.
      DeploymentManager.deploySolution(application, component, collectionConfigs, requestId);
      
      // No longer need the FQDN property since we are done, if set
      if (suppressDns) {
    	  // Once deployment returns normally, the FQDN property is taken back out of props.
    	  Property fqdnProp = props.getPropertyByName("FQDN");
    	  if (fqdnProp != null) {
    		  props.removeProperty(fqdnProp);
    	  }
      }

    } catch (WebuiOperationException ex) {
      // Sorts deployment errors into per-device collector failures and general failures. Each
      // error's causes are scanned in order to find the device and to trim the cause chain.
      ex.printStackTrace();
      Iterator it = ex.getErrors().iterator();
      while (it.hasNext()) {
        FirenzeError error = (FirenzeError) it.next();
        //Lets find out if it's a collection error or otherwise
        boolean collectorFailedError = false;
        ArrayList errorChain = new ArrayList();
        String md = null; //to identify what we're working on
        String comp = null; //to identify what we're working on
        // A cause coded Error.ConsolidatorRegistrationFailed marks the error as a collector
        // failure and names its device and component. From that cause on, every cause is kept in
        // errorChain. A COLLECTION_REGISTRATION_FAILED cause empties the chain and restarts it at
        // itself. For example, causes A (first code), B, C (second code), D give chain [A], then
        // [A,B], then [C], then [C,D].
        Iterator it2 = error.getErrorCause().iterator();
        while (it2.hasNext()) {
          ErrorCause cause = (ErrorCause) it2.next();
          // Try 1st nest
          if (StringUtils.equalsNullSafe(
            cause.getCode(),
            "Error.ConsolidatorRegistrationFailed")) {
            collectorFailedError = true;
            //Get the md and comp from the object name
            String objectName = cause.getObjectName();
            // The object name is split on colons: the device is the text before the first colon
            // and the component the text after the last. For example "host1:Windows:Cpu" gives
            // device "host1" and component "Cpu".
            md = objectName.substring(0, objectName.indexOf(":"));
            comp = objectName.substring(objectName.lastIndexOf(":") + 1);
          }
          //Try second nest
          if (StringUtils.equalsNullSafe(
            cause.getCode(),
            "Error.DelegateError.StatisticsServer.COLLECTION_REGISTRATION_FAILED")) {
            collectorFailedError = true;
            errorChain.clear();
          }
          if (collectorFailedError) {
            errorChain.add(cause);
          }
        }
        // When no collector cause was seen, md stays null. The lookup then uses the null key,
        // which HashMap allows, and the new exception is built but not stored below.
        WebuiOperationException webuiEx =
          (WebuiOperationException) collectionErrors.get(md);
        if (webuiEx == null) {
          webuiEx =
            new WebuiOperationException(
              "Error.webui.DeploymentManager.deploySolution",
              new String[] {application, md, "127.0.0.1"});
        }

        // The copy keeps the error's own fields but only the trimmed cause chain, and it is
        // relabelled with the application and component.
        FirenzeError leanError = error.clone();
        leanError.clearErrorCauses();
        Iterator iter = errorChain.iterator();
        while (iter.hasNext()) {
          ErrorCause cause = (ErrorCause) iter.next();
          leanError.addErrorCause(cause);
        }
        leanError.setMessage("Error registering " + application + " " + comp);
        webuiEx.addException(new FirenzeException(leanError));

        // Collector failures are grouped per device for the per-computer results below. All other
        // errors are collected for one shared exception.
        if (collectorFailedError) {
          collectionErrors.put(md, webuiEx);
        } else {
          nonCollectionErrors.add(error);
        }
      }
      // Built even when no general error occurred. In that case it holds no exceptions, and
      // webuiExceptionToJSON would render only its blank entry.
      nonCollectionEx =
        new WebuiOperationException(
          "Error.webui.DeploymentManager.deploySolution",
          new String[] {application, "selected", "127.0.0.1"});
      Iterator iter = nonCollectionErrors.iterator();
      while (iter.hasNext()) {
        FirenzeError item = (FirenzeError) iter.next();
        nonCollectionEx.addException(new FirenzeException(item));
      }
    }

    // Check which computers were actually registered
    Set<String> registeredDevices =
      MonitoringController.getInstance().getManagedDevices(application);

    // A computer counts as registered only if MonitoringController lists it for the application.
    // Matching is exact on the resolved name.
    HashMap applicationFailures = new HashMap();
    HashMap successfulMachines = new HashMap();
    for (int i = 0; i < computers.length; i++) {
      if (!registeredDevices.contains(computers[i])) {
        applicationFailures.put(computers[i], computers[i]);
      } else {
        successfulMachines.put(computers[i], computers[i]);
      }
    }
    
    
    //The following stanza will turn on ping collection on all managed
    // objects being registered, if not turned on already
    if ("Windows".compareTo(application) == 0
      || "Unix".compareTo(application) == 0
      || "NetworkDevice".compareTo(application) == 0) {
      // For the three applications listed in the condition, ping collections are added as
      // Transaction instance "Ping". This applies only to machines registered just now that do not
      // already have a Ping or PingCritical transaction. Ping uses a fresh, empty property set.
      props = new FirenzeProperties();
      //Parse out unnecessary machines alredy registered
      HashMap alreadyRegisteredPingDevices = new HashMap();
      Collection<MonitoredApplication> registeredTransactionDevices =
        MonitoringController.getInstance().getMonitoredApps("Transaction");
      // The list of devices already running ping is built only when at least one machine
      // registered successfully.
      if (successfulMachines.size() > 0) {
        Iterator iter = registeredTransactionDevices.iterator();
        while (iter.hasNext()) {
          MonitoredApplication monitoredApp =
            (MonitoredApplication) iter.next();
          if ("Ping".equals(monitoredApp.getPrimaryCollection().getComponent())
            || "PingCritical".equals(
              monitoredApp.getPrimaryCollection().getComponent())) {
            alreadyRegisteredPingDevices.put(
              monitoredApp.getManagedDevice(),
              monitoredApp.getManagedDevice());
          }
        }
      }
      // Machines to ping are the newly registered ones minus those already pinged. The order
      // follows HashMap iteration and is not fixed.
      ArrayList pingMachinesToRegister = new ArrayList();
      Iterator iter = successfulMachines.keySet().iterator();
      while (iter.hasNext()) {
        String machine = (String) iter.next();
        if (!alreadyRegisteredPingDevices.containsKey(machine)) {
          pingMachinesToRegister.add(machine);
        }
      }
      String[] pingDevicesToRegister =
        (String[]) pingMachinesToRegister.toArray(
          new String[pingMachinesToRegister.size()]);
      // Start Ping for these machines
      try {
        CollectionConfig[] collectionConfigs =
          new CollectionConfig[pingDevicesToRegister.length];

        // All computers to be registered per collection of same type
        for (int i = 0; i < pingDevicesToRegister.length; i++) {
          CollectionConfig cfg = new CollectionConfig();
          cfg.setAgentName("127.0.0.1");
          cfg.setAgentPort(7220);
          cfg.setAgentSslPort(7220);
          cfg.setUseSsl(false);
          cfg.setManagedDevice(pingDevicesToRegister[i]);

          cfg.setProperties(props);
          // Ping collections use the fixed instance name "Ping".
          cfg.setInstance("Ping");
          collectionConfigs[i] = cfg;
        }
        // Deployment is skipped when every new machine already has ping, so no empty request is
        // sent.
        if (pingDevicesToRegister.length > 0) {
          DeploymentManager.deploySolution("Transaction", "Ping", collectionConfigs, requestId);
        }
      } catch (WebuiOperationException ex) {
        // Ping registration failures are ignored
      }

    }

    // Builds the final per-computer records. The blank record goes first so MonitoredComputers is
    // an array once any computer is added.
    addDummyObject(root);
    // Result - one object per computer for each registered solution
    for (int i = 0; i < computers.length; i++) {
      JSONObject jsobj = new JSONObject();
      String computer = computers[i];
      jsobj.put("Computer", computer);

      String appResult = "Unknown";
      String appOperation = "Errors occurred adding";

      jsobj.put("Application", application);

      // Collector errors recorded for the computer take precedence. Only a computer absent from
      // the registered set falls back to the shared general exception.
      Object errs = collectionErrors.get(computer); 
      // A computer missing from the registered set gets the general exception even when it had no
      // collector error of its own.
      if (errs == null && applicationFailures.containsKey(computer)) {
        errs = nonCollectionEx;
      }
      if (errs == null) {
        appResult = "Success";
        appOperation = "Successfully added";
      } else appResult =
          webuiExceptionToJSON((WebuiOperationException) errs);

      jsobj.put("AppResult", appResult);
      jsobj.put("Operation", appOperation);

      // Add result for all registered solutions
      root.accumulate("MonitoredComputers", jsobj);

    }

    // Force a refresh of the collection status
    MonitoringController.getInstance().getStatusMap(true);

    logServer.logDetail("Finished monitoring - application="
      + application
      + " transaction="
      + transaction
      + " instance="
      + instance);
    return root;
  }

  /**
   * Method monitorComputerComponentDWR
   * 
   * @param application
   * @param component
   * @param instance
   * @param computer
   * @param requestId
   * @return JSONObject root
   * @throws FirenzeException
   */
  public static JSONObject monitorComputerComponentDWR(
    String application,
    String component,
    String instance,
    String computer, String requestId)
    throws FirenzeException {

    // Retries one component on one computer. It fetches statistics once through the device's agent
    // and marks the collection enabled if that succeeds. The outcome is reported as a single
    // MonitoredComputers record and is never thrown.
    JSONObject root = new JSONObject();

    logServer.logDetail("Retrying - application="
      + application
      + " component="
      + component
      + " instance="
      + instance);
    // Get collection
    Map map =
      MonitoringController.getInstance().getCollectionMap(
        computer,
        application,
        instance);
    // The component is looked up by name in the collections registered for this computer,
    // application and instance.
    ConsolidatorCollection col =
      (ConsolidatorCollection) map.get(component);

    // The collection may not be registered; build it from the
    // solution definition
    if (col == null) {
      // Get application properties
      FirenzeProperties props =
        MonitoringController.getInstance().getMonitoredApp(
          computer,
          application,
          instance).getProperties();
      // For an unregistered component, the definition is taken from the application's solution,
      // and the last entry whose component matches exactly wins.
      ConsolidatorCollections collections =
        SolutionsManager.getCollections(application);
      Iterator it = collections.getConsolidatorCollection().iterator();
      while (it.hasNext()) {
        ConsolidatorCollection c = (ConsolidatorCollection) it.next();
        if (c.getCollection().getComponent().equals(component)) {
          col = c;
        }
      }
      // The solution definition is bound to this computer and instance, with the properties of the
      // already-monitored application.
      col.getCollection().setManagedDevice(computer);
      col.getCollection().setInstance(instance);
      col.getCollection().setProperties(props);
    }
    // The agent is chosen by managed device, and its location is stored on the collection before
    // the statistics request.
    StatisticsServer agent =
      ConsolidatorManager.getAgentForDevice(col.getCollection().getManagedDevice());
    col.setAgent(agent.getLocation());

    String appResult = "Success";
    String appOperation = "Successfully added";

    try {

      // A failure here, or in the steps up to setCollectionEnabled, leaves the collection's
      // enabled state unchanged and is reported through the catch block below.
      GetStatisticsResponse response =
        SSManager.getStatistics(col.getCollection(), agent);
      int idx = 0;
      // Each returned column name is replaced in place, by position, with the name
      // getCollectorProperties gives for that column.
      for (String column : response.getColumns().getColumn()) {
        String newName =
          SolutionsManager.getCollectorProperties(
            col.getCollection().getApplication(),
            col.getCollection().getComponent(),
            column);
        // set(idx, ...) replaces the element without changing the list's size, so the loop can
        // continue over the same list.
        response.getColumns().getColumn().set(idx, newName);
        idx++;
      }

      // Mark the collection as enabled
      MonitoringController.getInstance().setCollectionEnabled(
        application,
        computer,
        instance,
        component,
        true);
    } catch (FirenzeException ex) {
      // Only the error causes are reported, not the top-level error message.
      FirenzeError fe = ex.getError();
      ArrayList causes = fe.getErrorCause();
      // AppResult becomes the cause messages, each followed by a newline. For example, two causes
      // "x" and "y" give "x\ny\n".
      appResult = "";
      Iterator it = causes.iterator();
      while (it.hasNext()) {
        ErrorCause ec = (ErrorCause) it.next();
        appResult += ec.getMessage();
        appResult += "\n";
      }
      appOperation = "Errors occurred retrying";
    }

    JSONObject jsobj = new JSONObject();
    jsobj.put("Computer", computer);
    jsobj.put("Application", application);
    jsobj.put("Component", component);
    jsobj.put("AppResult", appResult);
    jsobj.put("Operation", appOperation);

    // Add result for all registered solutions
    root.accumulate("MonitoredComputers", jsobj);

    logServer.logDetail("Finished retrying - application="
      + application
      + " component="
      + component
      + " instance="
      + instance);
    return root;
  }

  /**
   * Method getPropertiesDWR
   * 
   * @param application
   * @param instance
   * @param computer
   * @return JSONObject root
   * @throws FirenzeException
   */
  public static JSONObject getPropertiesDWR(
    String application,
    String instance,
    String computer)
    throws FirenzeException {
    // Returns the monitored application's identity, primary collection type and properties.
    // Properties are listed after a blank entry, so Properties is an array once any property
    // exists.
    JSONObject root = new JSONObject();

    logServer.logDetail("Getting properties - application="
      + application
      + " instance="
      + instance
      + " computer="
      + computer);

    MonitoredApplication app =
      MonitoringController.getInstance().getMonitoredApp(
        computer,
        application,
        instance);

    // The type is the component of the first primary collection. It defaults to "Ping" when no
    // collection is marked primary.
    String type = "Ping";
    Iterator iter = app.getCollectionSettings().iterator();
    while (iter.hasNext()) {
      CollectionSettings col = (CollectionSettings) iter.next();
      if (col.getPrimary()) {
        type = col.getComponent();
        break;
      }
    }

    FirenzeProperties props = app.getProperties();

    root.put("Application", application);
    root.put("Type", type);
    root.put("Instance", instance);
    root.put("Computer", computer);

    // Blank Name/Value pair accumulated first, so the store receives an array even for one
    // property.
    JSONObject jsobj = new JSONObject();
    jsobj.put("Name", "");
    jsobj.put("Value", "");
    root.accumulate("Properties", jsobj);

    // Properties are listed in index order from 0 to getCount() - 1.
    for (int i = 0; i < props.getCount(); i++) {
      Property prop = props.getPropertyByIndex(i);
      jsobj = new JSONObject();
      jsobj.put("Name", prop.getName());
      jsobj.put("Value", prop.getValue());
      root.accumulate("Properties", jsobj);
    }

    logServer.logDetail("Finished getting properties - application="
      + application
      + " instance="
      + instance
      + " computer="
      + computer);

    return root;
  }

  /**
   * Method removeComputerDWR
   * 
   * @param application
   * @param instance
   * @param computer
   * @return JSONObject root
   * @throws FirenzeException
   */
  public static JSONObject removeComputerDWR(
    String application,
    String instance,
    String computer)
    throws FirenzeException {
    // Deletes every collection of the application instance on one computer. Success is reported
    // unconditionally, and any failure from deleteCollections propagates as an exception.
    JSONObject root = new JSONObject();

    logServer.logDetail("Removing collections - application="
      + application
      + " instance="
      + instance
      + " computer="
      + computer);

    addDummyObject(root);

    JSONObject jsobj = new JSONObject();
    // Deletion goes through MonitoringController, which owns the registered-collection state used
    // by the trees.
    MonitoringController.getInstance().deleteCollections(
      computer,
      application,
      instance);
    jsobj.put("Computer", computer);
    jsobj.put("Operation", "Successfully removed");
    jsobj.put("Application", application);
    jsobj.put("AppResult", "Success");
    root.accumulate("MonitoredComputers", jsobj);
    logServer.logDetail("Finished removing collections - application="
      + application
      + " instance="
      + instance
      + " computer="
      + computer);

    return root;
  }

  /**
   * Method removeMultiComputersDWR
   * 
   * @param application
   * @param instance
   * @param computers
   * @return JSONObject root
   * @throws FirenzeException
   */
  public static JSONObject removeMultiComputersDWR(
    String application,
    String instance,
    String[] computers)
    throws FirenzeException {
    // Deletes the application instance's collections from each computer in turn. An exception
    // stops the loop, leaving earlier deletions done and no response built.
    JSONObject root = new JSONObject();

    logServer.logDetail("Removing collections for multiple computers - application="
      + application
      + " instance="
      + instance);

    addDummyObject(root);
    // One Success record per computer, added only after that computer's deletion returned.
    for (int i = 0; i < computers.length; i++) {
      JSONObject jsobj = new JSONObject();
      MonitoringController.getInstance().deleteCollections(
        computers[i],
        application,
        instance);
      jsobj.put("Computer", computers[i]);
      jsobj.put("Operation", "Successfully removed");
      jsobj.put("Application", application);
      jsobj.put("AppResult", "Success");
      root.accumulate("MonitoredComputers", jsobj);
    }

    logServer.logDetail("Finished removing collections for multiple computers - application="
      + application
      + " instance="
      + instance);

    return root;
  }

  /**
   * Method removeMultiApplicationsDWR
   * 
   * @param applications
   * @param instance
   * @param computer
   * @return JSONObject root
   * @throws FirenzeException
   */
  public static JSONObject removeMultiApplicationsDWR(
    String applications[],
    String instance,
    String computer)
    throws FirenzeException {
    // Same as removeMultiComputersDWR but across applications on one computer. Deletions stop at
    // the first exception.
    JSONObject root = new JSONObject();

    logServer.logDetail("Removing collections for multiple applications - instance="
      + instance
      + " computer="
      + computer);

    addDummyObject(root);
    // Each application is deleted and reported separately, in array order.
    for (int i = 0; i < applications.length; i++) {
      JSONObject jsobj = new JSONObject();
      MonitoringController.getInstance().deleteCollections(
        computer,
        applications[i],
        instance);
      jsobj.put("Computer", computer);
      jsobj.put("Operation", "Successfully removed");
      jsobj.put("Application", applications[i]);
      jsobj.put("AppResult", "Success");
      root.accumulate("MonitoredComputers", jsobj);
    }

    logServer.logDetail("Finished removing collections for multiple applications - instance="
      + instance
      + " computer="
      + computer);
    return root;
  }

  /**
   * Method disableComputerDWR
   * 
   * @param computer
   * @return JSONObject root
   * @throws FirenzeException
   */
  public static JSONObject disableComputerDWR(String computer)
    throws FirenzeException {
    // Suspends all applications on one computer. The computer then shows up in the
    // suspended-computer query used by the collection trees.
    JSONObject root = new JSONObject();

    logServer.logDetail("Suspending collections - computer=" + computer);

    addDummyObject(root);
    // The array is sized for one device and its slot overwritten with the computer, as
    // disableEnableApplications takes an array.
    String[] mds = {""};
    mds[0] = computer;
    // true suspends; enableComputerDWR passes false to resume.
    MonitoringController.getInstance().disableEnableApplications(
      mds,
      true);
    JSONObject jsobj = new JSONObject();
    jsobj.put("Computer", computer);
    jsobj.put("Operation", "Successfully suspended");
    jsobj.put("Application", "all");
    jsobj.put("AppResult", "Success");
    root.accumulate("MonitoredComputers", jsobj);
    logServer.logDetail("Finished suspending collections - computer="
      + computer);

    return root;
  }

  /**
   * Method enableComputerDWR
   * 
   * @param computer
   * @return JSONObject root
   * @throws FirenzeException
   */
  public static JSONObject enableComputerDWR(String computer)
    throws FirenzeException {
    // Reverses disableComputerDWR for one computer, resuming all its applications.
    JSONObject root = new JSONObject();

    logServer.logDetail("Resuming collections - computer=" + computer);

    addDummyObject(root);
    String[] mds = {""};
    mds[0] = computer;
    // false resumes the computer's applications.
    MonitoringController.getInstance().disableEnableApplications(
      mds,
      false);
    JSONObject jsobj = new JSONObject();
    jsobj.put("Computer", computer);
    jsobj.put("Operation", "Successfully resumed");
    jsobj.put("Application", "all");
    jsobj.put("AppResult", "Success");
    root.accumulate("MonitoredComputers", jsobj);
    logServer.logDetail("Finished resuming collections - computer="
      + computer);

    return root;
  }

  /**
   * Method getParameterValueDWR
   * 
   * @param application
   * @param parameter
   * @return JSONObject root
   * @throws FirenzeException
   */
  public static JSONObject getParameterValueDWR(
    String application,
    String parameter)
    throws FirenzeException {
    // Reads an application's default rule parameter. Success and failure share the Parameters
    // record shape, but failures have Result "Error" and no Value.
    JSONObject root = new JSONObject();
    JSONObject jsobj = new JSONObject();
    RuleParameter param = null;

    try {
      logServer.logDetail("Getting parameter value - application="
        + application
        + " parameter="
        + parameter);
      // The default is fetched with "*" for both middle arguments. setParameterValueDWR and
      // setContextTreeDWR use the same call.
      param =
        EngineManager.getDefaultParameterByName(
          application,
          "*",
          "*",
          parameter);

      jsobj.put("Value", param.getCurrentValue());
      jsobj.put("Parameter", parameter);
      jsobj.put("Application", application);
      jsobj.put("Result", "Success");
      root.accumulate("Parameters", jsobj);
    } catch (FirenzeException ex) {
      // Only FirenzeException is converted to an error record; other exceptions propagate.
      jsobj.put("Parameter", parameter);
      jsobj.put("Application", application);
      jsobj.put("Result", "Error");
      root.accumulate("Parameters", jsobj);
    }

    logServer.logDetail("Finished getting parameter value - application="
      + application
      + " parameter="
      + parameter);

    return root;
  }

  /**
   * Method setParameterValueDWR
   * 
   * @param application
   * @param parameter
   * @param value
   * @return JSONObject root
   * @throws FirenzeException
   */
  public static JSONObject setParameterValueDWR(
    String application,
    String parameter,
    String value)
    throws FirenzeException {
    // Updates the default value of one rule parameter and echoes the new value. A FirenzeException
    // from lookup or save becomes a Result "Error" record.
    JSONObject root = new JSONObject();
    JSONObject jsobj = new JSONObject();
    RuleParameters saveParams = new RuleParameters();
    RuleParameter param = null;

    try {
      logServer.logDetail("Setting parameter value - application="
        + application
        + " parameter="
        + parameter);

      param =
        EngineManager.getDefaultParameterByName(
          application,
          "*",
          "*",
          parameter);

      // The value is set on the fetched parameter object, which is then saved as a one-element
      // set.
      param.setCurrentValue(value);
      saveParams.addRuleParameter(param);
      // setParameters persists the change. If it fails, the reply is Error even though the object
      // was already modified.
      EngineManager.setParameters(saveParams);

      jsobj.put("Value", value);
      jsobj.put("Parameter", parameter);
      jsobj.put("Application", application);
      jsobj.put("Result", "Success");
      root.accumulate("Parameters", jsobj);
    } catch (FirenzeException ex) {
      // Error records omit Value, so the client can tell them apart.
      jsobj.put("Parameter", parameter);
      jsobj.put("Application", application);
      jsobj.put("Result", "Error");
      root.accumulate("Parameters", jsobj);
    }

    logServer.logDetail("Finished setting parameter value - application="
      + application
      + " parameter="
      + parameter);

    return root;
  }

  /**
   * Method getActionDWR
   * 
   * @param application
   * @param component
   * @param event
   * @return JSONObject root
   * @throws FirenzeException
   */
  public static JSONObject getActionDWR(
    String application,
    String component,
    String event)
    throws FirenzeException {
    // Reads the action rule for one application, component and event and flattens it into one
    // Actions record. When no rule exists, the record holds wildcard filters and empty actions.
    JSONObject root = new JSONObject();
    logServer.logDetail("Getting actions - application="
      + application
      + " component="
      + component
      + " event="
      + event);
    addDummyObject(root);

    JSONObject jsobj = new JSONObject();
    EventRule eventRule = null;
    // Rule names follow "Fze_AR_<application>_<component>_<event>", the same pattern setActionDWR
    // writes and getAllActionsDWR probes. For example Windows, Cpu, High give
    // "Fze_AR_Windows_Cpu_High".
    eventRule =
      ActionRulesManager.getEventRule("Fze_AR_"
        + application
        + "_"
        + component
        + "_"
        + event);

    // A missing rule is not an error; the else branch returns the defaults the UI edits from.
    if (eventRule != null) {
      ArrayList eventConditions = new ArrayList();
      eventConditions = eventRule.getEventCondition();
      EventCondition eventCondition = null;
      Iterator iter = eventConditions.iterator();
      // Only the first event condition is read. setActionDWR writes exactly one.
      if (iter.hasNext()) {
        eventCondition = (EventCondition) iter.next();
      }
      EventFilter eventFilter = new EventFilter();
      eventFilter = eventCondition.getEventFilter();

      // regexToComputerField turns the stored regular expressions back into the field text that
      // setActionDWR turned into regular expressions with computerFieldToRegex.
      String computers =
        EventRuleUtils.regexToComputerField(eventFilter.getComputer());
      String instances =
        EventRuleUtils.regexToComputerField(eventFilter.getInstance());
      String objects =
      EventRuleUtils.regexToComputerField(eventFilter.getMeasuredObject());

      EventAction eventAction = new EventAction();
      eventAction = eventRule.getEventAction();
      String recipients = "";
      ArrayList emailActions = new ArrayList();
      emailActions = eventAction.getEmailAction();
      // For each action kind only the first action is read. With none present, the fields come
      // from a freshly constructed object and any nulls are blanked further down.
      EmailAction emailAction = new EmailAction();
      Iterator iter1 = emailActions.iterator();
      if (iter1.hasNext()) {
        emailAction = (EmailAction) iter1.next();
      }
      if (emailAction != null) {
        recipients = emailAction.getRecipients();
      }

      String pagerProvider = "";
      String pagerNumber = "";
      ArrayList pagerActions = new ArrayList();
      pagerActions = eventAction.getPagerAction();
      PagerAction pagerAction = new PagerAction();
      // Pager provider name and number come from the first pager action.
      Iterator iter2 = pagerActions.iterator();
      if (iter2.hasNext()) {
        pagerAction = (PagerAction) iter2.next();
      }
      if (pagerAction != null) {
        pagerProvider = pagerAction.getName();
        pagerNumber = pagerAction.getPagerNumber();
      }

      String phoneProvider = "";
      String phoneNumber = "";
      ArrayList smsActions = new ArrayList();
      smsActions = eventAction.getSMSAction();
      SMSAction smsAction = new SMSAction();
      Iterator iter3 = smsActions.iterator();
      if (iter3.hasNext()) {
        smsAction = (SMSAction) iter3.next();
      }
      if (smsAction != null) {
        phoneProvider = smsAction.getName();
        phoneNumber = smsAction.getPhoneNumber();
      }

      String trapNumber = "";
      ArrayList snmpActions = new ArrayList();
      snmpActions = eventAction.getSnmpAction();
      SnmpAction snmpAction = new SnmpAction();
      Iterator iter4 = snmpActions.iterator();
      if (iter4.hasNext()) {
        snmpAction = (SnmpAction) iter4.next();
      }
      if (snmpAction != null) {
        // The trap number is read only when the SNMP action has a name; otherwise it stays empty.
        if (snmpAction.getName() != null) {
          trapNumber = Integer.valueOf(snmpAction.getTrapNumber()).toString();
        }
      }

      String command = "";
      ArrayList cmdActions = new ArrayList();
      cmdActions = eventAction.getCommandAction();
      CommandAction cmdAction = new CommandAction();
      Iterator iter5 = cmdActions.iterator();
      if (iter5.hasNext()) {
        cmdAction = (CommandAction) iter5.next();
      }
      if (cmdAction != null) {
        command = cmdAction.getCommand();
      }

      String days = "";
      String times = "";
      String scheduleName = eventRule.getScheduleName();

      QueryInfo info = null;
      PreparedStatement prepStmt = null;
      ResultSet rs = null;
      String xml = null;

      try {
        // Days and times come from the schedule named by the rule, loaded as XML through
        // SQL_SCHEDULE. With no schedule name both stay empty.
        if (scheduleName != null) {
          Connection conn = RdbControl.getSharedConnection();
          prepStmt = conn.prepareStatement(SQL_SCHEDULE);
          prepStmt.setString(1, scheduleName);
          rs = prepStmt.executeQuery();

          // If several rows match, the last row's XML is used.
          while (rs.next()) {
            xml = rs.getString(1);
          }
          // Days come from the schedule's calendar when it has one. Times default to "" when the
          // schedule has none.
          Schedule schedule = new Schedule(xml);
          Calendar cal = schedule.getCalendar();
          if (cal != null) {
            days = cal.getDaysOfWeek();
          }
          // Times of day use the same text form that setActionDWR passes to setTimesOfDay.
          times = schedule.getTimesOfDay();
          if (times == null) {
            times = "";
          }
        }
      } catch (SQLException e) {
        throw new FirenzeException(
          "Unable to get schedule information for action",
          e);
      } catch (FirenzeException e) {
        throw new FirenzeException(
          "Unable to get schedule information for action",
          e);
      } finally {
        if (info != null)
          info.shutdown();
      }

      // The cool-off minutes are turned into text for the form.
      String cooloff = eventAction.getCoolOffMinutes().toString();

      // Every field is normalized to a string, so the client never receives null for an action
      // value.
      if (recipients == null) {
        recipients = "";
      }
      if (pagerProvider == null) {
        pagerProvider = "";
      }
      if (pagerNumber == null) {
        pagerNumber = "";
      }
      if (phoneProvider == null) {
        phoneProvider = "";
      }
      if (phoneNumber == null) {
        phoneNumber = "";
      }
      if (trapNumber == null) {
        trapNumber = "";
      }
      if (command == null) {
        command = "";
      }
      if (cooloff == null) {
        cooloff = "";
      }

      jsobj.put("Application", application);
      jsobj.put("Component", component);
      jsobj.put("Event", event);
      jsobj.put("Computers", computers);
      jsobj.put("Instances", instances);
      jsobj.put("Objects", objects);
      jsobj.put("Recipients", recipients);
      jsobj.put("PagerProvider", pagerProvider);
      jsobj.put("PagerNumber", pagerNumber);
      jsobj.put("PhoneProvider", phoneProvider);
      jsobj.put("PhoneNumber", phoneNumber);
      jsobj.put("TrapNumber", trapNumber);
      jsobj.put("Command", command);
      jsobj.put("Times", times);
      jsobj.put("Days", days);
      jsobj.put("CoolOff", cooloff);
      root.accumulate("Actions", jsobj);

    } else {
      // Defaults for a rule that does not exist: "*" for all filters and empty values for every
      // action and the schedule.
      jsobj.put("Application", application);
      jsobj.put("Component", component);
      jsobj.put("Event", event);
      jsobj.put("Computers", "*");
      jsobj.put("Instances", "*");
      jsobj.put("Objects", "*");
      jsobj.put("Recipients", "");
      jsobj.put("PagerProvider", "");
      jsobj.put("PagerNumber", "");
      jsobj.put("PhoneProvider", "");
      jsobj.put("PhoneNumber", "");
      jsobj.put("TrapNumber", "");
      jsobj.put("Command", "");
      jsobj.put("Times", "");
      jsobj.put("Days", "");
      jsobj.put("CoolOff", "");
      root.accumulate("Actions", jsobj);
    }
    logServer.logDetail("Finished getting actions - application="
      + application
      + " component="
      + component
      + " event="
      + event);
    return root;
  }

  /**
   * Method setActionDWR
   * 
   * @param application
   * @param component
   * @param event
   * @param computers
   * @param instances
   * @param objects
   * @param email
   * @param recipients
   * @param pager
   * @param pagerProvider
   * @param pagerNumber
   * @param phone
   * @param phoneProvider
   * @param phoneNumber
   * @param snmp
   * @param trapNumber
   * @param cmd
   * @param command
   * @param cooloff
   * @param times
   * @param days
   * @return JSONObject root
   * @throws FirenzeException
   */
  public static JSONObject setActionDWR(
    String application,
    String component,
    String event,
    String computers,
    String instances,
    String objects,
    boolean email,
    String recipients,
    boolean pager,
    String pagerProvider,
    String pagerNumber,
    boolean phone,
    String phoneProvider,
    String phoneNumber,
    boolean snmp,
    String trapNumber,
    boolean cmd,
    String command,
    String cooloff,
    String times,
    Integer[] days)
    throws FirenzeException {
    // Replaces the action rule for an application, component and event, or deletes it when no
    // action kind is selected. Any schedule it needs is registered before the rule is saved.
    JSONObject root = new JSONObject();
    logServer.logDetail("Setting actions - application="
      + application
      + " component="
      + component
      + " event="
      + event);
    addDummyObject(root);
    JSONObject jsobj = new JSONObject();
    // Starts from a new rule with the conventional "Fze_AR_" name, so saving replaces any existing
    // rule as a whole.
    EventRule actionRule = new EventRule();
    actionRule.setName("Fze_AR_"
      + application
      + "_"
      + component
      + "_"
      + event);

    // With every action kind turned off, the existing rule is deleted. The result says "Actions
    // Removed", or "No Operation" when no rule existed.
    if (!email && !pager && !phone && !snmp && !cmd) {

      actionRule =
        ActionRulesManager.getEventRule("Fze_AR_"
          + application
          + "_"
          + component
          + "_"
          + event);

        // Deletion is attempted only when the rule exists, so deleteEventRule is never called for
        // a missing name.
        if (actionRule != null) {
          ActionRulesManager.deleteEventRule("Fze_AR_"
            + application
            + "_"
            + component
            + "_"
            + event);
          jsobj.put("Application", application);
          jsobj.put("Component", component);
          jsobj.put("Event", event);
          jsobj.put("Result", "Actions Removed");
          root.accumulate("Actions", jsobj);
        } else {
            jsobj.put("Application", application);
            jsobj.put("Component", component);
            jsobj.put("Event", event);
            jsobj.put("Result", "No Operation");
            root.accumulate("Actions", jsobj);
          }
    } else {

      // Builds the filter from the form fields, each turned into a regular expression by
      // computerFieldToRegex.
      actionRule.setDescription("");
      EventFilter eventFilter = new EventFilter();
      eventFilter.setApplication(application);
      eventFilter.setComponent(component);

      // The event field is converted with the second argument true, the other three fields with
      // false.
      String regexp = EventRuleUtils.computerFieldToRegex(event, true);
      eventFilter.setEventName(regexp);
      regexp = EventRuleUtils.computerFieldToRegex(computers, false);
      eventFilter.setComputer(regexp);
      regexp = EventRuleUtils.computerFieldToRegex(instances, false);
      eventFilter.setInstance(regexp);
      regexp = EventRuleUtils.computerFieldToRegex(objects, false);
      eventFilter.setMeasuredObject(regexp);
      // Severity is set to the ALL value, then scourFilterOfAll is applied to the filter before it
      // is attached.
      eventFilter.setSeverity(SeverityUtils.ALL.getValue());
      EventRuleUtils.scourFilterOfAll(eventFilter);
          
      // One condition named "Event" that matches a single event within the past 120 minutes, with
      // consecutive off.
      EventCondition eventCondition = new EventCondition();
      eventCondition.setEventFilter(eventFilter);
      eventCondition.setName("Event");
      eventCondition.setConsecutive(false);
      eventCondition.setDescription("");
      eventCondition.setMinEvents(1);
      eventCondition.setPastMinutes(120);
      actionRule.clearEventConditions();
      actionRule.addEventCondition(eventCondition);
      CorrelatedEventDefinition correlatedEventDefinition =
        new CorrelatedEventDefinition();
      // Each correlated-event field is a template such as "{Event.Severity}" built from the
      // condition's name, so renaming the condition changes every template.
      correlatedEventDefinition.setSeverity("{"
        + eventCondition.getName()
        + ".Severity}");
      correlatedEventDefinition.setManagedDeviceName("{"
        + eventCondition.getName()
        + ".ManagedDeviceName}");
      correlatedEventDefinition.setComponent("{"
        + eventCondition.getName()
        + ".Component}");
      correlatedEventDefinition.setInstance("{"
        + eventCondition.getName()
        + ".Instance}");
      correlatedEventDefinition.setMeasuredObject("{"
        + eventCondition.getName()
        + ".MeasuredObject}");
      correlatedEventDefinition.setBriefText("{"
        + eventCondition.getName()
        + ".BriefText}");
      correlatedEventDefinition.setFullText("{"
        + eventCondition.getName()
        + ".FullText}");
      actionRule.setCorrelatedEventDefinition(correlatedEventDefinition);
      // An empty algebra object is attached.
      EventConditionAlgebra eventConditionAlgebra =
        new EventConditionAlgebra();
      actionRule.setEventConditionAlgebra(eventConditionAlgebra);
      actionRule.setScheduleName("");
      EventAction eventAction = new EventAction();

      if (email) {
        EmailAction emailAction = new EmailAction();
        emailAction.setName("arbitraryName");
        emailAction.setRecipients(recipients);
        eventAction.addEmailAction(emailAction);
      }

      if (pager) {
        PagerAction pagerAction = new PagerAction();
        // The provider's predefined pager action is fetched by name and given the number, so the
        // freshly constructed object is replaced.
        pagerAction = ActionRulesManager.getPagerActionByName(pagerProvider);
        pagerAction.setPagerNumber(pagerNumber);
        eventAction.addPagerAction(pagerAction);
      }

      if (phone) {
        SMSAction smsAction = new SMSAction();
        smsAction = ActionRulesManager.getSmsActionByName(phoneProvider);
        smsAction.setPhoneNumber(phoneNumber);
        eventAction.addSMSAction(smsAction);
      }

      if (snmp) {
        SnmpAction snmpAction = new SnmpAction();
        // A trap number that does not parse becomes 0 instead of failing the request.
        try {
          snmpAction.setTrapNumber(java.lang.Integer.parseInt(trapNumber));
        } catch (NumberFormatException nfe) {
          snmpAction.setTrapNumber(new Integer(0));
        }
        eventAction.addSnmpAction(snmpAction);
      }

      if (cmd) {
        CommandAction cmdAction = new CommandAction();
        cmdAction.setCommand(command);
        cmdAction.setManagedDevice("");
        eventAction.addCommandAction(cmdAction);

        // User name and password are left empty for automated commands
        FirenzeProperties props = new FirenzeProperties();
        // Command actions get an empty password property, built with the three-argument
        // constructor, and an empty user name, set after the managed device was cleared above.
        Property prop = new Property("Password", "", true);
        props.addProperty(prop);
        prop = new Property();
        prop.setName("Username");
        prop.setValue("");
        props.addProperty(prop);

        cmdAction.setProperties(props);
      }

      // A cool-off value that does not parse falls back to 60 minutes.
      try {
        eventAction.setCoolOffMinutes(new Integer(cooloff));
      } catch (NumberFormatException nfe) {
        eventAction.setCoolOffMinutes(new Integer(60));
      }

      // A schedule is created only when the times differ from the whole day "0:00-23:59" (ignoring
      // case) or days[0] is positive. For example "0:00-23:59" with days[0] = 0 leaves the rule
      // with an empty schedule name.
      if (("0:00-23:59".compareToIgnoreCase(times) != 0)
        || (days[0].intValue() > 0)) {
        // Identify schedule name
        String scheduleName = application + "_" + component + "_" + event;
        // Names longer than 31 characters are cut to 29 characters plus a counter. The counter
        // rises until SQL_SCHEDULE finds no existing schedule. For example a 40-character name
        // first tries its first 29 characters plus "0", then "1", and so on. An SQL error ends the
        // search with the current candidate.
        if (scheduleName.length() > 31) {
          PreparedStatement prepStmt = null;
          ResultSet rs = null;
          int suffix = 0;
          try {
            // Truncate the name and append a suffix until it is unused
            while (true) {
              // The counter is appended after truncation. Suffixes from 10 upward make the name 31
              // characters long.
              scheduleName =
                scheduleName.substring(0, 29)
                  + java.lang.Integer.toString(suffix);
              Connection conn = RdbControl.getSharedConnection();
              prepStmt = conn.prepareStatement(SQL_SCHEDULE);
              prepStmt.setString(1, scheduleName);
              rs = prepStmt.executeQuery();
              // An empty result means the candidate name is free.
              if (!rs.next()) {
                break;
              }
              suffix++;
            }

          } catch (SQLException e) {}
        }
        Schedule schedule = new Schedule();
        schedule.setName(scheduleName);
        schedule.setDescription(application + "_" + component + "_" + event);
        schedule.setDisplayName("");
        schedule.setTimesOfDay(times);
        schedule.setInterval(new Integer(1));
        Calendar cal = new Calendar();
        // A calendar is attached only when days[0] is positive. substring(2) then drops the first
        // two characters of the joined days. For example [1,2,4] joined as "1,2,4" becomes "2,4".
        if (days[0].intValue() > 0) {
          schedule.setCalendar(cal);
          String str = StringUtils.join(days, ",").substring(2);
          cal.setDaysOfWeek(str);
        }
        // The schedule is registered before the rule so the rule's schedule name already exists
        // when the rule is saved. If saving the rule fails, the schedule stays registered.
        EngineManager.registerSchedule(schedule);
        actionRule.setScheduleName(scheduleName);
      }

      // The action set is attached last, after the schedule name is settled.
      actionRule.setEventAction(eventAction);
      try {
        ActionRulesManager.setEventRule(actionRule);
        jsobj.put("Application", application);
        jsobj.put("Component", component);
        jsobj.put("Event", event);
        jsobj.put("Result", "Actions Added");
        root.accumulate("Actions", jsobj);
      } catch (FirenzeException fe) {
        // Save failures become a Result "Error" record instead of an exception.
        jsobj.put("Application", application);
        jsobj.put("Component", component);
        jsobj.put("Event", event);
        jsobj.put("Result", "Error");
        root.accumulate("Actions", jsobj);
      }
    }

    logServer.logDetail("Finished setting actions - application="
      + application
      + " component="
      + component
      + " event="
      + event);
    return root;
  }

  /**
   * Method getAllActionsDWR
   * 
   * @param events
   * @return JSONObject root
   * @throws FirenzeException
   */
  public static JSONObject getAllActionsDWR(String[] events)
    throws FirenzeException {
    // Reports which of the given events have an action rule. Each entry is
    // "application,component,event", and entries with fewer than three fields raise an exception.
    // Only events with a rule are listed after the blank record.
    JSONObject root = new JSONObject();
    JSONObject jsobj = new JSONObject();
    jsobj.put("Application", "");
    jsobj.put("Component", "");
    jsobj.put("Event", "");
    root.accumulate("Actions", jsobj);

    logServer.logDetail("Getting actions for all events");

    for (int i = 0; i < events.length; i++) {
      // Entries are split on commas, so no part may itself contain a comma.
      String evt[] = events[i].split(",");

      EventRule eventRule = null;

      // The rule name is built with the same "Fze_AR_" pattern as getActionDWR and setActionDWR.
      eventRule =
        ActionRulesManager.getEventRule("Fze_AR_"
          + evt[0]
          + "_"
          + evt[1]
          + "_"
          + evt[2]);
      if (eventRule != null) {
        jsobj = new JSONObject();
        jsobj.put("Application", evt[0]);
        jsobj.put("Component", evt[1]);
        jsobj.put("Event", evt[2]);
        root.accumulate("Actions", jsobj);
      }
    }

    logServer.logDetail("Finished getting all actions");
    return root;
  }

  /**
   * Method getSLAsDWR
   * 
   * @return JSONObject root
   * @throws FirenzeException
   */
  public static JSONObject getSLAsDWR() throws FirenzeException {
    // Returns one SLAStore record per service condition, not per SLA, repeating the SLA's fields
    // in each. A blank record is always first.
    JSONObject root = new JSONObject();
    logServer.logDetail("Getting SLAs");
    addDummySLAObject(root);

    SlaManager slaInstance = SlaManager.getInstance();
    // A null list is treated as having no SLAs.
    ArrayList slas = slaInstance.getSlaList();
    if (slas != null) {
      Iterator iter = slas.iterator();
      while (iter.hasNext()) {
        UserServiceLevelAgreement sla =
          (UserServiceLevelAgreement) iter.next();

        // Determine whether this SLA is a simple one
        boolean simple = true;
        
        // simple is set once per SLA and only ever cleared. After one condition fails a check,
        // that condition and every later condition of the same SLA report "no". The checks match
        // the values addSLADWR writes: equal good and good-degraded times, 10 consecutive down
        // time, no maintenance schedule, and 100/100 controllers.
        String name = sla.getName();
        String displayName = sla.getDisplayName();
        String category = sla.getCategory();
        String desc = sla.getDescription();
        String schedule = sla.getCollectionSchedule(); 
        double goodPct = sla.getMinGoodTime();
        // The SLA-level checks come first and apply to every condition record of the SLA.
        if (sla.getMinGoodTime() != sla.getMinGoodDegradedTime()) {
          simple = false;
        }
        // Compares against exactly 10, the value addSLADWR stores.
        if (sla.getMaxConsecutiveDownTime() != 10) {
          simple = false;
        }
        if (sla.getMaintenanceSchedule().length() > 0) {
          simple = false;
        }
        // Iterates the service conditions in stored order.
        ArrayList scs = sla.getUserServiceCondition();
        Iterator iter1 = scs.iterator();
        while (iter1.hasNext()) {
          UserServiceCondition sc = (UserServiceCondition) iter1.next();

          String scName = sc.getName();
          String app = sc.getApplication();

          ArrayList mdis = sc.getMdInstances();
          String computers = "";
          String instances = "";
          Iterator iter2 = mdis.iterator();
          // Builds comma lists of distinct computers and instances. Each entry is matched with its
          // trailing comma so it is recorded once. For example hosts a, b, a give "a,b," before
          // the final comma is trimmed.
          while (iter2.hasNext()) {
            ManagedDeviceInstance mdi = (ManagedDeviceInstance) iter2.next();
            String computer = mdi.getManagedDeviceDns() + ",";
            String instance = mdi.getInstance() + ",";
            if (computers.length() > 0) {
              if (computers.indexOf(computer) < 0) {
                computers = computers + computer;
              }
            } else {
              computers = computers + computer;
            }
            if (instances.length() > 0) {
              if (instances.indexOf(instance) < 0) {
                instances = instances + instance;
              }
            } else {
              instances = instances + instance;
            }
          }
          // Removes the trailing comma left by the loop.
          if (computers.length() > 0) {
            computers = computers.substring(0, computers.length()-1);
          }
          if (instances.length() > 0) {
            instances = instances.substring(0, instances.length()-1);
          }
          // More than one condition of service, a condition that does not need all tests to fail,
          // or a controller below 100 makes the SLA not simple.
          if (sc.getConditionOfService().size() > 1) {
            simple = false;
          }
          if (sc.getAllTestsMustFail() == false) {
            simple = false;
          }
          // The same controller values that addSLADWR passes to CscController.
          CscController csc = sc.getCscController();
          if (csc.getDegraded() < 100 || csc.getGood() < 100) {
            simple = false;
          }

          // Use the first condition of service
          ConditionOfService condition = sc.getConditionOfServiceByIndex(0);
          // Only the first condition of service supplies the component, statistic, operator and
          // threshold shown. Differing degraded and unacceptable values also mean the SLA is not
          // simple.
          if (condition.getDegradedValue1().compareTo(
            condition.getUnacceptableValue1()) != 0) {
            simple = false;
          }

          String component = condition.getComponent();
          String statName = condition.getStatistic();
          // The statistic's display name comes from the collector definition, or stays empty when
          // the component or statistic is unknown.
          CollectorProperties res  = SolutionsManager.getCollectorProperties(app, component);
          String statDisplayName = "";
          if (res != null) {
            Statistics stats = res.getStatistics();
            Statistic stat = stats.getStatistic(statName);
            if (stat != null) {
              statDisplayName = stat.getDisplayName();
            }
          }
          String oper = condition.getUnacceptableOperator();
          String value = condition.getUnacceptableValue1();
          String response = condition.getUnacceptableResponseTime();
          // A missing response time is sent as an empty string.
          if (response == null) {
            response = "";
          }
          
          // DisplayName falls back to the internal name when the SLA has none.
          JSONObject jsobj = new JSONObject();
          jsobj.put("SlaName", name);
          if (displayName == null) {
            jsobj.put("DisplayName", name);
          } else {
            jsobj.put("DisplayName", displayName);
          }
          jsobj.put("Category", category);
          jsobj.put("Description", desc);
          jsobj.put("Schedule", schedule);
          jsobj.put("GoodPercent", goodPct); 
          jsobj.put("Application", app);          
          jsobj.put("ScName", scName);
          jsobj.put("Computers", computers);
          jsobj.put("Instances", instances);
          jsobj.put("Component", component);
          jsobj.put("Statistic", statDisplayName);
          jsobj.put("Operator", oper);
          
          // Use Response time for Transactions applications
          if ("Transaction".compareToIgnoreCase(app) == 0) {
            // For Transaction (ignoring case) the threshold is the unacceptable response time
            // rather than the statistic value.
            jsobj.put("ThresholdValue", response);
          } else {
            jsobj.put("ThresholdValue", value);
          }
          // Simple is sent as "yes" or "no".
          if (simple) {
            jsobj.put("Simple", "yes");
          } else {
            jsobj.put("Simple", "no");
          }
          root.accumulate("SLAStore", jsobj);
        }
      }
    }
    logServer.logDetail("Finished getting SLAs");
    return root;
  }

  public static JSONObject addSLADWR(
    String slaName,
    String slaDescription,
    String slaSchedule,
    double goodPercent,
    String[] scNames,
    String[] scApplications,
    String[] scNameMDIs,
    String[] scComputers,
    String[] scInstances,
    String[] scComponents,
    String[] scStatistics,
    String[] scOperators,
    String[] scConditions)
    throws FirenzeException {

    // Builds an SLA from parallel arrays and adds it. Condition arrays (scNames, scApplications,
    // scComponents, scStatistics, scOperators, scConditions) are indexed per service condition.
    // Device arrays (scNameMDIs, scComputers, scInstances) are indexed per device entry.
    JSONObject root = new JSONObject();

    logServer.logDetail("Adding an SLA - name=" + slaName);

    // Create an SLA bean
    UserServiceLevelAgreement sla = new UserServiceLevelAgreement();
    
    // The internal name is the display name with spaces removed. For example "Web Tier" becomes
    // "WebTier".
    sla.setName(slaName.replaceAll(" ", ""));
    sla.setDisplayName(slaName);
    sla.setDescription(slaDescription);
    sla.setCategory("Custom");
    sla.setCollectionSchedule(slaSchedule);
    sla.setMaintenanceSchedule("");
    // Good and good-or-degraded times get the same percentage, one of the conditions getSLAsDWR
    // checks for "simple".
    sla.setMinGoodTime(goodPercent);
    sla.setMinGoodDegradedTime(goodPercent);
    sla.setMaxConsecutiveDownTime(10.0);

    // Create the SC and fill in the MDIs
    for (int i=0; i<scNames.length; i++) {
      // Conditions are numbered from 0 in array order.
      UserServiceCondition sc = new UserServiceCondition();
      sc.setScNumber(i);
      sc.setName(scNames[i]);
      sc.setApplication(scApplications[i]);
      sc.setTemplateName("(custom)");
      // The cluster controller is 100/100 percent, matching the check in getSLAsDWR.
      sc.setClusterCosOnMdController(new CscController(true, "Percent",100,100));
      sc.setRealCluster(false);
      for (int j=0; j<scComputers.length; j++) {
        // A device entry joins the condition whose name equals scNameMDIs[j] exactly. Device
        // numbers are j+1 over the whole array. For example, entries for conditions [A, B, A]
        // attach devices 1 and 3 to A and device 2 to B.
        if (scNameMDIs[j].compareTo(scNames[i]) == 0) {
          ManagedDeviceInstance md = new ManagedDeviceInstance();
          // Each measured-object list gets the condition's application and component and a 100/100
          // percent controller.
          md.setMdNumber(j+1);
          md.setManagedDeviceDns(scComputers[j]);
          md.setInstance(scInstances[j]);
          MeasuredObjectsList mol = new MeasuredObjectsList();
          mol.setApplication(scApplications[i]);
          mol.setComponent(scComponents[i]);
          
          CscController cscmd = new CscController();
          cscmd.setCluster(true);
          cscmd.setType("Percent");
          cscmd.setDegraded(100);
          cscmd.setGood(100);
          mol.setCscController(cscmd);
          md.addMeasuredObjectsList(mol);
          sc.addManagedDeviceInstance(md);
        }
      }
  
      // Exactly one condition of service per condition, again matching getSLAsDWR's simple check.
      ConditionOfService cos = new ConditionOfService();
      cos.setComponent(scComponents[i]);
      // For the Status statistic both thresholds are "= 0". A non-empty condition string becomes
      // the degraded and unacceptable response time.
      if (scStatistics[i].compareToIgnoreCase("Status") == 0) {
        cos.setStatistic("Status");
        cos.setDegradedOperator("=");
        cos.setUnacceptableOperator("=");
        cos.setDegradedValue1("0");
        cos.setUnacceptableValue1("0");
        // An empty condition leaves both response times unset.
        if (scConditions[i].length() > 0) {
          cos.setDegradedResponseTime(scConditions[i]);
          cos.setUnacceptableResponseTime(scConditions[i]);
        }
      } else {
        // Other statistics use the same operator and value for degraded and unacceptable, so there
        // is one effective threshold.
        cos.setStatistic(scStatistics[i]);
        cos.setDegradedOperator(scOperators[i]);
        cos.setUnacceptableOperator(scOperators[i]);
        cos.setDegradedValue1(scConditions[i]);
        cos.setUnacceptableValue1(scConditions[i]);
      }
      sc.addConditionOfService(cos);
      sla.addServiceCondition(sc);
    }
    SlaManager slaInstance = SlaManager.getInstance();
    // An addSla failure becomes an "Error" record under SLAAdd rather than an exception.
    try {
      slaInstance.addSla(sla);

      addDummyObject(root);
      JSONObject jsobj = new JSONObject();
      jsobj.put("SLA", slaName);
      jsobj.put("AppResult", "Success");
      root.accumulate("SLAAdd", jsobj);

    } catch (FirenzeException ex) {
      // Same record shape as success, so the client reads AppResult either way.
      addDummyObject(root);
      JSONObject jsobj = new JSONObject();
      jsobj.put("SLA", slaName);
      jsobj.put("AppResult", "Error");
      root.accumulate("SLAAdd", jsobj);
    }

    logServer.logDetail("Finished adding an SLA - name=" + slaName);

    return root;
  }

  public static JSONObject removeSLADWR(String slaName)
    throws FirenzeException {
    // Removes an SLA and, for a non-Default SLA, its collection schedule when no other SLA uses
    // it. A FirenzeException yields an "Error" record.
    JSONObject root = new JSONObject();

    addDummyObject(root);
    try {
      logServer.logDetail("Removing an SLA - name=" + slaName);
  
      // Find the associated collection schedule and remove it
      ArrayList removedSchedules = new ArrayList();
      // The schedule check runs before removal, passing the SLA's own name so the SLA itself does
      // not count as a user of its schedule.
      UserServiceLevelAgreement sla = SlaManager.getInstance().getSla(slaName);
      // SLAs in category Default, ignoring case, never have their schedule removed.
      if (!sla.getCategory().equalsIgnoreCase("Default")) {
        if (!SlaManager.getInstance().isCollectionScheduleInUse(
          sla.getCollectionSchedule(),
          sla.getName())) {
          removedSchedules.add(sla.getCollectionSchedule());
        }
      }
  
      // Remove the SLA
      String[] slaNames = {slaName};
      // The SLA is removed before its schedule, so the schedule is no longer referenced when it
      // goes.
      SlaManager.getInstance().removeSlas(slaNames);
  
      //Now clean up the collection schedules
      for (Object schName : removedSchedules) {
        // Schedule removal is best effort; its failures do not change the Success result.
        try {
          SlaManager.getInstance().removeSlaCollectionSchedule((String) schName);
        } catch (FirenzeException ex) {
          // Failures removing schedules are ignored
        }
      }
      addDummyObject(root);
      JSONObject jsobj = new JSONObject();
      jsobj.put("SLA", slaName);
      jsobj.put("AppResult", "Success");
      root.accumulate("SLARemove", jsobj);
    } catch (FirenzeException e) {
      addDummyObject(root);
      JSONObject jsobj = new JSONObject();
      jsobj.put("SLA", slaName);
      jsobj.put("AppResult", "Error");
      root.accumulate("SLARemove", jsobj);
    }
    logServer.logDetail("Finished removing an SLA - name=" + slaName);
    return root;
  }

  public static JSONObject getContextTreeDWR(
    String application,
    String component,
    String parameter)
    throws FirenzeException {

    // Flattens the parameter's context tree for one application and component into ContextTree
    // records of computer, instance, object, alternative name and value. A missing value is
    // reported as "default".
    JSONObject root = new JSONObject();
    addDummyContextObject(root);

    // The "Computer" view supplies the root of the context tree.
    View view = ViewManager.getView("Computer");

    // Listed parameters give the per-context values that buildTreeFilterInstMo places on menu
    // items.
    RuleParameter[] params =
      EngineManager.listParameters(application, component, parameter);

    // Level 0 holds computers, level 1 holds instances or objects, and level 2 holds objects under
    // instance menus.
    Tree formTree =
      ViewManager.buildTreeFilterInstMo(view, null, application, component, params);

    String computerName = "";
    String instanceName = "";
    String objectName = "";
    String altName = "";
    String value = "default";

    // computerName, instanceName, objectName and altName carry over between iterations, so an
    // entry that sets only one of them reuses the others' latest values.
    List level0 = formTree.getChildren();
    ListIterator it = level0.listIterator();
    while (it.hasNext()) {
      Object level0Menu = it.next();
      // Nodes are told apart by exact class name (ignoring case), so a subclass of Menu would
      // follow the MenuItem branch.
      if ("com.zalrador.firenze.webui.model.Menu".compareToIgnoreCase(level0Menu.getClass().getName()) == 0) {
        computerName = ((Menu) level0Menu).getName();
        List level1 = ((Menu) level0Menu).getChildren();
        ListIterator it1 = level1.listIterator();
        while (it1.hasNext()) {
          Object level1Menu = it1.next();
          if ("com.zalrador.firenze.webui.model.Menu".compareToIgnoreCase(level1Menu.getClass().getName()) == 0) {
            // A level-1 Menu is an instance whose children are measured objects.
            instanceName = ((MenuItem) level1Menu).getName();
            List level2 = ((Menu) level1Menu).getChildren();
            ListIterator it2 = level2.listIterator();
            while (it2.hasNext()) {
              MenuItem level2Menu = (MenuItem) it2.next();
              objectName = level2Menu.getName();
              // A null value means the context inherits the default, reported as "default".
              if (level2Menu.getValue() == null) {
                value = "default";
              } else {
                  value = level2Menu.getValue();
              }  
              JSONObject jsobj = new JSONObject();
              jsobj.put("Computer", computerName);
              jsobj.put("Instance", instanceName);
              jsobj.put("Object", objectName);
              jsobj.put("AltName", "");
              jsobj.put("Value", value);
              root.accumulate("ContextTree", jsobj);
            }
          } else {
              // A level-1 item's context level decides whether it names an instance or a measured
              // object.
              if ("Instance".compareToIgnoreCase(((MenuItem) level1Menu).getContextLevel()) == 0) {
                instanceName = ((MenuItem) level1Menu).getName();
              } else {
                  objectName = ((MenuItem) level1Menu).getName();
              }
              if (((MenuItem) level1Menu).getValue() == null) {
                value = "default";
              } else {
                  value = ((MenuItem) level1Menu).getValue();
              }
              // For the FileSystem component of Unix, the alternative name is the mount point
              // looked up by getMountPoint for the object.
              if ("Unix".equalsIgnoreCase(application) && "FileSystem".equalsIgnoreCase(component)) {
                altName = getMountPoint(computerName, objectName);
              }
              JSONObject jsobj = new JSONObject();
              jsobj.put("Computer", computerName);
              jsobj.put("Instance", instanceName);
              jsobj.put("Object", objectName);
              jsobj.put("AltName", altName);
              jsobj.put("Value", value);
              root.accumulate("ContextTree", jsobj);
          } 
        }
      } else {
          // A level-0 item is a computer-level value with no instance or object.
          computerName = ((MenuItem) level0Menu).getName();
          if (((MenuItem) level0Menu).getValue() == null) {
            value = "default";
          } else {
              value = ((MenuItem) level0Menu).getValue();
          }
          JSONObject jsobj = new JSONObject();
          jsobj.put("Computer", computerName);
          jsobj.put("Instance", "");
          jsobj.put("Object", "");          
          jsobj.put("AltName", "");
          jsobj.put("Value", value);
          root.accumulate("ContextTree", jsobj);
      }
    }

    return root;
  }

  public static JSONObject setContextTreeDWR(
    String application,
    String component,
    String parameter,
    String[] computers,
    String[] instances,
    String[] objects,
    String[] values) throws FirenzeException {

    // Saves values[0] as the parameter's default and values[1..] as context overrides. Each
    // override is taken from index i of the parallel computers, instances and objects arrays.
    // Entry 0 of those arrays is not used.
    JSONObject root = new JSONObject();
    JSONObject jsobj = new JSONObject();
    RuleParameters saveParamsDefault = new RuleParameters();
    RuleParameters saveParams = new RuleParameters();
    RuleParameter defaultParam = null;

    try {
      logServer.logDetail("Setting parameter values - application="
        + application
        + " component = "
        + component
        + " parameter=" + parameter);

      // The default parameter is updated and saved first. A failure here skips the overrides and
      // reports Error.
      defaultParam = EngineManager.getDefaultParameterByName(application, "*", "*", parameter);
      defaultParam.setCurrentValue(values[0]);
      saveParamsDefault.addRuleParameter(defaultParam);
      EngineManager.setParameters(saveParamsDefault);

      // Overrides are built only when more than one value was sent.
      if (values.length > 1) {
        for (int i=1; i < values.length; i++) {
          // Each override is a clone of the default, so every entry shares the default's context
          // level.
          RuleParameter newParam = defaultParam.clone();
          RuleParameterContext context = newParam.getRuleParameterContext();
          String contextValue = null;
          // The context value is built by level. ManagedDevice gives "computer". Instance gives
          // "computer;instance". MeasuredObject gives "computer;instance;object". A hidden
          // instance is written as "defaultInstance". For example h1, db2, C: at the
          // MeasuredObject level give "h1;db2;C:". Any other level leaves null.
          String contextLevel = context.getLevel();
          if (contextLevel.equalsIgnoreCase("ManagedDevice")) {
            contextValue = computers[i];
          } else if (contextLevel.equalsIgnoreCase("Instance")) {
              if (context.getHideInstance() == true)
                contextValue = computers[i] + ";" + "defaultInstance";
              else {
                contextValue = computers[i] + ";" + instances[i];
              }
          } else if (contextLevel.equalsIgnoreCase("MeasuredObject")) {
              if (context.getHideInstance() == true) {
                contextValue = computers[i] + ";" + "defaultInstance" + ";" + objects[i];
              } else {
                contextValue = computers[i] + ";" + instances[i] + ";" + objects[i];
              }
          }
          // Empty instance or object strings leave those context fields as cloned from the
          // default.
          context.setManagedDeviceContext(computers[i]);
          if (instances[i].length() > 0) {
            context.setInstanceContext(instances[i]);
          }
          if (objects[i].length() > 0) {
            context.setMeasuredObjectContext(objects[i]);
          }
          context.setValue(contextValue);
          newParam.setRuleParameterContext(context);
          newParam.setCurrentValue(values[i]);
          saveParams.addRuleParameter(newParam);
        }
        // Existing overrides are deleted first so the new set replaces them. Failures here are
        // ignored.
        try {
          EngineManager.deleteParameters(saveParams);
        } catch (FirenzeException ex) {
          // ignore
        }
        // The new overrides are saved only when values[1] is non-empty. An empty first override
        // therefore clears all overrides without saving any.
        if (values[1].length() > 0) {
          EngineManager.setParameters(saveParams);  
        }
      }

      // The reply echoes only the default value, whether the request succeeded or failed.
      jsobj.put("Value", values[0]);
      jsobj.put("Parameter", parameter);
      jsobj.put("Application", application);
      jsobj.put("Result", "Success");
      root.accumulate("Parameters", jsobj);
    } catch (FirenzeException ex) {
      jsobj.put("Value", values[0]);
      jsobj.put("Parameter", parameter);
      jsobj.put("Application", application);
      jsobj.put("Result", "Error");
      root.accumulate("Parameters", jsobj);
    }

    logServer.logDetail("Finished setting parameter value - application="
      + application
      + " component = "
      + component
      + " parameter=" + parameter);

    return root;
  }

  public static JSONObject getNetworkInterfacesDWR(String devices[]) throws
    FirenzeException {
    // Lists each device's network interfaces by index and description from samples taken since the
    // start of yesterday. Devices are queried one by one, and SQL errors for a device are skipped.
    JSONObject root = new JSONObject();
    JSONObject jsobj = new JSONObject();

    // The blank record has no Description, unlike the real records.
    jsobj.put("Device", "");
    jsobj.put("Interface", "");
    root.accumulate("NetworkInterfaceStore", jsobj);

    ResultSet rs = null;
    PreparedStatement st = null;
    // The cut-off is computed once, so all devices share the same lower bound on sample time.
    String dateTime = getCompareDate();
    for (int i=0; i < devices.length; i++) {
      // An SQL error skips only the current device.
      try {
        Connection conn = RdbControl.getSharedConnection();
        // Only non-aggregate measured objects of non-deleted collections for the NetworkDevice
        // Rfc1213IF component are queried, ordered by interface index.
        st = conn.prepareStatement(
          "select distinct if.ifindex, if.ifdescr from D_NETWORKDEVICERFC1213IF"
            +
            " if, MANAGEDDEVICES md, COLLECTIONS col, MEASUREDOBJECTS mo, " +
            "CONSOLIDATIONS con where md.manageddeviceid = col.manageddeviceid " +
            "and col.collectionid = mo.collectionid and col.consolidationid " +
            "= con.consolidationid and not mo.isaggregate and col.deleted = " +
            "0 and if.measuredobjectid = mo.measuredobjectid and con.application = 'NetworkDevice' " +
            "and con.component = 'Rfc1213IF' and md.manageddevicedns = ? " +
            "and if.sampletime > ? order by if.ifindex");
        st.setString(1, devices[i]);
        st.setString(2, dateTime);
        rs = st.executeQuery();
        // One record per distinct (index, description) pair, so an interface whose description
        // changed appears twice.
        while (rs.next()) {
          String obj = rs.getString("IFINDEX");
          String desc = rs.getString("IFDESCR");
          jsobj = new JSONObject();
          jsobj.put("Device", devices[i]);
          jsobj.put("Interface", obj);
          jsobj.put("Description", desc);
          root.accumulate("NetworkInterfaceStore", jsobj);
        }
      } catch (SQLException ex) {
        // Ignore this missing table
      } finally {
        RdbUtils.cleanUpJdbc(rs, st, null);
      }
    }
    return root;

  }

  /**
   * Method webuiExceptionToJSON
   *
   * @param webuiEx
   * @return String
   */
  private static String webuiExceptionToJSON(
    WebuiOperationException webuiEx) {
    //Error container
    JSONObject jsonExceptions = new JSONObject();

    // Renders the exceptions as JSON text. An "exceptions" list starts with an entry whose message
    // is empty, then one entry per exception with its message, error message, exception text and
    // causes.
    ArrayList exceptions = (ArrayList) webuiEx.getExceptions();

    //Exception loop
    JSONObject jsonException = new JSONObject();
    // The blank first entry makes "exceptions" an array even when only one real exception follows.
    jsonException.put("message", "");
    jsonExceptions.accumulate("exceptions", jsonException);
    Iterator iter = exceptions.iterator();
    while (iter.hasNext()) {
      FirenzeException fEx = (FirenzeException) iter.next();
      jsonException = new JSONObject();
      jsonException.put("message", fEx.getMessage());
      jsonException.put("errormessage", fEx.getError().getMessage());
      jsonException.put("exception", fEx.getError().getException());

      // Causes go into their own object under "causes". With one cause accumulate stores a single
      // object; with two or more it stores an array.
      ArrayList causes = fEx.getError().getErrorCause();
      JSONObject jsonCauses = new JSONObject();

      Iterator iter2 = causes.iterator();
      while (iter2.hasNext()) {
        JSONObject jsonCause = new JSONObject();
        ErrorCause cause = (ErrorCause) iter2.next();
        jsonCause.put("message", cause.getMessage());
        jsonCause.put("exception", cause.getException());
        jsonCause.put("remedy", cause.getRemedy());
        jsonCauses.accumulate("causes", jsonCause);
      }
      jsonException.put("causes", jsonCauses);
      jsonExceptions.accumulate("exceptions", jsonException);
    }

    // Returned as a string, which monitorComputerDWR places in AppResult.
    return jsonExceptions.toString();
  }

  /**
   * Accumulates an empty MonitoredComputers record. Real records accumulated afterwards then form
   * an array even when there is only one.
   */
  private static void addDummyObject(JSONObject root) {
    JSONObject jsobj = new JSONObject();
    jsobj.put("Computer", "");
    jsobj.put("Operation", "");
    jsobj.put("Application", "");
    jsobj.put("AppResult", "");
    root.accumulate("MonitoredComputers", jsobj);
  }

  /**
   * Empty SLAStore record with every field getSLAsDWR fills, so the store sees the full field set
   * even with no SLAs.
   */
  private static void addDummySLAObject(JSONObject root) {
    JSONObject jsobj = new JSONObject();
    jsobj.put("SlaName", "");
    jsobj.put("DisplayName", "");
    jsobj.put("Category", "");
    jsobj.put("Description", "");
    jsobj.put("Schedule", "");
    jsobj.put("GoodPercent", "");
    jsobj.put("Application", "");
    jsobj.put("ScName", "");
    jsobj.put("Computers", "");
    jsobj.put("Instances", "");
    jsobj.put("Component", "");
    jsobj.put("Statistic", "");
    jsobj.put("Operator", "");
    jsobj.put("ThresholdValue", "");
    jsobj.put("Simple", "");
    root.accumulate("SLAStore", jsobj);
  }

  /**
   * Empty ContextTree record. It carries only Computer, Instance and Object, without AltName or
   * Value.
   */
  private static void addDummyContextObject(JSONObject root) {
    JSONObject jsobj = new JSONObject();
    jsobj.put("Computer", "");
    jsobj.put("Instance", "");
    jsobj.put("Object", "");
    root.accumulate("ContextTree", jsobj);
  }

  /**
   * Resolves the local host's canonical name, falling back to "localhost" when the host cannot be
   * resolved, and then normalizes it through TcpUtils as other names are.
   */
  public static String getLocalHostName() {
    String canonicalHostName = null;
    try {
      canonicalHostName = InetAddress.getLocalHost().getCanonicalHostName();
    } catch (UnknownHostException ex) {
        canonicalHostName = "localhost";
    }
    // The fallback "localhost" also passes through TcpUtils, like every other name.
    return TcpUtils.getCannonicalHostName(canonicalHostName);
  }

  /**
   * Returns midnight at the start of yesterday in the default time zone, formatted with
   * FULL_LOCAL. For example at 14:35 today it gives yesterday at 00:00:00.000. It serves as the
   * lower bound on sample times in the interface and mount-point queries.
   */
  public static String getCompareDate() {
    // Start of yesterday
    java.util.Calendar cal = java.util.Calendar.getInstance();
    cal.add(java.util.Calendar.DATE, -1);
    cal.set(java.util.Calendar.MINUTE, 0);
    cal.set(java.util.Calendar.SECOND, 0);
    cal.set(java.util.Calendar.MILLISECOND, 0);
    cal.set(java.util.Calendar.HOUR_OF_DAY, 0);
    // The cut-off is sent as formatted text and bound with setString.
    return DateTime.formatDate(cal.getTime(), DateTime.FULL_LOCAL);
  }

  /**
   * Returns the mount point recorded for a Unix file system on a computer since the start of
   * yesterday. Returns "" when nothing matches or a query error occurs.
   */
  public static String getMountPoint(String computer, String object) {
    ResultSet rs = null;
    PreparedStatement st = null;
    String dateTime = getCompareDate();
    String mountPoint = "";
    try {
      Connection conn = RdbControl.getSharedConnection();
      st = conn.prepareStatement(
          "select distinct ufs.fs_mount_point from D_UNIXFILESYSTEM"
            +
            " ufs, MANAGEDDEVICES md, COLLECTIONS col, MEASUREDOBJECTS mo, " +
            "CONSOLIDATIONS con where md.manageddeviceid = col.manageddeviceid " +
            "and col.collectionid = mo.collectionid and col.consolidationid " +
            "= con.consolidationid and not mo.isaggregate and col.deleted = " +
            "0 and ufs.measuredobjectid = mo.measuredobjectid and con.application = 'Unix' " +
            "and con.component = 'FileSystem' and md.manageddevicedns = ? " +
            "and ufs.fs_name = ? and ufs.sampletime > ?");
        st.setString(1, computer);
        st.setString(2, object);
        st.setString(3, dateTime);
        rs = st.executeQuery();
        // With several distinct mount points, the last row returned wins.
        while (rs.next()) {
          mountPoint = rs.getString("FS_MOUNT_POINT");
        }
    } catch (SQLException ex) {
      // Errors yield the empty default instead of an exception, so the context tree simply has no
      // alternative name.
      return mountPoint;
    } catch (FirenzeException ex) {
      return mountPoint;
    } finally {
      RdbUtils.cleanUpJdbc(rs, st, null);
    }
    return mountPoint;
  }

}
