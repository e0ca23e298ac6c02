package com.zalrador.firenze.common.utils;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.io.StreamGobbler;
import com.zalrador.firenze.common.logging.StaticLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Reachability checks by TCP connect, by the system ping command, or by InetAddress.isReachable,
 * with a short-lived cache of successful checks.
 */
public final class NetworkUtils {
    public static final String PROP_PING_METHOD = "UseJavaPing";
    public static boolean doNativePing = false;

    private final static String PING_ALL_FAILED = "100% loss";
    private final static String PING_EXPIRED = "expired in transit";
    private static final String PING_HOST_UNREACHABLE = "host unreachable";

    // used to cache hosts we succeeded pinging for a while
    private static Hashtable<String, Long> successCache = new Hashtable<String, Long>();

    // a successful check is cached for this many ping timeouts
    private final static int CACHE_DURATION_FACTOR = 5;

    private static final int DEF_PING_TIMEOUT_MILLIS = 3000;
    private static final int DEF_PING_COMMAND_COUNT = 1;
    public final static String PROP_PING_TIMEOUT = "PingTimeoutMillis";
    public final static String PROP_PING_COMMAND_COUNT = "PingCommandCount";

    // in milliseconds
    private static int pingTimeoutMillis = DEF_PING_TIMEOUT_MILLIS;
    private static int pingCommandCount = DEF_PING_COMMAND_COUNT;

    static {
        try {
            pingTimeoutMillis = FirenzeConfig.getIntPropNonNegative(PROP_PING_TIMEOUT, DEF_PING_TIMEOUT_MILLIS);
        } catch (ConfigException e) {
            StaticLogger.logError("Using default value for " + PROP_PING_TIMEOUT, e);
        }

        try {
            pingCommandCount = FirenzeConfig.getIntPropNonNegative(PROP_PING_COMMAND_COUNT, DEF_PING_COMMAND_COUNT);
        } catch (ConfigException e) {
            StaticLogger.logError("Using default value for " + PROP_PING_COMMAND_COUNT, e);
        }

        try {
            doNativePing = FirenzeConfig.getBooleanProp(PROP_PING_METHOD, doNativePing);
        } catch (ConfigException e) {
            StaticLogger.logError("Using default value", e);
        }
    }

    /**
     * @param machineName - name or IP of machine to connect
     * @param beginPort   - beginning of port range
     * @param endPort     - end of port range
     */
    public static boolean isAlive(String machineName, int beginPort, int endPort) {
        if (beginPort > endPort) {
            StaticLogger.logWarn("Begin port should be less than end port.");
            return false;
        }
        // Both ends of the range are included, e.g. 80..82 tries 80, 81 and 82.
        int[] ports = new int[endPort - beginPort + 1];
        for (int i = 0; i < ports.length; i++) {
            ports[i] = beginPort + i;
        }
        return isAlive(machineName, ports);
    }

    /**
     * @param machineName - name or IP of machine to connect
     * @param ports       - array of port numbers
     */
    public static boolean isAlive(String machineName, int[] ports) {
        InetAddress inetAddr = null;
        Socket sc = null;
        try {
            inetAddr = InetAddress.getByName(machineName);
        } catch (UnknownHostException ex) {
            StaticLogger.logDebug("Unknown host in isAlive.", ex);
            return false;
        }
        // Returns on the first port that accepts a connection; ports are tried in array order.
        for (int i = 0; i < ports.length; i++) {
            try {
                sc = new Socket(inetAddr, ports[i]);
                sc.close();
                StaticLogger.logDebug("Open port: " + machineName + ports[i]);
                return true;
            } catch (Exception ex) {
                StaticLogger.logDebug("Unavailable port: " + machineName + ports[i]);
            }
        }
        return false;
    }

    /**
     * @param machineName - name or IP of machine to connect
     */
    public static boolean ping(String machineName) throws FirenzeIoException {
        int[] out = {-1};
        return ping(machineName, out);
    }

    /**
     * @param machineName - name or IP of machine to ping
     * @param timeout     - timeout in ms
     */
    public static boolean ping(String machineName, long timeout) throws FirenzeIoException {
        int[] out = {-1};
        return ping(machineName, out, timeout);
    }

    /**
     * @param machineName - name or IP of machine to connect
     * @param out         - returns latency or -1 if not able to ping
     */
    public static boolean ping(String machineName, int[] out) throws FirenzeIoException {
        return ping(machineName, out, 0L);
    }

