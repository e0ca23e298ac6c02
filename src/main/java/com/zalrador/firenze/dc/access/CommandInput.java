package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.dc.CollectorLogger;
import com.zalrador.firenze.dc.DataEnvelope;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;

/**
 * Defines rules for collecting data using the Host Commands method.
 */

public class CommandInput extends AbstractInput
{
    /**
     * Max time to wait for an Exchange 2007 Mailbox collection.  If it takes longer we assume
     * the collection is hung and we fail this collection.
     */
    public static final String PROP_EXC2007_MAILBOX_TIMEOUT = "Exchange2007MailboxTimeout";
    public static final int DEF_EXC2007_MAILBOX_TIMEOUT = 600; // ten minutes

    /**
     * Max time to wait for an Exchange 2007 Folder collection.  If it takes longer we assume
     * the collection is hung and we fail this collection.
     */
    public static final String PROP_EXC2007_FOLDER_TIMEOUT = "Exchange2007FolderTimeout";
    public static final int DEF_EXC2007_FOLDER_TIMEOUT = 600; // ten minutes

    /**
     * Command we run on the target system to find out what the current date is, on the system.
     */
    private static final String DATECMD = "date '+%Y-%m-%d %H:%M:%S'";
    
    /**
     * Token echoed just before the actual command output, giving us a known
     * point to start at in the result from the node it was run on.
     */
    static final String START_OF_OUTPUT_TOKEN = "xX9FZE9Xx";
    
    /**
     * Token echoed after the command, used to make sure that the complete
     * output has been received.
     */
    static final String END_COMMAND_TOKEN = "zZ9FZE9Zz";
    /** Escaped form of {@link #END_COMMAND_TOKEN}, as it is placed in the command. */
    static final String END_COMMAND_TOKEN_ESCAPED = "\\z\\Z9FZE9Zz";
    
    /**
     * Same as above but for checking that date info has been added to command output.  If a collection requests
     * date, we run the command <code>date(1)</code> on the target system first.
     * @see #END_COMMAND_TOKEN
     */
    static final String END_DATE_TOKEN = "Qq7FZE7qQ";
    
    /**
     * The command.
     */
    private final String command;

    /**
     * Version of the constructor that takes the command explicitly instead of
     * reading it from the Input object.
     * @param command Command to execute.
     * @param input Collection definition.  Command is not read.
     */
    protected CommandInput(String command, Input input)
    {
        super(input);
        this.command = command;
    }
    
    /**
     * Constructor. Gets the command from the Input object (from {@link Input#getCommand()}).
     * @param input Collection definition.
     */
    public CommandInput(Input input)
    {
        super(input);
        this.command = input.getCommand();
    }
    
    /**
     * Get the command that will be executed.
     */
    protected String getCommand()
    {
        return command;
    }
    
    /**
     * Wrap the given command with echo statements for a "start of output" and an
     * "end of command" token, so that it can be detected that a full message
     * has been received.
     * If the flag +getDate+ is set to true then the command +date '+%Y-%m-%d %H:%M:%S'+ is also run
     * and its output is expected to be the first output from the command.
     */
    static String prepareCommand(String command, boolean getDate)
    {
        // The end token goes into the command in its escaped form, so the command text never
        // contains the plain token. After the shell strips the backslashes, only the echo's own
        // output line can match END_COMMAND_TOKEN.
        String cmd = command + "; echo " + END_COMMAND_TOKEN_ESCAPED;
        if(getDate)
        {
            cmd = DATECMD + "; echo " + END_DATE_TOKEN + ";" + cmd;
        }
        // The start token is added last, so it runs first, ahead of the date. For command "ls"
        // with getDate false the result is: echo xX9FZE9Xx;ls; echo \z\Z9FZE9Zz
        cmd = "echo " + START_OF_OUTPUT_TOKEN + ";" + cmd;
        return cmd;
    }
    
