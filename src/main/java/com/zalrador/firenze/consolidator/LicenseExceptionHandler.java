/*
 * Reacts to any licensing error by logging it and forcing a consolidator shutdown with exit code
 * 6. If shutdown is already under way, the process exits with that code after a one-minute wait.
 */
package com.zalrador.firenze.consolidator;

import com.zalrador.firenze.common.license.ILicenseExceptionHandler;
import com.zalrador.firenze.common.license.LicenseException;
import com.zalrador.firenze.common.logging.StaticLogger;

public class LicenseExceptionHandler implements ILicenseExceptionHandler {
    private final ConsolidatorServer server;

    public LicenseExceptionHandler(ConsolidatorServer server) {
        this.server = server;
    }

    public void handleException(LicenseException e) {
        StaticLogger.logError("A licensing error is prompting a consolidator shutdown.", e);
        server.forceShutdown(6);
    }
}
