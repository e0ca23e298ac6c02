package com.zalrador.firenze.webui.forms;

import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.webui.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Struts form holding a list of properties that the page edits by index (property[i].value).
 */
public class PropertiesForm extends ActionForm {
    private ArrayList properties;

    public PropertiesForm() {
        properties = new ArrayList();
    }

    public PropertiesForm(FirenzeProperties props) {
        // Copies the list so indexed edits from the request change this form's list, not the
        // source FirenzeProperties.
        properties = new ArrayList(props.getProperty());
    }

    public List getProperties() {
        return properties;
    }

    public Property getProperty(int idx) {
        return (Property) properties.get(idx);
    }

    public void setProperty(int idx, Property p) {
        properties.set(idx, p);
    }

    /**
     * @return the errors of the properties' values, or null if there are none
     */
    public ActionErrors validate(ActionMapping actionMapping, HttpServletRequest request) {
        return ValidationUtils.validateProperties(properties, "property");
    }
}
