/*
 * Creates, validates and expires authenticated SSH clients for one managed device for the
 * PortClientPool base class. create connects through a socket whose timeout is derived from the
 * operation timeout. It tries password authentication and falls back to a private key file from
 * the ssh key directory, then opens a shell session and records it for that client. validate
 * accepts a client only while it is connected, authenticated and its recorded session is open;
 * expire drops the record and disconnects. thoroughMode raises the max pool size and schedules a
 * one-time task that restores the regular size 33 minutes later.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.scheduler.IScheduledTask;
import com.zalrador.firenze.common.scheduler.ITask;
import com.zalrador.firenze.common.scheduler.ScheduleOnce;
import com.zalrador.firenze.common.scheduler.TaskScheduler;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.sshtools.ssh.PasswordAuthentication;
import com.sshtools.ssh.PublicKeyAuthentication;
import com.sshtools.ssh.SshClient;
import com.sshtools.ssh.SshConnector;
import com.sshtools.ssh.SshException;
import com.sshtools.ssh.SshSession;
import com.sshtools.net.SocketTransport;
import com.sshtools.ssh.components.SshKeyPair;
import com.sshtools.publickey.SshPrivateKeyFile;
import com.sshtools.publickey.SshPrivateKeyFileFactory;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * This class is to pool client connections to the same server.
 */
public class SshClientPool extends PortClientPool {
    /**
     * Key file names from the SshPrivateKey property are resolved inside this directory under the
     * Firenze home.
     */
    private static final File SSH_KEY_DIR =
            new File(FirenzeUtils.getFirenzeHome(), "ss/config/sshKeys");
    /**
     * The port number used when utilizing this access type
     */
    public static final String PROP_SSH_PORT = "SshPort";
    /**
     * Used by create when SshPort is unset.
     */
    public static final int DEF_SSH_PORT = 22;

    /**
     * The number to multiply against the operation timeout to get the
     * number of seconds used as the max wait of the pool and as the
     * socket timeout of an ssh connection.
     */
    public static final String PROP_MAX_WAIT_RATIO = "SshMaxWaitRatio";

    /**
     * Number of timeouts allowed before full closure and reconnect
     */
    public static final String PROP_MAX_TIMEOUTS_BEFORE_RESET =
            "SshMaxTimeoutsBeforeReset";

    /**
     * Read by getInitialMaxPoolSize; values below 1 fall back to 1.
     */
    public static final String PROP_MAX_SSH_POOL_SIZE = "SshMaxPoolSize";

    /**
     * Read by determineThoroughModePoolSize; values below 1 fall back to 3.
     */
    public static final String PROP_THOROUGH_MODE_SSH_POOL_SIZE =
            "SshThoroughModePoolSize";
    private static final FirenzeLogger logger =
            FirenzeLogManager.getLogger(SshClientPool.class);

    // Note: these values can be overwritten by properties
    private static final int DEFAULT_MAX_POOL_SIZE = 1;
    private static final int DEFAULT_THOROUGH_MODE_POOL_SIZE = 3;
    /**
     * regularPoolSize is what ResetPoolSizeTask restores, and thoroughModePoolSize is what
     * thoroughMode applies.
     */
    private int regularPoolSize = DEFAULT_MAX_POOL_SIZE;
    private int thoroughModePoolSize = DEFAULT_THOROUGH_MODE_POOL_SIZE;

    /**
     * For example, OperationTimeoutSeconds 60 with ratio 0.25 gives a 15 s max wait and a 15000 ms
     * socket timeout.
     */
    private static final double DEF_MAX_WAIT_RATIO = 0.25;
    private static final int DEF_MAX_TIMEOUTS_BEFORE_RESET = 3;

    private static final long ONE_MINUTE = 60000;
    /**
     * 32 minutes; adding ONE_MINUTE makes the reset fire 33 minutes after scheduling.
     */
    private static final int
            EXPIRATION_TIME_MILLIS = 1920000;

