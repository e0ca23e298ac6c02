/*
 * Keeps the web UI views, read from config/webui_views.xml into one static Views object, and turns
 * a view into trees and lists of managed devices. A view's group-by columns and parameters become
 * a SQL query over attributes, consolidations, managed devices and collections, with agents or
 * measured objects joined when needed. buildTreeView runs the query, and buildTree folds each row
 * into nested Menu and MenuItem nodes, one level per selected column. rewriteParameters first
 * merges repeated = or <> parameters into in or not in lists. Adding or removing a view rewrites
 * the whole file from the shared in-memory list.
 */
package com.zalrador.firenze.webui.controller;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.common.model.engine.RuleParameterContext;
import com.zalrador.firenze.common.model.webui.GroupBy;
import com.zalrador.firenze.common.model.webui.IComponent;
import com.zalrador.firenze.common.model.webui.View;
import com.zalrador.firenze.common.model.webui.Views;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.webui.model.Menu;
import com.zalrador.firenze.webui.model.MenuItem;
import com.zalrador.firenze.webui.model.Tree;
import com.zalrador.firenze.webui.utils.MenuItemHelper;
import com.zalrador.firenze.webui.utils.WebuiConstants;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * This class manages the views for the web ui, which are kept in one configuration file, and
 * builds the trees and lists shown for them.
 */
public class ViewManager implements WebuiConstants {

	/**
	 * Name of the view that startup keeps for every package type and that removeView(String)
	 * refuses to delete; that refusal uses a case-sensitive match.
	 */
	public static String DEFAULT_VIEW = "Computer";
	/**
	 * Column and parameter name that the query builders map to the consolidations table
	 * (c.Application) instead of the attributes table (a.).
	 */
	public static String APPLICATION = "Application";
	/**
	 * Column and parameter name that the query builders map to ag.AgentDns; any use of it also
	 * adds the agents table and its join to the query.
	 */
	public static String AGENT = "Agent";
	/**
	 * Node name used in place of a column value that StringUtils.isNullString rejects, so every
	 * result row still gives a name at each tree level.
	 */
	public static String UNKNOWN_NODE_NAME = "(none given)";
	/**
	 * Second constructor argument for the root Tree of the computer tree and the correlated-event
	 * tree.
	 */
	public static String ENTERPRISE = "Enterprise";

	/**
	 * Returned as-is by getViewHierarchyColumns. Its contents are the same as VIEW_PARAMETERS.
	 */
	public static String[] VIEW_HIERARCHY_COLUMNS = { APPLICATION, AGENT, "OS", "Version", "Location",
			"MdTimezone", "PrimaryUse", "PrimaryApp", "SecondaryApp", "TertiaryApp", "Division",
			"Department", "Administrator", "User1", "User2", "User3" };

	/**
	 * Column names that isViewParameter accepts. getAttrValues checks names against this list
	 * before concatenating them into SQL text.
	 */
	public static String[] VIEW_PARAMETERS = { APPLICATION, AGENT, "OS", "Version", "Location",
			"MdTimezone", "PrimaryUse", "PrimaryApp", "SecondaryApp", "TertiaryApp", "Division",
			"Department", "Administrator", "User1", "User2", "User3" };

	/**
	 * Every member is static, so the class is never instantiated.
	 */
	private ViewManager() {

	}

	/**
	 * Shared by every method. It stays null if loading fails, and getViews and getView then throw
	 * instead of returning null.
	 */
	private static Views views = null;

	/**
	 * Set by startup; loadViews and loadView use it to unmarshal the XML, and saveViews uses it to
	 * marshal.
	 */
	private static XmlBindUtil xutil;

	static {
		// A failure here is only logged, so the class still loads; views may then be null until
		// startup is called again and succeeds.
		try {
			startup();
		} catch (FirenzeException ex) {
			ErrorLogger.logError("Unable to initialize xmlutil with the statistics server DTD", ex);
		}
	}

	/**
	 * Throws FirenzeException if the system fails to read the views.
	 * 
	 * @throws FirenzeException
	 */
	public static void startup() throws FirenzeException {
		// Loads all views from the file, then trims the in-memory list by license package type.
		// The file is not changed here, but a later saveViews writes out the trimmed list.
		try {
			xutil = WebuiUtils.getXutil();
			loadViews();

			// "Standard" is compared case-sensitively and "Professional" case-insensitively; any
			// other package type keeps every view. Example: for Professional with views Computer,
			// Application and Department, only Department is removed.
			String packageType = LicenseManager.getPackageType();
			if (packageType.equals("Standard")) {
				// remove all views except Default
				Iterator iter = views.getView().iterator();
				while (iter.hasNext()) {
					View v = (View) iter.next();
					if (!v.getName().equalsIgnoreCase(DEFAULT_VIEW))
						iter.remove();
				}
			} else if (packageType.equalsIgnoreCase("Professional")) {
				// remove all but default and application view
				Iterator iter = views.getView().iterator();
				while (iter.hasNext()) {
					View v = (View) iter.next();
					if (!v.getName().equalsIgnoreCase(DEFAULT_VIEW)
							&& !v.getName().equalsIgnoreCase(APPLICATION))
						iter.remove();
				}
			}
		} catch (FirenzeException e) {
			// Rewraps the failure under the startup message key, keeping the cause.
			throw new FirenzeException("Error.webui.ViewManager.startup", new String[0], e);
		}
	}

	/**
	 * Loads the views from the configuration file.
	 */
	private static void loadViews() throws FirenzeException {

		// Replaces the whole shared collection with a fresh unmarshal of the configuration file.
		views = (Views) xutil.unmarshal(WebuiUtils.getUrl("config/webui_views.xml"));
	}

	/**
	 * Load a view and replace an existing one.
	 */
	public static synchronized void loadView(String name) throws FirenzeException {
		// Re-reads the file to get the stored copy of one view. The in-memory copy is removed
		// first so that the equality check in addView does not reject the reloaded one. addView
		// then saves the file again.
		Views currentViews = (Views) xutil.unmarshal(WebuiUtils.getUrl("config/webui_views.xml"));
		View v = currentViews.getView(name);
		views.getView().remove(getView(name));
		addView(v);
	}

