/*
 * Exposes the TransverseImpl model under the public collector package name, adding nothing.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.TransverseImpl;

public class Transverse extends TransverseImpl { }
