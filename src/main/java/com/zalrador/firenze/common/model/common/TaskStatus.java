package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.TaskStatusImpl;

/**
 * Class TaskStatus
 *
 */
public class TaskStatus extends TaskStatusImpl {

	/**
	 * Constructor
	 */
	public TaskStatus() {
	}
}
