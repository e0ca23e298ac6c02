/*
 * Copies a result set held by the rule into a database table, optionally replacing the table first
 * and optionally discarding the result set afterwards. The constructor reads the table name from
 * the element text and the Name, Open and Close attributes. execute substitutes both names,
 * rewinds the result set, builds one list of SQL statements (an optional drop, an optional create,
 * then inserts for the rows) and runs them in a single executeTransaction call. When the result
 * set is the action's own input, its cursor is restored afterwards and its deletion is left to the
 * action.
 */
package com.zalrador.firenze.engine.rule.action;

import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.engine.logging.EngineLogMgr;
import com.zalrador.firenze.engine.rdb.EngineRdbException;
import com.zalrador.firenze.engine.rule.Action;
import com.zalrador.firenze.engine.rule.EngineRuleException;
import com.zalrador.firenze.engine.rule.Rule;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;
import com.zalrador.firenze.engine.task.EngineTask;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SetResultSet implements IActionType {
	
	private final String tableName;
	private final String resultSetName;
	/**
	 * True only for Open="Overwrite"; then an existing table is dropped and recreated.
	 */
	private final boolean overwrite; // optional
	/**
	 * True only for Close="Delete"; then the result set is removed after the copy.
	 */
	private final boolean delete;    // optional
	
	private final Action action;
	
	private final FirenzeLogger logger;
	
	public SetResultSet(XmlElement elem, Action action) throws EngineRuleException{
    	if(elem == null) {
    		throw new EngineRuleException("SetResultSet cannot be created with a null XmlElement.");
    	}
    	if (action == null) {
    		throw new EngineRuleException("SetResultSet cannot be created with a null Action.");
    	}
    	EngineTask t = action.getRule().getEngineTask();
    	if (t != null) {
    		logger = EngineLogMgr.getTaskLogger(t.getName());
    	}
    	else {
    		logger = EngineLogMgr.getEngineLogger();
    	}
    	logger.logDetail("Entering setResultSet action constructor.");
    	
    	tableName = elem.getValue();
    	if(StringUtils.isWhiteSpace(tableName)) {
    		throw new EngineRuleException("SetResultSet action requires the name of a table.");
    	}
    	logger.logDebug("Table name = " + tableName + ".");
    		
    	// Name of result set
    	Map attr  = elem.getAttributes();
    	String tempResSetName = (String) attr.get("Name");
    	if (tempResSetName != null ) {
    		if (StringUtils.isWhiteSpace(tempResSetName)) {
    			throw new EngineRuleException("Name attribute of setResultSet is optional, but must have a value if included.");
    		}
    		resultSetName = tempResSetName;
    	}
    	else {
    		// Defaults to the unsubstituted table text, so both names resolve to the same value in
    		// execute.
    		resultSetName = tableName;
    	}
    	logger.logDebug("Result set name = " + resultSetName + ".");
        
    	// Open
    	String open = (String) attr.get("Open");
    	if (open == null) {
    		// "Append".equals("Overwrite") is false, so a missing Open attribute means append.
    		overwrite = "Append".equals("Overwrite");
    	}
    	else {
    		if (open.equals("Append")) { 
                overwrite = false; 
            }
            else if (open.equals("Overwrite")) { 
                overwrite = true;  
            }
            else {
            	throw new EngineRuleException("Invalid value for Open attribute of setResultSet: " + open + ".");
            }
    	}
    	logger.logDebug("Overwrite = " + overwrite + ".");
    	
    	// Close
    	String close = (String) attr.get("Close");
    	if (close == null) {
    		// This comparison is false, so a missing Close attribute keeps the result set.
    		delete = "Maintain".equals("Delete");
    	}
    	else {
    		if (close.equals("Maintain")) { 
                delete = false; 
            }
            else if (close.equals("Delete")) { 
                delete = true;  
            }
            else {
            	throw new EngineRuleException("Invalid value for Close attribute of setResultSet: " + close + ".");
            }
    	}
        logger.logDebug("Delete = " + delete + ".");
        
        this.action = action;
        logger.logDetail("Leaving setResultSet action constructor.");
    }
    
	/**
	 * The result set, the table and the input row position are all looked up again on each run
	 * from the substituted names.
	 */
	public void execute(ResultSet rs, Shell sh) throws EngineRuleException {
    	logger.logDetail("Begin executing setResultSet.");
		ResultSet resultSet = null;
		int rowIndex = 0;
		boolean rsDeleted = false;
		try {
			String parsedTableName = sh.parse(tableName, rs);
			logger.logDebug("After text substitution, table name = " + parsedTableName + ".");
			String parsedResultSetName = sh.parse(resultSetName, rs);
			logger.logDebug("After text substitution, result set name = " + parsedResultSetName + ".");
			
			Rule rule = action.getRule();
			
			resultSet = rule.getResultSet(parsedResultSetName);
			// Remember the current row of the input result set so it can be restored afterwards.
			boolean settingInputRS = action.getResultSet().equals(parsedResultSetName);
			if (settingInputRS) {
				// getRow gives 0 when there is no current row, and then the finally block leaves
				// the cursor alone.
				rowIndex = resultSet.getRow();
			}
			// Rewinding lets the insert statements start from the first row, wherever earlier
			// actions left the cursor.
			resultSet.beforeFirst();
			
			ArrayList sqlStmts = new ArrayList();
			// Do I create a new table or not?
			if (!rule.getSqlAdapter().tableExists(parsedTableName) || dropTable(parsedTableName, sqlStmts)) { // new table
				logger.logDebug("A new table must be created.");
				sqlStmts.add(rule.getSqlAdapter().getCreateTableStmt(parsedTableName, resultSet.getMetaData()));
			}
			sqlStmts.addAll(rule.getSqlAdapter().getInsertResultSetStmts(parsedTableName, resultSet));
			String[] sqlStmtsArr = new String[sqlStmts.size()];
			// All the statements go to the adapter in one executeTransaction call.
			rule.getSqlAdapter().executeTransaction((String[])sqlStmts.toArray(sqlStmtsArr));
			
			/* If the result set to delete is the input result set, the action is marked to
			 * delete it later; otherwise it is deleted here.
			 */
			if (delete) {
				// The input result set is only marked for deletion through the action, while any
				// other named result set is deleted at once and flagged so its cursor is not
				// restored.
				if (settingInputRS) {
					logger.logDebug("The result set to delete has the same name as the input result set.");
					action.setDeleteResultSet();
				}
				else {
					rule.deleteResultSet(parsedResultSetName);
					rsDeleted = true;
				}
			}
		}
		catch (EngineShellException e) {
			throw new EngineRuleException(e);
		}
		catch (EngineRdbException e) {
			throw new EngineRuleException(e);
		}
		catch (SQLException e) {
			throw new EngineRuleException(e);
		}
		finally {
			try {
				// rowIndex is nonzero only for the input result set with a current row, and a
				// deleted result set is never repositioned.
				if (!rsDeleted && rowIndex != 0) {
					resultSet.absolute(rowIndex);
				}
			}
			catch (SQLException e) {
				throw new EngineRuleException(e);
			}
		}
		logger.logDetail("End executing setResultSet.");
	}
	
	// NOTE:  the caller of this method must assume that 'sqlStmts' will be affected.
	private boolean dropTable(String tableName, List sqlStmts) throws EngineRuleException {
		if (overwrite) {
			logger.logDebug("Table exists and overwrite = true; will drop the table.");
			sqlStmts.add(action.getRule().getSqlAdapter().getDropTableStmt(tableName));
			return true;
		}
		return false;
	}
	
}
