/*
 * Pairs each syslog severity with a capitalized display name and its numeric code, from 0 for
 * EMERGENCY through 7 for DEBUG, in declaration order.
 */
package com.zalrador.firenze.common.utils;

public enum SyslogSeverity {

  EMERGENCY("Emergency", new Integer(0)),
  ALERT("Alert", new Integer(1)),
  CRITICAL("Critical", new Integer(2)),
  ERROR("Error", new Integer(3)),
  WARNING("Warning", new Integer(4)),
  NOTICE("Notice", new Integer(5)),
  INFORMATIONAL("Informational", new Integer(6)),
  DEBUG("Debug", new Integer(7));

  private final String displayName;
  private final Integer number;
  
  private SyslogSeverity(String displayName, Integer number) {
    this.displayName  = displayName;
    this.number       = number;
  }

  public String displayName() {
    return displayName;
  }

  public Integer number() {
    return number;
  }
  
  /**
   * Listed in declaration order, so index i is the name for code i, e.g. index 3 is "Error"; keep
   * it in step with the constants.
   */
  public static final String[] SYSLOGSEVERITY_DISPLAYNAMELIST = {
    EMERGENCY.displayName(),
    ALERT.displayName(),
    CRITICAL.displayName(),
    ERROR.displayName(),
    WARNING.displayName(),
    NOTICE.displayName(),
    INFORMATIONAL.displayName(),
    DEBUG.displayName()
  };
}
