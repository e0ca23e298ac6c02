/*
 * Starts the consolidator's request server and manages how the process ends. The constructor reads
 * the timeout, port and thread-count settings, builds the request server and registers the
 * delegates that answer requests, including one that turns each consolidator request into a
 * RequestHandler call. start() must follow construction: it opens the server and launches a thread
 * that prints a liveness line every 30 seconds. Shutdown can be asked for over the protocol,
 * forced with an exit code, or triggered by the JVM ending. Each path goes through freeResources,
 * which sets the shared shutdownStarted flag so that later calls to shutdown() return at once;
 * shutdown() and forceShutdown() then end the JVM.
 */
package com.zalrador.firenze.consolidator;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.error.FirenzeParseException;
import com.zalrador.firenze.common.logging.LogDelegate;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.rd.RDConfig;
import com.zalrador.firenze.common.rd.RequestServer;
import com.zalrador.firenze.common.rd.delegate.IDelegate;
import com.zalrador.firenze.common.rd.delegate.IShutdownProvider;
import com.zalrador.firenze.common.rd.delegate.OperationInfo;
import com.zalrador.firenze.common.rd.delegate.ShutdownDelegate;
import com.zalrador.firenze.common.tcpip.ResponseWriter;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.IXmlable;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.consolidator.error.ExceptionContainer;
import com.zalrador.firenze.consolidator.license.FullLicenseStatusDelegate;

import java.io.File;
import java.io.Writer;
import java.util.Iterator;

/**
 * Serves consolidator requests over TCP and owns shutdown; shutdown runs at most once and ends the
 * JVM, with exit code 0 unless forceShutdown gave another.
 */
public class ConsolidatorServer implements IShutdownProvider {
    private static final File STARTUP_REQUESTS_FILE = new File(FirenzeUtils.getFirenzeHome(), "consolidator/startupRequests.xml");

    private static final String PROP_OPERATION_TIMEOUT = "OperationTimeoutSeconds";
    private static final String PROP_REQUEST_SERVER_THREADS = "RequestServerThreads";
    private static final String PROP_PORT = "TcpPort";
    /**
     * Defaults used when the matching property is absent: a 300-second operation timeout, port
     * 7221 and 50 request threads.
     */
    private static final Integer DEF_OPERATION_TIMEOUT = new Integer(300);
    private static final Integer DEF_PORT = new Integer(7221);
    private static final Integer DEF_REQUEST_SERVER_THREADS = new Integer(50);

    private final ConsolidatorDelegate delegate;
    private final RequestServer server;
    private final CoreConsolidator consolidator;

    /**
     * Kept in seconds for callers of getOpTimeoutSeconds; the request server receives the same
     * value in milliseconds.
     */
    private final int opTimeoutSeconds;

    /**
     * Set by freeResources before anything is released, and checked by shutdown() and the shutdown
     * hook so a later path skips the release; volatile because hook and request threads read it.
     */
    private volatile boolean shutdownStarted = false;
    /**
     * Exit code used by shutdown(); it stays 0 unless forceShutdown stores another code before
     * calling it.
     */
    private volatile int exitCode = 0;

    ConsolidatorServer(CoreConsolidator consolidator) throws ConfigException {
        this.consolidator = consolidator;

        // Retrieve properties.
        Integer opTimeOut = FirenzeConfig.getIntPropNonNegative(PROP_OPERATION_TIMEOUT, DEF_OPERATION_TIMEOUT);
        this.opTimeoutSeconds = opTimeOut.intValue();
        Integer port = FirenzeConfig.getIntPropNonNegative(PROP_PORT, DEF_PORT);

        Integer rdThreads = FirenzeConfig.getIntPropNonNegative(PROP_REQUEST_SERVER_THREADS, DEF_REQUEST_SERVER_THREADS);

        String protocolDtd = "/consolidator/consolidator-protocol.dtd";
        String defaultModelPkg = "com.zalrador.firenze.common.model.consolidator";
        // RDConfig takes the timeout in milliseconds, so the default 300 seconds becomes 300000.
        final RDConfig rdConfig = new RDConfig(opTimeOut.longValue() * 1000L, port.intValue(), rdThreads.intValue(), protocolDtd, defaultModelPkg);
        server = new RequestServer(rdConfig);
        delegate = new ConsolidatorDelegate(consolidator);
        // The consolidator delegate dispatches consolidator protocol requests to CoreConsolidator;
        // the other delegates add logging, configuration and license-status operations.
        server.registerDelegate(delegate);
        server.registerDelegate(new LogDelegate());
        server.registerDelegate(FirenzeConfig.getDelegate());

        // Provides the capability to print the state of the license.
        server.registerDelegate(new FullLicenseStatusDelegate());

        // Passing this server lets a shutdown request reach shutdown() below, which ends the JVM.
        server.registerDelegate(new ShutdownDelegate(this, true));

        // Handle os shutdown
        Runtime.getRuntime().addShutdownHook(new ShutdownHook());

        StaticLogger.logInfo("Consolidator initialization succeeded, starting request server on port " + port);
    }

    public int getOpTimeoutSeconds() {
        return opTimeoutSeconds;
    }

