/*
 * Exposes the TransactionUnixConnectImpl model under the public collector package, adding nothing.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.TransactionUnixConnectImpl;

public class TransactionUnixConnect extends TransactionUnixConnectImpl { }
