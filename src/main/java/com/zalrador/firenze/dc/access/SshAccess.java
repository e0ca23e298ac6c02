/*
 * Runs shell commands on managed devices over SSH and reports whether a device's SSH server
 * answers, borrowing authenticated clients from per-device pools obtained through the PortMon base
 * class. execute picks a pool from the collection's application, component and client name, checks
 * a client out, prepares the command, and calls executeCommand up to getNumTries times. It retries
 * only on session-opening IO failures and incomplete responses. executeCommand opens one session
 * channel per call, trims output at the terminator marker and splits it into lines. The finally
 * block in execute decides whether a client is disconnected before check-in; getData probes with
 * an echo command and disconnects its client afterwards.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.dc.DataEnvelope;
import com.sshtools.ssh.ChannelOpenException;
import com.sshtools.ssh.SshClient;
import com.sshtools.ssh.SshException;
import com.sshtools.ssh.SshSession;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>Ssh communication access.</p>
 */
public class SshAccess extends PortMon implements ICommandAccess {
    /**
     * Text used both in the exceptions thrown by executeCommand and in execute's retry test;
     * changing either string changes which failures are retried.
     */
    public static final String sshAdminError =
            "The Administrator does not permit this channel to be opened.";
    public static final String sessionError =
            "Authenticated but could not execute a remote command";
    /**
     * Suffixes of the collection's client name that route execute to the Statistics/Dashboard
     * pool.
     */
    private static final String STDB_POSTFIX = "/StDb";
    private static final String STDBV2_POSTFIX = "/StDbV2";
    private static final String STDB_APP = "Statistics";
    private static final String STDB_COMP = "Dashboard";
    /**
     * Read once in the constructor; if the read throws a ConfigException, the default of 4 is
     * kept.
     */
    public static final String PROP_ST_DB_MAX_SSH_POOL_SIZE = "StDbSshMaxPoolSize";
    /**
     * Device property; only a value that Boolean.valueOf reads as true turns the pseudo terminal
     * on.
     */
    public static final String REQUEST_PSEUDO_TERMINAL = "RequestPseudoTerminal";

    /**
     * Output length, after trimming at the marker, at which executeCommand also reads stderr and
     * throws any non-whitespace error text.
     */
    private static final int EMPTY_RESULT_LENGTH = 49;
    private static final FirenzeLogger logger =
            FirenzeLogManager.getLogger(SshAccess.class);

    static {
        // now lets make sure the com.sshtools log level is OFF
        Logger.getLogger("com.sshtools").setLevel(Level.OFF);
    }

    /**
     * Created lazily; getInstance is synchronized, so concurrent first calls still construct only
     * one instance.
     */
    private static SshAccess sshAccess = null;

    /**
     * Gets the single instance of this class.
     * @return the SshAccess instance
     * @throws com.zalrador.firenze.common.config.ConfigException       configuration error
     */
    public static synchronized SshAccess getInstance() throws ConfigException {
        if (sshAccess == null) {
            sshAccess = new SshAccess();
        }
        return sshAccess;
    }

    /**
     * Transaction/Ssh pools, which getData uses, hold a single connection in both regular and
     * thorough mode.
     */
    private static final int MAX_SSH_TRANSACTION_POOL_SIZE = 1;
    // Note: the thorough mode pool size becomes the max pool size for only a brief
    // amount of time during a thorough mode commands
    private static final int MAX_SSH_TRANSACTION_THOROUGH_MODE_POOL_SIZE = 1;

    private static final int DEFAULT_MAX_SSH_DASHBOARD_POOL_SIZE = 4;
    /**
     * Static and shared by every Statistics/Dashboard pool created after construction.
     */
    private static int maxDashboardPoolSize =
            DEFAULT_MAX_SSH_DASHBOARD_POOL_SIZE;

    private SshAccess() throws ConfigException {
        super("Ssh", SshClientPool.DEF_SSH_PORT); // 22 is default for the case where the client doesn't specify.
        try {
            // A failed read is swallowed, leaving maxDashboardPoolSize at its default.
            maxDashboardPoolSize =
                    FirenzeConfig.getIntPropNonNegative(PROP_ST_DB_MAX_SSH_POOL_SIZE,
                            DEFAULT_MAX_SSH_DASHBOARD_POOL_SIZE);
        }
        catch (ConfigException ex) {
            // Do Nothing
        }
    }

