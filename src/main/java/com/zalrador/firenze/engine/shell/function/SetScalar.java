/*
 * Sets one column of one table row, where the row is chosen by the value of the table's first
 * primary key column. It checks the four string arguments and gets a SqlAdapter from the rule. It
 * then resolves the key column and the target column, and runs a single update statement built
 * from them. A numeric column argument is read as a column index; any other text is kept as a
 * column name. Adapter errors are rethrown as EngineShellException, and success returns an empty
 * string.
 */
package com.zalrador.firenze.engine.shell.function;

import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.engine.rdb.EngineRdbException;
import com.zalrador.firenze.engine.rdb.RdbInit;
import com.zalrador.firenze.engine.rdb.SqlAdapter;
import com.zalrador.firenze.engine.rule.EngineRuleException;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;

public class SetScalar extends AbstractFunction {

    public SetScalar(Shell sh) throws EngineShellException {
        super(sh);
    }

    @Override // com.zalrador.firenze.engine.shell.function.AbstractFunction
    public String execute(String[] args) throws EngineShellException {
        // Arguments in order: table, key value, column (name or index), new value.
        if (args == null || args.length != 4) {
            throw new EngineShellException("SetScalar function needs 4 argument Strings to handle its function");
        }
        RdbInit.init();
        String table = args[0];
        String keyValue = args[1];
        String column = args[2];
        String value = args[3];
        String keyName = null;
        // Only the first three are checked, so the new value itself may be null or empty.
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
            keyName = sd.getFirstPrimaryKeyColumn(table);
        } catch (EngineRdbException keyEx) {
            throw new EngineShellException("Could not find the first primary key", keyEx);
        }
        // The key column forms the where clause, so without it no single row can be addressed.
        if (keyName == null) {
            throw new EngineShellException("There was no primary key column found in table " + table);
        }
        try {
            // For example, "3" becomes sd.getColumnName(table, 3), while "price" fails to parse
            // and is used as given.
            int colIndex = Integer.parseInt(column);
            column = sd.getColumnName(table, colIndex);
            if (column == null) {
                throw new EngineShellException("Column does not exist for column index = " + colIndex);
            }
        } catch (NumberFormatException ex) {
        } catch (EngineRdbException ex2) {
            throw new EngineShellException("Error getting column name from column index", ex2);
        }
        try {
            // the column name goes into the statement as it is, so it must be a column of the table
            if (sd.getColumnTypeName(table, column) == null) {
                throw new EngineShellException("Column " + column + " does not exist in table " + table);
            }
            // Each side is quoted by prepQuotedColumnValue for its own column, so the new value
            // and the key value are formatted to their column types.
            sd.executeStatement("update " + table + " set " + column + "=" + sd.prepQuotedColumnValue(table, column, value) + " where " + keyName + "=" + sd.prepQuotedColumnValue(table, keyName, keyValue));
            return "";
        } catch (EngineRdbException ex3) {
            throw new EngineShellException("Exception caught trying to update the database", ex3);
        }
    }
}
