/*
 * Enable-task request whose getters turn a blank comment or user into null and store that back
 * into the base.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.EnableTaskImpl;
import com.zalrador.firenze.common.utils.StringUtils;

public class EnableTask extends EnableTaskImpl {

	public String getComment() {
		if (StringUtils.isWhiteSpace(super.getComment())) {
			super.setComment(null);
		}
		return super.getComment();
	}

	public String getUser() {
		if (StringUtils.isWhiteSpace(super.getUser())) {
			super.setUser(null);
		}
		return super.getUser();
	}
}
