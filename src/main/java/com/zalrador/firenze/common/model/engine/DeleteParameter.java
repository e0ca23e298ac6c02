/*
 * Delete-parameter request; all fields and behavior come from DeleteParameterImpl.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.DeleteParameterImpl;

public class DeleteParameter extends DeleteParameterImpl {
}
