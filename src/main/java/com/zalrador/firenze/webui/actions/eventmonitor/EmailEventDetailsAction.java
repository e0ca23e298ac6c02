/*
 * Emails the details of an event from a popup form. On submit it reads the recipients, sender,
 * subject and event fields from request parameters, checks the addresses with validateEmailForm,
 * builds an HTML body of labelled lines with each value HTML-escaped, and sends it through
 * EmailUtils. The result is given to the view as "resultMsg": empty, "Email sent." or "Email
 * failed.". Validation errors are saved for the view's error display, and no mail is sent while
 * any error exists.
 */
package com.zalrador.firenze.webui.actions.eventmonitor;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.smtp.EmailUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.ValidationUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.ResponseUtils;

public class EmailEventDetailsAction extends Action {
    private static final FirenzeLogger logServer = ServerLogger.getLogger();
    /**
     * Records failed sends together with the exception.
     */
    private static final FirenzeLogger logErr = ErrorLogger.getLogger();
    /**
     * Records each send attempt with its recipients and subject.
     */
    private static final FirenzeLogger logActivity = ActivityLogger.getLogger();

    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm,
        HttpServletRequest req, HttpServletResponse res) {

        // Reset first so that the first open of the popup, or a submit that fails validation,
        // shows no message.
        req.setAttribute("resultMsg","");
        
        // load the values from the popup, email them and return a resultMsg string
        if (ActionUtils.isSubmit(req)) {

            // Recipients may be separated by commas or spaces; validateEmailForm parses the same
            // parameter again in the same way.
            String[] toAddresses = StringUtils.removeDuplicates(StringUtils.splitCommaOrSpaceDelimiter(req.getParameter("toAddresses")));
            String fromAddress = req.getParameter("fromAddress");

            String subject = req.getParameter("subject");
  
            String date = req.getParameter("date");
            String severity = req.getParameter("severity");
            String application = req.getParameter("application");
            String component = req.getParameter("component");
            String name = req.getParameter("name");
            String computer = req.getParameter("computer");
            String instance = req.getParameter("instance");
            String measuredObject = req.getParameter("measuredObject");
            String expiration = req.getParameter("expiration");
            String summary = req.getParameter("summary");
            String text = req.getParameter("text");
            String notes = req.getParameter("notes");
            String source = req.getParameter("source");
            String logFile = req.getParameter("logFile");
            String category = req.getParameter("category");
            String eventType = req.getParameter("eventType");
            String eventId = req.getParameter("eventId");
            String configType = req.getParameter("configType");

            // isSubmit is already true here, so the method returns a non-null error set, empty
            // when both the recipients and the sender pass.
            ActionErrors errors = validateEmailForm(req);
            if (errors.isEmpty()) {
                StringBuffer htmlbuf = new StringBuffer();
                // ResponseUtils.filter escapes HTML special characters, so event text can't add
                // markup to the HTML body.
                htmlbuf.append("Date: " + ResponseUtils.filter(date) + "<br>");

                // A configType of "WindowsEventLog", in any case, selects the Windows event log
                // fields; any other value selects the generic monitor fields.
                if (configType.equalsIgnoreCase("WindowsEventLog")) {
                    htmlbuf.append("Source: " + ResponseUtils.filter(source) + "<br>");
                    htmlbuf.append("Log File: " + ResponseUtils.filter(logFile) + "<br>");
                    htmlbuf.append("Category: " + ResponseUtils.filter(category) + "<br>");
                    htmlbuf.append("Event Type: " + ResponseUtils.filter(eventType) + "<br>");
                    htmlbuf.append("Event ID: " + ResponseUtils.filter(eventId) + "<br>");
                    htmlbuf.append("Computer: " + ResponseUtils.filter(computer) + "<br>");
                } else {
                    htmlbuf.append("Severity: " + ResponseUtils.filter(severity) + "<br>");
                    htmlbuf.append("Application: " + ResponseUtils.filter(application) + "<br>");
                    htmlbuf.append("Component: " + ResponseUtils.filter(component) + "<br>");
                    htmlbuf.append("Name: " + ResponseUtils.filter(name) + "<br>");
                    htmlbuf.append("Computer: " + ResponseUtils.filter(computer) + "<br>");
                    htmlbuf.append("Instance: " + ResponseUtils.filter(instance) + "<br>");
                    htmlbuf.append("Measured Object: " + ResponseUtils.filter(measuredObject) + "<br>");
                    htmlbuf.append("Expiration: " + ResponseUtils.filter(expiration) + "<br>");
                    htmlbuf.append("Summary: " + ResponseUtils.filter(summary) + "<br>");
                }
                // Full Text and Notes are added for both layouts, and Notes comes last with no
                // trailing line break.
                htmlbuf.append("Full Text: " + ResponseUtils.filter(text) + "<br>");
                htmlbuf.append("Notes: " + ResponseUtils.filter(notes));
                // The attempt is logged before sending, so a failed send leaves both an activity
                // line and an error line.
                if (toAddresses.length > 0) {
                    logActivity.log("Sending event details e-mail to " + StringUtils.join(toAddresses, " ") + " subject: " + subject);
                }
                try {
	                EmailUtils.sendHtmlMail(toAddresses, fromAddress, subject, htmlbuf.toString(),null);
	                req.setAttribute("resultMsg","Email sent.");
                } catch (FirenzeException ex) {
                	logErr.log("Error while sending event details e-mail to " + StringUtils.join(toAddresses, " ") + " subject: " + subject, ex);
                	req.setAttribute("resultMsg","Email failed.");
                }
            }
            // Errors are stored through Struts' saveErrors so the view's error tags can show them
            // next to the address fields.
            if (errors != null && !errors.isEmpty()) {
                saveErrors(req, errors);
            }
        }

        return actionMapping.findForward("default");
    }

    /**
     * Returns null when the request is not a submit. Otherwise it returns ActionErrors with one
     * entry under "toAddresses" for each invalid recipient and one under "fromAddress" for an
     * invalid sender; for example, two bad recipients plus a bad sender give three entries.
     */
    public static ActionErrors validateEmailForm(HttpServletRequest req) {
        if (ActionUtils.isSubmit(req)) {
            String[] toAddresses = StringUtils.removeDuplicates(StringUtils.splitCommaOrSpaceDelimiter(req.getParameter("toAddresses")));
            String fromAddress = req.getParameter("fromAddress");
            ActionErrors errors = new ActionErrors();
            // An empty recipient list gives a single error that carries the whole array, and the
            // per-address loop is skipped.
            if (ValidationUtils.isEmpty(toAddresses)) {
                errors.add("toAddresses", new ActionError("EmailReportAction.email.bad", toAddresses));
            } else {
                for (int i=0; i<toAddresses.length; i++) {
                    if (!ValidationUtils.isEmail(toAddresses[i])) {
                        errors.add("toAddresses", new ActionError("EmailReportAction.email.bad", toAddresses[i]));
                    }
                }
            }
            // The sender is checked whatever the result of the recipient checks, so both fields
            // can report errors at once.
            if (!ValidationUtils.isEmail(fromAddress)) {
                errors.add("fromAddress", new ActionError("EmailReportAction.email.bad", fromAddress));
            }
            return errors;
        }
        return null;
    }
}
