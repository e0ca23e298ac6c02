/*
 * Empty subclass that publishes DeleteClusteredServiceConditionResponseImpl without changing any
 * inherited behaviour.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.DeleteClusteredServiceConditionResponseImpl;

public class DeleteClusteredServiceConditionResponse
        extends DeleteClusteredServiceConditionResponseImpl {
}
