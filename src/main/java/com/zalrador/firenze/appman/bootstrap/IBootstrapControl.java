/*
 * Declares two no-argument commands, shutdown and restart, behind one control type.
 */
package com.zalrador.firenze.appman.bootstrap;

public interface IBootstrapControl {
    void shutdown();
    void restart();
}
