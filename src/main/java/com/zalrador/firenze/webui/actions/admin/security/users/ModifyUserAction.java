/*
 * Edits an existing user. execute takes the name from the form or the "name" parameter, loads the
 * user, and puts it on the request with its position, the user count and the filtered event
 * monitor list. On submit, modifyUser copies the form onto the loaded user. The role and archived
 * report group must then exist before security is saved and the password is updated or cleared,
 * and the user may be emailed. Cancel forwards to "cancel"; a first visit or a failed save refills
 * a new form from the user with initForm and shows the default page.
 */
package com.zalrador.firenze.webui.actions.admin.security.users;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.webui.ArchivedReportGroup;
import com.zalrador.firenze.common.model.webui.Role;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.EventMonitorManager;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.forms.admin.security.users.ModifyUserForm;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.ValidationUtils;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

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
 * Modify an existing User
 *
 */
public class ModifyUserAction extends Action
    implements UsersConstants
{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        // The form can be null when this action is reached without a form bean; the "name"
        // parameter is then used, and a missing name forwards to "cancel".
        ModifyUserForm modifyUserForm = (ModifyUserForm) form;

        String name = null;
        if ( modifyUserForm != null )
        {
            name = modifyUserForm.getName();
        }
        else
        {
            name = request.getParameter("name");

            if (name == null)
            {
                // If another action was used to fall through to this one, it should pass
                // the name of the user being modified
                return mapping.findForward("cancel");
            }
        }

        User user = null;

        try
        {
            // A lookup that throws leaves user null, which the not-found check below reports.
            user = PrivilegeManager.getUser(name);
            request.setAttribute("selectedUser", user);
        }
        catch (FirenzeException fze)
        {

            // If user is null then let the next step bomb out
        }

        ActionErrors errors = new ActionErrors();

        if (user == null)
        {
            errors.add("name", new ActionError("UserAction.name.userNotExists"));
        }

        if (errors.size() > 0)
        {
            saveErrors(request, errors);
            ActionUtils.setStatus(request, "User does not exist");
            return mapping.findForward("default");
        }

        /***** find the relative user position and the total number of users *****/
        int userCount;
        int index;
        try {
            // The position is 1-based in PrivilegeManager's unsorted order; a user missing from
            // that list gives indexOf -1, so index 0.
            userCount = PrivilegeManager.getUsers().size();
            index =  PrivilegeManager.getUsers().indexOf(user) + 1;
        }
        catch (FirenzeException fze) {
            ActionUtils.setError(request, fze, "Error loading users list");
            ActionUtils.setStatus(request, "Loading users list failed");
            return mapping.findForward("error");
        }
        request.setAttribute("currentIndex", new Integer(index) );
        request.setAttribute("userCount", new Integer(userCount));

        try
        {
            request.setAttribute( "webuiCurrentEventMonitorList", EventMonitorManager.getEventMonitorConfigFiltered() );
        }
        catch ( FirenzeException ex )
        {
            ActionUtils.setError( request, ex, "Error Listing Event Monitors" );
            ActionUtils.setStatus( request, "Listing Event Monitors failed" );

            return mapping.findForward("error");
        }


        if (ActionUtils.isSubmit(request))
        {
            // The form values are written onto the loaded user before the role and group checks,
            // so a failed check still leaves the edited values in that object.
            modifyUser(user, modifyUserForm);

            try
            {
                // The role is looked up by the name from the form; a missing role throws, and the
                // catch below records the error and the form is shown again.
                Role role = PrivilegeManager.getRole(modifyUserForm.getRole());

                if (role == null)
                {
                    throw new FirenzeException(RB.getString("ROLE_NOT_EXISTS_ERROR", modifyUserForm.getRole()));
                }

                // The group is looked up from the user, which already holds the form's archived
                // report group.
                ArchivedReportGroup archivedreportGroup = PrivilegeManager.getArchivedReportGroup(user);
                if (archivedreportGroup == null)
                {
                    throw new FirenzeException(RB.getString("ARCHIVED_REP_GRP_NOT_EXISTS_ERROR", modifyUserForm.getArchivedReportGroup()));
                }

                // Security is saved before any password handling; password updates go through
                // setPassword separately.
                PrivilegeManager.saveSecurity();
                boolean wasChanged = false;

                // The confirmation is read straight from the request parameters, not from the
                // form.
                String confirmPassword = request.getParameter("confirmPassword");

                if (user.usesPassword())
                {
                    // An empty new password leaves the password unchanged. A missing or mismatched
                    // confirmation returns to the form with an error, and the edits already saved
                    // above stay saved.
                    if ( ! ValidationUtils.isEmpty( modifyUserForm.getNewPassword() ) )
                    {
                        if (confirmPassword != null && modifyUserForm.getNewPassword().equals(confirmPassword))
                        {
                            PrivilegeManager.setPassword( user.getName(), modifyUserForm.getNewPassword() );
                            wasChanged = true;
                        }
                        else
                        {
                            errors.add("confirmPassword", new ActionError("UserAction.name.passwordNotMatches"));
                            saveErrors(request, errors);
                            return mapping.findForward("default");
                        }
                    }
                }

                // For users without a password, setPassword is called with null, and this always
                // counts as a change, so such users are emailed on each save unless the no-email
                // box is checked.
                if (!user.usesPassword())
                {
                    PrivilegeManager.setPassword(user.getName(), null);
                    wasChanged = true;
                }

                // Only a password change or clear leads to mail; saving other fields alone sends
                // none.
                if (wasChanged)
                {
                    if ( ! modifyUserForm.getNoEmail() )
                    {
                        // Send mail to the existing user specifying that the account (and possibly the password) has changed
                        try
                        {
                            WebuiUtils.sendMail(modifyUserForm.getEmail(),
                                                "Zalrador Longitude user - " + user.getName(),
                                                modifyUserMessage(modifyUserForm, user));
                        }
                        catch (FirenzeException fze)
                        {
                            ActionUtils.setError(request, fze, "Error sending email - check email address or mail server");
                            ActionUtils.setStatus(request, "Sending email failed");
                        }
                    }
                }

                // Success is reported even when the mail failed, since a mail error is only
                // recorded.
                ActionUtils.setStatus(request, "Changes to user \"" + user.getName() + "\" saved successfully");

                // Save updated user and exit to success page.
                return mapping.findForward("success");
            }
            catch (FirenzeException fze)
            {
                // After a failed save, control falls through to the cancel check and initForm,
                // which refills the form from the user object, including its edited values.
                ActionUtils.setError(request, fze, "Error saving user");
                ActionUtils.setStatus(request, "Saving user failed");
            }
        }

        // Reached on a non-submit request or after a failed save.
        if (ActionUtils.isCancel(request))
        {
            // Cancel was chosen - just drop the updated user without changing anything.
            return mapping.findForward("cancel");
        }

        // Default.  Generally the first time into the action only.  Load the form bean
        // with the current user data and forward to the defined default page.
        initForm(user, request);

        // Send control to default.
        return mapping.findForward("default");
    }

    /**
     * Copies the editable fields onto the given user and returns that same object; the name and
     * password are not touched here. The event monitor restriction and both operating system
     * authentication fields become empty strings when their checkboxes are off.
     */
    private User modifyUser(User user, ModifyUserForm modifyUserForm)
    {
        user.setFullName(modifyUserForm.getFullName());
        user.setRole(modifyUserForm.getRole());
        user.setArchivedReportGroup(modifyUserForm.getArchivedReportGroup());
        user.setEventMonitorRestriction(modifyUserForm.getIsEventMonitorRestriction() ? modifyUserForm.getEventMonitorRestriction():"");
        user.setEmailAddress(modifyUserForm.getEmail());
        user.setDepartment(modifyUserForm.getDepartment());
        user.setDefaultView(modifyUserForm.getDefaultView());
        user.setRestrict(modifyUserForm.getRestrict());
        user.setAuthenticateViaComputers(modifyUserForm.getIsAuthenticate() ? modifyUserForm.getAuthenticateViaComputers():"");
        user.setAuthenticateViaUser(modifyUserForm.getIsAuthenticate() ? modifyUserForm.getAuthenticateViaUser():"");
        user.setHint(modifyUserForm.getHint());

        return user;
    }

    /**
     * Builds a new form from the user and stores it in the session as "ModifyUserForm", replacing
     * any earlier one. The restriction checkbox is set when the stored restriction is not all
     * whitespace, and the authenticate checkbox is set when the user does not use a password.
     * Password and hint fields are left unset.
     */
    private void initForm(User user, HttpServletRequest request)
    {
        ModifyUserForm modifyUserForm = new ModifyUserForm();
        modifyUserForm.setName(user.getName());
        modifyUserForm.setFullName(user.getFullName());
        modifyUserForm.setRole(user.getRole());
        modifyUserForm.setArchivedReportGroup( user.getArchivedReportGroup());
        modifyUserForm.setIsEventMonitorRestriction( !StringUtils.isWhiteSpace( user.getEventMonitorRestriction() ) );
        modifyUserForm.setEventMonitorRestriction(user.getEventMonitorRestriction());
        modifyUserForm.setEmail(user.getEmailAddress());
        modifyUserForm.setDepartment(user.getDepartment());
        modifyUserForm.setDefaultView(user.getDefaultView());
        modifyUserForm.setRestrict(user.getRestrict());
        modifyUserForm.setAuthenticateViaComputers(user.getAuthenticateViaComputers());
        modifyUserForm.setAuthenticateViaUser(user.getAuthenticateViaUser());
        modifyUserForm.setIsAuthenticate(!user.usesPassword());

        request.getSession().setAttribute("ModifyUserForm", modifyUserForm);
    }

    /**
     * Builds the change-notice mail from the user's current values. A user with no
     * authenticate-via-computers list gets the form's new password printed; otherwise the
     * operating system user and computers are named.
     */
    private String modifyUserMessage(ModifyUserForm modifyUserForm, User user)
    {
        StringWriter w = new StringWriter(500);
        PrintWriter out = new PrintWriter(w);

        out.println(user.getFullName() + ",");
        out.println("");
        out.println("You have been modified as a Zalrador Longitude user.  ");
        out.println("Your user name is: " + user.getName());

        String authComputers = user.getAuthenticateViaComputers();
        if ( ValidationUtils.isEmpty(authComputers) )
        {
            out.println("Your password is: \"" + modifyUserForm.getNewPassword() + "\"");
            out.println("");
        }
        else
        {
            out.println("Your password is that of the operating system user " + user.getAuthenticateViaUser() + " and is authenticated against these computer(s): " + user.getAuthenticateViaComputers());
            out.println("");
        }
        out.println("Sincerely,");
        out.println("Longitude System Administrator");

        // Closing the PrintWriter flushes it into the StringWriter before the text is returned.
        out.close();

        return w.toString();
    }

}