    /**
     * This is called when a new pool is needed and non exists for
     * this <code>Port</code> subclass with the given parameters.
     *
     * @param md          the IP address, port name or whatever else this
     *                    <code>Port</code> subclass uses to define the destination.
     * @param props       various attributes for the connection.
     * @param application the application
     * @param component   the component
     * @return the newly created pool
     * @throws ConfigException       configuration error
     */
    @Override
    public PortClientPool createNewPool(String md, Properties props,
                                 String application, String component) throws ConfigException {
        // Sizes are chosen from the application/component pair passed to getClientPool. For
        // example, Statistics/Dashboard with default config gets regular and thorough sizes of 4.
        // Pairs that match neither branch, such as Transaction/UnixConnect, use sizes read from
        // config.
        SshClientPool pool = null;
        if ("Transaction".equals(application)
                && "Ssh".equals(component)) {
            // The transaction pool sizes override any configured value, so that
            // as few connections as possible are kept open.
            pool =
                    new SshClientPool(md,
                            props,
                            MAX_SSH_TRANSACTION_POOL_SIZE,
                            MAX_SSH_TRANSACTION_THOROUGH_MODE_POOL_SIZE);
        }
        else if (STDB_APP.equals(application)
                && STDB_COMP.equals(component)) {
            // If this is a connection from the statistics engine, then it is on behalf of
            // the dashboard, and more than one md could be asking
            // for a connection at a time, so the dashboard pool size is used.
            pool =
                    new SshClientPool(md, props, maxDashboardPoolSize, maxDashboardPoolSize);
        }
        else {
            // Sizes come from SshMaxPoolSize and SshThoroughModePoolSize, with defaults of 1 and
            // 3.
            pool = new SshClientPool(md, props);
        }
        StaticLogger.log("Creating new connection pool for " + md +
                " " + application + " " + component + " with max size of " +
                pool.getMaxPoolSize() + " (" +
                pool.getRegularMaxPoolSize() + ") and thorough mode pool size of " +
                pool.getThoroughModePoolSize());
        return pool;
    }

