/*
 * Execute-task response model with no behavior beyond what ExecuteTaskResponseImpl supplies.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.ExecuteTaskResponseImpl;

public class ExecuteTaskResponse extends ExecuteTaskResponseImpl
{
}
