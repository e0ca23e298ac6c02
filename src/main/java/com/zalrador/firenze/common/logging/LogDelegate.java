/*
 * Serves log files to delegate requests and to a web UI caller. execute accepts only the getLog
 * operation and answers with either the named file's text or a listing of the owner's log
 * directory, turning any failure into error XML. getLogDWR either runs the same lookup locally or
 * forwards a GetLog request to the named host and port, applying the same name filter to the
 * returned listing.
 */
package com.zalrador.firenze.common.logging;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.model.common.GetLog;
import com.zalrador.firenze.common.model.common.GetLogResponse;
import com.zalrador.firenze.common.model.common.LogFile;
import com.zalrador.firenze.common.rd.delegate.IDelegate;
import com.zalrador.firenze.common.rd.delegate.OperationInfo;
import com.zalrador.firenze.common.tcpip.ResponseWriter;
import com.zalrador.firenze.common.tcpip.TcpUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.DelegateUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

public class LogDelegate implements IDelegate{
	private static final String VERSION = "1.0.0";
	private static final OperationInfo GET_LOG = new OperationInfo("getLog",VERSION);
	
	public LogDelegate() {
	}

	public OperationInfo[] getOperations() {
		return new OperationInfo[] { GET_LOG };
	}

	public void shutdown() {
		// EMPTY
	}

	public void execute(String request, ResponseWriter writer) {
		String operation = DelegateUtil.getOperation(request);
		// logInfo writes at DETAIL, so this line appears only when the logger is at DETAIL, DEBUG
		// or DEBUG_STACKTRACE.
		StaticLogger.logInfo("Handling " + operation + " request");

		if (operation.equals("getLog")) {
			try {
				GetLog logRequest = new GetLog(request);
				GetLogResponse response = getLog(logRequest, FirenzeLogManager.getOwner());
				writer.write(response.toXml());
			} catch (Exception ex) {
				writer.write(new FirenzeException(ex).getError().toXml());
			}
		} else {
			// Return error saying operation is not defined
			writer.write(new FirenzeException("Undefined operation: "
					+ operation).getError().toXml());
		}
	}

	private GetLogResponse getLog(GetLog request, String logOwner) throws IOException, FirenzeException {
		return getLogHelper((request.getLogFile() == null) ? null : request.getLogFile().getValue(),logOwner);
	}

	/**
	 * Returns the contents of the named log file, or the list of log files when no name is given.
	 */
	private GetLogResponse getLogHelper(String fileName,String logOwner) throws IOException, FirenzeException {
		GetLogResponse response = new GetLogResponse();

		if (!StringUtils.isWhiteSpace(fileName)) {
			// The startup log is matched by name and served from the File that getStartupLog
			// returns rather than from the log directory.
			boolean isStartupLog = fileName.equals(FirenzeLogManager.getStartupLog(logOwner).getName());
			// Only plain file names inside the log directory may be served
			if (!isStartupLog && !new File(fileName).getName().equals(fileName))
				throw new IOException("File " + fileName + " could not be found.");
			File serveMe = isStartupLog ? FirenzeLogManager.getStartupLog(logOwner)
					: new File(FirenzeLogManager.getLogDir(logOwner), fileName);
			if (!serveMe.exists())
				throw new IOException("File " + fileName + " could not be found.");
			response.setData(FirenzeFileIO.fileToString(serveMe));
		} else {
			ArrayList<File> files = new ArrayList<File>();
			files.addAll(Arrays.asList(FirenzeLogManager.getLogDir(logOwner).listFiles()));
			// File ordering compares path names, so the reverse sort lists log_b.txt before
			// log_a.txt.
			Collections.sort(files, Collections.reverseOrder());
			for(File file : files) {
				// For the owner "ss", compared without case, files whose names contain _netflow_,
				// _snmptrap_ or _syslog_ are left out of the listing; getLogDWR applies the same
				// rule to remote listings.
				if(logOwner.equalsIgnoreCase("ss") && (file.getName().indexOf("_netflow_") > -1 || file.getName().indexOf("_snmptrap_") > -1 || file.getName().indexOf("_syslog_") > -1)) {
					continue;
				}
				response.addLogFile(new LogFile(file));
			}
		}
		return response;
	}

	public GetLogResponse getLogDWR(String fileName,String hostPortDisplayname) throws FirenzeException, IOException, NumberFormatException,
			InterruptedException {
		// The argument needs at least three #-separated parts: host, port and a display name. For
		// example, "hostA#9000#X" gives host hostA, port 9000 and the component that WEBUI_MAPPING
		// maps X to.
		String[] parsed = hostPortDisplayname.split("\\#");
		
		String host = parsed[0];
		String component = FirenzeLogManager.WEBUI_MAPPING.getProperty(parsed[2]);
		// Local requests are served directly with the mapped component as log owner; any other
		// host gets the request over TCP.
		if("Web UI".equals(host) || "127.0.0.1".equals(host) || TcpUtils.getLocalHostname().equals(TcpUtils.getCannonicalHostName(host))) {
			return getLogHelper(fileName,component);
		} else {	
			GetLog getLog = new GetLog();
			LogFile logFile = new LogFile();
			logFile.setValue(fileName);
			getLog.setLogFile(logFile);

			// The port part must parse as an int, otherwise NumberFormatException reaches the
			// caller.
			String response = TcpUtils.submitRequest(host, Integer.parseInt(parsed[1]), getLog);
			GetLogResponse logResponse = new GetLogResponse(response);
			
			for(Iterator iter = logResponse.getLogFile().iterator() ; iter.hasNext();) {
				LogFile f = (LogFile)iter.next();
				if(component.equalsIgnoreCase("ss") && (f.getValue().indexOf("_netflow_") > -1 || f.getValue().indexOf("_snmptrap_") > -1 || f.getValue().indexOf("_syslog_") > -1)) {
					iter.remove();
				}		
				
			}
			return logResponse;
		}
	}
}
