/*
 * Validates and sends an archived report by email from a Struts request. doEmail puts the return
 * URL and an ArchivedReport into request attributes for the email page. On submit it re-reads the
 * form parameters and checks them with validateEmailForm. It then picks the archive file whose
 * type matches the requested format and hands it to ReportUtils along with a run date. Success or
 * cancel forwards to "default"; a first display, validation errors or a send failure forward to
 * "email".
 */
package com.zalrador.firenze.webui.actions.reporting;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.actions.reporting.run.ArchivedReport;
import com.zalrador.firenze.webui.controller.reports.ReportInfo;
import com.zalrador.firenze.webui.controller.reports.ReportUtils;
import com.zalrador.firenze.webui.forms.reporting.ReportInstanceForm;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.ValidationUtils;

import java.io.File;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ReportActionUtils {
	public static final String REPORT_INSTANCE="instance";
	public static final String REPORT_TEMPLATE="template";

	public static ActionErrors validateEmailForm(HttpServletRequest req) {
		ActionErrors errors = null;
		if (ActionUtils.isSubmit(req)) {
			String[] toAddresses = StringUtils.removeDuplicates(StringUtils.splitCommaOrSpaceDelimiter(req.getParameter("toAddresses")));
			String fromAddress = req.getParameter("fromAddress");
			String subject = req.getParameter("subject");
			String message = req.getParameter("message");
			String format = req.getParameter("format");      
			errors = new ActionErrors();
			if (ValidationUtils.isEmpty(toAddresses)) {
				errors.add("toAddresses", new ActionError("EmailReportAction.email.bad", toAddresses));
			}
			// Each invalid recipient adds its own error under the same "toAddresses" key, so one
			// field can show several messages.
			for (int i = 0; i < toAddresses.length; i++) {
				if (!ValidationUtils.isEmail(toAddresses[i])) {
					errors.add("toAddresses", new ActionError("EmailReportAction.email.bad", toAddresses[i]));
				}
			}
			if (!ValidationUtils.isEmail(fromAddress)) {
				errors.add("fromAddress", new ActionError("EmailReportAction.email.bad", fromAddress));
			}
			if (ValidationUtils.isEmpty(format)) {
				errors.add("format", new ActionError("EmailReportAction.format.bad", fromAddress));
			}
		}
		return errors;
	}

	public static ActionForward doEmail(ActionMapping actionMapping, HttpServletRequest req, ReportInstanceForm form, File reportDir, String returnUrl) {
		ActionForward next = null;
		// These attributes are set before the submit check so the email page can show the report
		// and return link on first display and after a failed attempt.
		req.setAttribute("returnUrl",returnUrl);
		ArchivedReport archivedReport = new ArchivedReport(form.getInstance(), form.getTemplate(), reportDir);
		req.setAttribute("emailArchivedReport", archivedReport);
		if (ActionUtils.isSubmit(req)) {
			String toadresses[];
			String from;
			String subject;
			String message;
			String format;
			ActionErrors errors;

			toadresses = StringUtils.removeDuplicates(StringUtils.splitCommaOrSpaceDelimiter(req.getParameter("toAddresses")));
			from = req.getParameter("fromAddress");
			subject = req.getParameter("subject");
			message = req.getParameter("message");
			format = req.getParameter("format");

			// An unchecked checkbox sends no parameter, so the flag is reset to false first and
			// set to true only when the parameter is present.
			form.setAttachZip(false);
			if(req.getParameter("attachZip")!=null) {
				form.setAttachZip(true);
			}

			// This runs inside the submit branch, where validateEmailForm returns a non-null
			// ActionErrors.
			errors = validateEmailForm(req);

			if (errors.isEmpty()) {
				File reportFile = null;               
				ArchivedReport.ArchiveFile[] fileList = archivedReport.getArchiveFiles();

				// The first archive file whose type equals the requested format is chosen, and any
				// later file of the same type is ignored.
				for (int i = 0; i < fileList.length; i++) {
					if (fileList[i].getType().equals(format)) {
						reportFile = fileList[i].getFile();
						break;                  
					}
				}

				try {
					Date runDate = new Date();
					// Without a runTime parameter the current time is the run date; otherwise the
					// string is parsed by the Date(String) constructor.
					if(req.getParameter("runTime")!=null) {
						String runTime = req.getParameter("runTime");
						runDate = new Date(runTime);
					}

					ReportInfo reportInfo = new ReportInfo(reportFile.getParentFile(), null);

					ReportUtils.sendReportEmail(reportInfo, form.getInstance(), form.getTemplate(), runDate, 
							toadresses, from, subject, message); 

					ActionUtils.setStatus(req, "Report "+reportFile.getName()+" sent successfully");
					return actionMapping.findForward("default");
				}
				catch (FirenzeException e) {
					ActionUtils.setError(req, e, "Unable to send report as email.");
					ActionUtils.setStatus(req, "Sending report as email "+reportFile.getName()+" failed");
				}
			}
		}

		if (ActionUtils.isCancel(req)) {
			return actionMapping.findForward("default");
		}     
		next = actionMapping.findForward("email");
		return next;
	}
}
