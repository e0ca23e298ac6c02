/*
 * Rebuilds the Web UI maps configuration from the views configuration during an upgrade. install
 * reads every view, and for each one createMapsByView queries the database for the view's grouped
 * device rows and builds a Tree of Menu folders and MenuItem leaves from them. addMapToView then
 * walks that tree recursively and emits one MapConfig per folder, placing child icons on a grid.
 * setIconsAndBackgroundForLevel afterwards restyles those maps by finding them again in the static
 * mapConfigs collection, which all helpers share and which install resets before the loop. View
 * parameters are merged by rewriteParameters and bound as prepared statement values, and the
 * finished collection is written back over the maps file.
 */
package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.manager.UpgradeEnvironment;
import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;
import com.zalrador.firenze.appman.upgrade.webuihelper.Menu;
import com.zalrador.firenze.appman.upgrade.webuihelper.MenuItem;
import com.zalrador.firenze.appman.upgrade.webuihelper.Tree;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.webui.GroupBy;
import com.zalrador.firenze.common.model.webui.IconConfig;
import com.zalrador.firenze.common.model.webui.MapConfig;
import com.zalrador.firenze.common.model.webui.MapConfigs;
import com.zalrador.firenze.common.model.webui.View;
import com.zalrador.firenze.common.model.webui.Views;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Extracts map information from the Web UI's views config
 * file and writes it to the webui_maps.xml file.
 * 
 * The views are read from:
 * 	- /tomcat/webapps/webui/config/webui_views.xml
 * 
 */
public class AddMaps extends AbstractCustomUpgradeTask
{
	// constants
	private static final String DEFAULT_ICON    = "_folder_green.gif";
	/**
	 * Replaces a map's icon type whenever that map directly holds device leaves; addMapToView
	 * applies it after the caller's icon type has been set.
	 */
	private static final String MD_ICON			= "md_green.gif";
	private static final String APPLICATION_ICON    = "_application_green.gif";
	private static final String ADMIN_ICON			= "_administrator_green.gif";
	private static final String DEPARTMENT_ICON		= "_department_green.gif";
	private static final String LOCATION_ICON		= "_location_green.gif";
	
	/**
	 * Every child map gets the plain grid background, and only the top map of a view gets the
	 * world map; setIconsAndBackgroundForLevel may later swap backgrounds per level.
	 */
	private static final String BLANK_PIC		= "grid_light_grey2.jpg";
	private static final String ENTERPRISE_PIC	= "world_map_light_grey.jpg";		
	private static final String ADMIN_PIC		= "grid_light_grey2.jpg";		
	private static final String DEPARTMENT_PIC	= "grid_light_grey2.jpg";		
	private static final String LOCATION_PIC	= "grid_light_grey2.jpg";		

	/**
	 * Hierarchy levels
	 */
	private static final String APPLICATION	  = "Application";
	/**
	 * These names are found by substring search in the view's hierarchy string, and APPLICATION
	 * and AGENT are also compared with group-by columns and parameter names to choose the table
	 * alias.
	 */
	private static final String DEPARTMENT	  = "Department";
	private static final String ADMIN		  = "Administrator";
	private static final String LOCATION	  = "Location";
	private static final String AGENT	      = "Agent";
	/**
	 * Used in place of any column value that StringUtils.isNullString flags, so every result row
	 * still yields a full path of node names.
	 */
	private static final String UNKNOWN_NODE_NAME	= "(none given)";
	private static final String ENTERPRISE	= "Enterprise";
	
	/**
	 * Key property names and values stored on tree nodes; folders at the application column get
	 * TYPE=Application and leaves get TYPE=Value.
	 */
	private static final String TYPE      = "Type";
	private static final String APP_TYPE  = "Application";
	private static final String VALUE_TYPE = "Value";
	
	/**
	 * Key under which each leaf stores its device name, which is the last selected column.
	 */
	private static final String MANAGED_DEVICE_NAME = "ManagedDevicesDns";
	
	private static final String IMAGE_EXT = "jpg";
	
	/**
	 * Shared by every static helper and by the lookups; install assigns a fresh collection before
	 * building maps, getMapConfig throws while it is null, and the two level lookups return an
	 * empty list instead.
	 */
	private static MapConfigs  mapConfigs = null;
	
	public String getDescription ()
	{
		return "Updates the Web UI's webui_maps.xml file.";
	}

