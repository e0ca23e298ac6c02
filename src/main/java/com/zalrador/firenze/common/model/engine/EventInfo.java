/*
 * Event info model with no behavior beyond what EventInfoImpl supplies.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.EventInfoImpl;

public class EventInfo extends EventInfoImpl
{
}