    /**
     * Time of the last raise; thoroughMode ignores calls within one minute of it.
     */
    private long lastThoroughModeCall = 0;
    private final int soTimeoutMillis;
    private SshSession solarisSession;
    /**
     * Keyed by object identity, so each client maps to its own session regardless of equals.
     */
    private final Map<SshClient, SshSession> sessions =
            Collections.synchronizedMap(new IdentityHashMap<SshClient, SshSession>());
    /**
     * Handle to the pending reset; each new raise cancels the old one and replaces it.
     */
    private IScheduledTask resetPoolSize;
    private final int maxTimeoutsBeforeReset;

    /**
     * Raise the max pool size setting for ssh pooling temporarily
     */
    public void thoroughMode() {
        // For example, a call at t=0 raises the size and schedules the reset for t+33min. A call
        // at t+30s does nothing. A call at t+90s cancels the pending reset and schedules a new
        // one, which extends the raised window.
        if (System.currentTimeMillis() - ONE_MINUTE >
            this.lastThoroughModeCall) {
            synchronized (this) {
                if (this.resetPoolSize != null) {
                    this.resetPoolSize.cancel();
                }
                this.resetPoolSize =
                        TaskScheduler.getInstance().schedule(
                                new ResetPoolSizeTask(),
                                new ResetPoolSizeSchedule());
                this.resetPoolSize.start();
                setMaxPoolSize(thoroughModePoolSize);
                lastThoroughModeCall = System.currentTimeMillis();
            }
        }
    }

    /**
     * Checks out a client, forcing a clean up of the pool first if
     * too many consecutive timeouts occurred.
     *
     * @return the ssh client
     * @throws TransactionFailure       unable to get a client
     * @throws PrerequisiteFailure unable to connect. error string contains remedy
     */
    @Override
    public synchronized SshClient checkOut()
            throws TransactionFailure, PrerequisiteFailure {
        // After maxTimeoutsBeforeReset consecutive timeouts (default 3), as counted by the base
        // class, the pool is forcibly cleaned before a client is handed out.
        if (super.consecutiveTimeouts() >= this.maxTimeoutsBeforeReset) {
            StaticLogger.logWarn("Forcing clean up of SSH connections for " + getMd());
            super.forceCleanup();
        }
        StaticLogger.logDebug("Checking out an SSH client for " + getMd());
        return (SshClient) super.checkOut();
    }

    public SshClientPool(String md, Properties props,
                         int maxPoolSize, int thoroughModePoolSize)
                         throws ConfigException {
        // The config-driven constructor runs first. Both the current and regular max are then
        // overwritten, so a thorough-mode reset returns to maxPoolSize and not to the configured
        // size.
        this(md, props);
        // now overwrite the defaults
        setMaxPoolSize(maxPoolSize);
        this.regularPoolSize = maxPoolSize;
        this.thoroughModePoolSize = thoroughModePoolSize;
    }

     public SshClientPool(String md, Properties props) throws ConfigException {
        super(md, props);
        StaticLogger.logDebug("Creating SSH client pool for " + md);
        maxTimeoutsBeforeReset =
                FirenzeConfig.getIntPropNonNegative(
                        PROP_MAX_TIMEOUTS_BEFORE_RESET,
                        DEF_MAX_TIMEOUTS_BEFORE_RESET);
        double ratio =
                FirenzeConfig.getDoublePropNonNegative(
                        PROP_MAX_WAIT_RATIO,
                        DEF_MAX_WAIT_RATIO);
        // The cast truncates, e.g. 0.25 × 10 = 2.5 gives 2 seconds.
        int maxWaitSeconds = (int)
            (ratio * FirenzeConfig.getIntPropNonNegative(
                    "OperationTimeoutSeconds",
                    -1));
        setMaxWaitSeconds(maxWaitSeconds);
        // The same seconds value, in milliseconds, becomes each new socket's read timeout in
        // create.
        this.soTimeoutMillis = 1000 * maxWaitSeconds;
        this.thoroughModePoolSize = determineThoroughModePoolSize();
        this.regularPoolSize = getInitialMaxPoolSize();
        setExpirationTime(-1);
    }

    /**
     * @see com.zalrador.firenze.dc.access.PortClientPool#expire(Object)
     */
    public void expire(Object o) {
        StaticLogger.logDebug("Expiring an SSH client for " + getMd());
        // The session record is removed before disconnecting.
        sessions.remove(o);
        ((SshClient) o).disconnect();
    }

