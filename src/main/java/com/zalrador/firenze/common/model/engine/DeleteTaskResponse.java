/*
 * Delete-task response; all fields and behavior come from DeleteTaskResponseImpl.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.DeleteTaskResponseImpl;

public class DeleteTaskResponse extends DeleteTaskResponseImpl {
}
