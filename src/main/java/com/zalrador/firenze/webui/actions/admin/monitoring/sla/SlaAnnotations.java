/*
 * Static JDBC helpers read, insert and delete rows of the Annotations table for SLA entities. Each
 * method takes a connection from RdbControl and runs one prepared statement. Any SQLException is
 * wrapped in a FirenzeException whose message names the entity or id. The statement and connection
 * are released in a finally block. Columns are used by position in this order: id, timestamp,
 * entity, type, message.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.sla;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.webui.controller.reports.ReportAnnotation;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

//*****************************************************************************
/**
 * <p>
 * Retrieves, stores and deletes Annotations for SLAs.
 * </p>
 ******************************************************************************
 */
public class SlaAnnotations implements ISchemaConstants, ISchemaConstants.IAnnotationsTable {

    //*****************************************************************************
    /**
     * <p>
     * Retrieves Annotations for an SLA for a specific time range.
     * </p>
     *
     */
    //*****************************************************************************
    public static ReportAnnotation[] get(String sla, long startTime, long endTime) throws FirenzeException {

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            conn = RdbControl.getConnection();
            // Both time bounds are exclusive: with startTime 1000 and endTime 2000, a row stamped
            // at exactly 1000 or 2000 ms is not returned.
            stmt = conn.prepareStatement("select * from Annotations where Entity=? and DateTime > ? and DateTime < ?");
            stmt.setString(1, sla);
            stmt.setTimestamp(2, new Timestamp(startTime));
            stmt.setTimestamp(3, new Timestamp(endTime));
            rs = stmt.executeQuery();

            ArrayList<ReportAnnotation> result = new ArrayList<ReportAnnotation>();
            while (rs.next()) {
                // Columns are read by position, so this relies on select * returning id, DateTime,
                // Entity, type and message in the same order as the five-value insert in set.
                result.add(new ReportAnnotation(rs.getLong(1),
                        rs.getTimestamp(2),
                        rs.getString(3),
                        rs.getInt(4),
                        rs.getString(5)));
            }

            // A query that matches no rows yields an empty array, not null.
            return result.toArray(new ReportAnnotation[result.size()]);
        }
        catch (SQLException ex) {
            throw new FirenzeException("Error querying Annotations for " + sla, ex);
        }
        finally {
            RdbUtils.cleanUpJdbc(null, stmt, conn);
        }
    }


    //*****************************************************************************
    /**
     * <p>
     * Stores an Annotation for a specific time.
     * </p>
     *
     */
    //*****************************************************************************
    public static void set(String entity, long id, long when, int type, String message) throws FirenzeException {
        Connection conn = null;
        PreparedStatement stmt = null;

        try {
            conn = RdbControl.getConnection();
            // The insert gives no column list, so the five values must follow the table's column
            // order.
            stmt = conn.prepareStatement("insert into Annotations values(?,?,?,?,?)");

            // The caller supplies the id; this method does not generate one.
            stmt.setLong(1, id);
            stmt.setTimestamp(2, new Timestamp(when));
            // Entity and message are cut to ENTITY_WIDTH and ANNOTATION_WIDTH from the schema
            // constants; with a width of 10, a 14-character entity keeps its first 10 characters.
            stmt.setString(3, entity.length() > ENTITY_WIDTH ? entity.substring(0, ENTITY_WIDTH) : entity);
            stmt.setInt(4, type);
            stmt.setString(5, message.length() > ANNOTATION_WIDTH ? message.substring(0, ANNOTATION_WIDTH) : message);

            stmt.executeUpdate();
        }
        catch (SQLException ex) {
            throw new FirenzeException("Error storing annotation '" + message + "' for " + entity, ex);
        }
        finally {
            RdbUtils.cleanUpJdbc(null, stmt, conn);
        }
    }


    //*****************************************************************************
    /**
     * <p>
     * Delete an annotation.
     * </p>
     *
     */
    //*****************************************************************************
    public static void deleteAnnotation(long id) throws FirenzeException {
        Connection conn = null;
        PreparedStatement stmt = null;

        try {
            conn = RdbControl.getConnection();
            // Deleting an id that has no row affects zero rows and raises no error.
            stmt = conn.prepareStatement("delete from Annotations where Id = ?");
            stmt.setLong(1, id);
            stmt.executeUpdate();
        }
        catch (SQLException ex) {
            throw new FirenzeException("Error deleting annotation " + id, ex);
        }
        finally {
            RdbUtils.cleanUpJdbc(null, stmt, conn);
        }
    }
}
