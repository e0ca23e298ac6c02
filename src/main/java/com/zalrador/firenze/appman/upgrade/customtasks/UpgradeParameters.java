/*
 * Keeps the database Parameters table in step with an application's Parameters.xml as an upgrade
 * step. init must run first: it reads the Application, Names and Action properties and turns Names
 * into a set of selected parameter names, or null when Names is "*" to mean every parameter in the
 * file. install takes the shared connection from RdbControl. For Remove, it deletes each named row
 * and stops. Otherwise, it returns early unless the Tasks table already lists the application,
 * then unmarshals the XML into RuleParameters and runs one reused prepared statement per selected
 * parameter through insertParameter or updateParameter. Failures are rethrown as
 * CustomUpgradeException, and statements are closed in finally blocks.
 */
package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.manager.UpgradeEnvironment;
import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;
import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.common.model.engine.RuleParameters;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;

public class UpgradeParameters extends AbstractCustomUpgradeTask
{

	public static final String PROP_APPLICATION = "Application";
	public static final String PROP_NAMES = "Names";
	public static final String PROP_ACTION = "Action";
	
	/**
	 * Action values are compared with equals, so case matters; any other value makes install load
	 * the XML but write no rows.
	 */
	private static final String ADD = "Add";
	private static final String UPDATE = "Update";
	private static final String REMOVE = "Remove";
	
	private String application;
	/**
	 * Relative path built by init and resolved through env.getLocalFile.
	 */
	private String location;
	private String action;
	private String paramNames;
	/**
	 * Names of the selected parameters; null means every parameter found in the XML file.
	 */
	private HashSet paramSet;
	
	/**
	 * Placeholders 1 to 14 fill the columns in the order listed, and 15 and 16 fill the
	 * Application and Name key.
	 */
	private static final String UPDATE_PARAMETER =
			"update "
		+		"Parameters "
		+	"set "
		+		"Component = ?, "
		+		"FactoryValue = ?, "
		+		"Description = ?, "
		+		"UnitMeasure = ?, "
		+		"MinimumValue = ?, "
		+		"MaximumValue = ?, "
		+		"LegalValues = ?, "
		+		"Type = ?, "
		+		"ContextLevel = ?, "
		+		"HideInstance = ?, "
		+		"ManagedDeviceDisplayName = ?, "
		+		"InstanceDisplayName = ?, "
		+		"MeasuredObjectDisplayName = ?, "
		+		"StatisticExpr = ? "
		+	"where "
		+		"Application = ? and Name = ?";
	
	/**
	 * Eighteen placeholders follow the column list order. The trailing "ignore duplicates" clause
	 * leaves the case of an existing row to the database.
	 */
	private static final String INSERT_PARAMETER =
			"insert into "
		+		"Parameters (Application, Component, Name, Context, "
		+		"CurrentValue, FactoryValue, Description, "
		+		"UnitMeasure, MinimumValue, MaximumValue, LegalValues, "
		+		"Type, ContextLevel, HideInstance, ManagedDeviceDisplayName, "
		+		"InstanceDisplayName, MeasuredObjectDisplayName, "
		+		"StatisticExpr) "
        +	"values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) "
		+	"ignore duplicates";

	private static final String  REMOVE_PARAMETER =
			"delete from "
		+	"Parameters "
		+	"where "
		+	"Application = ? and Name = ?";
	
	
    public String getDescription()
    {                  
		// Before init runs, application is null, and the text ends in "null".
		return "Update, add or remove parameters for application "
				+application;                  
    }
    
