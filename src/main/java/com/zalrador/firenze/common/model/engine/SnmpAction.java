/*
 * Empty subclass that exposes the generated SNMP action model under this package's name.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.SnmpActionImpl;

public class SnmpAction extends SnmpActionImpl {

}
