package com.zalrador.firenze.webui.taglib;

import com.zalrador.firenze.common.xml.ParserUtils;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * trim down a string to the given length. This tag is used to suppress long
 * string to be seen in less screen real estate on a web display.<br>
 * usage: &lt;lengthformat value="...." length="40" /&gt;<br>
 * value: the string to be trimmed.<br>
 * length: the desired length of the trimmed string.
 */
public class StringLengthFormatTag extends TagSupport {
    /**
         * default constructor.
         */
    public StringLengthFormatTag() {
        super();
    }

    private String var;
    private String value;
    /**
     * -1 until set, and doEndTag has no guard for it: any non-empty value then reaches substring
     * with a negative end.
     */
    private int length = -1;
    private boolean escapeXml;

    /* getter and setter */

    /**
     * get the desired length.
     * 
     * @return the desired length.
     */
    public int getLength() {
        return length;
    }

    /**
     * get the value string to be trimmed.
     * 
     * @return the string to be trimmed.
     */
    public String getValue() {
        return value;
    }

    /**
     * set the desired length
     * 
     * @param length
     *            sixe of the trimmed string.
     */
    public void setLength(int length) {
        this.length = length;
    }

    /**
     * value to be trimmed.
     * 
     * @param value
     *            string to be trimmed.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Writes value truncated to length characters plus "...", so the output can be up to three
     * characters longer than length.
     */
    public int doEndTag() throws JspException {
        JspWriter out = super.pageContext.getOut();
        try {
            String str;
            // value must be set, since a null value throws here. A value exactly length long is
            // printed unchanged.
            if (this.value.length() > length) {
                str = value.substring(0, length) + "...";
            } else {
                str = value;
            }
            // Escaping runs after truncation so the cut cannot split an escape sequence.
            if (this.escapeXml) {
                str = ParserUtils.escape(str);
            }
            out.print(str);
        } catch (IOException ex) {
            throw new JspException(ex);
        }
        return super.doEndTag();
    }

    /**
     * @return the escapeXml
     */
    public boolean isEscapeXml() {
        return this.escapeXml;
    }

    /**
     * @param escapeXml
     *            the escapeXml to set
     */
    public void setEscapeXml(boolean escapeXml) {
        this.escapeXml = escapeXml;
    }
}
