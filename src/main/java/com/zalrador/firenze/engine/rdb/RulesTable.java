package com.zalrador.firenze.engine.rdb;

import com.zalrador.firenze.common.rdb.IRdbObserver;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.rdb.RdbPreparedStatement;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.engine.rule.Rule;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * This class provides access to the Rules table, which
 * contains all the persisted rules.
 *
 */

public class RulesTable
    implements ISchemaConstants, ISchemaConstants.IRulesTable
{
    /**
     * Check in the Rule to the database.  If a Rule
     * of the same name already exists, it is updated.
     *
     * @param rule  The Rule to check in
     * @param user  The user who is checking it in
     * @param comment  User comment
     * @param observer  An optional RdbObserver
     * @throws EngineRdbException
     */
    public static synchronized void insertRule(Rule rule, String user,
                                               String comment,
                                               IRdbObserver observer)
        throws EngineRdbException
    {
        if(null == rule) {
            throw new EngineRdbException("rule cannot be null.");
        }

        // Every public entry point calls init first, because the shared connection and all
        // prepared statements are created lazily and may need re-creating if the connection was
        // closed.
        init(observer);

        try {
            // Auto-commit is forced on because the connection is shared, so each statement commits
            // on its own and nothing is left pending for other users of the connection.
            conn.setAutoCommit(true);

            // The prepared statements are static and reused across calls, so old warnings and
            // parameters are cleared before binding new values.
            prepInsertStmt.clearWarnings();
            prepInsertStmt.clearParameters();
            prepInsertStmt.setString(INSERT_RULE_NAME_IDX, rule.getName());
            prepInsertStmt.setString(INSERT_RULE_XML_IDX, rule.getRuleXml());
            prepInsertStmt.setTimestamp(INSERT_LAST_MOD_TIME_IDX, new Timestamp(System.currentTimeMillis()));
            prepInsertStmt.setString(INSERT_LAST_MOD_USER_IDX, user);
            prepInsertStmt.setString(INSERT_LAST_MOD_COMMENT_IDX, comment);

            // INSERT_RULE ends with UPDATE DUPLICATES, so an existing name is overwritten rather
            // than rejected, and one affected row is expected in either case.
            int rowsInserted = prepInsertStmt.executeUpdate();

            if(1 != rowsInserted) {
                throw new EngineRdbException("Failed to insert Rule:  " + rule.getName());
            }

        } catch(SQLException ex) {
            throw new EngineRdbException(ex);
        }
    }

    /**
     * Get the names of persisted rules as an array of Strings.
     * The optional search String is a filter on the names.
     * If the filter is null or empty, all rule names are returned.
     * Otherwise, filter is used as a LIKE pattern (e.g. "abc_" or "%xyz"), and
     * only names matching the pattern are returned.
     * @param search  An optional search pattern
     * @param observer  An optional RdbObserver
     * @return  The names of persisted rules as an array of Strings.
     * @throws EngineRdbException
     */
    public static synchronized String[] getRuleNames(String search,
                                                     IRdbObserver observer)
        throws EngineRdbException
    {
        //select Name from Rules where Name like ?
        if(null == search || search.trim().equals("")) {
            // An empty or blank filter becomes "%", which matches every name under LIKE.
            search = "%";
        }

        init(observer);

        ResultSet rs = null;
        ArrayList ruleNames = new ArrayList();

        try {
            conn.setAutoCommit(true);

            prepGetRuleNameStmt.clearWarnings();
            prepGetRuleNameStmt.clearParameters();
            // The pattern is trimmed, so "abc% " and "abc%" match the same names.
            prepGetRuleNameStmt.setString(1, search.trim());

            rs = prepGetRuleNameStmt.executeQuery();

            while(rs.next()) {
                ruleNames.add(rs.getString("Name"));
            }

            String[] stringArray = new String[ruleNames.size()];
            return (String[])ruleNames.toArray(stringArray);

        } catch(SQLException ex) {
            throw new EngineRdbException(ex);
        } finally {
            RdbUtils.cleanUpJdbc(rs, null, null);
        }
    }

    /**
     * Get the source XML of a rule by name
     * @param ruleName  The name of the rule whose Xml you want
     * @param observer  An optional RdbObserver
     * @return  The source xml of the correspond rule
     * @throws EngineRdbException
     * @throws NoSuchRuleException  There is no Rule in the Rules table with the name ruleName.
     */
    public static synchronized String getRuleXml(String ruleName, IRdbObserver observer)
        throws EngineRdbException, NoSuchRuleException
    {
        if(null == ruleName || 0 == ruleName.trim().length()) {
            throw new EngineRdbException("Rule name is empty.");
        }

        init(observer);

        ResultSet rs = null;

        try {
            conn.setAutoCommit(true);

            prepSelectStmt.clearWarnings();
            prepSelectStmt.clearParameters();
            prepSelectStmt.setString(SELECT_RULE_NAME_IDX, ruleName);

            //Retrieve the record
            rs = prepSelectStmt.executeQuery();
            if(!rs.next()) {
                throw new NoSuchRuleException("Rule " + ruleName + " does not exist");
            }

            // Only the first row is read; Name is the key used to overwrite duplicates, so one row
            // at most is expected.
            return rs.getString("RuleXml");

        } catch(SQLException ex) {
            throw new EngineRdbException(ex);
        } finally {
            RdbUtils.cleanUpJdbc(rs, null, null);
        }
    }

    /**
     * Delete the rule with the name ruleName from the Rules table.
     * @param ruleName  The name of the Rule to delete
     * @param observer An optional RdbObserver
     * @throws EngineRdbException  Failure to delete Rule ruleName from the Rules table for any reason.
     */
    public static synchronized void deleteRule(String ruleName, IRdbObserver observer)
        throws EngineRdbException
    {
        if(null == ruleName || 0 == ruleName.trim().length()) {
            throw new EngineRdbException("Rule name is empty.");
        }
        init(observer);

        try {
            conn.setAutoCommit(true);

            prepDeleteStmt.clearWarnings();
            prepDeleteStmt.clearParameters();
            prepDeleteStmt.setString(1, ruleName);

            int rowsUpdated = prepDeleteStmt.executeUpdate();
            if(0 == rowsUpdated) {
                // Zero rows deleted is checked again so the message can tell a missing rule apart
                // from a rule that exists but could not be removed.
                if(ruleExists(ruleName, observer)) {
                    throw new EngineRdbException("Unable to delete Rule " + ruleName);
                } else {
                    throw new EngineRdbException("Could not delete rule " + ruleName + ".  It does not exist.");
                }
            } else if(1 != rowsUpdated) {
                throw new EngineRdbException("Fatal error in deleting rule " + ruleName + ".  " +
                                             rowsUpdated + " rows were affected.");
            }

        } catch(SQLException ex) {
            throw new EngineRdbException(ex);
        }
    }
    /**
     * Answer whether there is a Rule with the name ruleName in the Rules table.
     * @param ruleName
     * @param observer
     * @return There is a Rule with the name ruleName in the Rules table.
     * If a rule of name ruleName does not exist in the Rules table, an EngineRdbException
     * is not thrown.
     * @throws EngineRdbException    Failure to check for existence of Rule ruleName for any reason.
     */
    public static synchronized boolean ruleExists(String ruleName, IRdbObserver observer)
        throws EngineRdbException
    {
        // Unlike the other lookups, a blank name returns false here instead of throwing.
        if(null == ruleName || 0 == ruleName.trim().length()) {
            return false;
        }

        try {
            // Existence is tested by fetching the XML, so the whole RuleXml value is read just to
            // answer yes or no.
            getRuleXml(ruleName, observer);
            return true;
        } catch(NoSuchRuleException ex) {
            return false;
        }
    }

    /**
     * Get the RuleRecord from the Rules table corresponding to Rule ruleName,
     * and update the latest execution time column for the rule.
     * @param ruleName  The name of the Rule whose RuleRecord you want.
     * @param newExecTime  The latest execution time of the Rule
     * @param observer  An optional RdbObserver
     * @return The RuleRecord from the Rules table corresponding to Rule ruleName.
     * @throws EngineRdbException  Failure to get RuleRecord of Rule ruleName from the Rules table for any reason.
     * @throws NoSuchRuleException  There is no Rule with the name ruleName in the Rules table.
     */
    public static synchronized RuleRecord getRuleRecord(String ruleName,
                                                        Timestamp newExecTime,
                                                        IRdbObserver observer)
        throws EngineRdbException, NoSuchRuleException
    {
        if(null == ruleName || 0 == ruleName.trim().length()) {
            throw new EngineRdbException("Rule name is empty.");
        }

        init(observer);

        ResultSet rs = null;

        try {
            conn.setAutoCommit(true);

            prepGetRuleRecordStmt.clearWarnings();
            prepGetRuleRecordStmt.clearParameters();
            prepGetRuleRecordStmt.setString(PREP_GET_RULE_NAME_IDX, ruleName);

            //Retrieve the record
            rs = prepGetRuleRecordStmt.executeQuery();
            // The old LastExecution is read into the record before setRuleExecTime runs, so the
            // caller gets the previous time rather than newExecTime.
            if(!rs.next()) {
                throw new NoSuchRuleException("Rule " + ruleName + " does not exist");
            }

            //create the RuleRecord
            RuleRecord ruleRecord = new RuleRecord(rs.getString("RuleXml"),
                                                   rs.getTimestamp("LastExecution"));
            //update the execution time
            setRuleExecTime(ruleName, newExecTime, observer);

            return ruleRecord;
        } catch(SQLException ex) {
            throw new EngineRdbException("Error loading Rule: " + ruleName, ex);
        } finally {
            RdbUtils.cleanUpJdbc(rs, null, null);
        }
    }

    /**
     * Update the last execution time for a Rule.
     * @param ruleName
     * @param observer
     * @param newTime
     * @return  The previous last execution time, or null if the rule does not exist
     * or has no recorded execution time.
     * @throws EngineRdbException
     * @throws NoSuchRuleException
     */
    public static synchronized Timestamp updateRuleExecutionTime(String ruleName,
                                                           IRdbObserver observer,
                                                           Timestamp newTime)
        throws EngineRdbException, NoSuchRuleException
    {
        // A null or blank name is not rejected here: ruleExists returns false for it, so the
        // method returns null and nothing is updated.
        init(observer);
        Timestamp oldTime = null;

        if(ruleExists(ruleName, observer)) {
            oldTime = getRuleExecTime(ruleName, observer);

            //update the execution time of the rule
            if(null != newTime) {
                setRuleExecTime(ruleName, newTime, observer);
            }
        }

        return oldTime;
    }
    
    /**
     * Get the latest execution time of Rule ruleName.
     * @param ruleName  The name of the Rule whose last execution time you want.
     * @param observer  An optional RdbObserver
     * @return The latest execution time of Rule ruleName.  Returns null if no execution time has been recorded.
     * @throws EngineRdbException  Failure to get last execution time for Rule ruleName for any reason.
     * @throws NoSuchRuleException  There is no Rule ruleName in the Rules table.
     */
    private static synchronized Timestamp getRuleExecTime(String ruleName, IRdbObserver observer)
        throws EngineRdbException, NoSuchRuleException
    {
        init(observer);

        ResultSet rs = null;

        try {
            conn.setAutoCommit(true);

            prepGetRuleExecTimeStmt.clearWarnings();
            prepGetRuleExecTimeStmt.clearParameters();
            prepGetRuleExecTimeStmt.setString(PREP_GET_RULE_EXEC_NAME_IDX, ruleName);

            //Retrieve the record
            rs = prepGetRuleExecTimeStmt.executeQuery();
            if(!rs.next()) {
                throw new NoSuchRuleException("Rule " + ruleName + " does not exist");
            }

            return rs.getTimestamp("LastExecution");

        } catch(SQLException ex) {
            throw new EngineRdbException("Error getting last execution time for Rule:  " + ruleName, ex);
        } finally {
            RdbUtils.cleanUpJdbc(rs, null, null);
        }
    }

    /**
     * Set the latest execution time column of Rule ruleName.
     * @param ruleName  The name of the Rule whose last execution time you want.
     * @param execTime  The latest execution time of Rule ruleName.
     * @param observer  An optional RdbObserver
     * @throws EngineRdbException  Failure to set last execution time for Rule ruleName for any reason.
     */
    private static synchronized void setRuleExecTime(String ruleName, Timestamp execTime, IRdbObserver observer)
        throws EngineRdbException
    {
        init(observer);

        try {
            conn.setAutoCommit(true);

            prepSetRuleExecTimeStmt.clearWarnings();
            prepSetRuleExecTimeStmt.clearParameters();
            prepSetRuleExecTimeStmt.setTimestamp(PREP_SET_RULE_EXEC_TIME_IDX, execTime);
            prepSetRuleExecTimeStmt.setString(PREP_SET_RULE_NAME_IDX, ruleName);

            int rowsUpdated = prepSetRuleExecTimeStmt.executeUpdate();
            // Any count other than one, including zero for a missing rule, is reported as a
            // failure.
            if(1 != rowsUpdated) {
                throw new EngineRdbException("Failed to update last execution time for Rule:  " + ruleName);
            }

        } catch(SQLException ex) {
            throw new EngineRdbException("Error updating last execution time for Rule:  " + ruleName, ex);
        }
    }

//Private Methods--------------------------------------------------------

    private static synchronized void init(IRdbObserver o)
        throws EngineRdbException
    {
        // The statements are prepared only once, and again below only if the connection has since
        // been closed.
        if(!isInit) {
            initRdb();
        }

        try {
            //Reinit the db in the unlikely event that conn has been closed elsewhere
            if(conn.isClosed()) {
                initRdb();

                if(conn.isClosed()) {
                    throw new EngineRdbException("Failed to reopen a closed connection for the RulesTable.");
                }
            }
        } catch(SQLException ex) {
            throw new EngineRdbException("Error initializing connections.", ex);
        }

        // Applied on every call, so the observer from the most recent caller replaces any earlier
        // one.
        setObserver(o);
    }

    private static void initRdb()
        throws EngineRdbException
    {
        try {
            //ensure tables exist
            RdbInit.init();

            //create prepared statements
            conn = RdbControl.getSharedConnection();
            prepInsertStmt = conn.prepareStatement(INSERT_RULE);
            prepGetRuleNameStmt = conn.prepareStatement(GET_RULE_NAMES);
            prepSelectStmt = conn.prepareStatement(GET_RULE_XML);
            prepDeleteStmt = conn.prepareStatement(DELETE_RULE);
            prepGetRuleExecTimeStmt = conn.prepareStatement(GET_RULE_EXEC_TIME);
            prepSetRuleExecTimeStmt = conn.prepareStatement(SET_RULE_EXEC_TIME);
            prepGetRuleRecordStmt = conn.prepareStatement(GET_RULE_RECORD);

            // Set only after every statement has been prepared; a failure part-way leaves isInit
            // false, so the next call tries again.
            isInit = true;
        } catch(SQLException ex) {
            throw new EngineRdbException("Error initializing connections.", ex);
        } catch(RdbException ex) {
            throw new EngineRdbException(ex.getMessage());
        }
    }

    /**
     * Only these four statements get the observer; the execution-time and rule-record statements
     * are never given one.
     */
    private static void setObserver(IRdbObserver o)
    {
        setObserver(o, prepInsertStmt);
        setObserver(o, prepGetRuleNameStmt);
        setObserver(o, prepSelectStmt);
        setObserver(o, prepDeleteStmt);
    }

    private static void setObserver(IRdbObserver o, PreparedStatement stmt)
    {
        // An observer can be attached only when the driver returned the wrapping
        // RdbPreparedStatement type; for other statement types it is ignored.
        if(stmt instanceof RdbPreparedStatement) {
            ((RdbPreparedStatement)stmt).setObserver(o);
        }
    }

    private RulesTable()
    {
    }

//Private Data------------------------------------------------------

    //Insert a record into the Rules table and update rules if they have the
    //same primary key
    private static final String INSERT_RULE =
        "insert into Rules (" +
        "Name, " +
        "RuleXml, " +
        "LastModDateTime, " +
        "LastModUser, " +
        "LastModComment) " +
        "values (?,?,?,?,?) " +
        "UPDATE DUPLICATES";

    private static final int INSERT_RULE_NAME_IDX = 1;
    private static final int INSERT_RULE_XML_IDX = 2;
    private static final int INSERT_LAST_MOD_TIME_IDX = 3;
    private static final int INSERT_LAST_MOD_USER_IDX = 4;
    private static final int INSERT_LAST_MOD_COMMENT_IDX = 5;

    //select Name from Rules where Name like 'greater%'
    private static final String GET_RULE_NAMES =
        "select Name from Rules" +
        " where Name like ?";

    //select RuleXml from Rules where Name = ?
    private static final String GET_RULE_XML =
        "select RuleXml from Rules" +
        " where Name = ?";

    private static final int SELECT_RULE_NAME_IDX = 1;


    //delete from Rules where Name = ?
    private static final String DELETE_RULE =
        "delete from Rules where " +
        "Name = ?";

    //select LastExecution from Rules where Name = ?
    private static final String GET_RULE_EXEC_TIME =
        "select LastExecution from " +
        "Rules where Name" +
        " = ?";

    private static final int PREP_GET_RULE_EXEC_NAME_IDX = 1;

    //update Rules set LastExecution = ? where Name = ?
    private static final String SET_RULE_EXEC_TIME =
        "update Rules set " +
        "LastExecution = ? where " +
        "Name = ?";

    //timestamp idx
    private static final int PREP_SET_RULE_EXEC_TIME_IDX = 1;

    //rule name idx
    private static final int PREP_SET_RULE_NAME_IDX = 2;

    //select RuleXml, LastExecution from Rules where Name = ?
    private static final String GET_RULE_RECORD =
        "select RuleXml, " +
        "LastExecution from " +
        "Rules where Name = ?";

    private static final int PREP_GET_RULE_NAME_IDX = 1;

    private static boolean isInit = false;
    private static Connection conn = null;
    private static PreparedStatement prepInsertStmt = null;
    private static PreparedStatement prepGetRuleNameStmt = null;
    private static PreparedStatement prepSelectStmt = null;
    private static PreparedStatement prepDeleteStmt = null;
    private static PreparedStatement prepGetRuleExecTimeStmt = null;
    private static PreparedStatement prepSetRuleExecTimeStmt = null;
    private static PreparedStatement prepGetRuleRecordStmt = null;
}
