/*
 * Presents a request whose parameters all come from a supplied map of names to String arrays
 * instead of the wrapped request's own parameters, while every other request property still comes
 * from the wrapped request.
 */
package com.zalrador.firenze.webui.filter;

import com.zalrador.firenze.common.utils.IteratorEnumerationAdapter;

import java.util.Enumeration;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class LoginRedirectServletRequest
	extends HttpServletRequestWrapper
{
	Map params ;

	/**
	 * Package-private, so only code in this package can build it; the map's values must be String
	 * arrays or the getters fail on the cast.
	 */
	LoginRedirectServletRequest(HttpServletRequest req, Map params)
	{
		super(req) ;
		this.params = params ;
	}

	public String getParameter(String name)
	{
		String[] values = (String[]) params.get(name) ;
		// A missing name and a name with an empty array both give null; otherwise the first value
		// is returned.
		if (values == null || values.length == 0) return null ;
		else return values[0] ;
	}

	public Map getParameterMap()
	{
		return params ;
	}

	public Enumeration getParameterNames()
	{
		// Adapts the key set iterator to the older Enumeration type that the servlet API expects.
		return new IteratorEnumerationAdapter(params.keySet().iterator()) ;
	}

	public String[] getParameterValues(String name)
	{
		return (String[]) params.get(name) ;
	}
}
