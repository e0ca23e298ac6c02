/*
 * Holds the request dispatcher's settings. RequestServer installs the handler provider, passes the
 * config to each TcpServer, and reads its ports there.
 */
package com.zalrador.firenze.common.rd;

import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;

import java.io.Serializable;

public class RDConfig implements Serializable {

    private FirenzeLogger activityLogger;
    private int port;
    private int httpPort;
    private int sslPort;
    private boolean sslRequireClientAuth;
    /**
     * Null until setRequestHandlerProvider is called; RequestDispatcher.sendToDelegate calls it
     * without a null check, so it must be set before requests are dispatched.
     */
    private IRequestHandlerProvider delegateProvider;
    private long operationTimeout;
    private int handlerThreads;
    private String protocolDtd;
    private String defaultModelPkg;

    /**
     * Passes sslPort 0, and RequestServer.start opens the SSL server only for a positive port, so
     * a config built this way serves plain TCP only.
     */
    public RDConfig(long operationTimeout, int port, int handlerThreads, String protocolDtd, String defaultModelPkg) {
        this(operationTimeout, port, handlerThreads, 0, false, protocolDtd, defaultModelPkg);
    }

    public RDConfig(long operationTimeout, int port, int handlerThreads, int sslPort, boolean sslRequireClientAuth, String protocolDtd, String defaultModelPkg) {
        this.activityLogger = ActivityLogger.getLogger();
        // These defaults are all overwritten by the arguments below, except activityLogger and
        // httpPort. httpPort stays -1 until setHttpPort is called.
        this.port = 7220;
        this.operationTimeout = 10000;
        this.handlerThreads = 5;
        this.sslPort = 7223;
        this.sslRequireClientAuth = false;
        this.httpPort = -1;

        // Rejects timeouts under one second, e.g. 999 throws while 1000 is accepted.
        if (operationTimeout < 1000)
            throw new IllegalArgumentException("The operation timeout of " + operationTimeout + " milleseconds is too short.");

        this.operationTimeout = operationTimeout;
        this.port = port;
        this.handlerThreads = handlerThreads;
        this.sslPort = sslPort;
        this.sslRequireClientAuth = sslRequireClientAuth;
        this.protocolDtd = protocolDtd;
        this.defaultModelPkg = defaultModelPkg;
    }

    public IRequestHandlerProvider getRequestHandlerProvider() {
        return this.delegateProvider;
    }

    public int getPort() {
        return this.port;
    }

    public long getOperationTimeout() {
        return this.operationTimeout;
    }

    public void setRequestHandlerProvider(IRequestHandlerProvider delegateProvider) {
        this.delegateProvider = delegateProvider;
    }

    public int getHandlerThreads() {
        return handlerThreads;
    }

    public FirenzeLogger getActivityLogger() {
        return activityLogger;
    }

    public String getProtocolDtd() {
        return this.protocolDtd;
    }

    public String getDefaultModelPkg() {
        return this.defaultModelPkg;
    }

    /**
     * Provide an alternate activity logger.
     *
     * @param logger the logger to use for activity logging
     */
    public void setActivityLogger(FirenzeLogger logger) {
        this.activityLogger = logger;
    }

    public int getSslPort() {
        return this.sslPort;
    }

    public boolean isSslRequireClientAuth() {
        return sslRequireClientAuth;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }
}
