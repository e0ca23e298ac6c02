/*
 * Firenze exception with a fixed message, raised when a collection times out before the remote
 * computer returns data.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;

class TimedOutException
        extends FirenzeException {
    public TimedOutException() {
        super("Collection timed out before the remote computer returned data.");
    }
}
