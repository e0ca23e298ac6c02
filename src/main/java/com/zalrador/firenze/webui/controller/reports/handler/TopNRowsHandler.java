package com.zalrador.firenze.webui.controller.reports.handler;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.reports.QueryHandler;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.reports.QueryConfig;
import com.zalrador.firenze.webui.utils.ResultSetDecorator;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

/**
 * Used to get a copy of the data but limit the number of rows.
 */
public class TopNRowsHandler implements ResultSetHandler
{

    /**
     * Gets the result set.
     *
     * @param configs Configuration for the queries.
     * @param handler Handler that controls the generation of the query.
     * @param resultSetName
     *
     * @return The result set
     */
    public ResultSet getResultSet(QueryConfig[] configs,
                                  QueryHandler handler,
                                  String resultSetName)
    {

        return null;
    }

    public ResultSet getResultSet(QueryConfig[] configs,
                                  QueryHandler handler)
        throws FirenzeException
    {
        String rsName = null;
        ResultSet rs = null;

        // the last result set name of the handler is used
        for (Iterator i = handler.getQueryResultSet().iterator() ; i.hasNext() ; ) {
            rsName = (String) i.next();
        }

        if (configs == null || StringUtils.isNullString(rsName)) {
            throw new FirenzeException("No result set defined.");
        }

        for (int i = 0 ; i < configs.length ; i++) {
            if (rsName.equals(configs [i].getName())) {
                rs = configs [i].getResultSet();
                break;
            }
        }

        if (rs == null) {
            throw new FirenzeException("No result set found.");
        }

        // Throws if the handler has no properties or no TopNRows property; a non-integer value
        // throws NumberFormatException.
        Property prop = handler.getProperties().getPropertyByName("TopNRows");

        return new TopNRowsResultSet(rs, Integer.valueOf(prop.getValue()));
    }

    /**
     * Wraps a result set so that next stops returning rows after the limit.
     */
    class TopNRowsResultSet extends ResultSetDecorator
    {
        private int rows = -1;
        private ResultSet rs;

        public TopNRowsResultSet(ResultSet rs,
                                 int rows)
        {
            super(rs);
            this.rs = rs;
            this.rows = rows;
        }

        @Override
        public boolean next() throws SQLException
        {

            // getRow is the current row, 0 before the first, so with a limit of 3 next succeeds
            // while on rows 0 to 2, reaching row 3 before it stops.
            if (getRow() < rows) {
                return rs.next();
            } else {
                return false;
            }

        }

        @Override
        public void close() throws SQLException
        {
            rs.close();
        }
    }
}
