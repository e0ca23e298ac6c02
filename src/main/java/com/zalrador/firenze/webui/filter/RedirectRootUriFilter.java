/*
 * Sits in front of the application and, per request, first redirects the bare context root to a
 * configured URL. Next it sends each session once to an error page when a startup-failure
 * attribute is present in the servlet context. Otherwise it passes the request on and, when the
 * ResponseTimeLogFile system property was set at init, appends the path and elapsed milliseconds
 * to that file. init must run before doFilter, since it loads every field that doFilter reads.
 */
package com.zalrador.firenze.webui.filter;

import com.zalrador.firenze.common.utils.StringUtils;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RedirectRootUriFilter
	implements Filter
{
	/**
	 * Session attribute name that records that this session was already sent to the exception
	 * page.
	 */
	public static final String REQ_EXCEPTION_REDIRECT = "RedirectRootUriFilter.ExceptionRedirected" ;

	public static final String REDIRECT_PARAM = "redirectUrl" ;
	public static final String RELATIVE_PARAM = "relative" ;

	public static final String EXCEPTIONS_APP_SCOPE_PARAM = "startupExceptionContextAttribute" ;
	public static final String EXCEPTION_REDIRECT_PARAM = "startupExceptionRedirectUrl" ;

	String url ;
	/**
	 * When true, the configured redirect URLs are joined to the request's context path; when
	 * false, they are sent as they are.
	 */
	boolean relative ;

	String exceptionUrl ;
	String exceptionAttribute ;
	ServletContext ctx ;
	/**
	 * Shared by all request threads, so each use synchronizes on it.
	 */
	PrintWriter writer ;    // responseTime logger

	public void init(FilterConfig filterConfig)
		throws ServletException
	{
		url = filterConfig.getInitParameter(REDIRECT_PARAM) ;
		// The relative init parameter must be set, and only "yes", in any letter case, turns
		// relative mode on.
		relative = filterConfig.getInitParameter(RELATIVE_PARAM).equalsIgnoreCase("yes") ;

		exceptionUrl = filterConfig.getInitParameter(EXCEPTION_REDIRECT_PARAM) ;
		exceptionAttribute = filterConfig.getInitParameter(EXCEPTIONS_APP_SCOPE_PARAM) ;
		ctx = filterConfig.getServletContext() ;

        String logFile = System.getProperty("ResponseTimeLogFile") ;

        if  (logFile != null)
        {
            try
            {
                // Opened in append mode, so timings from earlier runs are kept.
                writer = new PrintWriter(new FileWriter(logFile,true)) ;
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
		throws IOException, ServletException
	{
        long start = System.currentTimeMillis() ;
		HttpServletRequest req = (HttpServletRequest) request ;
		HttpServletResponse resp = (HttpServletResponse) response ;

		// Removes the context path so the comparisons below work no matter where the app is
		// deployed; for example, /app/ with context /app becomes /.
		String contextUri = req.getRequestURI() ;
		if	(contextUri.startsWith(req.getContextPath()))
		{
			contextUri = contextUri.substring(req.getContextPath().length()) ;
		}

		req.setAttribute("firenzeDebugRequestUri", contextUri) ;


		if	(contextUri.equals("/"))
		{
			if	(relative) resp.sendRedirect(req.getContextPath() + url) ;
			else resp.sendRedirect(url) ;
			return ;
		}

		if	(!StringUtils.isNullString(exceptionAttribute) && !StringUtils.isNullString(exceptionUrl))
		{
			// The exception check runs only when both init parameters are set, and only once the
			// named context attribute exists.
			if	(ctx.getAttribute(exceptionAttribute) != null)
			{
					// if we've already redirected to the exception page, don't do it again.
				if	(req.getSession().getAttribute(REQ_EXCEPTION_REDIRECT) == null)
				{
					// Marked before redirecting, so later requests in the same session go on to
					// the chain; getSession creates a session if there is none.
					req.getSession().setAttribute(REQ_EXCEPTION_REDIRECT, "yes") ;

					if	(relative) resp.sendRedirect(req.getContextPath() + exceptionUrl) ;
					else resp.sendRedirect(exceptionUrl) ;
					return ;
				}
			}
		}

		chain.doFilter(request, response);
        long end = System.currentTimeMillis() ;

        // Only requests that went through the chain are timed; redirected requests, and those
        // where the chain throws, write nothing.
        writeTime(contextUri, end - start) ;

	}


	public void destroy()
	{
        if  (writer != null)
        {
            // Locks on the writer so a close cannot cut into a line being written.
            synchronized (writer)
            {
                writer.close();
            }
        }
	}

    private void writeTime(String uri, long time)
    {
        if  (writer != null)
        {
            synchronized (writer)
            {
                // Each entry is one line: the path, a tab, then the elapsed milliseconds.
                writer.print(uri) ;
                writer.print('\t') ;
                writer.print(time) ;
                writer.println();
            }
        }
    }
}
