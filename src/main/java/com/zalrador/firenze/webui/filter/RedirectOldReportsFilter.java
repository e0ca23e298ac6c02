/*
 * Sends every request it sees to a rewritten URL and never passes the request down the chain. The
 * rewrite swaps old report paths for new ones in three ordered steps, and the original query
 * string is added back on.
 */
package com.zalrador.firenze.webui.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RedirectOldReportsFilter
	implements Filter
{
	public void init(FilterConfig filterConfig)
		throws ServletException
	{
			// do nothing
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
		throws IOException, ServletException
	{
		HttpServletRequest req = (HttpServletRequest) request ;
		HttpServletResponse res = (HttpServletResponse) response ;
        {
            // The three replacements must run in this order; for example,
            // /ReportsAndGraphs/ReportRun/linkReport becomes /Displays/ReportRun/linkReport, then
            // /Displays/Reports/ReportRun/linkReport, then /Reports/ReportRun/linkReport.
            String url = req.getRequestURL().toString().replaceAll("ReportsAndGraphs","Displays");
            url=url.replaceAll("/Displays/ReportRun/linkReport","/Displays/Reports/ReportRun/linkReport");
            url=url.replaceAll("/Displays/Reports/ReportRun/linkReport","/Reports/ReportRun/linkReport");
			// getRequestURL does not include the query, so it is appended here only when one
			// exists.
			String query = req.getQueryString() ;
			res.sendRedirect(query == null ? url : url+"?"+query);
		}
    }


	public void destroy()
	{
			// do nothing
	}
}
