package com.zalrador.firenze.engine.rule.action;

import com.zalrador.firenze.common.io.StreamGobbler;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.utils.ExecutionFailedException;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.engine.EngineMain;
import com.zalrador.firenze.engine.logging.EngineLogMgr;
import com.zalrador.firenze.engine.rule.Action;
import com.zalrador.firenze.engine.rule.EngineRuleException;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;
import com.zalrador.firenze.engine.task.EngineTask;

import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

/**
 * RunScript handles the &lt;runScript&gt; element and action. 
 * The format is
 * &lt;runScript Script="script" Wait="No" Timeout="60" &gt;
 *   &lt;Arguments Count="3"&gt;
 *     &lt;Argument&gt;
 *        text substitution for argument
 *     &lt;/Argument&gt;
 *   &lt;/Arguments&gt;
 * &lt;/runScript&gt;
 * The script attribute is required.  It must be non-null and non-empty.
 * The Wait attribute is optional.  If present it must be either Yes or No.
 * The default is No.  If Wait="Yes", then the firenze process waits for
 * the script to terminate and then goes on to the next action in the
 * rule base.  If Wait="No", then firenze proceeds to the next action.
 * The Timeout attribute is optional.  It represents the amount of time
 * (in seconds) to wait for the request to execute before terminating it.
 * The default for this parameter is blank.  In general, the default is 
 * to not use this parameter.
 *
 */
public class RunScript implements IActionType, IExternalAction {

    /**
     *  The script to run (and all parameters) in String format. 
     */
    private final String[] cmdArray;

    /**
     *  Should we wait for this script to finish. 
     */
    private final boolean wait;

    /**
     *  The timeout, in seconds.
     */
    private final String timeoutStr;

