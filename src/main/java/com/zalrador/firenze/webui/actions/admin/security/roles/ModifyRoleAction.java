package com.zalrador.firenze.webui.actions.admin.security.roles;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.webui.AccessRights;
import com.zalrador.firenze.common.model.webui.ApplicationAccessRight;
import com.zalrador.firenze.common.model.webui.Function;
import com.zalrador.firenze.common.model.webui.Group;
import com.zalrador.firenze.common.model.webui.GroupAccessRight;
import com.zalrador.firenze.common.model.webui.Lowergroup;
import com.zalrador.firenze.common.model.webui.ManagedDeviceAccessRight;
import com.zalrador.firenze.common.model.webui.Role;
import com.zalrador.firenze.common.model.webui.Subgroup;
import com.zalrador.firenze.common.model.webui.UIApplication;
import com.zalrador.firenze.common.model.webui.UIManagedDevice;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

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
 * Struts action that edits a role, or adds one when isAddRole() returns true. Edits go to a
 * working copy kept in the session under SESSION_ROLE (SESSION_ADD_ROLE when adding) across
 * requests and reach PrivilegeManager only on a valid submit.
 */
public class ModifyRoleAction extends Action {

    // Values for the "functionPolicy" request attribute
    // "Allow" means that the user is allowed to do everything, except for what
    // he is explicitly denied. <Deny> will be used in this case
    // "Deny" means that the user is denied to do everything, except for what
    // he is explicitly allowed. <Allow> will be used in this case
    public static final String POLICY_ALLOW_ALL = "AllowAll";
    /**
     * The stored access right type is the inverse of the policy chosen in the form. Choosing
     * "Allow" stores a right of type Deny that lists what is denied, and choosing "Deny" stores a
     * right of type Allow that lists what is allowed. setupAccessPolicy maps the stored type back
     * for display.
     */
    public static final String POLICY_ALLOW = "Allow";
    public static final String POLICY_DENY = "Deny";
    // Parameters that will be passed in
    public static final String PARAM_ROLE_NAME = "role";
    public static final String PARAM_DESCRIPTION = "description";
    // Values for the "functionPolicy" and "applicationPolicy" parameter
    // Please refer to the relevant access right type for more details
    public static final String PARAM_FUNCTION_POLICY = "functionPolicy";
    public static final String PARAM_APPLICATION_POLICY = "applicationPolicy";
    public static final String PARAM_MD_POLICY = "managedDevicePolicy";
    public static final String PARAM_APPS = "applications";
    public static final String PARAM_APPS_LIST = "applicationsList";
    public static final String PARAM_FUNCTIONS = "functions";
    public static final String PARAM_FUNCTIONS_LIST = "functionsList";
    public static final String PARAM_FUNCTIONS_CHECKED = "functionsChecked";
    public static final String PARAM_MDS = "managedDevices";
    public static final String PARAM_MDS_LIST = "managedDevicesList";
    // In the session, store the working copy of the role (the add's copy apart from the modify's)
    public static final String SESSION_ROLE = "modifyRoleAction_Role";
    public static final String SESSION_ADD_ROLE = "addRoleAction_Role";
    // Request attributes
    public static final String REQ_FUNCTION_POLICY = "functionPolicy";
    public static final String REQ_APP_POLICY = "applicationPolicy";
    public static final String REQ_MD_POLICY = "managedDevicePolicy";
    // Shared
    public static final String REQ_ADD = "addRole";

    private static final FirenzeLogger logServer   = ServerLogger.getLogger();
    private static final FirenzeLogger logErr      = ErrorLogger.getLogger();
    private static final FirenzeLogger logActivity = ActivityLogger.getLogger();

    /**
     * Returns false here, so the action edits an existing role. When it returns true, a missing
     * working copy becomes a new empty Role, the name is taken from the request, and the name is
     * checked for uniqueness on submit.
     */
    protected boolean isAddRole() {
        return false;
    }

