/*
 * Bundles the JDBC connection, statement and result set of one query, so they can be read while
 * open and released together by shutdown. Column names and a JSTL Result copy of the rows are
 * built on first request, or up front by the four-argument constructor.
 */
package com.zalrador.firenze.webui.model;

import com.zalrador.firenze.common.rdb.RdbUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.servlet.jsp.jstl.sql.Result;
import javax.servlet.jsp.jstl.sql.ResultSupport;

public class QueryInfo {
    private Connection conn;
    private PreparedStatement st;
    private ResultSet rs;
    private Result result;
    private ArrayList columnNames;

    public QueryInfo(Connection conn, PreparedStatement st, ResultSet rs) {
        this.conn = conn;
        this.st = st;
        this.rs = rs;
    }

    /**
     * Loads column names and the Result up front, then tries to rewind the cursor so the ResultSet
     * can be read again; a failed rewind is ignored.
     */
    public QueryInfo(Connection conn, PreparedStatement st, ResultSet rs, boolean full) {
    	this.conn = conn;
    	this.st = st;
    	this.rs = rs;
    	if(columnNames == null) {
    		columnNames = new ArrayList(getColumnNames());
    	}
    	if(result == null) {
    		result = ResultSupport.toResult(rs);
    	}
    	try {
			this.rs.beforeFirst();
		} catch (SQLException e) {
		}
    }

    public Connection getConn() {
        return conn;
    }

    public synchronized Result getResultSupport() {
        if (result == null) {
            result = ResultSupport.toResult(rs);
        }
        return result;
    }

    public ResultSet getRs() {
        return rs;
    }

    public PreparedStatement getSt() {
        return st;
    }

    public void shutdown() {
        RdbUtils.cleanUpJdbc(rs, st, conn);
    }
    
    /**
     * JDBC columns are numbered from 1; on SQLException the stack trace is printed and an empty
     * list is cached.
     */
    public synchronized ArrayList getColumnNames() {
    	try {
    		if(columnNames == null) {
				ResultSetMetaData data = rs.getMetaData();
				int columnCount = data.getColumnCount();
				columnNames = new ArrayList(columnCount);
				for(int i = 1; i <= columnCount; i++) {    
					columnNames.add(data.getColumnName(i));
				}
    		}
		} catch (SQLException e) {
			e.printStackTrace();
			columnNames = new ArrayList();
		}
		return columnNames;
    }
}
