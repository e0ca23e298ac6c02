/*
 * Lifecycle contract whose startup and shutdown each receive the control to call back on.
 */
package com.zalrador.firenze.appman.bootstrap;

public interface IUpgradeManagerApp {
    void startup(IBootstrapControl control);
    void shutdown(IBootstrapControl control);
}
