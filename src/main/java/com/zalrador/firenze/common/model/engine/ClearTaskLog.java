package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.common.IClearLog;
import com.zalrador.firenze.common.model.engine.impl.ClearTaskLogImpl;

/**
 * Clear Task log request.
 * 
 *
 */
public class ClearTaskLog extends ClearTaskLogImpl implements IClearLog{
	
	
}
