/*
 * Combines three summary result sets into a result set with one row and one OverallHealth column.
 * The CPU, memory and disk values are each read from the first column of the last row of their
 * named config result sets. The plain average of the three is returned. Each source cursor is
 * rewound after it is read. The three-argument overload returns null.
 */
package com.zalrador.firenze.webui.controller.reports.handler;

import com.zalrador.firenze.common.model.reports.QueryHandler;
import com.zalrador.firenze.webui.controller.reports.QueryConfig;
import com.zalrador.firenze.webui.utils.SimpleResultSet;
import com.zalrador.firenze.webui.utils.SimpleResultSetColumn;
import com.zalrador.firenze.webui.utils.SimpleResultSetMetaData;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

public class OverallHealthHandler implements ResultSetHandler
{
    /**
     * @see com.zalrador.firenze.webui.controller.reports.handler.ResultSetHandler#getResultSet(QueryConfig[], com.zalrador.firenze.common.model.reports.QueryHandler, String)
     */
    public ResultSet getResultSet(QueryConfig[] configs,
                                  QueryHandler handler,
                                  String resultSetName)
    {
        return null;
    }

    /**
     * @see com.zalrador.firenze.webui.controller.reports.handler.ResultSetHandler#getResultSet(QueryConfig[], com.zalrador.firenze.common.model.reports.QueryHandler)
     */
    public ResultSet getResultSet(QueryConfig[] configs,
                                  QueryHandler handler)
    {
        double cpuVal = 0;
        double memVal = 0;
        double dskVal = 0;


        // Each name must match a config name exactly.
        ResultSet cpu_rs = getResultSet(configs, "CpuQuery_UseSummaryTable");
        ResultSet mem_rs = getResultSet(configs, "MemoryQuery_UseSummaryTable");
        ResultSet dsk_rs = getResultSet(configs, "DiskQuery_UseSummaryTable");

        // An SQLException stops the reading, and any value not yet read stays 0. For example, CPU
        // 60 followed by a failure on memory gives a health of 20.
        try {
            while (cpu_rs.next()) {
                cpuVal = cpu_rs.getDouble(1);
            }
            // Rewinds the cursor so the result set held by the config can be read again from its
            // first row.
            cpu_rs.beforeFirst();
            
            while (mem_rs.next()) {
                memVal = mem_rs.getDouble(1);
            }
            mem_rs.beforeFirst();
            
            while (dsk_rs.next()) {
                dskVal = dsk_rs.getDouble(1);
            }
            dsk_rs.beforeFirst();
        } catch (SQLException ex) {
        }

        // The three sources weigh the same and the divisor is always 3. For example, 60, 30 and 90
        // give 60.
        double healthVal = (cpuVal + memVal + dskVal) / 3;
        ArrayList row = new ArrayList();
        row.add(new Double(healthVal));
        SimpleResultSetColumn col = new SimpleResultSetColumn("OverallHealth", Types.DOUBLE);
        SimpleResultSetColumn[]cols = {col};
        SimpleResultSetMetaData metaData = new SimpleResultSetMetaData(cols);
        SimpleResultSet rs = new SimpleResultSet(metaData);
        rs.addRow(row);
        return rs;
    }

    /**
     * Get a result set from the configuration list that matches the name <code>name</code>.
     * @param configs
     * @param name
     * @return returns  the result set or null if a result set isn't present with the required
     * name.
     */
    private ResultSet getResultSet(QueryConfig[] configs, String name)
    {

        // Matching is exact and the first matching config wins.
        for (int i = 0 ; i < configs.length ; i++) {
            if (configs [i].getName() != null && configs [i].getName().equals(name)) {
                return configs [i].getResultSet();
            }
        }

        return null;
    }
}
