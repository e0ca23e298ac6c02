package com.zalrador.firenze.dc.discovery;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.RegistrationProgress;
import com.zalrador.firenze.common.model.ss.DiscoveredComputer;
import com.zalrador.firenze.common.model.ss.PortScan;
import com.zalrador.firenze.common.scheduler.ITask;
import com.zalrador.firenze.common.scheduler.SimpleSchedule;
import com.zalrador.firenze.common.scheduler.TaskScheduler;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.NetworkUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.ireasoning.protocol.snmp.SnmpSession;
import com.ireasoning.protocol.snmp.SnmpTarget;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

public class DiscoveryUtil {
    public static final int ECHO_PORT = 7;
    public static final int SSH_PORT = 22;
    public static final int HTTP_PORT = 80;
    public static final int SNMP_PORT = 161;
    public static final int REXEC_PORT = 512;
    public static final int WIN_RPC_PORT = 135;
    public static final int ORACLE_PORT = 1521;
    public static final int SQL_SERVER_PORT = 1433;
    public static final String PING_TIMEOUT = "PingTimeout";
    private static long pingTimeout;
    public static final String PROP_SOCKET_TIMEOUT = "PortScanTimeoutMillis";
    public static final String PROP_NUM_THREADS = "PortScanThreadLimit";
    private static int socketTimeout;
    private static int numThreads;
    public static final String PROP_DISABLED_APPS = "DiscoveryDisabledApps";
    /**
     * Replaces the whole disabled set. A null array throws before anything is added, but only
     * after the old entries have been cleared.
     */
    public static void setDisabledApplications(String[] appNames) {
        disabledApplications.clear();
        for (int i = 0; i < appNames.length; i++) {
            disabledApplications.add(appNames[i]);
        }
    }
    
    static {
        // Defaults: ping timeout 0, port-scan timeout 100 ms and 25 threads. Each value is kept if
        // its configuration lookup fails.
        DiscoveryUtil.pingTimeout = 0L;
        try {
            DiscoveryUtil.pingTimeout = FirenzeConfig.getLongProp("PingTimeout", new Long(0L));
        }
        catch (ConfigException ex) {
            StaticLogger.logDebug("Using default value for PingTimeout", ex);
        }
        socketTimeout = 100;
        numThreads = 25;
        try {
            socketTimeout = FirenzeConfig.getIntPropNonNegative("PortScanTimeoutMillis", socketTimeout);
        }
        catch (Exception e) {
            StaticLogger.logError("Using default", e);
        }
        try {
            numThreads = FirenzeConfig.getIntPropNonNegative("PortScanThreadLimit", numThreads);
        }
        catch (Exception e) {
            StaticLogger.logError("Using default", e);
        }
    }
    public static final ApplicationEnvironment[] APPLICATION_ENVIRONMENTS = {new UnixEnvironment(), new WindowsEnvironment(), new ActiveDirectoryEnvironment(), new ExchangeEnvironment(), new Exchange2007Environment(), new Exchange2010Environment(), new Sql2000Environment(), new Sql2005Environment(), new Sql2008Environment(), new Sql2012Environment(), new ApacheEnvironment(), new IISEnvironment(), new InternetEnvironment(), new OracleEnvironment(), new WeblogicEnvironment(), new WebSphereEnvironment(), new TransactionEnvironment(), new CitrixEnvironment()};
    private static final Hashtable environmentsByName = new Hashtable();
    private static final Hashtable<DiscoveryFailureKey, FirenzeError> discoveryErrors = new Hashtable<DiscoveryFailureKey, FirenzeError>();
    private static final ITask discoveryErrorResetTask = new DiscoveryErrorResetTask();
    private static Set disabledApplications = new HashSet();
    private static final RegistrationProgress currentDiscoveryProgress = new RegistrationProgress();

    static {
        // Lookup by application name. If two environments report the same name, the later one in
        // the array wins.
        for (int i = 0; i < DiscoveryUtil.APPLICATION_ENVIRONMENTS.length; ++i) {
            DiscoveryUtil.environmentsByName.put(DiscoveryUtil.APPLICATION_ENVIRONMENTS[i].getName(), DiscoveryUtil.APPLICATION_ENVIRONMENTS[i]);
        }
        // Cached discovery errors are dropped every 120000 ms, which is 2 minutes, so a failing
        // discovery is retried at most about that often.
        TaskScheduler.getInstance().schedule(DiscoveryUtil.discoveryErrorResetTask, new SimpleSchedule(120000L)).start();
    }

