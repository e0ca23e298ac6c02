package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.ClearTaskLogResponseImpl;

/**
 * Response to a request.clearTaskLog. 
 * 
 *
 */
public class ClearTaskLogResponse extends ClearTaskLogResponseImpl {


}
