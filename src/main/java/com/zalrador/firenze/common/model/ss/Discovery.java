/*
 * Bases equality and hashing on a key drawn from whichever kind of discovery is set.
 */
package com.zalrador.firenze.common.model.ss;

public class Discovery
	extends com.zalrador.firenze.common.model.ss.impl.DiscoveryImpl {

    public int hashCode() {
        return identity().hashCode();
    }

    public boolean equals(final Object o) {
        if (!(o instanceof Discovery)) {
            return false;
        }
        return identity().equals(((Discovery)o).identity());
    }

    /**
     * Checks NetBios, then NsLookup, then PortScan, and uses the first that is not null. Parts are
     * joined with no separator, and an instance with none set makes equals and hashCode throw.
     */
    private String identity() {
        if (getNetBios() != null) {
            return getNetBios().getDomain();
        } else if (getNsLookup() != null) {
            return getNsLookup().getDomain() + getNsLookup().getServer();
        } else if (getPortScan() != null) {
            return getPortScan().getStartIp() + getPortScan().getEndIp();
        } else {
            throw new IllegalStateException("Discovery is uninitialized");
        }
    }
}
