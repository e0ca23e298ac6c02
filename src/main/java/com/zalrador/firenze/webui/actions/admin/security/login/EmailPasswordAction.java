/*
 * Resets a forgotten password: it looks up the account named in `EmailPasswordForm`, generates a
 * new password and mails it to the account's email address. A missing account, or an account that
 * does not use a password, produces a field error on "name" and the "failure" forward. The mail is
 * sent before the password is stored, so if sending throws, the old password is left unchanged. A
 * successful reset also sets the password hint to an empty string.
 */
package com.zalrador.firenze.webui.actions.admin.security.login;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.forms.admin.security.login.EmailPasswordForm;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.CryptUtils;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EmailPasswordAction extends Action implements LoginConstants
{
	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm,
								  HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse)
	{
		EmailPasswordForm form = (EmailPasswordForm)actionForm;
		String name = form.getName();
		User user;

		// get user
		try
		{
			user = PrivilegeManager.getUser(name);
			if (user == null)
			{
				/* no such account */
				ActionErrors errs = new ActionErrors();
				errs.add("name", new ActionError("EmailPasswordAction.name.doesntExist"));
				saveErrors(httpServletRequest, errs);
				ActionUtils.setStatus(httpServletRequest, "Loading user information failed");
				return actionMapping.findForward("failure");
			}
			// Accounts that authenticate without a password have nothing to reset, so they stop
			// here with a separate error key.
			if (!user.usesPassword())
			{
				/* account doesn't use a password */
				ActionErrors errs = new ActionErrors();
				errs.add("name", new ActionError("EmailPasswordAction.name.authenticate"));
				saveErrors(httpServletRequest, errs);
				ActionUtils.setStatus(httpServletRequest, "Loading user information failed");
				return actionMapping.findForward("failure");
			}
		}
		catch (FirenzeException e)
		{
			ActionUtils.setError(httpServletRequest, e, "Error loading user information");
			ActionUtils.setStatus(httpServletRequest, "Loading user information failed");
			return actionMapping.findForward("failure");
		}

		// generate and email password
		String pwordString = CryptUtils.generatePassword();
		// The address is set before sending, so both the success page and the failure page can
		// show where the mail went.
		httpServletRequest.setAttribute("email", user.getEmailAddress());
		try
		{
			// If `sendMail` throws, the next line is skipped and the stored password stays as it
			// was.
			WebuiUtils.sendMail(user.getEmailAddress(), "User " + name + " - Password Request", "User " + name + " password reset to: \"" + pwordString + "\". Please reset the password after login.");			
			// The hint is cleared because it described the old password.
			PrivilegeManager.setPasswordAndHint(user.getName(), pwordString, "");		
			ActionUtils.setStatus(httpServletRequest, "Email sent sucessfully");
		}
		catch (FirenzeException e)
		{
			ActionUtils.setError(httpServletRequest, e, "Error while sending email or changing password. Check detailed errors.");
			ActionUtils.setStatus(httpServletRequest, "Sending email failed");
			return actionMapping.findForward("failure");
		}
		return actionMapping.findForward("success");
	}
}
