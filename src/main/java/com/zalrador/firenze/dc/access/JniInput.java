/*
 * Collects Exchange message tracking log data through a native Windows library and wraps it in a
 * DataEnvelope. The constructor takes the library name, Win32 settings and tracking-log settings
 * from the Input configuration. getRawData then reads managed-device properties (Log Directory
 * Path, Site Distinguished Name, Date, Table, ForceFullCollection, CollectionId) to build the
 * arguments for the native call. The call goes through the shared Native1 instance, and its status
 * and message are read inside the same synchronized block. A status other than 1, or a failure to
 * link the library, becomes a FirenzeException; otherwise state parameters are updated and the
 * lines are returned with the elapsed time.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.ExcTrackingLog;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.collector.Jni;
import com.zalrador.firenze.common.model.collector.Win32;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.dc.DataEnvelope;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class collects information from the Exchange tracking log win32 DLL.
 *
 */
public class JniInput extends AbstractInput {
    /*
     * This pattern separates the organization from the site in an Exchange
     * distinguished name. All other portions of the distinguished name are ignored.
     */
    private static final Pattern SITE_DN_PARSE = Pattern.compile("/[Oo]=([^\\/]+)/[Oo][Uu]=([^\\/]+)");
    private static final String EXCTRACKINGLOG_DLL_FILENAME = "FzeTrackingLog.dll";
    private static final String EXCTRACKINGLOG_DEFAULT_DATE_ARGUMENT = "yesterday";
    private static final String EXCTRACKINGLOG_DEFAULT_TABLE_ARGUMENT = "daily";
    private final Jni myJni;
    private final String myLibrary;
    private final Win32 myWin32;
    private final ExcTrackingLog myExcTrackingLog;
    private String myPlatform;
    /**
     * Resolved once when the class loads; the native library is loaded from its lib subfolder.
     */
    static String firenzeHome = FirenzeUtils.getFirenzeHome().getAbsolutePath();

    /**
     * Creates a new instance of JniInput.
     *
     * @param input Input containing the configuration information about this input.
     */
    public JniInput(final Input input) {
        super(input);
        myJni = input.getJni();
        myLibrary = myJni.getLibrary();
        myWin32 = myJni.getWin32();
        myExcTrackingLog = myWin32.getExcTrackingLog();
        // The platform string is only inspected later, in getRawData, to choose the Exchange
        // version number passed to the native code.
        myPlatform = myExcTrackingLog.getPlatform();
    }

