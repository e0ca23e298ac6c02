/*
 * Resolves the request path into the security hierarchy of group, subgroup, lowergroup and
 * function so pages can draw a breadcrumb trail. The path after the context root is split on
 * slashes, and each token is looked up through FunctionsManager.getSecurityDimensions(). Every
 * level that resolves is stored as a request attribute (BreadCrumbGroup, BreadCrumbSubgroup,
 * BreadCrumbLowergroup, BreadCrumbFunction). The filter never blocks a request: the chain
 * continues whether or not anything was found. LoginFilter.isUrlAllowed splits paths by the same
 * rules.
 */
package com.zalrador.firenze.webui.filter;

import com.zalrador.firenze.common.model.webui.Function;
import com.zalrador.firenze.common.model.webui.Group;
import com.zalrador.firenze.common.model.webui.Lowergroup;
import com.zalrador.firenze.common.model.webui.Subgroup;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.utils.WebuiConstants;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class BreadCrumbFilter implements Filter, WebuiConstants {
	/**
	 * Set in init and read by doFilter to reach the servlet context, so init must run before any
	 * request is filtered.
	 */
	private FilterConfig filterConfig;

	public void init(FilterConfig filterConfig) throws ServletException {
		this.filterConfig = filterConfig;
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws java.io.IOException, ServletException {
		HttpServletRequest req = (HttpServletRequest) request;
		ServletContext context = filterConfig.getServletContext();
		User user = (User) context.getAttribute("webuiUser");

		String contextPath = req.getContextPath();
		// Tokens come from the URI with the context path removed: for
		// "/app/Reports/DataCollection/Foo/bar.do" with context "/app" they are Reports,
		// DataCollection, Foo, bar.do.
		StringTokenizer st = new StringTokenizer(req.getRequestURI().substring(contextPath.length()), "/");

		String webapp = null;
		String group = null;
		String subgroup = null;
		String lowergroup = null;
		String function = null;
		String fourthToken = null;
		if (st.hasMoreTokens()) {
			group = st.nextToken();
		}
		if (st.hasMoreTokens()) {
			subgroup = st.nextToken();

			// A DataCollection segment is skipped when a token follows it, so the example gives
			// subgroup Foo and function bar.do, and fourthToken stays null.
			if ("DataCollection".equals(subgroup) && st.hasMoreTokens()) {
				subgroup = st.nextToken();
			}
		}
		if (st.hasMoreTokens()) {
			function = st.nextToken();
		}
		if (st.hasMoreTokens()) {
			fourthToken = st.nextToken();
		}

		if (group != null) {
			Group grp = FunctionsManager.getSecurityDimensions().getGroup(group);
			Subgroup subgrp = FunctionsManager.getSecurityDimensions().getSubgroup(group, subgroup);
			Lowergroup lowergrp = null;
			Function func;
			// No subgroup matched the second token, so the third token is tried as a function
			// directly under the group.
			if (subgrp == null) {
				// this is a function
				func = FunctionsManager.getSecurityDimensions().getFunction(group, function);
				// When the third token is not a function, the second token is used instead: the
				// customize pages and Discovery map to the run or discover function they belong
				// to, and any other name is looked up as a function itself.
				if (func == null) {
					if (StringUtils.equalsNullSafe(subgroup, "ReportCustomize"))
						func = FunctionsManager.getSecurityDimensions().getFunction(group, "ReportRun");
					else if (StringUtils.equalsNullSafe(subgroup, "ReportSlaCustomize"))
						func = FunctionsManager.getSecurityDimensions().getFunction(group, "ReportSlaRun");
					else if (StringUtils.equalsNullSafe(subgroup, "ReportEventCustomize"))
						func = FunctionsManager.getSecurityDimensions().getFunction(group, "ReportEventRun");
					else if (StringUtils.equalsNullSafe(subgroup, "Discovery"))
						func = FunctionsManager.getSecurityDimensions().getFunction(group, "DiscoverComputers");
					else
						func = FunctionsManager.getSecurityDimensions().getFunction(group, subgroup);
				}
			} else {
				// this is a subgroup
				lowergroup = function;
				// The third token is tried as a lowergroup first; only if that fails is it treated
				// as a function of the subgroup.
				lowergrp = FunctionsManager.getSecurityDimensions().getLowergroup(group, subgroup, lowergroup);
				// Page file names are translated to function names before the lookup; both
				// removeReports.do and restoreDefaultReports.do map to RemoveReports.
				if (lowergrp == null) {
					// this is a function under the subgroup
					if (StringUtils.equalsNullSafe(function, "addApplicationOnMd.do"))
						function = "AddAppOnMd";
					if (StringUtils.equalsNullSafe(function, "manageComputers.do"))
						function = "ManageComputers";
					if (StringUtils.equalsNullSafe(function, "displayComputers.do"))
						function = "DisplayComputers";
					if (StringUtils.equalsNullSafe(function, "configureReports.do"))
						function = "ConfigureReports";
					if (StringUtils.equalsNullSafe(function, "scheduleReports.do"))
						function = "ScheduleReports";
					if (StringUtils.equalsNullSafe(function, "removeReports.do"))
						function = "RemoveReports";
					if (StringUtils.equalsNullSafe(function, "restoreDefaultReports.do"))
						function = "RemoveReports";
					func = FunctionsManager.getSecurityDimensions().getFunction(group, subgroup, function);
				} else {
					// this is a function under the lowergroup
					function = fourthToken;
					// With a lowergroup matched, the function name comes from the token after it.
					func = FunctionsManager.getSecurityDimensions().getFunction(group, subgroup, lowergroup, function);
				}
			}
			// Only levels that resolved are set, so a page may see a group without a subgroup, or
			// a function without a lowergroup.
			if (grp != null) {
				req.setAttribute("BreadCrumbGroup", grp);
			}
			if (subgrp != null) {
				req.setAttribute("BreadCrumbSubgroup", subgrp);
			}
			if (lowergrp != null) {
				req.setAttribute("BreadCrumbLowergroup", lowergrp);
			}
			if (func != null) {
				req.setAttribute("BreadCrumbFunction", func);
			}
		}

		chain.doFilter(request, response);
	}

	public void destroy() {
	}
}
