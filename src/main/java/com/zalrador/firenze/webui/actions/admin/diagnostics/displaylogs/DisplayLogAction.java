/*
 * Serves the collection-trace log page, either listing trace entries or clearing them depending on
 * which form was submitted. execute puts the default components on the request every time and then
 * branches on the form type. A DisplayLogForm submission goes to handleCollectionTrace, which
 * builds a start and an end timestamp on one calendar day from the form's fields, queries
 * ConsolidatorManager, and forwards to "collectionTraces" or "failure". A ClearLogForm submission
 * clears the trace, and any request that is not a submit just forwards to "default".
 */
package com.zalrador.firenze.webui.actions.admin.diagnostics.displaylogs;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.ConsolidatorManager;
import com.zalrador.firenze.webui.forms.admin.diagnostics.clearlogs.ClearLogForm;
import com.zalrador.firenze.webui.forms.admin.diagnostics.displaylogs.DisplayLogForm;
import com.zalrador.firenze.webui.model.CollectionTrace;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.WebuiConstants;

import java.sql.Timestamp;
import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayLogAction extends Action implements WebuiConstants
{
    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
    {
        // Set before any branch, so the attribute is present whichever forward is returned.
        request.setAttribute("FIRENZECOMPONENTS", ComponentsManager.getDefaultComponents());
        if (ActionUtils.isSubmit(request) && actionForm instanceof DisplayLogForm)
            return handleCollectionTrace(actionMapping, (DisplayLogForm) actionForm, request, response);
        // A successful clear falls through to the "default" forward with only the status message
        // set.
        if (ActionUtils.isSubmit(request) && actionForm instanceof ClearLogForm) {
            try {
                ConsolidatorManager.clearCollectionTrace();
                ActionUtils.setStatus( request, "Log cleared" );
            } catch (FirenzeException me) {
                ActionUtils.setError( request, me, "Error while clearing the log" );
                return actionMapping.findForward("failure");
            }
        }
        return actionMapping.findForward("default");
    }

    public ActionForward handleCollectionTrace(ActionMapping actionMapping, DisplayLogForm form, HttpServletRequest request, HttpServletResponse response)
    {
        CollectionTrace[] workItems = null;
        try {
            // The instance defaults when blank, and both timestamps share the form's year, month
            // and date, so the window never spans more than one day.
            workItems = ConsolidatorManager.getCollectionTrace(form.getManagedDevice(),
                    form.getConsolidatorApp(),
                    form.getComponent(),
                    getInstance(form),
                    getStartTimestamp(form),
                    getEndTimestamp(form));
            // An empty result is turned into an exception so it takes the same failure path;
            // workItems is non-null then, so the generic error below is skipped.
            if(workItems.length == 0)
                throw new FirenzeException(RB.getString("NO_COLLECTION_TRACES"));
            request.setAttribute("COLLECTIONTRACES", workItems);
            return actionMapping.findForward("collectionTraces");
        } catch (FirenzeException me) {
            // workItems is still null only when getCollectionTrace itself threw, so the underlying
            // error is reported only in that case.
            if ( workItems == null ) {
                ActionUtils.setError( request, me, "Error while getting log information" );
            }
            // Every failure, empty or thrown, adds the noMessagesFound error under "logEntries"
            // and forwards to "failure".
            ActionErrors errors = new ActionErrors();
            errors.add("logEntries", new ActionError("DisplayLogForm.noMessagesFound"));
            saveErrors(request, errors);
            ActionUtils.setStatus( request, "Getting log information failed" );
            return actionMapping.findForward("failure");
        }
    }

    /**
     * Substitutes "defaultInstance" whenever StringUtils.isNullString reports the form value as
     * null-like; otherwise the value is passed as given.
     */
    private String getInstance(DisplayLogForm form)
    {
        if(StringUtils.isNullString(form.getInstance()))
            return "defaultInstance";
        else
            return form.getInstance();
    }

    /**
     * clear() drops the current time, so seconds and milliseconds end up zero. With month "3",
     * hour "9" and minute "5", the month field becomes 2 and the time is 09:05:00.000 in the
     * default time zone. Calendar is lenient by default, so minute 75 rolls over to 15 past the
     * next hour. A non-numeric field makes parseInt throw NumberFormatException, which
     * handleCollectionTrace does not catch.
     */
    private Timestamp getStartTimestamp(DisplayLogForm form)
    {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Calendar.YEAR, Integer.parseInt(form.getYear().trim()));
        /*
         * The month attribute in calendar is defined as 0--11
         */
        cal.set(Calendar.MONTH, Integer.parseInt(form.getMonth().trim())-1);
        cal.set(Calendar.DATE, Integer.parseInt(form.getDate().trim()));
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(form.getStartHour().trim()));
        cal.set(Calendar.MINUTE, Integer.parseInt(form.getStartMinute().trim()));
        return new Timestamp(cal.getTime().getTime());
    }

    /**
     * Mirrors getStartTimestamp on the same date but uses the end hour and minute; nothing here
     * checks that the end comes after the start.
     */
    private Timestamp getEndTimestamp(DisplayLogForm form)
    {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Calendar.YEAR, Integer.parseInt(form.getYear().trim()));
        /*
         * The month attribute in calendar is defined as 0--11
         */
        cal.set(Calendar.MONTH, Integer.parseInt(form.getMonth().trim())-1);
        cal.set(Calendar.DATE, Integer.parseInt(form.getDate().trim()));
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(form.getEndHour().trim()));
        cal.set(Calendar.MINUTE, Integer.parseInt(form.getEndMinute().trim()));
        return new Timestamp(cal.getTime().getTime());
    }
}
