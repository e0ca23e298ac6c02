/*
 * Looks up one cell of a database table by primary key value and returns it as text. The table's
 * first primary key column is found through the rule's SqlAdapter. The column argument is turned
 * from an index into a name when it parses as an integer, and then a select on that key is run.
 * Only the first returned row is read, and the finally block hands the result set to
 * RdbUtils.cleanUpJdbc on every path.
 */
package com.zalrador.firenze.engine.shell.function;

import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.engine.rdb.EngineRdbException;
import com.zalrador.firenze.engine.rdb.SqlAdapter;
import com.zalrador.firenze.engine.rule.EngineRuleException;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Scalar extends AbstractFunction {

    public Scalar(Shell sh) throws EngineShellException {
        super(sh);
    }

    @Override // com.zalrador.firenze.engine.shell.function.AbstractFunction
    public String execute(String[] args) throws EngineShellException {
        if (args == null || args.length != 3) {
            throw new EngineShellException("Scalar function needs 3 argument Strings to handle its function");
        }
        String table = args[0];
        String keyValue = args[1];
        String column = args[2];
        String keyName = null;
        if (StringUtils.isNullString(table) || StringUtils.isNullString(keyValue) || StringUtils.isNullString(column)) {
            throw new EngineShellException("Wrong arguments: none of the first three args in $SetScalar() can be null.");
        }
        SqlAdapter sd = null;
        try {
            sd = this.rule.getSqlAdapter();
        } catch (EngineRuleException e) {
            throw new EngineShellException("Error getting a SqlAdapter.", e);
        }
        try {
            // Only the first primary key column is used, so with a composite key the lookup
            // filters on that one column and takes the first row returned.
            keyName = sd.getFirstPrimaryKeyColumn(table);
        } catch (EngineRdbException keyEx) {
            throw new EngineShellException("Could not find the first primary key", keyEx);
        }
        if (keyName == null) {
            throw new EngineShellException("There was no primary key column found in table " + table);
        }
        try {
            // A numeric argument such as "3" is an index that the adapter resolves to a name,
            // while anything else stays a column name, which is why the NumberFormatException
            // below is ignored.
            int colIndex = Integer.parseInt(column.trim());
            column = sd.getColumnName(table, colIndex);
            if (column == null) {
                throw new EngineShellException("Column does not exist for column index = " + colIndex);
            }
        } catch (NumberFormatException ex) {
        } catch (EngineRdbException ex2) {
            throw new EngineShellException("Error getting column name from column index", ex2);
        }
        ResultSet rs = null;
        try {
            try {
                // The adapter quotes the key value according to the key column, while the table
                // and key names are inserted into the statement as given.
                rs = sd.getResultSet("select * from " + table + " where " + keyName + " = " + sd.prepQuotedColumnValue(table, keyName, keyValue), true);
                if (rs.next()) {
                    // findColumn raises SQLException when the column name is not in the result,
                    // and that is reported through the catch below.
                    int col = rs.findColumn(column);
                    return sd.getColumnValue(col, rs);
                }
                throw new EngineShellException("No scalar key value " + keyValue + " found in table " + table);
            } catch (SQLException sqlEx) {
                throw new EngineShellException("Problem with returning the solution from the ResultSet", sqlEx);
            }
        } catch (EngineRdbException ex3) {
            throw new EngineShellException("Error getting scalar value.", ex3);
        } finally {
            RdbUtils.cleanUpJdbc(rs);
        }
    }
}