	/**
	 * saves views to a file
	 */
	public static synchronized void saveViews() throws FirenzeException {
		try {
			// The count written to the file is set from the list size just before marshalling, so
			// the stored count matches the views saved.
			views.setCount(views.getView().size());
			// Opens the file behind the configuration URL for writing, replacing its contents with
			// the marshalled views.
			OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(WebuiUtils.getUrl(
					"config/webui_views.xml").getFile()));
			xutil.marshal(writer, views);
			writer.close();
		} catch (IOException ex) {
			throw new FirenzeException("Error.webui.ViewManager.saveViews", new String[0], ex);
		}
	}

	/**
	 * returns the list of views
	 */
	public static Views getViews() throws FirenzeException {
		// A null list means startup never succeeded; the caller gets the startup error key.
		if (views == null) {
			throw new FirenzeException("Error.webui.ViewManager.startup", new String[0]);
		}

		return views;
	}

	/**
	 * returns the single view
	 */
	public static View getView(String name) throws FirenzeException {
		if (views == null) {
			throw new FirenzeException("Error.webui.ViewManager.startup", new String[0]);
		}
		return views.getView(name);
	}

	/**
	 * A null view is ignored. Otherwise the view is rejected if View.equals matches any stored
	 * view; if not, it is appended and the whole file is saved.
	 */
	public static synchronized void addView(View view) throws FirenzeException {
		if (view != null) {
			// check for same name
			Iterator iter = views.getView().iterator();
			while (iter.hasNext()) {
				View v = (View) iter.next();
				if (v.equals(view)) {
					throw new FirenzeException("Error.webui.ViewManager.addViewSameName",
							new String[] { view.getName() });
				}
			}
			views.addView(view);
			saveViews();
		}
	}

	/**
	 * Removes the view by name (which saves the file) and then removes the map configurations
	 * stored under that view name.
	 */
	public static synchronized void removeView(View view) throws FirenzeException {
		removeView(view.getName());
		// remove related map data
		MapManager.removeMapConfigByView(view.getName());
	}

	/**
	 * A null name does nothing. The default view name is refused. The first view whose name
	 * matches exactly is removed and the file saved; if none matches, removeViewNotFound is thrown
	 * with the name.
	 */
	public static synchronized void removeView(String name) throws FirenzeException {
		if (name != null) {
			if (name.equals(DEFAULT_VIEW))
				throw new FirenzeException(RB.getString("DEFAULT_VIEW_REMOVE"));

			boolean found = false;
			Iterator iter = views.getView().iterator();
			while (iter.hasNext()) {
				View v = (View) iter.next();
				if (v.getName().equals(name)) {
					iter.remove();
					saveViews();
					return;
				}
			}
			throw new FirenzeException("Error.webui.ViewManager.removeViewNotFound",
					new String[] { name });
		}
	}

	/**
	 * Returns the static array itself, so any write by a caller changes it for every other user.
	 */
	public static String[] getViewHierarchyColumns() {

		return VIEW_HIERARCHY_COLUMNS;
	}

	/**
	 * Same as getViewHierarchyColumns: the static array itself is returned.
	 */
	public static String[] getViewParameters() {

		return VIEW_PARAMETERS;
	}

	//
	// COMPONENTS TREE
	//

	/**
	 * Builds the component tree; for the log type the Web UI component is left out.
	 */
	public static Tree buildComponentTree(String type) throws FirenzeException {
		// now filter out web ui if its a log tree

		Tree tree = buildComponentTree();

		// Only a type of "log" (any case) triggers the pruning. The Web UI child is searched for
		// only under the menu named Management Station, and the outer loop stops once it has been
		// removed.
		if (StringUtils.isNullString(type) == false && type.equalsIgnoreCase("log")) {
			// need to remove WEBUI
			MenuItem webuiItem = null;
			for (Iterator i = tree.getChildren().iterator(); i.hasNext();) {
				MenuItem item = (MenuItem) i.next();
				if (item.getName().equals("Management Station")) {
					Menu msMenu = (Menu) item;
					// now iterate
					Iterator iter2 = msMenu.getChildren().iterator();
					while (iter2.hasNext()) {
						MenuItem mitem = (MenuItem) iter2.next();
						if (mitem.getName().equals("Web UI")) {
							webuiItem = mitem;
							break;
						}
					}
					// now remove it if found it
					if (webuiItem != null) {
						msMenu.removeChild(webuiItem);
						break;
					}
				}
			}
		}
		return tree;
	}

	/**
	 * Builds the tree of the management station components and the remote agents.
	 */
	public static Tree buildComponentTree() throws FirenzeException {
		// The root holds two menus: default components under the first and remote agents under the
		// second. Each item stores Location, Port and Type key properties for later lookups.
		Tree tree = new Tree("Longitude Components", "Longitude Components", null);
		tree.setExpanded(true);

		Menu msMenu = new Menu("Management Station", "Management Station", tree);
		msMenu.setExpanded(true);
		tree.addChild(msMenu);
		Menu agentsMenu = new Menu("Remote Agents", "Remote Agents", tree);
		tree.addChild(agentsMenu);

		// default ones
		List compsList = ComponentsManager.getDefaultComponents();

		Iterator iter = compsList.iterator();
		while (iter.hasNext()) {
			IComponent icomp = (IComponent) iter.next();
			MenuItem mitem = new MenuItem(icomp.getType(), icomp.getType(), msMenu);
			msMenu.addChild(mitem);
			mitem.getKeyProperties().put("Location", icomp.getLocation());
			mitem.getKeyProperties().put("Port", new Integer(icomp.getPreferredPort()));
			mitem.getKeyProperties().put("Type", icomp.getType());
		}

		// add the remote agents
		List remoteAgents;
		// If the remote agents cannot be read, the tree is still built, with an empty agents menu.
		try {
			remoteAgents = ComponentsManager.getRemoteAgents();
		} catch (FirenzeException e) {
			remoteAgents = Collections.EMPTY_LIST;
		}
		// The agents menu starts expanded only when it has at least one entry.
		if (remoteAgents.size() > 0) {
			agentsMenu.setExpanded(true);
		}
		Iterator iter1 = remoteAgents.iterator();
		while (iter1.hasNext()) {
			IComponent icomp = (IComponent) iter1.next();
			MenuItem mitem = new MenuItem(icomp.getLocation(), icomp.getLocation(), msMenu);
			agentsMenu.addChild(mitem);
			mitem.getKeyProperties().put("Location", icomp.getLocation());
			mitem.getKeyProperties().put("Port", new Integer(icomp.getPreferredPort()));
			mitem.getKeyProperties().put("Type", icomp.getType());
		}

		return tree;
	}

	//
	// COMPUTER TREE
	//

	public static Tree buildTree(View view, String appFilter) throws FirenzeException {
		// Builds the full tree including managed devices, with no attribute filter; appFilter may
		// be blank.
		return buildTreeWithFilter(view, null, appFilter);
	}

	public static Tree buildTreeFilter(View view, Parameter filter, String appFilter)
			throws FirenzeException {
		return buildTreeWithFilter(view, filter, appFilter);
	}

	/**
	 * Builds a tree whose leaves can go below the managed device to instances or measured objects,
	 * depending on the rule parameters or on the application's configuration.
	 */
	public static Tree buildTreeFilterInstMo(View view, Parameter filter, String application,
			String component, RuleParameter[] ruleParams) throws FirenzeException {
		return buildTreeWithFilterInstMo(view, filter, application, component, ruleParams);
	}

	/**
	 * Builds the tree of the view's levels without the managed devices.
	 * 
	 * @throws FirenzeException
	 */
	public static Tree buildTreeLevel(View view) throws FirenzeException {
		// Leaves out the managed-device column, so the last group-by column becomes the leaf
		// level. Rows that share a leaf value under the same parent create repeated items, which
		// the dedup pass then removes.
		Tree tree = buildTreeWithFilterMd(view, null, false, null);
		removeDuplicatedChildren(tree);
		return tree;
	}

	/**
	 * some views that have resolved variables will cause duplication. Here, if we have > 1
	 * occurances of a name, we first see if its menu, and if so have that doned. if not, then we
	 * look at the actual menuitem and check by name.
	 */
	private static void removeDuplicatedChildren(Object obj) {
		// Recurses into child menus. Among the plain MenuItem children of one menu, only the first
		// of each name is kept. Example: leaves London, Paris, London under one menu become
		// London, Paris. Menus are never removed by this pass.
		if (obj instanceof Menu) {
			Menu menu = (Menu) obj;
			if (menu.getChildren() != null) {
				ArrayList<String> orgChildren = new ArrayList<String>();

				Iterator iter = menu.getChildren().iterator();
				while (iter.hasNext()) {
					Object newObj = iter.next();
					if (newObj instanceof Menu) {
						removeDuplicatedChildren(newObj);
						continue;
					}
					if (newObj instanceof MenuItem) {
						if (orgChildren.contains(((MenuItem) newObj).getName())) {
							iter.remove();
							continue;
						} else {
							orgChildren.add(((MenuItem) newObj).getName());
						}
					}
				}
			}
		}
	}

	/**
	 * Always includes the managed-device column as the bottom level.
	 */
	private static Tree buildTreeWithFilter(View view, Parameter filter, String appFilter)
			throws FirenzeException {
		return buildTreeWithFilterMd(view, filter, true, appFilter);
	}

	/**
	 * Builds the SQL text and the list of bound values in step. Each ? appended must be matched by
	 * a value added in the same order. Example: group-by [Location, Application] with devices
	 * gives "select distinct a.Location, c.Application, m.managedDeviceDns"; numColsSelected is 3
	 * and appColIdx is 1.
	 */
	private static Tree buildTreeWithFilterMd(View view, Parameter filter, boolean isIncludeMd,
			String appFilter) throws FirenzeException {
		Tree tree = null;
		String dynamicSql = null;
		String dynamicSqlFilter = null;
		String sqlSelect = null;
		String sqlFrom = null;
		String sqlParamView = null;
		String sqlStatement = null;
		Parameters parameters = null;
		Hashtable level1 = null;
		Hashtable level2 = null;
		ArrayList cols = null;
		ArrayList sqlStatementValues = new ArrayList();

		// First need to set up the requested query from the View object
		if (view == null) {
			throw new FirenzeException(RB.getString("BUILD_VIEW_TREE_ERROR"));
		}
		sqlSelect = "select distinct ";
		// select columns to go in the heirarchy
		GroupBy groupBy = view.getGroupBy();
		int numColsSelected = 0;
		// Index, within the selected columns, of the Application or Agent column; if both are
		// present, the later one wins. buildTree tags the menu at this depth with an Application
		// key.
		int appColIdx = -1;
		boolean isAgent = false;
		if (groupBy != null && groupBy.getColumn().size() > 0) {
			cols = groupBy.getColumn();
			for (int i = 0; i < cols.size(); i++) {
				String col = (String) cols.get(i);
				if (col.equals(APPLICATION)) {
					appColIdx = i;
					col = "c." + col;
				} else if (col.equalsIgnoreCase(AGENT)) {
					appColIdx = i;
					col = "ag.AgentDns";
					isAgent = true;
				} else {
					col = "a." + col;
				}
				if (i == 0) {
					sqlSelect += col;
				} else {
					sqlSelect += (", " + col);
				}
				numColsSelected++;
			}

			// The managed-device column always comes last, so devices become the leaves under the
			// group-by levels.
			if (isIncludeMd) {
				sqlSelect += ", m.managedDeviceDns ";
				numColsSelected++;
			}
		} else {
			// With no group-by and no devices requested, nothing is selected. numColsSelected
			// stays 0, and buildTreeView then skips the query and returns an empty root.
			if (isIncludeMd) {
				sqlSelect += "m.managedDeviceDns ";
				numColsSelected++;
			}
		}

		// The agents join is needed whenever the filter or a view parameter refers to Agent, even
		// if Agent is not a group-by column, because those conditions use ag.AgentDns.
		if ((filter != null && filter.getName().equalsIgnoreCase(AGENT))
				|| (view.getParameters() != null && view.getParameters().containsParameter(AGENT))) {
			isAgent = true;
		}
		sqlFrom = " from attributes a, consolidations c, manageddevices m, collections co ";
		if (isAgent) {
			sqlFrom += ", agents ag ";
		}
		sqlFrom += "where m.managedDeviceId = co.managedDeviceId ";
		sqlFrom += "and co.consolidationId = c.consolidationId ";
		if (isAgent) {
			sqlFrom += "and m.agentid = ag.agentid ";
		}
		sqlFrom += "and m.managedDeviceId = a.managedDeviceId ";

		// The application filter's value is bound first, because its ? comes right after the join
		// conditions.
		if (StringUtils.isWhiteSpace(appFilter) == false) {
			sqlFrom += " and c.Application = ? ";
			sqlStatementValues.add(appFilter);
		}

		// Without a filter, the view conditions are simply appended. With a filter, the outer
		// query checks filter = ? and restricts managed devices to a subquery that carries the
		// view conditions and the group-by. The subquery repeats sqlFrom, so the application ?
		// appears twice.
		if (filter == null) {
			dynamicSql = (sqlSelect + sqlFrom);
		} else {
			dynamicSqlFilter = (sqlSelect + sqlFrom);
			if (filter.getName().equalsIgnoreCase(APPLICATION)) {
				dynamicSqlFilter += " and c.";
			} else if (filter.getName().equalsIgnoreCase(AGENT)) {
				dynamicSqlFilter += " and ag.";
			} else {
				dynamicSqlFilter += " and a.";
			}
			// Bound values so far are appFilter (if given), then the filter value; the subquery's
			// appFilter comes next, then the view parameters.
			dynamicSqlFilter += (filter.getName() + " = ?");
			sqlStatementValues.add(filter.getValue());

			dynamicSqlFilter += " and (co.deleted = 0 or suspended = true) and m.managedDeviceDNS in ";
			dynamicSqlFilter += "(select distinct m.managedDeviceDns ";
			dynamicSqlFilter += sqlFrom;
			// the subquery repeats the application filter
			if (StringUtils.isWhiteSpace(appFilter) == false) {
				sqlStatementValues.add(appFilter);
			}
		}

		// setup the WHERE clause
		// check that search criteria exists
		parameters = view.getParameters();
		sqlParamView = " ";
		if (parameters != null && parameters.getParameter().size() > 0) {

			// in some cases values exists may cause issues. So rewrite it
			Parameters newParameters = rewriteParameters(parameters);
			ArrayList params = newParameters.getParameter();

			for (int i = 0; i < params.size(); i++) {
				Parameter param = (Parameter) params.get(i);
				String paramName = "";
				String paramValue = param.getValue();
				boolean useLike = false;

				// Same table mapping as the select list: Application to c, Agent to ag.AgentDns,
				// anything else to a.
				if (param.getName().equals(APPLICATION)) {
					paramName = "c." + param.getName();
				} else if (param.getName().equals(AGENT)) {
					paramName = "ag.AgentDns";
				} else {
					paramName = "a." + param.getName();
				}

				// A '*' in the value becomes the SQL '%' wildcard and switches the test to LIKE.
				// Example: "web*" produces "like ?" bound to "web%".
				if (paramValue.indexOf('*') > -1) {
					paramValue = paramValue.replace('*', '%');
					useLike = true;
				}

				// A null operator is treated as "=".
				if (param.getOperator() == null || param.getOperator().equals("=")) {
					if (useLike) {
						sqlParamView += (" and " + paramName + " like ? ");
					} else {
						sqlParamView += (" and " + paramName + " = ? ");
					}
					sqlStatementValues.add(paramValue);
				} else if (param.getOperator().equals("<>")) {
					// need to account for nulls
					if (useLike) {
						sqlParamView += (" and ( " + paramName + " not like ? ");
					} else {
						sqlParamView += (" and ( " + paramName + " <> ? ");
					}
					sqlParamView += (" or " + paramName + " is NULL )");
					sqlStatementValues.add(paramValue);
				} else if (param.getOperator().equals("in")) {
					sqlParamView += (" and " + paramName + " " + param.getOperator() + " ('" + param.getValue().replaceAll("'", "''").replaceAll(",", "','") + "') ");
				} else if (param.getOperator().equals("not in")) {
					// need to account for nulls
					sqlParamView += (" and ( " + paramName + " "	+ param.getOperator() + " ('" + param.getValue().replaceAll("'", "''").replaceAll(",", "','") + "') ");
					sqlParamView += (" or " + paramName + " is NULL )");
				} else {
					sqlParamView += (" and " + paramName + " " + param.getOperator() + " ? ");
					sqlStatementValues.add(paramValue);
				}
			}
		}
		// only want real collections (not deleted) or preliminary ones
		// (suspended)
		sqlParamView += " and (co.deleted = 0 or suspended = true) ";

		// add group by
		if (groupBy != null && groupBy.getColumn().size() > 0) {
			cols = groupBy.getColumn();
			for (int i = 0; i < cols.size(); i++) {
				String col = (String) cols.get(i);
				
				if(col.equals(APPLICATION)) {
					col = "c." + col;
				}
				else if (col.equals(AGENT)) {
					col = "ag.AgentDns";
				}
				else {
					col = "a." + col;
				}
				
				if (i == 0) {
					sqlParamView += ("group by " + col);
				} else {
					sqlParamView += (", " + col);
				}
			}
			// always add in managed device at the bottom
			if (isIncludeMd) {
				sqlParamView += ", m.managedDeviceDns ";
			}
		}

		// complet the query
		if (filter == null) {
			dynamicSql += (sqlParamView);
			sqlStatement = dynamicSql;
		} else {
			dynamicSqlFilter += (sqlParamView + " )");
			sqlStatement = dynamicSqlFilter;
		}

		// now call the util to get the result

		return buildTreeView(view, tree, sqlStatement, sqlStatementValues, numColsSelected,
				appColIdx, new ArrayList(), null);
	}

	/**
	 * Extends the device tree with an Instance or MeasuredObject level. ruleParametersNodeTypes
	 * runs parallel to the select list, giving each column's context level. Example: group-by
	 * [Location] at Instance level selects a.Location, m.managedDeviceDns, co.instance with node
	 * types [None, ManagedDevice, Instance] and numColsSelected 3.
	 */
	private static Tree buildTreeWithFilterInstMo(View view, Parameter filter, String application,
			String component, RuleParameter[] ruleParams) throws FirenzeException {
		Tree tree = null;
		StringBuffer dynamicSql		= new StringBuffer("");
		StringBuffer dynamicSqlFilter = new StringBuffer("");
		StringBuffer sqlSelect 		=  new StringBuffer("");
		StringBuffer sqlFrom 			= new StringBuffer("");
		StringBuffer sqlParamView		= new StringBuffer("");
		String sqlStatement = null;
		Parameters parameters = null;
		Hashtable level1 = null;
		Hashtable level2 = null;
		ArrayList cols = null;
		ArrayList sqlStatementValues = new ArrayList();
		ArrayList ruleParametersNodeTypes = new ArrayList();// List determining every column node type even if not part of the output
		
		// control which columns appear in the output
		boolean hideInstance = false;
		boolean hideComponent = false;
		String contextLevel;
		if(ruleParams != null && ruleParams.length >0) {
			// Only the first rule parameter's context sets the level and whether instances are
			// hidden.
			contextLevel = ruleParams[0].getRuleParameterContext().getLevel();
			hideInstance = ruleParams[0].getRuleParameterContext().getHideInstance();
		} else {
			// Without rule parameters, the managed device is the leaf unless the application's
			// configuration supports instances, in which case the Instance level is added.
			contextLevel = "ManagedDevice";
			hideInstance=true;
			if(SolutionsManager.getApplicationConfig(application).getInstancesSupported()){
				hideInstance=false;
				contextLevel = "Instance";
			}
		}
		boolean showMo = "MeasuredObject".equals(contextLevel);
		// The component column is never added, because hideComponent is fixed to true before it is
		// read.
		hideComponent = true;

		// First need to set up the requested query from the View object
		if (view == null) {
			throw new FirenzeException(RB.getString("BUILD_VIEW_TREE_ERROR"));
		}
		
		sqlSelect.append("select distinct ");
		
		// select columns to go in the heirarchy
		GroupBy groupBy = view.getGroupBy();
		// Starts at 1 to count the managed-device column, which this builder always selects.
		int numColsSelected = 1;
		int appColIdx = -1;
		boolean isAgent = false;
		if (groupBy != null && groupBy.getColumn().size() > 0) {
			cols = groupBy.getColumn();
			for (int i = 0; i < cols.size(); i++) {
				String col = (String) cols.get(i);
				if (col.equals(APPLICATION)) {
					appColIdx = i;
					col = "c." + col;
				} else if (col.equals(AGENT)) {
					appColIdx = i;
					col = "ag.AgentDns";
					isAgent = true;
				} else {
					col = "a." + col;
				}
				if (i == 0) {
					sqlSelect.append(col);
				} else {
					sqlSelect.append(", ").append(col);
				}
				numColsSelected++;
				ruleParametersNodeTypes.add("None");
			}

			sqlSelect.append(", m.managedDeviceDns ");
			ruleParametersNodeTypes.add("ManagedDevice");
			
		} else {
			sqlSelect.append("m.managedDeviceDns ");
			ruleParametersNodeTypes.add("ManagedDevice");
		}

		if(!hideInstance){
			sqlSelect.append(",co.instance ");
			ruleParametersNodeTypes.add("Instance");
			numColsSelected++;
		}
		if(!hideComponent){
			sqlSelect.append(",c.component ");
			ruleParametersNodeTypes.add("None");
			numColsSelected++;
		}
		if(showMo){
			sqlSelect.append(",mo.objectname ");
			ruleParametersNodeTypes.add("MeasuredObject");
			numColsSelected++;
		}
		
		if ((filter != null && filter.getName().equalsIgnoreCase(AGENT))
				|| (view.getParameters() != null && view.getParameters().containsParameter(AGENT))) {
			isAgent = true;
		}
		sqlFrom.append(" from attributes a, consolidations c, manageddevices m, collections co ");
		if (isAgent) {
			sqlFrom.append(", agents ag ");
		}
		if(showMo){
			sqlFrom.append(", MeasuredObjects mo ");
		}
		sqlFrom.append("where m.managedDeviceId = co.managedDeviceId ");
		if(showMo){
			sqlFrom.append("and co.collectionid = mo.collectionid ");
		}
		sqlFrom.append("and co.consolidationId = c.consolidationId ");
		if (isAgent) {
			sqlFrom.append("and m.agentid = ag.agentid ");
		}
		sqlFrom.append("and m.managedDeviceId = a.managedDeviceId ");

		// The filtered form is used when any of filter, application or component is given. Unlike
		// the plain tree builder, it puts the filter conditions into one WHERE clause with no
		// subquery.
		if (filter == null && application == null && component == null) {
			dynamicSql.append(sqlSelect).append(sqlFrom);
		} else {
			dynamicSqlFilter.append(sqlSelect).append(sqlFrom);
			
			String filterName = null;
			
			if (filter!=null) {
				filterName = filter.getName();
				if (filterName.equalsIgnoreCase(APPLICATION)) {
					dynamicSqlFilter.append(" and c.");
				} else if (filterName.equalsIgnoreCase(AGENT)) {
					dynamicSqlFilter.append(" and ag.");
				} else {
					dynamicSqlFilter.append(" and a.");
				}
				dynamicSqlFilter.append(filter.getName()).append(" = ?");
				sqlStatementValues.add(filter.getValue());
			}
			
			// The application condition is skipped when the filter itself is on Application, so
			// the application is not constrained twice.
			if (! APPLICATION.equalsIgnoreCase(filterName) && application != null) {
					dynamicSqlFilter.append(" and c.application = ? ");
					sqlStatementValues.add(application);
			}				
			
			if (StringUtils.isWhiteSpace(component) == false ||
				(StringUtils.isWhiteSpace(component) == false && "Transaction".equalsIgnoreCase(application))) {
					dynamicSqlFilter.append(" and c.component = ? ");
					sqlStatementValues.add(component);
			}
		}
		// These conditions go into the filtered statement text: only non-deleted collections; for
		// measured objects, no aggregates; and, for one application and CPU, only objects whose
		// name ends in ",total".
		dynamicSqlFilter.append(" and co.deleted = 0");
		if(showMo){
			dynamicSqlFilter.append(" and not mo.isAggregate ");
			if("VMware".equalsIgnoreCase(application) && "CPU".equalsIgnoreCase(component)){
				dynamicSqlFilter.append(" and mo.objectname like '%,total'");
			}
		}

		// Instances whose name contains a slash are left out of the filtered statement.
		dynamicSqlFilter.append(" and co.instance not like '%/%' ");

		// setup the WHERE clause
		// check that search criteria exists
		parameters = view.getParameters();
		sqlParamView = new StringBuffer(" ");
		if (parameters != null && parameters.getParameter().size() > 0) {

			// in some cases values exists may cause issues. So rewrite it
			Parameters newParameters = rewriteParameters(parameters);
			ArrayList params = newParameters.getParameter();

			for (int i = 0; i < params.size(); i++) {
				Parameter param = (Parameter) params.get(i);
				String paramName = "";
				String paramValue = param.getValue();
				boolean useLike = false;

				if (param.getName().equals(APPLICATION)) {
					paramName = "c." + param.getName();
				} else if (param.getName().equals(AGENT)) {
					paramName = "ag.AgentDns";
				} else {
					paramName = "a." + param.getName();
				}

				if (paramValue.indexOf('*') > -1) {
					paramValue = paramValue.replace('*', '%');
					useLike = true;
				}

				if (param.getOperator() == null || param.getOperator().equals("=")) {
					if (useLike) {
						sqlParamView.append(" and ").append(paramName).append(" like ? ");
					} else {
						sqlParamView.append(" and ").append(paramName).append(" = ? ");
					}
					sqlStatementValues.add(paramValue);
				} else if (param.getOperator().equals("<>")) {
					// need to account for nulls
					if (useLike) {
						sqlParamView.append(" and ( ").append(paramName).append(" not like ? ");
					} else {
						sqlParamView.append(" and ( ").append(paramName).append(" <> ? ");
					}
					sqlParamView.append(" or ").append(paramName).append(" is NULL )");
					sqlStatementValues.add(paramValue);
				} else if (param.getOperator().equals("in")) {
					sqlParamView.append(" and ").append(paramName).append(" ").append(param.getOperator()).append(" ('").append(param.getValue().replaceAll("'", "''").replaceAll(",", "','")).append("') ");
				} else if (param.getOperator().equals("not in")) {
					// need to account for nulls
					sqlParamView.append(" and ( ").append(paramName).append(" ").append(param.getOperator()).append(" ('").append(param.getValue().replaceAll("'", "''").replaceAll(",", "','")).append("') ");
					sqlParamView.append(" or ").append(paramName).append(" is NULL )");
				} else {
					sqlParamView.append(" and ").append(paramName).append(" ").append(param.getOperator()).append(" ? ");
					sqlStatementValues.add(paramValue);
				}
			}
		}
		// Here only non-deleted collections are kept; suspended ones are not added back.
		sqlParamView.append(" and co.deleted = 0 ");
		// add group by
		if (groupBy != null && groupBy.getColumn().size() > 0) {
			cols = groupBy.getColumn();
			for (int i = 0; i < cols.size(); i++) {
				String col = (String) cols.get(i);

				if(col.equals(APPLICATION)){
					col = "c." + col;	
				}else if (col.equals(AGENT)) {
					col = "ag.AgentDns";					
				}else{
					col = "a." + col;
				}

				if (i == 0) {
					sqlParamView.append("group by ").append(col);
				} else {
					sqlParamView.append(", ").append(col);
				}
			}
			// always add in managed device at the bottom
			sqlParamView.append(", m.managedDeviceDns ");
			if(!hideInstance){
				sqlParamView.append(",co.instance ");
			}
			if(!hideComponent){
				sqlParamView.append(",c.component ");
			}
			if(showMo){
				sqlParamView.append(",mo.objectname ");
			}
		}
		
		// complet the query
		if (filter == null && application == null && component == null) {
			dynamicSql.append(sqlParamView);
			sqlStatement = dynamicSql.toString();
		} else {
			dynamicSqlFilter.append(sqlParamView);
			sqlStatement = dynamicSqlFilter.toString();
		}

		// now call the util to get the result

		return buildTreeView(view, tree, sqlStatement, sqlStatementValues, numColsSelected,
				appColIdx, ruleParametersNodeTypes, ruleParams);
	}
	
	/**
	 * Binds the values in list order starting at index 1, runs the query on the shared connection
	 * and builds a sorted, expanded root named after the view. When there is no SQL or no selected
	 * columns, only that empty root is returned. SQL failures are wrapped with buildSqlError,
	 * which adds the statement text.
	 */
	private static Tree buildTreeView(View view, Tree tree, String dynamicSql,
			ArrayList values, int numColsSelected, int appColIdx, ArrayList ruleParameterNodeTypes, RuleParameter[] ruleParams) throws FirenzeException {
		StaticLogger.logDebug("Initializing Query for view");

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		if (dynamicSql != null && numColsSelected > 0) {
			try {
				conn = RdbControl.getSharedConnection();
				stmt = conn.prepareStatement(dynamicSql);
				int i = 1;
				for (Iterator iter = values.iterator(); iter.hasNext();) {
					Object value = iter.next();
					stmt.setObject(i, value);
					i++;
				}
				rs = stmt.executeQuery();
			} catch (SQLException ex1) {
				throw AbstractManager.buildSqlError("Build computer tree", dynamicSql, ex1);
			}
		}

		// At this point, the ResultSet is fully populated
		tree = new Tree(view.getName(), ENTERPRISE, null);
		tree.setExpanded(true);
		tree.setSorted(true);
		// utilize the alt value to handle multiple cases
		tree.setAltValue(view.getName());

		ArrayList colVals = new ArrayList();
		if (rs != null) {
			try {
				while (rs.next()) {
					// Extract the column values
					colVals.clear();
					// Reads exactly numColsSelected columns, with 1-based indexes, so the count
					// must match the select list built by the caller.
					for (int i = 1; i <= numColsSelected; i++) {
						String str = rs.getString(i);
						if (StringUtils.isNullString(str)) {
							str = UNKNOWN_NODE_NAME;
						}
						colVals.add(str);
					}

					// Append the values to the Tree
					buildTree(tree, colVals, 0, appColIdx, ruleParameterNodeTypes, ruleParams);
				}
				
		    } catch (SQLException ex) {
		    	throw AbstractManager.buildSqlError("Build computer tree, scan results", dynamicSql, ex);
		    }
		    finally {
				RdbUtils.cleanUpJdbc(rs, stmt, null);
			}
		}

		return tree;
	}

	/**
	 * Walks one row down the tree, one column per level. An existing child Menu with the same name
	 * is reused. If there is none, a Menu is created for any column except the last, which becomes
	 * a leaf MenuItem. Leaves are never matched against existing children.
	 */
	private static void buildTree(Menu menu, List colVals, int valIndex, int appColIdx, List ruleParameterNodeTypes, RuleParameter[] ruleParams) {
		if (colVals.size() == 0 || valIndex >= colVals.size())
			return;

		Menu childMenu = null;
		String app = null;
		String value = (String) colVals.get(valIndex);
		String ruleParameterNodeType = null;
		if (ruleParameterNodeTypes != null && valIndex < ruleParameterNodeTypes.size()) {
			ruleParameterNodeType = (String) ruleParameterNodeTypes.get(valIndex);
		}

		// The column at appColIdx marks its new menu with Application and Type keys. Descendants
		// then inherit the Application key from their parent.
		if (valIndex == appColIdx)
			app = value;

		// Return the correct child if it exists
		for (Iterator iter = menu.getChildren().iterator(); iter.hasNext();) {
			Object item = iter.next();
			if (item instanceof Menu && ((Menu) item).getName().equals(value)) {
				childMenu = (Menu) item;
				break;
			}
		}

		// If it doesn't exist, create a Menu or MenuItem as necessary
		if (childMenu == null && valIndex != colVals.size() - 1) {
			childMenu = new Menu(value, value, menu);
			childMenu.setSorted(true);
			if (app != null) {
				childMenu.getKeyProperties().put("Application", app);
				childMenu.getKeyProperties().put("Type", "Application");
			}
			// When the parent already carries an Application key, that value overwrites any set
			// just above.
			if (menu.getKeyProperties().get("Application") != null) {
				childMenu.getKeyProperties().put("Application",
						menu.getKeyProperties().get("Application"));
			}

			if (ruleParameterNodeType != null) {
				childMenu.setContextLevel(ruleParameterNodeType);
			}

			// The alt value joins names with "_" up through the ancestors, stopping after the
			// first ancestor whose context level is ManagedDevice. Example: instance inst1 under
			// device host1 gives "host1_inst1". With no device ancestor, the chain runs up to the
			// root, as in "Department_London_host1".
			String altValue = value;

			// Build the altValue to include its ManagedDevice parent nodes (Strategy_node3)
			// To support the search function for the auto select.
			// Need to parse up to Managed Device before we return back to "null" on the way
			// up to Enterprise
			Menu parent = childMenu.getParent();
			while (parent != null) {
				String parentContextLevel = parent.getContextLevel();
				altValue = parent.getName() + "_" + altValue;

				if (parentContextLevel != null
						&& parentContextLevel
								.equalsIgnoreCase("ManagedDevice")) {

					// if we hit managed device, then we done for this one
					break;
				}

				parent = parent.getParent();
			}
			childMenu.setAltValue(altValue);

			menu.addChild(childMenu);
		} else if (childMenu == null) {
			// The last column always becomes a leaf; for device trees its value is the device
			// name, stored under ManagedDevicesDns.
			MenuItem mitem = new MenuItem(value, value, menu);
			mitem.getKeyProperties().put("Type", "Value");

			mitem.getKeyProperties().put("ManagedDevicesDns", value);
			menu.addChild(mitem);
			if (menu.getKeyProperties().get("Application") != null) {
				mitem.getKeyProperties().put("Application",
						menu.getKeyProperties().get("Application"));
			}
			if (ruleParameterNodeType != null) {
				mitem.setContextLevel(ruleParameterNodeType);
			}
			// Resolve the tree item's Value if a ruleParameter context Value is matching the
			// treeItem context Value
			if (ruleParams != null) {
				for (int i = 0; i < ruleParams.length; i++) {
					RuleParameterContext context = ruleParams[i].getRuleParameterContext();
					String itemContextValue = MenuItemHelper.getContextValue(mitem, context);
					if (itemContextValue != null
							&& context.getValue().equalsIgnoreCase(itemContextValue)) {
						mitem.setValue(ruleParams[i].getCurrentValue());
						break;
					}
				}
			}

			String altValue = value;
			// Build the altValue to include its ManagedDevice parent nodes (Strategy_node3)
			// To support the search function for the auto select.
			// Need to parse up to Managed Device before we return back to "null" on the way
			// up to Enterprise
			Menu parent = mitem.getParent();
			while (parent != null) {
				String parentContextLevel = parent.getContextLevel();
				altValue = parent.getName() + "_" + altValue;

				if (parentContextLevel != null
						&& parentContextLevel
								.equalsIgnoreCase("ManagedDevice")) {

					// if we hit managed device, then we done for this one
					break;
				}

				parent = parent.getParent();
			}
			mitem.setAltValue(altValue);

			// Found the leaf, so return straight away.
			return;
		}

		// Process the next level down
		valIndex++;
		// Recursion depth equals the number of selected columns; each call moves one column
		// deeper.
		buildTree(childMenu, colVals, valIndex, appColIdx, ruleParameterNodeTypes, ruleParams);
	}


	/**
	 * Returns true when this item's name, or any descendant's name, equals one of mds (null-safe),
	 * and expands every menu on such a path. All children are visited, so every matching branch is
	 * expanded, not just the first.
	 */
	public static boolean expandParents(MenuItem menuItem, String[] mds) {
		// first see if this menu needs to be expanded
		boolean expandMenu = false;

		for (int i = 0; expandMenu == false && i < mds.length; i++) {
			// see if the name eqauls the md one
			expandMenu = expandMenu || StringUtils.equalsNullSafe(menuItem.getName(), mds[i]);
		}

		// now if this is a menu, call children. if any of them get aspiring,
		// set this object
		if (menuItem instanceof Menu) {
			Menu menu = (Menu) menuItem;
			for (Iterator it = menu.getChildren().iterator(); it.hasNext();) {
				MenuItem item = (MenuItem) it.next();
				boolean childrenExpanded = expandParents(item, mds);
				expandMenu = childrenExpanded || expandMenu;
			}

			if (expandMenu) {
				menu.setExpanded(true);
			}
		}

		return expandMenu;
	}

	/**
	 * Sets the flag on every descendant menu recursively; the menu passed in keeps its own
	 * expanded state.
	 */
	public static void expand(Menu menu, boolean expand) {

		for (Iterator iter = menu.getChildren().iterator(); iter.hasNext();) {
			MenuItem item = (MenuItem) iter.next();
			if (item instanceof Menu) {
				Menu m = (Menu) item;
				m.setExpanded(expand);
				expand(m, expand);
			}
		}
	}

	/**
	 * Build Md list without the application
	 * 
	 * @throws FirenzeException
	 */
	public static String[] buildMdList(View view) throws FirenzeException {
		// Returns plain managed-device names with no application prefix.
		return buildMdList(view, false);
	};

	/**
	 * Build Md list
	 * 
	 * @throws FirenzeException
	 */
	public static String[] buildMdList(View view, boolean filteredApplication) throws FirenzeException {
		// Uses the same table mapping and WHERE rules as the tree builders, without a filter or an
		// application filter. Only the device name is returned per row. Because DISTINCT covers
		// every selected column, a device in several groups appears once per group. With
		// filteredApplication, each entry is "application#device", e.g. "Payroll#host1".
		String dynamicSql = null;
		Parameters parameters = null;
		ArrayList cols = null;
		ArrayList sqlStatementValues = new ArrayList();

		// First need to set up the requested query from the View object
		if (view == null) {
			throw new FirenzeException(RB.getString("BUILD_VIEW_TREE_ERROR"));
		}

		dynamicSql = "select distinct ";

		// select columns to go in the heirarchy
		GroupBy groupBy = view.getGroupBy();
		
		if(filteredApplication){
			// The application column gets an alias so the result loop can read it by name wherever
			// it sits in the select list.
			dynamicSql += "c." + APPLICATION + " as filteredApplication";
		}
		
		boolean isAgent = false;
		
		if (groupBy != null && groupBy.getColumn().size() > 0) {
			// conditional comma only when filteredApplication is true
			dynamicSql += (filteredApplication ? ", " : "");
			
			cols = groupBy.getColumn();
			for (int i = 0; i < cols.size(); i++) {
				String col = (String) cols.get(i);
				if (col.equals(APPLICATION)) {
					col = "c." + col;
				} else if (col.equals(AGENT)) {
					col = "ag.AgentDns";
					isAgent = true;
				} else {
					col = "a." + col;
				}
				if (i == 0) {
					dynamicSql += col;
				} else {
					dynamicSql += (", " + col);
				}
			}
			dynamicSql += ", m.managedDeviceDns ";
		} else {
			// conditional comma only when filteredApplication is true
			dynamicSql += (filteredApplication ? ", " : "");
			
			dynamicSql +=  "m.managedDeviceDns ";
		}

		if (view.getParameters() != null && view.getParameters().containsParameter(AGENT)) {
			isAgent = true;
		}
		dynamicSql += "from attributes a, consolidations c, manageddevices m, collections co ";
		if (isAgent) {
			dynamicSql += ", agents ag ";
		}
		dynamicSql += "where m.managedDeviceId = co.managedDeviceId ";
		dynamicSql += "and co.consolidationId = c.consolidationId ";
		if (isAgent) {
			dynamicSql += "and m.agentid = ag.agentid ";
		}
		dynamicSql += "and m.managedDeviceId = a.managedDeviceId ";

		// setup the WHERE clause
		// check that search criteria exists
		parameters = view.getParameters();
		if (parameters != null && parameters.getParameter().size() > 0) {

			// in some cases values exists may cause issues. So rewrite it
			Parameters newParameters = rewriteParameters(parameters);
			ArrayList params = newParameters.getParameter();

			for (int i = 0; i < params.size(); i++) {
				Parameter param = (Parameter) params.get(i);
				String paramName = "";
				String paramValue = param.getValue();
				boolean useLike = false;

				if (param.getName().equals(APPLICATION)) {
					paramName = "c." + param.getName();
				} else if (param.getName().equals(AGENT)) {
					paramName = "ag.AgentDns";
				} else {
					paramName = "a." + param.getName();
				}

				if (paramValue.indexOf('*') > -1) {
					paramValue = paramValue.replace('*', '%');
					useLike = true;
				}

				if (param.getOperator() == null || param.getOperator().equals("=")) {
					if (useLike) {
						dynamicSql += (" and " + paramName + " like ? ");
					} else {
						dynamicSql += (" and " + paramName + " = ? ");
					}
					sqlStatementValues.add(paramValue);
				} else if (param.getOperator().equals("<>")) {
					// need to account for nulls
					if (useLike) {
						dynamicSql += (" and ( " + paramName + " not like ? ");
					} else {
						dynamicSql += (" and ( " + paramName + " <> ? ");
					}
					dynamicSql += (" or " + paramName + " is NULL )");
					sqlStatementValues.add(paramValue);
				} else if (param.getOperator().equals("in")) {
					dynamicSql += (" and " + paramName + " " + param.getOperator() + " ('" + param.getValue().replaceAll("'", "''").replaceAll(",", "','") + "') ");
				} else if (param.getOperator().equals("not in")) {
					// need to account for nulls
					dynamicSql += (" and ( " + paramName + " " + param.getOperator()
							+ " ('" + param.getValue().replaceAll("'", "''").replaceAll(",", "','") + "') ");
					dynamicSql += (" or " + paramName + " is NULL )");
				} else {
					dynamicSql += (" and " + paramName + " " + param.getOperator() + " ? ");
					// Unlike the other branches, this binds the parameter's original value, so a
					// '*' here is not turned into '%'.
					sqlStatementValues.add(param.getValue());
				}
			}
		}
		// only want real collections (not deleted) or preliminary ones
		// (suspended)
		dynamicSql += " and (co.deleted = 0 or suspended = true) ";

		// add group by
		if (groupBy != null && groupBy.getColumn().size() > 0) {
			cols = groupBy.getColumn();
			for (int i = 0; i < cols.size(); i++) {
				String col = (String) cols.get(i);
				if (col.equals(APPLICATION)) {
					col = "c." + col;
				} else if (col.equals(AGENT)) {
					col = "ag.AgentDns";
				} else {
					col = "a." + col;
				}
				if (i == 0) {
					dynamicSql += ("group by " + col);
				} else {
					dynamicSql += (", " + col);
				}
			}
			// always add in managed device at the bottom
			dynamicSql += ", m.managedDeviceDns ";
		}

		StaticLogger.logDebug("Initializing Query for view");

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			conn = RdbControl.getSharedConnection();
			stmt = conn.prepareStatement(dynamicSql);
			int index = 1;
			for (Iterator iter = sqlStatementValues.iterator(); iter.hasNext();) {
				stmt.setObject(index, iter.next());
				index++;
			}
			rs = stmt.executeQuery();
		} catch (SQLException ex1) {
			throw AbstractManager.buildSqlError("Build computer list", dynamicSql, ex1);
		}
		
		ArrayList colVals = new ArrayList();
		try {
			
			while (rs.next()) {
				// Extract the column values, with the filtered application if requested
				String 	str 			= rs.getString("managedDeviceDns");
				
				if (StringUtils.isNullString(str) == false) {
					if( ! filteredApplication ){
						colVals.add(str);
					}else {
						String app = rs.getString("filteredApplication");
	
						// With filteredApplication, a row without an application is dropped even
						// when its device name is present.
						if (StringUtils.isNullString(app) == false ) {
							colVals.add(app + "#" + str);
						}
					}
				}
			}
        } catch (SQLException ex) {
        	throw AbstractManager.buildSqlError("Build computer list, scan results", dynamicSql, ex);
        	
        } finally {
			RdbUtils.cleanUpJdbc(rs, stmt, null);
        }
		
	    return (String[]) colVals.toArray(new String[0]);
	}

	// BUILD THE TREE FOR CORRELATED EVENTS
	//
	/**
	 * List of managedDevices from events regardless of the current view
	 * 
	 * @throws FirenzeException
	 */
	public static Tree buildCETree() throws FirenzeException {
		// Builds a flat, sorted tree of the devices that have correlated events, independent of
		// any view. Event names that match the excluded pattern are left out.
		String dynamicSql = null;

		// First we build this SQL statement appropriately
		dynamicSql = "select distinct manageddevice from events where application = 'Correlated Event'";
		dynamicSql += (" and name not like 'Fze_AR%'");

		// restrict to last X days, with defaut 0 - no restriction
		int days = FirenzeConfig.getIntProp("CorrelatedEventsTreeLastDays", 0);
		if (days > 0) {
			Calendar cal = Calendar.getInstance();
			String dateTime = "";
			cal.add(Calendar.DAY_OF_MONTH, days * -1);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			cal.set(Calendar.HOUR_OF_DAY, 0);

			dateTime = DateTime.formatDate(cal.getTime(), DateTime.FULL_LOCAL);
			dynamicSql += " and datetime >='" + dateTime + "'";
		}
		dynamicSql += (" order by manageddevice");

		// Used only to log the query duration at debug level.
		long startTime = System.currentTimeMillis();

		StaticLogger.logDebug("Initializing Query for view: " + dynamicSql);

		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			conn = RdbControl.getSharedConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(dynamicSql);
		} catch (SQLException ex1) {
			throw AbstractManager.buildSqlError("Build computer list", dynamicSql, ex1);
		}

		long duration = (System.currentTimeMillis() - startTime);
		StaticLogger.logDebug("Query duration = " + duration + " ms");

		// At this point, the ResultSet is fully populated
		Tree tree = new Tree("managedDevices", ENTERPRISE, null);
		tree.setExpanded(true);
		tree.setSorted(true);

		try {

			while (rs.next()) {
				// Retrieve the managed device name
				String str = rs.getString("managedDevice");
				if (StringUtils.isNullString(str) == false) {
					// Each device becomes a leaf directly under the root, with the same Type and
					// ManagedDevicesDns keys that device leaves get in buildTree.
					MenuItem mitem = new MenuItem(str, str, tree);
					mitem.getKeyProperties().put("Type", "Value");
					mitem.getKeyProperties().put("ManagedDevicesDns", str);
					tree.addChild(mitem);
				}
			}
		}
		catch (SQLException ex)
		{
			throw AbstractManager.buildSqlError("Build computer list, scan results", dynamicSql, ex);
		}
		finally {
			RdbUtils.cleanUpJdbc(rs, stmt, null);
		}

		return tree;
	}

	/**
	 * Merges repeated conditions on the same name. Location=London then Location=Paris becomes
	 * Location in "London,Paris", and a third = value is appended to it. Two <> conditions become
	 * not in. Other operators pass through unchanged. Merged values are written into the result's
	 * parameters, which come from clone().
	 */
	public static Parameters rewriteParameters(Parameters parameters) {

		Parameters newParameters = new Parameters();
		ArrayList params = parameters.getParameter();
		boolean foundParam = false;
		for (int i = 0; i < params.size(); i++) {
			Parameter param = ((Parameter) params.get(i)).clone();
			String paramName = param.getName();
			String paramValue = param.getValue();

			// Both null and "=" go through this branch. An existing in entry for the name also
			// absorbs the value.
			if (param.getOperator() == null || param.getOperator().equals("=")) {
				Parameter newParam = null;

				// check if current param exists with an = operator
				if (newParameters.containsParameter(paramName)) {
					foundParam = false;
					// check if exists with = operator
					Iterator iter = newParameters.getParameterByName(paramName).iterator();
					while (iter.hasNext()) {
						newParam = (Parameter) iter.next();
						if (newParam.getOperator() == null || newParam.getOperator().equals("=")
								|| newParam.getOperator().equalsIgnoreCase("in")) {
							foundParam = true;
							break;
						}
					}
				}

				try {
					if (foundParam) {
						String newValue = newParam.getValue() + "," + paramValue;
						newParam.setValue(newValue);
						newParam.setOperator("in");
						foundParam = false;
					} else {
						newParameters.addParameter(param);
					}
				} catch (NullPointerException ex) {
				}
			}

			// Only <> reaches this branch. The else branch adds parameters whose operator is
			// neither null, "=" nor "<>".
			if ("<>".equals(param.getOperator())) {
				Parameter newParam = null;

				// check if current param exists with a <> operator
				if (newParameters.containsParameter(paramName)) {
					foundParam = false;
					// check if exists with <> operator
					Iterator iter = newParameters.getParameterByName(paramName).iterator();
					while (iter.hasNext()) {
						newParam = (Parameter) iter.next();
						if ("<>".equals(newParam.getOperator())
								|| "not in".equalsIgnoreCase(newParam.getOperator())) {
							foundParam = true;
							break;
						}
					}
				}

				try {
					if (foundParam) {
						String newValue = newParam.getValue() + "," + paramValue;
						newParam.setValue(newValue);
						newParam.setOperator("not in");
						foundParam = false;
					} else {
						newParameters.addParameter(param);
					}
				} catch (NullPointerException ex) {
				}
			} else if (param.getOperator() != null && !param.getOperator().equals("=")) {
				newParameters.addParameter(param);
			}
		}

		return newParameters;
	}

	//
	// GET THE ATTRIBUTS FROM THE TABLE, used for context menu and search
	//

	public static ArrayList<String> getAttrValues(String levelName, String parentName,
			String parentValue) throws FirenzeException {
		ArrayList<String> attValues = new ArrayList<String>();
		if (!isViewParameter(levelName)) {
			throw new FirenzeException("Unknown attribute column: " + levelName);
		}
		String sqlSt = "select distinct " + levelName + " from attributes where " + levelName
				+ " is not null and " + levelName + " != ''";
		String sqlValue = null;

		// check if need to add parent
		if (APPLICATION.equalsIgnoreCase(parentName) && !StringUtils.isWhiteSpace(parentValue)) {
			sqlSt = "select distinct a." + levelName + " "
					+ "from attributes a, consolidations c, manageddevices m, collections co "
					+ "where c.Application=? "
					+ "and m.managedDeviceId = co.managedDeviceId "
					+ "and co.consolidationId = c.consolidationId "
					+ "and m.managedDeviceId = a.managedDeviceId " + "  "
					+ "and (co.deleted = 0 or suspended = true)";
			sqlValue = parentValue;
		} else if (!(StringUtils.isWhiteSpace(parentName) || StringUtils.isWhiteSpace(parentValue))) {
			if (!isViewParameter(parentName)) {
				throw new FirenzeException("Unknown attribute column: " + parentName);
			}
			sqlSt += (" and " + parentName + "=?");
			sqlValue = parentValue;
		}
		// For the Application level, the earlier query and any parent value are replaced by a list
		// of applications that have non-deleted collections.
		if (levelName.equalsIgnoreCase(APPLICATION)) {
			sqlSt = "select distinct Application from collections co, consolidations c where "
					+ "co.consolidationId = c.consolidationId and co.deleted = 0 order by application";
			sqlValue = null;
		}

		StaticLogger.logDebug("Initializing Query for attributes");
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			conn = RdbControl.getSharedConnection();
			stmt = conn.prepareStatement(sqlSt);
			if (sqlValue != null) {
				stmt.setString(1, sqlValue);
			}
			rs = stmt.executeQuery();
			// Extract the column values
			while (rs.next()) {
				// Read by label, so the select list must expose the column under levelName.
				String str = rs.getString(levelName);
				if (!StringUtils.isNullString(str)) {
					// Append the values to the list
					attValues.add(str);
				}
			}
		} catch (SQLException ex1) {
			throw AbstractManager.buildSqlError("Build attribute values list", sqlSt, ex1);
		} finally {
			RdbUtils.cleanUpJdbc(rs, stmt, null);
		}
		return attValues;
	}

	/**
	 * A null name is false; otherwise the match against VIEW_PARAMETERS ignores case.
	 */
	private static boolean isViewParameter(String name) {
		if (name == null) {
			return false;
		}
		for (int i = 0; i < VIEW_PARAMETERS.length; i++) {
			if (VIEW_PARAMETERS[i].equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Prints the full device tree of the view named "Department" with no application filter; any
	 * exception is printed.
	 */
	public static void main(String[] args) {
		try {
			WebuiUtils.out.println(buildTree(getView("Department"), null));
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
