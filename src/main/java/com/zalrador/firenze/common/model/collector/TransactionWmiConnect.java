/*
 * Exposes the TransactionWmiConnectImpl model under the public collector package, adding nothing.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.TransactionWmiConnectImpl;

public class TransactionWmiConnect extends TransactionWmiConnectImpl { }
