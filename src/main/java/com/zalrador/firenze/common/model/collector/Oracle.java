/*
 * Fills in the generic JDBC connection properties of a managed device from its Oracle-specific
 * settings. Each setting is looked up under alternative names, first match winning. A thin-driver
 * URL is then built from host and port. The driver class name, instance, user, encrypted password
 * and empty params are written back into the same property set. The instance name goes into
 * DatabaseName rather than into the URL, and no exception is caught here.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.collector.impl.OracleImpl;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;

import oracle.jdbc.driver.OracleDriver;

/**
 * The Class Oracle.
 */
public class Oracle extends OracleImpl implements IJdbcImpl {
    // Constants
    protected static final String URL_SEPARATOR = ":";

    protected static final String URL_ORACLE_DRIVER_PREFIX = "jdbc:oracle:thin:@";

    /**
     * Updates the default properties for managed devices that have a
     * net oracle implementation located beneath their collector node.
     *
     * @param managedDeviceDns
     * @param mdProps
     * @param params
     */
    public void updateProperties(String managedDeviceDns, FirenzeProperties mdProps, Parameters params) {
        // Order is OracleInstance, 'Oracle Instance', DatabaseName; if none exists, getValue on
        // null throws a NullPointerException out of this method, and the same holds for each
        // lookup below.
        Property prop = mdProps.getPropertyByName("OracleInstance");
        if (prop == null) {
            prop = mdProps.getPropertyByName("Oracle Instance");
        }
        if (prop == null) {
            prop = mdProps.getPropertyByName("DatabaseName");
        }
        String inst = prop.getValue();

        prop = mdProps.getPropertyByName("OracleUser");
        if (prop == null) {
            prop = mdProps.getPropertyByName("Oracle User");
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

        prop = mdProps.getPropertyByName("Port");
        if (prop == null) {
            prop = mdProps.getPropertyByName("DatabasePort");
        }
        String port = prop.getValue();

        // Ends with a separator and no instance, e.g. host db1 and port 1521 give
        // jdbc:oracle:thin:@db1:1521: while the instance travels as DatabaseName.
        String url = URL_ORACLE_DRIVER_PREFIX +
                managedDeviceDns + URL_SEPARATOR +
                port + URL_SEPARATOR;

        // Constructing OracleDriver needs the Oracle JDBC library at compile and run time; only
        // its class name is stored.
        String strDriver = new OracleDriver().getClass().getName();

        mdProps.addProperty("DatabaseDriver", strDriver);
        StaticLogger.logDebug("Add property DatabaseDriver: " + strDriver);

        mdProps.addProperty("DatabaseURL", url);
        StaticLogger.logDebug("Add property DatabaseURL: " + url);

        mdProps.addProperty("DatabaseName", inst);
        StaticLogger.logDebug("Add property DatabaseName: " + inst);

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
    }

}
