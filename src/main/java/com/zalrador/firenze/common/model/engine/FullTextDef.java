/*
 * Full text definition model with no behavior beyond what FullTextDefImpl supplies.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.FullTextDefImpl;

public class FullTextDef extends FullTextDefImpl
{
}
