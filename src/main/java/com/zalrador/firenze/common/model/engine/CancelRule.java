/*
 * Cancel-rule model; all fields and behavior come from CancelRuleImpl.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.CancelRuleImpl;

public class CancelRule extends CancelRuleImpl {
}
