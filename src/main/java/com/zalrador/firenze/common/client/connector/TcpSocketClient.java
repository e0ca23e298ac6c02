/*
 * Sends one string request over a new TCP socket and reads back one reply, encoding and decoding
 * through FirenzeUtils in either secure or plain mode. A static cache, shared by every instance,
 * records per host and port which mode to use. The constructor seeds that cache only when the pair
 * is absent. sendRequest reads the mode from the cache and, when the reply signals wrong security,
 * reconnects with the opposite mode and stores that mode once it works. Each request opens its
 * socket with retries, writes the encoded request and a zero byte, reads the reply and then always
 * closes the socket. The total timeout is split between connect and read by a configured fraction.
 */
package com.zalrador.firenze.common.client.connector;

import com.zalrador.firenze.client.ss.SimpleStatisticsServerClient;
import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.appman.ListApplications;
import com.zalrador.firenze.common.model.appman.ListApplicationsResponse;
import com.zalrador.firenze.common.utils.FirenzeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.HashMap;

public class TcpSocketClient {

  /**
   * Keyed by the host string followed by the port digits, e.g. "hostA" and 7220 give "hostA7220";
   * isSecure and setSecure are synchronized on the cache.
   */
  private static LastConnectionCache securityUsage = new LastConnectionCache();

  /**
   * Used when ConnectRetryCount is absent or its lookup throws ConfigException.
   */
  private static final Integer DEF_CONNECT_RETRY_COUNT = new Integer(10);

  /**
   * A 32 bit int value.
   */
  private static final String PROP_CONNECT_RETRY_COUNT = "ConnectRetryCount";

  /**
   * Set connection timeout to be this percent of the total timeout value.
   */
  private static final double DEF_CONNECT_PERCENT = 0.05;
  /**
   * Set once by the static initializer. Example with the default: a 5000 ms timeout gives a 250 ms
   * connect timeout and a 4750 ms read timeout.
   */
  private static double connectPercent = DEF_CONNECT_PERCENT;
  /**
   * Allows the administrator to set the timeout on the socket connect method as a portion of the
   * total timeout value.
   */
  public static final String PROP_CONNECT_TIMEOUT_PERCENT = "ConnectTimeoutPortion";
  /**
   * A 32 bit int value.
   */
  private static int connectRetryCount = -1;

  /**
   * Resolved once in the constructor; openConnectionImpl reuses this resolved IP for every
   * connection this instance makes.
   */
  private final InetSocketAddress address;
  private final String host;
  private final int port;
  private boolean keepalive = false;
  /**
   * Total budget in milliseconds, divided between connect and read by connectPercent.
   */
  private final int timeout;

  /**
   * constructs a client connection to host/port
   * 
   * @param host
   * @param port
   * @param timeoutMillis socket timeout in millis.
   * @throws IllegalArgumentException
   * @throws UnknownHostException
   */
  public TcpSocketClient(String host, int port, int timeoutMillis) throws IllegalArgumentException,
      UnknownHostException {
    // Starts with a plain-mode guess, which matters only if nothing is cached yet for this host
    // and port.
    this(host, port, timeoutMillis, false);
  }

  /**
   * @param isSecure The initial guess at whether this connector will communicate securely via SSL
   */
  public TcpSocketClient(String host, int port, int timeoutMillis, boolean isSecure)
      throws IllegalArgumentException, UnknownHostException {
    this.keepalive = keepalive;

    // A guess is stored only for an unseen host and port, so a mode already recorded, including
    // one learned through fallback, is kept.
    if (!securityUsage.contains(host, port)) {
      securityUsage.setSecure(host, port, isSecure);
    }

    this.host = host;
    this.port = port;
    // The retry count is static and loaded by the first constructor call; -1 means not yet loaded,
    // and later instances reuse the loaded value.
    if (connectRetryCount < 0) {
      try {
        connectRetryCount = FirenzeConfig
            .getIntPropNonNegative(PROP_CONNECT_RETRY_COUNT, DEF_CONNECT_RETRY_COUNT);
      } catch (ConfigException e) {
        StaticLogger.logDebug("Failed to initialize property " + PROP_CONNECT_RETRY_COUNT
            + ", using default " + DEF_CONNECT_RETRY_COUNT, e);
        connectRetryCount = DEF_CONNECT_RETRY_COUNT;
      } finally {
        StaticLogger.logDebug(PROP_CONNECT_RETRY_COUNT + " is " + connectRetryCount);
      }
    }

    timeout = timeoutMillis;
    // Constructing InetSocketAddress attempts resolution; an unresolved result becomes
    // UnknownHostException, so no client is built for a name that does not resolve.
    address = new InetSocketAddress(host, port);

    if (address.isUnresolved()) {
      throw new UnknownHostException();
    }
  }

