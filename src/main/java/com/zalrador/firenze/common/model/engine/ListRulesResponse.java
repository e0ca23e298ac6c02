/*
 * Rules list response with no behavior beyond what ListRulesResponseImpl supplies.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.ListRulesResponseImpl;

public class ListRulesResponse extends ListRulesResponseImpl
{
}
