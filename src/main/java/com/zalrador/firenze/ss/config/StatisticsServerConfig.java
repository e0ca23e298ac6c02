/*
 * Holds the statistics server's settings in static fields, loaded once from the Firenze property
 * store and kept in step with it afterwards. init points ConfigFileLocation at
 * ss/config/ss_properties.xml under Firenze home unless it is already set. It then registers
 * listeners that save the config on every change, forward LogDetailLevel to CollectorLogger, and
 * validate each proposed value through setField. Next it applies setField to every stored property
 * and adds the default ports if they are missing. A value that fails validation makes setField
 * throw PropertyVetoException, which rejects a live change or makes init fail with
 * ConfigException. The port getters and getServerThreads read the store on each call instead of
 * using cached fields.
 */
package com.zalrador.firenze.ss.config;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.config.PropertyManager;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.LogLevel;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.dc.CollectorLogger;
import com.zalrador.firenze.dc.discovery.DiscoveryUtil;
import com.zalrador.firenze.ss.utils.SSConstants;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class StatisticsServerConfig {
    public static final String OPERATION_TIMEOUT = "OperationTimeoutSeconds";
    /**
     * Used until an OperationTimeoutSeconds property passes validation.
     */
    private static final int DEF_OPERATION_TIMEOUT_SECONDS = 60;
    public static final String KEEP_ALIVE_TIMEOUT = "KeepAliveTimeoutSeconds";
    public static final String TCP_PORT = "TcpPort";
    public static final int DEF_TCP_PORT = 7220;
    public static final int DEF_SSL_PORT = 7223;
    public static final String SSL_TCP_PORT = "SslTcpPort";
    public static final String SSL_REQUIRE_CLIENT_AUTH = "SslRequireClientAuth";
    public static final String DEF_SSL_REQUIRE_CLIENT_AUTH = "no";
    public static final String DATA_DIR = "DataDirectory";
    public static final String FIRENZE_HOME_REPLACE = "$FIRENZE_HOME";
    public static final String LOG_DETAIL = "LogDetailLevel";
    public static final String LOG_RETENTION_DAYS = "LogRetentionDays";
    public static final String DATA_RETENTION_DAYS = "DataRetentionDays";
    public static final int DEF_DATA_RETENTION_DAYS = 10;
    public static final String CLIENT_INACTIVITY_DAYS = "ClientInactivityDays";
    public static final int DEF_CLIENT_INACTIVITY_DAYS = 2;
    private static final FirenzeLogger log = FirenzeLogManager.getLogger(StatisticsServerConfig.class);
    private PropertyManager propertyManager;
    private static int serverThreads = 50;
    private static int operationTimeoutSeconds = DEF_OPERATION_TIMEOUT_SECONDS;
    private static boolean requireClientAuth = false;
    private static File logDir = new File(SSConstants.SS_HOME, "log");
    /**
     * Default data directory, replaced when a DataDirectory value passes checkFile.
     */
    private static File dataDir = new File(FirenzeUtils.getFirenzeHome(), "/ss/data");
    private LogLevel logDetail = LogLevel.NORMAL;
    /**
     * Both stay 0 until the matching property is present, validated and applied.
     */
    private static int dataRetentionDays;
    private static int clientInactivityDays;
    private static boolean isInit = false;

    private StatisticsServerConfig() {
    }

    public static void init() throws ConfigException {
        // isInit becomes true only at the end of the synchronized block, so an init that throws
        // leaves it false and the next call runs the whole setup again.
        if (isInit) {
            return;
        }
        // Init static config vars from properties
        synchronized (StatisticsServerConfig.class) {
            // The path is set only when absent, so a ConfigFileLocation supplied at launch takes
            // precedence.
            if (System.getProperty("ConfigFileLocation") == null) {
                String propPath = FirenzeUtils.getFirenzeHome().getAbsolutePath() + File.separator + "ss/config/ss_properties.xml";
                System.setProperty("ConfigFileLocation", propPath);
            }
            // Every property change rewrites the whole config file; a save failure is logged and
            // does not undo the change.
            FirenzeConfig.getPropMan().addListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    try {
                        FirenzeConfig.saveProperties();
                    } catch (ConfigException ex) {
                        StaticLogger.logError("Error saving config file on property change.", ex);
                    }
                }
            });
            FirenzeConfig.getPropMan().addListener(LOG_DETAIL, new CollectorDebugExtListener());

            // Each proposed change passes through setField before it is applied, so a veto keeps
            // the old value; a null new value is checked as "".
            FirenzeConfig.getPropMan().addVetoableListener(new VetoableChangeListener() {
                public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
                    setField(e.getPropertyName(), e.getNewValue() == null ? "" : e.getNewValue().toString(), e);
                }
            });

            // Stored values are run through the same validation as live changes, using a synthetic
            // event with a null old value; the first invalid value aborts init.
            Collection initialProps = new Vector(FirenzeConfig.getProperties());
            Iterator i = initialProps.iterator();
            while (i.hasNext()) {
                Property item = (Property)i.next();
                try {
                    setField(item.getName(), item.getValue(), new PropertyChangeEvent(item, item.getName(), null, item.getValue()));
                } catch (PropertyVetoException ex) {
                    throw new ConfigException("Invalid value for property "+item.getName(), ex);
                }
            }

            // Port defaults (7223 for SSL, 7220 for plain TCP) are added only when no value is
            // stored.
            if (FirenzeConfig.getPropMan().getProperty(SSL_TCP_PORT) == null) {
                FirenzeConfig.getPropMan().setProperty(new Property(SSL_TCP_PORT, DEF_SSL_PORT, false, false, false));
            }
            if (FirenzeConfig.getPropMan().getProperty(TCP_PORT) == null) {
                FirenzeConfig.getPropMan().setProperty(new Property(TCP_PORT, DEF_TCP_PORT, false, false, false));
            }
            isInit = true;
        }
    }

    /**
     * Property names not listed here are accepted without any check or side effect. For example,
     * ClientInactivityDays "-1" is vetoed, while "2" is stored.
     */
    private static void setField(String name, String value, PropertyChangeEvent evt) throws PropertyVetoException {
        // call checkFile on the new file, if valid, allow property to update, otherwise throw an exception and the property will not be allowed to change
        if (name.equals(CLIENT_INACTIVITY_DAYS)) {
            clientInactivityDays = checkInt(value, 0, evt);
        } else if (name.equals(DATA_DIR)) {
            File f = new File(replacePath(value));
            checkFile(f, evt);
            dataDir = f;
        } else if (name.equals(DATA_RETENTION_DAYS)) {
            dataRetentionDays = checkInt(value, 0, evt);
        } else if (name.equals(LOG_RETENTION_DAYS)) {
            // LogRetentionDays is only validated; nothing here stores its value.
            checkInt(value, 0, evt);
        } else if (name.equals(KEEP_ALIVE_TIMEOUT)) {
            log.logNormal("Property "+name+" is deprecated, use "+ OPERATION_TIMEOUT+" exclusively.");
        } else if (name.equals(OPERATION_TIMEOUT)) {
            operationTimeoutSeconds = checkInt(value, 0, evt);
        } else if (name.equals(SSL_REQUIRE_CLIENT_AUTH)) {
            // Only "yes", in any case, enables client auth; "no", "true" or "" all disable it.
            requireClientAuth = value.equalsIgnoreCase("yes");
        } else if (name.equals("ServerThreads")) {
            // ServerThreads must be at least 1, so "0" is vetoed.
            serverThreads = checkInt(value, 1, evt);
        } else if (name.equals("DiscoveryDisabledApps")) {
            DiscoveryUtil.setDisabledApplications(StringUtils.splitCommaOrSpaceDelimiter(value));
        } else if (name.equals("SunNetClientDefaultReadTimeout")) {
            // A value of 0 leaves the JVM read timeout unchanged
            try {
                // A non-numeric value is silently ignored; any other non-zero number, e.g.
                // "30000", is copied into the JVM property unchanged.
                if (value != null && Integer.parseInt(value) != 0) {
                    System.setProperty("sun.net.client.defaultReadTimeout", value);
                }
            } catch (NumberFormatException nfe) {
                // No action if bad number given
            }
        }
    }

    /**
     * Returns the parsed value when it is at least lowerBound, e.g. "0" passes a bound of 0 and
     * "-1" is vetoed; a non-integer such as "ten" is vetoed as a format error.
     */
    private static int checkInt(String value, long lowerBound, PropertyChangeEvent evt) throws PropertyVetoException {
        try {
            int newVal = Integer.parseInt(value);
            if (newVal < lowerBound) {
                throw new PropertyVetoException("ClientInactivityDays property out of range.  Must be greater than " + lowerBound, evt);
            } else {
                return newVal;
            }
        } catch (NumberFormatException ex) {
            throw new PropertyVetoException("Invalid number format", evt);
        }
    }

    /**
     * Long variant with inclusive bounds on both ends; values below lowerBound or above upperBound
     * are vetoed.
     */
    private static long checkInt(String value, long lowerBound, long upperBound, PropertyChangeEvent evt) throws PropertyVetoException {
        try {
            long newVal = Long.parseLong(value);
            if (newVal < lowerBound || newVal > upperBound) {
                throw new PropertyVetoException("ClientInactivityDays property out of range.  Must be on the the interval (" + lowerBound + "," + upperBound + ")", evt);
            } else {
                return newVal;
            }
        } catch (NumberFormatException ex) {
            throw new PropertyVetoException("Invalid number format: "+value, evt);
        }
    }

    /**
     * A missing directory is created along with any missing parents; the change is vetoed if
     * creation fails or if the path exists as a regular file.
     */
    private static void checkFile(File f, PropertyChangeEvent evt) throws PropertyVetoException {
        if (!f.exists()) {
            boolean created = f.mkdirs();
            if (!created) {
                throw new PropertyVetoException("Unable to create directory " + f.getAbsolutePath(), evt);
            }
        }
        if (!f.isDirectory()) {
            throw new PropertyVetoException("File " + f.getAbsolutePath() + " is not a directory", evt);
        }
    }

    /**
     * Both slash styles are normalised to the platform separator before a leading $FIRENZE_HOME is
     * expanded, e.g. with home /opt/f, "$FIRENZE_HOME/ss/data" becomes /opt/f/ss/data; other
     * values are only normalised.
     */
    public static String replacePath(String value) {
        value = value.replace('/', File.separatorChar);
        value = value.replace('\\', File.separatorChar);

        if (value.startsWith(FIRENZE_HOME_REPLACE)) {
            String path = value.substring(FIRENZE_HOME_REPLACE.length());
            File f = new File(FirenzeUtils.getFirenzeHome(), path);
            value = f.getAbsolutePath();
        }
        return value;
    }

    /**
     * Reverses replacePath for files under Firenze home: the remainder keeps its leading
     * separator, so /opt/f/ss/data becomes "$FIRENZE_HOME/ss/data". Files elsewhere come back as
     * absolute paths.
     */
    public static String unreplacePath(File value) {
        File relFile = getRelativeFile(value, FirenzeUtils.getFirenzeHome());
        if (relFile != null) {
            return FIRENZE_HOME_REPLACE + relFile.getPath();
        }
        return value.getAbsolutePath();
    }

    /**
     * Same as unreplacePath but relative to SS_HOME and with no placeholder prefix.
     */
    private static String getRelativePath(File value) {
        File relFile = getRelativeFile(value, SSConstants.SS_HOME);
        if (relFile != null) {
            return relFile.getPath();
        }
        return value.getAbsolutePath();
    }

    /**
     * Compares canonical paths as plain strings and returns the remainder after the ancestor
     * prefix; it returns null when the file is not under the ancestor or canonicalisation fails.
     */
    public static File getRelativeFile(File f, File grandparentDir) {
        try {
            String filePath = f.getCanonicalPath();
            String ancestorPath = grandparentDir.getCanonicalPath();
            if (!filePath.startsWith(ancestorPath)) {
                return null;
            } else {
                return new File(filePath.substring(ancestorPath.length()));
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static int getClientInactivityDays() {
        return clientInactivityDays;
    }

    public static File getDataDir() {
        return dataDir;
    }

    public static int getDataRetentionDays() {
        return dataRetentionDays;
    }

    public static File getLogDir() {
        return logDir;
    }

    public static int getOperationTimeoutSeconds() {
        return operationTimeoutSeconds;
    }

    /**
     * Any failure reading the port is logged and the default 7220 is returned.
     */
    public static int getTcpPort() {
        try {
            return FirenzeConfig.getIntProp(TCP_PORT, new Integer(DEF_TCP_PORT));
        } catch (Exception e) {
            ErrorLogger.logError(e);
            return DEF_TCP_PORT;
        }
    }

    /**
     * The value must be non-negative; a read failure is logged and 50 is returned.
     */
    public static int getServerThreads() {
        try {
            return FirenzeConfig.getIntPropNonNegative("ServerThreads", new Integer(50));
        } catch (ConfigException e) {
            log.logRequired("Failed to initialize property ServerThreads", e);
            return 50;
        }
    }

    public static boolean isRequireClientAuth() {
        return requireClientAuth;
    }

    /**
     * Any failure reading the port is logged and the default 7223 is returned.
     */
    public static int getSslTcpPort() {
        try {
            return FirenzeConfig.getIntProp(SSL_TCP_PORT, new Integer(DEF_SSL_PORT));
        } catch (Exception e) {
            ErrorLogger.logError(e);
            return DEF_SSL_PORT;
        }
    }

    /**
     * Registered in init only for LogDetailLevel; it passes the new value string to
     * CollectorLogger and logs an error for any other property name.
     */
    private static class CollectorDebugExtListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            String propName = evt.getPropertyName();
            if (propName.equals(LOG_DETAIL)) {
                CollectorLogger.setDebugExt((String)evt.getNewValue());
            } else {
                ErrorLogger.logError("CollectorDebugExtListener is not registered to property change: "+propName);
            }
        }
    }
}
