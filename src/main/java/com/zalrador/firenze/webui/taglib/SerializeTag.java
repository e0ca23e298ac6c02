/*
 * Java-serializes the value attribute, encodes the bytes with Base64.encode, and either prints
 * that text or stores it in a request attribute named by var.
 */
package com.zalrador.firenze.webui.taglib;

import com.zalrador.firenze.common.security.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class SerializeTag extends TagSupport {


    Object value;
    String var;

    public int doEndTag() throws JspException {
        HttpServletRequest req = (HttpServletRequest) super.pageContext.getRequest();
        if (var == null) {
            JspWriter out = super.pageContext.getOut();
            try {
                out.print(serialize());
            } catch (IOException e) {
                throw new JspException(e);
            }
        } else {
            // Request scope, so the text stays readable by other pages included in the same
            // request.
            req.setAttribute(var, serialize());
        }

        return super.doEndTag();
    }

    /**
     * value and every object it reaches must be Serializable; on any IOException,
     * NotSerializableException included, the trace is printed and null is returned. Closing objOut
     * before toByteArray flushes its buffered data into the array.
     */
    private String serialize() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream(8192);
            ObjectOutputStream objOut = new ObjectOutputStream(out);
            objOut.writeObject(value);
            objOut.close();
            byte[] bytes = out.toByteArray();

            return Base64.encode(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getVar() {
        return var;
    }

    public void setVar(String var) {
        this.var = var;
    }


}