	/**
	 *  We need this to register the issued script.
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
     * The rules match runCommand, with the Script attribute required in place of Command.
     */
    public RunScript(XmlElement elem, Action action)
        throws EngineRuleException
    {
		if (elem == null) {
			throw new EngineRuleException(
				"RunScript cannot be created with a null XmlElement.");
		}
		if (action == null) {
			throw new EngineRuleException(
				"RunScript cannot be created with a null Action.");
		}
		
        EngineTask t = action.getRule().getEngineTask();
        if ( t != null ) {
            logger = EngineLogMgr.getTaskLogger(t.getName());
        } else {
            logger = EngineLogMgr.getEngineLogger();
        }
        logger.logDetail("Entering runScript action constructor.");

        // Collect the name of the script or application being run.
        Map attr = elem.getAttributes();
        String script = (String)attr.get("Script");
        logger.logDebug("Script = " + script + ".");
        if ( StringUtils.isWhiteSpace(script)){
            throw new EngineRuleException(
                "RunScript action requires the name of a script.");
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
        // Only blank text is rejected here. The value is parsed after substitution in execute.
        if (timeoutStr != null && timeoutStr.trim().length() == 0 ){
            throw new EngineRuleException(
                "Timeout attribute of runScript is optional, but must have " +
                "a value if included.");
        }
        logger.logDebug("Timeout = " + timeoutStr + ".");

        // Parse the arguments.
        if (elem.hasChildren()) {
            // Validate the structure.
            List children = elem.getChildren();
            if ((children.size() != 1) ) {
                throw new EngineRuleException(
                    "runScript can only have one Arguments sub-element.");
            } else {
                XmlElement argsElem = (XmlElement)children.get(0);
                if (!argsElem.getName().equals("Arguments")) {
                    throw new EngineRuleException(
                        "runScript can only have Arguments sub-element.");
                }

                // Verify argument count.
                attr = argsElem.getAttributes();
                int count;
                try {
                    String countStr = (String)attr.get("Count");
                    // A missing Count reaches parseInt as null and is reported as a non-numeric
                    // count.
                    count = Integer.parseInt(countStr);
                } catch ( NumberFormatException e ) {
                    throw new EngineRuleException(
                        "RunScript error:  argument count is not a number.", e);
                }
                List args = argsElem.getChildren();
                if ( count != args.size() ) {
                    throw new EngineRuleException(
                    "RunScript error:  argument count attribute value does not " +
                    "match number of argument elements.");
                } 
                // Create the Runtime.exec parameter.
                cmdArray = new String[count+1];
                cmdArray[0] = script;
                for ( int i = 0; i < count; i++ ) {
                    XmlElement arg = (XmlElement)args.get(i);
                    if (!arg.getName().equals("Argument")) {
                        throw new EngineRuleException(
                          "Arguments element can only have Argument elements.");
                    }
                    String argValue = arg.getValue();
                    if ( StringUtils.isWhiteSpace(argValue) ) {
                        throw new EngineRuleException(
                            "RunScript error:  argument is null or empty String.");
                    }
                    cmdArray[i+1] = argValue;
                }
            }
        } else {
            cmdArray = new String[1];
            cmdArray[0] = script;
        }

        this.action = action;
        
        logger.logDetail("Leaving runScript action constructor.");
    }

    public void execute(ResultSet rs, Shell sh)
        throws EngineRuleException
    {
        logger.logDetail("Begin executing runScript.");
        try {
            String[] parsedCmdArray = new String[cmdArray.length];
            parsedCmdArray[0] = sh.parse(cmdArray[0], rs);
            logger.logDebug("After text substitution, script = " +
                    parsedCmdArray[0] + ".");
            if ( StringUtils.isWhiteSpace(parsedCmdArray[0]) ) {
                throw new EngineRuleException("RunScript error:  after " +
                    "text substitution, 'Script' is null or empty.");
            }
			
			//	Resolve relative script paths against the engine's scripts directory
			File f = new File(parsedCmdArray[0]);
			// A relative path is resolved under the scripts directory of the engine home; an
			// absolute path is used as given.
			if( !f.isAbsolute() )
			{
				f = new File( EngineMain.getEngineHome(), "scripts"+ File.separator + parsedCmdArray[0]);
				parsedCmdArray[0] = f.getAbsolutePath();
			}
			
            for ( int i = 1; i < cmdArray.length; i++ ) {
                parsedCmdArray[i] = sh.parse(cmdArray[i], rs);
                logger.logDebug("After text substitution, parameter " + i +
                    " = " + parsedCmdArray[i]+".");
                if ( StringUtils.isWhiteSpace(parsedCmdArray[i]) ) {
                    throw new EngineRuleException("RunScript error:  after " +
                    "text substitution, argument is null or empty.");
                }
            }
            // With no Timeout attribute the timeout is 0, which getTimeout reports as no timeout.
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
            
            // This space-joined string is only used for messages and is never executed; the
            // process gets the array itself.
            String cmdString = "";
            for (int i = 0 ; i < parsedCmdArray.length; i++)
            	cmdString = cmdString + parsedCmdArray[i] + " ";

			StreamGobbler output = null;
			StreamGobbler err = null;
			
			proc =  Runtime.getRuntime().exec(parsedCmdArray);
			
			if (proc == null)
				throw new EngineRuleException("Failed to create process '" + cmdString + "'");				
			
			// Registration happens whether or not this action waits, so the task can track a
			// process that is still running.
			registerProc();
			
			if (wait){
				int exitValue = 0;
				Thread t = null;

				// Both streams are drained on their own threads so a script with lots of output
				// does not block on a full pipe while waitFor is pending.
				output = new StreamGobbler(proc.getInputStream());
				output.start();
				
				err = new StreamGobbler(proc.getErrorStream());
				err.start();
				
				Thread.yield();
				try {
					// The watchdog destroys the process after the given number of seconds; it is
					// interrupted once waitFor returns.
					if (timeout > 0) {
						t = new Thread() {
							public void run()
							{
								try {
									Thread.sleep(timeout*1000);
								} catch (InterruptedException ex) {
									logger.logDetail(
										"runScript sleep thread interrupted.",
										ex);
									return;
								}
								proc.destroy();
							}
						};
						t.start();
					}
					exitValue = proc.waitFor();
					if (t != null) {
						t.interrupt();
					}
					
					Thread.yield();
					
					// A nonzero exit value raises ExecutionFailedException with the exit code, the
					// error output and the standard output, and this is rewrapped as a rule error.
					String[] result = output.getResult();
					if (exitValue != 0)
						throw new ExecutionFailedException(exitValue, err.getResult(), result);
					
					String out = "";
					for (int i = 0 ; i < result.length; i++)
						out = out + result[i];
					
					// Output lines are joined with no separator before they are logged.
					logger.log("Output from command " + cmdString + " is " + out);
						
				} catch (InterruptedException ex) {
					throw new EngineRuleException
						("The process is interrupted", ex);
				}
			}
        } catch ( ExecutionFailedException e) {
            throw new EngineRuleException(e);
        } catch ( EngineShellException e ) {
            throw new EngineRuleException(e);
        } catch (SecurityException e) {
            throw new EngineRuleException(e);
        } catch (IOException e) {
            throw new EngineRuleException(e);
        }
        logger.logDetail("End executing runScript.");
    }

	private void registerProc() {
		if (action.getRule().getEngineTask() != null)
			action.getRule().getEngineTask().addExternalAction(this);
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
