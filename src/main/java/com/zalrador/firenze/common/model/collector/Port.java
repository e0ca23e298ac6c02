/*
 * Collector port model: the no-arg constructor defaults the network protocol to Generic, equality
 * compares only that protocol, and the hash comes from the full XML form.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.PortImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

/**
 * The Class Port.
 */
public class Port extends PortImpl
{
    public Port() {
        super();
        setNetworkProtocol("Generic");
    }

    public Port(String xml) throws XmlUtilException{
        super(xml);
    }

    public boolean equals(Object other) {
        if (!(other instanceof Port)) {
            return false;
        }

        return this.getNetworkProtocol().equals(((Port)other).getNetworkProtocol());
    }

    public int hashCode() {
        return toXml().hashCode();
    }
}
