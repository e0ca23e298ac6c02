package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.logging.LogLevel;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.collector.WinPerfCounter;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.ExecutionFailedException;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.NetworkUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.dc.DataEnvelope;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sends a command to typeperf.exe to get Windows performance counter data
 */
public class WinPerfCounterInput extends CommandInput
{
    private static final String WARNING = "Warning";
    private final static String PERMISSIONS_ERROR = "Check the permissions";
    private final static String NO_COUNTERS_AVAILABLE = "No valid counters";

    public final static String MD = "~MANAGED_DEVICE~";
    public final static String TYPEPERF_PATH = new File(FirenzeUtils.getFirenzeHome(), 
        "lib/typeperf.exe").getAbsolutePath();
    private final boolean isEnumerated;
    private final int diskperfRequirement;   // bit mask.  1 for physicaldisk, 2 for logicaldisk, or 3 if both.
    private static Pattern regexpPrimaryKeyCapture = Pattern.compile("[^(]+\\(([^)]+)\\).*", Pattern.CASE_INSENSITIVE);
    private static String ENUMERATION_SPLIT_PATTERN = "(?<=\"),(?=\")";
    
    private static final String PROP_PERF_COUNTER_NUM_TRIES = "WinPerfCounterInputTries";
    private static final int DEF_PERF_COUNTER_NUM_TRIES = 5;
    private static int perfCounterInputNumTries = DEF_PERF_COUNTER_NUM_TRIES;

    static
    {
        try
        {
            // The value must be non-negative. If the configured value is invalid, the default of 5
            // is kept. A value of 0 makes getRawData skip typeperf for archived collections.
            perfCounterInputNumTries = FirenzeConfig.getIntPropNonNegative(PROP_PERF_COUNTER_NUM_TRIES, DEF_PERF_COUNTER_NUM_TRIES);
        } 
        catch (ConfigException e)
        {
            StaticLogger.logError("Using default value for property " + PROP_PERF_COUNTER_NUM_TRIES, e);
        }
    }

    /**
     * Create an input model
     * @param input input.model
     */
    public WinPerfCounterInput(Input input) 
    {
        super(resolveCommand(input), input);
        isEnumerated = isEnumerated(input.getWinPerfCounter());
        diskperfRequirement = getDiskperfNeeds(input.getWinPerfCounter());
    }
    
    /**
     * Utility to build a substitution which substitutes ~MANAGED_DEVICE~ with the value of the managed device
     * @param managedDevice the DNS name of the machine
     * @return a Parameter with operator SUBSTITUTION
     */
    public static Parameter newMdSubParam(String managedDevice)
    {
        Parameter mdSubst = new Parameter();
        mdSubst.setOperator("SUBSTITUTION");
        mdSubst.setName(MD);
        mdSubst.setValue(managedDevice);
        return mdSubst;
    }

    /**
     * If the rawData starts with a 'Warning' line, return the array sans the warning lines.
     * @param rawData raw data from typeperf
     * @return the raw data sans warnings
     */
    private String[] removeWarningLines(String[] rawData)
    {
        // If every line is a warning, the index stops at the last line, so that final warning line
        // is kept rather than returning an empty array. An empty input is returned unchanged.
        int firstNonWarning = 0;
        for (int i = 0; i < rawData.length; i++)
        {
            firstNonWarning = i;
            if (!rawData[i].startsWith(WARNING)) 
            {
                break;
            }
        }

        String[] withoutWarnings = null;
        if (firstNonWarning == 0)
        {
            withoutWarnings = rawData;
        }
        else
        {
            withoutWarnings = new String[rawData.length - firstNonWarning];
            System.arraycopy(rawData, firstNonWarning, withoutWarnings, 0, withoutWarnings.length);
        }
        return withoutWarnings;
    }
    
    /**
     * Lists the performance counters available on a particular managed device.
     * @param managedDeviceName the DNS name of the managed device in question
     * @param group the counter object to list, or blank for all
     * @param mdProps properties of the device
     * @param detailInstances true for a detailed list of instances such as each service name, false for general counter
     *            names such as 'Processor'
     * @throws FirenzeException if there's an error or there are no metrics available
     * @return the lines of typeperf output
     */
    public static String[] listPerfCounters(String managedDeviceName, String group, FirenzeProperties mdProps,
        boolean detailInstances) 
        throws FirenzeException
    {
        try
        {
            String dn = managedDeviceName;

            if (mdProps != null && mdProps.getPropertyByName("FQ_WINDOWS_DN") != null)
            {
                dn = mdProps.getPropertyByName("FQ_WINDOWS_DN").getValue();
            }
            
            // A blank group lists every counter object.
            String groupStr = StringUtils.isWhiteSpace(group) ? "" : quoteArgument(group);
            String cmd = TYPEPERF_PATH + (detailInstances ? " -qx " : " -q ") + groupStr + "  -s " + quoteArgument(dn);
            return LocalAccess.getInstance().execute(dn, cmd, new FirenzeProperties(), null, null, true);
        } 
        catch (ExecutionFailedException e)
        {
            throw new FirenzeException(e.getMessage() + ": " + e.getError().getObject());
        }
    }

