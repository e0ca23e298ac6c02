/*
 * SQL Server environment named "SQL2012" whose discovered Platform value begins with "2012-" and
 * then the Windows version.
 */
package com.zalrador.firenze.dc.discovery;

public class Sql2012Environment extends SqlServerEnvironment {

   public static final String SQL_2012 = "SQL2012";

   protected String getExpectedVersion() {
      return "2012";
   }

   public Sql2012Environment() {
      this(SQL_2012);
   }

   public Sql2012Environment(String name) {
      super(name);
   }
}
