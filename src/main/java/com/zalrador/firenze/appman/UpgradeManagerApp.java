/*
 * Bootstrap entry point: startup builds an ApplicationManagerMain, which initializes and starts
 * everything, and shutdown stops it and drops the reference; both methods are synchronized.
 */
package com.zalrador.firenze.appman;

import com.zalrador.firenze.appman.bootstrap.IBootstrapControl;
import com.zalrador.firenze.appman.bootstrap.IUpgradeManagerApp;

public class UpgradeManagerApp implements IUpgradeManagerApp
{

    ApplicationManagerMain main;
    
    public synchronized void startup(IBootstrapControl control)
    {
        main = new ApplicationManagerMain(control);
    }

    public synchronized void shutdown(IBootstrapControl control) {
        if(main!=null) {
            main.shutdown();
            main = null;
        }
    }

}
