/*
 * Checks whether a web server answers at the root of its URL. getFormattedData builds the URL with
 * HttpInput.getUrl and an empty Path, then asks for the response code. It reports status 1 when no
 * IOException occurs and status 0 otherwise, in both cases with the elapsed time. Any response
 * code counts as success, since only an exception leads to status 0. getRawData is not supported.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.dc.DataEnvelope;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class HttpConnectInput extends AbstractInput
{

	public HttpConnectInput(Input input)
	{
		super(input);
	}

	public DataEnvelope getRawData(String managedDeviceDns, FirenzeProperties mdProps, Parameters params, StateParameters stateParams, boolean thorough)
		throws FirenzeException
	{
		throw new UnsupportedOperationException("Only getFormattedData() is supported.");
	}


	public DataEnvelope getFormattedData(String managedDeviceDns, FirenzeProperties mdProps, Parameters params, StateParameters stateParams, boolean thorough)
		throws FirenzeException
	{
		long start = System.currentTimeMillis();
		HttpURLConnection httpConn = null;
		try
		{
			// An empty Path meets getUrl's rule that Path be present and yields the root path "/".
			// The value is written into the caller's mdProps object.
			mdProps.addProperty("Path", "");
			URL url = HttpInput.getUrl(managedDeviceDns, mdProps);
			httpConn = (HttpURLConnection) url.openConnection();
			// Connecting and each read wait at most as long as the port monitors, so a server
			// that never answers fails the check instead of holding it for good.
			httpConn.setConnectTimeout((int) PortMon.getExecutionWaitMillis());
			httpConn.setReadTimeout((int) PortMon.getExecutionWaitMillis());

			// getResponseCode is what sends the request. Its value is only printed, so a 404 or
			// 500 still yields status 1.
			System.out.println(httpConn.getResponseCode());
		}
		catch (IOException e)
		{
			int status = 0;
			String message = "Web server connection failed. ";
			// httpConn is null only when openConnection itself failed. Otherwise the server's
			// status message is appended, or, if that cannot be read, the class and text of the
			// exception that stopped it.
			if (httpConn != null)
			{
				try
				{
					message += httpConn.getResponseMessage();
				}
				catch (IOException e1)
				{
					message += e1.getClass().getName() + ": " + e1.getMessage();
				}
			}
			return DataEnvelope.transactionResponse(status, message, System.currentTimeMillis() - start);
		}


		int status = 1;
		String message = "Connected to web server";
		return DataEnvelope.transactionResponse(status, message, System.currentTimeMillis() - start);
	}

	public static void main(String[] args)
		throws Exception
	{
		Input model = new Input();
		HttpConnectInput input = new HttpConnectInput(model);

		FirenzeProperties mdProps = new FirenzeProperties();
		// Checks a fixed host with otherwise empty properties and null params, then prints each
		// row of the result.
		String[][] result = input.getFormattedData("web-host.example", mdProps, null, new StateParameters(), false).getFormattedData();

		System.out.println("Result is ");
		for (int i = 0; i < result.length; i++)
		{
			System.out.println(Arrays.asList(result[i]));
		}
	}
}
