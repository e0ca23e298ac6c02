/*
 * Event condition status model; all fields and behavior come from EventConditionStatusImpl.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.EventConditionStatusImpl;

public class EventConditionStatus extends EventConditionStatusImpl {
}
