/*
 * Checks whether a TCP port on a device accepts connections by opening a FirenzeGenericPortClient
 * directly rather than through a pool. It retries up to getNumTries() times and returns status 1
 * or 0 with the elapsed time. The port comes from the Port property and must parse as an integer
 * of at least 1. The client is disconnected in the finally block whatever the outcome.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeGenericPortClient;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.dc.DataEnvelope;

import java.io.IOException;
import java.net.SocketException;
import java.util.Properties;

public class GenericPortMon extends PortMon
{
	public GenericPortMon()
		throws ConfigException
	{
		// PortMon gets -1 as the port; getData reads the real port from the device properties on
		// each call.
		super("Generic", -1);
	}

	public PortClientPool createNewPool(String md, Properties props)
	{
		// Always throws; getData connects directly and never asks for a pool.
		throw new UnsupportedOperationException("Generic port monitor does pool connections");
	}

	public DataEnvelope getData(String managedDeviceDns, FirenzeProperties mdProps, Parameters params, StateParameters stateParams, boolean thorough)
		throws FirenzeException
	{
		long start = System.currentTimeMillis();
		String portStr = mdProps.safeGetValue("Port");

		Properties props = new Properties();
		mdProps.copyProperties(props);

		if (portStr == null)
		{
			throw new FirenzeException("No port was specified.");
		}
		else
		{
			int port;
			try
			{
				port = Integer.parseInt(portStr);
			}
			catch (NumberFormatException e)
			{
				throw new FirenzeException("Port " + portStr + " is not valid.");
			}

			// Values below 1, such as 0 or -5, parse without error but are rejected here.
			if (port < 1)
			{
				throw new FirenzeException("Port " + portStr + " is not valid.");
			}

			FirenzeGenericPortClient client = null;
			try
			{
				boolean isValid = false;
				client = new FirenzeGenericPortClient();

				// One client object is reused across tries. The loop stops after the first try on
				// which isConnected reports true, or when the thread is interrupted.
				for (int i = 0; i < getNumTries() && !isValid
					 && !Thread.currentThread().isInterrupted(); i++)
				{
					try
					{
						// Connection errors are swallowed because the isConnected check after this
						// block alone decides each try.
						client.connect(managedDeviceDns, port);
					}
					catch (SocketException ignore)
					{
					}
					catch (IOException ignore)
					{
					}

					isValid = client.isConnected();
				}

				int status;
				String message;
				if (isValid)
				{
					status = 1;
					message = "Port " + port + " is active.";
				}
				else
				{
					status = 0;
					// With port 7229 and 3 tries, a failure reads "Port 7229 refused connections
					// after 3 attempt(s).".
					message = "Port " + port + " refused connections after " + getNumTries() + " attempt(s).";
				}

				return DataEnvelope.transactionResponse(status, message, System.currentTimeMillis() - start);
			}
			finally
			{
				// Disconnect errors are ignored so they cannot replace the returned result or an
				// exception already leaving the method.
				try
				{
					if (client != null)
					{
						client.disconnect();
					}
				}
				catch (Exception ignore)
				{
				}
			}
		}
	}

	public static void main(String[] args)
		   throws SocketException, IOException
	{
		// Manual check: connects once to a fixed host and port and prints whether the client
		// reports itself connected.
		String managedDeviceDns = "device-host.example";
		int port = 7229;

		System.out.println(port);
		FirenzeGenericPortClient client = new FirenzeGenericPortClient();
		client.connect(managedDeviceDns, port);
		System.out.println(client.isConnected());
	}
}
