package com.zalrador.firenze.webui.taglib;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Formats a collection / map / array's size.  Further jstl variables can be tested
 * or expressions can be formed 
 */
public class CollectionSizeTag extends TagSupport {
	
	private Object value; // the collection
	private String var;
	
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
	/**
	 * With var unset the size is printed; otherwise it is stored as an Integer page attribute.
	 */
	public int doEndTag() throws JspException {

		JspWriter out = super.pageContext.getOut();
		
		try {
			if( var == null)
				out.print(calculateSize());
			else
				pageContext.setAttribute(var, new Integer(calculateSize()));
		} catch(IOException ex) {
			throw new JspException(ex);
		}
		
		return super.doEndTag();
	}
	
	/**
	 * Collection, then Map, then Object[]. Primitive arrays are not Object[] and fail here. A null
	 * value gives a NullPointerException from getClass.
	 */
	private int calculateSize() {
		if (value instanceof Collection) {
			return ((Collection)value).size();
		} else if (value instanceof Map) {
			return ((Map)value).size();
		} else if (value instanceof Object[]) {
			return ((Object[])value).length;
		} else {
			throw new ClassCastException("Value of class " + value.getClass().getName() +
				" cannot be converted to Map, Collection, or Object[]");
		}
	}
}
