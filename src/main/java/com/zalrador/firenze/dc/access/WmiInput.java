/*
 * Runs a configured WMI command-line query against a device through CommandInput, executed
 * locally, and then advances the collection state. buildCommand appends the target, an optional
 * computer base name, and, depending on the sub-input, a quoted where clause or timestamp from
 * WmiCommon. getRawData runs the command one call at a time per device and class, then turns
 * failures into FirenzeException messages carrying an error number and description.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.collector.Wmi;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.ExecutionFailedException;
import com.zalrador.firenze.common.utils.NetworkUtils;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.dc.DataEnvelope;
import com.zalrador.firenze.dc.MissingStateParamException;

import java.util.Date;

public class WmiInput extends AbstractInput {
	private final String command;
	/**
	 * Selects which extra arguments buildCommand adds; it defaults to "Standard" when absent.
	 */
	private String subinput;

	private WmiCommon wmiCommon = new WmiCommon();

	/**
	 * Exit code treated as "device unavailable", compared as a decimal string.
	 */
	private static final String MD_UNAVAILABLE_CODE = "462";

	public WmiInput(final Input input) {
		super(input);
		Wmi myWmi = input.getWmi();
		command = myWmi.getValue();
		subinput = myWmi.getSubInput();

		if (subinput == null) {
			subinput = "Standard";
		}
		LOGGER.logDebug("command=" + command + ", subinput=" + subinput);
	}

	public String buildCommand(final String managedDeviceDns, final FirenzeProperties mdProps, final Parameters params, final StateParameters stateParams, final boolean thorough)
			throws MissingStateParamException {
		LOGGER.logDebug("The command, before substitutions: '" + command + "', on computer " + managedDeviceDns + ", thorough=" + thorough);
		String commandToExe;
		// Local names become "." as the target argument.
		if (managedDeviceDns.equalsIgnoreCase("Local") || managedDeviceDns.equalsIgnoreCase("localhost") || managedDeviceDns.equalsIgnoreCase(LOCALHOST)) {
			commandToExe = command + " " + ".";
		} else {
			commandToExe = command + " " + managedDeviceDns;
		}
		// The base name is appended for SQLServerErrLog, or when the command contains
		// "sqlserver_sqlprocess" in any case.
		if ("SQLServerErrLog".equalsIgnoreCase(subinput) || command.toLowerCase().indexOf("sqlserver_sqlprocess") != -1) {
			String baseName = StringUtils.extractComputerBaseName(managedDeviceDns);
			commandToExe = commandToExe + " " + baseName;
		}
		// Both branches may store a fresh timestamp in stateParams. The where clause starts with a
		// space, so the quoted argument does too; flag 14 gives the "yyyy-MM-dd HH:mm:ss" form.
		if ("ntlogevent".equalsIgnoreCase(subinput)) {
			commandToExe = commandToExe + " " + "\"" + wmiCommon.getEventLogWhereClause(mdProps, params, stateParams) + "\"";
		} else if ("SQLServerErrLog".equalsIgnoreCase(subinput)) {
			commandToExe = commandToExe + " " + "\"" + wmiCommon.getTimestampStateParameter(params, stateParams, 14) + "\"";
		}
		return commandToExe;
	}

	@Override
	public DataEnvelope getRawData(String managedDeviceDns, FirenzeProperties mdProps, Parameters params, StateParameters stateParams, boolean thorough) throws FirenzeException {
		String commandToExe;
		try {
			commandToExe = buildCommand(managedDeviceDns, mdProps, params, stateParams, thorough);
		} catch (MissingStateParamException e) {
			throw new FirenzeException(e);
		}
		// Taken after building the command and before the query runs, since the command may be long running.
		Date endTime = new Date();
		// This check runs after buildCommand, so a timestamp context may already have been stored
		// before the call fails here.
		if (!AGENT_IS_ON_WINDOWS_MACHINE) {
			throw new FirenzeException("The agent is not on a Windows machine, and the collection will fail if attempted.");
		}

		try {
			LOGGER.logDebug(RB.getString("EXECUTE_COMMAND", commandToExe, managedDeviceDns));
			// Interned strings are shared across the JVM, so each device-and-class pair gets one
			// lock object. Calls for the same device queue up, while different devices run in
			// parallel.
			String lock = (managedDeviceDns + getClass().getName()).intern();
			final DataEnvelope result;
			synchronized (lock) {
				// Runs on "localhost" because the command itself contacts the remote device.
				result = CommandInput.getRawData(commandToExe, "localhost", mdProps, params, stateParams, thorough);

			}
			// update the state before parsing
			StateParameterUtils.updateStateParam(stateParams, endTime, result.getRawDataArray(), subinput);
			return result;

		} catch (ExecutionFailedException e) {
			ExecutionFailedException efExc = e;
			String[] result = efExc.getStdOutput();
			// Exit codes below -65536 are shown in uppercase hex, so -2147483648 becomes
			// "0x80000000"; others stay decimal, such as "462".
			String errNum = efExc.getExitCode() < -65536 ? "0x" + Integer.toHexString(efExc.getExitCode()).toUpperCase() : new Integer(efExc.getExitCode()).toString();
			boolean isVerifiedWindowsAccessible = false;
			// With thorough set, assertAlive is called first; if it returns, a 462 error is
			// reported as a firewall hint instead of plain unavailability.
			if (thorough) {
				NetworkUtils.assertAlive(managedDeviceDns);
				isVerifiedWindowsAccessible = true;
			}
            if (MD_UNAVAILABLE_CODE.equals(errNum)) {
                if (isVerifiedWindowsAccessible) {
                    throw new FirenzeIoException("Device '" + managedDeviceDns + "' may be running Windows Firewall with remote access disabled. "
                            + "To enable Longitude to remotely monitor the device run the following command on "
        + managedDeviceDns
        + " 'netsh firewall set service RemoteAdmin'");
                } else {
                    throw new FirenzeIoException("Device '" + managedDeviceDns + "' is unavailable.");
                }
            }
            String errScriptOutput = "";
            String errLookup = "";
            // The last stdout line is taken as the script's error text. It is joined with ", " to
            // the WmiScriptErrorValues lookup only when both are non-empty.
            if (result.length > 0 && result[result.length - 1] != null) {
                errScriptOutput = result[result.length - 1].trim();
            }
            errLookup = WmiScriptErrorValues.valueOf(errNum);
            errLookup = errLookup == null ? "" : errLookup;
            String errDesc = "";
            errDesc = errLookup + ((errLookup.length() > 0 && errScriptOutput.length() > 0) ? ", " : "") + errScriptOutput;

            throw new FirenzeException(RB.getString("FAIL_EXEC_COMMAND", command + ", Err.Number: " + errNum + ((errDesc.length() > 0) ? ", Err.Description: " + errDesc : "")));
        } catch (Exception ex) {
            throw new FirenzeException(RB.getString("FAIL_EXEC_COMMAND", command), ex);
        }
    }
}
