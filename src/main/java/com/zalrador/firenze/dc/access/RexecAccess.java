/*
 * Runs one shell command on a remote host over rexec and returns its output rows after
 * state-parameter handling. execute connects, sends the user, password and prepared command, and
 * reads every output line until the stream ends. It then lets CommandInput.parseResult split off
 * the rows and a date, and that date updates the state parameters. Any failure is reported as
 * FirenzeIoException, and the connection is closed on every path. A single shared instance is
 * created lazily under the class lock.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.RB;
import org.apache.commons.net.bsd.RExecClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;

public class RexecAccess implements ICommandAccess
{
    private static final FirenzeLogger logger = FirenzeLogManager.getLogger(RexecAccess.class);
    private static RexecAccess instance = null;
    
    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public synchronized static RexecAccess getInstance()
    {
        if(instance == null)
            instance = new RexecAccess();
        
        return instance;
    }
    
    private RexecAccess()
    {}
    
    /**
    * Execute the command.
    * 
    * @param managedDeviceDns
    * @param command command to be executed.
    * @param mdProps -  property supplier for credential information.  The username
    *    property must exist but may have an empty value.
    * @param params
    * @param stateParams
    * @param thorough - is ignored
    * @return an array of strings representing the rows of data returned from the command
    * 
    * @throws FirenzeIoException - on any error encountered during connect, command execute or
    *    reading from the input stream.
    */
    public String [] execute(String managedDeviceDns, String command, FirenzeProperties mdProps,
			                   Parameters params, StateParameters stateParams, boolean thorough)
			                   throws FirenzeException
    {
        ArrayList resultRows = new ArrayList();
        
        RExecClient client = new RExecClient();
        
        // Records whether state parameters were given, which later decides how prepareCommand
        // treats the command.
        boolean doStateParam = stateParams != null;
        // Kept so that error messages show the caller's command rather than the rewritten one.
        String origCmd = command;
        
        try
        {
            logger.logDebug(RB.getString("EXECUTE_COMMAND", command, managedDeviceDns));
            // 512 is the standard rexec port; the Port property is not consulted.
            client.connect(managedDeviceDns, 512);

            // A missing Username or Password property fails here and is reported as a command
            // failure.
            String usr = mdProps.getPropertyByName("Username").getValue();
            String pwd = mdProps.getPropertyByName("Password").getValue();
            
            // State parameters are appended before prepareCommand, which is told whether any were
            // present.
            command = StateParameterUtils.appendStateParams(command, stateParams); 
            command = CommandInput.prepareCommand(command, doStateParam);
            
            client.rexec(usr,pwd,command);
            
            BufferedReader buffered_reader = new BufferedReader(new InputStreamReader(client.getInputStream()));
        
            String tmpStr;
            // Reads to the end of the stream, so a command that never closes its output blocks
            // here.
            while((tmpStr=buffered_reader.readLine()) != null )
            {
                resultRows.add(tmpStr);
            }
            
            String [] result = (String[])resultRows.toArray(new String[resultRows.size()]);
            
            CommandInput.ResultAndDate rAndD = CommandInput.parseResult(result);
            Date endTime = rAndD.getDate();
            // Receives the raw rows and the date parsed from them, while only rAndD.getResult is
            // returned.
            StateParameterUtils.updateStateParam(stateParams, endTime, result);
            
            return rAndD.getResult();
        }
        catch ( Exception ex )
        {
            FirenzeIoException ioe =
                  new FirenzeIoException(RB.getString("FAIL_EXEC_COMMAND", origCmd), ex);
            // When the server's message contains the rexecd login-rejected text, the error gets a
            // remedy about credentials and about reaching the host from the agent.
            if ( ex != null && ex.getMessage() != null &&
                ex.getMessage().indexOf(
                "rexecd: 0826-604 The login is not correct.") != -1 )
            {
                ioe.getError().setRemedy("If your user name and password " +
                "are correct, ensure that an REXEC connection can be established from the " +
                "agent to " + managedDeviceDns + ".  The release notes contain more information.");
            }
            throw ioe;
        }
        finally
        {
            try
            {
                // Errors while disconnecting are ignored, so they cannot replace the result or the
                // original exception.
                client.disconnect();
            }
            catch (Exception ex) {}
        }
    }
    
    /**
     * Runs the same command three times, printing each round's rows, then the total duration in
     * whole seconds. The thorough flag alternates, but execute ignores it.
     */
    public static void main(String[] argv) throws IOException
    {
        String device = "192.168.7.55";
        
        FirenzeProperties mdProps = new FirenzeProperties();
        mdProps.addProperty("Username", "");
        mdProps.addProperty("Password", "<password>");
        
        String command = "iostat -c";
        long start = System.currentTimeMillis();
        try
        {
            for(int i=0;i<3;i++)
            {
                String [] result = RexecAccess.getInstance().execute(device, command, mdProps, null, null, (i%2)==0);
                
                System.out.println("round: " + i);
                for(int j=0;j<result.length;j++)
                    System.out.println(result[j]);
            }
        }
        catch (FirenzeException ex)
        {
            ex.printStackTrace();
        }
        
        System.out.println("Duration: " + (System.currentTimeMillis()-start)/1000);     
    }
}
