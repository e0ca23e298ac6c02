/*
 * Static helpers for the web UI: request lookup, file URLs under the webapp home, mail, property
 * filtering, an XML binder, development path rewriting, a shared thread pool, and a per-session
 * store that swaps throwables for string ids. saveError attaches an ErrorStore to the session on
 * first use and returns an id that getError later resolves. Each stored error is held strongly for
 * five minutes by a daemon timer and then only softly, and entries the collector has cleared are
 * pruned on every store get or set.
 */
package com.zalrador.firenze.webui.utils;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.webui.UIApplication;
import com.zalrador.firenze.common.model.webui.UIManagedDevice;
import com.zalrador.firenze.common.model.webui.UIOperation;
import com.zalrador.firenze.common.smtp.EmailUtils;
import com.zalrador.firenze.common.thread.ThreadPool;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.File;
import java.io.PrintStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public final class WebuiUtils implements WebuiConstants
{
	private static Object[] threadPoolGuard = new Object[0];

	private static ThreadPool webuiThreadPool = null;

	public static PrintStream out = LogDebugPrintStream.out;

	private static final FirenzeLogger logServer = ServerLogger.getLogger();

	private static final FirenzeLogger logErr = ErrorLogger.getLogger();

	private static final FirenzeLogger logActivity = ActivityLogger.getLogger();

	private static final String ERROR_SESSION_ATTRIBUTE = "webui.errormap";

	public static String getParamOrAttribute(HttpServletRequest request, String param)
	{
		// A request parameter wins; the attribute is read only when no parameter exists, and the
		// cast fails for a non-String attribute.
		String val = request.getParameter(param);
		if (val == null)
		{
			val = (String) request.getAttribute(param);
		}
		return val;
	}

	public static URL getUrl(String loc)
	{
		try
		{
			// The path is resolved against the FIRENZE_WEBAPP_HOME system property; if that is
			// unset the parent is null and loc is used as given.
			return new File(System.getProperty("FIRENZE_WEBAPP_HOME"), loc).toURL();
		}
		catch (MalformedURLException ex)
		{
			return null;
		}
	}

	public static void sendMail(String emailAddress, String subject, String message) throws FirenzeException
	{
		// Blank or whitespace-only input sends nothing; "a@x,b@y" yields two recipients, and
		// spaces after commas are not trimmed.
		if (!StringUtils.isWhiteSpace(emailAddress))
		{
			String[] address = emailAddress.split(",");
			EmailUtils.sendTextMail(address, subject, message, null);
		}
	}

	public static FirenzeProperties getProperties(FirenzeProperties props, boolean modifiable,
			Property.Visibility visibility)
	{
		// Only properties matching both the modifiable flag and the visibility are copied into a
		// new container; null input gives null, and empty input gives an empty container.
		if (props != null)
		{
			FirenzeProperties newProps = new FirenzeProperties();

			for (Iterator iter = props.getProperty().iterator(); iter.hasNext();)
			{
				Property prop = (Property) iter.next();
				if (prop.getModifiable() == modifiable && prop.getVisibility().equals(visibility))
				{
					newProps.addProperty(prop);
				}
			}
			return newProps;
		}
		return null;
	}

	public static XmlBindUtil getXutil() throws XmlUtilException
	{
		// Each call builds a fresh binder, maps the three element names to the UI model classes
		// and makes binding errors throw.
		XmlBindUtil xutil =
				new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/webui.dtd"));
		xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.webui");
		xutil.getCommon().setThrowExceptionOnError(true);
		xutil.getCommon().addMapping("Application", UIApplication.class);
		xutil.getCommon().addMapping("ManagedDevice", UIManagedDevice.class);
		xutil.getCommon().addMapping("Operation", UIOperation.class);
		return xutil;
	}

	public static String changeDirectoryForDebug(String dir, boolean create)
	{
		if (System.getProperty("DEVELOPMENT_MODE") != null)
		{
			String removePath = "\\dist\\tomcat\\webapps\\";
			int idx = dir.indexOf("\\dist");
			String newPath = dir.substring(0, idx + 1) + dir.substring(idx + removePath.length());
			if (create)
			{
				File dirFile = new File(newPath);
				dirFile.mkdirs();
			}
			return newPath;
		}
		else
		{
			return dir;
		}
	}

	public static ThreadPool getThreadPool()
	{
		// Lazy creation under the guard lets concurrent first callers share one pool.
		synchronized (threadPoolGuard)
		{
			if (webuiThreadPool == null)
			{
				webuiThreadPool = new ThreadPool("Web UI Thread Pool");
			}
			return webuiThreadPool;
		}
	}

	private static volatile int errorIdCounter = 0;

	public static Throwable getError(HttpSession session, String value)
	{
		ErrorStore errorMap = (ErrorStore) session.getAttribute(ERROR_SESSION_ATTRIBUTE);
		// No store means nothing was saved in this session.
		if (errorMap == null)
		{
			return null;
		}
		synchronized (errorMap)
		{
			return errorMap.get(value);
		}
	}

	public static String saveError(HttpSession session, Throwable value)
	{
		ErrorStore errorMap = (ErrorStore) session.getAttribute(ERROR_SESSION_ATTRIBUTE);
		// The first save creates the store and attaches it to the session.
		if (errorMap == null)
		{
			errorMap = new ErrorStore();
			session.setAttribute(ERROR_SESSION_ATTRIBUTE, errorMap);
		}
		return errorMap.set(value);
	}

	/**
	 * Maps decimal string ids to timed references; ids are unique only within one store.
	 */
	private static class ErrorStore
	{
		private volatile int counter = 0;

		private HashMap map = new HashMap();

		/**
		 * Gives null for an unknown id or a reclaimed error, and sweeps every cleared entry from
		 * the map.
		 */
		public synchronized Throwable get(String id)
		{
			ErrorRef errRef = (ErrorRef) map.get(id);
			Throwable err = null;
			if (errRef != null)
			{
				err = errRef.get();
				if (err == null)
				{
					map.remove(id);
				}
			}
			for (Iterator it = map.values().iterator(); it.hasNext();)
			{
				ErrorRef ref = (ErrorRef) it.next();
				if (ref.get() == null)
				{
					it.remove();
				}
			}
			return err;
		}

		public synchronized String set(Throwable err)
		{
			if (err == null)
			{
				return null;
			}
			// Ids run "0", "1", "2" in save order.
			String key = Integer.toString(counter);
			counter++;
			map.put(key, new ErrorRef(err));
			for (Iterator it = map.values().iterator(); it.hasNext();)
			{
				ErrorRef ref = (ErrorRef) it.next();
				if (ref.get() == null)
				{
					it.remove();
				}
			}
			return key;
		}

		// Holds the error strongly until the timeout, then only through a soft reference.
		private static class ErrorRef
		{
			/**
			 * Five minutes, in milliseconds.
			 */
			private static final long REF_TIMEOUT = 5 * 60L * 1000L;

			/**
			 * One daemon timer thread serves every reference and does not keep the JVM alive.
			 */
			private static Timer refTimer = new Timer(true);

			Throwable err;

			SoftReference errRef;

			public ErrorRef(Throwable err)
			{
				logServer.log("Creating reference");
				this.err = err;
				refTimer.schedule(new TimerTask()
				{
					public void run()
					{
						timeout();
					}
				}, REF_TIMEOUT);
			}

			/**
			 * Before the timeout this returns the strong field; afterwards it returns the soft
			 * value, which is null once reclaimed.
			 */
			public Throwable get()
			{
				Throwable e = null;
				if (err != null)
				{
					e = err;
				}
				else if (errRef != null)
				{
					e = (Throwable) errRef.get();
				}
				return e;
			}

			/**
			 * Runs on the timer thread; the soft reference is assigned before the strong field is
			 * cleared.
			 */
			private void timeout()
			{
				logServer.log("Timing out reference");
				errRef = new SoftReference(err);
				err = null;
			}
		}
	}
}
