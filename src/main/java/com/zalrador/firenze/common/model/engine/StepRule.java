package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.StepRuleImpl;

/**
 * Adds nothing to the generated model.
 */
public class StepRule extends StepRuleImpl {

}
