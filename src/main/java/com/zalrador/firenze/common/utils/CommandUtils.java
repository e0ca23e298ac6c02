/*
 * Runs shell commands either as a local child process or on a managed device through its agent's
 * statistics server. For a remote run, remoteExec finds the device's agent in the database (else
 * the lowest-id agent, else a built-in default) and treats the device as Windows unless it is
 * proven Unix. It then builds the command line, wrapping it in WMIC for a remote Windows host, and
 * sends two XML requests in order. Any error reply becomes an exception. The Unix-device cache,
 * the TCP timeout and the impersonation default are static state loaded once from configuration
 * when the class loads. localExec runs a process, drains its output on helper threads and throws
 * ExecutionFailedException on a nonzero exit code.
 */
package com.zalrador.firenze.common.utils;

import com.zalrador.firenze.client.ss.SimpleStatisticsServerClient;
import com.zalrador.firenze.common.client.connector.TcpSocketClient;
import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.ErrorCode;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.io.StreamGobbler;
import com.zalrador.firenze.common.logging.LogLevel;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.collector.CollectorProperties;
import com.zalrador.firenze.common.model.collector.DataSource;
import com.zalrador.firenze.common.model.collector.Delimiter;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.Statistics;
import com.zalrador.firenze.common.model.ss.GetStatistics;
import com.zalrador.firenze.common.model.ss.SetCollectorProperties;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.tcpip.TcpUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Utility methods for executing commands locally and on managed devices.
 */
public class CommandUtils
{
	/**
	 * Component name given to both remote requests, so that the collector definition and the
	 * statistics request name the same application and component pair.
	 */
	private static final String CORRELATED = "Correlated";
	/**
	 * Used when the timeout property is absent or unreadable, giving 85000 ms.
	 */
	private static final Integer DEF_TCP_TIMEOUT_SECONDS = new Integer(85);
	private static final String PROP_TCP_TIMEOUT_SECONDS = "TcpTimeoutSeconds";
	public static final String PROP_UNIX_MDS = "UnixComputers";
	public static final String PROP_REQUIRE_IMPERSONATION = "RequireImpersonation";
	/**
	 * Not final because the static block overwrites it from configuration; if that read fails it
	 * stays false.
	 */
	private static boolean DEF_REQUIRE_IMPERSONATION = false;
	/**
	 * Cache of device names known to be Unix; it is seeded from configuration, grows through
	 * isDefinitelyUnix, and entries are never removed.
	 */
	private static Set unixMds = new HashSet();
	/**
	 * Socket timeout in milliseconds; sendRequest narrows it to an int.
	 */
	private static long tcpTimeoutMillis;
	static
	{
		try
		{
			DEF_REQUIRE_IMPERSONATION = FirenzeConfig
				.getBooleanProp(PROP_REQUIRE_IMPERSONATION, new Boolean(DEF_REQUIRE_IMPERSONATION));
		}
		catch (ConfigException e)
		{
			StaticLogger.logError("Bad value for property " + PROP_REQUIRE_IMPERSONATION, e);

		}

		// load up the Unix computers list
		try
		{

			// The property lists device names separated by commas or spaces; a failure here is
			// logged and leaves the set as it was.
			String mdList = FirenzeConfig.getStringProp(PROP_UNIX_MDS, "");
            unixMds.addAll(Arrays.asList(StringUtils.splitCommaOrSpaceDelimiter(mdList)));
		}
		catch (Exception e)
		{
			StaticLogger.logError("Bad value for property " + PROP_UNIX_MDS, e);
		}
		// The default is assigned first, so a failed configuration read below still leaves 85000
		// ms.
		tcpTimeoutMillis = DEF_TCP_TIMEOUT_SECONDS.longValue() * 1000L;
		try
		{
			// Seconds are converted to milliseconds, so a configured value of 30 becomes 30000.
			tcpTimeoutMillis = 1000L *
				FirenzeConfig.getIntPropNonNegative("TcpTimeoutSeconds", DEF_TCP_TIMEOUT_SECONDS)
				.longValue();

		}
		catch (ConfigException e)
		{
			StaticLogger.logError("Bad value for property " + PROP_TCP_TIMEOUT_SECONDS, e);
		}
	}

	private CommandUtils() { }

	/**
	 * Shorthand with no instance, measured object or component, taking the impersonation rule from
	 * configuration.
	 */
	public static synchronized void remoteExec(String md, String cmd, FirenzeProperties props)
		throws IOException,FirenzeException
	{
		remoteExec(md, null, null, null, cmd, props, DEF_REQUIRE_IMPERSONATION);
	}

