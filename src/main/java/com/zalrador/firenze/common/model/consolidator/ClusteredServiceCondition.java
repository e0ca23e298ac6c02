/*
 * Extends ClusteredServiceConditionImpl with a no-argument constructor and a toString that returns
 * the XML from toXml, so printing the object shows the whole document.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.ClusteredServiceConditionImpl;

public class ClusteredServiceCondition
        extends ClusteredServiceConditionImpl {
    public ClusteredServiceCondition() {
    }

    public String toString() {
        return (toXml());
    }
}