	/**
	 * Both config files must exist; the steps run in order: read the views, reset mapConfigs,
	 * build maps for each view, then marshal the collection over the maps file.
	 */
	public void install (IUpgradeEnvironment env)
		throws CustomUpgradeException
	{
		// get the view and maps config file
		File viewsFile = env.getLocalFile("/tomcat/webapps/webui/config/webui_views.xml");
		File mapsFile  = env.getLocalFile("/tomcat/webapps/webui/config/webui_maps.xml");

		// make sure both files exist
		if (viewsFile != null && viewsFile.exists())
		{
			if (mapsFile != null && mapsFile.exists())
			{
				try
				{
					// The binder is created from the webui DTD and given the webui model package,
					// so the views file unmarshals as Views and the maps file as MapConfigs.
					XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/webui.dtd"));
					xutil.setDefaultPackage("com.zalrador.firenze.common.model.webui");
					Views oldViews = (Views)xutil.unmarshal(viewsFile.toURL());
					
					// the existing maps file is parsed, but its contents are replaced
					mapConfigs = (MapConfigs)xutil.unmarshal(mapsFile.toURL());
					// Starting from an empty MapConfigs means the written file holds only maps
					// derived from the current views and database rows.
					mapConfigs = new MapConfigs();
			
					// look through all views and create a map config for each one,
					for (View view : oldViews.getView())
					{
						createMapsByView(view);
					}
					
					// Opening the FileWriter truncates the maps file, so the new content replaces
					// the old one entirely once marshal finishes and the writer is closed.
					FileWriter w = new FileWriter(mapsFile);
					xutil.marshal(w, mapConfigs);
					w.close();
	
				}
				catch (XmlUtilException e)
				{
					throw new CustomUpgradeException("Unable to update webui_maps.xml, xml error.", e);
				}
				catch (MalformedURLException e)
				{
					throw new CustomUpgradeException("Unable to prepare webui_maps.xml file " + mapsFile.getAbsolutePath() + ", file error.", e);
				}
				catch (IOException e)
				{
					throw new CustomUpgradeException("Unable to install webui_maps.xml file, error while writing the file.", e);
				}
			}
			else
			{
				throw new CustomUpgradeException("Unable to update maps. File " + mapsFile.getAbsolutePath() + " does not exist.");
			}
			
		}
		else
		{
			throw new CustomUpgradeException("Unable to update maps. File " + viewsFile.getAbsolutePath() + " does not exist.");
		}
	}
	
	/**
	 * Does nothing, so the rewritten maps file stays as install left it.
	 */
	public void undo (IUpgradeEnvironment env)
		throws CustomUpgradeException
	{
	}

	// create maps based on view config
	private void createMapsByView (View view)
		throws CustomUpgradeException
	{	
		// The tree must be built and all maps added before any level styling runs, because
		// setIconsAndBackgroundForLevel only finds maps already stored in mapConfigs.
		Tree tree = buildTreeForMap(view);
		GroupBy group = view.getGroupBy();
        String iconType = DEFAULT_ICON;
		
		// add map for view
		addMapToView(tree, view.getName(), view, "", "", iconType, ENTERPRISE_PIC);
		
		// add maps for subviews
		String hierarchy = view.getHierarchy();
		// Level styling needs both a group-by and a hierarchy; a view without either keeps the
		// default icons and backgrounds from addMapToView.
		if (group != null && hierarchy != null)
		{
			// The four checks run in a fixed order and each uses a substring match, so when
			// several levels appear in the hierarchy, a later call can overwrite icon types set by
			// an earlier one on the same maps; Application passes a null background, so it never
			// changes backgrounds.
			if (hierarchy.indexOf(APPLICATION) > -1)
				setIconsAndBackgroundForLevel(view, APPLICATION, APPLICATION_ICON, null);
			
			if (hierarchy.indexOf(ADMIN) > -1)
				setIconsAndBackgroundForLevel(view, ADMIN, ADMIN_ICON, ADMIN_PIC);
			
			if (hierarchy.indexOf(DEPARTMENT) > -1)
				setIconsAndBackgroundForLevel(view, DEPARTMENT, DEPARTMENT_ICON, DEPARTMENT_PIC);
			
			if (hierarchy.indexOf(LOCATION) > -1)
				setIconsAndBackgroundForLevel(view, LOCATION, LOCATION_ICON, LOCATION_PIC);
		}
	}

