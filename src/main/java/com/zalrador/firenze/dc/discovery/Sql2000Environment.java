/*
 * SQL Server environment named "SQL2000" whose discovered Platform value begins with "2000-" and
 * then the Windows version.
 */
package com.zalrador.firenze.dc.discovery;

public class Sql2000Environment extends SqlServerEnvironment {

   public static final String SQL_2000 = "SQL2000";

   protected String getExpectedVersion() {
      return "2000";
   }

   public Sql2000Environment() {
      this(SQL_2000);
   }

   public Sql2000Environment(String name) {
      super(name);
   }
}
