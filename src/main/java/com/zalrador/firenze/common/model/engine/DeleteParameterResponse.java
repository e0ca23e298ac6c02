/*
 * Delete-parameter response; all fields and behavior come from DeleteParameterResponseImpl.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.DeleteParameterResponseImpl;

public class DeleteParameterResponse extends DeleteParameterResponseImpl {
}