	/**
	 * Creates a map for one tree node and then recurses into its folder children. Each child
	 * folder becomes an icon on this map and its own map, and each leaf becomes an icon and marks
	 * this map as a device map. For a child, the level is its parent's name and the parent is its
	 * grandparent's name; for example, under root Sales, the folder East gets level Sales and no
	 * parent, and its child Boston gets level East and parent Sales.
	 */
	private static void addMapToView(
			Object parentObj, 
			String name,  
			View view, 
			String levelName, 
			String parentName,
			String iconType, 
			String iconFile)
		throws CustomUpgradeException
	{	
		// create the new map config
		MapConfig config  = addNewMapConfig(name, view.getName(), levelName, parentName, iconType, iconFile); 
		List      childrenList = new ArrayList();
		
		if(parentObj instanceof Tree)
		{
			childrenList = ((Tree)parentObj).getChildren();
		}
		else
		{
			childrenList = ((Menu)parentObj).getChildren();
		}
		
		// Becomes true as soon as any child is a leaf, even when folders and leaves are mixed
		// under the same node.
		boolean mdLevel = false;
		// add child icons to this map
		for (Object obj : childrenList)
		{
			if(obj instanceof Menu)
			{
				String chlName       = ((Menu)obj).getName();
				String chlLevelName  = "";
				String chlParentName = "";
				// The parent name stays empty unless a grandparent exists, which is what later
				// separates first-level maps from deeper ones.
				if(((Menu)obj).getParent()!=null)
				{
					chlLevelName = ((Menu)obj).getParent().getName();
				}
				if(((Menu)obj).getParent()!=null && ((Menu)obj).getParent().getParent()!=null)
				{
					chlLevelName  = ((Menu)obj).getParent().getName();
					chlParentName = ((Menu)obj).getParent().getParent().getName();
				}
				
				String chlIconType = DEFAULT_ICON;
				String chlIconFile = BLANK_PIC;
				// The child's icon is added to this map before the child's own map is built, so
				// icons are laid out in child order.
				addIconConfig(new String[]{((MenuItem)obj).getName()}, config);
				addMapToView((Menu)obj, chlName, view, chlLevelName, chlParentName, chlIconType, chlIconFile);
			}
			else if(obj instanceof MenuItem)
			{
				addIconConfig(new String[]{((MenuItem)obj).getName()}, config);
				mdLevel = true;
			}
		}
		if(mdLevel)
		{
			config.setIconType(MD_ICON);
		}
		
		// add map config
		mapConfigs.addMapConfig(config);
		mapConfigs.setCount(mapConfigs.getCount() + 1);	
	}

	/**
	 * Map size is kept twice: the strings are written into each MapConfig and the ints drive the
	 * grid in setXYPos, so both pairs must change together.
	 */
	private static String strFileW = "1000";
	private static String strFileH = "600";
	private static int intFileW = 1000;
	private static int intFileH = 600;
	
	/**
	 * The parent is set only when it is not whitespace, so top-level and first-level maps carry no
	 * parent; getMapConfigByViewForLevel1 and Level2 rely on that difference.
	 */
	private static MapConfig addNewMapConfig(
			String name, 
			String viewName, 
			String levelName,
			String parentName, 
			String iconType, 
			String iconFile) 
	{
		MapConfig newConfig = new MapConfig();
		newConfig.setName(name);
		newConfig.setDescription("map for " + name);
		newConfig.setViewName(viewName);
		newConfig.setLevel(levelName);
		if (!StringUtils.isWhiteSpace(parentName)) {
			newConfig.setParent(parentName);
		}
		newConfig.setIconType(iconType);
		newConfig.setIconFile(iconFile);
		newConfig.setFileWidth(strFileW);
		newConfig.setFileHeight(strFileH);
		return newConfig;
	}

	/**
	 * Names already present on the map are skipped, so two children with the same name give one
	 * icon.
	 */
	private static void addIconConfig(String [] mds, MapConfig config) 
	{
		for (int idx=0; idx<mds.length; idx++) 
		{
			// make sure an icon doesn't already exist
			if (config.getIconConfigByName(mds[idx]) == null) 
			{
				IconConfig newIcon = new IconConfig();
				newIcon.setName(mds[idx]);
				
				// get next available X and Y position for this icon
				setXYPos(config, newIcon);
								 
				// add this icon to the config
				config.addIconConfig(newIcon);
			}
		}
	}
	
