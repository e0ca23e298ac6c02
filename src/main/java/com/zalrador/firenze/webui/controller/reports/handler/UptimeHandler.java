/*
 * Computes, for each managed device, the percentage of sampled time it spent with status 1, using
 * the result set of the config named UptimeQuery. The two-argument getResultSet reads the rows
 * once. It tracks the current device, the current status run and the time that run started. Each
 * status change or device change closes the run and adds its length to the up or down total. A row
 * with the device name and its percentage goes into a new two-column SimpleResultSet when a device
 * ends or the last row is reached, and the rows are sorted at the end.
 */
package com.zalrador.firenze.webui.controller.reports.handler;

import com.zalrador.firenze.common.model.reports.QueryHandler;
import com.zalrador.firenze.webui.controller.reports.QueryConfig;
import com.zalrador.firenze.webui.utils.CollectionComparator;
import com.zalrador.firenze.webui.utils.SimpleResultSet;
import com.zalrador.firenze.webui.utils.SimpleResultSetColumn;
import com.zalrador.firenze.webui.utils.SimpleResultSetMetaData;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

public class UptimeHandler implements ResultSetHandler  {

    /**
     * Returns null for every argument; the report rows come from the two-argument overload.
     */
    public ResultSet getResultSet(QueryConfig[] configs,
    QueryHandler handler, String resultSetName)
{
        return null;
    }

    public ResultSet getResultSet(QueryConfig[] configs,
    QueryHandler handler)
{

        // Rows must arrive grouped by ManagedDevice (compared ignoring case) and ordered by
        // SampleTime within each device, because a run ends as soon as the status or device
        // differs from the previous row; isLast and beforeFirst also need a scrollable result set.
        ResultSet rs = getResultSet(configs,"UptimeQuery");

        String md = "";
        String currentMd = "";
        // Status 1 counts as up; any other value counts as down.
        int currentStatus = 1;
        double goodPct = 0;
        double timeDiff = 0;
        double upTime = 0;
        double downTime = 0;
        Timestamp startTime = null;
        Timestamp endTime = null;
        Timestamp lastTime = null;

        SimpleResultSetColumn col1 = new SimpleResultSetColumn("ManagedDevice", Types.VARCHAR);
        SimpleResultSetColumn col2 = new SimpleResultSetColumn("GoodPct", Types.DOUBLE);
        SimpleResultSetColumn cols[] = new SimpleResultSetColumn[2];
        cols[0] = col1;
        cols[1] = col2;
        SimpleResultSetMetaData metaData = new SimpleResultSetMetaData(cols);
        SimpleResultSet new_rs = new SimpleResultSet(metaData);
        try {
            boolean firstRecord = true;
            // Worked example for one device: samples at 0 s status 1, 60 s status 1, 90 s status 0
            // and 120 s status 0 (last row). The change at 90 s adds 90 s to upTime and starts a
            // down run at 90 s. The last row adds 30 s to downTime, so GoodPct is 90*100/120 = 75.
            while (rs.next()) {
                //Get the columns ManagedDevice, Status, SampleTime from rs.
                //Calculate the values for goodPct.
                //Populate new_rs with two columns ManagedDevice and GoodPct, and
                //with as many records as managed devices.
                md = rs.getString("ManagedDevice");
                int status = rs.getInt("Status");
                if (firstRecord) {
                    currentStatus = status;
                    startTime = rs.getTimestamp("SampleTime");
                    firstRecord = false;
                    currentMd = rs.getString("ManagedDevice");
                }

                if (md.equalsIgnoreCase(currentMd)) {
                    if (status == currentStatus) {
                        //keep looking with same md
                        lastTime = rs.getTimestamp("SampleTime");
                        // The final row must emit the report row itself, since no later device
                        // change will do it.
                        if (rs.isLast()) {
                            timeDiff = 0;
                            if (startTime != null && lastTime != null) {
                                // getTime gives milliseconds; only the ratio of the totals
                                // matters, so the unit does not change the percentage.
                                timeDiff = lastTime.getTime() - startTime.getTime();
                            }

                            if (currentStatus == 1) {
                                upTime = upTime + timeDiff;
                            } else {
                                downTime = downTime + timeDiff;
                            }

                            goodPct = upTime * 100 / (upTime+downTime);

                            ArrayList  row = new ArrayList();
                            row.add(currentMd);
                            row.add(new Double(goodPct));

                            new_rs.addRow(row);
                        }
                    } else {
                        //status has changed, save values
                        endTime = rs.getTimestamp("SampleTime");
                        timeDiff = 0;
                        if (startTime != null && endTime != null) {
                            // The interval up to this sample is credited to the status that held
                            // before it.
                            timeDiff = endTime.getTime()-startTime.getTime();
                        }

                        if (currentStatus == 1) {
                            upTime = upTime + timeDiff;
                        } else {
                            downTime = downTime + timeDiff;
                        }

                        //after adding last tuple of time, must print/record
                        if (rs.isLast()) {
                            goodPct = upTime * 100 / (upTime+downTime);

                            ArrayList  row = new ArrayList();
                            row.add(currentMd);
                            row.add(new Double(goodPct));

                            new_rs.addRow(row);
                        } else {
                            // The changed sample becomes the start of the new run, so consecutive
                            // runs share their boundary time.
                            startTime = endTime;
                            currentStatus = status;
                            lastTime = null;
                        }
                    }
                } else {
                    //md has changed
                    timeDiff = 0;
                    // Closes the previous device's open run using its last sample with an
                    // unchanged status.
                    if (startTime != null && lastTime != null) {
                        timeDiff = lastTime.getTime() - startTime.getTime();
                    }
                    if (currentStatus == 1) {
                        upTime = upTime + timeDiff;
                    } else {
                        downTime = downTime + timeDiff;
                    }

                    goodPct = upTime * 100 / (upTime+downTime);

                    ArrayList  row = new ArrayList();
                    row.add(currentMd);
                    row.add(new Double(goodPct));

                    new_rs.addRow(row);

                    //save new md name and status
                    currentMd = md;
                    currentStatus = status;
                    startTime = rs.getTimestamp("SampleTime");
                    endTime = null;
                    lastTime = null;
                    timeDiff = 0;
                    // Totals restart at zero so each device's percentage uses only its own
                    // samples.
                    upTime = 0;
                    downTime = 0;

                    // A final row that starts a new device still yields that device's report row.
                    if (rs.isLast()) {
                        // Both totals are zero here, so the double division 0*100/0 yields NaN
                        // rather than throwing.
                        goodPct = upTime * 100 / (upTime+downTime);

                        ArrayList  newRow = new ArrayList();
                        newRow.add(currentMd);
                        newRow.add(new Double(goodPct));

                        new_rs.addRow(newRow);
                    }
                }
            }
            // Rewinds the source so later readers of it start at the first row.
            rs.beforeFirst();
        } catch (SQLException ex) {
        }

        CollectionComparator c = new CollectionComparator("String","asc",0);
        // Sorting happens after all rows are added, so the output order comes from the comparator
        // rather than from the query order.
        new_rs.sort(c);

        return new_rs;
    }


    private ResultSet getResultSet(QueryConfig[] configs, String name)
{
        // The first config whose non-null name equals name exactly wins; returns null when none
        // matches.
        for (int i=0; i<configs.length; i++) {
            if ((configs[i].getName() != null) && (configs[i].getName().equals(name))) {
                return(configs[i].getResultSet());
            }
        }
        return(null);
    }
}
