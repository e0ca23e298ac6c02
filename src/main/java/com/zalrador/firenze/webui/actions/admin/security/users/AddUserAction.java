/*
 * Handles the add-user page in three ways, chosen from the request. Cancel drops the form held in
 * the session. Submit rejects an existing or reserved name, builds a User from the form, hashes
 * its password when it uses one, stores it and saves security through PrivilegeManager, then may
 * email the new user. Any other request loads the filtered event monitor list for the page.
 * Failures before the save return "default" so the form is shown again, while a failed email still
 * ends at "success".
 */
package com.zalrador.firenze.webui.actions.admin.security.users;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.common.tcpip.TcpUtils;
import com.zalrador.firenze.webui.controller.EventMonitorManager;
import com.zalrador.firenze.webui.controller.LicenseManager;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.forms.admin.security.users.AddUserForm;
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
 * Add a new user
 *
 */
public class AddUserAction extends Action
    implements UsersConstants
{
    /**
     * Cancel is tested before submit, so a request that is both is treated as a cancel.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        if (ActionUtils.isCancel(request))
        {
            // Drops the form kept in the session under "AddUserForm" so a later visit does not
            // show these entries.
            request.getSession().removeAttribute("AddUserForm");
            return mapping.findForward("cancel");
        }

        if (ActionUtils.isSubmit(request))
        {
            AddUserForm addUserForm = (AddUserForm) form;
            User user = null;

            try
            {
                // A lookup that throws counts as "no such user"; only a non-null result blocks the
                // add.
                user = PrivilegeManager.getUser(addUserForm.getName());
            }
            catch (FirenzeException fze)
            {
                // ignore - user shouldn't be found!
            }

            ActionErrors errors = new ActionErrors();

            if (user != null)
            {
                // An existing user named "batch", in any letter case, gets the reserved-name
                // message instead of the duplicate-name message.
                if ( "batch".equalsIgnoreCase(user.getName()))
                {
                    errors.add("name", new ActionError("AddUserAction.name.userReserved"));
                }
                else
                {
                    errors.add("name", new ActionError("AddUserAction.name.userExists"));
                }
            }

            // At this point errors can hold only the single name error added above.
            if (errors.size() > 0)
            {
                saveErrors(request, errors);
                return mapping.findForward("default");
            }
            else
            {
                // createNewUser copies the plain password from the form into the new user; the
                // steps below may replace it.
                User newUser = createNewUser(addUserForm);

                // This second reserved-name check is on the built user, so a "batch" name is
                // refused even when the lookup above found no stored user.
                if ( "batch".equalsIgnoreCase(newUser.getName()))
                {
                    errors.add("name", new ActionError("AddUserAction.name.userReserved"));
                    saveErrors(request, errors);
                    return mapping.findForward("default");
                }

                // For password users, the plain text copied in by createNewUser is replaced with
                // the value from getHashedPassword before the user is stored; other users keep the
                // password value the form supplied.
                if (newUser.usesPassword() )
                {
                    newUser.setPassword(PrivilegeManager.getHashedPassword(newUser, addUserForm.getNewPassword()));
                }

                try
                {
                    // addUser runs before saveSecurity so the saved data includes the new user; if
                    // either throws, the form is redisplayed with the error and no email is sent.
                    PrivilegeManager.addUser(newUser);
                    PrivilegeManager.saveSecurity();
                }
                catch (FirenzeException fze)
                {
                    ActionUtils.setError(request, fze, "Error adding user");
                    ActionUtils.setStatus(request, "Adding user failed");

                    return mapping.findForward("default");
                }

                // Mail goes out only after a successful save, and only when the no-email box is
                // unchecked; a mail failure is recorded on the request but the user stays created
                // and the success status and forward still follow.
                if ( !addUserForm.getNoEmail() )
                {
                    // Send mail to the new user specifying the account and password
                    try
                    {
                        // The subject carries the new user's name; the body comes from
                        // newUserMessage.
                        WebuiUtils.sendMail(addUserForm.getEmail(),
                                            "New Zalrador Longitude user - " + newUser.getName(),
                                            newUserMessage(addUserForm));
                    }
                    catch (FirenzeException fze)
                    {
                        ActionUtils.setError(request, fze, "Error sending email - check email address or mail server");
                        ActionUtils.setStatus(request, "Sending email failed");
                    }
                }

                ActionUtils.setStatus(request, "User \"" + newUser.getName() + "\" created successfully");
                return mapping.findForward("success");
            }
        }
        else
        {
            try
            {
                // Reached on a first display (neither cancel nor submit): the filtered event
                // monitor list is put on the request for the page, and a lookup failure forwards
                // to "error" instead.
                request.setAttribute( "webuiCurrentEventMonitorList", EventMonitorManager.getEventMonitorConfigFiltered() );
            }
            catch ( FirenzeException ex )
            {
                ActionUtils.setError( request, ex, "Error Listing Event Monitors" );
                ActionUtils.setStatus( request, "Listing Event Monitors failed" );

                return mapping.findForward("error");
            }
        }

        // Send control to default.
        return mapping.findForward("default");
    }

    /**
     * Builds the plain-text welcome mail from the form's values, with the local host name from
     * TcpUtils in the login address. Which password line appears depends on whether the
     * authenticate-via-computers field is empty.
     */
    private String newUserMessage(AddUserForm addUserForm)
    {
        // 500 is only the starting buffer size; the writer grows as needed.
        StringWriter w = new StringWriter(500);
        PrintWriter out = new PrintWriter(w);

        out.println(addUserForm.getFullName() + ",");
        out.println();
        out.println("You have been added as a Zalrador Longitude user.  ");
        out.println("You can log in to the Zalrador Longitude Management Station at this URL:");
        out.println();
        out.println("\thttp://" + TcpUtils.getLocalHostname() + ":7228/webui");
        out.println();
        out.println("Your user name is: " + addUserForm.getName());

        String authComputers = addUserForm.getAuthenticateViaComputers();
        // An empty computer list means a password login, so the form's new password is printed and
        // a change is requested; otherwise the operating system user and the computer list are
        // named.
        if ( ValidationUtils.isEmpty(authComputers) )
        {
            out.println("Your password is: \"" + addUserForm.getNewPassword() + "\"");
            out.println("");
            out.println("Please change your password when you first log in.");
            out.println("");
        }
        else
        {
            out.println("Your password is that of the operating system user " + addUserForm.getAuthenticateViaUser() + " and is authenticated against these computer(s): " + addUserForm.getAuthenticateViaComputers());
            out.println("");
        }
        out.println("Sincerely,");
        out.println("Longitude System Administrator");

        // Closing the PrintWriter flushes it into the StringWriter before the text is read.
        out.close();

        return w.toString();
    }

    /**
     * Copies the form fields onto a fresh User. The role from the form is kept only when the
     * license package type is null or one of the two named types; any other package type forces
     * the role "admin".
     */
    private User createNewUser(AddUserForm addUserForm)
    {
        User user = new User();
        user.setName(addUserForm.getName());
        user.setFullName(addUserForm.getFullName());

        String packageType = LicenseManager.getPackageType();
        if ( packageType == null || packageType.equals("Enterprise") || packageType.equals("VMware") )
        {
            user.setRole(addUserForm.getRole());
        }
        else
        {
            user.setRole("admin");
        }
        
        user.setArchivedReportGroup(addUserForm.getArchivedReportGroup());
        // The event monitor restriction is kept only when its checkbox is set; otherwise it is
        // stored as an empty string.
        user.setEventMonitorRestriction(addUserForm.getIsEventMonitorRestriction() ? addUserForm.getEventMonitorRestriction():"");
        user.setEmailAddress(addUserForm.getEmail());
        user.setDepartment(addUserForm.getDepartment());
        user.setDefaultView(addUserForm.getDefaultView());
        // Stores the plain form password; execute replaces it with the hash afterwards for users
        // that use a password.
        user.setPassword( addUserForm.getNewPassword() );
        user.setRestrict(addUserForm.getRestrict());
        user.setAuthenticateViaComputers(addUserForm.getAuthenticateViaComputers());
        user.setAuthenticateViaUser(addUserForm.getAuthenticateViaUser());
        user.setHint(addUserForm.getHint());

        return user;
    }

}
