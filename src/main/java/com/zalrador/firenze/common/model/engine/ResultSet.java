/*
 * Result set type with no members of its own; everything comes from ResultSetImpl.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.ResultSetImpl;

public class ResultSet extends ResultSetImpl {

}
