/*
 * Task-name list that reports its size as the count and skips blank names when adding.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.TaskNamesImpl;
import com.zalrador.firenze.common.utils.StringUtils;

public class TaskNames extends TaskNamesImpl {

    public TaskNames() {
        super();
    }

    public void setCount(int c) {
    }

    public int getCount() {
        return taskNames.size();
    }

    /**
     * Drops any name that StringUtils.isWhiteSpace flags, so the count reflects only names that
     * were accepted.
     */
    public void addTaskName(String n) {
        if(!StringUtils.isWhiteSpace(n)) {
            super.addTaskName(n);
        }
    }
}