    /**
     * Take the raw response from the executed command and return
     * the response as a String array.
     */
    static ResultAndDate parseResult(String[] lines)
        throws IncompleteResponseException
    {
        // At least three lines are needed: start token, some output and the end token. Null or
        // shorter input counts as a partial response.
        if(lines == null || lines.length < 3)
        {
            throw new IncompleteResponseException(lines);
        }
        // The end token must be on the very last line. Otherwise the output is treated as cut off,
        // even if the token appears earlier.
        if(lines[lines.length - 1] == null || lines[lines.length - 1].indexOf(END_COMMAND_TOKEN) < 0)
        {
            throw new IncompleteResponseException(lines);
        }
        // If no start-token line is found, line 0 is assumed to be the start token.
        int outputStart = 1;
        // Scanning backwards picks the last line that starts with the start token, so any banner
        // or text before it is skipped.
        for(int t = lines.length - 1; t >= 0; t-- )
        {
            if(lines[t].startsWith(START_OF_OUTPUT_TOKEN))
            {
                outputStart = t + 1;
                break;
            }
        }
        
        final String dateStr;
        final int resultStart;
        // The date counts as present only when the line after the first output line holds
        // END_DATE_TOKEN. The date request flag is not consulted here.
        if(outputStart + 1 < lines.length && lines[outputStart + 1].indexOf(END_DATE_TOKEN) >= 0)
        {
            dateStr = lines[outputStart];
            resultStart = outputStart + 2;
        }
        else
        {
            resultStart = outputStart;
            dateStr = null;
        }
        
        boolean expectDate = dateStr != null;
        Date date = null;
        if(expectDate)
        {
            date = parseDateHandleException(dateStr);
        }

        // The last line (the end token) is dropped. Example with 5 lines [start, date, date token,
        // out, end]: outputStart is 1, resultStart is 3, and the result length is 5 - 1 - 3 = 1.
        String[] result = new String[lines.length - 1 - resultStart];
        System.arraycopy(lines, resultStart, result, 0, result.length);
        
        if (CollectorLogger.superDebug())
        {
            CollectorLogger.logDebugExt("CommandInput parsed result: " + Arrays.asList(result));
        }
        return new ResultAndDate(result, date);
    }
    
    /**
     * Parse the date string returned from the device.
     * If date parsing fails we just log and keep going, using the local date and time of
     * this server.
     */
    private static Date parseDateHandleException(String dateStr)
    {
        Date date = null;
        ParseException ex = null;
        try
        {
            if(StringUtils.isWhiteSpace(dateStr))
            {
                // keep going with date null
            }
            else
            {
                date = DateTime.parseDate(dateStr);                    
            }
        }
        catch(ParseException ex1)
        {
            ex = ex1;
            // fall through to do error handling below
        }
        // This branch covers both the blank string and a parse failure. For a blank string ex
        // stays null, so the error is logged without a cause.
        if(date == null)
        {
            ErrorLogger.logError("Failed to execute command: " + DATECMD + ". Using local time on the Statistics Server.", ex);
            date = new Date();
        }
        return date;
    }
    
    @Override
    public DataEnvelope getRawData(
        String managedDeviceDns,
        FirenzeProperties mdProps,
        Parameters params,
        StateParameters stateParams,
        boolean thorough)
        throws FirenzeException
    {
        return getRawData(command, managedDeviceDns, mdProps, params, stateParams, thorough);
    }
    
    /**
     * Protected here so it can be used by CommandInput subclasses.
     */
    protected static DataEnvelope getRawData(
        String command,
        String managedDeviceDns,
        FirenzeProperties mdProps, 
        Parameters params, 
        StateParameters stateParams,
        boolean thorough)
        throws FirenzeException
    {
        // The managed-device substitution parameter is added only if the caller has not supplied
        // one already.
        if (! params.containsParameter("~MANAGED_DEVICE~")) {
            params.addParameter(WinPerfCounterInput.newMdSubParam(managedDeviceDns));
        }
        
        Property accessProp = mdProps.getPropertyByName("AccessProtocol");
        final AccessProtocol protocol;
        // Without an AccessProtocol property the command runs locally.
        if(accessProp != null)
        {
            protocol = AccessProtocol.getInstance(accessProp.getValue());
        }
        else
        {
            protocol = AccessProtocol.LOCAL;
        }       
        LOGGER.logDebug("Protocol for device " + managedDeviceDns + " is " + protocol.toString());

        ICommandAccess access = protocol.getAccess();
        

        String substitutedCommand = applySubstitutionParams(managedDeviceDns, params, command, mdProps);
        
        return executePromptly(
            access, protocol, managedDeviceDns, substitutedCommand, command, 
            mdProps, params, stateParams, thorough);
    }
    
