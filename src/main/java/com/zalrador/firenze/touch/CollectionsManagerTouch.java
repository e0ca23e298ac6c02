/*
 * Builds two JSON trees of every collection's latest status for a mobile client. One tree groups
 * computer → application → (instance →) component, and the other groups application → computer →
 * (instance →) component. getCollectionDetailsDWR first walks the consolidator's collection list
 * once and fills nested TreeMaps whose innermost maps of component leaves are shared by both
 * groupings; for failed collections it fetches the error text through getCollectionError. It then
 * walks the computer grouping, adding "not registered" placeholders for known components that were
 * never collected, and afterwards the application grouping, which sees those placeholders because
 * the maps are shared. Each branch node gets success, failed and disabled counts and a severity
 * from 0 to 2, and the icon helpers at the end turn that severity into an icon class.
 */
package com.zalrador.firenze.touch;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollections;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.webui.controller.ConsolidatorManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Holds only static members, so callers use getCollectionDetailsDWR directly without creating an
 * instance.
 */
public class CollectionsManagerTouch {

    /**
     * Shared by every caller, with minute precision and a 24-hour clock. SimpleDateFormat keeps
     * internal state while formatting, so formatDateTime locks on this object around each use.
     */
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Binds parameters in the order application, managed device, instance, component, and
     * getCollectionError sets parameters 1 to 4 in that same order.
     */
    private static String ERROR_SQL = "select collectionerror from collectionstatus where application=? and md=? and instance=? and component=?";
    /**
     * These four keys appear on every tree node: display text, icon CSS class, whether the node is
     * a leaf, and the array of child nodes.
     */
    private static final String TEXT = "text";
    private static final String ICON_CLASS = "iconCls";
    private static final String LEAF = "leaf";
    private static final String CHILDREN = "children";
	private static final FirenzeLogger logServer = ServerLogger.getLogger();
	private static final FirenzeLogger logErr = ErrorLogger.getLogger();
	
