package com.zalrador.firenze.webui.controller;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.RB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class WindowsEventLogManager {

    private static final String SOURCE_COMPUTERS_SQL = "select distinct computer from d_windowseventlogfile";
    private static final String PROMOTED_MANAGEDDEVICES_SQL =
        "select distinct manageddevice from events where application = 'WindowsEventLog' order by manageddevice asc";

    private static final String EVENT_ID_SQL = "select distinct event from d_windowseventlogfile order by event asc";
    /**
     * Length of "Event_" plus one, i.e. 7.
     */
    private static final int EVENT_ID_PREFIX_LEN_PLUS_1 =
        "Event_".length() + 1;


    private static final String PROMOTED_EVENT_ID_SQL = "select name from eventids order by name asc";

    /**
     * Row conversion modes for getDataFromQuery; PLAIN_STRING keeps the column text as is.
     */
    private static final int PLAIN_STRING = 0;
    /**
     * Reads the column as an int and prefixes "Event_", so 4624 becomes "Event_4624".
     */
    private static final int INTEGER_WITH_EVENT_PREFIX = 1;
    /**
     * Reads the column as an int and returns its decimal text with no prefix.
     */
    private static final int PLAIN_INTEGER = 2;

    /**
     * The list of computers on which Windows Event logs have been received
     */
    public static String[] getSourceComputers() throws FirenzeException {
        List<String> ids = getDataFromQuery("computer", SOURCE_COMPUTERS_SQL, PLAIN_STRING);
        return ids.toArray(new String [ids.size()]);
    }

    /**
     * The list of computers on which Windows Event logs have been received, in a list that is
     * friendly for DWR serialization.
     */
    public static List<String> getSourceComputersDWR() throws FirenzeException {
        return getDataFromQuery("computer", SOURCE_COMPUTERS_SQL, PLAIN_STRING);
    }

    /**
     * The list of event ids that we have received, each prepended with "Event_".
     */
    public static String[] getAllEventIds() throws FirenzeException {
        List<String> ids = getDataFromQuery("event", EVENT_ID_SQL, INTEGER_WITH_EVENT_PREFIX);
        return ids.toArray(new String [ids.size()]);
    }

    /**
     * The list of event ids that we have received, each prepended with "Event_". In a list
     * that is friendly for DWR serialization.
     */
    public static List<String> getAllEventIdsDWR() throws FirenzeException {
        return getDataFromQuery("event", EVENT_ID_SQL, INTEGER_WITH_EVENT_PREFIX);
    }

    /**
     * Event IDs that are promoted into their own application, as stored, with their "Event_" prefix.
     */
    public static String[] getPromotedEventIds() throws FirenzeException {
        List<String> ids = getDataFromQuery("name", PROMOTED_EVENT_ID_SQL, PLAIN_STRING);
        return ids.toArray(new String [ids.size()]);
    }

    /**
     * Event IDs that are promoted into their own application, as stored, with their "Event_" prefix.
     * In a list that is friendly for DWR serialization.
     */
    public static List<String> getPromotedEventIdsDWR() throws FirenzeException {
        return getDataFromQuery("name", PROMOTED_EVENT_ID_SQL, PLAIN_STRING);
    }

    /**
     * Common method used by the public methods above to get data from a select query and turn
     * them into corresponding strings.
     */
    private static List<String> getDataFromQuery(String column, String sqlStatement, int howToGetTheColumn)
        throws FirenzeException {
        // An empty result set yields an empty list, never null.
        ArrayList<String> ids = new ArrayList<String>();

        Connection conn = null;
        PreparedStatement st = null;
        ResultSet rs = null;

        try {
            conn = RdbControl.getConnection();
            // A null connection is reported as a repository error instead of failing later on
            // prepareStatement.
            if (conn == null) {
                throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
            }

            st = conn.prepareStatement(sqlStatement);

            rs = st.executeQuery();

            while (rs.next()) {
                // A mode that matches no case adds nothing, so the row is silently dropped.
                switch (howToGetTheColumn) {
                    case PLAIN_STRING:
                        ids.add(rs.getString(column));
                        break;
                    case INTEGER_WITH_EVENT_PREFIX:
                        // getInt returns 0 for a SQL NULL, so a null event id becomes "Event_0"
                        // rather than being skipped.
                        Integer id = rs.getInt(column);
                        ids.add("Event_" + id.toString());
                        break;
                    case PLAIN_INTEGER:
                        Integer id2 = rs.getInt(column);
                        ids.add(id2.toString());
                        break;
                    default:
                }
            }
            return ids;
        } catch (SQLException sqle) {
            // SQL failures are wrapped so callers only deal with FirenzeException.
            throw new FirenzeException(sqle);
        } finally {
            // Runs on success and on failure, so result set, statement and connection are released
            // even when the query throws.
            RdbUtils.cleanUpJdbc(rs, st, conn);
        }
    }
}
