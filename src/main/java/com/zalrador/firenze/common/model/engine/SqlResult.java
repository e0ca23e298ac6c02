package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.SqlResultImpl;

/**
 * Adds nothing to the generated model.
 */
public class SqlResult extends SqlResultImpl {

}