    /**
     * Returns an object with "byComputer" and "byApplication", each holding only a "children"
     * array of top-level nodes. With no collections, both arrays are empty. Any failure is logged
     * and rethrown as a FirenzeException with a generic message.
     */
    public static JSONObject getCollectionDetailsDWR() throws FirenzeException {
        logServer.logDetail("Retrieving all collections and collections status for mobile device.");
        
        // Each element is cast to ConsolidatorCollection below and supplies the managed device,
        // application, instance, component, schedule and last-run outcome of one collection.
        ArrayList allCollections = ConsolidatorManager.listCollectionsLight().getConsolidatorCollection();
        JSONObject jsonRootNode = new JSONObject();
        // Computer grouping: computer → application → either an instance map of component maps or
        // a component map directly. Keys are compared with
        // StringUtils.CASE_INSENSITIVE_COMPARATOR, so keys it judges equal share one node, and
        // children come out in that comparator's order.
        TreeMap mapByComp = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
        // Application grouping: application → computer → instance map or component map. The
        // innermost maps are the same objects that mapByComp holds.
        TreeMap mapByApp = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
        Connection conn = null;
        PreparedStatement errorPrepStmt = null;
        try {
            // A null connection is turned into an exception before any statement is prepared.
            conn = RdbControl.getSharedConnection();
            if (conn == null) throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
            // One statement is prepared up front, reused for every failed collection's error
            // lookup, and closed in the finally block.
            errorPrepStmt = conn.prepareStatement(ERROR_SQL);

            Iterator iter = allCollections.iterator();
            while(iter.hasNext()){
                ConsolidatorCollection col = (ConsolidatorCollection)iter.next();
                FirenzeCollection collection = col.getCollection();
                // Any collection whose instance contains a '/' is left out of both trees.
                if(collection.getInstance().indexOf('/')==-1){
                    //Structure to contain all search and navigation
                    //Computer >> Instance >> Component
                    //Intance >> Componet
                    
                    //key: computer, value: map of apps
                    TreeMap apps = (TreeMap)mapByComp.get(collection.getManagedDevice());
                    if(apps == null){
                        apps = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
                        mapByComp.put(collection.getManagedDevice(), apps);
                    }

                    //key: app, value: map of computers
                    TreeMap computers = (TreeMap)mapByApp.get(collection.getApplication());
                    if(computers == null){
                        computers = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
                        mapByApp.put(collection.getApplication(), computers);
                    }

                    TreeMap components=null;
                    // For applications that SolutionsManager reports as supporting instances, an
                    // extra instance level sits between application and component.
                    if(SolutionsManager.isSupportedInstance(collection.getApplication())){
                        String instance = collection.getInstance();
                        
                        //key: instance, value: components
                        TreeMap instancesByApp = (TreeMap)apps.get(collection.getApplication());
                        if(instancesByApp==null){
                            instancesByApp = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
                            apps.put(collection.getApplication(), instancesByApp);
                        }

                        //key: instance, value: components
                        TreeMap instancesByComp = (TreeMap)computers.get(collection.getManagedDevice());
                        if(instancesByComp==null){
                            instancesByComp = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
                            computers.put(collection.getManagedDevice(), instancesByComp);
                        }

                        // The component map is looked up only through the computer side. When it
                        // is new, it is stored under the same instance key in both groupings, so
                        // one computer, application and instance always lead to a single shared
                        // map.
                        components = (TreeMap)instancesByApp.get(instance);
                        if(components==null){
                            components = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
                            instancesByApp.put(instance, components);
                            instancesByComp.put(instance, components);
                        }
                    }
                    else {
                        //app maps
                        components = (TreeMap)apps.get(collection.getApplication());
                        if(components==null){
                            components = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
                            apps.put(collection.getApplication(), components);
                            computers.put(collection.getManagedDevice(), components);
                        }
                    }

                    // Leaf node for one collection. LastCollected is an empty string when the
                    // collection has no retrieval time yet.
                    JSONObject jsonComponent = new JSONObject();
                    jsonComponent.put(TEXT, collection.getComponent());
                    // The icon and the Status field are derived from the same last-run outcome, so
                    // a leaf shows either a green Success or a red Failed.
                    jsonComponent.put(ICON_CLASS, getStatusIcon(col.getLastCollectionSuccess()?"Success":"Failed"));
                    jsonComponent.put(LEAF, true);
                    jsonComponent.put("Schedule", collection.getSchedule().getDescription());
                    jsonComponent.put("LastCollected", collection.getLastRetrieval()!=null?formatDateTime(collection.getLastRetrieval()):"");
                    jsonComponent.put("Status", col.getLastCollectionSuccess()?"Success":"Failed");
                    // Error text is queried only for failed collections, and successful ones carry
                    // an empty message.
                    jsonComponent.put("messages", col.getLastCollectionSuccess()?"":getCollectionError(errorPrepStmt, collection.getManagedDevice(),
                            collection.getApplication(), collection.getInstance(), collection.getComponent()));

                    // If two collections resolve to the same component key in the same map, the
                    // later one replaces the earlier leaf.
                    components.put(collection.getComponent(), jsonComponent);
                }
            }        

            JSONObject jsonCompRootNode = new JSONObject();
            JSONObject jsonAppRootNode = new JSONObject();
            JSONArray rootComputerChildren = new JSONArray();
            JSONArray rootAppChildren = new JSONArray();

            
            //Iterate by computer first
            //  all nodes will need children node
            Iterator compIter = mapByComp.keySet().iterator();
            while(compIter.hasNext()){
                String computer = (String)compIter.next();
                JSONObject jsonComp = new JSONObject();
                JSONArray computerChildren = new JSONArray();
                int highestComputerSeverity = 0;            
                
                //Get all apps in the computer of the iterator
                TreeMap apps = (TreeMap)mapByComp.get(computer);
                // Declared outside the application loop, so it ends as the worst severity across
                // all of this computer's applications, and that value sets the computer icon.
                int highestAppSeverity = 0;
                //now create the children of the computer node, that is, all Application nodes
                //through map, get the keys to application and to components
                Iterator appIter = apps.keySet().iterator();
                while(appIter.hasNext()){
                    String application = (String)appIter.next();
                    JSONObject jsonApp = new JSONObject();
                    JSONArray appChildren = new JSONArray();
                    int numAppSuccessful = 0;
                    int numAppFailed = 0;
                    int numAppDisabled = 0;
                    int numAppFailedAndRequired = 0;
                    // isSupportedInstance must give the same answer here as in the fill loop,
                    // because it decides whether the value under this key is a map of instances or
                    // a map of component leaves.
                    if(SolutionsManager.isSupportedInstance(application)){
                        //Iterate by Instances then Components as Parent and Child
                        TreeMap instances = (TreeMap)apps.get(application);
                        int highestInstanceSeverity = 0;
                        Iterator instanceIter = instances.keySet().iterator();
                        while(instanceIter.hasNext()){
                            String instance = (String)instanceIter.next();
                            JSONObject jsonInstance = new JSONObject();
                            JSONArray instanceChildren = new JSONArray();
                            int numInstSuccessful = 0;
                            int numInstFailed = 0;
                            int numInstDisabled = 0;
                            int numInstFailedAndRequired = 0;
                            
                            TreeMap components = (TreeMap)instances.get(instance);

                            // For every application except Transaction, each component that
                            // SolutionsManager lists for the application but this instance lacks
                            // gets a Disabled leaf with the message "not registered". For example,
                            // known components A, B and C with only A collected adds B and C as
                            // Disabled.
                            if(!"Transaction".equals(application)){
                                ConsolidatorCollections consColls = SolutionsManager.getCollections(application);
                                Iterator iter1 = consColls.getConsolidatorCollection().iterator();
                                while(iter1.hasNext()){
                                    ConsolidatorCollection col = (ConsolidatorCollection)iter1.next();
                                    String component = col.getCollection().getComponent();
                                    if(components.get(component)==null){
                                        JSONObject jsonComponent = new JSONObject();
                                        jsonComponent.put(TEXT, component);
                                        jsonComponent.put(ICON_CLASS, getStatusIcon("Disabled"));
                                        jsonComponent.put(LEAF, true);
                                        jsonComponent.put("Schedule", "");
                                        jsonComponent.put("LastCollected", "");
                                        jsonComponent.put("Status", "Disabled");
                                        jsonComponent.put("messages", "not registered");
                                        components.put(component, jsonComponent);
                                    }
                                }
                            }
                            
                            // Counts leaves by status. A Failed leaf also counts as
                            // failed-and-required when MonitoringController marks that component
                            // as required for the application. Leaves are appended in component
                            // key order.
                            Iterator componentIter = components.values().iterator();
                            while(componentIter.hasNext()){
                                JSONObject jsonComponent = (JSONObject)componentIter.next();
                                String status = jsonComponent.getString("Status");
                                if("Success".equals(status)){
                                    numInstSuccessful++;
                                }
                                else if("Failed".equals(status)){
                                    numInstFailed++;
                                    if(MonitoringController.getInstance().isComponentRequired(application, jsonComponent.getString(TEXT))){
                                        numInstFailedAndRequired++;
                                    }
                                }
                                else if("Disabled".equals(status)){
                                    numInstDisabled++;
                                }
                                instanceChildren.add(jsonComponent);
                            }

                            // Severity is 0 when nothing failed. It is 2 when something failed and
                            // either nothing succeeded or a required component failed, and 1
                            // otherwise. For example, 3 succeeded with 1 non-required failure
                            // gives 1, and 0 succeeded, 1 failed, 2 disabled gives 2; disabled
                            // leaves never raise severity on their own.
                            int instanceSeverity=0;
                            if(numInstFailed==0){
                                instanceSeverity=0;
                            }
                            else if(numInstSuccessful==0 || numInstFailedAndRequired != 0){
                                instanceSeverity=2;
                            }
                            else {
                                instanceSeverity=1;
                            }
                            
                            highestInstanceSeverity = Math.max(instanceSeverity, highestInstanceSeverity);

                            // The instance key defaultInstance is shown as "default", and other
                            // keys are shown as they are.
                            jsonInstance.put(TEXT, "defaultInstance".equals(instance)?"default":instance);
                            jsonInstance.put(ICON_CLASS, getInstanceIconSeverity(instanceSeverity, application));
                            jsonInstance.put(LEAF, false);
                            // Counts are stored as strings rather than numbers.
                            jsonInstance.put("numSuccessful", ""+numInstSuccessful);
                            jsonInstance.put("numFailed", ""+numInstFailed);
                            jsonInstance.put("numDisabled", ""+numInstDisabled);
                            
                            jsonInstance.put(CHILDREN, instanceChildren);
                            // Application totals are the sums over its instances.
                            numAppSuccessful+= numInstSuccessful;
                            numAppFailed += numInstFailed;
                            numAppDisabled += numInstDisabled;
                            appChildren.add(jsonInstance);
                        }
                        highestAppSeverity = Math.max(highestInstanceSeverity, highestAppSeverity);
                        // With instances, the application icon follows its worst instance.
                        jsonApp.put(ICON_CLASS, getApplicationIconSeverity(highestInstanceSeverity));
                    }
                    else{
                        // Applies the same placeholder, counting and severity steps as the
                        // instance branch, but directly to the application's component map for
                        // this computer.
                        TreeMap components = (TreeMap)apps.get(application);
                        if(!"Transaction".equals(application)){
                            ConsolidatorCollections consColls = SolutionsManager.getCollections(application);
                            Iterator iter1 = consColls.getConsolidatorCollection().iterator();
                            while(iter1.hasNext()){
                                ConsolidatorCollection col = (ConsolidatorCollection)iter1.next();
                                String component = col.getCollection().getComponent();
                                if(components.get(component)==null){
                                    JSONObject jsonComponent = new JSONObject();
                                    jsonComponent.put(TEXT, component);
                                    jsonComponent.put(ICON_CLASS, getStatusIcon("Disabled"));
                                    jsonComponent.put(LEAF, true);
                                    jsonComponent.put("Schedule", "");
                                    jsonComponent.put("LastCollected", "");
                                    jsonComponent.put("Status", "Disabled");
                                    jsonComponent.put("messages", "not registered");
                                    components.put(component, jsonComponent);
                                }
                            }
                        }
                            
                        // These leaves already include any placeholders just inserted, so disabled
                        // components are counted too.
                        Iterator componentIter = components.values().iterator();
                        while(componentIter.hasNext()){
                            JSONObject jsonComponent = (JSONObject)componentIter.next();
                            String status = jsonComponent.getString("Status");
                            if("Success".equals(status)){
                                numAppSuccessful++;
                            }
                            else if("Failed".equals(status)){
                                numAppFailed++;
                                if(MonitoringController.getInstance().isComponentRequired(application, jsonComponent.getString(TEXT))){
                                    numAppFailedAndRequired++;
                                }
                            }
                            else if("Disabled".equals(status)){
                                numAppDisabled++;
                            }
                            appChildren.add(jsonComponent);
                        }
                        
                        int appSeverity=0;
                        if(numAppFailed==0){
                            appSeverity = 0;
                        }
                        else if(numAppSuccessful==0 || numAppFailedAndRequired != 0){
                            appSeverity = 2;
                        }
                        else {
                            appSeverity = 1;
                        }
                        
                        highestAppSeverity = Math.max(appSeverity, highestAppSeverity);
                        jsonApp.put(ICON_CLASS, getApplicationIconSeverity(appSeverity));
                    }
                    jsonApp.put(TEXT, application);
                    jsonApp.put(LEAF, false);
                    jsonApp.put("numSuccessful", ""+numAppSuccessful);
                    jsonApp.put("numFailed", ""+numAppFailed);
                    jsonApp.put("numDisabled", ""+numAppDisabled);
                    
                    jsonApp.put(CHILDREN, appChildren);
                    computerChildren.add(jsonApp);
                    
                }//end of application while loop
                // The computer icon takes the worst severity found among its applications.
                highestComputerSeverity = Math.max(highestComputerSeverity, highestAppSeverity);
                jsonComp.put(TEXT, computer);
                jsonComp.put(LEAF, false);
                jsonComp.put(ICON_CLASS, getComputerIconSeverity(highestComputerSeverity));
                
                jsonComp.put(CHILDREN, computerChildren);
                rootComputerChildren.add(jsonComp);
            }//end of computer while loop
            jsonCompRootNode.put(CHILDREN, rootComputerChildren);
                
            // Second tree, walked application first with the same counting and severity rules. No
            // placeholders are added here; Disabled leaves appear only because the computer pass
            // already put them into the shared maps.
            Iterator appIter = mapByApp.keySet().iterator();
            while(appIter.hasNext()){
                String application = (String)appIter.next();
                JSONObject jsonApp = new JSONObject();
                JSONArray appChildren = new JSONArray();
                
                // The application severity becomes the worst of its computers' severities.
                int highestAppSeverity=0;
                TreeMap computers = (TreeMap)mapByApp.get(application);
                int highestComputerSeverity = 0;
                //now create the children of the application node, that is, all Computer nodes
                //through map, get the keys to computer and to components
                Iterator computerIter = computers.keySet().iterator();
                while(computerIter.hasNext()){
                    String computer = (String)computerIter.next();
                    JSONObject jsonComputer = new JSONObject();
                    JSONArray computerChildren = new JSONArray();
                    int numComputerSuccessful = 0;
                    int numComputerFailed = 0;
                    int numComputerDisabled = 0;
                    int numComputerFailedAndRequired = 0;
                    // As in the first pass, this check decides whether the value under this
                    // computer key holds instances or component leaves.
                    if(SolutionsManager.isSupportedInstance(application)){
                        //Iterate by Instances then Components as Parent and Child
                        TreeMap instances = (TreeMap)computers.get(computer);
                        int highestInstanceSeverity = 0;
                        Iterator instanceIter = instances.keySet().iterator();
                        while(instanceIter.hasNext()){
                            String instance = (String)instanceIter.next();
                            JSONObject jsonInstance = new JSONObject();
                            JSONArray instanceChildren = new JSONArray();
                            int numInstSuccessful = 0;
                            int numInstFailed = 0;
                            int numInstDisabled = 0;
                            int numInstFailedAndRequired = 0;
                            // This is the same map the computer pass filled, so it already
                            // includes any placeholders.
                            TreeMap components = (TreeMap)instances.get(instance);
                            Iterator componentIter = components.values().iterator();
                            while(componentIter.hasNext()){
                                JSONObject jsonComponent = (JSONObject)componentIter.next();
                                String status = jsonComponent.getString("Status");
                                if("Success".equals(status)){
                                    numInstSuccessful++;
                                }
                                else if("Failed".equals(status)){
                                    numInstFailed++;
                                    if(MonitoringController.getInstance().isComponentRequired(application, jsonComponent.getString(TEXT))){
                                        numInstFailedAndRequired++;
                                    }
                                }
                                else if("Disabled".equals(status)){
                                    numInstDisabled++;
                                }
                                instanceChildren.add(jsonComponent);
                            }

                            int instanceSeverity=0;
                            if(numInstFailed==0){
                                instanceSeverity=0;
                            }
                            else if(numInstSuccessful==0 || numInstFailedAndRequired != 0){
                                instanceSeverity=2;
                            }
                            else {
                                instanceSeverity=1;
                            }
                            
                            highestInstanceSeverity = Math.max(instanceSeverity, highestInstanceSeverity);

                            jsonInstance.put(TEXT, "defaultInstance".equals(instance)?"default":instance);
                            jsonInstance.put(ICON_CLASS, getInstanceIconSeverity(instanceSeverity, application));
                            jsonInstance.put(LEAF, false);
                            jsonInstance.put("numSuccessful", ""+numInstSuccessful);
                            jsonInstance.put("numFailed", ""+numInstFailed);
                            jsonInstance.put("numDisabled", ""+numInstDisabled);
                            
                            jsonInstance.put(CHILDREN, instanceChildren);
                            numComputerSuccessful+= numInstSuccessful;
                            numComputerFailed += numInstFailed;
                            numComputerDisabled += numInstDisabled;
                            computerChildren.add(jsonInstance);
                        }
                        // Under an application with instances, the computer icon follows this
                        // computer's worst instance.
                        highestComputerSeverity = Math.max(highestInstanceSeverity, highestComputerSeverity);
                        jsonComputer.put(ICON_CLASS, getComputerIconSeverity(highestInstanceSeverity));
                    }
                    else{
                        // This component map is shared with the computer pass, so it already holds
                        // any Disabled placeholders for this application.
                        TreeMap components = (TreeMap)computers.get(computer);
                        Iterator componentIter = components.values().iterator();
                        while(componentIter.hasNext()){
                            JSONObject jsonComponent = (JSONObject)componentIter.next();
                            String status = jsonComponent.getString("Status");
                            if("Success".equals(status)){
                                numComputerSuccessful++;
                            }
                            else if("Failed".equals(status)){
                                numComputerFailed++;
                                if(MonitoringController.getInstance().isComponentRequired(application, jsonComponent.getString(TEXT))){
                                    numComputerFailedAndRequired++;
                                }
                            }
                            else if("Disabled".equals(status)){
                                numComputerDisabled++;
                            }
                            computerChildren.add(jsonComponent);
                        }
                        
                        int computerSeverity=0;
                        if(numComputerFailed==0){
                            computerSeverity = 0;
                        }
                        else if(numComputerSuccessful==0 || numComputerFailedAndRequired != 0){
                            computerSeverity = 2;
                        }
                        else {
                            computerSeverity = 1;
                        }
                        
                        highestComputerSeverity = Math.max(computerSeverity, highestComputerSeverity);
                        jsonComputer.put(ICON_CLASS, getComputerIconSeverity(computerSeverity));
                    }
                    jsonComputer.put(TEXT, computer);
                    jsonComputer.put(LEAF, false);
                    jsonComputer.put("numSuccessful", ""+numComputerSuccessful);
                    jsonComputer.put("numFailed", ""+numComputerFailed);
                    jsonComputer.put("numDisabled", ""+numComputerDisabled);
                    
                    jsonComputer.put(CHILDREN, computerChildren);
                    appChildren.add(jsonComputer);
                    
                }//end of computer while loop
                // The application icon uses the worst severity among the application's computers.
                highestAppSeverity = Math.max(highestAppSeverity, highestComputerSeverity);
                jsonApp.put(TEXT, application);
                jsonApp.put(LEAF, false);
                jsonApp.put(ICON_CLASS, getApplicationIconSeverity(highestAppSeverity));
                
                jsonApp.put(CHILDREN, appChildren);
                rootAppChildren.add(jsonApp);
            }//end of application while loop
            jsonAppRootNode.put(CHILDREN, rootAppChildren);
            
            // Both trees go into one root object under fixed keys that the client reads.
            jsonRootNode.put("byComputer", jsonCompRootNode);
            jsonRootNode.put("byApplication", jsonAppRootNode);
            
        }
        catch (SQLException ex) {
            logErr.log("Error retrieving collection information",ex);
            throw new FirenzeException("Error retrieving collection information",ex);
        }
        catch (Throwable t){
            logErr.log("Error retrieving collection information",t);
            throw new FirenzeException("Error retrieving collection information",t);
        }
        finally{
            // Closes only the prepared statement; each result set is closed inside
            // getCollectionError.
            RdbUtils.cleanUpJdbc(null, errorPrepStmt, null);
        }
        logServer.logDetail("Finished retrieving all collections and collections status for mobile device.");
        return jsonRootNode;
    }

