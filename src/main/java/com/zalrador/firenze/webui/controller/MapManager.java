/*
 * Keeps the web UI's maps (background pictures with placed device and group icons, one per view,
 * level and parent) in one static MapConfigs model that is loaded from config/webui_maps.xml when
 * the class loads. Every change only sets a dirty flag through saveMapConfig. A task scheduled
 * every 60 seconds, plus a shutdown hook, writes the model back through saveHelper and keeps a
 * .bak copy of the previous file. updateMaps, createMapsByView and recreateMaps build maps from
 * the views and trees of ViewManager, and the remove methods take device icons off again and prune
 * maps that end up empty. getObjectColor ranks green, yellow and red as 0, 1 and 2 and rolls the
 * worst color up through nested maps.
 */
package com.zalrador.firenze.webui.controller;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.webui.GroupBy;
import com.zalrador.firenze.common.model.webui.IconConfig;
import com.zalrador.firenze.common.model.webui.MapConfig;
import com.zalrador.firenze.common.model.webui.MapConfigs;
import com.zalrador.firenze.common.model.webui.View;
import com.zalrador.firenze.common.model.webui.Views;
import com.zalrador.firenze.common.rdb.RepositoryManager;
import com.zalrador.firenze.common.scheduler.FirenzeSchedule;
import com.zalrador.firenze.common.scheduler.ITask;
import com.zalrador.firenze.common.scheduler.TaskScheduler;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.webui.controller.consolidator.ManagedDeviceStatus;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.model.Menu;
import com.zalrador.firenze.webui.model.MenuItem;
import com.zalrador.firenze.webui.model.Tree;
import com.zalrador.firenze.webui.utils.BeanComparator;
import com.zalrador.firenze.webui.utils.ImageInfo;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Every member is static, so the whole application shares one map model and one dirty flag. A map
 * is keyed by name, view name, level and parent: level holds the name of the map one step up and
 * parent the name of the map two steps up. The top map of view V is (V, V, "", ""), a first-level
 * map M is (M, V, V, "") and a second-level map X under M is (X, V, M, V).
 */
public class MapManager extends AbstractManager
{

    /**
     * Icon file names that all end in "_green.gif", so IconFileFilter lists them. DEFAULT_ICON,
     * MD_ICON and the grouping icons are written into a map's iconType.
     */
    public static final String DEFAULT_ICON = "_folder_green.gif";
    public static final String MD_ICON = "md_green.gif";
    public static final String APPLICATION_ICON = "_application_green.gif";
    public static final String ADMIN_ICON = "_administrator_green.gif";
    public static final String DEPARTMENT_ICON = "_department_green.gif";
    public static final String LOCATION_ICON = "_location_green.gif";

    /**
     * Background pictures for new maps. ENTERPRISE_PIC is used only for a view's top map in
     * createMapsByView; the other names all point to the same grid picture.
     */
    public static final String BLANK_PIC = "grid_light_grey2.jpg";
    public static final String ENTERPRISE_PIC = "world_map_light_grey.jpg";
    public static final String ADMIN_PIC = "grid_light_grey2.jpg";
    public static final String DEPARTMENT_PIC = "grid_light_grey2.jpg";
    public static final String LOCATION_PIC = "grid_light_grey2.jpg";

    /**
     * getMapFileName looks for "<name>.jpg" in IMGBG_DIR with this extension; for example,
     * "Payroll" becomes "Payroll.jpg".
     */
    public static final String IMAGE_EXT = "jpg";
    /**
     * Despite the name, IconFileFilter checks this text directly before the extension at the end
     * of a file name, not at its start.
     */
    public static final String GREEN_PREFIX = "_green";
    /**
     * Holds the single in-memory model. It stays null until loadMapConfigs succeeds, and while it
     * is null the getters return null or an empty list, or throw.
     */
    private static MapConfigs mapConfigs = null;
    /**
     * Set by startup from WebuiUtils and used by loadMapConfigs, so startup must assign it before
     * the load.
     */
    private static XmlBindUtil xutil;
    private static XmlBindUtil engineXutil;
    private static XmlBindUtil ssXutil;
    
    /**
     * Of these loggers, only logErr is used in the shown methods, for configuration, image and map
     * errors.
     */
    private static final FirenzeLogger logServer = ServerLogger.getLogger();
    private static final FirenzeLogger logErr = ErrorLogger.getLogger();
    private static final FirenzeLogger logActivity = ActivityLogger.getLogger();

    /**
     * Both image folders sit under the FIRENZE_WEBAPP_HOME system property. If that property is
     * unset, java.io.File treats a null parent as absent and the paths become relative to the
     * working directory.
     */
    public static File IMGBG_DIR = new File(System.getProperty("FIRENZE_WEBAPP_HOME"), "images" + File.separator + "imageBackgrounds");
    public static File IMGICON_DIR = new File(System.getProperty("FIRENZE_WEBAPP_HOME"), "images" + File.separator + "imageIcons");    

    /**
     * Color ranks: a higher number is a worse state, so getObjectColor keeps the maximum it finds.
     */
    public static int GREEN = 0;
    public static int YELLOW = 1;
    public static int RED = 2;

    /**
     * Filled by initMaps with "green", "yellow" and "red" mapped to 0, 1 and 2 and back again.
     * Until initMaps runs, both maps are empty.
     */
    public static HashMap colorToIntMap = new HashMap();
    public static HashMap intToColorMap = new HashMap();

    /**
     * Built in the static block before startup runs, because startup passes it to the scheduler.
     */
    private static FirenzeSchedule ONE_MINUTE_SCHEDULE;
    /**
     * Dirty flag: saveMapConfig sets it, SaveTask reads it, and the finally block of saveHelper
     * clears it.
     */
    private static boolean saveMe = false;

