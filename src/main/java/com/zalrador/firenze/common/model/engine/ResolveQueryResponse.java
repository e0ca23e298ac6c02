/*
 * Resolve query response with no behavior beyond what ResolveQueryResponseImpl supplies.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.ResolveQueryResponseImpl;

public class ResolveQueryResponse extends ResolveQueryResponseImpl
{
}