    /**
     * Runs ERROR_SQL for one collection on the caller's statement and returns the error text after
     * ParserUtils.unescape. It returns an empty string when no row matches. With several rows the
     * last row wins, and a null column value is returned as null.
     */
    private static String getCollectionError(PreparedStatement prepStmt,String md,String app,String instance,String component) throws FirenzeException 
    {
		String error="";
		ResultSet rs=null;
		
		try{
			// Resets the reused statement before binding this collection's four values.
			prepStmt.clearParameters();
			prepStmt.clearWarnings();
			
			prepStmt.setString(1,app);
			prepStmt.setString(2,md);
			prepStmt.setString(3,instance);
			prepStmt.setString(4,component);
			
			rs=prepStmt.executeQuery();
			while (rs.next()){
                                error=rs.getString(1);
				if(error != null)
				{
					error = ParserUtils.unescape(error);
				}
			}//end of rs while loop
		}catch(SQLException ex){
			// SQL failures get a message key with the statement text attached to the error. Any
			// other failure is wrapped with a message naming the collection.
			FirenzeException fex=new FirenzeException("Error.webui.AbstractManager.SqlStatementError",new String[] {"Get collection error message"},ex);
			fex.getError().setObject("Sql Statement:\n" + ERROR_SQL);
			logErr.log("Failed to get collection error message for " +  md+" "+app+" "+instance+" "+component, fex);
			throw fex;
		}catch (Throwable t){
			logErr.log("Failed to get collection error message for " +  md+" "+app+" "+instance+" "+component, t);
			throw new FirenzeException("Failed to get collection error message for " +  md+" "+app+" "+instance+" "+component, t);
		}finally{
                    // Closes only the result set, leaving the shared statement open for the next
                    // lookup.
                    RdbUtils.cleanUpJdbc(rs, null, null);
		}
		return error;
	}
    
