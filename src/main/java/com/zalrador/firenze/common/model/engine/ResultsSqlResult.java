/*
 * Result type for ResultsSql with no members of its own; behavior comes from ResultsSqlResultImpl.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.ResultsSqlResultImpl;

public class ResultsSqlResult extends ResultsSqlResultImpl {
}
