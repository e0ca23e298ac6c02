package com.zalrador.firenze.common.rdb;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.pool.FirenzeObjectPool;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class RdbConnectionPool extends FirenzeObjectPool {
    private String url;
    private String user;
    private String password;
    /**
     * Set by close() and checked by assertOpen() before any connection is created or handed out.
     */
    private boolean closed;

    /**
     * Only PROP_EXPIRATION_SECONDS is read in this class; maximum connections and wait time arrive
     * as constructor arguments.
     */
    public final static String PROP_MAX_WAIT_SECONDS = "MaxNewRdbConnWaitSeconds";
    public final static String PROP_MAX_CONNECTIONS = "MaxRdbConnections";
    public final static String PROP_EXPIRATION_SECONDS = "UnusedRdbConnectionExpirationSeconds";

    public final static Integer DEF_MAX_WAIT_SECONDS = new Integer(30);
    public final static Integer DEF_MAX_CONNECTIONS = new Integer(8);
    public final static Integer DEF_EXPIRATION_SECONDS = new Integer(300);

    public RdbConnectionPool(String url, String user, String password, int maxConns, int maxWait)
            throws ConfigException {
        this.url = url;
        this.user = user;
        this.password = password;

        super.setMaxPoolSize(maxConns);
        super.setMaxWaitSeconds(maxWait);

        // Config gives seconds and the base pool is given milliseconds, so the default 300 becomes
        // 300000. The product is computed in int before widening to long, so values above 2147483
        // seconds overflow.
        long expirationTime = 1000 *
                FirenzeConfig.getIntProp(PROP_EXPIRATION_SECONDS, DEF_EXPIRATION_SECONDS).intValue();
        super.setExpirationTime(expirationTime);

        StaticLogger.logDebug("RdbConnectionPool created with " + maxConns +
                              " max connections and a " + maxWait + " second wait.");
    }

    public Connection getConnection() throws Exception {
        // Same as getConnection(null): the resulting wrapper has no observer.
        return this.getConnection(null);
    }

    public Connection getConnection(IRdbObserver o) throws Exception {
        assertOpen();
        // The open check comes before checkOut. The wrapper returns this same physical connection
        // through checkIn when it is closed.
        return new RdbConnection(this, (Connection) this.checkOut(), o);
    }

    public Connection getSharedConnection() throws Exception {
        assertOpen();
        return new RdbSharedConnection(this, (Connection) this.checkOut());
    }

    public Object create() throws SQLException {
        assertOpen();
        StaticLogger.logDebug("Creating actual rdb connection.");
        Connection conn = null;

        // With no user, the URL-only DriverManager overload is used. With a user, the password is
        // passed as is, even when it is null.
        if (user != null) {
            conn = DriverManager.getConnection(url, user, password);
        } else {
            conn = DriverManager.getConnection(url);
        }

        return conn;
    }

    public boolean validate(Object o) {
        try {
            if (((Connection) o).isClosed()) {
                return false;
            }

            // Calls the connection beyond isClosed(). A connection that reports itself open but
            // fails this metadata call counts as invalid, and the ResultSet is closed so that none
            // is left open.
            try {
                ((Connection) o).getMetaData().getCatalogs().close();
            } catch (SQLException e2) {
                return false;
            }

            return true;
        } catch (SQLException e1) {
        }

        return false;
    }

    public void expire(Object o) {
        try {
            // An SQLException from close is swallowed; the connection is simply dropped.
            if (o != null) {
                ((Connection) o).close();
                o = null;
            }
        } catch (SQLException e) {
            o = null;
        }
    }

    public void close() {
        // After this, getConnection, getSharedConnection and create all throw
        // IllegalStateException.
        this.forceCleanup();
        closed = true;
    }

    private void assertOpen() {
        if (closed)
            throw new IllegalStateException("Connection pool is closing and cannot provide new connections.");
    }

}
