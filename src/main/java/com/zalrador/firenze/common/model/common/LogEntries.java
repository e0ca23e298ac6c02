/*
 * Log entries model that adds nothing to the behavior it inherits from LogEntriesImpl.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.LogEntriesImpl;

public class  LogEntries  extends LogEntriesImpl {
	
}