	/**
	 * Puts the new icon at the first free grid point, scanning down each column before moving
	 * right. With a 1000 by 600 map, numX is 1000/50 = 20 and numY is 600/27 = 22 (integer
	 * division), giving x values 5 to 955 and y values 5 to 572. A point is free when every
	 * existing icon is more than 50 away in x or more than 25 away in y. Rows 27 apart therefore
	 * fit, but the column at x=55 collides row by row with x=5. Icons fill x=5, then x=105, and so
	 * on, up to 220 points.
	 */
	private static void setXYPos(MapConfig config, IconConfig newIcon) 
	{
		int deltaX = 50;
		int deltaY = 27;
		int iW = 25;
		int iH = 25;
		int iL = 25;
		
		// This fallback position is kept when no grid point is free.
		newIcon.setXPos("10");
		newIcon.setYPos("10");
		
		// get number of icon_grids on map in each dimension
		int cW = intFileW;
		int cH = intFileH;
		
		// cW/deltaX is already integer division, so the Double wrapper only converts the truncated
		// result back to int.
		int numX = new Double(cW/deltaX).intValue();
		int numY = new Double(cH/deltaY).intValue();
		
		for (int cX = 5; cX <= numX * deltaX; cX+=deltaX)
		{
			boolean found = false;
			for (int cY = 5; cY <= numY * deltaY; cY+=deltaY)
			{
				boolean goodPoint = true;
				// The new icon is not yet in the config, so it is never tested against itself;
				// stored positions must be numeric strings for Integer.valueOf.
				for (IconConfig icon : config.getIconConfig())
				{					
					int iX = Integer.valueOf(icon.getXPos());
					int iY = Integer.valueOf(icon.getYPos());
					
					if (Math.abs(cX - iX) > iH + iL || Math.abs(cY - iY) > iW)
					{
						// possible place
					}
					else
					{
						// already an icon here
						goodPoint = false;
						break;
					}
				}
				
				if (goodPoint)
				{					
					newIcon.setXPos(String.valueOf(cX));
					newIcon.setYPos(String.valueOf(cY));
					found = true;
					break;
				}
			}
			if (found)
				break;
		}
	}

	/**
	 * When the view's first group-by column is this level, the view's top map (its name, with an
	 * empty level) gets the icon and all first-level maps get the background. Otherwise, the
	 * first-level maps get the icon and every deeper map gets the background. A null iconFile
	 * leaves all backgrounds unchanged.
	 */
	private void setIconsAndBackgroundForLevel(View view, String levelName, String iconName, String iconFile)
		throws CustomUpgradeException
	{
		// The comparison ignores case, so a column "department" matches the level "Department".
		if (view.getGroupBy().getColumns(0).equalsIgnoreCase(levelName))
		{
			// 1st alias, use view name
			MapConfig cfg = getMapConfig(view.getName(), view.getName(), "", null);
			if (cfg != null)
			{
				cfg.setIconType(iconName);
				
				ArrayList<MapConfig> cfgs = getMapConfigByViewForLevel1(view.getName());
				for (MapConfig cfgChl : cfgs)
				{
					if (iconFile != null)
						cfgChl.setIconFile(iconFile);
				}
			}
		}
		else
		{
			// set icon type
			ArrayList<MapConfig> cfgs = getMapConfigByViewForLevel1(view.getName());
			for (MapConfig cfg : cfgs)
				cfg.setIconType(iconName);
			
			// set backgrounds
			cfgs = getMapConfigByViewForLevel2(view.getName());
			for (MapConfig cfg : cfgs)
			{
				if (iconFile != null)
					cfg.setIconFile(iconFile);
			}
		}
	}
	
	/**
	 * Returns the first map whose name, view and level match, ignoring case; the parent is
	 * compared only when a non-blank parent is given, so a null or blank parent matches maps with
	 * any parent.
	 */
	public MapConfig getMapConfig(String name, String viewName, String level, String parent)
		throws CustomUpgradeException
	{
		if (mapConfigs == null)
			throw new CustomUpgradeException("No maps found.");
		
		for (MapConfig config : mapConfigs.getMapConfig())
		{
			if (StringUtils.isWhiteSpace(parent))
			{
				if (config.getName().equalsIgnoreCase(name) && 
						config.getViewName().equalsIgnoreCase(viewName) &&
						config.getLevel().equalsIgnoreCase(level))
					return config;
			}
			else
			{
				if (config.getName().equalsIgnoreCase(name) && 
						config.getViewName().equalsIgnoreCase(viewName) &&
						config.getLevel().equalsIgnoreCase(level) &&
						config.getParent().equalsIgnoreCase(parent))
					return config;
			}
		}

		return null;
	}
	
	/**
	 * First-level maps have a level but no parent, which is true of the maps built for direct
	 * children of a view's top map.
	 */
	public static ArrayList<MapConfig> getMapConfigByViewForLevel1(String viewName)
	{
		ArrayList mapList = new ArrayList();		
		if (mapConfigs != null)
		{
			for (MapConfig config : mapConfigs.getMapConfig())
			{
				if (config.getViewName().equalsIgnoreCase(viewName) && 
						!StringUtils.isWhiteSpace(config.getLevel()) && 
						StringUtils.isWhiteSpace(config.getParent()))
					mapList.add(config);
			}
		}	
		return mapList;
	}
	
