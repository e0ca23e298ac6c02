/*
 * Starts the engine process. The static block publishes the log owner and the home directories as
 * system properties before main runs. main loads engine properties, gets the logger, starts the
 * error manager, creates and initializes the Engine singleton, checks and monitors the license,
 * starts the request server and then starts the engine thread. Startup failures end the JVM with
 * code 3 for license and I/O errors and code 4 for config and all other errors. The nested handler
 * turns a later licensing error into an engine shutdown.
 */
package com.zalrador.firenze.engine;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.license.ILicenseExceptionHandler;
import com.zalrador.firenze.common.license.LicenseException;
import com.zalrador.firenze.common.license.LicenseMonitor;
import com.zalrador.firenze.common.license.LicensedComponent;
import com.zalrador.firenze.common.license.Licenser;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.engine.cfg.EnginePropertyMgr;
import com.zalrador.firenze.engine.error.EngineErrorMgr;
import com.zalrador.firenze.engine.logging.EngineErrorLogger;
import com.zalrador.firenze.engine.logging.EngineLogMgr;
import com.zalrador.firenze.engine.rd.EngineRequestServer;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * Main class that starts the engine and the request server.
 * 
 */
public class EngineMain {
    /**
     * Stays null until main obtains the engine logger, so errors thrown before that point are
     * logged with a null logger.
     */
    private static FirenzeLogger logger = null;

    static {
        //Publish the log owner and home directories as system properties.
        System.setProperty("logOwner", "engine");
        // getEngineHome() is called here, before the FIRENZE_ENGINE_HOME field initializer below
        // has run.
        System.setProperty("FIRENZE_HOME", FirenzeUtils.getFirenzeHome().getAbsolutePath());
        System.setProperty(IEngineConstants.FIRENZE_ENGINE_HOME, getEngineHome().getAbsolutePath());
    }

    /**
     * This initializer runs after the static block and resets the cached value to null, so the
     * next getEngineHome() call rebuilds it from the system property that the block set.
     */
    private static File FIRENZE_ENGINE_HOME = null;

    public static File getEngineHome() {

        if (FIRENZE_ENGINE_HOME != null) {
            return FIRENZE_ENGINE_HOME;
        }

        // The FIRENZE_ENGINE_HOME system property takes precedence; otherwise the engine home is
        // <FIRENZE_HOME>/engine.
        if (System.getProperty(IEngineConstants.FIRENZE_ENGINE_HOME) == null) {
            FIRENZE_ENGINE_HOME = new File(FirenzeUtils.getFirenzeHome(), "engine");
        } else {
            FIRENZE_ENGINE_HOME = new File(System.getProperty(IEngineConstants.FIRENZE_ENGINE_HOME));
        }
        return FIRENZE_ENGINE_HOME;
    }

    public static void main(String args[]) {
        try {
            // A ConfigException from loading the properties exits with code 4.
            EnginePropertyMgr.init();
            logger = EngineLogMgr.getEngineLogger();

            EngineErrorMgr.startup();

            logger.logNormal("FIRENZE_HOME: " + FirenzeUtils.getFirenzeHome());
            logger.logNormal("FIRENZE_ENGINE_HOME: " + getEngineHome());

            logger.logRequired("starting engine");
            // The engine is fully initialized here, before the license check, but its thread is
            // not started yet.
            Engine engine = Engine.instance();

            // A refused license throws LicenseException and exits with code 3 before the request
            // server starts.
            Licenser.getInstance().permitEngine();
            LicenseMonitor.getInstance().monitorComponent(LicensedComponent.ENGINE, new LicenseExceptionHandler(engine));

            logger.logRequired("starting request server");
            // The request server starts before the engine thread, so requests can arrive while
            // tasks are still starting up.
            EngineRequestServer.start();

            // start() runs Engine.run() on the engine's own thread, and main returns after the
            // final logging.
            engine.start(); //This will call a new thread run() method

            logger.logRequired("component started at " + DateTime.formatDate(new Date(System.currentTimeMillis())));

            FirenzeLogManager.startupLoggingComplete();
        } catch (LicenseException ex) {
            EngineErrorLogger.logError(logger, "The engine is not licensed to run.", ex);
            System.exit(3);
        } catch (ConfigException ex) {
            EngineErrorLogger.logError(logger, "Fatal config error for request server", ex);
            System.exit(4);
        } catch (IOException ex) {
            EngineErrorLogger.logError(logger, "General security error in starting request server", ex);
            System.exit(3);
        } catch (Throwable ex) {
            // The stack trace is also printed directly because the logger may still be null at
            // this point.
            ex.printStackTrace();
            EngineErrorLogger.logError(logger, "Error starting engine", ex);
            System.exit(4);
        }
    }

    /**
     * Implementation of ILicenseExceptionHandler.
     * It shuts down the engine, since something licensing related has gone wrong.
     */
    public static class LicenseExceptionHandler implements ILicenseExceptionHandler {
        /**
         * The engine that is shut down when the license monitor reports an error.
         */
        private final Engine engine;

        public LicenseExceptionHandler(final Engine engine) {
            this.engine = engine;
        }

        /**
         * Engine.shutdown() ends with System.exit, so this call never returns.
         */
        public void handleException(final LicenseException e) {
            EngineErrorLogger.logError(EngineMain.logger, "A licensing error is prompting an engine shutdown.", e);
            engine.shutdown();
        }
    }
}
