/*
 * Runs commands on the local machine for a managed device through a lazily created singleton. The
 * six-argument execute looks up optional process input in the CmdPostArgs device property and
 * delegates to the seven-argument form. That form logs the request, appends state parameters to
 * the command text and hands the command to CommandUtils.localExec, returning its output lines. A
 * main method exercises this path ten times with a ping command.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.CommandUtils;
import com.zalrador.firenze.common.utils.ExecutionFailedException;
import com.zalrador.firenze.common.utils.RB;

import java.io.IOException;

/**
 * Provides methods to execute local commands.
 *
 */
public class LocalAccess implements ICommandAccess {

    /*
     * Set up the logger
     */
    private static final FirenzeLogger logger = FirenzeLogManager.getLogger(LocalAccess.class);
    private static LocalAccess instance = null;

    /**
     * Gets an instance of LocalAccess.  Enforces a singleton structure.
     *
     * @return LocalAccess The singleton instance of LocalAccess.
     */
    public static synchronized LocalAccess getInstance() {
        // The method is synchronized on the class, so concurrent first calls create only one
        // instance.
        if (instance == null) {
            instance = new LocalAccess();
        }
        return instance;
    }

    /**
     * Private constructor to enforce singleton structure.
     */
    private LocalAccess() {
    }

    public String[] execute(final String managedDeviceDns, final String command, final String sendToProcess,
            final FirenzeProperties mdProps, final Parameters params, final StateParameters stateParams, final boolean thorough)
            throws ExecutionFailedException, FirenzeException {
        logger.logDebug(RB.getString("EXECUTE_COMMAND", command, managedDeviceDns));
        // State parameters are folded into the command string before execution, so the executed
        // command may differ from the one logged above.
        String newCommand = StateParameterUtils.appendStateParams(command, stateParams);
        return CommandUtils.localExec(newCommand, sendToProcess);
    }

    @Override
    public String[] execute(final String managedDeviceDns, final String command, final FirenzeProperties mdProps,
            final Parameters params, final StateParameters stateParams, final boolean thorough) throws ExecutionFailedException,
            FirenzeException {

        String sendToProcess = null;
        // A null property set or a missing CmdPostArgs property leaves sendToProcess null, and
        // that null is passed on unchanged.
        if (mdProps != null) {
            Property prop = mdProps.getPropertyByName("CmdPostArgs");
            if (prop != null) {
                sendToProcess = prop.getValue();
            }
        }
        return execute(managedDeviceDns, command, sendToProcess, mdProps, params, stateParams, thorough);
    }

    public static void main(final String[] argv) throws IOException {

        String device = "localhost";
        FirenzeProperties mdProps = new FirenzeProperties();

        String command = "ping localhost";

        try {
            for (int i = 0; i < 10; i++) {
                // Alternates thorough between true on even and false on odd iterations, with no
                // parameters or state parameters.
                String[] result = LocalAccess.getInstance().execute(device, command, mdProps, null, null, (i % 2 == 0));
                for (int j = 0; j < result.length; j++) {
                    System.out.println(result[j]);
                }
            }
        } catch (FirenzeException ex) {
            ex.printStackTrace();
        }

        try {
            // Keeps the process alive for 60000 ms, one minute, after the runs; an interruption
            // simply ends the wait.
            Thread.sleep(60000);
        } catch (InterruptedException ex) {

        }
    } // end main method()
}
