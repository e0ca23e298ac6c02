/*
 * Guards requests with login, role and license checks before they reach Struts or a JSP. init
 * publishes the security and function definitions in the servlet context. doFilter blocks
 * configuration paths and sends requests without a session user to a login page, saving the URL
 * and parameters asked for. For logged-in users it checks the package type, role permission
 * through isUrlAllowed and the license through isUrlLicensed. Passing requests get no-cache
 * headers, and when the saved URL comes back after login its saved parameters are replayed through
 * LoginRedirectServletRequest.
 */
package com.zalrador.firenze.webui.filter;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.common.Capability;
import com.zalrador.firenze.common.model.common.License;
import com.zalrador.firenze.common.model.webui.Function;
import com.zalrador.firenze.common.model.webui.Group;
import com.zalrador.firenze.common.model.webui.Lowergroup;
import com.zalrador.firenze.common.model.webui.Role;
import com.zalrador.firenze.common.model.webui.Security;
import com.zalrador.firenze.common.model.webui.SecurityDimensions;
import com.zalrador.firenze.common.model.webui.Subgroup;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.LicenseManager;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.utils.WebuiConstants;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionServlet;

public class LoginFilter implements Filter, WebuiConstants {
	static final private FirenzeLogger logServer = ServerLogger.getLogger();
		
	/**
	 * Matched exactly against servlet path plus path info, so no prefix or pattern matching
	 * applies to these exempt paths.
	 */
	public static final String[] IGNORE_URIS = {
			"/Help/about.do",
			"/Reports/ReportRun/runReport.do",
			"/Reports/ReportRun/linkReport.do",
			"/scripts/firenze.js",
			"/common/setTreeState.do"
	};

	private FilterConfig filterConfig; 
	