    @Override
    public DataEnvelope getRawData(final String managedDeviceDns, final FirenzeProperties mdProps, final Parameters params,
            final StateParameters stateParams, final boolean thorough) throws FirenzeException {
        // Overwritten from Native1 after the call; Native1 itself resets its status to -1 before
        // each call, so only an explicit 1 from the native code counts as success.
        long retStatus = -1;
        String[] result = null;
        String retMessage = null;
        long context_etc = 0;
        if (myWin32 != null) {
            // Only checked when a Win32 section is configured, since the collection depends on a
            // Windows DLL.
            if (!AGENT_IS_ON_WINDOWS_MACHINE) {
                throw new FirenzeException("The agent is not on a Windows machine, and the collection will fail if attempted.");
            }
        }
        if (myExcTrackingLog != null) {

            LOGGER.logDebug("JniInput, getRawData(), managedDeviceDns=" + managedDeviceDns + ", firenzeHome=" + firenzeHome + ", libraryFileName=" + myLibrary);

            String baseName = StringUtils.extractComputerBaseName(managedDeviceDns);
            LOGGER.logDebug("JniInput, getRawData(), baseName=" + baseName);
            String site = "";
            String org = "";
            long version = 0;
            boolean forceFullCollection = false;
            // Maps the platform prefix to a numeric version, e.g. "2003 SP2" gives 2003; a blank
            // or unrecognised platform leaves 0.
            if (!StringUtils.isWhiteSpace(myPlatform)) {
                if (myPlatform.startsWith("2000")) {
                    version = 2000L;
                } else if (myPlatform.startsWith("2003")) {
                    version = 2003L;
                } else if (myPlatform.startsWith("2007")) {
                    version = 2007L;
                }
            }

            String path;
            Property prop = mdProps.getPropertyByName("Log Directory Path");
            String myDate, table;

            if (prop != null) {
                path = prop.getValue();
                LOGGER.logDebug("JniInput, getRawData(), Log Directory Path prop != null");
                // An explicitly configured but blank path is an error, whereas an absent property
                // falls back to a default built from the base name.
                if (StringUtils.isNullString(path) || StringUtils.isWhiteSpace(path)) {
                    throw new FirenzeException(
                            "The Log Directory Path is blank.  No attempt was made to collect from Exchange TrackingLog");
                }
            } else {
                // For a base name of mail01 this yields //mail01/MAIL01.LOG.
                path = "//" + baseName + "/" + baseName.toUpperCase() + ".LOG";
                LOGGER.logDebug("JniInput, getRawData(), Log Directory Path prop == null");
            }
            prop = mdProps.getPropertyByName("Site Distinguished Name");
            if (prop != null) {
                String siteDN = prop.getValue();
                LOGGER.logDebug("JniInput, getRawData(), Site Distinguished Name prop != null");
                // A blank DN is tolerated and leaves org and site as empty strings.
                if ((!StringUtils.isNullString(siteDN)) && (!StringUtils.isWhiteSpace(siteDN))) {
                    Matcher siteDnMatcher = SITE_DN_PARSE.matcher(siteDN);
                    // matches() needs the whole value to fit the pattern, so "/O=Acme/OU=East"
                    // gives org Acme and site East, while a trailing component such as
                    // "/cn=Servers" makes parsing fail.
                    if (!siteDnMatcher.matches()) {
                        LOGGER.logDebug("JniInput, getRawData(), Could not parse Site Distinguished Name '" + siteDN + "'");
                        throw new FirenzeException("The Site Distinguished Name '" + siteDN
                                + "' could not be parsed.  No attempt was made to collect from Exchange TrackingLog");
                    }
                    org = siteDnMatcher.group(1);
                    site = siteDnMatcher.group(2);
                } else {
                    LOGGER.logDebug("JniInput, getRawData(), The Site Distinguished Name is blank and could not be parsed");
                }
            } else {
                LOGGER.logDebug("JniInput, getRawData(), Site Distinguished Name == null");
            }
            prop = mdProps.getPropertyByName("Date");
            if (prop != null) {
                myDate = prop.getValue();
            } else {
                myDate = EXCTRACKINGLOG_DEFAULT_DATE_ARGUMENT;
            }
            prop = mdProps.getPropertyByName("Table");
            if (prop != null) {
                table = prop.getValue();
            } else {
                table = EXCTRACKINGLOG_DEFAULT_TABLE_ARGUMENT;
            }
            prop = mdProps.getPropertyByName("ForceFullCollection");
            // Only the value yes, in any letter case, forces a full collection; any other value or
            // a missing property keeps the default.
            if (prop != null && "yes".equalsIgnoreCase(prop.getValue())) {
                forceFullCollection = true;
            }
            LOGGER.logDebug("JniInput, getRawData(), computer=" + baseName + ",path=" + path + ",date=" + myDate + ",org=" + org
                    + ",site=" + site + ",context=" + context_etc);
            try {
                long start = System.currentTimeMillis();
                // The presence of a CollectionId property alone, whatever its value, marks the run
                // as archived.
                boolean archived = mdProps.getPropertyByName("CollectionId") != null;
                Date endTime = null;
                // Native1 keeps one instance and loads the DLL only on the first call in the JVM;
                // later calls return that instance even if the folder or file name differ.
                Native1 nativeLibrary = Native1.getMe(firenzeHome + "\\lib", myLibrary);
                LOGGER.logDebug("JniInput, getRawData(), Native1.getLibraryFullPath()=" + nativeLibrary.getLibraryFullPath());
                /*
                 * Must be synchronized because the native call stores its return status and message in the shared
                 * Native1 instance, which are read right after the call.
                 */
                synchronized (nativeLibrary) {
                    // context_etc selects the native mode: 0 for a micro collection when the run
                    // is neither archived nor forced, and 1 for a full collection otherwise.
                    if (!archived && !forceFullCollection) {
                        // Micro collection
                        LOGGER.logDebug("isMicroCollection==true,TrackingLog");
                        context_etc = 0;
                    } else {
                        // Full Collection
                        LOGGER.logDebug("isMicroCollection==false,TrackingLog");
                        context_etc = 1;
                    }
                    // Passes the logger's current level as its integer value, alongside the
                    // collected arguments and the version number.
                    result = nativeLibrary.accGetTrackingLogData(baseName, myDate, table, path, LOGGER.getLevel().intValue(), site,
                            org, version, context_etc);
                    retStatus = nativeLibrary.getRetStatus();
                    retMessage = nativeLibrary.getRetMessage();

                } // end synchronized block
                // Examine the return status of the native call
                if (retStatus != 1) {
                    String errorString = "Failed to collect from Exchange TrackingLog: computer=" + baseName + ",date=" + myDate + ",table="
                            + table + ",path=" + path + ",org=" + org + ",site=" + site;
                    // The native message, when present, is appended to the argument summary so the
                    // exception explains the failure.
                    if (retMessage != null) {
                        errorString = errorString + ", " + retMessage;
                    }
                    throw new FirenzeException(errorString);
                }
                long duration = System.currentTimeMillis() - start;
                // State parameters are updated from the returned lines before they are wrapped
                // with the call duration in milliseconds.
                StateParameterUtils.updateStateParam(stateParams, endTime, result, 0, false);
                return new DataEnvelope(result, duration);
            } catch (final UnsatisfiedLinkError ule) {
                // An UnsatisfiedLinkError from loading the DLL or binding the native method is
                // rethrown as a FirenzeException with the same message.
                throw new FirenzeException(ule.getMessage());
            }
        }
        return null;
    }
}
