/*
 * Empty subclass that exposes the generated schedule-setting response under this package's name.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.SetScheduleResponseImpl;

public class SetScheduleResponse extends SetScheduleResponseImpl {

}
