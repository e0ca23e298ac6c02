/*
 * Standalone program that dumps every table of an ODBC data source into tab-separated files, one
 * per table, each named after its table with a .del suffix. It lists the tables through the
 * connection metadata, selects all rows of each table, and writes a header of column labels
 * followed by one line per row.
 */
package com.zalrador.firenze.consolidator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class JdbcOdbcDemo {

  public static void main(String[] args) throws Exception {
    Class.forName("sun.jdbc.odbc.JdbcOdbcDriver").newInstance();

    // Obtain a connection
    System.out.println("Got driver.");
    Connection con = DriverManager.getConnection("jdbc:odbc:eq1","eq","<password>");
    Statement stmt = con.createStatement();
    System.out.println("Looking for metadata.");
    DatabaseMetaData meta = con.getMetaData();

    ResultSet rs = meta.getTables(null,null,null,new String[]{"TABLE"});
    while (rs.next()) {
        String tableName = rs.getString("TABLE_NAME");
        System.out.println("Table Name: " + tableName);
        // Table names are wrapped in double quotes so that names with spaces or mixed case are
        // sent as given.
        ResultSet tableData = stmt.executeQuery("select * from \""+tableName+"\"");
        ResultSetMetaData rsMeta = tableData.getMetaData();
        File f = new File("c:\\temp\\eq", tableName + ".del");
        f.createNewFile();
        BufferedWriter writer = new BufferedWriter(new FileWriter(f));
        int numCols = rsMeta.getColumnCount();
        for (int i = 1; i <= numCols; i++) {
            String colName = rsMeta.getColumnLabel(i);
            writer.write(colName + "\t");
        }
        writer.newLine();
        try {
            while (tableData.next()) {
                for (int i = 1; i <= numCols; i++) {
                    // A null column value is written as an empty field, so each line keeps one tab
                    // per column, trailing tab included.
                    String colData = tableData.getString(i);
                    if (colData == null) {
                        colData = "";
                    }
                    writer.write(colData);
                    writer.write("\t");
                }
                writer.newLine();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        tableData.close();
        writer.flush();
        writer.close();
    }
    rs.close();
  }
}
