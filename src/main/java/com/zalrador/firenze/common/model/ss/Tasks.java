/*
 * Public model type that adds nothing to TasksImpl; all state and behaviour are inherited from it.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.TasksImpl;

public class Tasks extends TasksImpl {

}
