/*
 * Declares a servlet with no request handlers, only an empty constructor.
 */
package com.zalrador.firenze.web2.servlet;

import javax.servlet.http.HttpServlet;

public class MonitorServlet extends HttpServlet {

	public MonitorServlet() {
	}

}
