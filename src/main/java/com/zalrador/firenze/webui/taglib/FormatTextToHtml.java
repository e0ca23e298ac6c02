/*
 * Turns a value's text into HTML line layout, then either prints it or stores it as a page
 * attribute named by var.
 */
package com.zalrador.firenze.webui.taglib;

import com.zalrador.firenze.common.xml.ParserUtils;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class FormatTextToHtml extends TagSupport {
	
	static Pattern newlinePat = Pattern.compile("\r?\n");
	
	private Object value;
	private String var;
	private Boolean escapeXml = Boolean.FALSE;
	
	/**
	 * @return the value
	 */
	public Object getValue() {
		return value;
	}
	/**
	 * @return the var
	 */
	public String getVar() {
		return var;
	}
	/**
	 * @param value the value to set
	 */
	public void setValue(Object value) {
		this.value = value;
	}
	/**
	 * @param var the var to set
	 */
	public void setVar(String var) {
		this.var = var;
	}
	public int doEndTag() throws JspException {
		// A null value writes nothing and sets no attribute.
		if( value == null)
			return super.doEndTag();
		
		JspWriter out = super.pageContext.getOut();
		
		try {
			String stackTrace = value.toString();
			// Runs before the br and nbsp inserts, so those added tags are not passed through the
			// escape; escapeXml must not be null, because it is unboxed here.
			if( escapeXml)
				stackTrace = ParserUtils.escape(stackTrace);
			
			Matcher matcher = newlinePat.matcher(stackTrace);
			// Example: a\r\n\tb becomes a<br>\n&nbsp;&nbsp;&nbsp;&nbsp;b, with one break per line
			// ending and four non-breaking spaces per tab.
			stackTrace = matcher.replaceAll("<br>\n");
			stackTrace = stackTrace.replaceAll("\t", "&nbsp;&nbsp;&nbsp;&nbsp;" );
			
			if( var == null)
				out.print(stackTrace);
			else {
				pageContext.setAttribute(var, stackTrace);
			}
			
		} catch(IOException ex) {
			throw new JspException(ex);
		}
		
		return super.doEndTag();
	}
	/**
	 * @return the escapeXml
	 */
	public Boolean getEscapeXml() {
		return escapeXml;
	}
	/**
	 * @param escapeXml the escapeXml to set
	 */
	public void setEscapeXml(Boolean escapeXml) {
		this.escapeXml = escapeXml;
	}
	
	
}
