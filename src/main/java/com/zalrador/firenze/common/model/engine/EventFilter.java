/*
 * Event filter model with no behavior beyond what EventFilterImpl supplies.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.EventFilterImpl;

public class EventFilter extends EventFilterImpl
{
}