	public void init(IUpgradeEnvironment env, Properties props) 
		throws CustomUpgradeException 
	{
		application = 
			getRequiredProperty(PROP_APPLICATION, props);
		paramNames = 
			getRequiredProperty(PROP_NAMES, props);
		action = 
			getRequiredProperty(PROP_ACTION, props);
		
		// For example, Application "Unix" gives "/applications/Unix/config/Parameters.xml".
		location = "/applications/"+application+"/config/Parameters.xml";
		
		// The value is trimmed first, so " * " also selects every parameter.
		if (paramNames.trim().equals("*"))
		{
			// We are told here that all of the hydrics
			//	that SHOULD exist are in the configuration
			//	file.  Thus, we just process all of the
			//	parameters found therein
			paramSet = null;
		}
		else
		{
			// toss away empty strings...
			
			String[] paramNameArray = StringUtils.splitCommaOrSpaceDelimiter(paramNames);
			paramSet = new HashSet(paramNameArray.length);
			
			for (int i=0; i<paramNameArray.length; i++)
			{
				// Tokens are trimmed, empty ones are dropped, and duplicates collapse in the set;
				// for example, tokens "A", " ", "A", "B" give {A, B}.
				String paramName = paramNameArray[i].trim();
				if (paramName.length()>0)
				{
					paramSet.add(paramName);
				}
			}
		}
	}

	public void install(IUpgradeEnvironment env) 
		throws CustomUpgradeException 
	{
		Connection conn;

		try
		{
            // This method never closes the connection; only the statements it prepares are closed.
            conn = RdbControl.getSharedConnection();
		}
       catch (RdbException ex)
       {           
            throw new CustomUpgradeException("Unable to get shared connection to the database.", ex);
       }
		
		// Remove needs neither the Tasks check nor the XML file; the names come only from the
		// Names property.
		if(action.equals(REMOVE))
		{
			PreparedStatement prepStmt = null;
			//if Action = Remove then just need to delete from parameters table
			try
			{
				// One statement is prepared once and rebound for each name.
				prepStmt = conn.prepareStatement(REMOVE_PARAMETER);
				Iterator i = paramSet.iterator();
				while (i.hasNext())
				{
					String paramName = (String)i.next();
					this.removeParameter(conn, prepStmt, paramName);
				}
			}
			catch(Throwable t)
			{
				throw new CustomUpgradeException(
					"Error removing parameter.", t);
			}
			finally
			{
				if(prepStmt!=null)
				{
					try
					{
						prepStmt.close();
					}
					catch(SQLException ex){}
				}
			}
			
			return;
		}
		
		ResultSet rs = null;
		PreparedStatement stmt = null;
		
		try
		{
			// The application's row in Tasks shows it is already installed in the database.
			stmt = conn.prepareStatement("Select Application from Tasks where Application = ?");
			stmt.setString(1, application);
			rs = stmt.executeQuery();
			
			// Returning here still runs the finally block that closes stmt. No Parameters rows are
			// touched for an application not yet in Tasks.
			if(!rs.next())
				return; //application isn't in database yet.
		}
		catch(Throwable t)
		{
			throw new CustomUpgradeException("Error querying tasks table to determine "
					+"if the application has been added to the database.", t);
		}
		finally
		{
			if(stmt!=null)
			{
				try
				{
					stmt.close();
				}
				catch(SQLException ex){}
			}
		}
        File paramFile = null;
        try
        {            
        	// A missing file becomes a CustomUpgradeException naming the path; the
        	// SecurityException handler below does not catch it.
        	paramFile = env.getLocalFile(location);
            if (!paramFile.exists())
			{                        	
				throw new CustomUpgradeException(
					"Could not load Parameters. " +
					 " \""+paramFile.toString()+"\" does not exist.");
			}
        }
        catch (SecurityException e)
        {
        	throw new CustomUpgradeException(
        		"Could not load parameters.", e);
        }
        
        RuleParameters ruleParams = null;
		PreparedStatement prepStmt = null;
       
        try
        {        
			// The XML is bound against the engine protocol DTD, and element classes are resolved
			// in the common engine model package.
			XmlBindUtil xutil = new XmlBindUtil(
					FirenzeUtils.getDtdUrl("/engine/engine-protocol.dtd"));                
			xutil.setDefaultPackage("com.zalrador.firenze.common.model.engine");
			ruleParams = (RuleParameters) xutil.unmarshal(paramFile.toURL());  			 			  			   			        	
		}                
		catch (XmlUtilException e)
		{                
			throw new CustomUpgradeException(
				"Unable to load parameters file "+location+
				", xml error.", e);
		}
		catch (MalformedURLException e)
		{                
			throw new CustomUpgradeException(
				"Unable to load parameters file "+location+
				", file error.", e);
		}
		catch(Throwable t)
		{
			throw new CustomUpgradeException(
				"Unable to load parameters file "+location, t);
		}

		try
		{	
			// For any action other than Update or Add, prepStmt stays null and the loop calls
			// neither helper.
			if (action.equals(UPDATE))
				prepStmt = conn.prepareStatement(UPDATE_PARAMETER);
			else if (action.equals(ADD))
				prepStmt = conn.prepareStatement(INSERT_PARAMETER);
			
			Iterator iter = ruleParams.getRuleParameter().iterator();
			
			RuleParameter param;
			
			while(iter.hasNext())
			{		
				param = (RuleParameter) iter.next();
				/*
				 * Only check that the user want this parameter added or
				 * updated.  If paramSet is null, then the user wants all
				 * parameters added or updated.  If not, they have chosen
				 * which parameters they want updated or added.
				 */
				if (paramSet != null)
				{
					if (!paramSet.contains(param.getName()))
						continue;
				}
				
				if(action.equals(ADD))
					insertParameter(conn, prepStmt, param);
				else if(action.equals(UPDATE))
					updateParameter(conn, prepStmt, param);
			}
			
		}                
		catch(Throwable t)
		{               
			throw new CustomUpgradeException(
				"Error preparing 'update parameter' statement.", t);
		}
		finally
		{
			if(prepStmt!=null)
			{
				try
				{
					prepStmt.close();
				}
				catch(SQLException ex){}
			}
		}
	}
	
