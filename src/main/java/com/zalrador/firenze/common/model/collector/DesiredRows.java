/*
 * Validates whichever of its blocks, row range and accept-match elements are present; all three
 * are optional.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.impl.DesiredRowsImpl;

public class DesiredRows extends DesiredRowsImpl {

	public void validate() throws ValidateException {
		if(blocks!=null) {
			blocks.validate();
		}
		if(rowRange!=null) {
			rowRange.validate();
		}
		if(acceptMatch!=null) {
			acceptMatch.validate();
		}
	}
}
