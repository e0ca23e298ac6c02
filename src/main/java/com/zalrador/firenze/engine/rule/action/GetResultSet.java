package com.zalrador.firenze.engine.rule.action;

import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.engine.logging.EngineLogMgr;
import com.zalrador.firenze.engine.rdb.EngineRdbException;
import com.zalrador.firenze.engine.rule.Action;
import com.zalrador.firenze.engine.rule.EngineRuleException;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;
import com.zalrador.firenze.engine.task.EngineTask;

import java.sql.ResultSet;
import java.util.Map;

/**
 * GetResultSet handles the &lt;getResultSet&gt; element and action. 
 * The format is
 * &lt;getResultSet Name="Target_Result_Set_Name"&gt;
 *   Table_Name
 * &lt;/getResultSet&gt;
 * The Name attribute is optional.  If not declared, it defaults to the name
 * of the table.  The Table_name is required.  It represents the name of a 
 * table in the Firenze repository.
 *
 */
public class GetResultSet implements IActionType {

    /**
     *  The name of the table from which we are getting the result set. 
     */
    private final String tableName;

    /**
     *  The name of the result set.
     */
    private final String resultSetName;

	/**
	 *  We need this to add the result set.
	 */
	private final Action action;

    /**
	 *  Instance of a logger object to be used throughout this class.
	 */
    private final FirenzeLogger logger;

    /**
     * The table name comes from the element text and is required. The result set name comes from
     * the optional Name attribute and falls back to the table name, so for example a body of
     * Orders with no Name yields a result set called Orders.
     */
    public GetResultSet(XmlElement elem, Action action)
        throws EngineRuleException
    {
		if (elem == null) {
			throw new EngineRuleException(
				"GetResultSet cannot be created with a null XmlElement.");
		}
		if (action == null) {
			throw new EngineRuleException(
				"GetResultSet cannot be created with a null Action.");
		}
		
        EngineTask t = action.getRule().getEngineTask();
        if ( t != null ) {
            logger = EngineLogMgr.getTaskLogger(t.getName());
        } else {
            logger = EngineLogMgr.getEngineLogger();
        }
        logger.logDetail("Entering getResultSet action constructor.");

        // Collect the name of the table in the Firenze repository where the
		// rows for the result set resides.
        tableName = elem.getValue();
        // The check runs on the raw text before substitution, so an expression that later expands
        // to blank is not caught here.
        if ( StringUtils.isWhiteSpace(tableName)){
            throw new EngineRuleException(
                "GetResultSet action requires the name of a table.");
        }
        logger.logDebug("Table name = " + tableName + ".");

        // Validate the Name and optional attribute.
        Map attr = elem.getAttributes();
        String tempResSetName = (String)attr.get("Name");
        // An absent Name is allowed, but a Name that is present and blank is an error, which keeps
        // an empty result set name from being registered.
        if ( tempResSetName != null ) {
            if (StringUtils.isWhiteSpace(tempResSetName)){
                throw new EngineRuleException(
                    "Name attribute of getResultSet is optional, but must have " +
                    "a value if included.");
            }
            resultSetName = tempResSetName;
        } else {
            resultSetName = tableName;
        }
        logger.logDebug("Result set name = " + resultSetName + ".");

        this.action = action;
        logger.logDetail("Leaving getResultSet action constructor.");
    }

    public void execute(ResultSet rs, Shell sh)
        throws EngineRuleException
    {
        logger.logDetail("Begin executing getResultSet.");
        try {
            // Both names are substituted per execution, so either one may depend on values from
            // the current result set.
            String parsedTableName = sh.parse(tableName, rs);
            logger.logDebug("After text substitution, table name = " +
                parsedTableName + ".");
            String parsedResultSetName = sh.parse(resultSetName, rs);
            logger.logDebug("After text substitution, result set name = " +
                parsedResultSetName + ".");

			ResultSet resultSet = null;
			try{
				// The table is read through the rule's SQL adapter; repository errors are
				// rewrapped with the substituted table name to make the failure traceable.
				resultSet = action.getRule().getSqlAdapter().getTableData(parsedTableName, false);
			} catch(EngineRdbException eRdbEx){
				throw new EngineRuleException("Error getting data for result set " +
												"from repository table with name " +
												parsedTableName + ".", eRdbEx);
			}
			
			// When the target name matches the action's input result set, the data is handed to
			// the action itself; otherwise it is registered on the rule under the substituted
			// name.
			if (action.getResultSet().equals(parsedResultSetName)){
				logger.logDebug("The result set to add has the same name as the " +
									"input result set.");
				action.addResultSet(resultSet);
            } else {
				action.getRule().addResultSet(parsedResultSetName, resultSet);
            }
				
        } catch ( EngineShellException e ) {
            throw new EngineRuleException(e);
        }
        logger.logDetail("End executing getResultSet.");
    }
}
