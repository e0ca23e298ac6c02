package com.zalrador.firenze.webui.forms.admin.diagnostics.clearlogs;

import com.zalrador.firenze.webui.utils.ActionUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * This class represents the fields for the ClearLogAction.  It provides methods to populate/get both the LogType
 * and Components properties.
 *
 */
public class ClearLogForm extends ActionForm {
    /**
     * Starting with empty arrays lets validate test length without a null check, but a setter
     * given null would still make length throw.
     */
    private String[] logTypes = new String[0];
    private String[] components = new String[0];
    private String application = null;
    private String task = null;

    public ClearLogForm() {
        super();
    }

    public String[] getLogType() {
        return logTypes;
    }

    public void setLogType(String[] types) {
        this.logTypes = types;
    }

    /**
     * Set the components
     * @param comps a String[] of components
     */
    public void setComponent(String[] comps) {
        this.components = comps;
    }

    /**
     * Returns the components
     */
    public String[] getComponent() {
        return this.components;
    }


    /**
     * This method verifies that the user entered all of the fields accurately before proceeding.
     *
     */
    public ActionErrors validate(ActionMapping actionMapping, HttpServletRequest request) {
        // Only a real submit is validated; returning null otherwise lets the page show without
        // required-field errors.
        if (ActionUtils.isSubmit(request)) {
            ActionErrors errors = new ActionErrors();

            // Both checks run, so one submit can report a missing log type and a missing component
            // together.
            if (logTypes.length == 0)
                errors.add("logType", new ActionError("ClearLogForm.logTypeRequired"));
            if (components.length == 0)
                errors.add("component", new ActionError("ClearLogForm.componentRequired"));
            // An empty ActionErrors is returned when nothing is missing, not null.
            return errors;
        }
        return null;
    }

    /**
     *  Reset bean properties to their default state, as needed.
     */

    public void reset(ActionMapping actionMapping, HttpServletRequest httpServletRequest) {
    }
    
    public String getApplication() {
        return application;
    }

    public void setApplication(String app) {
        this.application = app;
    }

    /**
     * @return the task
     */
    public String getTask() {
        return task;
    }

    /**
     * @param newTask the task to set
     */
    public void setTask(String newTask) {
        task = newTask;
    }
}
