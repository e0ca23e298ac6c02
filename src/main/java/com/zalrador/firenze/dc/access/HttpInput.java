/*
 * Fetches a web page from a managed device and turns it into a DataEnvelope. getUrl builds the URL
 * from the Path, Protocol and Port properties. The private getRawData(URL, FirenzeProperties)
 * downloads the body line by line under a lock that every thread in the JVM shares. The optional
 * ExpectedContentPattern property is then checked against the result: per line for getRawData, and
 * against the whole joined page for getFormattedData. HTTPS is set up on the first https URL by
 * installing a default TLS socket factory for HttpsURLConnection.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.utils.NetworkUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.dc.DataEnvelope;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class HttpInput extends AbstractInput
{
	/**
	 * Set by initSslSupport so that later https URLs skip the setup.
	 */
	private static boolean initializedSslSupport = false;

	public static final String PARAM_PORT = "Port";
	/**
	 * Used by getUrl only when Port is blank: 80 for http and 443 for https.
	 */
	public static final int DEF_PORT = 80;
	public static final int DEF_SSL_PORT = 443;

	public static final String PARAM_PROTOCOL = "Protocol";
	public static final String DEF_PROTOCOL = "http";
	public static final String HTTPS_PROTOCOL = "https";

	public static final String PARAM_PATH = "Path";
	public static final String PATH_SEPARATOR = "/";

	/**
	 * Optional regular expression; when set and not blank, the fetched content must match it or
	 * the call fails.
	 */
	public static final String PROP_EXPECTED_CONTENT_PATTERN = "ExpectedContentPattern";

	public HttpInput(Input input)
	{
		super(input);
	}

	public DataEnvelope getRawData(String managedDeviceDns, FirenzeProperties mdProps, Parameters params, StateParameters stateParams, boolean thorough)
		throws FirenzeException
	{
		// The URL is built before the fetch so that the error paths below can name its host and
		// port.
		URL url = getUrl(managedDeviceDns, mdProps);
		long startTime = System.currentTimeMillis();
		ArrayList lines = null;
		try
		{
			lines = getRawData(managedDeviceDns, mdProps);
		}
		catch (UnknownHostException e)
		{
			throw new FirenzeIoException("Device '" + managedDeviceDns + " is unknown.", e);
		}
		catch (BadResponseCodeException e)
		{
			throw new FirenzeException("The url is unavailable:" + e.getMessage());
		}
		catch (IOException ex)
		{
			// With thorough set, an IOException is narrowed down. assertAlive checks the device
			// itself, then isAlive on the URL's host and port decides whether the path or the port
			// is reported as the problem.
			if (thorough)
			{
				NetworkUtils.assertAlive(managedDeviceDns); // check if can reach device
				if (NetworkUtils.isAlive(url.getHost(), url.getPort(), url.getPort()))
				{ // port is reachable
					throw new FirenzeException(managedDeviceDns + ":" + url.getPort() + " is accessible but the path is not found.");
				}
				else
				{ // port is not reachable
					throw new FirenzeException("Device " + managedDeviceDns + " is accessible but port " + url.getPort() + " is unavailable.");
				}
			}
			else
			{
				throw new FirenzeException("Error accessing url " + url, ex);
			}
		}

		long responseMillis = System.currentTimeMillis() - startTime;
		// Each response line becomes one entry of the raw array.
		return new DataEnvelope((String[]) lines.toArray(new String[lines.size()]), responseMillis);
	}

	public static ArrayList getRawData(String md, FirenzeProperties mdProps)
		throws FirenzeException, UnknownHostException, IOException, BadResponseCodeException
	{
		URL url = getUrl(md, mdProps);
		ArrayList lines = getRawData(url, mdProps);
		// Matching here runs line by line, so a pattern must fit within one line to succeed.
		checkExpectedContent(lines, mdProps);
		return lines;
	}

	public static void checkExpectedContent(ArrayList lines, FirenzeProperties mdProps)
		throws FirenzeException
	{
		if (mdProps.getPropertyByName(PROP_EXPECTED_CONTENT_PATTERN) != null)
		{
			String patternStr = mdProps.getPropertyByName(PROP_EXPECTED_CONTENT_PATTERN).getValue();
			if (!StringUtils.isWhiteSpace(patternStr))
			{
				assertPatternMatches(lines, patternStr);
			}
		}
	}

	private static void assertPatternMatches(ArrayList lines, String patternStr)
		throws FirenzeException
	{
		// DOTALL lets "." match line terminators, which matters for the single joined string that
		// getFormattedData passes in.
		Pattern pattern = Pattern.compile(patternStr, Pattern.DOTALL);
		if ((pattern.flags() & Pattern.MULTILINE) != 0)
		{
			throw new FirenzeException("Multiline matches are not supported.");
		}

		boolean found = false;
		for (Iterator i = lines.iterator(); i.hasNext();)
		{
			String s = (String) i.next();
			// matches() needs the whole string to match, not a substring: "OK" fails against the
			// line "Status: OK", while ".*OK.*" passes.
			if (pattern.matcher(s).matches())
			{
				found = true;
				break;
			}
		}
		if (!found)
		{
			throw new FirenzeException("Pattern '" + patternStr + "' did not match.");
		}
	}

	public DataEnvelope getFormattedData(String md, FirenzeProperties props, Parameters params, StateParameters stateParams, boolean thorough)
		throws FirenzeException
	{
		// The pattern is removed from props before fetching so that the per-line check in
		// getRawData is skipped, and it is then applied once to the whole page. props keeps this
		// removal after the call returns.
		Property contentProp = props.getPropertyByName(PROP_EXPECTED_CONTENT_PATTERN);
		if (contentProp != null)
		{
			props.removeProperty(contentProp);
		}

		DataEnvelope raw = getRawData(md, props, params, stateParams, thorough);
		// Lines are rejoined with FirenzeConstants.NEWLINE, so with DOTALL a pattern such as
		// ".*<title>.*</html>.*" can span the original lines.
		String content = StringUtils.join(raw.getRawDataArray(), FirenzeConstants.NEWLINE);
		if (contentProp != null && !StringUtils.isWhiteSpace(contentProp.getValue()))
		{
			ArrayList list = new ArrayList();
			list.add(content);
			assertPatternMatches(list, contentProp.getValue());
		}
		// The page becomes a one-row, one-column table holding the whole content.
		return new DataEnvelope(new String[][]{{content}}, raw.getResponseMillis());
	}

	/**
	 * Passing null key managers, trust managers and random source to init makes the TLS context
	 * use the platform defaults. The factory then applies to every HttpsURLConnection created
	 * afterwards in the JVM.
	 */
	private static synchronized void initSslSupport()
		throws NoSuchAlgorithmException, KeyManagementException
	{
		SSLContext sc = SSLContext.getInstance("TLS");
		sc.init(null, null, null);
		SSLSocketFactory ssf = sc.getSocketFactory();
		HttpsURLConnection.setDefaultSSLSocketFactory(ssf);
		initializedSslSupport = true;
	}

	private static ArrayList getRawData(URL url)
		throws UnknownHostException, IOException, FirenzeException, BadResponseCodeException
	{
		return getRawData(url, null);
	}

	private static ArrayList getRawData(URL url, FirenzeProperties mdProps)
		throws UnknownHostException, IOException, FirenzeException, BadResponseCodeException
	{
		BufferedReader in;
		HttpURLConnection httpConn;
		ArrayList lines;
		long duration = -1;
		// A string literal is one interned String object, so every fetch in the JVM, including the
		// download below, runs one at a time under this lock.
		synchronized ("HttpInputSynchronizer")
		{
			// The check sits inside the lock because a thread may wait to enter it. An interrupt
			// set during that wait stops the fetch before it starts.
			if (Thread.currentThread().isInterrupted())
			{
				throw new FirenzeException("Interrupted by scheduler before checking url");
			}
			long now = System.currentTimeMillis();
			httpConn = (HttpURLConnection) url.openConnection();
			// Connecting and each read wait at most as long as the port monitors (80% of
			// OperationTimeoutSeconds), so a server that never answers does not keep the lock.
			httpConn.setConnectTimeout((int) PortMon.getExecutionWaitMillis());
			httpConn.setReadTimeout((int) PortMon.getExecutionWaitMillis());

			// Only codes 200 to 299 continue: a 204 passes, while a 404 or 500 raises
			// BadResponseCodeException.
			if (httpConn.getResponseCode() < 200 || httpConn.getResponseCode() >= 300)
			{
				throw new BadResponseCodeException("Http access error " + httpConn.getResponseCode());
			}
			in = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
			lines = new ArrayList();
			String inputLine;
			while ((inputLine = in.readLine()) != null)
			{
				lines.add(inputLine);
			}
			// duration covers connecting and reading the body but not the wait for the lock,
			// because now is taken after entering it.
			duration = System.currentTimeMillis() - now;
		}

		if (mdProps != null)
		{
			// The timing is written back into the caller's properties under the key "duration".
			mdProps.addProperty("duration", duration + "");
		}
		return lines;
	}


	public static URL getUrl(String dns, FirenzeProperties mdProps)
		throws FirenzeException
	{
		// Copied into java.util.Properties so that the private overload can use getProperty and
		// containsKey.
		Properties props = new Properties();
		mdProps.copyProperties(props);
		return getUrl(dns, props);
	}

	private static URL getUrl(String dns, Properties mdProps)
		throws FirenzeException
	{
		// Path is required; null properties or a missing Path fail with the message at the end.
		if (mdProps != null && mdProps.getProperty(PARAM_PATH) != null)
		{
			String protocol = DEF_PROTOCOL;
			String path = mdProps.getProperty(PARAM_PATH);
			// Protocol defaults to http only when the key is absent; a value that is present is
			// used as given.
			if (mdProps.containsKey(PARAM_PROTOCOL))
			{
				protocol = mdProps.getProperty(PARAM_PROTOCOL);
			}

			int port;
			String value = mdProps.getProperty(PARAM_PORT);
			// A blank Port takes the protocol's default, so https with no Port gives 443. Any
			// other protocol, such as ftp, needs an explicit Port. A non-numeric Port makes
			// parseInt throw NumberFormatException rather than FirenzeException.
			if (StringUtils.isWhiteSpace(value))
			{
				if (protocol.equalsIgnoreCase(DEF_PROTOCOL))
				{
					port = DEF_PORT;
				}
				else if (protocol.equalsIgnoreCase(HTTPS_PROTOCOL))
				{
					port = DEF_SSL_PORT;
				}
				else
				{
					throw new FirenzeException("No default port is available for protocol " + protocol);
				}
			}
			else
			{
				port = Integer.parseInt(value);
			}


			// "index.html" becomes "/index.html", and an empty Path becomes "/".
			if (!path.startsWith(PATH_SEPARATOR))
			{
				path = PATH_SEPARATOR + path;
			}

			boolean ssl = protocol.equalsIgnoreCase(HTTPS_PROTOCOL);
			if (ssl && !initializedSslSupport)
			{
				try
				{
					initSslSupport();
				}
				catch (Exception e)
				{
					throw new FirenzeException("Error initializing HTTPS support");
				}
			}

			URL url = null;
			try
			{
				url = new URL(protocol, dns, port, path);
			}
			catch (MalformedURLException e)
			{
				throw new FirenzeException("Could not create url from dns " + dns + " and properties " + mdProps);
			}
			return url;
		}
		else
		{
			throw new FirenzeException("Property " + PARAM_PATH + " must be provided.");
		}
	}

	public static void main(String[] args) throws Exception
	{
		// Fetches a fixed page over https on port 443 and prints each line.
		Input model = new Input();
		HttpInput input = new HttpInput(model);

		FirenzeProperties mdProps = new FirenzeProperties();
		mdProps.addProperty(PARAM_PATH, "index.html");
		mdProps.addProperty(PARAM_PORT, "443");
		mdProps.addProperty(PARAM_PROTOCOL, "https");

		System.out.println("Getting data");
		String[] result = input.getRawData("verisign.com", mdProps, null, new StateParameters(), false).getRawDataArray();

		System.out.println("Result is ");
		for (int i = 0; i < result.length; i++)
		{
			System.out.println(result[i]);
		}
	}

	/**
	 * Accepts every certificate chain: both check methods return without throwing, and
	 * getAcceptedIssuers returns null.
	 */
	public static class PromiscuousTrustManager implements X509TrustManager
	{

		public void checkClientTrusted(X509Certificate[] chain, String authType)
		{
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType)
		{

		}

		public X509Certificate[] getAcceptedIssuers()
		{
			return null;
		}
	}

	public static class PromiscuousHostnameVerifier implements HostnameVerifier
	{

		/**
		 * Accepts every host name by always returning true.
		 */
		public boolean verify(String s, SSLSession ssls)
		{
			return true;
		}
	}


	public static class BadResponseCodeException extends Exception
	{
		/**
		 * The constructor is private, so only HttpInput creates this exception; other code can
		 * only catch it.
		 */
		private BadResponseCodeException(String message)
		{
			super(message);
		}
	}
}