    /**
     * Wraps a single typeperf argument in double quotes so that it is passed as one argument.
     * @param value the argument value
     * @return the quoted argument
     * @throws FirenzeException if the value cannot be passed as a single quoted argument
     */
    private static String quoteArgument(String value) throws FirenzeException
    {
        String arg = String.valueOf(value);
        // A value that contains a quote, or that ends with a backslash, could end the quoting
        // early. Such values are rejected rather than passed on.
        if (arg.indexOf('"') >= 0 || arg.endsWith("\\"))
        {
            throw new FirenzeException("Invalid typeperf argument: " + arg);
        }
        return '"' + arg + '"';
    }
    
    
    /**
     * {@inheritDoc}
     */
    public DataEnvelope getRawData(String managedDeviceName, FirenzeProperties mdProps, 
        Parameters params, StateParameters stateParams, boolean thorough) 
        throws FirenzeException
    {
        boolean archived = mdProps != null && mdProps.getPropertyByName("CollectionId") != null;
        // Archived collections get several tries unless the last collection is known to have
        // failed. All other collections get exactly one try. Only PerfCountersNotPresentException
        // causes a retry; any other failure ends the loop.
        int numTries = archived && (stateParams == null
            || !Boolean.FALSE.equals(stateParams.lastCollectionSucceeded())) ? 
            perfCounterInputNumTries : 1;
        String dn = managedDeviceName;

        if (mdProps != null && mdProps.getPropertyByName("FQ_WINDOWS_DN") != null)
        {
            dn = mdProps.getPropertyByName("FQ_WINDOWS_DN").getValue();
        }
        
        DataEnvelope rawData = null;
        if (!AGENT_IS_ON_WINDOWS_MACHINE)
        {
            throw new FirenzeException("The agent is not on a Windows machine, and the collection will fail if attempted.");
        }
        
        if (params == null) 
        {
            params = new Parameters();
        }
        
        if (!params.containsParameter(MD))
        {
            params.addParameter(newMdSubParam(dn));
        }
        
        if (LOGGER.getLevel().compareTo(LogLevel.DETAIL) >= 0)
        {
            FirenzeCollection collection = stateParams == null ? null : 
                (FirenzeCollection) stateParams.getAttribute("FirenzeCollection");
            String entity = collection == null ? "null" : collection.getApplication() + ";" + collection.getComponent() + 
                ";" + collection.getInstance();
            LOGGER.logDetail("WinPerfCounterInput, entity=" + entity + ", managedDeviceDns=" + dn
                + ", executing command=" + getCommand());
        }
        
        while (numTries > 0 && !Thread.currentThread().isInterrupted()) 
        {
            try 
            {
                try 
                {
                    // Only one typeperf call per device at a time.
                    synchronized ((WinPerfCounterInput.class.getName() + dn).intern()) 
                    {
                        if (Thread.currentThread().isInterrupted())
                        {
                            // Don't call typeperf if the thread was interrupted while waiting.
                            throw new TimedOutException();
                        }
                        // Parent class MUST be executed on localhost, as there is no remote execution of Windows
                        // commands.
                        rawData = super.getRawData("localhost", mdProps, params, stateParams, thorough);
                    }
                    // Warning lines are stripped before processPk, because processPk reads fixed
                    // line positions 1 and 2.
                    rawData = new DataEnvelope(removeWarningLines(rawData.getRawDataArray()), 
                        rawData.getResponseMillis());
                    if (!isEnumerated) 
                    {
                        return rawData;
                    }
                    return new DataEnvelope(processPk(rawData.getRawDataArray()), rawData.getResponseMillis());
                } 
                catch (FirenzeException fe) 
                {
                    // handleException may throw a more specific exception in place of fe. This
                    // includes the retryable PerfCountersNotPresentException.
                    handleException(dn, thorough, archived, fe);
                    throw fe;
                }
            } 
            catch (PerfCountersNotPresentException e) 
            {
                // The exception is rethrown only when the last try is used up. If the thread was
                // interrupted, the loop exits instead and ends with TimedOutException.
                if (--numTries == 0 && !Thread.currentThread().isInterrupted())
                {
                    throw new FirenzeException(e.getMessage());
                }
                Thread.yield();
            }
        }
        
        // The thread was interrupted before any data was collected.
        if (rawData == null)
        {
            throw new TimedOutException();
        }
        
        return rawData;
    }

