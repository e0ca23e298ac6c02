package com.zalrador.firenze.engine.rule.action;

import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.engine.logging.EngineLogMgr;
import com.zalrador.firenze.engine.rule.Action;
import com.zalrador.firenze.engine.rule.EngineRuleException;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;
import com.zalrador.firenze.engine.task.EngineTask;

import java.io.IOException;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

/**
 * RunCommand handles the &lt;runCommand&gt; element and action. 
 * The format is
 * &lt;runCommand Command="application" Wait="No" Timeout="60" &gt;
 *   &lt;Arguments Count="3"&gt;
 *     &lt;Argument&gt;
 *        text substitution for argument
 *     &lt;/Argument&gt;
 *   &lt;/Arguments&gt;
 * &lt;/runCommand&gt;
 * The Command attribute is required.  It must be non-null and non-empty.
 * The Wait attribute is optional.  If present it must be either Yes or No.
 * The default is No.  If Wait="Yes", then the firenze process waits for
 * the command to terminate and then goes on to the next action in the
 * rule base.  If Wait="No", then firenze proceeds to the next action.
 * The Timeout attribute is optional.  It represents the amount of time
 * (in seconds) to wait for the request to execute before terminating it.
 * The default for this parameter is blank.  In general, the default is 
 * to not use this parameter.
 *
 */
public class RunCommand implements IActionType, IExternalAction {

    /**
     *  The command to run (and all parameters) in String format. 
     */
    private final String[] cmdArray;

    /**
     *  Should we wait for this command to finish. 
     */
    private final boolean wait;

    /**
     *  The timeout, in seconds.
     */
    private final String timeoutStr;

	/**
	 *  We need this to register the issued command.
	 */
	private final Action action;

    /**
	 *  Instance of a logger object to be used throughout this class.
	 */
    private final FirenzeLogger logger;

    /**
     *  The timeout itself.
     */
    private int timeout;
    
    /**
     *  The running process.  We need a global version so that the 
     *  registerProc method and the nested classes can access it.
     */
    private Process proc;

    /**
     * The Command attribute is required. Wait must be Yes, No or absent, and absent means No.
     * Timeout is optional but must not be blank when present. Arguments are optional; when given
     * there must be exactly one Arguments child whose Count equals the number of Argument
     * children.
     */
    public RunCommand(XmlElement elem, Action action)
        throws EngineRuleException
    {
		if (elem == null) {
			throw new EngineRuleException(
				"RunCommand cannot be created with a null XmlElement.");
		}
		if (action == null) {
			throw new EngineRuleException(
				"RunCommand cannot be created with a null Action.");
		}
		
        EngineTask t = action.getRule().getEngineTask();
        if ( t != null ) {
            logger = EngineLogMgr.getTaskLogger(t.getName());
        } else {
            logger = EngineLogMgr.getEngineLogger();
        }
        logger.logDetail("Entering runCommand action constructor.");

        // Collect the name of the command or application being run.
        Map attr = elem.getAttributes();
        String command = (String)attr.get("Command");
        logger.logDebug("Command = " + command + ".");
        if ( StringUtils.isWhiteSpace(command)){
            throw new EngineRuleException(
                "RunCommand action requires the name of a command.");
        }
        // Collect the wait flag.
        String w = (String)attr.get("Wait");
        if ( w == null ) {
            // This comparison is always false, so a missing Wait attribute means the action does
            // not wait.
            wait = "No".equals("Yes");
        } else if ( w.equals("Yes")) {
            wait = true;
        } else if ( w.equals("No")) {
            wait = false;
        } else {
            throw new EngineRuleException(
                "Wait attribute has a value of either Yes or No.");
        }
        logger.logDebug("Wait = " + wait + ".");

        // Collect the timeout.
        timeoutStr = (String)attr.get("Timeout");
        // Only blank text is rejected here. The number itself is parsed in execute, after
        // substitution, because the attribute may hold an expression.
        if (timeoutStr != null && timeoutStr.trim().length() == 0 ){
            throw new EngineRuleException(
                "Timeout attribute of runCommand is optional, but must have " +
                "a value if included.");
        }
        logger.logDebug("Timeout = " + timeoutStr + ".");

        // Parse the arguments.
        if (elem.hasChildren()) {
            // Validate the structure.
            List children = elem.getChildren();
            if ((children.size() != 1) ) {
                throw new EngineRuleException(
                    "runCommand can only have one Arguments sub-element.");
            } else {
                XmlElement argsElem = (XmlElement)children.get(0);
                if (!argsElem.getName().equals("Arguments")) {
                    throw new EngineRuleException(
                        "runCommand can only have Arguments sub-element.");
                }

                // Verify argument count.
                attr = argsElem.getAttributes();
                int count;
                try {
                    String countStr = (String)attr.get("Count");
                    // A missing Count reaches parseInt as null, which throws NumberFormatException
                    // and is reported as a non-numeric count.
                    count = Integer.parseInt(countStr);
                } catch ( NumberFormatException e ) {
                    throw new EngineRuleException(
                        "RunCommand error:  argument count is not a number.", e);
                }
                List args = argsElem.getChildren();
                if ( count != args.size() ) {
                    throw new EngineRuleException(
                    "RunCommand error:  argument count attribute value does not " +
                    "match number of argument elements.");
                } 
                // Create the Runtime.exec parameter.
                cmdArray = new String[count+1];
                cmdArray[0] = command;
                for ( int i = 0; i < count; i++ ) {
                    XmlElement arg = (XmlElement)args.get(i);
                    if (!arg.getName().equals("Argument")) {
                        throw new EngineRuleException(
                          "Arguments element can only have Argument elements.");
                    }
                    String argValue = arg.getValue();
                    if ( StringUtils.isWhiteSpace(argValue) ) {
                        throw new EngineRuleException(
                            "RunCommand error:  argument is null or empty String.");
                    }
                    cmdArray[i+1] = argValue;
                }
            }
        } else {
            cmdArray = new String[1];
            cmdArray[0] = command;
        }

        this.action = action;
        
        logger.logDetail("Leaving runCommand action constructor.");
    }

