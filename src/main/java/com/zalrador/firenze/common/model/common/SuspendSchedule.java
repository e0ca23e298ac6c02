/*
 * Pairs a schedule with a reason and gives value equality over the reason, compared through
 * StringUtils.equalsNullSafe, and the schedule's name.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.SuspendScheduleImpl;
import com.zalrador.firenze.common.utils.StringUtils;

public class SuspendSchedule extends SuspendScheduleImpl {

	public SuspendSchedule() {
	}
	public SuspendSchedule(Schedule schedule, String reason) {
		setSchedule(schedule);
		setReason(reason);
	}

  public boolean equals(Object o) {
    if (!(o instanceof SuspendSchedule)) {
      return false;
    }
    SuspendSchedule other = (SuspendSchedule) o;
    // A null schedule counts as the empty name, so it equals a schedule named "".
    String mySchedName = (getSchedule() == null ? "" : getSchedule().getName());
    String otherName = (other.getSchedule() == null ? "" : other.getSchedule().getName());
    return (StringUtils.equalsNullSafe(getReason(), other.getReason()) &&
        mySchedName.equals(otherName));
  }

  public int hashCode() {
    // Consistent with equals: a null schedule adds nothing, and a schedule named "" adds 13 * 0 =
    // 0.
    int code = "SuspendSchedule".hashCode();
    if (getReason() != null) {
      code += 17 * getReason().hashCode();
    }
    if (getSchedule() != null) {
      code += 13 * getSchedule().getName().hashCode();
    }
    return code;
  }
}
