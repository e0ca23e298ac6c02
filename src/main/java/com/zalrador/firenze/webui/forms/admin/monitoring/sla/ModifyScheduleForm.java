/*
 * Extends the create form to edit an existing schedule: setSchedule or setNewSchedule picks the
 * Schedule to work on, and loadSchedule copies its name, times, dates and calendar rules back into
 * the inherited fields, in the shape makeSchedule reads. Because the inherited day setters switch
 * dayType as they go, loadSchedule orders its calls so that the final setter in each branch leaves
 * the intended rule.
 */
package com.zalrador.firenze.webui.forms.admin.monitoring.sla;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.Calendar;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class ModifyScheduleForm extends CreateScheduleForm {
    /**
     * The schedule being edited; it stays null until setSchedule finds a match or setNewSchedule
     * runs, and loadSchedule does nothing while it is null.
     */
    private Schedule schedule;
    private String scheduleName;
    /**
     * All twelve months, used by loadSchedule when the stored calendar names none; this field is
     * separate from the parent's private months.
     */
    private Integer[] months = new Integer[] { new Integer(1), new Integer(2), new Integer(3), new Integer(4),
                                               new Integer(5), new Integer(6), new Integer(7), new Integer(8),
                                               new Integer(9), new Integer(10), new Integer(11), new Integer(12)};

    public void setScheduleName(String s) {
        this.scheduleName = s;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    /**
     * Scans the SLA user schedules for an exact stored name, where the last match wins; when none
     * matches or the listing throws FirenzeException, the schedule already held stays.
     */
    public void setSchedule(String name) {
        ArrayList listSchedule = new ArrayList();
        try {
            listSchedule = new ArrayList(SlaManager.getInstance().listSlaUserSchedules());
        } catch (FirenzeException ex) {
        }
        Iterator iter = listSchedule.iterator();
        while (iter.hasNext()){
            Schedule sch = (Schedule)iter.next();
            if (StringUtils.equalsNullSafe(sch.getName(), name)) {
                this.schedule = sch;
            }
        }
    }

    /**
     * Chooses the first free default name, e.g. stored SLA_Schedule1 and SLA_Schedule2 give
     * Schedule3. The name is kept without the prefix, which makeSchedule adds.
     */
    public void setNewSchedule(){
        Schedule newSchedule = new Schedule();        
        ArrayList listSchedule = new ArrayList();
        try {
            listSchedule = new ArrayList(SlaManager.getInstance().listSlaUserSchedules());
        } catch (FirenzeException ex) {}
        int count = 1;
        String schName = "Schedule"+String.valueOf(count);
        while (isSchNameExist(listSchedule, schName)) {
            count++;
            schName = "Schedule"+String.valueOf(count);
        }
        newSchedule.setName(schName);
        this.schedule = newSchedule;
    }

    // compares against the stored names without their 4-character prefix
    private boolean isSchNameExist(ArrayList listSchedule, String name){
        Iterator iter = listSchedule.iterator();
        Schedule sch;
        while(iter.hasNext()){
            sch = (Schedule)iter.next();
            // Assumes every stored name has at least four characters.
            if(StringUtils.equalsNullSafe(sch.getName().substring(4), name)){
                return true;
            }            
        }
        return false;
    }

    public Schedule getSchedule() {
        return schedule;
    }

    /**
     * An overload rather than an override of the Struts validate; isAdd is passed through as
     * isNew, so false skips the name-taken check.
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest req, boolean isAdd) {
        return validate("", mapping, req, isAdd);
    }


    public void loadSchedule() {
        if (schedule != null) {
            // the name without the SLA_ prefix of a stored schedule, which makeSchedule adds again
            this.setName(schedule.getName().replaceFirst("^SLA_", ""));
            if (schedule.hasTimesOfDay()) {
                // Expects "HH:MM-HH:MM", e.g. "8:5-17:30" yields "08", "05", "17" and "30" once
                // the setters pad.
                String[] startEndTime = schedule.getTimesOfDay().split("-");

                this.setStartTimeHours(startEndTime[0].split(":")[0]);
                this.setStartTimeMinutes(startEndTime[0].split(":")[1]);

                this.setEndTimeHours(startEndTime[1].split(":")[0]);
                this.setEndTimeMinutes(startEndTime[1].split(":")[1]);
            }

            if (schedule.hasCalendar()) {
                Calendar cal = schedule.getCalendar();
                // in the form the page shows and makeSchedule reads back
                if (cal.hasStartDate()) {
                    this.setStartDate(DateTime.formatDate(cal.getStartDate()));
                }
                if (cal.hasEndDate()) {
                    this.setEndDate(DateTime.formatDate(cal.getEndDate()));
                }
                if (cal.hasDaysOfMonth()) {
                    // The next setters switch dayType to the weekday rule; the later
                    // setLastDayOfMonth and setDayOfMonth switch it back, so day-of-month is what
                    // remains.
                    this.setDayType(TYPE_DAY_OF_MONTH);
                    this.setAllDayOfWeek(false);
                    this.setDayOfWeek(null);
                    this.setAllWeekOfMonth(false);
                    this.setWeekOfMonth(null);
                    this.setLastWeekOfMonth(false);

                    this.setLastDayOfMonth(false); // initialize if appear in the list
                    // The TreeSet sorts the stored days and drops duplicates; a stored 32 sets the
                    // last-day flag and stays in the array passed to setDayOfMonth.
                    Set dom = new TreeSet(cal.getDaysOfMonthObj());
                    Integer[] listDom = (Integer[])dom.toArray(new Integer[dom.size()]);
                    if (dom.contains(new Integer(32))){
                        this.setLastDayOfMonth(true);
                    }
                    this.setDayOfMonth(listDom);
                    // 32 distinct entries count as every day; setting the all flag also sets the
                    // last-day flag.
                    if (listDom.length == 32) {
                        this.setAllDaysOfMonth(true);
                    }
                }

                if (cal.hasDaysOfWeek()) {
                    // Clearing the day-of-month fields switches dayType back to day-of-month, so
                    // the final setDayOfWeek is what leaves the weekday rule.
                    this.setDayType(TYPE_DAY_OF_WEEK);
                    this.setAllDaysOfMonth(false);
                    this.setDayOfMonth(null);
                    this.setLastDayOfMonth(false);

                    //Putting this to a TreeSet cleans up the ordering problem if the saved schedule had days in non-ascending order.
                    Set dow = new TreeSet(cal.getDaysOfWeekObj());
                    this.setDayOfWeek((Integer[])dow.toArray(new Integer[dow.size()]));
                }

                if (cal.hasWeeksOfMonth()) {
                    this.setDayType(TYPE_DAY_OF_WEEK);
                    this.setAllDaysOfMonth(false);
                    this.setDayOfMonth(null);
                    this.setLastDayOfMonth(false);
                    // A stored 5 sets the last-week flag, 5 distinct entries also set the all
                    // flag, and setWeekOfMonth leaves dayType at the weekday rule.
                    this.setLastWeekOfMonth(false); // initialize if appear in the list
                    Set wom = new TreeSet(cal.getWeeksOfMonthObj());
                    Integer[] listWom = (Integer[])wom.toArray(new Integer[wom.size()]);
                    if (wom.contains(new Integer(5))) {
                        this.setLastWeekOfMonth(true);
                    }
                    this.setWeekOfMonth(listWom);
                    if (listWom.length == 5){
                        this.setAllWeekOfMonth(true);
                    }
                }

                if (cal.hasMonthsOfYear()) {
                    Set moy = new TreeSet(cal.getMonthsOfYearObj());
                    Integer[] listMoy = new Integer[moy.size()];
                    int index=0;
                    // stored months are zero-based, the form uses 1..12
                    Iterator iter=moy.iterator();
                    while(iter.hasNext()){
                        listMoy[index]=new Integer(((Integer)iter.next()).intValue()+1);
                        index++;
                    }
                    this.setMonths(listMoy);
                    // For example, stored 0 to 11 become twelve entries and set allMonths, while
                    // fewer entries make makeSchedule write just the listed months.
                    if(listMoy.length==12){
                        this.setAllMonths(true);
                    }
                    else{
                        this.setAllMonths(false);                        
                    }
                }
                else{
                    // No stored months means every month, reset to this class's full array.
                    this.setAllMonths(true);
                    this.setMonths(months);
                }
            } else {
                // With no calendar, every day rule is cleared; those setters switch dayType, so
                // setDayType runs last to leave every-day.
                this.setAllMonths(true);
                this.setMonths(months);

                this.setAllDaysOfMonth(false);
                this.setDayOfMonth(null);
                this.setLastDayOfMonth(false);

                this.setAllDayOfWeek(false);
                this.setDayOfWeek(null);
                this.setAllWeekOfMonth(false);
                this.setWeekOfMonth(null);
                this.setLastWeekOfMonth(false);

                this.setDayType(TYPE_EVERY_DAY);
            }
        }
    }
    
}
