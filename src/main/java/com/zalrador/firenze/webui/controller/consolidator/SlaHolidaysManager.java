/*
 * Keeps one SLA holidays schedule string in the internalstateparameters row named
 * SlaHolidaysSchedule, going through the SlaManager query methods. Each failure is rethrown as a
 * FirenzeException with a fixed message and the cause attached. The update only changes an
 * existing row, so insertHolidays must have run once before updateHolidays has any effect.
 */
package com.zalrador.firenze.webui.controller.consolidator;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.webui.model.QueryInfo;
import com.zalrador.firenze.webui.utils.WebuiConstants;

import java.sql.ResultSet;
import java.sql.SQLException;

public class SlaHolidaysManager implements WebuiConstants,ISchemaConstants {

    public static final String SQL_SLA_HOLIDAYS_INSERT="insert into  internalstateparameters (name,currentvalue) values('SlaHolidaysSchedule',?)";
    public static final String SQL_SLA_HOLIDAYS_UPDATE = "update internalstateparameters set currentvalue= ? where name='SlaHolidaysSchedule'";
    public static final String SQL_SLA_HOLIDAYS_GET = "select * from internalstateparameters where name='SlaHolidaysSchedule'";

    /**
     * Failures are thrown, so callers can tell whether the row was written. The insert runs
     * unconditionally, so calling it again may create a second row.
     */
    public static void insertHolidays(String values) throws FirenzeException
    {
        try {
            SlaManager.getInstance().sendUpdateQuery(SQL_SLA_HOLIDAYS_INSERT,new Object[]{values});
        }
        catch (FirenzeException ex)
        {
            throw new FirenzeException("Unable to save holidays list", ex);
        }
    }

    /**
     * Changes every row named SlaHolidaysSchedule; when no such row exists, the statement changes
     * nothing.
     */
    public static void updateHolidays(String values) throws FirenzeException
    {
        try {
            SlaManager.getInstance().sendUpdateQuery(SQL_SLA_HOLIDAYS_UPDATE,new Object[]{values});
        }
        catch (FirenzeException ex)
        {
            throw new FirenzeException("Unable to update holidays list", ex);
        }
    }

    /**
     * Reads column 2 of select *, so the result depends on the table's column order. If several
     * rows match, the last one read wins; with none it returns null. Once sendQuery has returned a
     * QueryInfo, the finally block shuts it down on success and failure alike.
     */
    public static String getHolidays() throws FirenzeException
    {
         QueryInfo info = null;
         String holidays = null;
         try
         {
             info = SlaManager.getInstance().sendQuery(SQL_SLA_HOLIDAYS_GET,null);
             ResultSet rs = info.getRs();
             
             while(rs.next())
             {
                 holidays = rs.getString(2);
             }
         }
         catch(SQLException e)
         {
              throw new FirenzeException("Unable to get holidays list",e);
         }
         catch(FirenzeException e)
         {
             throw new FirenzeException("Unable to get holidays list",e);
         }
         finally
         {
             if(info != null)
             info.shutdown();
         }

         return holidays;
    }
    public static void main(String arg[])
    {
        new SlaHolidaysManager();
    }
}
