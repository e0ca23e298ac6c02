/*
 * Backs a Struts form for defining a monitoring schedule: the request fills its string and
 * checkbox fields, validate checks them and collects errors under keyed properties, and
 * makeSchedule turns them into a Schedule whose name gets an SLA_ prefix. The dayType field picks
 * which day rule validate checks and makeSchedule writes: every day, days of the month, or
 * weekdays combined with weeks of the month. Several day setters also switch dayType as a side
 * effect, so the last such setter called decides the rule unless setDayType follows it. The time
 * setters zero-pad one-character input, so "7" joins as "07".
 */
package com.zalrador.firenze.webui.forms.admin.monitoring.sla;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.Time;
import com.zalrador.firenze.common.model.common.Calendar;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.EngineManager;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.ValidationUtils;

import java.io.Serializable;
import java.text.ParseException;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class CreateScheduleForm extends ActionForm implements Serializable {
    /**
     * These are the three values dayType is compared against; any other value makes validate and
     * makeSchedule apply no day rule at all.
     */
    public final static String TYPE_EVERY_DAY = "EveryDay";
    public final static String TYPE_DAY_OF_MONTH = "DayOfMonth";
    public final static String TYPE_DAY_OF_WEEK = "DayOfWeek";


    private String name;
    /**
     * The defaults give the span 00:00-23:59 with the every-day rule.
     */
    private String startTimeHours = "00";
    private String startTimeMinutes = "00";
    private String endTimeHours = "23";
    private String endTimeMinutes="59";
    private String dayType = TYPE_EVERY_DAY;
    private String startDate;
    private String endDate;
    /**
     * allMonths starts true with all twelve months selected; makeSchedule writes the months only
     * when allMonths is false, but validate still requires the array to be non-empty.
     */
    private boolean allMonths=true;
    private boolean allDaysOfMonth;
    private boolean lastDayOfMonth;
    private boolean allDayOfWeek;
    private boolean allWeekOfMonth;
    private boolean lastWeekOfMonth;
    private Integer[] months = new Integer[] { new Integer(1), new Integer(2), new Integer(3), new Integer(4),
                                               new Integer(5), new Integer(6), new Integer(7), new Integer(8),
                                               new Integer(9), new Integer(10), new Integer(11), new Integer(12)};
    private Integer[] dayOfMonth;
    private Integer[] dayOfWeek;
    private Integer[] weekOfMonth;

    /**
     * Struts calls reset before filling the form from a request; the checkbox fields are handed to
     * ActionUtils here.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        ActionUtils.resetCheckboxFields(request, this);
    }

    /**
     * Both short overloads treat the form as a new schedule, so the name-taken check runs.
     */
    @Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest req) {
        return validate("", mapping, req, true);
    }

    public ActionErrors validate(String prefix, ActionMapping mapping, HttpServletRequest req) {
        return validate(prefix, mapping, req, true);
    }

    /**
     * Error properties are the prefix plus the field name, letting an enclosing page place the
     * messages; isNew false skips the check against existing schedules.
     */
    public ActionErrors validate(String prefix, ActionMapping mapping, HttpServletRequest req, boolean isNew) {
        ActionErrors errs = new ActionErrors();

        if (StringUtils.isNullString(name)) {
            errs.add(prefix + "name", new ActionError("CreateScheduleForm.name.empty"));
        }

        try {
            // The lookup uses the mangled name, so "My Sla" and "MySla" collide as SLA_MySla; if
            // the lookup throws FirenzeException, no taken error is added.
            if (isNew && EngineManager.getSchedule(mangleName(name)) != null) {
                errs.add(prefix + "name", new ActionError("CreateScheduleForm.name.taken"));
            }
        }
        catch (FirenzeException e) {}

        // The parts are zero-padded by their setters, so hours 8 and minutes 5 build "08:05".
        Time startTime = new Time(startTimeHours + ":" + startTimeMinutes);
        Time endTime = new Time(endTimeHours + ":" + endTimeMinutes);

        // Equal times fail too, e.g. 10:00 to 10:00.
        if (startTime.compareTo(endTime) >= 0) {
            errs.add(prefix + "hours", new ActionError("CreateScheduleForm.hours.after"));
        }

        if (StringUtils.equalsNullSafe(dayType, TYPE_DAY_OF_MONTH)) {
            // Either some day numbers or the last-day checkbox satisfies the day-of-month rule.
            if ((dayOfMonth == null || dayOfMonth.length == 0) && ! lastDayOfMonth) {
                errs.add(prefix + "dayOfMonth", new ActionError("CreateScheduleForm.dayOfMonth.empty"));
            }
        }
        else if (StringUtils.equalsNullSafe(dayType, TYPE_DAY_OF_WEEK)) {
            // The weekday rule needs at least one weekday, plus either some week numbers or the
            // last-week checkbox.
            if (dayOfWeek == null || dayOfWeek.length == 0) {
                errs.add(prefix + "dayOfWeek", new ActionError("CreateScheduleForm.dayOfWeek.empty"));
            }

            if ((weekOfMonth == null || weekOfMonth.length == 0) && ! lastWeekOfMonth) {
                errs.add(prefix + "weekOfMonth", new ActionError("CreateScheduleForm.weekOfMonth.empty"));
            }
        }

        if (months == null || months.length == 0) {
            errs.add(prefix + "months", new ActionError("CreateScheduleForm.months.empty"));
        }
        // Dates are optional; only a non-empty one is format-checked, and both dates share one
        // message key.
        if (!StringUtils.isNullString(startDate)) {
            if (!ValidationUtils.isValidDate(startDate)){
                errs.add(prefix + "startDate", new ActionError("CreateScheduleForm.startEndDate.formatError"));
            }
        }
        if (!StringUtils.isNullString(endDate)) {
            if (!ValidationUtils.isValidDate(endDate)){
                errs.add(prefix + "endDate", new ActionError("CreateScheduleForm.startEndDate.formatError"));
            }
        }

        return errs;
    }

    /**
     * Builds a Schedule from fields that validate accepted, storing the prefixed name and keeping
     * the typed name as its description. One Calendar is created up front and attached only when a
     * month, day or date restriction applies, with each branch adding its fields to that same
     * object. The interval is fixed at 1.
     */
    public Schedule makeSchedule() {
        Schedule s = new Schedule();
        s.setName(mangleName(name));
        s.setDescription(name);

        // Produces e.g. "08:00-17:30", the format that loadSchedule in the subclass splits back on
        // "-" and ":".
        s.setTimesOfDay(startTimeHours + ":" + startTimeMinutes + "-" + endTimeHours + ":" + endTimeMinutes);

        s.setInterval(new Integer(1));

        Calendar cal = new Calendar();
        if (!allMonths) {
            // For example, months {3,4,5} are written as "3,4,5".
            cal.setMonthsOfYear(StringUtils.join(months, ","));
            s.setCalendar(cal);
        }

        if (StringUtils.equalsNullSafe(dayType, TYPE_DAY_OF_MONTH)) {
            if (! allDaysOfMonth) {
                s.setCalendar(cal);
                cal.setDaysOfMonth(createListWithLast(dayOfMonth, lastDayOfMonth));
            }
        }
        else if (StringUtils.equalsNullSafe(dayType, TYPE_DAY_OF_WEEK)) {
            // If either all flag is clear, both lists are written; weekdays never carry Last,
            // while weeks get Last from lastWeekOfMonth.
            if (! allDayOfWeek || ! allWeekOfMonth) {
                s.setCalendar(cal);
                cal.setDaysOfWeek(createListWithLast(dayOfWeek, false));
                cal.setWeeksOfMonth(createListWithLast(weekOfMonth, lastWeekOfMonth));
            }
        }
        try {
            // The calendar is attached before parsing, so a date that fails to parse is printed
            // and skipped, leaving the calendar without that bound.
            if (!StringUtils.isNullString(startDate)) {
                s.setCalendar(cal);
                cal.setStartDate(DateTime.parseDate(startDate));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            if (!StringUtils.isNullString(endDate)) {
                s.setCalendar(cal);
                cal.setEndDate(DateTime.parseDate(endDate));
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return s;
        
    }

    /**
     * Joins the numbers with commas and appends the token Last when last is set, e.g. {1,15} with
     * last gives "1,15,Last", and an empty join with last gives just "Last".
     */
    private String createListWithLast(Integer[] arr, boolean last) {
        String daysOfMonth = StringUtils.join(arr, ",");

        // add Last onto list
        if (last) {
            if (daysOfMonth.length() != 0) {
                daysOfMonth += ",Last";
            }
            else {
                daysOfMonth = "Last";
            }
        }
        
        return daysOfMonth;
    }

    // strips non-alphanumerics, adds the SLA_ prefix and limits the length to 31 characters
    private String mangleName(String name) {
        String res;

        // For example, "Web Site #1" becomes "SLA_WebSite1"; more than 27 kept characters push the
        // result over 31 and it is cut.
        res = name.replaceAll("[^a-zA-Z0-9]", "");
        res = "SLA_" + res;

        if (res.length() > 31) {
            res = res.substring(0, 31);
        }
        return res;
    }

    public boolean isAllDayOfWeek() {
        return allDayOfWeek;
    }

    /**
     * Setting this flag, even to false, switches dayType to the weekday rule.
     */
    public void setAllDayOfWeek(boolean allDayOfWeek) {
        this.allDayOfWeek = allDayOfWeek;
        this.dayType = TYPE_DAY_OF_WEEK;
    }

    public boolean isAllDaysOfMonth() {
        return allDaysOfMonth;
    }

    /**
     * Checking all days also sets the last-day flag, and only true switches dayType; false clears
     * both flags and leaves dayType as it was.
     */
    public void setAllDaysOfMonth(boolean allDaysOfMonth) {
        this.allDaysOfMonth = allDaysOfMonth;
        this.lastDayOfMonth = allDaysOfMonth;
        if (allDaysOfMonth) {
            this.dayType = TYPE_DAY_OF_MONTH;
        }
    }

    public boolean isAllMonths() {
        return allMonths;
    }

    public void setAllMonths(boolean allMonths) {
        this.allMonths = allMonths;
    }

    public boolean isAllWeekOfMonth() {
        return allWeekOfMonth;
    }

    /**
     * Mirrors the value into lastWeekOfMonth and switches dayType to the weekday rule for either
     * value.
     */
    public void setAllWeekOfMonth(boolean allWeekOfMonth) {
        this.allWeekOfMonth = allWeekOfMonth;
        this.lastWeekOfMonth = allWeekOfMonth;
        this.dayType = TYPE_DAY_OF_WEEK;
    }

    public String getDayType() {
        return dayType;
    }

    public void setDayType(String dayType) {
        this.dayType = dayType;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public boolean isLastDayOfMonth() {
        return lastDayOfMonth;
    }

    /**
     * Switches dayType to day-of-month whatever the value.
     */
    public void setLastDayOfMonth(boolean lastDayOfMonth) {
        this.lastDayOfMonth = lastDayOfMonth;
        this.dayType = TYPE_DAY_OF_MONTH;
    }

    public boolean isLastWeekOfMonth() {
        return lastWeekOfMonth;
    }

    public void setLastWeekOfMonth(boolean lastWeekOfMonth) {
        this.lastWeekOfMonth = lastWeekOfMonth;
        this.dayType = TYPE_DAY_OF_WEEK;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public Integer[] getDayOfMonth() {
        return dayOfMonth;
    }

    /**
     * Switches dayType to day-of-month even for a null array.
     */
    public void setDayOfMonth(Integer[] dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
        this.dayType = TYPE_DAY_OF_MONTH;
    }

    public Integer[] getDayOfWeek() {
        return dayOfWeek;
    }

    /**
     * Switches dayType to the weekday rule even for a null array, as setWeekOfMonth does too.
     */
    public void setDayOfWeek(Integer[] dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
        this.dayType = TYPE_DAY_OF_WEEK;
    }

    public Integer[] getMonths() {
        return months;
    }

    /**
     * Does not touch allMonths, which alone decides whether makeSchedule writes these months.
     */
    public void setMonths(Integer[] months) {
        this.months = months;
    }

    public Integer[] getWeekOfMonth() {
        return weekOfMonth;
    }

    public void setWeekOfMonth(Integer[] weekOfMonth) {
        this.weekOfMonth = weekOfMonth;
        this.dayType = TYPE_DAY_OF_WEEK;
    }

    public String getEndTimeHours() {
        return endTimeHours;
    }

    public void setEndTimeHours(String endTimeHours) {
        // Pads a single character, e.g. "7" to "07"; longer values are stored unchanged, and the
        // three other time setters do the same.
        if(endTimeHours.length()==1){
            endTimeHours="0"+endTimeHours;
        }
        this.endTimeHours = endTimeHours;
    }

    public String getEndTimeMinutes() {
        return endTimeMinutes;
    }

    public void setEndTimeMinutes(String endTimeMinutes) {
        if(endTimeMinutes.length()==1){
            endTimeMinutes="0"+endTimeMinutes;
        }
        this.endTimeMinutes = endTimeMinutes;
    }

    public String getStartTimeHours() {
        return startTimeHours;
    }

    public void setStartTimeHours(String startTimeHours) {
        if(startTimeHours.length()==1){
            startTimeHours="0"+startTimeHours;
        }
        this.startTimeHours = startTimeHours;
    }

    public String getStartTimeMinutes() {
        return startTimeMinutes;
    }

    public void setStartTimeMinutes(String startTimeMinutes) {
        if(startTimeMinutes.length()==1){
            startTimeMinutes="0"+startTimeMinutes;
        }
        this.startTimeMinutes = startTimeMinutes;
    }
}
