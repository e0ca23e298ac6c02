/*
 * Connects the web UI to the rules engine and to the repository database. Most reads run SQL over
 * the shared repository connection, while every write (task, event and parameter changes, and
 * rule, schedule and task registration) is sent to the default rules engine as an XML request
 * tagged "WebuiId". JDBC methods close only their result set and statement, and leave the shared
 * connection open. The one shared state is the allTasks cache, which listTasks() fills and
 * registerTask() clears. The statistic-history methods build aggregate queries over a
 * consolidation table, after checking widget expressions against that table's columns.
 */
package com.zalrador.firenze.webui.controller;

import com.zalrador.firenze.client.ss.SimpleStatisticsServerClient;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.Time;
import com.zalrador.firenze.common.model.common.ErrorCause;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.model.common.LogEntry;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.engine.ClearTaskLog;
import com.zalrador.firenze.common.model.engine.DeleteParameter;
import com.zalrador.firenze.common.model.engine.DisableEvent;
import com.zalrador.firenze.common.model.engine.DisableTask;
import com.zalrador.firenze.common.model.engine.EnableEvent;
import com.zalrador.firenze.common.model.engine.EnableTask;
import com.zalrador.firenze.common.model.engine.Event;
import com.zalrador.firenze.common.model.engine.EventRule;
import com.zalrador.firenze.common.model.engine.GetParameter;
import com.zalrador.firenze.common.model.engine.GetParameterResponse;
import com.zalrador.firenze.common.model.engine.GetScheduleResponse;
import com.zalrador.firenze.common.model.engine.GetTaskLog;
import com.zalrador.firenze.common.model.engine.GetTaskLogResponse;
import com.zalrador.firenze.common.model.engine.GetTaskResponse;
import com.zalrador.firenze.common.model.engine.LegalValues;
import com.zalrador.firenze.common.model.engine.Rule;
import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.common.model.engine.RuleParameterStatistic;
import com.zalrador.firenze.common.model.engine.RuleParameters;
import com.zalrador.firenze.common.model.engine.SetParameter;
import com.zalrador.firenze.common.model.engine.SetParameterResponse;
import com.zalrador.firenze.common.model.engine.SetRule;
import com.zalrador.firenze.common.model.engine.SetSchedule;
import com.zalrador.firenze.common.model.engine.SetTask;
import com.zalrador.firenze.common.model.engine.Task;
import com.zalrador.firenze.common.model.webui.RulesEngine;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EngineManager extends AbstractManager {

    // @formatter:off
    static private final FirenzeLogger logActivity = ActivityLogger.getLogger();

    // Cached result of listTasks(); cleared when a task is registered.
    static private Task[] allTasks = null;
    
    /**
     * Method listTasks.
     * Reads the tasks of an application from the Repository.
     * @param app
     * @return Task[]
     * @throws FirenzeException
     */
    static public Task[] listTasks(String app) throws FirenzeException {
        // Unlike listTasks(), this overload has no cache, so each call runs a new query filtered
        // by application.
        ArrayList  tasks = new ArrayList();
        Connection conn  = RdbControl.getSharedConnection() ;
        PreparedStatement st = null;
        ResultSet rs = null;
        
        String TASK_LIST_SQL = "select Name, ScheduleType, ScheduleName, executionstate, LastModDateTime " +
                                       "from tasks " +
                                       "where Application=?";
    	try {
    		// The check is inside the try so the finally block still runs; cleanUpJdbc then gets
    		// null result set and statement.
    		if (conn == null) 
    		    throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));

    		st = conn.prepareStatement(TASK_LIST_SQL);
    		st.setString(1, app);
            rs = st.executeQuery();
            
            while(rs.next()) {
            	String taskName     = rs.getString("Name");
            	String scheduleType = rs.getString("ScheduleType");
            	String scheduleName = rs.getString("ScheduleName");
            	int    status       = rs.getInt("executionstate");
                Timestamp lastModStamp = rs.getTimestamp("LastModDateTime");
                Task task = new Task();
                task.setName(taskName);
                task.setScheduleType(scheduleType);
                task.setScheduleName(scheduleName);
                task.setStatus(status);

                // A null LastModDateTime leaves the task's last modification time unset instead of
                // setting a zero time.
                if(lastModStamp != null)
                	task.setLastModTime(lastModStamp.getTime());

            	tasks.add(task);
            }
            // An application with no tasks gives an empty array, not null.
            return (Task[]) tasks.toArray( new Task[0]);
    	} catch ( SQLException ex) {
    		// Every SQL failure is rethrown through buildSqlError, along with the operation name
    		// and the SQL text.
    		throw buildSqlError("List Tasks",TASK_LIST_SQL, ex)   ;
    	} finally {
            // Only the result set and statement are released. The connection argument is null
            // because the shared connection stays open for other callers.
            RdbUtils.cleanUpJdbc(rs,st, null) ;
    	}
    }

    
    /**
     * Method listTasks.
     * Reads all tasks of all applications; the result is cached until a task is registered.
     * @return Task[]
     * @throws FirenzeException
     */
    static public Task[] listTasks() throws FirenzeException {

    	// Returns the cached array without touching the database. Only registerTask sets the cache
    	// back to null.
    	if (allTasks != null) return allTasks;
    	
    	ArrayList  tasks = new ArrayList();
    	Connection conn = RdbControl.getSharedConnection();
    	PreparedStatement st = null;;
    	ResultSet rs = null;
    	// Rows are ordered by application and then by name. The getters below read columns by
    	// position, so they must match this select list.
    	String TASK_LIST_SQL = "select Application, Name, ScheduleType, executionstate from tasks order by Application, Name";
    	try {
    		if (conn == null) 
    			throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));

    		st = conn.prepareStatement(TASK_LIST_SQL);
    		rs = st.executeQuery();

    		while(rs.next()) {
    			String application  = rs.getString(1);
    			String taskName     = rs.getString(2);
    			String scheduleType = rs.getString(3);
    			int    status       = rs.getInt(4);
    			Task task = new Task();
    			task.setApplication(application);
    			task.setName(taskName);
    			task.setScheduleType(scheduleType);
    			task.setStatus(status);
    			tasks.add(task);
    		}
    		// The array is stored before it is returned, so the next call is served from the
    		// cache.
    		allTasks =  (Task[]) tasks.toArray( new Task[0]);
    		
    		return allTasks;
    	} catch ( SQLException ex) {
    		throw buildSqlError("List Tasks",TASK_LIST_SQL, ex)   ;
    	} finally {
    		RdbUtils.cleanUpJdbc(rs,st, null) ;
    	}
    }

    /**
     * Method listDisablesTasks.
     * @return Set  names of the tasks that are disabled (executionstate = 1)
     * @throws FirenzeException
     */
    static public Set listDisablesTasks() throws FirenzeException {

    	// A HashSet holds the names, so the same task name disabled in two applications is kept
    	// once.
    	HashSet  disbledTaskNames = new HashSet();
        Connection conn  = RdbControl.getSharedConnection() ;
        PreparedStatement st = null;
        ResultSet rs = null;
        String TASK_LIST_SQL = "select Name from tasks where executionstate = 1";
    	try {
    		if (conn == null) 
                throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));

    		st = conn.prepareStatement(TASK_LIST_SQL);
            rs = st.executeQuery();
            
            while(rs.next()) {
            	String taskName     = rs.getString(1);
            	disbledTaskNames.add(taskName);
            }
            
            return disbledTaskNames;
        } catch ( SQLException ex) {
    		throw buildSqlError("List Disabled Tasks",TASK_LIST_SQL, ex)   ;
        } finally {
            RdbUtils.cleanUpJdbc(rs,st, null) ;
        }
    }
    
    /**
     * Sends a getTask element whose text is the task name, then turns the engine's XML reply into
     * a Task.
     */
    static public Task getTask(String taskName) throws FirenzeException {
        RulesEngine server = ComponentsManager.getDefaultRulesEngine() ;
        try {
            SimpleStatisticsServerClient client = getEngineClient() ;
            XmlElement gt= new XmlElement("getTask");
            gt.setValue(taskName);
            String responseStr = client.submitRequest("WebuiId", XmlPrint.printXml(gt));
            // The request text is printed again so checkError can be given both request and
            // response.
            checkError("Get Task",server, XmlPrint.printXml(gt), responseStr) ;
            GetTaskResponse resp = null;
            try {
                // If the reply cannot be parsed, the request and response go to buildXmlError. A
                // null resp is therefore never dereferenced below.
                resp = new GetTaskResponse(responseStr) ;
            } catch (XmlUtilException e) {
                throw buildXmlError("Get task",server, XmlPrint.printXml(gt), responseStr, e)  ;
            } 
            return resp.getTask() ;
        } catch (IOException ex) {
            throw buildIoException("Get Task",server ,ex ) ;
        }
    }

    /**
     * Class RuleDescription.
     */
    static public class RuleDescription {
        /**
         * Package-private fields. The description stays null when the engine reply has no
         * Description attribute.
         */
        String name ;
        String description ;

        public RuleDescription(String name, String description) {
            this.name = name ;
            this.description = description ;
        }
        /**
         * Method getDescription.
         * @return String
         */
        public String getDescription() {
            return description;
        }
        /**
         * Method setDescription.
         * @param desc
         */
        public void setDescription(String desc) {
            this.description = desc;
        }
        /**
         * Method getName.
         * @return String
         */
        public String getName() {
            return name;
        }

        /**
         * Method setName.
         * @param name
         */
        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Method getTaskRules.
     * Asks the Engine for the description of each rule of the task.
     * @param task
     * @return RuleDescription[]
     * @throws FirenzeException
     */
    static public RuleDescription[] getTaskRules(Task task) throws FirenzeException{
        Pattern ruleElementPattern = ParserUtils.getElementPattern("Rule");
        RulesEngine server = ComponentsManager.getDefaultRulesEngine() ;
        // The array has one slot per rule name of the task, so task.getRuleNames() must be
        // non-null. A slot stays null when the reply for that rule has no Rule element.
        RuleDescription[] rules = new RuleDescription[task.getRuleNames().getRuleName().size()] ;
        try {
            SimpleStatisticsServerClient client = getEngineClient() ;
            int i = 0 ;
            // i advances in the loop header, so it stays aligned with the rule name even when no
            // Rule element is found.
            for( Iterator it = task.getRuleNames().getRuleName().iterator(); it.hasNext(); i++ ) {
                String ruleName = (String) it.next();
                XmlElement gt= new XmlElement("getRule");  
                gt.setValue(ruleName);
                String requestXml  = XmlPrint.printXml(gt);
                // Makes one engine round trip per rule, so a task with n rules costs n requests.
                String responseStr = client.submitRequest("WebuiId", requestXml);
                checkError("GetRule",server, requestXml, responseStr) ;
                Matcher ruleElementMatcher = ruleElementPattern.matcher(responseStr);
                if(ruleElementMatcher.find()) {
                    // Group 2 of ParserUtils' element pattern is taken as the attribute text of
                    // the first Rule element in the reply.
                    CharSequence attributeString = ruleElementMatcher.group(2) ;
                    // A missing Description attribute gives null, and the description stays null.
                    CharSequence descriptionSeq = ParserUtils.getAttribute(attributeString, "Description");
                    String description = null;
                    if(descriptionSeq != null) {
                        description = descriptionSeq.toString();
                    }
                    rules[i] = new RuleDescription(ruleName, description) ;
                }
            }
            return rules ;
        } catch (IOException ex) {
            throw buildIoException("Get Task Rules",server ,ex ) ;
        }
    }

    /**
     * Method listRules.
     * @param app
     * @return Hashtable of all the rules of the application's tasks, keyed by name
     * @throws FirenzeException
     */
    static public Hashtable listRules(String app) throws FirenzeException {
        Hashtable  rules = new Hashtable() ;
        Connection conn  = RdbControl.getSharedConnection() ;
        PreparedStatement st = null ;
        ResultSet rs = null ;
        // Joins each rule to the tasks that use it. The subquery limits it to tasks of the given
        // application.
        String RULE_LIST_SQL = "select Rules.Name, Rules.LastModDateTime " +
                                   "from Rules, RulesPerTask " + 
                                   "where Rules.Name = RulesPerTask.RuleName " + 
                                   "and RulesPerTask.TaskName in " +
                                       "(select Name from Tasks where Application = ?)";
        try {
            if (conn == null) 
    		throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION")) ;

    		st = conn.prepareStatement(RULE_LIST_SQL) ;
    		st.setString(1, app);
            rs = st.executeQuery();
            
            while(rs.next()) {
            	String ruleName = rs.getString("Name");
                Timestamp lastModStamp = rs.getTimestamp("LastModDateTime");

                Rule rule = new Rule() ;
                rule.setName(ruleName) ;
                
                if(lastModStamp != null)
                	rule.setLastModTime(lastModStamp.getTime()) ;

            	// A rule used by several tasks comes back once per task. Each later put replaces
            	// the earlier entry, so every rule name appears once.
            	rules.put(rule.getName(), rule);
            }
            
            return rules ;
    	} catch ( SQLException ex) {
    		throw buildSqlError("List Rules",RULE_LIST_SQL, ex)   ;
    	} finally {
            RdbUtils.cleanUpJdbc(rs,st, null) ;
    	}
    }

    /**
     * Method enableTask.
     * @param taskName
     * @throws FirenzeException
     */
    static public void enableTask(String taskName) throws FirenzeException{
        RulesEngine server = ComponentsManager.getDefaultRulesEngine() ;
        try {
            SimpleStatisticsServerClient client = getEngineClient() ;
            EnableTask et= new EnableTask();
            et.setValue(taskName);
            // toXml() is called twice: once for the request that is sent, and once for the text
            // given to checkError.
            String responseStr = client.submitRequest("WebuiId", et.toXml());
            checkError("Enable Task",server, et.toXml(), responseStr) ;

        } catch (IOException ex) {
            throw buildIoException("Enable Task",server ,ex );
        }
    }

    /**
     * Method disableTask.
     * @param taskName
     * @throws FirenzeException
     */
    static public void disableTask(String taskName) throws FirenzeException{
        RulesEngine server = ComponentsManager.getDefaultRulesEngine() ;
        try {
            SimpleStatisticsServerClient client = getEngineClient() ;
            DisableTask et= new DisableTask();
            et.setValue(taskName);
            String responseStr = client.submitRequest("WebuiId", et.toXml());
            checkError("Disable Task",server, et.toXml(), responseStr) ;

        } catch (IOException ex) {
            throw buildIoException("Disable Task",server ,ex );
        }
    }

    /**
     * Method enableEvent.
     * @param id
     * @throws FirenzeException
     */
    static public void enableEvent(String id) throws FirenzeException {
        // Enables an event by id through an EnableEvent request; nothing is returned.
        RulesEngine server = ComponentsManager.getDefaultRulesEngine() ;
        try {
            SimpleStatisticsServerClient client = getEngineClient() ;
            EnableEvent request = new EnableEvent() ;
            request.setId(id);
            String xml = request.toXml() ;
            String responseStr = client.submitRequest("WebuiId", xml);
            checkError("Enable Event",server, xml, responseStr) ;
        } catch (IOException ex) {
            throw buildIoException("Enable Event",server, ex );
        }
    }
    
    /**
     * Method disableEvent.
     * @param id
     * @param hours
     * @param user
     * @param comments
     * @throws FirenzeException
     */
    static public void disableEvent(String id, int hours, String user, String comments)
    throws FirenzeException {
        RulesEngine server = ComponentsManager.getDefaultRulesEngine() ;
        try {
            SimpleStatisticsServerClient client = getEngineClient() ;
            DisableEvent request = new DisableEvent() ;
            request.setId(id) ;
            request.setUser(user);
	        // A duration is set only for a positive number of hours. Zero or a negative value
	        // sends the request without one.
	        if( hours > 0 ) request.setDuration(hours) ;
	    	request.setComments(comments);
            String xml = request.toXml();
            String responseStr = client.submitRequest("WebuiId", xml);
            // The reply is searched for this phrase before checkError runs, so an event that is
            // already suspended gets its own message.
            if (responseStr.indexOf("already disabled") > 0) {
                throw new FirenzeException("This event (or a more recent occurrence of it) "
                        + "is already suspended");
            }
            checkError("Disable Event",server, xml, responseStr) ;
        } catch (IOException ex) {
            // IO failures are logged with their stack trace before being wrapped like the other
            // engine calls.
            StaticLogger.logError("Error disabling event.", ex);
            throw buildIoException("Disable Event",server, ex );
        }
    }

    /**
     * Method listParameters.
     * Get all parameters of the application from Engine
     * @param application
     * @return RuleParameter[]
     * @throws FirenzeException
     */
    static public RuleParameter[] listParameters(String application) throws FirenzeException {
        // Asks the engine for every parameter of one application; no component, name or context is
        // set.
        RulesEngine server = ComponentsManager.getDefaultRulesEngine() ;
        try {
            SimpleStatisticsServerClient client = getEngineClient() ;
            GetParameter gp = new GetParameter() ;
            gp.setApplication(application);
            String responseStr = client.submitRequest("WebuiId", gp.toXml());
            checkError("List Parameters",server, gp.toXml(), responseStr) ;
            GetParameterResponse resp = null;
            try {

                resp = new GetParameterResponse(responseStr) ;
            } catch (XmlUtilException e) {
                throw buildXmlError("listParameters",server, gp.toXml(), responseStr, e)  ;
            } 
            // Returns null, not an empty array, when the reply has no RuleParameters element.
            if (resp.getRuleParameters() == null) return null;
            return resp.getRuleParameters().getRuleParameter().toArray(new RuleParameter[0]) ;
        } catch (IOException ex) {
            throw buildIoException("List parameters",server ,ex ) ;
        }
    }
    
    /**
     * Lists the default values of the parameters used by the rules of the
     * given task, or by the given rule.
     * 
     * @param app
     * @param task
     * @param rule
     * @return the parameters, or null when no parameter names were found
     * @throws FirenzeException
     */
    static public RuleParameter[] listDefaultParameters(String app, String task, String rule) throws FirenzeException {
        // Resolves parameter names from the task and rule, then reads those parameters' default
        // rows from the repository.
        String[] paramNames = null;
        try {
            paramNames = getParamNames(app, task, rule) ;
        } catch (FirenzeException ex) {
            // Any failure in name lookup (unknown task, task without rules, no parameters found)
            // gives null. Errors from the repository query below still propagate.
            return null;
        }
        // When both task and rule are "*", paramNames is null. The query then has no name filter
        // and returns every default of the application.
        return listDefaultParametersPrivate(app, paramNames) ;
    }

    /**
     * Get default (from rules) parameter value.
     * 
     * @param app
     * @param task
     * @param rule
     * @param name
     * @return
     * @throws FirenzeException
     */
    static public RuleParameter getDefaultParameterByName(String app, String task, String rule, String name) throws FirenzeException {
    	// Does a linear, case-insensitive scan of the defaults and keeps the first name that
    	// matches. It returns null when there is no match or no list.
    	RuleParameter[] params = listDefaultParameters(app,task,rule);
    	RuleParameter defaultParam = null;
    	if (params != null) {
    		for (RuleParameter rp : params) {
    			if (rp.getName().compareToIgnoreCase(name) == 0) {
    				defaultParam = rp;
    				break;
    			}
    		}
    	}
    	return defaultParam;
    }

    /**
     * Method listParameters.
     * Get all parameters from Engine, for any context
     * @param app
     * @param comp
     * @param param
     * @return RuleParameter []
     * @throws FirenzeException
     */
    static public RuleParameter[] listParameters(String app, String comp, String param) throws FirenzeException {
    	// "%" is passed as the context, so parameters are requested for every context.
    	return listParameters(app, comp , param, "%");
    }
    /**
     *  DWR version of listParameters which calls listParameters on the server
     * @param app
     * @param comp
     * @param param
     * @param context
     * @return
     * @throws FirenzeException
     */
    static public RuleParameter[] listContextParametersDWR(String app, String comp, String param, String context) throws FirenzeException {
    	return listParameters(app,comp, param, context);
    }
    /**
     * Method listParameters.
     * Get all parameters from Engine
     * @param app
     * @param comp
     * @param param
     * @param context
     * @return RuleParameter []
     * @throws FirenzeException
     */
    static public RuleParameter[] listParameters(String app, String comp, String param, String context) throws FirenzeException {
        // Unset filters are omitted from the request. A null component or parameter name leaves
        // that field out of the GetParameter element.
        RulesEngine server = ComponentsManager.getDefaultRulesEngine() ;
        try {
            SimpleStatisticsServerClient client = getEngineClient() ;
            GetParameter gp = new GetParameter() ;
            gp.setApplication(app);
            gp.setContext(context);
            if (comp != null) {
            	gp.setComponent(comp);
            }
            // A component of "*" is first set as given and then replaced by "%". The later call
            // wins, so the engine receives "%".
            if ("*".equals(comp)) {
            	gp.setComponent("%");
            }
            if (param != null) {
            	gp.setValue(param);
            }
            String responseStr = client.submitRequest("WebuiId", gp.toXml());
            checkError("List Parameters",server, gp.toXml(), responseStr) ;
            GetParameterResponse resp = null;
            try {

                resp = new GetParameterResponse(responseStr) ;
            } catch (XmlUtilException e) {
                throw buildXmlError("listParameters",server, gp.toXml(), responseStr, e)  ;
            } 
            // Returns null, not an empty array, when the reply has no RuleParameters element.
            if (resp.getRuleParameters() == null) return null;
            return resp.getRuleParameters().getRuleParameter().toArray(new RuleParameter[0]) ;
        } catch (IOException ex) {
        	
            throw buildIoException("List parameters",server ,ex ) ;
        }
    }

    /**
     * Collects the names of the parameters used by the rules of the given
     * task, or by the given rule. Returns null when both task and rule are "*".
     * 
     * @param appName
     * @param taskName
     * @param ruleName
     * @return
     */
    private static String[] getParamNames(String appName, String taskName, String ruleName) throws FirenzeException {
    	// A TreeSet keeps each parameter name once, in alphabetical order, even when several rules
    	// share a parameter.
    	TreeSet paramNames = new TreeSet();
    	String[] ruleNames = null;
    	if ("*".equals(taskName) && "*".equals(ruleName)) {
    		return null;
    	}
    	// Case where a task is named and the rule is "*": all rules of that task are used.
    	if (! "*".equals(taskName) && "*".equals(ruleName)) {
    		Task task = getTaskPrivate(appName, taskName);
    		if(task == null)
    			throw new FirenzeException("no task with this name"); 
    		if(task.getRuleNames() == null)
    			throw new FirenzeException("no rules for this task"); 
    		ruleNames = (String[])task.getRuleNames().getRuleName().toArray(new String[0]);
    	} else if (! "*".equals(ruleName)) {
    		ruleNames = new String[] { ruleName};
    	}	
    	// Rule names are matched against the application's rule definitions. The inner loop stops
    	// at the first rule with that name.
    	Rule[] rules = SolutionsManager.getRules(appName);		
    	for (int i=0; i < ruleNames.length; i++) {
    		for (int j=0; j < rules.length; j++) {
    			// A matching rule with no parameters is skipped without a break, so a later rule
    			// of the same name can still match.
    			if (rules[j].getName().equals(ruleNames[i]) && rules[j].getRuleParameters() != null) {				
    				Iterator iter  = rules[j].getRuleParameters().getRuleParameter().iterator();
    				while (iter.hasNext()) {
    					RuleParameter rparam = (RuleParameter)iter.next();
    					paramNames.add(rparam.getName());
    				}
    				break;
    			} 
    		}
    	}
    	// An empty result is reported as an exception, which listDefaultParameters turns into
    	// null.
    	if (paramNames.size() == 0) {
    		throw new FirenzeException("no parameters");
    	}
    	return (String[])paramNames.toArray(new String[]{});
    }

    /**
     * Method getTaskPrivate.
     * @param appName
     * @param taskName
     * @return Task
     */
    private static Task getTaskPrivate(String appName, String taskName) {
    	// Exact, case-sensitive search by name in the application's tasks. Returns null when no
    	// task matches.
    	Task[] tasks = SolutionsManager.getTasks(appName);
    	for (int i=0; i < tasks.length; i++) {
    		if (tasks[i].getName().equals(taskName)) {
    			return tasks[i];
    		}
    	}
    	return null;			
	}
	/**
     * Method listDefaultParametersPrivate.
     * @param app
     * @param paramNames
     * @return RuleParameter[]
     * @throws FirenzeException
     */
    private static RuleParameter[] listDefaultParametersPrivate(String app, String[] paramNames) throws FirenzeException {
    	Connection conn = RdbControl.getSharedConnection() ;
        PreparedStatement st = null ;
        ResultSet rs = null ;
        ArrayList params = null;
        // Stays empty when no names are given, so PARAMSTR then disappears from the SQL.
        String paramNameStr  = "";
        
        // For example, names {"A","B"} build " and name in ( ?, ? )".
        if(paramNames != null && paramNames.length > 0) {
            paramNameStr = " and name in ( ";
            for(int i=0; i < paramNames.length; i++) {
        	    paramNameStr = paramNameStr + "?";
        	    if(i < paramNames.length - 1)
        		paramNameStr = paramNameStr + ", ";
            }
            paramNameStr = paramNameStr + " )";
        }

        // The outer query keeps only default rows (context ''). The subquery counts all rows per
        // application and name, across contexts, as numContext.
        String sql = "select * from parameters defaults, " 
            + "(select count(*) as numContext, application as app, name as nm  from parameters "
            + "where application = ?"
            + " PARAMSTR group by application, name  ) "
            + " specifics where name = nm and application = ?" 
            + " PARAMSTR and defaults.context = ''";
        // The same filter is put in both places, so the subquery and the outer query each hold one
        // "?" per name after their application "?".
        sql = sql.replaceAll("PARAMSTR", paramNameStr);

        try {
            if (conn == null) 
            throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION")) ;
            st = conn.prepareStatement(sql) ;
            // application and parameter names appear once in the subquery and once in the outer query
            int index = 1;
            // With app "X" and names {"A","B"}, the parameters are bound as 1="X", 2="A", 3="B",
            // 4="X", 5="A", 6="B".
            for (int pass = 0; pass < 2; pass++) {
                st.setString(index++, app);
                // A null or empty name array binds nothing here, which matches the empty filter
                // text.
                if (paramNames != null) {
                    for (String paramName : paramNames)
                        st.setString(index++, paramName);
                }
            }
            rs = st.executeQuery();
            params = new ArrayList();

            // Caches the context-definition count for each component, so the consolidator is asked
            // once per component and not once per row.
            Map<String, Integer> countForComponent = new Hashtable<String, Integer>();
            while (rs.next()) {
                RuleParameter ruleParam = getRuleParameterFromRS(rs);
                // numContext includes the default row itself, so a count above 1 means at least
                // one context-specific value exists.
                ruleParam.setHasSpecificValues(rs.getInt("numContext") > 1);
                if (!countForComponent.containsKey(ruleParam.getComponent())) {
                    // Counts context definitions for the component; whether it is scalar comes
                    // from the collector properties.
                    int count = ConsolidatorManager.getContextDefinitions(
                            app, 
                            ruleParam.getComponent(),
                            SolutionsManager.getCollectorProperties(
                                app, 
                                ruleParam.getComponent()).isScalar()).length;
                    countForComponent.put(ruleParam.getComponent(), count);
                }
                // True when the component has at least one context definition.
                ruleParam.setContextsExist(countForComponent.get(ruleParam.getComponent()) > 0);
                params.add(ruleParam);
            }

            return (RuleParameter[]) params.toArray( new RuleParameter[0]);
        } catch ( SQLException ex) {
            throw buildSqlError("List Parameters", sql   ,ex)   ;
        } finally { 
            RdbUtils.cleanUpJdbc(rs,st, null);
        }
    }

    /**
     * Method listParametersByApplication.
     * @param appsList application names separated by ';'
     * @return ArrayList<RuleParameter>
     * @throws FirenzeException
     */
    static public ArrayList<RuleParameter> listParametersByApplication(String appsList) throws FirenzeException {
        Connection conn  = RdbControl.getSharedConnection() ;
        PreparedStatement st = null;
        ResultSet rs = null;
        ArrayList<RuleParameter> params = null;
        String[] apps = new String[0];
        String appsString = "";
        if( appsList != null ) {
        	// The limit of -1 keeps trailing empty entries: "A;B;" gives ["A","B",""] and three
        	// placeholders, one of which binds the empty string.
        	apps = appsList.split(";", -1);
        	appsString = " where application in (" + placeholders(apps.length) + ")";
        }
        // A null list leaves out the where clause, so every parameter of every application is
        // read.
        String sql = "select * from parameters " + appsString;
        try {
            if (conn == null) 
                throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
            st = conn.prepareStatement(sql);
            // Placeholders are 1-based, and apps[i] fills position i + 1 in list order.
            for (int i = 0; i < apps.length; i++)
                st.setString(i + 1, apps[i]);
            rs = st.executeQuery();
            params = new ArrayList<RuleParameter>();
            while (rs.next()) {
                RuleParameter ruleParam = getRuleParameterFromRS(rs);
                params.add(ruleParam);
            }
            return params;
        } catch (SQLException ex) {
            throw buildSqlError("List Parameters By Application", sql, ex);
        } finally {
            RdbUtils.cleanUpJdbc(rs, st, null);
        }
    }

    /**
     * Builds a comma separated list of count JDBC placeholders.
     */
    private static String placeholders(int count) {
        // Builds the placeholder list: 3 gives "?, ?, ?" and 0 gives an empty string.
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0)
                marks.append(", ");
            marks.append('?');
        }
        return marks.toString();
    }

    /**
     * Method getStatisticHistory.
     *  Computes the history statistics of the parameter's statistic expression.
     *  
     * @param app
     * @param paramName
     * @return RuleParameterStatistic []
     * @throws FirenzeException
     */
   static public RuleParameterStatistic[] getStatisticHistory(String app, String paramName) throws FirenzeException {
	    System.out.println("Getting Statistic history for " + app + ", " + paramName);
	    // Takes the first default row for the parameter name; its statistic expression, component,
	    // context level and type drive the query.
	    RuleParameter ruleParam = listDefaultParametersPrivate(app, new String[]{paramName})[0];
	    String expr = ruleParam.getStatisticExpr();
        String component = ruleParam.getComponent();
        String application = ruleParam.getApplication();
        String contextLevel = ruleParam.getRuleParameterContext().getLevel();
        boolean hideInstance = ruleParam.getRuleParameterContext().getHideInstance();
	    // Types beginning with "String" list distinct values instead of min, max and average.
	    boolean isString = ruleParam.getType().startsWith("String");

	    // A blank statistic expression gives an empty array without running any query.
	    if(StringUtils.isWhiteSpace(expr)){
	        return new RuleParameterStatistic[0];
	    }
	    // No device filter array is passed, so rows from every managed device are included.
	    return getStatisticHistoryInternal(application, expr, component, contextLevel, hideInstance, null,
	            isString);
	}

   static public RuleParameterStatistic[] getStatisticHistoryForWidgets(String application,
            String component, String statistic,
            String[] mdInstMoArray) throws FirenzeException {
        
       // The first filter entry sets the level: "dev" keeps manageddevice, "dev#inst" gives
       // instance, and "dev#inst#mo" gives measuredobject. Only entry 0 is read, so all entries
       // are expected to have the same shape.
       String contextLevel = "manageddevice";
       boolean hideInstance = true;
       if(mdInstMoArray != null) {
           String[] mdInstMo = mdInstMoArray[0].split("#");
           if(mdInstMo.length == 2) {
               contextLevel = "instance";
               hideInstance = false;
           } else if(mdInstMo.length == 3) {
               contextLevel = "measuredobject";
               hideInstance = false;
           }
       }
       System.out.println("Getting Statistic history for " + application + ", " + component + ", " + statistic + 
               ", " + contextLevel + ", " + hideInstance + ", " + StringUtils.join(mdInstMoArray, ";"));
       // The widget statistic is checked against the columns of the application+component view
       // before it is put into the SQL text.
       checkStatisticExpr(statistic, getConsolidationColumns(application + component));
       return getStatisticHistoryInternal(application, statistic, component, contextLevel,
               hideInstance, mdInstMoArray, false);
    }

   /**
    * Allows only word characters, whitespace, dots, + - * / and parentheses anywhere in the
    * expression.
    */
   private static final Pattern STATISTIC_EXPR_PATTERN = Pattern.compile("[\\w\\s.+\\-*/()]*");

   /**
    * Matches identifier-like tokens that start with a letter or underscore. Plain numbers such as
    * "100" do not match.
    */
   private static final Pattern SQL_NAME_PATTERN = Pattern.compile("[A-Za-z_]\\w*");

   /**
    * Table and column names cannot be parameters, so they are taken only as the program names them.
    * @param table the view of a consolidation (application + component), or its table ("D_" + view)
    * @return the upper-case names of the table's columns
    * @throws FirenzeException if no consolidation has that view or table
    */
   static public Set<String> getConsolidationColumns(String table) throws FirenzeException {
       // The "D_" prefix picks which list of consolidation names is checked. Membership is an
       // exact, case-sensitive string comparison.
       if (!Arrays.asList(RdbUtils.getConsolidationNames(table.toUpperCase().startsWith("D_"))).contains(table))
           throw new FirenzeException("No consolidation has the table " + table);
       Set<String> columns = new HashSet<String>();
       ResultSet rs = null;
       try {
           // Column metadata is read with the upper-case table name on the shared connection,
           // which is not closed here.
           rs = RdbControl.getSharedConnection().getMetaData().getColumns(null, null, table.toUpperCase(), null);
           // JDBC treats the table name as a pattern in which '_' matches any single character.
           // Comparing TABLE_NAME again therefore drops columns of other tables the pattern also
           // matched.
           while (rs.next())
               if (table.equalsIgnoreCase(rs.getString("TABLE_NAME")))
                   columns.add(rs.getString("COLUMN_NAME").toUpperCase());
           return columns;
       } catch (SQLException ex) {
           throw new FirenzeException("Unable to read the columns of " + table, ex);
       } finally {
           RdbUtils.cleanUpJdbc(rs);
       }
   }

   /**
    * @throws FirenzeException if the statistic expression holds more than numbers, arithmetic and
    *         the given columns
    */
   static public void checkStatisticExpr(String expr, Set<String> columns) throws FirenzeException {
       // The whole expression must be made of allowed characters before any identifier is checked.
       boolean valid = STATISTIC_EXPR_PATTERN.matcher(expr).matches();
       // Each identifier must name a column. For example, "(Sent + Received) / 2" passes with
       // {SENT, RECEIVED}, but fails if RECEIVED is not a column.
       for (Matcher m = SQL_NAME_PATTERN.matcher(expr); valid && m.find();)
           valid = columns.contains(m.group().toUpperCase());
       if (!valid)
           throw new FirenzeException("Not a statistic of the component: " + expr);
   }

   /**
    * Shared by getStatisticHistory() and getStatisticHistoryForWidgets(). When mdInstMoArray
    * is given, the query is restricted to those managed devices, instances or measured objects.
    */
   static public RuleParameterStatistic[] getStatisticHistoryInternal(String application,
           String expr, String component, String contextLevel, boolean hideInstance,
           String[] mdInstMoArray, boolean isString) throws FirenzeException {

        Connection conn  = RdbControl.getSharedConnection() ;
        PreparedStatement st = null ;
        ResultSet rs = null ;
        ArrayList statisticList = null;
        String tableName = application + component;
        
        // HisDataDays sets how far back to look. The other two properties set which weekdays and
        // which hours of the day are included.
        String days = FirenzeConfig.getStringProp("HisDataDays", null);
        String daysofWeek = FirenzeConfig.getStringProp("HisDataDaysofWeek", null);
        String timeofDay = FirenzeConfig.getStringProp("HisDatahoursofDay", null);
        
        String STATISTIC_LIST_SQL = "";
        String[] hours = new String[2];
        String parsedDays = "";
        // Commas around the pair make indexOf match whole entries: ",Exchange#Mailbox," is found,
        // but ",Exchange#Mail," is not.
        String appComp = "," + application +"#"+ component + ",";
        // These Exchange components use weekdays with all 24 hours, whatever the configuration
        // says.
        if( ",Exchange#Folder,Exchange#Mailbox,Exchange#TrackingLog,".indexOf(appComp) > -1 ) {
            parsedDays = "'Monday','Tuesday','Wednesday','Thursday','Friday'";
            hours[0] = "0";
            hours[1] = "24";
        } else if(daysofWeek == null || daysofWeek.length() == 0 ) {
            parsedDays = "'Monday','Tuesday','Wednesday','Thursday','Friday'";
            hours[0] = "9";
            hours[1] = "17";
        } else {
           // The configured days are quoted for the IN list. For example, "Monday,Saturday" gives
           // 'Monday','Saturday'.
           String[] daysStr = daysofWeek.split(",");
           int j;
           for(j = 0; j < daysStr.length -1; j++) {
               parsedDays = parsedDays + "'" + daysStr[j] + "',";
           }
           parsedDays = parsedDays + "'" + daysStr[j] + "'";
           if(timeofDay == null || timeofDay.length() == 0) {
              hours[0] = "9";
              hours[1] = "17";
          } else {
              // A range such as "8-18" gives the hours ["8","18"]. The lower bound is inclusive
              // and the upper bound exclusive in the query.
              hours = timeofDay.split("-");
          }
        }
        
        // This is to remove all the blank space from the statistic expression so we could parse easily
        String statisticExpr = removeWhiteSpace(expr);
        
        Date currentDate = new Date();
        long currentTime = currentDate.getTime();
        // The 24L makes the arithmetic long. For 30 days that is 2,592,000,000 ms, above the int
        // maximum. A missing setting gives 0 days, a window from now to now.
        long backTime = currentTime - (Integer.parseInt(days==null?"0":days))*24L * 3600 * 1000;
        Date backDate = new Date(backTime);
        // Both ends are formatted as local timestamp strings with milliseconds for the BETWEEN
        // clause.
        String backDateStr = DateTime.formatDate(backDate, DateTime.FULL_LOCAL_WITH_MILLISEC);
        String currentTimeStr = DateTime.formatDate(currentDate, DateTime.FULL_LOCAL_WITH_MILLISEC);

        String splitSql = "";
        String groupString = "manageddevice";
        String selectString = "select " + groupString;
        
        // Only numeric statistics are searched for denominators; string expressions are used as
        // they are.
        if((!isString) && (statisticExpr.indexOf("/") != -1)) {
            // The statistics containing "/" operator, we have to remove the row contain 0 in denomitor.
            ArrayList denomitorList = parseStatExpr(statisticExpr);
            String[] splitExpr = new String[denomitorList.size()];
            for(int i = 0; i < denomitorList.size(); i++) {
                splitExpr[i] = (String) denomitorList.toArray()[i];
                // For "a/b/c" the denominators are b and c, so the where clause starts with "b !=
                // 0 and c != 0 and ".
                splitSql = splitSql + splitExpr[i] + " != 0 and ";
            }
        }
        
        // The grouping columns follow the context level. A measuredobject level with hideInstance,
        // or any unrecognised level, groups by device and measured object.
        if(contextLevel.compareToIgnoreCase("manageddevice") == 0) {
            selectString = "select manageddevice";
            groupString = "manageddevice";
        } else if(contextLevel.compareToIgnoreCase("instance") != 0 &&
                (contextLevel.compareToIgnoreCase("measuredobject") != 0 || hideInstance)) {
            groupString = "manageddevice" + ", " + "measuredobject";
            selectString = "select " + groupString;
        } else if(contextLevel.compareToIgnoreCase("measuredobject") == 0) {
            groupString = "manageddevice" + ", " + "instance" + ", " + "measuredobject";
            selectString = "select " + groupString;
        } else {
            groupString = "manageddevice" + ", " + "instance";
            selectString = "select " + groupString;
        }
        
        // There are two types of statistics calculation here, if arithmetic calculating then calculate 
        // the avg/min/max, otherwise if string parameter then distinct the values.
        if(isString) {
            // The string expression is aliased strVal and added to the group by, so each distinct
            // value per context gives one row.
            STATISTIC_LIST_SQL = selectString + ", " +
                            statisticExpr + " as strVal from " + tableName + " where ";
            groupString = groupString + ", " + statisticExpr;
        } else {
            // Min, max and average are each wrapped in fixed(..., 10, 2). Rows whose expression
            // equals -1 are left out, after the denominator conditions.
            STATISTIC_LIST_SQL = selectString + "," +
                            " fixed(max("   + statisticExpr + "), 10,2) as maxVal," +
                            " fixed(min("   + statisticExpr + "), 10,2) as minVal," +
                            " fixed(avg("   + statisticExpr + "), 10,2) as avgVal " +
                            "from " + tableName + " where " + splitSql +
                            statisticExpr + " != -1" +
                            " and ";
        }
        // Both kinds of query share the time window, the weekday list and the hour range.
        STATISTIC_LIST_SQL = STATISTIC_LIST_SQL +
                            " sampletime between '" + backDateStr + "' and '" +
                            currentTimeStr + "'" +
                            " and DayName(sampletime) in (" + parsedDays + ")" +
                            " and hour(sampletime) >= " + hours[0] +
                            " and hour(sampletime) < " + hours[1];
        
        // Adds the device/instance/measured-object restriction built by mdInstMoSql, with one
        // placeholder per entry.
        if (mdInstMoArray != null) {
            STATISTIC_LIST_SQL += " and (" + mdInstMoSql(mdInstMoArray) + ")";
        }
        
        // The group by uses the columns chosen by context level, plus strVal's expression for
        // string statistics.
        STATISTIC_LIST_SQL += " group by " + groupString;
        
        logActivity.log("Sql: " + STATISTIC_LIST_SQL) ;
        try {
            if (conn == null) 
            throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION")) ;
            st = conn.prepareStatement(STATISTIC_LIST_SQL) ;
            // The filter values are bound from position 1, because they are the only placeholders
            // in the statement.
            if (mdInstMoArray != null) {
                for (int i = 0; i < mdInstMoArray.length; i++)
                    st.setString(i + 1, mdInstMoArray[i]);
            }
            rs = st.executeQuery();
            statisticList= new ArrayList();
            int rowCount = 0;
            // rs.next() is evaluated before the count check. Only string rows increase rowCount,
            // so string results stop after 11 rows, while numeric results have no limit.
            while(rs.next() && rowCount <= 10) {
                RuleParameterStatistic ruleParameterStatistic = new RuleParameterStatistic();
                if(isString) {
                    ruleParameterStatistic.setMinValue(rs.getString("strVal"));
                    rowCount = rowCount + 1;
                } else {
                    ruleParameterStatistic.setMinValue(rs.getString("minVal"));
                    ruleParameterStatistic.setMaxValue(rs.getString("maxVal"));
                    ruleParameterStatistic.setAvgValue(rs.getString("avgVal"));
                }
                // This mirrors the grouping branches, so only columns that were selected are read.
                // The level comparison ignores case.
                if(contextLevel.compareToIgnoreCase("Manageddevice") == 0) {
                    ruleParameterStatistic.setManageddevice(rs.getString("manageddevice"));
                } else if(contextLevel.compareToIgnoreCase("instance") != 0 &&
                        (contextLevel.compareToIgnoreCase("measuredobject") != 0 || hideInstance)) {
                    ruleParameterStatistic.setManageddevice(rs.getString("manageddevice"));
                    ruleParameterStatistic.setMeasuredobject(rs.getString("measuredobject"));
                } else if(contextLevel.compareToIgnoreCase("measuredobject") == 0) {
                    ruleParameterStatistic.setManageddevice(rs.getString("manageddevice"));
                    ruleParameterStatistic.setMeasuredobject(rs.getString("measuredobject"));
                    ruleParameterStatistic.setInstance(rs.getString("instance"));
                } else {
                    ruleParameterStatistic.setManageddevice(rs.getString("manageddevice"));
                    ruleParameterStatistic.setInstance(rs.getString("instance"));
                }
                statisticList.add(ruleParameterStatistic);
            }
            RuleParameterStatistic[] infoArr = new RuleParameterStatistic[statisticList.size()];
            for(int i = 0; i < statisticList.size(); i++)
                infoArr[i] = (RuleParameterStatistic) statisticList.get(i);
            // The result is ordered by RuleParameterStatistic's natural ordering before it is
            // printed and returned.
            Arrays.sort(infoArr);
            System.out.println("Returning " + Arrays.asList(infoArr));
            return infoArr;
        } catch ( SQLException ex) {
            throw buildSqlError("getStatisticInfo", STATISTIC_LIST_SQL   ,ex)   ;
        } finally {
            RdbUtils.cleanUpJdbc(rs,st, null) ;
        }
    }