    /**
     * @see com.zalrador.firenze.dc.access.PortClientPool#create
     */
    @Override
    public SshClient create() throws TransactionFailure, PrerequisiteFailure {
        // A non-numeric SshPort fails with PrerequisiteFailure before any connection attempt.
        // Every later failure disconnects the partly built client. SshException becomes
        // TransactionFailure, TransactionFailure passes through, and any other exception becomes
        // PrerequisiteFailure.
        StaticLogger.logDebug("Creating an SSH client for " + getMd());
        SshClient ssh = null;
        String portStr = getProperties().getProperty(PROP_SSH_PORT);
        String usr = getProperties().getProperty("Username");
        String pwd = getProperties().getProperty("Password");
        String sshKey = getProperties().getProperty("SshPrivateKey");
        int port = DEF_SSH_PORT;
        if (portStr != null) {
            try {
                port = Integer.parseInt(portStr);
            }
            catch (NumberFormatException e) {
                throw new PrerequisiteFailure("Port " + portStr + " is not valid.");
            }
        }
        try {
            logger.logDebug("Getting SSH client to " + getMd());
            try {
                SocketTransport transport = new SocketTransport(getMd(), port);
                transport.setSoTimeout(this.soTimeoutMillis);
                ssh = SshConnector.createInstance().connect(transport, usr);
            }
            catch (IOException e) {
                // Socket connect failures count as transaction failures, not prerequisite
                // failures.
                throw new TransactionFailure(e);
            }

            //create an instance of the PasswordAuthentication class
            PasswordAuthentication pwdAuth = new PasswordAuthentication();

            //set the password
            pwdAuth.setPassword(pwd);

            //authenticate
            int authResult = ssh.authenticate(pwdAuth);

            //test the authentication result (1 is complete)
            if (authResult != 1) {
                // fall back to public-key authentication
                PublicKeyAuthentication pk = new PublicKeyAuthentication();
                // The fallback reads the key bytes from SSH_KEY_DIR/SshPrivateKey and uses the
                // password as passphrase when the key is protected. A non-1 result throws
                // SshException from checkAuthenticationResult, which is rethrown as
                // TransactionFailure with a remedy.
                try {
                    SshPrivateKeyFile pkfile =
                            SshPrivateKeyFileFactory.parse(
                                    FirenzeFileIO.getFileBytes(
                                    new File(SSH_KEY_DIR, sshKey)));
                    SshKeyPair pair;
                    if (pkfile.isPassphraseProtected()) {
                        pair = pkfile.toKeyPair(pwd);
                    }
                    else {
                        pair = pkfile.toKeyPair(null);
                    }
                    pk.setPrivateKey(pair.getPrivateKey());
                    pk.setPublicKey(pair.getPublicKey());
                    authResult = ssh.authenticate(pk);
                    checkAuthenticationResult(authResult);
                }
                catch (SshException e) {
                    TransactionFailure fze =
                            new TransactionFailure(
                                    "Failed to authenticate with either password or public-key authentication.",
                                    e);
                    fze.getError().setRemedy(
                        "Please ensure that the password is correct or that host " +
                        getMd() + " has a public key from this Agent in the ssh configuration " +
                        "file for user " + usr + ".  " +
                        "By default, recent versions of SUSE Linux disable password authentication " +
                        "for SSH. Please see " +
                        "the Longitude help for details on enabling it.");
                    throw fze;
                }
            }
            // Checked after either path, in case authenticate reported success but the client is
            // not authenticated.
            if (ssh.isAuthenticated() == false) {
                TransactionFailure fze =
                        new TransactionFailure("Connection authentication failed.");
                fze.setObjectName(getMd());
                fze.setObject(getProperties().keySet().toString());
                throw fze;
            }

            // A shell session is started at creation and recorded, so validate can reject the
            // client once that session closes.
            SshSession session = ssh.openSessionChannel();
            solarisSession = session;
            if (session.startShell() == false) {
                throw new TransactionFailure(
                        "Failed to start a remote shell on computer " +
                        getMd());
            }

            sessions.put(ssh, session);
            return ssh;
        }
        catch (SshException e) {
            if (ssh != null) {
                ssh.disconnect();
            }
            throw new TransactionFailure(e);
        }
        catch (TransactionFailure e) {
            if (ssh != null) {
                ssh.disconnect();
            }
            throw e;
        }
        catch (Exception e) {
            if (ssh != null) {
                ssh.disconnect();
            }
            throw new PrerequisiteFailure(
                    "Failed to establish SSH connection to " + getMd() + " on port " + port +
                    " using user " + usr, e);
        }
    }

