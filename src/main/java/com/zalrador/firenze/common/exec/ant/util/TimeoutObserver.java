package com.zalrador.firenze.common.exec.ant.util;

/*
 * Listener interface to implement if you want to receive notifications on
 * timeouts. 
 */
public interface TimeoutObserver {
    /**
     * Called with the watchdog whose timeout expired.
     */
    public void timeoutOccured(Watchdog w);
}
