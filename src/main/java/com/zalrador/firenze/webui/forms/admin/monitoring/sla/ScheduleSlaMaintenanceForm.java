/*
 * Holds and checks the inputs for scheduling maintenance on one or more SLAs: the selected names,
 * start and end times kept as text, and a reason. The constructor fills both times with defaults
 * so the page opens with a usable window. Struts calls reset, copies request values through the
 * setters, then calls validate. Validate adds one error key per failing field, and an empty result
 * means the input is accepted.
 */
package com.zalrador.firenze.webui.forms.admin.monitoring.sla;

import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.ValidationUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class ScheduleSlaMaintenanceForm extends ActionForm
{
    /**
     * Names of the selected SLAs; validate rejects both null and a zero-length array.
     */
    private String[] slaNames;
    private String startTime;
    private String endTime;

    private String reason;

    public ScheduleSlaMaintenanceForm()
    {
        // Start is the current time; end is rounded down to the whole hour and moved two hours on,
        // so at 14:37:22 start shows 14:37 and end shows 16:00.
        Calendar cal = Calendar.getInstance();
        startTime = DateTime.formatDate(cal.getTime(), DateTime.FULL_LOCAL_NO_SEC);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        // Calendar.add carries into the date, so at 23:10 the end becomes 01:00 on the next day.
        cal.add(Calendar.HOUR_OF_DAY, 2);
        endTime = DateTime.formatDate(cal.getTime(), DateTime.FULL_LOCAL_NO_SEC);
    }

    public String getEndTime()
    {
        return endTime;
    }

    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }

    public String getReason()
    {
        return reason;
    }

    public void setReason(String reason)
    {
        this.reason = reason;
    }

    public String[] getSlaNames()
    {
        return slaNames;
    }

    public void setSlaNames(String[] slaNames)
    {
        this.slaNames = slaNames;
    }

    public String getStartTime()
    {
        return startTime;
    }

    public void setStartTime(String startTime)
    {
        this.startTime = startTime;
    }

    /**
     * Reset form bean properties to their default values.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        // Only the helper runs here; this method clears none of the time, reason or name fields
        // itself.
        ActionUtils.resetCheckboxFields(request, this);
    }

    /**
     * Validate the properties that have been set from this HTTP request.
     * @return errors <code>ActionErrors</code> object that encapsulates any
     * validation errors that have been found.
     */
    @Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
    {
        // Every check runs and adds to the same collection, so one request can report several
        // fields at once; the result is never null.
        ActionErrors errs = new ActionErrors();
        
        if(StringUtils.isNullString(startTime) || !ValidationUtils.isValidDate(startTime))
        {
            errs.add("startTime", new ActionError("ScheduleSlaMaintenanceForm.startEndDate.formatError"));
        }
        if(StringUtils.isNullString(endTime) || !ValidationUtils.isValidDate(endTime))
        {
            errs.add("endTime", new ActionError("ScheduleSlaMaintenanceForm.startEndDate.formatError"));
        }
        if(StringUtils.isNullString(reason))
        {
            errs.add("reason", new ActionError("ScheduleSlaMaintenanceForm.reason.empty"));
        }
        if(slaNames == null || slaNames.length == 0)
        {
            errs.add("slaNames", new ActionError("ScheduleSlaMaintenanceForm.slaNames.empty"));
        }
        
        // Parsing is tried even after a format error, and any ParseException only skips the
        // ordering check.
        try
        {
            Date startDate = DateTime.parseDate(startTime);
            Date endDate = DateTime.parseDate(endTime);
            
            // The check is strict, so a start equal to the end passes and only a start later than
            // the end is flagged, on the startTime field.
            if(startDate.after(endDate))
            {
                errs.add("startTime", new ActionError("ScheduleSlaMaintenanceForm.startEndDate.after"));
            }
        }
        catch (ParseException ex)
        {
            // format errors are already reported above
        }
        
        return errs;
    }
}
