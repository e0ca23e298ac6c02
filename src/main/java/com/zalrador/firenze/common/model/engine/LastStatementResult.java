/*
 * Last statement result model with no behavior beyond what LastStatementResultImpl supplies.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.LastStatementResultImpl;

public class LastStatementResult extends LastStatementResultImpl
{
}
