/*
 * Empty subclass that exposes the generated rule-setting response under this package's name.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.SetRuleResponseImpl;

public class SetRuleResponse extends SetRuleResponseImpl {

}