    /**
     * Takes an Object because SimpleDateFormat.format(Object) accepts a Date or a Number; any
     * other type throws IllegalArgumentException.
     */
    private static String formatDateTime(Object date){
        synchronized(DATE_TIME_FORMAT){
            return DATE_TIME_FORMAT.format(date);
        }
    }

    /**
     * Maps a status to a bullet icon: Success is green, Partial yellow and Failed red. Any other
     * value, including Disabled, is white.
     */
    private static String getStatusIcon(String status){
        String icon = "icon-bullet-white";
        if("Success".equals(status)) return "icon-bullet-green";
        else if("Partial".equals(status)) return "icon-bullet-yellow";
        else if("Failed".equals(status)) return "icon-bullet-red";
        return icon;
    }
    
    /**
     * Severities 0, 1 and 2 map to green, yellow and red; any other value falls back to green.
     */
    private static String getComputerIconSeverity(int sev){
        String icon = "icon-computer-green";
        switch(sev){
        case 0:
            icon = "icon-computer-green";
            break;
        case 1:
            icon = "icon-computer-yellow";
            break;
        case 2:
            icon = "icon-computer-red";
            break;
        }
        return icon;
    }
    
    /**
     * Follows the same mapping as the computer icon, including the green fallback for values
     * outside 0 to 2.
     */
    private static String getApplicationIconSeverity(int sev){
        String icon = "icon-application-green";
        switch(sev){
        case 0:
            icon = "icon-application-green";
            break;
        case 1:
            icon = "icon-application-yellow";
            break;
        case 2:
            icon = "icon-application-red";
            break;
        }
        return icon;
    }
    
    /**
     * Picks the icon family by application: WindowsEventLog, Transaction, or database for any
     * other name. Severities 0 to 2 select green, yellow or red, and a severity outside that range
     * returns an empty string.
     */
    private static String getInstanceIconSeverity(int sev, String app){
        String icon = "";
        if("WindowsEventLog".equals(app)){
            switch(sev){
            case 0:
                icon = "icon-eventlog-green";
                break;
            case 1:
                icon = "icon-eventlog-yellow";
                break;
            case 2:
                icon = "icon-eventlog-red";
                break;
            }
        }
        else if("Transaction".equals(app)){
            switch(sev){
            case 0:
                icon = "icon-transaction-green";
                break;
            case 1:
                icon = "icon-transaction-yellow";
                break;
            case 2:
                icon = "icon-transaction-red";
                break;
            }
        }
        else {
            switch(sev){
            case 0:
                icon = "icon-database-green";
                break;
            case 1:
                icon = "icon-database-yellow";
                break;
            case 2:
                icon = "icon-database-red";
                break;
            }
        }
        return icon;
    }
}
