/*
 * Pivots rows of the EventsQuery result set, each a managed device, a severity name and a count,
 * into one row per device with Critical, Major, Minor and Information count columns. The
 * two-argument getResultSet groups consecutive rows by device, inserts each finished row at the
 * position getIndex derives from a TreeSet of critical-plus-major sums, appends the last row, then
 * sorts with a comparator chosen from the query's SORT_BY parameter and rewinds the source.
 * getQueryParameter and the name lookup both take the first config whose name matches. The
 * three-argument form returns null.
 */
package com.zalrador.firenze.webui.controller.reports.handler;

import com.zalrador.firenze.common.model.reports.QueryHandler;
import com.zalrador.firenze.common.model.reports.QueryParameter;
import com.zalrador.firenze.webui.controller.reports.QueryConfig;
import com.zalrador.firenze.webui.utils.CollectionComparator;
import com.zalrador.firenze.webui.utils.SimpleResultSet;
import com.zalrador.firenze.webui.utils.SimpleResultSetColumn;
import com.zalrador.firenze.webui.utils.SimpleResultSetMetaData;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

public class EventsChartHandler implements ResultSetHandler 
{
    public ResultSet getResultSet(final QueryConfig[] queryConfigs, final QueryHandler queryHandler, final String resultSetName) 
    {
        return(null);
    }


    public ResultSet getResultSet(final QueryConfig[] queryConfigs, final QueryHandler queryHandler) 
    {
        ResultSet rs = getResultSet(queryConfigs, "EventsQuery");
        String md = "";
        String prev_md = "";

        SimpleResultSetColumn col1 = new SimpleResultSetColumn("ManagedDevice", Types.VARCHAR);
        SimpleResultSetColumn col2 = new SimpleResultSetColumn("CriticalCount", Types.DOUBLE);
        SimpleResultSetColumn col3 = new SimpleResultSetColumn("MajorCount", Types.DOUBLE);
        SimpleResultSetColumn col4 = new SimpleResultSetColumn("MinorCount", Types.DOUBLE);
        SimpleResultSetColumn col5 = new SimpleResultSetColumn("InformationCount", Types.DOUBLE);

        SimpleResultSetMetaData  metaData = new SimpleResultSetMetaData(new SimpleResultSetColumn[] {col1, col2, col3, col4, col5});

        SimpleResultSet new_rs = new SimpleResultSet(metaData);

        try
        {
            TreeSet indexSet = new TreeSet();
            ArrayList row = null;
            boolean rowAdded = false;

            while (rs.next())
            {
                md = rs.getString(1);
                String severity = rs.getString(2);
                double count = rs.getDouble(3);

                // Rows for one device must be adjacent; any change of device closes the current
                // row and opens a new one, and since prev_md starts empty the first device opens a
                // row.
                if (!prev_md.equals(md))
                {
                    if (row != null)
                    {
                        // Need to find index in list where new row can be added.

                        int idx = getIndex(row, indexSet);

                        new_rs.addRow(idx, row);
                        rowAdded = true;
                    }

                    // A null device leaves prev_md unchanged, so each following row with a null
                    // device opens a fresh row.
                    if (md != null) prev_md = md;

                    row = new ArrayList();
                    row.add(0, md);
                    row.add(1, new Double(0));
                    row.add(2, new Double(0));
                    row.add(3, new Double(0));
                    row.add(4, new Double(0));

                    rowAdded = false;
                }

                // Any other severity, including null, is ignored because equals on a string
                // literal is false for null; the device row keeps its zero counts.
                if (!("Critical".equals(severity) || "Major".equals(severity) || "Minor".equals(severity) || "Information".equals(severity))) continue;

                row.set(0, md);

                if ("Critical".equals(severity))
                {
                    row.set(1, new Double(count));
                }
                else if ("Major".equals(severity))
                {
                    row.set(2, new Double(count));
                }
                else if ("Minor".equals(severity))
                {
                    row.set(3, new Double(count));
                }
                else if ("Information".equals(severity))
                {
                    row.set(4, new Double(count));
                }
            }

            // The last device row is never inserted inside the loop, so it is appended at the end
            // without an index.
            if (!rowAdded && row != null)
            {
                // This is the last row so that it be easier to add it now.

                new_rs.addRow(row);
            }

            // SORT_BY is read from the same EventsQuery config the data came from.
            QueryParameter sort_by_parameter = getQueryParameter(queryConfigs, "EventsQuery", "SORT_BY");

            // Default ordering: type Number, order desc, column index 1, which is CriticalCount.
            CollectionComparator comparator = new CollectionComparator("Number", "desc", 1);

            // Only a first value of Computer, in any case, switches to a String sort on column 0,
            // the device name; the second value gives the order, and a null second value falls
            // back to asc.
            if (sort_by_parameter != null && sort_by_parameter.getValues().getValues()[0].equalsIgnoreCase("Computer"))
            {
                if (sort_by_parameter.getValues().getValues()[1] == null)
                {
                    comparator = new CollectionComparator("String", "asc", 0);
                }
                else
                {
                    comparator = new CollectionComparator("String", sort_by_parameter.getValues().getValues()[1], 0);
                }
            }

            new_rs.sort(comparator);

            rs.beforeFirst();
        }
        catch (SQLException ex)
        {
        }

        return(new_rs);
    }


    // --- Internal ---

    private ResultSet getResultSet(final QueryConfig[] queryConfigs, final String name)
    {
        for (int i = 0; i < queryConfigs.length; i++)
        {
            if (queryConfigs[i].getName() != null && queryConfigs[i].getName().equals(name))
            {
                return(queryConfigs[i].getResultSet());
            }
        }

        return(null);
    }

    /**
     * Returns what the first config named queryName yields for the parameter, so a later config
     * with the same name is never consulted; null only when no config name matches.
     */
    private QueryParameter getQueryParameter(final QueryConfig[] queryConfigs, final String queryName, final String parameterName)
    {
        for (int i = 0; i < queryConfigs.length; i++)
        {
            if (queryConfigs[i].getName() != null && queryConfigs[i].getName().equals(queryName))
            {
                return(queryConfigs[i].getQueryParameters().getQueryParameter(parameterName));
            }
        }

        return(null);
    }


    /**
     * Returns the number of distinct stored critical-plus-major sums that are at least this row's
     * sum, then stores the sum; an empty set gives 0. For stored {3, 8} and a sum of 4, one value
     * is below, so 2 minus 1 gives 1.
     */
    private int getIndex(final ArrayList row, final TreeSet indexSet)
    {
        double val = ((Double) row.get(1)).doubleValue() +
                ((Double) row.get(2)).doubleValue();

        int idx = 0;
        for (Iterator i = indexSet.iterator(); i.hasNext();)
        {
            Double dbl = (Double) i.next();
            if (val <= dbl.doubleValue()) break;

            idx++;
        }

        if (indexSet.size() > 0 && (indexSet.size() - idx) > 0)
        {
            idx = indexSet.size() - idx;
        }
        else
        {
            idx = 0;
        }

        indexSet.add(new Double(val));

        return(idx);
    }
}
