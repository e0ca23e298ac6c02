/*
 * Public model type that adds nothing to TaskStatusImpl; all state and behaviour are inherited
 * from it.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.TaskStatusImpl;

public class TaskStatus extends TaskStatusImpl {

}
