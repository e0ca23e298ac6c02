/*
 * Forces HTTPS when the AllowSecureConnectionsOnly setting is true. A request that does not carry
 * the container's SSL key-size attribute is redirected to the same host, path and query using the
 * https scheme and the configured port. Config or URL errors are printed, and the request then
 * goes on down the chain unchanged.
 */
package com.zalrador.firenze.webui.filter;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RedirectToHttpsFilter
	implements Filter
{
	public static final String ALLOW_SECURE_CONNECTIONS_ONLY = "AllowSecureConnectionsOnly" ;
	public static final String HTTPS_REQUEST_PORT = "HttpsRequestPort" ;

	public void init(FilterConfig filterConfig)
		throws ServletException
	{
			// do nothing.
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
		throws IOException, ServletException
	{
		HttpServletRequest req = (HttpServletRequest) request ;
		HttpServletResponse res = (HttpServletResponse) response ;

		req.getProtocol() ;

		try
		{
			if	(FirenzeConfig.getBooleanProp(ALLOW_SECURE_CONNECTIONS_ONLY, Boolean.FALSE))
			{
				// The container sets this attribute only on SSL requests, so its absence marks a
				// plain HTTP request.
				if	(req.getAttribute("javax.servlet.request.key_size") == null)
				{
					URL oldUrl = new URL(req.getRequestURL().toString()
						+ (req.getQueryString() == null ? "" : "?" + req.getQueryString())) ;
					URL newUrl = new URL("https",
						oldUrl.getHost(),
						FirenzeConfig.getIntProp(HTTPS_REQUEST_PORT, new Integer(7238)).intValue(),
						oldUrl.getFile()) ;

					res.sendRedirect(newUrl.toString()) ;
					return ;
				}
			}
		}
		catch (ConfigException e)
		{
			// On config or URL failure nothing is redirected and processing falls through to the
			// chain.
			e.printStackTrace();
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}

		chain.doFilter(req, res);
	}


	public void destroy()
	{
			// do nothing.
	}
}