  protected InetSocketAddress getAddress() {
    return address;
  }

  /**
   * Read timeout, the rest of the budget: 5000 * (1 - 0.05) = 4750 ms, rounded to the nearest
   * millisecond.
   */
  public int getSendTimeout() {
    return (int) Math.round(timeout * (1.0 - connectPercent));
  }

  /**
   * Example: 5000 * 0.05 = 250 ms.
   */
  public int getConnectTimeout() {
    return (int) Math.round(timeout * connectPercent);
  }

  /**
   * False when no mode is recorded for this host and port.
   */
  public boolean isSecure() {
    return securityUsage.isSecure(host, port);
  }

  /**
   * Per-request state: openConnection fills these fields, and the private sendRequest closes the
   * connection and nulls it when the exchange ends.
   */
  private Connection connection = null;
  private ReadableByteChannel channel;
  private OutputStream outputStream = null;

  static {
    // Runs once at class load, so later changes to ConnectTimeoutPortion do not change the split;
    // any exception, including a failed config init, keeps the default.
    try {
      connectPercent = FirenzeConfig.getDoublePropNonNegative(PROP_CONNECT_TIMEOUT_PERCENT,
        DEF_CONNECT_PERCENT);
    } catch (Exception e) {
      StaticLogger.logError("Using default value for " + PROP_CONNECT_TIMEOUT_PERCENT, e);
    }
  }

  /**
   * Opens only when no connection is held, so calling it twice reuses the open socket; the input
   * stream is wrapped as a channel for FirenzeUtils.channelToByteArray.
   */
  public void openConnection() throws IOException {
    if (connection == null) {
      connection = openConnectionImpl();
      channel = Channels.newChannel(connection.getInputStream());
      outputStream = connection.getOutputStream();
    }
  }

  /**
   * sends a message. returns synchronously on answer or timeout (throwing an exception)
   * 
   * @param request
   * @return the response
   * @throws SocketTimeoutException
   * @throws IOException
   */
  public synchronized String sendRequest(String request) throws SocketTimeoutException,
      IOException {
    boolean connectSucceeded = false;
    int connectAttempts = 1;
    int timeoutAttempts = 1;
    // Refused connects count against connectRetryCount, with at least one attempt, and connect
    // timeouts against a fixed three; any other IOException leaves at once. With the default of
    // 10, the tenth refused attempt rethrows its ConnectException, and the third timeout rethrows
    // its SocketTimeoutException.
    while (connectAttempts <= Math.max(1, connectRetryCount) && timeoutAttempts <= 3
        && !connectSucceeded) {
      try {
        // open the socket connection
        openConnection();
        connectSucceeded = true;
      } catch (ConnectException e) {
        if (connectAttempts >= connectRetryCount) {
          throw e;
        }
        connectAttempts++;
      } catch (SocketTimeoutException e) {
        if (timeoutAttempts == 3) {
          throw e;
        }
        timeoutAttempts++;
      }
    }

    String resp = null;
    // The mode comes from the shared cache at send time, so a switch recorded by any instance for
    // this host and port applies here.
    boolean isSecure = securityUsage.isSecure(host, port);
    resp = sendRequest(request, isSecure);

    return resp;
  }

  /**
   * Encodes and writes the request, then reads the reply. WrongSecurityFailure leads to a new
   * connection and a recursive call in the opposite mode. The finally block closes the connection
   * on every path, so the next request opens a fresh socket.
   */
  private String sendRequest(String request, boolean isSecure) throws IOException {
    String response = null;
    try {
      String encoded = FirenzeUtils.stringToBinary(request, isSecure);
      // getBytes uses the platform default charset; the zero byte is written after the encoded
      // request and before the flush.
      outputStream.write(encoded.getBytes());
      outputStream.write(0);
      outputStream.flush();

      // read response
      try {
        response = read(isSecure);

      } catch (FirenzeUtils.WrongSecurityFailure e) {
        // got indication wrong security settings are being used. Attempt to
        // communicate with the opposite security settings.
        try {
          StaticLogger.logWarn("Trying " + secureStr(!isSecure)
              + " communication after failing with " + secureStr(isSecure) + " communication to "
              + host + " on port " + port);
          // The socket is closed and cleared first because openConnection opens a new one only
          // when connection is null.
          connection.close();
          connection = null;
          openConnection();
          response = sendRequest(request, !isSecure);
          // Reached only if the opposite-mode call returned, so the cache changes only after that
          // mode has worked.
          securityUsage.setSecure(host, port, !isSecure);
        } catch (Exception e2) {
          StaticLogger.logError("Failed " + secureStr(!isSecure)
              + " communication after initial failure using " + secureStr(isSecure)
              + " communication to " + host + " on port " + port, e2);

          // The cause attached is the first WrongSecurityFailure; the second failure, e2, appears
          // only in the log.
          IOException ioe = new IOException("Secure and Plain communication failed to " + host
              + " on port " + port);
          ioe.initCause(e);
          throw ioe;
        }

      } catch (FirenzeUtils.CommunicationFailure e) {
        // A CommunicationFailure is reported as a possible security mismatch, but the other mode
        // is not tried.
        IOException ioe = new IOException("Server " + host + " on port " + port
            + " may be using different security settings.");
        ioe.initCause(e);
        throw ioe;
      } catch (FirenzeException ex) {
        IOException ioe = new IOException("Error communicating to " + host + " on port " + port);
        ioe.initCause(ex);
        throw ioe;
      }

    } finally {
      // Already null when a fallback call has run, because that call's own finally closed the
      // connection.
      if (connection != null) {
        connection.close();
        connection = null;
      }
    }
    return response;
  }