	/**
	 * Returns every map with both a level and a parent, which means all maps two or more steps
	 * below the top map, not only the second level.
	 */
	public static ArrayList<MapConfig> getMapConfigByViewForLevel2(String viewName)
	{
		ArrayList mapList = new ArrayList();	
		if (mapConfigs != null)
		{
			for (MapConfig config : mapConfigs.getMapConfig())
			{
				if (config.getViewName().equalsIgnoreCase(viewName) && 
						!StringUtils.isWhiteSpace(config.getLevel()) && 
						!StringUtils.isWhiteSpace(config.getParent()))
					mapList.add(config);
			}
		}	
		return mapList;
	}

	/**
     * Builds the computers tree for a view from the database.
     * @return the tree built from the view's group by columns and parameters
     * @throws CustomUpgradeException if the database query fails
     */
    private static Tree buildTreeForMap(View view) throws CustomUpgradeException 
    {
       		 	
    	 Tree tree = null;
    	 
         String dynamicSql = null;
         String sqlSelect = null;
         String sqlFrom = null;
         String sqlParamView = null;
         String sqlStatement = null;
         Parameters parameters = null;
         ArrayList cols = null;
         ArrayList sqlStatementValues = new ArrayList(); // list of values in prepared statement
         int numColsSelected = 0;
         // -1 means no column is treated as the application column; both Application and Agent
         // columns set it, and the last one found wins.
         int appColIdx = -1;
         boolean isAgent = false;
        
         
         // Build sqlSelect statement based on groupby list
         sqlSelect = "select distinct ";
         GroupBy groupBy = view.getGroupBy();
         int i = 0;
         if (groupBy != null && groupBy.getColumn().size() > 0)
         {
             cols = groupBy.getColumn();
             for (i = 0; i < cols.size(); i++)
             {
                 String col = (String)cols.get(i);
                 if (col.equals(APPLICATION))
                 {
                	 appColIdx = i;
                     col = "c." + col;
                 }
                 else if(col.equalsIgnoreCase(AGENT))
                 {
                	 appColIdx = i;
                	 col = "ag.AgentDns";
                	 // The agents table is joined only when an Agent column is grouped on or filtered by.
                	 isAgent = true;
                 }
                 else
                	 col = "a." + col;
                 
                 if (i == 0)
                    sqlSelect = sqlSelect + col;
                 else
                    sqlSelect = sqlSelect + ", " + col;
                 numColsSelected++;
                 
             }
             // The device name is always the last column, so buildTree always makes it the leaf of
             // each path.
             sqlSelect = sqlSelect + ", m.managedDeviceDns ";
             numColsSelected++;
         }
         else
         {
             sqlSelect = sqlSelect + "m.managedDeviceDns ";
             numColsSelected++;
         }
        
         // An Agent parameter also forces the agents join, because its filter refers to the ag
         // alias.
         if (view.getParameters() != null && view.getParameters().containsParameter(AGENT))
             isAgent = true;
         sqlFrom = " from attributes a, consolidations c, manageddevices m, collections co ";
         if(isAgent)
             sqlFrom = sqlFrom + ", agents ag ";
         sqlFrom = sqlFrom + "where m.managedDeviceId = co.managedDeviceId ";
         sqlFrom = sqlFrom + "and co.consolidationId = c.consolidationId ";
         if(isAgent)
                sqlFrom = sqlFrom + "and m.agentid = ag.agentid ";
         sqlFrom = sqlFrom + "and m.managedDeviceId = a.managedDeviceId ";
         dynamicSql = (sqlSelect + sqlFrom);
                  
         // Add parameters to where clause
         parameters = view.getParameters();
         // Each filter fragment starts with " and", so they can be appended directly after the
         // fixed join conditions.
         sqlParamView = " ";
         
         if (parameters != null && parameters.getParameter().size() > 0)
         {
             // make sure in,not in parameters are correct
             Parameters newParameters = rewriteParameters(parameters);
             
             ArrayList params = newParameters.getParameter();             
             for (int paramIdx = 0; paramIdx < params.size(); paramIdx++)
             {
                  Parameter param = (Parameter)params.get(paramIdx);
                  
                  String paramName = "";
                  String paramValue = param.getValue();
                  boolean useLike = false;
                  if (param.getName().equals(APPLICATION))
                     paramName = "c." + param.getName();
                  else if (param.getName().equals(AGENT))
                      paramName = "ag.AgentDns";
                  else
                     paramName = "a." + param.getName();
           
                  
                  // A '*' becomes the SQL '%' wildcard and switches the test to LIKE (NOT LIKE for
                  // "<>"); for example, web* binds web%. The in and not in branches pass the raw
                  // value to addInValues, so their items are bound without this conversion.
                  if (paramValue.indexOf('*') > -1)
                  {
                     paramValue = paramValue.replace('*', '%');
                     useLike = true;
                  }
                        
                  // A null operator or "=" takes the equality branch below; rewriteParameters has
                  // already changed null operators to "=".
                  if (param.getOperator() != null && !param.getOperator().equals("="))
                  {
                       if (param.getOperator().equals("<>"))
                       {
                          // must include null (has no value) values when no-matching
                          if (useLike)
                               sqlParamView = sqlParamView + " and ( " + paramName + " not like ? ";
                          else
                               sqlParamView = sqlParamView + " and ( " + paramName + " <> ? ";

                          // Negated tests also accept NULL, so devices that have no value for the
                          // attribute are kept.
                          sqlParamView = sqlParamView + " or " + paramName + " is NULL )";
                          sqlStatementValues.add(paramValue);
                       }
                       else if (param.getOperator().equals("in"))
                          sqlParamView = sqlParamView + " and " + paramName + " " + param.getOperator() + " (" + addInValues(param.getValue(), sqlStatementValues) +") ";
                       else if (param.getOperator().equals("not in"))
                       {
                          // must include null (has no value) values when no-matching
                          sqlParamView = sqlParamView + " and ( " + paramName + " " + param.getOperator() + " (" + addInValues(param.getValue(), sqlStatementValues) +") ";
                          sqlParamView = sqlParamView + " or " + paramName + " is NULL )";
                       }
                       else
                       {
                           // Any other operator text is placed unchanged between the column and a
                           // single placeholder.
                           sqlParamView = sqlParamView + " and " + paramName + " " + param.getOperator() + " ? ";
                           sqlStatementValues.add(paramValue);
                       }
                       
                  }
                  else
                  {
                      if (useLike)
                     	sqlParamView = sqlParamView + " and " + paramName + " like ? ";
                      else
                        sqlParamView = sqlParamView + " and " + paramName + " = ? ";
                      sqlStatementValues.add(paramValue);
                  }
             }
         }
         
         	 // The deleted and suspended filter is appended on every path, including when the view
         	 // has no parameters.
         	 sqlParamView = sqlParamView + " and (co.deleted = 0 or suspended = true) ";
  
         // Grouping lists the columns in the same order as the select list, with the device name
         // last, so DISTINCT and GROUP BY work on the same set of columns.
         if (groupBy != null && groupBy.getColumn().size() > 0)
         {
             cols = groupBy.getColumn();
             for (i = 0; i < cols.size(); i++)
             {
                 String col = (String)cols.get(i);
                 if (col.equals(APPLICATION))
                     col = "c." + col;
                 else if(col.equals(AGENT))
                     col = "ag.AgentDns";
                 else
                     col = "a." + col;
                 if (i == 0)
                   sqlParamView = sqlParamView + "group by " + col;
                 else
                    sqlParamView = sqlParamView + ", " + col;
             }
             sqlParamView = sqlParamView + ", m.managedDeviceDns ";
         }
         
         // The full statement is select list, joins, filters, then group by; the tree builder gets
         // an empty node-type list, so no node receives a context level from it.
         dynamicSql = (dynamicSql + sqlParamView);
         sqlStatement = dynamicSql;
		 
         // Build the tree
         tree = buildTreeView(view, tree, sqlStatement, sqlStatementValues, numColsSelected, appColIdx, new ArrayList());
         
         return tree;
    }

