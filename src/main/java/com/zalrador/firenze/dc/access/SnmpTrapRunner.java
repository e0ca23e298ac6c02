/*
 * Receives SNMP traps and notifications on a port and writes each one that passes the configured
 * filters as one bracketed line to a date-based log file. Construction calls createSession, which
 * under a class-wide lock opens a single static SnmpTrapdSession shared by all instances,
 * registers SNMPv3 users when configured, adds the instance as listener and starts a thread
 * blocking in waitForTrap. Each message returns through handleMsg to printTrap, which filters,
 * formats header fields and MIB-translated bindings, and logs. stop, also run from a shutdown
 * hook, closes the session, clears the loggers and unloads all MIBs.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.DateFileHandler;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.tcpip.TcpUtils;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.ireasoning.protocol.Listener;
import com.ireasoning.protocol.Msg;
import com.ireasoning.protocol.snmp.MibUtil;
import com.ireasoning.protocol.snmp.SnmpDataType;
import com.ireasoning.protocol.snmp.SnmpTrapdSession;
import com.ireasoning.protocol.snmp.SnmpV1Trap;
import com.ireasoning.protocol.snmp.SnmpV2Notification;
import com.ireasoning.protocol.snmp.SnmpVarBind;
import com.ireasoning.util.MibParseException;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.BindException;
import java.net.SocketException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public class SnmpTrapRunner
        extends Snmp implements Listener {

    /**
     * Defaults to 162. createSession replaces it with the TrapPort property when that parses as an
     * integer; being static, the last parsed value is used for the next session created.
     */
    private static int snmpTrapPort =162;
 	/**
 	 * Scanned by loadMibFiles for extra MIB files to load after MIB-II.
 	 */
 	private static final File MIBS_DIR =
			new File(FirenzeUtils.getFirenzeHome(),
				"lib"+System.getProperty("file.separator")+"mibs");


    /**
     * Used as the key in snmpTrapLoggers, as the logger name suffix and as the name given to
     * createDateFileHandler.
     */
    private static final String snmpTrapName = "snmptrap";
    private final static String rEl = "[";
    private final static String lEl = "]";
    /**
     * printVarBinds renames bindings under this prefix by their position before translating them.
     */
    private final static String LONGITUDE_OID = ".1.3.6.1.4.1.1339.2";
    private static final String SNMP_LOGGER_NAME_BASE = SnmpTrapRunner.class.getName();
    /**
     * Used by addUser when the Engine ID property is blank.
     */
    private static final String DEF_ENGINE_ID = "0x80001F8880947CBE28E39AD147";
    /**
     * Holds the one logger under snmpTrapName. stop clears it, so the next session builds a new
     * logger and handler.
     */
    private static Hashtable snmpTrapLoggers = new Hashtable();
    /**
     * Assigned only while null, so repeated createSession calls on the same instance keep the
     * first properties. Filtering and v3 user lookup read this field.
     */
    private FirenzeProperties appProperties = null;
    /**
     * Static, so there is one trap session per JVM shared by all instances; it is created and
     * replaced only inside the class lock in createSession.
     */
    private static SnmpTrapdSession session;
    private static SnmpTrapRunner instance = null;

    static {
        // Loads MIBs once at class initialisation; printTrap reloads them if MibUtil reports none
        // loaded, as after stop.
        loadMibFiles();
    }

    public SnmpTrapRunner(String md, FirenzeProperties props, boolean isRegistration) throws FirenzeException {
        createSession(md, props, isRegistration);
    }

    /**
     * Listener callback for each received message. Any exception, including a failed cast, is
     * logged here rather than propagated to the session.
     */
    public void handleMsg(Object msgSender, Msg msg) {
        try {
            printTrap((SnmpDataType) msg);
        } catch (Exception ex) {
            StaticLogger.logError("SnmpTrap receiver could not write data", ex);
        }
    }

    /**
     * Acts only on static state. A second call finds the session already null and just unloads the
     * MIBs again.
     */
    public static void stop() {
        if (session != null) {
            StaticLogger.logWarn("SnmpTrapdSession is closed");
            session.close();
            session = null;
        }
        if (snmpTrapLoggers != null) {
            snmpTrapLoggers.clear();
        }
        MibUtil.unloadAllMibs();
    }

    public void createSession(String md, FirenzeProperties props, boolean isRegistration) throws FirenzeException {
        try {
            // Any failure, such as a missing property or a non-numeric value, is swallowed and the
            // previous port is kept.
            Property portProp = props.getPropertyByName("TrapPort");
            snmpTrapPort = Integer.valueOf(portProp.getValue()).intValue();
        } catch (Exception ex) {
        }
        // Locks on the class because the session and the loggers are static and shared by every
        // instance.
        synchronized (SnmpTrapRunner.class) {
            if (appProperties == null) {
                appProperties = props;
            }
            // A registration discards the running session, so the new one listens through this
            // instance with its v3 users. Otherwise an existing session is reused and this
            // instance is not added as a listener.
            if (isRegistration && session != null) {
                session.close();
                session = null;
            }
            if (session == null) {
                try {
                    StaticLogger.logWarn("SnmpTrap receiver listening on port: " + snmpTrapPort);
                    session = new SnmpTrapdSession(snmpTrapPort);
                    if (isSnmpV3()) {
                        StaticLogger.logWarn("snmpV3");
                        // The unsuffixed User, Authentication Protocol and related properties form
                        // the first user. Properties User_1 and User_3 give "1,3", so
                        // addUser("_1") and addUser("_3") read names such as "User_1" and "Privacy
                        // Password_3".
                        addUser("");
                        String userNumbers = getUserNumbers();
                        if (!StringUtils.isWhiteSpace(userNumbers)) {
                            for (String idx : userNumbers.split(",")) {
                                addUser("_" + idx);
                            }
                        }
                    }
                    session.addListener(this);
                    StaticLogger.logWarn("   Additing listener");
                    // For example "com.zalrador.firenze.dc.access.SnmpTrapRunner.snmptrap".
                    String loggerName = SNMP_LOGGER_NAME_BASE + "."
                            + snmpTrapName;
                    // Reusing a cached logger keeps new sessions from adding another file handler.
                    FirenzeLogger logger = (FirenzeLogger) snmpTrapLoggers.get(snmpTrapName);
                    if (logger == null) {
                        logger = new FirenzeLogger(loggerName);
                        DateFileHandler handler = FirenzeUtils.createDateFileHandler(snmpTrapName);
                        logger.addHandler(handler);
                        snmpTrapLoggers.put(snmpTrapName, logger);
                    }
                    // waitForTrap blocks, so it runs on its own thread. That thread reads the
                    // static session field when it starts.
                    Thread t = new Thread() {

                        public void run() {
                            StaticLogger.logWarn("   Waiting for traps");
                            session.waitForTrap();
                        }
                    };
                    t.start();
                } catch (BindException ex) {
                    StaticLogger.logWarn("Snmp Trap listener is already starting", ex);
                } catch (SocketException sex) {
                    StaticLogger.logWarn("Error starting Snmp Trap listener", sex);
                    throw new FirenzeException("Error starting Snmp Trap listener", sex);
                } catch (RuntimeException rex) {
                    // A session whose setup failed is not kept, so a later call creates a new one.
                    if (session != null) {
                        session.close();
                        session = null;
                    }
                    throw rex;
                }
                // A hook is added for every session attempt that does not throw, so several hooks
                // may exist; each calls stop, which tolerates a null session.
                Runtime.getRuntime().addShutdownHook(new Thread() {

                    public void run() {
                        StaticLogger.logWarn("Stopping Snmp Trap listener");
                        SnmpTrapRunner.stop();
                    }
                });
            }
        }
    }

    /**
     * Each property lookup calls getValue directly, so a missing property throws, and
     * createSession then closes the session and rethrows. setEngineID runs for every user, so the
     * last added user's engine ID stays on the session.
     */
    private void addUser(String userNumber) {
        String user = appProperties.getPropertyByName("User" + userNumber).getValue();
        String authProtocol = appProperties.getPropertyByName("Authentication Protocol" + userNumber).getValue();
        String authPassword = appProperties.getPropertyByName("Authentication Password" + userNumber).getValue();
        String privProtocol_str = appProperties.getPropertyByName("Privacy Protocol" + userNumber).getValue();
        int privProtocol = 0;
        try {
            privProtocol = Integer.parseInt(privProtocol_str);
        } catch (NumberFormatException ex1) {
            // A non-numeric privacy protocol becomes 0.
            privProtocol = 0;
        }
        String privPassword = appProperties.getPropertyByName("Privacy Password" + userNumber).getValue();
        String engineID_str = appProperties.getPropertyByName("Engine ID" + userNumber).getValue();
        byte[] engineID = Snmp.getHexString(DEF_ENGINE_ID);
        if (!StringUtils.isWhiteSpace(engineID_str)) {
            engineID = Snmp.getHexString(engineID_str);
        }
        session.addV3Params(user, authProtocol, authPassword, privProtocol, privPassword, engineID);
        session.setEngineID(engineID);
    }

    private void printTrap(SnmpDataType data) {
        String outLine = "";
        // A new SimpleDateFormat is made per call because instances are not safe to share across
        // threads.
        DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (!MibUtil.isMibFileLoaded()) {
            loadMibFiles();
        }
        String dateTime = f.format(new Date(System.currentTimeMillis()));
        try {
            // PDU type tags: -92 SNMPv1 trap, -89 SNMPv2 trap, -90 inform
            if (data.getType() == -92) {
                SnmpV1Trap trap = (SnmpV1Trap) data;
                // The host name resolved from the agent address is used both for the Device filter
                // and in the output.
                String device = trap.getIpAddress().toInetAddress().getCanonicalHostName();
                if (isCollectedV1(trap, device)) {
                    outLine += rEl + dateTime + lEl;
                    outLine += rEl + "Version 1" + lEl;
                    outLine += rEl + "OID " + trap.getEnterprise() + lEl;
                    outLine += rEl + "IP Address " + device + lEl;
                    outLine += rEl + "Generic " + trap.getGenericString() + lEl;
                    outLine += rEl + "Specific " + trap.getSpecific() + lEl;
                    outLine += rEl + "Duration " + trap.getTimestampString() + lEl;
                    // Version 1 leaves SysUpTime empty and version 2 leaves Generic, Specific and
                    // Duration empty. Both versions therefore write the same eight bracketed
                    // fields in the same order, followed by the bindings.
                    outLine += rEl + "SysUpTime " + lEl;
                    outLine += " " + printVarBinds(trap.getVarBinds());
                }
            } else if (data.getType() == -89) {
                SnmpV2Notification trap = (SnmpV2Notification) data;
                String device = TcpUtils.getCannonicalHostName(trap.getIpAddress());
                if (isCollectedV2(trap, device)) {
                    outLine += rEl + dateTime + lEl;
                    outLine += printV2Notification(trap, device);
                }
            } else if (data.getType() == -90) {
                SnmpV2Notification trap = (SnmpV2Notification) data;
                String device = TcpUtils.getCannonicalHostName(trap.getIpAddress());
                if (isCollectedV2(trap, device)) {
                    outLine += rEl + dateTime + lEl;
                    outLine += printV2Notification(trap, device);
                }
            }
            // An empty line means an unhandled type or a filtered-out trap, and nothing is logged.
            if (!StringUtils.isWhiteSpace(outLine)) {
                FirenzeLogger logger =
                        (FirenzeLogger) snmpTrapLoggers.get(snmpTrapName);
                logger.log(outLine);
            }
        } catch (Exception ex) {
            StaticLogger.logError("SnmpTrap receiver could not write data", ex);
        }
    }

    private String printV2Notification(SnmpV2Notification trap, String device) {
        String result = "";
        int version = trap.getVersion();
        // A version of 1 is printed as "Version 2"; any other value is printed unchanged.
        String ver = "" + (version == 1 ? ++version : version);
        result += rEl + "Version " + ver + lEl;
        result += rEl + "OID " + trap.getSnmpTrapOID() + lEl;
        result += rEl + "IP Address " + device + lEl;
        result += rEl + "Generic " + lEl;
        result += rEl + "Specific " + lEl;
        result += rEl + "Duration " + lEl;
        result += rEl + "SysUpTime " + trap.getSysUpTimeString() + lEl;
        result += " " + printVarBinds(trap.getObjects());
        return result;
    }

    /**
     * Builds "name: value " for each binding in order, leaving a trailing space.
     */
    private String printVarBinds(SnmpVarBind[] vbs) {
        String result = "";
        for (int i = 0; i < vbs.length; i++) {
            SnmpVarBind vb = vbs[i];
            String strName = vb.getName().toString();
            // For example, the binding at index 2 under this prefix becomes LONGITUDE_OID + ".1.2"
            // whatever suffix it arrived with.
            if (strName.startsWith(LONGITUDE_OID)) {
                strName = LONGITUDE_OID + ".1." + i;
            }
            String name = MibUtil.translateOID(strName, false);
            String value = MibUtil.translateValue(strName, vb.getValue().toString());
            if (name != null) {
                result += name + ": " + value + " ";
            } else {
                // When translation fails, the OID as received and the raw value are written.
                result += vb.getName() + ": " + vb.getValue() + " ";
            }
        }
        return result;
    }

    private static void loadMibFiles() {
        try {
            MibUtil.loadMib2();
            // Load any additional mib files found in lib/mibs, skipping the LONGITUDE ones.
            FilenameFilter filter = new FilenameFilter() {

                public boolean accept(File dir, String name) {
                    return !name.startsWith("LONGITUDE");
                }
            };
            String[] mibs = MIBS_DIR.list(filter);
            // File.list returns null when the directory is missing or cannot be read, so only
            // MIB-II is loaded.
            if (mibs != null) {
                for (String fileName : mibs) {
                    String name = new File(MIBS_DIR, fileName).getAbsolutePath();
                    MibUtil.loadMib(name);
                    StaticLogger.logDebug("   Mib file: " + name);
                }
            }
        } catch (MibParseException mex) {
            StaticLogger.logWarn("Mib could not be loaded", mex);
        } catch (IOException ex) {
            StaticLogger.logWarn("Mib could not be loaded", ex);
        }
    }

    /**
     * The trap is logged only if FirenzeUtils.isFiltered returns true for each of OID, Device,
     * Generic and Specific. The &= operator still calls all four checks.
     */
    private boolean isCollectedV1(SnmpV1Trap trap, String device) {
        boolean result = true;
        result &= FirenzeUtils.isFiltered(appProperties, "OID", trap.getEnterprise().toString());
        result &= FirenzeUtils.isFiltered(appProperties, "Device", device);
        result &= FirenzeUtils.isFiltered(appProperties, "Generic", trap.getGenericString());
        result &= FirenzeUtils.isFiltered(appProperties, "Specific", "" + trap.getSpecific());
        return result;
    }

    /**
     * Version 2 traps and informs are checked only on Device and OID.
     */
    private boolean isCollectedV2(SnmpV2Notification trap, String device) {
        boolean result = true;
        result &= FirenzeUtils.isFiltered(appProperties, "Device", device);
        result &= FirenzeUtils.isFiltered(appProperties, "OID", trap.getSnmpTrapOID().toString());
        return result;
    }

    /**
     * SNMPv3 mode applies whenever a non-blank User property exists.
     */
    private boolean isSnmpV3() {
        Property prop = appProperties.getPropertyByName("User");
        if (prop != null && !StringUtils.isWhiteSpace(prop.getValue())) {
            return true;
        }
        return false;
    }

    /**
     * Takes the text after the first underscore of every property name containing "User_". For
     * example, names "User_1" and "User_2" build ",1,2", which is returned as "1,2".
     */
    private String getUserNumbers() {
        String list = "";
        for (Object obj : appProperties.getPropertyValues()) {
            Property prop = (Property) obj;
            if (prop.getName().indexOf("User_") != -1) {
                list += "," + prop.getName().substring(prop.getName().indexOf("_") + 1);
            }
        }
        if (!StringUtils.isWhiteSpace(list)) {
            list = list.substring(1);
        }
        return list;
    }
}
