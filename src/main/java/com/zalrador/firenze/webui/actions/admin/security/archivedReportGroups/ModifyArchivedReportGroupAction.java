/*
 * Edits or creates an archived report group from an admin form, working on a copy until the form
 * is submitted. execute picks the working group from a request attribute, from a clone of the
 * stored group, or as a new group in add mode. doDefault then applies the form fields and checked
 * reports and rebuilds the page data. On submit, validateForm checks the name in add mode and
 * doSubmit replaces or adds the group in PrivilegeManager. Subclasses choose add mode by
 * overriding isAddArchivedReportGroup, which defaults to edit.
 */
package com.zalrador.firenze.webui.actions.admin.security.archivedReportGroups;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.webui.ArchivedReportGroup;
import com.zalrador.firenze.common.model.webui.ArchivedReportGroupItem;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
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
 * ModifyArchivedReportGroupAction: Modify an archived report group
 * for the admin user.
 */
public class ModifyArchivedReportGroupAction extends Action {

    //-- Shared Variables --------------------------------------------------------------------------

    // Form elements
    public static final String PARAM_ARCHIVED_REPORT_GROUP_NAME = "archivedReportGroup";
    /**
     * Form parameter names; PARAM_ARG is also the request attribute that carries the working group
     * back to the form.
     */
    public static final String PARAM_DESCRIPTION    = "description";
    public static final String PARAM_FUNCTION_POLICY = "functionPolicy";
    public static final String PARAM_REPORTS        = "reports";
    public static final String PARAM_REPORTS_LIST   = "reportsList";
    public static final String PARAM_REPORTS_CHECKED = "reportsChecked";
    /**
     * When this parameter is "true", the checked list replaces the group's items, so unchecking
     * every box empties the group.
     */
    public static final String PARAM_NULL_REPORTS_MEANS_NONE = "nullReportsMeansNone";
    public static final String PARAM_ARG = "modifyARGAction_ARG";

    /**
     * Request attribute telling the page whether the form is in add mode.
     */
    public static final String REQ_ADD      = "addArchivedReportGroup";

    //-- Logging -----------------------------------------------------------------------------------

    private static final FirenzeLogger logServer   = ServerLogger.getLogger();
    private static final FirenzeLogger logErr      = ErrorLogger.getLogger();
    private static final FirenzeLogger logActivity = ActivityLogger.getLogger();

    //-- ModifyArchivedReportGroupAction Methods ----------------------------------------------------

    protected boolean isAddArchivedReportGroup() {
        // Edit mode by default; AddArchivedReportGroupAction returns true.
        return false;
    }

    //-- Action Methods ----------------------------------------------------------------------------

    public ActionForward execute(ActionMapping mapping,
                                 ActionForm actionForm,
                                 HttpServletRequest req,
                                 HttpServletResponse res) {
        if (FunctionsManager.isAllowedForPackage(getClass())) {

            // Set before any early return, so every forwarded page can read the mode.
            req.setAttribute(REQ_ADD, new Boolean(isAddArchivedReportGroup()));

            // Check for cancel
            if (ActionUtils.isCancel(req)) {
                // Cancel drops the working group and leaves without saving.
                doCancel(actionForm, req);
                return mapping.findForward("cancel");
            }

            // Obtain any request parameter
            String argName = req.getParameter(PARAM_ARCHIVED_REPORT_GROUP_NAME);
            // Edit mode needs the name of the group to edit.
            if ((!isAddArchivedReportGroup()) && (argName == null)) {
                doCancel(actionForm, req);
                return mapping.findForward("cancel");
            }

            // Clone the archived report group we're going to work on
            ArchivedReportGroup workingARG = (ArchivedReportGroup) req.getAttribute(PARAM_ARG);
            // In edit mode, a working group already in the request is kept only if it has the
            // requested name. Otherwise the stored group is cloned, so edits don't touch it until
            // submit.
            if ((!isAddArchivedReportGroup()) && (argName != null) &&
                    ((workingARG == null) || (!StringUtils.equalsNullSafe(workingARG.getName(), argName)))) {
                ArchivedReportGroup stored = PrivilegeManager.getArchivedReportGroup(argName);
                workingARG = (stored != null) ? stored.clone() : null;
            }

            // In edit mode, no stored group with that name leads to cancel; add mode starts from
            // an empty group.
            if (workingARG == null) {
                if (!isAddArchivedReportGroup()) {
                    doCancel(actionForm, req);
                    return mapping.findForward("cancel");
                }
                workingARG = new ArchivedReportGroup();
            }

            try {
                // Runs on display and on submit, so form values and checked reports are applied
                // before validation.
                doDefault(actionForm, req, workingARG);
            } catch (FirenzeException e) {
                ActionUtils.setError(req, e, "Error loading archived report group details");
                ActionUtils.setStatus(req, "Loading archived report groups details failed");
                return mapping.findForward("error");
            }

            if (ActionUtils.isSubmit(req)) {
                // Validate
                boolean valid = validateForm(actionForm, req, workingARG);
                // Invalid input redisplays the form with the working group and the errors saved by
                // validateForm.
                if (!valid) {
                    req.setAttribute(PARAM_ARG, workingARG);
                    return mapping.findForward("default");
                }

                try {
                    doSubmit(actionForm, req, workingARG);
                } catch (FirenzeException saveException) {
                    ActionUtils.setError(req, saveException, "Error saving archived report group");
                    ActionUtils.setStatus(req, "Saving archived report group " + workingARG.getName() + " failed");
                    return mapping.findForward("error");
                }

                ActionUtils.setStatus(req, "Archived report group " + workingARG.getName() + " saved successfully");
                return mapping.findForward("success");
            }

            // Plain display: the working group goes back to the form.
            req.setAttribute(PARAM_ARG, workingARG);
            return mapping.findForward("default");
        } else {
                return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");

        }
    }