	/**
	 * The key uses this task's application field, not param.getApplication(). When no row matches,
	 * executeUpdate changes nothing, and its count is ignored.
	 */
	public void updateParameter(Connection conn, 
			PreparedStatement prepUpdateStmt, RuleParameter param)
		throws CustomUpgradeException
	{
		try
		{
			prepUpdateStmt.clearWarnings();
			// The statement is shared across calls, so this resets the bindings left by the
			// previous parameter.
			prepUpdateStmt.clearParameters();
			
			prepUpdateStmt.setString(1, param.getComponent());
			prepUpdateStmt.setString(2, param.getFactoryValue());
			prepUpdateStmt.setString(3, param.getDescription());
			prepUpdateStmt.setString(4, param.getUnitMeasure());
			prepUpdateStmt.setString(5, param.getMinimumValue());
			prepUpdateStmt.setString(6, param.getMaximumValue());
			// Legal values are stored as their XML text form.
			prepUpdateStmt.setString(7, param.getLegalValues().toXml());
			prepUpdateStmt.setString(8, param.getType());
			prepUpdateStmt.setString(9, param.getRuleParameterContext().getLevel());
			prepUpdateStmt.setBoolean(10, param.getRuleParameterContext().getHideInstance());
			prepUpdateStmt.setString(11, param.getRuleParameterContext().getManagedDeviceDisplayName());
			prepUpdateStmt.setString(12, param.getRuleParameterContext().getInstanceDisplayName());
			prepUpdateStmt.setString(13, param.getRuleParameterContext().getMeasuredObjectDisplayName());
			prepUpdateStmt.setString(14, param.getStatisticExpr());
			
            prepUpdateStmt.setString(15, application);
			prepUpdateStmt.setString(16, param.getName());
			
			prepUpdateStmt.executeUpdate();
		}
		catch(Throwable t)
		{
			throw new CustomUpgradeException(
				"Error updating Parameter: "+param.getName(), t);
		}
	}
	
