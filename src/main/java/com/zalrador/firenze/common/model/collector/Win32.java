/*
 * Exposes the Win32Impl model under the public collector package name, adding nothing.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.Win32Impl;

public class Win32 extends Win32Impl { }
