/*
 * Supplies a fixed servlet configuration: the name JspGenerator, the context held in
 * ReportManager.SERVLET_CONTEXT, and no init parameters, since both parameter methods return null.
 */
package com.zalrador.firenze.webui.utils;

import com.zalrador.firenze.webui.controller.ReportManager;

import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

public class SimpleServletConfig implements ServletConfig {
	
	public String getServletName() {
		return "JspGenerator";
	}
	
	public ServletContext getServletContext() {
		return ReportManager.SERVLET_CONTEXT;
	}
	
	public String getInitParameter(String name) {
		return null;
	}

	public Enumeration getInitParameterNames() {
		return null;
	}
}