    /**
     * Returns the command's output lines after CommandInput.parseResult. When stateParams is
     * given, it is appended to each attempt's command and afterwards updated with the parsed date
     * and result. Throws FirenzeException if every try fails.
     */
    public String[] execute(String managedDeviceDns, String command,
                            FirenzeProperties mdProps, Parameters params,
                            StateParameters stateParams, boolean thorough)
                            throws FirenzeException {
        // boolean not reassigned to by default - only if it is true in Properties
        Property termProp = mdProps.getPropertyByName(REQUEST_PSEUDO_TERMINAL);
        // A missing property, or any value other than "true" in any letter case, leaves the pseudo
        // terminal off.
        boolean requestPseudoTerminal =
                termProp != null &&
                Boolean.valueOf(termProp.getValue()).booleanValue();
        // Copied because getClientPool takes plain java.util.Properties.
        Properties props = new Properties();
        mdProps.copyProperties(props);
        boolean isUnixConnectTransaction = false;
        SshClientPool sshClientPool = null;
        // Without stateParams or a collection, application, component and client are empty
        // strings. These match no special pool, so the default pool is used unless the UnixConnect
        // attribute is "true".
        FirenzeCollection collection = stateParams == null
                ? null
                : (FirenzeCollection) stateParams.getAttribute("FirenzeCollection");
        String application = collection == null
                ? ""
                : collection.getApplication();
        String component = collection == null
                ? ""
                : collection.getComponent();
        String client = collection == null
                ? ""
                : collection.getClient();
        // UnixConnect applies either through the collection's application and component or, when
        // there is no collection, through a "true" UnixConnect state attribute. Such clients are
        // always disconnected in finally.
        if ((
                "Transaction".equals(application) &&
                "UnixConnect".equals(component)
            )
            ||
            (
                collection == null &&
                stateParams != null &&
                Boolean.TRUE.toString().equals(
                        (String) stateParams.getAttribute("UnixConnect"))
            )
           ) {
            isUnixConnectTransaction = true;
            sshClientPool =
                    (SshClientPool) getClientPool(
                    		managedDeviceDns, props, "Transaction", "UnixConnect");
        }
        else if (client.endsWith(STDB_POSTFIX) || client.endsWith(STDBV2_POSTFIX)) {
            // If this is a connection from the statistics engine, then it is on behalf of
            // the dashboard, and more than one md could be asking
            // for a connection at a time.
            sshClientPool =
                    (SshClientPool) getClientPool(managedDeviceDns, props, STDB_APP, STDB_COMP);
        }
        else {
            sshClientPool = (SshClientPool) getClientPool(managedDeviceDns, props);
        }
        // Raises this pool's max size for a while; calls within a minute of the previous raise
        // change nothing.
        if (thorough) {
            sshClientPool.thoroughMode();
        }
        logger.logDebug(RB.getString("EXECUTE_COMMAND", command, managedDeviceDns));
        SshClient sshClient = null;
        CommandInput.ResultAndDate rAndD = null;
        String[] result = null;
        String origCmd = command;
        // Stays true unless the command succeeds or the failure is not
        // related to SSH; while true, the client is disconnected before
        // it is checked back in.
        boolean anSshErrorOccurred = true;
        try {
            sshClient = sshClientPool.checkOut();
            // Prepared once, so every attempt sends the same command text.
            command = CommandInput.prepareCommand(command, stateParams != null);
            int numTries = getNumTries();
            // Each pass either breaks with a parsed result, retries, or rethrows. For example,
            // with numTries 3, two session-open failures and then a good reply, the third pass
            // parses and breaks.
            for(int i=0; i<numTries; ++i) {
                try {
                    result =
                            executeCommand(
                                    sshClient,
                                    StateParameterUtils.appendStateParams(command, stateParams),
                                    managedDeviceDns,
                                    origCmd,
                                    requestPseudoTerminal);
                }
                catch (FirenzeException ex1) {
                    // Only IO exceptions about opening a session are retried.
                    if (ex1 instanceof FirenzeIoException &&
                            ex1.getMessage() != null &&
                            (
                                ex1.getMessage().contains(sshAdminError) ||
                                ex1.getMessage().contains(sessionError)
                            )) {
                        logger.log("Error creating SSH connection to " +
                                   managedDeviceDns + " on attempt " + (i+1) + ": " +
                                   ex1.getMessage());
                        // Before the last try, a retryable failure disconnects the client, returns
                        // it to the pool and checks out a fresh one. On the final try the client
                        // is kept so finally can check it in.
                        if (sshClient != null &&
                            i+1 < numTries) {
                            // On the last time, there is no point refreshing
                            // the connection, since we won't use it.
                            logger.log("Refreshing connection to " + managedDeviceDns + ".");
                            sshClient.disconnect();
                            sshClientPool.checkIn(sshClient);
                            // Cleared before checkOut so that, if checkOut throws, finally does
                            // not check in the already returned client a second time.
                            sshClient = null;
                            sshClient = sshClientPool.checkOut();
                        }
                        if (i+1 >= numTries) {
                            StaticLogger.logError(numTries +
                                    " attempts to create an ssh session on " +
                                    managedDeviceDns + " failed.");
                        }
                    }
                    else {
                        // Any other failure stops all tries at once; anSshErrorOccurred is still
                        // true, so finally disconnects the client.
                        logger.log("Error executing command " + command, ex1);
                        throw ex1;
                    }
                    // Skips parseResult, since result holds nothing from this failed attempt.
                    continue; // Be happy, take another try
                }
                try {
                    // An IncompleteResponseException here leads to another pass with the same
                    // client.
                    rAndD = CommandInput.parseResult(result);
                    break;
                }
                catch (IncompleteResponseException incomplete) {
                    StaticLogger.log(
                            "Received incomplete result in SshAccess, attempt " +
                            (i + 1),
                            incomplete);
                    // Give it another try.
                }
            }
            // rAndD stays null when every try either failed to open a session or returned
            // incomplete output.
            if (rAndD == null) { // Only happens if there is an error repeatedly
                throw new FirenzeException(
                        "Failed to execute command '" + command + "' after " +
                                numTries + " attempt(s).");
            }
            result = rAndD.getResult();
            StateParameterUtils.updateStateParam(stateParams, rAndD.getDate(), result);
            logger.logDebug(RB.getString("COMMAND_COMPLETE", command, managedDeviceDns));
            // Reached only on success, so finally keeps the client connected for reuse unless this
            // is a UnixConnect transaction.
            anSshErrorOccurred = false;
            return result;
        }
        catch (FirenzeException e) {
            // IostatUnavailableException is a FirenzeException not caused by SSH, so the
            // connection is kept.
            if (e instanceof IostatUnavailableException) {
                anSshErrorOccurred = false; // not an SSH error
            }
            throw e;
        }
        catch (Exception ex) {
            // Exceptions that are not FirenzeException are wrapped with the original, unprepared
            // command text.
            throw new FirenzeException(RB.getString("FAIL_EXEC_COMMAND", origCmd), ex);
        }
        finally {
            if (sshClient != null) {
                if (anSshErrorOccurred ||
                        isUnixConnectTransaction) {
                    // Note: UnixConnect connections are not reused.
                    sshClient.disconnect();
                }
                // Every non-null client is checked in, whether or not it was disconnected.
                sshClientPool.checkIn(sshClient);
            }
        }
    }