    private String sessionRole() {
        return isAddRole() ? SESSION_ADD_ROLE : SESSION_ROLE;
    }

    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req,
            HttpServletResponse res) {
        // The permission check runs before anything else, so a caller without the right never
        // touches the session copy.
        if (!FunctionsManager.isAllowedForPackage(getClass())) {
            return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");
        }
        // REQ_ADD is set before the cancel checks so the page can tell add from edit on every
        // path.
        boolean valid;
        // Whether this action is being used for adding
        req.setAttribute(REQ_ADD, new Boolean(isAddRole()));
        // In case it's cancelled
        if (ActionUtils.isCancel(req)) {
            doCancel(actionForm, req);
            return actionMapping.findForward("cancel");
        }
        String roleName = req.getParameter(PARAM_ROLE_NAME);
        // Editing an existing one, but no role name specified, or cancelling
        // modification
        if (!isAddRole() && (roleName == null || ActionUtils.isCancel(req))) {
            doCancel(actionForm, req);
            return actionMapping.findForward("cancel");
        }
        // The session copy carries unsaved edits from earlier requests. It is replaced only when a
        // different role name is requested, so a reload of the same role keeps those edits.
        Role workingRole = (Role) req.getSession().getAttribute(sessionRole());
        // A role has been stored, but it's a different one.
        if (!isAddRole() && roleName != null
                && (workingRole == null || !StringUtils.equalsNullSafe(workingRole.getName(), roleName))) {
            // Use the one being passed in as the role
            Role role = PrivilegeManager.getRole(roleName);
            // Create a clone to do modifications on it
            workingRole = role == null ? null : role.clone();
        }
        // A role has not been stored previously...
        if (workingRole == null) {
            // This point is reached only when the session holds no copy. For an edit, that means
            // the named role was not usable. For an add, it is the first visit, and a fresh role
            // with default AccessRights is created.
            if (!isAddRole()) {
                doCancel(actionForm, req);
                return actionMapping.findForward("cancel");
            } else {
                workingRole = new Role();
                // Create default access rights
                workingRole.setAccessRights(new AccessRights());
            }
        }
        // Request parameters are applied to the working copy on every request, including the
        // submit, so validation and saving see the latest form values.
        try {
            doDefault(actionForm, req, workingRole);
        } catch (FirenzeException e) {
            ActionUtils.setError(req, e, "Error loading role details");
            ActionUtils.setStatus(req, "Loading role details failed");
            return actionMapping.findForward("error");
        }
        if (ActionUtils.isSubmit(req)) {
            // Validate and submit
            valid = validateForm(actionForm, req, workingRole);
            // An invalid form keeps the working copy in the session so the user can correct it
            // without losing the other edits.
            if (!valid) {
                req.getSession().setAttribute(sessionRole(), workingRole);
                ActionUtils.setStatus(req, "Saving role " + workingRole.getName() + " failed");
                return actionMapping.findForward("default");
            }
            try {
                // On success doSubmit removes the session copy. Failures from PrivilegeManager
                // lead to the error page instead.
                doSubmit(actionForm, req, workingRole);
            } catch (FirenzeException e) {
                ActionUtils.setError(req, e, "Error saving role");
                ActionUtils.setStatus(req, "Saving role " + workingRole.getName() + " failed");
                return actionMapping.findForward("error");
            }
            return actionMapping.findForward("success");
        } else {
            // A plain display or partial update stores the copy back, because doDefault may have
            // changed it.
            req.getSession().setAttribute(sessionRole(), workingRole);
            return actionMapping.findForward("default");
        }
    }

    private void doCancel(ActionForm actionForm, HttpServletRequest req) {
        // Remove the role from session, if any
        req.getSession().removeAttribute(sessionRole());
    }

    /**
     * The old entry is removed before the new one is added, so an edit replaces the role instead
     * of duplicating it. When adding, the old entry is left alone; validation has already rejected
     * an existing name.
     */
    private void doSubmit(ActionForm actionForm, HttpServletRequest req, Role role) throws FirenzeException {
        // Remove the role from session, if any
        req.getSession().removeAttribute(sessionRole());
        // Remove the old role from the manager
        Role oldRole = PrivilegeManager.getRole(role.getName());
        if (oldRole != null && !isAddRole()) {
            PrivilegeManager.getRoles().remove(oldRole);
        }
        // Remove unnecessary elements
        if (role.getAccessRights().getApplicationAccessRight() != null
                && role.getAccessRights().getApplicationAccessRight().getApplication().size() == 0) {
            // There's no need to save an empty access right
            role.getAccessRights().setApplicationAccessRight(null);
        }
        // Rights with an empty list are set to null before saving, which means no restriction in
        // that dimension.
        if (role.getAccessRights().getGroupAccessRight() != null
                && role.getAccessRights().getGroupAccessRight().getGroup().size() == 0) {
            // There's no need to save an empty access right
            role.getAccessRights().setGroupAccessRight(null);
        }
        if (role.getAccessRights().getManagedDeviceAccessRight() != null
                && role.getAccessRights().getManagedDeviceAccessRight().getManagedDevice().size() == 0) {
            // There's no need to save an empty access right
            role.getAccessRights().setManagedDeviceAccessRight(null);
        }
        // Add it to the manager
        PrivilegeManager.addRole(role);
        // Report the outcome
        if (oldRole != null) {
            // The message depends on whether a role of that name existed before the save, not on
            // isAddRole().
            ActionUtils.setStatus(req, "Role \"" + role.getName() + "\" updated successfully");
        } else {
            ActionUtils.setStatus(req, "Role \"" + role.getName() + "\" added successfully");
        }
    }

    /**
     * Collects every problem before returning, so all messages are shown together. Returns false
     * after the errors are saved to the request.
     */
    private boolean validateForm(ActionForm actionForm, HttpServletRequest req, Role role) {
        ActionErrors errs = new ActionErrors();
        // Check role name
        if (isAddRole() && StringUtils.isNullString(role.getName())) {
            // The name is checked only when adding, because an edited role keeps the name it was
            // loaded with.
            errs.add("name", new ActionError("ModifyRoleAction.emptyName"));
        } else if (isAddRole() && !StringUtils.isNullString(role.getName())
                && PrivilegeManager.getRole(role.getName()) != null) {
            errs.add("name", new ActionError("ModifyRoleAction.roleExists"));
        }
        // Check if there's any access rights being selected
        // If this role has an application access right and it is empty, then
        // this is an error. There is nothing granted, but the role has an
        // access right check that shouldn't be there.
        if (role.getAccessRights().getApplicationAccessRight() != null
                && role.getAccessRights().getApplicationAccessRight().getApplication().size() == 0) {
            errs.add(PARAM_APPS, new ActionError("ModifyRoleAction.noAccessRightsSelected", PARAM_APPS, "application"));
        }
        // If the group access right is non-null and NO functions have checks.
        // In this case:
        // Allow - Nothing specified under "Allow" checks, user allowed
        // to do nothing
        // Deny - Everything specified under "Deny" checks, user allowed
        // to do nothing
        if (role.getAccessRights().getGroupAccessRight() != null && (role.getAccessRights().getGroupAccessRight()
                .getGroup().size() == 0 && role.getAccessRights().getGroupAccessRight().getType().equals(POLICY_ALLOW)
                || allRightsGranted(role.getAccessRights().getGroupAccessRight())
                        && role.getAccessRights().getGroupAccessRight().getType().equals(POLICY_DENY))) {
            // Two cases mean the role grants no function at all: an Allow list that is empty, or a
            // Deny list that covers every installed group whole.
            errs.add(PARAM_FUNCTIONS, new ActionError("ModifyRoleAction.noAccessRightsSelected", PARAM_FUNCTIONS,
                    "function"));
        }
        // If the group access right is non-null, it has no children, and
        // the type is set to "Deny" - this means that everything is granted
        // and rights are not necessary. This is an error.
        if (role.getAccessRights().getGroupAccessRight() != null
                && role.getAccessRights().getGroupAccessRight().getGroup().size() == 0
                && role.getAccessRights().getGroupAccessRight().getType().equals(POLICY_DENY)) {
            // An empty Deny list denies nothing, which is the same as allowing everything. The
            // "allow all" policy, which removes the right, is the way to express that.
            errs.add(PARAM_FUNCTIONS, new ActionError("ModifyRoleAction.allAccessRightsSelected", PARAM_FUNCTIONS,
                    PARAM_FUNCTIONS));
        }
        // If the managed device access right has no managed devices
        // associated with it, then this is an error. There is nothing granted
        // but there is rights that should not be there
        if (role.getAccessRights().getManagedDeviceAccessRight() != null
                && role.getAccessRights().getManagedDeviceAccessRight().getManagedDevice().size() == 0) {
            errs.add(PARAM_MDS, new ActionError("ModifyRoleAction.noAccessRightsSelected", "computers", "computer"));
        }
        if (!errs.isEmpty()) {
            saveErrors(req, errs);
            return false;
        }
        return true;
    }

    /**
     * Returns true only when the right lists as many groups as are installed, and each installed
     * group appears by name with no subgroups and no functions, that is, as a whole group. A group
     * count that differs returns false right away.
     */
    private boolean allRightsGranted(GroupAccessRight groupAccessRight) {
        Collection groups = FunctionsManager.getSecurityDimensions().getGroup();
        if (groupAccessRight.getGroup().size() == groups.size()) {
            // All groups are present
            Iterator it = groups.iterator();
            while (it.hasNext()) {
                Group installedGroup = (Group) it.next();
                Group grantedGroup = groupAccessRight.getGroup(installedGroup.getName());
                if (grantedGroup.getSubgroup().size() != 0) {
                    return false;
                }
                if (grantedGroup.getFunction().size() != 0) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * The policy parameters are handled before the lists because they may create, retype or clear
     * the rights the lists are written into. The display setup comes last so it reflects the
     * updated role.
     */
    private void doDefault(ActionForm actionForm, HttpServletRequest req, Role role) throws FirenzeException {
        // Set name if this is add role and name is specified
        if (isAddRole() && !StringUtils.isNullString(req.getParameter(PARAM_ROLE_NAME))) {
            role.setName(req.getParameter(PARAM_ROLE_NAME));
        }
        // An empty description parameter leaves the current description unchanged, so a
        // description cannot be cleared to empty here.
        if (!StringUtils.isNullString(req.getParameter(PARAM_DESCRIPTION))) {
            role.setDescription(req.getParameter(PARAM_DESCRIPTION));
        }
        // Sort out the function access policy
        if (!StringUtils.isNullString(req.getParameter(PARAM_FUNCTION_POLICY))) {
            handleFunctionPolicyParam(req, role);
        }
        // Sort out the managed device access policy
        if (!StringUtils.isNullString(req.getParameter(PARAM_MD_POLICY))) {
            handleMdPolicyParam(req, role);
        }
        // Sort out the application access policy
        if (!StringUtils.isNullString(req.getParameter(PARAM_APPLICATION_POLICY))) {
            handleAppPolicyParam(req, role);
        }
        // Handle the MD list
        handleManagedDevices(req, role);
        // Handle the app list
        handleApplications(req, role);
        // Handle the function list
        handleFunctions(req, role);
        // Display the standard application list
        DisplayRoleAction.setupAppList(role, req);
        // Display the function tree
        DisplayRoleAction.setupFunctionTree(role, req);
        // Setup the standard MD list
        DisplayRoleAction.setupMdList(role, req);
        // Setup the access policy variables
        setupAccessPolicy(req, role);
        // Setup the role object
        req.setAttribute("role", role);
    }

    /**
     * Both parameters are needed. If either is absent, the stored device list stays as it was.
     * This lets requests that only switch the policy keep the earlier selection.
     */
    private void handleManagedDevices(HttpServletRequest req, Role role) {
        // Get the MD list
        String[] allowedMds = req.getParameterValues(PARAM_MDS);
        String[] mdList = req.getParameterValues(PARAM_MDS_LIST);
        if (allowedMds == null || mdList == null || mdList.length == 0) {
            // Error, parameter missing
            return;
        }
        // Store the MD list
        ManagedDeviceAccessRight mdRight = role.getAccessRights().getManagedDeviceAccessRight();
        if (mdRight != null) {
            // Need to store it
            // What we have in <allowedMds> depends on what's been set
            // as PARAM_MD_POLICY. If it's "AllowAll" then there's a problem.
            // Deal with what applies. If it's "AllowAll", then there is
            // no need to grant/deny for anything.
            String[] newMdList = null;
            // With a Deny right, the saved list is the devices shown but not checked. For example,
            // with the list [a,b,c] and [b] checked, a and c are stored as denied.
            if (mdRight.getType().equals(POLICY_DENY)) {
                // Find all that aren't allowed...
                newMdList = findMissing(allowedMds, mdList);
            } else if (mdRight.getType().equals(POLICY_ALLOW)) {
                newMdList = allowedMds;
            } else {
                // There's actually no access rights - that's something
                // incredibly wrong - error since it is not possible this
                // type of access right to be the case
                // TODO: log error message here
                newMdList = new String[0];
            }
            // Blow away the old records
            mdRight.getManagedDevice().clear();
            // Create the new list
            for (int i = 0; i < newMdList.length; i++) {
                UIManagedDevice device = new UIManagedDevice();
                device.setName(newMdList[i]);
                mdRight.addManagedDevice(device);
            }
        }
    }

    /**
     * Returns the entries of list that are not in allowed, keeping their order and any duplicates.
     * For example, the list [a,b,c] with allowed [c] gives [a,b]. Each entry is compared against
     * every allowed entry, so the cost is the product of the two lengths.
     */
    private String[] findMissing(String[] allowed, String[] list) {
        // Find those elements in <list> that do not exist in <allowed>
        ArrayList missingList = new ArrayList(list.length);
        for (int i = 0; i < list.length; i++) {
            boolean found = false;
            for (int j = 0; j < allowed.length; j++) {
                if (list[i].equals(allowed[j])) {
                    // Match - do not include it
                    found = true;
                    break;
                }
            }
            if (!found) {
                // Does not exist in the allowed/denied list, include it in
                // the missing list
                missingList.add(list[i]);
            }
        }
        return (String[]) missingList.toArray(new String[0]);
    }

    /**
     * Function keys have the form group#subgroup#function, or group#subgroup#lowergroup#function
     * when there are four parts. A key ending in "#" selects a whole subgroup. split("#") drops
     * trailing empty parts, so "g#s#" gives two parts and the function part is empty.
     */
    private String[] removeSiblings(String[] allowed) {
        List oldList = Arrays.asList(allowed);
        ArrayList newList = new ArrayList(allowed.length);
        ArrayList listSiblingGroups = new ArrayList(allowed.length);

        // Add only the functions whose selected siblings do not already cover them
        for (int i = 0; i < allowed.length; i++) {
            // Parts are assigned by position. With four parts the third is the lower group. For
            // example, "g#s#l#f" gives group g, subgroup s, lower group l and function f.
            String[] functions = allowed[i].split("#");
            String group = functions.length > 0 ? functions[0] : "";
            String subgroup = functions.length > 1 ? functions[1] : "";
            String lowergroup = "";
            String function = functions.length > 2 ? functions[2] : "";
            if (functions.length > 3) {
                lowergroup = function;
                function = functions[3];
            }

            Function func = null;
            Lowergroup lwrgrp = null;
            Subgroup sbgrp = null;

            if (!StringUtils.isWhiteSpace(group)) {
                if (!StringUtils.isWhiteSpace(subgroup)) {
                    sbgrp = FunctionsManager.getSecurityDimensions().getSubgroup(group, subgroup);
                    // Definitions are looked up only when a subgroup's children are marked
                    // independent ("no"). Otherwise func, sbgrp and lwrgrp stay null and the entry
                    // is kept as is.
                    if (sbgrp != null && "no".equalsIgnoreCase(sbgrp.getChildrenAreDependent())) {
                        if (!StringUtils.isWhiteSpace(lowergroup)) {
                            lwrgrp = FunctionsManager.getSecurityDimensions().getLowergroup(group, subgroup, lowergroup);
                            if (lwrgrp != null && "no".equalsIgnoreCase(lwrgrp.getChildrenAreDependent())) {
                                if (!StringUtils.isWhiteSpace(function)) {
                                    func = FunctionsManager.getSecurityDimensions().getFunction(group, subgroup, lowergroup, function);
                                }
                            }
                        } else if (!StringUtils.isWhiteSpace(function)) {
                            func = FunctionsManager.getSecurityDimensions().getFunction(group, subgroup, function);
                        }
                    }
                } else if (!StringUtils.isWhiteSpace(function)) {
                    func = FunctionsManager.getSecurityDimensions().getFunction(group, function);
                }
            }

            String sFunc = func == null ? "" : func.getSibling();
            String sSbgrp = sbgrp == null ? "" : sbgrp.getSibling();
            String sLwrgrp = lwrgrp == null ? "" : lwrgrp.getSibling();

            // An entry with no sibling is always kept. Its subgroup is recorded so that a later
            // entry for a sibling family of the same subgroup is dropped.
            if (StringUtils.isNullString(sFunc) && StringUtils.isNullString(sSbgrp) && StringUtils.isNullString(sLwrgrp)) {
                // There's no sibling group, add this one
                newList.add(allowed[i]);
                if (!StringUtils.isWhiteSpace(subgroup)) {
                    listSiblingGroups.add(group + "#" + subgroup + "#" + lowergroup);
                }
            } else if (StringUtils.isNullString(sSbgrp) && StringUtils.isNullString(sLwrgrp)) {
                // There is a sibling on the function level. Check if we have the complete group.
                String sFunction = group + "#" + subgroup +"#" + sFunc;
                if(!StringUtils.isNullString(lowergroup)) {
                    sFunction = group + "#" + subgroup + "#" + lowergroup + "#" + sFunc;
                }
                // Of two sibling functions, an entry is dropped only when its sibling's key is
                // also in the request. This compares against the original array, not the kept
                // entries.
                if (!oldList.contains(sFunction)) {
                    // the sibling is not selected. Select the function, it's a choice between the two
                    newList.add(allowed[i]);
                    if (!StringUtils.isWhiteSpace(subgroup)) {
                        listSiblingGroups.add(group + "#" + subgroup + "#" + lowergroup);
                    }
                }
            } else {
                String sSiblingGroup = group + "#" + sSbgrp + "#" + sLwrgrp;
                // The key used to find a sibling family is group, sibling subgroup and sibling
                // lower group. The entry is kept only if nothing kept earlier has recorded that
                // subgroup, so the order of the request values matters.
                if (!listSiblingGroups.contains(sSiblingGroup)) {
                    // Selecting one of the function families. Check if we have already selected siblings
                    // with the same subgroup - no point having both.
                    newList.add(allowed[i]);
                }
            }
        }
        return (String[]) newList.toArray(new String[0]);
    }

    /**
     * Same flow as handleManagedDevices, applied to the application right and its list.
     */
    private void handleApplications(HttpServletRequest req, Role role) {
        // Get the application list
        String[] allowedMds = req.getParameterValues(PARAM_APPS);
        String[] mdList = req.getParameterValues(PARAM_APPS_LIST);
        if (allowedMds == null || mdList == null || mdList.length == 0) {
            // Error, parameter missing
            return;
        }
        // Store the application list
        ApplicationAccessRight mdRight = role.getAccessRights().getApplicationAccessRight();
        if (mdRight != null) {
            // Need to store it
            // What we have in <allowedMds> depends on what's been set
            // as PARAM_APPLICATION_POLICY. If it's "AllowAll" then there's a problem.
            // Deal with what applies. If it's "AllowAll", then there is
            // no need to grant/deny for anything.
            String[] newMdList = null;
            // With a Deny right, the saved list is the applications shown but not checked.
            if (mdRight.getType().equals(POLICY_DENY)) {
                // Find all that aren't allowed...
                newMdList = findMissing(allowedMds, mdList);
            } else if (mdRight.getType().equals(POLICY_ALLOW)) {
                newMdList = allowedMds;
            } else {
                // There's actually no access rights - that's something
                // incredibly wrong - error since it is not possible this
                // type of access right to be the case
                // TODO: log error message here
                newMdList = new String[0];
            }
            // Blow away the old records
            mdRight.getApplication().clear();
            // Create the new list
            for (int i = 0; i < newMdList.length; i++) {
                UIApplication device = new UIApplication();
                device.setName(newMdList[i]);
                mdRight.addApplication(device);
            }
        }
    }

    /**
     * Checked functions are first reduced by removeSiblings. A function dropped there counts as
     * unchecked, so under a Deny right it is stored as denied.
     */
    private void handleFunctions(HttpServletRequest req, Role role) {
        // Get the fully qualified denormalized components of the functions
        String[] allowed = req.getParameterValues(PARAM_FUNCTIONS);
        String[] allowedFunctions = null;
        if (allowed != null) {
            // Checks if a sibling function or a function family in the same
            // subgroup is present in the list before selecting this one.
            allowedFunctions = removeSiblings(allowed);
        }
        String[] functionsList = req.getParameterValues(PARAM_FUNCTIONS_LIST);
        // No checked functions is treated as an empty selection. Under a Deny right, that stores
        // every listed function as denied.
        if (allowedFunctions == null) {
            // Error, parameter missing
            allowedFunctions = new String[0];
        }
        // The possible denied functions - not necessarily the "denied"
        // functions that need to go in the XML - this is dependent on the
        // access rights set on this role

        // Store the function list
        GroupAccessRight right = role.getAccessRights().getGroupAccessRight();
        // Without the full list of displayed functions, the unchecked set cannot be computed, so
        // the stored groups are left unchanged.
        if (right != null && allowedFunctions != null && functionsList != null) {
            // Need to store it
            // What we have in <allowedFunctions> depends on what's been set
            // as PARAM_FUNCTION_POLICY. If it's "AllowAll" then there's
            // a problem
            // Deal with what applies. If it's "AllowAll", then there is
            // no need to grant/deny for anything.
            // TODO: Check denied functions
            String[] deniedFunctions = findMissing(allowedFunctions, functionsList);
            // Blow away the old records
            right.clearGroups();
            // The groups are cleared first, then the right's type picks which set to store: the
            // unchecked functions for Deny, the checked ones otherwise.
            if (right.getType().equals(POLICY_DENY)) {
                // The unchecked ones are recorded as denied
                addRecords(right, deniedFunctions);
            } else {
                // The checked ones are recorded as allowed
                addRecords(right, allowedFunctions);
            }
        }
    }

    private void pruneAccessRights(GroupAccessRight right, String[] functionsList) {
        boolean allGroupsEmpty = true;
        Iterator groupIt = right.getGroup().iterator();
        while (groupIt.hasNext()) {
            Group group = (Group) groupIt.next();
            // Check if there is actually any access rights to subgroups or
            // children
            boolean allChildrenEmpty = true;
            Iterator subgroupIt = group.getSubgroup().iterator();
            while (subgroupIt.hasNext()) {
                Subgroup subgroup = (Subgroup) subgroupIt.next();
                // Count how many available functions
                int availableFunctionCount = 0;
                String prefix = group.getName() + "#" + subgroup.getName() + "#";
                for (int i = 0; i < functionsList.length; i++) {
                    if (functionsList[i].startsWith(prefix)) {
                        availableFunctionCount++;
                    }
                }
                // availableFunctionCount can never be greater than the number
                // of functions, otherwise it's our programming error
                if (availableFunctionCount == subgroup.getFunction().size() + 1) {
                    // This means all subgroup functions underneath are selected
                    // Clear the function list before comparing the size of the
                    // list with zero
                    subgroup.clearFunctions();
                }
                if (subgroup.getFunction().size() != 0) {
                    allChildrenEmpty = false;
                }
            }
            int availableSubgroups = 0;
            Pattern subgroupPattern = Pattern.compile(group.getName() + "#.+#$");
            for (int i = 0; i < functionsList.length; i++) {
                if (subgroupPattern.matcher(functionsList[i]).matches()) {
                    availableSubgroups++;
                }
            }
            if (allChildrenEmpty && availableSubgroups > group.getSubgroup().size() && group.getSubgroup().size() > 0) {
                // The group actually has some children - but they aren't
                // granted, they are available. If it can only be more children
                // available, than are granted, then the group shouldn't be
                // cleared.
                allChildrenEmpty = false;
            }
            int availableFunctionCount = 0;
            String prefix = group.getName() + "##";
            for (int i = 0; i < functionsList.length; i++) {
                if (functionsList[i].startsWith(prefix)) {
                    availableFunctionCount++;
                }
            }
            // availableFunctionCount can never be greater than the number of
            // functions, otherwise it's our programming error
            if (availableFunctionCount == group.getFunction().size() + 1) {
                // This means all group functions underneath are selected
                // Clear the function list before comparing the size of the
                // list with zero
                group.clearFunctions();
            }
            if (group.getFunction().size() != 0) {
                allChildrenEmpty = false;
            }
            if (allChildrenEmpty) {
                // Clear everything out in this group, by clearing its
                // children
                group.clearSubgroups();
                group.clearFunctions();
            } else {
                allGroupsEmpty = false;
            }
        }
    }

    /**
     * Each key becomes a node in the group tree. split with a negative limit keeps trailing empty
     * parts, so "g#s#" has three parts and "g#s#l#" has four. In the four-part case the empty
     * function part makes it a whole-lower-group entry.
     */
    private void addRecords(GroupAccessRight right, String[] oldRecords) {
        for (int i = 0; i < oldRecords.length; i++) {
            // The limit keeps a trailing empty function part, so "g#s#l#" becomes four parts
            // instead of three.
            String[] functions = oldRecords[i].split("#", -2);
            // Generate a list of group, subgroup, lowergroup and function for the specified function.
            // A function can exist without either subgroup or a lowergroup
            String group = functions.length > 0 && !StringUtils.isNullString(functions[0]) ? functions[0] : null;
            String subgroup = functions.length > 1 && !StringUtils.isNullString(functions[1]) ? functions[1] : null;
            String lowergroup = null;
            String function = functions.length > 2 && !StringUtils.isNullString(functions[2]) ? functions[2] : null;
            if (functions.length > 3) {
                lowergroup = function;
                function = functions[3];
            }
            logActivity.log("Adding: " + oldRecords[i]);
            // We have a function structure.
            if (!StringUtils.isNullString(group)) { // if valid group name
                // Does the group have a subgroup? Yes
                if (!StringUtils.isNullString(subgroup)) { // if valid subgroup name
                    // Does the subgroup have a lower group? Yes
                    if (!StringUtils.isNullString(lowergroup)) { // if valid lowergroup exists
                        // Does the lower group have a function? Yes
                        if (!StringUtils.isNullString(function)) { // if valid function name in the hierarchy exists
                            // it's a valid function family:subgroup:lgrp:function
                            addFunctionAccessRight(group, subgroup, lowergroup, function, right);
                        } else {
                            // the string is of the form family:subgroup:lgrp:, it's a complete lgrp.
                            addLowergroupAccessRight(group, subgroup, lowergroup, right);
                        }
                    }
                    // Does the lower group have a function? No
                    else if (!StringUtils.isNullString(function)) {
                        // The string is of the form family:subgroup:function - valid entry.
                        addFunctionAccessRight(group, subgroup, function, right);
                    } else {
                        // the string is of the form family:subgroup, complete subgroup.
                        addSubroupAccessRight(group, subgroup, right);
                    }
                }
                // Does the function structure have a subgroup? No
                // Does the function structure have a function? Yes
                else if (!StringUtils.isNullString(function)) {
                    // The string is of the form family:function - valid entry.
                    addFunctionAccessRight(group, function, right);
                } // If the function structure does not have a subgroup or a function then the input is family:
                // invalid entry.
            } // If the function structure has no groups then the input is invalid.
        }
    }

    /**
     * Adding a whole subgroup empties its function and lower group lists, because the subgroup
     * node covers them. Entries for the same subgroup processed later are still added under it.
     */
    private void addSubroupAccessRight(String group, String subgroup, GroupAccessRight right) {
        // Look for the group
        Group g = right.getGroup(group);
        if (g == null) {
            // This is an access right that is not tracked yet
            g = new Group();
            g.setName(group);
            // Add this group to access rights
            right.addGroup(g);
        }
        // Got the group by now
        // Look for the subgroup
        Subgroup sg = right.getSubgroup(group, subgroup);
        if (sg == null) {
            sg = new Subgroup();
            sg.setName(subgroup);
            g.addSubgroup(sg);
        } else {
            // Clear the function list since we're adding the top subgroup node.
            sg.getFunction().clear();
            // Clear the lower group list since we're adding the top subgroup node.
            sg.getLowergroup().clear();
        }
        // Get the matching subgroup from the security dimensions
        Subgroup securityDimensionsSubgroup = FunctionsManager.getSecurityDimensions().getSubgroup(group, subgroup);
        // Copy over children dependency to the XML object we're going to save
        if (securityDimensionsSubgroup != null) {
            // The children-dependency flag is copied from the installed definition so the saved
            // role keeps it. If the definition is missing, the flag is left unset.
            sg.setChildrenAreDependent(securityDimensionsSubgroup.getChildrenAreDependent());
        }
    }

    /**
     * Adding a whole lower group clears the lower group's own functions.
     */
    private void addLowergroupAccessRight(String group, String subgroup, String lowergroup, GroupAccessRight right) {
        // Look for the group
        Group g = right.getGroup(group);
        if (g == null) {
            // This is an access right that is not tracked yet
            g = new Group();
            g.setName(group);
            // Add this group to access rights
            right.addGroup(g);
        }
        // Got the group by now
        // Look for the subgroup
        Subgroup sg = right.getSubgroup(group, subgroup);
        if (sg == null) {
            sg = new Subgroup();
            sg.setName(subgroup);
            g.addSubgroup(sg);
        }
        // Look for the lower group
        Lowergroup lg = right.getLowergroup(group, subgroup, lowergroup);
        if (lg == null) {
            lg = new Lowergroup();
            lg.setName(lowergroup);
            sg.addLowergroup(lg);
        } else {
            // We're selecting the complete tree. Function level trees are not selected so clear all functions
            // and children in this subgroup.
            lg.getFunction().clear();
        }
        // Get the matching lower group from the security dimensions
        Lowergroup securityDimensionsLowergroup = FunctionsManager.getSecurityDimensions().getLowergroup(group, subgroup, lowergroup);
        // Copy over children dependency to the XML object we're going to save
        if (securityDimensionsLowergroup != null) {
            lg.setChildrenAreDependent(securityDimensionsLowergroup.getChildrenAreDependent());
        }
    }

    /**
     * Group-level function. The group is created on first use, and a function already present is
     * not added twice.
     */
    private void addFunctionAccessRight(String group, String function, GroupAccessRight right) {
        // Look for the group
        Group g = right.getGroup(group);
        if (g == null) {
            // This is an access right that is not tracked yet
            g = new Group();
            g.setName(group);
            // Add this group to access rights
            right.addGroup(g);
        }
        // Got the group by now
        // Look for the function
        Function f = right.getFunction(group, function);
        if (f == null) {
            f = new Function();
            f.setName(function);
            g.addFunction(f);
        }
    }

    /**
     * Subgroup-level function. Missing group and subgroup nodes are created along the way.
     */
    private void addFunctionAccessRight(String group, String subgroup, String function, GroupAccessRight right) {
        // Look for the group
        Group g = right.getGroup(group);
        if (g == null) {
            // This is an access right that is not tracked yet
            g = new Group();
            g.setName(group);
            // Add this group to access rights
            right.addGroup(g);
        }
        // Got the group by now
        // Look for the subgroup
        Subgroup sg = right.getSubgroup(group, subgroup);
        if (sg == null) {
            sg = new Subgroup();
            sg.setName(subgroup);
            g.addSubgroup(sg);
        }
        // Look for the "function"
        Function f = right.getFunction(group, subgroup, function);
        if (f == null) {
            f = new Function();
            f.setName(function);
            sg.addFunction(f);
        }
    }

    /**
     * Lower-group function. The group, subgroup and lower group nodes are created as needed.
     */
    private void addFunctionAccessRight(String group, String subgroup, String lowergroup, String function, GroupAccessRight right) {
        // Look for the group
        Group g = right.getGroup(group);
        if (g == null) {
            // This is an access right that is not tracked yet
            g = new Group();
            g.setName(group);
            // Add this group to access rights
            right.addGroup(g);
        }
        // Got the group by now
        // Look for the subgroup
        Subgroup sg = right.getSubgroup(group, subgroup);
        if (sg == null) {
            sg = new Subgroup();
            sg.setName(subgroup);
            g.addSubgroup(sg);
        }
        // Look for the lower group
        Lowergroup lg = right.getLowergroup(group, subgroup, lowergroup);
        if (lg == null) {
            lg = new Lowergroup();
            lg.setName(lowergroup);
            sg.addLowergroup(lg);
        }
        // Look for the "function"
        Function f = right.getFunction(group, subgroup, lowergroup, function);
        if (f == null) {
            f = new Function();
            f.setName(function);
            lg.addFunction(f);
        }
    }

    /**
     * Translates each stored type back to the policy shown in the form. A missing function right
     * is shown as "Allow", while missing device and application rights are shown as "AllowAll".
     */
    private void setupAccessPolicy(HttpServletRequest req, Role role) {
        GroupAccessRight right = role.getAccessRights().getGroupAccessRight();
        if (right == null) {
            // There's no rights specified - allowed all functions
            req.setAttribute(REQ_FUNCTION_POLICY, POLICY_ALLOW);
        } else if (right.getType().equals(POLICY_DENY)) {
            // Allow all except the listed functions
            req.setAttribute(REQ_FUNCTION_POLICY, POLICY_ALLOW);
        } else if (right.getType().equals(POLICY_ALLOW)) {
            // Deny all except the listed functions
            req.setAttribute(REQ_FUNCTION_POLICY, POLICY_DENY);
        }
        ManagedDeviceAccessRight mdRight = role.getAccessRights().getManagedDeviceAccessRight();
        if (mdRight == null) {
            // There's no rights specified - allowed all MDs
            req.setAttribute(REQ_MD_POLICY, POLICY_ALLOW_ALL);
        } else if (mdRight.getType().equals(POLICY_DENY)) {
            // Allow all except the listed MDs
            req.setAttribute(REQ_MD_POLICY, POLICY_ALLOW);
        } else if (mdRight.getType().equals(POLICY_ALLOW)) {
            // Deny all except the listed MDs
            req.setAttribute(REQ_MD_POLICY, POLICY_DENY);
        }
        ApplicationAccessRight appRight = role.getAccessRights().getApplicationAccessRight();
        if (appRight == null) {
            // There's no rights specified - allowed all apps
            req.setAttribute(REQ_APP_POLICY, POLICY_ALLOW_ALL);
        } else if (appRight.getType().equals(POLICY_DENY)) {
            // Allow all except the listed apps
            req.setAttribute(REQ_APP_POLICY, POLICY_ALLOW);
        } else if (appRight.getType().equals(POLICY_ALLOW)) {
            // Deny all except the listed apps
            req.setAttribute(REQ_APP_POLICY, POLICY_DENY);
        }
    }

    /**
     * "AllowAll" removes the function right. Any other value creates the right if needed, with the
     * inverted stored type.
     */
    private void handleFunctionPolicyParam(HttpServletRequest req, Role role) {
        String functionPolicy = req.getParameter(PARAM_FUNCTION_POLICY);
        if (functionPolicy.equals(POLICY_ALLOW_ALL)) {
            // Empty out the access rights for functions
            role.getAccessRights().setGroupAccessRight(null);
        } else {
            // Get the function access rights
            GroupAccessRight right = role.getAccessRights().getGroupAccessRight();
            if (right == null) {
                right = new GroupAccessRight();
                role.getAccessRights().setGroupAccessRight(right);
                // This cannot be saved to XML - there needs to be something
                // there.
                // If the policy is "Allow" and there's no grouping, make it
                // "Deny". The grouping will list all that need to be denied.
                // If the policy is "Deny" and there's no grouping, make it
                // "Allow". The grouping will list everything that needs to
                // be allowed.
                if (functionPolicy.equals(POLICY_ALLOW)) {
                    right.setType(POLICY_DENY);
                } else if (functionPolicy.equals(POLICY_DENY)) {
                    right.setType(POLICY_ALLOW);
                }
            } else if (functionPolicy.equals(POLICY_ALLOW) && !right.getType().equals(POLICY_DENY)) {
                // Switch from "Denied list" to "Allowed list". No need to
                // keep the whatever is under the group access right.
                right.setType(POLICY_DENY);
                // Clear the groups list
                right.getGroup().clear();
            } else if (functionPolicy.equals(POLICY_DENY) && !right.getType().equals(POLICY_ALLOW)) {
                // Switch from "Allowed list" to "Denied list". No need to
                // keep the whatever is under the group access right.
                right.setType(POLICY_ALLOW);
                // Clear the groups list
                right.getGroup().clear();
            }
        }
    }

    /**
     * Same rules as handleFunctionPolicyParam, for applications.
     */
    private void handleAppPolicyParam(HttpServletRequest req, Role role) {
        String appPolicy = req.getParameter(PARAM_APPLICATION_POLICY);
        if (appPolicy.equals(POLICY_ALLOW_ALL)) {
            // Empty out the access rights for applications
            role.getAccessRights().setApplicationAccessRight(null);
        } else {
            // Get the application access rights
            ApplicationAccessRight right = role.getAccessRights().getApplicationAccessRight();
            if (right == null) {
                right = new ApplicationAccessRight();
                role.getAccessRights().setApplicationAccessRight(right);
                // This cannot be saved to XML - there needs to be something
                // there.
                // If the policy is "Allow" and there's no grouping, make it
                // "Deny". The grouping will list all that need to be denied.
                // If the policy is "Deny" and there's no grouping, make it
                // "Allow". The grouping will list everything that needs to
                // be allowed.
                if (appPolicy.equals(POLICY_ALLOW)) {
                    right.setType(POLICY_DENY);
                } else if (appPolicy.equals(POLICY_DENY)) {
                    right.setType(POLICY_ALLOW);
                }
            } else if (appPolicy.equals(POLICY_ALLOW) && !right.getType().equals(POLICY_DENY)) {
                // Switch from "Denied list" to "Allowed list". No need to
                // keep the whatever is under the application access right.
                right.setType(POLICY_DENY);
                // Clear the application list
                right.getApplication().clear();
            } else if (appPolicy.equals(POLICY_DENY) && !right.getType().equals(POLICY_ALLOW)) {
                // Switch from "Allowed list" to "Denied list". No need to
                // keep the whatever is under the application access right.
                right.setType(POLICY_ALLOW);
                // Clear the application list
                right.getApplication().clear();
            }
        }
    }

    /**
     * Same rules as handleFunctionPolicyParam, for managed devices.
     */
    private void handleMdPolicyParam(HttpServletRequest req, Role role) {
        String mdPolicy = req.getParameter(PARAM_MD_POLICY);
        if (mdPolicy.equals(POLICY_ALLOW_ALL)) {
            // Empty out the access rights for MDs
            role.getAccessRights().setManagedDeviceAccessRight(null);
        } else {
            // Get the MD access rights
            ManagedDeviceAccessRight right = role.getAccessRights().getManagedDeviceAccessRight();
            if (right == null) {
                right = new ManagedDeviceAccessRight();
                role.getAccessRights().setManagedDeviceAccessRight(right);
                // This cannot be saved to XML - there needs to be something
                // there.
                // If the policy is "Allow" and there's no grouping, make it
                // "Deny". The grouping will list all that need to be denied.
                // If the policy is "Deny" and there's no grouping, make it
                // "Allow". The grouping will list everything that needs to
                // be allowed.
                if (mdPolicy.equals(POLICY_ALLOW)) {
                    right.setType(POLICY_DENY);
                } else if (mdPolicy.equals(POLICY_DENY)) {
                    right.setType(POLICY_ALLOW);
                }
            } else if (mdPolicy.equals(POLICY_ALLOW) && !right.getType().equals(POLICY_DENY)) {
                // Switch from "Denied list" to "Allowed list". No need to
                // keep the whatever is under the MD access right.
                right.setType(POLICY_DENY);
                // Clear the MD list
                right.getManagedDevice().clear();
            } else if (mdPolicy.equals(POLICY_DENY) && !right.getType().equals(POLICY_ALLOW)) {
                // Switch from "Allowed list" to "Denied list". No need to
                // keep the whatever is under the MD access right.
                right.setType(POLICY_ALLOW);
                // Clear the MD list
                right.getManagedDevice().clear();
            }
        }
    }
}
