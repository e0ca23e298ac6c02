/*
 * Consume action model; all fields and behavior come from ConsumeActionImpl.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.ConsumeActionImpl;

public class ConsumeAction extends ConsumeActionImpl  {
}
