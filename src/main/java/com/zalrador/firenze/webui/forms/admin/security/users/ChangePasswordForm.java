/*
 * Checks a password change request. It tests the new password's length, whether it matches the
 * confirmation, and an optional hint. The old password is stored but not checked here. Validate
 * always returns a collection, which is empty when all checks pass, and reset clears nothing.
 */
package com.zalrador.firenze.webui.forms.admin.security.users;

import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.utils.ValidationUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class ChangePasswordForm extends ActionForm
{
    private String oldPassword = null;
    private String newPassword = null;
    private String newPasswordAgain;
    /**
     * Defaults to "", which skips the hint check because a blank hint is not validated.
     */
    private String hint = "";

    @Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        ActionErrors errors = new ActionErrors();

        // A null new password skips the length rule; five characters gives tooshort and six
        // passes.
        if(newPassword != null) {
            if(newPassword.length() < 6) {
                errors.add("newPassword", new ActionError("ChangePasswordForm.newPassword.tooshort"));
            }
        }

        // A mismatch is reported on the confirmation field, not on newPassword.
        if(!StringUtils.equalsNullSafe(newPassword, newPasswordAgain)) {
            errors.add("newPasswordAgain", new ActionError("ChangePasswordForm.newPasswordAgain.doesntMatch"));
        }

        if(!StringUtils.isWhiteSpace(hint)) {
            // A hint longer than 30 characters and one that fails the hint pattern give the same
            // message.
            if(!ValidationUtils.isHint(hint) || hint.length() > 30) {
                errors.add("hint", new ActionError("ChangePasswordForm.hint.bad"));
            }
        }

        return errors;
    }

    public void reset(ActionMapping mapping, HttpServletRequest request) {
    }

    public String getNewPassword()
    {
        return newPassword;
    }

    public String getOldPassword()
    {
        return oldPassword;
    }

    public void setNewPassword(String newPassword)
    {
        this.newPassword = newPassword;
    }

    public void setOldPassword(String oldPassword)
    {
        this.oldPassword = oldPassword;
    }

    public String getNewPasswordAgain()
    {
        return newPasswordAgain;
    }

    public void setNewPasswordAgain(String newPasswordAgain)
    {
        this.newPasswordAgain = newPasswordAgain;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
