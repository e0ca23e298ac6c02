/*
 * Argument list whose count is read from the current list size rather than stored.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.ArgumentsImpl;

public class Arguments extends ArgumentsImpl {
	public void setCount(int count) {
	}

	public int getCount() {
		return arguments.size();
	}
}