	public void init(FilterConfig filterConfig) throws ServletException {
		this.filterConfig = filterConfig; 

		// If the security definitions cannot be loaded the exception is dropped and webuiSecurity
		// is left unset.
		try {
			Security s = PrivilegeManager.getSecurity();
			filterConfig.getServletContext().setAttribute("webuiSecurity", s);
		} catch (FirenzeException ex) {
		}

		SecurityDimensions f = FunctionsManager.getSecurityDimensions(); 
		filterConfig.getServletContext().setAttribute("webuiFunctions", f);

	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws java.io.IOException, ServletException {
		HttpServletRequest req = (HttpServletRequest) request;
		ServletContext context = filterConfig.getServletContext();
		
		// getSession(true) creates a session if none exists, so every later getSession() call in
		// this method returns that same session.
		User user = (User) req.getSession(true).getAttribute("webuiUser");
		String packageType = LicenseManager.getPackageType();
		
		// Records the context path in a JVM-wide system property on the first request only; later
		// requests leave it as it is.
		if(System.getProperty("WEBAPP_CONTEXT_ROOT") == null) {
			System.setProperty("WEBAPP_CONTEXT_ROOT",req.getContextPath());
		}
		
		// Runs before any check, so a changed Struts configuration already applies to the request
		// that triggered the reload.
		reloadConfig(req);
		
		// Servlet path plus path info gives the path without the context root, for example
		// "/Reports/ReportRun/runReport.do"; the query string is never part of it.
		String contextUri = req.getServletPath();
		if(req.getPathInfo() != null) {
			contextUri = contextUri + req.getPathInfo();
		}

		// Configuration paths are refused for everyone, logged in or not.
		if (restrictUrl(contextUri)) {
			context.getRequestDispatcher("/jsp/public/illegalAccess.jsp").forward(request, response);
			return;
		}

		// Checks apply only to paths with at least two segments: indexOf("/", 1) looks for a slash
		// after the leading one, so "/index.jsp" passes freely while "/Reports/x.do" is checked.
		if (!ignoreUri(contextUri) && !contextUri.startsWith("/help/") && contextUri.indexOf("/", 1) > -1) {
			if(user == null) {
				// DWR calls get a script reply instead of a forward, since the caller runs the
				// response as JavaScript.
				if(isAjaxRequest(contextUri)) {
					PrintWriter out = response.getWriter();
					out.println("DWREngine._handleInvalidSession(); alert('Login');");
					out.flush();
					return;
				} else {
					// Only the first protected URL is remembered, and .js requests are skipped so
					// a script load cannot replace the page the user asked for.
					if(req.getSession().getAttribute("currentUrl") == null && !req.getRequestURI().toString().endsWith(".js")) {					
						req.getSession().setAttribute("currentUrl", req.getRequestURI().toString());
						
						// set the request parameters as an attribute so we can use this in the forward request
						HashMap parameterMap = new HashMap(req.getParameterMap());						
						req.getSession().setAttribute("currentUrlParams", parameterMap);					
					}
					// The login page matches the UI the user was in; index_schedule is tested
					// first because its path also contains /web2.0/.
					if (contextUri.contains("/web2.0/index_schedule.jsp")) {
						context.getRequestDispatcher("/web2.0/index_schedule.do").forward(request, response);						
					} 
					else if (contextUri.contains("/web2.0/")) {
						context.getRequestDispatcher("/web2.0/index.do").forward(request, response);
					} else if (contextUri.contains("/touch/")) {
						context.getRequestDispatcher("/touch/index.do").forward(request, response);
					}
					else{
						context.getRequestDispatcher("/public/index.do").forward(request, response);
					}
					return;
				}
			} 
			else { // user is logged in
				// the Community package only allows the web2.0 UI, the touch index and DWR.
				if (!contextUri.contains("/web2.0/") && !contextUri.contains("/touch/index.do") && !contextUri.contains("/dwr") && "Community".compareTo(packageType) == 0) {
					context.getRequestDispatcher("/jsp/public/illegalAccess.jsp").forward(request, response);
					return;
				}
				
				Role role = (Role) req.getSession().getAttribute("webuiRole");
				boolean urlAllowed = isUrlAllowed(contextUri, role);
				if (!urlAllowed) {
					context.getRequestDispatcher("/jsp/public/illegalAccess.jsp").forward(request, response);
					return;
				} else {
					// Role permission is checked before the license, so the illegal-access page
					// takes precedence over the license-expired page.
					if(!isUrlLicensed(contextUri, (HttpServletRequest) request)) {
						context.getRequestDispatcher("/jsp/common/licenseExpired.jsp").forward(request, response);
						return;
					}
				}
				
			}			
		}

		// Headers are set on every request that gets this far, including exempt paths: Expires is
		// a fixed past date and the cache headers forbid storing, so browsers refetch each page.
		HttpServletResponse res = (HttpServletResponse) response;
		res.setHeader("Expires", "Mon, Oct 2002 05:00:00 GMT");
		// Technically not correct as this header wants the last modified time
		// of this resource. Instead use the current time.
		synchronized (httpDateFormat) {
			// The formatter is static and SimpleDateFormat is not thread-safe, so each use is
			// synchronized on it.
			res.setHeader("Last-Modified", httpDateFormat.format(new java.util.Date()));
		}
		res.setHeader("Cache-Control", "no-store,no-cache,must-revalidate");
		res.setHeader("Pragma", "no-cache");

		
		// When the browser returns to the saved URL after login, the saved parameters are attached
		// to the request and both session keys are cleared, so the replay happens once.
		String currentUrl = (String) req.getSession().getAttribute("currentUrl");
		if(StringUtils.equalsNullSafe(currentUrl, req.getRequestURI().toString())) {
			Map map = (Map) req.getSession().getAttribute("currentUrlParams");
			
			req.getSession().removeAttribute("currentUrl");
			req.getSession().removeAttribute("currentUrlParams");
			request = new LoginRedirectServletRequest(req,map) ;
		}
		
		// Updated for every request that passes through, including unprotected ones.
		req.getSession().setAttribute("webuiLastRequestTime", new Date());
		chain.doFilter(request, response);
	}

	/**
	 * DWR requests are recognised by path alone, under /dwr-invoker or /dwr/.
	 */
	private boolean isAjaxRequest(String uri) {
		return uri.contains("/dwr-invoker") || uri.contains("/dwr/");
	}

	/**
	 * Any path under /public/ is exempt except one ending in index.do: "/public/login.jsp" is
	 * exempt, "/public/index.do" is not.
	 */
	private boolean ignoreUri(String uri) {
		if (uri.contains("/public/") && !uri.endsWith("index.do"))
			return true;
		for(int i = 0; i < IGNORE_URIS.length; i++)
			if(IGNORE_URIS[i].equals(uri))
				return true;
		return false;
	}
	/**
	 * For example "/WEB-INF/struts-config.xml" is caught by the .xml rule.
	 */
	private boolean restrictUrl(String uri) {
		// configuration files are never served directly
		return (uri.contains("/config/") || uri.endsWith(".xml")); 
	}

	/**
	 * Only the Service Level Agreements and Upgrade capabilities under Web UI Functions supply URL
	 * prefixes; a URL starting with one is licensed only if that capability is available, and the
	 * capability is then put on the request for the license page. If the license cannot be read,
	 * the URL counts as licensed.
	 */
	public boolean isUrlLicensed(String contextUri, HttpServletRequest req) {
		License l = null;
		try {
			l = LicenseManager.getLicense().getLicense();
		} catch(FirenzeException e) {
			e.printStackTrace();
			return true;
		}
		
		boolean ok = true;
		Capability functions = l.getCapability().getChildCapability("Web UI Functions");
		Iterator iter = functions.getCapability().iterator();
		while(iter.hasNext()) {
			Capability child = (Capability) iter.next();
			String val = "";
			if(child.getName().equalsIgnoreCase("Service Level Agreements")) {
				val = child.getProperty("Functions");
			} else if(child.getName().equalsIgnoreCase("Upgrade")) {
				val = child.getProperty("Functions");
			}
			String[] values = StringUtils.splitCommaOrSpaceDelimiter(val);
						
			// The break leaves only this capability's loop; a later capability with a matching
			// prefix overwrites ok, so the last match decides.
			for(int i = 0; i < values.length; i++) {
				if(contextUri.startsWith(values[i])) {
					ok = child.isAvailable();
					if(!ok) {
						req.setAttribute("capability", child);						
					}
					break;
				}
			}
		}
		return ok;
	}
	
	/**
	 * Splits the path as BreadCrumbFilter does, maps it onto the security hierarchy and asks
	 * FunctionsManager about the most specific level found. Paths without segments and first
	 * segments naming no group are allowed.
	 */
	@SuppressWarnings("deprecation")
	public boolean isUrlAllowed(String contextUri, Role role) {
		String packageType = LicenseManager.getPackageType();
			
		StringTokenizer st = new StringTokenizer(contextUri, "/");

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

			// For example "/Reports/DataCollection/Foo/bar.do" gives group Reports, subgroup Foo
			// and function bar.do.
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
		// only administrators may submit requests.
		if ("SubmitRequest".equals(function)) {
			return "admin".equalsIgnoreCase(role.getName());
		} else if (group != null) {
			Group grp = FunctionsManager.getSecurityDimensions().getGroup(group);
			Subgroup subgrp = FunctionsManager.getSecurityDimensions().getSubgroup(group, subgroup);
			Lowergroup lowergrp = null;
			Function func;
			if (subgrp == null) {
				// this is a function
				if ("discoverComputers.do".equalsIgnoreCase(function))
					function = "DiscoverComputers";
				// discoverComputers.do is renamed first so it matches the DiscoverComputers
				// function; if the third token still finds nothing, the second token is tried as
				// the function.
				func = FunctionsManager.getSecurityDimensions().getFunction(group, function);
				if (func == null) {
					func = FunctionsManager.getSecurityDimensions().getFunction(group, subgroup);
				}
			} else {
				// this is a subgroup
				lowergroup = function;
				// Customize pages are checked against the ManageReports lowergroup, and a page
				// ending in Reports.do becomes its function name: "scheduleReports.do" loses ".do"
				// and has its first letter raised, giving "ScheduleReports".
				if ("ReportCustomize".equals(lowergroup) || "ReportSlaCustomize".equalsIgnoreCase(lowergroup)) {
					// these are both functions under a lowergroup.
					lowergroup = "ManageReports";
					if(fourthToken != null && fourthToken.endsWith("Reports.do")) {
						fourthToken = fourthToken.replace(".do", "");
						String n = fourthToken.substring(0,1);
						fourthToken = fourthToken.replaceFirst(n, n.toUpperCase());
					}
				}

				// If the third token is not a lowergroup, lowergroup is reset and the third token
				// is checked as a function of the subgroup.
				lowergrp = FunctionsManager.getSecurityDimensions().getLowergroup(group, subgroup, lowergroup);
				if (lowergrp == null) {
					// this is a function under the subgroup
					lowergroup = null;
					func = FunctionsManager.getSecurityDimensions().getFunction(group, subgroup, function);
				} else {
					// this is a function under the lowergroup
					function = fourthToken;
					func = FunctionsManager.getSecurityDimensions().getFunction(group, subgroup, lowergroup, function);
				}
			}
			// The most specific resolved level decides: a known function is checked directly;
			// without one, the level itself is checked when its children are marked dependent with
			// "yes", and otherwise it is allowed, except at lowergroup level where the package
			// type decides.
			if (grp != null) {
				if (subgrp != null) {
					if (lowergrp != null) {
						if (func != null) {
							return FunctionsManager.isFunctionAllowed(role, grp.getName(), subgrp.getName(), lowergrp
									.getName(), func.getName());
						} else {
							if ("yes".equalsIgnoreCase(lowergrp.getChildrenAreDependent())) {
								return FunctionsManager.isLowergroupAllowed(role, grp.getName(), subgrp.getName(), lowergrp
										.getName());
							} else {
								// the Enterprise and VMware packages allow lowergroup URLs without a known function
								if (packageType.equalsIgnoreCase("Enterprise") || packageType.equals("VMware"))
									return true;
								else 
									return false;
							}
						}
					} else {
						if (func != null) {
							return FunctionsManager.isFunctionAllowed(role, grp.getName(), subgrp.getName(), func.getName());
						} else {
							if ("yes".equalsIgnoreCase(subgrp.getChildrenAreDependent())) {
								return FunctionsManager.isSubgroupAllowed(role, grp.getName(), subgrp.getName());
							} else {
								return true;
							}
						}
					}
				} else {
					if (func != null) {
						return FunctionsManager.isFunctionAllowed(role, grp.getName(), func.getName());
					} else {
						if ("yes".equalsIgnoreCase(grp.getChildrenAreDependent())) {
							return FunctionsManager.isGroupAllowed(role, grp.getName());
						} else {
							return true;
						}
					}
				}
			} else {
				// A first segment that names no group is not controlled by roles.
				return true;
			}			
		} else {
			return true;
		}
	}

	public void destroy() {
	}

	/**
	 * Modification time of struts-config.xml at the last check; starting at zero, the first check
	 * in development mode reloads whenever the file exists.
	 */
	private long lastModified = 0;

	// In development mode, reinitializes Struts whenever struts-config.xml changes.
	private void reloadConfig(HttpServletRequest request) {
		// Active whenever the DEVELOPMENT_MODE system property is set, whatever its value.
		if (System.getProperty("DEVELOPMENT_MODE") != null) {
			try {
				File f = new File(request.getSession().getServletContext().getRealPath("/WEB-INF/struts-config.xml"));
				if (f.lastModified() != lastModified) {
					ActionServlet as = (ActionServlet) request.getSession().getServletContext().getAttribute(
							"org.apache.struts.action.ACTION_SERVLET");
					// The cached request processor attribute is removed between destroy and init
					// so it is not reused with the reloaded configuration.
					as.destroy();
					request.getSession().getServletContext().removeAttribute("org.apache.struts.action.REQUEST_PROCESSOR");
					as.init();

					logServer.log("Reload ok.");
				}
				// Recorded even when nothing changed, so only another change triggers a reload;
				// failures are printed and the request carries on.
				lastModified = f.lastModified();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * One instance is shared by all requests and threads, hence the synchronized block around its
	 * use in doFilter.
	 */
	private static final SimpleDateFormat httpDateFormat = new SimpleDateFormat("E, d M y H:m:s z");

}
