/*
 * Enable-event response; all fields and behavior come from EnableEventResponseImpl.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.EnableEventResponseImpl;

public class EnableEventResponse extends EnableEventResponseImpl {
}
