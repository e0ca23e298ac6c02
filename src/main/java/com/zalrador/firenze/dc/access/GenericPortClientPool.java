/*
 * Pools FirenzeGenericPortClient connections to one device: create opens a connection on the Port
 * property, validate accepts only connected clients, and expire disconnects them. The maximum pool
 * size starts at one. Configuration problems come out as PrerequisiteFailure, and network problems
 * as TransactionFailure.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.io.FirenzeGenericPortClient;

import java.io.IOException;
import java.net.SocketException;
import java.util.Properties;

public class GenericPortClientPool extends PortClientPool
{
	public GenericPortClientPool(String md, Properties props)
	{
		super(md, props);
	}

	public void expire(Object o)
	{
		// Disconnect errors are ignored because the client is discarded either way.
		try
		{
			((FirenzeGenericPortClient) o).disconnect();
		}
		catch (IOException ignore)
		{

		}
	}

	public boolean validate(Object o)
	{
		// A null entry is reported as invalid instead of raising a NullPointerException.
		return o != null && ((FirenzeGenericPortClient) o).isConnected();
	}

	public FirenzeGenericPortClient create()
		throws TransactionFailure, PrerequisiteFailure
	{
		FirenzeGenericPortClient client = new FirenzeGenericPortClient();

		String portStr = getProperties().getProperty("Port");

		if (portStr == null)
		{
			throw new PrerequisiteFailure("No port was specified.");
		}
		else
		{
			int port;
			boolean isConnected = false;

			try
			{
				port = Integer.parseInt(portStr);
			}
			catch (NumberFormatException e)
			{
				// A non-numeric Port such as "abc" is a configuration problem, not a connection
				// failure, so it is a PrerequisiteFailure.
				throw new PrerequisiteFailure("Port " + portStr + " is not valid.");
			}

			try
			{
				client.connect(getMd(), port);
				isConnected = client.isConnected();
				if (!isConnected)
				{
					throw new TransactionFailure("Failed to connect to port " + port + " on device " + getMd() + ".");
				}
			}
			catch (SocketException e)
			{
				throw new TransactionFailure(e);
			}
			catch (IOException e)
			{
				throw new TransactionFailure(e);
			}
			finally
			{
				// isConnected stays false on every failing path, so a client left half open is
				// disconnected before the exception leaves. On success the open client goes to the
				// caller.
				if (!isConnected && client != null)
				{
					try
					{
						client.disconnect();
					}
					catch (IOException ex)
					{

					}
				}
			}

			return client;
		}
	}

	public int getInitialMaxPoolSize()
	{
		// Starts the pool with room for a single connection per device.
		return 1;
	}
}