    /**
     * Translates a typeperf failure into a more specific exception where possible.
     * @param managedDeviceName the device collected from
     * @param thorough true for a thorough collection
     * @param archived true if the collection is archived
     * @param fe the original failure
     * @throws FirenzeException a more specific failure
     * @throws PerfCountersNotPresentException if the counters are not present on the device
     */
    private void handleException(String managedDeviceName, boolean thorough, boolean archived, FirenzeException fe)
        throws FirenzeException, PerfCountersNotPresentException
    {
        // if this is a thorough collection, the collection call is touching the DUT for the first time, so
        // if the machine is unreachable, tell the user more obviously than "metrics are not present".
        if (thorough && !archived)
        {
            NetworkUtils.assertAlive(managedDeviceName);
            String quotedDevice = quoteArgument(managedDeviceName);
            try 
            {
                // See if it's even possible to typeperf on this machine right now.
                LocalAccess.getInstance().execute(managedDeviceName, 
                    TYPEPERF_PATH + " -q System -s " + quotedDevice, new FirenzeProperties(), null, null, thorough);
            } 
            catch (FirenzeException e) 
            {
                String messages = FirenzeUtils.allMessages(e);
                if (messages.indexOf(PERMISSIONS_ERROR) >= 0) 
                {
                    FirenzeIoException ioe = new FirenzeIoException(
                        "The current account does not have permissions to collect from device " 
                        + managedDeviceName, e);
                    ioe.getError().setObjectName(managedDeviceName);
                    ioe.getError().setRemedy("Ensure that the StatisticsServer service is running locally with credentials that also have Administrator access on the remote machine");
                    throw ioe;
                }
                
                FirenzeException fze = new FirenzeException("Device " + managedDeviceName + 
                    " does not respond to typeperf commands but does respond to ping requests. " 
                    + "Please ensure that the service 'Server' is active on the device. " 
                    + "The Performance administrative tool built into Windows may help diagnose this failure "
                    + "as any counter remotely accessible there is also available to Longitude", e);
                throw fze;
            }
        }

        if (fe instanceof ExecutionFailedException) 
        {
            String[] rows = ((ExecutionFailedException) fe).getStdOutput();
            if (rows != null) 
            {
                String stdOutput = java.util.Arrays.asList(rows).toString();
                if (stdOutput != null && stdOutput.indexOf(NO_COUNTERS_AVAILABLE) >= 0) 
                {
                    // A missing disk counter is not retried. It is reported with the diskperf
                    // remedy instead.
                    if (diskperfRequirement > 0)
                    {
                        fe.getError().setRemedy("There are no disk performance counters on computer "
                            + managedDeviceName
                            + ".  Diskperf is enabled by default on computers running Windows 2003, but disabled by default on computers running Windows 2000 and earlier.  To enable diskperf, execute diskperf -Y from the command window, and reboot.");
                        throw fe;
                    }
                    // This exception type is the only one the retry loop in getRawData catches.
                    throw new PerfCountersNotPresentException(
                        "This application component does not appear to be running on machine " + managedDeviceName);
                }
            }
        }
        String messages = FirenzeUtils.allMessages(fe);
        if (messages.indexOf(NO_COUNTERS_AVAILABLE) >= 0) 
        {
            throw new FirenzeException(
                "This application component does not appear to be running on machine " + managedDeviceName);
        }
    }

    private String[] processPk(String[] rawData) throws FirenzeException
    {
        // The split only happens at a comma that has a quote on both sides, so commas inside
        // quoted counter names or values do not break a column.
        String[] headerData = rawData[1].split(ENUMERATION_SPLIT_PATTERN);
        String[] lineData = rawData[2].split(ENUMERATION_SPLIT_PATTERN);

        if (headerData.length != lineData.length) 
        {
            throw new FirenzeException("The output is not formatted correctly.  " + 
                    "The header line has " + headerData.length + " columns while the data has " + lineData.length 
                    + " columns." + "\n" + rawData[1] + "\n" + rawData[2]);
        }

        int parameterCount = input.getWinPerfCounter().getWinCounter().size();
        // Column 0 is the timestamp. The remaining columns are grouped by counter and then by
        // instance. For example, 2 counters over 3 disks give 7 columns, so the count is (7 - 1) /
        // 2 = 3 rows. Integer division drops any leftover columns.
        int enumerationCount = (lineData.length - 1) / parameterCount;
        String[] strRet = new String[enumerationCount + 2];
        strRet[0] = rawData[0];
        strRet[1] = rawData[1];

        // In each iteration of this loop, get the value in header and the corresponding data, and put in the
        // appropriate boxes in the desired return parameter.
        for (int i = 1; i < lineData.length; i++) 
        {
            // For i = 5 with 3 instances, the instance index is 4 % 3 = 1 and the counter index is
            // 4 / 3 = 1. This means the second disk, second counter.
            int enumeration = (i - 1) % enumerationCount;
            int parameter = (i - 1) / enumerationCount;
            
            // The first counter's instance name starts each row as its key column.
            if (parameter == 0)
            {
                Matcher matchPrimaryKey = regexpPrimaryKeyCapture.matcher(headerData[i]);
                if (matchPrimaryKey.find()) 
                {
                    strRet[enumeration + 2] = "\"" + matchPrimaryKey.group(1) + "\"";
                } 
                else 
                {
                    strRet[enumeration + 2] = "\"null\"";
                }
            }
            // If the header carries no parenthesised instance name, the row key is the literal
            // "null".
            strRet[enumeration + 2] = strRet[enumeration + 2] + "," + lineData[i];
        }
        return strRet;
    }
    