    /**
     * Adds each comma-separated value to the prepared statement values
     * and returns the matching list of placeholders.
     */
    private static String addInValues(String value, ArrayList values)
    {
        // The -1 limit keeps trailing empty items, so "a,b," yields "?, ?, ?" and binds a, b and
        // "". Values are appended at the moment the fragment is built, which keeps them in the
        // same order as the placeholders in the SQL.
        String[] inValues = value.split(",", -1);
        String placeholders = "";
        for (int j = 0; j < inValues.length; j++)
        {
            placeholders = placeholders + (j == 0 ? "?" : ", ?");
            values.add(inValues[j]);
        }
        return placeholders;
    }
    
    /**
     * Runs the query only when there is SQL and at least one column; otherwise, the result is a
     * tree holding just the root. Bind values are set from index 1 in list order, and each row is
     * read as numColsSelected strings and inserted as one root-to-leaf path.
     */
    private static Tree buildTreeView(View view, Tree tree, String dynamicSql, ArrayList values, int numColsSelected, int appColIdx, ArrayList ruleParameterNodeTypes) throws CustomUpgradeException
    {
        // Get rules data
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        if (dynamicSql != null && numColsSelected > 0)
        {
            try 
            {
                conn = RdbControl.getSharedConnection();
                stmt = conn.prepareStatement(dynamicSql);
                int i = 1;
                for(Iterator iter = values.iterator(); iter.hasNext();) 
                {
                   Object value = iter.next();
                   stmt.setObject(i, value);
                   i++;
                }
                rs = stmt.executeQuery();
            } 
            catch (RdbException ex) 
            {
                throw new CustomUpgradeException("Unable to get shared connection to the database.", ex);
            }
            catch(SQLException ex1)
            {
                throw new CustomUpgradeException("Unable to build the computer tree: " + dynamicSql, ex1);
            }
        }
        
        // Enterprise
        tree = new Tree(view.getName(), ENTERPRISE, null);
        tree.setExpanded(true); // the root of the tree is shown expanded
        tree.setSorted(true);
        tree.setAltValue(view.getName());
        
        // Create tree
        ArrayList colVals = new ArrayList();
        if (rs != null)
        {
            try
            {
                while (rs.next())
                {
                    colVals.clear();
                    for (int i = 1; i <= numColsSelected; i++)
                    {
                        String str = rs.getString(i);
                        if (com.zalrador.firenze.common.utils.StringUtils.isNullString(str))
                            str = UNKNOWN_NODE_NAME;
                      
                        colVals.add(str);
                    }
                    buildTree(tree, colVals, 0, appColIdx, ruleParameterNodeTypes);
                }
            }
            catch(SQLException ex)
            {
                throw new CustomUpgradeException("Unable to build the computer tree: " + dynamicSql, ex);
            }
            finally
            {
                // Only the result set and statement are given to the cleanup; the shared
                // connection is not passed in.
                RdbUtils.cleanUpJdbc(rs, stmt, null);
            }
        }   
        
        return tree;
    }
            