    /**
     * Only the working group attribute is cleared; the form is not used.
     */
    private void doCancel(ActionForm actionForm, HttpServletRequest req) {
        req.removeAttribute(PARAM_ARG);
    }

    private void doDefault(ActionForm actionForm, HttpServletRequest req, ArchivedReportGroup archivedReportGroup)
            throws FirenzeException {
        // The name comes from the form only in add mode; in edit mode it stays the stored name, so
        // doSubmit finds the original by it.
        if ((isAddArchivedReportGroup()) &&
                (!StringUtils.isNullString(req.getParameter(PARAM_ARCHIVED_REPORT_GROUP_NAME)))) {
            archivedReportGroup.setName(req.getParameter(PARAM_ARCHIVED_REPORT_GROUP_NAME));
        }
        
        // The description is replaced only when StringUtils.isNullString does not reject the
        // parameter; otherwise the current description stays.
        if(!StringUtils.isNullString(req.getParameter(PARAM_DESCRIPTION))) {
            archivedReportGroup.setDescription(req.getParameter(PARAM_DESCRIPTION));
        }
        
        // Refreshes the group list and user map attributes for the page.
        ListArchivedReportGroupsAction.buildSortedArchivedReportGroups(req);

        // updates from checking and unchecking
        String[] reportsChecked = req.getParameterValues(PARAM_REPORTS_CHECKED);
        
        // Without this flag the group's items are left as they were.
        if(StringUtils.equalsNullSafe(req.getParameter(PARAM_NULL_REPORTS_MEANS_NONE), "true")) {
            archivedReportGroup.clearArchivedReportGroupItems();
            if(reportsChecked != null) {
                for(int i = 0; i < reportsChecked.length; ++i) {
                    ArchivedReportGroupItem argItem = new ArchivedReportGroupItem();
                    
                    // Each value is application#template#instance. Example: "App#Daily#night" adds
                    // that item; "App#Daily" has no third part and is skipped; with extra # signs
                    // only the first three parts are used.
                    String[] itemInfo = reportsChecked[i].split("#");
                    String application = itemInfo.length > 0 ? itemInfo[0] : null;
                    String template = itemInfo.length > 1 ? itemInfo[1] : null;
                    String name = itemInfo.length > 2 ? itemInfo[2] : null;
                    
                    if(!StringUtils.isWhiteSpace(application) && !StringUtils.isWhiteSpace(template) && !StringUtils.isWhiteSpace(name)) {
                        argItem.setApplication(application);
                        argItem.setTemplate(template);
                        argItem.setInstance(name);
                        archivedReportGroup.addArchivedReportGroupItem(argItem);
                    }
                }
            }
        }
        
        // The tree's membership flags follow the working group, including checkbox changes not yet
        // saved.
        new DisplayArchivedReportGroupAction().setupReportTree(archivedReportGroup, req, true);
        
        req.setAttribute(DisplayArchivedReportGroupAction.REQ_ARCHIVED_REPORT_GROUP, archivedReportGroup);
    }

    private void doSubmit(ActionForm actionForm, HttpServletRequest req, ArchivedReportGroup archivedReportGroup)
            throws FirenzeException {
        // After saving, the form no longer needs the working group.
        req.removeAttribute(PARAM_ARG);

        ArchivedReportGroup oldArchivedReportGroup = PrivilegeManager.getArchivedReportGroup(archivedReportGroup.getName());
        // In edit mode, the stored group with this name is removed from the collection
        // getArchivedReportGroups returns, then the working copy is added. In add mode,
        // validateForm has already rejected names that exist.
        if ((oldArchivedReportGroup != null) && (!isAddArchivedReportGroup())){
            PrivilegeManager.getArchivedReportGroups().remove(oldArchivedReportGroup);
        }
        PrivilegeManager.addArchivedReportGroup(archivedReportGroup);

        // Whether a group with this name existed decides between the updated and added messages.
        if (oldArchivedReportGroup != null) {
            ActionUtils.setStatus(req,"Archived report group \"" + archivedReportGroup.getName() + "\" updated successfully");
        } else {
            ActionUtils.setStatus(req,"Archived report group \"" + archivedReportGroup.getName() + "\" added successfully");
        }
    }

    /**
     * Checks only add mode, where a blank or already used name fails; edit mode always passes.
     */
    private boolean validateForm(ActionForm actionForm, HttpServletRequest req, ArchivedReportGroup archivedReportGroup) {
        ActionErrors errs = new ActionErrors();

        if ((isAddArchivedReportGroup()) &&
                (StringUtils.isWhiteSpace(archivedReportGroup.getName()))) {
            errs.add("name", new ActionError("ModifyArchivedReportGroupAction.emptyName"));
        } else if ((isAddArchivedReportGroup()) &&
                (!StringUtils.isWhiteSpace(archivedReportGroup.getName())))  {
            ArchivedReportGroup existingGroup = PrivilegeManager.getArchivedReportGroup(archivedReportGroup.getName());
            if (existingGroup != null) {
                errs.add("name", new ActionError("ModifyArchivedReportGroupAction.archivedReportGroupExists"));
            }
        }

        if (!errs.isEmpty()) {
            // Saves the errors on the request through Struts so the form can show them.
            saveErrors(req, errs);
            return false;
        }

        return true;
    }

}
