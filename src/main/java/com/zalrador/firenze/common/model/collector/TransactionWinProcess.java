/*
 * Exposes the TransactionWinProcessImpl model under the public collector package, adding nothing.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.TransactionWinProcessImpl;

public class TransactionWinProcess extends TransactionWinProcessImpl { }
