package com.zalrador.firenze.engine.rule;

import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.engine.SqlResult;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.engine.error.EngineAbortRuleException;
import com.zalrador.firenze.engine.error.EngineAbortTaskException;
import com.zalrador.firenze.engine.error.EngineDisableTaskException;
import com.zalrador.firenze.engine.error.ErrorAction;
import com.zalrador.firenze.engine.error.ErrorTolerance;
import com.zalrador.firenze.engine.logging.EngineErrorLogger;
import com.zalrador.firenze.engine.logging.EngineLogMgr;
import com.zalrador.firenze.engine.rdb.SqlAdapter;
import com.zalrador.firenze.engine.shell.Shell;
import com.zalrador.firenze.engine.task.EngineTask;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Map;

/**
 * Rule step that runs a SQL statement. A query result is kept in memory as a result set of the
 * rule (Type Memory) or written to the table of that name (Type Repository).
 */
class Sql extends RuleElement implements IRuleSubElement
{
    private Rule rule;              // Rule containing this Sql statement.
    private String statement;       // Required; Sql statement
    private boolean repository;     // Type Repository, else Memory
    private boolean overwrite;      // Open Overwrite, else Append
    private FirenzeLogger logger;
    private int status;
    private String parsedStmt;      // Statement after parsing by the shell
    private String resultType;
    private String rowCount;
    private Exception exception = null;

    Sql(XmlElement sqlElement, Rule rule) throws EngineRuleException
    {
        status = -1;
        if (sqlElement == null) {
            throw new EngineRuleException("Sql statement cannot be created with a null XmlElement.");
        }
        else if (rule == null) {
            throw new EngineRuleException("Sql statement cannot be created with a null Rule.");
        }
        EngineTask t = rule.getEngineTask();
        if (t != null) {
            logger = EngineLogMgr.getTaskLogger(t.getName());
        }
        else {
            logger = EngineLogMgr.getEngineLogger();
        }
        this.rule = rule;

        statement = sqlElement.getValue();
        if (statement == null) {
            throw new EngineRuleException("Sql statement must have a value.");
        }
        logger.logDebug("Statement = " + statement + ".");

        Map attr = sqlElement.getAttributes();
        setName((String)attr.get("Name"), true);
        setDescription((String)attr.get("Description"));
        setFirenzeIf((String)attr.get("If"));

        String type = (String)attr.get("Type");
        if (type == null || type.equals("Memory")) {
            repository = false;
        }
        else if (type.equals("Repository")) {
            repository = true;
        }
        else {
            throw new EngineRuleException("Invalid value for Type attribute of Sql: " + type + ".");
        }
        String open = (String)attr.get("Open");
        if (open == null || open.equals("Overwrite")) {
            overwrite = true;
        }
        else if (open.equals("Append")) {
            overwrite = false;
        }
        else {
            throw new EngineRuleException("Invalid value for Open attribute of Sql: " + open + ".");
        }

        ErrorTolerance et = ErrorTolerance.getByValue((String)attr.get("ErrorTolerance"));
        if (et == null) {
            et = rule.getErrorTolerance();
        }
        setErrorTolerance(et);
        ErrorAction ea = ErrorAction.getByValue((String)attr.get("ErrorAction"));
        if (ea == null) {
            ea = rule.getErrorAction();
        }
        setErrorAction(ea);
    }

    /** The name of the result set (Memory) or table (Repository) written. */
    private String getTargetName()
    {
        return StringUtils.isWhiteSpace(getName()) ? rule.getDefaultResultSetName() : getName();
    }

    public void execute(Shell sh) throws EngineAbortRuleException, EngineAbortTaskException, EngineDisableTaskException
    {
        logger.logDetail("Begin executing Sql.");
        status = STATUS_SUCCESS;
        String statusText = STATUS_TEXT_SUCCESS;
        parsedStmt = null;
        resultType = null;
        rowCount = null;
        exception = null;
        int recordCount = 0;
        int failureCount = 0;
        int successCount = 0;

        try {
            if (ifIsTrue(sh)) {
                parsedStmt = sh.parse(statement, null);
                logger.logDebug("After text substitution, statement = " + parsedStmt + ".");
                SqlAdapter adapter = rule.getSqlAdapter();
                ResultSet rs = adapter.getResultSet(parsedStmt, false);
                if (rs == null) {
                    resultType = "Update";
                }
                else {
                    recordCount = adapter.getRowCount(rs);
                    rowCount = String.valueOf(recordCount);
                    if (repository) {
                        resultType = "Repository";
                        try {
                            String table = getTargetName();
                            ArrayList sqlStmts = new ArrayList();
                            boolean exists = adapter.tableExists(table);
                            if (exists && overwrite) {
                                sqlStmts.add(adapter.getDropTableStmt(table));
                            }
                            if (!exists || overwrite) {
                                sqlStmts.add(adapter.getCreateTableStmt(table, rs.getMetaData()));
                            }
                            rs.beforeFirst();
                            sqlStmts.addAll(adapter.getInsertResultSetStmts(table, rs));
                            adapter.executeTransaction((String[]) sqlStmts.toArray(new String[sqlStmts.size()]));
                        }
                        finally {
                            RdbUtils.cleanUpJdbc(rs);
                        }
                    }
                    else {
                        resultType = "Memory";
                        rule.addResultSet(getTargetName(), rs);
                    }
                }
                successCount = recordCount;
            }
            else {
                logger.logDebug("If evaluated to false.");
            }
        }
        catch (Exception e) {
            status = STATUS_FAILURE;
            statusText = e.getMessage();
            failureCount = recordCount;
            successCount = 0;
            EngineErrorLogger.logError(logger, e);
            if (rule.isInDebugMode()) {
                this.exception = e;
            }
        }
        finally {
            updateErrorVariables(sh.getVariables(), status, statusText, recordCount, successCount, failureCount);
            if (status != STATUS_SUCCESS) {
                handleErrors(recordCount, failureCount);
            }
        }
        logger.logDetail("End executing Sql.");
    }

    public IXmlable2 getDebugResult()
    {
        SqlResult retval = new SqlResult();
        retval.setName(getTargetName());
        retval.setType(resultType == null ? "Other" : resultType);
        retval.setRowCount(rowCount);
        retval.setResolvedQuery(parsedStmt);
        return retval;
    }

    public int getExecuteResult()
    {
        return status;
    }

    public Exception[] getErrors()
    {
        if (this.exception == null) {
            return new Exception[0];
        }
        return new Exception[] {this.exception};
    }
}
