/*
 * Schedules list response with no behavior beyond what ListSchedulesResponseImpl supplies.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.ListSchedulesResponseImpl;

public class ListSchedulesResponse extends ListSchedulesResponseImpl
{
}
