/*
 * Lets a model validate itself for a named command against a Struts mapping and request.
 */
package com.zalrador.firenze.webui.model;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public interface IStrutsValidatible {
    ActionErrors validate(String command, ActionMapping mapping, HttpServletRequest request);
}
