/*
 * Copies a managed device's SQL Server connection settings, each found under several alternative
 * names, into the generic JDBC properties. The driver class and URL are taken as given rather than
 * built from the host. A setting absent under every name becomes an empty string instead of an
 * error. DatabaseName and DatabaseParams are written empty, and the password is stored as an
 * encrypted property.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.collector.impl.SQLServerImpl;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;

/**
 * The Class SQLServer.
 */
public class SQLServer extends SQLServerImpl implements IJdbcImpl {

    /**
     *  Updates the default properties for managed devices that have a MS SQL Server implementation
     *  located beneath their collector node.
     *
     * @param managedDeviceDns
     * @param mdProps
     * @param params
     */
    public void updateProperties(String managedDeviceDns, FirenzeProperties mdProps, Parameters params) {
        // Parameters
        String strDriver = "";
        // These empty defaults are written whenever a setting is found under none of its names.
        String url = "";
        String user = "";
        String pswd = "";

        Property prop = mdProps.getPropertyByName("User");
        if (prop == null) {
            prop = mdProps.getPropertyByName("DatabaseUser");
        }
        if (prop != null) {
            user = prop.getValue();
        }

        prop = mdProps.getPropertyByName("Password");
        if (prop == null) {
            prop = mdProps.getPropertyByName("DatabasePassword");
        }
        if (prop != null) {
            pswd = prop.getValue();
        }

        // First match wins: 'Database Driver', then Driver, then DatabaseDriver; e.g. a device
        // with only Driver=X gets DatabaseDriver=X.
        prop = mdProps.getPropertyByName("Database Driver");
        if (prop == null) {
            prop = mdProps.getPropertyByName("Driver");
        }
        if (prop == null) {
            prop = mdProps.getPropertyByName("DatabaseDriver");
        }
        if (prop != null) {
            strDriver = prop.getValue();
        }

        // Same pattern for the URL: 'Database URL', then URL, then DatabaseURL, else the empty
        // default.
        prop = mdProps.getPropertyByName("Database URL");
        if (prop == null) {
            prop = mdProps.getPropertyByName("URL");
        }
        if (prop == null) {
            prop = mdProps.getPropertyByName("DatabaseURL");
        }
        if (prop != null) {
            url = prop.getValue();
        }

        // Both are written empty before the looked-up values are stored.
        mdProps.addProperty("DatabaseName", "");
        mdProps.addProperty("DatabaseParams", "");

        mdProps.addProperty("DatabaseDriver", strDriver);
        StaticLogger.logDebug("Add property DatabaseDriver: " + strDriver);

        mdProps.addProperty("DatabaseURL", url);
        StaticLogger.logDebug("Add property DatabaseURL: " + url);

        mdProps.addProperty("DatabaseUser", user);
        StaticLogger.logDebug("Add property DatabaseUser: " + user);

        // pswd is encrypted
        Property p = new Property();
        p.setName("DatabasePassword");
        p.setValue(pswd);
        p.setEncrypted(true);
        mdProps.addProperty(p);
        StaticLogger.logDebug("Add property DatabasePassword: ***");

        StaticLogger.logDebug("Add property DatabasePassword: ***");
    }

}