    /**
     * Order matters here: the schedule must exist before startup, and initMaps runs only if
     * startup did not throw. After a failure the stack trace is printed, the class still loads,
     * mapConfigs may stay null and the color maps stay empty.
     */
    static
    {
        try
        {
            Schedule s = new Schedule();
            s.setInterval(new Integer(60));
            ONE_MINUTE_SCHEDULE = new FirenzeSchedule(s);
            startup();
            initMaps();
        }
        catch (FirenzeException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Accepts a file when its lowercased name ends with any of the comma-separated suffixes. No
     * dot is required, so "Map.JPG" matches "jpg" through "map.jpg".
     */
    private static class MapFileFilter implements FilenameFilter
    {

        /**
         * The no-argument constructor keeps this list of default extensions.
         */
        String pattern = "jpg,gif,png,bmp";

        public MapFileFilter(String patterns)
        {
            pattern = patterns;
        }

        public MapFileFilter()
        {
        }

        public boolean accept(File f, String name)
        {
            // The list is split on every call. The suffixes are not lowercased or trimmed, so they
            // must be written in lowercase without spaces to match.
            String[] ext = pattern.split(",");
            for (int i = 0; i < ext.length; i++)
            {
                if (name.toLowerCase().endsWith(ext[i]))
                {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Lists only the green variants of icons: the name must end in "_green." plus an extension.
     * For example, "md_green.gif" is accepted and "md_red.gif" is rejected.
     */
    private static class IconFileFilter implements FilenameFilter
    {

        String pattern = "jpg,gif,png,bmp";        
        String greenPrefix = GREEN_PREFIX;

        public IconFileFilter(String patterns)
        {
            pattern = patterns;
        }

        public IconFileFilter()
        {            
        }

        public boolean accept(File f, String name)
        {
            String[] ext = pattern.split(",");
            for (int i = 0; i < ext.length; i++)
            {                
                // The text is built as "_green" + "." + "gif", which gives "_green.gif" for the
                // "gif" entry.
                if (name.toLowerCase().endsWith(greenPrefix + "." + ext[i]))
                {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Does its work only while mapConfigs is null, so a second call after a good load does
     * nothing. It loads the XML, starts the one-minute SaveTask and registers a shutdown hook. A
     * load failure is printed and then rethrown wrapped in a new FirenzeException.
     */
    public static void startup() throws FirenzeException
    {
        try
        {
            if (mapConfigs == null)
            {
                xutil = WebuiUtils.getXutil();
                loadMapConfigs();               
                // Start backup task.
                TaskScheduler.getInstance().schedule(new SaveTask(), ONE_MINUTE_SCHEDULE).start();
                // Install shutdown hook
                Runtime.getRuntime().addShutdownHook
                (
                	new Thread()
	                {
	                    // The hook calls saveHelper without checking saveMe, so the model is
	                    // written on every normal JVM exit even if nothing changed.
	                    public void run()
	                    {
	                        saveHelper();
	                    }
	                }
                );
            }
        }
        catch (FirenzeException e)
        {
             e.printStackTrace();
             // The empty argument array passes no substitution values to the message key.
             throw new FirenzeException("Error.webui.StatisticDashboardManager.startup", new String[] {}, e);
        }
    }

    /**
     * Replaces both maps on each call, so calling it again leaves exactly the three color entries,
     * for example "yellow" mapped to 1 and 1 mapped to "yellow".
     */
    public static void initMaps()
    {
        colorToIntMap = new HashMap();
        colorToIntMap.put("green", GREEN);
        colorToIntMap.put("yellow", YELLOW);
        colorToIntMap.put("red", RED);

        intToColorMap = new HashMap();
        intToColorMap.put(GREEN, "green");
        intToColorMap.put(YELLOW, "yellow");
        intToColorMap.put(RED, "red");
    }

    private static void loadMapConfigs() throws FirenzeException
    {
        // Replaces the whole model with the unmarshalled content of config/webui_maps.xml, found
        // through WebuiUtils.getUrl.
        mapConfigs = (MapConfigs)xutil.unmarshal(WebuiUtils.getUrl("config/" + "webui_maps.xml"));       
    }

    /**
     * Reads the MapWidth property with a fallback of 1000; a ConfigException is logged and 1000 is
     * returned. The value sizes new maps in addNewMapConfig and the placement grid in setXYPos.
     */
    public static int getMapWidth()
    {
        int width = 1000;
        try
        {
            width = FirenzeConfig.getIntProp("MapWidth", 1000);
        }
        catch (ConfigException ex)
        {
            logErr.log("Error getting Webui MapWidth property. The default value (1000) will be used ", ex);
        }
        return width;
    }

    /**
     * Same pattern as getMapWidth, for the MapHeight property with a fallback of 600.
     */
    public static int getMapHeight()
    {
        int height = 600;
        try
        {
            height = FirenzeConfig.getIntProp("MapHeight", 600);
        }
        catch (ConfigException ex)
        {
            logErr.log("Error getting Webui MapHeight property. The default value (600) will be used ", ex);
        }
        return height;
    }

    /**
     * Returns false only when AddIconsToMapRandomly equals "no"; a missing property, any other
     * value or a ConfigException gives true. addIconConfig reads it once per call to choose grid
     * placement or a fixed (10,10) position.
     */
    public static boolean isAddRandomly()
    {
        boolean addRandomly = true;
        try
        {
            if (StringUtils.equalsNullSafe(FirenzeConfig.getStringProp("AddIconsToMapRandomly", "yes"), "no"))
            {
                addRandomly = false;
            }
        }
        catch (ConfigException ex)
        {
            logErr.log("Error getting Webui AddIconsToMapRandomly property. The default value (no) will be used ", ex);
        }
        return addRandomly;
    }

    /**
     * Only marks the model dirty. The file is written by SaveTask within about a minute, or by the
     * shutdown hook, so callers must not expect webui_maps.xml to change right away.
     */
    public static synchronized void saveMapConfig() throws FirenzeException
    {
        saveMe = true;
    }
    
    /**
     * Returns null rather than throwing when the model is not loaded; recreateMaps relies on this
     * null check.
     */
    public static Collection getMapConfig() throws FirenzeException
    {
        if (mapConfigs == null)
        {
            return null;
        }
        return mapConfigs.getMapConfig();
    }    
    
    /**
     * Returns the first map, in list order, whose name, view name and level match ignoring case.
     * With a blank parent, only maps whose own parent is blank match. With a non-blank parent, the
     * map's parent must be set and equal, ignoring case. For example, ("Sales", "V1", "V1", "")
     * finds the first-level map Sales of view V1, but not a map Sales whose parent is set. Returns
     * null when nothing matches, and throws when the model is not loaded.
     */
    public static MapConfig getMapConfig(String name, String viewName, String level, String parent) throws FirenzeException
    {
        if (mapConfigs == null)
        {
            throw new FirenzeException("Error.webui.StatisticDashboardManager.getStatisticDashboard", new String[] { "No map configurations found." });
        }
        else
        {

            for (Iterator iter = mapConfigs.getMapConfig().iterator(); iter.hasNext();)
            {
                MapConfig config = (MapConfig) iter.next();
                if (StringUtils.isWhiteSpace(parent) && 
                        StringUtils.isWhiteSpace(config.getParent()) &&
                        config.getName().equalsIgnoreCase(name) &&
                        config.getViewName().equalsIgnoreCase(viewName) &&
                        config.getLevel().equalsIgnoreCase(level) )
                {
                    return config;
                }
                else if(!StringUtils.isWhiteSpace(parent) && 
                        config.getParent() != null &&
                        config.getName().equalsIgnoreCase(name) &&
                        config.getViewName().equalsIgnoreCase(viewName) &&
                        config.getLevel().equalsIgnoreCase(level) &&
                        config.getParent().equalsIgnoreCase(parent))
                {
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * Passes its arguments unchanged to getMapConfig.
     */
    public static MapConfig getMapConfigDWR(String name, String viewName, String level, String parent) throws FirenzeException
    {
        return getMapConfig(name, viewName, level, parent);
    }

    /**
     * Collects every map of the view, compared ignoring case, at every level. Unlike the Level1
     * and Level2 variants, it throws when the model is not loaded.
     */
    public static ArrayList<MapConfig> getMapConfigsByView(String viewName) throws FirenzeException
    {
        if (mapConfigs == null)
        {
            throw new FirenzeException("Error.webui.StatisticDashboardManager.getStatisticDashboard", new String[] { "No map configurations found." });
        }
        else
        {

            ArrayList mapList = new ArrayList();
            for (Iterator iter = mapConfigs.getMapConfig().iterator(); iter.hasNext();)
            {
                MapConfig config = (MapConfig) iter.next();
                if (config.getViewName().equalsIgnoreCase(viewName))
                {
                    mapList.add(config);
                }
            }
            return mapList;
        }
    }

    // Map configurations of the view that have a level and a parent (second level)
    public static ArrayList<MapConfig> getMapConfigByViewForLevel2(String viewName)
    {
        // Returns an empty list instead of throwing when the model is not loaded.
        ArrayList mapList = new ArrayList();
        if (mapConfigs != null)
        {
            for (Iterator iter = mapConfigs.getMapConfig().iterator(); iter.hasNext();)
            {
                MapConfig config = (MapConfig) iter.next();
                if (config.getViewName().equalsIgnoreCase(viewName) && (!StringUtils.isWhiteSpace(config.getLevel())) && (!StringUtils.isWhiteSpace(config.getParent())))
                {
                    mapList.add(config);
                }
            }
        }
        return mapList;
    }
    
    /**
     * First-level maps: the level is set (it holds the top map's name) and the parent is blank.
     * The top map itself has an empty level and is excluded.
     */
    public static ArrayList<MapConfig> getMapConfigByViewForLevel1(String viewName)
    {
        ArrayList mapList = new ArrayList();
        if (mapConfigs != null)
        {
            for (Iterator iter = mapConfigs.getMapConfig().iterator(); iter.hasNext();)
            {
                MapConfig config = (MapConfig) iter.next();
                if (config.getViewName().equalsIgnoreCase(viewName) && (!StringUtils.isWhiteSpace(config.getLevel())) && (StringUtils.isWhiteSpace(config.getParent())))
                {
                    mapList.add(config);
                }
            }
        }
        return mapList;
    }

    
    /**
     * Replaces or inserts a map under its four-part key and keeps the count in step: minus one for
     * the removed entry and plus one for the added one. An overwrite therefore leaves the count
     * unchanged, while a new key raises it by one. When overwrite is false and the key exists, it
     * throws with the EVENT_EXISTS_ERROR text.
     */
    public static void addMapConfig(MapConfig config, boolean overwrite) throws FirenzeException
    {
        if (mapConfigs == null)
        {
            throw new FirenzeException("Error.webui.StatisticDashboardManager.getStatisticDashboard", new String[] { "No map configurations found." });
        }
        // Callers often pass the same object that getMapConfig returned; in that case it is
        // removed and then added back under its own key.
        MapConfig existingConfig = getMapConfig(config.getName(), config.getViewName(), config.getLevel(), config.getParent());
        if (existingConfig != null)
        {
            if (!overwrite)
            {
                throw new FirenzeException(RB.getString("EVENT_EXISTS_ERROR"));
            }
            else
            {
                mapConfigs.removeMapConfig(existingConfig);
                mapConfigs.setCount(mapConfigs.getCount() - 1);
            }
        }

        mapConfigs.addMapConfig(config);
        mapConfigs.setCount(mapConfigs.getCount() + 1);

        saveMapConfig();

    }

    /**
     * Throws when the model is not loaded; otherwise it delegates removal to MapConfigs and marks
     * the model dirty.
     */
    public static void removeMapConfig(MapConfig config) throws FirenzeException
    {
        if (mapConfigs == null)
        {
            throw new FirenzeException("Error.webui.StatisticDashboardManager.getStatisticDashboard", new String[] { "No map configurations found." });
        }
        mapConfigs.removeMapConfig(config);
        saveMapConfig();
    }

    /**
     * Matching is left to MapConfigs.removeMapConfigByNameLevelParent; the model is then marked
     * dirty.
     */
    public static void removeMapConfigByNameLevelParent(String name, String viewName, String level, String parent) throws FirenzeException
    {

        mapConfigs.removeMapConfigByNameLevelParent(name, viewName, level, parent);
        saveMapConfig();
    }

    /**
     * Delegates to MapConfigs to drop the view's maps, then marks the model dirty.
     */
    public static void removeMapConfigByView(String viewName) throws FirenzeException
    {
        mapConfigs.removeMapConfigByView(viewName);
        saveMapConfig();
    }

    /**
     * Folder type 0 lists backgrounds through MapFileFilter, type 1 lists green icons through
     * IconFileFilter, and any other number returns an empty list. Results are sorted ascending by
     * the "name" bean property, which for a File is the file name.
     */
    public static ArrayList getFilesList(int intTypeFolder)
    {
        Comparator fileComparator = new BeanComparator("name", "asc", "String");
        ArrayList<File> filesList = new ArrayList();
        switch (intTypeFolder)
        {
            case 0:
                filesList = new ArrayList(Arrays.asList(IMGBG_DIR.listFiles(new MapFileFilter())));
                break;
            case 1:
                filesList = new ArrayList(Arrays.asList(IMGICON_DIR.listFiles(new IconFileFilter())));
                break;
            default:
                return new ArrayList();
        }
        Collections.sort(filesList, fileComparator); // Sort by file name
        return filesList;
    }

    /**
     * Copies in 8 KB chunks until read returns -1; a read of 0 bytes writes nothing and the loop
     * goes on. Any existing dest file is overwritten. Only the output stream is closed here; the
     * caller keeps ownership of in.
     */
    public static void copyToFile(InputStream in, File dest) throws IOException
    {
        FileOutputStream fout = new FileOutputStream(dest);
        byte[] buf = new byte[8192];
        int read;

        while ((read = in.read(buf)) >= 0)
        {
            fout.write(buf, 0, read);
        }

        fout.close();
    }

    /**
     * Recursive roll-up of the worst color. If the name matches a map, each icon on it is treated
     * as a child map keyed by the icon name, level equal to this map's name and parent equal to
     * this map's level. If there is no such map, the name is taken as a device and its status
     * color is used. For example, starting at 0, a map holding one yellow device and one green
     * device returns 1. A FirenzeException is logged and the value reached so far is returned.
     */
    public static int getObjectColor(String mapName, String viewName, String mapLevel, String mapParent, int objColor)
    {
        try
        {
            MapConfig config = getMapConfig(mapName, viewName, mapLevel, mapParent);
            if (config != null)
            {
                for (Iterator iterIcon = config.getIconConfig().iterator(); iterIcon.hasNext();)
                {
                    IconConfig icon = (IconConfig) iterIcon.next();
                    // This follows the key scheme: a child's level is its parent's name and a
                    // child's parent is its parent's level, so the top map (V, V, "") leads to
                    // (icon, V, V, "").
                    objColor = getObjectColor(icon.getName(), viewName, config.getName(), config.getLevel(), objColor);
                }
            }
            else
            {
                ManagedDeviceStatus mdStatus = MonitoringController.getInstance().getMdStatusMap(mapName);
                // The device's color string is turned into its rank through colorToIntMap, so that
                // ranks can be compared with the greater-than test below.
                int mdColor = (Integer) colorToIntMap.get(mdStatus.getColor());
                if (mdColor > objColor)
                {
                    objColor = mdColor;
                }
            }

        }
        catch (FirenzeException ex)
        {
            logErr.log("Error getting map configuration " + mapName, ex);
        }

        return objColor;
    }

    /**
     * Lists the attribute values for a level and marks each value that already has a map at that
     * level under parentValue. For example, "Sales" becomes "Sales (already defined)" when such a
     * map exists.
     */
    public static ArrayList getAttrValuesDWR(String viewName, String levelName, String parentName, String parentValue) throws FirenzeException
    {
        ArrayList attList = new ArrayList();
        for (Iterator iterVal = ViewManager.getAttrValues(levelName, parentName, parentValue).iterator(); iterVal.hasNext();)
        {
            String name = (String) iterVal.next();
            if (getMapConfig(name, viewName, levelName, parentValue) == null)
            {
                attList.add(name);
            }
            else
            {
                attList.add(name + " (already defined)");
            }
        }
        return attList;
    }

    /**
     * Updates map configurations for application and computers
     *
     * @param application - Application name
     * @param mds - Computers names to be added
     * @param onlyAppView - only update views grouped by application
     */

    public static void updateMaps(String application, String[] mds, boolean onlyAppView)
    {
        try
        {
            // A single try surrounds the loop over views, so the first FirenzeException stops the
            // remaining views and is only logged.
            for (Iterator iter = ViewManager.getViews().getView().iterator(); iter.hasNext();)
            {     
                View view = (View) iter.next();
                GroupBy groupBy = view.getGroupBy();
                String viewName = view.getName();
                
                // With onlyAppView set, only views that have group-by columns and "Application"
                // somewhere in their hierarchy text are processed.
                if(!onlyAppView || (onlyAppView && groupBy != null && groupBy.getColumn().size() != 0 && view.getHierarchy().indexOf("Application") > -1)){

                String[] mdsToAdd = null;       
                // A device is kept only if every view parameter holds for it: "=" needs its
                // attribute value to match the regular expression, and "!=" needs it not to match.
                // For example, with OS = "Win.*" and Dept != "Test", a device with OS "Windows10"
                // and Dept "Sales" passes 2 of 2. The numPassed > 0 test means an empty parameter
                // list keeps no devices.
                if (view.getParameters() != null)
                {                   
                    ArrayList<String> mdsList = new ArrayList();
                    for (int i = 0; i < mds.length; i++)
                    {
                        // Names without a repository id (-1) are skipped before any attribute is
                        // read.
                        int mdId = RepositoryManager.getManagedDeviceId(mds[i]);
                        if (mdId > -1)
                        {
                            int numPassed = 0;
                            for (Iterator iterParam = view.getParameters().getParameter().iterator(); iterParam.hasNext();)
                            {
                                Parameter param = (Parameter) iterParam.next();
                                String paramName = param.getName();
                                String paramOperator = param.getOperator();
                                String paramValue = param.getValue();
                                // The attributes are fetched again for each parameter of the same
                                // device.
                                FirenzeProperties properties = MDAttributeManager.getMdAttributes(mds[i]);
                                Property mdProp = properties.getPropertyByName(paramName);
                                if ((paramOperator.equalsIgnoreCase("=") && mdProp.getValue().matches(paramValue)) || (paramOperator.equalsIgnoreCase("!=") && (!mdProp.getValue().matches(paramValue))))
                                {
                                    numPassed++;
                                }
                            }
                            if (numPassed > 0 && numPassed == view.getParameters().getParameter().size())
                            {
                                mdsList.add(mds[i]);
                            }
                        }
                    }
                    if (!mdsList.isEmpty())
                    {
                        mdsToAdd = mdsList.toArray(new String[0]);
                    }
                }
                else
                {
                    mdsToAdd = mds;
                }

                // The view is skipped when its parameters filtered out every device.
                if (mdsToAdd == null) continue;

                // If group by is empty or fixed, add icons to enterprise map only
                if (groupBy == null || (groupBy != null && groupBy.getColumn().size() == 0))
                {
                    MapConfig config = getMapConfig(viewName, viewName, "", "");
                    if (config != null)
                    {
                        addIconConfig(mdsToAdd, config);
                        addMapConfig(config, true);
                    }
                }

                // Defaults for the first-level map: the unknown node name and the blank picture.
                // With an Application grouping but a blank application, the map stays the unknown
                // node.
                String mapName = ViewManager.UNKNOWN_NODE_NAME;
                String mapFileName = BLANK_PIC;
                // One grouping column: devices land on a first-level map named after the
                // application, or the unknown node for other groupings, whose background comes
                // from the grouping name. The map is created if it is missing. That map's name is
                // then added as an icon on the top map, so it can be reached from there.
                if (groupBy != null && groupBy.getColumn().size() == 1)
                {                 
                    String group1 = groupBy.getColumns(0);
                    if (group1.equalsIgnoreCase("Application"))
                    {
                        if (!StringUtils.isWhiteSpace(application))
                        {
                            mapName = application;
                            mapFileName = getMapFileName(application);
                        }
                    }
                    else
                    {
                        mapFileName = getMapFileName(group1);
                    }                  
                  

                    //1 group by               
                    MapConfig uknownConfig = getMapConfig(mapName, viewName, viewName, "");
                    if(uknownConfig == null){
                         //no Unknown view has been created yet
                         uknownConfig = addNewMapConfig(mapName, viewName, viewName, null, MD_ICON, mapFileName);
                    }
                    
                    if (uknownConfig != null)
                    {
                        addIconConfig(mdsToAdd, uknownConfig);
                        addMapConfig(uknownConfig, true);
                    }

                    //check if iconconfig exists in the main map
                    MapConfig mainConfig = getMapConfig(viewName, viewName, "",null);
                    if(mainConfig != null && mainConfig.getIconConfigByName(mapName)==null){
                        addIconConfig(new String[]{mapName}, mainConfig);                   
                        addMapConfig(mainConfig, true);
                    }
  
                }

                // Two grouping columns: the first-level map mapName holds group icons only, and
                // the devices go onto a second-level map otherMapName below it. When the second
                // column is not Application, the map icon and background come from that column's
                // name, and mapFileName from the first column is overwritten.
                if (groupBy != null && groupBy.getColumn().size() == 2)
                {
                    //2 group by
                    String iconType = DEFAULT_ICON;
                    String otherMapName = ViewManager.UNKNOWN_NODE_NAME;
                    String otherMapFileName = BLANK_PIC;

                    String group1 = groupBy.getColumns(0);
                    String group2 = "";
                    if (group1.equalsIgnoreCase("Application"))
                    {
                        if (!StringUtils.isWhiteSpace(application))
                        {
                            mapName = application;
                            mapFileName = getMapFileName(application);
                        }
                    }
                    else
                    {
                        mapFileName = getMapFileName(group1);
                    }

                    group2 = groupBy.getColumns(1);
                    if (group2.equalsIgnoreCase("Application"))
                    {
                        if (!StringUtils.isWhiteSpace(application))
                        {
                            iconType = APPLICATION_ICON;
                            otherMapName = application;
                            otherMapFileName = getMapFileName(application);
                        }
                    }
                    else
                    {
                        // The first-level map gets the icon of the second grouping, because its
                        // entries are groups of that kind.
                        iconType = getIconFileName(group2);                      
                        mapFileName = getMapFileName(group2);
                    }
                 
                    // The first-level map is created if missing and then re-registered. No device
                    // icons are added to it here.
                    MapConfig noneConfigP = getMapConfig(mapName, viewName, viewName, "");
                    if(noneConfigP == null){
                         noneConfigP = addNewMapConfig(mapName, viewName, viewName, null, iconType, mapFileName);
                    }

                    if (noneConfigP != null)
                    {
                        addMapConfig(noneConfigP, true);
                    }
                      
                    //check if iconconfig exists in the main map
                    MapConfig mainConfig = getMapConfig(viewName, viewName, "",null);
                    if(mainConfig != null && mainConfig.getIconConfigByName(mapName)==null){
                        addIconConfig(new String[]{mapName}, mainConfig);
                        addMapConfig(mainConfig, true);
                    }


                    //2 group by
                    MapConfig noneConfig = getMapConfig(otherMapName, viewName, mapName, viewName);
                    if(noneConfig == null){
                         noneConfig = addNewMapConfig(otherMapName, viewName, mapName, viewName, MD_ICON, otherMapFileName);
                    }

                    if (noneConfig != null)
                    {
                        addIconConfig(mdsToAdd, noneConfig);
                        addMapConfig(noneConfig, true);
                    }

                    //check if iconconfig exists in the parent (first level) map
                    MapConfig parentConfig = getMapConfig(mapName, viewName, viewName, null);
                    if(parentConfig != null && parentConfig.getIconConfigByName(otherMapName)==null){
                        addIconConfig(new String[]{otherMapName}, parentConfig);                   
                        addMapConfig(parentConfig, true);
                    }

                }
            }
            }
        }
        catch (FirenzeException ex)
        {
            logErr.log("Error updating map configurations for " + application + " and computers " + Arrays.toString(mds), ex);
        }
    }

    /**
     * Picks the icon for Administrator, Department or Location grouping, and falls back to the
     * folder icon when that file is missing from the icons folder.
     */
    private static String getIconFileName(String groupName)
    {
        String iconType = DEFAULT_ICON;
        if (groupName.equalsIgnoreCase("Administrator"))
        {
            iconType = ADMIN_ICON;
        }
        else if (groupName.equalsIgnoreCase("Department"))
        {
            iconType = DEPARTMENT_ICON;
        }
        else if (groupName.equalsIgnoreCase("Location"))
        {
            iconType = LOCATION_ICON;
        }
       
        // The chosen icon is checked against the files in IMGICON_DIR on every call. For example,
        // "location" gives "_location_green.gif" only if that file is present.
        File f = new File(IMGICON_DIR, iconType);
        if (!f.exists()){
            iconType = DEFAULT_ICON;
        }
        return iconType;
    }

    /**
     * Returns "<name>.jpg" when that picture exists in IMGBG_DIR, and BLANK_PIC otherwise; for
     * example, "Payroll" gives "Payroll.jpg" or "grid_light_grey2.jpg".
     */
    private static String getMapFileName(String application)
    {
        String mapFileName = application + "." + IMAGE_EXT;
        File f = new File(IMGBG_DIR, mapFileName);
        if (!f.exists()){
            mapFileName = BLANK_PIC;
        }
        return mapFileName;
    }
    
    /**
     * Builds a map but does not register it; callers must pass the result to addMapConfig. The
     * parent is left unset when blank. The size defaults to the configured map size and is
     * replaced by the picture's real size when the background exists and ImageInfo can read it;
     * for example, an 800x600 jpg gives "800" and "600".
     */
    private static MapConfig addNewMapConfig(String name, String viewName, String levelName, String parentName, String iconType, String iconFile){       
        MapConfig newConfig = new MapConfig();
        newConfig.setName(name);
        newConfig.setDescription("map for " + name);
        newConfig.setViewName(viewName);
        newConfig.setLevel(levelName);
        if (!StringUtils.isWhiteSpace(parentName))
        {
            newConfig.setParent(parentName);
        }
        newConfig.setIconType(iconType);
        newConfig.setIconFile(iconFile);
        
        String fileWidth = String.valueOf(getMapWidth());
        String fileHeight = String.valueOf(getMapHeight());
        File f = new File(IMGBG_DIR, iconFile);
        if(f.exists()){        	
        	//get image size (if it exists)
        	ImageSize imgSize = getImageSize(f.getAbsolutePath());
        	if (imgSize != null)
        	{
        		fileWidth = String.valueOf(imgSize.getW());
        		fileHeight = String.valueOf(imgSize.getH());
        	}
        }
        newConfig.setFileWidth(fileWidth);
        newConfig.setFileHeight(fileHeight);
        
        return newConfig;
    }
    
    /**
     * Adds one icon per name that is not yet on the map, so repeated calls create no duplicates.
     * Each new icon is placed through setXYPos, or at (10,10) when isAddRandomly is false. The
     * icon is added only after its position is chosen, so it never blocks its own placement.
     */
    private static void addIconConfig(String[] mds, MapConfig config){
        boolean addRandomly = isAddRandomly();
        for (int idx = 0; idx < mds.length; idx++)
        {
            // Check if icon already on the map
            if (config.getIconConfigByName(mds[idx]) == null)
            {
                IconConfig newIcon = new IconConfig();
                newIcon.setName(mds[idx]);
                if (addRandomly)
                {
                    setXYPos(config, newIcon);
                }
                else
                {
                    newIcon.setXPos("10");
                    newIcon.setYPos("10");
                }                
                config.addIconConfig(newIcon);
            }
        }
        
    }
    
    /**
     * Scans a grid column by column: x runs from 5 in steps of 50, y from 5 in steps of 27. It
     * takes the first cell that is not within 50 pixels horizontally (iH + iL) and 25 pixels
     * vertically of any existing icon. With 1000x600 there are 20 columns and 22 rows. If the
     * first icon sits at (5,5), the next goes to (5,32), because the vertical gap of 27 exceeds
     * 25. When no cell is free, the icon stays at (10,10).
     */
    private static void setXYPos(MapConfig config, IconConfig newIcon)
    {
        int deltaX = 50;
        int deltaY = 27;
        int iW = 25; //icon width
        int iH = 25; //icon height
        int iL = 25; //icon label may be wider than icon width

        newIcon.setXPos("10");
        newIcon.setYPos("10");

        int cW = getMapWidth();
        int cH = getMapHeight();

        // Both operands are int, so the division is already truncated before the Double wrapper;
        // for example, 600/27 gives 22.
        int numX = (new Double(cW / deltaX)).intValue();
        int numY = (new Double(cH / deltaY)).intValue();


        for (int cX = 5; cX <= numX * deltaX; cX += deltaX)
        {
            boolean found = false;
            for (int cY = 5; cY <= numY * deltaY; cY += deltaY)
            {
                boolean goodPoint = true;
                for (Iterator iterIcon = config.getIconConfig().iterator(); iterIcon.hasNext();)
                {
                    IconConfig icon = (IconConfig) iterIcon.next();
                    // Stored positions are parsed as integers, so every icon on the map must hold
                    // whole-number position strings, or Integer.valueOf throws.
                    int iX = Integer.valueOf(icon.getXPos());
                    int iY = Integer.valueOf(icon.getYPos());

                    if (Math.abs(cX - iX) <= iH + iL && Math.abs(cY - iY) <= iW)
                    {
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
            {
                break;
            }
        }
    }

    /**
     * Width and height in pixels, as read by ImageInfo in getImageSize.
     */
    private static class ImageSize
    {
    	int w;
    	int h;
    	
    	ImageSize(int w, int h)
    	{
    		this.w = w;
    		this.h = h;
    	}

		private int getW() {
			return w;
		}

		private int getH() {
			return h;
		}    	
    }
    
	/**
	 * Returns null when ImageInfo.check rejects the file or an IOException occurs; the error is
	 * logged, and addNewMapConfig then keeps its configured size.
	 */
	private static ImageSize getImageSize(String path)
	{
		ImageInfo ii = new ImageInfo();
		ImageSize size = null;
		try 
		{
			FileInputStream file = new FileInputStream(path);
			ii.setInput(file);
		
			//returns true for not corrupt image file
			if (ii.check())
				size = new ImageSize(ii.getWidth(),ii.getHeight());
			
			file.close();
		} 
		catch (IOException ex) 
		{
			logErr.log("Error getting file size for " + path, ex);
		}
		return size;
	}
    
    
    /**
     * Builds the view's whole map tree from ViewManager's tree, starting at the top map (view,
     * view, "", "") with the world picture. It then sets icons and backgrounds for each grouping
     * named in the hierarchy text, which is matched as a substring. The Application grouping
     * passes a null background, so application pictures chosen in addMapToView stay.
     */
    public static void createMapsByView(View view) throws FirenzeException
    {
        Tree tree = ViewManager.buildTree(view, null);
        //1. in case of the empty or fixed group by only one enterprise layout
        GroupBy group = view.getGroupBy();
        String iconType = DEFAULT_ICON;
        // addMapToView registers each map with overwrite, so maps already present under the same
        // key are replaced by the rebuilt ones.
        addMapToView(tree, view.getName(), view, "", "", iconType, ENTERPRISE_PIC);
        //2. in case of one or two group by (application does not count) add icons and set background accordingly
        String hierarchy = view.getHierarchy();
        if (group != null && hierarchy != null)
        {
            if (hierarchy.indexOf("Application") > -1)
            {
                setIconsAndBackgroundForLevel(view, "Application", APPLICATION_ICON, null);
            }
            if (hierarchy.indexOf("Administrator") > -1)
            {
                setIconsAndBackgroundForLevel(view, "Administrator", ADMIN_ICON, ADMIN_PIC);
            }
            if (hierarchy.indexOf("Department") > -1)
            {
                setIconsAndBackgroundForLevel(view, "Department", DEPARTMENT_ICON, DEPARTMENT_PIC);
            }
            if (hierarchy.indexOf("Location") > -1)
            {
                setIconsAndBackgroundForLevel(view, "Location", LOCATION_ICON, LOCATION_PIC);
            }
        }
        saveMapConfig();
    }
    
    /**
     * Snapshots the old maps by the key "name$view$level$parent", where a null part appears as the
     * text "null" on both sides. It then clears the model, rebuilds every view and re-derives the
     * count from the list size. Each rebuilt map takes the old picture, icon type, size, title
     * setting and icon positions from its same-key predecessor. Without one, it takes only the
     * appearance from the first old map of the same view, level and parent that the HashMap
     * iteration yields.
     */
    public static void recreateMaps() throws FirenzeException
    {
        HashMap<String, MapConfig> oldMaps = new HashMap();
        if (getMapConfig() != null)
        {
            for (Iterator iter = mapConfigs.getMapConfig().iterator(); iter.hasNext();)
            {
                MapConfig config = (MapConfig) iter.next();
                String key = config.getName() + "$" + config.getViewName() + "$" + config.getLevel() + "$" + config.getParent();
                oldMaps.put(key, config);
            }
        }

        Views views = ViewManager.getViews();
        // Clearing comes after the snapshot; otherwise the old positions could not be copied back.
        if (mapConfigs != null)
        {
            mapConfigs.clearMapConfigs();
        }

        for (Iterator iter = views.getView().iterator(); iter.hasNext();)
        {
            View view = (View) iter.next();
            createMapsByView(view);
        }

        // addMapConfig adjusted the count during the rebuild from its old value, so here it is set
        // to the actual number of maps.
        mapConfigs.setCount(mapConfigs.getMapConfig().size());

        Collection newMaps = getMapConfig();
        for (Iterator iter = newMaps.iterator(); iter.hasNext();)
        {
            MapConfig mapConfig = (MapConfig) iter.next();
            MapConfig mcfg = oldMaps.get(mapConfig.getName() + "$" + mapConfig.getViewName() + "$" + mapConfig.getLevel() + "$" + mapConfig.getParent());

            if (mcfg != null)
            {
                mapConfig.setIconFile(mcfg.getIconFile());
                mapConfig.setIconType(mcfg.getIconType());
                mapConfig.setFileHeight(mcfg.getFileHeight());
                mapConfig.setFileWidth(mcfg.getFileWidth());
                mapConfig.setAddTitle(mcfg.getAddTitle());                                             
                 
                // Only icons that still exist in the old map with the same name get their x and y
                // back; new icons keep the positions from addIconConfig.
                ArrayList<IconConfig> iconConfigs = mapConfig.getIconConfig();
                for (Iterator iterator = iconConfigs.iterator(); iterator.hasNext();)                
                {
                    IconConfig iconConfig = (IconConfig) iterator.next();                    
                    IconConfig icfg = mcfg.getIconConfigByName(iconConfig.getName());                    
                    if (icfg != null)
                    {
                        iconConfig.setXPos(icfg.getXPos());
                        iconConfig.setYPos(icfg.getYPos());
                    }                         
                }
            }

            else
            {
                // If map does not exist get map by view
                ArrayList<MapConfig> mcfgs = getMapConfigByViewLevelParentFromCollection(oldMaps, mapConfig.getViewName(), mapConfig.getLevel(), mapConfig.getParent());
                if (!mcfgs.isEmpty())
                {
                    mapConfig.setIconFile(mcfgs.get(0).getIconFile());
                    mapConfig.setIconType(mcfgs.get(0).getIconType());
                    mapConfig.setFileHeight(mcfgs.get(0).getFileHeight());
                    mapConfig.setFileWidth(mcfgs.get(0).getFileWidth());
                    mapConfig.setAddTitle(mcfgs.get(0).getAddTitle());
                }
            }
            
        }

        saveMapConfig();
    }

    /**
     * iconType follows the kind of entry a map holds. If the level is the first grouping column,
     * the top map gets that level's icon and every first-level map gets the background. Otherwise
     * the first-level maps get the icon and the second-level maps get the background. A null
     * iconFile leaves backgrounds unchanged.
     */
    private static void setIconsAndBackgroundForLevel(View view, String levelName, String iconName, String iconFile) throws FirenzeException
    {
        if (view.getGroupBy().getColumns(0).equalsIgnoreCase(levelName))
        {
           MapConfig cfg = getMapConfig(view.getName(), view.getName(),"" , null);
           if (cfg != null)
           {
               cfg.setIconType(iconName);
               for (Iterator iterChl = getMapConfigByViewForLevel1(view.getName()).iterator(); iterChl.hasNext();)
               {
                    MapConfig cfgChl = (MapConfig)iterChl.next();
                    if (iconFile != null)
                    {
                        cfgChl.setIconFile(iconFile);
                    }    
               }
           }
        }
        else
        {
            for (Iterator iter = getMapConfigByViewForLevel1(view.getName()).iterator(); iter.hasNext();)
            {
                MapConfig cfg = (MapConfig) iter.next();
                cfg.setIconType(iconName);
            }
            for (Iterator iter = getMapConfigByViewForLevel2(view.getName()).iterator(); iter.hasNext();)
            {
                MapConfig cfg = (MapConfig) iter.next();
                if (iconFile != null)
                {
                    cfg.setIconFile(iconFile);
                }                
            }
        }
    }
    
    /**
     * Recursive builder: creates a map for parentObj, a Tree or a Menu, and adds an icon for each
     * child. For each child Menu it recurses, choosing the application's own picture when the
     * child is an application name. A device item also sets the map's icon type to MD_ICON. The
     * map is registered after its children, so child maps are added first.
     */
    private static void addMapToView(Object parentObj, String name, View view, String levelName, String parentName, String iconType, String iconFile) throws FirenzeException
    {
        MapConfig config = addNewMapConfig(name, view.getName(), levelName, parentName, iconType, iconFile);   
        List childrenList = new ArrayList();
        if (parentObj instanceof Tree)
        {
            childrenList = ((Tree)parentObj).getChildren();
        }
        else
        {
            childrenList = ((Menu)parentObj).getChildren();
        }
        
        boolean mdLevel = false ;
        
        for (Iterator iter = childrenList.iterator(); iter.hasNext();)
        {
            Object obj = iter.next();
            if (obj instanceof Menu)
            {
                String chlName = ((Menu)obj).getName();
                String chlLevelName = "";
                String chlParentName = "";
                // Level and parent come from the menu's ancestry. For example, menu "Sales" under
                // "Acme" under "V1" gets level "Acme" and parent "V1". With only one ancestor,
                // "Acme", the level is "Acme" and the parent is "".
                if (((Menu)obj).getParent() != null)
                {
                    chlLevelName = ((Menu)obj).getParent().getName();
                }
                if (((Menu)obj).getParent() != null && ((Menu)obj).getParent().getParent() != null)
                {
                    chlLevelName = ((Menu)obj).getParent().getName();
                    chlParentName = ((Menu)obj).getParent().getParent().getName();
                }
                
                String chlIconType = DEFAULT_ICON;
                String chlIconFile = BLANK_PIC;
                if (Arrays.asList(SolutionsManager.getApplicationNames()).contains(chlName))               
                {
                    chlIconFile = getMapFileName(chlName);
                }
                addIconConfig(new String[]{((MenuItem)obj).getName()}, config);  
                addMapToView((Menu)obj, chlName, view, chlLevelName, chlParentName, chlIconType, chlIconFile);
            }
            else if (obj instanceof MenuItem)
            {
               addIconConfig(new String[]{((MenuItem)obj).getName()}, config); 
               mdLevel = true;
            }
        }
        if (mdLevel) config.setIconType(MD_ICON);
        addMapConfig(config, true);
    }
    
    /**
     * Takes each device's icon off every map and collects the maps that changed; a map can appear
     * once for each device it held. Pruning starts only after the loop over mapConfigs ends, so
     * removing maps does not disturb that iteration.
     */
    public static void removeComputersFromMap(String[] mds) throws FirenzeException
    {
    	ArrayList<MapConfig> deletedConfigs = new ArrayList();
        for(Iterator iterMapConfig = mapConfigs.getMapConfig().iterator(); iterMapConfig.hasNext();)
        {
            MapConfig config = (MapConfig)iterMapConfig.next();
            for (int i=0; i<mds.length; i++)
            {                
                if (config.getIconConfigByName(mds[i]) != null){
                        config.removeIconConfig(config.getIconConfigByName(mds[i]));
                        deletedConfigs.add(config);
                }
            }
        } 
        for (Iterator iterDelConfig = deletedConfigs.iterator(); iterDelConfig.hasNext();)
        {
        	MapConfig dc = (MapConfig) iterDelConfig.next();
        	pruneBranch(dc); 
        }        
        saveMapConfig();        
    }
    
    /**
     * For each view with Application in its hierarchy, removes the device from the maps that hold
     * devices. With one column, that is the application's first-level map. With two columns and
     * Application first, it is every second-level map under every first-level map. With
     * Application second, it is every second-level map of the view. Then every map is checked for
     * pruning.
     */
    public static void removeAppFromMap(String application, String md) throws FirenzeException
    {
        View view;
        for (Iterator iter = ViewManager.getViews().getView().iterator(); iter.hasNext();)
        {
            view = (View) iter.next();
            String viewName = view.getName();          
            if (view.getHierarchy() != null && view.getHierarchy().indexOf(ViewManager.APPLICATION) > - 1)
            {
                if(view.getGroupBy().getColumn().size() == 1)
                {
                    //if application level is the only level in the hierarchy
                    MapConfig config = getMapConfig(application, viewName, viewName, null);
                    if (config != null && config.getIconConfigByName(md) != null)
                    {
                        config.removeIconConfig(config.getIconConfigByName(md));
                    }
                }
                else if (view.getGroupBy().getColumn().size() == 2)
                {
                    
                    if (view.getGroupBy().getColumns(0).equalsIgnoreCase(ViewManager.APPLICATION))
                    {
                        //if application level is on the top
                        for (Iterator iterChl = getMapConfigByViewForLevel1(viewName).iterator(); iterChl.hasNext();)
                        {
                            MapConfig config = (MapConfig)iterChl.next();
                            for (Iterator iterIcon = config.getIconConfig().iterator(); iterIcon.hasNext();)
                            {
                                IconConfig objIcon = (IconConfig)iterIcon.next();
                                MapConfig chlConfig = getMapConfig(objIcon.getName(), viewName, config.getName(), config.getLevel());
                                if (chlConfig.getIconConfigByName(md) != null)
                                {                                    
                                    chlConfig.removeIconConfig(chlConfig.getIconConfigByName(md));
                                }
                            }
                        }
                    }
                    else
                    {
                        //if application level is on the level2
                        for (Iterator iterChl = getMapConfigByViewForLevel2(viewName).iterator(); iterChl.hasNext();)
                        {
                            MapConfig config = (MapConfig)iterChl.next();
                             
                            if (config.getIconConfigByName(md) != null)
                            {
                                config.removeIconConfig(config.getIconConfigByName(md));
                            }
                        }
                    }
                }
            }
        }
        //remove empty configs
        ArrayList<MapConfig> mapCfg = new ArrayList();
        // A copy of the list is iterated because pruneBranch removes maps from mapConfigs while
        // the loop runs.
        mapCfg.addAll(mapConfigs.getMapConfig());
        for (Iterator iter = mapCfg.iterator(); iter.hasNext();)
        {
            MapConfig cfg = (MapConfig)iter.next();
            pruneBranch(cfg);    
        }
        
        saveMapConfig(); 
    }
    
    //remove mapconfig if it does not contain any more icon configs
    private static void pruneBranch(MapConfig config) throws FirenzeException
    {  
        if (config.getIconConfig() == null || config.getIconConfig().isEmpty())
        {
            String cParent;
            if (config.getParent() == null) {cParent = "";} 
            else {cParent = config.getParent();}
            MapConfig pConfig = getMapConfig(config.getLevel(), config.getViewName(), cParent, null);
            if (pConfig != null && pConfig.getIconConfig() != null && 
                    pConfig.getIconConfigByName(config.getName()) != null){
                pConfig.removeIconConfig(pConfig.getIconConfigByName(config.getName()));
                if (pConfig.getIconConfig() == null || pConfig.getIconConfig().isEmpty())
                {
                    MapConfig ppConfig = getMapConfig(pConfig.getLevel(), pConfig.getViewName(), "", null);
                    if (ppConfig != null && ppConfig.getIconConfig()!= null && 
                        ppConfig.getIconConfigByName(pConfig.getName())!=null) {
                        ppConfig.removeIconConfig(ppConfig.getIconConfigByName(pConfig.getName()));
                    }
                    removeMapConfig(pConfig);
                }
                removeMapConfig(config);                
            }            
        }
    }
    
    /**
     * Searches the recreateMaps snapshot by view name, ignoring case, and by level and parent
     * compared null-safely ignoring case; the result follows HashMap iteration order.
     */
    private static ArrayList<MapConfig> getMapConfigByViewLevelParentFromCollection(HashMap<String, MapConfig> mapConfigs, String viewName, String level, String parent)
    {
        ArrayList mapList = new ArrayList();
        if (mapConfigs != null)
        {
            for (Iterator iter = mapConfigs.values().iterator(); iter.hasNext();)
            {
                MapConfig config = (MapConfig) iter.next();
                if (config.getViewName().equalsIgnoreCase(viewName) && StringUtils.equalsIgnoreCaseNullSafe(config.getLevel(), level)
                        && StringUtils.equalsIgnoreCaseNullSafe(config.getParent(), parent))
                {
                    mapList.add(config);
                }
            }
        }
        return mapList;
    }
    
    /**
     * Holds the class lock that saveMapConfig also takes. It deletes the old .bak, renames the
     * current file to .bak and writes the model as fresh XML; if the write fails, the backup is
     * renamed back. The file path comes from the URL's path, so the configuration must be a plain
     * file. The flag is cleared even after a failure, so a failed save is retried only after the
     * next change.
     */
    private static synchronized void saveHelper()
    {
        try
        {
            URL url = WebuiUtils.getUrl(("config/" + "webui_maps.xml"));
            File file = new File(url.getFile());
            File backup = new File(file.getParentFile(), "webui_maps.xml.bak");
            // The old backup is deleted first, because File.renameTo can fail when the target
            // already exists.
            backup.delete();
            if (file.exists() && !file.renameTo(backup))
            {
                throw new FirenzeException("Unable to create backup of webui_maps.xml file.");
            }
            try
            {
                FileWriter w = new FileWriter(file);
                mapConfigs.toXml(w);
                w.close();
            }
            catch (IOException e)
            {
                if (backup.exists())
                {
                    backup.renameTo(file);
                }
                throw new FirenzeException("Unable to write webui_maps.xml file.", e);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            saveMe = false;
        }
    }

    /**
     * Scheduled by startup on the one-minute schedule; isRunAgain returning true keeps it
     * repeating. It writes only when saveMe is set.
     */
    private static class SaveTask implements ITask
    {

        public void run()
        {
            // This locks the task object only; saveHelper itself takes the class lock.
            synchronized (this)
            {
                if (saveMe)
                {
                    saveHelper();
                }
            }
        }

        public void interrupt()
        {
        }

        public boolean isRunAgain()
        {
            return true;
        }

        public void taskCanceled()
        {
        }

        public long getMaximumDuration()
        {
            return 0;
        }
    }

    /**
     * Standalone placement run: it finds map "WindowsComp" (view "", level "0", parent "") and
     * places icon "test" on a 30-pixel grid over a 409x307 area. That gives 13 columns and 10
     * rows, with x and y from 30 up to 360 and 270. The overlap rule here is 25 pixels
     * horizontally and 75 vertically. The icon is added and the model is marked dirty, and the
     * shutdown hook writes the file when main returns.
     */
    public static void main(String[] args)
    { 
        String mdName = "test";
        String configName = "WindowsComp";
        int delta = 30;
        int iW = 25; //icon width
        int iH = 25; //icon height
        int iL = 50; //icon label may be wider than icon width

        try
        {
            MapConfig config = getMapConfig(configName, "", "0", "");
            double cW = 409;
            double cH = 307;

            // 409/30 = 13.6 is truncated to 13 and 307/30 = 10.2 to 10, so cX stops below 390 and
            // cY below 300.
            int numX = (new Double(cW / delta)).intValue();
            int numY = (new Double(cH / delta)).intValue();


            for (int cX = delta; cX < numX * delta; cX += delta)
            {
                boolean found = false;
                for (int cY = delta; cY < numY * delta; cY += delta)
                {
                    boolean goodPoint = true;
                    for (Iterator iterIcon = config.getIconConfig().iterator(); iterIcon.hasNext();)
                    {
                        IconConfig icon = (IconConfig) iterIcon.next();
                        int iX = Integer.valueOf(icon.getXPos());
                        int iY = Integer.valueOf(icon.getYPos());

                        if (Math.abs(cX - iX) <= iH && Math.abs(cY - iY) <= iW + iL)
                        {
                            goodPoint = false;
                            break;
                        }
                    }
                    if (goodPoint)
                    {
                        IconConfig newIcon = new IconConfig();
                        newIcon.setName(mdName);
                        newIcon.setXPos(String.valueOf(cX));
                        newIcon.setYPos(String.valueOf(cY));
                        config.addIconConfig(newIcon);
                        found = true;
                        System.out.println("new icon config has been added");
                        break;
                    }
                }
                if (found)
                {
                    break;
                }
            }


            saveMapConfig();
        }
        catch (FirenzeException ex)
        {
            
        }
    }
}
