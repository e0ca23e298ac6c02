/*
 * Tasks list response with no behavior beyond what ListTasksResponseImpl supplies.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.ListTasksResponseImpl;

public class ListTasksResponse extends ListTasksResponseImpl
{
}
