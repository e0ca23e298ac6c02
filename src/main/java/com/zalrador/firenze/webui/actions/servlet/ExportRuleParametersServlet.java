/*
 * Writes the rule parameters of the applications named in the "appsList" request parameter as a
 * CSV download, after the same session check as the other export servlets. Each row holds
 * application, name, factory value, current value and context. After a blank line the raw
 * selection string is echoed under "Parameter selections".
 */
package com.zalrador.firenze.webui.actions.servlet;

import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.EngineManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/***
 * Servlet to export rule parameters to a .CSV file
 */
public class ExportRuleParametersServlet extends HttpServlet 
{
	/**
	 * Writes the rule parameters of the applications in the "appsList" request parameter to a csv file
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		// The header chooses only between attachment and inline in the Content-Disposition below.
		boolean isIE = req.getHeader("user-agent").contains("MSIE");
		req.getHeader("user-agent").toLowerCase().contains("windows");

		if (req.getSession(false) == null || req.getSession(false).getAttribute("webuiUser") == null) {
    req.getRequestDispatcher("/jsp/public/login/login.jsp?loginLink=yes").forward(req, res);
			return;
		}

		try {
			res.setContentType("application/unknown");
			if (isIE) {
				res.setHeader("Content-Disposition", "attachment; filename=exportRuleParameters.csv");
			}
			else {
				res.setHeader("Content-Disposition", "inline; filename=exportRuleParameters.csv");
			}
			PrintWriter pw = res.getWriter();
			//write header
			pw.println("Application,Parameter Name,Factory Value,Current Value,Context");
			String appsList = req.getParameter("appsList");
			ArrayList<RuleParameter> paramsArray = EngineManager.listParametersByApplication(appsList);			
			// A null list leaves only the header, the blank line and the selection echo.
			if (paramsArray!=null) {
				for (RuleParameter param: paramsArray){
					// Commas in the value fields become semicolons so that a value cannot split
					// into extra columns. A null value, as judged by isNullString, gives an empty
					// field.
					String factoryValue= StringUtils.isNullString(param.getFactoryValue()) ? "" : 
						param.getFactoryValue().replace(",", ";"); 
					String currentValue= StringUtils.isNullString(param.getCurrentValue()) ? "" : 
						param.getCurrentValue().replace(",", ";");
					// The application and name are written without replacing commas.
					pw.println(param.getApplication()+","+param.getName()+","+factoryValue+","+currentValue+","+
						param.getRuleParameterContext().getValue().replace(",", ";"));
				}
			}
			pw.println();
			if (appsList!=null) {
				pw.println("Parameter selections");
				pw.println(appsList);
			}
			pw.close();
		} 
		catch (Exception e) {
			IOException ioe = new IOException("Unable to create rule parameters .cvs file");
			ioe.initCause(e);
			throw ioe;
		}
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		doGet(req, res);
	}
}
