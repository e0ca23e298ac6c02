/*
 * Enable-task response; all fields and behavior come from EnableTaskResponseImpl.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.EnableTaskResponseImpl;

public class EnableTaskResponse extends EnableTaskResponseImpl {
}