    /**
     * @param machineName - name or IP of machine to connect
     * @param out         - returns latency or -1 if not able to ping
     * @param timeout     - timeout in ms for the ping command, 0 to wait until it completes
     */
    public static boolean ping(String machineName, int[] out, long timeout) throws FirenzeIoException {
        Process p = null;
        boolean isWindows = false;

        try {
            // Locking on an interned per-host string serialises pings to the same host while pings
            // to different hosts run in parallel.
            synchronized ((machineName + NetworkUtils.class.getName()).intern()) {

                String[] command;

                if (System.getProperty("os.name").indexOf("Windows") >= 0) {
                    command = new String[] {"ping", machineName,
                            "-n", String.valueOf(pingCommandCount),
                            "-w", String.valueOf(pingTimeoutMillis)};
                } else {
                    //this time out on Unix is in seconds
                    command = new String[] {"ping", machineName,
                            "-c", String.valueOf(pingCommandCount),
                            "-w", String.valueOf(pingTimeoutMillis/1000)};
                  }

                long start = System.currentTimeMillis();
                p = Runtime.getRuntime().exec(command, null, null);
                if (p == null)
                    return isWindows;

                StreamGobbler outp = new StreamGobbler(p.getInputStream());
                outp.start();
                StreamGobbler errp = new StreamGobbler(p.getErrorStream());
                errp.start();

                int error;
                // With a timeout the process is polled every timeout/2 ms; a nonzero exit or
                // running past the timeout both return false without throwing.
                if (timeout != 0)
                {
                    error = -1;
                    while (System.currentTimeMillis()-start <= timeout)
                    {
                        try
                        {
                            if ( p.exitValue() ==0 )
                            {
                              error = 0;
                              break;
                            }
                        } catch (IllegalThreadStateException notFinished)
                        {
                            // the ping command is still running
                        }
                        Thread.sleep(timeout / 2);
                    }
                    if (error == -1)
                       return false;
                } else
                {
                  error = p.waitFor();
	            }


                String[] result = outp.getResult();

                // Exit code 0 is not trusted alone; the output is scanned for loss, expiry and
                // unreachable messages, any of which makes the host unreachable.
                boolean reachable = (error == 0);

                if (reachable) {
                    for (int i = 0; i < result.length; i++) {
                        // The return value is true only when a reply line contains "TTL=128".
                        if (result[i].indexOf("TTL=128") >= 0) {
                            isWindows = true;
                        }
                        if (result[i].indexOf(PING_ALL_FAILED) >= 0) {
                            reachable = false;
                            break;
                        } else if (result[i].indexOf(PING_EXPIRED) >= 0) {
                            reachable = false;
                            break;
                        } else if (result[i].indexOf(PING_HOST_UNREACHABLE) >= 0) {
                            reachable = false;
                            break;
                        } else {
                            int avgPos = result[i].indexOf("Average");
                            if (avgPos >= 0) {
                                int msPos = result[i].indexOf("ms", avgPos);
                                try {
                                    // The latency number is taken as starting 10 characters after
                                    // "Average" and ending at the following "ms".
                                    out[0] = Integer.parseInt(result[i].substring(avgPos + 10, msPos));
                                } catch (NumberFormatException nfe) {
                                    out[0] = -1;
                                }
                            }
                        }
                    }
                }

                if (!reachable) {
                    throw new FirenzeIoException("Host '" + machineName + "' is not reachable.");
                }
            }
        } catch (FirenzeIoException e) {
            throw e;
        } catch (InterruptedException e) {
            throw new FirenzeIoException("Failed to execute ping command.", e);
        } catch (IOException e) {
            throw new FirenzeIoException("Failed to execute ping command.", e);
        }
        return isWindows;
    }


    /**
     * @param machineName - name or IP of machine to connect
     */
    public static void assertAlive(String machineName) throws FirenzeIoException {
        int[] out = {-1};
        assertAlive(machineName, out);
    }

    /**
     * checks if the machine is reachable and responds to ping
     *
     * @param machineName - name or IP of machine to connect
     * @param out         - returns latency or -1 if not able to ping
     */
    public static void assertAlive(String machineName, int[] out) throws FirenzeIoException {
        // In this mode a success is cached for CACHE_DURATION_FACTOR ping timeouts, 15000 ms with
        // the default 3000 ms timeout, and latency is always reported as -1.
        if (doNativePing) {
            try {
                Long lastCheck = successCache.get(machineName);
                if (lastCheck != null && (lastCheck + CACHE_DURATION_FACTOR * pingTimeoutMillis) > System.currentTimeMillis()) {
                    return;
                }

                InetAddress addr = InetAddress.getByName(machineName);
                // isReachable uses ICMP when permitted, otherwise a TCP echo to port 7, hence the
                // message.
                if (!addr.isReachable(pingTimeoutMillis)) {
                    throw new FirenzeIoException("Host '" + machineName + "' is unavailable or does not respond to echo requests on port 7. "
                            + " Please ensure that this computer is running and that port 7 is not blocked by a firewall.");
                }

                // adding to cache the successful lookup
                successCache.put(machineName, new Long(System.currentTimeMillis()));
            } catch (IOException ex) {
                throw new FirenzeIoException("Host '" + machineName + "' is not reachable.", ex);
            }
            out[0] = -1;
        } else {
            ping(machineName, out);
        }
    }

    // cache of canonical names by machine name
    private static HashMap<String, String> nameToCanonicalName = new HashMap<String, String>();

    /**
     * returns canonicalName of the name,
     * if cannonical name could not be identified, original name is returned
     *
     * @param ip       machine name as ip or name
     * @return canonicalName
     */
    public static String getCanonicalNameByName(String ip) {
        String canonicalName = ip;
        if (nameToCanonicalName.containsKey(ip)) {
            canonicalName = nameToCanonicalName.get(ip);

        } else {
            try {
                canonicalName = InetAddress.getByName(ip).getCanonicalHostName();
            } catch (UnknownHostException ex) {
                StaticLogger.logError(ip + " could not be cannonicalized, it will be used as a canonical name", ex);
            }
        }
        return canonicalName;
    }
}
