/*
 * Event result model with no behavior beyond what EventResultImpl supplies.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.EventResultImpl;

public class EventResult extends EventResultImpl
{
}