	/**
	 * Throws FirenzeException when a username is given for the agent's own host while
	 * impersonation is required, when the device or user name contains a double quote, or when the
	 * statistics server returns an error reply.
	 */
	public static synchronized void remoteExec(String md, String instance,
		String mo, String component, String cmd, FirenzeProperties props,
		boolean requireImpersonation)
		throws IOException,FirenzeException
	{
		Parameters params = new Parameters();
		AgentInfo agentInfo = getAgentForMd(md);
		// A null props is replaced so that the later addProperty calls and setProperties always
		// have an object to work on.
		if(props == null)
		{
			props = new FirenzeProperties();
		}
		// Any device not proven Unix is treated as Windows, including when the database lookup
		// fails.
		boolean isWindows = !isDefinitelyUnix(md);

		String fullCmd;
		String appName;

		if(isWindows)
		{
			Property userProp = props.getPropertyByName("Username");
			// Empty when there is no username or it is only whitespace; otherwise it becomes
			// /USER:"name" followed by a space.
			String userStr = userProp != null && !StringUtils
				.isWhiteSpace(userProp.getValue()) ?
				"/USER:\"" + userProp.getValue() + "\" " : "";

			appName = "Windows";

			// Local case: the device is the agent's own host, by canonical name, or it equals this
			// machine's hostname, and the command then runs unwrapped.
			if(TcpUtils.getCannonicalHostName(agentInfo.getDns())
				.equals(TcpUtils.getCannonicalHostName(md)) ||
				TcpUtils.getLocalHostname().equals(md))
			{
				// Only rejected when a username was actually supplied and impersonation is
				// required.
				if(!StringUtils.isWhiteSpace(userStr) && requireImpersonation)
				{
					throw new FirenzeException(
						"Computer " + md + " is running a Longitude Agent " +
						"and alternative logons are not supported."											 );
				}
				props.addProperty("CmdPostArgs", "CR");
				fullCmd = cmd;
			}
			else
			{
				// Windows host names and user names never contain double quotes
				if(md.indexOf('"') >= 0 ||
					(userProp != null && userProp.getValue() != null &&
					userProp.getValue().indexOf('"') >= 0))
				{
					throw new FirenzeException(
						"Invalid computer or user name for device " + md + ".");
				}
				// must escape double quotes
				cmd = cmd.replaceAll("\"", "\\\\\"");
				String passStr = "";

				Property passwordProp = props.getPropertyByName("Password");
				if(passwordProp != null)
				{
					// The password enters the command line through its substitution-marked form
					// with marker "_", not through getValue.
					passwordProp.setSubstMarker("_");
					passStr = " /PASSWORD:\"" + passwordProp.getSubstMarkedValue() +
						"\"";
				}
				// remote windows device - must wrap in wmic
				props.addProperty("CmdPostArgs", "CR");
				// For device host1, user bob, no password and command dir, this gives WMIC
				// /node:"host1" /USER:"bob" followed by spaces and then process call create "dir".
				fullCmd = "WMIC /node:\"" + md + "\" " + userStr + " " +
					passStr + " process call create \"" + cmd + "\"";
			}

		}
		else
		{
			// Unix commands are sent unchanged and get no CmdPostArgs property.
			appName = "Unix";
			fullCmd = cmd;
		}

		// For remote Windows hosts, cmd has already been quote-escaped by this point.
		StaticLogger.logWarn("On device " + md + ", executing cmd: " + cmd);

		// Substitution parameters for the statistics request; null values become empty strings.
		params.addParameter(new Parameter("{MANAGEDDEVICE}", "SUBSTITUTION", md));
		params.addParameter(new Parameter("{INSTANCE}", "SUBSTITUTION", (instance == null? "" : instance)));
		params.addParameter(new Parameter("{MEASUREDOBJECT}", "SUBSTITUTION", (mo == null? "" : mo)));
		params.addParameter(new Parameter("{COMPONENT}", "SUBSTITUTION", (component == null? "" : component)));

		// First request: a non-persisted collector definition with a single scalar data source
		// whose input is the full command.
		SetCollectorProperties setCProps = new SetCollectorProperties();
		setCProps.setPersist(false);
		CollectorProperties cProps = new CollectorProperties();
		cProps.setApplication(appName);
		cProps.setComponent(CORRELATED);
		cProps.setCollectionType("Scalar");
		Input cmdInput = new Input();

		cmdInput.setCommand(fullCmd);
		DataSource inputOnly = new DataSource();
		Delimiter delimiter = new Delimiter();
		delimiter.setValue("&#90;");
		inputOnly.setDelimiter(delimiter);
		inputOnly.setInput(cmdInput);
		inputOnly.setStatistics(new Statistics());
		cProps.addDataSource(inputOnly);
		setCProps.setCollectorProperties(cProps);
		// The requests go out in this order over separate connections, and an error reply to the
		// first throws before the second is sent.
		sendRequest(agentInfo, md, setCProps.toXml(), isWindows);

		GetStatistics getStats = new GetStatistics();
		getStats.setApplication(appName);
		getStats.setComponent(CORRELATED);
		getStats.setManagedDevice(md);
		getStats.setParameters(params);
		getStats.setProperties(props);


		sendRequest(agentInfo, md, getStats.toXml(), isWindows);
	}

