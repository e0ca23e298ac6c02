package com.zalrador.firenze.common.license;

/**
 * A class implementing the <code>ILicenseExceptionHandler</code> provides the
 * handling method to be called when a LicenseException is caught by the
 * LicenseMonitor.
 *
 */
public interface ILicenseExceptionHandler {
    
    /**
     * Called when a LicenseException is caught.
     * 
     * @param exception
     */
    void handleException(LicenseException exception);
}
