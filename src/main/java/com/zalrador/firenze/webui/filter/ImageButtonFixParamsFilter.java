package com.zalrador.firenze.webui.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * Wraps every HTTP request in ImageButtonFixParamsRequest so later filters and pages can read
 * image-button parameters by their plain name.
 */
public class ImageButtonFixParamsFilter implements Filter {

	public void destroy() {
	}

	/**
	 * Replaces the request object with a wrapper around it. JSTL parsers
	 * (EL expressions) and regular calls to ServletRequest.getParameter* use
	 * our modified versions of the methods when the parameter is evaluated.
	 */
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain)
			throws IOException, ServletException {
		Object o = req;
		// Requests that are not HTTP pass through unwrapped.
		if(o instanceof HttpServletRequest) {
			o = new ImageButtonFixParamsRequest((HttpServletRequest)o);
		}
		chain.doFilter((ServletRequest)o, res);
	}

	public void init(FilterConfig filterConfig) throws ServletException {
	}

}
