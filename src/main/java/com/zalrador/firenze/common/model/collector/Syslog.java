/*
 * Exposes the SyslogImpl model under the public collector package name, adding nothing.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.SyslogImpl;

public class Syslog extends SyslogImpl { }
