/*
 * Passes value and the session to WebuiUtils.saveError and puts the id it returns into the page
 * attribute named by var.
 */
package com.zalrador.firenze.webui.taglib;

import com.zalrador.firenze.webui.utils.WebuiUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class SetFirenzeError extends TagSupport{

    String var;
    Throwable value;
    public SetFirenzeError() {
    }

    public int doEndTag() throws JspException {
        String id = WebuiUtils.saveError(pageContext.getSession(), value);
        // var is required, since PageContext.setAttribute throws NullPointerException for a null
        // name.
        pageContext.setAttribute(var, id);

        return super.doEndTag();
    }

    public Throwable getValue() {
        return value;
    }

    public void setValue(Throwable value) {
        this.value = value;
    }

    public String getVar() {
        return var;
    }

    public void setVar(String var) {
        this.var = var;
    }
}
