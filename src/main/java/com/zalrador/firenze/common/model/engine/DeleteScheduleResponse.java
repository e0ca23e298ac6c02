/*
 * Delete-schedule response; all fields and behavior come from DeleteScheduleResponseImpl.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.DeleteScheduleResponseImpl;

public class DeleteScheduleResponse extends DeleteScheduleResponseImpl {
}
