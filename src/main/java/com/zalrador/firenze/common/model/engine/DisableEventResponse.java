/*
 * Disable-event response; all fields and behavior come from DisableEventResponseImpl.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.DisableEventResponseImpl;

public class DisableEventResponse extends DisableEventResponseImpl {
}
