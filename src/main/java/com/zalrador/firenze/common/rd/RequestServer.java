/*
 * Wires a DelegateManager in as the RDConfig's handler provider, so registered delegates serve the
 * dispatched operations. start opens a plain TCP server, an SSL server or both, depending on which
 * configured ports are positive. shutdown stops both servers, waits up to a minute for the plain
 * one, then shuts down the manager. main starts a server with fixed example settings.
 */
package com.zalrador.firenze.common.rd;

import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.rd.delegate.DelegateManager;
import com.zalrador.firenze.common.rd.delegate.IDelegate;
import com.zalrador.firenze.common.tcpip.TcpServer;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * This is the Request Dispatcher server.
 */
public class RequestServer {

    private static FirenzeLogger LOG = FirenzeLogManager.getLogger(RequestServer.class);

    private RDConfig rdConfig;

    private DelegateManager delegateManager;

    private TcpServer server;

    private TcpServer sslServer;

    private static final long JOIN_TIMEOUT = 60000; // wait 60 seconds for the threads to finish.

    public RequestServer(RDConfig rdConfig) {

        this.rdConfig = rdConfig;

        // Setup the dispatcher
        LOG.log(null, "Initializing request dispatcher...");

        delegateManager = new DelegateManager();

        // Must happen before start, because the servers dispatch requests through this provider.
        rdConfig.setRequestHandlerProvider(delegateManager);
    }

    public void start() throws IOException {

        // A port of 0 or less skips this server. Security setup failures are wrapped in an
        // IOException with the original as cause, so callers handle one exception type.
        if (rdConfig.getPort() > 0) {
            // Create the main plain TCP server.
            LOG.log("Starting the request server on port " + rdConfig.getPort() + "...");
            try {
                server = new TcpServer(rdConfig, rdConfig.getPort(), rdConfig.getHandlerThreads(), false);
            }
            catch (GeneralSecurityException ex) {
                IOException e = new IOException("General security exception while creating plain tcp server");
                e.initCause(ex);
                throw e;
            }
            server.start();
        }

        // If the secure server fails to construct, the plain server started above is still
        // running; shutdown stops it.
        if (rdConfig.getSslPort() > 0) {
            LOG.log("Starting the secure request server on port " + rdConfig.getSslPort() + "...");
            try {
                sslServer = new TcpServer(rdConfig, rdConfig.getSslPort(), rdConfig.getHandlerThreads(), true);
            }
            catch (GeneralSecurityException ex) {
                IOException e = new IOException("General security exception while creating secure tcp server");
                e.initCause(ex);
                throw e;
            }
            sslServer.start();
        }

        LOG.log("Server Initialized successfully...");
    }

    public void registerDelegate(IDelegate d) {
        delegateManager.registerDelegate(d);
    }

    public void clearDelegates() {
        delegateManager.clearDelegates();
    }

    /**
     * Both servers are asked to stop before any join, and only the plain server is joined. An
     * interrupted join is ignored so the delegate manager is still shut down.
     */
    public void shutdown() {

        LOG.logDetail("Shutting down the request server");

        if (server != null) {
            server.shutdown();
        }
        if (sslServer != null) {
            sslServer.shutdown();
        }
        try {
            if (server != null) {
                server.join(JOIN_TIMEOUT);
            }
        } catch (InterruptedException e) {
            // keep going.
        }

        delegateManager.shutdown();
    }

    public static void main(String[] args) throws Throwable {

       // Operation timeout 30000 ms, plain port 7220, 30 handler threads, SSL port 7222 without
       // client authentication; the HTTP port stays -1.
       RequestServer server = new RequestServer(new RDConfig(30000, 7220, 30, 7222, false, "/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator"));

        server.start();
    }
}
