/*
 * Takes one user name, presumably for a password email request, and checks that it is present and
 * in valid user-name form. Unlike the other forms here, it returns null instead of an empty
 * collection when nothing is wrong.
 */
package com.zalrador.firenze.webui.forms.admin.security.login;

import com.zalrador.firenze.webui.utils.ValidationUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class EmailPasswordForm extends ActionForm
{
    private String name = null;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Reset form bean properties to their default values.
     */
    public void reset(ActionMapping actionMapping, HttpServletRequest request)
    {
        name = null;
    }

    @Override
    public ActionErrors validate(ActionMapping actionMapping, HttpServletRequest request) {
        // Starts from the base class result, which may be null, so a fresh collection is used when
        // it is.
        ActionErrors errs = super.validate(actionMapping, request);
        if(errs == null) errs = new ActionErrors();

        // An empty name gets only the empty message; the format check runs only on a non-empty
        // name, so at most one error is added.
        if(ValidationUtils.isEmpty(name)) {
            errs.add("name", new ActionError("EmailPasswordForm.name.empty"));
        } else
        if(!ValidationUtils.isUsername(name)) {
            errs.add("name", new ActionError("EmailPasswordForm.name.bad"));
        }

        // Null and an empty collection both mean success to Struts.
        if(errs.size() > 0) return errs;
        return null;
    }
}
