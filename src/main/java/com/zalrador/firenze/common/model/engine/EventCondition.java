/*
 * Event condition model; all fields and behavior come from EventConditionImpl.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.EventConditionImpl;

public class EventCondition extends EventConditionImpl {
}