	/**
	 * Unlike update and remove, Application comes from the XML parameter itself. Context is bound
	 * as an empty string, and CurrentValue and FactoryValue both start as the factory value.
	 */
	public void insertParameter(Connection conn, 
		PreparedStatement prepInsertStmt, RuleParameter param)
		throws CustomUpgradeException
	{
		try
		{
			prepInsertStmt.clearWarnings();
			prepInsertStmt.clearParameters();
				
			prepInsertStmt.setString(1, param.getApplication());
			prepInsertStmt.setString(2, param.getComponent());
			prepInsertStmt.setString(3, param.getName());
			prepInsertStmt.setString(4, "");
			prepInsertStmt.setString(5, param.getFactoryValue());
			prepInsertStmt.setString(6, param.getFactoryValue());
			prepInsertStmt.setString(7, param.getDescription());
			prepInsertStmt.setString(8, param.getUnitMeasure());
			prepInsertStmt.setString(9, param.getMinimumValue());
			prepInsertStmt.setString(10, param.getMaximumValue());
			prepInsertStmt.setString(11, param.getLegalValues().toXml());
			prepInsertStmt.setString(12, param.getType());
			prepInsertStmt.setString(13, param.getRuleParameterContext().getLevel());
			prepInsertStmt.setBoolean(14, param.getRuleParameterContext().getHideInstance());
			prepInsertStmt.setString(15, param.getRuleParameterContext().getManagedDeviceDisplayName());
			prepInsertStmt.setString(16, param.getRuleParameterContext().getInstanceDisplayName());
			prepInsertStmt.setString(17, param.getRuleParameterContext().getMeasuredObjectDisplayName());
			prepInsertStmt.setString(18, param.getStatisticExpr());
			
			prepInsertStmt.executeUpdate();
		}
		catch(Throwable t)
		{
			throw new CustomUpgradeException(
				"Error inserting Parameter: "+param.getName(), t);
		}
	}
	
	/**
	 * Deletes the row keyed by this task's application and the given name; a name with no row
	 * deletes nothing and raises no error.
	 */
	public void removeParameter(Connection conn,
		PreparedStatement prepRemoveStmt, String paramName)
		throws CustomUpgradeException
	{
		try
		{
			prepRemoveStmt.clearWarnings();
			prepRemoveStmt.clearParameters();
			
			prepRemoveStmt.setString(1, application);
			prepRemoveStmt.setString(2, paramName);
			
			prepRemoveStmt.executeUpdate();
		}
		catch(Throwable t)
		{
			throw new CustomUpgradeException(
				"Error removing Parameter: "+paramName, t);
		}
	}
	
	public void undo(IUpgradeEnvironment env) 
		throws CustomUpgradeException 
	{
	}
	
	/**
	 * Runs three scenarios in turn on one instance, and each init replaces all the fields. A
	 * single try means the first failure skips the scenarios after it.
	 */
	public static void main(String[] args)
	{
		try
		{
			System.setProperty("ConfigFileLocation", "C:\\Documents and Settings\\jsample\\My Documents\\Firenze\\dist\\appman\\config\\app_manager_properties.xml");
			UpgradeParameters up = new UpgradeParameters();
			Properties props = new Properties();
			UpgradeEnvironment env = new UpgradeEnvironment(null, null, null, null);

			//update test
			props.setProperty(PROP_APPLICATION, "J2EE");
			props.setProperty(PROP_NAMES, "JCAPoolWaitThrdsHighSendMail,JCAPoolWaitThreadsMax,JCAPoolWaitTimeHighSendMail,JCAPoolWaitTimeMax,JTARollbackHighSendMail,JTARollbackRateMax");
			props.setProperty(PROP_ACTION, UPDATE);
			up.init(env, props);
			up.install(env);
			
			//remove test
			props.setProperty(PROP_APPLICATION, "WebLogic");
			props.setProperty(PROP_NAMES, "ExecuteQueueOverflowSendMail,ExecuteQueueThreadCountSendMail,ExecuteQueueThreadsPctMax,RequestsExcThroughputSendMail");
			props.setProperty(PROP_ACTION, REMOVE);
			up.init(env, props);
			up.install(env);
		
			//add test
			props.setProperty(PROP_APPLICATION, "Unix");
			props.setProperty(PROP_NAMES, "PageScanRateHighSendMail,PageScanRateMax");
			props.setProperty(PROP_ACTION, ADD);
			up.init(env, props);
			up.install(env);
			
		}
		catch(CustomUpgradeException ex)
		{
			ex.printStackTrace();
		}
	}

}
