/*
 * Action result model; all fields and behavior come from ActionResultImpl.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.ActionResultImpl;

public class ActionResult extends ActionResultImpl {
}
