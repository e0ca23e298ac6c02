/*
 * Firenze exception for a failed transaction; TelnetPortMon catches it from pool checkout and
 * reports a down status instead of throwing it on.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;

public class TransactionFailure
        extends FirenzeException {

    public TransactionFailure(String msg, Throwable targetEx) {
        super(msg, targetEx);
    }

    public TransactionFailure(String msg) {
        super(msg);
    }

    public TransactionFailure(Exception e) {
        super(e);
    }


}