    private DiscoveryUtil() {
    }

    public static FirenzeProperties[] discoverInstances(final FirenzeProperties props, final String md, final String app) throws FirenzeException {
        // An unknown application yields an empty array rather than an error.
        final ApplicationEnvironment env = (ApplicationEnvironment) DiscoveryUtil.environmentsByName.get(app);
        if (env == null) {
            return new FirenzeProperties[0];
        }
        final FirenzeProperties[] propsArr = env.discoverInstances(props, md);
        for (int i = 0; i < propsArr.length; ++i) {
            // Keys are read per instance, in the order of getInstancePropNames. That order must
            // match whatever PropertyStore uses to look the keys up.
            final String[] keys = DiscoveryUtil.getInstanceKeys(env.getInstancePropNames(), propsArr[i]);
            PropertyStore.saveProperties(propsArr[i], md, app, keys);
        }
        return propsArr;
    }

    public static synchronized void saveProperties(final ApplicationEnvironment env, final FirenzeProperties props, final String md, final String[] keys) throws FirenzeException {
        final String application = env.getName();
        saveProperties(props, md, application, keys);
    }
    
    public static synchronized void saveProperties(final FirenzeProperties props, final String md, final String application) throws FirenzeException{
        final ApplicationEnvironment env = (ApplicationEnvironment) DiscoveryUtil.environmentsByName.get(application);
        if(env != null){
            String[] instanceProps = env.getInstancePropNames();
            String[] keys = DiscoveryUtil.getInstanceKeys(instanceProps, props);
            saveProperties(props, md, application, keys);
        }
        else{
            StaticLogger.logError("Did not attempt to saveProperties.  No application Environment found for application "+application);
        }
    }

    public static synchronized void saveProperties(final FirenzeProperties props, final String md, final String application, final String[] keys) throws FirenzeException {
        StringUtils.join(props.getPropertyValues(), ",");
        final String keysStr = StringUtils.join(keys, ",");
        final Iterator i = props.getProperty().iterator();
        while (i.hasNext()) {
            final Property prop = (Property) i.next();
            // Transaction instances only persist their platform and access protocol
            if("Transaction".equalsIgnoreCase(application)){
            	if("Platform".equalsIgnoreCase(prop.getName()) || "AccessProtocol".equalsIgnoreCase(prop.getName())){
            		PropertyStore.saveProperty(prop, md, application, keys);
            		StaticLogger.logDebug("DiscoverUtil.saveProperty "+prop.getName()+","+md+","+application+","+keysStr);
            	}else{
            		StaticLogger.logDebug("DiscoverUtil.saveProperty skipping "+prop.getName()+","+md+","+application+","+keysStr);
            		continue;
            	}
            }else{
            	PropertyStore.saveProperty(prop, md, application, keys);
            }
        }
    }

    public static void discoverProperties(final Parameters params, final FirenzeProperties props, final String md, final String app) throws FirenzeException {
        final ApplicationEnvironment env = (ApplicationEnvironment) DiscoveryUtil.environmentsByName.get(app);
        // Disabled or unknown applications return with props untouched and params unchanged.
        if (env == null || DiscoveryUtil.disabledApplications.contains(app)) {
            return;
        }
        final String[] keys = DiscoveryUtil.getInstanceKeys(env.getInstancePropNames(), props);
        // Stored values fill in only properties the caller did not supply, so caller-supplied
        // values always take precedence.
        fillInKnownProps(md, keys, env.getName(), props);
        // Built before the lock, so the key reflects props after stored values are merged in but
        // before discovery runs.
        final DiscoveryFailureKey dfk = new DiscoveryFailureKey(md, env.getName(), props);
        // one discovery at a time per application and managed device
        synchronized ((env.getName() + md).intern()) {
            if (env.propsNeedDiscovery(props)) {
                final FirenzeError error = DiscoveryUtil.discoveryErrors.get(dfk);
                // A cached failure is rethrown without calling the environment again until the
                // reset task clears the cache.
                if (error != null) {
                    StaticLogger.logDebug("Returning cached error.");
                    throw new FirenzeException(error);
                }
                try {
                    env.discoverProperties(props, md);
                }
                catch (FirenzeException e) {
                    // Errors are cached only for environments that opt in. Either way the
                    // exception propagates, and properties are saved only when discovery succeeds.
                    if (env.cachesErrors()) {
                        StaticLogger.logDebug("Caching error.");
                        DiscoveryUtil.discoveryErrors.put(dfk, e.getError());
                    }
                    throw e;
                }
                saveProperties(env, props, md, keys);
            }
            // Substitution parameters are added whether or not discovery was needed.
            env.addSubstitutionParams(params, props);
        }
    }

