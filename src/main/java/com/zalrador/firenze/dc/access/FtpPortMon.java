/*
 * Checks that an FTP service answers by checking an FTPClient out of a per-device pool and sending
 * NOOP, retrying up to getNumTries() times, then reports status 1 or 0 with the elapsed time in a
 * DataEnvelope. createNewPool supplies the FtpClientPool type, and getData hands every client it
 * checks out back through checkIn in its finally block. The loop ends early on the first
 * successful NOOP or when the thread is interrupted.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.dc.DataEnvelope;

import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;

import org.apache.commons.net.ftp.FTPClient;

public class FtpPortMon extends PortMon
{
	public FtpPortMon()
		throws ConfigException
	{
		super("Ftp", 21);
	}

	public FtpClientPool createNewPool(String md, Properties props)
	{
		return new FtpClientPool(md, props);
	}

	public DataEnvelope getData(String managedDeviceDns, FirenzeProperties mdProps, Parameters params, StateParameters stateParams, boolean thorough)
		throws FirenzeException
	{
		long start = System.currentTimeMillis();
		// Read only for the error message built at the end; the pool receives the port through the
		// copied properties.
		String portStr = mdProps.safeGetValue("Port");

		Properties props = new Properties();
		mdProps.copyProperties(props);

		// The properties are copied into a plain java.util.Properties because that is the type the
		// pool API takes.
		FtpClientPool clientPool = (FtpClientPool) getClientPool(managedDeviceDns, props);
		try
		{
			boolean isValid = false;
			TransactionFailure failure = null;

			try
			{
				for (int i = 0; i < getNumTries() && !isValid
					 && !Thread.currentThread().isInterrupted(); i++)
				{
					FTPClient ftpClient = null;
					try
					{

						ftpClient = (FTPClient) clientPool.checkOut();
						try
						{
							// sendNoOp returns false on a negative reply without throwing, which
							// counts as a failed try, so the loop simply continues.
							isValid = ftpClient.sendNoOp();
						}
						catch (IOException ioe)
						{
							// Only an IOException on the last try is kept. With getNumTries() = 3,
							// failures on tries 0 and 1 are dropped so the next try runs, and only
							// a failure on try 2 becomes the TransactionFailure.
							if (i == getNumTries() - 1)
							{
								throw new TransactionFailure(ioe);
							}
						}
					}
					finally
					{
						// If checkOut throws, ftpClient is still null and nothing is handed back
						// to the pool.
						if (ftpClient != null)
						{
							try
							{
								ftpClient.disconnect();
							}
							catch (IOException ignore)
							{
							}
							clientPool.checkIn(ftpClient);
						}
					}
				}
			}
			catch (TransactionFailure tf)
			{
				// A TransactionFailure ends all retries and is kept, so its message chain goes
				// into the status-0 result instead of failing the call.
				failure = tf;
			}

			int status;
			String message;
			if (isValid)
			{
				status = 1;
				message = "FTP login succeeded. ";
			}
			else
			{
				status = 0;
				// With 3 tries and no recorded failure, for example when every NOOP returned
				// false, the message is just "FTP login failed after 3 attempt(s).".
				message = "FTP login failed after " + getNumTries() + " attempt(s).";
				if (failure != null)
				{
					message += " " + FirenzeUtils.allMessages(failure);
				}
			}

			return DataEnvelope.transactionResponse(status, message, System.currentTimeMillis() - start);
		}
		catch (PrerequisiteFailure e)
		{
			// PrerequisiteFailure is rethrown as it is rather than being wrapped in the generic
			// error below.
			throw e;
		}
		catch (Exception e)
		{
			// Any other exception is wrapped together with the device and port for context.
			throw new FirenzeException("Failed to monitor Ftp on computer " + managedDeviceDns + " on port " + portStr, e);
		}
	}

	public static void main(String[] args)
		   throws Throwable
	{
		// Runs one thorough check against a fixed host with fixed credentials and prints the first
		// formatted row.
		FtpPortMon ftp = new FtpPortMon();
		FirenzeProperties props = new FirenzeProperties();
		props.addProperty("Username", "Administrator");
		props.addProperty("Password", "<password>");
		props.addProperty("Port", "21");
		props.addProperty("Component", "Ftp");

		DataEnvelope result = ftp.getData("ftp-host.example", props, new Parameters(), null, true);

		System.out.println(Arrays.asList(result.getFormattedData()[0]));
	}
}
