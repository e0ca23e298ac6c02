/*
 * Clean-table request whose getCleanDate reports a blank date as null without changing the stored
 * value.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.CleanTableImpl;
import com.zalrador.firenze.common.utils.StringUtils;

public class CleanTable extends CleanTableImpl {
	
	public String getCleanDate() {
		if(StringUtils.isWhiteSpace(super.getCleanDate()))return null;
		return super.getCleanDate();
	}

}
