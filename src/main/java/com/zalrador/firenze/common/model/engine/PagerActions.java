/*
 * Pager actions container with no behavior beyond what PagerActionsImpl supplies.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.PagerActionsImpl;

public class PagerActions extends PagerActionsImpl
{
}
