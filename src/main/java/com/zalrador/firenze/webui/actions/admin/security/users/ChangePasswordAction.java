/*
 * Lets the logged-in user change their own password and hint. On submit it reloads the session's
 * "webuiUser" through PrivilegeManager, runs the form's own validation, checks the old password
 * with isPasswordValid, and stores the new password and hint with setPasswordAndHint only when no
 * errors remain. Cancel forwards to "cancel"; any other request shows the default page.
 */
package com.zalrador.firenze.webui.actions.admin.security.users;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.forms.admin.security.users.ChangePasswordForm;
import com.zalrador.firenze.webui.utils.ActionUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *
 * Change a password for an existing user.  This requires that
 * the user specify the previous password.
 *
 */
public class ChangePasswordAction extends Action
    implements UsersConstants
{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        if (ActionUtils.isSubmit(request))
        {
            ChangePasswordForm changePasswordForm = (ChangePasswordForm) form;
            // The form is also put on the request under "ChangePasswordForm" so the redisplayed
            // page can read the entered values.
            request.setAttribute("ChangePasswordForm", changePasswordForm);

            // The session copy of the user supplies only the name; the user record itself is
            // reloaded from PrivilegeManager.
            User tuser = (User) request.getSession().getAttribute("webuiUser");
            User user = null;
            try
            {
                user = PrivilegeManager.getUser(tuser.getName());
            }
            catch (FirenzeException fze)
            {
                // Failing to load the current user goes to the "error" page rather than back to
                // the form.
                ActionUtils.setError(request, fze, "Current user not set.");
                ActionUtils.setStatus(request, "Getting current user failed");
                return mapping.findForward("error");
            }

            // validate is called with a null mapping; the form's field errors are collected first
            // and the old-password check adds to the same set, so both kinds are reported
            // together.
            ActionErrors errors = changePasswordForm.validate(null, request);

            if (!validatePassword(user, changePasswordForm.getOldPassword()))
            {
                errors.add("oldPassword", new ActionError("ChangePasswordAction.oldPassword.inCorrect"));
            }

            if (errors.size() > 0)
            {
                saveErrors(request, errors);
                ActionUtils.setStatus(request, "Updating the user password failed");
                return mapping.findForward("default");
            }
            else
            {
                try
                {
                    // Storage is by user name; a failure here goes to the "error" page instead of
                    // redisplaying the form.
                    PrivilegeManager.setPasswordAndHint(user.getName(), changePasswordForm.getNewPassword(),changePasswordForm.getHint());
                }
                catch (FirenzeException fze)
                {
                    ActionUtils.setError(request, fze, "Error updating the user password");
                    ActionUtils.setStatus(request, "Updating the user password failed");

                    return mapping.findForward("error");
                }

                ActionUtils.setStatus(request, "Password changed successfully");
                return mapping.findForward("success");
            }
        }
        else if (ActionUtils.isCancel(request))
        {
            // Submit is checked first, so cancel applies only to a request that is not a submit.
            return mapping.findForward("cancel");
        }

        // Send control to default.
        return mapping.findForward("default");
    }

    /**
     * Any FirenzeException from the check counts as a wrong password, so a lookup failure also
     * shows the "old password incorrect" message.
     */
    private boolean validatePassword(User user, String password)
    {
        try
        {
            return PrivilegeManager.isPasswordValid(user.getName(), password);
        }
        catch (FirenzeException fze)
        {
            return false;
        }
    }

}