  private String read(boolean isSecure) throws IOException, FirenzeException,
      FirenzeUtils.CommunicationFailure, FirenzeUtils.WrongSecurityFailure {
    // binaryToString decodes according to isSecure and raises the two security failures handled by
    // the private sendRequest.
    byte[] maybeEncrypted = FirenzeUtils.channelToByteArray(channel);
    String clear = FirenzeUtils.binaryToString(maybeEncrypted, isSecure);

    return clear;
  }

  private Connection openConnectionImpl() throws IOException {
    Socket socket = new Socket();

    // Connects to the constructor's resolved address within the connect timeout; the timeout set
    // next bounds each blocking read on the socket.
    socket.connect(new InetSocketAddress(getAddress().getAddress(), getAddress().getPort()),
        getConnectTimeout());
    socket.setSoTimeout(getSendTimeout());

    return new Connection(socket);
  }

  /**
   * Holds one socket and the streams taken from it at construction; close shuts down each
   * direction before closing the socket.
   */
  protected class Connection {
    Socket socket;
    InputStream in;
    OutputStream out;

    Connection(Socket socket) throws IOException {
      this.socket = socket;
      // close abortively instead of lingering
      socket.setSoLinger(true, 0);
      in = socket.getInputStream();
      out = socket.getOutputStream();
    }

    public InputStream getInputStream() {
      return in;
    }

    public OutputStream getOutputStream() {
      return out;
    }

    public void close() throws IOException {
      // Each shutdown has its own try, so a socket that does not support half-close still gets the
      // other shutdown and the final close.
      try {
        try {
          socket.shutdownInput();
        } catch (UnsupportedOperationException ignore) {
        }
        try {
          socket.shutdownOutput();
        } catch (UnsupportedOperationException ignore) {
        }
        // Any SocketException is swallowed when the socket has ended up closed anyway.
        socket.close();
      } catch (SocketException e) {
        // if it is not closed, we have a problem.
        if (!socket.isClosed()) {
          throw e;
        }
      }
    }
  }

  /**
   * Keeps track of what security settings are used when talking to each known host and port. The
   * boolean stored is whether secured comm was being used or not.
   */
  private static class LastConnectionCache {
    private HashMap<String, Boolean> map = new HashMap<String, Boolean>();

    public synchronized boolean isSecure(String host, int port) {
      // Unknown host and port pairs read as plain.
      Boolean value = map.get(host + port);
      if (value != null) {
        return (boolean) value;
      } else {
        // If no info, use old insecure communication
        return false;
      }
    }

    public synchronized void setSecure(String host, int port, boolean secure) {
      map.put(host + port, secure);
    }

    public boolean contains(String host, int port) {
      return map.containsKey(host + port);
    }
  }

  private String secureStr(boolean secure) {
    return secure ? "secure" : "plain";
  }

  /**
   * Manual check: builds a client with a 5000 ms timeout, sends a ListApplications request through
   * SimpleStatisticsServerClient and parses the reply. It prints the elapsed milliseconds even on
   * failure, and an IOException is wrapped in FirenzeIoException.
   */
  public static void main(String[] args) throws Exception {
    final String clientHost = "203.0.113.10";
    final int clientPort = 7220;
    ListApplicationsResponse result = null;
    long start = System.currentTimeMillis();

    try {
      TcpSocketClient connector = new TcpSocketClient(clientHost, clientPort, 5000);
      SimpleStatisticsServerClient ssclient = new SimpleStatisticsServerClient(connector);
      ListApplications listOpers = new ListApplications();
      String responseStr = ssclient.submitRequest("WebuiId", listOpers.toXml());
      result = new ListApplicationsResponse(responseStr);
    } catch (IOException ex) {
      throw new FirenzeIoException("Connecting to Upgrade Manager " + clientHost + ":" + clientPort,
          ex);
    } finally {
      System.out.println("Took " + (System.currentTimeMillis() - start) + " to check " + clientHost);
    }
  }

}
