/*
 * SNMP collector model whose no-arg constructor attaches a new Mib and whose equality compares the
 * full XML serialisation of two instances.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.SnmpImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

/**
 * The Class Snmp.
 */
public class Snmp extends SnmpImpl
{
    public Snmp() {
        super();
        setMib(new Mib());
    }

    public Snmp(String xml) throws XmlUtilException{
        super(xml);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof Snmp) {
            return this.toXml().equals(((Snmp)obj).toXml());
        }

        return false;
    }
}
