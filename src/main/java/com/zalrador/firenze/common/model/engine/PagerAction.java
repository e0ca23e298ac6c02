/*
 * Pager action model with no behavior beyond what PagerActionImpl supplies.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.PagerActionImpl;

public class PagerAction extends PagerActionImpl
{
}