    /**
     * Indicates whether this WinPerfCounter represents an enumerated collection request.
     * @param winPerfCounter request
     * @return true for an enumerated request
     */
    private static boolean isEnumerated(WinPerfCounter winPerfCounter)
    {
        // The request counts as enumerated when any counter uses the (*) wildcard instance. The
        // whole counter list is tested as one string.
        return (winPerfCounter.getWinCounter().toString().indexOf("(*)") >= 0); 
    }

    /**
     * Determines whether diskperf is needed for a collection or not.
     * @param winPerfCounter the perf counters
     * @return 0 to represent no diskperf requirements, or a bit mask representation containing 1 for physicaldisk 
     *         or 2 for logicaldisk or 3 for both physicaldisk and logicaldisk collections.
     */
    private static int getDiskperfNeeds(WinPerfCounter winPerfCounter)
    {
        int ret = 0;
        String counterString = winPerfCounter.getWinCounter().toString(); 
        if (counterString != null)
        {
            // The match is case-sensitive.
            if (counterString.indexOf("PhysicalDisk") >= 0) { ret |= 1; }
            if (counterString.indexOf("LogicalDisk") >= 0) { ret |= 2; }
        }
        return ret;
    }

    /**
     * Resolves the command part of the input.
     * @return the command
     * @param input input.model
     */
    private static String resolveCommand(Input input) {
        String typeperfCmd = TYPEPERF_PATH;
        
        WinPerfCounter perfCounter = input.getWinPerfCounter();
        Iterator i = perfCounter.getWinCounter().iterator();
        while (i.hasNext()) {
            String item = (String) i.next();
            // Counters that are already quoted are passed through unchanged. Unquoted ones are
            // wrapped so that spaces inside a counter path stay in one argument.
            if (!item.startsWith("\"")) {
                item = "\"" + item + "\"";
            }
            typeperfCmd += (" " + item);
        }
        
        // Resolves to:  > typeperf "\Processor(_Total)\% Processor Time" -sc 1 -s ~MANAGED_DEVICE~
        typeperfCmd += " -sc 1";
        
        // Device placeholder, substituted at collection time.
        typeperfCmd += " -s " + MD;
        return typeperfCmd;
    }
    
    /**
     * For testing this code
     * @param args not used
     * @throws Exception thrown if the test fails for any reason.
     */
    public static void main(String[] args) throws Exception
    {
        Input model = new Input();

        WinPerfCounter perfCounter = new WinPerfCounter();
        perfCounter.addWinCounter("\\LogicalDisk(*)\\% Free Space");
        perfCounter.addWinCounter("\\LogicalDisk(*)\\Free Megabytes");
        perfCounter.addWinCounter("\\LogicalDisk(*)\\% Disk Time");
        perfCounter.addWinCounter("\\LogicalDisk(*)\\Current Disk Queue Length");
        perfCounter.addWinCounter("\\LogicalDisk(*)\\Disk Reads/sec");
        perfCounter.addWinCounter("\\LogicalDisk(*)\\Disk Writes/sec");
        perfCounter.addWinCounter("\\LogicalDisk(*)\\Disk Read Bytes/sec");
        perfCounter.addWinCounter("\\LogicalDisk(*)\\Disk Write Bytes/sec");
        perfCounter.addWinCounter("\\LogicalDisk(*)\\Disk Transfers/sec");
        perfCounter.addWinCounter("\\LogicalDisk(*)\\Disk Bytes/sec");
        perfCounter.addWinCounter("\\LogicalDisk(*)\\Split IO/sec");
        perfCounter.addWinCounter("\\LogicalDisk(*)\\% Idle Time");
        model.setWinPerfCounter(perfCounter);

        WinPerfCounterInput input = new WinPerfCounterInput(model);
        FirenzeProperties mdProps = new FirenzeProperties();
        try {
            String[] result = input.getRawData("testhost.example", mdProps, null, new StateParameters(), true).getRawDataArray();
            System.out.println("Result is ");
            for (int i = 0; i < result.length; i++) {
                System.out.println(result[i]);
            }
        } catch (FirenzeException ex) {
            ex.printStackTrace();
        }
    }
}
