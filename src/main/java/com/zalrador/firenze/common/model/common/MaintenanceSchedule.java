/*
 * Maintenance schedule model, created empty or wrapping a given Schedule through setSchedule.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.MaintenanceScheduleImpl;

public class MaintenanceSchedule extends MaintenanceScheduleImpl {
    public MaintenanceSchedule() {
    }

    public MaintenanceSchedule(Schedule s) {
        setSchedule(s);
    }
}
