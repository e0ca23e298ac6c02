/*
 * Struts action that shows and saves the comma-separated list of SLA holiday dates, once the
 * caller passes the package access check. A plain request puts the stored list into the
 * "holidaysList" request attribute and shows the "default" page. Cancel goes to "done". A submit
 * checks each entry against a yyyy-mm-dd pattern, then either stores the text or shows it again
 * with errors.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.sla;

import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.consolidator.SlaHolidaysManager;
import com.zalrador.firenze.webui.utils.ActionUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

/**
 * Action class to add public holidays.
 */
public class AddHolidaysAction extends Action
{
	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req,
		HttpServletResponse res) throws Exception
	{
		if (!FunctionsManager.isAllowedForPackage(getClass()))
			return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");

		// The stored list is read before branching so that a submit can choose: null means no row
		// exists yet and the text is inserted; anything else means it is updated.
		String holidaysList = SlaHolidaysManager.getHolidays();
		if (req.getParameter("webuiSubmit") != null) {
			String holidays = req.getParameter("holidays");

			ActionErrors errs = new ActionErrors();

			// A blank submission skips validation entirely and is saved as given.
			if (!StringUtils.isWhiteSpace(holidays)) {
				String[] h = holidays.split(",");
				for (int i = 0; i < h.length; ++i) {
					// Only the shape of each entry is checked, not whether it is a real calendar
					// date. split does not trim, so a space after a comma makes the next entry
					// fail the full-string match.
					if (!h[i].matches("\\d{4}-\\d{2}-\\d{2}")) {
						errs.add("format", new ActionError("Holidays.format", h[i]));
					}
				}
			}

			if (errs.isEmpty()) {
				if (holidaysList == null) {
					SlaHolidaysManager.insertHolidays(holidays);
				} else {
					SlaHolidaysManager.updateHolidays(holidays);
				}

				ActionUtils.setStatus(req, "Holidays saved successfully");
				return actionMapping.findForward("done");
			} else {
				saveErrors(req, errs);
				// The rejected text is sent back, not the stored list, so the user can correct
				// what they typed.
				req.setAttribute("holidaysList", holidays);
				ActionUtils.setStatus(req, "Saving holidays failed");
				return actionMapping.findForward("default");
			}
		} else if (req.getParameter("webuiCancel") != null) {
			return actionMapping.findForward("done");
		} else {
			req.setAttribute("holidaysList", holidaysList);
			return actionMapping.findForward("default");
		}
	}
}