/**
 * Builds the condition for device filters. For ["d1#i1","d2#i2"] it gives
 * manageddevice&'#'&instance in (?, ?), which compares the joined columns with each "dev#inst"
 * string.
 */
private static String mdInstMoSql(String[] mdInstMoArray) {
    String sql = "manageddevice";
    String[] mdInstMo = mdInstMoArray[0].split("#");
    if (mdInstMo.length == 2) {
        sql += "&'#'&instance";
    } else if (mdInstMo.length == 3) {
        sql += "&'#'&instance&'#'&measuredobject";
    }
    sql += " in (" + placeholders(mdInstMoArray.length) + ")";
    return sql;
}
       
    /**
     * Returns the denominator after each '/' in a space-free expression. "a/(b+c)" gives
     * ["(b+c)"], "a/b+c" gives ["b"], and "a/b/c" gives ["b","c"].
     */
    private static ArrayList parseStatExpr(String statisticExpr) {
        int index = statisticExpr.indexOf("/");
        ArrayList strList = new ArrayList();
        int leftCount = 0;
        // A parenthesized denominator is read up to its matching ')' by counting nested
        // parentheses.
        if(statisticExpr.charAt(index+1) == '(') {
            String paraStr = statisticExpr.substring(index+1);
            for(int i=0; i<paraStr.length(); i++) {
                if(paraStr.charAt(i) == '(') {
                    leftCount ++;
                } else if(paraStr.charAt(i) == ')') {
                    if(leftCount == 1) {
                        // For "a/(b+c)", '/' is at index 1 and the closing ')' is at i=4 of
                        // "(b+c)". substring(2, 7) is therefore "(b+c)".
                        strList.add(statisticExpr.substring(index+1, index+i+2));
                        return strList;
                    } else {
                        leftCount --;
                    }
                }
            }
        } else {
            String subStr = statisticExpr.substring(index+1);
            for(int i=0; i<subStr.length(); i++) {
                // A plain denominator ends at the first +, -, *, comma or closing parenthesis.
                if(subStr.charAt(i) == '+' || subStr.charAt(i) == '-' ||
                        subStr.charAt(i) == '*' ||
                        subStr.charAt(i) == ',' || subStr.charAt(i) == ')') {
                    strList.add(subStr.substring(0, i));
                    // If more '/' follow, parsing continues from the delimiter and the further
                    // denominators are appended.
                    if(subStr.indexOf("/") != -1) {
                        ArrayList al = parseStatExpr(subStr.substring(i));
                        for(int j = 0; j < al.size(); j++) {
                            strList.add(al.toArray()[j]);
                        }
                        return strList;
                    } else
                        return strList;
                } else if(subStr.charAt(i) == '/') {
                    strList.add(subStr.substring(0, i));
                    ArrayList al = parseStatExpr(subStr);
                    for(int j = 0; j < al.size(); j++) {
                        strList.add(al.toArray()[j]);
                    }
                    return strList;
                }
            }
            // A denominator that runs to the end of the expression has a trailing ')' removed,
            // such as the one closing a function call.
            if(subStr.charAt(subStr.length()-1) == ')')
                strList.add(subStr.substring(0, subStr.length()-1));
            else
                strList.add(subStr);
        }
        return strList;
    }
    
   /**
     * Method getEventDetails.
     * Loads the event and attaches the details of its action and correlated event rules.
     * @param id
     * @throws FirenzeException
     */
    synchronized static public Event getEventDetails(String id) throws FirenzeException {
        // Loads the event from the repository. Rule details are added only when the event has
        // action rules.
        Event event = RdbUtils.loadEvent(id) ;
        
        if( event.getActionRules() != null ) {
            Collection<EventRule> relatedRules = ActionRulesManager.listEventRules(event.getActionRules()) ;
            ArrayList<String[]> actionDetails = new ArrayList<String[]>() ;
            ArrayList<String[]> ceDetails = new ArrayList<String[]>() ;

            for( EventRule eRule : relatedRules ) {
            	// Rules are split by prefix. Each entry holds the full name, the name without the
            	// prefix, and the description. Rules with neither prefix are ignored.
            	if( eRule.getName().startsWith("Fze_AR_")) {
                    actionDetails.add(new String[] { eRule.getName(), eRule.getName().substring("Fze_AR_".length()), eRule.getDescription() }) ;
                } else if( eRule.getName().startsWith("Fze_CE_")) {
                    ceDetails.add(new String[] { eRule.getName(), eRule.getName().substring("Fze_CE_".length()), eRule.getDescription() }) ;
                }
            }
            
            // Sorts entries by their name without the prefix, so "Fze_AR_Alpha" sorts before
            // "Fze_AR_Beta".
            Comparator<String[]> comp = new Comparator<String[]>() {
                public int compare(String[] o1, String[] o2) {
                    return o1[1].compareTo(o2[1]);
                }

                public boolean equals(Object obj) {
                    return false;
                }
            };
            
            // A detail list is set only when it is non-empty; otherwise the event keeps what was
            // loaded.
            if( actionDetails.size() > 0 ) {
                Collections.sort(actionDetails, comp);
                event.setActionRuleDetails(actionDetails);
            }
            
            if( ceDetails.size() > 0 ) {
                Collections.sort(ceDetails, comp);
                event.setCorrelatedEventDetails(ceDetails);
            }
        }

        return event;
    }

    /**
     * Method getRuleParameterFromRS.
     * @param rs
     * @return RuleParameter
     * **/
    synchronized private static RuleParameter getRuleParameterFromRS(ResultSet rs) throws FirenzeException {
        // Maps one row of the parameters table to a RuleParameter by column name, so the query
        // must select all these columns, as the "select *" queries do.
        try {
            RuleParameter retval = new RuleParameter();
            retval.setApplication(rs.getString("Application"));
            retval.setComponent(rs.getString("Component"));
            retval.setName(rs.getString("Name"));
            retval.getRuleParameterContext().setValue(rs.getString("Context"));
            retval.setCurrentValue(rs.getString("CurrentValue"));
            retval.setFactoryValue(rs.getString("FactoryValue"));
            retval.setDescription(rs.getString("Description"));
            retval.setUnitMeasure(rs.getString("UnitMeasure"));
            retval.setMinimumValue(rs.getString("MinimumValue"));
            retval.setMaximumValue(rs.getString("MaximumValue"));
            retval.setLegalValues(new LegalValues(rs.getString("LegalValues")));
            retval.setType(rs.getString("Type"));
            retval.getRuleParameterContext().setLevel(rs.getString("ContextLevel"));
            retval.getRuleParameterContext().setHideInstance(rs.getBoolean("HideInstance"));
            retval.getRuleParameterContext().setManagedDeviceDisplayName(rs.getString("ManagedDeviceDisplayName"));
            retval.getRuleParameterContext().setInstanceDisplayName(rs.getString("InstanceDisplayName"));
            retval.getRuleParameterContext().setMeasuredObjectDisplayName(rs.getString("MeasuredObjectDisplayName"));
            retval.setStatisticExpr(rs.getString("StatisticExpr"));
            return retval;
        } catch (SQLException e) {
            throw new FirenzeException(e);
        }
    }

    /**
     * Method removeWhiteSpace.
     * @param str
     * @return String
     */
    synchronized private static String removeWhiteSpace(String str) {
        // Removes only space characters. Stepping i back after a deletion re-checks the shifted
        // character, so "a  +  b" becomes "a+b".
        StringBuffer strBuff = new StringBuffer(str);
        for (int i = 0; i < strBuff.length(); ++i) {
            if (strBuff.charAt(i) == ' ') {
                strBuff.deleteCharAt(i);
                --i;
            }
        }
        return strBuff.toString();
    }
    
    /**
     * Method addParameter.
     * @param param
     * @throws FirenzeException
     */
    static public void addParameter(RuleParameter param) throws FirenzeException {
        RulesEngine server = ComponentsManager.getDefaultRulesEngine() ;
        // A null parameter returns quietly, after the default engine has already been looked up.
        if(param == null) return;
        try {
            SimpleStatisticsServerClient client = getEngineClient() ;
            RuleParameters params = new RuleParameters();
            params.addRuleParameter(param);
            params.setCount(1);
            
            // Submit & check response
            SetParameter st = new SetParameter() ;
            st.setRuleParameters(params);
            String responseStr = client.submitRequest("WebuiId", st.toXml());
            checkError("Add Parameter",server, st.toXml(), responseStr) ;

            SetParameterResponse resp = new SetParameterResponse(responseStr) ;
            // A "Warning" result that carries errors throws using the first error, with the
            // addParameter message key.
            if ("Warning".equals(resp.getResult()) 
            		&& resp.getError() != null && resp.getError().size() > 0) {
            	FirenzeError error = resp.getError().iterator().next();
            	throw new FirenzeException("Error.webui.EngineManager.addParameter", null, error);
            }
        } catch (IOException ex) {
            throw buildIoException("Add parameters",server ,ex ) ;
        }
    }

    /**
     * Method setParameterDWR.
     * Method called by DWR to change paramters on screen
     * @param global
     * @param newVal
     * @param md
     * @param instance
     * @param mo
     * @return Returns new parameter constructed from the stored default of the
     *         global param.
     * @throws FirenzeException
     */
    static public RuleParameter setParameterDWR(RuleParameter global, String newVal, 
    		String md, String instance, String mo) throws FirenzeException {    	
        RuleParameters params = new RuleParameters();
        // The stored default is read again from the repository. The global argument only supplies
        // its application and name.
        RuleParameter newParam = listDefaultParametersPrivate(global.getApplication(), new String[] { global.getName() }) [0];
        newParam.setCurrentValue(newVal);
        // When any context part is given, the context value is built from the parameter's level.
        // If all three are null, the default context is kept.
        if (md != null || instance != null || mo != null) {
        	newParam.getRuleParameterContext().setManagedDeviceContext(md);
        	newParam.getRuleParameterContext().setValue(md);
        	// For a "MeasuredObject" level, md "d1", instance "i1" and mo "m1" give "d1;i1;m1".
        	// "ManagedDevice" gives "d1" and "Instance" gives "d1;i1". The level names are
        	// compared case-sensitively.
        	if (!"ManagedDevice".equals(newParam.getRuleParameterContext().getLevel())) {
        		newParam.getRuleParameterContext().setInstanceContext(instance);
        		newParam.getRuleParameterContext().setValue(md + ";" + instance);
            	if (!"Instance".equals(newParam.getRuleParameterContext().getLevel())) {
                	newParam.getRuleParameterContext().setMeasuredObjectContext(mo);
                	newParam.getRuleParameterContext().setValue(md + ";" + instance + ";" + mo);
            	} 
        	}
        }
        params.addRuleParameter(newParam) ;
    
        try {
        	setParameters(params);
        	return newParam;
        } catch(FirenzeException e) {
        	// Error causes are joined into one message. Causes "x" and "y" give ": x: y", which is
        	// appended to the original message.
        	if (e.getError().getErrorCause() != null && e.getError().getErrorCause().size() > 0) {
        		String msg = "";
        		for (ErrorCause elem : e.getError().getErrorCause()) {
        			msg += ": " + elem.getMessage();
        		}
        		e.getError().setMessage(msg);
        		throw new FirenzeException(e.getMessage() + msg);
        	} else {
        		// An error without causes is rethrown unchanged.
        		throw e;
        	}
        }
    }

    /**
     * Method setParameters.
     * @param params
     * @throws FirenzeException
     */
    static public void setParameters(RuleParameters params) throws FirenzeException {
        RulesEngine server = ComponentsManager.getDefaultRulesEngine() ;
        // A null set is ignored. Otherwise every parameter in it is sent in one SetParameter
        // request.
        if(params == null) return;
        try {
            SimpleStatisticsServerClient client = getEngineClient() ;
            SetParameter st = new SetParameter() ;
            st.setRuleParameters(params);
            String responseStr = client.submitRequest("WebuiId", st.toXml());
            checkError("Set Parameter",server, st.toXml(), responseStr) ;
            // The reply is parsed only after checkError has seen it. A "Warning" with errors
            // becomes an exception holding the first error.
            SetParameterResponse resp = new SetParameterResponse(responseStr) ;
            if ("Warning".equals(resp.getResult()) 
            		&& resp.getError() != null && resp.getError().size() > 0) {
            	// A 'Warning' result that carries errors is reported as an exception.
            	FirenzeError error = resp.getError().iterator().next();
            	throw new FirenzeException(error);
            }
        } catch (IOException ex){
            throw buildIoException("Set parameters",server ,ex ) ;
        }
    }


    /**
     * Method deleteParameter.
     * @param param
     * @throws FirenzeException
     */
    static public void deleteParameter(RuleParameter param) throws FirenzeException {
        RulesEngine server = ComponentsManager.getDefaultRulesEngine() ;
        if(param == null) return;
        try {
            SimpleStatisticsServerClient client = getEngineClient() ;
            RuleParameters params = new RuleParameters();
            params.addRuleParameter(param);
            params.setCount(1);
            
            // Submit & check response
            DeleteParameter dp = new DeleteParameter() ;
            dp.setRuleParameters(params);
            String responseStr = client.submitRequest("WebuiId", dp.toXml());
            // The check label includes the parameter name and context value, so a failure points
            // to the exact row.
            checkError("Delete Parameter " + param.getName() + " context:" +
                param.getRuleParameterContext().getValue(), server, dp.toXml(), responseStr) ;			
        } catch (IOException ex){
            throw buildIoException("Delete parameters",server ,ex ) ;
        }
    }

    /**
     * Method deleteParameters.
     * @param params
     * @throws FirenzeException
     */
    static public void deleteParameters(RuleParameters params) throws FirenzeException {
        RulesEngine server = ComponentsManager.getDefaultRulesEngine() ;
        if(params == null) return;
        try {
            SimpleStatisticsServerClient client = getEngineClient() ;
            // Submit & check response
            DeleteParameter dp = new DeleteParameter() ;
            dp.setRuleParameters(params);
            String responseStr = client.submitRequest("WebuiId", dp.toXml());
            // Sends the whole set in one DeleteParameter request; the label names no parameter.
            checkError("Delete Parameters " , server, dp.toXml(), responseStr) ;			
        } catch (IOException ex){
            throw buildIoException("Delete parameters Failure",server ,ex ) ;
        }
    }

    /**
     * Method registerRule.
     * @param rule
     */
    static public void registerRule(Rule rule) throws FirenzeException {
        RulesEngine server = ComponentsManager.getDefaultRulesEngine() ;
        if(rule == null) return;    		
        try {
            SimpleStatisticsServerClient client = getEngineClient() ;
            SetRule st = new SetRule() ;
            // The rule's own XML element is nested as a child of the setRule element.
            XmlElement setRuleXml = st.toXmlElement();
            setRuleXml.addChild(rule.toXmlElement());
            String requestXml = XmlPrint.printXml(setRuleXml);
            String responseStr = client.submitRequest("WebuiId", requestXml);
            checkError("Register Rule " + rule.getName(), server, requestXml, responseStr) ;
        } catch (IOException ex){
        		// IO failures are wrapped as FirenzeIoException naming the engine component.
        		throw new FirenzeIoException("Error while connecting to " + getComponentString(server), ex);
        }
    }  

    /**
     * Method registerSchedule.
     * @param schedule
     */
    static public void registerSchedule(Schedule schedule) throws FirenzeException {
        RulesEngine server = ComponentsManager.getDefaultRulesEngine() ;
        if(schedule == null) return;
        try {
            SimpleStatisticsServerClient client = getEngineClient() ;
            SetSchedule st = new SetSchedule() ;
            st.setSchedule(schedule);
            String requestXml = st.toXml();
            String responseStr = client.submitRequest("WebuiId", requestXml);
            checkError("Register Schedule " + schedule.getName() , server, requestXml, responseStr) ;
        } catch (IOException ex){
        		throw new FirenzeIoException("Error while connecting to " + getComponentString(server), ex);
        }
    }

    /**
     * Method registerTask.
     * @param task
     */
    static public void registerTask(Task task) throws FirenzeException {
        RulesEngine server = ComponentsManager.getDefaultRulesEngine() ;
        if(task == null) return;
        try {
            SimpleStatisticsServerClient client = getEngineClient() ;
            SetTask st = new SetTask() ;
            st.setTask(task);
            String requestXml = st.toXml();
            // Registers the task through a SetTask request.
            String responseStr = client.submitRequest("WebuiId", st.toXml());
            checkError("Register Task " + task.getName(), server, requestXml, responseStr) ;
            // When we add a new task, clear static task list
            allTasks = null;
        } catch (IOException ex) {
            throw new FirenzeIoException("Error while connecting to " + getComponentString(server), ex);
        }
    }    

    /**
     * Method registerRuleParameters.
     * @param params
     */
    static public void registerRuleParameters(RuleParameters params) throws FirenzeException {
        RulesEngine server = ComponentsManager.getDefaultRulesEngine() ;
        if(params == null) return;
        try {
            SimpleStatisticsServerClient client = getEngineClient() ;
            SetParameter st = new SetParameter() ;
            st.setRuleParameters(params);
            String requestXml = st.toXml();
            String responseStr = client.submitRequest("WebuiId", st.toXml());
            checkError("Register Parameters " , server, requestXml, responseStr) ;
        } catch (IOException ex){
        	throw new FirenzeIoException("Error while connecting to " + getComponentString(server), ex);
        }
    }
    
	/**
	 * Method getSchedule.
	 * @param scheduleName
	 * @return Schedule
	 * @throws FirenzeException
	 */
	static public Schedule getSchedule(String scheduleName) throws FirenzeException {
        RulesEngine server = ComponentsManager.getDefaultRulesEngine();
        try {
       		SimpleStatisticsServerClient client = getEngineClient();
       		XmlElement getScheduleElem = new XmlElement("getSchedule");
       		getScheduleElem.setValue(scheduleName);
           	String requestXml = XmlPrint.printXml(getScheduleElem);
            String responseStr = client.submitRequest("WebuiId", requestXml);
            checkError("Get schedule ", server, requestXml, responseStr) ;
            // Parses the schedule from the reply after checkError has seen it.
            GetScheduleResponse res = new GetScheduleResponse(responseStr);
            return res.getSchedule();
        } catch (Exception ex) {
            throw new FirenzeIoException("Error while connecting to " + 
            			getComponentString(server), ex);
        }	
	}    
		
	/**
	 * Method getTaskLogs.
	 * @param taskName
	 * @param date
	 * @param beginTime
	 * @param endTime
	 * @return LogEntry[]
	 * @throws FirenzeException
	 */
	static public LogEntry[] getTaskLogs(String taskName, Date date,
    		String beginTime, String endTime) throws FirenzeException {
		
        RulesEngine server = ComponentsManager.getDefaultRulesEngine();
        try {
       		SimpleStatisticsServerClient client = getEngineClient();

       		GetTaskLog tl = new GetTaskLog();
       		tl.setTaskName(taskName);
       		tl.setDate(date);
       		// The begin and end strings are turned into Time values, which build the request with
       		// the task name and date.
       		tl.setBeginTime(new Time(beginTime));
       		tl.setEndTime(new Time(endTime));

       		String requestXml = tl.toXml();
	           	
	           	String responseStr = client.submitRequest("WebuiId", tl.toXml());
	           	checkError("Get Task Logs ", server, requestXml, responseStr) ;
	           	GetTaskLogResponse tlresponse = new GetTaskLogResponse(responseStr);

           		// The log entries in the reply are returned as an array.
           		return tlresponse.getLogEntry().toArray(new LogEntry[0]);
       		 } catch (Exception ex) {
       		     throw new FirenzeIoException("Error while connecting to " + 
       		    		 getComponentString(server), ex);
       		 }	
	}
		
	/**
	 * Method clearTaskLogs.
	 * @param taskName
	 * @throws FirenzeException
	 */
	static public void clearTaskLogs(String taskName) throws FirenzeException {
        RulesEngine server = ComponentsManager.getDefaultRulesEngine();
        try {
       		SimpleStatisticsServerClient client = getEngineClient();
       		ClearTaskLog tl = new ClearTaskLog();
       		tl.setTaskName(taskName);
       		
       		String requestXml = tl.toXml();
           	String responseStr = client.submitRequest("WebuiId", tl.toXml());
          		checkError("Clear Task Logs ", server, requestXml, responseStr) ;
       		 } catch (Exception ex) {
       		     throw new FirenzeIoException("Error on clear task logs " + 
       		    		 getComponentString(server), ex);
       		}
	}

    public static void main(String[] args) {
    }

    // @formatter:on

}
