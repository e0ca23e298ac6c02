/*
 * Result set table type with no members of its own; behavior comes from ResultSetTableImpl.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.ResultSetTableImpl;

public class ResultSetTable extends ResultSetTableImpl {
}
