/*
 * Holds a component's configuration properties for a Struts page, with the component's own set
 * handled by PropertiesForm and a separate list of common properties. validate runs the inherited
 * checks, then checks only the common property named MailToForLongitudeProblems and merges the two
 * results. It also copies the location, port and componentType request parameters back as request
 * attributes so the JSP can show them again.
 */
package com.zalrador.firenze.webui.forms.admin.commandandcontrol.configuration;

import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.webui.IComponent;
import com.zalrador.firenze.webui.forms.PropertiesForm;
import com.zalrador.firenze.webui.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class ComponentConfigForm extends PropertiesForm {
    private IComponent component;
    /**
     * Starts empty with the no-arg constructor; the other constructor fills it with a new
     * ArrayList built from the common FirenzeProperties.
     */
    private ArrayList commonProps;

    public ComponentConfigForm() {
        super();
        commonProps = new ArrayList();
    }

    public ComponentConfigForm(FirenzeProperties compProps, FirenzeProperties commonProps) {
        super(compProps);
        this.commonProps = new ArrayList(commonProps.getProperty());
    }

    public IComponent getComponent() {
        return component;
    }

    public void setComponent(IComponent component) {
        this.component = component;
    }

    public Collection getCommonProperties() {
        return this.commonProps;
    }

    public Property getCommonProperty(int idx) {
        return (Property) commonProps.get(idx);
    }

    /**
     * Replaces the element at idx, which must already exist because ArrayList.set throws
     * IndexOutOfBoundsException otherwise.
     */
    public void getCommonProperty(int idx, Property p) {
        commonProps.set(idx, p);
    }

    /**
     * Validate the properties that have been sent to the server, and return "null" if there are no errors.
     *
     * @param actionMapping
     * @param request
     * @return ActionErrors
     */
    public ActionErrors validate(ActionMapping actionMapping, HttpServletRequest request) {
        ActionErrors errors = super.validate(actionMapping, request);

        //make sure the error email property is formatted correctly
        ArrayList mailToProp = new ArrayList();
        for (Iterator i = commonProps.iterator(); i.hasNext(); ) {
            Property prop = (Property) i.next();
            if (prop.getName().equals("MailToForLongitudeProblems"))
                mailToProp.add(prop);
        }
        ActionErrors mailToPropError = ValidationUtils.validateProperties(mailToProp);
        // If the parent returned errors, the mail errors are added to them; if the parent returned
        // null, the mail result becomes the result and may itself be null.
        if (errors != null) {
            if (mailToPropError != null)
                errors.add(mailToPropError);
        } else
            errors = mailToPropError;

        //we have to manually re-set these paramaters so they show up in the JSP
        request.setAttribute("location", request.getParameter("location"));
        // Port is stored as an Integer, so a non-numeric value makes the Integer constructor throw
        // NumberFormatException out of validate.
        if (request.getParameter("port") != null)
            request.setAttribute("port", new Integer(request.getParameter("port")));
        request.setAttribute("componentType", request.getParameter("componentType"));

        return errors;
    }
}
