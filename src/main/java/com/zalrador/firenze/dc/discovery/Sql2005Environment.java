/*
 * SQL Server environment named "SQL2005" whose discovered Platform value begins with "2005-" and
 * then the Windows version.
 */
package com.zalrador.firenze.dc.discovery;

public class Sql2005Environment extends SqlServerEnvironment {

   public static final String SQL_2005 = "SQL2005";

   protected String getExpectedVersion() {
      return "2005";
   }

   public Sql2005Environment() {
      this(SQL_2005);
   }

   public Sql2005Environment(String name) {
      super(name);
   }
}
