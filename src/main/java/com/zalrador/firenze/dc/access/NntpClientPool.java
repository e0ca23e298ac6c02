/*
 * Opens NNTP connections for a JakartaClientPool. create connects an NNTPClient to the getMd()
 * host on the Port property, or 119 when it is absent, requires a positive-completion greeting and
 * returns the connected client. validate accepts an object only while it is still connected.
 */
package com.zalrador.firenze.dc.access;

import java.io.IOException;
import java.net.SocketException;
import java.util.Properties;

import org.apache.commons.net.SocketClient;
import org.apache.commons.net.nntp.NNTPClient;
import org.apache.commons.net.nntp.NNTPReply;

/**
 * A client pool for connection to NNTP data centers
 * 
 * The port is taken from the Port property and defaults to 119
 */
public class NntpClientPool extends JakartaClientPool
{

    private final int NNTP_DEFAULT_PORT = 119;


    public NntpClientPool( String md, Properties props )
    {
        super( md, props );
    }


    public Object create()
        throws TransactionFailure, PrerequisiteFailure
    {
        SocketClient client = null;
        client = new NNTPClient();

        // A non-numeric Port such as "abc" raises PrerequisiteFailure before any connection is
        // tried.
        String portStr = this.getProperties().getProperty( "Port" );
        int port = NNTP_DEFAULT_PORT;

        if ( portStr != null ) {

            try {
                port = Integer.parseInt( portStr );
            }
            catch ( NumberFormatException e ) {
                throw new PrerequisiteFailure( "Port " + portStr + " is not valid." );
            }
        }

        boolean success = false;
        // success becomes true only after the greeting check, so the finally disconnects a client
        // whose connect or reply failed. Socket and I/O errors become PrerequisiteFailure, and a
        // refusing reply becomes TransactionFailure.
        try {
            ( (NNTPClient)client ).connect( this.getMd(), port );

            int reply = ( (NNTPClient)client ).getReplyCode();
            if ( !org.apache.commons.net.nntp.NNTPReply.isPositiveCompletion( reply ) ) {
                throw new TransactionFailure( "NNTP server responded with '"
                    + ( (NNTPClient)client ).getReplyString()
                    + "'" );
            }
            success = true;

        }
        catch ( SocketException e ) {
            throw new PrerequisiteFailure( e );
        }
        catch ( IOException e ) {
            throw new PrerequisiteFailure( e );
        }
        finally {

            // Something went wrong. Clean up connection before surrendering to
            // exception handling.
            if ( ( ( client != null ) ) && ( !success ) ) {
                try {
                    if ( client.isConnected() ) {
                        client.disconnect();
                    }
                } catch ( IOException ioe ) {
                } catch ( Exception ee ){ }
            }
        }
        try {
            success = true;
            return client;
        } finally {
            // Something went wrong. Clean up connection before surrendering to
            // exception handling.
            if ( ( ( client != null ) ) && ( !success ) ) {
                try {
                    if ( client.isConnected() ) {
                        client.disconnect();
                    }
                } catch ( IOException ioe ) {
                } catch ( Exception ee ){ }
            }
        }


    }


    /**
     * Null or a disconnected client gives false; an object of another type throws
     * ClassCastException from the cast.
     */
    public boolean validate( Object o )
    {
        return o != null && ( (NNTPClient)o ).isConnected();

    }


    /**
     * Manual check: builds a pool for a fixed host on port 7228, opens one connection and prints
     * "done"; failures propagate as the declared exceptions.
     */
    public static void main( String args[] )
        throws PrerequisiteFailure, TransactionFailure
    {
        Properties props = new Properties();
        props.setProperty( "Port", "7228" );
        NntpClientPool pool = new NntpClientPool( "arm-main", props );
        pool.create();
        System.out.println( "done" );
    }
}
