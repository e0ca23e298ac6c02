/*
 * Resolved queries model with no behavior beyond what ResolvedQueriesImpl supplies.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.ResolvedQueriesImpl;

public class ResolvedQueries extends ResolvedQueriesImpl
{
}
