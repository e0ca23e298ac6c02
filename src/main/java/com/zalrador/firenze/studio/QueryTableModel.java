package com.zalrador.firenze.studio;

import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.FirenzeUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model holding the result of one SQL query run against the product database; a failed
 * query is logged and leaves the table empty.
 */
public class QueryTableModel extends AbstractTableModel {
    private String[] columnNames = new String[0];
    private List<Object[]> rows = new ArrayList<Object[]>();

    public void clear() {
        columnNames = new String[0];
        rows = new ArrayList<Object[]>();
        fireTableStructureChanged();
    }

    public void setQuery(String sql) {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String[] names = new String[0];
        List<Object[]> result = new ArrayList<Object[]>();
        try {
            conn = RdbControl.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
            ResultSetMetaData meta = rs.getMetaData();
            names = new String[meta.getColumnCount()];
            for (int i = 0; i < names.length; i++) {
                names[i] = meta.getColumnLabel(i + 1);
            }
            while (rs.next()) {
                Object[] row = new Object[names.length];
                for (int i = 0; i < row.length; i++) {
                    row[i] = rs.getObject(i + 1);
                }
                result.add(row);
            }
        } catch (Exception e) {
            StaticLogger.logError("Query failed: " + sql + ": " + FirenzeUtils.allMessages(e));
        } finally {
            RdbUtils.cleanUpJdbc(rs, stmt, conn);
        }
        columnNames = names;
        rows = result;
        fireTableStructureChanged();
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    public Object getValueAt(int row, int column) {
        return rows.get(row)[column];
    }
}
