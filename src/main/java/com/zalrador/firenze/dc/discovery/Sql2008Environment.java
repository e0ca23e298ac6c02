/*
 * SQL Server environment named "SQL2008" whose discovered Platform value begins with "2008-" and
 * then the Windows version.
 */
package com.zalrador.firenze.dc.discovery;

public class Sql2008Environment extends SqlServerEnvironment {

   public static final String SQL_2008 = "SQL2008";

   protected String getExpectedVersion() {
      return "2008";
   }

   public Sql2008Environment() {
      this(SQL_2008);
   }

   public Sql2008Environment(String name) {
      super(name);
   }
}
