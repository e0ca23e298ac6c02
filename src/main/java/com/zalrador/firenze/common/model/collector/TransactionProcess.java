/*
 * Exposes the TransactionProcessImpl model under the public collector package name, adding
 * nothing.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.TransactionProcessImpl;

public class TransactionProcess extends TransactionProcessImpl { }
