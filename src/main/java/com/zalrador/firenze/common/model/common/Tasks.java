package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.TasksImpl;

/**
 * Class Tasks
 *
 */
public class Tasks extends TasksImpl {

	/**
	 * Constructor
	 */
	public Tasks() {
	}

}
