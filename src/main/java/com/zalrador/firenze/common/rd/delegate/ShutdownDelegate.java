/*
 * Answers the shutdown request by running the injected provider's shutdown on a background daemon
 * thread, waiting a set time, then either exiting the JVM at once or replying and arming a later
 * forced halt. Only the first request starts this sequence. The volatile flag is checked inside
 * the synchronized doShutdown, so later requests just reply with State "In Progress".
 */
package com.zalrador.firenze.common.rd.delegate;

import com.zalrador.firenze.common.error.ErrorManager;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.rd.RdErrorCode;
import com.zalrador.firenze.common.tcpip.ResponseWriter;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.XmlElement;

public class ShutdownDelegate extends AbstractDelegate
{

	private static FirenzeLogger log = FirenzeLogManager.getLogger(ShutdownDelegate.class); 	

	private static OperationInfo[] operations = { new OperationInfo("shutdown", "1.0.0") };

	/**
	 * Default wait of 25,000 ms. With it, a first request gets its reply after about 25 seconds,
	 * and without forceStop the halt thread stops the JVM about 50 seconds after that.
	 */
	private static final long DEFAULT_SHUTDOWN_WAIT_MILLIS = 25 * 1000;

	private final long shutdownWaitMillis;

	private final boolean forceStop;

	/**
	 * Set once, before the provider thread starts, and never cleared, so the shutdown sequence
	 * runs at most once per instance.
	 */
	private volatile boolean shutdownStarted;

	private final IShutdownProvider provider;

	
	/**
	 * Construct the shutdown delegate
	 * @param forceStop If true, will call System.exit() after DEFAULT_SHUTDOWN_WAIT_MILLIS milliseconds
	 */
	public ShutdownDelegate(IShutdownProvider provider, boolean forceStop)
	{
		this(provider, forceStop, DEFAULT_SHUTDOWN_WAIT_MILLIS);
	}

	public ShutdownDelegate(IShutdownProvider provider, boolean forceStop, long shutdownWaitMillis)
	{
		this.provider = provider;
		this.forceStop = forceStop;
		this.shutdownWaitMillis = shutdownWaitMillis;
	}
	
	/* (non-Javadoc)
	 * @see com.zalrador.firenze.common.rd.delegate.AbstractDelegate#getOperations()
	 */
	@Override
	public OperationInfo[] getOperations()
	{
		return operations;
	}

	/**
	 * Performs nothing
	 */
	public void shutdown()
	{
		// Do nothing
	}

	/**
	 * Executes the specified request and returns the result using the specified writer.
	 */
	public void execute(String request, ResponseWriter writer)
	{
		// The root element name of the request selects the action.
		String operation = ParserUtils.getElementName(request).toString();
		if (operation.equals("shutdown"))
		{
			String response = doShutdown();
			writer.write(response);
		}
		else
		{
			// Unknown operation
			ErrorManager.getDefaultManager().getErrorResponse(RdErrorCode.UNSUPPORTED_OPERATION, operation);
		}
	}

	private synchronized String doShutdown()
	{
		XmlElement e = new XmlElement("shutdownResponse");
		e.addAttribute("Result", "Success");
		if (!shutdownStarted)
		{
			log.logDetail(RB.getString("Starting_system"));
			shutdownStarted = true;

			Thread t = new Thread("Shutdown Thread")
			{
				@Override
				public void run()
				{
					try
					{
						provider.shutdown();
					}
					catch (Throwable ex)
					{
						ex.printStackTrace();
					}
				}
			};
			// Daemon, so this thread alone cannot keep the JVM alive. Any Throwable from the
			// provider is printed and dropped, so it never reaches the caller.
			t.setDaemon(true);
			t.start();

			try
			{
				// The sleep runs on the request thread while it holds this object's lock. A
				// concurrent request blocks here and, once let in, finds the flag already set. An
				// interrupt only ends the wait early.
				Thread.sleep(shutdownWaitMillis);
			}
			catch (InterruptedException ex)
			{
				// Ignore
			}
			if (forceStop)
			{
				log.logDetail(RB.getString("Stopping_server_with"));
				// Exits with status 1 before any reply is returned, so the caller gets no response
				// in this mode.
				System.exit(1);
			}
			e.addAttribute("State", "Started");

			Thread haltThread = new Thread("Halt Thread")
			{
				@Override
				public void run()
				{
					try
					{
						// Waits twice the shutdown wait, then halts with status 1 without running
						// shutdown hooks, in case the JVM is still up.
						Thread.sleep(shutdownWaitMillis * 2);
						log.log(RB.getString("Stopping_server_with1"));
						Runtime.getRuntime().halt(1);
					}
					catch (Throwable ex)
					{
						// Swallow
					}
				}
			};
			haltThread.setDaemon(true);
			haltThread.start();
			return e.printEmptyElement();
		}
		// Shutdown is already started
		e.addAttribute("State", "In Progress");
		return e.printEmptyElement();
	}


}