    /**
     * Check that the object obtained from pool is
     * still valid.
     *
     * @param o the object
     */
    public boolean validate(Object o) {
        // A client with no recorded session passes the session part of the check.
        return
            o != null &&
            ((SshClient) o).isConnected() &&
            ((SshClient) o).isAuthenticated() &&
            (
                sessions.get(o) == null ||
                !sessions.get(o).isClosed()
            );
    }

   /**
     * Test the authentication result. Throws an exception that provides client with detail
     * for cause of authentication failure.
     * @param authResult int
     */
     private void checkAuthenticationResult(int authResult) throws SshException {
       // Maps each result code to a message, e.g. 2 gives "Incorrect username or password." Only 1
       // returns normally.
       if ( authResult == 1){
           return; //authentication complete
       } else if ( authResult == 4){
           throw new SshException("Login was cancelled.", authResult);
       }else if ( authResult == 2) {
           throw new SshException("Incorrect username or password.", authResult);
       }else if ( authResult == 3) {
           //further authentication required, client may disconnect and try again with
           // another means of authentication.
           throw new SshException("Further authentication is required.", authResult);
       }else{
           throw new SshException("Authentication failed.", authResult);
       }
   }

    private class ResetPoolSizeSchedule extends ScheduleOnce {

        public ResetPoolSizeSchedule() {
            // Fires once, 33 minutes after the schedule object is built.
            super(new Date(System.currentTimeMillis() +
                    EXPIRATION_TIME_MILLIS + ONE_MINUTE));
        }
    }

    private class ResetPoolSizeTask implements ITask {

        /**
         * Set false by run, so isRunAgain reports true only until the reset has run once.
         */
        private boolean isRunAgain = true;

        public void run() {
            StaticLogger.logDebug("Resetting pool size for " + getMd() +
                " to " + regularPoolSize + ", from " +
                getMaxPoolSize());
            // Restores the size chosen at construction, whatever thoroughMode raised it to.
            setMaxPoolSize(regularPoolSize);
            isRunAgain = false;
        }

        public long getMaximumDuration() {
            // Limit, in milliseconds, for this task's run.
            return 10000; // this should be way more than enough
        }

        public void interrupt() {
            // nothing to interrupt
        }

        public void taskCanceled() {
            // nothing to finish
        }

        public boolean isRunAgain() {
            return isRunAgain;
        }
    }

    public int getThoroughModePoolSize() {
        return this.thoroughModePoolSize;
    }

    /**
     * A config read failure or a value below 1 gives the default of 3.
     */
    private int determineThoroughModePoolSize() {
        int thoroughModeSize = 0;
        try {
            thoroughModeSize =
                FirenzeConfig.getIntPropNonNegative(
                    PROP_THOROUGH_MODE_SSH_POOL_SIZE,
                    DEFAULT_THOROUGH_MODE_POOL_SIZE);
        }
        catch (ConfigException ex) {
            // just keep what we have
        }
        if (thoroughModeSize < 1) {
            thoroughModeSize = DEFAULT_THOROUGH_MODE_POOL_SIZE;
        }
        return thoroughModeSize;
    }

    public int getRegularMaxPoolSize() {
        return regularPoolSize;
    }

    @Override
    public int getInitialMaxPoolSize() {
        int initialPoolSize = 0;
        try {
            initialPoolSize =
                FirenzeConfig.getIntPropNonNegative(
                    PROP_MAX_SSH_POOL_SIZE,
                    DEFAULT_MAX_POOL_SIZE);
        }
        catch (ConfigException ex) {
            // just keep what we have
        }
        if (initialPoolSize > 0) {
            return initialPoolSize;
        }
        return DEFAULT_MAX_POOL_SIZE;
    }
}
