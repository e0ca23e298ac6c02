/*
 * Public model type that adds nothing to AddClusteredServiceConditionImpl and inherits all of its
 * behaviour.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.AddClusteredServiceConditionImpl;

public class AddClusteredServiceCondition
        extends AddClusteredServiceConditionImpl {
}
