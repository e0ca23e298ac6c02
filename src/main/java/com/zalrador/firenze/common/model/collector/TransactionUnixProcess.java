/*
 * Exposes the TransactionUnixProcessImpl model under the public collector package, adding nothing.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.TransactionUnixProcessImpl;

public class TransactionUnixProcess extends TransactionUnixProcessImpl { }
