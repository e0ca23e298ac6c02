/*
 * Empty subclass that exposes the generated task-setting response under this package's name.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.SetTaskResponseImpl;

public class SetTaskResponse extends SetTaskResponseImpl {

}
