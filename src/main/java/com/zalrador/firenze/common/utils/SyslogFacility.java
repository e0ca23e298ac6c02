/*
 * Pairs each syslog facility with a readable name and its numeric code, 0 through 23, assigned in
 * declaration order, and exposes the names as a plain array for display lists.
 */
package com.zalrador.firenze.common.utils;

public enum SyslogFacility {

  KERNEL("kernel", new Integer(0)),
  USER("user-level", new Integer(1)),
  MAIL("mail system", new Integer(2)),
  SYSTEM("system daemons", new Integer(3)),
  AUTHORIZATION("authorization", new Integer(4)),
  SYSLOG("syslog", new Integer(5)),
  PRINTER("line printer subsystem", new Integer(6)),
  NETWORK("network news subsystem", new Integer(7)),
  UUCP("UUCP subsystem", new Integer(8)),
  CLOCK1("clock daemon", new Integer(9)),
  SECURITY("security", new Integer(10)),
  FTP("FTP daemon", new Integer(11)),
  NTP("NTP subsystem", new Integer(12)),
  LOGAUDIT("log audit", new Integer(13)),
  LOGALERT("log alert", new Integer(14)),
  CLOCK2("cron", new Integer(15)),
  LOCAL0("local use 0", new Integer(16)),
  LOCAL1("local use 1", new Integer(17)),
  LOCAL2("local use 2", new Integer(18)),
  LOCAL3("local use 3", new Integer(19)),
  LOCAL4("local use 4", new Integer(20)),
  LOCAL5("local use 5", new Integer(21)),
  LOCAL6("local use 6", new Integer(22)),
  LOCAL7("local use 7", new Integer(23));

  private final String displayName;
  /**
   * Held as a boxed Integer, so number() returns an object; the codes are unique and equal each
   * constant's position, e.g. LOCAL0 is 16.
   */
  private final Integer number;
  
  
  private SyslogFacility(String displayName, Integer number) {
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
   * Built from the constants in declaration order, so index i holds the name whose number is i,
   * e.g. index 16 is "local use 0"; a constant added above must also be added here in the same
   * position to keep that match. Enum constants are initialized before this static field, so
   * reading them here is valid.
   */
  public static final String[] SYSLOGFACILITY_DISPLAYNAMELIST = {
    KERNEL.displayName(),
    USER.displayName(),
    MAIL.displayName(),
    SYSTEM.displayName(),
    AUTHORIZATION.displayName(),
    SYSLOG.displayName(),
    PRINTER.displayName(),
    NETWORK.displayName(),
    UUCP.displayName(),
    CLOCK1.displayName(),
    SECURITY.displayName(),
    FTP.displayName(),
    NTP.displayName(),
    LOGAUDIT.displayName(),
    LOGALERT.displayName(),
    CLOCK2.displayName(),
    LOCAL0.displayName(),
    LOCAL1.displayName(),
    LOCAL2.displayName(),
    LOCAL3.displayName(),
    LOCAL4.displayName(),
    LOCAL5.displayName(),
    LOCAL6.displayName(),
    LOCAL7.displayName()
  };
}