    /**
     * Opens one session channel on an already authenticated client, runs the command and reads
     * stdout to its end. The session is closed in every case. A channel refusal with reason 1, and
     * any SshException, produce FirenzeIoException messages that execute treats as retryable;
     * other channel-open reasons do not. IOException becomes a plain FirenzeException.
     */
    private String[] executeCommand(SshClient client, String command,
                                    String mdDns,
                                    String origCmd,
                                    boolean requestPseudoTerminal)
                                    throws FirenzeException,
                                    IncompleteResponseException, FirenzeIoException {
        try {
            SshSession session = null;
            try {
                session = client.openSessionChannel();
                String output = "";
                // Only request a pseudo terminal when the device is configured for it.
                if (requestPseudoTerminal) {
                    // Requests a vt100 terminal of 80 columns by 24 rows, with zero pixel sizes.
                    if (!session.requestPseudoTerminal("vt100", 80, 24, 0, 0)) {
                        throw new FirenzeException("Failed to create pseudo terminal on device " + mdDns);
                    }
                }
                session.executeCommand(command);
                BufferedInputStream inStream =
                        new BufferedInputStream(session.getInputStream());
                // Reads until the remote side closes the stream.
                output = FirenzeFileIO.inputStreamToString(inStream);
                // lastIndexOf keeps earlier copies of the marker. For example, "abczZ9FZE9Zzxyz"
                // becomes "abczZ9FZE9Zz". When the marker is absent or at index 0, nothing is
                // trimmed.
                int i = output.lastIndexOf("zZ9FZE9Zz");
                if (i > 0) {
                    // Cut off anything that follows the terminator marker.
                    output = output.substring(0, i + "zZ9FZE9Zz".length());
                }
                // stderr is read only for output of this exact length; whitespace-only error text
                // is ignored and the output is still returned.
                if (output.length() == EMPTY_RESULT_LENGTH) {
                    String errorOutput =
                            FirenzeFileIO.inputStreamToString(session.getStderrInputStream());
                    if (!StringUtils.isWhiteSpace(errorOutput)) {
                        throw new FirenzeException(errorOutput);
                    }
                }
                // Split on "\n" only, so any "\r" stays at the end of each line.
                return output.split("\n");
            }
            catch (ChannelOpenException e) {
                // Reason codes 1 to 4 get fixed text; any other code gets "Reason is unknown."
                int reason = e.getReason();
                String reasonText = "";
                switch (reason) {
                    case 1:
                        reasonText = sshAdminError;
                        break;
                    case 2:
                        reasonText = "The connection could not be established.";
                        break;
                    case 3:
                        reasonText = "The channel type is unknown.";
                        break;
                    case 4:
                        reasonText = "There are no more resources available to open the channel.";
                        break;
                    default:
                        reasonText = "Reason is unknown.";
                }
                throw new FirenzeIoException(
                        "Authenticated but failed to open a channel to device " +
                                        mdDns + ".  " + reasonText, e);
            }
            catch (SshException e) {
                throw new FirenzeIoException(
                        sessionError + " on device " + mdDns, e);
            }
            finally {
                if (session != null) {
                    // Closing here also covers the paths that throw.
                    session.close();
                }
            }
        }
        catch (IOException ex) {
            // IO errors from stream reads or session calls are not retried by execute, because
            // this message has neither retry text.
            throw new FirenzeException(RB.getString("FAIL_EXEC_COMMAND", origCmd), ex);
        }
    }

    /**
     * Probes the device with a single "echo Hello" through the Transaction/Ssh pool, without
     * retries or output parsing. Status 1 means the server answered and 0 means it failed. The
     * elapsed time includes pool lookup and checkout.
     */
    public DataEnvelope getData(String managedDeviceDns, FirenzeProperties mdProps,
                                Parameters params, StateParameters stateParams,
                                boolean thorough) throws PrerequisiteFailure {
        long start = System.currentTimeMillis();
        int status;
        String message;
        Properties props = new Properties();
        mdProps.copyProperties(props);
        try {
            SshClientPool pool = null;
            SshClient client = null;
            try {
                pool = (SshClientPool)
                        getClientPool(managedDeviceDns, props, "Transaction", "Ssh");
                client = pool.checkOut();
                executeCommand(client, "echo Hello", managedDeviceDns, "echo Hello", false);
            }
            catch (FirenzeException e) {
                throw new TransactionFailure(e);
            }
            catch (IncompleteResponseException ex) {
                throw new TransactionFailure(ex);
            }
            finally {
                if (client != null) {
                    // Probe clients are disconnected before check-in, so they are never left
                    // connected in the pool.
                    client.disconnect();
                }
                if (pool != null) {
                    if (client != null) {
                        pool.checkIn(client);
                    }
                }
            }
            status = 1;
            message = "SSH server is active";
        }
        catch (TransactionFailure ex) {
            status = 0;
            // FirenzeUtils.allMessages adds the messages of the wrapped failure to the status
            // text.
            message = "SSH server did not respond after " + getNumTries() + " attempt(s). " +
                    FirenzeUtils.allMessages(ex);
        }
        return
                DataEnvelope.transactionResponse(status, message, System.currentTimeMillis() - start);
    }
}