    /**
     * If the request server fails to start, the failure is wrapped as FirenzeIoException and the
     * liveness thread is never launched.
     */
    public void start() throws FirenzeIoException {
        try {
            server.start();
        } catch (Exception e) {
            throw new FirenzeIoException("Could not start request server.", e);
        }

        Thread t = new Thread() {
            @Override
            public void run() {
                // The outer loop restarts printing after any exception, including an interrupted
                // sleep, so the thread runs until the JVM ends; it inherits daemon status from the
                // thread that calls start().
                while (true) {
                    try {
                        while (true) {
                            System.out.println(ALIVE_MESSAGE);
                            Thread.sleep(30000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        t.start();
    }

    /**
     * Shuts down with the given exit code; the delay and the exit below are reached only if
     * shutdown had already started.
     */
    void forceShutdown(int cause) {
        // Stored before shutdown() so that its System.exit uses this code, for example 6 from the
        // license handler.
        exitCode = cause;
        shutdown();
        StaticLogger.logWarn("Consolidator shutdown in 1 minute with exit code " + cause);
        System.out.println("Consolidator shutdown in " + 1 + " minute with exit code " + cause);
        try {
            Thread.sleep(1000*60);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        System.exit(cause);
    }

    /**
     * Perform any cleanup prior to the server shutting down.
     */
    public void shutdown() {
        // Returning at once when shutdown is already under way is what lets forceShutdown go on to
        // its one-minute delay.
        if (shutdownStarted) {
            return;
        }
        freeResources();

        // Exits with code 0 unless forceShutdown gave another code.
        System.exit(exitCode);
    }

    private void freeResources() {
        // Set first so that the shutdown hook, which System.exit starts, sees the flag and skips a
        // second release.
        shutdownStarted = true;
        StaticLogger.logWarn("Freeing resources before exit.");

        // The consolidator is released before the request server; either one may be absent.
        if (consolidator != null) {
            consolidator.shutdown();
        }

        if (server != null) {
            server.shutdown();
        }
    }

    /**
     * Printed by the liveness thread every 30 seconds.
     */
    static final String ALIVE_MESSAGE = "Running...";

    /**
     * Bridges the request server to CoreConsolidator. The request's root element name selects a
     * RequestHandler, serial handlers wait in OperationQueue, and the finally block writes
     * whatever response or error results.
     */
    private static class ConsolidatorDelegate implements IDelegate {
        private final CoreConsolidator consolidator;

        private ConsolidatorDelegate(CoreConsolidator consolidator) {
            this.consolidator = consolidator;
        }

        @Override
        public void execute(String requestStr, ResponseWriter writer) {
            RequestHandler handler = null;
            IXmlable response = null;

            // Fallback name used for the handler lookup and in error messages when the request has
            // no readable element name.
            String operation = "UNPARSEABLE_OPERATION";
            CharSequence seq = ParserUtils.getElementName(requestStr);
            if (seq != null) {
                operation = seq.toString();
            }

            // Serial operations wait for their turn in the operation queue.
            OperationQueue.OperationId id = null;
            // Try-finally to guarantee completion of an operation even in the case of a fatal error.
            try {
                handler = RequestHandler.getInstance(operation);
                if (handler == null) {
                    throw new IllegalArgumentException("No operation matches request " + requestStr);
                }
                // A serial handler gets an id built from the operation and the writer's request
                // id. Such user ids are placed ahead of any queued server operation, and this
                // thread blocks until its id is first in the queue.
                if (handler.runSerial()) {
                    id = OperationQueue.generateId(operation, writer);
                    OperationQueue.waitMyTurn(id);
                }
                response = handler.execute(requestStr, consolidator);
            } catch (FirenzeParseException e) {
                StaticLogger.logError("Xml request may be malformed.", e);
                e.setObjectName(operation);
                e.setObject(requestStr);
                // The return below still runs the finally block, so this parse-error response is
                // written and the queue entry is released.
                response = e.getErrorResponse();
                return;
            } catch (ExceptionContainer ec) {
                // The XML of each FirenzeException's error is concatenated into one body, so a
                // multi-collection registration reports every failure in a single response.
                StringBuffer sbuf = new StringBuffer();
                Iterator i = ec.getExceptions().iterator();
                while (i.hasNext()) {
                    FirenzeException e = (FirenzeException) i.next();
                    sbuf.append(e.getError().toXml());
                }
                response = new MultiElementResponse(sbuf.toString());
            } catch (Throwable t) {
                // Any other failure, including an operation with no handler, becomes a generic
                // error that names the operation and carries the raw request.
                FirenzeException e = new FirenzeException("Operation " + operation + " could not be completed.", t);
                e.setObjectName(operation);
                e.setObject(requestStr);
                response = e.getError();
                StaticLogger.logError("The request '" + requestStr + "' could not be completed", e);
                return;
            } finally {
                try {
                    // The queue entry is released before writing so that the next serial operation
                    // can run even if the write fails; write errors are only logged.
                    OperationQueue.completed(id);
                    if (response != null) {
                        writer.write(response.toXml());
                    }
                } catch (Exception e) {
                    StaticLogger.logError("Server failed to complete response", e);
                }
            }
        }

        @Override
        public OperationInfo[] getOperations() {
            // Operations are listed from RequestHandler's table, the same source execute uses for
            // lookup.
            return RequestHandler.getInfos();
        }

        @Override
        public void shutdown() {
        }

        /**
         * Holds already-built XML; only toXml() returns it, and that is the form execute writes.
         */
        private static class MultiElementResponse implements IXmlable2 {
            final String xml;

            public MultiElementResponse(String xml) {
                this.xml = xml;
            }

            public String toXml() {
                return xml;
            }

            public void toXml(Writer writer) {
                throw new UnsupportedOperationException("Method toXml(Writer) is not supported.");
            }

            public XmlElement toXmlElement() {
                throw new UnsupportedOperationException("Method toXmlElement is not supported.");
            }

            public void validate() {
            }
        }
    }

    /**
     * Frees the resources when the JVM ends otherwise; System.exit from a hook would block for
     * ever.
     */
    private class ShutdownHook extends Thread {
        /**
         * After System.exit from shutdown() the flag is already set, so this run does nothing.
         */
        @Override
        public void run() {
            if (!shutdownStarted) {
                freeResources();
            }
        }
    }
}
