/*
 * Schedule-name list whose count is always the size of scheduleNames; setCount does nothing.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.ScheduleNamesImpl;

public class ScheduleNames extends ScheduleNamesImpl {
	
	public ScheduleNames() {
		super();
	}
	
    public void setCount(int s) {
    }

    public int getCount() {
        return scheduleNames.size();
    }
}