    /**
     * Executes a command on the given device in a separate thread, waiting only a limited time
     * for it to return.
     */
    protected static DataEnvelope executePromptly(
        final ICommandAccess access,
        final AccessProtocol protocol,
        final String managedDeviceDns,
        final String substitutedCommand, // command after it has undergone any needed variable substitutions
        final String originalCommand,    // command as it is used in Input
        final FirenzeProperties mdProps,
        final Parameters params,
        final StateParameters stateParams,
        final boolean thorough)
        throws FirenzeException
    {
        // One-element arrays let the anonymous thread hand back its result or exception, because
        // it can only reference final locals.
        final String[][] result = new String[1][];
        final FirenzeException[] oneException = new FirenzeException[1];
        Thread t =
            new Thread()
            {
                @Override
                public void run()
                {
                    try
                    {
                        result[0] = 
                            access.execute(
                                managedDeviceDns,
                                substitutedCommand,
                                mdProps,
                                params,
                                stateParams,
                                thorough);
                    }
                    catch(FirenzeException ex)
                    {
                        oneException[0] = ex;
                    }
                }
            };
            
        long startTime = System.currentTimeMillis();
        t.start();
        try
        {
            try
            {
                long delay = AccessProtocol.getExecutionWaitMillis();

                // Exchange mailbox and public folder collections get their own configurable timeout.
                FirenzeCollection coll = (FirenzeCollection) stateParams.getAttribute("FirenzeCollection");
                // Only Exchange2007 and Exchange2010 Mailbox or PublicFolder collections override
                // the default wait. Their settings are in seconds, so the default of 600 becomes
                // 600000 ms.
                if (coll != null && ("Exchange2007".equalsIgnoreCase(coll.getApplication()) || "Exchange2010".equalsIgnoreCase(coll.getApplication())))
                {
                    if ("Mailbox".equalsIgnoreCase(coll.getComponent()))
                    {
                        delay = getExch2007MailboxTimeout() * 1000;
                    }
                    else if ("PublicFolder".equalsIgnoreCase(coll.getComponent()))
                    {
                        delay = getExch2007FolderTimeout() * 1000;
                    }
                }

                // join returns when the thread ends or the delay passes, whichever comes first. A
                // timeout itself does not throw.
                t.join(delay);
            }
            catch(InterruptedException ex)
            {
                throw new FirenzeException("Interrupted while executing local command: " + originalCommand, ex);
            }

            // The worker's exception is checked before the missing result. A failure that arrives
            // within the wait is therefore reported with its cause, not as "not responding".
            if (oneException[0] != null)
            {
                // exceptions in the thread must be rethrown
                throw new FirenzeException("Error executing cmd '" + originalCommand + "'", oneException[0]);
            }
            Thread.yield();
            // A null result after join means the worker has not finished in time, or it returned
            // null.
            if(result[0] == null)
            {
                throw new CommandNotRespondingException(originalCommand, managedDeviceDns, protocol);
            }
            return new DataEnvelope(result[0], System.currentTimeMillis() - startTime);
        }
        finally
        {
            // If the command is still running, interrupt the thread executing it.
            t.interrupt();
        }
    }
    
    /**
     * Get the value to use for Exchange 2007 mailbox timeouts.
     */
    public static int getExch2007MailboxTimeout()
    {
        try
        {
            return FirenzeConfig.getIntPropNonNegative(PROP_EXC2007_MAILBOX_TIMEOUT, DEF_EXC2007_MAILBOX_TIMEOUT);
        }
        catch(Throwable t)
        {
            return DEF_EXC2007_MAILBOX_TIMEOUT;
        }
    }
    
    /**
     * Get the value to use for Exchange 2007 public folder timeouts.
     */
    public static int getExch2007FolderTimeout()
    {
        try
        {
            return FirenzeConfig.getIntPropNonNegative(PROP_EXC2007_FOLDER_TIMEOUT, DEF_EXC2007_FOLDER_TIMEOUT);
        }
        catch(Throwable t)
        {
            return DEF_EXC2007_FOLDER_TIMEOUT;
        }
    }
    
    /**
     * For trying multiple threads working with one input.
     */
    public static void main(String[] args) throws Exception
    {
        FirenzeProperties mdProps = new FirenzeProperties();
        mdProps.addProperty("Username", "root");
        mdProps.addProperty("Password", "SECRET");
        mdProps.addProperty("Platform", "AIX");

        Input input = new Input();
        input.setCommand("netstat -i");
        
        final CommandInput c = new CommandInput(input);
        Thread[] threads = new Thread[10];
        for(int t = 0; t < 10; t++)
        {
            final int threadId = t;
            threads[t] =
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        for(int i = 0; i < 15; i++)
                        {
                            try
                            {
                                if(threadId %2 == 0)
                                {
                                    System.out.println("Got data: " + Arrays.asList(c.getRawData("192.168.4.73", mdProps, null, null, true).getRawDataArray()));
                                }
                                else if(threadId %3 == 0)
                                {
                                    System.out.println("Got data: " + Arrays.asList(c.getRawData("agent-1.example", mdProps, null, null, true).getRawDataArray()));
                                }
                                else
                                {
                                    c.getRawData("192.168.4.75", mdProps, null, null, true);
                                }
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        System.out.println("Completed: " + threadId);
                    }
                };
            threads[t].start();
        }
        for(int t = 0; t < 10; t++)
        {
            threads[t].join();
        }
    }
    
    /**
     * Pair the result data itself with the date reported by the device when the
     * result was produced.
     */
    public static class ResultAndDate
    {
        private final String[] result;
        private final Date date;
        public ResultAndDate(String[] result, Date date)
        {
            this.result = result;
            this.date = date;
        }
        
        public String[] getResult()
        {
            return result;
        }
        
        public Date getDate()
        {
            return date;
        }
    }
}
