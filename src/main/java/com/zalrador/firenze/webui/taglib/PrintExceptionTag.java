/*
 * Turns a Throwable's full stack trace into text and either prints it escaped with
 * ParserUtils.escape or stores it in a page attribute named by var.
 */
package com.zalrador.firenze.webui.taglib;

import com.zalrador.firenze.common.xml.ParserUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class PrintExceptionTag extends TagSupport {

    private Throwable value;
    private String var;

    public Throwable getValue() {
        return this.value;
    }

    public String getVar() {
        return this.var;
    }

    public void setValue(Throwable value) {
        this.value = value;
    }

    public void setVar(String var) {
        this.var = var;
    }

    public int doEndTag() throws JspException {
        JspWriter out = super.pageContext.getOut();
        try {
            String stackTrace = exceptionStackToString(value);
            // Escaping applies only to the printed copy; the stored attribute holds the raw trace.
            if (var == null) {
                out.print(ParserUtils.escape(stackTrace));
            } else {
                pageContext.setAttribute(var, stackTrace);
            }
        } catch (IOException ex) {
            throw new JspException(ex);
        }
        return super.doEndTag();
    }

    /**
     * A null Throwable yields an empty string instead of a trace.
     */
    private String exceptionStackToString(Throwable t) {
        if (t == null) return "";
        StringWriter sWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(sWriter);
        t.printStackTrace(writer);
        return sWriter.toString();
    }
}
