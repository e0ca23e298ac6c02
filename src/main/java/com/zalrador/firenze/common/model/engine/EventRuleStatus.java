/*
 * Event rule status model with no behavior beyond what EventRuleStatusImpl supplies.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.EventRuleStatusImpl;

public class EventRuleStatus extends EventRuleStatusImpl
{
}