    /**
     * Every array entry is substituted against the result set. Any entry that turns blank after
     * substitution aborts the action before a process starts.
     */
    public void execute(ResultSet rs, Shell sh)
        throws EngineRuleException
    {
        logger.logDetail("Begin executing runCommand.");
        try {
            String[] parsedCmdArray = new String[cmdArray.length];
            parsedCmdArray[0] = sh.parse(cmdArray[0], rs);
            logger.logDebug("After text substitution, command = " +
                    parsedCmdArray[0] + ".");
            if ( StringUtils.isWhiteSpace(parsedCmdArray[0]) ) {
                throw new EngineRuleException("RunCommand error:  after " +
                    "text substitution, 'Command' is null or empty.");
            }
            for ( int i = 1; i < cmdArray.length; i++ ) {
                parsedCmdArray[i] = sh.parse(cmdArray[i], rs);
                logger.logDebug("After text substitution, parameter " + i +
                    " = " + parsedCmdArray[i]+".");
                if ( StringUtils.isWhiteSpace(parsedCmdArray[i]) ) {
                    throw new EngineRuleException("RunCommand error:  after " +
                    "text substitution, argument is null or empty.");
                }
            }
            // With no Timeout attribute the timeout is 0, and getTimeout reports 0 as never timing
            // out.
            if (timeoutStr == null) {
                timeout = 0;
            } else {
                String parsedTimeoutStr = sh.parse(timeoutStr, rs);
                try {
                    timeout = Integer.parseInt(parsedTimeoutStr);
                } catch ( NumberFormatException ex1 ) {
                    throw new EngineRuleException
                        ("After text substitution, timeout attribute " +
                        parsedTimeoutStr + " is not a valid number.");
                }
            }

                proc =  Runtime.getRuntime().exec(parsedCmdArray);
                // Registration happens right after the process starts and whether or not this
                // action waits, so the owning task can see a process that may still be running.
                registerProc();
                
                if (wait){
                    // The task reads the command's output while this waits, so a long output
                    // cannot fill the pipe and block the command; the task dumps it afterwards.
                    if (action.getRule().getEngineTask() != null) {
                        action.getRule().getEngineTask().drainExternalAction(proc);
                    }
                    Thread t = null;
                    try {
                        // A watchdog thread sleeps for the timeout and then destroys the process.
                        // Timeout="60" gives a 60000 ms sleep. When waitFor returns first, the
                        // watchdog is interrupted and leaves the finished process (and the output
                        // the task still reads from it) alone.
                        if (timeout > 0) {
                            t = new Thread() {
                                public void run()
                                {
                                    try {
                                        Thread.sleep(timeout*1000);
                                    } catch (InterruptedException ex) {
                                        logger.logDetail(
                                            "runCommand sleep thread interrupted.",
                                            ex);
                                        return;
                                    }
                                    proc.destroy();
                                }
                            };
                            t.start();
                        }
                        proc.waitFor();
                        if (t != null) {
                            t.interrupt();
                        }
                    } catch (InterruptedException ex) {
                        throw new EngineRuleException
                            ("The process is interrupted", ex);
                    }
                }
        } catch ( EngineShellException e ) {
            throw new EngineRuleException(e);
        } catch (SecurityException e) {
            throw new EngineRuleException(e);
        } catch (IOException e) {
            throw new EngineRuleException(e);
        }
        logger.logDetail("End executing runCommand.");
    }
    
	/**
	 * Registers this run's process and timeout, so that the task waits for, stops and dumps the
	 * process of each row a Multiple-mode action runs for.
	 */
	private void registerProc() {
		final Process p = proc;
		final int t = timeout;
		if (action.getRule().getEngineTask() != null)
			action.getRule().getEngineTask().addExternalAction(new IExternalAction() {
				public Process getProcess() {
					return p;
				}

				public int getTimeout() {
					return t;
				}
			});
	}

	/**
	 * 
	 * @return  The running process related to this external action.
	 */
	public Process getProcess() {
		return proc;
	}

	/**
	 * 
	 * @return  If &lt;= 0 then we never timeout waiting for this external action to finish.
	 * 			If > 0 then this is the amount of seconds we wait for the external action to finish.
	 */
	public int getTimeout() {
		return timeout;
	}
    
   
}
