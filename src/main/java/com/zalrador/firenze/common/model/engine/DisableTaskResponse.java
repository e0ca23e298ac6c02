/*
 * Disable-task response; all fields and behavior come from DisableTaskResponseImpl.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.DisableTaskResponseImpl;

public class DisableTaskResponse extends DisableTaskResponseImpl {
}