	/**
	 * Uses the first row that matches the device. With no row, or on any exception, it falls back
	 * to selectDefaultAgent, and the finally block releases the JDBC resources even on the early
	 * return.
	 */
	private static AgentInfo getAgentForMd(String md)
	{
		String selectAgent = "Select AgentDns, TcpPort, SslPort, UseSSL " +
			"from Agents, ManagedDevices " +
			"where Agents.AgentId = ManagedDevices.AgentId " +
			"and ManagedDeviceDns =? ";
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try
		{
			conn = RdbControl.getConnection();
			stmt = conn.prepareStatement(selectAgent);
			stmt.setString(1, md);

			rs = stmt.executeQuery();
			while (rs.next())
			{
				String dns = rs.getString(1);
				int tcpPort = rs.getInt(2);
				int sslPort = rs.getInt(3);
				boolean useSsl = rs.getBoolean(4);
				return new AgentInfo(dns, tcpPort, sslPort, useSsl);
			}
			StaticLogger.logWarn("No Agent could be found for device " + md + ", using default.");
		}
		catch(Exception ex)
		{
			StaticLogger.logWarn("No Agent could be found for device " + md + ", using default.", ex);
		}
		finally
		{
			RdbUtils.cleanUpJdbc(rs, stmt, conn);
		}
		return selectDefaultAgent();
	}

