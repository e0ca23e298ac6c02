/*
 * Disable-task request whose getters store normalized values back: a blank comment or user becomes
 * null, and a blank execution becomes "Continue".
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.DisableTaskImpl;
import com.zalrador.firenze.common.utils.StringUtils;

public class DisableTask extends DisableTaskImpl {

	public String getComment() {
		if (StringUtils.isWhiteSpace(super.getComment())) {
			super.setComment(null);
		}
		return super.getComment();
	}

	/**
	 * Same "Continue" default as the execution of DeleteTask.
	 */
	public String getExecution() {
		if (StringUtils.isWhiteSpace(super.getExecution())) {
			super.setExecution("Continue");
		}
		return super.getExecution();
	}

	public String getUser() {
		if (StringUtils.isWhiteSpace(super.getUser())) {
			super.setUser(null);
		}
		return super.getUser();
	}
}
