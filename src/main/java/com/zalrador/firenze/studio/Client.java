/*
 * Sends XML requests to one engine endpoint over TCP and returns the trimmed XML responses.
 * Connections are cached per "host:port" key in clientMap, so changing the DNS or port through the
 * setters makes the next request open, and cache, a fresh connection. The constructor also
 * connects at once, so an unreachable host fails there with a FirenzeIoException. Each successful
 * response is added to the frame's exportable XML list. An error response is pushed to the display
 * and then thrown. close drops the current client and empties the cache.
 */
package com.zalrador.firenze.studio;

import com.zalrador.firenze.client.ss.SimpleStatisticsServerClient;
import com.zalrador.firenze.common.client.connector.TcpSocketClient;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.GetProperties;
import com.zalrador.firenze.common.model.common.GetPropertiesResponse;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.engine.ConnectInfo;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;

public class Client
{
    private static ConnectInfo connectInfo;

    private final Hashtable clientMap = new Hashtable();
    private final String name;
    private String dns;
    private int port;
    private int timeoutMillis;
    private SimpleStatisticsServerClient tcpClient;

	public Client( String name, String dns, int port, int timeoutMillis ) throws FirenzeIoException
	{
		this.name = name;
		this.dns = dns;
		this.port = port;
		this.timeoutMillis = timeoutMillis;

        try
		{
             tcpClient = new SimpleStatisticsServerClient( new TcpSocketClient( dns, port, timeoutMillis ) );
        }
        catch( IOException e )
        {
            throw new FirenzeIoException( "Failed to connect to " + name + " at " + dns + ":" + port, e );
        }
    }

	public String getDns()
	{
		return dns;
	}

	public FirenzeProperties getClientProperties() throws FirenzeException
    {
        GetProperties request = new GetProperties();
        request.setVisibility( Property.Visibility.ADMIN.toString() );
        String result = submitRequest( request, "GetProperties" );
        FirenzeProperties props = new GetPropertiesResponse( result ).getProperties();
		convertHostnames( props );
		return props;
	}

	/**
	 * For a remote engine, replaces localhost / 127.0.0.1 in the
	 * DatabaseURL property with the engine's host.
	 */
	private void convertHostnames( FirenzeProperties props )
	{
		if (!dns.equalsIgnoreCase("localhost") && !dns.equals("127.0.0.1"))
		{
			Property prop;

			prop = props.getPropertyByName("DatabaseURL");
			if (prop != null)
			{
				String url = prop.getValue();
				url = url.replaceFirst("(?i)localhost", dns);
				url = url.replaceFirst("127.0.0.1", dns);
				prop.setValue(url);
			}
		}
	}

	public void close()
    {
        tcpClient = null;
        clientMap.clear();
    }

    public void setDns( String dns )
    {
        this.dns = dns;
    }

    public void setPort( int port )
    {
        this.port = port;
    }

    public void setTimeOutMillis( int millis )
    {
        this.timeoutMillis = millis;
    }

    /**
     * Synchronised because the tcpClient field and clientMap are shared mutable state across
     * calls.
     */
    public synchronized String submitRequest( IXmlable2 request, String requestName ) throws FirenzeException
    {
        // The request id is the current time in milliseconds as a decimal string.
        String id = System.currentTimeMillis() + "";
        StaticLogger.logInfo( "Submitting request " + request.toXml() );
        try
        {
            // The cache key is built from the current dns and port, so it follows any setter calls
            // made since the last request.
            String clientName = dns + ':' + port;
            tcpClient = ( SimpleStatisticsServerClient ) clientMap.get( clientName );
            if( tcpClient == null )
            {
                tcpClient = new SimpleStatisticsServerClient( new TcpSocketClient( dns, port, timeoutMillis ) );
                clientMap.put( clientName, tcpClient );
            }
            String s = tcpClient.submitRequest( id, request.toXml() );
            s = s.trim();
            StaticLogger.logInfo( "Received response '" + s + "'" );

            // A response starting with "<Error" after trimming counts as a failure. It is shown in
            // the queries tree with every other result field null, and its message is thrown as a
            // FirenzeException.
            if( s.startsWith( "<Error" ) )
            {
                FirenzeError error = new FirenzeError( s );
                DisplayController.getInstance().showResponse( null, null, null, null, error );
                throw new FirenzeException( error.getMessage() );
            }

            // Appending the current time, to the millisecond, keeps repeated requests of the same
            // type apart in the exportable list.
            requestName = requestName + ' ' + DateTime.formatDate( new Date(), DateTime.TIME_ONLY_WITH_MILLISEC );
            AppFrame.getExportableXmls().add( requestName, s );
            return s;
        }

        catch( IOException e )
        {
            // Connection or I/O failures are reported with the client's name rather than its
            // address.
            throw new FirenzeIoException( "Error connecting to " + name, e );
        }
    }
}