    /**
     * Recursively builds an internal tree to store the values
     * in colVals.
     * @param menu Menu is either the root menu, i.e. tree, or a folder.
     * @param colVals List of String items. Each item represents a tree node from left to right.
     * @param valIndex Index into colVals
     */
    private static void buildTree(Menu menu, List colVals, int valIndex, int appColIdx, List ruleParameterNodeTypes)
    {
        if (colVals.size() == 0 || valIndex >= colVals.size())
            return;
        
        Menu childMenu = null;
        String app = null;
        String value = (String) colVals.get(valIndex);
        String ruleParameterNodeType = null;
            
        if(ruleParameterNodeTypes != null && valIndex < ruleParameterNodeTypes.size())
            ruleParameterNodeType = (String)ruleParameterNodeTypes.get(valIndex);
        
        // Only the value at the application column index records an application; folders below it
        // inherit the APPLICATION property from their parent.
        if (valIndex == appColIdx)
            app = value;
        
        // Get an existing menu item
		for (Iterator iter = menu.getChildren().iterator(); iter.hasNext(); )
		{
			Object item = iter.next();

			if (item instanceof Menu && ((Menu)item).getName().equals (value))
			{
				childMenu = (Menu)item;
				break;
			}
	    }        
        
        // Create a new child menu item
		if (childMenu == null && valIndex != colVals.size() - 1)
		{
            childMenu = new Menu(value, value, menu);          
            childMenu.setSorted(true);
            
            if (app != null)
            {
                childMenu.getKeyProperties().put(APPLICATION, app);
                childMenu.getKeyProperties().put(TYPE, APP_TYPE);
            }
            if (menu.getKeyProperties().get(APPLICATION) != null)
               childMenu.getKeyProperties().put(APPLICATION, menu.getKeyProperties().get(APPLICATION));
            
            if(ruleParameterNodeType != null)
                childMenu.setContextLevel(ruleParameterNodeType);
            
            // determine altValue by looking up path to parent
            String altValue  = value;
            Menu parent = childMenu.getParent();
            while(parent != null)
            {
            	String parentContextLevel = parent.getContextLevel();
                altValue = parent.getName() + "_" + altValue;

                if(parentContextLevel != null && parentContextLevel.equalsIgnoreCase("ManagedDevice"))
                {
                    break;
                }
                parent = parent.getParent();
            }
            childMenu.setAltValue(altValue);
                       
            menu.addChild(childMenu);
		}
        // Create a new leaf in the tree (MenuItem)
        else if (childMenu == null)
        {
            MenuItem mitem = new MenuItem(value, value, menu);
            mitem.getKeyProperties().put(TYPE, VALUE_TYPE);
            mitem.getKeyProperties().put(MANAGED_DEVICE_NAME, value);
            menu.addChild(mitem);
            
            if (menu.getKeyProperties().get(APPLICATION) != null)
               mitem.getKeyProperties().put(APPLICATION, menu.getKeyProperties().get(APPLICATION));
            
            if(ruleParameterNodeType != null)
                mitem.setContextLevel(ruleParameterNodeType);
            
            // determine altValue by looking up path to parent
            String altValue  = value;
            Menu parent = mitem.getParent();
            while(parent != null)
            {
            	String parentContextLevel = parent.getContextLevel();
                altValue = parent.getName() + "_" + altValue;

                if(parentContextLevel != null && parentContextLevel.equalsIgnoreCase("ManagedDevice"))
                {
                    break;
                }
                parent = parent.getParent();
            }
            mitem.setAltValue(altValue);
            
            // Leaves end the recursion; if the last value instead matched an existing folder, the
            // call below returns at once because valIndex then runs past the end.
            return;
        }
        
        valIndex++;
        // Continue building the tree down the next level
        buildTree(childMenu, colVals, valIndex, appColIdx, ruleParameterNodeTypes);
    }
      
