/*
 * Copies the handler's result set into a new result set with the same column names and types,
 * optionally keeping only the first TopNRows rows. The first column is parsed from text into a
 * Date. Every other column is copied with the getter that suits its JDBC type. The source is found
 * with a loose name match, and its cursor is rewound afterwards. The three-argument overload
 * ignores the name and delegates to the two-argument one.
 */
package com.zalrador.firenze.webui.controller.reports.handler;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.reports.QueryHandler;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.webui.controller.reports.QueryConfig;
import com.zalrador.firenze.webui.utils.SimpleResultSet;
import com.zalrador.firenze.webui.utils.SimpleResultSetColumn;
import com.zalrador.firenze.webui.utils.SimpleResultSetMetaData;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SQL2005WorstHandler implements ResultSetHandler
{	
	public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler)
    throws FirenzeException
    {
		// The handler's own name selects the source; see the matching rules of the private lookup
		// below.
		ResultSet rs = getResultSet(configs, handler.getName());
        SimpleResultSet new_rs = null;
        boolean rowLimitExists = false;
        int topNRows = 0;
        
        // A TopNRows value that is missing or not a number leaves the row limit off. A limit of 0
        // or less yields an empty result set, because the first row already exceeds it.
        if (handler.getProperties() != null) {
        	
            Property prop = handler.getProperties().getPropertyByName("TopNRows");
            
            if (prop != null) {
                try {
                    topNRows = Integer.parseInt(prop.getValue());
                    rowLimitExists = true;
                } catch (NumberFormatException nfe) {
                }
            }
        }
        
        try {
            ResultSetMetaData rs_metaData = rs.getMetaData();
            // Column names and types are copied one-for-one from the source metadata, using
            // 1-based JDBC indexes.
            SimpleResultSetColumn cols[] = new SimpleResultSetColumn[rs_metaData.getColumnCount()];
            
            for (int i = 0 ; i < rs_metaData.getColumnCount() ; i++) {
            	cols [i] = new SimpleResultSetColumn(rs_metaData.getColumnName(i + 1),
                        rs_metaData.getColumnType(i + 1));
	        }

	        SimpleResultSetMetaData new_rs_metaData = new SimpleResultSetMetaData(cols);
	
	        new_rs = new SimpleResultSet(new_rs_metaData);
	        int rowCount = 0;
	        
	        while (rs.next()) 
	        {
	            rowCount++;
	
	            // The count is checked after next() has moved the cursor. With TopNRows 3, rows 1
	            // to 3 are copied and the fourth call stops the loop.
	            if (rowLimitExists && rowCount > topNRows) {
	                break;
	            }
	            
	            String datestr = rs.getString(1);
	            Date datetime;
	            
	            try {
	                // If the date cannot be parsed, the current time is used and the
	                // ParseException is printed, so one bad row does not stop the copy.
	                datetime = DateTime.parseDate(datestr);
	            } catch (ParseException pe) {
	                datetime = Calendar.getInstance().getTime();
	                WebuiUtils.out.println(pe);
	            }
	
	            ArrayList row = new ArrayList();
	            row.add(datetime);
	
	            // The loop starts at 1 because column 1 was already added as a date. i + 1 turns
	            // the 0-based index into a JDBC column number.
	            for (int i = 1 ; i < rs_metaData.getColumnCount() ; i++) {
	
	                switch (rs_metaData.getColumnType(i + 1))
	                {
	                    case Types.VARCHAR:
	                        row.add(rs.getString(i + 1));
	                        break;
	                    case Types.INTEGER:
	                    // NUMERIC is read with getInt, so it is stored as an Integer.
	                    case Types.NUMERIC:
	                    case Types.SMALLINT:
	                        row.add(new Integer(rs.getInt(i + 1)));
	                        break;
	                    case Types.DOUBLE:
	                    case Types.REAL:
	                        row.add(new Double(rs.getDouble(i + 1)));
	                        break;
	                    // FLOAT and DECIMAL are stored as Float, while DOUBLE and REAL above are
	                    // stored as Double.
	                    case Types.FLOAT:
	                    case Types.DECIMAL:
	                        row.add(new Float(rs.getFloat(i + 1)));
	                        break;
	                    case Types.LONGVARCHAR:
	                        row.add(rs.getString(i + 1));
	                        break;
	                    case Types.DATE:
	                        row.add(rs.getDate(i + 1));
	                        break;
	                    case Types.BOOLEAN:
	                        row.add(new Boolean(rs.getBoolean(i + 1)));
	                        break;
	                    case Types.TIME:
	                        row.add(rs.getTime(i + 1));
	                        break;
	                    case Types.TIMESTAMP:
	                        row.add(rs.getTimestamp(i + 1));
	                        break;
	                    // Any other type is copied as whatever getObject returns.
	                    default:
	                        row.add(rs.getObject(i + 1));
	                        break;
	                }
	            }
	
	            new_rs.addRow(row);
	        }
	        
	        // If an SQLException occurs, this rewind is skipped. The result is then null if the
	        // failure came before new_rs was built, or a partly filled result set if it came
	        // after.
	        rs.beforeFirst();
        } catch (SQLException ex) {		

        }
        
        return new_rs;
    }

    public ResultSet getResultSet(QueryConfig[] configs,
                                  QueryHandler handler,
                                  String resultSetName)
        throws FirenzeException
    {
        return getResultSet(configs, handler);
    }

    /**
     * With a single config, its result set is returned whatever its name. Otherwise the first
     * config matches whose name equals name or where one name is a prefix of the other. For
     * example, name Worst matches config WorstQuery, and config Q matches name Query1. Null is
     * returned when nothing matches.
     */
    private ResultSet getResultSet(QueryConfig[] configs, String name)
    {
        int configs_len = configs.length;

        if (configs_len == 1) {
            return configs [0].getResultSet();
        }

        for (int i = 0 ; i < configs_len ; i++) {
            String configName = configs [i].getName();

            if (configName != null && name != null &&
                (configName.equals(name) || configName.startsWith(name) || name.startsWith(configName))) {
                return configs [i].getResultSet();
            }
        }
        return null;
    }
}