    /**
     * An unknown application yields an empty set. When includeNonKeyProps is false, only
     * instance-key properties that are present are copied.
     */
    public static FirenzeProperties filterDiscoveredProperties(final FirenzeProperties props, final String app, final boolean includeNonKeyProps) {
        final FirenzeProperties retVal = new FirenzeProperties();
        final ApplicationEnvironment env = (ApplicationEnvironment) DiscoveryUtil.environmentsByName.get(app);
        if (env != null) {
            if (includeNonKeyProps) {
                retVal.addProperties(props);
            }
            else {
                final String[] includeNames = env.getInstancePropNames();
                for (int i = 0; i < includeNames.length; ++i) {
                    final Property prop = props.getPropertyByName(includeNames[i]);
                    if (prop != null) {
                        retVal.addProperty(prop);
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * The result has one entry per name, in the same order. A property that is missing or has no
     * value becomes the literal string "null", so an absent property and a null-valued one produce
     * the same key.
     */
    static String[] getInstanceKeys(final String[] instPropNames, final FirenzeProperties props) throws FirenzeException {
        final String[] keys = new String[instPropNames.length];
        for (int i = 0; i < instPropNames.length; ++i) {
            final Property prop = props.getPropertyByName(instPropNames[i]);
            if (prop == null) {
                keys[i] = "null";
            }
            else {
                String val = prop.getValue();
                if (val == null) {
                    val = "null";
                }
                else {
                    val = prop.getValue();
                }
                keys[i] = val;
            }
        }
        return keys;
    }

    private static void fillInKnownProps(final String md, final String[] instanceKeys, final String app, final FirenzeProperties props) throws FirenzeException {
        final FirenzeProperties knownProps = PropertyStore.getProperties(md, app, instanceKeys);
        if (knownProps != null) {
            final Iterator i = knownProps.getProperty().iterator();
            while (i.hasNext()) {
                final Property discoveredProp = (Property) i.next();
                if (props.getPropertyByName(discoveredProp.getName()) == null) {
                    props.addProperty(discoveredProp);
                }
            }
        }
    }
    
    private static class DiscoveryFailureKey {
        private final String md;
        private final String app;
        private final FirenzeProperties props;
        
        DiscoveryFailureKey(final String md, final String application, final FirenzeProperties props) {
            this.md = md;
            this.app = application;
            // The key holds a copy of the properties, so later changes to the caller's object do
            // not alter its hash or its equality while it sits in the table.
            this.props = props.clone();
        }
        
        @Override
        public int hashCode() {
            // Must stay consistent with equals: md, app and props all take part in both.
            return this.md.hashCode() + 7 * this.app.hashCode() - 11 * this.props.hashCode();
        }
        
        @Override
        public boolean equals(final Object o) {
            if (!(o instanceof DiscoveryFailureKey)) {
                return false;
            }
            final DiscoveryFailureKey other = (DiscoveryFailureKey)o;
            return this.md.equals(other.md) && this.app.equals(other.app) && this.props.equals(other.props);
        }
    }
    
    private static class DiscoveryErrorResetTask implements ITask
    {
        @Override
        public void run() {
            if (DiscoveryUtil.discoveryErrors.size() > 0) {
                StaticLogger.logDebug("Forgetting " + DiscoveryUtil.discoveryErrors.size() + " discovery errors.");
                DiscoveryUtil.discoveryErrors.clear();
            }
        }
        
        @Override
        public boolean isRunAgain() {
            // Repeats on the fixed schedule for as long as the scheduler runs.
            return true;
        }
        
        public void cancel() {
        }
        
        @Override
        public void taskCanceled() {
        }
        
        @Override
        public void interrupt() {
        }
        
        @Override
        public long getMaximumDuration() {
            return 0L;
        }
    }

    private static InetAddress toInetAddress(long ipAddress) {
        InetAddress inetAddress = null;
        try {

            long upperBytes = 0;
            byte[] bytes = new byte[4];
            for (int i = 3; i >= 0; i--) {
                // Peels bytes from most to least significant. Each pass shifts out one byte of
                // what remains after subtracting the bytes already taken. For example, 3232237512
                // gives 192, then 168, then 7, then 200, which is 192.168.7.200.
                long longByte = Double.valueOf(java.lang.Math.floor((ipAddress - (java.lang.Math.abs(upperBytes)) >> (8*i)))).longValue();
                // bytes[0] receives the highest byte, giving network order as
                // InetAddress.getByAddress expects.
                bytes[4 - i - 1] = (byte)longByte;
                upperBytes += (longByte << (8*i));
            }
            // A 4-byte array is always a valid IPv4 length, so the catch below should not be
            // reached from this method.
            inetAddress = InetAddress.getByAddress(bytes);

        } catch (UnknownHostException e) {
            System.out.println("Unexpected exception");
            e.printStackTrace();
        }
        return inetAddress;
    }

    private static long toLong(String ipAddress) {
        String[] addressParts = new String[4];
        StringTokenizer ipTokens = new StringTokenizer(ipAddress, ".");
        long ipVal = 0;

        // The input must have exactly four dot-separated tokens, otherwise it is rejected. Each
        // token must parse as an int or parseInt throws NumberFormatException.
        if (4 != ipTokens.countTokens()) {
            throw new IllegalArgumentException("Illegal IP address: "+ipAddress);
        }
        int i = 3;

        while (ipTokens.hasMoreTokens()) {
            int part = Integer.parseInt(ipTokens.nextToken());
            ipVal |= ((long) part << (8*i));
            i--;
        }
        return ipVal;
    }

    /**
     * Synchronized because every scan shares the single currentDiscoveryProgress object and
     * reports through it. Two concurrent scans would overwrite each other's counters.
     */
    public static synchronized Collection<DiscoveredComputer> discoverComputers(final PortScan portScan, String requestId) {
        System.currentTimeMillis();
        final long start = toLong(portScan.getStartIp());
        final long end = toLong(portScan.getEndIp());
        if (end < start) {
            throw new IllegalArgumentException("End is less than start: " + portScan.toXml());
        }
        // The limit 65025 is 255 × 255, and it counts the gap between the two addresses, not the
        // number of hosts. A full range such as x.y.0.0 to x.y.254.0 is a gap of 65024, so it is
        // accepted.
        if (end - start > 65025L) {
            throw new IllegalArgumentException("Too many addresses!  Search one C class at a time: " + portScan.toXml());
        }
        String communityString = "";
        // The community string is read only when the port list mentions 161. It is taken only from
        // the first parameter, and only if that parameter is named CommunityString. Otherwise it
        // stays empty.
        if(portScan.getPorts() != null && portScan.getPorts().contains("161") && portScan.getParameters() != null){
            Parameters params = portScan.getParameters();
            Parameter param = params.getParameterByIndex(0);
            if(param != null && "CommunityString".equals(param.getName()) && param.getValue() != null){
                communityString = param.getValue();
            }
        }
        final ScanInfo info = new ScanInfo(start, end, portScan.getPorts(), communityString);
        currentDiscoveryProgress.setId("" + requestId);
        // The range is inclusive at both ends, so the address count is end - start + 1.
        // ScanInfo.length holds only the difference.
        currentDiscoveryProgress.setNum(info.length + 1);
        currentDiscoveryProgress.setRemaining(info.length + 1);
        currentDiscoveryProgress.setError(0);
        return populateInfo(info);
    }

    /**
     * Compares by name without regard to case. Names must be non-null, otherwise toUpperCase
     * throws.
     */
    public static class DiscoveredComputerComparator implements Comparator, Serializable {
        public int compare(final Object o1, final Object o2) {
            String s1 = ((DiscoveredComputer)o1).getName();
            String s2 = ((DiscoveredComputer)o2).getName();
            s1 = s1.toUpperCase();
            s2 = s2.toUpperCase();
            return s1.compareTo(s2);
        }
    }

    private static Set<DiscoveredComputer> populateInfo(final ScanInfo info) {
        final Set detailed = new TreeSet<DiscoveredComputer>(new DiscoveredComputerComparator());
        final ArrayList<Thread> threads = new ArrayList<Thread>();
        // Starts as many scanners as numThreads allows, but never more than the range's addresses
        // (ScanInfo.length + 1). All of them pull addresses from the same ScanInfo until it returns null.
        for (int i = 0; i < DiscoveryUtil.numThreads && i <= info.length; ++i) {
            final Thread t = new Scanner(info);
            t.setName("Theard" + i);
            t.start();
            threads.add(t);
        }
        StaticLogger.logWarn(threads.size() + " threads are running.");
        // Joins every scanner before the results are read, so info.found is complete when it is
        // copied.
        for (final Thread thread : threads) {
            try {
                StaticLogger.logDebug("Waiting for thread " + thread.getName() + " to die.");
                thread.join();
                StaticLogger.logDebug("Thread " + thread.getName() + " died.");
            }
            catch (InterruptedException ex) {
                StaticLogger.logDebug("Thread " + thread.getName() + " interrrupted.");
                // An interrupt while waiting abandons the scan as an unchecked exception. Scanners
                // that are still running are not stopped.
                throw new RuntimeException(ex);
            }
        }
        // The TreeSet orders by upper-cased host name and treats equal names as duplicates. Two
        // addresses that resolve to the same canonical name therefore appear once.
        detailed.addAll(info.found);
        return detailed;
    }

    public static RegistrationProgress getDiscoveryProgress() {
        return currentDiscoveryProgress;
    }

    private static class ScanInfo {
        private final long end;
        private long current;
        private final Set found;
        private final Iterator<DiscoveredComputer> names;
        private final int length;
        private final String ports;
        private final String communityString;

        private ScanInfo(final long start, final long end, final String ports, final String communityString) {
            this.end = end;
            this.found = new HashSet();
            this.current = start;
            this.names = null;
            this.length = (int)(end - start);
            this.ports = ports;
            this.communityString = communityString;
        }

        /**
         * Synchronized so that each address is handed to exactly one scanner thread. Returns null
         * once current passes end, and that null ends each scanner's loop.
         */
        public synchronized InetAddress next() {
            while (this.names != null && this.names.hasNext()) {
                try {
                    return InetAddress.getByName(this.names.next().getName());
                }
                catch (UnknownHostException ex) {
                }
            }
            InetAddress retVal = null;
            if (this.current <= this.end) {
                retVal = DiscoveryUtil.toInetAddress(this.current);
                // current is advanced only while it is still within range, so it ends at end + 1.
                ++this.current;
            }
            return retVal;
        }
        public String getPorts(){
            return this.ports;
        }
        public String getCommunityString(){
            return this.communityString;
        }
    }

    private static class Scanner extends Thread {

        private final ScanInfo info;

        private static final String MIB_DIR_PATH = new File(FirenzeUtils.getFirenzeHome(),
                "lib/mibs").getAbsolutePath();
        private static final String mibPath = MIB_DIR_PATH + File.separator + "RFC1213-MIB.mib";

        private Scanner(final ScanInfo info) {
            this.info = info;
        }

        private static boolean mibLoaded = false;

        @Override
        public void run() {
            InetAddress next = null;
            String portsToCheck = info.getPorts();
            while ((next = this.info.next()) != null) {
                DiscoveredComputer computer = null;
                String ports = "";
                // Remaining is computed from the shared cursor, so it counts addresses not yet
                // handed out rather than addresses finished. The value is read without holding
                // ScanInfo's lock.
                currentDiscoveryProgress.setRemaining((int)(info.end - this.info.current + 1));
                // The port string is matched in a fixed order: exactly "135", then anything
                // containing "22", then exactly "161". A value that matches none of these records
                // every address in the range, with an empty port list.
                if("135".equals(portsToCheck)){
                    if(isWindows(next)){
                        ports = "135";
                    }else{
                        // Hosts that fail the check are skipped without being recorded and without
                        // changing the found count.
                        continue;
                    }
                }else if(portsToCheck != null && portsToCheck.contains("22")){
                    if(isUnix(next)){
                        ports = "22";
                    }else{
                        continue;
                    }
                }else if("161".equals(portsToCheck)){
                    if(isNetworkDevice(next, info.getCommunityString())){
                        ports = "161";
                    }else{
                        continue;
                    }
                }
                computer = new DiscoveredComputer();
                // The reverse lookup happens in the scanner thread. A slow DNS response delays
                // only this thread's next address.
                String canonical = next.getCanonicalHostName();
                computer.setName(canonical);
                computer.setIp(next.getHostAddress());
                computer.setPorts(ports);
                info.found.add(computer);
                // The error field of the progress object carries the number of hosts found so far,
                // not a failure count.
                currentDiscoveryProgress.setError(info.found.size());
                System.currentTimeMillis();
            }
        }

        private boolean portIsOpen(final InetAddress addr, final int port) {
            boolean portIsOpen = false;
            final Socket s = new Socket();
            try {
                // Linger is turned off so that close returns at once and does not wait on unsent
                // data.
                s.setSoLinger(false, 0);
                // Any failure, whether refused, timed out or unreachable, counts as closed. The
                // wait per port is bounded by socketTimeout, which defaults to 100 ms.
                s.connect(new InetSocketAddress(addr, port), DiscoveryUtil.socketTimeout);
                portIsOpen = true;
            }
            catch (Exception ex) {
                StaticLogger.log("Socket error", ex);
            }
            finally {
                try {
                    if (!s.isClosed()) {
                        s.close();
                    }
                }
                catch (Exception ex) {}
            }
            return portIsOpen;
        }

        /**
         * Port 135 must be open. With neither 22 nor 512 open the host counts as Windows. With 512
         * open, or with 22 open, a successful ping decides.
         */
        private boolean isWindows(final InetAddress addr) {
            final boolean port135IsOpen = this.portIsOpen(addr, WIN_RPC_PORT);
            if (!port135IsOpen) {
                return false;
            }
            final boolean port22IsOpen = this.portIsOpen(addr, SSH_PORT);
            if (!port22IsOpen) {
                final boolean port512IsOpen = this.portIsOpen(addr, REXEC_PORT);
                if (!port512IsOpen) {
                    return true;
                }
                try {
                    return NetworkUtils.ping(addr.getHostAddress(), DiscoveryUtil.pingTimeout);
                }
                catch (FirenzeIoException ex) {
                    return false;
                }
            }
            try {
                return NetworkUtils.ping(addr.getHostAddress(), DiscoveryUtil.pingTimeout);
            }
            catch (FirenzeIoException ex2) {
                // If ping cannot run, the answer falls back to a second probe of port 135,
                // negated.
                return !this.portIsOpen(addr, WIN_RPC_PORT);
            }
        }

        /**
         * Port 22 or port 512 must be open. A host with 512 but not 135 counts as Unix. When 135
         * is also open, a host counts as Unix only if it does not answer ping.
         */
        private boolean isUnix(final InetAddress addr) {
            final boolean port22IsOpen = this.portIsOpen(addr, SSH_PORT);
            if (!port22IsOpen) {
                final boolean port512IsOpen = this.portIsOpen(addr, REXEC_PORT);
                if (!port512IsOpen) {
                    return false;
                }
                final boolean port135IsOpen = this.portIsOpen(addr, WIN_RPC_PORT);
                if (!port135IsOpen) {
                    return true;
                }
                try {
                    return !NetworkUtils.ping(addr.getHostAddress(), DiscoveryUtil.pingTimeout);
                }
                catch (FirenzeIoException ex) {
                    return true;
                }
            }
            final boolean port135IsOpen = this.portIsOpen(addr, WIN_RPC_PORT);
            if (!port135IsOpen) {
                // With 22 open and 135 closed, an open port 443 excludes the host; otherwise it
                // counts as Unix.
                final boolean vmWarePortIsOpen = this.portIsOpen(addr, 443);
                return !vmWarePortIsOpen;
            }
            try {
                return !NetworkUtils.ping(addr.getHostAddress(), DiscoveryUtil.pingTimeout);
            }
            catch (FirenzeIoException ex2) {
                return this.portIsOpen(addr, REXEC_PORT);
            }
        }
        private boolean isNetworkDevice(final InetAddress addr, String communityString){
            // Hosts with port 135 or port 512 open are excluded before any SNMP traffic is sent.
            final boolean port135IsOpen = this.portIsOpen(addr, WIN_RPC_PORT);
            if (port135IsOpen) {
                return false;
            }
            final boolean port512IsOpen = this.portIsOpen(addr, REXEC_PORT);
            if (port512IsOpen) {
                return false;
            }

            String IP = addr.getHostAddress();
            SnmpTarget target = new SnmpTarget(IP, SNMP_PORT, communityString, "private", 0);
            SnmpSession snmpSession = null;

            try{
                snmpSession = new SnmpSession(target);
                // A 3-second timeout with no retries caps the wait for each silent address at
                // about 3 s. That wait is paid on top of the TCP probes.
                snmpSession.setTimeout(3000);
                snmpSession.setRetries(0);

                // The MIB is loaded into the session library once per process. The flag is not
                // synchronized, so two threads starting together may both load it.
                if (!mibLoaded) {
                    snmpSession.loadMib(mibPath);
                    mibLoaded = true;
                }

                // walk the interface index column to confirm the device answers SNMP
                snmpSession.snmpGetTableColumn(".1.3.6.1.2.1.2.2.1.1");
            }catch(Exception e){
                // Any error, including a timeout, an authentication failure or a failure to load
                // the MIB, is treated as "not a network device".
                return false;
            }finally{
                if (snmpSession != null) {
                    snmpSession.close();
                }
            }
            return true;
        }
    }

    public static void main(final String[] args) throws Exception {
        SnmpTarget target = new SnmpTarget("203.0.113.1", SNMP_PORT, "COMMUNITY_PLACEHOLDER", "private", 0);
        SnmpSession snmpSession = null;
        long startDisc = System.currentTimeMillis();
        long endDisc = 0;

        try{
            snmpSession = new SnmpSession(target);
            snmpSession.setTimeout(3000);
            snmpSession.setRetries(0);

            if (!DiscoveryUtil.Scanner.mibLoaded) {
                snmpSession.loadMib(DiscoveryUtil.Scanner.mibPath);
                DiscoveryUtil.Scanner.mibLoaded = true;
            }

            snmpSession.snmpGetTableColumn(".1.3.6.1.2.1.2.2.1.1");
            endDisc = System.currentTimeMillis();
            System.out.println("true "+(endDisc - startDisc));
        }catch(Exception e){
            endDisc = System.currentTimeMillis();
            System.out.println("false " + (endDisc - startDisc));
        }

        final Socket s = new Socket();
        s.setSoLinger(false, 0);
        try {
            s.connect(new InetSocketAddress(DiscoveryUtil.toInetAddress(DiscoveryUtil.toLong("192.168.7.200")), 902), 100);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try
        {
            DatagramSocket socket = new DatagramSocket();
            socket.setSoTimeout(10000);
            final byte[] buf = new byte[256];
            final InetAddress ia = DiscoveryUtil.toInetAddress(DiscoveryUtil.toLong("203.0.113.1"));
            final DatagramPacket sendPacket = new DatagramPacket(buf, buf.length, ia, 500);
            socket.send(sendPacket);

            DatagramPacket receivePacket = new DatagramPacket(buf, buf.length);
            try{
                socket.receive(receivePacket);
            }catch(IOException ex3){
                receivePacket = new DatagramPacket(buf, buf.length);
                socket.receive(receivePacket);
            }
            final String received = new String(receivePacket.getData(), 0, receivePacket.getLength());
            System.out.println("Quote of the Moment: " + received);
            socket.close();
        }
        catch (UnknownHostException ex4) {
            ex4.printStackTrace();
        }
        catch (SocketException ex2) {
            ex2.printStackTrace();
        }
        catch (IOException ex2) {
            ex2.printStackTrace();
        }
        finally {
            System.out.println("Done");
        }

        System.setProperty("com.sun.jndi.dns.timeout.initial", "500");
        System.setProperty("com.sun.jndi.dns.timeout.retries", "1");
        long start = System.currentTimeMillis();

        InetAddress inetA = DiscoveryUtil.toInetAddress(DiscoveryUtil.toLong("192.168.4.235"));
        System.out.println(inetA.getCanonicalHostName());
        long end = System.currentTimeMillis();
        System.out.println(end-start);
    }
    
}
