package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.utils.StringUtils;
import com.vmware.vim25.mo.ServiceInstance;

import java.net.URL;
import java.util.Properties;

public class VMwareClientPool
        extends PortClientPool {

    public static final String USERNAME = "Username";
    public static final String PASSWORD = "Password";

    public static final int DEF_INITIAL_MAX_POOLSIZE = 5;

    public static final String PROP_MAX_VMWARE_POOL_SIZE = "VMwareMaxPoolSize";

    
    public VMwareClientPool(String md, Properties props) {
        super(md, props);
        setExpirationTime(-1);
    }

    public Object create()
            throws TransactionFailure, PrerequisiteFailure {
        StaticLogger.log("Creating VMware ServiceInstance");
        Properties mdProps = getProperties();
        String urlStr = "https://"+getMd()+"/sdk";

        String username = mdProps.getProperty(USERNAME);
        // A missing or blank username fails before any network call; the password is passed on as
        // is, even if it is null.
        if (username == null || StringUtils.isWhiteSpace(username)) {
            throw new PrerequisiteFailure("Property " + USERNAME + " must be provided.");
        }
        String password = mdProps.getProperty(PASSWORD);
        try {
            return new ServiceInstance(new URL(urlStr), username, password, false);
        } catch (Exception ex) {
            // Any failure, such as a malformed URL or a rejected login, becomes a
            // PrerequisiteFailure that keeps the cause.
            throw new PrerequisiteFailure("Failed to establish connection to " + getMd() + " using user " + username, ex);
        }
    }

    public void expire(Object o) {

        // Logs out only when a server connection exists, so a null or half-built instance is
        // tolerated.
        if (o != null && ((ServiceInstance)o).getServerConnection() != null) {
            ((ServiceInstance)o).getServerConnection().logout();
        }
        StaticLogger.log("Expiring VMware ServiceInstance");
    }

    public boolean validate(Object o) {
        if (o == null) {
            return false;
        }
        try {
            ((ServiceInstance)o).currentTime();
            return true;
        } catch (Exception ex) {
            StaticLogger.log("ServiceInstance is not valid.", ex);
            return false;
        }
    }
    public int getInitialMaxPoolSize() {
        int initialPoolSize = 0;
        try {
            // A ConfigException is swallowed and leaves 0, and any value that is not positive
            // falls back to 5. For example, a configured 0 gives 5 and a configured 8 gives 8.
            initialPoolSize = FirenzeConfig.getIntPropNonNegative(PROP_MAX_VMWARE_POOL_SIZE, DEF_INITIAL_MAX_POOLSIZE);
        } catch (ConfigException ex) {
            // nop
        }
        if (initialPoolSize > 0) {
            return initialPoolSize;
        }
        return DEF_INITIAL_MAX_POOLSIZE;
    }


}
