/*
 * Edits a JDBC query input: a combo box picks one of four database kinds, a check box sets the
 * return-on-no-connect flag, and a text area holds the query. The constructor loads these from a
 * Jdbc model. toXml builds a new Jdbc with a single sub-element that matches the combo choice, and
 * getInput then marks it as formatted.
 */
package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.common.model.collector.Jdbc;
import com.zalrador.firenze.common.model.collector.MySQL;
import com.zalrador.firenze.common.model.collector.Oracle;
import com.zalrador.firenze.common.model.collector.SQLServer;
import com.zalrador.firenze.common.model.collector.SQLTransaction;
import com.zalrador.firenze.studio.UndoableTextArea;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;

public class JdbcInputPanel extends InputPanel {
    /**
     * These strings are both the combo box entries and the keys toXml compares against the
     * selected item, so each entry and its branch must use the same constant.
     */
    private static final String ORACLE = "Oracle";
    private static final String SQL_TRANSACTION = "SqlTransaction";
    private static final String SQLSERVER = "SQLServer";
    private static final String MYSQL = "MySql";

    private final JLabel databaseLabel = new JLabel("Database");
    private final JComboBox databaseBox = new JComboBox(new String[] {ORACLE, MYSQL, SQLSERVER, SQL_TRANSACTION});

    private final JCheckBox returnOnNoConnectBox = new JCheckBox("Return on no connect");

    private final JLabel queryLabel = new JLabel("Query");
    private final JTextArea queryArea  = new UndoableTextArea();


    @Override
    public String getName() {
        return "Jdbc";
    }

    public JdbcInputPanel(Jdbc jdbc) {
        // The first non-null sub-element, in the order Oracle, MySQL, SQLServer, SQLTransaction,
        // decides the combo choice. The flag is ticked when the stored value is yes in any letter
        // case, so YES or Yes also tick it. If no sub-element is set, the combo keeps its first
        // entry, Oracle, and the query stays empty.
        if (jdbc.getOracle() != null) {
            databaseBox.setSelectedItem(ORACLE);
            queryArea.setText(jdbc.getOracle().getValue());
            returnOnNoConnectBox.setSelected("yes".equalsIgnoreCase(jdbc.getOracle().getReturnOnNoConnect()));
        } else if (jdbc.getMySQL() != null) {
            databaseBox.setSelectedItem(MYSQL);
            queryArea.setText(jdbc.getMySQL().getValue());
            returnOnNoConnectBox.setSelected("yes".equalsIgnoreCase(jdbc.getMySQL().getReturnOnNoConnect()));
        } else if (jdbc.getSQLServer() != null) {
            databaseBox.setSelectedItem(SQLSERVER);
            queryArea.setText(jdbc.getSQLServer().getValue());
            returnOnNoConnectBox.setSelected("yes".equalsIgnoreCase(jdbc.getSQLServer().getReturnOnNoConnect()));
        } else if (jdbc.getSQLTransaction() != null) {
            databaseBox.setSelectedItem(SQL_TRANSACTION);
            queryArea.setText(jdbc.getSQLTransaction().getValue());
            returnOnNoConnectBox.setSelected("yes".equalsIgnoreCase(jdbc.getSQLTransaction().getReturnOnNoConnect()));
        }

        setLayout(new GridBagLayout());

        // Row 1 holds the database label, the combo and the check box. Row 2 holds the query label
        // and the query area, which spans two columns and two rows and takes all spare space
        // through its weights of 1.0.
        add (databaseLabel, new GridBagConstraints(0, 1, 1, 1,
                        0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        add(databaseBox, new GridBagConstraints(1, 1, 1, 1,
                        0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,  new Insets(1, 5, 0, 0), 0, 0));
        add(returnOnNoConnectBox, new GridBagConstraints(2, 1, 1, 1,
                        0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,  new Insets(2, 5, 0, 0), 0, 0));
        add (queryLabel, new GridBagConstraints(0, 2, 1, 1,
                        0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        add(queryArea, new GridBagConstraints(1, 2, 2, 2,
                        1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,  new Insets(1, 5, 0, 0), 0, 0));
    }

    protected String toXml() {
        Jdbc jdbc = new Jdbc();
        // Each branch writes the flag back as yes or no, so a stored value such as Yes is saved as
        // yes. Only one sub-element is set: the one matching the combo entry.
        if (databaseBox.getSelectedItem().equals(ORACLE)) {
            Oracle oracle = new Oracle();
            oracle.setReturnOnNoConnect(returnOnNoConnectBox.isSelected() ? "yes" : "no");
            oracle.setValue(queryArea.getText());
            jdbc.setOracle(oracle);
        } else if (databaseBox.getSelectedItem().equals(MYSQL)) {
            MySQL mySql = new MySQL();
            mySql.setReturnOnNoConnect(returnOnNoConnectBox.isSelected() ? "yes" : "no");
            mySql.setValue(queryArea.getText());
            jdbc.setMySQL(mySql);
        } else if (databaseBox.getSelectedItem().equals(SQLSERVER)) {
            SQLServer sqlServer= new SQLServer();
            sqlServer.setReturnOnNoConnect(returnOnNoConnectBox.isSelected() ? "yes" : "no");
            sqlServer.setValue(queryArea.getText());
            jdbc.setSQLServer(sqlServer);
        } else if (databaseBox.getSelectedItem().equals(SQL_TRANSACTION)) {
            SQLTransaction sqlTransaction = new SQLTransaction();
            sqlTransaction.setReturnOnNoConnect(returnOnNoConnectBox.isSelected() ? "yes" : "no");
            sqlTransaction.setValue(queryArea.getText());
            jdbc.setSQLTransaction(sqlTransaction);
        } else {
            // Each of the four combo entries has a branch, so this is reached only if an entry is
            // added to the combo without a matching branch here.
            throw new IllegalStateException("Jdbc sub-element " + databaseBox.getSelectedItem() + " is not supported");
        }
        return jdbc.toXml();
    }

    protected boolean getFormatted() {
        return true;
    }

}
