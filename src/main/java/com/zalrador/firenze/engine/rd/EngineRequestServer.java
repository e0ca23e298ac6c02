/*
 * Builds the engine's single static RequestServer from property values for timeout, port and
 * handler threads, registers the engine's delegates on it, and then starts it. start must run
 * before shutdown, because register and shutdown both use the static requestServer field that only
 * start assigns.
 */
package com.zalrador.firenze.engine.rd;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.PropertyManager;
import com.zalrador.firenze.common.config.PropertyManagerDelegate;
import com.zalrador.firenze.common.license.BriefLicenseStatusDelegate;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.LogDelegate;
import com.zalrador.firenze.common.rd.RDConfig;
import com.zalrador.firenze.common.rd.RequestServer;
import com.zalrador.firenze.common.rd.delegate.IDelegate;
import com.zalrador.firenze.common.rd.delegate.ShutdownDelegate;
import com.zalrador.firenze.engine.Delegate;
import com.zalrador.firenze.engine.Engine;
import com.zalrador.firenze.engine.EngineDelegate;
import com.zalrador.firenze.engine.IEngineConstants;
import com.zalrador.firenze.engine.cfg.EnginePropertyMgr;
import com.zalrador.firenze.engine.debug.DebugDelegate;
import com.zalrador.firenze.engine.logging.EngineLogMgr;

import java.io.IOException;

/**
 * This class is responsible for creating
 * the RequestServer and registering
 * all of the Delegates.
 *
 */
public class EngineRequestServer {

    private static FirenzeLogger logger = EngineLogMgr.getEngineLogger();
    /**
     * Null until start assigns it.
     */
    private static RequestServer requestServer;


    /**
     * Only static methods are exposed, so no instances are created.
     */
    private EngineRequestServer() {
        super();
    }

    /**
     * Creates and starts the request server
     */
    public static void start()
        throws ConfigException, IOException {

        // Each RDConfig value falls back to an IEngineConstants default. OperationTimeoutSeconds
        // is multiplied by 1000, so 30 becomes 30000 milliseconds. The DTD path is the same one
        // AbstractEngineDelegate validates against.
        PropertyManager pm = EnginePropertyMgr.getPropMgr();

        // create a RequestServer and register commonly used Delegates
        requestServer = new RequestServer(new RDConfig(
            pm.getIntegerProp("OperationTimeoutSeconds",
            IEngineConstants.DEFAULT_RS_OPERATION_TIMEOUT_SECONDS) * 1000,
            pm.getIntegerProp("TcpPort",
            IEngineConstants.DEFAULT_TCP_PORT),
            pm.getIntegerProp("RequestServerHandlerThreads",
            IEngineConstants.DEFAULT_RS_HANDLER_THREADS),
            "/engine/engine-protocol.dtd",
            "com.zalrador.firenze.common.model.engine"));


        // register engine specific delegates
        Engine engine = Engine.instance();
        logger.logDetail("Registering delegates");
        register(new EngineDelegate());
        // The engine's managers are registered directly as delegates, next to the newly created
        // delegate objects.
        register(engine.getEngineTaskMgr());
        register(engine.getRuleMgr());
        register(engine.getScheduleMgr());
        register(engine.getParameterMgr());
        register(new Delegate());
        // Fully qualified because the simple name Delegate already refers to the imported engine
        // class.
        register(new com.zalrador.firenze.engine.eventrule.Delegate(engine.getEventRuleMgr()));
        register(new PropertyManagerDelegate(EnginePropertyMgr.getPropMgr()));
        register(new LogDelegate());
        register(new DebugDelegate());
        register(new BriefLicenseStatusDelegate());
        register(new ShutdownDelegate(Engine.instance(),true,180000L)); // Wait a maximum of 3 minutes

        // now start the request server
        logger.logDetail("Start the request server");
        // Started last, so every delegate is registered before the server runs.
        requestServer.start();
    }

    public static void shutdown(){
        requestServer.shutdown();
    }

    private static void register(IDelegate delegate){
        requestServer.registerDelegate(delegate);
    }

   
}