    /**
     * Iterates through the parameters and re-writes 
     * parameters with the same name into one "in" or "not in" param.
     */
    public static Parameters rewriteParameters(Parameters parameters)
    {
        // iterate through parameters, combining params
        // that have the same parameter name.
        Parameters newParameters = new Parameters();
        ArrayList params = parameters.getParameter();
        boolean foundParam = false;
        for (int i = 0; i < params.size(); i++)
        {                 
             Parameter param = ((Parameter)params.get(i)).clone();
             // no operator means equality, as the query builder reads it
             if (param.getOperator() == null)
                 param.setOperator("=");
             String paramName = param.getName(); 
             String paramValue = param.getValue();
             
             if (param.getOperator().equals("="))
             {        
                 Parameter newParam = null;
                 if (newParameters.containsParameter(paramName))
                 {
                     foundParam = false;
                     // A merge target must already hold "=" or "in"; a same-named parameter with
                     // another operator does not count, so the new one is added separately.
                     for (Iterator iter = newParameters.getParameterByName(paramName).iterator(); iter.hasNext();)
                     {
                        newParam = (Parameter)iter.next();
                        if (newParam.getOperator().equals("=") || newParam.getOperator().equalsIgnoreCase("in"))
                        {
                            foundParam = true;
                            break;
                        }
                     }
                 }
                 
                 try
                 {
					if (foundParam)
					{
						// append the new value to the existing comma-separated value
						String newValue = newParam.getValue() + "," + paramValue;
						// The comma-joined value is split again by addInValues, so "A,B" becomes
						// two placeholders.
						newParam.setValue(newValue);
						newParam.setOperator("in");
						foundParam = false;
					}
					else
					{
						newParameters.addParameter(param);
					}
                 }
                 // ignored when a null value is met while combining
                 catch (NullPointerException ex)
                 {
                     
                 }
             }
             
             // This is a separate if rather than else-if, so the final branch has to exclude "="
             // itself, which keeps equality parameters from being added a second time.
             if (param.getOperator().equals("<>"))
             {
                 Parameter newParam = null;
                 if (newParameters.containsParameter(paramName))
                 {
                     foundParam = false;
                     for (Iterator iter = newParameters.getParameterByName(paramName).iterator(); iter.hasNext();)
                     {
                        newParam = (Parameter)iter.next();
                        if (newParam.getOperator().equals("<>") || newParam.getOperator().equalsIgnoreCase("not in"))
                        {
                            foundParam = true;
                            break;
                        }
                     }
                 }
                 
                 try
                 {
                     if (foundParam)
                     {
                        // append the new value to the existing comma-separated value
                        String newValue = newParam.getValue() + "," + paramValue;
                        newParam.setValue(newValue);
                        newParam.setOperator("not in");
                        foundParam = false;
                     }
                     else
                     {
                        newParameters.addParameter(param);
                     }
                 }
                 // ignored when a null value is met while combining
                 catch (NullPointerException ex)
                 {
                     
                 }
             }
             // other operators (ranges, in lists) are kept as they are
             else if (!param.getOperator().equals("="))
             {
                 newParameters.addParameter(param);
             }
        }
        return newParameters;
    }
    
    // main method for testing
    public static void main (String[] args)
    {
    	System.setProperty("ConfigFileLocation", "C:\\Documents and Settings\\jdoe\\My Documents\\Firenze\\dist\\appman\\config\\app_manager_properties.xml");
    	
    	// Runs the task outside an installer: the environment is created with null arguments, init
    	// is called with empty properties, and install runs; any CustomUpgradeException is
    	// printed.
    	UpgradeEnvironment env = new UpgradeEnvironment (null, null, null, null);
    	AddMaps am = new AddMaps();
    	
    	Properties props = new Properties();
    	
    	try 
    	{
	    	am.init(env, props);
	    	am.install(env);
    	}
    	catch (CustomUpgradeException ex)
    	{
    		ex.printStackTrace();
    	}
    }
}
