/*
 * Delete-rule response; all fields and behavior come from DeleteRuleResponseImpl.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.DeleteRuleResponseImpl;

public class DeleteRuleResponse extends DeleteRuleResponseImpl {
}
