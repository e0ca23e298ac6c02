/*
 * Gives SetMaintenanceScheduleResponseImpl a name in the consolidator package, adding no members
 * or constructors.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.SetMaintenanceScheduleResponseImpl;

public class SetMaintenanceScheduleResponse extends SetMaintenanceScheduleResponseImpl {
}
