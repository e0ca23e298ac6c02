/*
 * Reads, stores and deletes rows of the Annotations table, each call taking its own connection
 * from RdbControl and closing it in finally. get merges the stored annotations of an entity within
 * a time range with rows from the Events table and sorts the lot. Entities are strings split on
 * ';': the event lookup takes the first part as application, the second as component and the rest
 * as a key built from device, instance and measured object.
 */
package com.zalrador.firenze.webui.controller.reports;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.webui.controller.SolutionsManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;

public class AnnotationsTable implements ISchemaConstants, ISchemaConstants.IAnnotationsTable {
	
	public static ReportAnnotation[] get(String entity, long startTime, long endTime, int maxEvents) 
			throws FirenzeException {

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {

			conn = RdbControl.getConnection();
			stmt = conn.prepareStatement("select * from Annotations where Entity=? and DateTime >= ? and DateTime <= ?");
			stmt.setString(1, entity);
			stmt.setTimestamp(2, new Timestamp(startTime));
			stmt.setTimestamp(3, new Timestamp(endTime));

			rs = stmt.executeQuery();
			ArrayList<ReportAnnotation> result = new ArrayList<ReportAnnotation>();
			while (rs.next()) {
				// Columns are read by position, in the same order that set writes them: id, time,
				// entity, type and message.
				result.add(new ReportAnnotation(
						rs.getLong(1), 
						rs.getTimestamp(2), 
						rs.getString(3), 
						rs.getInt(4), 
						rs.getString(5)));
			}

			if (maxEvents > 0) {
				// addEvents stops once the whole list reaches its cap, so adding the current size
				// allows maxEvents events on top: with 3 annotations and maxEvents 10 the cap is
				// 13; zero or less skips events.
				addEvents(result, entity, startTime, endTime, maxEvents + result.size());
			}
			
			// Orders annotations and events together by ReportAnnotation's natural ordering.
			Collections.sort(result);
			
			return result.toArray(new ReportAnnotation[result.size()]);

		} catch (SQLException ex) {
			throw new FirenzeException("Error querying Annotations for " + entity, ex);
		} finally {
			RdbUtils.cleanUpJdbc(null, stmt, conn);
		}
	}

	private static void addEvents(ArrayList<ReportAnnotation> annotations, String entity, long startTime, long endTime, int maxEvents) 
			throws FirenzeException {

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			conn = RdbControl.getConnection();

			String instanceCode = "Instance";
			// An entity without ';' makes indexOf return -1, so substring throws and the catch
			// below rethrows it as a FirenzeException.
			String app = entity.substring(0, entity.indexOf(";"));
			if (!SolutionsManager.isSupportedInstance(app)) {
				// unsupported instance: match events on an empty instance
				instanceCode = "''";
			}
					
			// the entity is matched against ManagedDevice;Instance;MeasuredObject;
			String sql = "select * from Events where " +
				"Application=? and " +
				"Component =? and " +
				"ManagedDevice&';'&" + instanceCode + "&';'&MeasuredObject"
				+ "&';'=? and DateTime" + 
				" between ? and ? order by datetime desc";

			// The SQL joins columns with the & operator and ';', so the built key ends in ';' just
			// like the entity tail it is compared with.
			stmt = conn.prepareStatement(sql);
			String[] split = entity.split(";");

			stmt.setString(1, split[0]);
			stmt.setString(2, split[1]);
			// Takes everything after the second ';': for App;Comp;host1;inst;obj; the first ';' is
			// at 3, the next at 8, leaving host1;inst;obj;.
			stmt.setString(3, entity.substring(entity.indexOf(";", entity.indexOf(";")+";".length())+";".length()));
			stmt.setTimestamp(4, new Timestamp(startTime));
			stmt.setTimestamp(5, new Timestamp(endTime));
			rs = stmt.executeQuery();
			
			// Rows arrive newest first, so the cap keeps the most recent events.
			while (rs.next() && annotations.size() < maxEvents) {
				long id = rs.getLong("Id");
				Timestamp dateTime = rs.getTimestamp("DateTime");
				int type = ReportAnnotation.parseType(rs.getString("Severity"));
				String summary = rs.getString("Name");
				// Event annotations keep the full entity string and take their type from the
				// event's severity.
				ReportAnnotation eventAnn = new ReportAnnotation(id, dateTime, entity, type, summary);
				annotations.add(eventAnn);
			}

		} catch (Exception ex) {
			throw new FirenzeException("Error querying annotations for entity " + entity, ex);
		} finally {
			RdbUtils.cleanUpJdbc(rs, stmt, conn);
		}
	}

	public static void set(String entity, long id, long when, int type, String message) throws FirenzeException {
		Connection conn = null;
		PreparedStatement stmt = null;

		try {
			conn = RdbControl.getConnection();
			stmt = conn.prepareStatement("insert into Annotations values(?,?,?,?,?) update duplicates");
			stmt.setLong(1, id);
			stmt.setTimestamp(2, new Timestamp(when));
			// Cuts the entity just after its last ';': App;Comp;host1;inst;obj;cpu is stored as
			// App;Comp;host1;inst;obj;. An entity with no ';' or only a leading one is kept whole.
			int delPos = entity.lastIndexOf(";");
			if (delPos > 0)
				entity = entity.substring(0, delPos + ";".length());
			stmt.setString(3, entity.length() > ENTITY_WIDTH ? entity.substring(0, ENTITY_WIDTH) : entity);
			stmt.setInt(4, type);
			// Entity and message are cut to the column widths from IAnnotationsTable; a null
			// message throws NullPointerException, which is not wrapped.
			stmt.setString(5, message.length() > ANNOTATION_WIDTH ? message.substring(0, ANNOTATION_WIDTH) : message);
			stmt.executeUpdate();
		} catch (SQLException ex) {
			throw new FirenzeException("Error storing annotation '" + message + "' for " + entity, ex);
		} finally {
			RdbUtils.cleanUpJdbc(null, stmt, conn);
		}
	}

	public static void deleteAnnotation(long id) throws FirenzeException {
		Connection conn = null;
		PreparedStatement stmt = null;

		try {
			conn = RdbControl.getConnection();
			stmt = conn.prepareStatement("delete from Annotations where Id = ?");
			stmt.setLong(1, id);
			// Deleting an id with no matching row changes nothing and raises no error.
			stmt.executeUpdate();
		} catch (SQLException ex) {
			throw new FirenzeException("Error deleting annotation " + id, ex);
		} finally {
			RdbUtils.cleanUpJdbc(null, stmt, conn);
		}
	}
}
