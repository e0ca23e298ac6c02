/*
 * Pairs a connection manager with an accepting thread on one port; start, join and shutdown drive
 * that thread, and shutdown stops accepting before shutting down the manager.
 */
package com.zalrador.firenze.common.tcpip;

import com.zalrador.firenze.common.rd.RDConfig;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

public class TcpServer {
    
    private NewThreadedConnectionManager manager;
    private BlockingAcceptConnectionThread acceptorThread;

    public TcpServer(RDConfig rdConfig, int port, int handlerThreads, boolean secure) 
        throws IOException, NoSuchAlgorithmException, KeyManagementException
    {
        manager = new NewThreadedConnectionManager(rdConfig, handlerThreads, secure);
        // A port of zero or less builds no acceptor, leaving start, shutdown and join without a
        // thread to call.
        if ( port > 0 ) {
            SocketAddress addr = new InetSocketAddress(port);
            acceptorThread = new BlockingAcceptConnectionThread(manager, addr);
        }
    }

    public void start() {
        acceptorThread.start();
    }

    public void shutdown() {
    	acceptorThread.shutdown();
        manager.shutdown();
    }
    
    public void join(long timeout)throws InterruptedException{
    	acceptorThread.join(timeout);
    }
}
