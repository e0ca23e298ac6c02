/*
 * Wraps one TCP socket that connect opens; disconnect and getRemotePort require a prior connect.
 */
package com.zalrador.firenze.common.io;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

public class FirenzeGenericPortClient {

    protected Socket _socket;
    
    public void connect(String host, int port) throws SocketException, IOException {
        _socket = new Socket(host, port);
     }

    public void disconnect() throws IOException {
        _socket.close();
    }

    /**
     * Stays true after disconnect, since Socket.isConnected keeps reporting a past connection.
     */
    public boolean isConnected() {
        return (_socket == null)? false : _socket.isConnected();
    }
    
    public int getRemotePort() {
        return _socket.getPort();
    }
}
