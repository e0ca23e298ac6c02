/*
 * Container of result sets with no members of its own; behavior comes from ResultSetsImpl.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.ResultSetsImpl;

public class ResultSets extends ResultSetsImpl {
}
