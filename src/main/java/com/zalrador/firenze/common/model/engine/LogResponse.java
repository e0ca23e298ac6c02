/*
 * Log response model with no behavior beyond what LogResponseImpl supplies.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.LogResponseImpl;

public class LogResponse extends LogResponseImpl
{
}
