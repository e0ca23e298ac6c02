/*
 * Sets the "Browser" property for browser-driven internet application monitoring, taking
 * candidates from a comma-separated config list. When several are listed, it runs the macro with
 * each in turn and keeps the first that works. It never discovers instances and does not cache
 * errors.
 */
package com.zalrador.firenze.dc.discovery;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.dc.access.SeleniumInput;

/**
 * Application handler for Internet Applications.
 * 
 * 
 */
public class InternetEnvironment extends ApplicationEnvironment {
    public static final String PROP_BROWSERS = "InternetAppBrowsers";

    /**
     * One shared static Selenium input, built from an empty Input, runs every trial macro.
     */
    private static final SeleniumInput seleniumInput = new SeleniumInput(new Input());
    
    public InternetEnvironment() {
        super("Internet", new String[]{"Browser"}, new String[]{"Macro", "Protocol", "Port"});
    }
   
    @Override
	public void discoverProperties(FirenzeProperties mdProps, String md) throws FirenzeException {
    	StateParameters state = new StateParameters();
        // Falls back to "*chrome" when unset; "*chrome,*iexplore" would yield two candidates tried
        // in that order.
        String browsersProp = FirenzeConfig.getStringProp(PROP_BROWSERS, "*chrome");
        String [] browsers = browsersProp.split(",");
        for (int i = 0; i < browsers.length; i++ ) {
            String browser = browsers[i];
            try {
                mdProps.addProperty("Browser", browser);
                
                // A single configured browser is accepted without a trial run; with several, the
                // macro must run without an exception for the browser to be kept.
                if (browsers.length > 1) {
                    //try to actually run the macro, to see if it is working
                    seleniumInput.getFormattedData(md, mdProps, new Parameters(), new StateParameters(), true);
                }

                return;
            } catch (Exception e) {
                // Failures before the last browser are logged and the next one is tried; a failure
                // on the last throws with the original cause attached.
                if (i < browsers.length - 1) {
                    StaticLogger.logError("Failed to run macro " + mdProps.safeGetValue("Macro") + " with browser " + browser, e);
                    continue;
                } else {
                    throw new FirenzeException("Macro " + mdProps.safeGetValue("Macro") + " was not successful.", e);
                }
            }
        }
    }

    @Override
	public FirenzeProperties[] discoverInstances(FirenzeProperties mdProps, String md) throws FirenzeException {
        // Always returns an empty array, so this handler reports no instances.
        return new FirenzeProperties[0];
    }

    /**
     * {@inheritDoc}.<br/>
     * Internet applications do not want to cache errors.
     * 
     */
    @Override
	public boolean cachesErrors() {
        return false;
    }

}
