/*
 * Keeps the session's current view in step with the request and exposes the list of views a page
 * may choose from. A view name may arrive as the webuiChangeViewName parameter. Otherwise, on a
 * session's first request, the user's default view is used and, for restricted users, the list is
 * cut down to that view. The chosen view, or the default view when none resolves, is stored in the
 * session as webuiCurrentView once a user is logged in. Failures to load views are swallowed and
 * the request still passes on.
 */
package com.zalrador.firenze.webui.filter;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.common.model.webui.View;
import com.zalrador.firenze.common.model.webui.Views;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.webui.controller.ViewManager;
import com.zalrador.firenze.webui.utils.WebuiConstants;

import java.io.IOException;
import java.util.Iterator;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class ChangeViewFilter implements Filter, WebuiConstants {

	public void init(FilterConfig filterConfig) throws ServletException {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws java.io.IOException, ServletException {

		HttpServletRequest req = (HttpServletRequest) request;

		req.setAttribute("webuiChangeRequestUri", req.getRequestURI());

		Views views = null;
		Views filterViews = null;
		try {
			views = ViewManager.getViews();
		} catch (FirenzeException ex) {
		}

		// Without views there is nothing to choose, so the request passes on with only the URI
		// attribute set.
		if (views == null) {
			chain.doFilter(request, response);
			return;
		}
		String currentViewName = req.getParameter("webuiChangeViewName");
		if (currentViewName != null)
			currentViewName = ParserUtils.unescape(currentViewName);

		// Runs only when no view was requested and none is stored in the session yet, that is, on
		// the first request of a session.
		if (currentViewName == null && req.getSession().getAttribute("webuiCurrentView") == null) {
			// never set
			User user = (User) req.getSession().getAttribute("webuiUser");
			if (user != null) {
				currentViewName = user.getDefaultView();
				if (user.getRestrict()) {
					if (views != null) {

						try {
							filterViews = (Views) views.clone();
						} catch (CloneNotSupportedException ex) {
						}

						// Iterates the original list while removing from the clone, so removal
						// does not disturb the iteration; what remains are views whose name
						// matches the default view, ignoring case.
						Iterator iter = views.getView().iterator();
						while (iter.hasNext()) {
							View v = (View) iter.next();
							if (!v.getName().equalsIgnoreCase(currentViewName))
								filterViews.removeView(v);
						}
						req.setAttribute("webuiCurrentViewList", filterViews.getView());
					}
				}
			}
		}

		// Unless the session carries restrictToView, the full list replaces any filtered list set
		// above.
		if (req.getSession().getAttribute("restrictToView") == null) {
			req.setAttribute("webuiCurrentViewList", views.getView());
		}

		View currentView = (View) req.getSession().getAttribute("webuiCurrentView");

		if (currentViewName != null) {
			try {
				View newView = ViewManager.getView(currentViewName);
				if (newView != null)
					currentView = newView;
			} catch (FirenzeException ex) {
			}
		}

		// Falls back to the view named ViewManager.DEFAULT_VIEW; the loop does not stop early, so
		// the last name matching ignoring case wins.
		if (currentView == null) {
			Iterator iter = views.getView().iterator();
			while (iter.hasNext()) {
				View v = (View) iter.next();
				if (v.getName().equalsIgnoreCase(ViewManager.DEFAULT_VIEW)) {
					currentView = v;
				}
			}
		}

		// Stored only for logged-in sessions, so before login the view is worked out again on
		// every request.
		if (req.getSession().getAttribute("webuiUser") != null)
			req.getSession().setAttribute("webuiCurrentView", currentView);

		chain.doFilter(request, response);
	}

	public void destroy() {
	}
}