	/**
	 * Picks the agent with the lowest AgentId; if the query fails or returns no rows, it returns
	 * FirenzeConstants.DEFAULT_AGENT.
	 */
	private static AgentInfo selectDefaultAgent()
	{
		String selectAgent = "Select AgentDns, TcpPort, SslPort, UseSSL " +
			"from Agents, ManagedDevices " +
			"where Agents.AgentId = " +
			" (select min(AgentId) from Agents)";
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			conn = RdbControl.getConnection();
			stmt = conn.prepareStatement(selectAgent);

			rs = stmt.executeQuery();
			while (rs.next())
			{
				String dns = rs.getString(1);
				int tcpPort = rs.getInt(2);
				int sslPort = rs.getInt(3);
				boolean useSsl = rs.getBoolean(4);
				return new AgentInfo(dns, tcpPort, sslPort, useSsl);
			}
		}
		catch(Exception ex)
		{
			StaticLogger.logWarn("Failed to query default agent", ex);
		}
		finally
		{
			RdbUtils.cleanUpJdbc(rs, stmt, conn);
		}
		return FirenzeConstants.DEFAULT_AGENT;
	}

	/**
	 * A cache hit answers without touching the database. Only positive results are cached, so a
	 * Windows device is queried again on every call, and a query error is logged and answered as
	 * false.
	 */
	private static boolean isDefinitelyUnix(String md)
	{
		if (unixMds.contains(md))
		{
			return true;
		}
		boolean result = false;

		Connection conn = null;
		PreparedStatement st = null;
		ResultSet rs = null;

		try
		{
			conn = RdbControl.getSharedConnection();

			st = conn.prepareStatement("select md from collectiontraces " +
				"where md=? and application = 'Unix'");

			st.setString(1, md);
			rs = st.executeQuery();
			if (rs.next())
			{
				result = true;
				unixMds.add(md);
			}
		}
		catch (Exception ex)
		{
			StaticLogger.logError("Error looking up OS for device " + md, ex);
		}
		finally
		{
			// The shared connection is passed as null, so only the result set and statement are
			// released here.
			RdbUtils.cleanUpJdbc(rs, st, null);
		}

		return result;
	}

	/**
	 * Opens a fresh socket client to the agent's host and port for each request, using the
	 * configured timeout.
	 */
	private static void sendRequest(AgentInfo agentInfo, String md, String requestXml, boolean requiresWindowsAgent)
		throws IOException, FirenzeException
	{
		TcpSocketClient connector = new TcpSocketClient(agentInfo.getDns(),
			agentInfo.getPort(), (int)tcpTimeoutMillis);
		SimpleStatisticsServerClient ss = new SimpleStatisticsServerClient(connector);
		String response = ss.submitRequest("EngineId", requestXml);

		// Throws when the reply is an error document; otherwise the reply is only logged.
		CommandUtils.errorResponseToException(response);

		// The full reply is logged only at DEBUG level.
		if(StaticLogger.getLevel().equals(LogLevel.DEBUG))
		{
			StaticLogger.logDebug("Remote cmd response: " + response);
		}
	}


	/**
	 * Trims the reply and throws only when it starts with <Error; a network-type code becomes
	 * FirenzeIoException, any other code becomes FirenzeException with GENERAL_ERROR, and both
	 * carry the error's component as object name. A null xml fails on trim with
	 * NullPointerException.
	 */
	public static void errorResponseToException(String xml) throws FirenzeException
	{
		FirenzeError error = null;
		xml = xml.trim();

		if (xml.startsWith("<Error"))
		{
			error = new FirenzeError(xml);
			ErrorCode code = ErrorCode.parseCode(error.getCode());

			if (code.isTypeOf(ErrorCode.NETWORK_ERROR))
			{
				FirenzeIoException exception = new FirenzeIoException(ErrorCode.NETWORK_ERROR,
																	 "A communication error occurred when contacting the Statistics Server.", error);
				exception.setObjectName(error.getComponent());
				throw exception;
			}
			FirenzeException exception = new FirenzeException(ErrorCode.GENERAL_ERROR,
																  "The Statistics Server could not complete the request. ", error);
			exception.setObjectName(error.getComponent());
			throw exception;

		}
		error = null;
	}

	/**
	 * Runs with nothing written to standard input, in the JVM's working directory.
	 */
	public static String[] localExec(String cmd)
		throws ExecutionFailedException, FirenzeException
	{
		return localExec(cmd, null);
	}

	public static String[] localExec(String cmd, String sendToProcess)
		throws ExecutionFailedException, FirenzeException
	{
		return localExec(cmd, sendToProcess, null);
	}

	/**
	 * Returns the lines read from standard output. A nonzero exit throws ExecutionFailedException,
	 * and every other failure is wrapped in FirenzeException.
	 */
	public static String[] localExec(String cmd, String sendToProcess,
									 File directory)
		throws ExecutionFailedException, FirenzeException
	{
		Process process = null;
		int error = 0;
		StreamGobbler output = null;
		StreamGobbler err = null;

		try
		{
			// note no environment variables are used
			process = Runtime.getRuntime().exec(cmd,
												null, directory);
			if (process == null)
			{
				throw new FirenzeException("Failed to create process.");
			}

			// Both streams are drained on their own threads before waitFor, so a child that fills
			// a pipe buffer cannot block forever.
			output = new StreamGobbler(process.getInputStream());
			output.start();
			err = new StreamGobbler(process.getErrorStream());
			err.start();

			// yield control to the stream reader threads
			Thread.yield();

			// Writes the text plus a newline, then closes stdin so the child sees end of input;
			// failures on flush or close are only logged.
			if (sendToProcess != null)
			{
				OutputStream os = process.getOutputStream();
				synchronized (os)
				{
					if (os != null)
					{
						os.write(sendToProcess.getBytes());
						os.write(FirenzeConstants.NEWLINE.getBytes());
						try
						{
							os.flush();
							os.close();
						}
						catch (IOException e)
						{
							StaticLogger.logError("Process may have exited early.", e);
						}
					}
				}
			}

			// wait until process is completed, and its output read to the end
			error = process.waitFor();
			// Joining after waitFor ensures that getResult holds the output read through to the
			// end.
			output.join();
			err.join();

			String[] result = output.getResult();

			if (error != 0)
			{
				throw new ExecutionFailedException(error, err.getResult(), result);
			}
			return result;
		}
		catch (ExecutionFailedException ex)
		{
			// Rethrown as is, so the generic handler below does not wrap it.
			throw ex;
		}
		catch (Exception ex)
		{
			// Exec IOExceptions, interruptions and the FirenzeException thrown above all end up
			// wrapped here with the cause attached.
			throw new FirenzeException("Failed to execute command.", ex);
		}
		finally
		{
			// Runs on success as well: both reader threads are interrupted and the process is
			// destroyed.
			if (output != null)
			{
				output.interrupt();
			}
			if (err != null)
			{
				err.interrupt();
			}
			if (process != null)
			{
				process.destroy();
			}
		}
	}

	/**
	 * Manual entry point that runs a PowerShell directory listing, discards its output and prints
	 * done.
	 */
	public static void main(String[] args)
		throws Exception
	{
		localExec("C:\\WINDOWS\\system32\\WindowsPowerShell\\v1.0\\powershell.exe -Command \"& {dir 'c:\\program files'}\"");
		System.out.println("done");
	}
}
