/*
 * Edits a View object that travels between requests as a serialized string. Reset rebuilds the
 * view from the "serializedForm" parameter, Struts then sets nested view properties on it, and
 * validate checks the name, the grouping and the parameter values. oldViewName holds the name the
 * view had when it was set, which lets validate tell a rename from a new view. The group1 and
 * group2 properties map to the first two group-by columns and create the GroupBy on demand.
 * Validate also changes the view, because it moves the second grouping into an empty first slot.
 */
package com.zalrador.firenze.webui.forms.admin.monitoring.views;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.webui.GroupBy;
import com.zalrador.firenze.common.model.webui.View;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.ViewManager;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.ValidationUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class AddViewForm extends ActionForm {
    private String oldViewName;
    private View view;


    @Override
    public ActionErrors validate(ActionMapping actionMapping, HttpServletRequest request) {
        try {
            ActionErrors errors = new ActionErrors();

            // The view active in the session; a view that is active may not be renamed.
            View currentView = (View) request.getSession().getAttribute("webuiCurrentView");

            if (StringUtils.equalsNullSafe(currentView.getName(), oldViewName)) {
                if (!StringUtils.equalsNullSafe(oldViewName, view.getName())) {
                    errors.add("viewName", new ActionError("AddViewForm.viewIsActive"));
                }
            }

            if (StringUtils.isWhiteSpace(view.getName())) {
                errors.add("viewName", new ActionError("AddViewForm.name.notEmpty"));
            } else {
                // A view found under the new name is a clash unless it is the one being edited;
                // editing "Ops" and renaming it to "Net" while "Net" exists gives viewExists.
                View existingView = ViewManager.getView(view.getName());

                if (existingView != null && (StringUtils.isNullString(oldViewName) || !oldViewName.equals(existingView.getName()))) {
                    errors.add("viewName", new ActionError("AddViewForm.viewExists"));
                }

                // The view name must pass the same rule as SLA names.
                if (!ValidationUtils.isSlaname(view.getName())) {
                    errors.add("viewName", new ActionError("AddViewForm.name.bad"));
                }
            }

            // Two identical non-empty groupings are reported on group2.
            if (!StringUtils.isNullString(getGroup1()) && !StringUtils.isNullString(getGroup2())) {
                if (getGroup1().equals(getGroup2())) {
                    errors.add("group2", new ActionError("AddViewForm.groupBy.sameValues"));
                }
            }

            // move the second grouping up when the first one is empty
            if (StringUtils.isWhiteSpace(getGroup1()) && !StringUtils.isWhiteSpace(getGroup2())) {
                // This runs after the duplicate check and even when errors were found, so a
                // redisplayed page shows the moved value: group1 blank and group2 "host" become
                // group1 "host" and group2 null.
                setGroup1(getGroup2());
                setGroup2(null);
            }

            if (view.getParameters() != null) {
                // The index counts every parameter, including ones skipped for a missing name or
                // value, so each error key matches its row; a quote in the third value is reported
                // as "view.parameters.parameter[2].value".
                int index = 0;
                for (Parameter p : view.getParameters().getParameter()) {
                    if (!StringUtils.isNullString(p.getName()) && !StringUtils.isNullString(p.getValue())) {
                        if (p.getValue().indexOf("'") > -1) {
                            errors.add("view.parameters.parameter[" + index + "].value", new ActionError("AddViewForm.paramValue.bad"));
                        }
                    }

                    index++;
                }
            }


            return errors;
        }
        catch (FirenzeException ex) {
            // Struts treats a null result as having no validation errors, so the request goes on
            // to the action.
            return null;    // system error will be handled later
        }
    }

    public String getGroup1() {
        // Even a read creates an empty GroupBy when none exists, so calling a getter changes the
        // view.
        if (view.getGroupBy() == null) {
            view.setGroupBy(new GroupBy());
        }

        return view.getGroupBy().getColumns(0);
    }

    public void setGroup1(String group) {
        if (view.getGroupBy() == null) {
            view.setGroupBy(new GroupBy());
        }

        view.getGroupBy().setColumns(0, group);
    }

    public String getGroup2() {
        if (view.getGroupBy() == null) {
            view.setGroupBy(new GroupBy());
        }

        return view.getGroupBy().getColumns(1);
    }

    public void setGroup2(String group) {
        if (view.getGroupBy() == null) {
            view.setGroupBy(new GroupBy());
        }

        view.getGroupBy().setColumns(1, group);
    }


    public void reset(ActionMapping actionMapping, HttpServletRequest request) {
        // With no parameter the view becomes null, so a request that binds nested view fields has
        // to carry the serialized view.
        String serializedView = request.getParameter("serializedForm");

        if (serializedView != null) {
            view = (View) ActionUtils.deserialize(serializedView);
        } else {
            view = null;
        }
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        // Setting the view also takes its current name as the old name, so a later rename can be
        // checked against it; a null view throws NullPointerException.
        this.view = view;
        oldViewName = view.getName();
    }

    public String getOldViewName() {
        return oldViewName;
    }

    public void setOldViewName(String oldViewName) {
        this.oldViewName = oldViewName;
    }

}
