/*
 * Implements a rule action that purges old rows from a consolidated data table. The constructor
 * keeps the table name from the element's text and the cutoff from its CleanDate attribute, both
 * still unsubstituted. Each execute call expands them through the Shell against the given result
 * set and normalises and parses the cutoff. It then confirms that the name is registered in
 * ColumnsInfo and deletes the rows of the D_-prefixed table whose SampleTime is at or before the
 * cutoff. Shell and SQL failures surface as EngineRuleException.
 */
package com.zalrador.firenze.engine.rule.action;

import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.engine.logging.EngineLogMgr;
import com.zalrador.firenze.engine.rule.Action;
import com.zalrador.firenze.engine.rule.EngineRuleException;
import com.zalrador.firenze.engine.rule.Rule;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;
import com.zalrador.firenze.engine.task.EngineTask;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class CleanTable implements IActionType {
    /**
     * Raw element text, which may hold substitution markers that execute resolves. Construction
     * fails when it is null.
     */
    private final String tableName;

    /**
     * Raw CleanDate attribute value. Construction rejects it only when it is white space; its date
     * shape is checked in execute, after substitution.
     */
    private final String cleanDate;

    /**
     * Owning rule, which supplies the JDBC connection used by execute.
     */
    private final Rule rule;

    private final FirenzeLogger logger;

    public CleanTable(XmlElement elem, Action action) throws EngineRuleException {
        if (elem == null) {
            throw new EngineRuleException("CleanTable cannot be created with a null XmlElement.");
        }
        if (action == null) {
            throw new EngineRuleException("CleanTable cannot be created with a null Action.");
        }
        rule = action.getRule();
        // Log output goes to the owning task's log when the rule belongs to a task, otherwise to
        // the engine log.
        EngineTask t = rule.getEngineTask();
        if (t != null) {
            logger = EngineLogMgr.getTaskLogger(t.getName());
        } else {
            logger = EngineLogMgr.getEngineLogger();
        }
        logger.logDetail("Entering cleanTable action constructor.");

        tableName = elem.getValue();
        logger.logDebug("Table name = " + tableName + ".");

        if (tableName == null) {
            throw new EngineRuleException("CleanTable action requires the name of a table.");
        }

        Map attr = elem.getAttributes();

        // The attribute map is untyped, so the value is cast; a missing attribute gives null here.
        cleanDate = (String) attr.get("CleanDate");
        logger.logDebug("Date = " + cleanDate + ".");

        if (StringUtils.isWhiteSpace(cleanDate)) {
            throw new EngineRuleException("CleanTable action requires a date.");
        }

        logger.logDetail("Leaving cleanTable action constructor.");
    }

    public void execute(ResultSet rs, Shell sh) throws EngineRuleException {
        logger.logDetail("Begin executing cleanTable.");
        ResultSet colInfoViewRS = null;
        PreparedStatement prepStmt = null;
        try {
            String parsedTableName = sh.parse(tableName, rs);
            logger.logDebug("After text substitution, table name = " + parsedTableName + ".");

            // Trimmed so that blanks left around the value by substitution do not defeat format
            // detection or parsing.
            String parsedCleanDate = sh.parse(cleanDate, rs).trim();
            logger.logDebug("After text substitution, date = " + parsedCleanDate + ".");

            SimpleDateFormat format = DateTime.getFormat(parsedCleanDate, false);
            // A value holding only a date is pushed to 23:59:59.999 of that day, so the <=
            // comparison below also deletes rows sampled late on that day.
            if (DateTime.DATE_ONLY.equals(format)) {
                parsedCleanDate += " 23:59:59.999";
            }

            // Only these four patterns are accepted; any other shape raises ParseException, which
            // is reported as an invalid date.
            SimpleDateFormat[] legalFormats = new SimpleDateFormat[] {DateTime.FULL_LOCAL, DateTime.FULL_LOCAL_NO_SEC,
                                                                      DateTime.FULL_LOCAL_WITH_MILLISEC, DateTime.DATE_ONLY};
            Date date;
            try {
                date = DateTime.parseDate(parsedCleanDate, false, legalFormats);
            } catch (ParseException parseEx) {
                throw new EngineRuleException("CleanTable error: invalid date:  " + parsedCleanDate, parseEx);
            }

            // Throw an error if parsedTableName is not found in ColumnsInfo as a viewName.
            String query = "select * from ColumnsInfo where viewname = ?";
            Connection conn = rule.getConnection();
            prepStmt = conn.prepareStatement(query);
            // The lookup uses upper case, so a name substituted as Temp matches a ColumnsInfo
            // viewname of TEMP.
            prepStmt.setString(1, parsedTableName.toUpperCase());

            colInfoViewRS = prepStmt.executeQuery();
            if (!colInfoViewRS.next()) {
                throw new EngineRuleException("CleanTable error: " + parsedTableName + " is not a consolidated data table.");
            }

            // The physical table is the view name with a D_ prefix, so Temp deletes from D_Temp; a
            // row whose SampleTime equals the cutoff is removed as well.
            query = "delete from D_" + parsedTableName + " where " + "SampleTime" + " <= ?";
            prepStmt = conn.prepareStatement(query);
            prepStmt.setTimestamp(1, new Timestamp(date.getTime()));

            int rowsDeleted = prepStmt.executeUpdate();
            logger.logDebug("Deleted " + rowsDeleted + " rows from " + parsedTableName + ".");

        } catch (EngineShellException e) {
            throw new EngineRuleException(e);
        } catch (SQLException e) {
            throw new EngineRuleException(e);
        } finally {
            // This runs on both success and failure, closing the lookup result set and the
            // statement currently held in prepStmt.
            RdbUtils.cleanUpJdbc(colInfoViewRS);
            RdbUtils.cleanUpJdbc(null, prepStmt, null);
        }
        logger.logDetail("End executing cleanTable.");
    }
}
