/*
 * Provides a closed set of four component tokens. Each is an anonymous subclass whose
 * checkPermission calls the matching permit method on the Licenser singleton, so a refused
 * permission arrives as a LicenseException. The private constructor keeps the set fixed. Since
 * equals is not overridden, the constants act as identity keys, as in LicenseMonitor's map.
 */
package com.zalrador.firenze.common.license;

/**
 * The class <code>LicensedComponent</code> represents a static set of licensed
 * components, each checking its own license permission.
 *
 */
public class LicensedComponent {
    
    public static final LicensedComponent CONSOLIDATOR = new LicensedComponent(){
        public void checkPermission() throws LicenseException {
            Licenser.getInstance().permitConsolidator();
        }
    };
    
    public static final LicensedComponent WEB_SERVER = new LicensedComponent(){
        public void checkPermission() throws LicenseException {
            Licenser.getInstance().permitWebServer();
        }
    };
    
    public static final LicensedComponent ENGINE = new LicensedComponent(){
        public void checkPermission() throws LicenseException {
            Licenser.getInstance().permitEngine();
        }
    };
    
    public static final LicensedComponent STUDIO = new LicensedComponent(){
        public void checkPermission() throws LicenseException {
            Licenser.getInstance().permitStudio();
        }
    };
    
    private LicensedComponent(){};
    
    public void checkPermission() throws LicenseException {};
}
