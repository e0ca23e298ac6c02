/*
 * Base class of helpers for Struts actions that read request parameters. It detects image-button
 * submits, which browsers send as name.x and name.y coordinates, finds indexed buttons, falls back
 * from parameters to attributes, and turns wildcard patterns into SQL LIKE form.
 */
package com.zalrador.firenze.webui.actions.common;

import com.zalrador.firenze.common.license.ILicense;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.utils.WebuiConstants;

import java.util.Enumeration;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.Action;

public class AbstractAction extends Action implements WebuiConstants
{
	public static final int PARAM_COUNT = 2000;

	protected boolean isImageFieldSubmit(String name, HttpServletRequest request)
	{
		// True when the plain name or either coordinate parameter is present.
		if ((request.getParameter(name) == null)
				&& (request.getParameter(name + ".x") == null)
				&& (request.getParameter(name + ".y") == null))
		{
			return false;
		} else
		{
			return true;
		}
	}

	protected String getImageFieldValue(String name, HttpServletRequest request) {
		String val = request.getParameter(name);
		if (val != null)
			return val;
		val = request.getParameter(name + ".x");
		if (val != null)
			return val;
		return request.getParameter(name + ".y");
	}

	protected boolean paramMatches(String type, HttpServletRequest request)
	{
		for (Enumeration enumeration = request.getParameterNames(); enumeration.hasMoreElements(); )
		{
			String item = (String) enumeration.nextElement();
			// This is a prefix match on parameter names, so type "del" matches a parameter named
			// delete_2.x.
			if (item.startsWith(type))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the index, [?n1=v1&?n2=v2]* contains paramName_[0...n].x. Paramater is not in request then we return -1
	 * 
	 * @return -1 index else correct index
	 */
	protected int getParamIndex(HttpServletRequest request, String paramName)
	{
		// Scans indices 0 to PARAM_COUNT - 1 and returns the lowest match. For example, a button
		// named edit_3 submits edit_3.x, so a call with paramName "edit" returns 3. An index of
		// PARAM_COUNT or more is never found.
		for (int i = 0; i < PARAM_COUNT; i++)
		{
			String val = request.getParameter(paramName + "_" + i + ".x");
			if (null != val)
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * looks in parameters and then attributes for this value
	 */
	protected String getParamOrAttribute(HttpServletRequest request,
			String paramName) {
		String val = request.getParameter(paramName);
		if (val == null)
		{
			val = (String) request.getAttribute(paramName);
		}
		return val;
	}

	/**
	 * returns a comma-delimited list of layered applications
	 */
	protected String getLayeredApps(ILicense lic)
	{
		Set laps = lic.getLayeredApplications();
		return StringUtils.join(laps, ", ");
	}

	/**
	 * replaces ? with _ and * with %
	 */
	protected String replaceWildCards(String val)
	{
		// Both characters are escaped because replaceAll takes a regular expression. For example,
		// "ab?c*" becomes "ab_c%".
		return val.replaceAll("\\?", "_").replaceAll("\\*", "%");
	}
}
