/*
 * Holds the fields of a user account form: identity, role, default view, password and hint. It
 * also holds an authentication option with its user and computers, an event-monitor restriction,
 * and flags for restrict and no-email. Validate checks the input only when ActionUtils.isSubmit
 * reports a submit, so other requests get an empty error collection. Reset clears the four boolean
 * flags, because browsers send nothing for unchecked boxes, and it puts the filtered event monitor
 * list into the request for the page to list. AddUserForm reuses these checks and seeds
 * newPassword.
 */
package com.zalrador.firenze.webui.forms.admin.security.users;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.webui.controller.EventMonitorManager;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.ValidationUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class ModifyUserForm extends ActionForm
{
    private String name     = null;
    private String fullName = null;
    private String email    = null;
    private String department = null;
    private String role     = null;
    private String archivedReportGroup     = null;
    private String defaultView = null;
    private String newPassword = null;
    /**
     * Defaults to "" and is not checked by this form's validate.
     */
    private String hint = "";

    /**
     * Needed only when isAuthenticate is set; validate then requires both this field and
     * authenticateViaUser.
     */
    private String authenticateViaComputers = null;
    private String authenticateViaUser      = null;
    private String eventMonitorRestriction = null;

    /**
     * Checkbox flags that reset sets to false before each request, so only boxes ticked in the
     * request end up true.
     */
    private boolean isAuthenticate = false;
    private boolean restrict = false;
    private boolean isEventMonitorRestriction = false;
    private boolean noEmail = false;

    @Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
    {
        ActionErrors errors = new ActionErrors();

        // Requests that are not a submit skip every check and return an empty collection.
        if(ActionUtils.isSubmit(request))
        {
            // An empty email gets only the empty message; the format check runs only on a
            // non-empty value.
            if(ValidationUtils.isEmpty(email)) {
                errors.add("email", new ActionError("AddUserForm.email.empty"));
            } else if(!ValidationUtils.isEmail(email)) {
                errors.add("email", new ActionError("AddUserForm.email.bad"));
            }
            if(!ValidationUtils.isUsername(name))
            {
                errors.add("name", new ActionError("AddUserForm.name.bad"));
            }
            if(ValidationUtils.isEmpty(fullName))
            {
                errors.add("fullName", new ActionError("AddUserForm.fullName.empty"));
            }
            // Without the authenticate option a password is optional but must be at least 6
            // characters, so "" passes and "abc12" fails. With the option set the password is not
            // checked, and an empty value in either authentication field flags both fields.
            if(!isAuthenticate) {
                if(!ValidationUtils.isEmpty(this.newPassword) && this.newPassword.length()<6) {
                    errors.add("newPassword", new ActionError("ChangePasswordForm.newPassword.tooshort"));
                }
            } else if(ValidationUtils.isEmpty(authenticateViaComputers) || ValidationUtils.isEmpty(authenticateViaUser)) {
                errors.add("authenticateViaUser", new ActionError("AddUserForm.authenticateViaUser.bad"));
                errors.add("authenticateViaComputers", new ActionError("AddUserForm.authenticateViaComputers.bad"));
            }
        }

        return errors;
    }

    /**
     * Reset form bean properties to their default values.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        restrict = false;
        isAuthenticate = false;
        isEventMonitorRestriction = false;
        noEmail = false;
        try
        {
            // If the lookup throws FirenzeException, the exception is ignored and the attribute
            // stays unset for this request.
            request.setAttribute("webuiCurrentEventMonitorList", EventMonitorManager.getEventMonitorConfigFiltered());
        }
        catch (FirenzeException ex) {}
    }

    public String getDefaultView()
    {
        return defaultView;
    }

    public String getDepartment()
    {
        return department;
    }

    public String getEmail()
    {
        return email;
    }

    public String getFullName()
    {
        return fullName;
    }

    public String getName()
    {
        return name;
    }

    public String getRole()
    {
        return role;
    }

    public String getArchivedReportGroup()
    {
        return archivedReportGroup;
    }

    /**
     * Named getIs and setIs so that the bean property is called isEventMonitorRestriction,
     * matching the setter below.
     */
    public boolean getIsEventMonitorRestriction() {
        return isEventMonitorRestriction;
    }

    public String getEventMonitorRestriction() {
        return eventMonitorRestriction;
    }

    public boolean getRestrict() {
        return restrict;
    }

    public boolean getNoEmail() {
        return noEmail;
    }

    public boolean getIsAuthenticate() {
        return isAuthenticate;
    }

    public String getAuthenticateViaUser() {
        return authenticateViaUser;
    }

    public String getAuthenticateViaComputers()
    {
        return authenticateViaComputers;
    }

    public void setRole(String role)
    {
        this.role = role;
    }

    public void setArchivedReportGroup(String archivedReportGroup)
    {
        this.archivedReportGroup = archivedReportGroup;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setFullName(String fullName)
    {
        this.fullName = fullName;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public void setDepartment(String department)
    {
        this.department = department;
    }

    public void setDefaultView(String defaultView) {
        this.defaultView = defaultView;
    }

    /**
     * Sets only isEventMonitorRestriction; the restrict field is changed by setRestrict alone.
     */
    public void setIsEventMonitorRestriction(boolean restrict)
    {
        isEventMonitorRestriction = restrict;
    }

    public void setEventMonitorRestriction(String eventMonitorName)
    {
        eventMonitorRestriction = eventMonitorName;
    }

    public void setRestrict(boolean restrict) {
        this.restrict = restrict;
    }

    public void setNoEmail(boolean noEmail) {
        this.noEmail = noEmail;
    }

    public void setIsAuthenticate(boolean isAuthenticate) {
        this.isAuthenticate = isAuthenticate;
    }

    public void setAuthenticateViaUser(String authenticateViaUser) {
        this.authenticateViaUser = authenticateViaUser;
    }

    public void setAuthenticateViaComputers(String authenticateViaComputers) {
        this.authenticateViaComputers = authenticateViaComputers;
    }

    /**
     * Set from the request or, in AddUserForm, from a generated value; validate checks its length
     * only when the authenticate option is off.
     */
    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
