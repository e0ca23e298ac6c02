/*
 * Fills in the generic JDBC connection properties of a managed device from its MySQL-specific
 * settings. updateProperties looks up each setting under alternative names, first match winning.
 * It builds a MySQL URL from the device host, port and database and resolves the driver class
 * name. It then writes the driver, URL, an empty DatabaseName, the user, an encrypted password and
 * empty params back into the same property set. Any failure, including a setting absent under
 * every name, surfaces as a FirenzeException.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.collector.impl.MySQLImpl;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;

import java.sql.Driver;

/**
 * The Class MySQL.
 */
public class MySQL extends MySQLImpl implements IJdbcImpl {

    protected static final String URL_SEPARATOR = ":";

    protected static final String URL_MYSQL_DRIVER_PREFIX = "jdbc:mysql://";
    /**
     * MySQL's standard listening port, held as a string like the property values.
     */
    protected static final String DEFAULT_PORT = "3306";

    /**
     * Updates the default properties for managed devices that have a MySQL implementation
     * located beneath their collector node.
     * @param managedDeviceDns
     * @param mdProps
     * @param params
     * @throws com.zalrador.firenze.common.error.FirenzeException
     *
     */
    public void updateProperties(String managedDeviceDns, FirenzeProperties mdProps, Parameters params)
            throws FirenzeException {
        try {
            // Order is MySQLDatabase, 'MySQL Database', DatabaseName; if none exists prop is null,
            // getValue throws, and the catch below wraps it.
            Property prop = mdProps.getPropertyByName("MySQLDatabase");
            if (prop == null) {
                prop = mdProps.getPropertyByName("MySQL Database");
            }
            if (prop == null) {
                prop = mdProps.getPropertyByName("DatabaseName");
            }
            String database = prop.getValue();

            prop = mdProps.getPropertyByName("MySQLUser");
            if (prop == null) {
                prop = mdProps.getPropertyByName("MySQL User");
            }
            if (prop == null) {
                prop = mdProps.getPropertyByName("DatabaseUser");
            }
            String user = prop.getValue();

            prop = mdProps.getPropertyByName("Password");
            if (prop == null) {
                prop = mdProps.getPropertyByName("DatabasePassword");
            }
            String pswd = prop.getValue();

            // No fallback here: a device lacking both Port and DatabasePort fails instead of using
            // DEFAULT_PORT.
            prop = mdProps.getPropertyByName("Port");
            if (prop == null) {
                prop = mdProps.getPropertyByName("DatabasePort");
            }
            String port = prop.getValue();

            String url = URL_MYSQL_DRIVER_PREFIX + managedDeviceDns + URL_SEPARATOR + port + "/" + database;

            // Throws ClassNotFoundException when the MySQL connector is not on the classpath; only
            // the class name is kept.
            Driver myDriver = (Driver) Class.forName("com.mysql.jdbc.Driver").newInstance();
            String strDriver = myDriver.getClass().getName();

            mdProps.addProperty("DatabaseDriver", strDriver);
            StaticLogger.logDebug("Add property DatabaseDriver: " + strDriver);

            mdProps.addProperty("DatabaseURL", url);
            StaticLogger.logDebug("Add property DatabaseURL: " + url);

            // The database name is already inside the URL, so DatabaseName is written empty.
            mdProps.addProperty("DatabaseName", "");
            StaticLogger.logDebug("Add property DatabaseName: ");

            mdProps.addProperty("DatabaseUser", user);
            StaticLogger.logDebug("Add property DatabaseUser: " + user);

            // pswd is encrypted
            Property p = new Property();
            p.setName("DatabasePassword");
            p.setValue(pswd);
            p.setEncrypted(true);
            mdProps.addProperty(p);
            StaticLogger.logDebug("Add property DatabasePassword: ***");
            mdProps.addProperty("DatabaseParams", "");
            StaticLogger.logDebug("Add property DatabaseParams: ");
        } catch (Exception e) {
            // FirenzeException passes through unwrapped; any other exception is wrapped with this
            // message.
            if (e instanceof FirenzeException) {
                throw (FirenzeException) e;
            }
            throw new FirenzeException("Error configuring MySQL JDBC connection.", e);
        }
    }

}
